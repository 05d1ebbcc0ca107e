/*
 * JavaScript bridge that lets a web page leave the app or close itself. jumpAlipay opens a
 * page-supplied URI in whatever app handles it, jumpWxApplet launches a WeChat mini program
 * through the WeChat open SDK, and closeWindow finishes the hosting activity. After a successful
 * hand-off, both jump methods post the "me_EVENT_CODE_015" event on EventBusManager. Their
 * exceptions are printed and swallowed, so nothing is reported back to the page.
 */
package com.obdario.common.interfaces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.broadcast.AppConstants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;

public class LklJsInterface implements Serializable {
    /**
     * Used to start activities and, in closeWindow, as the activity to finish, so closing works
     * only when an Activity was passed in.
     */
    private Context mContext;

    public LklJsInterface(Context context) {
        this.mContext = context;
    }


    /**
     * 跳转支付宝
     */
    @JavascriptInterface
    public void jumpAlipay(String date) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // The page sends the full URI in date; it is opened with ACTION_VIEW in the browsable
            // category.
            Uri uri = Uri.parse(date);
            // NEW_TASK lets startActivity work even when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            mContext.startActivity(intent);
            // Reached only if startActivity did not throw, for example when some app handles the
            // URI rather than raising ActivityNotFoundException.
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_015", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转微信
     */
    @JavascriptInterface
    public void jumpWxApplet(String userName,String path,String versionType,int type) {
        try {
            // AppConstants.DEFAULT_USER_TYPE is passed as the WeChat app id.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, AppConstants.DEFAULT_USER_TYPE);
            // Without WeChat installed, the user gets a toast and no event is posted.
            boolean flag = api.isWXAppInstalled();
            if (flag) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
                req.miniprogramType = type;// 1.开发版 0.正式版 // 可选打开 开发版，体验版和正式版
                api.sendReq(req);
                // Posted as soon as the request is sent; the boolean sendReq returns is not
                // checked.
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_015", ""));
            } else {
                ToastUtil.show("未安装微信，请安装后重试。");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeWindow() {
        // A non-Activity context, such as the application context, leaves the page open.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }
}
