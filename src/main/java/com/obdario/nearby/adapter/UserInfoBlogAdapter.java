/*
 * Reuses FriendsCircleAdapter's binding with the profile-page row layout. It then passes a
 * visibility flag to the more-action icon and registers that icon for child clicks, so item child
 * click listeners receive taps on it.
 */
package com.obdario.nearby.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.dynamic.adapter.FriendsCircleAdapter;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.List;

/**
 * 个人资料页的动态列表：好友圈动态条目，可隐藏"更多操作"按钮
 */
public class UserInfoBlogAdapter extends FriendsCircleAdapter {
    /**
     * Read at bind time, so a change shows only on rows bound afterwards unless the list is
     * refreshed.
     */
    private boolean moreActionVisible = true;

    public UserInfoBlogAdapter(@Nullable List<BlogEntity> data) {
        super(R.layout.item_user_info_blog_list, data);
    }

    public void setMoreActionVisible(boolean moreActionVisible) {
        this.moreActionVisible = moreActionVisible;
    }

    /** 条目内点击事件回调，同 setCallBack */
    public void setClickCallback(EventCallback callback) {
        setCallBack(callback);
    }

    @Override
    protected void convert(@NonNull BlogViewHolder helper, BlogEntity item) {
        super.convert(helper, item);
        // setGone receives the flag as its visible argument.
        helper.setGone(R.id.more_action_iv, moreActionVisible)
                .addOnClickListener(R.id.more_action_iv);
    }
}
