/*
 * Shows a non-cancelable full-screen notification with an image, a title, rich description text
 * and one action button, all filled by setData. The description is rendered through a
 * FaceGifHelper. Its thread starts in the constructor, or in setData if the helper was not created
 * yet, and dismiss stops it. The button tag saved by setData goes to NavigationHelper on the
 * ensure tap, while the close icon only dismisses.
 */
package com.obdario.me.view.dialog;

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
import com.obdario.more.entity.ShowTaskAnimationBean;

public class ShowTaskAnimationDialog extends BaseDialog implements View.OnClickListener {

    private TextView                       descText;
    private ImageView                      notificationImage;
    private TextView                       titleText;

    private FaceGifHelper                  faceGifHelper;

    private Context                        context;
    private TextView                       ensureView;
    private LinearLayout                   ensureLayout;
    private ImageView                      closeView;
    private String                         buttonTag = "";

    public ShowTaskAnimationDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View diaLogView = inflater.inflate(R.layout.notification_dialog, null);
        initView(diaLogView);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Content is attached in the constructor and fills the window both ways, so setData can
        // fill the views before show.
        setContentView(diaLogView, new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT));
        initFaceGifHelper();
    }

    /**
     * 初始化FaceGifHelper
     */
    private void initFaceGifHelper() {
        // Skipped when context is null; setData then creates the helper from the dialog's own
        // context with the same settings.
        if (context != null) {
            faceGifHelper = new FaceGifHelper(context);
            // Sets a tag color, turns links off and allows GIFs only when the chat module is
            // enabled.
            faceGifHelper.setTagMode(R.color.common_c_0d0dff);
            faceGifHelper.setShowLinks(false);
            faceGifHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());
            faceGifHelper.startThread();
        }
    }

    private void initView(View diaLogView) {
        descText = (TextView) diaLogView.findViewById(com.zq.ms.R.id.tv_desc);
        notificationImage = (ImageView) diaLogView.findViewById(R.id.iv_notificatioin);
        titleText = (TextView) diaLogView.findViewById(R.id.tv_title);
        ensureView = (TextView) diaLogView.findViewById(com.zq.ms.R.id.tv_ensure);
        ensureLayout = (LinearLayout) diaLogView.findViewById(R.id.ll_ensure);
        ensureLayout.setOnClickListener(this);
        closeView = (ImageView) diaLogView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    public void setData(ShowTaskAnimationBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        // A GIF URL loads as an animated GIF; any other URL gets a center crop, also applied to
        // animated WebP frames. Both skip the memory cache and keep everything on disk cache, and
        // an empty URL clears the image.
        if (StringUtils2.isNotEmpty(bean.getUrl())) {
            if (ImageLoadHelper.getInstance().isGif(bean.getUrl())) {
                GlideRequestHelper.with(getContext()).asGif().load(bean.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(0).into(notificationImage);
            } else {
                GlideRequestHelper.with(getContext()).load(bean.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).placeholder(0).optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(new CenterCrop())).transform(new CenterCrop()).into(notificationImage);
            }
        } else {
            notificationImage.setImageResource(0);
        }
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(getContext());
            faceGifHelper.setTagMode(R.color.common_c_0d0dff);
            faceGifHelper.setShowLinks(false);
            faceGifHelper.setGifEnabled(ChatModuleManager.getInstance().isEnabled());
            faceGifHelper.startThread();
        }
        // descText is filled by the helper rather than by setText, using the settings applied when
        // the helper was created.
        faceGifHelper.loadAndDisplayGif(bean.getContent(), descText, bean.getContent(), null, null, true);
        titleText.setText(bean.getTitle());
        ensureView.setText(bean.getButton_text());
        // Kept for the ensure tap; it stays "" until setData supplies a tag.
        buttonTag = bean.getButton_tag();

    }

    @Override
    public void dismiss() {
        // The helper's stopAll and wakeUp run on every dismiss, including those from the close and
        // ensure taps; the instance stays in the field.
        super.dismiss();
        if (faceGifHelper != null) {
            faceGifHelper.stopAll();
            faceGifHelper.wakeUp();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_ensure:
                // Falls back to the dialog's own context when the stored one is null. The dialog
                // is dismissed only when a helper exists; otherwise it stays open after
                // navigating.
                NavigationHelper.handleUrl(buttonTag, context == null ? getContext() : context);
                if (faceGifHelper != null) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
