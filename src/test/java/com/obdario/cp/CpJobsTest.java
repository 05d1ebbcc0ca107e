/*
 * Drives the CP rank and marriage-proposal flows against a local BackendServer loaded from a seed
 * file, either by building screens with Robolectric or by running the app's tasks directly. Before
 * each test, static state that outlives a test is reset: the preference singleton, the click guard
 * and the logged-in user. The server is then started and its port written into the app's base URL,
 * and user 10001 is logged in. The run helper executes a task and pumps the main looper until its
 * Outcome callback fires. The find helper searches a view tree, and settle lets posted work
 * finish. CpWishRankJobsTest reuses login, run, settle and find.
 */
package com.obdario.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.cp.activity.CpRankActivity;
import com.obdario.cp.bean.result.CpRankDataResult;
import com.obdario.cp.task.CpRankDataTask;
import com.obdario.marriage.activity.MarriageProposalActivity;
import com.obdario.marriage.activity.MarriageProposalSubmitActivity;
import com.obdario.marriage.activity.MarriageSearchActivity;
import com.obdario.marriage.bean.CheckActionBean;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.marriage.bean.MarriageRecordListBean;
import com.obdario.marriage.bean.MarriageRecordSubmitBean;
import com.obdario.marriage.bean.MyMarriageListBean;
import com.obdario.marriage.bean.SubmitActionBean;
import com.obdario.marriage.task.MarriageDetailsTask;
import com.obdario.marriage.task.MarriageRecordListTask;
import com.obdario.marriage.task.MarriageRecordSubmitTask;
import com.obdario.marriage.task.MyMarriageListTask;
import com.obdario.marriage.task.SubmitMarriageTask;
import com.obdario.marriageapi.task.MarriageActionTask;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

import server.BackendServer;

