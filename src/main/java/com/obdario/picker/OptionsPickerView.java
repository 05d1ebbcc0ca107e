package com.obdario.picker;

import java.util.List;

/**
 * An options picker made by {@link com.obdario.picker.builder.OptionsPickerBuilder}: the rows are
 * given with setPicker, then it is shown.
 */
public class OptionsPickerView {

    private final OptionPickerView picker;

    public OptionsPickerView(OptionPickerView picker) {
        this.picker = picker;
    }

    /** Whether the back key (and a tap outside) closes the picker. */
    public void setKeyBackCancelable(boolean cancelable) {
        picker.setCancelable(cancelable);
    }

    /**
     * Give the rows before show(), as the class comment says; this call only hands them on to the
     * wrapped picker.
     */
    public void setPicker(List<?> items) {
        picker.setPicker(items);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        picker.setSelectOptions(option1, option2, option3);
    }

    public void show() {
        picker.show();
    }
}
