/*
 * Holds two text views of a system-info row. It does not extend BaseChatViewHolder, so nothing is
 * inflated and no shared row views are found.
 */
package com.obdario.chat.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obdario.R;

/**
 * 系统信息样式
 *
 */
public class SystemInfoViewHolder {

    /**
     * 系统标题 内容1
     */
    public TextView textView;

    /**
     * 内容2
     */
    public TextView systemInfoText;


    public SystemInfoViewHolder(View itemView) {
        textView = itemView.findViewById(R.id.text);
        systemInfoText = itemView.findViewById(R.id.system_info);
    }
}
