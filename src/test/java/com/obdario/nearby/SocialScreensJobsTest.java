/*
 * Robolectric tests that drive the app's social screens by real clicks against a local backend
 * server, then check both what is laid out on screen and what the server holds afterwards. Each
 * test starts from the main tab activity that AppSession provides. Screens the app opens are taken
 * from the application's started-activity queue by started() and built with Robolectric. The find,
 * shown and assertInWindow helpers locate views by class and text and require them to lie fully
 * inside the window. The draw helper writes PNG snapshots for inspection.
 */
package com.obdario.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.activity.CpAlbumActivity;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.dynamic.view.FriendsCircleListActivity;
import com.obdario.dynamic.view.UserBlogListActivity;
import com.obdario.friend.activity.FriendApplyActivity;
import com.obdario.launch.AppSession;
import com.obdario.view.activity.BindMobileActivityNew;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.BackendServer;

/**
 * The screens the first commit fills that had been plain, from the app's start (AppSession:
 * the launcher, user 10001 小雨 logged in through the login screens, the main tabs): the feed from the
 * discover tab's 附近动态, a friend's posts, the friend requests, the phone verification and the CP
 * album's add tile, each against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialScreensJobsTest {

    /**
     * Owns the server and the main activity for one test; stopped in stopServer so the next test
     * starts its own session.
     */
    private AppSession session;
    private BackendServer server;
    private MainTabActivity main;

    @Before
    public void startTheAppAndLogIn() throws Exception {
        session = AppSession.start();
        server = session.server();
        main = session.main();
        // Drains the intents started while logging in, so started() later sees only screens the
        // test itself opens and cannot pick up an older intent of the same class.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void stopServer() {
        session.stop();
    }

    @Test
    public void discoverFeedShowsThePostsAndTheOneJustPublished() throws Exception {
        Dynamic_PublicActivity publish = Robolectric.buildActivity(Dynamic_PublicActivity.class).setup().get();
        // The publish form is the content's first child; find walks it depth first, so the first
        // EditText and first Button found are the text field and the send button.
        LinearLayout form = (LinearLayout) ((ViewGroup) publish.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) find(form, EditText.class, null)).setText("第一次发动态");
        find(form, Button.class, null).performClick();
        // Waiting for the screen to finish means the post has been sent, so the feed opened below
        // can already list it.
        AppSession.waitFor(publish::isFinishing);

        // The main layout's second child is the tab bar; indexOf maps the tab name to its position
        // in that bar.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(main.indexOf("discover")).performClick();
        View root = main.getWindow().getDecorView();
        // The discover content appears only after the tab click, so each poll lays the tree out
        // again before searching it.
        AppSession.waitFor(() -> {
            AppSession.layout(root);
            return find(root, TextView.class, "附近动态") != null;
        });
        // The label may carry no listener itself; clickable climbs to the ancestor that handles
        // the click.
        clickable(find(root, TextView.class, "附近动态")).performClick();
        FriendsCircleListActivity feed = started(FriendsCircleListActivity.class);
        // The feed loads asynchronously; once the new post is visible, both it and a seeded post
        // must lie inside the window.
        AppSession.waitFor(() -> shownText(feed, "第一次发动态") != null);
        shown(feed, "第一次发动态");
        shown(feed, "周末去海边看日落");
        draw(feed, "feed");
    }

    @Test
    public void friendsPostsAreListedAndALikeIsCounted() throws Exception {
        // The deep link makes the app start the screen itself, which started() then catches and
        // builds.
        NavigationHelper.handleUrl("obdario://blog?userid=10002&nickname=阿杰", main);
        UserBlogListActivity posts = started(UserBlogListActivity.class);
        RecyclerView list = posts.findViewById(R.id.recyclerView);
        AppSession.waitFor(() -> list.getAdapter().getItemCount() == 2);
        shown(posts, "周末去海边看日落");
        shown(posts, "今天的晚饭");
        draw(posts, "user_posts");

        // Liking the first row must flip that item's is_praise to "1"; the server's detail for
        // blog 9001 then reports one praise, so the first row is that blog.
        list.getChildAt(0).findViewById(R.id.praise_view).performClick();
        BlogEntity first = (BlogEntity) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        AppSession.waitFor(() -> "1".equals(first.getIs_praise()));
        assertEquals("1", new Gson().fromJson(ApiRequests.getBlogDetail("9001").body, JsonObject.class).get("praises").getAsString());
    }

    @Test
    public void aRequestFromAnotherUserIsListedAndAccepted() throws Exception {
        // 晓晴 (10021) asks 小雨 to be friends from her own app
        assertEquals(0, postAs("10021", "applyFriend", "userId", "10001", "tagId", "你好，交个朋友").get("errno").getAsInt());
        // The request was posted before the list opened, so the list's first load already includes
        // it.
        NavigationHelper.handleUrl("obdario://friend_apply_list", main);
        FriendApplyActivity applies = started(FriendApplyActivity.class);
        AppSession.waitFor(() -> shownText(applies, "你好，交个朋友") != null);
        shown(applies, "晓晴");
        draw(applies, "friend_applies");

        // Accepting removes the applicant's row; the server's friend list for 10001 must then
        // contain 10021.
        shown(applies, "同意").performClick();
        AppSession.waitFor(() -> shownText(applies, "晓晴") == null);
        assertTrue(ApiRequests.getFriendList("10001").body.contains("\"userid\":\"10021\""));
    }

    @Test
    public void phoneVerificationRefusesAWrongCodeThenBindsWithTheRightOne() throws Exception {
        NavigationHelper.handleUrl("obdario://mobile_verify", main);
        BindMobileActivityNew verify = started(BindMobileActivityNew.class);
        ((EditText) verify.findViewById(R.id.et_mobile)).setText("13900000035");
        shown(verify, "获取验证码").performClick();
        // The next line enters a code that cannot match: "1111" when the server's code is "0000",
        // otherwise "0000".
        AppSession.waitFor(() -> server.lastCode("13900000035") != null);
        ((EditText) verify.findViewById(R.id.et_code)).setText("0000".equals(server.lastCode("13900000035")) ? "1111" : "0000");
        // The wrong code must produce the error toast and leave the screen open; only the real
        // code then finishes it.
        verify.findViewById(R.id.btn_bind).performClick();
        AppSession.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!verify.isFinishing());
        ((EditText) verify.findViewById(R.id.et_code)).setText(server.lastCode("13900000035"));
        draw(verify, "mobile_verify");
        verify.findViewById(R.id.btn_bind).performClick();
        AppSession.waitFor(verify::isFinishing);
        // After a successful bind, the server maps the number to the logged-in user.
        assertEquals("10001", server.userByMobile("13900000035").get("userid").getAsString());
    }

    @Test
    public void twoPhotosAddedToTheCpAlbumShowInItsGridAndTimeLine() throws Exception {
        NavigationHelper.handleUrl("obdario://cp_photo_album?cp_id=40001", main);
        CpAlbumActivity album = started(CpAlbumActivity.class);
        RecyclerView grid = album.findViewById(R.id.rv_photos);
        // Three items before adding: two stored photos plus the add tile footer; after two more,
        // the grid holds five and the server's list four.
        AppSession.waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // the add tile (the grid's footer) opens the app's picker; two photos are chosen in the system's
        clickable(album.findViewById(R.id.imageViewDefault)).performClick();
        // The add tile must open the app's picker, which is built from that same intent so its
        // result can be routed back.
        Intent pickerIntent = shadowOf(album).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), pickerIntent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickerIntent).setup().get();
        // Two JPEG files encoded from different bitmap configs arrive as ClipData, as a
        // multi-select document chooser returns them.
        ClipData chosen = ClipData.newRawUri("photos", Uri.fromFile(photo(Bitmap.Config.ARGB_8888)));
        chosen.addItem(new ClipData.Item(Uri.fromFile(photo(Bitmap.Config.RGB_565))));
        Intent documents = new Intent();
        documents.setClipData(chosen);
        // The picker's own next started activity is the system chooser; its result is delivered to
        // the picker, which then sets its result.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, documents);
        // The picker's result code and intent are handed to the album as if the picker had
        // returned.
        shadowOf(album).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        AppSession.waitFor(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals(4, new Gson().fromJson(ApiRequests.getCpAlbumPhotos("40001").body, JsonObject.class).getAsJsonObject("data").getAsJsonArray("list").size());
        AppSession.layout(album.getWindow().getDecorView());
        // The first grid cell must be fully inside the window, not just present in the adapter.
        assertInWindow(album, grid.getChildAt(0));
        draw(album, "cp_album_photos");

        // Switching tabs starts a pager scroll that advances as frames are drawn.
        clickable(find(album.getWindow().getDecorView(), TextView.class, "时间轴")).performClick();
        // the pager scrolls to the time line, a step each frame drawn
        for (int frame = 0; frame < 30; frame++) {
            View root = album.getWindow().getDecorView();
            AppSession.layout(root);
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        RecyclerView timeline = album.findViewById(R.id.rv_timeline);
        // The timeline view may not exist yet, so null is checked before its adapter.
        AppSession.waitFor(() -> timeline != null && timeline.getAdapter().getItemCount() >= 3);
        AppSession.layout(album.getWindow().getDecorView());
        assertInWindow(album, timeline.getChildAt(0));
        draw(album, "cp_album_timeline");
    }

    // ---- helpers ----

    /** a small picture file, as a gallery holds */
    private static File photo(Bitmap.Config config) throws Exception {
        // A 40 by 30 bitmap saved as JPEG at quality 90 to a temp file, so a file URI can point at
        // it.
        File file = File.createTempFile("photo", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, config).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** another user's own app sending a request to the stand-in */
    private static JsonObject postAs(String userid, String endpoint, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are name and value pairs; the i + 1 bound drops a trailing name that has no
        // value.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        // The X-Userid header identifies the sending user, so the request does not go through the
        // app's own logged-in session.
        Request request = new Request.Builder().url(ApiRequests.getServerUrl(endpoint)).header("X-Userid", userid).post(form.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** the screen of that class that the app started last, built as Android builds it */
    private static <T extends Activity> T started(Class<T> screen) throws Exception {
        // A one-element array, because the polling lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        AppSession.waitFor(() -> {
            // Pulls queued intents until one targets the wanted class; non-matching ones are
            // discarded, and the loop stops as soon as a match is held.
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && next[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                next[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return next[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " started", next[0]);
        // setup runs the create, start and resume lifecycle; idling afterwards lets work posted
        // during startup run.
        T activity = Robolectric.buildActivity(screen, next[0]).setup().get();
        AppSession.idle();
        return activity;
    }

    /** the view itself, or its nearest ancestor that takes a click */
    private static View clickable(View view) {
        View v = view;
        // Climbs parents until a view with a click listener; past the top view the parent is not a
        // View, so the result becomes null and the assertion fails.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull(view + " in something clickable", v);
        return v;
    }

    /** the text view showing that text, laid out inside the window (null if none) */
    private static TextView shownText(Activity screen, String text) {
        View root = screen.getWindow().getDecorView();
        AppSession.layout(root);
        TextView view = find(root, TextView.class, text);
        // isShown requires the view and every ancestor to be visible; a positive width shows that
        // layout has measured it.
        return view != null && view.isShown() && view.getWidth() > 0 ? view : null;
    }

    /**
     * Like shownText, but fails the test when the text is missing or outside the window, and
     * returns the view for clicking.
     */
    private static TextView shown(Activity screen, String text) {
        TextView view = shownText(screen, text);
        assertNotNull(text, view);
        assertInWindow(screen, view);
        return view;
    }

    /**
     * Checks the view's rectangle against the decor view, for example a view at x 1000 that is 100
     * wide fails in a 1080-wide root because 1100 exceeds 1080.
     */
    private static void assertInWindow(Activity screen, View view) {
        View root = screen.getWindow().getDecorView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view + " at " + at[0] + "," + at[1] + " inside the window", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[0] >= 0 && at[0] + view.getWidth() <= root.getWidth()
                && at[1] >= 0 && at[1] + view.getHeight() <= root.getHeight());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Pre-order search returning the first match; when text is given, the match is cast to
        // TextView, so only TextView types may be searched by text.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** draws the screen to target/social-screens/NAME.png, to look at */
    private static void draw(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        AppSession.layout(root);
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // The bitmap takes the display's pixel size rather than the root's, so each snapshot
        // covers the whole screen.
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/social-screens/" + name + ".png");
        // Creates target/social-screens on first use so the file can be opened.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
