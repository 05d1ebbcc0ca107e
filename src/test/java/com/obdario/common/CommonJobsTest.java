/*
 * Tests the app's common helpers under Robolectric against a local BackendServer loaded from
 * stubs/server/seed.json. Setup resets the preference store, boots the start screen, makes a blank
 * Activity to navigate from, and logs in user 10001. Each test fires a navigation call or a tag
 * from that activity and pops the next started intent from its shadow; some tests then build the
 * started screen from that intent and check what it shows. Work that finishes off the main thread
 * is waited for with settle(), and the pickers are checked against files read straight from
 * src/main/assets.
 */
package com.obdario.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chatroom.ChatRoomJobsTest;
import com.obdario.common.activity.SystemRedPacketShowActivityNew;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.share3.ShareHelper;
import com.obdario.share3.ShareType;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.SetAreaActivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import server.BackendServer;

/**
 * The common part's jobs: navigation to a profile through UserProfileNavigator and NavigationHelper's
 * tags; the red packet show screen opening a packet through the backend stand-in; the occupation
 * and city pickers reading their assets; the system share building its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonJobsTest {

    /**
     * Blank activity that every navigation call starts from; its shadow queues the intents it
     * starts, and tests pop them in order.
     */
    private Activity from;
    private BackendServer server;

    @Before
    public void startTheApp() throws Exception {
        // Sets PreferenceStore's private static instance to null by reflection, before any screen
        // is built, so a store held from an earlier test in the same JVM is dropped.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildActivity(AppStartPager.class).setup();
        from = Robolectric.buildActivity(Activity.class).setup().get();
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        // Logs in user 10001 with a token, so the packet opened below is opened for this user.
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid("10001");
        login.setToken("t");
        ApplicationBase.userLoginInfo = login;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void profileNavigatorOpensTheUserDetailScreen() {
        assertTrue(UserProfileNavigator.openUserProfile(from, "10002", "nearby"));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra(UserProfileNavigator.EXTRA_USERID));
    }

    @Test
    public void userinfoTagOpensTheUserDetailScreen() {
        NavigationHelper.handleTag("obdario://userinfo?userid=10002", from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void taskRewardLinkShowsItsRedPacketWhichOpensOnce() throws Exception {
        NavigationHelper.handleTag("obdario://get_task_reward?packetsid=70001", from);
        // The tag's screen is started only after work off the main thread, so the intent is read
        // after settle() rather than right away.
        settle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(SystemRedPacketShowActivityNew.class.getName(), next.getComponent().getClassName());
        SystemRedPacketShowActivityNew screen = Robolectric.buildActivity(SystemRedPacketShowActivityNew.class, next).setup().get();
        // a link's packet (its tag_info) opens by itself 600 ms after the screen is up
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        settle();
        TextView amount = screen.findViewById(R.id.tv_red_nums);
        assertEquals("88", amount.getText().toString());
        com.obdario.launch.AppSession.layout(screen.getWindow().getDecorView());
        assertTrue(amount.isShown() && amount.getGlobalVisibleRect(new android.graphics.Rect()));
        // Opening the packet also stores the gold balance in the "goldcoin" preference, here "88".
        assertEquals("88", PrefsStore.getString("goldcoin", ""));

        // once opened, the link shows no packet again
        NavigationHelper.handleTag("obdario://get_task_reward?packetsid=70001", from);
        // Drains every intent started by the second tag and fails if any of them is the packet
        // screen; if none was started at all, the loop body never runs and the test passes.
        settle();
        for (Intent started; (started = shadowOf(from).getNextStartedActivity()) != null; ) {
            assertTrue(!SystemRedPacketShowActivityNew.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    /**
     * Waits about 2 s: 40 rounds of a 50 ms sleep, each followed by running the main looper's
     * queue, so that results posted back from background threads get handled.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void occupationPickerFromTheSetjobTagListsTheAssetsCategories() throws Exception {
        NavigationHelper.handleTag("obdario://setjob", from);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(OccupationActivity.class.getName(), next.getComponent().getClassName());
        OccupationActivity picker = Robolectric.buildActivity(OccupationActivity.class, next).setup().get();
        // The expected count is the length of the top-level JSON array in occupation.json.
        int categories = new org.json.JSONArray(asset("occupation.json")).length();
        // the tag asks for the custom entry too (KEY_SHOWCUSTOM left at 1): every category is listed
        RecyclerView groups = picker.findViewById(R.id.recyclerViewOne);
        assertEquals(categories, groups.getAdapter().getItemCount());

        // a tap on a category lists its jobs beside the categories
        View root = picker.getWindow().getDecorView();
        // Laying out first makes the list bind its rows; findViewHolderForAdapterPosition returns
        // null for a row that was never bound.
        ChatRoomJobsTest.layOut(root);
        groups.findViewHolderForAdapterPosition(1).itemView.performClick();
        // A second layout and an idle let the job list bind the rows for the tapped category.
        ChatRoomJobsTest.layOut(root);
        shadowOf(Looper.getMainLooper()).idle();
        ChatRoomJobsTest.draw(root, "target/occupation_picker.png");
        TextView category = groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name);
        TextView job = ((RecyclerView) picker.findViewById(R.id.recyclerViewTwo)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name);
        assertEquals("教育", category.getText().toString());
        assertEquals("教师", job.getText().toString());
        ChatRoomJobsTest.assertInWindow(category);
        ChatRoomJobsTest.assertInWindow(job);
    }

    @Test
    public void cityPickerGoesFromProvinceToCity() throws Exception {
        SetAreaActivity provinces = Robolectric.buildActivity(SetAreaActivity.class).setup().get();
        ViewGroup list = provinces.findViewById(R.id.region_list);
        // Counts provinces by splitting the file on "<province ": split yields one more piece than
        // there are matches, e.g. 3 provinces give 4 pieces, hence the -1.
        assertEquals(asset("citys.xml").split("<province ").length - 1, list.getChildCount());
        com.obdario.launch.AppSession.layout(provinces.getWindow().getDecorView());
        android.widget.TextView first = ((com.obdario.view.custom.LocationItem) list.getChildAt(0)).locationText;
        assertTrue(first.isShown() && first.getGlobalVisibleRect(new android.graphics.Rect()) && "北京".contentEquals(first.getText()));

        // Tapping a province starts the same activity again at level 2, the city level.
        list.getChildAt(0).performClick();
        Intent next = shadowOf(provinces).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("level", 0));
        SetAreaActivity cities = Robolectric.buildActivity(SetAreaActivity.class, next).setup().get();
        ((ViewGroup) cities.findViewById(R.id.region_list)).getChildAt(0).performClick();
        // Picking a city finishes with result code 2 and the city's name in the "city" extra.
        assertEquals(2, shadowOf(cities).getResultCode());
        assertEquals("北京", shadowOf(cities).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void textShareSendsItsText() {
        // Registers a receiving app for a plain-text SEND intent, so the package manager can
        // resolve the share.
        Intent send = new Intent(Intent.ACTION_SEND).setType(ShareType.TEXT_PLAIN).addCategory(Intent.CATEGORY_DEFAULT);
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "share.app";
        app.activityInfo.name = "share.app.Send";
        shadowOf(from.getPackageManager()).addResolveInfoForIntent(send, app);

        // With the chooser off, the started intent is checked as the SEND intent itself, carrying
        // the text in EXTRA_TEXT.
        new ShareHelper.Builder(from).setContentType(ShareType.TEXT_PLAIN).setText("来看看").setShowChooser(false).build().share();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, started.getAction());
        assertEquals("来看看", started.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The path is relative to the working directory, so the test must run from the module root.
     */
    private static String asset(String name) throws Exception {
        return new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.UTF_8);
    }
}
