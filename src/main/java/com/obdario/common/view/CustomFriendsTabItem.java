/*
 * Shows one tab of a friends, fans or following list as a title plus a count, inflated from
 * tablayout_friends_item. updateCount reads the matching count string from the current user info,
 * adds one and writes the result into the count text; callers reach both text views through
 * getters. Every constructor ends in the three-argument one, so the layout is inflated once per
 * instance.
 */
package com.obdario.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * Description:好友列表或者粉丝列表，关注列表tab，needs计数
 */
public class CustomFriendsTabItem  extends FrameLayout {
    /**控件*/
    private TextView                 tv_title;
    private TextView                 tv_count;


    public CustomFriendsTabItem(@NonNull Context context) {
        this(context, null);
    }

    public CustomFriendsTabItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFriendsTabItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.tablayout_friends_item, this);
        initViews();
    }

    private void initViews() {
        tv_count = findViewById(R.id.tv_count);
        tv_title = findViewById(R.id.tv_title);
    }

    public TextView getTv_count() {
        return tv_count;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    /**
     * type must be non-null, since switching on a null String throws NullPointerException; values
     * other than fans, friend and focus change nothing. Example: a followers value of "12" shows
     * 13, while a non-numeric value such as "12k" shows 0.
     */
    public void updateCount(String type){
        switch (type){
            case "fans":    //粉丝数量,加1
                // An empty or null followers value leaves the current count text unchanged.
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowers())){
                    try {
                        int fans = Integer.parseInt(ApplicationBase.getUserInfo().getFollowers());
                        fans = fans + 1;
                        tv_count.setText(String.valueOf(fans));
                    } catch (NumberFormatException e) {
                        tv_count.setText("0");
                    }
                }
                break;
            case "friend":
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFriend_num())){
                    try {
                        int fans = Integer.parseInt(ApplicationBase.getUserInfo().getFriend_num());
                        fans = fans + 1;
                        tv_count.setText(String.valueOf(fans));
                    } catch (NumberFormatException e) {
                        tv_count.setText("0");
                    }
                }else{
                    // Unlike the fans and focus cases, an empty friend count resets the text to 0.
                    tv_count.setText("0");
                }
                break;
            case "focus":   //关注数量加1
                if (!TextUtils.isEmpty(ApplicationBase.getUserInfo().getFollowing())){
                    try {
                        int fans = Integer.parseInt(ApplicationBase.getUserInfo().getFollowing());
                        fans = fans + 1;
                        tv_count.setText(String.valueOf(fans));
                    } catch (NumberFormatException e) {
                        tv_count.setText("0");
                    }
                }
                break;
        }
    }
}
