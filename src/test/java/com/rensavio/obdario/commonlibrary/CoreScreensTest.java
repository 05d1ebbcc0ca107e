/*
 * Robolectric tests that drive the core module's common dialog, emoji debug screen and emoji panel
 * through real views, then assert on what those views show or start. Before each test the
 * PreferenceStore singleton is reset by reflection and AppStartPager is launched; each test then
 * builds its own activity. The dialog test parses a server-shaped JSON reply with Gson, clicks the
 * OK button and reads the next started Intent. The panel test hosts EmojiFragment in PanelHost,
 * lays out its grid by hand and checks that the tapped cell's tag reaches the host's listener.
 */
package com.rensavio.obdario.commonlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.obdario.commonlibrary.bean.CommonDialogButton;
import com.rensavio.obdario.commonlibrary.debug.DebugEmojiActivity;
import com.rensavio.obdario.commonlibrary.helper.CommonDialogHelper;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** The core module's screens: the common dialog with the server's buttons, the emoji panel and emoji text. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    @Before
    public void startTheApp() throws Exception {
        // Setting the private static field instance to null clears whatever PreferenceStore object
        // an earlier test in the same JVM left there; it runs before AppStartPager so the launch
        // sees no leftover store.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // setup() takes AppStartPager through create, start and resume, so the start-up work it
        // does is in place before any test body runs.
        Robolectric.buildActivity(AppStartPager.class).setup();
    }

    @Test
    public void commonDialogOkButtonFollowsItsTag() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialogButton reply = new Gson().fromJson("{\"content\":\"去看看\",\"button\":["
                + "{\"text\":\"取消\",\"tag\":\"\"},{\"text\":\"查看\",\"tag\":\"obdario://userinfo?userid=10002\"}]}",
                CommonDialogButton.class);
        CustomObdarioDialogs dialog = CommonDialogHelper.getInstance().showDialog(reply, screen);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.control_customize_dialog_button_ok).performClick();
        // Idling the main looper runs the dismissal and activity start that the click posts,
        // before they are asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // If nothing was started this returns null and the next line fails with a
        // NullPointerException rather than an assertion message.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void noButtonsNoDialog() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // A CommonDialogButton with no content and no buttons set: showDialog returns null instead
        // of a dialog.
        assertNull(CommonDialogHelper.getInstance().showDialog(new CommonDialogButton(), screen));
    }

    @Test
    public void emojiTextIsSentFromTheInput() {
        DebugEmojiActivity screen = Robolectric.buildActivity(DebugEmojiActivity.class).setup().get();
        // The text mixes a bracketed token with plain characters; the check compares the raw
        // string, so the sent view must keep the token text unchanged.
        screen.emojiEditText.setText("[哈哈]你好");
        screen.findViewById(R.id.send).performClick();
        assertEquals("[哈哈]你好", screen.emojiTextView2.getText().toString());
    }

    @Test
    public void emojiPanelHandsTheTappedEmojiToItsHost() {
        PanelHost host = Robolectric.buildActivity(PanelHost.class).setup().get();
        RecyclerView grid = host.findViewById(R.id.recyclerView_emoji);
        // Nothing is drawn in Robolectric, so the grid has no child rows until it is measured and
        // laid out; 720 by 1200 EXACTLY gives it room to bind cells.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1200);
        View emoji = null;
        // Stops at the first child that holds a tv_emoji view; if no child has one, emoji stays
        // null and the click below throws.
        for (int i = 0; i < grid.getChildCount() && emoji == null; i++) {
            emoji = grid.getChildAt(i).findViewById(R.id.tv_emoji);
        }
        emoji.performClick();

        // The cell's tag holds its RensaVioEmojiData, so equal names show that the host received
        // the data of the cell that was clicked.
        assertEquals(((RensaVioEmojiData) emoji.getTag()).getName(), host.tapped.getName());
    }

    /** a screen that hosts the panel, as the chat screens do */
    public static class PanelHost extends FragmentActivity implements EmojiFragment.OnEmojiPanelActionListener {
        /**
         * Null until the fragment calls onEmojiDeleteClick; the test reads it after the click.
         */
        RensaVioEmojiData tapped;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The fragment transaction needs a container id, so the content FrameLayout gets a
            // generated one.
            FrameLayout content = new FrameLayout(this);
            content.setId(View.generateViewId());
            setContentView(content);
            // commitNow runs the transaction synchronously, so the fragment's views, including
            // recyclerView_emoji, exist by the time setup() returns.
            getSupportFragmentManager().beginTransaction().add(content.getId(), new EmojiFragment()).commitNow();
        }

        @Override
        public void onEmojiDeleteClick(boolean system, RensaVioEmojiData data) {
            // Records the data passed to this callback, which is what the panel test compares
            // against the clicked cell's tag.
            tapped = data;
        }
    }
}
