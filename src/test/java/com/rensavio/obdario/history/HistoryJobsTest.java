/*
 * Robolectric tests of the love-history screens that run against a BackendServer loaded from
 * stubs/server/seed.json and listening on a local port. Before each test, startAndLogIn resets
 * PreferenceStore, starts the server, points baseUrl at it and logs user 10001 in; afterwards the
 * server stops and the static login is cleared. Screens are built with Robolectric, network
 * results are awaited with settle, and lists get their rows through laidOut, since nothing is
 * drawn. Navigation is checked through the next started Intent, with routeFromThisTest pointing
 * ARouter at this test's application. Server state is read back through ApiRequests to confirm
 * that comments, likes and posts were stored. KotlinScreensJobsTest reuses the static helpers.
 */
package com.rensavio.obdario.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity;
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity;
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity;
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity;
import com.rensavio.obdario.history.ui.LoveHistoryListActivity;
import com.rensavio.obdario.history.ui.ShareHappinessStep2Activity;
import com.rensavio.obdario.history.ui.ShareHappinessActivity;
import com.rensavio.obdario.history.ui.LoveHistoryPublishActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.lang.reflect.Field;
import java.util.List;

import server.BackendServer;

/** The love-history jobs: the story list, a story's detail with its comments, publishing, sharing happiness. */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobsTest {

    /**
     * One parser for the raw JSON that ApiRequests returns, turned into the app's result classes.
     */
    private final Gson gson = new Gson();
    private BackendServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = startAndLogIn();
    }

    @After
    public void stopServer() {
        // Stops the server and then clears the static login set by startAndLogIn, so the next test
        // starts logged out until its own set-up runs.
        server.stop();
        ApplicationBase.userLoginInfo = null;
    }

    /** a fresh backend stand-in from the seed, the app pointed at it, user 10001 logged in */
    static BackendServer startAndLogIn() throws Exception {
        // Done first, so that no PreferenceStore object from an earlier test carries into this
        // one.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The seed file is read again for every call, so changes made by an earlier test, such as
        // comments, likes or published stories, are not seen by the next.
        BackendServer server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        // The same id goes into UserSession and into the static ApplicationBase.userLoginInfo; the
        // @After methods clear only the latter.
        UserSession.getInstance().setUserId("10001");
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid("10001");
        ApplicationBase.userLoginInfo = login;
        // the launcher marks a normal start, as the running app's screens expect
        Robolectric.buildActivity(com.obdario.view.activity.AppStartPager.class).setup();
        // The caller owns the returned server and must stop it, as the @After methods do.
        return server;
    }

    /** a list of a screen that isn't drawn here gets its rows by a layout pass */
    static <T extends View> T laidOut(T list) {
        // measure must come before layout: laying out an unmeasured view gives it zero sizes. 1080
        // by 1920 EXACTLY is a phone-sized box, and the same view is returned so calls can be
        // chained.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** the text view showing that text with a size inside the screen's window, laid out at the screen's size */
    static TextView shown(Activity screen, String text) {
        // The decor view is the window's root; the position check below compares against its
        // height.
        View root = screen.getWindow().getDecorView();
        com.obdario.launch.AppSession.layout(root);
        TextView view = find(root, text);
        // at stays at 0, 0 when no view is found; the assertion then fails on the null check, with
        // the searched text as its message.
        int[] at = new int[2];
        if (view != null) {
            view.getLocationInWindow(at);
        }
        // The view must be shown, have a nonzero size, and lie vertically within the root. For
        // example, a view at y 1850 and 100 high fails in a 1920-high root, because 1950 is more
        // than 1920.
        assertTrue(text, view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[1] >= 0 && at[1] + view.getHeight() <= root.getHeight());
        return view;
    }

    private static TextView find(View view, String text) {
        // Depth first, with the node itself tested before its children, so the first match in
        // child order wins; contentEquals compares characters, so styled text also matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // The instanceof test in the loop condition makes plain views skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** ARouter is set up once per JVM: it starts activities (and shows its toasts) from this test's application */
    static Class<?> routeFromThisTest() throws Exception {
        // _ARouter keeps the context it starts activities from in the static field mContext. Each
        // Robolectric test has a new application, so this is reset before any ARouter tap, letting
        // the started Intents appear on the current application's shadow.
        Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
        Field context = router.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        return router;
    }

    /** lets the background tasks finish and their results reach the main thread */
    static void settle() throws InterruptedException {
        // Twenty rounds of 100 ms is about two seconds: each sleep lets background threads post
        // their results, and each idle runs them. Work that takes longer is not awaited, which is
        // why the publish test repeats this.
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
        // The seed holds one story, so the header count reads "1个故事".
        assertEquals("1个故事", ((TextView) screen.findViewById(R.id.textViewPosterHot)).getText().toString());
        // the "new" tab's fragment lists the seeded story
        RecyclerView list = screen.findViewById(R.id.viewPager).findViewById(R.id.recyclerView);
        // getData is the adapter's own list; the first recyclerView found under the pager belongs
        // to the "new" tab's fragment.
        assertEquals(1, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // the loaded page unlocks the publish button, and the drawn screen gives the list its room
        assertTrue(screen.findViewById(R.id.rel_btn).isEnabled());
        // Laying out the whole decor sizes the list as the screen would, so a height over 500
        // shows the list is not squeezed.
        laidOut(screen.getWindow().getDecorView());
        assertTrue(list.getHeight() > 500 && list.getChildAt(0).getHeight() > 0);

        // a tap goes through ARouter's "/love/LoveHistoryDetailActivity", whose table kapt made from the Kotlin @Route
        routeFromThisTest();
        // The list is laid out again on its own so that its first row exists and can take the
        // click.
        laidOut(list).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read from the application's shadow, not the activity's, because ARouter starts the
        // activity from the application context set above.
        Intent toDetail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoveHistoryDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        // The tap's Intent is handed to the detail screen, so it opens with the same extras the
        // route added.
        LoveHistoryDetailActivity detail = Robolectric.buildActivity(LoveHistoryDetailActivity.class, toDetail).setup().get();
        settle();
        // Row 0 is the story itself; in the seed its author is 10002.
        assertEquals("10002", ((LoveHistoryDetailEntity) rows(detail).get(0)).getEntity().getUserid());
    }

    @Test
    public void detailScreenShowsTheStoryAndSendsAComment() throws Exception {
        LoveHistoryDetailActivity screen = openDetail("1");
        List<?> rows = rows(screen);
        // the story, the slogan row, no comments yet
        assertEquals(2, rows.size());
        assertEquals("10002", ((LoveHistoryDetailEntity) rows.get(0)).getEntity().getUserid());
        // comment types the text, clicks send and settles, so the row list already holds the
        // result.
        comment(screen, "祝福你们");

        // rows was read before the send and now has 3 entries, so the adapter appends the comment
        // to the same list object.
        assertEquals(3, rows.size());
        assertEquals("祝福你们", ((LoveHistoryDetailEntity) rows.get(2)).getCommentEntity().getContent());
        // scrolled down to it, the comment's row shows it
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).scrollToPosition(2);
        shown(screen, "祝福你们");
        // Page 0 with 15 per page, read straight from the server; the first entry is the new
        // comment, written as the logged-in 10001.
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
        // The presenter is bound to the screen as its detail view, so its results update the same
        // adapter rows read below.
        LoveHistoryPresenter presenter = new LoveHistoryPresenter((LoveHistoryContract.ViewDetail) screen);
        presenter.showPopup(id, "1", new View(app), new RelativeLayout(app));
        settle();

        LoveHistoryCommentEntity row = ((LoveHistoryDetailEntity) rows(screen).get(2)).getCommentEntity();
        // The like sets the row's own flag to "1" and moves the count from 0 to "1".
        assertEquals("1", row.getIs_praises());
        assertEquals("1", row.getPraises_sum());
        LoveHistoryCommentListResult stored = gson.fromJson(ApiRequests.getStoryCommentList("1", 0, 15).content, LoveHistoryCommentListResult.class);
        // The server's copy of the comment holds the same count.
        assertEquals("1", stored.data.get(0).getPraises_sum());
        // a second like of the same user is refused: the row keeps its count
        presenter.showPopup(id, "1", new View(app), new RelativeLayout(app));
        settle();
        // row is the entity read after the first like; after the second call it still holds "1".
        assertEquals("1", row.getPraises_sum());
    }

    @Test
    public void unknownStoryShowsNothingAndBlankCommentIsNotSent() throws Exception {
        // The seed has no story 99: the list stays fully empty, without even the slogan row.
        assertTrue(rows(openDetail("99")).isEmpty());

        LoveHistoryDetailActivity screen = openDetail("1");
        // A text of spaces only counts as blank: it raises a toast, and the list stays at the
        // story and the slogan row.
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

    /**
     * NATIVE graphics make Bitmap compress and Canvas draw produce real pixels, which the picked
     * JPEG photos and the PNG below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void publishedStoryIsListedFirst() throws Exception {
        // the photos go to the object store stand-in named by the start's sts_conf
        PreferenceStore.getInstance().putString(AliOssHelper.KEY_STS_CONF, "{\"endpoint\":\"" + ApiRequests.getServerUrl("oss") + "\"}");
        LoveHistoryListActivity list = Robolectric.buildActivity(LoveHistoryListActivity.class).setup().get();
        settle();
        routeFromThisTest();
        // The publish button is enabled after the list loaded; it starts ShareHappinessActivity
        // through ARouter, which is why routeFromThisTest runs first.
        list.findViewById(R.id.rel_btn).performClick();
        // nextStarted idles first, so the Intent posted by the click is already recorded when it
        // is read.
        ShareHappinessActivity share = Robolectric.buildActivity(ShareHappinessActivity.class, nextStarted()).setup().get();
        share.findViewById(R.id.next_step).performClick();
        ShareHappinessStep2Activity step2 = Robolectric.buildActivity(ShareHappinessStep2Activity.class, nextStarted()).setup().get();

        // "恋爱了", then two photos from the picker
        laidOut((RecyclerView) step2.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.rel_happiness).performClick();
        // On step 2, rel_btn opens the photo picker for a result; the Intent captured next is
        // answered with receiveResult.
        step2.findViewById(R.id.rel_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(step2).getNextStartedActivityForResult();
        List<LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Two real JPEG files of 60 by 40 pixels at quality 90, story0.jpg and story1.jpg, in
            // the app's cache directory.
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "story" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getPath());
            media.setMimeType(PictureMimeType.ofImage());
            picked.add(media);
        }
        // putIntentResult packs the list the way the picker returns it; receiving it with
        // RESULT_OK makes step 2 start the publish screen.
        shadowOf(step2).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        LoveHistoryPublishActivity publish = Robolectric.buildActivity(LoveHistoryPublishActivity.class, nextStarted()).setup().get();
        LinearLayout photos = publish.findViewById(R.id.ll_photos);
        // One child view per picked photo, so two.
        assertEquals(2, photos.getChildCount());
        ((EditText) publish.findViewById(R.id.et_content)).setText("我们在一起了");
        // Drawing also lays the screen out, which gives the photo views the nonzero widths checked
        // next.
        draw(publish.getWindow().getDecorView(), new File("target/love-publish.png"));
        assertTrue(photos.getChildAt(1).getWidth() > 0);

        publish.findViewById(R.id.tv_publish).performClick();
        // Publishing starts an Intent back to the list carrying the KEY_AROUTER_PATH extra, and
        // finishes the publish screen.
        Intent back = nextStarted();
        assertEquals("/love/LoveHistoryPublishActivity", back.getStringExtra("KEY_AROUTER_PATH"));
        assertTrue(publish.isFinishing());
        // At most 50 settle rounds, about 100 seconds, stopping as soon as any toast appears,
        // since the photo upload and the post can outlast one settle.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // The list is rebuilt from the returning Intent, so it loads fresh data from the server.
        LoveHistoryListActivity screen = Robolectric.buildActivity(LoveHistoryListActivity.class, back).setup().get();
        settle();
        // The seeded story plus the new one gives "2个故事", and the new story is first in the list.
        assertEquals("2个故事", ((TextView) screen.findViewById(R.id.textViewPosterHot)).getText().toString());
        RecyclerView rows = laidOut((RecyclerView) screen.findViewById(R.id.viewPager).findViewById(R.id.recyclerView));
        assertEquals("我们在一起了", ((TextView) rows.getChildAt(0).findViewById(R.id.textViewDesc)).getText().toString());
        LoveHistoryPosterEntity first = (LoveHistoryPosterEntity) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0);
        assertEquals("10001", first.getUserid());
        // Status "2" is the progress chosen from child 1 of the step-2 list, as the step-2 test
        // shows for the same choice.
        assertEquals("2", first.getStory_status());
        // pic is a JSON array in a string; parsed, it has one entry per uploaded photo.
        assertEquals(2, new Gson().fromJson(first.getPic(), List.class).size());
    }

    /** draws a screen to a PNG, as StartScreen does */
    private static void draw(View root, File png) throws Exception {
        laidOut(root);
        // The bitmap has the same 1080 by 1920 size that laidOut uses, so the whole screen fits.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Intent nextStarted() {
        // Idling first runs any start that a click posted, so the Intent is already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shareHappinessStep2ChecksTheChoiceThenGoesOnToPublish() throws Exception {
        // Without extras the step has no target, so next_step is refused with a toast asking for
        // one.
        ShareHappinessStep2Activity screen = Robolectric.buildActivity(ShareHappinessStep2Activity.class).setup().get();
        screen.findViewById(R.id.next_step).performClick();
        assertEquals("请选择脱单对象", ShadowToast.getTextOfLatestToast());

        // With the target's id in the Intent, the target is fixed: the arrow is hidden, and the
        // next refusal asks for the progress.
        Intent intent = new Intent().putExtra("LOVE_HISTORY_KEY_BE_LOVE_USER_ID", "10002");
        screen = Robolectric.buildActivity(ShareHappinessStep2Activity.class, intent).setup().get();
        // a fixed target can't be changed
        assertEquals(View.GONE, screen.findViewById(R.id.iv_arrow).getVisibility());
        screen.findViewById(R.id.next_step).performClick();
        assertEquals("请选择感情进度", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rel_btn).performClick();
        // rel_btn is refused the same way until a progress is chosen.
        assertEquals("请选择感情进度", ShadowToast.getTextOfLatestToast());

        // "恋爱了", then the server's check: the step goes on to the publish screen with the target and the progress
        routeFromThisTest();
        // Child 1 of the progress list is chosen; it maps to status "2" in the Intent checked
        // below.
        laidOut((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(1).findViewById(R.id.rel_happiness).performClick();
        screen.findViewById(R.id.next_step).performClick();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoveHistoryPublishActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("LOVE_HISTORY_KEY_LOVE_STORY_STATUS"));
        // The target arrives as a serialized user object with userid 10002.
        assertEquals("10002", ((com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean) next.getSerializableExtra("LOVE_HISTORY_KEY_BE_LOVE_USER")).getUserid());
    }

    @Test
    public void shareHappinessLinkGoesToStep2WithTheSearchedUser() throws Exception {
        routeFromThisTest();
        // A story_publish link with comefrom=search and a userid, handled from a plain activity;
        // it leads to step 2 with that user as target.
        com.obdario.common.router.NavigationHelper.handleUrl("obdario://story_publish?comefrom=search&userid=10002",
                Robolectric.buildActivity(android.app.Activity.class).setup().get());
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareHappinessStep2Activity.class.getName(), next.getComponent().getClassName());
        ShareHappinessStep2Activity step2 = Robolectric.buildActivity(ShareHappinessStep2Activity.class, next).setup().get();
        // the searched user is the target: the next check asks for the progress, not for a target
        step2.findViewById(R.id.next_step).performClick();
        // The refusal asks for the progress, not for a target, so the link's user was taken as the
        // target.
        assertEquals("请选择感情进度", ShadowToast.getTextOfLatestToast());
    }

    private LoveHistoryDetailActivity openDetail(String id) throws InterruptedException {
        // KEY_ID carries the story id; "99" in the unknown-story test matches no seeded story.
        Intent intent = new Intent().putExtra("KEY_ID", id);
        LoveHistoryDetailActivity screen = Robolectric.buildActivity(LoveHistoryDetailActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    /** types a comment into the screen's comment box and sends it */
    private static void comment(LoveHistoryDetailActivity screen, String text) throws InterruptedException {
        // CommonCommentLayout gives access to its EditText and send view, so text is typed and
        // sent as a user would.
        CommonCommentLayout input = screen.findViewById(R.id.comment_layout);
        input.getEditText().setText(text);
        input.getTextSend().performClick();
        settle();
    }

    private static List<?> rows(LoveHistoryDetailActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Returns the adapter's own data list, not a copy, so rows added or removed later show
        // through a list read earlier.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }
}
