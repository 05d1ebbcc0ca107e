package com.obdario.share.poster;

import com.obdario.share.ShareHelper;

/**
 * 海报分享（obdario://share_poster）：the poster image at the share url, with the QR code and the
 * tips, saved through ShareHelper and shared to the chosen channel.
 */
public class PosterShare extends ShareHelper {

    /**
     * These default to "" rather than null. They are kept only here and are not handed to the
     * parent.
     */
    private String inviteCode = "";
    private String shareType = "";

    /** 渠道：1 微信好友、2 QQ、3 微博、4 朋友圈、5 QQ空间 */
    public void setChannel(int channel) {
        setShareTarget(channel);
    }

    public void setSource(String source) {
        setSourceTag(source);
    }

    public void setShareUrl(String shareUrl) {
        // The share url is stored as the poster image url.
        setImageUrl(shareUrl);
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        setQrUrl(qrcodeUrl);
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareType() {
        return shareType;
    }

    public void setWxKey(String wxKey) {
        // The WeChat key is stored as the parent's app id.
        setAppId(wxKey);
    }

    /** Saves the poster (see ShareHelper.saveImage for the save types) and shares it. */
    public void start(int saveType) {
        saveImage(saveType);
    }
}
