package com.obdario.share;

import sdk.plugin.task.callback.TaskCallbacks;

public class ValueHolder implements TaskCallbacks.ResultCallback {

    private String value;

    @Override
    public void onResult(boolean result) {

    }

    @Override
    public void onError(String errorMessage) {

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
