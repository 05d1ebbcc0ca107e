/*
 * Carries a FitDegreeMeasureBean and a DialogButton side by side; the two are set and read
 * independently, so either can be present while the other is null.
 */
package com.obdario.me.model.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;
import com.obdario.me.model.bean.FitDegreeMeasureBean;

public class FitDegreeOpenBestResult extends BaseBean {

    private FitDegreeMeasureBean data;

    private DialogButton dialog;

    public FitDegreeMeasureBean getData() {
        return data;
    }

    public DialogButton getDialog() {
        return dialog;
    }

    public void setData(FitDegreeMeasureBean data) {
        this.data = data;
    }

    public void setDialog(DialogButton dialog) {
        this.dialog = dialog;
    }
}
