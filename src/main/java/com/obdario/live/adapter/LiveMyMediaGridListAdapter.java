/*
 * Binds a list of MedalEntity objects into grid cells for a medal picker. Each cell shows an icon
 * and a name, and medals not yet owned also get a progress bar whose width follows the medal's
 * percentage. setMedalList swaps the list reference without notifying observers, so refreshing
 * after a swap is up to the caller. Each cell reuses a MedalGridViewHolder kept in the view tag.
 * For every non-null medal, getView sets the text colour and progress visibility again, because a
 * recycled cell keeps whatever the previous medal set.
 */
package com.obdario.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.entity.MedalEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 直播间_宫格排版勋章的适配器
 * </p>
 */
public class LiveMyMediaGridListAdapter extends BaseAdapter {
    /**
     * Backing list read by position in getCount, getItem and getView; it starts empty, so an
     * adapter with no medals set reports zero cells.
     */
    List<MedalEntity> medalList = new ArrayList<>();
    private Context context;
    public DisplayImageOptions displayOptions = null;

    public LiveMyMediaGridListAdapter(Context context) {
        this.context = context;

        // displayOptions is an instance field and is still null at this point, so every adapter
        // builds its own options: a square placeholder while loading and on failure, 7 dp rounded
        // corners, memory and disc caching, and exact scaling to the view.
        if (displayOptions == null){
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ms_common_def_header_square)
                    .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true)
                    .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7))) // 设置圆角
                    .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        }
    }

    public List<MedalEntity> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalEntity> medalList) {
        this.medalList = medalList;
    }

    public int getCount() {
        return medalList.size();
    }

    public Object getItem(int arg0) {
        return medalList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Inflates a cell only when no recycled view is offered; otherwise it takes the holder from
     * the tag, so the four child lookups happen once per cell.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MedalGridViewHolder holder;
        if (convertView == null) {
            holder = new MedalGridViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_live_medal_gridlist_item, parent, false);
            holder.medalIcon = convertView.findViewById(R.id.medal_head);
            holder.nameView = convertView.findViewById(R.id.medal_name);
            holder.progressBox = convertView.findViewById(R.id.medal_progress_box);
            holder.progressView = convertView.findViewById(R.id.medal_progress);
            convertView.setTag(holder);
        } else {
            holder = (MedalGridViewHolder) convertView.getTag();
        }

        MedalEntity medalEntity = (MedalEntity) getItem(position);
        AppLogs.logWarningWithTag("devtest",medalEntity.toString());
        if (medalEntity != null) {
            holder.nameView.setText(medalEntity.getName());
            // The entry with this literal name gets the local revoke icon instead of a network
            // image and never shows progress.
            if (medalEntity.getName().equals("取消勋章")){
                holder.medalIcon.setImageResource(R.drawable.live_medal_revoke_icon);
                holder.nameView.setTextColor(Color.parseColor("#b2a89a"));
                holder.progressBox.setVisibility(View.GONE);
            }else {
                // When is_own is "1" the lightened image is loaded; any other value loads the
                // plain image.
                ImageLoader.getInstance().displayImage("1".equals(medalEntity.getIs_own()) ? medalEntity.getImage_lighten() : medalEntity.getImage(), holder.medalIcon, displayOptions);
                if (medalEntity.getIs_own().equals("1")) {
                    holder.nameView.setTextColor(Color.parseColor("#cc8529"));
                    holder.progressBox.setVisibility(View.GONE);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#46474a"));
                    holder.progressBox.setVisibility(View.VISIBLE);
                    // Turns the percentage string into a 0-to-1 fraction, rounds it to two
                    // decimals through the "#.##" format and parses it back. For "45" that is
                    // 0.45, so at a density of 2 the bar is 186 px × 0.45 = 83.7, truncated to 83
                    // px.
                    double percentage = StringUtils2.parseInt(medalEntity.getPercentage()) / 100.000000000;
                    DecimalFormat df = new DecimalFormat("#.##");
                    String proportion = df.format(percentage);
                    int progress = (int) (DeviceInfoUtils.dpToPx(context, 93) * StringUtils2.parseDouble(proportion));
                    // A zero width would hide the bar completely, so a 0% medal still shows a 10
                    // px sliver.
                    if (progress == 0) {
                        progress = 10;
                    }
                    // Changes the width on the existing layout params in place rather than
                    // assigning new params.
                    holder.progressView.getLayoutParams().width = progress;
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the cell's child views so recycled cells skip findViewById.
     */
    public class MedalGridViewHolder {
        private ImageView medalIcon;
        private TextView nameView;
        private LinearLayout progressBox;
        private TextView progressView;
    }
}
