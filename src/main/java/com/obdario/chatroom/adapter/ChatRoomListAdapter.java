/*
 * Binds a list of chat room entities into rows showing avatar, type icon, name, occupancy and a
 * one-line notice, reusing row views through a view holder kept in each view's tag. getView fills
 * each row and hands the notice to bindNotice, which writes the text either through the
 * TextSwitcher's animated setText or straight into its current child. The roomId and listMode
 * values set from outside decide whether a notice cached as JSON in PrefsStore replaces the
 * entity's own notice. In mode 1 the cached notice is stored back on the entity, so the next bind
 * of that row compares against the same id. The last row shows the second bottom line instead of
 * the first.
 */
package com.obdario.chatroom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @descrip 房间列表适配器
 */
public class ChatRoomListAdapter extends BaseAdapter {

    /**
     * Built once in the constructor and shared by both image loads per row: RGB_565 bitmaps, the
     * same default square header while loading and on failure, and caching in memory and on disk.
     */
    private DisplayImageOptions displayOptions = null;
    private Context context;
    private List<ChatRoomEntity> items = new ArrayList<ChatRoomEntity>();
    private Gson gson = new Gson();
    /**
     * Compared with each entity's room id through equals in getView and bindNotice, so it must
     * stay non-null; until setRoomId is called it matches no room with a real id.
     */
    private String roomId = "";
    /**
     * Stays -1 until setListMode is called; only the value 1 turns on the cached-notice lookup in
     * getView.
     */
    private int listMode = -1;
    EventCallback listener;

