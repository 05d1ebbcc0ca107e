/*
 * Runs the social screens against a local BackendServer seeded from stubs/server/seed.json. Most
 * tests build a screen directly with Robolectric, and two run a screen's tasks instead; each then
 * checks the result on screen, through ApiRequests, or through a raw OkHttp post sent as another
 * user. The setup points the app's baseUrl at the server's port, clears the PreferenceStore
 * singleton and the cached login, sets user 10001 and its token, and runs AppStartPager, so the
 * app's own requests in these tests go out as that user. waitFor lets background tasks answer by
 * idling the main looper while it polls a condition. The fragment, texts, publish, postedBlogId
 * and postAs helpers are shared by several tests.
 */
package com.obdario.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.api.request.ApiRequests;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.DiscoverMenuListBean;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.discover.view.fragment.DiscoverFragment;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.view.DynamicListActivity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.DynamicNoticeListActivity;
import com.obdario.dynamic.view.DynamicPosterActivity;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.dynamic.view.Multipic_LookBigImage;
import com.obdario.match.task.ErrnoCheckTask;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.receiver.IICallReceiver;
import com.obdario.match.task.StringResultTask;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.nearby.view.LevelActivity;
import com.obdario.nearby.view.NearBySearchActivity;
import com.obdario.nearby.view.NearBySearchListActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.fragment.SearchSampleFragmentNew;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.BackendServer;
import server.OssServer;

