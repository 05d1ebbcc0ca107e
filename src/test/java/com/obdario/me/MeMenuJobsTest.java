package com.obdario.me;

import static com.obdario.me.MeJobsTest.clickUp;
import static com.obdario.me.MeJobsTest.findText;
import static com.obdario.me.MeJobsTest.idle;
import static com.obdario.me.MeJobsTest.waitFor;
import static com.obdario.me.MeScreensJobsTest.laidOut;
import static com.obdario.me.MeScreensJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.obdario.R;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.launch.AppSession;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The me jobs reached from the me tab's menu (the server config's my_menu_new, rows bound by MeMenuBinder), with
 * the app started through its launcher and user 10001 logged in (AppSession).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeMenuJobsTest {

    private AppSession session;

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void meTabRowsOpenVipTheDailySignInAndTheCp() throws Exception {
        session = AppSession.start();
        MainTabActivity main = session.main();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        findText(main.getWindow().getDecorView(), "我的").performClick();
        idle(0);
        waitFor(() -> laidOut(main, "设置") != null);

        tapRow(main, "VIP会员");
        VipActivity vip = started(VipActivity.class);
        waitFor(() -> laidOut(vip, "VIP一个月") != null);
        assertEquals("VIP会员", vip.getIntent().getStringExtra("title"));
        shown(vip, "VIP一个月");
        MeScreensJobsTest.draw(vip, "me-menu-vip");

        tapRow(main, "每日签到");
        MeScreensJobsTest.draw(main, "me-menu");
        DailySignLocalActivity sign = started(DailySignLocalActivity.class);
        waitFor(() -> laidOut(sign, "已连续签到0天") != null);
        shown(sign, "已连续签到0天");
        MeScreensJobsTest.draw(sign, "me-menu-sign-in");

        // the CP row's entry (requestCpEntrance) leads 10001 to the CP home of the couple the stand-in keeps
        tapRow(main, "我的CP");
        CpHomePageActivity cp = started(CpHomePageActivity.class);
        assertEquals("40001", cp.getIntent().getStringExtra("cp_id"));
        waitFor(() -> laidOut(cp, "小雨 ♥ 阿杰") != null);
        shown(cp, "小雨 ♥ 阿杰");
        MeScreensJobsTest.draw(cp, "me-menu-cp");
        // and its album, from the CP home's interactions
        View albumRow = shown(cp, "相册");
        while (!(albumRow.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            albumRow = (View) albumRow.getParent();
        }
        albumRow.performClick();
        idle(0);
        com.obdario.cp.activity.CpAlbumActivity album = started(com.obdario.cp.activity.CpAlbumActivity.class);
        assertEquals("40001", album.getIntent().getStringExtra("cp_id"));
    }

    /** scrolls the me tab until the row with this text is laid out in the window, and taps it */
    private static void tapRow(MainTabActivity main, String text) {
        View list = laidOut(main, "设置");
        // the menu (a RecyclerView of its full height) scrolls inside the tab's NestedScrollView
        while (!(list instanceof NestedScrollView)) {
            list = (View) list.getParent();
        }
        for (int i = 0; i < 20 && !inWindow(main, laidOut(main, text)); i++) {
            list.scrollBy(0, 300);
            idle(50);
        }
        View row = shown(main, text);
        assertTrue(text, inWindow(main, row));
        while (row.getId() != R.id.rel_me_menu) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle(0);
    }

    private static boolean inWindow(Activity screen, View view) {
        if (view == null || !view.isShown() || view.getHeight() == 0) {
            return false;
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1] >= 0 && at[1] + view.getHeight() <= screen.getWindow().getDecorView().getHeight();
    }

    /** builds the next screen of the app started (a system request, such as for permissions, passed over), which must be of the class given */
    private static <T extends Activity> T started(Class<T> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            while (found[0] == null || found[0].getComponent() == null) {
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (found[0] == null) {
                    return false;
                }
            }
            return true;
        });
        Intent next = found[0];
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle(0);
        return activity;
    }

    @Test
    public void nobleRowOpensTheCentreWithARankNotOnSale() throws Exception {
        session = AppSession.start();
        MainTabActivity main = session.main();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        findText(main.getWindow().getDecorView(), "我的").performClick();
        idle(0);
        waitFor(() -> laidOut(main, "设置") != null);

        // the centre's ranks as the server sends them: the top one (公爵) comes without buy info
        tapRow(main, "贵族");
        PrivilegeActivity centre = started(PrivilegeActivity.class);
        waitFor(() -> laidOut(centre, "公爵") != null);
        clickUp(findText(centre.findViewById(R.id.vip_tab), "公爵"));
        shown(centre, "公爵12");
        clickUp(findText(centre.findViewById(R.id.vip_tab), "伯爵"));
        shown(centre, "￥298开通");
    }
}
