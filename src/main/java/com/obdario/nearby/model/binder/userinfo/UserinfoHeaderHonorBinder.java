/*
 * Binds one honor cell (icon, value, title) and handles taps on it. The bound UserHonor is stored
 * as the cell layout's tag at bind time and read back in onClick. A tap opens a help page only for
 * the titles "土豪值" and "魅力值", only on the current user's own profile and only while the network is
 * connected. The public hideIcon flag matters only when the page style is "2".
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.http.NetState;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoHeaderHonorBinder extends ItemViewBinder<UserHonor, UserinfoHeaderHonorBinder.ViewHolder>
        implements View.OnClickListener {

    /**
     * Read only under page style "2"; under any other style the icon is loaded regardless.
     */
    public boolean hideIcon;  //是否隐藏显示icon

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, UserHonor bean) {

        // The tag carries the bean to onClick, which receives only the view.
        viewHolder.honorLayout.setTag(bean);

        // getAfterBean() is dereferenced directly, so it must be non-null whenever a cell is
        // bound.
        String userinfo_page_style = ApplicationBase.getAfterBean().getUserinfo_page_style();
        if ("2".equals(userinfo_page_style)) {
            if (hideIcon) {
                viewHolder.iconView.setVisibility(View.GONE);
            } else {
                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(bean.getIcon()), viewHolder.iconView, 0, null);
            }
        } else {
            ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(viewHolder.itemView.getContext(), StringUtils2.nullToEmpty(bean.getIcon()), viewHolder.iconView, 0, null);
        }
        // nullToEmpty turns a null value or title into empty text instead of passing null to
        // setText.
        viewHolder.valueView.setText(StringUtils2.nullToEmpty(bean.getValue()));
        viewHolder.titleView.setText(StringUtils2.nullToEmpty(bean.getTitle()));

    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_userinfoheader_honor, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout honorLayout;
        ImageView iconView;     // 荣耀图标
        TextView valueView;     // 荣耀值
        TextView titleView;     // 荣耀标题

        ViewHolder(View itemView) {
            super(itemView);
            honorLayout = itemView.findViewById(R.id.ll_userinfoheader_honor);
            // One binder listens for every cell; onClick tells cells apart by their tag, not by
            // the view.
            honorLayout.setOnClickListener(UserinfoHeaderHonorBinder.this);
            iconView = itemView.findViewById(com.zq.ms.R.id.iv_icon);
            valueView = itemView.findViewById(R.id.tv_value);
            titleView = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_userinfoheader_honor) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                MsUserInfoBean userInfo = activity.userInfo;
                if (userInfo == null || StringUtils2.isEmptyValue(userInfo.getUserid())) return;

                // Honors are matched by their display title, so a tap on any other title does
                // nothing.
                UserHonor bean = (UserHonor) v.getTag();
                if ("土豪值".equals(bean.getTitle())) {
                    // Taps on another user's honors do nothing; on one's own, the network is
                    // checked first and a toast is shown when it is down.
                    if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                        if (!NetState.checkNetConnection()) {
                            DialogToast.makeToast(v.getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                            return;
                        }
                        Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                        // Each title passes its own helpName extra: "tuhao" here and "charm"
                        // below.
                        intent.putExtra("helpName", "tuhao");
                        activity.startActivitySlideLeft(intent);
                    }
                } else if ("魅力值".equals(bean.getTitle())) {
                    if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                        if (!NetState.checkNetConnection()) {
                            DialogToast.makeToast(v.getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                            return;
                        }
                        Intent intent = new Intent(v.getContext(), SetHelpActivity.class);
                        intent.putExtra("helpName", "charm");
                        activity.startActivitySlideLeft(intent);
                    }
                }
            }
        }
    }

}
