/*
 * Shows reward lines as a row of emoji-capable text views. The constructor inflates a layout and
 * keeps its item container. setValue clears that container and adds one bold, 13 dp text view with
 * 21 dp emoji per string, spacing each by the tags its line contains. When a FaceGifHelper is set
 * beforehand, each line goes through GIF loading; without one, the line is set as plain emoji
 * text. Taps on any line are forwarded to this view's own click handling.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.obdario.R;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.control.init.ApplicationBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物显示 自定义View
 */
public class RewardInfoTextViewEmoji extends FrameLayout {
    private LinearLayout itemLayout;
    private FaceGifHelper faceGifHelper;
    private List<String> value = new ArrayList<>();

    public RewardInfoTextViewEmoji(Context context) {
        this(context, null);
    }

    public RewardInfoTextViewEmoji(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardInfoTextViewEmoji(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Clearing first leaves the inflated root as the only child.
        removeAllViews();
        // Inflating with no parent drops the root's own layout attributes, so addView gives it
        // this FrameLayout's default parameters.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_reward_info_layout, null);
        itemLayout = root.findViewById(R.id.layout_item);

        addView(root);
    }

    public FaceGifHelper getFaceGifHelper() {
        return faceGifHelper;
    }

    public View getItemLayout() {
        return itemLayout;
    }

    public List<String> getValue() {
        return value;
    }

    public void setFaceGifHelper(FaceGifHelper faceGifHelper) {
        this.faceGifHelper = faceGifHelper;
    }

    public void setValue(List<String> values) {
        // Stores the caller's list itself, so getValue returns that same list.
        value = values;
        itemLayout.removeAllViews();
        // Null or empty input leaves the container empty.
        if (ObjectUtils.isNotEmpty(values)) {
            for (String line : values) {
                RensaVioEmojiTextView rensaVioEmojiTextView = new RensaVioEmojiTextView(getContext());
                rensaVioEmojiTextView.setEmojiSize((int) DensityUtils.dp2pxFloat(ApplicationBase.instance, 21f));
                rensaVioEmojiTextView.setTypeface(Typeface.DEFAULT_BOLD);
                rensaVioEmojiTextView.setTextColor(getResources().getColor(R.color.common_c_ff5a00));
                rensaVioEmojiTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                if (faceGifHelper != null) {
                    // Passes both the raw line and its tag-converted emoji text to the helper; a
                    // helper set after setValue only affects the next call.
                    faceGifHelper.loadAndDisplayGif(line, rensaVioEmojiTextView, EmojiCategoryUtils.convertTagsToEmoji(line), null, null, true);
                } else {
                    rensaVioEmojiTextView.setRensaVioText(line);
                }
                // Forwarding to performClick makes a click listener on this view fire for taps on
                // any line.
                rensaVioEmojiTextView.setOnClickListener(v -> performClick());
                rensaVioEmojiTextView.setPadding(0, 0, 0, DensityUtils.dp2px(getContext(), 1));
                // Lines with gold or red packet tags get 2 dp margins on each side and no bottom
                // padding. Lines containing ">+" get a 3 dp left margin and keep the 1 dp bottom
                // padding. All other lines use the container's default layout parameters.
                if (StringUtils2.isNotEmpty(line) && (line.contains("<img_gold>") || line.contains("<img_red_packet>"))) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DensityUtils.dp2px(getContext(), 2);
                    params.rightMargin = DensityUtils.dp2px(getContext(), 2);
                    rensaVioEmojiTextView.setPadding(0, 0, 0, 0);
                    itemLayout.addView(rensaVioEmojiTextView, params);
                } else if (StringUtils2.isNotEmpty(line) && line.contains(">+")) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = DensityUtils.dp2px(getContext(), 3);
                    itemLayout.addView(rensaVioEmojiTextView, params);
                } else {
                    itemLayout.addView(rensaVioEmojiTextView);
                }
            }
        }
    }
}
