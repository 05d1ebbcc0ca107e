/*
 * Binds VisitorEntity records to the rows of a visitor list built from the
 * item_visitor_userinfo_new layout, reusing rows through a VisitorNewViewHolder kept in each
 * view's tag. getView fills the avatar, verification and real-name badges, remark label, name,
 * age, gender and visit time. It then sets up the row's AccostAnimViewNew with its position, the
 * entity as its tag and this adapter as its click listener. Whether a row shows as already
 * accosted is decided on each bind by comparing the time since a UserDao timestamp with an
 * interval from PrefsStore. onAccostClick reads the entity back from the view's tag and either
 * opens NewChatActivity or reports event 102 to the EventCallback.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.cache2.dao.UserDao;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.RealNameIconHelper;
import com.obdario.common.view.AccostAnimViewNew;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.StringUtils2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.AccostInfo;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.more.entity.VipImage;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.AppTool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The adapter is also the accost listener for every row, so a single onAccostClick handles taps
 * from all rows.
 */
public class VisitorNewAdapter extends BaseAdapter implements AccostAnimViewNew.AccostClickListener {
    private static final int accostIconSize = AppTool.dip2px(ApplicationBase.instance, 28.0f);
    /**
     * Avatar options with a square placeholder and caching; the later displayer call replaces the
     * first, so corners are rounded with a 7 dp radius.
     */
    private DisplayImageOptions displayOptions = null;
    private Context context;
    /**
     * Assigned the caller's list by reference, so changes the caller makes to that list show in
     * getCount and getItem.
     */
    private List<VisitorEntity> visitors = new ArrayList();
    public int selectedPosition = -1;
    public Boolean animating = false;
    private Map<String, VipImage> vipImages = null;
    private Map<String, Map<String, VipImage>> vipImageGroups = null;
    /**
     * May be null; onAccostClick checks it before reporting an event.
     */
    EventCallback clickListener ;

