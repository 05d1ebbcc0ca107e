/*
 * Starts a local backend from the seed file, points the app at it, and clicks the main screen's
 * bottom bar under Robolectric to check that each tab shows its fragment. Setup runs the start
 * pager before the main activity is set up. Each tab is chosen by clicking the bar child at
 * main.indexOf(tab), then idling the main looper so the fragment change runs before assertShown
 * checks it. Fragments are looked up with the tab name as their tag, and the server is stopped
 * after each test.
 */
package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;

import server.BackendServer;

/**
 * Switching tabs on the main screen shows each tab's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabJobsTest {

    private ActivityController<MainTabActivity> controller;
    private MainTabActivity main;
    private BackendServer server;

    @Before
    public void startTheApp() throws Exception {
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // The app's base URL is set to loopback plus the port number that server.start(0) returns.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        // Sets PreferenceStore's static instance field to null before any screen of this test
        // starts.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildActivity(AppStartPager.class).setup();
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = controller.get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void tappingATabShowsItsScreen() throws Exception {
        assertShown("nearlist", "com.obdario.nearby.view.YinYuanFragment");
        // The bar is the second child of the content root's first child, so a change to that
        // layout order breaks this lookup.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // the messages tab's list waits for the list settings that the main screen asks the server for
        for (int i = 0; i < 600 && ApplicationBase.getMsgListCfg() == null; i++) {
            // Waits at most 600 rounds of 50 ms, about 30 seconds, and idles the main looper each
            // round so work posted to it can run.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        bar.getChildAt(main.indexOf("messagelist")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown("messagelist", "com.obdario.chat.activity.fragment.RecentMsgFragment");

        bar.getChildAt(main.indexOf("discover")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown("discover", "com.obdario.discover.view.fragment.DiscoverFragment");

        bar.getChildAt(main.indexOf("live_list")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown("live_list", "com.obdario.find.fragment.LiveFragment");

        bar.getChildAt(main.indexOf("my")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown("my", "com.obdario.me.view.fragment.MeFragment");
        // After the switch to my, findFragmentByTag still returns the live tab's fragment, so it
        // was hidden, not removed.
        assertEquals(true, main.getSupportFragmentManager().findFragmentByTag("live_list").isHidden());
    }

    @Test
    public void theMainScreenClosesAfterTheLiveTabWasShown() {
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(main.indexOf("live_list")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown("live_list", "com.obdario.find.fragment.LiveFragment");
        // Drives the activity through pause, stop and destroy in lifecycle order.
        controller.pause().stop().destroy();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void otherScreensSwitchTabsThroughTheBus() {
        // Event 1003 is posted under MainTabActivity's class name, and the assertion expects it to
        // select the live_list tab.
        RxBus2.getInstance().post(MainTabActivity.class.getName(), new EventMsg<>(1003, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.indexOf("live_list"), main.getCurrentTab());
    }

    /**
     * Fails unless the fragment tagged with the tab name has the expected class and a view, and
     * the activity's current tab is that tab's index.
     */
    private void assertShown(String tab, String fragmentClass) {
        Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tab);
        assertEquals(fragmentClass, shown.getClass().getName());
        assertNotNull(shown.getView());
        assertEquals(main.indexOf(tab), main.getCurrentTab());
    }
}
