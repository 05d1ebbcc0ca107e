/*
 * Binds a profile row that shows a score between the viewed user and the logged-in user. One
 * layout shows the score with both avatars and a heart icon; the other shows only the avatars and
 * a button image when no score is available. UserinfoFitDegreeBean carries the status, score info,
 * avatars and navigation tag. onBindViewHolder chooses the layout from status and infoBean, and
 * onClick opens the bean's tag. ApplicationBase supplies the page style, which decides whether
 * marginTop is applied, and the logged-in user's avatar for the "my avatar" slots.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;
import com.obdario.user.model.UserFitDegreeBean;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoFitDegreeBinder extends ItemViewBinder<UserinfoFitDegreeBinder.UserinfoFitDegreeBean, UserinfoFitDegreeBinder.ViewHolder>  implements View.OnClickListener{
    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_fit_degree, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoFitDegreeBean item) {

        // Top padding is set only for page style "5". In other styles the padding is not touched,
        // so it keeps whatever the layout or a previous bind left.
        if("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            holder.medalLayout.setPadding(0, item.getMarginTop(), 0, 0);
        }
        // The bean is stored as the tag so onClick can read its navigation tag; the binder itself
        // is the listener.
        holder.medalLayout.setOnClickListener(this);
        holder.medalLayout.setTag(item);
        // The score layout needs status "1" and a non-null infoBean. Any other status, or "1"
        // without an infoBean, falls through to the empty layout.
        if ("1".equals(item.getStatus()) && item.getInfoBean() != null) {

            holder.hasDataTitle.setData(item.getTitle());
            holder.notDataLayout.setVisibility(View.GONE);
            holder.hasDataLayout.setVisibility(View.VISIBLE);
            holder.measureResultLayout.setVisibility(View.VISIBLE);
            loadAvatar(holder.userAvatar,false,item.getUserAvatar());
            // Both calls pass the viewed user's avatar, but with myAvatar true loadAvatar ignores
            // it and loads the logged-in user's avatar instead.
            loadAvatar(holder.myAvatar,true,item.getUserAvatar());
            ImageLoadHelper.getInstance().display(holder.heartIcon.getContext(), item.getInfoBean().getIcon(), holder.heartIcon, 0);
            holder.measureNumText.setText(item.getInfoBean().getScore());
            // A null or unparseable text color throws inside this try and is swallowed, leaving
            // the text color from the layout or a previous bind.
            try{
                holder.measureNumText.setTextColor(Color.parseColor(item.getInfoBean().getText_color()));
            }catch (Exception e){
                
            }
        } else {
            holder.notDataTitle.setData(item.getTitle());
            holder.notDataTitle.setShowEnter(false);
            holder.notDataLayout.setVisibility(View.VISIBLE);
            holder.hasDataLayout.setVisibility(View.GONE);
            loadAvatar(holder.notDataUserAvatar,false,item.getUserAvatar());
            loadAvatar(holder.notDataMyAvatar,true,item.getUserAvatar());
            holder.measureResultLayout.setVisibility(View.GONE);
            ImageLoadHelper.getInstance().display(holder.notDataHeartIcon.getContext(), item.getMatching_button_img(), holder.notDataHeartIcon, 0);
        }

        // The chat-setting style changes both titles and the divider margins; when the flag is
        // false, nothing here writes those values back.
        if (item.isChatSetting) {
            applyTitleStyle(holder.notDataTitle.getTv_title());
            applyTitleStyle(holder.hasDataTitle.getTv_title());
            setDividerForChatSetting(holder.divider);

        }
        // Divider visibility is set on every bind from showBottomLine, after any chat-setting
        // margin change.
        int visibility = item.isShowBottomLine()?View.VISIBLE:View.GONE;
        holder.divider.setVisibility(visibility);
    }

    /**
     * Indents the divider 15 dp from both the left and the right edge.
     */
    private void setDividerForChatSetting(View divider) {
        ViewGroup.MarginLayoutParams divierLayoutParams = (ViewGroup.MarginLayoutParams) divider.getLayoutParams();
        divierLayoutParams.leftMargin = DensityUtils.dp2px(divider.getContext(),15);
        divierLayoutParams.rightMargin = DensityUtils.dp2px(divider.getContext(),15);
        divider.setLayoutParams(divierLayoutParams);
    }
    /**
     * item 点击
     */
    @Override
    public void onClick(View v) {

        if (v.getTag() instanceof UserinfoFitDegreeBean) {
            //判断是否可以执行下步操作(防止频繁点击)
            if (ActivityUtils.isFastClick(1000)) {
                return;
            }

            // Navigates with UserinfoFitDegreeBean.getTag, which returns the bean's own tag field
            // rather than the one in UserinfoBase.
            NavigationHelper.handleUrl(((UserinfoFitDegreeBean) v.getTag()).getTag(), v.getContext());
        }
    }

    /**
     * With myAvatar true, the logged-in user's avatar from ApplicationBase is always loaded. With
     * it false, userAvatar is loaded only when non-empty, and the view is left unchanged
     * otherwise.
     */
    private void loadAvatar(ImageView imageView,boolean myAvatar,String userAvatar){
        if (myAvatar){
            ImageLoadHelper.getInstance().display(imageView.getContext(), ApplicationBase.getUserInfo().getAvatar(), imageView);
        } else {
            if(StringUtils2.isNotEmpty(userAvatar)){
                ImageLoadHelper.getInstance().display(imageView.getContext(), userAvatar, imageView);
            }
        }
    }

    public static class  ViewHolder extends RecyclerView.ViewHolder {

        private UserinfoItemTitleView3 hasDataTitle;
        private UserinfoItemTitleView3 notDataTitle;
        private ViewGroup medalLayout;
        private View divider;


        // 仪表盘
        private RelativeLayout measureResultLayout;//测试结果
        private TextView measureNumText;

        private ImageView userAvatar;
        private ImageView myAvatar;
        private ImageView heartIcon;

        //有数据
        private RelativeLayout hasDataLayout;

        //没数据
        private RelativeLayout notDataLayout;
        private ImageView notDataUserAvatar;
        private ImageView notDataMyAvatar;
        private ImageView notDataHeartIcon;

        /**
         * Looks up the views of both layouts once, so each bind only toggles visibility and fills
         * them.
         */
        ViewHolder(View itemView) {
            super(itemView);
            hasDataTitle = itemView.findViewById(R.id.userinfoItemTitleView);
            notDataTitle = itemView.findViewById(R.id.userinfoItemTitleViewNot);
            medalLayout = itemView.findViewById(R.id.ll_medal);
            divider = itemView.findViewById(R.id.view_divider);

            //仪表盘
            measureResultLayout = itemView.findViewById(R.id.measure_result_layout);
            measureNumText = itemView.findViewById(R.id.measure_num_tv);
            userAvatar = itemView.findViewById(R.id.user_avatar_iv);
            myAvatar = itemView.findViewById(R.id.my_avatar_iv);
            heartIcon = itemView.findViewById(R.id.heart_iv);

            notDataLayout = itemView.findViewById(R.id.rl_not_data);
            hasDataLayout = itemView.findViewById(R.id.rl_has_data);

            //没数据
            notDataUserAvatar = itemView.findViewById(R.id.user_avatar_iv_not);
            notDataMyAvatar = itemView.findViewById(R.id.me_avatar_iv_not);
            notDataHeartIcon = itemView.findViewById(R.id.iv_heart_not);

        }


    }

    /**
     * Row data for this binder. Status "1" plus an infoBean selects the score layout,
     * matching_button_img is the button image for the empty layout, and tag is the navigation
     * target. Its tag field shadows UserinfoBase's, and the getTag/setTag overrides use it.
     */
    public static class  UserinfoFitDegreeBean extends UserinfoBase implements Serializable {

        private String status;
        private String sub_title;
        private UserFitDegreeBean.InfoBean infoBean;

        private String matching_button_img;

        private String userAvatar;
        private String tag;
        private String userId;

        /**
         * Read directly by onBindViewHolder to turn on the chat-setting title and divider style;
         * false by default.
         */
        private boolean isChatSetting =false;


        public UserFitDegreeBean.InfoBean getInfoBean() {
            return infoBean;
        }

        public String getMatching_button_img() {
            return matching_button_img;
        }

        public String getStatus() {
            return status;
        }

        public String getSub_title() {
            return sub_title;
        }

        @Override
        public String getTag() {
            return tag;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isChatSetting() {
            return isChatSetting;
        }

        public void setChatSetting(boolean chatSetting) {
            isChatSetting = chatSetting;
        }

        public void setInfoBean(UserFitDegreeBean.InfoBean infoBean) {
            this.infoBean = infoBean;
        }

        public void setMatching_button_img(String matching_button_img) {
            this.matching_button_img = matching_button_img;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSub_title(String sub_title) {
            this.sub_title = sub_title;
        }

        @Override
        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUserAvatar(String userAvatar) {
            this.userAvatar = userAvatar;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


    }

    /**
     * Gives a title the default name color, the normal (non-bold) typeface and a 15 dp left
     * margin.
     */
    private  void applyTitleStyle(TextView tv_title) {
        tv_title.setTextColor(tv_title.getContext().getResources().getColor(R.color.dynamic_name_defualtcolor));
        tv_title.setTypeface(Typeface.defaultFromStyle(0));

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv_title.getLayoutParams();
        layoutParams.leftMargin =  DensityUtils.dp2px(tv_title.getContext(),15);
        tv_title.setLayoutParams(layoutParams);

    }
}
