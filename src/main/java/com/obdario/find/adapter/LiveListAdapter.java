/*
 * Binds a list of live-stream entries to rows in one of two layouts: a three-column grid when
 * columnCount is 3, and a two-column card layout otherwise. getView picks the layout, and each
 * builder either inflates a row and caches its child views in a holder, or reuses a recycled row's
 * holder. It then resets every visible state from the entity at that position. Each cover picture
 * carries its entity as a tag, and one shared click listener reads that tag to open the live
 * player with the entry's details and the whole list serialized as JSON.
 */
package com.obdario.find.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.find.entity.LiveListEntity;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.live.state.LiveActivityRouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The adapter holds the live list it was given and reads it on every count, bind and click, so
 * changes to that list appear after the owning view refreshes.
 */
public class LiveListAdapter extends BaseAdapter {
    private static final String TAG = "LiveNewListAdapter";
    /**
     * Sets the layout mode: 3 selects the grid builder, and any other value, including the default
     * 0, selects the two-column builder.
     */
    private int columnCount;
    /**
     * Only 0 lets the translucent background apply; any other value gives white backgrounds in
     * both layouts.
     */
    private int selectionMode;
    /**
     * Gives placeholders for empty, loading and failed images, RGB_565 bitmaps and memory plus
     * disc caching. It is used for the badge and xingguang icons, while cover pictures use the
     * shared rounded options from AppConstants.
     */
    private DisplayImageOptions imageOptions = null;
    private Context context;
    private List<LiveListEntity> entities;
    /**
     * Reused for each click to serialize the whole entity list into the player intent.
     */
    private Gson gson;
    /**
     * No code in this class changes this flag, so the background choice in both builders follows
     * selectionMode alone.
     */
    private boolean translucentEnabled = true;

    public LiveListAdapter(Context context, List<LiveListEntity> entities) {
        this.context = context;
        this.entities = entities;

        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_square_rightangle)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnLoading(R.drawable.ms_common_def_square_rightangle)
                .showImageOnFail(R.drawable.ms_common_def_square_rightangle)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

