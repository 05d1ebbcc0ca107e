/*
 * Builds a centered prompt on CommonDialog with a picture, HTML tips text, a close button and a
 * confirm button. init configures the window and inflates the content, and show and dismiss route
 * through the base class helpers with the same argument 2. setPhotoUrl and setTips fill the views
 * found in init, so they need init to have run. The confirm button does not dismiss; it logs an
 * analytics event and reports through the inherited callback.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.obdario.R;
import com.obdario.control.tools.AnalyticsHelper;

/**
 * 编辑提示框
 */
public class MePhotoEditorDialog extends CommonDialog {

    private ImageView imageView;
    private TextView tipsText;
    private String photoUrl;
    private String tips;
    public static final String TAG3 = "MePhotoEditorDialog";

    public MePhotoEditorDialog(Context context) {
        super(context);
    }

    public MePhotoEditorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public MePhotoEditorDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        backgroundColorRes = R.color.translucent_background;
        window.getAttributes().gravity = Gravity.CENTER;

        // The horizontal margin passed on is dialogWidth minus the fixed width dimension,
        // truncated to int; e.g. 1080 minus 840.5 gives 239.
        setHorizontalMargin((int) (dialogWidth - context.getResources().getDimension(R.dimen.me_photo_tips_dialog_width)));

        // Taps outside the content do not close the dialog.
        this.setCanceledOnTouchOutside(false);

        contentView = View.inflate(context, R.layout.me_dialog_photo_editor_tips, null);
        imageView = (ImageView) contentView.findViewById(R.id.imageView);
        tipsText = (TextView) contentView.findViewById(R.id.textViewTips);
        contentView.findViewById(R.id.imageViewClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(AnalyticsHelper.headPortraitClose);
                dismiss();
            }
        });
        contentView.findViewById(R.id.textViewOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.onEvent(AnalyticsHelper.headPortrait);
                // Both arguments are 0; with a null callback the tap only records the analytics
                // event.
                if (callback != null) {
                    callback.onCallback(0, 0);
                }
            }
        });
    }

    @Override
    public void show() {
        showDialog(2, contentView);
    }

    @Override
    public void dismiss() {
        dismissDialog(2, contentView);
    }

    public String getTips() {
        return tips;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String url) {
        this.photoUrl = url;
        ImageLoadHelper.getInstance().display(context, (Object) url, imageView);
    }

    public void setTips(String tips) {
        this.tips = tips;
        // Null or empty tips update the field but leave the previous text shown. Non-empty tips
        // are logged and parsed as HTML, so markup in them is rendered rather than shown
        // literally.
        if (StringUtils2.isNotEmpty(tips)) {
            Logger2.info(TAG3, "TIPS:".concat(tips));
            tipsText.setText(Html.fromHtml(tips));
        }
    }
}
