/*
 * Drives the app's "me" screens end to end under Robolectric: each test opens a screen from an app
 * link, or from the me tab or the main tabs, then types, clicks and waits on the result. Every
 * test starts from the session set up before it (user 10001 logged in, main tabs shown) and uses
 * the helpers at the bottom. `open` hands a link to the app's router, and `started` turns the next
 * started intent into a built activity. `shown`, `laidOut` and `draw` first measure and lay the
 * window out at the display size, so text lookups and positions see a real layout. Checks on saved
 * data go through `ApiRequests` or the server object, not through the screen.
 */
package com.obdario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.obdario.me.MeJobsTest.findText;
import static com.obdario.me.MeJobsTest.idle;
import static com.obdario.me.MeJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.cache.UserSettingsDao;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launch.AppSession;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.me.view.activity.MallSearchActivity;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.obdario.me.view.activity.GoldStoreActivity;
import com.obdario.me.view.activity.HobbyLabelActivity;
import com.obdario.me.view.activity.TaskListActivity;
import com.obdario.me.view.activity.PointListActivity;
import com.obdario.me.view.activity.SuperNumMeActivity;
import com.obdario.me.view.activity.SuperNumberMallActivity;
import com.obdario.me.view.activity.BoomLightActivity;
import com.obdario.me.view.activity.RealNameCenterActivity;
import com.obdario.me.view.activity.AboutMeEditActivity;
import com.obdario.me.view.activity.AuthenticationResultActivity;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.me.view.activity.SameDayActivity;
import com.obdario.me.view.view.AboutMeSubmitDialog;
import com.obdario.view.activity.PropsStoreActivity;
import com.obdario.view.activity.InviteFriendCatActivity;
import com.obdario.more.view.ChargeSettingActivity;
import com.obdario.more.view.CoinActivity;
import com.obdario.more.view.CommonSettingActivity;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.RealTimeInfoListActivity;
import com.obdario.view.activity.SetChangePhoneActivity;
import com.obdario.view.activity.UserBaseInfoActivity;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.MoreVerifyActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.view.activity.SetYourPhotoActivity;
import com.obdario.view.activity.SetYourRealAuthActivity;
import com.obdario.view.activity.MainTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import me.drakeet.multitype.MultiTypeAdapter;
import server.BackendServer;

