/*
 * Binds a list of check-in rewards with two row types. Type 0 is a reward row with a connecting
 * line and a tip bubble the user can close. Type 1 is a line segment on its own. The reward IDs of
 * closed tips live in closedRewardIds. They are loaded from a JSON list in preferences at
 * construction and written back on every close, so closed tips stay hidden in later sessions. The
 * host handles taps on reward_layout through the child-click listener.
 */
package com.obdario.cp.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.cp.bean.CpClockRewordBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CpClockInRewordAdapter extends BaseMultiItemQuickAdapter<CpClockRewordBean, BaseViewHolder> {


    /**
     * Holds the reward IDs whose tip has been closed. Bind checks only whether an ID is in the
     * list, so order doesn't matter.
     */
    private List<String> closedRewardIds = new ArrayList<>();

    public CpClockInRewordAdapter(List<CpClockRewordBean> data) {
        super(data);
        // Each bean's item type picks the layout: 0 for a reward row and 1 for a line-only row.
        addItemType(0, R.layout.adapter_cp_clock_in_reword);
        addItemType(1, R.layout.adapter_cp_clock_in_reword_line);

        // A missing or empty stored value leaves the list empty. A null parse result is ignored.
        String historyIds = PreferenceStore.getInstance().getString4("cp_KEY_CP_CLOCK_REWARD_TIPS_ID");
        closedRewardIds.clear();
        if (StringUtils2.isNotEmpty(historyIds)) {
            GsonParser mGsonParser = new GsonParser();
            Type typeToken = new TypeToken<List<String>>(){}.getType();
            List<String> list = (List<String>) mGsonParser.fromJson(historyIds, typeToken);
            if (list != null) {
                closedRewardIds.addAll(list);
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CpClockRewordBean item) {
        if (holder.getItemViewType() == 0) {
            holder.setText(R.id.day_tv, item.getDays_text()).setText(R.id.reword_tv, item.getReward());

            // With no get_info, the mask is shown and the tip is hidden. With get_info, the mask
            // is removed and the tip shows unless its reward ID was closed before.
            // setVisible(false) makes the tip invisible, so it still takes up space.
            if (item.getGet_info() == null) {
                holder.setGone(R.id.mask_view, true);
                holder.setVisible(R.id.reward_tips_layout, false);
            } else {
                String rewardId = item.getGet_info().getReward_id();
                if (closedRewardIds.contains(rewardId)) {
                    holder.setVisible(R.id.reward_tips_layout, false);
                } else {
                    holder.setVisible(R.id.reward_tips_layout, true);
                    holder.setText(R.id.reward_tips_tv, item.getGet_info().getText());
                }
                holder.setGone(R.id.mask_view, false);
            }


            View viewLine = holder.getView(R.id.line_view);
            // On the last row the line is made invisible, which keeps its spacing, and the day
            // label is removed.
            if (holder.getAdapterPosition() == mData.size() - 1) {
                viewLine.setVisibility(View.INVISIBLE);
                holder.setGone(R.id.line_day_tv, false);
            } else {
                viewLine.setVisibility(View.VISIBLE);
                // Line status "1" draws a pink solid line, "3" a dark solid line, and "2" the
                // drawable with a day label. For example, lineDay "3" shows "3天".
                if ("1".equals(item.getLineStatus())) {
                    viewLine.setBackgroundColor(Color.parseColor("#FFBAD7"));
                    holder.setGone(R.id.line_day_tv, false);
                } else if ("3".equals(item.getLineStatus())) {
                    viewLine.setBackgroundColor(Color.parseColor("#964D7C"));
                    holder.setGone(R.id.line_day_tv, false);
                } else if ("2".equals(item.getLineStatus())) {
                    viewLine.setBackgroundResource(R.drawable.shape_cp_clock_reword_line);
                    holder.setGone(R.id.line_day_tv, true);
                    holder.setText(R.id.line_day_tv, item.getLineDay() + "天");
                }
            }

            ImageView closeIv = holder.getView(R.id.close_iv);
            // Closing hides the tip at once, records the reward ID in memory, and saves the whole
            // list as JSON in the background. Later binds check the in-memory list, so the tip
            // stays hidden even before the save finishes.
            closeIv.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    holder.setVisible(R.id.reward_tips_layout, false);
                    if (item.getGet_info() != null) {
                        closedRewardIds.add(item.getGet_info().getReward_id());
                        PreferenceStore.getInstance().putStringAsync("cp_KEY_CP_CLOCK_REWARD_TIPS_ID", new GsonParser().toJson(closedRewardIds));
                    }
                }
            });
            // Registers reward_layout so the host's child-click listener receives taps on it.
            holder.addOnClickListener(com.zq.ms.R.id.reward_layout);
        } else if (holder.getItemViewType() == 1){
            View viewLine = holder.getView(R.id.line_view);
            if ("1".equals(item.getLineStatus())) {
                viewLine.setBackgroundColor(Color.parseColor("#FFBAD7"));
                holder.setGone(R.id.day_tv, false);
            } else if ("3".equals(item.getLineStatus())) {
                viewLine.setBackgroundColor(Color.parseColor("#FF964D7C"));
                holder.setGone(R.id.day_tv, false);
            } else if ("2".equals(item.getLineStatus())) {
                // For status "2", a day count of 0 hides the label and draws the dark solid line.
                // Any other count shows "N天" on the drawable line.
                int day = StringUtil.parseInt(item.getLineDay());
                if (day == 0) {
                    holder.setGone(R.id.day_tv, false);
                    viewLine.setBackgroundColor(Color.parseColor("#FF964D7C"));
                } else {
                    holder.setGone(R.id.day_tv, true);
                    holder.setText(R.id.day_tv, item.getLineDay() + "天");
                    viewLine.setBackgroundResource(R.drawable.shape_cp_clock_reword_line);
                }
            }
        }
    }
}
