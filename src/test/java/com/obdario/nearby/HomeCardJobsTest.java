package com.obdario.nearby;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chatroom.ChatRoomJobsTest;
import com.obdario.launch.AppSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The home tab's cards (YinYuanFragment), from the app's start: 小雨 (10001) swipes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCardJobsTest {

    @Test
    public void theHomeTabsSwipesAreStoredAndTheDeckDealsNoUserTwice() throws Exception {
        AppSession app = AppSession.start();
        try {
            View screen = app.main().getWindow().getDecorView();
            View panel = screen.findViewById(R.id.card_slide_panel);
            assertNotNull(topCard(screen, "阿杰"));
            // the seed's like of 阿杰 taken back by a left swipe, 晓晴 liked by a right swipe
            swipe(panel, -1);
            AppSession.waitFor(() -> !favorites().contains("\"10002\""));
            assertFalse(favorites().contains("\"10002\""));
            assertNotNull(topCard(screen, "晓晴"));
            swipe(panel, 1);
            AppSession.waitFor(() -> favorites().contains("\"10021\""));
            assertTrue(favorites().contains("\"10021\""));
            View next = topCard(screen, "大伟");
            ChatRoomJobsTest.draw(screen, "target/home-cards.png");
            ChatRoomJobsTest.assertInWindow(next);

            // the card's greeting button (HomeAccostView) greets 大伟 and likes him
            ViewGroup cards = (ViewGroup) panel;
            // The button is looked up inside the top card only, so the one clicked is 大伟's.
            View greet = cards.getChildAt(cards.getChildCount() - 1).findViewById(R.id.rl_root);
            ChatRoomJobsTest.assertInWindow(greet);
            greet.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            AppSession.waitFor(() -> favorites().contains("\"10022\""));
            assertTrue(favorites().contains("\"10022\""));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // more cards were asked for from the next page (getNearList's offset): past the last card
            // the deck searches on and deals none of the users again
            assertNotNull(topCard(screen, "思思"));
            swipe(panel, -1);
            assertNotNull(topCard(screen, "浩然"));
            swipe(panel, -1);
            View radar = screen.findViewById(R.id.radarView);
            // The deck is done once the radar is hidden; layout then refreshes the panel before it
            // is checked that no earlier user was dealt again.
            AppSession.waitFor(() -> radar.getVisibility() != View.VISIBLE);
            AppSession.layout(screen);
            assertNull(text(panel, "阿杰"));
            assertNull(text(panel, "浩然"));
        } finally {
            // Stopped even when an assertion fails, so the next test starts a fresh session.
            app.stop();
        }
    }

    /** the users the caller likes, as the "me" part lists them */
    private static String favorites() {
        return ApiRequests.getFavoriteList("0").body;
    }

    /** the name on the top card, once the deck shows it */
    private static View topCard(View screen, String name) throws InterruptedException {
        // A one-slot array, because the lambda may only capture effectively final locals; it
        // carries the found view out of the wait.
        View[] shown = new View[1];
        AppSession.waitFor(() -> {
            AppSession.layout(screen);
            View panel = screen.findViewById(R.id.card_slide_panel);
            ViewGroup cards = (ViewGroup) panel;
            // the top card is the panel's last child
            return cards.getChildCount() > 0 && panel.isShown()
                    && (shown[0] = text(cards.getChildAt(cards.getChildCount() - 1), name)) != null;
        });
        return shown[0];
    }

    /**
     * Depth-first search for the first shown TextView whose text equals words; contentEquals
     * compares the text's characters whatever CharSequence type holds them. Returns null when no
     * view matches.
     */
    private static View text(View view, String words) {
        if (view instanceof TextView && words.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        // The instanceof test in the condition ends the loop at once for views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), words);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** drags the top card across half the panel, to the right (1) or to the left (-1), and lets it fly out */
    private static void swipe(View panel, int direction) {
        // Drags along the panel's middle row. On a 1080 px wide panel a right swipe sends x = 540,
        // 560, 810, 1080, with the events 16 ms apart and the up at 80 ms; a direction of -1
        // mirrors this to the left.
        float x = panel.getWidth() / 2f;
        float y = panel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        float[] steps = {0, 20, panel.getWidth() / 4f, panel.getWidth() / 2f};
        for (int i = 0; i < steps.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            panel.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, action, x + direction * steps[i], y, 0));
        }
        panel.dispatchTouchEvent(MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x + direction * steps[3], y, 0));
        // Lets the fly-out finish before the next card is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }
}
