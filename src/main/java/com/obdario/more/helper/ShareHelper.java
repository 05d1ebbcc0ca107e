/*
 * Shares a ShareEntity's content through the ShareUtils helpers. The two image methods first load
 * the entity's image URL through the shared ImageLoader into a throwaway ImageView that is never
 * placed in a layout. They then share from inside the loader callback, so the share runs
 * asynchronously after the method has returned, on both success and failure. The two link methods
 * pass the URL, image URL, title and body straight to a ShareUtils webpage call, and skip it when
 * the URL is empty. sendSms opens the system SMS composer and then reports the share against the
 * blog id kept in BlogShareView.
 */
package com.obdario.more.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.share.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ShareHelper{
    /**
     * Shares through ShareUtils.shareImageToWechatFriend. An empty title or body is replaced with
     * fixed default text, and an empty appid with AppConstants.DEFAULT_USER_TYPE. The title and
     * the body are each passed twice, in two adjacent argument slots.
     */
    public void shareLoadedImage(final ShareEntity entity){
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon)
                .showImageForEmptyUri(R.drawable.obdario_icon)
                .showImageOnFail(R.drawable.obdario_icon)
                .build();
        // 加载图片
        final ImageView imageView = new ImageView(ApplicationBase.instance);
        // Caching in memory and on disk lets a repeated share of the same URL reuse the loaded
        // bitmap. ImageScaleType.NONE keeps the image at its decoded size. The icon placeholder is
        // set while loading, for an empty URI and on failure, so the view holds a drawable in each
        // of those cases.
        ImageLoader.getInstance().displayImage(entity.getImgurl(), imageView, options, new SimpleImageLoadingListener() {
            // 图片加载完成或失败后都进行分享
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The bitmap is read back from the view's drawable rather than taken from
                // loadedImage, so the cast requires that drawable to be a BitmapDrawable.
                ShareUtils.shareImageToWechatFriend(ApplicationBase.instance, ((BitmapDrawable) imageView.getDrawable()).getBitmap(), entity.getUrl(), StringUtils2.isEmptyValue(entity.getTitle()) ? "如此之快你敢试吗？":entity.getTitle(), StringUtils2.isEmptyValue(entity.getTitle()) ? "如此之快你敢试吗？":entity.getTitle(), StringUtils2.isEmptyValue(entity.getBody())  ? "最真实、最即时的语音社区APP-示例，我都被它惊呆了！":entity.getBody(), StringUtils2.isEmptyValue(entity.getBody())  ? "最真实、最即时的语音社区APP-示例，我都被它惊呆了！":entity.getBody(), "", StringUtils2.isEmptyValue(entity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE:entity.getAppid());
            }

            // The view argument is the same detached ImageView that was handed to displayImage,
            // which is why it can be cast back to ImageView.
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // On failure the view shows the obdario_icon fail placeholder, so that icon is
                // shared in place of the image.
                ShareUtils.shareImageToWechatFriend(ApplicationBase.instance, ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(), entity.getUrl(), StringUtils2.isEmptyValue(entity.getTitle()) ? "如此之快你敢试吗？":entity.getTitle(), StringUtils2.isEmptyValue(entity.getTitle()) ? "如此之快你敢试吗？":entity.getTitle(), StringUtils2.isEmptyValue(entity.getBody())  ? "最真实、最即时的语音社区APP-示例，我都被它惊呆了！":entity.getBody(), StringUtils2.isEmptyValue(entity.getBody())  ? "最真实、最即时的语音社区APP-示例，我都被它惊呆了！":entity.getBody(), "", StringUtils2.isEmptyValue(entity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE:entity.getAppid());
            }
        });

    }
    /**
     * Sends the entity as a webpage through ShareUtils.shareWebpageToQQ. An empty URL ends the
     * call with no share and no feedback. Title, body and image URL are passed unchecked and get
     * no default text.
     */
    public void shareLinkToPlatform(ShareEntity entity,Context context){
        if (!StringUtils2.isEmptyValue(entity.getUrl())) {
            ShareUtils.shareWebpageToQQ(context, entity.getUrl(), entity.getImgurl(), entity.getTitle(), entity.getBody());
        }
    }

    /**
     * Uses the same guard and the same arguments as shareLinkToPlatform, but routes them to
     * ShareUtils.shareWebpageToQzone.
     */
    public void shareLinkWithImage(ShareEntity entity,Context context){
        if (!StringUtils2.isEmptyValue(entity.getUrl())) {
            ShareUtils.shareWebpageToQzone(context, entity.getUrl(), entity.getImgurl(), entity.getTitle(), entity.getBody());
        }
    }

    /**
     * Follows the same load-then-share flow as shareLoadedImage, with two differences. The
     * ImageView is built from the caller's context, and the share goes through
     * shareImageToWechatByApi. An empty body becomes an empty string rather than default text,
     * while an empty title or appid gets the same fallbacks.
     */
    public void shareImage(final ShareEntity entity,Context context){
        // 使用DisplayImageOptions.Builder()创建DisplayImageOptions
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.obdario_icon)
                .showImageForEmptyUri(R.drawable.obdario_icon)
                .showImageOnFail(R.drawable.obdario_icon)
                .build();
        // 加载图片
        final ImageView imageView = new ImageView(context);
        ImageLoader.getInstance().displayImage(entity.getImgurl(), imageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Uses the decoded loadedImage when there is one. Only when it is null does it
                // fall back to the drawable currently set on the view, cast to BitmapDrawable.
                ShareUtils.shareImageToWechatByApi(ApplicationBase.instance, loadedImage != null ? loadedImage : ((BitmapDrawable) imageView.getDrawable()).getBitmap(), entity.getUrl(), StringUtils2.isEmptyValue(entity.getTitle()) ? "如此之快你敢试吗？":entity.getTitle(), StringUtils2.isEmptyValue(entity.getTitle()) ? "如此之快你敢试吗？":entity.getTitle(), StringUtils2.isEmptyValue(entity.getBody()) ? "":entity.getBody(), StringUtils2.isEmptyValue(entity.getBody()) ? "":entity.getBody(), "", StringUtils2.isEmptyValue(entity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE:entity.getAppid());
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // No decoded bitmap exists on failure, so the image comes from the fail
                // placeholder already set on the view.
                ShareUtils.shareImageToWechatByApi(ApplicationBase.instance, ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap(), entity.getUrl(), StringUtils2.isEmptyValue(entity.getTitle()) ? "如此之快你敢试吗？":entity.getTitle(), StringUtils2.isEmptyValue(entity.getTitle()) ? "如此之快你敢试吗？":entity.getTitle(), StringUtils2.isEmptyValue(entity.getBody()) ? "": entity.getBody(),StringUtils2.isEmptyValue(entity.getBody()) ? "": entity.getBody(), "", StringUtils2.isEmptyValue(entity.getAppid()) ? AppConstants.DEFAULT_USER_TYPE:entity.getAppid());

            }
        });
    }

    public void sendSms(String smsBody,Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.putExtra("address", "");
        intent.putExtra("sms_body", smsBody);
        // This MIME type opens the messaging composer with an empty recipient and smsBody
        // prefilled. If no activity handles the intent, startActivity throws, and the callback and
        // reset below never run.
        intent.setType("vnd.android-dir/mms-sms");
        context.startActivity(intent);
        // The callback fires as soon as the composer is launched, not when a message is sent.
        // Clearing blogId afterwards keeps a later share from being reported against the same
        // blog.
        ShareUtils.onShareCallback("sms", BlogShareView.blogId);
        BlogShareView.blogId = "";
    }
}
