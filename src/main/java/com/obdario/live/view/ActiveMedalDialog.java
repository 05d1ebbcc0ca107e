/*
 * Shows a dialog for a single medal. The constructor inflates the layout, builds the icon-loading
 * options and wires the child views. onCreate then attaches the inflated view at the base dialog's
 * content width. A caller may set a FaceGifHelper before calling bindMedal, which fills the name,
 * description, icon, the optional prestige line and the optional action button. The action button
 * stores its target string as its view tag, and its click handler passes that string to
 * NavigationHelper.handleUrl before closing.
 */
package com.obdario.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.router.NavigationHelper;
import com.obdario.more.entity.MedalEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorrerel.tools.StringUtil;

/**
 * 激活勋章弹窗
 *
 */
public class ActiveMedalDialog extends BaseDialog {

    public static String TAG = "ActiveMedalDialog";

    private DisplayImageOptions imageOptions;
    private FaceGifHelper faceGifHelper;

    private TextView nameText;
    private TextView descText;
    private TextView prestigeText;
    private Button sendButton;
    private ImageView iconImage;
    private ImageView closeImage;

    public ActiveMedalDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // Makes the window background transparent, but only when the base dialog has already
        // provided a window, so only the layout's own drawing is visible.
        if (window != null) window.setBackgroundDrawableResource(android.R.color.transparent);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_active_medal, null);
        // The icon is decoded as RGB_565 (two bytes per pixel), shows a transparent drawable while
        // loading and on failure, is cached in memory and is scaled with EXACTLY.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.transparent)
                .showImageOnFail(R.drawable.transparent)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        initViews();
    }

    private void initViews() {
        closeImage = contentView.findViewById(R.id.close);
        nameText = contentView.findViewById(R.id.medal_name);
        iconImage = contentView.findViewById(R.id.img_medal_icon);
        prestigeText = contentView.findViewById(R.id.tv_add_charm);
        descText = contentView.findViewById(R.id.medal_desc);
        sendButton = contentView.findViewById(R.id.sendout_button);

        closeImage.setOnClickListener(view -> {
            dismiss();
        });

        // Only a String tag is routed. A button that was never bound has a null tag, so it just
        // closes the dialog, and the dialog closes in either case.
        sendButton.setOnClickListener(view -> {
            if (sendButton.getTag() instanceof String) {
                NavigationHelper.handleUrl((String) sendButton.getTag(), context);
            }
            dismiss();
        });
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated in the constructor but attached here, using the base class's
        // content width and a height that wraps the content.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fills the views from one medal; a null medal returns early and leaves whatever was bound
     * before. Each view is null-checked before use.
     */
    public void bindMedal(MedalEntity medal) {
        if (medal == null) {
            return;
        }

        if (prestigeText != null) {
            // The prestige line is hidden when the value is empty or exactly "0"; any other string
            // is shown, including one that is not a number.
            if (StringUtil.stringEmpty(medal.getPrestige())
                    || "0".equals(medal.getPrestige())) {
                prestigeText.setVisibility(View.GONE);
            } else {
                prestigeText.setVisibility(View.VISIBLE);
                prestigeText.setText("点亮可获得"+medal.getPrestige()+"威望值加成");
                // 5 is the character length of the prefix "点亮可获得", so the span covers exactly the
                // prestige value. For example, prestige "120" colours characters 5 to 8 and leaves
                // "威望值加成" in the default colour. If the prefix text changes, this index must
                // change with it.
                int startIndex = 5;
                int endIndex = startIndex + medal.getPrestige().length();

                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(prestigeText.getText().toString());
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe0a3")), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                prestigeText.setText(spannableBuilder);
            }
        }

        if (descText != null) {
            if (faceGifHelper != null) {
                // The helper is used only if setFaceGifHelper was called before bindMedal;
                // otherwise the description is set as plain text.
                faceGifHelper.showFaceText(medal.getDesc(), descText, medal.getDesc(), null, null, true);
            } else {
                descText.setText(medal.getDesc());
            }
        }

        if (nameText != null) {
            nameText.setText(medal.getName());
        }

        if (iconImage != null) {
            ImageLoader.getInstance().displayImage(medal.getImage_lighten(), iconImage, imageOptions);
        }

        if (sendButton != null) {
            // The button is shown only when active_info exists and its show flag equals "1".
            // TextUtils.equals treats a null flag as not equal, so a missing flag hides the
            // button.
            if (medal.getActive_info() != null) {
                if (TextUtils.equals(medal.getActive_info().getMedal_bt_show(), "1")) {
                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.setText(medal.getActive_info().getMedal_bt_text());
                    sendButton.setTag(medal.getActive_info().getMedal_bt_tag());
                } else {
                    sendButton.setVisibility(View.GONE);
                }
            } else {
                sendButton.setVisibility(View.GONE);
            }
        }
    }
}
