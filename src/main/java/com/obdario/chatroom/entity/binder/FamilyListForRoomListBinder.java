/*
 * Shows FamilyInfo items as rows of item_family_list_for_roomlist in one of two modes, chosen by
 * the sourceType given to the constructor. In CHAT_SQUARE_TYPE mode a row shows its member count
 * against capacity and an optional airdrop SVGA icon, and both row and button taps go to
 * onItemClickListener. In the other mode a row shows a join or applied button, and a row tap opens
 * FamilyInfoDetailActivity unless isLocationDenied blocks it. A partial rebind with
 * LOADING_PAYLOAD refreshes only the button text. The type and locationText setters feed the
 * location check.
 */
package com.obdario.chatroom.entity.binder;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.discover.airdrop.RedPacAirManager;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.entity.FamilyInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FamilyListForRoomListBinder extends BaseBinder<FamilyInfo, FamilyListForRoomListBinder.ViewHolder> {

    /**
     * Empty by default, which makes isLocationDenied return false. Any non-blank value turns the
     * location check on.
     */
    private String type = "";
    /**
     * Passed to CommonUtils.isSwitchOn to decide whether location permission is required before
     * opening the detail screen.
     */
    private String locationText = "";
    /**
     * Written by every ViewHolder constructor and used by the click listener and isLocationDenied.
     */
    private Context context;
    /**
     * Stays null with the no-argument constructor. CHAT_SQUARE_TYPE.equals(null) is false, so
     * those rows use the non-chat-square mode.
     */
    private String sourceType;
    public static final String CHAT_SQUARE_TYPE = "type_chat_square_binder";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_family_list_for_roomlist, parent, false);
        return new ViewHolder(rootView);
    }

    /**
     * In chat-square mode the button always reads "进入聊天". Otherwise applyState 0 gives "+加入" and
     * any other value gives "已申请". For example, applyState 1 outside chat square shows "已申请".
     */
    private void updateActionButton(@NonNull ViewHolder viewHolder, @NonNull FamilyInfo item) {
        if (item != null) {
            if (CHAT_SQUARE_TYPE.equals(sourceType)) {
                viewHolder.joinButton.setText("进入聊天");
            } else {
                if (item.getApplyState() == 0) {
                    viewHolder.joinButton.setText("+加入");
                } else {
                    viewHolder.joinButton.setText("已申请");
                }
            }
        }
    }

    public void setLocationText(String locationText) {
        this.locationText = locationText;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull FamilyInfo item, @NonNull List<Object> payloads) {
        // A non-empty payload list means a partial update, and only its first element is checked.
        // A String equal to LOADING_PAYLOAD rewrites just the button text; any other payload
        // changes nothing. An empty list is handed to the superclass.
        if (ObjectChecks.isNotEmpty(payloads)) {
            if (payloads.get(0) instanceof String) {
                String payload = StringUtils2.nullToEmpty((String) payloads.get(0));
                switch (payload) {
                    case LOADING_PAYLOAD:
                        updateActionButton(holder, item);
                        break;
                }
            }
        } else {
            super.onBindViewHolder(holder, item, payloads);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder viewHolder, @NonNull FamilyInfo item) {
        // Both views carry the item so the shared listener can find it from either the row or the
        // button.
        viewHolder.itemLayout.setTag(item);
        viewHolder.joinButton.setTag(item);
        viewHolder.prestigeValue.setText("" + item.getPrestige());
        if (StringUtils2.isNotEmptyValue(item.getName())) {
            try {
                viewHolder.name.setText("" + item.getName().replace("\n", ""));
            } catch (Exception e) {
                viewHolder.name.setText("" + item.getName());
            }
        }
        viewHolder.introduce.setText("" + item.getIntroduce());
        if (!StringUtils2.isEmptyValue(item.getLevel_icon())) {
            ImageLoader.getInstance().displayImage(item.getLevel_icon(), viewHolder.levelIcon, AppConstants.RGB565_OPTIONS);
        }
        if (!StringUtils2.isEmptyValue(item.getLogo())) {
            ImageLoader.getInstance().displayImage(item.getLogo(), viewHolder.avatar, AppConstants.ROUNDED_10_OPTIONS);
        }
        // Here the prestige label comes from the item rather than from fixed text.
        viewHolder.prestigeTag.setText(item.getPrestige_desc());

        // The icon is hidden before the mode branch. The chat-square branch below uses airIcon
        // without a null check, so chat-square rows need iv_air_or_red_pack_icon in the layout.
        if (viewHolder.airIcon != null) {
            viewHolder.airIcon.setVisibility(View.GONE);
        }

        if (CHAT_SQUARE_TYPE.equals(sourceType)){
            // An empty count shows "0人". Otherwise the count is parsed and compared with
            // getMax_users: a lower count shows "N人" in grey, and a count at or above capacity
            // shows "爆满" in red. For example, "30" with max_users 30 fails 30 < 30 and shows "爆满".
            if (TextUtils.isEmpty(item.getMembercount())) {
                viewHolder.roomNum.setText("0人");
            } else {
                String num = item.getMembercount();
                if (StringUtils2.parseInt(num) < item.getMax_users()) {
                    viewHolder.roomNum.setText(num + "人");
                    viewHolder.roomNum.setTextColor(android.graphics.Color.parseColor("#888888"));
                } else {
                    viewHolder.roomNum.setText("爆满");
                    viewHolder.roomNum.setTextColor(android.graphics.Color.parseColor("#f53838"));
                }
            }
            updateActionButton(viewHolder, item);
            viewHolder.levelIcon.setVisibility(View.GONE);

            // The airdrop icon is shown only when the item's flag is non-zero and RedPacAirManager
            // has a non-blank icon URL. SvgaManager then loads that URL into the view.
            if ((item.getShow_airdrop_icon() != 0) && !StringUtil.isBlank(RedPacAirManager.getInstance().getAirIconUrl())) {
                viewHolder.airIcon.setVisibility(View.VISIBLE);
                viewHolder.airIcon.setInterceptDetachedFromWindow(true);
                SvgaManager.getInstance().showSvgaImage(viewHolder.airIcon.getContext(), RedPacAirManager.getInstance().getAirIconUrl(), viewHolder.airIcon);
            } else {
                viewHolder.airIcon.setVisibility(View.GONE);
            }
        } else {
            // Outside chat square the count is shown as it is, with a "人" suffix. No capacity
            // check or color change is made.
            viewHolder.roomNum.setText(!TextUtils.isEmpty(item.getMembercount()) ? item.getMembercount()+"人" : "0人");
            updateActionButton(viewHolder, item);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemLayout;
        ImageView avatar;
        TextView prestigeValue;
        TextView prestigeTag;
        TextView name;
        TextView introduce;
        ImageView levelIcon;
        View divider;
        TextView roomNum;
        TextView joinButton;
        RensaVioSVGAImageView airIcon;

        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            itemLayout = itemView.findViewById(R.id.rel_family_list);
            itemLayout.setOnClickListener(itemClickListener);
            avatar = itemView.findViewById(R.id.iv_family_avatar);
            prestigeValue = itemView.findViewById(R.id.tv_prestige_value);
            prestigeTag = itemView.findViewById(R.id.tv_prestige_value_tag);
            introduce = itemView.findViewById(R.id.tv_family_introduce);
            name = itemView.findViewById(R.id.tv_family_name);
            levelIcon = itemView.findViewById(R.id.iv_level_icon);
            airIcon = itemView.findViewById(R.id.iv_air_or_red_pack_icon);
            divider = itemView.findViewById(R.id.view_divider);
            roomNum = itemView.findViewById(R.id.tv_room_num);
            joinButton = itemView.findViewById(R.id.chat_room_into_tv);
            joinButton.setOnClickListener(itemClickListener);

        }
    }

    /**
     * Dispatches on the tapped view's id: rel_family_list is the whole row and chat_room_into_tv
     * is the action button.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rel_family_list) {
                FamilyInfo body = (FamilyInfo) v.getTag();
                if (body != null) {
                    // In chat-square mode a row tap is delegated like a button tap. In the other
                    // mode, isLocationDenied returning true cancels navigation without any
                    // message.
                    if (CHAT_SQUARE_TYPE.equals(sourceType)) {
                        if (onItemClickListener != null) {
                            onItemClickListener.OnItemClick(v, body);
                        }
                    } else  {
                        if (isLocationDenied()){
                            return;
                        }
                        Intent intent = new Intent(context, FamilyInfoDetailActivity.class);
                        intent.putExtra("familyId", body.getId());
                        context.startActivity(intent);
                    }
                }
            } else if (id == R.id.chat_room_into_tv) {
                // The button tap is delegated in both modes, and the tag is passed on even if it
                // is null.
                FamilyInfo body = (FamilyInfo) v.getTag();
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(v, body);
                }
            }
        }
    };

    /**
     * Returns true only when all of these hold: type is non-blank, locationText's switch is on,
     * the device runs API 23 or later (when runtime permissions began), context is set, and coarse
     * location is not granted.
     */
    public boolean isLocationDenied() {
        if (!StringUtil.isBlank(type)) {
            if (CommonUtils.isSwitchOn(locationText) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //位置权限
                if (context != null && !PermissionUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The payload string that makes the three-argument onBindViewHolder refresh only the action
     * button.
     */
    public static final String LOADING_PAYLOAD = "LOADING";

    /**
     * A null or any non-matching value selects the non-chat-square mode.
     */
    public FamilyListForRoomListBinder(String sourceType) {
        this.sourceType = sourceType;
    }

    public FamilyListForRoomListBinder() {
    }

}
