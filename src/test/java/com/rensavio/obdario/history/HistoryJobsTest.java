package com.rensavio.obdario.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.obdario.api.request.ApiRequests;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.alibaba.android.arouter.launcher.ARouter;
import com.rensavio.obdario.commonlibrary.view.comment.CommonCommentLayout;
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult;
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody;
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity;
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity;
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity;
import com.rensavio.obdario.history.ui.LoveHistoryListActivity;
import com.rensavio.obdario.history.ui.ShareHappinessStep2Activity;
import com.rensavio.obdario.history.presenter.LoveHistoryContract;
import com.rensavio.obdario.history.presenter.LoveHistoryPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.lang.reflect.Field;
import java.util.List;

import server.BackendServer;

/** The love-history jobs: the story list, a story's detail with its comments, publishing, sharing happiness. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    private final Gson gson = new Gson();
    private BackendServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = startAndLogIn();
    }

    @After
    public void stopServer() {
        server.stop();
        ApplicationBase.userLoginInfo = null;
    }

    /** a fresh backend stand-in from the seed, the app pointed at it, user 10001 logged in */
    static BackendServer startAndLogIn() throws Exception {
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BackendServer server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        UserSession.getInstance().setUserId("10001");
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid("10001");
        ApplicationBase.userLoginInfo = login;
        // the launcher marks a normal start, as the running app's screens expect
        Robolectric.buildActivity(com.obdario.view.activity.AppStartPager.class).setup();
        return server;
    }

    /** a list of a screen that isn't drawn here gets its rows by a layout pass */
    static <T extends View> T laidOut(T list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** ARouter is set up once per JVM: it starts activities (and shows its toasts) from this test's application */
    static Class<?> routeFromThisTest() throws Exception {
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        return router;
    }

    /** lets the background tasks finish and their results reach the main thread */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listScreenShowsTheStoriesAndATapOpensOneThroughItsRoute() throws Exception {
        LoveHistoryListActivity screen = Robolectric.buildActivity(LoveHistoryListActivity.class).setup().get();
        settle();
        assertEquals("脱单故事", ((TextView) screen.findViewById(R.id.textViewPosterTitle)).getText().toString());
        assertEquals("1个故事", ((TextView) screen.findViewById(R.id.textViewPosterHot)).getText().toString());
        // the "new" tab's fragment lists the seeded story
        RecyclerView list = screen.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // the loaded page unlocks the publish button, and the drawn screen gives the list its room
        assertTrue(screen.findViewById(R.id.rel_btn).isEnabled());
        laidOut(screen.getWindow().getDecorView());
        assertTrue(list.getHeight() > 500 && list.getChildAt(0).getHeight() > 0);

        // a tap goes through ARouter's "/love/LoveHistoryDetailActivity", whose table kapt made from the Kotlin @Route
        routeFromThisTest();
        laidOut(list).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toDetail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoveHistoryDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        LoveHistoryDetailActivity detail = Robolectric.buildActivity(LoveHistoryDetailActivity.class, toDetail).setup().get();
        settle();
        assertEquals("10002", ((LoveHistoryDetailEntity) rows(detail).get(0)).getEntity().getUserid());
    }

    @Test
    public void detailScreenShowsTheStoryAndSendsAComment() throws Exception {
        LoveHistoryDetailActivity screen = openDetail("1");
        List<?> rows = rows(screen);
        // the story, the slogan row, no comments yet
        assertEquals(2, rows.size());
        assertEquals("10002", ((LoveHistoryDetailEntity) rows.get(0)).getEntity().getUserid());
        comment(screen, "祝福你们");

        assertEquals(3, rows.size());
        assertEquals("祝福你们", ((LoveHistoryDetailEntity) rows.get(2)).getCommentEntity().getContent());
        LoveHistoryCommentListResult stored = gson.fromJson(ApiRequests.getStoryCommentList("1", 0, 15).content, LoveHistoryCommentListResult.class);
        assertEquals("祝福你们", stored.data.get(0).getContent());
        assertEquals("10001", stored.data.get(0).getUserid());
        // a second opening lists the comment from the server
        assertEquals(3, rows(openDetail("1")).size());
    }

    @Test
    public void likingACommentCountsIt() throws Exception {
        LoveHistoryDetailActivity screen = openDetail("1");
        comment(screen, "好甜");
        String id = ((LoveHistoryDetailEntity) rows(screen).get(2)).getCommentEntity().getId();
        // the row's like button calls the screen's presenter with the row as anchor; its flying hearts
        // come from an emptied array of the first commit (LikeAnimationView.heartResIds), so the anchor
        // here is a view outside the activity, for which the presenter leaves the animation out
        Context app = RuntimeEnvironment.getApplication();
        LoveHistoryPresenter presenter = new LoveHistoryPresenter((LoveHistoryContract.ViewDetail) screen);
        presenter.showPopup(id, "1", new View(app), new RelativeLayout(app));
        settle();

        LoveHistoryCommentEntity row = ((LoveHistoryDetailEntity) rows(screen).get(2)).getCommentEntity();
        assertEquals("1", row.getIs_praises());
        assertEquals("1", row.getPraises_sum());
        LoveHistoryCommentListResult stored = gson.fromJson(ApiRequests.getStoryCommentList("1", 0, 15).content, LoveHistoryCommentListResult.class);
        assertEquals("1", stored.data.get(0).getPraises_sum());
        // a second like of the same user is refused: the row keeps its count
        presenter.showPopup(id, "1", new View(app), new RelativeLayout(app));
        settle();
        assertEquals("1", row.getPraises_sum());
    }

    @Test
    public void unknownStoryShowsNothingAndBlankCommentIsNotSent() throws Exception {
        assertTrue(rows(openDetail("99")).isEmpty());

        LoveHistoryDetailActivity screen = openDetail("1");
        comment(screen, "   ");
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows(screen).size());
    }

    @Test
    public void deletingACommentRemovesItsRow() throws Exception {
        LoveHistoryDetailActivity screen = openDetail("1");
        comment(screen, "第一条");
        List<?> rows = rows(screen);
        String id = ((LoveHistoryDetailEntity) rows.get(2)).getCommentEntity().getId();
        // the comment menu's "删除" calls the screen's presenter; bound here the same way the screen binds it
        new LoveHistoryPresenter((LoveHistoryContract.ViewDetail) screen).cancelFollow(id);
        settle();

        assertEquals(2, rows.size());
        assertTrue(gson.fromJson(ApiRequests.getStoryCommentList("1", 0, 15).content, LoveHistoryCommentListResult.class).data.isEmpty());
    }

    @Test
    public void publishedStoryIsListedFirst() throws Exception {
        // the publish screen (/love/LoveHistoryPublishActivity) isn't in the first commit; what it calls is:
        // the presenter's commitStory, through the module service, StoryPublishTask and the photo upload
        PreferenceStore.getInstance().putString(AliOssHelper.KEY_STS_CONF, "{\"endpoint\":\"" + ApiRequests.getServerUrl("oss") + "\"}");
        File photo = File.createTempFile("story", ".jpg");
        photo.deleteOnExit();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        LoveHistoryCommitBody body = new LoveHistoryCommitBody();
        body.setWidth(10001); // the service hands this on as the publisher's id (StoryPublishTask's userId)
        body.setUrlList(Collections.singletonList(photo.getPath()));
        body.setStory_status("2");
        body.setDescription("我们在一起了");
        LoveHistoryPresenter presenter = new LoveHistoryPresenter();
        presenter.start();
        presenter.commitStory(body);
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        LoveHistoryListActivity screen = Robolectric.buildActivity(LoveHistoryListActivity.class).setup().get();
        settle();
        assertEquals("2个故事", ((TextView) screen.findViewById(R.id.textViewPosterHot)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        LoveHistoryPosterEntity first = (LoveHistoryPosterEntity) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals("我们在一起了", first.getDescription());
        assertEquals("10001", first.getUserid());
        assertEquals("2", first.getStory_status());
    }

    @Test
    public void shareHappinessStep2ChecksTheChoiceThenGoesOnToPublish() throws Exception {
        ShareHappinessStep2Activity screen = Robolectric.buildActivity(ShareHappinessStep2Activity.class).setup().get();
        screen.findViewById(R.id.next_step).performClick();
        assertEquals("请选择脱单对象", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent().putExtra("LOVE_HISTORY_KEY_BE_LOVE_USER_ID", "10002");
        screen = Robolectric.buildActivity(ShareHappinessStep2Activity.class, intent).setup().get();
        // a fixed target can't be changed
        assertEquals(View.GONE, screen.findViewById(R.id.iv_arrow).getVisibility());
        screen.findViewById(R.id.next_step).performClick();
        assertEquals("请选择感情进度", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rel_btn).performClick();
        assertEquals("请选择感情进度", ShadowToast.getTextOfLatestToast());

        // "恋爱了", then the server's check: the step goes on to the publish route, which the first commit
        // doesn't hold; ARouter's debug mode tells so in a toast naming the path
        laidOut((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.rel_happiness).performClick();
        Field debug = routeFromThisTest().getDeclaredField("debuggable");
        debug.setAccessible(true);
        ARouter.openDebug();
        try {
            screen.findViewById(R.id.next_step).performClick();
            settle();
        } finally {
            debug.set(null, false);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("/love/LoveHistoryPublishActivity"));
    }

    @Test
    public void shareHappinessLinkGoesToStep2WithTheSearchedUser() throws Exception {
        routeFromThisTest();
        com.obdario.common.router.NavigationHelper.handleUrl("obdario://story_publish?comefrom=search&userid=10002",
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareHappinessStep2Activity.class.getName(), next.getComponent().getClassName());
        ShareHappinessStep2Activity step2 = Robolectric.buildActivity(ShareHappinessStep2Activity.class, next).setup().get();
        // the searched user is the target: the next check asks for the progress, not for a target
        step2.findViewById(R.id.next_step).performClick();
        assertEquals("请选择感情进度", ShadowToast.getTextOfLatestToast());
    }

    private LoveHistoryDetailActivity openDetail(String id) throws InterruptedException {
        Intent intent = new Intent().putExtra("KEY_ID", id);
        LoveHistoryDetailActivity screen = Robolectric.buildActivity(LoveHistoryDetailActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** types a comment into the screen's comment box and sends it */
    private static void comment(LoveHistoryDetailActivity screen, String text) throws InterruptedException {
        CommonCommentLayout input = screen.findViewById(R.id.comment_layout);
        input.getEditText().setText(text);
        input.getTextSend().performClick();
        settle();
    }

    private static List<?> rows(LoveHistoryDetailActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
