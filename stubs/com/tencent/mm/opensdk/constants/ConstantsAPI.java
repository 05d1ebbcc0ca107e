// Stand-in for the WeChat open SDK (sign-in, share and pay), which cannot be had here: WeChat is
// not installed on this machine, so nothing is ever sent to it; a pay request is never made and
// an order stays unpaid.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;
}
