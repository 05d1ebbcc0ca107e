/*
 * Wraps a single FitDegreePopupData in pop, the object FitDegreeCheckBean reaches through its data
 * field.
 */
package com.obdario.me.model.bean;

import java.io.Serializable;

/**
 * 最佳匹配度测试
 *
 */
public class FitDegreeConfirmBean implements Serializable{

    private FitDegreePopupData pop;

    public FitDegreePopupData getPop() {
        return pop;
    }

    public void setPop(FitDegreePopupData pop) {
        this.pop = pop;
    }
}
