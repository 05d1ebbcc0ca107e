/*
 * Shows an interaction icon with a count beside it, styled from XML attributes (default text, two
 * icon resources, text color) read in the three-argument constructor before initViews applies
 * them. The count is shown only when isOwner is true, and setUserId sets that flag, so it has to
 * be called before setActionNum, increaseNum or decreaseNum for a real number to appear. When
 * isOwner is false, every count method shows defaultText. setIsAction chooses the icon on its own
 * and does not depend on ownership.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;

/**
 * 动态互动区域
 */
public class BlogActionView extends FrameLayout {

    private ImageView actionIcon;
    private TextView actionNumView;

    /**
     * Text shown in place of a count for non-owners, and for owners whose count is zero or below.
     */
    private String defaultText;

    private int normalIconRes;//未选中状态图标
    private int activeIconRes;//选中状态图标
    private int textColor;//文字颜色

    /**
     * Stays false until setUserId runs, so by default only defaultText is shown.
     */
    private boolean isOwner;

    public BlogActionView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Applies the values read from attributes; without attrs these stay null or 0.
     */
    private void initViews() {
        actionIcon = findViewById(R.id.action_iv);
        actionNumView = findViewById(R.id.action_num_tv);

        actionNumView.setText(defaultText);
        actionIcon.setImageResource(normalIconRes);
        actionNumView.setTextColor(textColor);
    }

    /**
     * Works from the text on screen rather than a stored count: a shown "12" becomes "13", and
     * text that StringUtils2.parseLongOrZero reads as 0 becomes "1".
     */
    public void increaseNum(){
        if (isOwner) {
            if (actionNumView != null) {
                long num = StringUtils2.parseLongOrZero(actionNumView.getText().toString());
                num = num + 1;
                actionNumView.setText(String.valueOf(num));
            }
        } else {
            actionNumView.setText(defaultText);
        }
    }

    /**
     * No lower bound applies: a shown "0" becomes "-1".
     */
    public void decreaseNum(){
        if (isOwner) {
            if (actionNumView != null) {
                long num = StringUtils2.parseLongOrZero(actionNumView.getText().toString());
                num = num - 1;
                actionNumView.setText(String.valueOf(num));
            }

        } else {
            actionNumView.setText(defaultText);
        }
    }
    /**
     * 设置互动数
     * @param num
     */
    public void setActionNum(String num) {
        // Only positive values are shown as digits: "5" shows "5", while "0", "-2" or text that
        // parses to 0 shows defaultText.
        if (isOwner) {
            if (actionNumView != null) {
                long num1 = StringUtils2.parseLongOrZero(num);
                if (num1 > 0) {
                    actionNumView.setText(String.valueOf(num1));
                } else {
                    actionNumView.setText(defaultText);
                }
            }
        } else {
            actionNumView.setText(defaultText);
        }

    }

    /**
     * 设置是否有互动
     * @param isAction 是否有互动
     */
    public void setIsAction(String isAction) {
        // Only the exact string "1" selects the active icon; null or any other value shows the
        // normal icon.
        if (actionIcon != null) {
            if ("1".equals(isAction)) {
                actionIcon.setImageResource(activeIconRes);
            } else {
                actionIcon.setImageResource(normalIconRes);
            }
        }
    }

    /**
     * 设置用户id
     * @param userId 当前动态拥有者id
     */
    public void setUserId(String userId) {
        isOwner = CommonUtils.isCurrentUser(userId);
    }

    public BlogActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlogActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating first is needed because initViews looks up the child views inside this layout.
        LayoutInflater.from(context).inflate(R.layout.view_blog_action, this);

        // Attributes are read by styleable index, and the array is recycled once read; missing
        // attributes fall back to the given defaults.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlogActionView);
            defaultText = typedArray.getString(0);
            normalIconRes = typedArray.getResourceId(3, R.drawable.friend_icon_like);
            activeIconRes = typedArray.getResourceId(2, R.drawable.friend_icon_like);
            textColor = typedArray.getColor(1, Color.parseColor("#898b8c"));
            typedArray.recycle();
        }

        initViews();
    }
}
