/*
 * Base for adapters that list users sorted by first letter. It holds the user list, counts a null
 * list as empty, reads each row's first letter, and finds the first row for a letter by scanning
 * with that lookup.
 */
package com.obdario.me.view.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

/**
 * 按首字母分组的好友列表适配器的基类：持有已排序的用户列表，给出某行的首字母
 * （AZTitleDecoration 画分组标题用）和某字母第一行的位置（AZSideBarView 跳转用）。
 */
public abstract class AZBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<UserBaseInfo> userList;

    public AZBaseAdapter(List<UserBaseInfo> userList) {
        this.userList = userList;
    }

    public List<UserBaseInfo> getUserList() {
        return userList;
    }

    @Override
    public int getItemCount() {
        return userList == null ? 0 : userList.size();
    }

    /** 第 position 行的首字母，无则为空串 */
    public String getSortLetters(int position) {
        if (userList == null || position < 0 || position >= userList.size() || userList.get(position) == null) {
            return "";
        }
        return userList.get(position).getRealFirstLetter();
    }

    /** 首字母为 letter 的第一行，没有时为 -1 */
    public int indexOfLetter(String letter) {
        if (letter == null || userList == null) {
            return -1;
        }
        for (int i = 0; i < userList.size(); i++) {
            // The linear scan returns the first match: letters A, A, B, B give 2 for "B". Null or
            // out-of-range rows read as an empty string, so they never match a non-empty letter.
            if (letter.equals(getSortLetters(i))) {
                return i;
            }
        }
        return -1;
    }
}
