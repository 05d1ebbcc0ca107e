/*
 * Drives the super-number mall, its zone, search and pay pages, the network check and the
 * profile-completion page by handing each link to NavigationHelper.handleUrl on the main tab
 * screen and then building the activity that link starts. Every test depends on the setup having
 * started the session and emptied the queue of started activities, so that started() sees only the
 * intent the test's own link produced. The checks use shared helpers that wait for a text to be
 * laid out, assert it is shown and draw the screen to an image.
 */
package com.obdario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.obdario.me.MeJobsTest.clickUp;
import static com.obdario.me.MeJobsTest.idle;
import static com.obdario.me.MeJobsTest.waitFor;
import static com.obdario.me.MeScreensJobsTest.draw;
import static com.obdario.me.MeScreensJobsTest.laidOut;
import static com.obdario.me.MeScreensJobsTest.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.obdario.broadcast.BroadcastActions;
import com.obdario.common.activity.CheckNetworkActivity;
import com.obdario.common.router.NavigationHelper;
import com.obdario.launch.AppSession;
import com.obdario.me.view.activity.SuperNumCommonSubzoneActivity;
import com.obdario.me.view.activity.SuperNumSearchResultActivity;
import com.obdario.me.view.activity.SuperNumberMallActivity;
import com.obdario.me.view.activity.SuperNumberPayActivity;
import com.obdario.view.activity.ImproveInformationActivity;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The super-number mall's screens, the network check and the profile items to complete, each
 * reached through the link the app opens (ParseJsonData), with the app started through its
 * launcher and user 10001 logged in (AppSession), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuperNumJobsTest {

    /**
     * Created fresh for each test by the setup method and closed by stopServer; main is the tab
     * screen that every link is opened from.
     */
    private AppSession session;
    private MainTabActivity main;

    @Before
    public void startTheAppAndLogIn() throws Exception {
        session = AppSession.start();
        main = session.main();
        // Empties Robolectric's queue of started activities. Without this, started() would take an
        // intent left over from the launch and login, and its class check would fail.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void stopServer() {
        // Stopping the session after every test keeps one test's server and app state out of the
        // next one.
        session.stop();
    }

    @Test
    public void mallListsItsModulesNumbersAndANumberOpensItsPayPage() throws Exception {
        SuperNumberMallActivity mall = open("obdario://super_num_index", SuperNumberMallActivity.class);
        // The mall's lists come from the server, so the test waits until one of the numbers is
        // laid out before it checks the rest.
        waitFor(() -> laidOut(mall, "666666") != null);
        shown(mall, "情侣号");
        shown(mall, "131400");
        shown(mall, "搜索喜欢的数字");
        shown(mall, "我的靓号");
        draw(mall, "super_num_mall");
        clickUp(shown(mall, "666666"));
        SuperNumberPayActivity pay = started(SuperNumberPayActivity.class);
        // The pay page is told which number to show by its id in KEY_ID, not by the number's text.
        // Here 101 stands for 666666, the same pairing the pay-page test opens with id=101.
        assertEquals("101", pay.getIntent().getStringExtra("KEY_ID"));
    }

    @Test
    public void zoneListsItsNumbersAndAFilterNarrowsThem() throws Exception {
        SuperNumCommonSubzoneActivity zone = open("obdario://super_num_list?type=1", SuperNumCommonSubzoneActivity.class);
        waitFor(() -> laidOut(zone, "168168") != null);
        shown(zone, "超级号码");
        shown(zone, "5201314");
        draw(zone, "super_num_zone");
        // The seven-digit filter keeps 5201314, which has seven digits, and drops 168168, which
        // has six. The wait on the next line is for that row to disappear.
        clickUp(shown(zone, "7位"));
        waitFor(() -> laidOut(zone, "168168") == null);
        shown(zone, "5201314");
    }

    @Test
    public void searchShowsTheHotNumbersAndAHotNumberFindsItsNumbers() throws Exception {
        SuperNumSearchResultActivity search = open("obdario://super_num_search", SuperNumSearchResultActivity.class);
        waitFor(() -> laidOut(search, "热门搜索") != null);
        // Tapping the hot term 520 searches for it. 5201314 contains 520 and is listed, while
        // 666666 does not and must stay absent.
        clickUp(shown(search, "520"));
        waitFor(() -> laidOut(search, "5201314") != null);
        shown(search, "5201314");
        assertNull(laidOut(search, "666666"));
        draw(search, "super_num_search");
    }

    @Test
    public void payPageShowsTheNumberAndItsOrderStaysUnpaid() throws Exception {
        SuperNumberPayActivity pay = open("obdario://super_num_pay?id=101", SuperNumberPayActivity.class);
        waitFor(() -> laidOut(pay, "靓号 666666") != null);
        shown(pay, "3个月");
        shown(pay, "2400金币");
        draw(pay, "super_num_pay");
        // With the 12-month term chosen, buying creates an order that is never paid, and the app
        // reports that with its toast.
        clickUp(shown(pay, "12个月"));
        shown(pay, "立即购买").performClick();
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void networkCheckRunsAndUploadsItsReport() throws Exception {
        // the user settings (with the check's settings) as the app reloads them (IICallReceiver.refreshUserSet); the
        // start reaches the main tabs without them: the login's loginWebSuccess comes before the receiver is registered
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BroadcastActions.refreshSetConfig));
        // The receiver stores the check's settings under this preference key in the background.
        // Opening the page before the key is filled would show the built-in settings instead.
        waitFor(() -> !PreferenceStore.getInstance().getString("common_KEY_CHECK_NETWORK_CONFIG").isEmpty());
        CheckNetworkActivity check = open("obdario://check_network", CheckNetworkActivity.class);
        // the settings the stand-in's user settings carry, not the built-in default's outside hosts
        shown(check, "您的手机网络处于可用状态而应用无法连接网络时，您可以尝试诊断网络，并将诊断结果发送给我们");
        // The diagnosis runs and uploads in the background, so the toast on the next line is
        // polled for and not read at once.
        shown(check, "开始诊断").performClick();
        waitFor(() -> "已上传诊断报告".equals(ShadowToast.getTextOfLatestToast()));
        shown(check, "在线客服");
        draw(check, "check_network");
    }

    @Test
    public void profileItemsToCompleteAreListed() throws Exception {
        ImproveInformationActivity improve = open("obdario://new_setinfo", ImproveInformationActivity.class);
        waitFor(() -> laidOut(improve, "设计师") != null);
        shown(improve, "小雨");
        shown(improve, "喜欢旅行和音乐");
        draw(improve, "improve_information");
    }

    /** opens the link as the app does and builds the screen it starts */
    private <T extends Activity> T open(String link, Class<T> screen) {
        NavigationHelper.handleUrl(link, main);
        return started(screen);
    }

    private static <T extends Activity> T started(Class<T> screen) {
        // Only peeks, so that waiting does not use up the intent; the next line takes it from the
        // queue.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Unlike a helper that skips unrelated intents, this one requires the very next started
        // activity to be the expected class; any other screen fails the test.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the link's intent, and
        // idle(0) then runs what those steps posted to the main looper.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle(0);
        return activity;
    }
}