/**
 * The social part's jobs through the backend stand-in, logged in as 10001 (小雨): the nearby search
 * and its list, the level page, the profile page, discover, matching and the feed.
 * VoiceMessageManager (d.k.a, built by the nearby list and the profile page) and the call engine
 * Pjsua load native libraries in their static blocks; with their packages instrumented, Robolectric
 * turns System.loadLibrary into a no-op.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik.dorrerel.sua"})
public class SocialJobsTest {

    // One server per test: the setup starts it on a free port and stopServer shuts it down.
    private BackendServer server;

    @Before
    public void startAndLogIn() throws Exception {
        // The path is relative to the working directory the tests run from.
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // Port 0 lets the server pick a free port, and start returns the port it chose. It goes
        // into baseUrl before any screen is built, because requests are addressed from that value.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        // Robolectric makes a new Application for each test: the store is built again as on a real start
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static instance makes the next getInstance build a store for this test's
        // Application. Otherwise the previous test's store would be kept.
        instance.set(null, null);
        // Clears a login left in the static field by an earlier test, so the start below runs with
        // only the session's id and token.
        ApplicationBase.userLoginInfo = null;
        UserSession.getInstance().setUserId("10001");
        UserSession.getInstance().setUserToken("token-10001");
        // Runs the launcher screen once, as a real start would, before any test screen is built.
        Robolectric.buildActivity(AppStartPager.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // ---- nearby: the search's filter levels, the list it opens, the level page ----

    @Test
    public void searchFiltersLoadInTheirLevelsAndCompleteHandsTheChoiceBack() {
        NearBySearchActivity screen = Robolectric.buildActivity(NearBySearchActivity.class).setup().get();
        // Lets the fragment transactions posted during setup run, so the filter fragment can be
        // found on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        SearchSampleFragmentNew filters = fragment(screen.getSupportFragmentManager(), SearchSampleFragmentNew.class);
        RecyclerView rows = filters.getView().findViewById(com.zq.ms.R.id.recyclerView);
        // the seed's ordinary rows (gender, age) at level 0, its senior row (income) at level 1, and the footer
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        com.obdario.chatroom.ChatRoomJobsTest.draw(screen.getWindow().getDecorView(), "target/search-filters.png");
        com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(rows.getChildAt(0));
        List<?> data = ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        assertEquals("gender", ((SearchParameterEntity) data.get(0)).getKey());
        assertEquals(0, ((SearchParameterEntity) data.get(1)).getLevel());
        assertEquals("income", ((SearchParameterEntity) data.get(2)).getKey());
        assertEquals(1, ((SearchParameterEntity) data.get(2)).getLevel());

        // The Complete button closes the search and hands the chosen filters back as the activity
        // result, which the next lines check.
        filters.getView().findViewById(com.obdario.R.id.textViewComplete).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The default is true, so this passes only when the extra is present and false.
        assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("KEY_SEARCH_IS_RESET", true));
    }

    @Test
    public void searchListShowsTheUsersThatMatchTheChosenFilters() {
        // the seed's men, 10002 (阿杰), 10022 (大伟) and 10024 (浩然), are all over 25; the caller is never listed
        assertEquals(3, searchListCount(filter("gender", "1"), "阿杰"));
        // The age range 18|25 matches none of those men, and null skips the check for a shown
        // name.
        assertEquals(0, searchListCount(filter("age", "18|25"), null));
    }

    // Fills only the key and value; other fields keep their defaults.
    private static SearchParameterEntity filter(String key, String value) {
        SearchParameterEntity entity = new SearchParameterEntity();
        entity.setKey(key);
        entity.setValue(value);
        return entity;
    }

    // Builds the result list for one chosen filter, waits for the loading view to go so that an
    // empty result is final and not still loading, optionally asserts a name is on screen, and
    // returns the adapter's item count.
    private int searchListCount(SearchParameterEntity chosen, String shown) {
        // The chosen filter is passed under KEY_DATA inside a one-element ArrayList.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearBySearchListActivity.class)
                .putExtra("KEY_DATA", new java.util.ArrayList<>(java.util.Collections.singletonList(chosen)));
        NearBySearchListActivity screen = Robolectric.buildActivity(NearBySearchListActivity.class, intent).setup().get();
        // The user list is the fragment in the activity's R.id.fragment container.
        Fragment list = screen.getSupportFragmentManager().findFragmentById(com.obdario.R.id.fragment);
        RecyclerView users = list.getView().findViewById(com.zq.ms.R.id.recyclerView);
        android.view.View loading = list.getView().findViewById(com.obdario.R.id.loadingView);
        // the loading view goes once the page has been answered
        waitFor(() -> loading.getVisibility() != android.view.View.VISIBLE);
        if (shown != null) {
            com.obdario.cp.CpWishRankJobsTest.assertShown(screen, shown);
        }
        return users.getAdapter().getItemCount();
    }

    @Test
    public void levelPageShowsExperienceAsAPercentRoundedUpAndCapped() {
        // nothing in the first commit opens this page; it is started with the extras it reads
        assertEquals(38, levelProgress("150", "400"));
        // Worked cases: 150 of 400 is 37.5 percent and shows 38; 900 of 400 would be 225 percent
        // and is capped at 100; a next level of 0 shows 0.
        assertEquals(100, levelProgress("900", "400"));
        assertEquals(0, levelProgress("150", "0"));
    }

    // Starts the level page with fixed level 12 and the given experience values as string extras.
    // It checks a text that proves the page was laid out, then returns the progress bar's value.
    private int levelProgress(String experience, String next) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LevelActivity.class)
                .putExtra("userLevel", "12").putExtra("experience", experience).putExtra("nextexperience", next);
        LevelActivity screen = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "每日可向20人打招呼");
        return ((ProgressBar) screen.findViewById(com.obdario.R.id.level_pro_bar)).getProgress();
    }

    // ---- a user's profile page ----

    @Test
    public void profileLoadsTheUserAndChatOpensTheChatWithThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoDetailActivity.class).putExtra("userid", "10002");
        UserInfoDetailActivity screen = Robolectric.buildActivity(UserInfoDetailActivity.class, intent).setup().get();
        // Waits on the activity's userInfo field, which is filled once the profile request for
        // 10002 answers.
        waitFor(() -> "阿杰".equals(screen.userInfo.getNickname()));

        // The chat button sits in the bottom view of the page's fragment2 and is clicked directly,
        // without touch events.
        LinearLayout chat = screen.fragment2.bottomView.findViewById(com.obdario.R.id.ll_chat);
        chat.performClick();

        // Reads the intent this activity started, which must open the chat with the same user id.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", next.getStringExtra("userid"));
    }

    // ---- audio matching: searching, matched, cancelled ----
    // AudioMatchActivity can't be run here: its floating-avatar view looks for a free random spot in a
    // view that has no size under Robolectric and never returns. The page's own tasks are run instead.

    @Test
    public void audioMatchSearchesThenTheNextUserOfTheOtherGenderIsMatchedWithIt() throws Exception {
        // Starting the task with "1", "1" puts 10001 in the match queue. The listener's map
        // carries the server's raw JSON under "result", which is parsed here.
        JSONObject started = new JSONObject((String) run(new StringResultTask(listener()), "1", "1").get("result"));
        assertEquals(0, started.getInt("errno"));
        assertEquals("searching", started.getJSONObject("data").getString("status"));

        // When 10002 asks next, the server pairs it with 10001, who is already waiting, so the
        // answer is matched with that user's id.
        JSONObject other = postAs("10002", "startAudioMatch");
        assertEquals("matched", other.getJSONObject("data").getString("status"));
        assertEquals("10001", other.getJSONObject("data").getString("userid"));
    }

    @Test
    public void quittingTheAudioMatchLeavesTheQueue() throws Exception {
        // Joins the queue first, so that the first quit has something to leave and answers 0.
        run(new StringResultTask(listener()), "1", "1");
        assertEquals(0, run(new ErrnoCheckTask(listener())).get("result"));
        // a second quit finds nothing to leave
        assertEquals(1, run(new ErrnoCheckTask(listener())).get("result"));
        // With 10001 gone from the queue, 10002 finds nobody and is left searching.
        assertEquals("searching", postAs("10002", "startAudioMatch").getJSONObject("data").getString("status"));
    }

    // A one-element array so the anonymous listener can write the answer that run() polls. It is
    // raw generic array creation, hence unchecked.
    private final Map<String, Object>[] delivered = new Map[1];

    private ResultListener2 listener() {
        // Resetting here makes each run() wait for its own answer and not the previous one. It
        // works because the listener is created, as the task's argument, before run() starts the
        // task.
        delivered[0] = null;
        return new ResultListener2() {
            @Override
            public void onSuccess3(int requestCode, Map<String, Object> map) {
                delivered[0] = map;
            }
        };
    }

    private Map<String, Object> run(com.obdario.common.asynctask.AsyncTask<String, ?, ?> task, String... params) {
        task.execute((Object[]) params);
        // The task answers through onSuccess3 on the main looper, which waitFor keeps idling.
        waitFor(() -> delivered[0] != null);
        return delivered[0];
    }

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

    // ---- find and discover ----

    @Test
    public void discoverPageListsTheServersMenu() {
        // The controller is kept so that the page can be destroyed at the end of the test.
        ActivityController<DiscoverActivity> controller = Robolectric.buildActivity(DiscoverActivity.class).setup();
        DiscoverFragment page = fragment(controller.get().getSupportFragmentManager(), DiscoverFragment.class);
        RecyclerView menu = page.getView().findViewById(com.zq.ms.R.id.recyclerView);
        // Both entries come from the server's menu, so the text is polled until both appear.
        waitFor(() -> menuTexts(menu).contains("附近动态") && menuTexts(menu).contains("排行榜"));
        // closed here: a page left open keeps its timers and subscriptions into the next test, whose
        // broadcast registry is new (its rank flipper's receiver would not be found there)
        controller.pause().stop().destroy();
    }

    // Returns an empty string until the adapter is a MultiTypeAdapter, so waitFor keeps polling
    // until the menu has loaded.
    private static String menuTexts(RecyclerView menu) {
        StringBuilder texts = new StringBuilder();
        if (menu.getAdapter() instanceof MultiTypeAdapter) {
            for (Object item : ((MultiTypeAdapter) menu.getAdapter()).getItems()) {
                // one row per menu group (the page's default style), or one per entry
                List<DiscoverBean.DiscoverDataBean> entries = item instanceof DiscoverMenuListBean
                        ? ((DiscoverMenuListBean) item).getMeMenuBeanList() : new java.util.ArrayList<>();
                if (item instanceof DiscoverBean.DiscoverDataBean) {
                    entries.add((DiscoverBean.DiscoverDataBean) item);
                }
                for (DiscoverBean.DiscoverDataBean entry : entries) {
                    texts.append(entry.getText()).append('\n');
                }
            }
        }
        return texts.toString();
    }

    // ---- the feed ----

    @Test
    public void feedListShowsThePublishedPost() throws Exception {
        // Publishes through the screen first, then reads the feed as the profile's own feed entry
        // would open it.
        postedBlogId("第一条动态");
        assertEquals("第一条动态", feedOf("10001").get(0).getDescription());
    }

    /** the posts of a user's feed, once its first page is shown */
    private List<BlogEntity> feedOf(String userid) {
        // as the profile's feed entry opens it, for the caller's own posts
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)
                .putExtra("indexFrom", DynamicListActivity.TYPE_MY).putExtra("userid", userid);
        DynamicListActivity screen = Robolectric.buildActivity(DynamicListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DynamicListFragmentNew list = fragment(screen.getSupportFragmentManager(), DynamicListFragmentNew.class);
        RecyclerView blogs = list.getView().findViewById(com.zq.ms.R.id.recyclerView);
        waitFor(() -> blogs.getAdapter() != null && ((BaseQuickAdapter<?, ?>) blogs.getAdapter()).getData().size() == 1);
        com.obdario.chatroom.ChatRoomJobsTest.draw(screen.getWindow().getDecorView(), "target/feed.png");
        com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(blogs.getChildAt(0));
        // Unchecked cast: the list adapter's data is treated as BlogEntity rows.
        return (List<BlogEntity>) ((BaseQuickAdapter<?, ?>) blogs.getAdapter()).getData();
    }

    @Test
    public void postWithAPhotoPutsItToTheObjectStoreAndTheFeedListsItsAddress() throws Exception {
        OssServer oss = new OssServer();
        // A separate object-storage server on its own free port. Its address becomes the upload
        // endpoint below, and the finally block stops it.
        String endpoint = "http://127.0.0.1:" + oss.start(0);
        try {
            // the storage setting the app gets at login
            PreferenceStore.getInstance().putString(AliOssHelper.KEY_STS_CONF, "{\"endpoint\":\"" + endpoint + "\",\"bucket\":{\"type_blog\":\"blog\"}}");
            File photo = File.createTempFile("photo", ".jpg");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
                // An 8 by 8 bitmap compressed as JPEG at quality 80 into a temporary file, which
                // serves as the chosen photo.
                android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
            }
            // as the feed's photo picker opens the publish screen
            DragUserAlbumInfo chosen = new DragUserAlbumInfo();
            // m_saveName carries the local file path of the picked photo.
            chosen.m_saveName = photo.getPath();
            UserPhotos photos = new UserPhotos();
            photos.setAlbumInfos(new java.util.ArrayList<>(java.util.Collections.singletonList(chosen)));
            Dynamic_PublicActivity screen = publish(new Intent(RuntimeEnvironment.getApplication(), Dynamic_PublicActivity.class).putExtra("userPhotos", photos), "新相机拍的");
            assertTrue(screen.isFinishing());

            // the background service publishes the draft as its receiver does for the screen's broadcast
            // (IICallService, which registers that receiver, isn't started here)
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // The publish request is taken to be the last broadcast the screen sent, and its
            // event_tag is checked before the request is handed to the receiver.
            Intent request = sent.get(sent.size() - 1);
            assertEquals(10, request.getIntExtra("event_tag", -1));
            IICallReceiver.getInstance().startPublishDynamic(request);

            // Uploading and publishing run in the background, so the user's blog list is polled
            // until the new text is in it.
            waitFor(() -> ApiRequests.getBlogList("10001", "", "", "0", "20", "").body.contains("新相机拍的"));
            BlogEntity blog = feedOf("10001").get(0);
            assertEquals("新相机拍的", blog.getDescription());
            // The large picture address that the feed lists, used next to fetch the stored bytes
            // back.
            String url = blog.getPictures().get(0).getLarge();
            assertTrue(url, url.startsWith(endpoint + "/blog/"));
            // Fetches the stored object from the storage server to prove the upload really reached
            // it.
            try (Response stored = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                byte[] bytes = stored.body().bytes();
                // the photo as the service compressed it: a JPEG
                assertTrue(bytes.length > 2 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
            }
        } finally {
            oss.stop();
        }
    }

    @Test
    public void publishedPostIsListedAndTheScreenCloses() throws Exception {
        Dynamic_PublicActivity screen = publish("周末去爬山");
        // The screen finishes only after the server has accepted the post, so waiting for
        // isFinishing also waits for the request.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // 10001 starts with no posts, so exactly one is listed and it carries the user's nickname
        // from the seed.
        JSONArray blogs = new JSONObject(ApiRequests.getBlogList("10001", "", "", "0", "20", "").body).getJSONArray("data");
        assertEquals(1, blogs.length());
        assertEquals("周末去爬山", blogs.getJSONObject(0).getString("description"));
        assertEquals("小雨", blogs.getJSONObject(0).getString("nickname"));
    }

    @Test
    public void emptyPostIsNotSent() throws Exception {
        // A text of spaces only: the screen must neither send it nor close.
        Dynamic_PublicActivity screen = publish("   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        // nothing of 小雨's reached the server (the seed's posts are others')
        assertEquals(0, new JSONObject(ApiRequests.getBlogList("10001", "", "", "0", "20", "").body).getJSONArray("data").length());
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void likeFromThePictureViewCountsOnceAndTheDetailPageShowsIt() throws Exception {
        String blogId = postedBlogId("山顶的日出");
        BlogEntity blog = new BlogEntity();
        blog.setId(blogId);
        blog.setUserid("10001");
        // as a feed post's picture opens it: the picture's large address
        File picture = File.createTempFile("picture", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap red = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
            red.eraseColor(android.graphics.Color.RED);
            red.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        DragUserAlbumInfo shown = new DragUserAlbumInfo();
        shown.m_imageNetWorkUrl = "file://" + picture.getPath();
        UserPhotos photos = new UserPhotos();
        photos.setAlbumInfos(new java.util.ArrayList<>(java.util.Collections.singletonList(shown)));
        // Starts the picture viewer for the first picture of the blog. The next line takes the
        // intent it started and builds the activity from it.
        com.obdario.broadcast.PhotoLauncher.openBigImages(photos, 0, 1, 0, blog);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Multipic_LookBigImage pictures = Robolectric.buildActivity(Multipic_LookBigImage.class, intent).setup().get();
        android.widget.ImageView image = pictures.findViewById(com.obdario.R.id.image);
        // The picture loads in the background, and the drawable is set once it is decoded.
        waitFor(() -> image.getDrawable() != null);
        com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(image);

        // the picture pager's double tap calls this
        pictures.praiseBlog(blogId);
        waitFor(() -> praisesOf(blogId).equals("1"));
        // a second like by the same user is refused
        assertEquals(1, ApiRequests.praiseBlog(blogId).errno);
        assertEquals("1", praisesOf(blogId));

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), Dynamic_Details_Activity.class).putExtra("blogid", blogId);
        Dynamic_Details_Activity page = Robolectric.buildActivity(Dynamic_Details_Activity.class, detail).setup().get();
        // The detail page shows the count as 赞 1 together with the post's text.
        waitFor(() -> texts(page).contains("赞 1") && texts(page).contains("山顶的日出"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h800dp")
    public void likeFromTheFeedCountsOnce() throws Exception {
        String blogId = postedBlogId("山顶的日出");
        // the feed as the profile's feed entry opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicListActivity.class)
                .putExtra("indexFrom", DynamicListActivity.TYPE_MY).putExtra("userid", "10001");
        DynamicListActivity screen = Robolectric.buildActivity(DynamicListActivity.class, intent).setup().get();
        DynamicListFragmentNew list = fragment(screen.getSupportFragmentManager(), DynamicListFragmentNew.class);
        RecyclerView blogs = list.getView().findViewById(com.zq.ms.R.id.recyclerView);
        waitFor(() -> blogs.getAdapter() != null && ((BaseQuickAdapter<?, ?>) blogs.getAdapter()).getData().size() == 1);
        com.obdario.cp.CpWishRankJobsTest.draw(screen, "feed");
        // The like control is looked up inside the list and must be laid out with a height before
        // it is clicked.
        android.view.View like = blogs.findViewById(com.obdario.R.id.layout_blog_send_gift);
        assertTrue(like != null && like.isShown() && like.getHeight() > 0);

        like.performClick();
        // once the like is counted, its heart animation picks a picture from LikeAnimationView.heartResIds,
        // an array the first commit left empty: it throws there (README)
        try {
            waitFor(() -> praisesOf(blogId).equals("1") && "1".equals(((BlogEntity) ((BaseQuickAdapter<?, ?>) blogs.getAdapter()).getData().get(0)).getPraises()));
        } catch (IllegalArgumentException emptyHeartPictures) {
            assertEquals("bound must be positive", emptyHeartPictures.getMessage());
        }
        // This is checked again after the wait, so the adapter's row must show the counted like
        // however the wait ended.
        assertEquals("1", ((BlogEntity) ((BaseQuickAdapter<?, ?>) blogs.getAdapter()).getData().get(0)).getPraises());
        // the server counts a user's like once
        assertEquals(1, new JSONObject(ApiRequests.getDynamicPraises(blogId).body).getInt("errno"));
        assertEquals("1", praisesOf(blogId));
    }

    @Test
    public void noticesListWhatOthersDidOnMyPosts() throws Exception {
        String blogId = postedBlogId("海边");
        // 10002 likes and comments on 10001's post, giving 10001 two notices.
        assertEquals(0, postAs("10002", "praiseBlog", "params", blogId).getInt("errno"));
        assertEquals(0, postAs("10002", "publishComment", "blogId", blogId, "input", "真美").getInt("errno"));

        DynamicNoticeListActivity screen = Robolectric.buildActivity(DynamicNoticeListActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(com.zq.ms.R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        // The first row is the newest notice, which is the comment, so it carries the comment's
        // text and the post's id.
        BlogNoticeEntity newest = (BlogNoticeEntity) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().get(0);
        assertEquals("真美", newest.getContent());
        assertEquals(blogId, newest.blog_id);
        com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "真美");
    }

    @Test
    public void posterPageShowsItsTopic() {
        // The page reads its topic from the topic_type extra and loads the poster's texts for it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicPosterActivity.class).putExtra("topic_type", "travel");
        DynamicPosterActivity screen = Robolectric.buildActivity(DynamicPosterActivity.class, intent).setup().get();
        waitFor(() -> texts(screen).contains("旅行海报") && texts(screen).contains("晒出你去过的地方"));
        com.obdario.cp.CpWishRankJobsTest.assertShown(screen, "晒出你去过的地方");
    }

    // Publishes the text, waits for the screen to close, and returns the id of the first post in
    // 10001's blog list. That is the new post because 10001 starts with none.
    private String postedBlogId(String text) throws Exception {
        waitFor(publish(text)::isFinishing);
        return new JSONObject(ApiRequests.getBlogList("10001", "", "", "0", "20", "").body).getJSONArray("data").getJSONObject(0).getString("id");
    }

    // Wraps the checked exceptions of parsing into AssertionError, so that the call can sit inside
    // a waitFor lambda.
    private static String praisesOf(String blogId) {
        try {
            return new JSONObject(ApiRequests.getBlogDetail(blogId).body).getString("praises");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** the texts shown on a screen */
    private static String texts(Activity screen) {
        // Joins every TextView text on the screen, one per line, so callers can test for a
        // substring with contains.
        StringBuilder all = new StringBuilder();
        collect(screen.getWindow().getDecorView(), all);
        return all.toString();
    }

    private static void collect(android.view.View view, StringBuilder into) {
        // TextView is checked first, so EditText and Button texts are collected too; a view that
        // is neither is ignored.
        if (view instanceof android.widget.TextView) {
            into.append(((android.widget.TextView) view).getText()).append('\n');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    // Publishes from a bare intent, with no photos attached.
    private Dynamic_PublicActivity publish(String text) {
        return publish(new Intent(RuntimeEnvironment.getApplication(), Dynamic_PublicActivity.class), text);
    }

    // Builds the publish screen and finds the input and send button among the direct children of
    // the first view in the content frame. If there are several of either, the last one wins. It
    // types the text and clicks send, and returns without waiting: callers poll isFinishing
    // themselves.
    private Dynamic_PublicActivity publish(Intent intent, String text) {
        Dynamic_PublicActivity screen = Robolectric.buildActivity(Dynamic_PublicActivity.class, intent).setup().get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        EditText input = null;
        Button send = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EditText) {
                input = (EditText) root.getChildAt(i);
            } else if (root.getChildAt(i) instanceof Button) {
                send = (Button) root.getChildAt(i);
            }
        }
        assertNotNull(input);
        input.setText(text);
        send.performClick();
        return screen;
    }

    // ---- helpers ----

    /** the first fragment of a type, looking into the pages' own fragments too */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // A depth-first search that returns the first fragment of the type, or null when there is
        // none.
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Only added fragments are searched inside, since their child fragment managers are
            // used only while they are attached.
            T inner = f.isAdded() ? fragment(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** runs the main looper until the condition holds (background tasks answer within seconds) */
    private static void waitFor(BooleanSupplier condition) {
        // Up to 200 rounds with 50 ms of sleep each, about ten seconds plus the looper's own work,
        // before the final check fails with the message.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set and goes on polling, so one interruption does not
                // cut the wait short.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
