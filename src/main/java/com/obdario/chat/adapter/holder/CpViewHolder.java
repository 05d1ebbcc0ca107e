/*
 * Holds the views of a CP chat message: a container, title, image, tips text and a left and a
 * right button. All are looked up after the base constructor inflates the message body into the
 * child layout.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;

public class CpViewHolder extends BaseChatViewHolder {

    /**
     * CP 整体布局
     */
    public View cpLayout;

    /**
     * CP 标题
     */
    public TextView cpTitleText;

    /**
     * CP 图标
     */
    public ImageView cpImage;

    /**
     * CP 提示信息
     */
    public TextView cpTipsText;

    /**
     * CP 右侧按钮
     */
    public TextView cpRightButton;

    /**
     * CP 左侧按钮
     */
    public TextView cpLeftButton;

    public CpViewHolder(View itemView, boolean isSender, int chatLayoutId) {
        super(itemView, isSender, chatLayoutId);

        cpLayout = itemView.findViewById(R.id.layout_cp);
        cpTitleText = itemView.findViewById(R.id.tv_cp_title);
        cpImage = itemView.findViewById(R.id.iv_cp);
        cpTipsText = itemView.findViewById(R.id.tv_cp_tips);
        // Both buttons are typed as TextView, so a view with these ids of any other class makes
        // the assignment throw ClassCastException.
        cpRightButton = itemView.findViewById(R.id.btn_cp_right);
        cpLeftButton = itemView.findViewById(R.id.btn_cp_left);

    }


}
