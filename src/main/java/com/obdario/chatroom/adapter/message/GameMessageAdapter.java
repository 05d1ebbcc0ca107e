/*
 * Renders H5 game invitation bubbles and drives their countdown. convert first resets every view
 * of a reused holder. It then works out the status to display, turning a pending invitation into
 * expired once its time has run out. From that status it picks the image, button text, colour and
 * click handler. Pending invitations with time left are handed to the shared ExpiryMessageTracker,
 * and timeViewOwners links each recycled countdown view to the one message attached to it through
 * setGameTimeView. Taps go to the callback as code 19 from joinGameListener or code 20 from
 * inviteListener, with the message under "chatMessage".
 */
package com.obdario.chatroom.adapter.message;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.GameEntity;
import com.obdario.chat.utils.ExpiryMessageTracker;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chatroom.adapter.viewholder.BaseMessageAdapter;
import com.obdario.chatroom.adapter.viewholder.GameViewHolder;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.game.activity.GameQuickMatingListActivity;

import java.util.HashMap;
import java.util.Map;

public class GameMessageAdapter extends BaseMessageAdapter<GameViewHolder> implements View.OnClickListener {

    /**
     * May be null. Then no countdown is tracked, but pending invitations are still checked for
     * expiry from their creation time.
     */
    private ExpiryMessageTracker countdownHelper;
    /**
     * Seconds added to the device clock before it is compared with the game's creation time.
     */
    private long timeOffset;// 时间校准
    /**
     * Maps a holder's countdown view to the message bound to it now, so rebinding the holder can
     * detach the previous message from that view.
     */
    private final Map<View, ChatMessage> timeViewOwners = new HashMap<>();

    public GameMessageAdapter(DataCallback listener, ExpiryMessageTracker countdownHelper, long timeOffset){
        super(listener);
        this.countdownHelper = countdownHelper;
        this.timeOffset = timeOffset;
        this.currentUserId = UserSession.getInstance().getUserId();
    }
    @Override
    public GameViewHolder createViewHolder(View view, boolean isRight) {
        int layoutRes = isRight ? R.layout.item_chat_room_game_right : R.layout.item_chat_room_game_left;
        return new GameViewHolder(view,isRight,layoutRes);
    }

