/*
 * Stateless wrapper that maps a ShareEntity onto ShareUtils calls, one method per channel. The two
 * WeChat methods also pass an app id, falling back to AppConstants.DEFAULT_USER_TYPE when the
 * entity's appid is empty. SMS delegates to the ShareHelper in the more.helper package.
 */
package com.obdario.share.channel;

import android.content.Context;

import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.share.ShareUtils;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;

/**
 * 按渠道分享一个链接（标题、正文、缩略图、链接取自 ShareEntity）：微信朋友圈、微信好友、QQ、QQ空间、短信。
 */
public class ShareHelper {

    public void shareWeixinTimeline(ShareEntity entity, Context context) {
        // Title and body are each passed twice. Note the argument order: the WeChat calls take the
        // image url before the page url, while the QQ calls take the page url first.
        ShareUtils.shareWebpageToWechatByApi(context, entity.getImgurl(), entity.getUrl(), entity.getTitle(), entity.getTitle(),
                entity.getBody(), entity.getBody(), "", appId(entity));
    }

    public void shareWeixinFriend(ShareEntity entity) {
        // Uses the application instance as context, so no Activity is needed; the second title
        // slot and the last two string slots get empty strings.
        ShareUtils.shareWebpageToWechatFriend(ApplicationBase.instance, entity.getImgurl(), entity.getUrl(), entity.getTitle(), "",
                entity.getBody(), "", "", appId(entity));
    }

    public void shareQQ(ShareEntity entity, Context context) {
        ShareUtils.shareWebpageToQQ(context, entity.getUrl(), entity.getImgurl(), entity.getTitle(), entity.getBody());
    }

    public void shareQzone(ShareEntity entity, Context context) {
        ShareUtils.shareWebpageToQzone(context, entity.getUrl(), entity.getImgurl(), entity.getTitle(), entity.getBody());
    }

    public void shareSms(String smsBody, Context context) {
        new com.obdario.more.helper.ShareHelper().sendSms(smsBody, context);
    }

    private static String appId(ShareEntity entity) {
        return StringUtils2.isEmptyValue(entity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE : entity.getAppid();
    }
}
