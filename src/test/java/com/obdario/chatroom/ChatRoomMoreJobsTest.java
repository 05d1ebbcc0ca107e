package com.obdario.chatroom;

import static com.obdario.chatroom.ChatRoomJobsTest.useServer;
import static com.obdario.chatroom.ChatRoomJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.view.VideoChatGiftAnimView;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.fragment.UserHaoqiListFragment;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.view.UserInfoCardDialog;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.asynctask.GiftSendTask;
import com.obdario.live.entity.LiveGift;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.BackendServer;

/**
 * More chat room jobs through the backend stand-in: an emoji, a gift and a red packet in the room
 * (ChatRoomChatActivity), the room's gift ranking (UserHaoqiListFragment). Taking a mic seat has no code in the
 * first commit's chatroom/family/room packages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomMoreJobsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = ChatRoomJobsTest.startTheApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static ChatRoomChatActivity enterHall() {
        Intent intent = new Intent().putExtra("room_id", "30001").putExtra("type", 1)
                .putExtra("chatroom_name", "交友大厅").putExtra("count", "2");
        ChatRoomChatActivity room = ChatRoomJobsTest.open(intent).get();
        waitFor(() -> false);
        return room;
    }

    @Test
    public void emojiPickedInThePanelJoinsTheMessageList() {
        ChatRoomChatActivity room = enterHall();
        ListView messages = room.findViewById(R.id.lv_chatroom_chat);
        int before = messages.getAdapter().getCount();
        // what the emoji panel (EmojiFragment) calls when a face is picked
        room.onExpressionSelected(1, new ExpressionImageInfo("smile", 0));
        waitFor(() -> messages.getAdapter().getCount() == before + 1);

        assertEquals(before + 1, messages.getAdapter().getCount());
        assertEquals("[/smile]", ((ChatMessage) messages.getAdapter().getItem(before)).getBody());
    }

    /**
     * The room's gift button opens GiftCommonFragment (GiftFragmentFactory "chat_room"), which can't be drawn:
     * its tabs take Color.parseColor("") (GiftCommonFragment.java:607, emptied in the first commit). So the gift
     * goes one level lower, through the send task the panel's sendChatRoomGift runs with the room's id (for a
     * gift marked vcheck; others are paid on the phone and go out as an IM message through GiftSendManager).
     */
    private static int sendGiftInRoom(String giftId, String count, String receiver) {
        int[] errno = {-1};
        new GiftSendTask(receiver, giftId, count, "", "30001", "0", new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean result) {
                errno[0] = 0;
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                errno[0] = error.getErrorCode();
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).executeTask(new String[0]);
        waitFor(() -> errno[0] != -1);
        return errno[0];
    }

    @Test
    public void giftsInTheRoomArePaidFromTheSendersGoldAndRefusedOnceItIsSpent() {
        // 10001's wallet holds 120 coins: twelve roses of 10 are sent, then 502 (not enough gold), which the panel
        // turns into the recharge dialog (CommonDialogActivity)
        assertEquals(0, sendGiftInRoom("101", "12", "10002"));
        assertEquals(502, sendGiftInRoom("101", "1", "10002"));
    }

    /** an airplane gift (type 9) whose pictures are not all on the phone is skipped in the room's gift queue */
    @Test
    public void airplaneGiftWithoutAllItsPicturesIsSkipped() throws Exception {
        ChatRoomChatActivity room = enterHall();
        File pictures = new File(FileManager.GIFT_SRC_GIFTS_DIR + "anim_gift_901");
        pictures.mkdirs();
        new File(pictures, "airplane.png").createNewFile();
        VideoChatGiftAnimView gifts = new VideoChatGiftAnimView(room);
        LiveGift airplane = new LiveGift();
        airplane.setId("901");
        airplane.setAnim_type("9");
        gifts.giftQueue.add(airplane);
        gifts.play();
        assertEquals(0, gifts.giftQueue.size());
    }

    @Test
    public void redPacketSentInTheRoomIsShownAndOpened() throws Exception {
        ChatRoomChatActivity room = enterHall();
        room.findViewById(R.id.imageReadGift).performClick();
        waitFor(() -> false);
        Fragment send = room.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
        assertNotNull(send);
        ((EditText) send.requireView().findViewById(R.id.live_red_coinnums)).setText("100");
        ((EditText) send.requireView().findViewById(R.id.live_red_sendnums)).setText("2");
        ((EditText) send.requireView().findViewById(R.id.live_red_intro)).setText("恭喜发财");
        send.requireView().findViewById(R.id.layout_live_red_sendbtn).performClick();
        waitFor(() -> room.getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment") != null);

        Fragment show = room.getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment");
        assertNotNull(show);
        show.requireView().findViewById(R.id.img_red_open).performClick();
        TextView amount = show.requireView().findViewById(R.id.tv_red_nums);
        waitFor(() -> "50".equals(amount.getText().toString()));
        assertEquals("50", amount.getText().toString());
        // the packet's one share per user: a second open is refused
        assertEquals(107, ApiRequests.openPackets("50001", "", "0", "room").errno);
    }

    @Test
    public void redPacketBeyondTheSendersGoldAsksToRecharge() {
        ChatRoomChatActivity room = enterHall();
        room.findViewById(R.id.imageReadGift).performClick();
        waitFor(() -> false);
        Fragment send = room.getSupportFragmentManager().findFragmentByTag("LiveSendRedPacketFragment");
        ((EditText) send.requireView().findViewById(R.id.live_red_coinnums)).setText("600");
        ((EditText) send.requireView().findViewById(R.id.live_red_sendnums)).setText("2");
        send.requireView().findViewById(R.id.layout_live_red_sendbtn).performClick();
        waitFor(() -> broadcast(BroadcastActions.chargeTips) != null);

        Intent tips = broadcast(BroadcastActions.chargeTips);
        assertNotNull(tips);
        assertEquals("金币不足，请充值", tips.getStringExtra("content"));
        assertNull(room.getSupportFragmentManager().findFragmentByTag("LiveShowRedPacketFragment"));
    }

    @Test
    public void rankingShowsTheRoomsGiversTopOneApart() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserHaoqiListFragment ranking = new UserHaoqiListFragment();
        Bundle args = new Bundle();
        args.putString("roomid", "30001");
        ranking.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ranking).commitNow();
        ListView list = ((PullToRefreshListView) ranking.requireView().findViewById(R.id.pull_user_list)).getRefreshableView();
        int headers = list.getHeaderViewsCount();

        ranking.refreshList();
        waitFor(() -> list.getAdapter().getCount() - headers - list.getFooterViewsCount() == 1);

        assertEquals(1, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        assertEquals("10001", ((LiveUsersEntity) list.getAdapter().getItem(headers)).getUserid());
        Intent top = broadcast("user_order_first");
        assertEquals("10002", ((LiveUsersEntity) top.getSerializableExtra("UsersEntity")).getUserid());
    }

    @Test
    public void tappingTheAvatarOfAReusedRowOpensTheCardOfItsOwnSender() {
        ChatRoomChatActivity room = enterHall();
        ListView list = room.findViewById(R.id.lv_chatroom_chat);
        ChatRoomAdapter adapter = (ChatRoomAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // a face from 阿杰 (10002), with his avatar, then one from 晓晴 (10021), who is not in the hall
        adapter.getMessages().add(face("roomchat_30001_10002", "http://127.0.0.1/photo/10002.jpg"));
        adapter.getMessages().add(face("roomchat_30001_10021", null));
        int last = adapter.getCount() - 1;
        // the list scrolled: 阿杰's row is reused for 晓晴's face
        View row = adapter.getView(last, adapter.getView(last - 1, null, list), list);
        View avatar = row.findViewById(R.id.left_avatar_head_image);
        long t = SystemClock.uptimeMillis();
        avatar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        avatar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // no second tap follows: the single tap is confirmed once the double-tap time has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout()));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserInfoCardDialog);

        UserInfoCardDialog card = (UserInfoCardDialog) ShadowDialog.getLatestDialog();
        assertNotNull(card);
        assertEquals("10021", ReflectionHelpers.getField(card, "userId"));
    }

    /** a room message of one face (the emoji row), received from the sender */
    private static ChatMessage face(String from, String avatar) {
        ChatMessage message = new ChatMessage();
        message.setCommType(7);
        message.setBody("[微笑]");
        message.setFromUserid(from);
        if (avatar != null) {
            UserExt ext = new UserExt();
            ext.avatar = avatar;
            message.setUserExt(ext);
        }
        return message;
    }

    /** the last broadcast the app sent with this action (null: none) */
    private static Intent broadcast(String action) {
        List<Intent> sent = shadowOf(ApplicationBase.instance).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }
}