    public VisitorNewAdapter(Context context, List<VisitorEntity> visitors, EventCallback clickListener) {
        this.context = context;
        this.visitors = visitors;
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dp2px(ApplicationBase.instance,7.0f))).build();
        new ImageSize(DensityUtils.dp2px(context, 76.0f), DensityUtils.dp2px(context, 76.0f));
        this.animating = false;
        // The VIP image maps are read once, when the adapter is built.
        ServerInfoParser serverInfoParser = new ServerInfoParser();
        this.vipImages = serverInfoParser.getVipImages();
        this.vipImageGroups = serverInfoParser.getPrivImages();
        this.clickListener = clickListener;
    }

    public List<VisitorEntity> getVisitors() {
        return visitors;
    }

    @Override
    public int getCount() {
        return this.visitors.size();
    }

    @Override
    public VisitorEntity getItem(int position) {
        return this.visitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the ID, so IDs shift when items before it are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup vg) {
        VisitorNewViewHolder holder = null;
        View visitorItemView = convertView;

        // Child views are looked up only for a newly inflated view; recycled views reuse the
        // holder from their tag.
        if (convertView == null) {
            holder = new VisitorNewViewHolder();
            visitorItemView = LayoutInflater.from(this.context).inflate(R.layout.item_visitor_userinfo_new, (ViewGroup)null);
            holder.avatar = (ImageView)visitorItemView.findViewById(R.id.iv_icon_image);
            holder.userName = (TextView)visitorItemView.findViewById(R.id.user_name);
            holder.sexLayout = (LinearLayout)visitorItemView.findViewById(com.zq.ms.R.id.ll_user_sex);
            holder.sexIcon = (ImageView) visitorItemView.findViewById(com.zq.ms.R.id.sex_iv);
            holder.ageText = (TextView)visitorItemView.findViewById(com.zq.ms.R.id.tv_user_age);
            holder.signText = (TextView)visitorItemView.findViewById(R.id.tv_signtext);
            holder.itemLayout = (LinearLayout)visitorItemView.findViewById(R.id.item_layout);
            holder.middleItemLayout = (LinearLayout)visitorItemView.findViewById(R.id.layout_middle_item);

            holder.bottomLine = (TextView)visitorItemView.findViewById(R.id.bottom_line);

            holder.photoPointIcon = (ImageView)visitorItemView.findViewById(R.id.yourself_photo_point);
            holder.realNameIcon = (ImageView) visitorItemView.findViewById(R.id.ms_yourself_realname_sp_ok);
            holder.labelText = visitorItemView.findViewById(R.id.tv_label);
            holder.accostView = visitorItemView.findViewById(R.id.accostAnimView);
            // Without this tag the else branch below could not get the holder back.
            visitorItemView.setTag(holder);
        } else {
            holder = (VisitorNewViewHolder) convertView.getTag();
        }

        // Clears the previous row's bitmap so the old avatar doesn't show while the new one loads.
        holder.avatar.setImageBitmap(null);
        VisitorEntity visitorEntity = getItem(position);
        if (visitorEntity != null) {
            if(visitorEntity.getAvatar_verify().equals("0")) {
                holder.photoPointIcon.setVisibility(View.GONE);
            } else if(visitorEntity.getAvatar_verify().equals("1")) {
                holder.photoPointIcon.setVisibility(View.VISIBLE);
                holder.photoPointIcon.setBackgroundResource(R.drawable.index_yourself_certificate_ok);
            } else {
                holder.photoPointIcon.setVisibility(View.GONE);
            }
            // Putting the constant first means a null flag simply hides the real-name icon.
            if("1".equals(visitorEntity.getTruenameverify())){
                holder.realNameIcon.setVisibility(View.VISIBLE);
                // The verified real-name icon is chosen by RealNameIconHelper from the entity's
                // gender.
                holder.realNameIcon.setBackgroundResource(RealNameIconHelper.getRealNameIconVerified(visitorEntity.getGender()));
            }else {
                holder.realNameIcon.setVisibility(View.GONE);
            }
            // A null remark becomes an empty label, which also clears any text left from a
            // recycled row.
            holder.labelText.setText(StringUtil.nullToEmpty(visitorEntity.getRemark()));

            if (!StringUtils2.isBlankOrNull(visitorEntity.getAvatar())) {
                ImageLoader.getInstance().displayImage(visitorEntity.getAvatar(), holder.avatar, this.displayOptions);
            } else {
                // With no avatar URL, the placeholder is set as a background rather than loaded
                // into the image.
                holder.avatar.setBackgroundResource(R.drawable.ms_common_def_header_square);
            }
            if (!StringUtils2.isBlankOrNull(visitorEntity.getVisit_time())) {
                holder.signText.setText(visitorEntity.getVisit_time());
            } else {
                holder.signText.setText("");
            }
            
            // Reset to black first; the next call may change the color based on the nobility
            // level.
            holder.userName.setTextColor(Color.BLACK);
            CommonUtils.setTextColorIfNonZero("#000000", holder.userName, visitorEntity.getNobility_level());
            if (!StringUtils2.isBlankOrNull(visitorEntity.getNickname())) {
                holder.userName.setText(visitorEntity.getNickname());
            } else {
                holder.userName.setText("");
            }
            if (!StringUtils2.isBlankOrNull(visitorEntity.getAge())) {
                holder.ageText.setText(visitorEntity.getAge());
            } else {
                holder.ageText.setText("");
            }
            if (!StringUtils2.isBlankOrNull(visitorEntity.getGender())) {
                // Gender "3" clears both the layout background and the icon; "1" and "2" set the
                // matching pair of drawables.
                if (visitorEntity.getGender().equals("3")) {
                    holder.sexLayout.setBackgroundDrawable(null);
                    holder.sexIcon.setBackgroundDrawable(null);
                } else if (visitorEntity.getGender().equals("1")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                    holder.sexIcon.setBackgroundResource(R.drawable.gender_male_icon);
                } else if (visitorEntity.getGender().equals("2")) {
                    holder.sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                    holder.sexIcon.setBackgroundResource(R.drawable.gender_female_icon);
                }
            } else {
                holder.sexLayout.setBackgroundDrawable(null);
                holder.sexIcon.setBackgroundDrawable(null);
            }

            // The accost view is set up again on each bind because a recycled row still holds the
            // previous user's position, tag and state.
            AccostAnimViewNew accostAnimViewNew = holder.accostView;
            accostAnimViewNew.switchToTypeLayout();
            accostAnimViewNew.setCurPosition(position);
            RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) accostAnimViewNew.getLayoutParams();
            accostAnimViewNew.setVisibility(View.VISIBLE);
            // The entity stored here is what onAccostClick reads back to know which user was
            // tapped.
            accostAnimViewNew.setTag(visitorEntity);
            accostAnimViewNew.setAccostComeFrom("visitorlist");
            // A null user ID is passed on as an empty string.
            accostAnimViewNew.setUserId(StringUtil.nullToEmpty(visitorEntity.getUserid()));
            accostAnimViewNew.setOnAccostClickListener(this);
            // Timestamp for this visitor from the current user's UserDao, compared below with the
            // current time in milliseconds.
            long timestamp = UserDao.getInstance(UserSession.getInstance().getUserId()).countUser(visitorEntity.getUserid());
            // 超过间隔时间后可重新搭讪
            if (System.currentTimeMillis() - timestamp > PrefsStore.getLong("accost_expired", 12 * 60 * 60 * 1000L)) {
                // The interval has passed: the default of 12 * 60 * 60 * 1000 is 43,200,000 ms, so
                // a timestamp 13 hours old (46,800,000 ms) counts as not accosted and can be
                // accosted again.
                accostAnimViewNew.setAccosted(false);
            }else{
                // Still inside the interval, so the row shows as already accosted and a tap opens
                // the chat instead.
                accostAnimViewNew.setAccosted(true);
            }

        }

        return visitorItemView;
    }

    /**
     * Taps without a view or without an entity tag are ignored.
     */
    @Override
    public void onAccostClick(AccostAnimViewNew v, AccostInfo accostInfo) {
        // 搭讪点击
        if(v!=null&&v.getTag()!=null){
            VisitorEntity model= (VisitorEntity) v.getTag();
            if(model!=null){
                // The accosted state set in getView decides the action: accosted users get a chat
                // screen, others an accost event.
                if(v.isAccosted()){
                    // 跳转聊天
                    Intent intent=new Intent(v.getContext(), NewChatActivity.class);
                    // The chat screen gets the visitor's user ID under the "userid" extra.
                    intent.putExtra("userid",model.getUserid());
                    v.getContext().startActivity(intent);
                }else{
                    // The event is sent only when both a callback and accost info exist; otherwise
                    // the tap does nothing.
                    if (clickListener != null && accostInfo != null) {
                        // Event 102 carries the user ID and the accost info, with a null last
                        // argument.
                        clickListener.onEventWithArgs(102, model.getUserid(), accostInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Swaps the backing list without notifying observers; the list redraws only after
     * notifyDataSetChanged is called.
     */
    public void setVisitors(List<VisitorEntity> newVisitors) {
        this.visitors = newVisitors;
    }

    /**
     * Cache of one row's child views, created once per inflated view and kept in its tag.
     */
    public class VisitorNewViewHolder {
        public ImageView avatar;
        public TextView userName;
        public LinearLayout sexLayout;
        public TextView ageText;
        public ImageView sexIcon;
        public LinearLayout itemLayout;
        public LinearLayout middleItemLayout;
        public TextView signText;
        public TextView bottomLine;
        public ImageView photoPointIcon;
        public ImageView realNameIcon;
        public TextView labelText;
        /**
         * Left package-private, unlike the other fields; getView reads it to set up the accost
         * view.
         */
        AccostAnimViewNew accostView;
    }
}
