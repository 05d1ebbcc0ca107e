package com.obdario.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.ChatRoomJobsTest;
import com.obdario.find.adapter.LiveMessageAdapter;
import com.obdario.launch.AppSession;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.UserExt;
import com.obdario.live.view.HorizontalListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The viewer's live room (LivePlayActivity with ContentFragment), from the app's start: 小雨 (10001) opens
 * the seed's room 60001 of 晓晴 (10021) from the live tab's cover.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveRoomJobsTest {

    private AppSession app;
    private ActivityController<LivePlayActivity> room;
    private View screen;

    @Before
    public void openTheRoom() throws Exception {
        app = AppSession.start();
        app.main().selectTab(app.main().indexOf("live_list"));
        View[] cover = new View[1];
        AppSession.waitFor(() -> (cover[0] = shown(app.main().getWindow().getDecorView(), R.id.iv_live_pic)) != null);
        cover[0].performClick();
        room = Robolectric.buildActivity(LivePlayActivity.class, shadowOf(app.main()).getNextStartedActivity()).setup();
        screen = room.get().getWindow().getDecorView();
    }

    @After
    public void leave() {
        // the viewer leaves: the room's screen destroyed (resetViews -> setLiveStyle)
        room.pause().stop().destroy();
        app.stop();
    }

    @Test
    public void aViewerSendsATextAndSeesItInTheRoom() throws Exception {
        View entry = waitShown(R.id.tv_input_message);
        entry.performClick();
        // the input box the entry opens (shown with the device's keyboard)
        ((EditText) screen.findViewById(R.id.et_input)).setText("今晚看什么电影");
        screen.findViewById(R.id.btn_send).performClick();
        View[] row = new View[1];
        AppSession.waitFor(() -> (row[0] = shownText(screen.findViewById(R.id.lv_message), "今晚看什么电影")) != null);
        ChatRoomJobsTest.draw(screen, "target/live-room-text.png");
        assertNotNull("the text in the room's message list", row[0]);
        ChatRoomJobsTest.assertInWindow(row[0]);
    }

    @Test
    public void aViewerFollowsTheAnchor() throws Exception {
        View follow = waitShown(R.id.tv_follow_button);
        ChatRoomJobsTest.draw(screen, "target/live-room-follow.png");
        ChatRoomJobsTest.assertInWindow(follow);
        follow.performClick();
        AppSession.waitFor(() -> !follow.isShown());
        assertTrue("the follow button goes once the follow landed", !follow.isShown());
        // the anchor in the viewer's follow list
        assertTrue(ApiRequests.getFollowList(0).body.contains("\"userid\":\"10021\""));
    }

    @Test
    public void theRoomsUsersAreListedAndTheAnchorsCardShowsTheAnchor() throws Exception {
        // the users row (requestLiveUsers) holds the viewer, the count beside the anchor's name tells how many
        HorizontalListView users = screen.findViewById(R.id.hlv_live);
        TextView count = screen.findViewById(R.id.tv_live_users);
        AppSession.waitFor(() -> position(users, "10001") >= 0 && "1".equals(count.getText().toString()));
        AppSession.layout(screen);
        View viewer = ((ViewGroup) users.getChildAt(0)).getChildAt(position(users, "10001"));
        assertNotNull("the viewer in the users row", viewer);
        ChatRoomJobsTest.assertInWindow(viewer);
        assertTrue("1".equals(count.getText().toString()));

        // the anchor's avatar opens the anchor's card
        waitShown(R.id.iv_live_avatar).performClick();
        View[] name = new View[1];
        AppSession.waitFor(() -> (name[0] = shownText(screen.findViewById(R.id.fl_live_userinfo_container), "晓晴")) != null);
        ChatRoomJobsTest.draw(screen, "target/live-room-users.png");
        assertNotNull("the anchor's name on the card", name[0]);
        ChatRoomJobsTest.assertInWindow(name[0]);
    }

    @Test
    public void aRowReusedForAnotherMessageGetsNoLateIconOfTheFormerOne() throws Exception {
        // a sender's ring icon (UserExt.ring_icon) on the phone, loaded after its row is bound
        File icon = new File(room.get().getCacheDir(), "ring.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserExt ring = new UserExt();
        ring.setRing_icon("file://" + icon.getAbsolutePath());
        ChatMessage ringed = new ChatMessage();
        ringed.setShowName("阿梅");
        ringed.setUserExt(ring);
        // a system notice with no text, which its row leaves hidden; the last one wears the ring too
        ChatMessage blank = new ChatMessage();
        blank.setCommType(8);
        blank.setBody("{}");
        ChatMessage ringedBlank = new ChatMessage();
        ringedBlank.setCommType(8);
        ringedBlank.setBody("{}");
        ringedBlank.setUserExt(ring);
        // the room's message list (ContentFragment's LiveMessageAdapter) scrolled: the ringed message's row is
        // reused for the blank notice before the icon has loaded
        LiveMessageAdapter adapter = new LiveMessageAdapter(room.get(), Arrays.asList(ringed, blank, ringedBlank), null);
        ViewGroup list = screen.findViewById(R.id.lv_message);
        View reused = adapter.getView(1, adapter.getView(0, null, list), list).findViewById(R.id.tv_message);
        View own = adapter.getView(2, null, list).findViewById(R.id.tv_message);
        AppSession.waitFor(() -> own.getVisibility() == View.VISIBLE);

        assertEquals("the icon shows in its own message's row", View.VISIBLE, own.getVisibility());
        assertEquals(View.GONE, reused.getVisibility());
    }

    /** the row of the users list holding the user, or -1 */
    private static int position(HorizontalListView list, String userid) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object user = list.getAdapter().getItem(i);
            if (user instanceof LiveUsersEntity && userid.equals(((LiveUsersEntity) user).getUserid())) {
                return i;
            }
        }
        return -1;
    }

    private View waitShown(int id) throws InterruptedException {
        View[] view = new View[1];
        AppSession.waitFor(() -> {
            AppSession.layout(screen);
            return (view[0] = shown(screen, id)) != null;
        });
        assertNotNull(view[0]);
        return view[0];
    }

    /** the first view of the id shown on the screen */
    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the first text view shown under the view whose text holds the words (laid out first) */
    private static View shownText(View view, String words) {
        AppSession.layout(view.getRootView());
        return findText(view, words);
    }

    private static View findText(View view, String words) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
