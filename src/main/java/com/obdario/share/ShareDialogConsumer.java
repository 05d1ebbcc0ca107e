/*
 * Builds and shows the "continue sharing" dialog when the delayed emission from showResultDialog
 * arrives on the main thread. accept ignores the emitted value. It reads the helper's activity,
 * watermark tips, fallback tips and shareTarget, and fills a ShareInfo with a title, a
 * description, and a label, icon and background for that target. It attaches a ShareDialogListener
 * that holds this consumer, so a later tap reaches the same helper and filePath.
 */
package com.obdario.share;

import android.text.TextUtils;

import com.obdario.R;
import com.obdario.common.dialog.ShareImageVideoDialog;

import io.reactivex.functions.Consumer;

/**
 * 分享视频/图片/多图
 */
class ShareDialogConsumer implements Consumer<Integer> {

    /**
     * Path handed on to shareToPlatform; it may be empty, and then shareToPlatform only opens the
     * target app instead of sending a file.
     */
    final String filePath;
    final ShareHelper helper;

    ShareDialogConsumer(ShareHelper helper, String filePath) {
        this.helper = helper;
        this.filePath = filePath;
    }
    @Override
    public void accept(Integer value) {
        // Without an activity there is nothing to attach the dialog to, so nothing is shown and
        // the emission is dropped.
        if (helper.activity != null) {
            ShareImageVideoDialog dialog = new ShareImageVideoDialog(helper.activity);
            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            ShareImageVideoDialog.ShareInfo info = new ShareImageVideoDialog.ShareInfo();
            info.setTitle("已保存至相册");
            // The watermark's tips take priority when they are non-empty; otherwise the helper's
            // own tips are used, and setTips keeps those non-null.
            if (null != helper.watermarkBean && !TextUtils.isEmpty(helper.watermarkBean.getTips())) {
                info.setDescription(helper.watermarkBean.getTips());
            }else{
                info.setDescription(""+ helper.tips);
            }
            // A shareTarget outside the five TYPE_ constants leaves the share text, icon and
            // background unset.
            switch (helper.shareTarget) {
                case ShareHelper.TYPE_WECHAT:
                    info.setShareText("继续分享到微信");
                    info.setIconRes(R.drawable.fx_share_icon_weixin);
                    info.setBackgroundRes(R.drawable.shape_share_wx_bg);
                    break;
                case ShareHelper.TYPE_QQ:
                    info.setShareText("继续分享到QQ好友");
                    info.setIconRes(R.drawable.fx_share_icon_qq);
                    info.setBackgroundRes(R.drawable.shape_share_qq_bg);
                    break;
                case ShareHelper.TYPE_WEIBO:
                    info.setShareText("继续分享到新浪微博");
                    info.setIconRes(R.drawable.fx_share_icon_weibo);
                    info.setBackgroundRes(R.drawable.shape_share_wb_bg);
                    break;
                case ShareHelper.TYPE_MOMENTS:
                    info.setShareText("继续分享到朋友圈");
                    info.setIconRes(R.drawable.fx_share_icon_pyq);
                    info.setBackgroundRes(R.drawable.shape_share_pyq_bg);
                    break;
                case ShareHelper.TYPE_QZONE:
                    info.setShareText("继续分享到QQ空间");
                    info.setIconRes(R.drawable.fx_share_icon_qqzone);
                    info.setBackgroundRes(R.drawable.shape_share_qq_zone_bg);
                    break;
            }
            dialog.setShareListener(new ShareDialogListener(this));
            dialog.showWithInfo(info);
        }
    }

}
