package com.obdario.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obdario.api.request.ApiRequests;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.find.activity.FindActivityNew;
import com.obdario.callback.AscTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.match.entity.VideoMatchStartBean;
import com.obdario.match.task.VideoMatchQuitTask;
import com.obdario.match.task.VideoMatchStartTask;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.UserInfoFragment2New;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.BackendServer;

/**
 * More of the social part's jobs, logged in as 10001 (小雨): the profile page's album, gifts and
 * accost gift, and video matching (searching, matched, cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class SocialMoreJobsTest {

    private BackendServer server;

    @Before
    public void startAndLogIn() throws Exception {
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ApplicationBase.userLoginInfo = null;
        UserSession.getInstance().setUserId("10001");
        UserSession.getInstance().setUserToken("token-10001");
        Robolectric.buildActivity(AppStartPager.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ---- the search, from the main tabs ----

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void searchFromTheMainTabsShowsTheServersRowsAndTheAdvancedTab() throws Exception {
        com.obdario.view.activity.MainTabActivity main = Robolectric.buildActivity(com.obdario.view.activity.MainTabActivity.class).setup().get();
        // the main tabs load the app's settings (getDistributerAfter), which turn the advanced search on
        waitFor(() -> ApplicationBase.getAfterBean().getSearch_enable() == 1);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main tabs opened themselves
        }
        // the home tab's 设置搜索条件 carries this tag; outside YinYuan2Activity it opens as a link
        com.obdario.common.router.NavigationHelper.handleUrl("obdario://near_search", main);
        Intent next = shadowOf(main).getNextStartedActivity();
        com.obdario.nearby.view.NearSearchActivity screen = Robolectric.buildActivity(com.obdario.nearby.view.NearSearchActivity.class, next).setup().get();
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) screen.findViewById(com.zq.ms.R.id.viewPager)).getAdapter().getCount());
        com.obdario.nearby.view.fragment.SearchFragment search = fragment(screen.getSupportFragmentManager(), com.obdario.nearby.view.fragment.SearchFragment.class);
        androidx.recyclerview.widget.RecyclerView rows = search.getView().findViewById(com.zq.ms.R.id.recyclerView);
        // the rows of requestSearchDataNew: gender and age, then the senior row
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 3);
        com.obdario.cp.CpWishRankJobsTest.draw(screen, "search");
        com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "性别");
        com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "年龄");
    }

    // ---- a user's profile page ----

    private UserInfoDetailActivity profileOf(String userid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("userid", userid);
        UserInfoDetailActivity screen = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
        waitFor(() -> screen.userInfo.getNickname() != null && !screen.userInfo.getNickname().isEmpty());
        return screen;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void profileShowsTheUsersAlbumAndTheGiftsTheyReceived() throws Exception {
        UserInfoDetailActivity screen = profileOf("10002");
        waitFor(() -> screen.fragment2.headerView.getUserinfoHeaderBean().getPhotos() != null
                && screen.fragment2.headerView.getUserinfoHeaderBean().getPhotos().size() == 2);
        assertEquals("http://127.0.0.1/album/31.jpg", screen.fragment2.headerView.getUserinfoHeaderBean().getPhotos().get(0).m_imageNetWorkUrl);

        waitFor(() -> giftsShown(screen) != null);
        assertEquals("玫瑰", giftsShown(screen).get(0).getName());
        assertEquals("3", giftsShown(screen).get(0).getNum());
        // the header scrolls above the pages, which keep the room below it
        com.obdario.cp.CpWishRankJobsTest.draw(screen, "profile");
        assertTrue(screen.fragment2.viewPager.getHeight() > 0);
        // scrolled up, the header gives its room to the pages, and the album's and gifts' rows show inside the window
        ((com.google.android.material.appbar.AppBarLayout) screen.fragment2.headerView.getParent()).setExpanded(false, false);
        com.obdario.cp.CpWishRankJobsTest.draw(screen, "profile-scrolled");
        int[] at = new int[2];
        screen.fragment2.viewPager.getLocationInWindow(at);
        assertTrue(at[1] < screen.getWindow().getDecorView().getHeight() / 2);
        // the info page (the first) shows the gifts' row with their names
        screen.fragment2.viewPager.setCurrentItem(0, false);
        com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "玫瑰");
    }

    /** the gifts of the profile's gift row, or null while it isn't shown */
    private static List<MyGift> giftsShown(UserInfoDetailActivity screen) {
        UserInfoFragment2New info = fragment(screen.getSupportFragmentManager(), UserInfoFragment2New.class);
        androidx.recyclerview.widget.RecyclerView rows = info.getView().findViewById(com.zq.ms.R.id.recyclerView);
        for (Object item : ((MultiTypeAdapter) rows.getAdapter()).getItems()) {
            if (item instanceof UserinfoGiftBinder.UserinfoGiftBean) {
                return ((UserinfoGiftBinder.UserinfoGiftBean) item).getMyGifts();
            }
        }
        return null;
    }

    @Test
    public void accostFromTheProfileSendsTheGiftTheUserThenReceives() throws Exception {
        // the first accost asks to confirm once (ChatTipsFragmentDialog); this user has confirmed before
        PrefsStore.commitBoolean("popedAccostTips10001", true);
        UserInfoDetailActivity screen = profileOf("10002");

        screen.fragment2.bottomView.findViewById(com.obdario.R.id.ll_accost).performClick();

        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SendGiftIntentService.class.getName(), sent.getComponent().getClassName());
        assertEquals("10002", sent.getStringExtra("userId"));
        String giftId = ((Gift) sent.getSerializableExtra("gift")).getId();
        // the accost reaches the server, and the gift is among those the user received
        waitFor(() -> receivedCount("10002", giftId) == ("1".equals(giftId) ? 4 : 1));
    }

    private static int receivedCount(String userid, String giftId) {
        try {
            JSONArray gifts = new JSONObject(ApiRequests.getMyGift(userid, "0", "20", "userinfo").body).getJSONArray("data");
            for (int i = 0; i < gifts.length(); i++) {
                if (giftId.equals(gifts.getJSONObject(i).getString("id"))) {
                    return gifts.getJSONObject(i).getInt("num");
                }
            }
            return 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void anAccostsGiftIsListedWithItsName() throws Exception {
        // 阿杰 greets 小雨 (who has received nothing) with the gift shop's 蛋糕
        assertEquals(0, postAs("10002", "accostUser", "userId", "10001", "userId2", "2").getInt("errno"));
        JSONObject gift = new JSONObject(ApiRequests.getMyGift("10001", "0", "20", "userinfo").body).getJSONArray("data").getJSONObject(0);
        assertEquals("蛋糕", gift.getString("name"));
        assertEquals(1, gift.getInt("num"));
    }

    @Test
    public void accostIsRefusedForAnUnknownUserOrOneself() throws Exception {
        assertEquals(404, new JSONObject(ApiRequests.accostUser("99999", "1", "15", "userinfo").body).getInt("errno"));
        assertEquals(404, new JSONObject(ApiRequests.accostUser("10001", "1", "15", "userinfo").body).getInt("errno"));
        assertEquals(0, receivedCount("10001", "1"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public void followFromAProfileTheMainTabsOpenThenUnfollowFromItsMenu() throws Exception {
        com.obdario.launch.AppSession app = com.obdario.launch.AppSession.start();
        try {
            // the tag a user's row opens, from the main tabs: 晓晴 (10021), whom 小雨 doesn't follow
            com.obdario.common.router.NavigationHelper.handleTag("obdario://userinfo?userid=10021", app.main());
            Intent next = shadowOf(app.main()).getNextStartedActivity();
            while (!UserInfoDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(app.main()).getNextStartedActivity();
            }
            UserInfoDetailActivity screen = Robolectric.buildActivity(UserInfoDetailActivity.class, next).setup().get();
            waitFor(() -> "晓晴".equals(screen.userInfo.getNickname()));
            com.obdario.cp.CpWishRankJobsTest.draw(screen, "profile-follow");
            com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "关注");

            // the bottom bar's follow button: stored by the server, the button gives way to the gift button
            clickText(screen.getWindow().getDecorView(), "关注");
            waitFor(() -> "2".equals(screen.userInfo.getIsfollowed()));
            assertTrue(new JSONObject(ApiRequests.getFollowList("0").body).getJSONArray("data").toString().contains("\"10021\""));
            com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "礼物");
            assertFalse(screen.fragment2.bottomView.findViewById(com.obdario.R.id.ll_focus).isShown());

            // unfollowed from the title's menu, the follow button shows again
            screen.fragment2.titleView.findViewById(com.obdario.R.id.iv_right).performClick();
            clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消关注");
            waitFor(() -> "0".equals(screen.userInfo.getIsfollowed()));
            assertFalse(ApiRequests.getFollowList("0").body.contains("10021"));
            com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "关注");
            // unfollowing again is refused
            assertEquals(1, new JSONObject(ApiRequests.deleteFollow(10021L).body).getInt("errno"));
        } finally {
            app.stop();
        }
    }

    /** lays a window out and clicks the row that shows a text */
    private static void clickText(android.view.View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        android.view.View found = find(root, text);
        while (found != null && !found.hasOnClickListeners()) {
            found = (android.view.View) found.getParent();
        }
        assertTrue(text, found != null);
        found.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View inner = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    // ---- video matching: searching, matched, cancelled ----
    // VideoMatchActivity can't be run here: its star view's repeating animators keep Robolectric's
    // frame loop busy for ever. The page's own start and quit tasks are run instead.

    @Test
    public void videoMatchSearchesIsMatchedWithTheNextUserOfTheOtherGenderAndQuitLeavesTheQueue() throws Exception {
        VideoMatchStartBean started = (VideoMatchStartBean) runTask(new VideoMatchStartTask(ascListener()));
        assertEquals(0, started.getErrno());
        assertEquals("searching", started.getData().getStatus());
        assertEquals(1, started.getAvatar_list().size());

        JSONObject other = postAs("10002", "startVideoMatch");
        assertEquals("matched", other.getJSONObject("data").getString("status"));
        assertEquals("10001", other.getJSONObject("data").getString("userid"));

        // she searches again and cancels: the queue is left, and a second cancel finds nothing to leave
        runTask(new VideoMatchStartTask(ascListener()));
        assertEquals(0, runTask(new VideoMatchQuitTask(ascListener())).getErrno());
        assertEquals(1, runTask(new VideoMatchQuitTask(ascListener())).getErrno());
        assertEquals("searching", postAs("10002", "startVideoMatch").getJSONObject("data").getString("status"));
    }

    private final BaseBean[] answered = new BaseBean[1];

    private AscTaskCallback ascListener() {
        answered[0] = null;
        return new AscTaskCallback() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTask(BaseBean result) {
                answered[0] = result;
            }
        };
    }

    private BaseBean runTask(com.obdario.common.asynctask.CallbackAsyncTask2<String, ?, ?> task) {
        task.executeTask(new String[0]);
        waitFor(() -> answered[0] != null);
        return answered[0];
    }

    // ---- the find page: its tabs (the live lists in them are the live part's) ----

    @Test
    public void findPageWithoutTabsOffersAReloadThatAsksForTheListSettingsAgain() {
        FindActivityNew screen = Robolectric.buildActivity(FindActivityNew.class).setup().get();
        android.view.View empty = screen.findViewById(com.obdario.R.id.rel_live_list_empty);
        assertEquals(android.view.View.VISIBLE, empty.getVisibility());
        com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "数据加载失败");

        screen.findViewById(com.obdario.R.id.tv_reload).performClick();
        // the settings are stored (with the stand-in's live tabs), and the page shows them
        waitFor(() -> !PrefsStore.getString("ranklist_type", "").isEmpty() && empty.getVisibility() == android.view.View.GONE);
        assertEquals(android.view.View.GONE, empty.getVisibility());
    }

    @Test
    public void findPageShowsTheLiveTabsOfTheSettingsAtTheDefaultOne() {
        // as the login's server settings store them
        PrefsStore.commitString("live_tabs", "[{\"name\":\"hot\",\"title\":\"热门\"},{\"name\":\"new\",\"title\":\"最新\",\"is_default\":1}]");
        FindActivityNew screen = Robolectric.buildActivity(FindActivityNew.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(com.obdario.R.id.pager_find);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(android.view.View.GONE, screen.findViewById(com.obdario.R.id.rel_live_list_empty).getVisibility());
    }

    // ---- helpers ----

    /** another user's request, as their app sends it */
    private JSONObject postAs(String userid, String endpoint, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(ApiRequests.getServerUrl(endpoint)).header("X-Userid", userid)
                .post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** the first fragment of a type, looking into the pages' own fragments too */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** runs the main looper until the condition holds (background tasks answer within seconds) */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
