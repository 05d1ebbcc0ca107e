/*
 * Feeds a ListView of conversations from a list of RecentMessage. Each row is a RowViews built in
 * code and tied to its root view through the view tag, so recycled rows are rebound instead of
 * being rebuilt. The row's summary text comes from ChatModuleManager.getMessageSummary.
 */
package com.obdario.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.entity.RecentMessage;

import java.util.LinkedList;
import java.util.List;

/**
 * 会话列表（ListView）：每行显示对方名字、最后一条消息、时间和未读数。
 */
public class RecentMessageAdapter extends BaseAdapter {

    /** 陌生人消息合并项的会话 id。 */
    public static final String STRANGER_MSG_ID = "stranger_msg_id";

    private final Context context;
    /**
     * Never null: both the constructor and setMessages replace null with an empty LinkedList, so
     * getCount returns 0 for missing data.
     */
    private List<RecentMessage> messages;

    public RecentMessageAdapter(Context context, List<RecentMessage> messages) {
        this.context = context;
        this.messages = messages == null ? new LinkedList<>() : messages;
    }

    public void setMessages(LinkedList<RecentMessage> messages) {
        this.messages = messages == null ? new LinkedList<>() : messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public RecentMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is reused only when its tag is a RowViews. Any other view, or null, gets a
        // freshly built row.
        RowViews row = convertView != null && convertView.getTag() instanceof RowViews
                ? (RowViews) convertView.getTag() : new RowViews(context);
        row.bind(getItem(position));
        return row.root;
    }

    /** 一行会话：名字/最后一条消息在左，时间/未读数在右。 */
    static final class RowViews {
        final LinearLayout root;
        final TextView name;
        final TextView message;
        final TextView time;
        final TextView unread;

        RowViews(Context context) {
            // The padding is 12 dp truncated to whole pixels; at density 2.0 it is 24 px. Half of
            // it pads the badge, and the full value is the badge's corner radius.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setPadding(pad, pad, pad, pad);
            LinearLayout left = new LinearLayout(context);
            left.setOrientation(LinearLayout.VERTICAL);
            name = new TextView(context);
            name.setTextColor(Color.parseColor("#222222"));
            name.setTextSize(16);
            message = new TextView(context);
            message.setTextColor(Color.parseColor("#888888"));
            message.setSingleLine(true);
            message.setEllipsize(TextUtils.TruncateAt.END);
            left.addView(name);
            left.addView(message);
            // A width of 0 with weight 1 lets the name and message column take all the width the
            // time column leaves, so a long message is cut off with an ellipsis.
            root.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            LinearLayout right = new LinearLayout(context);
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            time = new TextView(context);
            time.setTextColor(Color.parseColor("#AAAAAA"));
            time.setTextSize(12);
            unread = new TextView(context);
            unread.setTextColor(Color.WHITE);
            unread.setTextSize(11);
            unread.setGravity(Gravity.CENTER);
            unread.setPadding(pad / 2, 0, pad / 2, 0);
            GradientDrawable badge = new GradientDrawable();
            badge.setCornerRadius(pad);
            badge.setColor(Color.parseColor("#F5455C"));
            unread.setBackground(badge);
            right.addView(time);
            right.addView(unread);
            root.addView(right);
            // Storing the holder on its root is what lets getView and RecentMessageNewAdapter get
            // the holder back from a view.
            root.setTag(this);
        }

        void bind(RecentMessage item) {
            // A non-empty remark wins over the show name; a null or empty remark falls back to the
            // show name.
            name.setText(!TextUtils.isEmpty(item.getRemark()) ? item.getRemark() : item.getShowName());
            message.setText(ChatModuleManager.getInstance().getMessageSummary(item.getCommType(), item.getMessage(), item.getUserExt()));
            // A create time of 0 or less shows a blank time instead of a date at the epoch.
            time.setText(item.getCreateTime() > 0 ? DateFormat.format("MM-dd HH:mm", item.getCreateTime()) : "");
            // A count of 0 or less hides the badge. Counts above 99 are capped, so 150 shows as
            // 99+ while 42 shows as 42.
            unread.setVisibility(item.getNewNum() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(item.getNewNum() > 99 ? "99+" : String.valueOf(item.getNewNum()));
        }
    }
}
