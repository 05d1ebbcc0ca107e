/*
 * Renders one honor tile on the user-detail page and routes taps on it to help pages, dialogs or
 * links, depending on the honor's title. onBindViewHolder chooses whether the value text or the
 * icon is shown from the title. It loads the icon unless the page style is "2" and hideIcon is
 * set. It stores the item as the tile's tag. The ViewHolder registers this binder as the tile's
 * click listener, so onClick reads that tag back. onClick acts only when the tile sits inside a
 * UserInfoDetailActivity whose userInfo has a user id.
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
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.me.view.view.HonorDialog;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.dorrerel.http.NetState;

import me.drakeet.multitype.ItemViewBinder;

/**
 * <pre>
 *     desc   : 个人资料页头部的荣誉项，userinfo_page_style为2时可隐藏图标。
 * </pre>
 */
public class UserinfoHeaderHonorBinder3 extends ItemViewBinder<UserHonor, UserinfoHeaderHonorBinder3.ViewHolder> implements View.OnClickListener {

    /**
     * Read only when the page style is "2": if true, the icon is hidden; otherwise the icon is
     * loaded as in every other style.
     */
    public boolean hideIcon;

    /**
     * Every visibility is set on each bind, because holders are recycled and would otherwise keep
     * a previous item's state.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserHonor item) {
        holder.honorLayout.setTag(item);
        // The boom icon is reset first; only the "被爆灯" title with a parsed value of at least 0
        // turns it back on below.
        holder.boomIconView.setVisibility(View.GONE);
        // For "土豪级" and "魅力级" the icon takes the place of the value text; every other title shows
        // the value text and hides the icon.
        if ("土豪级".equals(item.getTitle()) || "魅力级".equals(item.getTitle())){
            holder.valueText.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.valueText.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            if ("被爆灯".equals(item.getTitle()) && StringUtils2.parseInt(item.getValue()) >= 0) {
                holder.boomIconView.setVisibility(View.VISIBLE);
            }
        }

        // With style "2" and hideIcon set, this hides the icon even for the two titles made
        // visible above.
        if ("2".equals(ApplicationBase.getAfterBean().getUserinfo_page_style())) {
            if(hideIcon){
                holder.iconView.setVisibility(View.GONE);
            }else{
                // Placeholder 0 and a null listener are passed; a null icon URL becomes an empty
                // string before loading.
                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(
                        holder.itemView.getContext(), StringUtils2.nullToEmpty(item.getIcon()), holder.iconView, 0, null);
            }
        } else {
            ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(
                holder.itemView.getContext(), StringUtils2.nullToEmpty(item.getIcon()), holder.iconView, 0, null);
        }
        // Null value or title is shown as an empty string rather than passed to setText.
        holder.valueText.setText(StringUtils2.nullToEmpty(item.getValue()));
        holder.nameText.setText(StringUtils2.nullToEmpty(item.getTitle()));

    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_userinfoheader_honor3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onClick(View view) {
        // Taps on any other view, or from a context other than UserInfoDetailActivity, are
        // ignored.
        if (view.getId() == R.id.ll_userinfoheader_honor && view.getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) view.getContext();
            // Nothing happens until the activity holds a user with a non-empty id.
            if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getUserid())) {
                return;
            }
            // The tag is the UserHonor stored by onBindViewHolder for this tile.
            UserHonor honor = (UserHonor) view.getTag();

            if ("土豪级".equals(honor.getTitle())) {
                if (activity.userInfo != null) {
                    // The fast-click guard applies only to the "土豪级" and "魅力级" branches; the value
                    // branches open their page on every tap.
                    if (ActivityUtils.isFastClick()) {
                        return;
                    }
                    // On one's own profile the tile opens the "tuhao" help page after a network
                    // check; on another user's profile it shows a HonorDialog built from that
                    // user.
                    if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                        if (!NetworkUtils.isNetworkConnected()) {
                            ToastUtil.showToast("网络异常，请检查网络");
                            return;
                        }
                        Intent intent = new Intent(view.getContext(), SetHelpActivity.class);
                        intent.putExtra("helpName", "tuhao");
                        activity.startActivity(intent);
                    } else {
                        new HonorDialog(view.getContext(), "tuhao", activity.userInfo).show();
                    }
                }
            } else if ("土豪值".equals(honor.getTitle())) {
                // "土豪值" and "魅力值" act only on one's own profile; they check the network through
                // NetState and start the page with openActivity instead of startActivity.
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                    if (!NetState.checkNetConnection()) {
                        DialogToast.makeToast(view.getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    Intent intent = new Intent(view.getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", "tuhao");
                    activity.openActivity( intent);
                }
            } else if ("魅力值".equals(honor.getTitle())) {
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                    if (!NetState.checkNetConnection()) {
                        DialogToast.makeToast(view.getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    Intent intent = new Intent(view.getContext(), SetHelpActivity.class);
                    intent.putExtra("helpName", "charm");
                    activity.openActivity( intent);
                }
            }

            // This chain is separate from the one above. Any title matched by neither "魅力级" nor
            // "被搭讪" reaches the final branch.
            if ("魅力级".equals(honor.getTitle())) {
                if (activity.userInfo != null) {
                    if (ActivityUtils.isFastClick()) {
                        return;
                    }
                    if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                        if (!NetworkUtils.isNetworkConnected()) {
                            ToastUtil.showToast("网络异常，请检查网络");
                            return;
                        }
                        Intent intent = new Intent(view.getContext(), SetHelpActivity.class);
                        intent.putExtra("helpName", "charm");
                        activity.startActivity(intent);
                    } else {
                        new HonorDialog(view.getContext(), "charm", activity.userInfo).show();
                    }
                }
            }  else if ("被搭讪".equals(honor.getTitle())) {
                // "被搭讪" opens HeartListActivity, and only on one's own profile.
                if (CommonUtils.isCurrentUser(activity.userInfo.getUserid())) {
                    if (!NetState.checkNetConnection()) {
                        DialogToast.makeToast(view.getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                        return;
                    }
                    Intent intent = new Intent(view.getContext(), HeartListActivity.class);
                    activity.openActivity( intent);
                }
            } else {
                // The final branch follows the item's click_tag through NavigationHelper, but only
                // when that tag is non-empty.
                if (StringUtils2.isNotEmpty(honor.getClick_tag())) {
                    NavigationHelper.handleUrl(honor.getClick_tag(), activity);
                }
            }
        }
    }

    /**
     * The inner class is not static, so each holder can pass its enclosing binder as the click
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout honorLayout;
        ImageView boomIconView;
        ImageView iconView;
        TextView valueText;
        TextView nameText;

        ViewHolder(View view) {
            super(view);
            honorLayout = view.findViewById(R.id.ll_userinfoheader_honor);
            honorLayout.setOnClickListener(UserinfoHeaderHonorBinder3.this);
            iconView = (ImageView) view.findViewById(com.zq.ms.R.id.iv_icon);
            valueText = (TextView) view.findViewById(R.id.tv_value);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            boomIconView = view.findViewById(R.id.iv_icon_boom);
        }

    }
}
