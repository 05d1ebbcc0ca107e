/*
 * Wraps OptionPickerView.Builder in a fluent builder that produces an OptionsPickerView. The
 * listener is adapted when the builder is created, and the first selections go straight to the
 * inner builder. The outside-cancel flag is kept here and only applied in build, once the inner
 * picker exists.
 */
package com.obdario.picker.builder;

import android.content.Context;
import android.view.Window;

import com.obdario.picker.OptionPickerView;
import com.obdario.picker.OptionsPickerView;

/**
 * Sets up an {@link OptionsPickerView}: the listener, the rows selected first and whether a tap
 * outside closes it.
 */
public class OptionsPickerBuilder {

    private final OptionPickerView.Builder builder;
    /**
     * Defaults to true, so a picker built without setOutSideCancelable closes on an outside tap;
     * it is stored rather than forwarded because it goes onto the built picker.
     */
    private boolean outSideCancelable = true;

    private OptionsPickerBuilder(Context context, OnOptionsSelectListener listener, Window window) {
        // The bound method reference evaluates listener at once, so a null listener throws
        // NullPointerException here rather than on confirm.
        builder = OptionPickerView.Builder.create(context, listener::onOptionsSelect, window);
    }

    public static OptionsPickerBuilder create(Context context, OnOptionsSelectListener listener, Window window) {
        return new OptionsPickerBuilder(context, listener, window);
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setSelectOptions(int option1, int option2, int option3) {
        builder.setSelectOptions(option1, option2, option3);
        return this;
    }

    public OptionsPickerView build() {
        OptionPickerView picker = builder.build();
        // Has to come after builder.build(); OptionsPickerView.setKeyBackCancelable can later
        // change the same setting through the same setCancelable call.
        picker.setCancelable(outSideCancelable);
        return new OptionsPickerView(picker);
    }
}
