package com.obdario.chatroom;

import static com.obdario.launch.AppSession.idle;
import static com.obdario.launch.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.launch.AppSession;
import com.obdario.live.asynctask.GiftSendTask;
import com.obdario.ranking.activity.RankRoomActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Chat room jobs from the app's start (AppSession: the launcher, a login, the main tabs): a room entered through
 * the app's room link, its top giver's box (haoqibang_box, from getGroupInit's gift_send_top) and the ranking it
 * opens (RankRoomActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatRoomSessionJobsTest {

    private AppSession app;

    @Before
    public void startTheApp() throws Exception {
        // Runs the launcher, a login and the main tabs before each test.
        app = AppSession.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aGiftSentInTheRoomPutsTheGiverInTheTopBoxWhichOpensTheRanking() throws Exception {
        // nobody gave in the family's room yet: no top giver, no box
        ActivityController<ChatRoomChatActivity> first = enterRoom("30002");
        // Before any gift, getGroupInit has no top giver for 30002, so the box stays gone.
        assertEquals(View.GONE, first.get().findViewById(R.id.haoqibang_box).getVisibility());
        first.get().findViewById(R.id.iv_back).performClick();
        // The first room is closed fully, so the second entry below is a new activity that reads
        // the room's settings again, now including the gift.
        first.pause().stop().destroy();

        // a rose sent in the room through the send task its gift panel runs with the room's id
        int[] errno = {-1};
        // One rose (101) to 10002 in room 30002.
        new GiftSendTask("10002", "101", "1", "", "30002", "0", new AsyncTaskCallback<BaseBean>() {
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
        assertEquals(0, errno[0]);

        ChatRoomChatActivity room = enterRoom("30002").get();
        View box = room.findViewById(R.id.haoqibang_box);
        assertEquals(View.VISIBLE, box.getVisibility());
        // the box alone is laid out: the room's window stops at its first text row (ChatRoomAdapter.java:2636)
        box.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        box.layout(0, 0, box.getMeasuredWidth(), box.getMeasuredHeight());
        // A non-zero size shows the box has content to draw, not just that it is marked visible.
        assertTrue(box.getWidth() > 0 && box.getHeight() > 0);

        box.performClick();
        // The click only records a start. The activity is built from the intent that was started.
        RankRoomActivity ranking = Robolectric.buildActivity(RankRoomActivity.class, started(RankRoomActivity.class)).setup().get();
        // the pager makes its pages at its first layout pass; the first tab's page puts the top giver in its header
        View page = ranking.findViewById(com.zq.ms.R.id.viewPager);
        // Laid out again on each try, since the pager only makes its pages during layout.
        waitFor(() -> {
            AppSession.layout(ranking.getWindow().getDecorView());
            TextView top = page.findViewById(R.id.tv_user_name);
            return top != null && top.getText().length() > 0;
        });
        // Writes target/screens/room-ranking.png, then checks that the tab title is on screen.
        draw(ranking, "room-ranking");
        shown(ranking, "日榜");
        // (where the page's header sits is the rank page layouts' work: checked here is the name the page binds)
        TextView top = page.findViewById(R.id.tv_user_name);
        assertEquals("小雨", top.getText().toString());
        assertTrue(top.isShown());
    }

    /** a room entered as the app's room link (obdario://room?roomid=) enters it, once its settings are in; its
     *  window is not made visible: a laid-out text row stops at ChatRoomAdapter.java:2636 Color.parseColor("") */
    private ActivityController<ChatRoomChatActivity> enterRoom(String roomId) throws Exception {
        // The link goes through the main activity, as a tap on it would.
        ParseJsonData.parseTag("obdario://room?roomid=" + roomId, app.main());
        ActivityController<ChatRoomChatActivity> room = ChatRoomJobsTest.open(started(ChatRoomChatActivity.class));
        // msgtype being set marks the room's settings as loaded.
        waitFor(() -> room.get().sendBean != null && room.get().sendBean.init.msgtype != null);
        idle();
        return room;
    }

    /** the intent of the activity of that class started last (waiting for its task) */
    private static Intent started(Class<? extends Activity> screen) throws Exception {
        // An array so the lambda can hand the intent out.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for other screens are taken off the queue and dropped, so a later call will
            // not see them.
            while (started != null && (started.getComponent() == null || !screen.getName().equals(started.getComponent().getClassName()))) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = started;
            return started != null;
        });
        assertNotNull("no " + screen.getSimpleName() + " started", next[0]);
        return next[0];
    }

    /** the view showing that text, laid out with a size inside the window */
    private static TextView shown(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        TextView view = find(root, text);
        assertNotNull("no view shows " + text, view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(text + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // The view's top-left corner must lie within the root's bounds. Its far edges are not
        // checked.
        assertTrue(text + " is outside the window", at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight());
        return view;
    }

    private static TextView find(View root, String text) {
        // Only views shown on screen count. The search is depth-first, and the first match in
        // child order wins.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void draw(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        AppSession.layout(root);
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // The bitmap takes the display's size.
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        // Creates target/screens on the first run. The path is relative to the working directory.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
