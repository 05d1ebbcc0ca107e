/*
 * Binds one invitation-history record per row: it loads the heart, background and both avatar
 * images, fills the title, names, tag button, description and expiry text, and adjusts the tag
 * button's top margin. Clicks on the tag button, the delete icon and both avatars are registered
 * as child clicks, so the screen using this adapter handles them through the base adapter's
 * child-click listener. Each bind sets every view's visibility and text again, so a recycled row
 * never keeps values from an earlier record.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.cp.bean.CpHistoryBean;

import java.util.List;

/**
 * 缘分邀请列表adapter
 *
 */
public class CpHistoryAdapter extends BaseQuickAdapter<CpHistoryBean, BaseViewHolder> {

    private String keyword;

    public CpHistoryAdapter(@LayoutRes int layoutResId, @Nullable List<CpHistoryBean> data) {
        super(layoutResId, data);
    }

    /**
     * Shortens a nickname to its first six characters plus "..." when it is longer than six, so
     * "Alexandra" becomes "Alexan..."; a name of six or fewer characters, or a null one, is
     * returned unchanged.
     */
    private String truncateName(String name) {
        if (StringUtils2.nullToEmpty(name).length() > 6) {
            return name.substring(0, 6) + "...";
        }
        return name;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CpHistoryBean content) {
        ImageView italkplayer_flow = helper.getView(R.id.heart_iv);
        ImageLoadHelper.getInstance().display(mContext, content.getLove_icon(), italkplayer_flow);

        TextView desc_tv = helper.getView(R.id.desc_tv);
        desc_tv.setText(content.getContent());

        helper.setText(R.id.bt_tv, content.getTag_text());
        helper.setText(R.id.relieve_tips_tv, content.getContent_desc());
        // setGone(id, true) makes the view visible and false hides it, so the tag button shows
        // only when there is tag text.
        helper.setGone(R.id.bt_tv, StringUtils2.isNotEmpty(content.getTag_text()));

        // These ids are only reported to the child-click listener if they are registered here on
        // each bind.
        helper.addOnClickListener(R.id.bt_tv);
        helper.addOnClickListener(R.id.delete_iv);
        helper.addOnClickListener(R.id.me_avatar_iv);
        helper.addOnClickListener(R.id.user_avatar_iv);

        ImageView invite_bg_iv = helper.getView(R.id.invite_bg_iv);
        // A placeholder of 0 is passed to the loader for the background and both avatars.
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, content.getBg(), invite_bg_iv, 0);
        ImageView me_avatar_iv = helper.getView(R.id.me_avatar_iv);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, content.getFrom_avatar(), me_avatar_iv, 0);
        ImageView user_avatar_iv = helper.getView(R.id.user_avatar_iv);
        ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, content.getTo_avatar(), user_avatar_iv, 0);
        helper.setText(R.id.from_name_tv, truncateName(content.getFrom_nickname()));
        helper.setText(R.id.to_name_tv, truncateName(content.getTo_nickname()));

        // The cast requires the tag button's parent in the row layout to be a RelativeLayout. The
        // margin is 21dp when there is no description line and 38dp when there is one.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((TextView)helper.getView(R.id.bt_tv)).getLayoutParams();
        if (StringUtils2.isBlank(content.getContent_desc())) {
            lp.topMargin = DensityUtils.dpToPx(mContext, 21);
        } else {
            lp.topMargin = DensityUtils.dpToPx(mContext, 38);
        }

        // The title is highlighted only when it contains the "{day}" marker and a replacement text
        // exists; otherwise it is shown as it is.
        if (StringUtils2.nullToEmpty(content.getTitle()).contains("{day}") && StringUtils2.isNotEmpty(content.getTitle_color_change_text())) {
            // The marker's position in the raw title is also where the replacement starts in the
            // new string, because the text before it does not change. For "Together {day} days"
            // with "12", the index is 9, the text becomes "Together 12 days", and characters 9 to
            // 11 are colored. If the marker appears more than once, every copy is replaced but
            // only the first is colored.
            int index = content.getTitle().indexOf("{day}");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content.getTitle().replace("{day}", content.getTitle_color_change_text()));
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF4C88"));
            stringBuilder.setSpan(foregroundColorSpan, index, index + content.getTitle_color_change_text().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.invite_title_tv, stringBuilder);
        } else {
            helper.setText(R.id.invite_title_tv, content.getTitle());
        }

        // The expiry line is hidden when the fail time is blank and shown with its text otherwise.
        if (StringUtils2.isBlank(content.getFail_time())) {
            helper.setGone(R.id.fail_time_tv, false);
        } else {
            helper.setGone(R.id.fail_time_tv, true);
            helper.setText(R.id.fail_time_tv, content.getFail_time());
        }
    }
}
