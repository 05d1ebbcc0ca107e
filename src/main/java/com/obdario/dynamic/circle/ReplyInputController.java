/*
 * Controls a comment input panel shown over a list. show records which post, list item, sub-item
 * and users a reply targets, shows or hides the panel together with the soft keyboard, and
 * measures the height of the tapped row. Pressing send hands those stored values to the caller's
 * EventCallback as event 107 and then hides the panel. The callback and targets are set only by
 * show, so until show has run the send button does nothing but hide the panel.
 */
package com.obdario.dynamic.circle;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.user.model.UserInfo;

public class ReplyInputController {
    /**
     * 上下文
     */
    private Context context;

    /**
     * 输入控制面板
     */
    private View panel;

    /**
     * 输入框
     */
    private EditText inputField;

    /**
     * 发送按钮
     */
    private View sendButton;

    /**
     * 父列表
     */
    private ListView listView;

    /**
     * 父列表item高度
     */
    private int itemHeight;

    /**
     * 点击父列表item位置
     */
    private int itemIndex;

    /**
     * 被评论人
     */
    private UserInfo toUser;

    /**
     * 评论人
     */
    private UserInfo fromUser;

    /**
     * 输入类型
     */
    private int inputType;

    /**
     * 待位移的高度
     */
    private int pendingHeight;

    /**
     * 被评论项的位置
     */
    private int subIndex;

    /**
     * 当前的动态
     */
    private BlogEntity blog = null;

    /**
     * Set by show; the send button reports to it only when it is non-null.
     */
    private EventCallback callback;

    /**
     * 构造函数
     */
    public ReplyInputController(Context context, View panel, EditText inputField, View sendButton) {
        this.context = context;
        this.panel = panel;
        this.inputField = inputField;
        this.sendButton = sendButton;

        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Event 107 carries the post, {item index, sub index} and {from user, to user}
                    // as recorded by the latest show call.
                    int[] indexes = {itemIndex, subIndex};
                    UserInfo[] users = {fromUser, toUser};
                    callback.onEventWithArgs(107, blog, indexes, users);
                }

                // Hides the panel and keyboard even when no callback is set.
                setPanelVisibility(View.GONE);
            }
        });
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public String getInputText() {
        // Returns an empty string when no input field was given.
        if (inputField != null) {
            return inputField.getText().toString();
        } else {
            return "";
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * 展开回复界面
     *
     * @param itemIndex 列表父item位置
     * @param subIndex  被评论项位置
     */
    public void show(int type, EventCallback callback, BlogEntity blog, int itemIndex, int subIndex, UserInfo fromUser, UserInfo toUser, int inputType) {
        // All targets are overwritten on each call, so a send always reports the most recent show.
        this.itemIndex = itemIndex;
        this.callback = callback;
        this.blog = blog;
        this.subIndex = subIndex;
        this.fromUser = fromUser;
        this.toUser = toUser;
        this.inputType = inputType;
        // type is passed straight to setPanelVisibility as a View visibility constant.
        setPanelVisibility(type);

        measureChildHeight(itemIndex, subIndex);
    }

    /**
     * 測量listview子控件的高度
     */
    private void measureChildHeight(int itemIndex, int subIndex) {
        if (listView != null) {
            //头部有多少个view
            int headPos = listView.getHeaderViewsCount();
            //第一个可见view的位置
            int firstPos = listView.getFirstVisiblePosition();
            // Converts the index to a child of the visible window: with 1 header, first visible
            // position 5 and itemIndex 6, this reads child 6 - (5 - 1) = 2.
            View child = listView.getChildAt(itemIndex - (firstPos - headPos));
            // An off-screen row gives null, and the previous itemHeight is kept.
            if (child != null) {
                itemHeight = child.getHeight();
            }
        }
    }

    /**
     * 设置评论面板的可见性
     *
     * @param rawVisibility 可见性
     */
    public void setPanelVisibility(int rawVisibility) {
        if (panel != null) {
            panel.setVisibility(rawVisibility);

            // Only VISIBLE and GONE touch the keyboard; INVISIBLE changes the panel alone.
            if (View.VISIBLE == rawVisibility) {
                // Relies on inputField being non-null whenever panel is non-null.
                inputField.requestFocus();
                //软键盘弹出
                DeviceInfoUtils.toggleSoftKeyboard(inputField.getContext(), inputField, true);
            } else if (View.GONE == rawVisibility) {
                //软键盘收起
                DeviceInfoUtils.toggleSoftKeyboard(inputField.getContext(), inputField, false);
            }
        }
    }

    public void clearInput() {
        //清空数据
        if (inputField != null) {
            inputField.setText("");
        }
    }
}
