/*
 * Binds a user's super numbers into rows. Each row shows the time, action button, number and type
 * icon, a giver or receiver line, and a state line with an optional coloured dot. Views whose
 * source is empty are hidden or cleared on each bind, so recycled rows carry nothing over. Clicks
 * on the action button go to the adapter's child-click listener.
 */
package com.obdario.me.view.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ColorUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.me.model.bean.MySuperNumBean;

import java.util.List;

public class SuperNumMeAdapter extends BaseQuickAdapter<MySuperNumBean, BaseViewHolder> {
    public SuperNumMeAdapter(int layoutResId, @Nullable List<MySuperNumBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MySuperNumBean item) {
        helper.setText(R.id.user_time_tv, item.getTime_desc())
                .setText(R.id.use_bt, item.getButton_text())
                .setText(R.id.num_tv, item.getNumber());

        ImageView super_num_type_iv = helper.getView(R.id.super_num_type_iv);
        if(StringUtils2.isNotEmpty(item.getType_icon())) {
            super_num_type_iv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(mContext, (Object) item.getType_icon(), super_num_type_iv, 0);
        } else {
            super_num_type_iv.setVisibility(View.GONE);
        }

        // setVisible(false) makes the button invisible, so it keeps its space in the layout.
        if(StringUtils2.isNotEmpty(item.getButton_text())) {
            helper.setVisible(R.id.use_bt, true);
        } else {
            helper.setVisible(R.id.use_bt, false);
        }

        // give_me takes precedence over give_to. The two branches concatenate differently: with
        // username "A", desc "B" and nickname "C", give_me shows "AB" / "C", while give_to shows
        // "A" / "BC".
        if(item.getGive_me() != null) {
            MySuperNumBean.GiveMeBean giveMeBean = item.getGive_me();
            helper.setText(R.id.super_num_tv, StringUtils2.nullToEmpty(giveMeBean.getUsername()) + StringUtils2.nullToEmpty(giveMeBean.getDesc()));
            helper.setText(R.id.super_num_user_tv, StringUtils2.nullToEmpty(giveMeBean.getNickname()));
        } else if(item.getGive_to() != null) {
            MySuperNumBean.GiveMeBean giveToBean = item.getGive_to();
            helper.setText(R.id.super_num_tv, StringUtils2.nullToEmpty(giveToBean.getUsername()));
            helper.setText(R.id.super_num_user_tv, StringUtils2.nullToEmpty(giveToBean.getDesc()) + StringUtils2.nullToEmpty(giveToBean.getNickname()));
        } else {
            helper.setText(R.id.super_num_tv, "");
            helper.setText(R.id.super_num_user_tv, "");
        }

        View dot_view = helper.getView(R.id.dot_view);
        if(StringUtils2.isNotEmpty(item.getTitle())) {
            // setGone with true shows the view; false hides it with GONE.
            helper.setGone(R.id.super_num_state_tv, true);

            // With a dot colour, the title is shown as plain text in that colour next to an oval
            // dot of the same colour. Without one, the title is parsed as HTML, shown in #333333,
            // and the dot is hidden.
            if(StringUtils2.isNotEmpty(item.getDot_color())) {
                helper.setTextColor(R.id.super_num_state_tv, ColorUtils2.parseColor(item.getDot_color()));
                helper.setText(R.id.super_num_state_tv, StringUtils2.nullToEmpty(item.getTitle()));

                dot_view.setVisibility(View.VISIBLE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(ColorUtils2.parseColor(item.getDot_color()));
                dot_view.setBackground(drawable);
            } else {
                helper.setTextColor(R.id.super_num_state_tv, ColorUtils2.parseColor("#333333"));
                helper.setText(R.id.super_num_state_tv, Html.fromHtml(item.getTitle()));
                dot_view.setVisibility(View.GONE);
            }
        } else {
            dot_view.setVisibility(View.GONE);
            helper.setGone(R.id.super_num_state_tv, false);
        }

        // Registered on every bind so that use_bt clicks reach the adapter's child-click listener.
        helper.addOnClickListener(R.id.use_bt);
    }
}
