package com.obdario.chat.utils;

public class FlashlightController {
    private static FlashlightController instance;

    public static synchronized FlashlightController getInstance() {
        if (instance == null) {
            instance = new FlashlightController();
        }
        return instance;
    }
    private boolean torch;

    public void setTorch(boolean torch) {
        this.torch = torch;
    }

    public boolean hasFlash() {
        // TODO behaviour
        return false;
    }

    public void init() {
        // TODO behaviour
    }
}
