/*
 * Binds one official chat-room card per room: it sizes the card, shows airdrop and red-packet
 * icons, loads the room avatar and name, shows occupancy, and paints a gradient background. The
 * card width depends on how many rooms the adapter holds. Icon visibility is decided from the
 * shared RedPacAirManager singleton and the room bean's own flag. Every view is reset at the start
 * of convert, because recycled holders keep the state of the previous room.
 */
package com.obdario.chat.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.chat.data.bean.ChatSquareListBean;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.discover.airdrop.RedPacAirManager;

import java.util.List;

/**
 * 官方房间item
 */
public class ChatSquareOfficialAdapter extends BaseQuickAdapter<ChatSquareListBean.RoomListBean, BaseViewHolder> {

    public ChatSquareOfficialAdapter(int layoutResId, @Nullable List<ChatSquareListBean.RoomListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChatSquareListBean.RoomListBean itemBean) {
        // Fewer than three rooms gives each card a fixed 108dp width. Otherwise three cards share
        // the screen minus 48dp; for example, 1080px wide at density 3 gives (1080 - 144) / 3 =
        // 312px.
        int listSize = mData.size();

        RelativeLayout itemLL = helper.getView(R.id.item_layout);

        ViewGroup.LayoutParams layoutParams = itemLL.getLayoutParams();
        if (listSize<3){
            layoutParams.width = DensityUtils.dp2px(mContext,108);
        }else {
            layoutParams.width = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext,16*3)) / 3;
        }
        itemLL.setLayoutParams(layoutParams);
        View iconLL = helper.getView(R.id.icon_ll);
        View placeHolderView = helper.getView(R.id.place_holder_view);
        // Hide the icon row and its placeholder first; they reappear only when an airdrop icon is
        // actually shown.
        iconLL.setVisibility(View.GONE);
        placeHolderView.setVisibility(View.GONE);
        RensaVioSVGAImageView airdropIcon = helper.getView(R.id.iv_air_icon);
        ImageView redPackIcon = helper.getView(R.id.iv_red_pack_icon);
        airdropIcon.setVisibility(View.GONE);

        airdropIcon.setInterceptDetachedFromWindow(true);

        // When the manager holds an airdrop list, it alone decides per room. When the list is
        // empty, the bean's show_airdrop_icon flag decides instead. Both paths still need a
        // non-empty icon URL before anything is shown.
        if (!ObjectUtils.isEmpty(RedPacAirManager.getInstance().getAirdropList())){
            if (RedPacAirManager.getInstance().hasAirdropIconInRoom(itemBean.getRoom_id())) {
                if (StringUtil.isNotEmpty(RedPacAirManager.getInstance().getAirIconUrl())) {
                    airdropIcon.setVisibility(View.VISIBLE);
                    SvgaManager.getInstance().showSvgaImage(airdropIcon.getContext(), RedPacAirManager.getInstance().getAirIconUrl(), airdropIcon);
                    iconLL.setVisibility(View.VISIBLE);
                    placeHolderView.setVisibility(View.VISIBLE);
                }else {
                    airdropIcon.setVisibility(View.GONE);
                }
            } else {
                airdropIcon.setVisibility(View.GONE);
            }
        }else {
            if(itemBean.getShow_airdrop_icon()==0){
                airdropIcon.setVisibility(View.GONE);
            }else {
                if (StringUtil.isNotEmpty(RedPacAirManager.getInstance().getAirIconUrl())) {
                    airdropIcon.setVisibility(View.VISIBLE);
                    SvgaManager.getInstance().showSvgaImage(airdropIcon.getContext(), RedPacAirManager.getInstance().getAirIconUrl(), airdropIcon);
                    iconLL.setVisibility(View.VISIBLE);
                    placeHolderView.setVisibility(View.VISIBLE);
                }else {
                    airdropIcon.setVisibility(View.GONE);
                }
            }
        }

        redPackIcon.setVisibility(View.GONE);

        // The red-packet icon depends only on hasValidAirdrop for this room. It loads the same air
        // icon URL, with -1 passed as the placeholder.
        if (RedPacAirManager.getInstance().hasValidAirdrop(itemBean.getRoom_id())) {
            //有，展示红包 icon
            redPackIcon.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(redPackIcon.getContext(),
                    (Object) RedPacAirManager.getInstance().getAirIconUrl(),
                    redPackIcon,
                    -1);
        } else {
            redPackIcon.setVisibility(View.GONE);
        }


        ImageView roomLogoIv =  helper.getView(R.id.room_logo_iv);
        ImageLoadHelper.getInstance().display(mContext, (Object) itemBean.getAvatar(), roomLogoIv);

        helper.setText(R.id.room_title_tv,itemBean.getName());
        // When the room is full (count equal to or above max), it shows "爆满" in red instead of the
        // count. For example, max 10 and count 10 gives "爆满", while max 10 and count 9 gives "9人"
        // in grey.
        int maxUsers = StringUtils2.parseInt(itemBean.getMax_users());
        int count = StringUtils2.parseInt(itemBean.getCount());
        TextView room_num_tv = helper.getView(R.id.room_num_tv);
        if (maxUsers > count){
            room_num_tv.setText(itemBean.getCount() + "人");
            room_num_tv.setTextColor(Color.parseColor("#929292"));
        }else {
            room_num_tv.setText("爆满");
            room_num_tv.setTextColor(Color.parseColor("#f53838"));
        }
        String startColor = itemBean.getStart_color();
        String endColor = itemBean.getEnd_color();
        // A gradient is built only when both colors are present. Color.parseColor throws on a
        // malformed string, and the catch then falls back to the default card shape.
        if (StringUtil.isNotEmpty(startColor) && StringUtil.isNotEmpty(endColor)){
            try {
                int startColorInt = Color.parseColor(startColor);
                int endColorInt = Color.parseColor(endColor);

                GradientDrawable drawable = new GradientDrawable();
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                // A 10dp corner radius and a top-to-bottom run from the start color to the end
                // color.
                int radius = DeviceInfoUtils.dpToPx(mContext, 10.0F);
                drawable.setCornerRadius(radius);
                drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
                drawable.setColors(new int[]{startColorInt,endColorInt});
                itemLL.setBackground(drawable);
            }catch (Exception e){
                itemLL.setBackgroundResource(R.drawable.shape_chat_square_official_bg);
            }
        }else {
            itemLL.setBackgroundResource(R.drawable.shape_chat_square_official_bg);
        }
    }
}
