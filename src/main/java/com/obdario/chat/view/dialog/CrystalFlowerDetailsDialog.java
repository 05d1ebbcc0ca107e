/*
 * Shows a centered dialog for one crystal flower: the constructor inflates the layout and looks up
 * its views, bindData fills them from a DataBean, and onClick routes taps. The flower is drawn one
 * of two ways: a single lit-up image, or a layered stack of a background image plus petal images
 * rotated in 60-degree steps. Action buttons are built at bind time and carry their link in the
 * view tag; a tap hands that link to NavigationHelper and closes the dialog, and gift-panel links
 * get an extra query parameter first. onCreate only sizes the content view, so bindData can run
 * before show because every view exists from construction.
 */
package com.obdario.chat.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.manager.AnalyticsTracker;
import com.obdario.control.init.ApplicationBase;

/**
 * 水晶花详情弹窗
 */
public class CrystalFlowerDetailsDialog extends BaseDialog {

    private LinearLayout closeLayout;

    private ImageView bgImage;

    private FrameLayout flowerLayout;

    private TextView contentText;

    private LinearLayout buttonLayout;

    private ImageView flowerSvgaImage;

    private ImageView flowerGlassImage;

    public CrystalFlowerDetailsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated without a parent, so the root's own layout size is ignored; onCreate supplies
        // the real width and height.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_crystal_flower_details, null);
        initViews();
    }

    private void initViews() {
        contentText = contentView.findViewById(R.id.content_tv);
        buttonLayout = contentView.findViewById(R.id.button_layout);
        closeLayout = contentView.findViewById(R.id.close);
        flowerLayout = contentView.findViewById(R.id.flower_fl);
        flowerSvgaImage = contentView.findViewById(R.id.flower_svga_iv);
        bgImage = contentView.findViewById(R.id.bg_iv);
        flowerGlassImage = contentView.findViewById(R.id.flower_glass_iv);
        // Only the close control is wired here; the generated buttons register the same listener
        // in bindData, and onClick tells them apart by id versus tag.
        closeLayout.setOnClickListener(this);
    }

    /**
     * Null data leaves every view unchanged. The method can run more than once, because both
     * dynamic containers are emptied before new children are added.
     */
    public void bindData(CrystalFlowerDetailsResult.DataBean data) {
        if (data != null) {
            ImageLoadHelper.getInstance().display(context, (Object) data.getBg_url(), bgImage, 0);
            ImageLoadHelper.getInstance().display(context, (Object) data.getFlower_bg_url(), flowerGlassImage, 0);
            contentText.setText(data.getContent());
            // Only the exact string "1" shows the close control; null or any other value hides it.
            if ("1".equals(data.getShow_close_button())) {
                closeLayout.setVisibility(View.VISIBLE);
            } else {
                closeLayout.setVisibility(View.GONE);
            }
            flowerLayout.removeAllViews();
            // A non-empty lit-up image takes precedence: the petal stack is hidden and only the
            // single image view is shown. Otherwise the stack is rebuilt, with the background
            // added first so it sits beneath the petals.
            if (StringUtils2.isNotEmpty(data.getLight_up_pedal_img())) {
                flowerLayout.setVisibility(View.GONE);
                flowerSvgaImage.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().display(context, (Object) data.getLight_up_pedal_img(), flowerSvgaImage, 0);
            } else {
                flowerLayout.setVisibility(View.VISIBLE);
                ImageView backgroundImage = new ImageView(context);
                ImageLoadHelper.getInstance().display(context, (Object) data.getPedal_bg_img(), backgroundImage, -1);
                flowerLayout.addView(backgroundImage);
                if (data.getPedal_list() != null) {
                    for (int i = 0; i < data.getPedal_list().size(); i++) {
                        ImageView petalImage = new ImageView(context);
                        // Petal i is rotated by i*60 degrees, so six petals close a circle: index
                        // 0 at 0, 1 at 60, and on to 5 at 300. A seventh petal would land on 360
                        // and cover index 0.
                        petalImage.setRotation(i * 60);
                        ImageLoadHelper.getInstance().display(context, (Object) data.getPedal_list().get(i), petalImage, -1);
                        flowerLayout.addView(petalImage);
                    }
                }
            }
            buttonLayout.removeAllViews();
            if (ObjectChecks.isNotEmpty(data.getButton_list())) {
                buttonLayout.setVisibility(View.VISIBLE);
                // Side padding depends on the count: one button gets 31dp on each side, two or
                // more get 18dp.
                if (data.getButton_list().size() == 1) {
                    buttonLayout.setPadding(DensityUtils.dp2px(context, 31), 0, DensityUtils.dp2px(context, 31), 0);
                } else {
                    buttonLayout.setPadding(DensityUtils.dp2px(context, 18), 0, DensityUtils.dp2px(context, 18), 0);
                }
                for (int i = 0; i < data.getButton_list().size(); i++) {
                    CrystalFlowerDetailsResult.ButtonBean item = data.getButton_list().get(i);
                    TextView buttonText = new TextView(context);
                    // Zero width with weight 1 splits the row equally. For example, two buttons
                    // each take half of what is left after the second button's 18dp left margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(context, 43));
                    layoutParams.weight = 1;
                    if (i > 0) {
                        layoutParams.leftMargin = DensityUtils.dp2px(context, 18);
                    }
                    // A lone button always uses the second style. With several, even indices use
                    // the first style and odd ones the second, so the styles alternate starting
                    // from the first.
                    if (data.getButton_list().size() == 1) {
                        buttonText.setBackgroundResource(R.drawable.shape_dialog_crystal_flower_second);
                        buttonText.setTextColor(ColorUtils2.parseColor("#FFFFFF"));
                    } else if (i % 2 == 0) {
                        buttonText.setBackgroundResource(R.drawable.shape_dialog_crystal_flower_first_bg);
                        buttonText.setTextColor(ColorUtils2.parseColor("#FF4E70"));
                    } else {
                        buttonText.setBackgroundResource(R.drawable.shape_dialog_crystal_flower_second);
                        buttonText.setTextColor(ColorUtils2.parseColor("#FFFFFF"));
                    }
                    buttonText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    buttonText.setText(item.getText());
                    // The tag holds the link that onClick reads. A tag that is not a String makes
                    // the button's tap do nothing.
                    buttonText.setTag(item.getTag());
                    buttonText.setGravity(Gravity.CENTER);
                    buttonText.setOnClickListener(this);
                    buttonText.setIncludeFontPadding(false);
                    buttonLayout.addView(buttonText, layoutParams);
                }
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close id dismisses. Any other view acts only when its tag is a String; otherwise the
        // tap is ignored and the dialog stays open.
        if (v.getId() == R.id.close) {
            dismiss();
        } else if (v.getTag() instanceof String){
            String tag = (String) v.getTag();
            // For the gift-panel link prefix, the event is logged first and then love_crystal=1 is
            // appended. It is joined with & when a query already exists, else with ?, so
            // "...open_gift_panel?x=2" becomes "...open_gift_panel?x=2&love_crystal=1".
            if (StringUtils2.isNotEmpty(tag) && tag.startsWith("obdario://open_gift_panel")) {
                AnalyticsTracker.getInstance().trackEvent("lc_alert_gift");
                if (tag.contains("?")) {
                    tag += "&love_crystal=1";
                } else {
                    tag += "?love_crystal=1";
                }
            }
            // Every String tag, including an empty one, is passed on before the dialog closes.
            NavigationHelper.handleUrl(tag, context);
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from the adapted screen width and height wraps the content.
        int width = adaptWidth(ApplicationBase.screenWidth);
        super.setContentView(contentView,new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
