package com.garlaren.dsp;

public class DspConfig {





    public static class Builder {
            public Object appId(java.lang.String p0) { return null; }
            public void wxOpenId(java.lang.String p0) {}
            public void hosts(java.util.LinkedList<java.lang.String> p0) {}
            public Object customController(com.garlaren.dsp.DspCustomController p0) { return null; }
            public void initCallback(com.garlaren.dsp.DspConfig.DspInitCallback p0) {}
            public com.garlaren.dsp.DspConfig build() { return null; }
    }


    public static class DspInitCallback {
    
        public void onFail(int code, String message) { }

        public void onSuccess() { }
    }

}
