/*
 * Adds a FitDegreeConfirmBean payload to CommonTagBean's tag and popup; the popup details sit one
 * level deeper, in data.pop.
 */
package com.obdario.me.model.bean;

/**
 * 最佳匹配度测试
 *
 */
public class FitDegreeCheckBean extends CommonTagBean {

    private FitDegreeConfirmBean data;

    public FitDegreeConfirmBean getData() {
        return data;
    }

    public void setData(FitDegreeConfirmBean data) {
        this.data = data;
    }
}