/**
 * The "me" screens reached through the links the app opens (ParseJsonData), with the app started
 * through its launcher and user 10001 logged in through the login screens (AppSession), against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeScreensJobsTest {

    /**
     * Session from the start-up; it owns the server and the main tabs, and is stopped after each
     * test.
     */
    private AppSession session;
    /**
     * Server the app talks to; tests read sent codes and orders from it and edit its users
     * directly.
     */
    private BackendServer server;
    private MainTabActivity main;

    @Before
    public void startTheAppAndLogIn() throws Exception {
        // the launcher, user 10001's login through the login screens, the main tabs
        session = AppSession.start();
        // Kept so tests can seed data (a user's properties) and read what the app sent.
        server = session.server();
        // Context every link is opened from, and the screen the me tab lives on.
        main = session.main();
        // what the start left behind is not the screens under test
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /**
     * Runs after each test, passing or failing, so the next test gets a fresh session.
     */
    @After
    public void stopServer() {
        // Ends the session so the server does not outlive this test.
        session.stop();
    }

    @Test
    public void mallFromItsLinkSearchesTheGoods() {
        CoinActivity mall = open("obdario://mall_list", CoinActivity.class);
        // The search row may only be present once the mall's content has loaded, so it is awaited
        // before the click.
        waitFor(() -> mall.findViewById(R.id.rl_search) != null);
        mall.findViewById(R.id.rl_search).performClick();
        // The search screen must be the next started activity; `started` builds it and runs it to
        // the resumed state.
        MallSearchActivity search = started(MallSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.rv);
        ((EditText) search.findViewById(R.id.et_search)).setText("玫瑰");
        // No search button is pressed: setting the text alone must trigger the search, and two
        // goods match the first word.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // words that match no goods clear the goods of the last search
        ((EditText) search.findViewById(R.id.et_search)).setText("钻石");
        // An item count of 0 proves the list is replaced by each result, not appended to.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void labelsFromTheirLinkAreSaved() {
        LabelActivity screen = open("obdario://label_setting", LabelActivity.class);
        View root = screen.getWindow().getDecorView();
        waitFor(() -> findText(root, "幽默") != null);
        // `clickUp` from the sibling test class is used rather than `performClick`, for views that
        // respond to touch instead of a click listener.
        MeJobsTest.clickUp(findText(root, "幽默"));
        ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getIv_left().performClick();
        // `ext` reads user 10001's ext_tags from the server, so this waits until the saved value
        // is the JSON array holding only the picked label.
        waitFor(() -> "[\"幽默\"]".equals(ext("10001")));
    }

    @Test
    public void verifyRowsOpenTheirScreens() throws Exception {
        // The link's query carries type=1; `open` checks that the router maps it to the verify
        // screen.
        MoreVerifyActivity verify = open("obdario://verify_submit?type=1", MoreVerifyActivity.class);
        shown(verify, "真实身份认证");
        // Writes a PNG for a person to look at; it asserts nothing.
        draw(verify, "verify");
        verify.findViewById(R.id.layout_your_id).performClick();
        started(SetYourRealAuthActivity.class);
        // 10001's avatar is not verified yet ("0"): the photo row opens the real-person photo screen
        ApplicationBase.getUserInfo().setAvatar_verify("0");
        shown(verify, "头像认证");
        verify.findViewById(R.id.layout_your_photo).performClick();
        started(SetYourPhotoActivity.class);
    }

    @Test
    public void fansListCountsAndShowsTheOneFan() {
        FansListActivity fans = open("obdario://funs", FansListActivity.class);
        // The title view is taken from the common title bar, whose text includes the fan count in
        // brackets.
        TextView title = ((CommonTitleView) fans.findViewById(R.id.commonTitleView)).getTv_title();
        waitFor(() -> "粉丝(1)".contentEquals(title.getText()));
        // Reads the screen's private adapter count through reflection, so the list data is checked
        // even before rows are drawn.
        waitFor(() -> fansShown(fans) == 1);
        shown(fans, "阿杰");
    }

    @Test
    public void hobbyPickedInTheProfileComesBack() {
        UserBaseInfoActivity profile = open("obdario://setinfo", UserBaseInfoActivity.class);
        // The screen's RecyclerView is private, so it is fetched by field name; renaming that
        // field breaks this test.
        RecyclerView rows = (RecyclerView) field(profile, "recyclerView");
        // Each poll scrolls to every hobby row of type 1 (the last such row wins), then lays the
        // screen out and looks for the sports row's text; scrolling inside the loop keeps the row
        // in view as items arrive.
        waitFor(() -> {
            // the sports row: the list's hobby row of type 1
            for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
                Object row = ((MultiTypeAdapter) rows.getAdapter()).getItems().get(i);
                if (row instanceof BaseInfoLabelBean && ((BaseInfoLabelBean) row).getType() == 1) {
                    ((LinearLayoutManager) rows.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                }
            }
            return laidOut(profile, "我喜欢的运动") != null;
        });
        MeJobsTest.clickUp(shown(profile, "我喜欢的运动"));
        // The profile starts the hobby screen for a result, so that intent is taken from the
        // profile's own shadow, not the application's queue.
        Intent asked = shadowOf(profile).getNextStartedActivityForResult().intent;
        // Built by hand from the exact intent, so the hobby screen gets the same extras the
        // profile sent.
        HobbyLabelActivity hobbies = Robolectric.buildActivity(HobbyLabelActivity.class, asked).setup().get();
        waitFor(() -> laidOut(hobbies, "游泳") != null);
        MeJobsTest.clickUp(findText(hobbies.getWindow().getDecorView(), "游泳"));
        // `finish` is called before the result is delivered so the result intent the hobby screen
        // set is final.
        hobbies.finish();
        // Delivers the hobby screen's result back to the profile with the request the profile
        // made, as the system would on return.
        shadowOf(profile).receiveResult(asked, HobbyLabelActivity.RESULT_CODE, shadowOf(hobbies).getResultIntent());
        // Runs the main looper's queued work so the profile updates its rows before the check.
        idle(0);
        shown(profile, "游泳");
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() throws Exception {
        BindMobileActivity bind = open("obdario://set_mobile?index=1", BindMobileActivity.class);
        shown(bind, "获取验证码");
        ((EditText) bind.findViewById(R.id.et_mobile)).setText("13900000009");
        bind.findViewById(R.id.tv_get_code).performClick();
        // The server records the last code per number; a non-null value shows the request reached
        // it.
        waitFor(() -> server.lastCode("13900000009") != null);
        // a wrong code is refused and the screen stays
        ((EditText) bind.findViewById(R.id.et_code)).setText("x");
        bind.findViewById(R.id.btn_bind).performClick();
        // The refusal is seen only as a toast with the server's message; the screen stays open.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.et_code)).setText(server.lastCode("13900000009"));
        draw(bind, "bind_mobile");
        bind.findViewById(R.id.btn_bind).performClick();
        // The screen finishing is the sign of a successful bind.
        waitFor(bind::isFinishing);
        // Reads the user back from the server, so the bound number is checked where it is stored,
        // not in the UI.
        assertEquals("13900000009", new Gson().fromJson(ApiRequests.getUserInfo("10001").body, JsonObject.class).get("mobile").getAsString());
    }

    @Test
    public void phoneIsChangedWithTheCodeSentToTheNewNumber() throws Exception {
        SetChangePhoneActivity change = open("obdario://change_mobile", SetChangePhoneActivity.class);
        shown(change, "更换后请使用新手机号登录");
        ((EditText) change.findViewById(R.id.et_mobile)).setText("13900000010");
        change.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> server.lastCode("13900000010") != null);
        ((EditText) change.findViewById(R.id.et_code)).setText(server.lastCode("13900000010"));
        draw(change, "change_mobile");
        shown(change, "确认更换").performClick();
        // The confirm step opens a dialog, and the change is only checked once that dialog is up.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View tips = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(() -> findText(tips, "手机号已更换，下次请用新号码登录") != null);
        // By the time the dialog's text shows, the server must already hold the new number.
        assertEquals("13900000010", new Gson().fromJson(ApiRequests.getUserInfo("10001").body, JsonObject.class).get("mobile").getAsString());
        MeJobsTest.clickUp(findText(tips, "我知道了"));
        // Closing the dialog's button finishes the screen at once, with no wait.
        assertTrue(change.isFinishing());
        // the changed number makes the app reload the user's settings (refreshSetConfig, IICallReceiver.refreshUserSet):
        // stored and announced (settingRefresh) before the test ends, not while Robolectric sets up the next one
        waitFor(() -> UserSettingsDao.query("10001") != null);
    }

    @Test
    public void taskCenterListsTheTasksUnderTheCoins() throws Exception {
        // The title is passed in the link's query, in Chinese.
        TaskListActivity tasks = open("obdario://task_center?title=任务中心", TaskListActivity.class);
        // The last task's text is awaited first; the other tasks and the coin count 120 are then
        // checked without waiting.
        waitFor(() -> findText(tasks.getWindow().getDecorView(), "分享给好友") != null);
        shown(tasks, "每日登录");
        shown(tasks, "上传头像");
        shown(tasks, "120");
        draw(tasks, "task_center");
    }

    @Test
    public void goldStoreShowsTheCoinsAndOpensAnEntry() throws Exception {
        GoldStoreActivity store = open("obdario://gold_store", GoldStoreActivity.class);
        // 120 is the user's coin count; its appearance marks the screen's data as loaded.
        waitFor(() -> findText(store.getWindow().getDecorView(), "120") != null);
        shown(store, "我的金币");
        shown(store, "金币明细");
        draw(store, "gold_store");
        RecyclerView entries = store.findViewById(R.id.recyclerView);
        // The store shows exactly two entries.
        assertEquals(2, entries.getAdapter().getItemCount());
        // the first entry is the mall
        entries.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_gold_item).performClick();
        // The mall entry opens the coin screen, the same screen the mall link opens.
        started(CoinActivity.class);
    }

    @Test
    public void commonSettingSwitchIsSavedAndShownAgain() throws Exception {
        CommonSettingActivity settings = open("obdario://common_setting", CommonSettingActivity.class);
        waitFor(() -> findText(settings.getWindow().getDecorView(), "移动网络下自动播放视频") != null);
        shown(settings, "关闭后仅在WiFi下自动播放");
        draw(settings, "common_setting");
        // The switch is found by its row's label text, not by id.
        CompoundButton autoplay = checkBoxOf(settings, "移动网络下自动播放视频");
        // The setting starts off, so one click must turn it on.
        assertFalse(autoplay.isChecked());
        autoplay.performClick();
        // Waits until the server's common setting body has this item with status "1", matching the
        // exact JSON text with its field order.
        waitFor(() -> ApiRequests.getCommonSetting().body.contains("\"mobileweb_video_autoplay\",\"name\":\"移动网络下自动播放视频\",\"msg\":\"关闭后仅在WiFi下自动播放\",\"status\":\"1\""));

        // A second copy of the screen, opened from the link again, must load the saved state from
        // the server rather than keep it in memory.
        CommonSettingActivity again = open("obdario://common_setting", CommonSettingActivity.class);
        waitFor(() -> findText(again.getWindow().getDecorView(), "移动网络下自动播放视频") != null);
        assertTrue(checkBoxOf(again, "移动网络下自动播放视频").isChecked());
    }

    @Test
    public void chargeSettingSavesAChosenPrice() throws Exception {
        ChargeSettingActivity charge = open("obdario://call_msg_setting", ChargeSettingActivity.class);
        waitFor(() -> findText(charge.getWindow().getDecorView(), "视频通话收费") != null);
        shown(charge, "接听视频通话");
        shown(charge, "收费所得按比例计入你的收益");
        draw(charge, "charge_setting");
        // Clicking the charge row opens a price dialog.
        MeJobsTest.clickUp(shown(charge, "视频通话收费"));
        // The newest dialog is assumed to be the price picker opened by the click just made.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MeJobsTest.clickUp(findText(dialog, "20金币/分钟"));
        // After picking 20 coins a minute, the row itself must show the chosen price.
        waitFor(() -> findText(charge.getWindow().getDecorView(), "20金币/分钟") != null);
        shown(charge, "20金币/分钟");
    }

    @Test
    public void realTimeNewsOfTheLinksType() throws Exception {
        // The link carries scene and type; only news of the type given (star) may be shown.
        RealTimeInfoListActivity news = open("obdario://real_time_info_list?title=实时动态&scene=rank&type=star", RealTimeInfoListActivity.class);
        waitFor(() -> findText(news.getWindow().getDecorView(), "12月13日") != null);
        shown(news, "今日明星榜已更新");
        shown(news, "小雨登上了魅力榜第一");
        // News of another type must not be in the list, showing the type filter is applied.
        assertNull(findText(news.getWindow().getDecorView(), "阿杰开始了直播"));
        draw(news, "real_time");
    }

    @Test
    public void pointListShowsTheDefaultTabsRecords() throws Exception {
        // The link's default parameter picks which tab opens first; the credit records tab must be
        // the one loaded.
        PointListActivity points = open("obdario://native_point_list?title=我的积分&default=credit", PointListActivity.class);
        waitFor(() -> laidOut(points, "每日签到") != null);
        // `tabShown` fails unless tab 0's custom title view is laid out, visible and of non-zero
        // size.
        assertEquals("积分明细", tabShown(points, 0).getText().toString());
        assertEquals("兑换记录", tabShown(points, 1).getText().toString());
        // A record's points and date from the default tab's list must be visible.
        shown(points, "+100");
        shown(points, "12月13日");
        draw(points, "point_list");
    }

    @Test
    public void realNameCenterListsTheUsersVerifications() throws Exception {
        // The user id is passed in the link's query.
        RealNameCenterActivity center = open("obdario://verifycenter?userid=10001", RealNameCenterActivity.class);
        waitFor(() -> laidOut(center, "身份证实名认证") != null);
        shown(center, "完成手机号认证，获得5积分");
        shown(center, "12月13日 11:42");
        draw(center, "real_name_center");
    }

    @Test
    public void boomLightListsWhoLitMeAndWhomILit() throws Exception {
        BoomLightActivity lights = open("obdario://light_list", BoomLightActivity.class);
        // A timestamp from the first tab's list is awaited to confirm it loaded.
        waitFor(() -> laidOut(lights, "12月13日 10:20") != null);
        shown(lights, "阿杰");
        assertEquals("我爆灯过的人", tabShown(lights, 1).getText().toString());
        draw(lights, "boom_light");
        ((com.google.android.material.tabs.TabLayout) lights.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        // A timestamp only in the second tab's list proves the switch loaded that list.
        waitFor(() -> laidOut(lights, "12月12日 22:05") != null);
    }

    @Test
    public void mySuperNumbersAreListed() throws Exception {
        SuperNumMeActivity mine = open("obdario://super_num_myself", SuperNumMeActivity.class);
        // The super number itself is awaited before the status and expiry are checked.
        waitFor(() -> laidOut(mine, "888888") != null);
        shown(mine, "使用中");
        shown(mine, "有效期至2027-12-13");
        draw(mine, "super_num_me");
        // The renew button opens the super number mall.
        shown(mine, "续费").performClick();
        started(SuperNumberMallActivity.class);
    }

    @Test
    public void propsStoreListsTheStoresGoodsBySection() throws Exception {
        // The title is passed in the link's query.
        PropsStoreActivity store = open("obdario://prop_shop?title=道具商城", PropsStoreActivity.class);
        waitFor(() -> laidOut(store, "永恒之心") != null);
        shown(store, "戒指");
        shown(store, "红色跑车");
        shown(store, "头像框");
        shown(store, "背包");
        draw(store, "props_store");
        // a car opens its detail
        MeJobsTest.clickUp(shown(store, "红色跑车"));
        // The car detail screen is not built: only the intent's class name and extra are checked,
        // so the class need not be loaded here.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.obdario.live.car.CarDetailActivity", detail.getComponent().getClassName());
        // The car id travels as a string extra named carid.
        assertEquals("1", detail.getStringExtra("carid"));
    }

    @Test
    public void authenticationResultShowsTheVerifiedCarAndHidesIt() throws Exception {
        AuthenticationResultActivity result = open("obdario://verify_result?type=car", AuthenticationResultActivity.class);
        // The brand is awaited as the sign that the car's data loaded.
        waitFor(() -> laidOut(result, "宝马") != null);
        shown(result, "X5");
        CompoundButton show = result.findViewById(R.id.switch_show);
        // The show switch must be visible and start on.
        assertTrue(show.isShown() && show.isChecked());
        draw(result, "authentication_result");
        // Turning the switch off must send is_show "0" to the server.
        show.performClick();
        waitFor(() -> ApiRequests.authenticate("car", "10001").body.contains("\"is_show\":\"0\""));
        assertFalse(show.isChecked());
    }

    @Test
    public void authenticationCentreFromTheMeTabListsItsItemsUnderTheTitle() throws Exception {
        // 10001's car is under review ("1"), the others not yet ("0")
        server.userByMobile("13800000001").addProperty("verify_car", "1");
        // the me tab's 认证中心 row (the config's my_menu_new, type "verify")
        findText(main.getWindow().getDecorView(), "我的").performClick();
        // Runs the main looper's queue so the tab switch takes effect before the wait.
        idle(0);
        waitFor(() -> laidOut(main, "认证中心") != null);
        View row = shown(main, "认证中心");
        // Climbs from the label to the row with the menu id, because the click listener is on that
        // row; an ancestor with that id must exist or the climb fails.
        while (row.getId() != R.id.rel_me_menu) {
            row = (View) row.getParent();
        }
        row.performClick();
        AuthenticationCenterActivity center = started(AuthenticationCenterActivity.class);
        waitFor(() -> laidOut(center, "车辆认证") != null);
        assertEquals("认证中心", ((CommonTitleView) center.findViewById(R.id.commonTitleView)).getTv_title().getText().toString());
        // the top tips above the items, the bottom line under them
        int tips = assertInWindow(center, shown(center, "完成认证，让更多人信任你"));
        int first = assertInWindow(center, shown(center, "实名认证"));
        int car = assertInWindow(center, shown(center, "车辆认证"));
        int bottom = assertInWindow(center, shown(center, "已完成1项认证"));
        assertTrue(tips < first && first < car && car < bottom);
        // the list takes the room under the title bar, down to the window's bottom
        RecyclerView list = center.findViewById(R.id.recyclerView);
        View bar = center.findViewById(R.id.commonTitleView);
        // The list must start at or below the bottom of the title bar.
        assertTrue(assertInWindow(center, bar) + bar.getHeight() <= assertInWindow(center, list));
        // The list's bottom must touch the decor view's bottom exactly, meaning it fills the rest
        // of the window.
        assertEquals(center.getWindow().getDecorView().getHeight(), assertInWindow(center, list) + list.getHeight());
        // each item's button; the car's state beside it, the others' hidden
        View carRow = list.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("已认证", ((TextView) carRow.findViewById(R.id.tv_verifying)).getText().toString());
        assertInWindow(center, carRow.findViewById(R.id.tv_verifying));
        assertEquals("去认证", ((TextView) carRow.findViewById(R.id.tv_go)).getText().toString());
        assertInWindow(center, carRow.findViewById(R.id.tv_go));
        // Position 1's status text must not be shown, because that item is not under review.
        assertFalse(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_verifying).isShown());
        draw(center, "authentication_center");
        // the binder's click target (cl_root) is the row itself
        assertEquals(R.id.cl_root, carRow.getId());
    }

    @Test
    public void sameDayFindsTheNearestBirthday() throws Exception {
        // The scene is passed in the link's query.
        SameDayActivity sameDay = open("obdario://same_day?scene=me", SameDayActivity.class);
        waitFor(() -> laidOut(sameDay, "正在寻找和你生日相近的人") != null);
        shown(sameDay, "同生缘");
        draw(sameDay, "same_day");
        waitFor(() -> {
            // Each poll moves the main looper's clock on 100 ms, so a result the screen posts with
            // a delay comes due within the wait.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The result arrives as a toast naming the nearest birthday and the gap in days.
            return "你和浩然的生日相差41天".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void aboutMeIsEditedAndSubmitted() throws Exception {
        AboutMeEditActivity edit = open("obdario://aboutme", AboutMeEditActivity.class);
        EditText intro = edit.findViewById(R.id.et_intro);
        // The saved introduction is loaded from the server into the text field.
        waitFor(() -> "喜欢旅行和音乐，周末常去爬山".contentEquals(intro.getText()));
        shown(edit, "写下你的故事，让更多人认识你");
        // The counter shows the loaded text's length: 7 characters, a comma and 6 more make 14,
        // out of 200.
        shown(edit, "14/200");
        shown(edit, "完善自我介绍可获得20积分");
        draw(edit, "about_me_edit");
        // too short: refused
        intro.setText("你好");
        shown(edit, "提交").performClick();
        // The refusal is checked at once with no wait, so it must happen on the click itself,
        // before any request.
        assertEquals("至少写5个字", ShadowToast.getTextOfLatestToast());
        // Twelve characters, which passes the minimum of 5.
        intro.setText("喜欢旅行和音乐，也爱做饭");
        shown(edit, "提交").performClick();
        // Success is shown by the submit dialog, checked by its class.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AboutMeSubmitDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ApiRequests.getUserAboutMe().body.contains("\"description\":\"喜欢旅行和音乐，也爱做饭\""));
        // The submission also carries the user's photo name, seen in the server's about-me body.
        assertTrue(ApiRequests.getUserAboutMe().body.contains("10001_a.jpg"));
    }

    @Test
    public void inviteFriendsShowsTheCodeTheInvitesAndTheRanking() throws Exception {
        InviteFriendCatActivity invite = open("obdario://invate_friend_native?title=邀请好友", InviteFriendCatActivity.class);
        // The invite code is awaited first as the sign the screen loaded.
        waitFor(() -> laidOut(invite, "IV10001") != null);
        shown(invite, "邀请好友赚现金");
        // the first tab: whom 10001 invited
        waitFor(() -> laidOut(invite, "晓晴") != null);
        shown(invite, "阿杰");
        draw(invite, "invite_friend");
        // Switching to the earnings tab by its label.
        MeJobsTest.clickUp(shown(invite, "收益记录"));
        waitFor(() -> laidOut(invite, "邀请阿杰注册") != null);
        shown(invite, "+5元");
        // Switching to the ranking tab; each line joins a name and that user's invite count.
        MeJobsTest.clickUp(shown(invite, "邀请排行"));
        waitFor(() -> laidOut(invite, "小雨 邀请2人") != null);
        shown(invite, "思思 邀请1人");
    }

    @Test
    public void rechargeShowsThePackagesAndTheOrderStaysUnpaid() throws Exception {
        // nothing in the app starts this screen (the wallet's recharge row opens the coin page):
        // the main tabs start it
        main.startActivity(new Intent(main, RechargeCoinsActivityNew.class));
        // `started` takes the intent just sent from the main tabs and builds the screen from it.
        RechargeCoinsActivityNew screen = started(RechargeCoinsActivityNew.class);
        waitFor(() -> laidOut(screen, "300金币") != null);
        TextView title = shown(screen, "充值金币");
        TextView first = shown(screen, "60金币");
        TextView second = shown(screen, "300金币");
        TextView pay = shown(screen, "确定");
        // Checks that the second package, its price and the pay button lie fully inside the
        // window.
        assertInWindow(screen, second);
        assertInWindow(screen, shown(screen, "￥30"));
        assertInWindow(screen, pay);
        // 120 is the current coin balance, shown on this screen.
        shown(screen, "120");
        // the packages side by side in the grid (3 spans), the title above, the pay types below
        assertEquals(top(first), top(second));
        assertTrue(left(first) < left(second));
        assertTrue(top(title) < top(second));
        // The Alipay option must begin below the bottom of the packages.
        assertTrue(top(shown(screen, "支付宝")) > top(second) + second.getHeight());
        draw(screen, "recharge_coins");

        // Picks the 300-coin package before paying.
        MeJobsTest.clickUp(second);
        pay.performClick();
        // The order list is read from the server's endpoints through the sibling test class's
        // helper.
        waitFor(() -> !MeJobsTest.endpoints(server).orders().isEmpty());
        JsonObject order = MeJobsTest.endpoints(server).orders().get(0);
        // The chosen 300-coin package is product 602, and the pay way is the Alipay default.
        assertEquals("602", MeJobsTest.str(order, "product_id"));
        assertEquals("alipay", MeJobsTest.str(order, "pay_way"));
        // A new order is stored as not paid.
        assertEquals("false", MeJobsTest.str(order, "paid"));
        // the pay stand-in answers "cancelled": no success page, no coins
        idle(500);
        Intent next;
        // Drains every intent started since, failing if any of them is the success page.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(RechargeSuccActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        // The balance read from the server is still 120, so no coins were added.
        assertTrue(ApiRequests.requestCredit("goldcoin", "").body.contains("\"goldcoin\":\"120\""));
    }

    // ---- helpers

    /** opens the link as the app does and builds the screen it starts */
    private <T extends Activity> T open(String link, Class<T> screen) {
        // Goes through the app's router with the main tabs as context, the same path the app uses
        // to open links.
        NavigationHelper.handleUrl(link, main);
        // The started intent must be the screen class given, or `started` fails.
        return started(screen);
    }

    /** builds the next screen started, which must be of the class given */
    private static <T extends Activity> T started(Class<T> screen) {
        // Waits with peek, so the intent stays queued until it is taken on the next line.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails when a different screen was started, naming both classes.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Builds the activity from the real intent, so its extras and link data reach the screen,
        // and takes it through create, start and resume.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        // Runs any work queued during setup before the test goes on.
        idle(0);
        return activity;
    }

    private static CompoundButton checkBoxOf(Activity screen, String name) {
        // Starts from the label's parent and walks up until a group holds a compound button; the
        // label must have such an ancestor.
        View row = (View) shown(screen, name).getParent();
        while (!(row instanceof ViewGroup) || findBox((ViewGroup) row) == null) {
            row = (View) row.getParent();
        }
        return findBox((ViewGroup) row);
    }

    /**
     * Depth-first search returning the first CompoundButton among the children, in child order;
     * null if the group has none.
     */
    private static CompoundButton findBox(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                return (CompoundButton) child;
            }
            // A child group with a match is searched a second time to return it, since the first
            // result is not kept.
            if (child instanceof ViewGroup && findBox((ViewGroup) child) != null) {
                return findBox((ViewGroup) child);
            }
        }
        return null;
    }

    private static int fansShown(FansListActivity fans) {
        // The screen's private adapter field must be a BaseAdapter; its count is the number of
        // fans loaded.
        return ((android.widget.BaseAdapter) field(fans, "adapter")).getCount();
    }

    /** the screen's own field (its list, its adapter) */
    private static Object field(Activity screen, String name) {
        try {
            // Only fields declared on the screen's own class are found, not inherited ones.
            Field field = screen.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(screen);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    private String ext(String userid) {
        JsonObject user = new Gson().fromJson(ApiRequests.getUserInfo(userid).body, JsonObject.class);
        // Returns an empty string when the user has no ext_tags, so the wait in the label test
        // keeps polling instead of failing.
        return user.has("ext_tags") ? user.get("ext_tags").getAsString() : "";
    }

    /** the title of the screen's tab at this index (R.id.tab_layout), laid out and shown with a size */
    static TextView tabShown(Activity screen, int index) {
        // Called only to lay the screen out before the tab is read; its return value is unused.
        laidOut(screen, "");
        TextView tab = ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tab_layout))
                .getTabAt(index).getCustomView().findViewById(R.id.tabTv);
        // The tab title must be visible and have a size greater than zero.
        assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0);
        return tab;
    }

    /** the view with this text once the screen is laid out in the window, or null */
    static TextView laidOut(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // Measures the window at exactly the display size, e.g. the configured screen in pixels,
        // so the layout matches what a device of that size shows.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        // Returns null when no view has the text yet, so waits can poll on it.
        return findText(root, text);
    }

    /** lays the screen out in the window and returns the view with this text, shown with a size */
    static TextView shown(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        TextView view = findText(root, text);
        // The failure message is the searched text, so a failed lookup names what was missing.
        assertNotNull(text, view);
        // Found is not enough: the view must be visible with a width and height above zero.
        assertTrue(text, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    /** the view lies with its whole size inside the window; its top in the window */
    private static int assertInWindow(Activity screen, View view) {
        View root = screen.getWindow().getDecorView();
        int[] at = new int[2];
        // Position relative to the window, not the parent, so views in different containers can be
        // compared.
        view.getLocationInWindow(at);
        // Checks all four edges: left and top not negative, right and bottom within the decor
        // view's size.
        assertTrue(view + " inside the window", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                && at[1] >= 0 && at[1] + view.getHeight() <= root.getHeight());
        // Returns the top so callers can compare vertical order.
        return at[1];
    }

    /**
     * A view's top in window coordinates, for comparing rows.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * A view's left in window coordinates, for comparing columns.
     */
    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /** draws the screen to target/me-screens/NAME.png, to look at */
    static void draw(Activity screen, String name) throws Exception {
        // Lays out at the display size like `shown`, so the picture matches what the checks saw.
        View root = screen.getWindow().getDecorView();
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        // The bitmap matches the display size in pixels, with full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Path is relative to the working directory the tests run in.
        File png = new File("target/me-screens/" + name + ".png");
        // Creates the folder on first use; each name overwrites its earlier picture.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
