/*
 * Binds a profile's "super name" row: a title, an optional enter arrow, and content that depends
 * on status, either tip text or a logo with a username. Every per-row view state is reset at the
 * start of onBindViewHolder before the bean is applied, because holders are recycled. Tapping the
 * middle layout reaches onClick. onClick navigates to the bean's click tag only inside a
 * UserInfoDetailActivity whose userInfo has a user id. Long-pressing copies the username, and the
 * long-press listener exists only in the logo-and-username state.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.model.bean.userinfo.UserInfoSuperNameBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import me.drakeet.multitype.ItemViewBinder;

public class UserInfoSuperNameBinder extends ItemViewBinder<UserInfoSuperNameBean, UserInfoSuperNameBinder
        .ViewHolder> implements View.OnClickListener {

    /**
     * The top padding comes from the bean's marginTop, in pixels. The resets below, covering the
     * logos, title and long-press, clear what a recycled holder showed before.
     */
    @Override
    protected void onBindViewHolder(ViewHolder holder, final UserInfoSuperNameBean bean) {
        holder.middleLayout.setPadding(0, bean.getMarginTop(), 0, 0);
        holder.logoLeftIv.setVisibility(View.GONE);
        holder.logoLeftTv.setVisibility(View.GONE);

        holder.titleView.setData("");
        holder.middleLayout.setOnLongClickListener(null);
        holder.middleLayout.setVisibility(View.GONE);

        holder.middleLayout.setTag(bean);
        holder.logoLeftTv.setTag(bean);

        holder.middleLayout.setVisibility(View.VISIBLE);
        holder.titleView.setData(bean.getTitle());

        // The enter arrow is shown only when there is a non-blank click tag.
        if (StringUtils2.isBlank(bean.getClickTag())) {
            holder.enterIconIv.setVisibility(View.GONE);
        } else {
            holder.enterIconIv.setVisibility(View.VISIBLE);
        }

        // Status "0" shows the bean's text as the tip, and "2" shows no tip. Any other status,
        // including null, shows the logo image and the username and enables the long-press.
        if ("0".equals(bean.getStatus())) {
            String strName = "";
            if (StringUtils2.isNotEmpty(bean.getText())) {
                strName = bean.getText();
            }
            holder.tipsTv.setText(strName);
        } else if ("2".equals(bean.getStatus())) {
            holder.tipsTv.setText("");
        } else {
            holder.logoLeftIv.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().displayWithPlaceholder(holder.logoLeftIv.getContext(), bean.getImage(), holder.logoLeftIv,
                    0);
            holder.logoLeftTv.setVisibility(View.VISIBLE);
            holder.logoLeftTv.setText(bean.getUsername());
            if ("2".equals(bean.getLevel())) {
                holder.logoLeftTv.setTextColor(Color.parseColor(""));
            } else if ("3".equals(bean.getLevel())) {
                holder.logoLeftTv.setTextColor(Color.parseColor(""));
            } else {
                holder.logoLeftTv.setTextColor(Color.parseColor(""));
            }
            // Copies the username, with null treated as empty, to the clipboard through the
            // application context. Returning true consumes the long-press, so no click follows it.
            holder.middleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 超级昵称长按操作
                    DeviceInfoUtils.copyText(ApplicationBase.instance, StringUtil.nullToEmpty(bean.getUsername()));
                    ToastUtil.showShortToast("");
                    return true;
                }
            });
            holder.tipsTv.setText("");
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_super_name, parent, false);
        return new ViewHolder(root);
    }

    /**
     * An inner class, so the middle layout can use the enclosing binder as its click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView3 titleView;
        View                   dividerView;
        RelativeLayout         middleLayout;
        ImageView              logoLeftIv;
        TextView               logoLeftTv;
        ImageView              enterIconIv;
        TextView               tipsTv;

        ViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            middleLayout = itemView.findViewById(R.id.rel_middle);
            // The listener is attached once per holder; onBindViewHolder updates the tag that
            // onClick reads.
            middleLayout.setOnClickListener(UserInfoSuperNameBinder.this);

            logoLeftIv = itemView.findViewById(R.id.iv_logo_left);
            logoLeftTv = itemView.findViewById(R.id.tv_logo_left);

            enterIconIv = itemView.findViewById(R.id.iv_enter_icon);
            tipsTv = itemView.findViewById(com.zq.ms.R.id.tv_tips);
        }
    }


    /**
     * Reacts only to the middle layout. It returns early when the profile's userInfo or its user
     * id is missing, and otherwise passes the bean's normalized click tag to NavigationHelper.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_middle) {
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) v.getContext();
                if (userInfoDetailActivity.userInfo == null || StringUtil.isEmptyValue(userInfoDetailActivity
                        .userInfo.getUserid())) {
                    return;
                }

                if (v.getTag() != null) {
                    // 超级昵称点击操作
                    Object object = v.getTag();
                    if (object instanceof UserInfoSuperNameBean) {
                        UserInfoSuperNameBean superNameBean = (UserInfoSuperNameBean) object;
                        NavigationHelper.handleUrl(CommonUtils.normalizeUrl(superNameBean.getClickTag()), userInfoDetailActivity);
                    }
                }
            }
        }
    }
}