    /**
     * The "" initializer runs before the constructor body, which overwrites it with the session
     * user id. That id is compared with room_play_uid to choose the button shown to this user.
     */
    private String currentUserId = "";
    @Override
    public void convert(GameViewHolder holder, ChatMessage message, int position) {
        // Non-game messages and games without a type leave the holder untouched.
        if (!MessageTypeUtils.isH5GameMessage(message)) {
            return;
        }
        GameEntity.Game game = message.getUserExt().getH5Game();
        if (StringUtils2.isBlank(game.getGametype())) {
            return;
        }
        boolean send = MessageTypeUtils.isSendMessage(message);
        // A reused holder keeps the previous message's visibility, text, colour and listeners. All
        // of these are reset here, and each status branch then sets only what it needs.
        holder.winnerLayout.setVisibility(View.GONE);
        holder.gameFailView.setVisibility(View.GONE);
        holder.centerButtonView.setVisibility(View.GONE);
        holder.gameTimeView.setVisibility(View.GONE);
        holder.centerButtonView.setTag(message);
        holder.centerButtonView.setTextColor(Color.parseColor("#2586ff"));
        holder.centerButtonView.setText("");
        holder.gameImage.setTag(message);
        holder.centerButtonView.setOnClickListener(null);
        holder.gameImage.setOnClickListener(null);
        // If this countdown view was last bound to another message, that message drops its
        // reference. Its countdown then no longer targets a view that now shows this message.
        ChatMessage previousOwner = timeViewOwners.get(holder.gameTimeView);
        if (previousOwner != null && previousOwner != message) {
            previousOwner.setGameTimeView(null);
            timeViewOwners.remove(holder.gameTimeView);
        }
        if(holder.rightReadStateView!=null){
            holder.rightReadStateView.setVisibility(View.GONE);
        }
        holder.gameNameView.setText(game.getGameName());
        // 相约固定逻辑处理
        String status = game.getGamestatus();
        // A message state of 4 forces status "4", and the value is also written back into the game
        // object.
        if (message.getState() == 4 && !status.equals("4")) {
            game.setGamestatus("4");
            status = "4";
        }
        // 统一判断倒计时类状态
        if ("1".equals(status)) {// 目前只有待加入需要优先判断
            // 尚未在倒计时中时，按创建时间计算剩余时长
            long remainingSeconds = countdownHelper == null ? 0 : countdownHelper.getRemainingSeconds(message);
            // Zero means this message is not being counted yet, or there is no tracker. The
            // remaining time is then worked out from the creation time.
            if (remainingSeconds == 0) {
                long currentTime = System.currentTimeMillis() / 1000 + timeOffset;// 当前时间
                long createTime = StringUtils2.parseLongOrZero(game.getCreatetime());// 创建时间
                // Example: clock plus offset is 1030, createtime 1000 and gametime 60. The
                // difference is 30 and overTime is 30, so the message is tracked for 30 seconds.
                // With createtime 960 the difference is 70, overTime is -10 and the invitation
                // expires.
                long Difference = currentTime - createTime;// 相差的秒
                // A creation time ahead of the adjusted clock would give a negative difference and
                // a remaining time longer than gametime, so it is clamped to zero.
                Difference = Difference < 0 ? 0 : Difference;// 防止时间校准误差
                // 结束时间 = 串游戏时长 - 相差秒
                long overTime = StringUtils2.parseLongOrZero(game.getGametime()) - Difference;
                // 结束时间
                if (overTime <= 0) {
                    // 过期了 走已失效分支
                    game.setGamestatus("4");// 置为此状态
                    // Switching the local status makes the switch below draw this message as
                    // expired in the same pass. Code 18 then reports the expiry to the callback
                    // with the message under "chatMessage".
                    status = "4";// 切换当前走向
                    Map<String, Object> map = new HashMap<>();
                    map.put("chatMessage", message);
                    listener.onData(18, map);
                } else if (countdownHelper != null) {
                    // 未过期 放入监听列表
                    bindTimeView(holder, message);
                    // The view is bound first, so the message already holds its countdown view
                    // when the tracker receives it.
                    countdownHelper.track(message, (int) overTime);
                }
            } else {
                // The tracker is already counting this message, so only this holder's view is
                // attached to it.
                bindTimeView(holder, message);
            }
        }
        // Any status other than 1, 3, 4, 5 or 6 keeps the reset state, with no button, countdown
        // or result views.
        switch (status) {
            case "1":// 待接受
                // Pending: shows the bubble_before image if there is one, else the local image
                // chosen with true. The sender sees a grey waiting label; everyone else gets a
                // join button and image tap wired to joinGameListener.
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.gameImage.getContext(), game.getBubble_before(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(game.getGameImage(true));
                }

                if (send) {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("等待接受邀请...");
                    holder.centerButtonView.setTextColor(Color.parseColor("#888888"));
                } else {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("加入游戏");
                    holder.centerButtonView.setOnClickListener(joinGameListener);
                    holder.gameImage.setOnClickListener(joinGameListener);
                }
                // 显示倒计时
                if (countdownHelper != null && countdownHelper.getRemainingSeconds(message) > 0) {
                    // Shown only while the tracker reports more than zero seconds, as that number
                    // followed by "s".
                    holder.gameTimeView.setVisibility(View.VISIBLE);
                    holder.gameTimeView.setText(countdownHelper.getRemainingSeconds(message) + "s");
                }
                break;
            case "3":// 对方以接受
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.gameImage.getContext(), game.getBubble_before(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(game.getGameImage(true));
                }

                // Accepted: only a receiver who is not the room_play_uid user gets the invite
                // button. The sender and that user see a grey accepted label.
                if (!send && !currentUserId.equals(game.getRoom_play_uid())) {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("我也要玩");
                    holder.centerButtonView.setOnClickListener(inviteListener);
                    holder.gameImage.setOnClickListener(inviteListener);
                } else {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("已接受");
                    holder.centerButtonView.setTextColor(Color.parseColor("#888888"));
                }
                break;
            case "4"://已失效
                // Expired: shows bubble_after, or the local image chosen with false. Receivers can
                // still invite; the sender sees a grey expired label.
                if (StringUtils2.isNotEmpty(game.getBubble_after())) {
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.gameImage.getContext(), game.getBubble_after(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(game.getGameImage(false));
                }

                if (!send) {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("我也要玩");
                    holder.centerButtonView.setOnClickListener(inviteListener);
                    holder.gameImage.setOnClickListener(inviteListener);
                } else {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("已失效");
                    holder.centerButtonView.setTextColor(Color.parseColor("#888888"));
                }
                break;
            case "5":
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.gameImage.getContext(), game.getBubble_before(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(game.getGameImage(true));
                }

                // The sender or the room_play_uid user gets the play-again label and anyone else
                // the play-too label. Both use inviteListener, so both send code 20.
                if (send || currentUserId.equals(game.getRoom_play_uid())) {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("再来一局");
                    holder.centerButtonView.setOnClickListener(inviteListener);
                    holder.gameImage.setOnClickListener(inviteListener);
                } else {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("我也要玩");
                    holder.centerButtonView.setOnClickListener(inviteListener);
                    holder.gameImage.setOnClickListener(inviteListener);
                }
                GameEntity.Result result = game.getResult();
                // The winner row appears only when the result has an avatar.
                if (result != null && StringUtils2.isNotEmpty(result.getAvatar())) {
                    holder.winnerLayout.setVisibility(View.VISIBLE);
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.winnerHeadIcon.getContext(), result.getAvatar(), holder.winnerHeadIcon,
                            R.drawable.ms_common_def_header_square);
                }
                break;
            case "6":
                if (StringUtils2.isNotEmpty(game.getBubble_before())) {
                    ImageLoadHelper.getInstance().displayWithPlaceholder(holder.gameImage.getContext(), game.getBubble_before(), holder.gameImage, 0);
                } else {
                    holder.gameImage.setImageResource(game.getGameImage(true));
                }

                // Same buttons as status "5", but the fail view shows instead of a winner.
                if (send || currentUserId.equals(game.getRoom_play_uid())) {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("再来一局");
                    holder.centerButtonView.setOnClickListener(inviteListener);
                    holder.gameImage.setOnClickListener(inviteListener);
                } else {
                    holder.centerButtonView.setVisibility(View.VISIBLE);
                    holder.centerButtonView.setText("我也要玩");
                    holder.centerButtonView.setOnClickListener(inviteListener);
                    holder.gameImage.setOnClickListener(inviteListener);
                }
                holder.centerButtonView.setTextColor(Color.parseColor("#2586ff"));
                holder.gameFailView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * values().remove drops the first entry that points at this message, so the message is
     * detached from any older view before it is linked to this one. Together with the removal in
     * convert, this keeps each message tied to at most one view in the map.
     */
    private void bindTimeView(GameViewHolder holder, ChatMessage message) {
        timeViewOwners.values().remove(message);
        timeViewOwners.put(holder.gameTimeView, message);
        message.setGameTimeView(holder.gameTimeView);
    }

    private View.OnClickListener joinGameListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isFastClick drops rapid repeat taps. The message comes from the tag that convert
            // sets on both the button and the image.
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (v.getTag() instanceof ChatMessage) {
                Map<String, Object> map = new HashMap<>();
                map.put("chatMessage", v.getTag());
                listener.onData(19, map);
            }
        }
    };
    private View.OnClickListener inviteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (v.getTag() instanceof ChatMessage) {
                Map<String, Object> map = new HashMap<>();
                map.put("chatMessage", v.getTag());
                listener.onData(20, map);
            }
        }
    };

    private View.OnClickListener gameListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            v.getContext().startActivity(new Intent(v.getContext(), GameQuickMatingListActivity.class));
        }
    };
}