    /**
     * Keeps a reference to the caller's list, replacing the empty list from the field initializer,
     * so the list must not be null and later changes to it show up here.
     */
    public ChatRoomListAdapter(Context context, List<ChatRoomEntity> items, EventCallback callback) {
        this.context = context;
        this.items = items;
        this.displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true).build();
        this.listener = callback;
    }

    public int getListMode() {
        return listMode;
    }

    @Override
    public int getCount() {
        // Calls size on the list directly, so a null list passed to the constructor or setItems
        // fails here.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        AppLogs.logWarningWithTag("Corwin","position:" + position);
        ListViewHolder lHolder = null;
        // A new row inflates the layout and looks up its views once, attaching the switcher
        // factory and animations; a recycled row takes the same holder back from its tag.
        if (view == null) {
            lHolder = new ListViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_chatroom_list, null);
            lHolder.avatar = (ImageView) view.findViewById(R.id.iv_room_img);
            lHolder.typeIcon = (ImageView) view.findViewById(R.id.iv_room_type);
            lHolder.nameView = (TextView) view.findViewById(R.id.tv_room_name);
            lHolder.numView = (TextView) view.findViewById(R.id.tv_room_num);
            lHolder.giftSwitcher = (android.widget.TextSwitcher) view.findViewById(R.id.ts_room_gift);
            // The factory supplies the TextViews the switcher swaps between; bindNotice casts the
            // switcher's children to TextView, which holds because makeView returns a TextView.
            lHolder.giftSwitcher.setFactory(new GiftTextFactory());
            lHolder.bottomLine = (TextView) view.findViewById(R.id.bottom_line);
            lHolder.bottomLine2 = (TextView) view.findViewById(R.id.bottom_line2);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_in);//载入进入动态
            Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.up_out);//载入离开动画
            lHolder.giftSwitcher.setInAnimation(animation);//伪组件中设置动画
            lHolder.giftSwitcher.setOutAnimation(animation1);//伪组件中设置动画
            view.setTag(lHolder);
        } else {
            lHolder = (ListViewHolder) view.getTag();
        }
        // A null entry leaves the row's content as it was and only updates the bottom lines below.
        ChatRoomEntity entity = getItem(position);
        if (entity != null) {
            ImageLoader.getInstance().displayImage(entity.getAvatar(), lHolder.avatar,displayOptions);
            ImageLoader.getInstance().displayImage(entity.getAppend_ico(), lHolder.typeIcon, displayOptions);
            lHolder.nameView.setText(entity.getName());
            if(null != entity.getUsers()){
                // Count and max arrive as strings and are parsed as ints, so non-numeric values
                // throw NumberFormatException. For example, count "50" with max "50" shows the
                // full label in the server-supplied color, while count "12" with max "50" shows
                // "12人" in grey.
                if(Integer.parseInt(entity.getUsers().getCount()) >= Integer.parseInt(entity.getUsers().getMax())){
                    lHolder.numView.setText("爆满");
                    lHolder.numView.setTextColor(Color.parseColor(entity.getUsers().getColor()));
                }else{
                    lHolder.numView.setText(entity.getUsers().getCount()+"人");
                    lHolder.numView.setTextColor(Color.parseColor("#888888"));
                }
            }

            // In mode 1 only the row whose room id equals roomId reads the cached key
            // "roomlist_notice_roomid_" plus that id; every other row keeps empty text and falls
            // through to its own notice.
            if (listMode == 1) {
                String noticeText = "";
                if(this.roomId.equals(entity.getRoom_id())) {
                    noticeText = PrefsStore.getString("roomlist_notice_roomid_" + entity.getRoom_id(), "");
                }
                if(!"".equals(noticeText)){
                    // The cached JSON replaces the entity's notice after binding. The old notice
                    // id is passed first so bindNotice can tell whether the text changed.
                    // A null entity notice passes a null id, which counts as changed.
                    ChatRoomEntity.RoomNotices notice = gson.fromJson(noticeText,new TypeToken<ChatRoomEntity.RoomNotices>() {}.getType());
                    this.bindNotice(lHolder, notice, entity.getRoom_id(), entity.getNotice() != null ? entity.getNotice().getId() : null);
                    // Once the cached notice is stored on the entity, the next bind passes the
                    // same id as notice_id, so the text is written directly with no second
                    // animation.
                    entity.setNotice(notice);
                } else {
                    // A notice is shown only when it exists and its plain text is non-empty;
                    // otherwise the switcher is hidden. bindNotice makes it visible again for rows
                    // that later do have a notice.
                    if (entity.getNotice() != null && !StringUtils2.isEmptyValue(entity.getNotice().getText())) {
                        this.bindNotice(lHolder, entity.getNotice(), entity.getRoom_id(), entity.getNotice().getId());
                    } else {
                        lHolder.giftSwitcher.setVisibility(View.GONE);
                    }
                }
            } else {
                if (entity.getNotice() != null && !StringUtils2.isEmptyValue(entity.getNotice().getText())) {
                    this.bindNotice(lHolder, entity.getNotice(), entity.getRoom_id(), entity.getNotice().getId());
                } else {
                    lHolder.giftSwitcher.setVisibility(View.GONE);
                }
            }
        }
        // Set on every bind, not only for new rows, so a recycled view that was once the last row
        // doesn't keep the wrong line. For example, with 5 rows only position 4 shows bottomLine2.
        if(position == getCount() - 1) {
            lHolder.bottomLine.setVisibility(View.GONE);
            lHolder.bottomLine2.setVisibility(View.VISIBLE);
        } else {
            lHolder.bottomLine.setVisibility(View.VISIBLE);
            lHolder.bottomLine2.setVisibility(View.GONE);
        }
        return view;
    }

    public List<ChatRoomEntity> getItems() {
        return items;
    }

    @Override
    public ChatRoomEntity getItem(int position) {
        // Same bounds as List.get: a position outside the list throws IndexOutOfBoundsException.
        return items.get(position);
    }

    /**
     * Only swaps the reference and does not notify the list view, so a redraw needs a separate
     * notifyDataSetChanged.
     */
    public void setItems(List<ChatRoomEntity> items) {
        this.items = items;
    }

    public class ListViewHolder {
        private ImageView avatar, typeIcon;
        private TextView nameView, numView;
        private TextSwitcher giftSwitcher;
        private TextView bottomLine, bottomLine2;
    }

    class GiftTextFactory implements ViewSwitcher.ViewFactory{
        @Override
        public View makeView() {
            // Every switcher child starts at 14sp in grey #888888; bindNotice may override the
            // color afterwards.
            TextView tView = new TextView(context);
            tView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            tView.setTextColor(Color.parseColor("#888888"));
            return tView;
        }
    }


    /**
     * An animated switch (setText) happens only for the current room when the notice id differs
     * from notice_id. In every other case the text is written straight into the shown child with no
     * animation, so recycled rows don't animate. HTML text wins over plain text when both are
     * present.
     */
    private void bindNotice(ListViewHolder lHolder, ChatRoomEntity.RoomNotices notice, String room_id, String notice_id) {
        // Made visible first because a recycled row may have been hidden by an earlier bind with
        // no notice.
        lHolder.giftSwitcher.setVisibility(View.VISIBLE);
        if(this.roomId.equals(room_id)) {
            // notice.getId() is dereferenced, so a notice without an id fails here. A null
            // notice_id never matches, so the text animates in. Example: cached id "7" against
            // entity id "6" animates; the next bind passes "7" and writes directly.
            if(notice.getId().equals(notice_id)) {
                TextView textView = (TextView) lHolder.giftSwitcher.getCurrentView();
                if(!StringUtils2.isEmptyValue(notice.getHtmltext())) {
                    textView.setText(Html.fromHtml(notice.getHtmltext()));
                } else {
                    textView.setText(notice.getText());
                }
            } else {
                if(!StringUtils2.isEmptyValue(notice.getHtmltext())) {
                    lHolder.giftSwitcher.setText(Html.fromHtml(notice.getHtmltext()));
                } else {
                    lHolder.giftSwitcher.setText(notice.getText());
                }
            }
        } else {
            TextView textView = (TextView) lHolder.giftSwitcher.getCurrentView();
            if(!StringUtils2.isEmptyValue(notice.getHtmltext())) {
                textView.setText(Html.fromHtml(notice.getHtmltext()));
            } else {
                textView.setText(notice.getText());
            }
        }
        // The color is applied to all of the switcher's children, both the shown view and the one
        // waiting to animate in. Plain text uses notice.getColor(), which must parse as a color or
        // parseColor throws; HTML text always gets grey #888888.
        for(int i = 0; i < lHolder.giftSwitcher.getChildCount(); i++){
            TextView textView = (TextView) lHolder.giftSwitcher.getChildAt(i);
            if(StringUtils2.isEmptyValue(notice.getHtmltext())){
                textView.setTextColor(Color.parseColor(notice.getColor()));
            }else{
                textView.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Takes effect on the next getView; nothing is redrawn here.
     */
    public void setListMode(int listMode) {
        this.listMode = listMode;
    }

}
