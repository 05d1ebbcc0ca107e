/*
 * Binds chat-room list entries into rows of a multi-type RecyclerView list and opens a room when a
 * row is tapped. onBindViewHolder fills in the avatar, type icon, name, occupancy and a notice
 * line that can animate. For list type 1, the row whose room id equals currentRoomId can take its
 * notice from JSON cached in PrefsStore, and bindNotice renders it. Each ViewHolder writes the
 * shared context field, which binding, the click listener, openChatRoom and the switcher factory
 * all read. A tap either shows the entity's popup dialog or runs CheckJoinRoomTask, and only a
 * result with errno 0 can start ChatRoomChatActivity.
 */
package com.obdario.chatroom.entity.binder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.request.CheckJoinRoomTask;
import com.obdario.chatroom.entity.ChatRoomEntity;
import com.obdario.chatroom.entity.CheckJoinRoomBean;
import com.obdario.broadcast.AppConstants;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;

import java.lang.reflect.Type;

import me.drakeet.multitype.ItemViewBinder;

public class RoomListBinder extends ItemViewBinder<ChatRoomEntity, RoomListBinder.ViewHolder> {

    /**
     * Set in every ViewHolder constructor, so it stays null until the first holder is created; the
     * last holder built decides its value.
     */
    private Context context;
    /**
     * Reused for each bind to parse cached notice JSON.
     */
    private Gson gson = new Gson();
    /**
     * Room id set through setCurrentRoomId; only this room reads its notice from the cache, and
     * only this room can get the animated switch in bindNotice.
     */
    private String currentRoomId = "";
    /**
     * Holds -1 until setListType is called; only the value 1 turns on the cached-notice path.
     */
    private int listType = -1;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chatroom_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final ChatRoomEntity item) {
        // The tag carries the entity to itemClickListener, which reads it back from the clicked
        // view.
        holder.rootLayout.setTag(item);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getAvatar(), holder.avatarView, AppConstants.IMAGE_OPTIONS);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.getAppend_ico(), holder.typeIconView, AppConstants.IMAGE_OPTIONS);
        holder.nameView.setText(item.getName());
        if (item.getUsers() != null) {
            // Count and max arrive as strings and are compared as integers. For example, count
            // "50" with max "50" shows the full label in the entity's color, and "49" shows "49人"
            // in the default color.
            if (Integer.parseInt(item.getUsers().getCount()) >= Integer.parseInt(item.getUsers().getMax())) {
                holder.countView.setText("爆满");
                holder.countView.setTextColor(Color.parseColor(item.getUsers().getColor()));
            } else {
                holder.countView.setText(item.getUsers().getCount() + "人");
                holder.countView.setTextColor(context.getResources().getColor(R.color.defaultcolor));
            }
        }

        if (listType == 1) {
            // Stays empty unless this row is the current room, so no other room ever reads the
            // cache.
            String roomListendGift_cache = "";
            // 本地读取缓存数据
            if (currentRoomId.equals(item.getRoom_id())) {
                // The cache key is the fixed prefix followed by the room id.
                roomListendGift_cache = PrefsStore.getString("roomlist_notice_roomid_" + item.getRoom_id(), "");
            }
            // 如果缓存存在，获取缓存中的公告
            if (!"".equals(roomListendGift_cache)) {
                // TypeToken passes the nested RoomNotices type to Gson. A cached string that is
                // not valid JSON makes fromJson throw.
                Type t = new TypeToken<ChatRoomEntity.RoomNotices>() {}.getType();
                ChatRoomEntity.RoomNotices roomNotices = gson.fromJson(roomListendGift_cache, t);
                // The cached notice is compared against the list notice's id, or against null when
                // the list entry has no notice. The item is then overwritten, so later
                // binds see the cached notice.
                bindNotice(holder, roomNotices, item.getRoom_id(), item.getNotice() != null ? item.getNotice().getId() : null);
                item.setNotice(roomNotices);
            } else {
                // 如果缓存为空，获取房间列表中的公告
                if (item.getNotice() != null && !StringUtils2.isEmptyValue(item.getNotice().getText())) {
                    bindNotice(holder, item.getNotice(), item.getRoom_id(), item.getNotice().getId());
                } else {
                    // With no notice text, the switcher is hidden and bindNotice is skipped.
                    holder.noticeSwitcher.setVisibility(View.GONE);
                }
            }
        } else {
            // 獲取房間列表中的公告
            if (item.getNotice() != null && !StringUtils2.isEmptyValue(item.getNotice().getText())) {
                bindNotice(holder, item.getNotice(), item.getRoom_id(), item.getNotice().getId());
            } else {
                holder.noticeSwitcher.setVisibility(View.GONE);
            }
        }

        if (item.isShowBottomLine()) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        // The flag is a string, and only exactly "1" shows the airdrop icon; null or any other
        // value hides it.
        if ("1".equals(item.getShow_airdrop_icon())) {
            holder.airdropIconView.setVisibility(View.VISIBLE);
        } else {
            holder.airdropIconView.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the row views once and prepares the notice switcher with its child TextViews and
     * its up-in/up-out animations.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private ImageView avatarView;
        private ImageView typeIconView;
        private TextView nameView;
        private TextView countView;
        private TextSwitcher noticeSwitcher;
        private ImageView airdropIconView;
        private View bottomLine;

        ViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            bottomLine = itemView.findViewById(R.id.bottom_line);
            rootLayout = itemView.findViewById(R.id.rel_roomlist);
            // itemClickListener is a field initializer, so it already exists when the binder is
            // constructed. The same listener serves every row and tells rows apart by the tag.
            rootLayout.setOnClickListener(itemClickListener);
            avatarView = itemView.findViewById(R.id.iv_room_img);
            typeIconView = itemView.findViewById(R.id.iv_room_type);
            nameView = itemView.findViewById(R.id.tv_room_name);
            countView = itemView.findViewById(R.id.tv_room_num);
            noticeSwitcher = itemView.findViewById(R.id.ts_room_gift);
            airdropIconView = itemView.findViewById(R.id.iv_room_new_msg_airdrop);

            // setFactory has TextSwitcher build its two children at once, and bindNotice later
            // recolors both of them. The factory reads context, which the line above has already
            // set.
            noticeSwitcher.setFactory(new TextSwitcherFactory());
            Animation inAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.up_in);
            Animation outAnimation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.up_out);
            noticeSwitcher.setInAnimation(inAnimation);
            noticeSwitcher.setOutAnimation(outAnimation);
        }
    }

    /**
     * 绑定公告数据
     */
    private void bindNotice(ViewHolder holder, ChatRoomEntity.RoomNotices notice, String roomid, String caroomid) {
        // For the current room, a notice whose id differs from caroomid goes through setText,
        // which plays the switch animation. Matching ids, and every other room, write straight
        // into the visible TextView with no animation. For example, cached id "7" against list id
        // "7" stays still, but against "8" it slides in.
        holder.noticeSwitcher.setVisibility(View.VISIBLE);
        if (currentRoomId.equals(roomid)) {
            if (notice.getId().equals(caroomid)) {
                TextView textView = (TextView) holder.noticeSwitcher.getCurrentView();
                // The direct path shrinks the visible view to 12sp from the factory's 14sp, while
                // the animated path leaves text sizes unchanged.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                // HTML text takes priority, and plain text is used only when the HTML is empty.
                if (!StringUtils2.isEmptyValue(notice.getHtmltext())) {
                    textView.setText(Html.fromHtml(notice.getHtmltext()));
                } else {
                    textView.setText(notice.getText());
                }
            } else {
                if (!StringUtils2.isEmptyValue(notice.getHtmltext())) {
                    holder.noticeSwitcher.setText(Html.fromHtml(notice.getHtmltext()));
                } else {
                    holder.noticeSwitcher.setText(notice.getText());
                }
            }
        } else {
            TextView textView = (TextView) holder.noticeSwitcher.getCurrentView();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            if (!StringUtils2.isEmptyValue(notice.getHtmltext())) {
                textView.setText(Html.fromHtml(notice.getHtmltext()));
            } else {
                textView.setText(notice.getText());
            }
        }
        // Both children are colored so that the view shown next also matches. Plain-text notices
        // use the notice's own color string and HTML notices use fixed grey; a color string
        // Color.parseColor cannot read throws IllegalArgumentException.
        for (int i = 0; i < holder.noticeSwitcher.getChildCount(); i++) {
            TextView tv = (TextView) holder.noticeSwitcher.getChildAt(i);
            if (StringUtils2.isEmptyValue(notice.getHtmltext())) {
                tv.setTextColor(Color.parseColor(notice.getColor()));
            } else {
                tv.setTextColor(Color.parseColor("#888888"));
            }
        }
    }

    /**
     * Applies to rows bound after the call; rows already on screen keep their notice until they
     * are bound again.
     */
    public void setCurrentRoomId(String id) {
        currentRoomId = id;
    }

    /**
     * 设置列表类型
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * The entity is taken from the tag that onBindViewHolder put on the clicked row.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.rel_roomlist:
                    final ChatRoomEntity entity = (ChatRoomEntity) v.getTag();
                    // A popup with a non-empty status blocks entry: it is shown as a
                    // non-cancelable dialog and no join check runs.
                    if (entity.getPopup() != null && !TextUtils.isEmpty(entity.getPopup().getStatus())) {
                        DialogHelper dialogHelper = new DialogHelper();
                        dialogHelper.showDialog(context, 1, "", entity.getPopup());
                        // customDialog may remain null after showDialog, so it is checked before
                        // use.
                        if (dialogHelper.customDialog != null) {
                            dialogHelper.customDialog.setCancelable(false);
                        }
                    } else {
                        // Runs the join check for this room id; the callbacks below handle its
                        // success or error result.
                        new CheckJoinRoomTask(new AsyncTaskCallback<CheckJoinRoomBean>() {

                            @Override
                            public void dobeforeAscTask() {

                            }

                            @Override
                            public void doAfterAscTaskSuccess(CheckJoinRoomBean result) {
                                // Only errno 0 opens the room, and users must also be present
                                // because openChatRoom reads the user count.
                                if (result != null && result.getErrno() == 0) {
                                    if (entity.getUsers() != null) {
                                        openChatRoom(entity);
                                    }
                                }
                            }

                            @Override
                            public void doAfterAscTaskError(ApiError error) {
                                // When the error data is a CheckJoinRoomBean with inner data, a
                                // dialog appears only if that data has a non-empty status. Bean
                                // data that is missing, or error data of any other kind, shows the
                                // error message as a toast.
                                if (error != null && error.getData() instanceof CheckJoinRoomBean) {
                                    CheckJoinRoomBean bean = (CheckJoinRoomBean) error.getData();
                                    if (bean.getData() != null) {
                                        if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getStatus())) {
                                            DialogHelper dialogHelper = new DialogHelper();
                                            dialogHelper.showDialog(context, 1, "", bean.getData());
                                            if (dialogHelper.customDialog != null) {
                                                dialogHelper.customDialog.setCancelable(false);
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToast(error.getMessage());
                                    }
                                } else if (error != null) {
                                    ToastUtil.showToast(error.getMessage());
                                }
                            }
                        }, entity.getRoom_id()).executeTask(new String[0]);
                    }
                    break;
            }
        }
    };

    /**
     * Starts the chat screen only when context is a ChatRoomListActivity; in any other host a
     * passed join check opens nothing. getTips() must be non-null, since its fields are read
     * without a check.
     */
    private void openChatRoom(ChatRoomEntity entity) {
        if (context instanceof ChatRoomListActivity) {
            ChatRoomListActivity activity = (ChatRoomListActivity) this.context;
            Intent intent = new Intent(context, ChatRoomChatActivity.class);
            intent.putExtra("pic_background", entity.getBackgroud());
            intent.putExtra("chatroom_name", entity.getName());
            intent.putExtra("tips_time", entity.getTips().getTime());
            intent.putExtra("tips_title", entity.getTips().getTitle());
            intent.putExtra("tips_description", entity.getTips().getDescription());
            // The type extra is set to 1 only for "hall" rooms; for any other type it is left out.
            if ("hall".equals(entity.getType())) {
                intent.putExtra("type", 1);
            }
            // The body extra is added only when removeAddedGiftViews returns non-null.
            if (activity.removeAddedGiftViews() != null) {
                intent.putExtra("body", activity.removeAddedGiftViews());
            }
            intent.putExtra("room_id", entity.getRoom_id());
            intent.putExtra("key", entity.getGroup_key());
            intent.putExtra("role", entity.getRole());
            intent.putExtra("count", entity.getUsers().getCount());
            intent.putExtra("inputmode", entity.getInputmode());
            intent.putExtra("male_min_honor", entity.getMale_min_honor());
            intent.putExtra("female_min_honor", entity.getFemale_min_honor());
            context.startActivity(intent);
        }
    }


    /**
     * Builds each switcher child at 14sp in the default color, using the context set by the holder
     * whose constructor called setFactory.
     */
    class TextSwitcherFactory implements ViewSwitcher.ViewFactory {

        @Override
        public View makeView() {
            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(context.getResources().getColor(R.color.defaultcolor));
            return textView;
        }
    }
}
