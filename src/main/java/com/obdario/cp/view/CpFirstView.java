/*
 * Builds the content of the first-CP dialog in code and fills it from a CpDialogBean. The
 * constructor lays out a vertical column centred in the frame, holding the title image, a row of
 * two avatars, the subtitle, the tips and the button image. The caller sets the bean and the
 * callback, then calls show(). show() loads four image addresses through ImageLoadHelper and sets
 * the two texts. Every tap goes to close(), which only tells the callback, so the view never hides
 * itself.
 */
package com.obdario.cp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.bean.CpDialogBean;

/**
 * 第一次组成 CP 的弹窗内容：标题图、双方头像、副标题和提示；点按钮或背景后由回调关闭弹窗。
 */
public class CpFirstView extends FrameLayout {

    /**
     * Called once per tap on the button or the background. Removing the view or dismissing its
     * dialog is up to the implementer.
     */
    public interface CpFirstCallBack {
        void onClose();
    }

    /**
     * Read only by show(). If it is still null when show() runs, show() does nothing.
     */
    private CpDialogBean dialogBean;
    /**
     * May stay null. Taps then have no effect.
     */
    private CpFirstCallBack callBack;
    private final ImageView titleImage;
    private final ImageView myAvatar;
    private final ImageView toAvatar;
    private final TextView subtitleText;
    private final TextView tipsText;
    private final ImageView buttonImage;

    public CpFirstView(Context context) {
        this(context, null);
    }

    public CpFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        // The full width and CENTER gravity centre the column vertically inside the frame,
        // whatever height the frame is given.
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        titleImage = new ImageView(context);
        column.addView(titleImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout avatars = new LinearLayout(context);
        avatars.setGravity(Gravity.CENTER);
        myAvatar = new ImageView(context);
        toAvatar = new ImageView(context);
        // Both sizes are raw pixels, not dp, so the avatars look smaller on denser screens.
        avatars.addView(myAvatar, new LinearLayout.LayoutParams(160, 160));
        avatars.addView(toAvatar, new LinearLayout.LayoutParams(160, 160));
        column.addView(avatars);
        subtitleText = new TextView(context);
        subtitleText.setGravity(Gravity.CENTER);
        column.addView(subtitleText);
        tipsText = new TextView(context);
        tipsText.setGravity(Gravity.CENTER);
        column.addView(tipsText);
        buttonImage = new ImageView(context);
        column.addView(buttonImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        buttonImage.setOnClickListener(v -> close());
        // The frame's own listener catches taps outside the button, such as on the background, the
        // avatars and the texts. These children are not clickable, so their taps pass to the
        // frame. The button handles its own taps.
        setOnClickListener(v -> close());
    }

    public void setCpDialogBean(CpDialogBean dialogBean) {
        this.dialogBean = dialogBean;
    }

    public void setCpFirstCallBack(CpFirstCallBack callBack) {
        this.callBack = callBack;
    }

    /** 按弹窗数据显示内容 */
    public void show() {
        // Call setCpDialogBean before show(). Without a bean, every image and text keeps its
        // earlier content.
        if (dialogBean == null) {
            return;
        }
        Context context = getContext();
        ImageLoadHelper.getInstance().loadUrl(context, StringUtils2.nullToEmpty(dialogBean.getTitle_pic()), titleImage);
        ImageLoadHelper.getInstance().loadUrl(context, StringUtils2.nullToEmpty(dialogBean.getMy_avatar()), myAvatar);
        ImageLoadHelper.getInstance().loadUrl(context, StringUtils2.nullToEmpty(dialogBean.getTo_avatar()), toAvatar);
        ImageLoadHelper.getInstance().loadUrl(context, StringUtils2.nullToEmpty(dialogBean.getButton_pic()), buttonImage);
        subtitleText.setText(StringUtils2.nullToEmpty(dialogBean.getSubtitle_text()));
        tipsText.setText(StringUtils2.nullToEmpty(dialogBean.getTips()));
    }

    /**
     * Shared by both click listeners, so a tap on the button and a tap on the background have the
     * same effect.
     */
    private void close() {
        if (callBack != null) {
            callBack.onClose();
        }
    }
}
