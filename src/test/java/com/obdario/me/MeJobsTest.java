package com.obdario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.common.asynctask.OrderCommitTask;
import com.obdario.common.entity.OrderCommitBean;
import com.obdario.common.util.CommonHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.daily.activity.DailySignLocalActivity;
import com.obdario.me.asynctask.UploadAudioTask;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.result.UploadAudioResult;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.me.view.activity.LabelActivity;
import com.obdario.me.view.activity.MallSearchActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.me.view.adapter.AZFriendAdapter;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.FansListActivity;
import com.obdario.more.view.FocusListActivity;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.more.view.MyWalletActivity;
import com.obdario.more.view.OpenTeenagersActivity;
import com.obdario.more.view.SetPrivacyActivity;
import com.obdario.more.view.VipActivity;
import com.obdario.more.view.WatchActivity;
import com.obdario.more.view.setInternalActivity;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.teen.prefs.TeenagerPrefs;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.MeEndpoints;

/**
 * The "me" part's jobs, each from the screen the app opens it from, against the backend stand-in
 * with user 10001 logged in. d.k.a (the voice player the list screens hold) is instrumented so that
 * Robolectric skips its native codec library, which this host doesn't have.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a"}, qualifiers = "w411dp-h891dp")
public class MeJobsTest {

    private BackendServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        // PreferenceStore keeps its instance in a static field, so it is set to null by
        // reflection. The null target is allowed because the field is static. This drops any
        // instance an earlier test left behind.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The port returned by start(0) is written into baseUrl as host:port. Every app request in
        // these tests then goes to this server and its seed data.
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        // The same user id and token go into both ApplicationBase.userLoginInfo and UserSession.
        // Code reading either one then sees user 10001.
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid("10001");
        login.setToken("t10001");
        ApplicationBase.userLoginInfo = login;
        // the profile the app keeps of its user, as the server gives it
        ApplicationBase.userInfo = new Gson().fromJson(ApiRequests.getUserInfo("10001").body, UserInfo.class);
        UserSession.getInstance().setUserId("10001");
        UserSession.getInstance().setUserToken("t10001");
    }

    @After
    public void stopServer() {
        // The static login and profile are cleared after stopping the server, so the next test
        // does not start with a logged-in user or a stale profile.
        server.stop();
        ApplicationBase.userLoginInfo = null;
        ApplicationBase.userInfo = null;
    }

    @Test
    public void mePageShowsTheUserAndTheirCounts() {
        // the "me" menu that the login's config gives (UserLoginBiz keeps it under "my_menu_new")
        PrefsStore.commitString("my_menu_new", "[[{\"type\":\"wallet\",\"text\":\"我的钱包\",\"tag\":\"obdario://my_wallet\"}]]");
        // setup() runs create, start and resume. The counts arrive from the server later, which is
        // why the first check waits. Each count label is its number and its word on two lines,
        // such as "1\n粉丝".
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        View root = me.getWindow().getDecorView();
        waitFor(() -> findText(root, "1\n粉丝") != null);
        assertNotNull(findText(root, "小雨"));
        assertNotNull(findText(root, "1\n关注"));
        assertNotNull(findText(root, "1\n好友"));
    }

    @Test
    public void labelsPickedAreSavedOnLeaving() {
        // max_select_count of 3 gives the "(1/3)" in the title after one pick. The two listed tags
        // are the choices shown on the screen.
        UserExtConfBean.UserExtConfData conf = new Gson().fromJson(
                "{\"ext_tags\":{\"list\":[\"爱旅行\",\"吃货\"],\"max_select_count\":3,\"max_custom_length\":6}}",
                UserExtConfBean.UserExtConfData.class);
        Intent intent = new Intent().putExtra("label", conf).putExtra("type", 0).putExtra("KEY_FROM", 1);
        LabelActivity screen = Robolectric.buildActivity(LabelActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> findText(root, "吃货") != null);
        clickUp(findText(root, "吃货"));
        assertEquals("我的标签(1/3)", findText(root, "我的标签(1/3)").getText().toString());

        ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getIv_left().performClick();
        // The labels are saved only when the screen is left through the title's back arrow. str
        // returns "" for a missing key, so an empty value means the save has not reached the
        // server yet.
        waitFor(() -> !str(user("10001"), "ext_tags").isEmpty());
        assertEquals("[\"吃货\"]", str(user("10001"), "ext_tags"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signatureEditedInItsSettingIsSaved() {
        // The screen starts with the signature passed as "interest". The title's right-hand button
        // saves the edited text and finishes the screen.
        Intent intent = new Intent().putExtra("interest", "喜欢旅行和音乐").putExtra("KEY_FROM", 1);
        setInternalActivity screen = Robolectric.buildActivity(setInternalActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText("周末去看海");
        ((com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView) screen.findViewById(R.id.commonTitleView))
                .getTv_right().performClick();
        waitFor(screen::isFinishing);
        // Both the server's copy and the profile the app keeps must hold the new text. Checking
        // only one would miss a save that skipped the other.
        assertEquals("周末去看海", str(user("10001"), "signtext"));
        assertEquals("周末去看海", ApplicationBase.getUserInfo().getSigntext());
    }

    @Test
    public void recordedVoiceSignatureIsUploaded() {
        // One level below UserSignatureAudioActivity: its recorder needs the native AAC codec
        // (libaac/libap), which this host hasn't; the recorded file goes up through UploadAudioTask
        // (IICallReceiver, event 10003).
        UploadAudioResult[] done = new UploadAudioResult[1];
        // The task is given a path and the duration "12". Its error callback records nothing, so a
        // failed upload shows only as waitFor timing out, after about 30 s.
        new UploadAudioTask("/sdcard/obdario/voice/sign.aac", "12", new AsyncTaskCallback<UploadAudioResult>() {
            public void dobeforeAscTask() {
            }

            public void doAfterAscTaskSuccess(UploadAudioResult result) {
                done[0] = result;
            }

            public void doAfterAscTaskError(ApiError error) {
            }
        }).executeTask();
        waitFor(() -> done[0] != null);
        // The server keeps the duration as sent. The app's profile is left with status "0" after
        // the upload.
        assertEquals("12", str(user("10001"), "signsoundtime"));
        assertEquals("0", ApplicationBase.getUserInfo().getSignsoundstatus());
    }

    @Test
    public void privacySwitchesAreSavedOnLeaving() {
        // The controller is kept because the switches are saved only when the screen is paused,
        // stopped and destroyed, not when one is clicked.
        ActivityController<SetPrivacyActivity> controller = Robolectric.buildActivity(SetPrivacyActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        // The loop climbs from the row's label, one parent at a time, until that subtree holds a
        // switch. This clicks the switch of the "隐身访问" row, not the first switch on the screen.
        View row = (View) findText(root, "隐身访问").getParent();
        while (findSwitch(row) == null) {
            row = (View) row.getParent();
        }
        findSwitch(row).performClick();
        controller.pause().stop().destroy();
        // The check matches the whole saved switch entry as text, including id, name and status
        // "1". A partial save would not satisfy it.
        waitFor(() -> user("10001").toString().contains("{\"id\":\"visit_invisible\",\"name\":\"隐身访问\",\"status\":\"1\"}"));
        // the other switch (hide distance) stays on
        assertTrue(user("10001").toString().contains("\"status\":\"1\"}]"));
    }

    @Test
    public void walletShowsTheBalances() {
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        TextView coins = wallet.findViewById(R.id.coinsBalanceTextView);
        // The coin balance fills in asynchronously, so the test waits for it. The points are
        // checked only after that, because both come from the same answer.
        waitFor(() -> "120".contentEquals(coins.getText()));
        assertEquals("35", ((TextView) wallet.findViewById(R.id.pointsBalanceTextView)).getText().toString());
        // The wallet also caches the coin balance in PrefsStore under "goldcoin".
        assertEquals("120", PrefsStore.getString("goldcoin", ""));
    }

    @Test
    public void vipRightsShownAndBuyingMakesAnUnpaidOrder() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        View root = vip.getWindow().getDecorView();
        waitFor(() -> findText(root, "VIP一个月") != null);
        assertNotNull(findText(root, "昵称旁显示VIP标识"));
        findText(root, "￥30").performClick();
        // Robolectric records a started activity but does not launch it. The intent is captured
        // here, and the payment screen is built from it by hand below.
        Intent choose = shadowOf(vip).getNextStartedActivity();
        assertEquals(ChooseRechargeWayActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("701", choose.getStringExtra("id"));

        ChooseRechargeWayActivity way = Robolectric.buildActivity(ChooseRechargeWayActivity.class, choose).setup().get();
        way.findViewById(R.id.rl_alipay).performClick();
        // Choosing alipay makes the server record an order for product 701 that is still unpaid.
        // The test waits until that order exists.
        waitFor(() -> !endpoints().orders().isEmpty());
        assertEquals("701", str(endpoints().orders().get(0), "product_id"));
        assertEquals("false", str(endpoints().orders().get(0), "paid"));
    }

    @Test
    public void myNobleShowsTheRankHeld() {
        MyNobleActivity screen = Robolectric.buildActivity(MyNobleActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> findText(root, "贵族·子爵") != null);
        assertNotNull(findText(root, "专属特权5"));
        assertNotNull(findText(root, "2027-01-01到期"));
    }

    @Test
    public void followListShowsTheFollowedUsers() {
        FocusListActivity screen = Robolectric.buildActivity(FocusListActivity.class).setup().get();
        TextView title = ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getTv_title();
        // The title shows the follow count once the list has loaded. The app's kept profile is
        // updated to the same count.
        waitFor(() -> "关注(1)".contentEquals(title.getText()));
        assertEquals("1", ApplicationBase.getUserInfo().getFollowing());

        // The fans screen is built only to make it refresh the profile's follower count. No view
        // of it is checked.
        Robolectric.buildActivity(FansListActivity.class).setup();
        waitFor(() -> "1".equals(ApplicationBase.getUserInfo().getFollowers()));
    }

    @Test
    public void watchListsShowWhoWatchesOverTheUser() {
        WatchActivity screen = Robolectric.buildActivity(WatchActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> findText(root, "守护天使") != null);
        assertNotNull(findText(root, "520"));
        // 10001 watches over no one
        assertTrue(ApiRequests.getMyWatch().body.contains("\"data\":[]"));
    }

    @Test
    public void mallSearchListsTheMatchingGoods() {
        Intent intent = new Intent().putExtra("me_TYPE", "prop").putExtra("me_TITLE", "搜索");
        MallSearchActivity screen = Robolectric.buildActivity(MallSearchActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        ((EditText) screen.findViewById(R.id.et_search)).setText("玫瑰");
        // Setting the text starts a search with no button press. "玫瑰" matches two seed goods and
        // "座驾" one, and the adapter's count shows when each result has landed.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ((EditText) screen.findViewById(R.id.et_search)).setText("座驾");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void orderForAnUnknownProductIsRefused() {
        ApiError[] refused = new ApiError[1];
        // "999" is not a product in the seed, so the server refuses it with error code 1. The
        // success callback is left empty on purpose here.
        new OrderCommitTask("999", "alipay", "", "", "", new AsyncTaskCallback<OrderCommitBean>() {
            public void dobeforeAscTask() {
            }

            public void doAfterAscTaskSuccess(OrderCommitBean result) {
            }

            public void doAfterAscTaskError(ApiError error) {
                refused[0] = error;
            }
        }).execute();
        waitFor(() -> refused[0] != null);
        assertEquals(1, refused[0].getCode());
        // The refused order must leave no order on the server.
        assertTrue(endpoints().orders().isEmpty());
    }

    @Test
    public void friendsPageListsTheMutualFollows() {
        Intent intent = new Intent().putExtra("name", "friend");
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The list is found by its adapter type, because the screen may hold other RecyclerViews.
        // The adapter is used only after the list exists.
        waitFor(() -> findList(root, AZFriendAdapter.class) != null);
        AZFriendAdapter list = (AZFriendAdapter) findList(root, AZFriendAdapter.class).getAdapter();
        // the two fixed rows ("new friends", "intimate friends") first, then the friends
        waitFor(() -> list.getUserList().size() == 3);
        // Indexes 0 and 1 are the two fixed rows, so the one mutual follow in the seed, 阿杰, is at
        // index 2.
        assertEquals("阿杰", list.getUserList().get(2).getNickname());
        assertEquals("1", ApplicationBase.getUserInfo().getFriend_num());
    }

    @Test
    public void dailySignInOnceADay() {
        DailySignLocalActivity screen = Robolectric.buildActivity(DailySignLocalActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // A streak of 0 days shows that the screen has loaded the user's sign-in state before the
        // button is pressed.
        waitFor(() -> findText(root, "已连续签到0天") != null);
        findText(root, "签到").performClick();
        waitFor(() -> findText(root, "今日已签到") != null);
        assertNotNull(findText(root, "已连续签到1天"));
        // After signing in, the button's text changes to "今日已签到" and the button is disabled.
        assertFalse(findText(root, "今日已签到").isEnabled());
        // a second sign-in the same day is refused by the server
        assertEquals(1, ApiRequests.userSignIn("").errno);
    }

    @Test
    public void teenModeTurnsOnAndOffWithItsPassword() {
        OpenTeenagersActivity screen = Robolectric.buildActivity(OpenTeenagersActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // findEdit returns the first EditText in a depth-first walk, which is the password field
        // on this screen.
        EditText password = findEdit(root);
        password.setText("1234");
        findText(root, "开启青少年模式").performClick();
        assertEquals("1", PreferenceStore.getInstance().getString(TeenagerPrefs.OPEN_TEEN_TYPE_KEY));
        // the app's teen check (CommonHelper) follows the switch
        assertTrue(CommonHelper.isTeenagerMode());

        // A wrong password must leave teen mode on, so the stored flag stays "1". The right
        // password then turns it off and sets "0".
        password.setText("9999");
        findText(root, "关闭青少年模式").performClick();
        assertEquals("1", PreferenceStore.getInstance().getString(TeenagerPrefs.OPEN_TEEN_TYPE_KEY));
        password.setText("1234");
        findText(root, "关闭青少年模式").performClick();
        assertEquals("0", PreferenceStore.getInstance().getString(TeenagerPrefs.OPEN_TEEN_TYPE_KEY));
        assertFalse(CommonHelper.isTeenagerMode());
        assertNotNull(findText(root, "青少年模式未开启"));
    }

    @Test
    public void taskWebPageOpensTheAppsUrlWithTheLogin() {
        // the page hosts are subdomains of the app's domain (a host without a port here)
        PrefsStore.commitString("baseUrl", "app.example");
        Intent intent = new Intent().putExtra("helpName", "GoldList");
        TaskWebViewActivity screen = Robolectric.buildActivity(TaskWebViewActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf((WebView) screen.findViewById(R.id.set_help_webview));
        // The helpName "GoldList" picks the gold-coin list page. Because the page is on the app's
        // own host, the request carries the login's user id as a header.
        assertEquals("https://payment.app.example/credit_list.php?type=goldcoin", web.getLastLoadedUrl());
        assertEquals("10001", web.getLastAdditionalHttpHeaders().get("X-API-USERID"));
        assertNotNull(findText(screen.getWindow().getDecorView(), "金币清单"));

        // A url given directly from another host is loaded as it is. It carries no user id header.
        intent = new Intent().putExtra("title", "活动").putExtra("url", "https://elsewhere.example/a");
        screen = Robolectric.buildActivity(TaskWebViewActivity.class, intent).setup().get();
        web = shadowOf((WebView) screen.findViewById(R.id.set_help_webview));
        assertEquals("https://elsewhere.example/a", web.getLastLoadedUrl());
        assertFalse(web.getLastAdditionalHttpHeaders().containsKey("X-API-USERID"));
    }

    // ---- helpers ----

    private JsonObject user(String userid) {
        // The profile is fetched from the server on each call, so it shows the server's state at
        // that moment rather than a cached one.
        return new Gson().fromJson(ApiRequests.getUserInfo(userid).body, JsonObject.class);
    }

    static String str(JsonObject o, String key) {
        // A missing key gives "" instead of an exception, so waitFor can poll for a field that is
        // not set yet.
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private MeEndpoints endpoints() {
        return endpoints(server);
    }

    @SuppressWarnings("unchecked")
    static MeEndpoints endpoints(BackendServer server) {
        try {
            // BackendServer keeps its endpoint groups in a private list named "parts". The first
            // MeEndpoints in that list is returned.
            Field parts = BackendServer.class.getDeclaredField("parts");
            parts.setAccessible(true);
            for (Object part : (List<Object>) parts.get(server)) {
                if (part instanceof MeEndpoints) {
                    return (MeEndpoints) part;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("MeEndpoints not registered");
    }

    /** runs the main looper until the condition holds (background tasks answer within 30 s) */
    static void waitFor(BooleanSupplier condition) {
        // The condition is checked before each round, so one already true costs no waiting. At
        // most 600 rounds of 50 ms make a limit of about 30 s. After that, the final assert fails
        // with "condition not reached".
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void idle(long millis) {
        try {
            // The sleep gives background threads time to finish their requests. idle() then runs
            // whatever they posted to the main looper, such as task callbacks and view updates. An
            // interrupt is restored rather than swallowed.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TextView findText(View view, String text) {
        // The text must match exactly, and the search is depth-first, so the first match in child
        // order wins. Visibility is not checked here.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView findList(View view, Class<?> adapterType) {
        if (view instanceof RecyclerView && adapterType.isInstance(((RecyclerView) view).getAdapter())) {
            return (RecyclerView) view;
        }
        // findIn looks only at direct children, but passes each child back into findList. Together
        // they walk the whole tree depth-first.
        return (RecyclerView) findIn(view, v -> findList(v, adapterType));
    }

    private static CompoundButton findSwitch(View view) {
        return view instanceof CompoundButton ? (CompoundButton) view : (CompoundButton) findIn(view, MeJobsTest::findSwitch);
    }

    private static EditText findEdit(View view) {
        return view instanceof EditText ? (EditText) view : (EditText) findIn(view, MeJobsTest::findEdit);
    }

    /** the first child of a group for which find gives a view */
    private static View findIn(View view, java.util.function.Function<View, View> find) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find.apply(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** clicks the view or the nearest parent that takes clicks */
    static void clickUp(View view) {
        // The click goes up to the nearest view with a listener, because a row's label often has
        // none of its own. The main looper is idled afterwards so the click's posted work runs
        // before the caller checks.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
