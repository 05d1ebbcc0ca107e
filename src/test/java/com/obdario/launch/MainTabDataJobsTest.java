package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.SettingMenuActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.im.data.msg.ObdaRioSipMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Collections;

/**
 * After a login (seed user 10001, 小雨) each main tab shows the stand-in's data on the screen; each
 * tab is drawn to target/tab-NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik.dorrerel.sua"})
public class MainTabDataJobsTest {

    private AppSession app;
    private MainTabActivity main;

    @Before
    public void startAndLogIn() throws Exception {
        app = AppSession.start();
        main = app.main();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void eachTabShowsTheStandInsData() throws Exception {
        // 首页: a card of another seed user
        shown("nearlist", "阿杰", "晓晴", "大伟", "思思", "浩然");
        // 直播: the rooms on air, by their anchors
        shown("live_list", "晓晴");
        // 发现: the discover menu and the love-story banner
        shown("discover", "附近动态");
        shown("discover", "相恋");
        // 消息: the chat rooms' row, and the family row described by the app's settings (getDistributerAfter)
        shown("messagelist", "交友大厅");
        shown("messagelist", "和家族成员一起聊天");
        // 我的: the user's own nickname, the counts (粉丝 only in the stand-in's answer) and the menu
        shown("my", "小雨");
        shown("my", "粉丝");
        shown("my", "我的钱包");
    }

    @Test
    public void theDiscoverRankRowShowsTheRanksThroughItsOwnBinder() throws Exception {
        // the "ranks" row is drawn by DiscoverRanklistDataBeanBinder: its flipper shows the ranks' titles (getRankListTop3)
        View rank = shown("discover", "魅力榜");
        // Walks up from the title text. If no ancestor is a CustomViewFlipper, the walk ends in a
        // cast or null failure rather than a clean assertion.
        while (!(rank instanceof com.obdario.common.view.CustomViewFlipper)) {
            rank = (View) rank.getParent();
        }
        assertEquals(com.obdario.R.id.viewFlipper, rank.getId());
        // The flipper must hold exactly two children.
        assertEquals(2, ((ViewGroup) rank).getChildCount());
        // a tap on the rank's row opens the rank page at the row's tag (obdario://ranks?curShowName=charm)
        View row = shown("discover", "魅力榜");
        while (row.getId() != com.obdario.R.id.ll_discover) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Lets the click's posted work run before the started activity is read.
        AppSession.idle();
        assertEquals(com.obdario.ranking.activity.RankIndexActivity.class.getName(), nextStarted());
    }

    @Test
    public void aCountOrAMenuRowOfTheMeTabOpensItsScreen() throws Exception {
        // Waits until the counts are bound, so the tap below reaches a loaded row.
        shown("my", "粉丝");
        shown("my", "关注").performClick();
        assertEquals(FocusListActivity.class.getName(), nextStarted());
        // the tap lands on the row, not only on its text
        View row = shown("my", "设置");
        while (row.getId() != com.obdario.R.id.rel_me_menu) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals(SettingMenuActivity.class.getName(), nextStarted());
    }

    @Test
    public void aConversationRowShowsItsLastMessageAndAGiftAsItsSummary() throws Exception {
        shown("messagelist", "交友大厅");
        // two messages as the IM delivers them: a text from 阿杰, a gift from 晓晴
        receive("10002", "m-1", "LongText", "你好，很高兴认识你");
        // The payload sits inside the JSON string Message, so its quotes arrive as \" in the body:
        // "Message":"{\"id\":\"1\",\"name\":\"玫瑰\"}".
        receive("10021", "m-2", "gift", "{\\\"id\\\":\\\"1\\\",\\\"name\\\":\\\"玫瑰\\\"}");
        shown("messagelist", "你好，很高兴认识你");
        shown("messagelist", "[礼物]");
        // The gift's name must not show. Only its summary does.
        assertNull(onScreen(main.getWindow().getDecorView(), "玫瑰"));
    }

    private static void receive(String from, String msgId, String type, String message) {
        // Built by plain concatenation with no escaping, so message must already be valid inside a
        // JSON string.
        String body = "{\"cmd\":\"ClientMsg\",\"MsgType\":\"" + type + "\",\"MsgID\":\"" + msgId + "\",\"Message\":\"" + message + "\"}";
        ChatCallbackRegistry.getInstance().handleMessages(
                Collections.singletonList(new ObdaRioSipMessage(body, from, "10001", "", ObdaRioSipMessage.TYPE_IM)));
        AppSession.idle();
    }

    private String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // getNextStartedActivity consumes the intent it returns, and gives null when nothing more
        // was started.
        return next == null ? null : next.getComponent().getClassName();
    }

    /** taps the tab and waits until one of the texts is on the screen; draws the tab */
    private TextView shown(String tab, String... texts) throws Exception {
        // The tab bar is taken as the second child of the content view's first child, and
        // indexOf(tab) gives the button's position in it. A change to the main layout's child
        // order breaks this cast chain.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(main.indexOf(tab)).performClick();
        View root = main.getWindow().getDecorView();
        TextView[] found = new TextView[1];
        // Each poll lays the window out again, because the visibility check needs sizes. The first
        // of the texts found ends the wait, so any one of them is enough.
        AppSession.waitFor(() -> {
            layOut(root);
            for (String text : texts) {
                found[0] = onScreen(root, text);
                if (found[0] != null) {
                    return true;
                }
            }
            return false;
        });
        // The tab is drawn before the assertion, so a run that finds none of the texts still
        // leaves its png.
        draw(root, new File("target/tab-" + tab + ".png"));
        assertNotNull(tab + " shows none of " + String.join(", ", texts), found[0]);
        return found[0];
    }

    /** the TextView holding that text, shown with a size inside the window, or null */
    private static TextView onScreen(View view, String text) {
        // A substring match, so a row whose text holds more than the wanted words still counts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            Rect r = new Rect();
            // A view clipped out of the window, or laid out at zero size, is skipped. Text in a
            // hidden tab's views is already excluded by isShown.
            if (view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0) {
                return (TextView) view;
            }
        }
        // Depth first, in child order: the first match in drawing order is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = onScreen(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void layOut(View root) {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // EXACTLY at the display's size, so the root always gets the full screen whatever its
        // layout params ask for.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    private static void draw(View root, File png) throws Exception {
        layOut(root);
        // The width and height come from the layOut call just above. Without it they can be 0, and
        // createBitmap throws on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
