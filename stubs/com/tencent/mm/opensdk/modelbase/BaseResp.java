// Stand-in for the WeChat open SDK (sign-in, share and pay), which cannot be had here: WeChat is
// not installed on this machine, so nothing is ever sent to it; a pay request is never made and
// an order stays unpaid.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }
}
