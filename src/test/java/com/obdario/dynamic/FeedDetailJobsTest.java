/*
 * Drives the feed's post screens end to end in Robolectric, signed in as user 10001 through a
 * fresh AppSession per test. Posts are published or fetched through the real activities, and each
 * result is checked twice: in the rows the adapters hold and in what the backend returns through
 * ApiRequests. Screens are reached the way the app reaches them: a tap or a link starts an Intent,
 * started() or getNextStartedActivity picks it up, and Robolectric builds that activity from it.
 * AppSession.waitFor and idle let background requests and the main looper catch up before each
 * check. CpWishRankJobsTest.draw renders the window and assertShown checks that a text is visible
 * in it.
 */
package com.obdario.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.CpWishRankJobsTest;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.fragment.CommentListFragment;
import com.obdario.dynamic.fragment.PraiseListFragment;
import com.obdario.dynamic.task.DynamicPublishCommentTask;
import com.obdario.dynamic.view.DynamicPosterActivity;
import com.obdario.dynamic.view.DynamicListFragmentNew;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.view.Dynamic_PublicActivity;
import com.obdario.launch.AppSession;
import com.obdario.nearby.view.UserInfoDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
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

import java.util.List;

import com.obdario.api.request.ApiRequests;

/**
 * The feed's post detail, comments and deletes, and the topic page, from the app's start (AppSession, 小雨
 * logged in): her posts as her profile lists them (obdario://userinfo), a post's 评论 opening its detail;
 * another's voice post played, and her profile's medals.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik.dorrerel.sua"}, qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedDetailJobsTest {

    // One session per test, created in start() before any screen is built and stopped in stop(),
    // so posts and screens of one test do not carry into the next.
    private AppSession app;

    @Before
    public void start() throws Exception {
        app = AppSession.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aCommentWrittenOnAPostsDetailIsShownInItsList() throws Exception {
        publish("新买的相机");
        Dynamic_Details_Activity detail = openDetail(myPosts());
        RecyclerView rows = comments(detail);
        // a blank comment is not sent
        send(detail, "   ");
        // Checked right after the tap: the flag being false shows no comment request was started
        // for whitespace-only text, and the server check after idle() confirms nothing arrived.
        assertFalse(DynamicPublishCommentTask.publishing);
        AppSession.idle();
        assertEquals(0, commentsOnServer().length());

        send(detail, "拍得真好");
        // rowsOf reads the adapter's data, not its child views, so the wait ends as soon as the
        // new comment is in the list's data, before any layout.
        AppSession.waitFor(() -> rowsOf(rows).size() == 1);
        assertEquals("拍得真好", ((CommentsInfo) rowsOf(rows).get(0)).getContent());
        assertEquals("拍得真好", commentsOnServer().getJSONObject(0).getString("content"));
        // The window is rendered under the given name, then the comment text and the count label,
        // which went from 0 to 1, must both be visible in it.
        CpWishRankJobsTest.draw(detail, "feed-detail-comment");
        CpWishRankJobsTest.assertShown(detail, "拍得真好");
        CpWishRankJobsTest.assertShown(detail, "评论 1");
    }

    @Test
    public void onesOwnCommentIsDeletedFromItsMenu() throws Exception {
        publish("山顶的日出");
        Dynamic_Details_Activity detail = openDetail(myPosts());
        RecyclerView rows = comments(detail);
        send(detail, "好美");
        AppSession.waitFor(() -> rowsOf(rows).size() == 1);

        // A long press on the only comment row opens its menu as a dialog; idle() lets it show, so
        // getLatestDialog returns it.
        rows.getChildAt(0).performLongClick();
        AppSession.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        // tap climbs from the matched label to the nearest view with a click listener, since the
        // menu text itself may not take clicks.
        tap(find(menu.getWindow().getDecorView(), "删除"));
        AppSession.waitFor(() -> rowsOf(rows).isEmpty());
        assertTrue(rowsOf(rows).isEmpty());
        // Both the list's data and the server's comments must be empty, and the count label drops
        // back to 0.
        assertEquals(0, commentsOnServer().length());
        CpWishRankJobsTest.draw(detail, "feed-detail-comment-deleted");
        CpWishRankJobsTest.assertShown(detail, "评论 0");
    }

    @Test
    public void onesOwnPostIsDeletedFromTheListAndStaysGone() throws Exception {
        publish("留着的动态");
        publish("要删掉的动态");
        RecyclerView posts = myPosts();
        // findViewById returns the first matching view in the list, so this opens the first row's
        // menu; the test expects that row to be the later post, since only that one must be
        // removed.
        posts.findViewById(com.obdario.R.id.imageMore).performClick();
        AppSession.idle();
        // The more button's menu is a PopupWindow, not a dialog, so it is reached through the
        // application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(com.obdario.R.id.delete_tv).performClick();
        AppSession.idle();
        // The popup's delete only asks; the post is removed once the confirmation dialog's button
        // is pressed.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定删除").performClick();
        // The server is polled until one post is left, and that post must be the one that was
        // kept.
        AppSession.waitFor(() -> postsOnServer().length() == 1);
        assertEquals("留着的动态", postsOnServer().getJSONObject(0).getString("description"));
        // the row leaves the list, which lays out again without an inconsistency
        AppSession.waitFor(() -> rowsOf(posts).stream().noneMatch(o -> "要删掉的动态".equals(((com.obdario.dynamic.entity.BlogEntity) o).getDescription())));
        AppSession.layout(posts.getRootView());
        CpWishRankJobsTest.draw((Activity) posts.getContext(), "feed-after-delete");
        CpWishRankJobsTest.assertShown((Activity) posts.getContext(), "留着的动态");
        // after a refresh (the profile opened again) it stays gone
        RecyclerView again = myPosts();
        assertTrue(rowsOf(again).stream().noneMatch(o -> "要删掉的动态".equals(((com.obdario.dynamic.entity.BlogEntity) o).getDescription())));
    }

    @Test
    public void aReplyToACommentIsShownUnderIt() throws Exception {
        publish("海边的日落");
        Dynamic_Details_Activity detail = openDetail(myPosts());
        RecyclerView rows = comments(detail);
        send(detail, "好美");
        AppSession.waitFor(() -> rowsOf(rows).size() == 1);
        AppSession.layout(detail.getWindow().getDecorView());
        // Tapping the comment's text turns the input box into a reply to that comment, with a hint
        // naming the comment's author.
        rows.getChildAt(0).findViewById(com.obdario.R.id.comments_content).performClick();
        assertEquals("回复小雨:", first(detail.getWindow().getDecorView(), EditText.class).getHint().toString());

        // With the reply target set, the same send goes out as a child of the first comment
        // instead of a new top-level comment.
        send(detail, "谢谢");
        CommentsInfo comment = (CommentsInfo) rowsOf(rows).get(0);
        // The wait watches the comment's own child adapter, where replies are listed under it.
        AppSession.waitFor(() -> comment.getChildCommentAdapter().getData().size() == 1);
        JSONObject reply = commentsOnServer().getJSONObject(0).getJSONArray("child_list").getJSONObject(0);
        assertEquals("谢谢", reply.getString("content"));
        // The reply points at user 10001 because the comment being answered was written by the
        // same signed-in user.
        assertEquals("10001", reply.getString("replyto_userid"));
        CpWishRankJobsTest.draw(detail, "feed-detail-reply");
        // the reply's row under the comment: "回复@小雨:谢谢"
        CpWishRankJobsTest.assertShown(detail, ((TextView) rows.getChildAt(0).findViewById(com.obdario.R.id.comments_items_view)
                .findViewById(com.obdario.R.id.comments_content)).getText().toString());
        // The reply row's text is a prefix naming the replied-to user followed by the content, so
        // only its ending is compared exactly.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(com.obdario.R.id.comments_items_view)
                .findViewById(com.obdario.R.id.comments_content)).getText().toString().endsWith("谢谢"));
        // The count label includes replies: one comment plus one reply gives 评论 2.
        CpWishRankJobsTest.assertShown(detail, "评论 2");
    }

    @Test
    public void aLikeFromThePostsDetailIsCountedAndItsLikerListed() throws Exception {
        publish("新做的蛋糕");
        Dynamic_Details_Activity detail = openDetail(myPosts());
        // find matches a TextView's whole text, so the label must read exactly 赞 before the first
        // like.
        find(detail.getWindow().getDecorView(), "赞").performClick();
        AppSession.waitFor(() -> find(detail.getWindow().getDecorView(), "赞 1") != null);
        // The server's record for the only post of user 10001 must now show one like.
        assertEquals("1", postsOnServer().getJSONObject(0).getString("praises"));
        // Tapping the counted label brings up the liker list, a PraiseListFragment found anywhere
        // under the detail's fragments.
        find(detail.getWindow().getDecorView(), "赞 1").performClick();
        AppSession.idle();
        RecyclerView likers = fragment(detail.getSupportFragmentManager(), PraiseListFragment.class).getView().findViewById(com.obdario.R.id.dataRv);
        AppSession.waitFor(() -> rowsOf(likers).size() == 1);
        // The only liker is the signed-in user, checked by nickname.
        assertEquals("小雨", ((CommentsInfo) rowsOf(likers).get(0)).getNickname());
        CpWishRankJobsTest.draw(detail, "feed-detail-like");
        CpWishRankJobsTest.assertShown(detail, "已赞");
    }

    @Test
    public void anAccostFromAnothersPostSendsItsGift() throws Exception {
        // 阿杰 (10002) posts; 小雨 opens it by the post's tag and accosts him
        String blogId = postAs("10002", "publishBlog", "description", "周末爬山去").getString("blog_id");
        // parseTag starts the detail from the main activity; started() takes that intent from the
        // queue, and the detail is built from it.
        ParseJsonData.parseTag("obdario://blog_detail?blog_id=" + blogId, app.main());
        Dynamic_Details_Activity detail = Robolectric.buildActivity(Dynamic_Details_Activity.class, started(Dynamic_Details_Activity.class)).setup().get();
        // The post's text appears only after the detail has loaded the post from the server.
        AppSession.waitFor(() -> find(detail.getWindow().getDecorView(), "周末爬山去") != null);
        CpWishRankJobsTest.draw(detail, "feed-detail-others");
        CpWishRankJobsTest.assertShown(detail, "搭讪");

        find(detail.getWindow().getDecorView(), "搭讪").performClick();
        // he had 3 roses (the seed's social_gifts): the accost's rose makes 4
        AppSession.waitFor(() -> ApiRequests.getMyGift("10002", "0", "20", "userinfo").body.contains("\"num\":\"4\""));
        // The first gift entry is read back so both its name and its count, parsed as an int, can
        // be checked.
        JSONObject gift = new JSONObject(ApiRequests.getMyGift("10002", "0", "20", "userinfo").body).getJSONArray("data").getJSONObject(0);
        assertEquals("玫瑰", gift.getString("name"));
        assertEquals(4, gift.getInt("num"));
    }

    @Test
    public void theTopicPageListsAPostPublishedUnderIt() throws Exception {
        // The link opens the topic page for the travel topic; started() picks up the
        // DynamicPosterActivity it starts.
        ParseJsonData.parseTag("obdario://blog_publish?topic_type=travel", app.main());
        DynamicPosterActivity topic = Robolectric.buildActivity(DynamicPosterActivity.class, started(DynamicPosterActivity.class)).setup().get();
        View publish = topic.findViewById(com.obdario.R.id.rel_btn);
        // The publish button stays disabled until the page has loaded, so it is clicked only once
        // it is enabled.
        AppSession.waitFor(publish::isEnabled);
        // a photo picked for the topic's publish
        publish.performClick();
        // The click starts the image picker for a result, and its intent is kept so the result can
        // be delivered against it.
        Intent picker = shadowOf(topic).getNextStartedActivityForResult().intent;
        // A real 40 by 30 JPEG is written to a temp file, so the picked path points to an image
        // that can be decoded.
        java.io.File photo = java.io.File.createTempFile("trip", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType(PictureMimeType.ofImage());
        // The picked image returns as the picker's RESULT_OK data; the topic page then starts the
        // publish screen, which started() finds next.
        shadowOf(topic).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(java.util.Collections.singletonList(picked)));
        Dynamic_PublicActivity screen = Robolectric.buildActivity(Dynamic_PublicActivity.class, started(Dynamic_PublicActivity.class)).setup().get();
        first(screen.getWindow().getDecorView(), EditText.class).setText("大理的洱海");
        // The first EditText takes the text and the first Button publishes it under the topic.
        first(screen.getWindow().getDecorView(), Button.class).performClick();

        // The list's id comes from the com.zq.ms resources; its only row must be the new post.
        RecyclerView posters = topic.findViewById(com.zq.ms.R.id.recyclerView);
        AppSession.waitFor(() -> rowsOf(posters).size() == 1);
        assertEquals("大理的洱海", ((com.obdario.dynamic.entity.BlogEntity) rowsOf(posters).get(0)).getDescription());
        CpWishRankJobsTest.draw(topic, "topic-page");
        CpWishRankJobsTest.assertShown(topic, "大理的洱海");
    }

    @Test
    public void aVoicePostInAnothersFeedIsFetchedAndPlayed() throws Exception {
        // 晓晴 (10021) has a voice post of one second, its sound at the stand-in's address. The speaker (the device's
        // part) takes what the app plays, held at its first sound until the test has looked at the row
        java.io.ByteArrayOutputStream heard = new java.io.ByteArrayOutputStream();
        // Counted down only after the playing row has been checked, so playback cannot end before
        // that check.
        java.util.concurrent.CountDownLatch looked = new java.util.concurrent.CountDownLatch(1);
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener((track, sound, format) -> {
            // The listener runs on the audio thread, so its writes and the test's size reads lock
            // on the same stream.
            synchronized (heard) {
                heard.write(sound, 0, sound.length);
            }
            try {
                // Blocking here holds each audio write until the latch opens, for at most 30
                // seconds, which keeps the row in its playing state.
                looked.await(30, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt flag is set again, since catching InterruptedException clears it.
                Thread.currentThread().interrupt();
            }
        });
        RecyclerView posts = postsOf("10021");
        int row = 0;
        // Scans the adapter data from the start for post 9004 among the user's posts.
        while (!"9004".equals(((BlogEntity) rowsOf(posts).get(row)).getId())) {
            row++;
        }
        BlogEntity voice = (BlogEntity) rowsOf(posts).get(row);
        // Adapter positions count header views too: with one header, data row 2 sits at position
        // 3.
        int position = row + ((BaseQuickAdapter<?, ?>) posts.getAdapter()).getHeaderLayoutCount();
        // Collapsing the app bar without animation gives the list more height, so the row scrolled
        // to is laid out and visible.
        first(posts.getRootView(), com.google.android.material.appbar.AppBarLayout.class).setExpanded(false, false);
        posts.scrollToPosition(position);
        AppSession.layout(posts.getRootView());
        // After layout the row has a view holder, and both the sound button and its 1'' duration
        // label must be shown.
        View item = posts.findViewHolderForAdapterPosition(position).itemView;
        View sound = item.findViewById(com.obdario.R.id.rl_user_signsound);
        assertTrue(sound.isShown());
        assertTrue(find(item, "1''").isShown());

        // The tap starts the download; the wait below ends once the speaker has received its first
        // bytes.
        sound.performClick();
        // fetched from its address into the app's audio folder, then played from there: the row shows it plays
        AppSession.waitFor(() -> {
            synchronized (heard) {
                return heard.size() > 0;
            }
        });
        // PrefsStore.getSoundPath gives the local file for post 9004, and its bytes must equal
        // what the sound's URL serves.
        byte[] fetched = java.nio.file.Files.readAllBytes(new java.io.File(com.obdario.control.init.PrefsStore.getSoundPath("9004")).toPath());
        assertTrue(java.util.Arrays.equals(new java.net.URL(voice.getSound()).openStream().readAllBytes(), fetched));
        // Advancing the main looper 20 ms lets the row's playing animation come up before the
        // layout and the visibility check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        AppSession.layout(posts.getRootView());
        assertTrue(item.findViewById(com.obdario.R.id.iv_user_signsound_anim).isShown());
        CpWishRankJobsTest.draw((Activity) posts.getContext(), "feed-voice-playing");
        CpWishRankJobsTest.assertShown((Activity) posts.getContext(), "1''");
        // at the sound's end the row stops playing on its own; the speaker had the whole file, then the player's
        // closing silence (640 bytes)
        looked.countDown();
        AppSession.waitFor(() -> !voice.isAudioPlay());
        byte[] played = heard.toByteArray();
        // Worked example: a 16,000-byte file gives 16,640 bytes played, with the file's bytes
        // first.
        assertEquals(fetched.length + 640, played.length);
        assertTrue(java.util.Arrays.equals(fetched, java.util.Arrays.copyOf(played, fetched.length)));
    }

    @Test
    public void aProfileWithMedalsShowsItsMedalRow() throws Exception {
        // The signed-in user's own profile; fragment2's view pager holds the info list as its
        // first RecyclerView.
        UserInfoDetailActivity profile = profileOf("10001");
        View root = profile.getWindow().getDecorView();
        RecyclerView info = first(profile.fragment2.viewPager, RecyclerView.class);
        // swiped to her info page (资料; the profile opens on 动态) and up: the header scrolls away and the list goes
        // down to its 勋章 row
        first(root, com.google.android.material.appbar.AppBarLayout.class).setExpanded(false, false);
        // Each poll selects page 0 again, scrolls to the last item and lays out, since the info
        // list may still be loading and growing; the wait ends when a 勋章 text is in the window.
        AppSession.waitFor(() -> {
            profile.fragment2.viewPager.setCurrentItem(0, false);
            info.scrollToPosition(info.getAdapter().getItemCount() - 1);
            AppSession.layout(root);
            return find(root, "勋章") != null;
        });
        CpWishRankJobsTest.draw(profile, "profile-medals");
        CpWishRankJobsTest.assertShown(profile, "勋章");
    }

    // ---- helpers ----

    /** the next screen started, of the class given */
    private static Intent started(Class<? extends Activity> screen) throws Exception {
        // A one-element array so the lambda can set the intent it finds.
        Intent[] next = new Intent[1];
        // Each poll drains the application's queue of started activities: intents of other classes
        // are taken and dropped, and the loop stops at the first one of the given class. For
        // example, with a list screen and then a detail queued and the detail asked for, the list
        // screen's intent is discarded.
        AppSession.waitFor(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null && next[0] == null;
                 i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                next[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return next[0] != null;
        });
        assertNotNull(screen.getSimpleName() + " started", next[0]);
        return next[0];
    }

    /** a request of another user (the stand-in knows the caller by X-Userid) */
    private static JSONObject postAs(String userid, String endpoint, String... namesAndValues) throws Exception {
        // Arguments come in name, value pairs: ("description", "x") adds one field, and an odd
        // last name has no value and is skipped by the i + 1 bound.
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        // A separate OkHttpClient posts to the server URL for the endpoint, outside the app's own
        // requests, with X-Userid naming the acting user.
        okhttp3.Request request = new okhttp3.Request.Builder().url(ApiRequests.getServerUrl(endpoint)).header("X-Userid", userid).post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // try-with-resources closes the response after its body has been read and parsed as
            // JSON.
            return new JSONObject(response.body().string());
        }
    }

    /** publishes a post through the app's publish screen */
    private void publish(String text) throws Exception {
        // Built from an explicit Intent rather than a link; the helper returns only once the
        // screen finishes after publishing.
        Dynamic_PublicActivity screen = Robolectric.buildActivity(Dynamic_PublicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Dynamic_PublicActivity.class)).setup().get();
        View root = screen.getWindow().getDecorView();
        first(root, EditText.class).setText(text);
        first(root, Button.class).performClick();
        AppSession.waitFor(screen::isFinishing);
    }

    /** 小雨's posts as her profile (obdario://userinfo) lists them, with one row at least */
    private RecyclerView myPosts() throws Exception {
        // User 10001 is the signed-in user.
        return postsOf("10001");
    }

    /** a user's profile, opened by its link (obdario://userinfo) */
    private UserInfoDetailActivity profileOf(String userid) {
        // handleTag starts the profile from the main activity, and the next intent started there
        // is used to build it.
        NavigationHelper.handleTag("obdario://userinfo?userid=" + userid, app.main());
        Intent next = shadowOf(app.main()).getNextStartedActivity();
        return Robolectric.buildActivity(UserInfoDetailActivity.class, next).setup().get();
    }

    /** a user's posts as the profile lists them, with one row at least */
    private RecyclerView postsOf(String userid) throws Exception {
        UserInfoDetailActivity profile = profileOf(userid);
        // The list fragment is searched for through nested fragment managers.
        DynamicListFragmentNew list = fragment(profile.getSupportFragmentManager(), DynamicListFragmentNew.class);
        AppSession.waitFor(() -> list.getView() != null);
        RecyclerView posts = list.getView().findViewById(com.zq.ms.R.id.recyclerView);
        // The wait needs an adapter, at least one data row and at least one child view, so callers
        // can click into the first row.
        AppSession.waitFor(() -> posts.getAdapter() != null && !rowsOf(posts).isEmpty() && posts.getChildCount() > 0);
        // Layout gives the rows real sizes and positions before any click.
        AppSession.layout(posts.getRootView());
        return posts;
    }

    /** the detail that the first post's 评论 opens */
    private Dynamic_Details_Activity openDetail(RecyclerView posts) throws Exception {
        // The post list's context is the profile activity, which is the one that starts the
        // detail.
        Activity from = (Activity) posts.getContext();
        // findViewById returns the first row's comment area, so the detail opened is the first
        // post's.
        posts.findViewById(com.obdario.R.id.layout_blog_comment).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(Dynamic_Details_Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Dynamic_Details_Activity.class, next).setup().get();
    }

    private static RecyclerView comments(Dynamic_Details_Activity detail) throws Exception {
        // idle() lets the detail's fragments attach and create their views before the list
        // fragment is looked up anywhere in the fragment tree.
        AppSession.idle();
        CommentListFragment list = fragment(detail.getSupportFragmentManager(), CommentListFragment.class);
        return list.getView().findViewById(com.obdario.R.id.dataRv);
    }

    /** types into the detail's comment box and taps 发送 */
    private static void send(Activity detail, String text) {
        // The first EditText in the window is taken as the comment box, and 发送 must match a
        // TextView's whole text.
        View root = detail.getWindow().getDecorView();
        first(root, EditText.class).setText(text);
        find(root, "发送").performClick();
    }

    private JSONArray commentsOnServer() throws Exception {
        // The post is the first in the server's list for user 10001; its comments are fetched from
        // offset 0, up to 50.
        String blogId = postsOnServer().getJSONObject(0).getString("id");
        return new JSONObject(ApiRequests.loadDynamicComments(blogId, "0", "50").body).getJSONArray("data");
    }

    private static JSONArray postsOnServer() {
        // Any failure becomes an AssertionError, which is unchecked, so the method can be called
        // inside wait conditions without exception handling.
        try {
            return new JSONObject(ApiRequests.getBlogList("10001", "", "", "0", "20", "").body).getJSONArray("data");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<?> rowsOf(RecyclerView list) {
        // The adapter's data list, so counts and items do not depend on which rows are laid out.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth first: each fragment is matched, then the child fragments of added ones are
        // searched before the next sibling; returns null if none is of the type.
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

    private static <T extends View> T first(View root, Class<T> type) {
        // Pre-order search: the root itself counts, then its children in order, so the earliest
        // view in layout order wins; returns null if none matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** taps a text where a finger would: on it, or on the row around it that takes the tap */
    private static void tap(View view) {
        // Walks up the parents until a view has a click listener, and that ancestor gets the
        // click.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static TextView find(View root, String text) {
        // contentEquals compares the whole text, so "赞" does not match "赞 1"; the first match in
        // depth-first order is returned, or null.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
