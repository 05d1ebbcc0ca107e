/*
 * Binds chat room members to rows showing an avatar with frame, nickname, nobility icon, age and
 * gender badge, plus one level badge chosen by showType. In check mode each row shows a tick, and
 * selection is kept in two maps keyed by row position: checkedStates (1 checked, 0 not) and
 * checkedUserIds (user id or empty string). setMembers seeds and remaps these maps, getView and
 * the tick click listener keep them current, and setAllChecked rewrites them. Outside check mode,
 * a tap on the avatar goes through PatManager and is reported to itemClick with the row position.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.history.presenter.ResultCallback;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.chat.config.PatManager;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.live.entity.CharmGrade;
import com.obdario.live.entity.UserExt;
import com.obdario.live.entity.WealthGrade;
import com.obdario.me.view.superbadge.SuperNumberIconHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 房间内用户列表适配器
 *
 */
public class ChatRoomUserAdapetr extends BaseAdapter {

    private static final String TAG = "ChatRoomUserAdapetr";

    private Context context;

    /**
     * Null until setMembers runs. getCount treats null as empty, but getItem, getView and
     * setAllChecked assume it is set.
     */
    private ArrayList<ChatRoomMember> members;

    private ResultCallback itemClick;

    private String roomId;

    /**
     * Chooses the badge in getView: "1" shows the WealthGrade image, "2" shows the Xingguang image
     * or falls back to the CharmGrade image, and any other value shows no badge.
     */
    public String showType;

    public SendBean sendBean;

    private CheckListener checkListener;

    private DisplayImageOptions displayOptions = null;