/** CP rank and marriage-proposal jobs through their screens, or their tasks, and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CpJobsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Nulls the private static singleton field by reflection, so preferences held by an
        // instance from an earlier test are not carried into this one.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the last click time of the double-click guard outlives the test that clicked
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // Port 0 is handed to start, and the port it returns becomes host:port in baseUrl, so
        // every request the app builds goes to this server.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        login("10001");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the login leaves no user behind, and the next test's setup logs one in again.
        ApplicationBase.userLoginInfo = null;
    }

    /**
     * Sets the acting user in both places the app reads it: the login info, with token "t" plus
     * the id (so "10002" gives "t10002"), and the session's user id. Tests call it mid-test to
     * switch users, and the user stays logged in afterwards.
     */
    static void login(String userid) {
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(userid);
        info.setToken("t" + userid);
        ApplicationBase.userLoginInfo = info;
        UserSession.getInstance().setUserId(userid);
    }

    /** what a task handed its callback: the bean, or the error */
    static class Outcome<T> implements AsyncTaskCallback<T> {
        /**
         * The fields are volatile so the polling loop in run sees what the callback wrote.
         */
        volatile T bean;
        volatile ApiError error;
        /**
         * Each callback sets done and fills only one of bean and error, so a test reads whichever
         * one it expects and the other stays null.
         */
        volatile boolean done;

        public void dobeforeAscTask() {
        }

        public void doAfterAscTaskSuccess(T b) {
            bean = b;
            done = true;
        }

        public void doAfterAscTaskError(ApiError e) {
            error = e;
            done = true;
        }
    }

    /** runs a task as the app does (execute) and waits for its callback on the main looper */
    static <T> Outcome<T> run(Class<T> type, Function<Outcome<T>, BaseAsyncTask<?, ?, T>> make) throws Exception {
        Outcome<T> outcome = new Outcome<>();
        // A raw type, so execute can be handed an array built at runtime.
        BaseAsyncTask task = make.apply(outcome);
        // the task's own Params type, as its callers' execute() passes it
        java.lang.reflect.Type params = ((java.lang.reflect.ParameterizedType) task.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // Passes an empty array of the task's own Params class rather than Object[], which a
        // doInBackground declared with a narrower vararg type would reject. The cast only holds
        // when the task's direct superclass carries its type arguments and the first of them is a
        // plain class.
        task.execute((Object[]) java.lang.reflect.Array.newInstance((Class<?>) params, 0));
        // Polls up to 600 times at 50 ms each, about 30 s. The sleep gives the background work
        // time, and idle runs whatever it posted to the main looper, where the callback is
        // delivered.
        for (int i = 0; i < 600 && !outcome.done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test when neither callback arrived within the limit.
        assertTrue("the task answered", outcome.done);
        return outcome;
    }

    /**
     * Waits a fixed 30 rounds of 50 ms, about 1.5 s, with no end condition, idling the main looper
     * each round. It follows building a screen or a click, so their requests and posted UI work
     * can finish.
     */
    static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <V extends View> V find(View root, Class<V> type) {
        return find(root, type, null);
    }

    /** the first view of that type (with that text, if given) under root */
    static <V extends View> V find(View root, Class<V> type, String text) {
        // A pre-order search: root is checked before its children, and children in index order, so
        // the first match wins. Once text is given, any view of the type is cast to TextView.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // null when nothing under root matches.
        return null;
    }

    @Test
    public void cpRankShowsTheServersRanksAsPages() throws Exception {
        // setup takes the activity through create, start and resume, which starts its rank
        // request.
        Activity rank = Robolectric.buildActivity(CpRankActivity.class, new Intent()).setup().get();
        settle();
        ViewPager pager = rank.findViewById(com.zq.ms.R.id.viewPager);
        // The server's rank list gives two pages, the first titled with the weekly rank's name.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("周榜", pager.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void cpRankPageListsTheCouplesOfItsSubRank() throws Exception {
        // the rank page's request (CpRankChildFragment through CpActivityPresenter): date, sub-rank, offset, page size
        CpRankDataResult week = run(CpRankDataResult.class, o -> new CpRankDataTask(o, "20261213", "week_love", 0, 20)).bean;
        // The weekly sub-rank holds one couple and the monthly one an empty list.
        assertEquals(1, week.getData().getList().size());
        assertEquals("阿杰", week.getData().getList().get(0).getFrom_nickname());
        assertTrue(run(CpRankDataResult.class, o -> new CpRankDataTask(o, "20261213", "month_love", 0, 20)).bean.getData().getList().isEmpty());
        // An unknown sub-rank arrives through the error callback with code 404, leaving bean null.
        assertEquals(404, run(CpRankDataResult.class, o -> new CpRankDataTask(o, "20261213", "nope", 0, 20)).error.getCode());
    }

    /**
     * Leaves userid logged in, and takes the first entry of that user's list as the new proposal,
     * so it depends on that entry being the one just published.
     */
    private String publishProposal(String userid, String title) throws Exception {
        login(userid);
        HashMap<String, String> fields = new HashMap<>();
        fields.put("content", "希望遇到对的人");
        // MarriagePresenter.submitMarriage's order: fields, pictures, action, draft id, title, extra, user
        SubmitActionBean published = run(SubmitActionBean.class, o -> new SubmitMarriageTask(o, fields, new ArrayList<>(), "publish", "", title, "", userid, null, false)).bean;
        assertEquals("发布成功", published.getContent());
        // Page 1 of the user's own proposals.
        MyMarriageListBean mine = run(MyMarriageListBean.class, o -> new MyMarriageListTask(o, userid, 1, "")).bean;
        return mine.getData().getList().get(0).getId();
    }

    @Test
    public void publishedProposalIsInMyProposalsAndOnOthersSquare() throws Exception {
        String id = publishProposal("10002", "找个爱爬山的她");
        assertEquals("找个爱爬山的她", run(MyMarriageListBean.class, o -> new MyMarriageListTask(o, "10002", 1, "")).bean.getData().getList().get(0).getTitle());

        // Back to another user, so the square is seen by someone other than the publisher.
        login("10001");
        FragmentActivity home = Robolectric.buildActivity(MarriageProposalActivity.class, new Intent()).setup().get();
        settle();
        // The first RecyclerView, depth-first, in the view of the activity's first fragment.
        RecyclerView square = find(home.getSupportFragmentManager().getFragments().get(0).getView(), RecyclerView.class);
        assertEquals(1, square.getAdapter().getItemCount());
        CpWishRankJobsTest.assertShown(home, "阿杰");
        assertNotNull(id);

        // its publish button fetches the form's settings, then opens the publish screen
        TextView publish = find(home.getWindow().getDecorView(), TextView.class, "发布征婚");
        publish.performClick();
        settle();
        // Reads the intent the click started without launching that screen.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MarriageProposalSubmitActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void proposalIsRefusedWithoutLoginOrProfile() throws Exception {
        // With no login info and an empty user id, the server answers 401.
        ApplicationBase.userLoginInfo = null;
        HashMap<String, String> fields = new HashMap<>();
        assertEquals(401, run(SubmitActionBean.class, o -> new SubmitMarriageTask(o, fields, new ArrayList<>(), "publish", "", "", "", "", null, false)).error.getCode());
    }

    @Test
    public void searchSendsAnEmptyKeywordAndKeepsTheServersConditions() throws Exception {
        // MarriagePresenter.cancelPublish sends the search with an empty keyword: every condition comes back
        Activity search = Robolectric.buildActivity(MarriageSearchActivity.class, new Intent()).setup().get();
        settle();
        CpWishRankJobsTest.assertShown(search, "性别");
        // The search screen caches the server's conditions under this key. The check looks for
        // both the age and gender entries in the cached JSON.
        String cached = CacheManager.getInstance().getString("KEY_MARRIAGE_SEARCH");
        assertTrue(cached, cached.contains("\"key\":\"age\"") && cached.contains("\"key\":\"gender\""));
    }

    @Test
    public void proposalDetailsRecordsAndActions() throws Exception {
        String id = publishProposal("10002", "周末一起爬山");
        login("10001");
        // Viewed as 10001, the details carry the proposal's title, and an id the server lacks
        // gives 404.
        MarriageDetailsBean details = run(MarriageDetailsBean.class, o -> new MarriageDetailsTask(o, "10001", id, "")).bean;
        assertEquals("周末一起爬山", details.getData().getTitle());
        assertEquals(404, run(MarriageDetailsBean.class, o -> new MarriageDetailsTask(o, "10001", "999", "")).error.getCode());

        // a reply is a record of the proposal; an empty one is refused
        MarriageRecordSubmitBean sent = run(MarriageRecordSubmitBean.class, o -> new MarriageRecordSubmitTask(o, id, "你好，我也喜欢爬山", "")).bean;
        assertEquals(0, sent.getErrno());
        // A reply of only a space is refused with code 1.
        assertEquals(1, run(MarriageRecordSubmitBean.class, o -> new MarriageRecordSubmitTask(o, id, " ", "")).error.getCode());
        // Lists the records of this proposal, page 1, which now hold the single reply.
        MarriageRecordListBean records = run(MarriageRecordListBean.class, o -> new MarriageRecordListTask(o, "", 1, id)).bean;
        assertEquals(1, records.getData().getList().size());
        assertEquals("小雨", records.getData().getList().get(0).getNickname());

        // only the owner acts on the proposal (obdario://tag_marriage_button_tag)
        assertEquals(403, run(CheckActionBean.class, o -> new MarriageActionTask(o, id, "close", "0", "")).error.getCode());
        // The owner may close it, after which its status in the owner's list reads "0".
        login("10002");
        CheckActionBean closed = run(CheckActionBean.class, o -> new MarriageActionTask(o, id, "close", "0", "")).bean;
        assertEquals(0, closed.getErrno());
        // Page 1 of the owner's list, whose first entry is the closed proposal.
        assertEquals("0", run(MyMarriageListBean.class, o -> new MyMarriageListTask(o, "10002", 1, "")).bean.getData().getList().get(0).getStatus());
    }
}
