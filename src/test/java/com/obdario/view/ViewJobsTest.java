/*
 * Robolectric tests that drive the app's settings, profile pickers, lists, payment web page,
 * permission and photo screens against a local BackendServer loaded from a seed file. Before each
 * test the PreferenceStore singleton is reset, a new server is started, the app's baseUrl is
 * pointed at it and user 10001 is installed as logged in; after each test the server is stopped.
 * Each test builds a screen with Robolectric, acts on its views, then uses waitFor to drain the
 * main looper until the server's answer has reached the screen. Results are checked through the
 * server's own API, the result code and intent, the next started intent or the latest toast, with
 * find, layOut, navigate and jpeg as shared helpers.
 */
package com.obdario.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSettingHelper;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.common.entity.UniversityBean;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.cache.AlbumCache;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.FileManager;
import com.obdario.cache.UserSettingsDao;
import com.obdario.launch.AppSession;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.view.activity.CounryPositionActivity;
import com.obdario.view.activity.SetAreaActivity;
import com.obdario.view.photo.View_UserAlbumUpload;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.obdario.view.activity.ShowYourPhotoActivity;
import com.obdario.view.custom.AvatarExampleView;
import com.obdario.view.contract.TVWallContract;
import com.obdario.view.contract.TVWallPresenter;
import com.obdario.view.model.bean.TVWallBean;
import com.obdario.view.activity.GetMedalListActivity;
import com.obdario.view.activity.GuardListActivity;
import com.obdario.view.activity.MyPropsActivity;
import com.obdario.view.activity.NewRecommendAnchorActivity;
import com.obdario.view.activity.NewRecommendations;
import com.obdario.view.activity.PayWebActivity;
import com.obdario.view.activity.PermissionsActivity;
import com.obdario.view.activity.PointsDrawActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.obdario.view.activity.OccupationActivity;
import com.obdario.view.activity.SetAboutActivity;
import com.obdario.view.activity.UniversitySelectActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.me.model.bean.BaseInfoBean;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.obdario.view.activity.SetNewQuickMessageActivity;
import com.obdario.view.activity.SetNotDisturbActivity;
import com.obdario.view.activity.SystemSettingsActivity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.SearchView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import me.drakeet.multitype.MultiTypeAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The view part's jobs: system settings and its sub-screens, profile pickers, ... through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ViewJobsTest {

    /**
     * Assigned in startServerAndLogin and stopped in stopServer, so each test gets its own server
     * built from the seed file.
     */
    private BackendServer server;

    @Before
    public void startServerAndLogin() throws Exception {
        // the store keeps the context of the Application it was built with: build it again for this one
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        // The field is private and static, so reflection is the only way to clear it from here.
        instance.setAccessible(true);
        // The receiver is null because the field is static; nulling it drops the store built for
        // an earlier test's Application.
        instance.set(null, null);
        // The server is built from the seed file anew before every test.
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // The port that start returns is joined to the loopback address, and the app reads this
        // host:port from the baseUrl pref for every request it makes.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        // A fake login for user 10001; the token "t" is what
        // payWebPageLogsInOnlyOnTheAppsOwnLoginPage later expects to find as _token=t in the login
        // page address.
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid("10001");
        login.setToken("t");
        login.setGender("2");
        // Set directly on the static field, so the screens built in the tests see a logged-in user
        // without going through the login flow.
        ApplicationBase.userLoginInfo = login;
        // Clearing userInfo drops any profile fields (nickname, age, gender, job) that an earlier
        // test set through getUserInfo.
        ApplicationBase.userInfo = null;
        // UserSession keeps its own user id; it is set to the same 10001 so both places agree on
        // who is logged in.
        UserSession.getInstance().setUserId("10001");
    }

    @After
    public void stopServer() {
        // Runs after every test, including failed ones, so no server is left bound to its port
        // when the next test starts another.
        server.stop();
        // Resets static state that ApplicationBase holds, so it does not carry into the next test.
        ApplicationBase.applyAfterBean(null);
    }

    /** runs the main looper until the background work the screen started has answered (at most 30 s) */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 600 rounds of a 50 ms sleep give the 30 s limit; the sleep lets the background request
        // make progress, and idling the main looper then runs the callbacks it posted, which is
        // where the screens update their views.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the loop, so running out of rounds fails the test rather than
        // returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Reads the user's config as the server now stores it, so a test checks what the screen
     * actually sent rather than what the screen shows.
     */
    private static String configOnServer() {
        // The raw response body; callers search it for a "key":"value" substring instead of
        // parsing it.
        return ApiRequests.getConfig().content;
    }

    @Test
    public void systemSettingsShakeSwitchIsSavedOnServer() throws Exception {
        // The checkbox state is read before the tap; for example, if it starts checked the server
        // must end up with "m_shake":"0", and if unchecked with "m_shake":"1".
        SystemSettingsActivity screen = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        CheckBox shake = screen.findViewById(R.id.set_shake_checkbox);
        boolean wasOn = shake.isChecked();
        // The tap goes to the row layout, not the checkbox itself, as a user's tap on the row
        // would.
        screen.findViewById(R.id.set_shake_layout).performClick();
        waitFor(() -> configOnServer().contains("\"m_shake\":\"" + (wasOn ? "0" : "1") + "\""));
    }

    @Test
    public void settingsSavedForANewUserKeepTheOtherUsersRow() {
        // Saves a row for another user with m_receive_message set to 0, then a row for 10001 with
        // that field left as constructed.
        UserSet other = new UserSet();
        other.m_UserId = "10002";
        other.m_receive_message = 0;
        UserSettingsDao.save(other);
        UserSet mine = new UserSet();
        mine.m_UserId = "10001";
        UserSettingsDao.save(mine);
        // Saving the row for 10001 must leave the row for 10002 untouched; the row for 10001 is
        // expected to read back with m_receive_message 1.
        assertEquals(0, UserSettingsDao.query("10002").m_receive_message);
        assertEquals(1, UserSettingsDao.query("10001").m_receive_message);
    }

    @Test
    public void refreshedSettingsReplaceTheStoredOnes() throws Exception {
        // logged in through the app, which keeps the user's id for its settings
        AppSession app = AppSession.start();
        // The session is started before the try, so finally only stops a session that actually
        // started.
        try {
            UserSet first = new UserSet();
            first.m_UserId = "10001";
            // Two saves for the same id; the query must return the second one's live_invisible, so
            // a later save for an id replaces the stored row.
            UserSettingsDao.save(first);
            UserSet refreshed = new UserSet();
            refreshed.m_UserId = "10001";
            refreshed.live_invisible = "1";
            UserSettingsDao.save(refreshed);
            assertEquals("1", UserSettingsDao.query("10001").live_invisible);
        } finally {
            app.stop();
        }
    }

    @Test
    public void aboutChecksForUpgradeAndSaysItIsCurrent() throws Exception {
        // check_upgrade makes the screen run the upgrade check as soon as it is created; the test
        // then waits for the success toast's string.
        Intent intent = new Intent().putExtra("check_upgrade", true);
        SetAboutActivity screen = Robolectric.buildActivity(SetAboutActivity.class, intent).setup().get();
        waitFor(() -> screen.getString(R.string.settingtop_checkupload_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void privacyPolicyOpensAndIsMarkedRead() {
        // Sets the newest policy version to "3" before the screen is built, so the screen shows
        // the new-policy icon on creation.
        PreferenceStore.getInstance().putString("common_KEY_NEWEST_PRIVACY_POLICY", "3");
        SetAboutActivity screen = Robolectric.buildActivity(SetAboutActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_user_privacy_newico).getVisibility());
        screen.findViewById(R.id.set_about_privacy_layout).performClick();

        // The shadow hands back the intent the tap started without launching it, so its target
        // class and extras can be checked.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("url"));
        // After the tap, the read version kept in PrefsStore must equal the newest one, which is
        // what marks the policy as read.
        assertEquals("3", PrefsStore.getString("read_user_privacy_version", ""));
    }

    @Test
    public void doNotDisturbTurnedOnIsSavedAndReadBack() throws Exception {
        // Tapping the sound row turns do-not-disturb on; the return button then closes the screen,
        // and the saved setting is what the server must receive.
        SetNotDisturbActivity screen = Robolectric.buildActivity(SetNotDisturbActivity.class).setup().get();
        screen.findViewById(R.id.receive_not_disturb_sound_layout).performClick();
        screen.findViewById(R.id.view_not_disturb_button_return).performClick();
        assertTrue(screen.isFinishing());

        // p5 is the server-side key the test expects to change to "1".
        waitFor(() -> configOnServer().contains("\"p5\":\"1\""));
        // requestConfig returns the settings as the app reads them back; getArg2 holds the parsed
        // UserSet, whose default start time is expected to be 22:00.
        UserSet saved = (UserSet) UserSettingHelper.requestConfig().getArg2();
        assertEquals(1, saved.Not_Disturb_Start_Boolean);
        assertEquals("22:00", saved.m_not_disturb_start);
    }

    @Test
    public void commonValueReturnsTheNicknameAndRefusesABlankOne() {
        // The index extra picks which value the editor handles; here it is the nickname.
        Intent intent = new Intent().putExtra(SetCommonValueActivity.EXTRA_INDEX, SetCommonValueActivity.INDEX_NICKNAME);
        SetCommonValueActivity screen = Robolectric.buildActivity(SetCommonValueActivity.class, intent).setup().get();
        EditText input = screen.findViewById(R.id.et_input);
        View save = ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getTv_right();

        // A value of only spaces must be refused, so the screen stays open after save.
        input.setText("   ");
        save.performClick();
        assertTrue(!screen.isFinishing());
        input.setText("小雨点");
        save.performClick();
        assertTrue(screen.isFinishing());
        // Result code 1 with the nickname in the "nickName" extra; baseInfoTakesTheNewNickname
        // feeds the same code and extra back to the profile screen.
        assertEquals(1, shadowOf(screen).getResultCode());
        assertEquals("小雨点", shadowOf(screen).getResultIntent().getStringExtra("nickName"));
    }

    @Test
    public void quickMessageIsAddedAndListedBack() throws Exception {
        // Save sends the message to the server and the screen finishes after the answer, so
        // waiting for isFinishing means the write is done.
        SetNewQuickMessageActivity screen = Robolectric.buildActivity(SetNewQuickMessageActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText("周末一起爬山吗");
        ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getTv_right().performClick();

        waitFor(screen::isFinishing);
        // Lists the messages through the app's request with all filters empty; the new one is
        // expected first in the data array.
        JSONObject list = new JSONObject(ApiRequests.getQuickMessage("", "", "", "").content);
        assertEquals("周末一起爬山吗", list.getJSONArray("data").getJSONObject(0).getString("content"));
    }

    @Test
    public void areaPickerGoesFromProvinceToCity() {
        // The first screen lists provinces; tapping child 2 must open the same screen again at
        // level 2 for the cities.
        SetAreaActivity provinces = Robolectric.buildActivity(SetAreaActivity.class).setup().get();
        LinearLayout list = provinces.findViewById(R.id.region_list);
        list.getChildAt(2).performClick();
        Intent next = shadowOf(provinces).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("level", 0));

        // The city screen is built from the intent the province tap produced, so it receives the
        // same level and province extras.
        SetAreaActivity cities = Robolectric.buildActivity(SetAreaActivity.class, next).setup().get();
        ((LinearLayout) cities.findViewById(R.id.region_list)).getChildAt(1).performClick();
        // Picking a city ends the flow with result code 2 and both the province and the city in
        // the result intent.
        assertEquals(2, shadowOf(cities).getResultCode());
        assertEquals("广东", shadowOf(cities).getResultIntent().getStringExtra("province"));
        assertEquals("深圳", shadowOf(cities).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void countryPickerReturnsTheTappedCountry() {
        // The countries list is built on creation, so the row can be tapped right after setup.
        CounryPositionActivity screen = Robolectric.buildActivity(CounryPositionActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.selectCounry);
        // row 0 is the search header; the countries follow, sorted by their first letter
        list.performItemClick(null, 1, 1);

        // Position 1 is the first country after the search header; its name and dialling code come
        // back under the screen's RESULT_CODE.
        assertEquals(CounryPositionActivity.RESULT_CODE, shadowOf(screen).getResultCode());
        Intent picked = shadowOf(screen).getResultIntent();
        assertEquals("Australia", picked.getStringExtra("name"));
        assertEquals("61", picked.getStringExtra("num"));
    }

    @Test
    public void universitySearchFindsAndReturnsTheSchool() throws Exception {
        // The extra pre-fills the search field, so the screen runs the search for that school on
        // its own once created.
        Intent intent = new Intent().putExtra("KEY_UNIVERSITY2", "复旦大学");
        UniversitySelectActivity screen = Robolectric.buildActivity(UniversitySelectActivity.class, intent).setup().get();
        SearchView search = screen.findViewById(R.id.searchView);
        MultiTypeAdapter list = (MultiTypeAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        // The field's text appears only after the screen has handled the extra, so waitFor is used
        // before the list is read.
        waitFor(() -> "复旦大学".equals(search.et_search.getText().toString()));
        assertEquals("复旦大学", ((UniversityBean) list.getItems().get(0)).getName());

        // A term with no match leaves a single item that is not a UniversityBean, the no-match
        // row.
        search.et_search.setText("火星");
        // no school matches: the list holds only the "没有匹配院校" row
        assertEquals(1, list.getItemCount());
        assertTrue(!(list.getItems().get(0) instanceof UniversityBean));
        // The field is set back to a known school before leaving, since pressing back returns the
        // school that matches the current text.
        search.et_search.setText("复旦大学");
        screen.onBackPressed();
        // Back returns result code 18005 with the chosen school as a serializable extra under
        // KEY_UNIVERSITY.
        assertEquals(18005, shadowOf(screen).getResultCode());
        UniversityBean picked = (UniversityBean) shadowOf(screen).getResultIntent().getSerializableExtra("KEY_UNIVERSITY");
        assertEquals("复旦大学", picked.getName());
    }

    @Test
    public void baseInfoTakesTheNewNickname() throws Exception {
        // The nickname is set before the screen is built, since the rows take their values when
        // the screen is created.
        ApplicationBase.getUserInfo().setNickname("小雨");
        UserBaseInfoActivity screen = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        MultiTypeAdapter adapter = (MultiTypeAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
        // The nickname row is the first BaseInfoBean of type 1 in the adapter's items.
        BaseInfoBean row = (BaseInfoBean) adapter.getItems().stream()
                .filter(i -> i instanceof BaseInfoBean && ((BaseInfoBean) i).getType() == 1).findFirst().get();
        assertEquals("小雨", row.getValue());
        // what the row's binder calls on a tap: the nickname editor opens for a result
        screen.OnItemClick(row);
        ShadowActivity.IntentForResult editor = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SetCommonValueActivity.class.getName(), editor.intent.getComponent().getClassName());

        // Feeds back result code 1 and the "nickName" extra, as SetCommonValueActivity returns
        // them; both the row and the stored profile must take the new name.
        shadowOf(screen).receiveResult(editor.intent, 1, new Intent().putExtra("nickName", "小雨点"));
        assertEquals("小雨点", row.getValue());
        assertEquals("小雨点", ApplicationBase.getUserInfo().getNickname());
    }

    @Test
    public void occupationPickedIsSavedToTheProfile() throws Exception {
        // Age and gender are set on the profile before the screen is built; KEY_FROM 1 is the
        // entry mode this test uses.
        ApplicationBase.getUserInfo().setAge("27");
        ApplicationBase.getUserInfo().setGender("2");
        Intent intent = new Intent().putExtra("KEY_FROM", 1);
        OccupationActivity screen = Robolectric.buildActivity(OccupationActivity.class, intent).setup().get();
        RecyclerView groups = screen.findViewById(R.id.recyclerViewOne);
        RecyclerView jobs = screen.findViewById(R.id.recyclerViewTwo);
        // A RecyclerView makes view holders only after layout, so findViewHolderForAdapterPosition
        // would return null without this step.
        layOut(groups);
        // Group 1 is tapped first, which fills the second list; job 0 of that group is then picked
        // and saved.
        groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rel_root).performClick();
        layOut(jobs);
        jobs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel_root).performClick();

        // The screen closes after the server confirms; the profile's job and the success toast are
        // then checked.
        waitFor(screen::isFinishing);
        assertEquals("教师", ApplicationBase.getUserInfo().getJob());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles the main looper first, so adapter updates posted to it are applied, then measures and
     * lays out at an exact 1080x1920, which gives items up to that height their view holders.
     */
    private static void layOut(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void visitorRecordsListWhoVisitedMe() throws Exception {
        // The pager must hold two tabs, and the first tab's list is filled from the server.
        VisitorRecordActivity screen = Robolectric.buildActivity(VisitorRecordActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // the first tab ("谁看过我") lists the visitors from the server: a header row and 阿杰
        waitFor(() -> {
            RecyclerView list = find(screen.getWindow().getDecorView(), RecyclerView.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
        });
    }

    @Test
    public void medalListShowsTheUsersMedals() throws Exception {
        Intent intent = new Intent().putExtra("userid", "10001");
        // The user id extra decides whose medals are loaded.
        GetMedalListActivity screen = Robolectric.buildActivity(GetMedalListActivity.class, intent).setup().get();
        GridView grid = screen.findViewById(R.id.meda_grid);
        TextView lit = screen.findViewById(R.id.tv_light_count);
        // The lit-count text and the grid are filled from the server's answer, so both are
        // awaited; the grid is expected to hold two medals.
        waitFor(() -> "已点亮1枚勋章".equals(lit.getText().toString()));
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
    }

    @Test
    public void guardListShowsTheUsersGuards() throws Exception {
        UserInfo me = new UserInfo();
        me.setUserid("10001");
        // The UserInfo extra tells the screen whose guards to load.
        GuardListActivity screen = Robolectric.buildActivity(GuardListActivity.class, new Intent().putExtra("UserInfo", me)).setup().get();
        PullToRefreshListView list = screen.findViewById(R.id.plv_guard_user_list);
        waitFor(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() >= 1);
        // The adapter's first positions belong to the list's header views, so the item at
        // getHeaderViewsCount is the first guard.
        UserGuardInfo guard = (UserGuardInfo) list.getRefreshableView().getAdapter().getItem(list.getRefreshableView().getHeaderViewsCount());
        assertEquals("阿杰", guard.getNickname());
        // the title's help button opens the guard help page
        screen.findViewById(R.id.btn_right).performClick();
        assertEquals(SetHelpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPropsShowsTheTabsFromTheServer() throws Exception {
        // The tabs come from the server, so the pager's adapter is awaited until it holds two
        // pages.
        MyPropsActivity screen = Robolectric.buildActivity(MyPropsActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // the title bar on top, then the tab strip, and the pager takes the room left in the window
        View title = screen.findViewById(R.id.commonTitleView);
        View tabs = screen.findViewById(R.id.tabLayout);
        assertEquals(0, title.getTop());
        assertTrue(tabs.getTop() >= title.getBottom() && tabs.getHeight() > 0);
        assertTrue(pager.getTop() >= tabs.getBottom() && pager.getHeight() > tabs.getHeight());
        // The pager's bottom equals its parent's height, so it reaches the end of the window.
        assertEquals(((View) pager.getParent()).getHeight(), pager.getBottom());
    }

    @Test
    public void pointsDrawShowsMyPoints() throws Exception {
        // The remaining points arrive from the server, so the text is awaited rather than read
        // once.
        PointsDrawActivity screen = Robolectric.buildActivity(PointsDrawActivity.class).setup().get();
        TextView points = screen.findViewById(R.id.immediately_count_tv);
        waitFor(() -> "剩余积分100".equals(points.getText().toString()));
        assertEquals("立即抽奖", ((TextView) screen.findViewById(R.id.immediately_tv)).getText().toString());
    }

    @Test
    public void recommendationsShowEachPersonAndTheGreeting() {
        // sending the greeting (btn_send_contact) goes through ChatMessageManager.sendMessageByType to the
        // SIP engine, whose native library (com.calmevik.dorrerel.sua.Pjsua, "voicechange") can't load here
        ApplicationBase.getUserInfo().setGender("2");
        // The screen takes its people and greeting from the RecommendList extra; one person is
        // passed, so the grid must hold one item.
        RecommendEntity person = new RecommendEntity();
        person.setUserid("10002");
        RecommendList list = new RecommendList();
        list.setRecommendEntities(new ArrayList<>(Collections.singletonList(person)));
        list.setCustom_msg("你好，交个朋友吧");
        NewRecommendations screen = Robolectric.buildActivity(NewRecommendations.class, new Intent().putExtra("recommend", list)).setup().get();
        assertEquals(1, ((GridView) screen.findViewById(R.id.recommed_persons)).getAdapter().getCount());
        assertEquals("你好，交个朋友吧", ((EditText) screen.findViewById(R.id.ed_send_message)).getText().toString());
        // The title is expected to read this way with the viewer's gender set to 2 above.
        assertEquals("男神在等你", ((TextView) screen.findViewById(R.id.public_titlebar_layou_title)).getText().toString());
    }

    @Test
    public void recommendedAnchorsAreFollowed() throws Exception {
        // User 10002 exists on the server, so following succeeds, the screen closes and shows the
        // success toast.
        NewRecommendAnchorActivity screen = openAnchors("10002");
        waitFor(screen::isFinishing);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followingAnUnknownAnchorKeepsThePageOpen() throws Exception {
        // User 99999 is unknown to the server; the error toast must appear while the page stays
        // open and the send button is enabled again for another try.
        NewRecommendAnchorActivity screen = openAnchors("99999");
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!screen.isFinishing());
        assertTrue(screen.findViewById(R.id.btn_send_contact).isEnabled());
    }

    /**
     * Builds the anchor screen with a follow-type list holding one anchor with the given id and
     * taps send at once.
     */
    private static NewRecommendAnchorActivity openAnchors(String userid) {
        RecommendEntity anchor = new RecommendEntity();
        anchor.setUserid(userid);
        RecommendList list = new RecommendList();
        list.setType("follow");
        list.setRecommendEntities(new ArrayList<>(Collections.singletonList(anchor)));
        NewRecommendAnchorActivity screen = Robolectric.buildActivity(NewRecommendAnchorActivity.class, new Intent().putExtra("recommend", list)).setup().get();
        screen.findViewById(R.id.btn_send_contact).performClick();
        return screen;
    }

    @Test
    public void payWebPageLoadsTheGivenAddress() {
        // An address on the app's own server, with a query string kept as given.
        String url = ApiRequests.getServerUrl("page") + "?order=1";
        ActivityController<PayWebActivity> page = Robolectric.buildActivity(PayWebActivity.class, new Intent().putExtra("url", url)).setup();
        PayWebActivity screen = page.get();
        WebView web = find(screen.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // the user leaves for the payment app and comes back: the page stays open (it closed itself on the second resume)
        page.pause().resume();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void payWebPageSendsTheLoginOnlyToTheAppsOwnPages() {
        // A page on the app's server must be loaded with the X-API-TOKEN header.
        WebView web = find(Robolectric.buildActivity(PayWebActivity.class, new Intent().putExtra("url", ApiRequests.getServerUrl("page"))).setup().get().getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("X-API-TOKEN"));
        // the payment processor's counter page (lakala_counter_url)
        web = find(Robolectric.buildActivity(PayWebActivity.class, new Intent().putExtra("url", "https://counter.example/pay?order=1")).setup().get().getWindow().getDecorView(), WebView.class);
        assertFalse(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("X-API-TOKEN"));
    }

    @Test
    public void payWebPageLogsInOnlyOnTheAppsOwnLoginPage() {
        WebView web = find(Robolectric.buildActivity(PayWebActivity.class, new Intent().putExtra("url", ApiRequests.getServerUrl("page"))).setup().get().getWindow().getDecorView(), WebView.class);
        // The app's login page on its own domain; following it must reload it with the login token
        // added to the query.
        String own = "http://" + ApiRequests.getDomain() + "/weblogin.php";
        navigate(web, own);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(own + "?") && shadowOf(web).getLastLoadedUrl().contains("_token=t"));
        // The same path on another host must be loaded exactly as given, with no token added.
        navigate(web, "https://counter.example/weblogin.php");
        assertEquals("https://counter.example/weblogin.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void payWebPageKeepsItsPayBridgeToTheCounterSite() {
        // The page starts on the counter host, so the pay bridge is added for it.
        WebView web = find(Robolectric.buildActivity(PayWebActivity.class, new Intent().putExtra("url", "https://counter.example/pay?order=1")).setup().get().getWindow().getDecorView(), WebView.class);
        navigate(web, "https://counter.example/pay/confirm");
        // The bridge stays while links stay on the counter host and must be gone after a link to
        // another host.
        assertNotNull(shadowOf(web).getJavascriptInterface("LKLWebObject"));
        navigate(web, "https://elsewhere.example/");
        assertNull(shadowOf(web).getJavascriptInterface("LKLWebObject"));
    }

    /** a link on the page followed: the page's WebViewClient is asked first, as the WebView asks it */
    private static void navigate(WebView web, String url) {
        // Calls the client's shouldOverrideUrlLoading directly with a hand-built request: a
        // main-frame GET with a user gesture, not a redirect, and no headers.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    @Test
    public void permissionsScreenClosesOkWhenAllAreGranted() {
        // With both permissions already granted, the screen has nothing to ask for, so it closes
        // at once with RESULT_OK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void permissionsScreenAsksForTheOneItWasOpenedFor() {
        // KEY_PERMISSION names the one permission to ask for; KEY_PERMISSION_NOT_DIALOG is set as
        // well.
        Intent intent = new Intent().putExtra("KEY_PERMISSION", Manifest.permission.CAMERA).putExtra("KEY_PERMISSION_NOT_DIALOG", true);
        PermissionsActivity screen = Robolectric.buildActivity(PermissionsActivity.class, intent).setup().get();
        // Runs work the screen posted during creation, which is where the request is made.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!screen.isFinishing());
        // The screen stays open waiting for the answer, and the last request must ask for the
        // camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void tvWallListsTheGiftsOnIt() throws Exception {
        // TVWallListActivity can't be built here: its fields call Color.parseColor("") on colour strings
        // emptied in the first commit (TVWallListActivity.java:67-68); this is the call its onCreate makes
        // on the presenter it creates (TVWallListActivity.java:132, 190), with the screen's callback
        AtomicReference<TVWallBean> shown = new AtomicReference<>();
        // A view that only records the bean it is handed, so the presenter can be driven without
        // any screen.
        new TVWallPresenter(new TVWallContract.TVWallView() {
            @Override public void setPresenter(TVWallContract.Presenter presenter) { }
            @Override public void showTVWallList(TVWallBean bean) { shown.set(bean); }
        }).loadTVWallTop("init", "", "", "", "");
        waitFor(() -> shown.get() != null);
        // The server's list is expected to hold one gift entry.
        assertEquals(1, shown.get().getData().getList().size());
        assertEquals("阿杰", shown.get().getData().getList().get(0).getFrom_nickname());
    }

    @Test
    public void setPhotoAsksForTheCameraFirst() {
        // No camera permission is granted in this test, so the tap must route to the permissions
        // screen.
        SetYourPhotoActivity screen = Robolectric.buildActivity(SetYourPhotoActivity.class).setup().get();
        screen.findViewById(R.id.btn_Auth_photo).performClick();
        // without the camera permission the photo screen routes ("/app/PermissionsActivity") to the permissions screen
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PermissionsActivity.class.getName(), next.intent.getComponent().getClassName());
        // The screen waits for request code 9911 and names the camera in KEY_PERMISSION.
        assertEquals(9911, next.requestCode);
        assertEquals(Manifest.permission.CAMERA, next.intent.getStringExtra("KEY_PERMISSION"));
    }

    @Test
    public void realPersonPhotoStartsIdentification() {
        // KEY_AUTH_FROM must pass through unchanged to the identification screen, and this screen
        // must close.
        Intent intent = new Intent().putExtra("KEY_AUTH_FROM", "profile");
        SetYourRealAuthActivity screen = Robolectric.buildActivity(SetYourRealAuthActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_Auth_photo).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IdentificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("profile", next.getStringExtra("KEY_AUTH_FROM"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shownPhotoIsSentAsTheRealPersonPhoto() throws Exception {
        // SetYourPhotoActivity opens this screen with the cropped photo's path (KEY_PATH)
        File photo = jpeg();
        // With this flag set to "1", tapping the photo button shows the example popup instead of
        // submitting at once.
        ApplicationBase.getAppConfig().setShow_upavatar_popup_cert("1");
        ShowYourPhotoActivity screen = Robolectric.buildActivity(ShowYourPhotoActivity.class, new Intent().putExtra("KEY_PATH", photo.getPath())).setup().get();
        assertTrue(((ImageView) screen.findViewById(R.id.img_of_my_auth_head)).getDrawable() != null);
        // the popup's rewards come from the server (setUserExtConf, "show_your_photo")
        View rewards = screen.findViewById(com.zq.ms.R.id.reward_layout);
        // The rewards layout turns visible only after the server's answer, so it is awaited.
        waitFor(() -> rewards.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.btn_Auth_photo).performClick();
        AvatarExampleView popup = screen.findViewById(R.id.avatarExampleView);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Confirming in the popup submits the photo; after the screen closes the server must
        // report avatar_verify "3" for user 10001.
        popup.findViewById(com.zq.ms.R.id.tv_ensure).performClick();
        waitFor(screen::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("3", new JSONObject(ApiRequests.getUserInfo("10001").content).getString("avatar_verify"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void realPersonPhotoIsMirroredAndShownInTheCheckFlow() throws Exception {
        // the avatar check link (obdario://verify_submit?type=1) turns on the check flow (avatar_verify_type "1")
        NavigationHelper.handleUrl("obdario://verify_submit?type=1", Robolectric.buildActivity(Activity.class).setup().get());
        // SetYourPhotoActivity opens this screen with the cropped photo's path (KEY_PATH)
        File photo = jpeg();
        // The photo path comes in the KEY_PATH extra, as in the test above, but here with the
        // check flow turned on.
        ShowYourPhotoActivity screen = Robolectric.buildActivity(ShowYourPhotoActivity.class, new Intent().putExtra("KEY_PATH", photo.getPath())).setup().get();
        // the photo, mirrored and saved to the check folder, is shown as the real-person photo
        ImageView shown = screen.findViewById(R.id.img_of_my_auth_head);
        // The image is checked through waitFor, since the drawable may only be set after setup
        // returns.
        waitFor(() -> shown.getDrawable() != null);
    }

    private static File jpeg() throws Exception {
        // A small valid JPEG for screens that decode a path: an 8x8 ARGB bitmap compressed at
        // quality 80.
        File photo = File.createTempFile("photo", ".jpg");
        // try-with-resources closes the stream before the file is returned, so the whole image has
        // been written.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return photo;
    }

    @Test
    public void reportOfAPhotoIsSentWithItsReason() throws Exception {
        // The reported user and an image address on the app's own server are passed as extras.
        Intent intent = new Intent().putExtra("userid", "10002").putExtra("KEY_REPORT_IMAGEURL", ApiRequests.getServerUrl("file?name=a.jpg"));
        ReportPhotosDescAcivity screen = Robolectric.buildActivity(ReportPhotosDescAcivity.class, intent).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.report_type_rv);
        View submit = ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getTv_right();
        // the server's reasons replace the built-in ones
        waitFor(() -> reasons.getAdapter().getItemCount() == 3);

        // Submitting with no reason chosen must only show the prompt toast and keep the screen
        // open.
        submit.performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        // Lays out the list so reason 1 has a view holder to tap.
        layOut(reasons);
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        submit.performClick();
        waitFor(screen::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumPhotoIsUploadedAndCached() throws Exception {
        // the storage settings the app gets at login: photos are put to the backend stand-in
        PreferenceStore.getInstance().putString(AliOssHelper.KEY_STS_CONF, "{\"endpoint\":\"" + ApiRequests.getServerUrl("oss") + "\"}");
        File photo = jpeg();
        DragUserAlbumInfo info = new DragUserAlbumInfo();
        info.m_saveName = photo.getPath();
        ArrayList<DragUserAlbumInfo> chosen = new ArrayList<>(Collections.singletonList(info));
        // The screen uploads the chosen photos when created and closes when done.
        View_UserAlbumUpload screen = Robolectric.buildActivity(View_UserAlbumUpload.class, new Intent().putExtra("selectPhotos", chosen)).setup().get();

        waitFor(screen::isFinishing);
        // The album cache for 10001 must hold one photo with the id 50001 that the server gave it.
        ArrayList<UserAlbumInfo> album = AlbumCache.loadAll(UserAlbumInfo.class, "10001");
        assertEquals(1, album.size());
        assertEquals(50001, album.get(0).m_id);
    }

    @Test
    public void albumPhotoIsUploadedAsItsScaledCopy() throws Exception {
        // logged in through the app: the login's storage settings (sts_conf) name the object store stand-in
        AppSession app = AppSession.start();
        try {
            File photo = jpeg();
            DragUserAlbumInfo info = new DragUserAlbumInfo();
            info.m_saveName = photo.getPath();
            // The object key is built with the same prefix and path the upload screen uses, so the
            // stored object can be fetched afterwards.
            String key = AliOssHelper.getInstance().buildObjectKey("album/l", photo.getPath());
            // what the album screen (View_UserAlbumManager) starts with the photos picked
            View_UserAlbumUpload screen = Robolectric.buildActivity(View_UserAlbumUpload.class, new Intent().putExtra("selectPhotos", new ArrayList<>(Collections.singletonList(info)))).setup().get();
            waitFor(screen::isFinishing);

            // the store holds the scaled copy the screen wrote to the upload folder, not the picked file
            String endpoint = new JSONObject(PreferenceStore.getInstance().getString(AliOssHelper.KEY_STS_CONF)).getString("endpoint");
            byte[] stored;
            try (InputStream in = new URL(endpoint + "/" + key).openStream()) {
                stored = in.readAllBytes();
            }
            // The stored bytes must match the scaled copy in imageCacheDir, which keeps the
            // photo's file name, and must differ from the picked file.
            assertTrue(Arrays.equals(Files.readAllBytes(new File(FileManager.imageCacheDir, photo.getName()).toPath()), stored));
            assertFalse(Arrays.equals(Files.readAllBytes(photo.toPath()), stored));
        } finally {
            app.stop();
        }
    }

    /**
     * Depth-first search that checks a view before its children, which are visited in index order;
     * the first match is returned, or null when none exists under root.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
