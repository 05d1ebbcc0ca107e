package com.obdario.cp;

import static com.obdario.cp.CpJobsTest.login;
import static com.obdario.cp.CpJobsTest.run;
import static com.obdario.cp.CpJobsTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.airdrop.entity.AirDropDetailResult;
import com.obdario.airdrop.entity.CallAirDropResult;
import com.obdario.airdrop.entity.request.CallAirDropRequest;
import com.obdario.airdrop.task.AirDropActionTask;
import com.obdario.airdrop.task.AirDropDetailTask;
import com.obdario.airdrop.task.CallAirDropTask;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.activity.CpRankActivity;
import com.obdario.ranking.activity.RankIndexActivity;
import com.obdario.starwish.view.StarWishMyListActivity;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.control.init.PrefsStore;
import com.obdario.ranking.activity.RankRoomActivity;
import com.obdario.ranking.bean.RankUserListBean;
import com.obdario.ranking.contract.RankContract;
import com.obdario.ranking.contract.RankPresenterImpl;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.views.activitys.PlayVideoActiviy;
import com.obdario.ranking.task.RankUserListTask;
import com.obdario.starwish.model.StarWishListBean;
import com.obdario.starwish.model.StarWishPraisesBean;
import com.obdario.starwish.task.StarWishListTask;
import com.obdario.starwish.task.StarWishPraisesTask;
import com.obdario.starwish.task.StarWishPublishTask;
import com.obdario.starwish.view.StarWishPublishActivity;
import com.obdario.threestone.asynctask.PublishTask;
import com.obdario.threestone.asynctask.ThreeStoneInitTask;
import com.obdario.threestone.dialog.ThreeStoneDialog;
import com.obdario.threestone.dialog.ThreeStoneTipsDialog;
import com.obdario.threestone.model.PublishBean;
import com.obdario.threestone.model.ThreeStoneInitBean;
import com.obdario.threestone.view.ThreeStoneHomeActivity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** Rankings, star wishes, air drops and three-stone through their screens, dialogs or tasks and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik.dorrerel.sua"})
public class CpWishRankJobsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Clears PreferenceStore's static "instance" before each test, so a store an earlier test
        // left there is not carried into this one. The three-stone test reads its flag back
        // through a fresh getInstance().
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the last click time of the double-click guard outlives the test that clicked
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // Port 0 lets the server pick any free port. start returns the port it took, and baseUrl
        // must point there before the first request is sent.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        // 10001 is the user every test starts as. Keys such as KEY_THREE_STONE_TIPS_DIALOG_10001
        // and the init request in the three-stone test depend on it.
        login("10001");
    }

    @After
    public void stopServer() {
        server.stop();
        // The static login info outlives the test, so it is cleared for the next test's login.
        ApplicationBase.userLoginInfo = null;
    }

    @Test
    public void rankIndexFetchesItsRankTypes() throws Exception {
        // RankIndexActivity can't be built here: its field d.k.a.VoiceMessageManager loads the native
        // libraries "aac"/"ap". Its presenter, as the activity calls it: fetch, then load on the callback.
        final List<List<RankingListType>> shown = new ArrayList<>();
        // Works as the activity does: the callback loads through the presenter handed to
        // setPresenter. showRankingTypes stays empty because only what loadRankingTypes returns is
        // checked.
        RankContract.RankTypeView view = new RankContract.RankTypeView() {
            RankContract.RankListPresenter presenter;

            public void setPresenter(RankContract.RankListPresenter p) {
                presenter = p;
            }

            public void showRankingTypes(List<RankingListType> types) {
            }

            public void onRankingTypesFetched() {
                shown.add(presenter.loadRankingTypes());
            }
        };
        new RankPresenterImpl(view).fetchRankingTypes();
        // The fetch answers off the main thread and its callback is posted to the main looper. The
        // loop polls up to 600 × 50 ms = 30 s and idles the looper each round so the callback can
        // run. If nothing arrives, shown.get(0) fails the test.
        for (int i = 0; i < 600 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, shown.get(0).size());
        assertEquals("魅力榜", shown.get(0).get(0).getTitle());
    }

    @Test
    public void rankedVideoPlaysAndAFailedOneSaysSo() throws Exception {
        // Gives the shadow player media info for rank.mp4: 1000 ms long, with no preparation
        // delay. none.mp4 gets no info, so playing it fails and the failure toast shows.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/rank.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(PlayVideoActiviy.class, new Intent().putExtra("msgId", "m1").putExtra(PlayVideoActiviy.EXTRA_FILE_PATH, "/sdcard/rank.mp4")).setup();
        settle();
        // The message argument is the latest toast itself, so a stray toast is named in the
        // failure.
        assertNull(ShadowToast.getTextOfLatestToast(), ShadowToast.getLatestToast());

        Activity broken = Robolectric.buildActivity(PlayVideoActiviy.class, new Intent().putExtra("msgId", "m2").putExtra(PlayVideoActiviy.EXTRA_FILE_PATH, "/sdcard/none.mp4")).setup().get();
        settle();
        assertEquals(broken.getString(R.string.play_video_failed), ShadowToast.getTextOfLatestToast());

        // a video without its message id is not played
        Activity noMessage = Robolectric.buildActivity(PlayVideoActiviy.class, new Intent().putExtra(PlayVideoActiviy.EXTRA_FILE_PATH, "/sdcard/rank.mp4")).setup().get();
        assertTrue(noMessage.isFinishing());
        assertEquals(broken.getString(R.string.video_file_not_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankPageListLoadsAndAnUnknownTypeIsRefused() throws Exception {
        // a rank page's list (RankPresenterImpl): type, offset, count; an unknown type is refused
        RankUserListBean charm = run(RankUserListBean.class, o -> new RankUserListTask("charm", "0", "20", o)).bean;
        assertEquals("小雨", charm.data.get(0).getNickname());
        // Offset 1 with count 20 leaves one row, so the seeded charm list holds two.
        assertEquals(1, run(RankUserListBean.class, o -> new RankUserListTask("charm", "1", "20", o)).bean.data.size());
        assertEquals(404, run(RankUserListBean.class, o -> new RankUserListTask("none", "0", "20", o)).error.getCode());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void roomRankListsWhoGaveTheMostInTheRoom() throws Exception {
        com.obdario.launch.AppSession app = com.obdario.launch.AppSession.start();
        // The session is stopped in finally, so a failed assertion doesn't leave it running for
        // the next test.
        try {
            // the room's ranking box opens it with the tabs entering the room answered (ranklist_conf) and the room's id
            com.obdario.chatroom.entity.SendBean entered = new com.obdario.data.ServerInfoParser()
                    .parseSendBean(com.obdario.api.request.ApiRequests.getGroupInit("30001", "0").body, null);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankRoomActivity.class)
                    .putExtra("KEY_TABS", new ArrayList<>(entered.ranklist_conf)).putExtra("KEY_ROOM_ID", "30001");
            Activity room = Robolectric.buildActivity(RankRoomActivity.class, intent).setup().get();
            ViewPager pager = CpJobsTest.find(room.getWindow().getDecorView(), ViewPager.class);
            // Two tabs, one per entry of the ranklist_conf the room's init answered.
            assertEquals(2, pager.getAdapter().getCount());
            RecyclerView rows = CpJobsTest.find(room.getWindow().getDecorView(), RecyclerView.class);
            // Waits until the rows load. The list holds only the givers below the top one, so one
            // row means two givers in all.
            com.obdario.launch.AppSession.waitFor(() -> rows.getAdapter().getItemCount() == 1);
            laidOut(room);
            draw(room, "rank-room");
            // the top giver heads the page, the next is the list's row, each with what they gave
            // the tabs show the room's rank titles (their own views)
            TextView day = ((com.google.android.material.tabs.TabLayout) room.findViewById(com.zq.ms.R.id.rensavioTabLayout)).getTabAt(0).getCustomView().findViewById(R.id.tv_title);
            assertEquals("日榜", day.getText().toString());
            assertTrue(day.isShown() && day.getWidth() > 0);
            assertShown(room, "阿杰");
            assertShown(room, "300");
            assertShown(room, "小雨");
            assertShown(room, "120");
            // a rank the room doesn't have is refused
            assertEquals(404, new org.json.JSONObject(com.obdario.api.request.ApiRequests.getRoomRanklist("30001", "month", 0, 20).body).getInt("errno"));
        } finally {
            app.stop();
        }
    }

    @Test
    public void publishedWishIsListedAndBlessedOnce() throws Exception {
        // the publish screen takes the default lamp type of the server's form; too short a wish is not sent
        Activity publish = Robolectric.buildActivity(StarWishPublishActivity.class, new Intent()).setup().get();
        settle();
        EditText content = publish.findViewById(R.id.et_star_content);
        content.setText("平安");
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("心愿内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        // Moves the clock five seconds on, so the second tap on publish is not taken for a double
        // click of the first.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        content.setText("愿家人平安健康");
        publish.findViewById(R.id.btn_publish).performClick();
        settle();
        assertEquals("心愿已发布", ShadowToast.getTextOfLatestToast());
        // Content of only blanks is refused with code 1, just like too short a wish on screen.
        assertEquals(1, run(BaseBean.class, o -> new StarWishPublishTask(o, "1", "  ", "")).error.getCode());

        // Lists and blesses as another user than the one who published.
        login("10002");
        // the home's list request (StarWishHomeActivity itself can't be built here: its looping
        // AnimatorSets keep Robolectric's main looper busy for ever during setup)
        StarWishListBean list = run(StarWishListBean.class, o -> new StarWishListTask(o, "10002", "", "", "1")).bean;
        StarWishListBean.ListBean wish = list.getData().getList().get(0);
        assertEquals("愿家人平安健康", wish.getContent());
        assertEquals("0", wish.getIs_praises());

        StarWishPraisesBean blessed = run(StarWishPraisesBean.class, o -> new StarWishPraisesTask(o, wish.getId())).bean;
        assertEquals("1", blessed.getData().getUpdate_info().getIs_flicker());
        assertEquals(1, blessed.getData().getUpdate_info().getPraises_users_avatar().size());
        // A second blessing by the same user is refused with code 1; the first one stays counted.
        assertEquals(1, run(StarWishPraisesBean.class, o -> new StarWishPraisesTask(o, wish.getId())).error.getCode());
        assertEquals("1", run(StarWishListBean.class, o -> new StarWishListTask(o, "10002", "", "", "1")).bean.getData().getList().get(0).getIs_praises());
    }

    @Test
    public void airDropListLaunchGrabAndDetail() throws Exception {
        Activity host = Robolectric.buildActivity(ThreeStoneHomeActivity.class, new Intent()).setup().get();
        AirDropListDialog dialog = new AirDropListDialog(host);
        dialog.show();
        settle();
        RecyclerView gifts = dialog.findViewById(R.id.rv_gift);
        assertEquals(1, gifts.getAdapter().getItemCount());

        // submit hands the checked level, gender and time to the room, which launches the air drop
        final List<CallAirDropRequest> submitted = new ArrayList<>();
        dialog.setRoomId("30001");
        // Collects the request instead of sending it; the launch is run below with
        // CallAirDropTask.
        dialog.setSubmitListener(submitted::add);
        dialog.findViewById(com.zq.ms.R.id.btn_submit).performClick();
        // Level "1" and time "300" are what the dialog has checked without any tap.
        assertEquals("1", submitted.get(0).getLevel());
        assertEquals("300", submitted.get(0).getTime_set());
        CallAirDropResult launched = run(CallAirDropResult.class, o -> new CallAirDropTask(o, submitted.get(0))).bean;
        String id = launched.data.getAirdrop_id();

        // another user grabs a gift once; the detail (AirDropDetailPresenterImpl's request) lists who got one
        login("10002");
        assertEquals(0, run(BaseBean.class, o -> new AirDropActionTask(o, id)).bean.getErrno());
        // A second grab by the same user is refused with code 1.
        assertEquals(1, run(BaseBean.class, o -> new AirDropActionTask(o, id)).error.getCode());
        AirDropDetailResult detail = run(AirDropDetailResult.class, o -> new AirDropDetailTask(o, id)).bean;
        assertEquals("阿杰", detail.getData().getReceive_list().get(0).getNickname());
        // The detail's userinfo is the launcher 10001, and the receive list starts with the
        // grabber 10002.
        assertEquals("小雨", detail.getData().getUserinfo().getNickname());
        assertEquals(404, run(AirDropDetailResult.class, o -> new AirDropDetailTask(o, "999")).error.getCode());
    }

    @Test
    public void threeStoneTipsFromInitAndTheirButtons() throws Exception {
        ThreeStoneInitBean init = run(ThreeStoneInitBean.class, o -> new ThreeStoneInitTask(o, "10001", "", "")).bean;
        Activity host = Robolectric.buildActivity(ThreeStoneHomeActivity.class, new Intent()).setup().get();
        ThreeStoneTipsDialog tips = new ThreeStoneTipsDialog(host);
        tips.setTipsBean(init.getData().getSubmit_tips());
        // Holds code and tag. The int code is boxed to Integer, so assertEquals(2, event[0])
        // compares Integer objects.
        final Object[] event = new Object[2];
        tips.setCallback(new EventCallback() {
            public void onEvent(int code, Object tag) {
                event[0] = code;
                event[1] = tag;
            }

            public void onEventWithArgs(int code, Object a, Object b, Object c) {
            }
        });
        tips.show();
        tips.findViewById(R.id.left_bnt).performClick();
        assertEquals(2, event[0]);
        // Ticks the box before the right button, and the flag checked below is stored for 10001
        // after settle.
        tips.findViewById(R.id.check_iv).performClick();
        tips.findViewById(R.id.right_bnt).performClick();
        assertEquals(1, event[0]);
        assertEquals("obdario://three_stone_submit", event[1]);
        settle();
        assertEquals("1", PreferenceStore.getInstance().getStringValue("KEY_THREE_STONE_TIPS_DIALOG_10001", ""));

        // the names dialog: a tap on its title keeps it, the close button dismisses it
        ThreeStoneDialog names = new ThreeStoneDialog(host);
        names.setItems(java.util.Arrays.asList("小雨", "阿杰"));
        names.show();
        assertEquals(2, ((RecyclerView) names.findViewById(com.zq.ms.R.id.recycler_view)).getAdapter().getItemCount());
        names.findViewById(R.id.title_iv).performClick();
        assertTrue(names.isShowing());
        names.findViewById(R.id.close_iv).performClick();
        assertTrue(!names.isShowing());

        // the submit the right button leads to: names are written, an empty one is refused
        PublishBean stone = run(PublishBean.class, o -> new PublishTask(o, "10001", "", "小雨", "三生石", "", "")).bean;
        assertEquals(0, stone.getErrno());
        // An empty name is refused with code 1, and an empty user id with 401 on the next line.
        assertEquals(1, run(PublishBean.class, o -> new PublishTask(o, "10001", "", "", "三生石", "", "")).error.getCode());
        assertEquals(401, run(ThreeStoneInitBean.class, o -> new ThreeStoneInitTask(o, "", "", "")).error.getCode());
    }

    // ---- through the links of the discover menu's entries (seed.json), from the main tabs after a start through the launcher ----

    /** starts as the launcher does, then opens a link from the main tabs as a tapped entry does; the screen it opens */
    private Activity openLink(String tag) throws Exception {
        // The launcher runs first, as on a real start, and only then the main tabs.
        Robolectric.buildActivity(AppStartPager.class).setup();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        settle();
        // getNextStartedActivity removes what it returns. The empty loop drains what the main tabs
        // started on their own, so the next intent read is the link's.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main tabs opened themselves
        }
        NavigationHelper.handleUrl(tag, main);
        settle();
        // a link routed through ARouter starts its screen from the application
        Intent next = shadowOf(main).getNextStartedActivity();
        // Falls back to intents started from the application. If neither has one, next is null and
        // the test fails on it.
        next = next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        settle();
        return opened;
    }

    /** the window measured and laid out at the screen's size, as it is drawn */
    private static View laidOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // Measures exactly at the display's pixel size, so views get sizes and window positions
        // without a real window pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        return root;
    }

    /** draws a screen to target/<name>.png to look at */
    public static void draw(Activity screen, String name) throws Exception {
        View root = laidOut(screen);
        // createBitmap refuses a 0 width or height, so the root must be laid out first.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // FileOutputStream doesn't create directories, so target/ must exist.
        try (java.io.OutputStream out = new java.io.FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** a text shown on the screen, inside the window */
    public static void assertShown(Activity screen, String text) {
        View root = laidOut(screen);
        TextView shown = CpJobsTest.find(root, TextView.class, text);
        assertTrue(text, shown != null && shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        // Only the vertical position is checked here; assertInWindow checks both axes and the
        // whole bounds.
        assertTrue(text + " inside the window", at[1] >= 0 && at[1] < root.getHeight());
    }

    /** the titles of a rank screen's tabs, each on screen in its tab */
    private static void assertTabTitles(Activity screen, String... titles) {
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(com.zq.ms.R.id.rensavioTabLayout);
        for (int i = 0; i < titles.length; i++) {
            // getTabAt returns null past the last tab, so more titles than tabs fails here.
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title);
            assertEquals(titles[i], title.getText().toString());
            assertInWindow(screen, title);
        }
    }

    /** a text view shown, laid out with a size, inside the window */
    private static void assertInWindow(Activity screen, TextView shown) {
        View root = laidOut(screen);
        assertTrue(shown.getText() + " shown", shown.isShown() && shown.getWidth() > 0 && shown.getHeight() > 0);
        int[] at = new int[2];
        shown.getLocationInWindow(at);
        assertTrue(shown.getText() + " inside the window", at[0] >= 0 && at[0] + shown.getWidth() <= root.getWidth()
                && at[1] >= 0 && at[1] + shown.getHeight() <= root.getHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void cpRankFromItsLinkListsItsCouples() throws Exception {
        Activity rank = openLink("obdario://cp_rank_list");
        // registered for events, it now opens after a start through the launcher (it threw EventBusException)
        assertEquals(CpRankActivity.class, rank.getClass());
        assertTrue(!rank.isFinishing());
        laidOut(rank);
        settle();
        draw(rank, "cp-rank");
        // the rank tabs' titles and the sub-rank's (they were laid out 0 px wide)
        assertTabTitles(rank, "周榜", "月榜");
        assertInWindow(rank, CpJobsTest.find(rank.findViewById(R.id.selectLayout), TextView.class, "甜蜜值"));
        assertShown(rank, "阿杰");
        // Today's date, formatted with the default locale and time zone.
        assertShown(rank, new java.text.SimpleDateFormat("yyyy.MM.dd").format(new java.util.Date()));
    }

    @Test
    public void rankIndexListsTheUsersOfItsSubRank() throws Exception {
        // the link routes to it through ARouter (AppRouteNavigator.showRankingTabWithChild), whose start isn't
        // seen here: it is opened with the extras that route puts, after the start through the launcher
        openLink("obdario://star_wish_my");
        Activity rank = Robolectric.buildActivity(RankIndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), RankIndexActivity.class)
                .putExtra("KEY_TAB_NAME", "charm")).setup().get();
        settle();
        assertEquals(RankIndexActivity.class, rank.getClass());
        draw(rank, "rank-index");
        assertTabTitles(rank, "魅力榜", "财富榜");
        assertInWindow(rank, CpJobsTest.find(rank.findViewById(R.id.selectLayout), TextView.class, "日榜"));
        // the charm rank's sub-rank page lists its users
        assertShown(rank, "阿杰");
    }

    @Test
    public void myStarWishesFromItsLinkAreListed() throws Exception {
        // A wish from 10001 first, so "my" list has one to show.
        assertEquals(0, run(BaseBean.class, o -> new StarWishPublishTask(o, "1", "愿家人平安健康", "")).bean.getErrno());
        Activity mine = openLink("obdario://star_wish_my?isFromHome=1");
        assertEquals(StarWishMyListActivity.class, mine.getClass());
        draw(mine, "star-wish-my");
        assertShown(mine, "愿家人平安健康");
    }

    @Test
    public void threeStoneHomeFromItsLinkListsAPost() throws Exception {
        assertEquals(0, run(PublishBean.class, o -> new PublishTask(o, "10001", "", "阿杰", "三生石", "", "")).bean.getErrno());
        Activity home = openLink("obdario://tag_three_stone_home");
        assertEquals(ThreeStoneHomeActivity.class, home.getClass());
        draw(home, "three-stone");
        assertShown(home, "小雨");
        assertShown(home, "阿杰");
        // a tap on the post starts the names scrolling and hides the button below (the first tap threw)
        View post = CpJobsTest.find(home.getWindow().getDecorView(), TextView.class, "阿杰");
        // Climbs from the text to the row that is the RecyclerView's direct child, since the tap
        // is taken on the row.
        while (!(post.getParent() instanceof RecyclerView)) {
            post = (View) post.getParent();
        }
        post.performClick();
        assertFalse(CpJobsTest.find(home.getWindow().getDecorView(), TextView.class, "刻下名字").isShown());
    }
}
