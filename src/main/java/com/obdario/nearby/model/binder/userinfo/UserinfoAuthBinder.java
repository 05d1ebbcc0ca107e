/*
 * Binds a tappable profile row with a title, grey right-hand text and an optional divider; a tap
 * hands the bean's tag string to NavigationHelper.handleUrl. The bean travels from bind to click
 * through the row root's view tag.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView3;

import java.io.Serializable;

import me.drakeet.multitype.ItemViewBinder;

public class UserinfoAuthBinder extends ItemViewBinder<UserinfoAuthBinder.UserinfoAuthBean, UserinfoAuthBinder.ViewHolder> implements View.OnClickListener {
    private EventCallback listener;
    private boolean clickable = false;

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the row root gets this listener, and it gets it in onBindViewHolder.
        switch (v.getId()) {
            case R.id.ll_userinfo_auth:
                // Taps act only when the row sits inside UserInfoDetailActivity.
                if(v.getContext() instanceof UserInfoDetailActivity){
                    Object tag = v.getTag();
                    if (tag instanceof UserinfoAuthBinder.UserinfoAuthBean) {
                        UserinfoAuthBean authBean = (UserinfoAuthBean) tag;
                        // An empty tag means the row has no target, so the tap does nothing.
                        if (StringUtil.isNotEmpty(authBean.getTag())) {
                            NavigationHelper.handleUrl(authBean.getTag(), v.getContext());
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoAuthBean authBean) {
        holder.titleView.setData(authBean.getTitle());
        // The listener and the tag are set on every bind, so a recycled row always carries the
        // current bean; the holder constructor attaches neither.
        holder.rootLayout.setOnClickListener(this);
        holder.rootLayout.setTag(authBean);
        int bottomLineVisibility = authBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
        holder.dividerView.setVisibility(bottomLineVisibility); //设置分隔线
        holder.titleView.setRightGreyText(authBean.getRightText());
    }

    @NonNull
    @Override
    protected UserinfoAuthBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.item_userinfo_auth, viewGroup, false);
        return new ViewHolder(itemView, this);
    }

    /**
     * Title and tag come from UserinfoBase, and rightText fills the grey text on the right.
     */
    public static class UserinfoAuthBean extends UserinfoBase implements Serializable {
        private String rightText;//灰色文字
        private boolean isSelf;
        private String userId;

        public String getRightText() {
            return rightText;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        public boolean isSelf() {
            return isSelf;
        }

        public void setSelf(boolean self) {
            isSelf = self;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Static holder that only looks up the title, divider and root views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private UserinfoItemTitleView3 titleView;
        private RelativeLayout rootLayout;
        private View dividerView;

        public ViewHolder(@NonNull View itemView, View.OnClickListener clickListener) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            rootLayout = itemView.findViewById(R.id.ll_userinfo_auth);

        }
    }
}