    public ChatRoomUserAdapetr(Context context) {
        this.context = context;

        // The Builder keeps only one displayer, so the later RoundedBitmapDisplayer, with a 7 dp
        // radius converted to pixels, replaces the CircleBitmapDisplayer. Images are decoded as
        // RGB_565 and cached in memory and on disk.
        this.displayOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
                .displayer(new CircleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance,7.0f)))
                .build();
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public ChatRoomMember getItem(int position) {
        // Throws if setMembers has not been called, because members is then null.
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list changes.
        return position;
    }

    public ResultCallback getItemClick() {
        return itemClick;
    }

    class ViewHolder {
        public TextView nickname;
        private AvatarFrameLoadView avatar;
        public ImageView check;
        public ImageView nobleIcon;
        public ImageView sexIcon;
        public ImageView superIcon;
        public View divider;
        public ImageView wealthIcon;
        public TextView age;
        public LinearLayout sexLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = View.inflate(context,R.layout.item_chatroom_users,null);
            holder = new ViewHolder();
            holder.avatar = convertView.findViewById(R.id.iv_chatroom_user_avatar);

            holder.nickname = convertView.findViewById(R.id.tv_chatroom_user_nickname);
            holder.nobleIcon = convertView.findViewById(R.id.tv_chatroom_user_noble_ico);
            holder.wealthIcon = convertView.findViewById(R.id.tv_chatroom_user_wealth_ico);
            holder.check = convertView.findViewById(R.id.iv_chatroom_user_check);
            holder.age = convertView.findViewById(com.zq.ms.R.id.tv_user_age);
            // Attached once per inflated row; the listener finds its row through the tag that is
            // set again on every bind.
            holder.check.setOnClickListener(checkClick);

            holder.divider = convertView.findViewById(R.id.view_line);
            holder.sexLayout = convertView.findViewById(com.zq.ms.R.id.ll_user_sex);
            holder.sexIcon = convertView.findViewById(com.zq.ms.R.id.sex_iv);
            holder.superIcon = convertView.findViewById(R.id.iv_super);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Rebinding the tag on each call makes recycled rows report their current position to
        // checkClick.
        holder.check.setTag(position);

        ChatRoomMember item = members.get(position);

        ImageLoader.getInstance().displayImage(item.avatar, holder.avatar.getAvatarView(), displayOptions);
        //显示头像框
        AvatarFrameManager.getInstance().showAvatarFrame(item.getAvatar_frame_image(), item.getAvatar_frame_image_anim(), holder.avatar, "member_user");
        if(!checkMode){
            holder.avatar.setClickable(true);
            PatManager pm = PatManager.getInstance();
            // The callback captures this bind's position. onEvent forwards it to itemClick when
            // one is set, and onEventWithArgs does nothing.
            pm.setLayoutTwoClick(holder.avatar, true, item.userid, roomId, new EventCallback() {
                @Override
                public void onEventWithArgs(int tag, Object param1, Object param2, Object param3) {

                }

                @Override
                public void onEvent(int tag, Object object) {
                    if (itemClick != null) itemClick.onResult(position);
                }
            });
        }else{
            holder.avatar.setClickable(false);
        }
        // Hidden first so a recycled row never keeps an old badge; SuperNumberIconHelper decides
        // whether to show it for this level.
        holder.superIcon.setVisibility(View.GONE);
        SuperNumberIconHelper.getInstance().showSuperIcon(item.getSuper_num_level(),holder.superIcon);
        holder.nickname.setText(item.nickname);

        // An empty level or "0" hides the icon and sets black text. Any other value is loaded into
        // the icon by CommonUtils.loadImageFromUrl and passed with "#000000" to
        // setTextColorIfNonZero.
        if (StringUtils2.isEmptyValue(item.getNobility_level()) || item.getNobility_level().equals("0")) {
            holder.nobleIcon.setVisibility(View.GONE);
            holder.nickname.setTextColor(Color.parseColor("#000000"));
        } else {
            CommonUtils.loadImageFromUrl(context, holder.nobleIcon, item.getNobility_level());
            CommonUtils.setTextColorIfNonZero("#000000", holder.nickname, item.getNobility_level());
        }
        holder.age.setText(TextUtils.isEmpty(item.age) ? "" : item.age);
        // Gender "1" picks the male badge and "2" the female badge; an empty value or "3" hides
        // the badge layout.
        if (StringUtils2.isNotEmpty(item.gender) && !item.gender.equals("3")) {
            holder.sexLayout.setVisibility(View.VISIBLE);
            if (item.gender.equals("1")) {
                holder.sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                holder.sexIcon.setImageResource(R.drawable.gender_male_icon);
            } else if (item.gender.equals("2")) {
                holder.sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                holder.sexIcon.setImageResource(R.drawable.gender_female_icon);
            }
        } else {
            holder.sexLayout.setVisibility(View.GONE);
        }


        UserExt userExt = item.userExt;
        if (userExt != null) {
            ArrayList arrayList = userExt.propertys;
        }
        // Reset before the showType branches so the badge appears only when a branch turns it on.
        holder.wealthIcon.setVisibility(View.GONE);
        if ("1".equals(showType)) {
            if (null != item.getHonor() && null != item.getHonor().getLevel()) {
                if(StringUtils2.parseInt(item.getHonor().getLevel())>0){
                    holder.wealthIcon.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().display(context, (Object)new WealthGrade().getWealthUrl(item.getHonor().getLevel()), holder.wealthIcon);
                }
            }
        } else if ("2".equals(showType)) {
            AppLogs.logWarningWithTag("devlog", "星光等级:" + item.getXingguang_level());
            AppLogs.logWarningWithTag("devlog", "星光图表地址:" + item.getXingguang_url());
            // A Xingguang level above 2 shows its own URL. Otherwise, for example with level "2"
            // or null, an honor level above 0 shows the charm image.
            if (null != item.getXingguang_level() && StringUtils2.parseInt(item.getXingguang_level())>2) {
                holder.wealthIcon.setVisibility(View.VISIBLE);
                ImageLoadHelper.getInstance().display(context, (Object)item.getXingguang_url(), holder.wealthIcon);
            } else if(null != item.getHonor() && null != item.getHonor().getLevel()){
                if(StringUtils2.parseInt(item.getHonor().getLevel())>0){
                    holder.wealthIcon.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().display(context, (Object)new CharmGrade().getCharmUrl(item.getHonor().getLevel(), "2"), holder.wealthIcon);
                }
            }
        }
        // Each bind rewrites the id entry for this position so it matches the member now shown
        // there. A missing state entry would throw when unboxed; setMembers seeds every position
        // from 0 to size-1.
        if(checkMode){
            //选择模式下根据记录的状态显示是否选中
            holder.check.setVisibility(View.VISIBLE);
            if(checkedStates.get(position)==1){
                holder.check.setImageResource(R.drawable.ms_round_xz);
                checkedUserIds.put(position, item.userid);
            }else{
                checkedUserIds.put(position, "");
                holder.check.setImageResource(R.drawable.ms_round_wx);
            }
        }else{
            holder.check.setVisibility(View.GONE);
        }
        //判断分割线的位置
        if(position==members.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * 设置回调
     *
     * @param itemClick
     */
    public void setItemClick(ResultCallback itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * Seeds unchecked state for any position with no entry yet; when members are replaced, the
     * selection is rebuilt so it stays with the user, not the position. Null members throws.
     */
    public void setMembers(ArrayList<ChatRoomMember> members) {
        // Collects the ids checked under the old list by pairing each checked position with its
        // stored id; positions with an empty id are dropped.
        Set<String> checkedIds = new HashSet<String>();
        for (Entry<Integer, Integer> entry : checkedStates.entrySet()) {
            String id = checkedUserIds.get(entry.getKey());
            if (entry.getValue() != null && entry.getValue() == 1 && !TextUtils.isEmpty(id)) {
                checkedIds.add(id);
            }
        }
        // Only a replacement list remaps. On the first call, existing states such as those from
        // setCheckedStates are kept, and only positions without an entry are seeded.
        boolean remap = this.members != null;
        if (remap) {
            checkedStates.clear();
            checkedUserIds.clear();
        }
        this.members = members;
        //设置成员后，初始化为不选择状态
        for(int i = 0;i<this.members.size();i++){
            // For example, old list [A, B, C] with B checked at position 1 and new list [D, B]:
            // position 0 gets 0 and "", and position 1 gets 1 and B's id.
            if(remap || checkedStates.get(i)==null){
                boolean checked = checkedIds.contains(this.members.get(i).userid);
                checkedStates.put(i, checked ? 1 : 0);
                checkedUserIds.put(i, checked ? this.members.get(i).userid : "");
            }
        }
    }

    public void setSendBean(SendBean sendBean) {
        this.sendBean = sendBean;
        // Leaves roomId unchanged when the bean or its init is null.
        if(this.sendBean!=null&&this.sendBean.init!=null){
            this.roomId = this.sendBean.init.room_id;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    //是否是选择模式
    private boolean checkMode = false;

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    //记录选择的状态   key为位置  value  1:选择，0：未选择/取消选择
    private  Map<Integer, Integer> checkedStates = new HashMap<Integer, Integer>();


    //记录选中的用户id   key为位置
    private  Map<Integer, String> checkedUserIds = new HashMap<Integer, String>();
    /**
     * Only stores the flag. getView reads it to show ticks and disable avatar taps, so rows change
     * only after the adapter is notified.
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
    }

    //选中/取消选中的状态监听者
    public interface CheckListener{
        /**
         * Receives CODE_CHECK or CODE_CANCEL_CHECK from the tick click listener, which calls it
         * before the maps change.
         */
        void onCheckChanged(int stateCode);
    }

    public static final int CODE_CANCEL_CHECK = 1000;
    public static final int CODE_CHECK = 1001;

    /**
     * check的监听
     */
    private View.OnClickListener checkClick =  new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //设置是否选中状态
            if(view.getId() == R.id.iv_chatroom_user_check){
                // The tag is the position stored in getView; a state entry must exist for it, or
                // unboxing throws.
                int position  = (int) view.getTag();
                ImageView iv = (ImageView) view;
                // The listener is told before the maps are updated, so reading getCheckedStates
                // inside it still shows the old value. The tick image is swapped directly, without
                // an adapter refresh.
                if(1==checkedStates.get(position).intValue()){
                    //如果原来是选中状态，则改为未选中状态
                    //通知监听者更新UI
                    if(checkListener!=null){
                        checkListener.onCheckChanged(CODE_CANCEL_CHECK);
                    }
                    checkedStates.put(position, 0);
                    checkedUserIds.put(position,"");
                    iv.setImageResource(R.drawable.ms_round_wx);
                }else{
                    //同理
                    if(checkListener!=null){
                        checkListener.onCheckChanged(CODE_CHECK);
                    }
                    checkedStates.put(position, 1);
                    checkedUserIds.put(position, members.get(position).userid);
                    iv.setImageResource(R.drawable.ms_round_xz);
                }
            }
        }
    };



    /**
     * Returns the map itself, so callers see, and can change, the live selection state.
     */
    public Map<Integer, Integer> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Replaces only the state map; ids are refilled per position when getView binds rows in check
     * mode.
     */
    public void setCheckedStates(Map<Integer, Integer> checkedStates) {
        this.checkedStates = checkedStates;
    }
    public Map<Integer, String> getCheckedUserIds() {
        return checkedUserIds;
    }

    public CheckListener getCheckListener() {
        return checkListener;
    }

    /**
     * Same effect as setCheckListener.
     */
    public void setCheckListener2(CheckListener checkListener) {
        this.checkListener = checkListener;
    }
    public SendBean getSendBean() {
        return sendBean;
    }

    public String getRoomId() {
        return roomId;
    }

    //全选或取消全选
    public void setAllChecked(boolean ischecked) {
        // Changes only positions that already have an entry and are below members.size(). Putting
        // to existing keys is not a structural change, so iterating the entry set stays valid.
        // Rows are not redrawn here. For example, 3 members with ischecked true gives states {0:1,
        // 1:1, 2:1} and each position's user id.
        Set<Entry<Integer, Integer>> entiySet = checkedStates.entrySet();
        for(Entry<Integer, Integer> entry:entiySet){
            if(members.size()>entry.getKey()){
                checkedStates.put(entry.getKey(), ischecked?1:0);
                checkedUserIds.put(entry.getKey(), ischecked?members.get(entry.getKey()).userid:"");
            }
        }
    }
}
