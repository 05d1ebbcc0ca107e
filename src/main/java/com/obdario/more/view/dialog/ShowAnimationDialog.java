/*
 * Shows a full-screen promotional dialog with an animated or still image, a title, rich tip text
 * and a link row, and logs show, close and jump events to analytics. Views are found in the
 * constructor, so content can be filled before show through one of two paths. bindAnimation takes
 * raw strings and a caller's FaceGifHelper. setData takes a bean, builds and starts its own
 * helper, and also sets the link row's label. Which path ran decides whether dismiss stops a
 * helper and whether the link row closes the dialog.
 */
package com.obdario.more.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.GlideRequestHelper;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obdario.R;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.more.entity.ShowAnimationBean;

import java.util.HashMap;
import java.util.Map;

public class ShowAnimationDialog extends BaseDialog implements View.OnClickListener{

    private ImageView      closeView;
    private ImageView      animationView;
    private LinearLayout   ensureLayout;
    private TextView       titleView;
    private TextView       descView;
    private TextView ensureView;
    private FaceGifHelper gifHelper;

    /**
     * Link followed by the ensure row; it starts empty, so a click before any data is bound passes
     * an empty string to navigation.
     */
    private String         tag     = "";

    public ShowAnimationDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE);
        // 加载自定义Dialog布局
        View layout = inflater.inflate(R.layout.notification_dialog, null);
        initView(layout);
        // Back and outside touches are ignored, so the close icon, and the ensure row after
        // setData, are the only controls in this dialog that close it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The layout fills the whole window, unlike the width-adapted dialogs in this package.
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initView(View layout) {
        descView = (TextView) layout.findViewById(com.zq.ms.R.id.tv_desc);
        animationView = (ImageView) layout.findViewById(R.id.iv_notificatioin);
        titleView = (TextView) layout.findViewById(R.id.tv_title);
        ensureView = (TextView) layout.findViewById(com.zq.ms.R.id.tv_ensure);
        ensureLayout = (LinearLayout) layout.findViewById(R.id.ll_ensure);
        ensureLayout.setOnClickListener(this);
        closeView = (ImageView) layout.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    public void bindAnimation(String bgUrl,String title,String tips,String link_url,FaceGifHelper faceHelper){
        if (StringUtils2.isNotEmpty(bgUrl)) {
            // Gif URLs are decoded as gifs. Any other URL gets CenterCrop both as a bitmap and,
            // through optionalTransform, as an animated WebP drawable. The memory cache is skipped
            // while the disk cache keeps every variant, and placeholder 0 shows nothing while
            // loading.
            if (ImageLoadHelper.getInstance().isGif(bgUrl)) {
                GlideRequestHelper.with(getContext())
                        .asGif()
                        .load(bgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(0)
                        .into(animationView);
            } else {
                GlideRequestHelper.with(getContext())
                        .load(bgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(0)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                        .transform(new CenterCrop())
                        .into(animationView);
            }
        } else {
            // An empty URL clears any image left from an earlier bind instead of keeping it.
            animationView.setImageResource(0);
        }

        // The caller's helper is used but not stored, so gifHelper stays null on this path; the
        // ensure label also keeps whatever text the layout gives it.
        faceHelper.loadAndDisplayGif(tips, descView, tips, null, null,true);
        titleView.setText(StringUtils2.nullToEmpty(title));
        tag = link_url;
    }

    @Override
    public void dismiss() {
        // The gif helper, if one was created by setData, is stopped and then woken after the
        // window closes.
        super.dismiss();
        if (null != gifHelper) {
            gifHelper.stopAll();
            gifHelper.wakeUp();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            reportEvent("关闭");
            dismiss();
        } else if (id == R.id.ll_ensure) {
            reportEvent("跳转");
            NavigationHelper.handleUrl(tag, getContext());
            // The ensure row closes the dialog only when setData has run. After only
            // bindAnimation, the dialog stays open after navigating.
            if (null != gifHelper) {
                dismiss();
            }
        }
    }


    @Override
    public void show() {
        // The show event is logged after the window is shown, once for each call.
        super.show();
        reportEvent("展示");
    }


    public void setData(ShowAnimationBean.DataBean data){
        // A null bean leaves every view and the link unchanged.
        if (null == data) {
            return;
        }

        if (StringUtils2.isNotEmpty(data.getAnimation())) {
            if (ImageLoadHelper.getInstance().isGif(data.getAnimation())) {
                GlideRequestHelper.with(getContext())
                        .asGif()
                        .load(data.getAnimation())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(0)
                        .into(animationView);
            } else {
                GlideRequestHelper.with(getContext())
                        .load(data.getAnimation())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(0)
                        .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop()))
                        .transform(new CenterCrop())
                        .into(animationView);
            }
        } else {
            animationView.setImageResource(0);
        }

        // The helper is configured before startThread: tag colour, links hidden in the tip text,
        // and gif playback following the chat module's enabled flag.
        gifHelper = new FaceGifHelper(getContext());
        gifHelper.setTagMode(R.color.common_c_0d0dff);
        gifHelper.setShowLinks(false);
        gifHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());
        gifHelper.startThread();

        gifHelper.loadAndDisplayGif(data.getTips(), descView, data.getTips(), null, null,true);
        // Title and label are set straight from the bean, so a null value shows as empty text.
        titleView.setText(data.getTitle());
        ensureView.setText(data.getTag_title());
        tag = data.getTag();


    }


    private void reportEvent(String title) {
        Map<String, Object> eventParams = new HashMap<>();
        // Every event shares one analytics id and differs only by the value under common_key.
        eventParams.put("common_key", title);
        AnalyticsHelper.onEventWithParams(AnalyticsHelper.showAnimDialog, eventParams);
    }
}
