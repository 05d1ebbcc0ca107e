/*
 * Shows an empty-state row for the intimacy list with a tip text and a tappable label that leads
 * the user elsewhere. When the row is hosted in a FriendsActivity opened from MyRingActivity, a
 * tap closes that activity. Otherwise the tap routes by the user's gender value to one of two
 * in-app URLs.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.ring.activity.MyRingActivity;

import me.drakeet.multitype.ItemViewBinder;

public class IntimacyEmptyBinder extends ItemViewBinder<IntimacyEmptyBinder.IntimacyEmptyItem, IntimacyEmptyBinder.ViewHolder> implements View.OnClickListener {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull IntimacyEmptyItem item) {
        holder.titleView.setOnClickListener(this);
        // A null text shows as an empty tip.
        holder.tipsView.setText(StringUtil.nullToEmpty(item.getText()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_chat) {
            // The finish-and-return case is checked first, so the gender routing below runs only
            // when the row is hosted anywhere else.
            if (v.getContext() instanceof FriendsActivity && MyRingActivity.class.getName().equals(((FriendsActivity) v.getContext()).getFromPage())) {
                ((FriendsActivity) v.getContext()).finish();
                return;
            }

            // Gender "1" opens the nearby list URL; any other value, including null, opens the
            // message list URL.
            if ("1".equals(ApplicationBase.getUserInfo().getGender())) {
                NavigationHelper.handleUrl("obdario://nearlist", v.getContext());
            } else {
                NavigationHelper.handleUrl("obdario://messagelist", v.getContext());
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_intimacy_empty, parent, false);

        if (parent != null) {
            try {
                // The drawable set on the next line replaces this background color, so the row
                // ends up with the drawable. A failure while loading either resource is only
                // printed, and the view is still returned.
                view.setBackgroundColor(parent.getContext().getResources().getColor(R.color.translucent_background));
                view.setBackground(parent.getContext().getResources().getDrawable(R.drawable.transparent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView tipsView;

        ViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_chat);
            tipsView = view.findViewById(com.zq.ms.R.id.tv_tips);
        }
    }

    public static class IntimacyEmptyItem {
        private String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

}
