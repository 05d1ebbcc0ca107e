package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;

public class PointsDrawPrizeDialog extends BaseDialog {


    private View contentView;
    private TextView rightButton;
    private TextView leftButton;
    private View centerSpace;
    private RensaVioSVGAImageView prizeSvga;
    private ImageView prizeImage;
    private TextView prizeName;
    private RensaVioSVGAImageView titleSvga;
    private RensaVioSVGAImageView bgSvga;
    private TextView copyrightText;
    /**
     * Read only once, by bindData during onCreate, so setting a new bean after the dialog is
     * created does not refresh the views.
     */
    private PrizeDrawPrizeBean prizeBean;
    /**
     * Receives code 1 for the left button and 2 for the right, each with that button's tag as
     * payload. It may be null, in which case taps only dismiss.
     */
    private EventCallback listener;

    @SuppressLint("InflateParams")
    public PointsDrawPrizeDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent here and attached in onCreate, where it gets layout params
        // derived from the screen size.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_points_draw_prize, null);
    }

    private void bindData() {
        // Without a bean or its data, every view keeps its layout defaults and no animation is
        // started.
        if (prizeBean == null || prizeBean.getData() == null) {
            return;
        }
        PrizeDrawPrizeBean.DataBean dataBean = prizeBean.getData();
        if (dataBean.getButton_left() != null) {
            leftButton.setText(StringUtils2.nullToEmpty(dataBean.getButton_left().getText()));
            // The tag is kept on the view so the click handler can forward it through v.getTag()
            // as the event payload.
            leftButton.setTag(dataBean.getButton_left().getTag());
            leftButton.setVisibility(View.VISIBLE);
        } else {
            leftButton.setVisibility(View.GONE);
        }

        if (dataBean.getButton_right() != null) {
            rightButton.setText(StringUtils2.nullToEmpty(dataBean.getButton_right().getText()));
            rightButton.setTag(dataBean.getButton_right().getTag());
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // The spacer shows only when both buttons are present. For example, a left button with a
        // null right button leaves left VISIBLE, right GONE and the spacer GONE.
        if (leftButton.getVisibility() != View.GONE && rightButton.getVisibility() != View.GONE) {
            centerSpace.setVisibility(View.VISIBLE);
        } else {
            centerSpace.setVisibility(View.GONE);
        }

        // This comes after both buttons' visibility is decided because updateButtonMargins skips
        // any button that is not VISIBLE.
        if (StringUtils2.isNotEmpty(dataBean.getCopyright())) {
            copyrightText.setText(dataBean.getCopyright());
            copyrightText.setVisibility(View.VISIBLE);
            updateButtonMargins(false); // 有版权文字
        } else {
            updateButtonMargins(true); // 无版权文字
            copyrightText.setVisibility(View.GONE);
        }
        prizeName.setText(StringUtils2.nullToEmpty(dataBean.getName()));
        // The static image is shown first and stays as the fallback. The prize SVGA, when one is
        // given, hides it only after a successful load.
        prizeImage.setVisibility(View.VISIBLE);
        ImageLoadHelper.getInstance().displayWithPlaceholder(prizeImage.getContext(), (Object) dataBean.getImage(), prizeImage, -1);
        if (StringUtils2.isNotEmpty(dataBean.getSvga())) {
            prizeSvga.setVisibility(View.VISIBLE);
            SvgaManager.getInstance().showImageWithCallback(prizeSvga.getContext(), dataBean.getSvga(), prizeSvga, new SvgaManager.SvgaCallback() {
                @Override
                public void onSuccess() {
                    // INVISIBLE rather than GONE keeps the image's space, so the layout does not
                    // shift when the animation takes over.
                    prizeImage.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onError() {
                    prizeImage.setVisibility(View.VISIBLE);
                }
            });
        } else {
            prizeSvga.setVisibility(View.GONE);
        }
        // The title and background animations load whether or not their URLs are set, and their
        // load results are ignored.
        SvgaManager.getInstance().showImageWithCallback(context, dataBean.getCat_svga(), titleSvga, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
        SvgaManager.getInstance().showImageWithCallback(context, dataBean.getLight_svga(), bgSvga, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
        titleSvga.setClearsAfterStop(false);
    }

    private void initViews() {
        leftButton = findViewById(R.id.left_bnt);
        centerSpace = findViewById(R.id.center_space);
        rightButton = findViewById(R.id.right_bnt);
        prizeSvga = findViewById(R.id.prize_image_svga);
        titleSvga = findViewById(R.id.title_svga);
        bgSvga = findViewById(R.id.bg_svga);
        copyrightText = findViewById(R.id.include_tv);
        bgSvga.setInterceptDetachedFromWindow(true);
        prizeSvga.setInterceptDetachedFromWindow(true);
        titleSvga.setInterceptDetachedFromWindow(true);
        prizeImage = findViewById(R.id.prize_image_iv);
        prizeName = findViewById(R.id.prize_name_tv);
        // Together with the two action buttons, this is the only way to close the dialog, because
        // onCreate turns off cancelling by the back key and by outside touch.
        findViewById(R.id.close_ll).setOnClickListener(v -> dismiss());
        // The empty listener makes the content area clickable, so taps on it are consumed there.
        findViewById(R.id.content_cl).setOnClickListener(v -> {

        });
        leftButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEvent(1, v.getTag());
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        });
        rightButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEvent(2, v.getTag());
            }
            dismiss();
        });
    }

    public EventCallback getListener() {
        return listener;
    }

    public PrizeDrawPrizeBean getPrizeBean() {
        return prizeBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initViews must run first because bindData dereferences the view fields it assigns.
        initViews();
        bindData();
    }


    public void setPrizeBean(PrizeDrawPrizeBean prizeBean) {
        this.prizeBean = prizeBean;
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    /**
     * 辅助方法：更新按钮的 margin
     */
    private void updateButtonMargins(boolean withoutCopyright) {
        // Hidden buttons are skipped, so this has to run after bindData sets visibility. Each
        // margin change is applied by passing the params back through setLayoutParams.
        if (context == null) {
            return;
        }

        // 根据是否有版权文字，设置不同的 margin
        if (withoutCopyright) {
            // 无版权文字时的 margin，28dp
            if (leftButton != null && leftButton.getVisibility() == View.VISIBLE) {
                // The cast requires each button to be a direct child of a ConstraintLayout.
                // Otherwise this throws ClassCastException.
                ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) leftButton.getLayoutParams();
                leftParams.bottomMargin = DeviceInfoUtils.dpToPx(context, 28);
                leftButton.setLayoutParams(leftParams);
            }
            if (rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) rightButton.getLayoutParams();
                rightParams.bottomMargin = DeviceInfoUtils.dpToPx(context, 28);
                rightButton.setLayoutParams(rightParams);
            }
        } else {
            // 有版权文字时的 margin，13dp
            if (leftButton != null && leftButton.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams leftParams = (ConstraintLayout.LayoutParams) leftButton.getLayoutParams();
                leftParams.bottomMargin = DeviceInfoUtils.dpToPx(context, 13);
                leftButton.setLayoutParams(leftParams);
            }
            if (rightButton != null && rightButton.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams rightParams = (ConstraintLayout.LayoutParams) rightButton.getLayoutParams();
                rightParams.bottomMargin = DeviceInfoUtils.dpToPx(context, 13);
                rightButton.setLayoutParams(rightParams);
            }
        }
    }
}
