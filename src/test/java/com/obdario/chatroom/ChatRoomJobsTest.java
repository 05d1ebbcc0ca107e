/*
 * Drives the chat room screens under Robolectric against a local BackendServer built from a seed
 * file, with a fresh server, app launch and logged-in user for each test. Tests build an activity,
 * run the main looper with waitFor until background requests have landed, and then read adapters,
 * child views or the next started intent. The helpers point the app's base URL at the server's
 * port, reset static state that outlives one test (PreferenceStore's instance and ARouter's
 * context), and set the login fields directly. layOut and draw give views a fixed 1080x1920 size
 * so that rows have positions and sizes to check.
 */
package com.obdario.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import java.io.IOException;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.activity.ChatSquareActivity;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.activity.ChatRoomUsersActivity;
import com.obdario.chatroom.adapter.ChatRoomMembersAdapter;
import com.obdario.chatroom.entity.RoomListBean;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.dorrerel.tools.SharePreferenceHelp;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Chat room jobs through the backend stand-in, from the room list screen (ChatRoomListActivity) and the room
 * screen (ChatRoomChatActivity): the list loads and refreshes, a tap or a random-room link enters a room, text is
 * sent in the room, the back button leaves it, the room's users list.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRoomJobsTest {

    /**
     * Started before each test and stopped after it; a test that stops it part-way through
     * restarts it on a new port through useServer.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = startTheApp();
    }

    @After
    public void stopServer() {
        // The pull-to-refresh test restarts this same object, so this also stops the second start.
        server.stop();
    }

    @Test
    public void roomListScreenShowsTheServersRooms() {
        // setup() runs the activity through create, start, resume and visible, so the list's load
        // request goes out; waitFor then idles the looper until both seeded rooms arrive.
        ChatRoomListActivity screen = Robolectric.buildActivity(ChatRoomListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_roomlist);
        // If the count never reaches 2, waitFor returns after 15 s and the assert below reports
        // the real count.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshLoadsTheListOnceTheServerAnswers() throws Exception {
        // With the server down, the first load cannot succeed, so the list has to stay empty until
        // the pull.
        server.stop();
        // no room list cached by an earlier test of the same run (AppCacheDao.setRoomList)
        CacheManager.getInstance().remove("KEY_ROOM_LIST_PARMEAR");
        ChatRoomListActivity screen = Robolectric.buildActivity(ChatRoomListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_roomlist);
        // The condition never holds, so this idles the looper for the full 15 s and lets the
        // failed request finish before the empty count is checked.
        waitFor(() -> false);
        assertEquals(0, list.getAdapter().getItemCount());

        // With port 0 the server picks a free port, and useServer stores it as the base URL so the
        // refresh reaches the restarted server.
        useServer(server.start(0));
        // a finger pulls the list down past the refresh layout's header and lets go
        View pull = screen.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        layOut(screen.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        // All events share downTime t. The moves run from y 150 to 900 in 50 px steps (16 events),
        // each timed y ms after the down, and the up comes at t+1000, so the drag is 800 px from y
        // 100.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 900, 0));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount());
        // Laid out again so that rows exist for the newly loaded items before getChildAt(0) is
        // read.
        layOut(screen.getWindow().getDecorView());
        assertEquals("交友大厅", ((TextView) list.getChildAt(0).findViewById(R.id.tv_room_name)).getText().toString());
        // A positive height shows the row was measured and placed, not only bound.
        assertTrue(list.getChildAt(0).getHeight() > 0);
    }

    @Test
    public void chatSquareListsTheFamiliesRooms() {
        // 消息's 交友大厅 opens the square when the room switches are on (RecentMsgFragment)
        ChatSquareActivity square = Robolectric.buildActivity(ChatSquareActivity.class, new Intent()).setup().get();
        RecyclerView list = square.findViewById(com.zq.ms.R.id.recyclerView);
        // The seeded data holds one family.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layOut(square.getWindow().getDecorView());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_family_name);
        assertEquals("爬山家族", name.getText().toString());
        assertTrue(name.getWidth() > 0);
        assertEquals("0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_prestige_value)).getText().toString());
    }

    @Test
    public void roomListNextPageStartsAtOffset() {
        // Calls the request directly, not through a screen; with an offset of 1, only the second
        // of the two seeded rooms, 30002, comes back.
        RoomListBean list = new Gson().fromJson(ApiRequests.getRoomList("0", "1", "20").content, RoomListBean.class);
        assertEquals(1, list.getData().size());
        assertEquals("30002", list.getData().get(0).getRoom_id());
    }

    @Test
    public void tappingARoomEntersItAndTheRoomScreenStaysOpen() {
        ChatRoomListActivity screen = Robolectric.buildActivity(ChatRoomListActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView_roomlist);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layOut(list);
        // The click goes to the row's rel_roomlist view rather than to the row root.
        list.getChildAt(0).findViewById(R.id.rel_roomlist).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent entered = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatRoomChatActivity.class.getName(), entered.getComponent().getClassName());
        assertEquals("30001", entered.getStringExtra("room_id"));
        // count travels as the string "2", while type is an int extra.
        assertEquals("2", entered.getStringExtra("count"));
        assertEquals(1, entered.getIntExtra("type", 0));

        ChatRoomChatActivity room = open(entered).get();
        // A full 15 s wait lets the room's setup requests finish; if the room had been rejected,
        // isFinishing would be true by now.
        waitFor(() -> false);
        assertFalse(room.isFinishing());
        assertEquals("交友大厅", ((TextView) room.findViewById(R.id.tv_title_center)).getText().toString());
    }


    @Test
    public void textSentInTheRoomJoinsItsMessageList() {
        Intent intent = new Intent().putExtra("room_id", "30001").putExtra("type", 1)
                .putExtra("chatroom_name", "交友大厅").putExtra("count", "2");
        ChatRoomChatActivity room = open(intent).get();
        waitFor(() -> false);
        ListView messages = room.findViewById(R.id.lv_chatroom_chat);
        // Counted after loading because the room may already hold earlier messages.
        int before = messages.getAdapter().getCount();
        EditText input = room.findViewById(com.zq.ms.R.id.editText);
        input.setText("大家好");
        room.findViewById(R.id.sendButton).performClick();
        waitFor(() -> messages.getAdapter().getCount() == before + 1);

        assertEquals(before + 1, messages.getAdapter().getCount());
        // The emptied input shows that the send path ran, not just that a row was added.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void backButtonLeavesTheRoom() {
        Intent intent = new Intent().putExtra("room_id", "30001").putExtra("type", 1).putExtra("chatroom_name", "交友大厅");
        ActivityController<ChatRoomChatActivity> controller = open(intent);
        waitFor(() -> false);
        // currentActivity is a static field, and assertSame checks that it refers to this exact
        // instance.
        assertSame(controller.get(), ChatRoomChatActivity.currentActivity);

        controller.get().findViewById(R.id.iv_back).performClick();
        assertTrue(controller.get().isFinishing());
        // The click only marks the activity as finishing; the static field is checked after the
        // lifecycle has been driven through destroy.
        controller.pause().stop().destroy();
        assertNull(ChatRoomChatActivity.currentActivity);
    }

    @Test
    public void randomRoomLinkEntersOneOfTheRooms() {
        ChatRoomListActivity screen = Robolectric.buildActivity(ChatRoomListActivity.class, new Intent()).setup().get();
        // parseTag handles the link with the list screen as its context, so the start shows up on
        // that screen's shadow.
        ParseJsonData.parseTag("obdario://get_randomroom?type=0", screen);
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent entered = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatRoomChatActivity.class.getName(), entered.getComponent().getClassName());
        // Either seeded room may be picked, so only membership is checked.
        assertTrue(Arrays.asList("30001", "30002").contains(entered.getStringExtra("room_id")));
    }

    @Test
    public void roomTheServerDoesNotKnowIsLeft() {
        // The server answers 404 for this id, which is the case where the screen is expected to
        // finish on its own.
        assertEquals(404, ApiRequests.requestGroupMessageCheck("99999").errno);
        Intent intent = new Intent().putExtra("room_id", "99999").putExtra("chatroom_name", "?");
        Activity room = Robolectric.buildActivity(ChatRoomChatActivity.class, intent).setup().get();
        waitFor(room::isFinishing);
        assertTrue(room.isFinishing());
    }

    @Test
    public void roomUsersListShowsTheRoomsMembers() {
        // (entered from the room's title button when ChatMessageManager.familyFlag is 1, a hall; the room screen
        // itself can't be drawn once it holds a text row: ChatRoomAdapter.java:2636 Color.parseColor(""))
        Intent intent = new Intent().putExtra(ChatRoomUsersActivity.EXTRA_ROOM_ID, "30001");
        ChatRoomUsersActivity screen = Robolectric.buildActivity(ChatRoomUsersActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_chatroom_users);
        ChatRoomMembersAdapter adapter = (ChatRoomMembersAdapter) list.getAdapter();
        // The null checks keep the lambda from throwing while the members are still loading; the
        // wait ends once the first group holds both members.
        waitFor(() -> adapter.getUserAdapters() != null && adapter.getUserAdapters().get(0) != null
                && adapter.getUserAdapters().get(0).getCount() == 2);
        assertEquals("小雨", adapter.getUserAdapters().get(0).getItem(0).nickname);
        assertEquals(2, adapter.getUserAdapters().get(0).getCount());
    }

    /** the stand-in, then the app as the launcher (AppStartPager) starts it, so BaseCommonActivity does its launcher-path work; user 10001 logged in */
    public static BackendServer startTheApp() throws Exception {
        // The path is resolved against the working directory of the test run.
        BackendServer server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        useServer(server.start(0));
        // Clears the static singleton so that state tied to an earlier test's Application is not
        // used.
        Field store = PreferenceStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // ARouter keeps the Application it was first given: each test has a new one
        Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        router.setAccessible(true);
        router.set(null, ApplicationBase.instance);
        // setup() runs the start pager through resume, so its launcher-path start happens here.
        Robolectric.buildActivity(AppStartPager.class).setup();
        // what the launcher opened (the login screen) is not what these tests look at
        while (shadowOf(ApplicationBase.instance).getNextStartedActivity() != null) {
        }
        // Sets the static login state directly instead of going through a login screen.
        logIn("10001");
        return server;
    }

    /** the room screen started as setup() starts it, but its window is not made visible: once its message list has
     *  room, laying out a text row stops at the first commit's ChatRoomAdapter.java:2636 Color.parseColor("") */
    public static ActivityController<ChatRoomChatActivity> open(Intent intent) {
        // There is no visible() step. The controller is returned so that callers can later drive
        // pause, stop and destroy, as backButtonLeavesTheRoom does.
        return Robolectric.buildActivity(ChatRoomChatActivity.class, intent).create().start().postCreate(null).resume();
    }

    /** a room entered as the room list enters it (a hall: type 1), once its settings (getGroupInit) are in */
    static ChatRoomChatActivity enter(String roomId) {
        // Uses the same extras the room list puts on its intent when a hall row is tapped.
        Intent intent = new Intent().putExtra("room_id", roomId).putExtra("type", 1).putExtra("chatroom_name", "交友大厅").putExtra("count", "2");
        ChatRoomChatActivity room = open(intent).get();
        // There is no observable condition for the settings having arrived, so this waits the full
        // 15 s.
        waitFor(() -> false);
        return room;
    }

    /** a view laid out (by draw or layOut) with a size, inside the 1080x1920 window */
    public static void assertInWindow(View view) {
        // The location is relative to the window's top-left corner.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A 1080-wide view at x 0 passes because 0 + 1080 <= 1080; the same view at x 1 fails.
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 1920);
    }

    /** draws a screen to a PNG (to look at; not committed) */
    public static void draw(View root, String png) {
        layOut(root);
        // The bitmap matches the size that layOut gives the root.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // An IO failure fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    public static void useServer(int port) {
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + port);
    }

    public static void logIn(String userid) {
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(userid);
        // The token is derived from the id, so user 10001 gets t10001.
        login.setToken("t" + userid);
        ApplicationBase.userLoginInfo = login;
        // Clears any profile left behind by an earlier test.
        ApplicationBase.userInfo = null;
        UserSession.getInstance().setUserId(userid);
        // as the login tasks keep it (LoginTask)
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", userid);
    }

    /** runs the main looper until the condition holds (the app's tasks run on background threads), at most 15 s */
    public static void waitFor(BooleanSupplier condition) {
        // If the condition already holds, end is now, so the loop idles once and returns at its
        // first check; otherwise it allows 15000 ms.
        long end = System.currentTimeMillis() + (condition.getAsBoolean() ? 0 : 15000);
        do {
            // Runs the tasks queued on the main looper so far, including any posted from
            // background threads since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // A real sleep gives the background threads time to make progress between passes.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without failing, leaving the caller's
                // assert to decide.
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    public static void layOut(View view) {
        // EXACTLY specs force a 1080x1920 size whatever the layout params ask for, and layout then
        // places the view at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
