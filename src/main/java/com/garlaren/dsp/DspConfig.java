package com.garlaren.dsp;

public class DspConfig {





    public static class Builder {
    }


    public static class DspInitCallback {
    }

}