        gson = new Gson();
    }


    @Override
    public int getCount() {
        // A null list is treated as empty, so the view shows no rows instead of failing on count.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public LiveListEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each builder casts the recycled view's tag to its own holder type, so a recycled row
        // must have been built in the same layout mode.
        return columnCount == 3 ? getGridItemView(position, convertView) : getListItemView(position, convertView);
    }

    private View getGridItemView(int position, View convertView) {

        GridHolder holder;
        View view;

        if (convertView == null) {

            holder = new GridHolder();

            // Inflating with a null parent means the row takes no layout params from the list, and
            // the picture size is set by hand below.
            view = View.inflate(context, R.layout.item_live_new_list, null);

            holder.pic = (ImageView) view.findViewById(R.id.iv_live_pic);
            holder.picContainer = view.findViewById(R.id.rel_live_pic);

            // A single listener instance serves every row; it tells rows apart by the entity tag
            // set on each bind, not by position.
            holder.pic.setOnClickListener(itemClickListener);
            holder.zhouxingLayout = (LinearLayout) view.findViewById(R.id.ll_zhouxing);

            holder.nickname = (TextView) view.findViewById(R.id.tv_live_nickname);

            holder.itemRoot = (RelativeLayout) view.findViewById(R.id.rel_live_item_root);
            holder.sexLayout = (LinearLayout) view.findViewById(R.id.rel_user_sex);
            holder.sexIcon = (ImageView) view.findViewById(com.zq.ms.R.id.sex_iv);
            holder.age = (TextView) view.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.infoLayout = (RelativeLayout) view.findViewById(R.id.rel_info);

            holder.livingLayout = (LinearLayout) view.findViewById(R.id.ll_live_living);
            // Scaling is set once at inflation because it stays on the view when the row is
            // recycled.
            holder.livingLayout.setScaleX((float)0.8);
            holder.livingLayout.setScaleY((float)0.8);
            holder.typeIcon = (ImageView) view.findViewById(R.id.iv_live_type);
            holder.playbackText = (TextView) view.findViewById(R.id.tv_live_playback);

            // Subtracts three 15dp gutters and splits the rest three ways, giving a square
            // picture. For example, on a 1080px screen where 45dp is 135px, each picture is (1080
            // - 135) / 3 = 315px.
            int width = (ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(context, 15 * 3)) / 3;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.pic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            holder.pic.setLayoutParams(layoutParams);

            view.setTag(holder);
        } else {
            holder = (GridHolder) convertView.getTag();
            view = convertView;
        }

        // Column paddings add up to the 45dp subtracted above: 15 on the left of column 0, 7.5 on
        // both sides of column 1, and 15 on the right of column 2. Positions 0, 3, 6 fall in the
        // left column.
        switch (position % 3) {
            case 0:
                holder.itemRoot.setPadding(DeviceInfoUtils.dpToPx(context, 15), 0, 0, 0);
                break;
            case 2:
                holder.itemRoot.setPadding(0, 0, DeviceInfoUtils.dpToPx(context, 15), 0);
                break;
            default:
                holder.itemRoot.setPadding(DeviceInfoUtils.dpToPx(context, 7.5f), 0, DeviceInfoUtils.dpToPx(context, 7.5f), 0);
                break;
        }

        // Both backgrounds are set on every bind, so a recycled row never keeps the colour chosen
        // under an earlier selectionMode.
        if (translucentEnabled && selectionMode == 0) {
            holder.itemRoot.setBackgroundColor(holder.itemRoot.getContext().getResources().getColor(R.color.translucent_background));
            holder.picContainer.setBackgroundColor(holder.picContainer.getContext().getResources().getColor(R.color.translucent_background));
        } else {
            holder.itemRoot.setBackgroundColor(holder.itemRoot.getContext().getResources().getColor(R.color.white));
            holder.picContainer.setBackgroundColor(holder.picContainer.getContext().getResources().getColor(R.color.white));
        }

        LiveListEntity entity = entities.get(position);

        // The grid never shows badges, so this is hidden on each bind whatever the entity holds.
        holder.zhouxingLayout.setVisibility(View.GONE);

        // The click listener reads this tag back, so it must be reset on each bind or a recycled
        // row would open the previous stream.
        holder.pic.setTag(entity);

        // Only the string "1" gets the male style; any other value, including null or empty, gets
        // the female style.
        if ("1".equals(entity.getSex())) {
            holder.sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
            holder.sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
        } else {
            holder.sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
            holder.sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
        }
        holder.age.setText(TextUtils.isEmpty(entity.getAge()) ? "" : entity.getAge());

        // Falls back to the avatar when the entry has no cover picture. The same rounded options
        // apply in both cases.
        if (!StringUtils2.isEmptyValue(entity.getPic())) {
            ImageLoader.getInstance().displayImage(entity.getPic(), holder.pic, AppConstants.ROUNDED_5_OPTIONS);
        } else {
            ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.pic, AppConstants.ROUNDED_5_OPTIONS);
        }

        holder.nickname.setText(StringUtils2.isEmptyValue(entity.getNickname()) ? "" : entity.getNickname());

        // The info strip stays visible when there is no nickname but a xingguang object exists,
        // even though the grid shows no xingguang icon.
        if (!StringUtils2.isEmptyValue(entity.getNickname()) || entity.getXingguang() != null) {
            holder.infoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.infoLayout.setVisibility(View.GONE);
        }

        // The badge shows only for a "connected" status with a fettle of "pking" or "micing".
        // Every other case hides it, so a recycled row cannot keep a stale badge.
        if ("connected".equals(entity.getStatus())) {

            if ("pking".equals(entity.getFettle())) {

                holder.typeIcon.setImageResource(R.drawable.live_list_livepk_icon);
                holder.playbackText.setText("直播PK");
                holder.livingLayout.setBackgroundResource(R.drawable.live_pk_bg);
                holder.livingLayout.setVisibility(View.VISIBLE);

            } else if ("micing".equals(entity.getFettle())) {

                holder.typeIcon.setImageResource(R.drawable.live_list_links_icon);
                holder.playbackText.setText("连麦中");
                holder.livingLayout.setBackgroundResource(R.drawable.live_mic_bg);
                holder.livingLayout.setVisibility(View.VISIBLE);

            } else {

                holder.livingLayout.setVisibility(View.GONE);
            }
        } else {

            holder.livingLayout.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the grid row's child views so that a recycled row skips repeated findViewById
     * lookups; it is stored as the row view's tag.
     */
    public class GridHolder {

        RelativeLayout itemRoot;
        ImageView pic;
        View picContainer;
        LinearLayout zhouxingLayout;
        TextView nickname;
        LinearLayout sexLayout;
        ImageView sexIcon;
        TextView age;
        RelativeLayout infoLayout;
        LinearLayout livingLayout;
        ImageView typeIcon;
        TextView playbackText;
    }


    /**
     * Opens the player activity supplied by LiveActivityRouter for the tapped entry. Clicks on
     * views other than the cover picture are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_live_pic) {

                AnalyticsHelper.trackEventById(79);

                // The tag is the entity set during the last bind of this row, so it matches what
                // the row currently shows.
                LiveListEntity entity = (LiveListEntity) v.getTag();

                Intent intent = new Intent(context, LiveActivityRouter.getInstance().getPlayActivity());
                intent.putExtra("videoPath", entity.getPlayurl());
                intent.putExtra("roomName", entity.getRoomname());
                intent.putExtra("liveRoomId", entity.getRoomid());
                intent.putExtra("liveAnchorId", entity.getUserid());
                intent.putExtra("liveBgPic", entity.getBgpic());
                intent.putExtra("extCapture", false);
                intent.putExtra("orientation", false);
                // Puts the full current list, not just the tapped entry, into the intent as JSON,
                // so the intent grows with the list length.
                intent.putExtra("liveListGson", gson.toJson(entities));
                intent.putExtra("avatar", entity.getAvatar());
                intent.putExtra("nickname", entity.getNickname());
                intent.putExtra("username", entity.getUsername());
                intent.putExtra("fettle", entity.getFettle());
                intent.putExtra("live_model",entity.getLive_model());
                intent.putExtra("pull_method",entity.getPull_method());

                // A failed start is reported through BuglyHelper with the exception text and does
                // not crash. The user then stays on the list.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    BuglyHelper.reportMessage("直播页面，Intent过大" + e);
                }
            }
        }
    };

    public int getColumnCount() {
        return columnCount;
    }

    /**
     * Set this before the list binds rows; changing it later leaves rows already built in the old
     * layout.
     */
    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Builds the two-column card row. On top of the grid's fields it shows audience count,
     * watermark tag, xingguang icon, badges, address, recommend label and activity picture.
     */
    private View getListItemView(int position, View convertView) {

        ListHolder holder;
        View view;

        if (convertView == null) {

            holder = new ListHolder();

            view = View.inflate(context, R.layout.item_live_focus_list, null);

            holder.pic = (ImageView) view.findViewById(R.id.iv_live_pic);
            holder.tagIcon = (ImageView) view.findViewById(R.id.iv_tag);
            holder.picContainer = view.findViewById(R.id.rel_live_pic);
            holder.audienceText = (TextView) view.findViewById(R.id.tv_audience);

            holder.pic.setOnClickListener(itemClickListener);
            holder.zhouxingLayout = (LinearLayout) view.findViewById(R.id.ll_zhouxing);
            holder.recommendText = (TextView) view.findViewById(R.id.iv_hot_recommed);
            holder.activityPic = (ImageView) view.findViewById(R.id.iv_live_activity_pic);

            holder.nickname = (TextView) view.findViewById(R.id.tv_live_nickname);

            holder.itemRoot = (RelativeLayout) view.findViewById(R.id.rel_live_item_root);
            holder.xingguangIcon = (ImageView) view.findViewById(R.id.iv_xingguang_value);
            holder.infoLayout = (RelativeLayout) view.findViewById(R.id.rel_info);

            holder.livingLayout = (LinearLayout) view.findViewById(R.id.ll_live_living);
            holder.livingLayout.setScaleX((float)0.8);
            holder.livingLayout.setScaleY((float)0.8);
            holder.typeIcon = (ImageView) view.findViewById(R.id.iv_live_type);
            holder.playbackText = (TextView) view.findViewById(R.id.tv_live_playback);
            holder.address = (TextView) view.findViewById(R.id.tv_live_address);

            // Subtracts two 15dp outer gutters and a 7dp centre gap, then halves the rest. For
            // example, if 37dp is 111px on a 1080px screen, each picture is (1080 - 111) / 2 =
            // 484px after integer division.
            int width = (ApplicationBase.screenWidth - DeviceInfoUtils.dpToPx(context, 15 * 2 + 7)) / 2;
            Logger2.log(TAG, "WIDTH:" + width);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.pic.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            holder.pic.setLayoutParams(layoutParams);

            view.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
            view = convertView;
        }

        // Even positions form the left column, with 15dp outside and 3.5dp inside; odd positions
        // mirror this. The 3.5dp insides add up to the 7dp gap used in the width.
        if (position % 2 == 0) {
            holder.itemRoot.setPadding(DeviceInfoUtils.dpToPx(context, 15), 0, DeviceInfoUtils.dpToPx(context, 3.5f), 0);
        } else {
            holder.itemRoot.setPadding(DeviceInfoUtils.dpToPx(context, 3.5f), 0, DeviceInfoUtils.dpToPx(context, 15), 0);
        }

        if (translucentEnabled && selectionMode == 0) {
            holder.itemRoot.setBackgroundColor(holder.itemRoot.getContext().getResources().getColor(R.color.translucent_background));
            holder.picContainer.setBackgroundColor(holder.picContainer.getContext().getResources().getColor(R.color.translucent_background));
        } else {
            holder.itemRoot.setBackgroundColor(holder.itemRoot.getContext().getResources().getColor(R.color.white));
            holder.picContainer.setBackgroundColor(holder.picContainer.getContext().getResources().getColor(R.color.white));
        }

        LiveListEntity entity = entities.get(position);

        // Badges are added as new child views, so clearing first stops a recycled row from adding
        // to the previous entry's badges.
        holder.zhouxingLayout.removeAllViews();
        if (entity.getZhouxing() != null && entity.getZhouxing().size() > 0) {

            ImageView zhouxingImg;
            LinearLayout.LayoutParams layoutParams;
            for (int i = 0; i < entity.getZhouxing().size(); i++) {

                LiveZhouxing liveZhouxing = entity.getZhouxing().get(i);

                // Null entries and entries without an image are skipped. The size still depends on
                // the list index, so if entry 0 is skipped, no badge is drawn at 29dp.
                if (liveZhouxing == null || StringUtils2.isEmptyValue(liveZhouxing.getImage())) {
                    continue;
                }

                zhouxingImg = new ImageView(context);

                // the first badge is drawn larger than the rest
                float iconWidth = i == 0 ? 29 : 25;

                // Badges are square, with width and height taken from the same dp value.
                layoutParams = new LinearLayout.LayoutParams(DeviceInfoUtils.dpToPx(context, iconWidth), DeviceInfoUtils.dpToPx(context, iconWidth));
                holder.zhouxingLayout.addView(zhouxingImg, layoutParams);
                ImageLoader.getInstance().displayImage(liveZhouxing.getImage(), zhouxingImg, imageOptions);
            }
        }

        holder.pic.setTag(entity);

        // The icon shows only when the xingguang object exists and has a non-empty icon URL;
        // otherwise the view is removed from the layout.
        if (entity.getXingguang() != null && StringUtils2.isNotEmptyValue(entity.getXingguang().getIcon())) {
            holder.xingguangIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.getXingguang().getIcon(), holder.xingguangIcon, imageOptions);
        } else {
            holder.xingguangIcon.setVisibility(View.GONE);
        }

        holder.audienceText.setText(TextUtils.isEmpty(entity.getUsernum()) ? "" : entity.getUsernum());

        // The watermark tag uses the RGB565 options from AppConstants rather than the rounded ones
        // used for the cover.
        if (!TextUtils.isEmpty(entity.getWatermark())) {
            holder.tagIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(entity.getWatermark(), holder.tagIcon, AppConstants.RGB565_OPTIONS);
        } else {
            holder.tagIcon.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmptyValue(entity.getPic())) {
            ImageLoader.getInstance().displayImage(entity.getPic(), holder.pic, AppConstants.ROUNDED_5_OPTIONS);
        } else {
            ImageLoader.getInstance().displayImage(entity.getAvatar(), holder.pic, AppConstants.ROUNDED_5_OPTIONS);
        }

        holder.nickname.setText(StringUtils2.isEmptyValue(entity.getNickname()) ? "" : entity.getNickname());

        if (!StringUtils2.isEmptyValue(entity.getNickname()) || entity.getXingguang() != null) {
            holder.infoLayout.setVisibility(View.VISIBLE);
        } else {
            holder.infoLayout.setVisibility(View.GONE);
        }


        // Always sets text, even the empty string, so a recycled row never shows the previous
        // entry's address.
        if (StringUtils2.isNotEmpty(entity.getAddress())) {
            holder.address.setText(entity.getAddress());
        } else {
            holder.address.setText("");
        }


        // getRecommend_level() is checked whenever is_recommend is set and is not "0", and a
        // missing level hides the label. Only levels "6" and "7" show a label; any other level hides it.
        if (StringUtils2.isEmptyValue(entity.getIs_recommend()) || entity.getIs_recommend().equals("0")) {
            holder.recommendText.setVisibility(View.GONE);
        } else {
            if ("6".equals(entity.getRecommend_level())) {
                holder.recommendText.setVisibility(View.VISIBLE);
                holder.recommendText.setText("国王推荐");
                holder.recommendText.setBackgroundResource(R.drawable.live_wang_recommend);
            } else if ("7".equals(entity.getRecommend_level())) {
                holder.recommendText.setVisibility(View.VISIBLE);
                holder.recommendText.setText("皇帝推荐");
                holder.recommendText.setBackgroundResource(R.drawable.live_huang_recommend);
            } else {
                holder.recommendText.setVisibility(View.GONE);
            }
        }


        // An activity picture takes the badge's place. When it is present the live badge is
        // hidden, whatever the status and fettle.
        if (StringUtils2.isNotEmptyValue(entity.getActivitypic())) {
            holder.activityPic.setVisibility(View.VISIBLE);
            holder.livingLayout.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(entity.getActivitypic(), holder.activityPic, AppConstants.RGB565_OPTIONS);

        } else {
            holder.activityPic.setVisibility(View.GONE);
            // The badge is made visible first and then hidden again below unless the status is
            // "connected" and the fettle is "pking" or "micing".
            holder.livingLayout.setVisibility(View.VISIBLE);

            if ("connected".equals(entity.getStatus())) {

                if ("pking".equals(entity.getFettle())) {

                    holder.typeIcon.setImageResource(R.drawable.live_list_livepk_icon);
                    holder.playbackText.setText("直播PK");
                    holder.livingLayout.setBackgroundResource(R.drawable.live_pk_bg);
                    holder.livingLayout.setVisibility(View.VISIBLE);
                } else if ("micing".equals(entity.getFettle())) {

                    holder.typeIcon.setImageResource(R.drawable.live_list_links_icon);
                    holder.playbackText.setText("连麦中");
                    holder.livingLayout.setBackgroundResource(R.drawable.live_mic_bg);
                    holder.livingLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.livingLayout.setVisibility(View.GONE);
                }

            } else {

                holder.livingLayout.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * Caches the card row's child views for reuse and is stored as the row view's tag.
     * getListItemView reads it back for recycled rows.
     */
    public class ListHolder {

        RelativeLayout itemRoot;
        ImageView pic;
        ImageView tagIcon;
        View picContainer;
        TextView audienceText;
        LinearLayout zhouxingLayout;
        TextView nickname;
        ImageView xingguangIcon;
        RelativeLayout infoLayout;
        LinearLayout livingLayout;
        ImageView typeIcon;
        TextView playbackText;
        TextView address;
        TextView recommendText;
        ImageView activityPic;
    }

}
