package com.obdario.chat.asynctask;

public class AdMessageTask {
    public AdMessageTask(Object arg0) {
    }

    public void executeTask(String[] arg0) {
        // TODO behaviour
    }
}
