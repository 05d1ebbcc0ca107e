/*
 * Drives the app's couple (CP), marriage and three-stone screens end to end under Robolectric with
 * native graphics, so views get real sizes and pixels. Each test fires a deep link through
 * ParseJsonData.parseTag from the main screen, takes the started intent from the application's
 * queue, builds that activity, then checks its text, layout and toasts and renders a PNG of it.
 * AppSession supplies the start, stop, idle and polling waits. ApiRequests and CpJobsTest.run read
 * or change server state directly around the screens. A test that acts as another user swaps the
 * login globals and must restore both before opening a screen.
 */
package com.obdario.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.activity.CPInviteActivity;
import com.obdario.cp.activity.CpBeInviteActivity;
import com.obdario.cp.activity.CpAddMemorialDayActivity;
import com.obdario.cp.activity.CpAnswersActivity;
import com.obdario.cp.activity.CpClockInActivity;
import com.obdario.cp.activity.CpDailyActivity;
import com.obdario.cp.activity.CpDailyEditActivity;
import com.obdario.cp.activity.CpDissolveRelationshipActivity;
import com.obdario.cp.activity.CpHistoryListActivity;
import com.obdario.cp.activity.CpHomePageActivity;
import com.obdario.cp.activity.CpInviteSucceedActivity;
import com.obdario.cp.activity.CpLevelActivity;
import com.obdario.cp.activity.CpLockActivity;
import com.obdario.cp.activity.CpLoveConfessionActivity;
import com.obdario.cp.activity.CpMemorialDayActivity;
import com.obdario.cp.activity.CpQuestionAnswersHistoryActivity;
import com.obdario.cp.activity.CpRingBoxActivity;
import com.obdario.cp.activity.CpSelectUserActivity;
import com.obdario.cp.activity.CpSettingActivity;
import com.obdario.cp.activity.CpSettingRankActivity;
import com.obdario.cp.activity.CpSettingTitleActivity;
import com.obdario.cp.activity.CpUnfoldScreenEditActivity;
import com.obdario.cp.activity.CpUnfoldScreenIntroduceActivity;
import com.obdario.launch.AppSession;
import com.obdario.marriage.activity.MarriageProposalActivity;
import com.obdario.marriage.activity.MarriageProposalSubmitActivity;
import com.obdario.marriage.activity.MarriageRecordListActivity;
import com.obdario.marriage.activity.MarriageRecordSubmitActivity;
import com.obdario.marriage.activity.MarriageSearchActivity;
import com.obdario.marriage.bean.MyMarriageListBean;
import com.obdario.marriage.bean.SubmitActionBean;
import com.obdario.marriage.task.MyMarriageListTask;
import com.obdario.marriage.task.SubmitMarriageTask;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.threestone.view.ThreeStoneSubmitActivity;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.ClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import server.OssServer;

/**
 * The CP, marriage and three-stone screens, each reached through the link the app opens it with
 * (ParseJsonData), after the app's start and a login of the seed user 10001 (小雨), whose CP (40001)
 * is 10002 (阿杰).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CpScreensJobsTest {

    private AppSession app;

    /**
     * Order matters here: the click guard is reset before the app starts, so nothing the session
     * does at start-up sees the previous test's click time.
     */
    @Before
    public void startTheApp() throws Exception {
        // the double-click guard's last click outlives the test that clicked
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        // Reflection reaches the guard's static field without needing it to be public.
        lastClick.setAccessible(true);
        // The null target works because the field is static. Zero makes any first click look long
        // after the last one, so the guard does not drop it as a double click.
        lastClick.set(null, 0L);
        app = AppSession.start();
    }

    @After
    public void stop() {
        // Stops the session after every test, whether it passed or failed, so the next @Before can
        // start a new one.
        app.stop();
    }

    /** the screen of that class that the link opened (run through its start) */
    private <A extends Activity> ActivityController<A> open(String link, Class<A> screen) throws Exception {
        // The link is parsed with the main activity as its context, just as the app opens it. The
        // screen class only tells opened() which started intent to accept.
        return opened(() -> ParseJsonData.parseTag(link, app.main()), screen);
    }

    /** the screen of that class that the action started */
    private <A extends Activity> ActivityController<A> opened(Runnable action, Class<A> screen) throws Exception {
        // The action runs once, before polling. Any activity it starts is only queued by
        // Robolectric, not created, until it is built below.
        action.run();
        // A one-element array because the lambda cannot assign a local variable. It carries the
        // matching intent out of the wait.
        Intent[] next = new Intent[1];
        // The check is retried by waitFor. If no match turns up, the assertNotNull below reports
        // the missing screen by its simple name.
        AppSession.waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each getNextStartedActivity call removes one intent from the queue. Intents for
            // other classes are therefore consumed and dropped until the wanted class or an empty
            // queue is reached.
            while (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = started;
            return started != null;
        });
        assertNotNull(screen.getSimpleName() + " opened", next[0]);
        // Built from the captured intent so the activity sees the link's extras. setup() runs it
        // through create, start and resume and makes it visible.
        ActivityController<A> controller = Robolectric.buildActivity(screen, next[0]).setup();
        // Lets work the screen posted while starting run before the caller asserts.
        AppSession.idle();
        return controller;
    }

    private static TextView text(Activity screen, int id) {
        return screen.findViewById(id);
    }

    private static void waitForText(Activity screen, int id, String text) throws InterruptedException {
        // contentEquals compares against any CharSequence, so styled or spanned text still matches
        // by its characters.
        AppSession.waitFor(() -> text.contentEquals(text(screen, id).getText()));
        // Asserted again so that a wait that ran out fails with the expected and actual text.
        assertEquals(text, text(screen, id).getText().toString());
    }

    private static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared. A matching toast that a later toast replaced will not
        // satisfy the wait.
        AppSession.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** a view laid out on the screen with a size */
    private static void assertShown(View view) {
        // isShown() needs the view and every ancestor to be visible and attached to a window.
        assertTrue(view.isShown());
        // Catches views that are visible but laid out with no area, for example a list with no
        // rows and wrap_content height.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
    }

    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // A list that is hidden or has no size fails here, before any caller counts its items.
        assertShown(list);
        return list;
    }

    /** the first view under root of that type with that text */
    private static <V extends TextView> V find(View root, Class<V> type, String text) {
        // Pre-order, depth first: the root itself is checked before its children, and children in
        // index order. The first match wins.
        if (type.isInstance(root) && text.contentEquals(((TextView) root).getText())) {
            return type.cast(root);
        }
        // A RecyclerView only has its bound, attached rows as children, so a search inside a list
        // sees just the rows that are laid out.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null means no match yet. Several tests poll on this inside waitFor until a row is bound.
        return null;
    }

    /**
     * Renders the whole window into a PNG named after the screen, for inspection after the run.
     */
    private static void draw(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // The decor view is measured and laid out at the full display size again, so the picture
        // covers the window even if the view was never laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes to a target directory relative to the working directory. That directory
        // must exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void cpHomeShowsTheCoupleAndOpensAnInteraction() throws Exception {
        // CP 40001 is the seed pair of users 10001 and 10002, so the title joins both names.
        Activity home = open("obdario://cp_home?cp_id=40001", CpHomePageActivity.class).get();
        waitForText(home, R.id.tv_name, "小雨 ♥ 阿杰");
        assertShown(text(home, R.id.tv_name));
        assertTrue(text(home, R.id.meeting_time_tv).getText().toString().startsWith("在一起"));
        RecyclerView interact = list(home, R.id.interact_rv);
        // The interaction grid has six tiles. The first child is the daily clock-in tile, as the
        // click at the end relies on.
        assertEquals(6, interact.getAdapter().getItemCount());
        View clock = find(interact, TextView.class, "每日打卡");
        assertShown(clock);
        draw(home, "cp-home");
        // Tapping that first tile must start the clock-in screen.
        opened(() -> interact.getChildAt(0).performClick(), CpClockInActivity.class);
    }

    @Test
    public void clockInOnceADay() throws Exception {
        // Both screens load before anyone clocks in, so each shows an enabled button.
        Activity screen = open("obdario://cp_clock_in?cp_id=40001", CpClockInActivity.class).get();
        // a second screen opened before the clock-in, as on another device
        Activity other = open("obdario://cp_clock_in?cp_id=40001", CpClockInActivity.class).get();
        waitForText(screen, R.id.clock_tv, "打卡");
        waitForText(other, R.id.clock_tv, "打卡");
        assertEquals("阿杰", text(screen, R.id.to_name_tv).getText().toString());
        RecyclerView days = list(screen, R.id.date_rv);
        // A lower bound of 28 holds whatever the current month's day count is.
        assertTrue(days.getAdapter().getItemCount() >= 28);

        text(screen, R.id.clock_tv).performClick();
        waitForToast("打卡成功");
        waitForText(screen, R.id.clock_tv, "今日已打卡");
        // The screen that clocked in disables its button, so it cannot submit twice.
        assertFalse(text(screen, R.id.clock_tv).isEnabled());
        assertEquals("已打卡1天", text(screen, R.id.my_days_tv).getText().toString());
        assertNotNull(find(days, TextView.class, "今日"));
        draw(screen, "cp-clock-in");

        // The other screen still has its stale enabled button. The refusal toast shows the
        // once-a-day rule is enforced by the server reply, not only by the disabled button.
        text(other, R.id.clock_tv).performClick();
        waitForToast("今天已经打过卡了");
    }

    @Test
    public void cpLevelShowsTheCpValueAndItsTasks() throws Exception {
        Activity screen = open("obdario://cp_level_home?cp_id=40001", CpLevelActivity.class).get();
        // A new CP starts at level 1 with value 0.
        waitForText(screen, R.id.tv_level, "Lv.1  CP值 0");
        RecyclerView tasks = list(screen, R.id.recycler_view);
        // Task rows arrive after the first frame, so the test waits for the row to be bound before
        // checking it.
        AppSession.waitFor(() -> find(tasks, TextView.class, "每日打卡") != null);
        assertShown(find(tasks, TextView.class, "每日打卡"));
        assertNotNull(find(tasks, TextView.class, "去完成"));
        draw(screen, "cp-level");
    }

    @Test
    public void memorialDayAddedAndListed() throws Exception {
        // The controller is kept so the list screen can be paused and resumed after the add screen
        // closes.
        ActivityController<CpMemorialDayActivity> controller = open("obdario://cp_memorial_day?cp_id=40001", CpMemorialDayActivity.class);
        Activity days = controller.get();
        waitForText(days, R.id.add_tv, "添加纪念日");
        assertEquals(0, list(days, R.id.recycler_view).getAdapter().getItemCount());

        Activity add = opened(() -> text(days, R.id.add_tv).performClick(), CpAddMemorialDayActivity.class).get();
        ((EditText) add.findViewById(R.id.day_et)).setText("2026-12-25");
        text(add, R.id.save_tv).performClick();
        waitForToast("请输入纪念日名称");
        assertFalse(add.isFinishing());
        ((EditText) add.findViewById(R.id.title_et)).setText("第一次约会");
        text(add, R.id.save_tv).performClick();
        AppSession.waitFor(add::isFinishing);
        assertTrue(add.isFinishing());

        // The list only shows the new day after this pause and resume, which the wait below
        // confirms by the item count reaching 1.
        controller.pause().resume();
        RecyclerView list = days.findViewById(R.id.recycler_view);
        AppSession.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Idle lets the row bind its views before the search for its title.
        AppSession.idle();
        TextView title = find(list, TextView.class, "第一次约会");
        assertShown(title);
        assertNotNull(find(list, TextView.class, "2026-12-25"));
        draw(days, "cp-memorial-day");
    }

    @Test
    public void questionAnswered() throws Exception {
        Activity screen = open("obdario://cp_sweet_answer?cp_id=40001&question_id=1&question=我们第一次见面是在哪里？", CpAnswersActivity.class).get();
        // Before answering, the partner's answer is hidden behind the prompt to answer first.
        waitForText(screen, R.id.to_answer_tv, "阿杰：回答后才能看到TA的答案");
        assertEquals("我们第一次见面是在哪里？", text(screen, R.id.question_tv).getText().toString());
        ((EditText) screen.findViewById(R.id.answer_et)).setText("在咖啡店");
        text(screen, R.id.submit_tv).performClick();
        waitForToast("回答成功");
        // After answering, the line switches to the partner-has-not-answered text, and the typed
        // answer stays in the field.
        waitForText(screen, R.id.to_answer_tv, "阿杰：TA还没有回答");
        assertEquals("在咖啡店", text(screen, R.id.answer_et).getText().toString());
        assertShown(text(screen, R.id.answer_et));
        draw(screen, "cp-answers");
    }

    @Test
    public void answeredQuestionListedInTheHistory() throws Exception {
        // Question 2 is answered through the answer screen so the history has exactly one row to
        // show.
        Activity answer = open("obdario://cp_sweet_answer?cp_id=40001&question_id=2&question=对方最喜欢的食物是什么？", CpAnswersActivity.class).get();
        waitForText(answer, R.id.to_answer_tv, "阿杰：回答后才能看到TA的答案");
        ((EditText) answer.findViewById(R.id.answer_et)).setText("火锅");
        text(answer, R.id.submit_tv).performClick();
        waitForToast("回答成功");
        Activity screen = open("obdario://cp_history_questions_answers?cp_id=40001", CpQuestionAnswersHistoryActivity.class).get();
        RecyclerView rows = list(screen, R.id.recycler_view);
        AppSession.waitFor(() -> find(rows, TextView.class, "火锅") != null);
        // Only the answer given in this test is in the history.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertShown(find(rows, TextView.class, "对方最喜欢的食物是什么？"));
        assertShown(find(rows, TextView.class, "火锅"));
        // The partner has not answered, so the row shows the not-yet-answered text in place of
        // their answer.
        assertShown(find(rows, TextView.class, "TA还没有回答"));
        draw(screen, "cp-question-history");
    }

    @Test
    public void cpLockIsNotPaidByTheStandIn() throws Exception {
        // Called for its effect before the coin balance is written. Its result is unused.
        PreferenceStore.getInstance();
        // A large local coin balance, so the outcome shown depends on the server's reply to the
        // payment, not on the stored balance.
        com.obdario.control.init.PrefsStore.commitString("goldcoin", "9999");
        Activity screen = open("obdario://cp_lock?cp_id=40001", CpLockActivity.class).get();
        RecyclerView locks = screen.findViewById(R.id.recycler_view);
        // Two locks are offered. The idle lets both rows bind before they are searched and drawn.
        AppSession.waitFor(() -> locks.getAdapter().getItemCount() == 2);
        AppSession.idle();
        assertShown(find(locks, TextView.class, "同心锁"));
        draw(screen, "cp-lock");

        // The click goes to the first row's content area, which opens the lock's detail dialog.
        locks.getChildAt(0).findViewById(R.id.rl_content).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("同心锁", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ((TextView) dialog.findViewById(R.id.tv_button)).performClick();
        TextView pay = dialog.findViewById(R.id.tv_button_pay);
        AppSession.waitFor(() -> pay.getVisibility() == View.VISIBLE);
        assertEquals("520金币解锁", pay.getText().toString());
        pay.performClick();
        // the stand-in answers unpaid (619): the recharge offer, the lock stays locked
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        assertNotNull(find(locks, TextView.class, "未解锁"));
    }

    @Test
    public void cpInviteSentAndListed() throws Exception {
        Activity screen = open("obdario://cp_from_invite?to_userid=10002", CPInviteActivity.class).get();
        waitForText(screen, R.id.title_tv, "邀请TA组CP");
        // The invite page lists two rules.
        assertEquals(2, list(screen, R.id.rules_rv).getAdapter().getItemCount());
        assertShown(find(screen.getWindow().getDecorView(), TextView.class, "每人同时只能有一位CP"));
        assertShown(text(screen, R.id.invite_tv));
        draw(screen, "cp-invite");
        // Sending the invite must start the invite-succeeded screen.
        opened(() -> text(screen, R.id.invite_tv).performClick(), CpInviteSucceedActivity.class);

        // Mode 1 lists the invites this user sent. The one just sent shows as pending with the
        // partner's name.
        Activity history = open("obdario://cp_history_list?mode=1", CpHistoryListActivity.class).get();
        RecyclerView invites = history.findViewById(R.id.recycler_view);
        AppSession.waitFor(() -> invites.getAdapter().getItemCount() == 1);
        AppSession.idle();
        assertShown(find(invites, TextView.class, "阿杰"));
        assertNotNull(find(invites, TextView.class, "等待对方同意"));
        draw(history, "cp-history");
    }

    @Test
    public void confessionSendsTheChosenGiftAsAnInvite() throws Exception {
        Activity screen = open("obdario://cp_invite_info?to_userid=10002", CpLoveConfessionActivity.class).get();
        RecyclerView gifts = list(screen, R.id.gift_rv);
        assertTrue(gifts.getAdapter().getItemCount() > 0);
        assertShown(find(gifts, TextView.class, "玫瑰"));
        assertShown(text(screen, R.id.desc_tv));
        assertEquals("送出礼物并邀请", text(screen, R.id.send_tv).getText().toString());
        draw(screen, "cp-confession");
        opened(() -> text(screen, R.id.send_tv).performClick(), CpInviteSucceedActivity.class);
        // The server's invite list is read directly, and the raw JSON body is checked for an entry
        // to user 10002. The match depends on the exact key and quoting the server writes.
        String list = ApiRequests.getCpInviteList("", "", "1").body;
        assertTrue(list.contains("\"to_userid\":\"10002\""));
    }

    @Test
    public void usersWithoutACpListedToInvite() throws Exception {
        // Dissolving CP 40001 first frees both seed users, so user 10002 is among those offered.
        ApiRequests.relieveCpDo("40001");
        Activity screen = open("obdario://cp_invite_userlist", CpSelectUserActivity.class).get();
        RecyclerView users = list(screen, R.id.recycler_view);
        // with the CP dissolved, every other seed user is without a CP
        assertEquals(5, users.getAdapter().getItemCount());
        AppSession.idle();
        assertShown(find(users, TextView.class, "阿杰"));
        draw(screen, "cp-select-user");
        // Tapping a user row must open the invite page.
        opened(() -> users.getChildAt(0).performClick(), CPInviteActivity.class);
    }

    @Test
    public void cpInviteReceivedAndAccepted() throws Exception {
        // The login is saved so it can be restored after acting as user 10002.
        UserLoginInfo me = ApplicationBase.userLoginInfo;
        // 阿杰 (10002) has invited 小雨 (10001)
        signedInAs("10002");
        ApiRequests.sendCpInvite("10001", "1", "1");
        // Both the login info and the session's user id are put back, so that later requests are
        // sent as user 10001 again.
        ApplicationBase.userLoginInfo = me;
        UserSession.getInstance().setUserId(me.getUserid());
        // Index 0 of user 10001's invite list is taken as the invite just sent. Its id goes into
        // the link.
        String id = JsonParser.parseString(ApiRequests.getCpInviteList("", "", "1").body).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();

        Activity screen = open("obdario://cp_to_invite?invite_id=" + id, CpBeInviteActivity.class).get();
        waitForText(screen, R.id.desc_tv, "阿杰邀请你组CP");
        assertEquals("阿杰", text(screen, R.id.tv_name).getText().toString());
        assertShown(text(screen, R.id.tv_sure));
        draw(screen, "cp-be-invite");
        // The accept button reads as agree. Clicking it finishes the screen at once, as the next
        // assertion checks synchronously.
        assertEquals("同意", text(screen, R.id.tv_sure).getText().toString());
        text(screen, R.id.tv_sure).performClick();
        assertTrue(screen.isFinishing());

        Activity history = open("obdario://cp_history_list?mode=1", CpHistoryListActivity.class).get();
        RecyclerView invites = history.findViewById(R.id.recycler_view);
        // The sent-invites history then shows the invite as accepted, once its rows have loaded.
        AppSession.waitFor(() -> find(invites, TextView.class, "已同意") != null);
        assertShown(find(invites, TextView.class, "已同意"));
    }

    @Test
    public void cpSettingsListTheirPagesAndOpenOne() throws Exception {
        Activity screen = open("obdario://cp_setting_page?cp_id=40001", CpSettingActivity.class).get();
        RecyclerView rows = list(screen, R.id.recycler_view);
        AppSession.waitFor(() -> find(rows, TextView.class, "榜单设置") != null);
        // Three settings rows. Row index 1 is the rank settings row that the click opens.
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView rank = find(rows, TextView.class, "榜单设置");
        assertShown(rank);
        draw(screen, "cp-setting");
        opened(() -> rows.getChildAt(1).performClick(), CpSettingRankActivity.class);
    }

    @Test
    public void cpTitleShowsTheCouplesTitle() throws Exception {
        Activity screen = open("obdario://cp_set_name?cp_id=40001", CpSettingTitleActivity.class).get();
        // A new CP carries the first, default title.
        waitForText(screen, R.id.tv_name, "初识");
        assertShown(text(screen, R.id.tv_name));
        assertEquals("CP称号", text(screen, R.id.title_tv).getText().toString());
        draw(screen, "cp-title");
    }

    @Test
    public void cpRankSettingsShowTheirSwitch() throws Exception {
        Activity screen = open("obdario://cp_set_ranklist?cp_id=40001", CpSettingRankActivity.class).get();
        RecyclerView rows = list(screen, R.id.recycler_view);
        AppSession.waitFor(() -> find(rows, TextView.class, "参与CP榜单") != null);
        assertShown(find(rows, TextView.class, "参与CP榜单"));
        assertShown(find(rows, TextView.class, "关闭后不在榜单中展示"));
        // The rank switch in the first row is checked, so a CP takes part in the ranking unless it
        // is turned off.
        assertTrue(((android.widget.CheckBox) rows.getChildAt(0).findViewById(R.id.cb_check)).isChecked());
        draw(screen, "cp-setting-rank");
    }

    @Test
    public void unfoldScreenTemplatesShownWithTheirRules() throws Exception {
        Activity screen = open("obdario://cp_unfold_screen_introduce?cp_id=40001", CpUnfoldScreenIntroduceActivity.class).get();
        waitForText(screen, R.id.title_tv, "选择开屏模板");
        RecyclerView templates = list(screen, R.id.recycler_view);
        // Three templates are offered.
        assertEquals(3, templates.getAdapter().getItemCount());
        AppSession.idle();
        assertShown(find(templates, TextView.class, "甜蜜"));
        draw(screen, "cp-unfold-introduce");
        // The rules entry is the title bar's right-hand text.
        TextView rules = ((com.obdario.common.view.CommonTitleView) screen.findViewById(R.id.commonTitleView)).getTv_right();
        assertEquals("规则", rules.getText().toString());
        rules.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The rules dialog shows its title and two rule rows. It is closed by its confirm button
        // before the first template is tapped.
        assertEquals("开屏规则", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.content_rv)).getAdapter().getItemCount());
        dialog.findViewById(R.id.tv_sure).performClick();
        opened(() -> templates.getChildAt(0).performClick(), CpUnfoldScreenEditActivity.class);
    }

    @Test
    public void dissolvingTheCp() throws Exception {
        Activity screen = open("obdario://cp_relieve_page?cp_id=40001", CpDissolveRelationshipActivity.class).get();
        // The button text loading marks the page as ready. The page shows both names and the
        // time-together section.
        waitForText(screen, R.id.tv_sure, "解除关系");
        assertEquals("小雨 ♥ 阿杰", text(screen, R.id.tv_name).getText().toString());
        assertShown(find(screen.getWindow().getDecorView(), TextView.class, "相伴时光"));
        draw(screen, "cp-dissolve");
        text(screen, R.id.tv_sure).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // A confirmation dialog comes first. Only its confirm button dissolves the CP, which shows
        // the toast and finishes the screen.
        assertEquals("确定解除CP关系吗？", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        ((TextView) confirm.findViewById(R.id.tv_sure)).performClick();
        waitForToast("已解除CP关系");
        assertTrue(screen.isFinishing());

        // Opening the home page of the same CP afterwards must bring the server's
        // relationship-does-not-exist toast.
        open("obdario://cp_home?cp_id=40001", CpHomePageActivity.class);
        waitForToast("CP关系不存在");
    }

    @Test
    public void ringBoxShowsTheRingsTheTwoGaveEachOther() throws Exception {
        Activity screen = open("obdario://cp_ring_box?cp_id=40001", CpRingBoxActivity.class).get();
        // The tab labels carry the counts: one ring received and none sent.
        waitForText(screen, R.id.tv_receive, "收到的戒指(1)");
        assertEquals("送出的戒指(0)", text(screen, R.id.tv_send).getText().toString());
        AppSession.idle();
        View decor = screen.getWindow().getDecorView();
        TextView ring = find(decor, TextView.class, "佩戴中");
        assertShown(ring);
        assertShown(find(decor, TextView.class, "送戒指"));
        draw(screen, "cp-ring-box");

        // The sent tab shows its empty text. The received tab is then selected again so the worn
        // ring's row is bound when its parent is tapped.
        text(screen, R.id.tv_send).performClick();
        AppSession.idle();
        assertShown(find(decor, TextView.class, "暂无戒指"));
        text(screen, R.id.tv_receive).performClick();
        AppSession.idle();
        // The tap goes to the parent of the wearing label, which opens the ring's detail screen.
        opened(() -> ((View) ring.getParent()).performClick(), RingInfoActivity.class);
    }

    @Test
    public void diaryPublishedFromTheEditorIsListed() throws Exception {
        Activity diaries = open("obdario://cp_diary?cp_id=40001", CpDailyActivity.class).get();
        View decor = diaries.getWindow().getDecorView();
        // The write button must be both found and shown before it is tapped.
        AppSession.waitFor(() -> find(decor, TextView.class, "写日记") != null && find(decor, TextView.class, "写日记").isShown());
        // A tiny 8x8 JPEG serves as the photo the picker returns.
        File photo = File.createTempFile("diary", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Activity edit = opened(() -> find(decor, TextView.class, "写日记").performClick(), CpDailyEditActivity.class).get();
        EditText content = edit.findViewById(R.id.content_et);
        assertEquals("记录下今天的甜蜜吧", content.getHint().toString());
        content.setText("今天一起看了电影");
        edit.findViewById(R.id.add_photo_iv).performClick();
        // Adding a photo starts an activity for a result. The test answers that same intent with
        // the file's Uri, as a picker would.
        Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        AppSession.idle();
        // The returned photo appears as one item in the editor's photo list.
        assertEquals(1, list(edit, R.id.photo_rv).getAdapter().getItemCount());
        draw(edit, "cp-daily-edit");
        text(edit, R.id.publish_tv).performClick();
        // Publishing shows the success toast and then closes the editor.
        waitForToast("发布成功");
        AppSession.waitFor(edit::isFinishing);
        assertTrue(edit.isFinishing());

        // The diary list is opened anew and must show the published text once it loads.
        Activity listed = open("obdario://cp_diary?cp_id=40001", CpDailyActivity.class).get();
        View listedDecor = listed.getWindow().getDecorView();
        AppSession.waitFor(() -> find(listedDecor, TextView.class, "今天一起看了电影") != null);
        AppSession.idle();
        assertShown(find(listedDecor, TextView.class, "今天一起看了电影"));
        draw(listed, "cp-daily-list");
    }

    @Test
    public void diaryLeftUnpublishedComesBackAsADraft() throws Exception {
        ActivityController<CpDailyEditActivity> first = open("obdario://cp_edit_diary?cp_id=40001", CpDailyEditActivity.class);
        ((EditText) first.get().findViewById(R.id.content_et)).setText("还没写完的日记");
        // The editor is taken through pause, stop and destroy without publishing. The draft must
        // survive that for the second editor to show it.
        first.pause().stop().destroy();
        Activity again = open("obdario://cp_edit_diary?cp_id=40001", CpDailyEditActivity.class).get();
        // The new editor comes back with the unfinished text.
        assertEquals("还没写完的日记", text(again, R.id.content_et).getText().toString());
    }

    @Test
    public void marriageProposalPublishedWithItsPhoto() throws Exception {
        OssServer oss = new OssServer();
        // Port 0 lets the object-store server bind any free port. start returns the port it took.
        String endpoint = "http://127.0.0.1:" + oss.start(0);
        try {
            // The stored STS config sends uploads to the local object-store server and maps the
            // marriage upload type to the bucket named marriage.
            PreferenceStore.getInstance().putString(AliOssHelper.KEY_STS_CONF, "{\"endpoint\":\"" + endpoint + "\",\"bucket\":{\"type_marriage\":\"marriage\"}}");
            File photo = File.createTempFile("photo", ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            Activity screen = open("obdario://marriage_proposal_submit?wait=1&scene=1", MarriageProposalSubmitActivity.class).get();
            assertEquals("征婚标题", text(screen, R.id.title_desc_tv).getText().toString());
            // The seven-day option is among the ones shown.
            assertShown(find(screen.getWindow().getDecorView(), TextView.class, "7天"));

            text(screen, R.id.submit_tv).performClick();
            // Submitting with an empty title is refused with a toast before any upload.
            waitForToast("标题不能为空");

            ((EditText) screen.findViewById(R.id.title_et)).setText("找个爱爬山的他");
            ((EditText) screen.findViewById(R.id.content_et)).setText("周末一起去爬山");
            screen.findViewById(R.id.add_photo_iv).performClick();
            Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            AppSession.idle();
            // The picked photo appears as one item in the photo list.
            assertEquals(1, list(screen, R.id.photo_rv).getAdapter().getItemCount());
            draw(screen, "marriage-submit");

            text(screen, R.id.submit_tv).performClick();
            waitForToast("发布成功");
            // A successful publish finishes the screen right after its toast.
            assertTrue(screen.isFinishing());
            // the proposal as the stand-in keeps it: its pictures (picList) hold the photo's key in the object store
            JsonObject mine = JsonParser.parseString(ApiRequests.getMarriageMyList("10001", "1", "").body).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
            assertEquals("找个爱爬山的他", mine.get("title").getAsString());
            // picList is JSON text stored inside a string field, so it is parsed a second time to
            // reach the first picture's url.
            String key = JsonParser.parseString(mine.get("picList").getAsString()).getAsJsonArray().get(0).getAsJsonObject().get("url").getAsString();
            assertTrue(key, key.startsWith("marriage"));
            // Fetching the key under the marriage bucket from the object-store server checks that
            // the photo bytes were really uploaded, not only named in the proposal.
            try (okhttp3.Response stored = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(endpoint + "/marriage/" + key).build()).execute()) {
                assertEquals(200, stored.code());
            }
        } finally {
            // The object-store server is stopped even when an assertion failed.
            oss.stop();
        }
    }

    /** as the user given (the app sends the signed-in user with each request) */
    private static void signedInAs(String userid) {
        // A login with only a user id and a token built from it. The token is prefixed so that it
        // is not empty.
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(userid);
        info.setToken("t" + userid);
        // Both globals are set, since a request may take the user from either one.
        ApplicationBase.userLoginInfo = info;
        UserSession.getInstance().setUserId(userid);
    }

    @Test
    public void marriageRecordSubmittedAndListed() throws Exception {
        UserLoginInfo me = ApplicationBase.userLoginInfo;
        // 阿杰 (10002) has published a proposal
        signedInAs("10002");
        HashMap<String, String> fields = new HashMap<>();
        fields.put("content", "希望遇到对的人");
        // CpJobsTest.run runs the task and hands back its parsed bean, so the proposal is
        // published without any screen.
        SubmitActionBean published = CpJobsTest.run(SubmitActionBean.class, o -> new SubmitMarriageTask(o, fields, new ArrayList<>(), "publish", "", "找个爱旅行的她", "", "10002", null, false)).bean;
        assertEquals("发布成功", published.getContent());
        // The id of user 10002's first listed proposal is the one the reply screen opens.
        String id = CpJobsTest.run(MyMarriageListBean.class, o -> new MyMarriageListTask(o, "10002", 1, "")).bean.getData().getList().get(0).getId();
        // Both globals are restored so that the reply is sent as user 10001.
        ApplicationBase.userLoginInfo = me;
        UserSession.getInstance().setUserId(me.getUserid());

        Activity reply = open("obdario://tag_marriage_check?marriage_id=" + id + "&scene=1", MarriageRecordSubmitActivity.class).get();
        assertEquals("发送", text(reply, R.id.submit_tv).getText().toString());
        draw(reply, "marriage-record-submit");
        ((EditText) reply.findViewById(R.id.content_et)).setText("好");
        text(reply, R.id.submit_tv).performClick();
        // A one-character reply is refused with the at-least-two-characters toast.
        waitForToast("至少输入2个字");
        ((EditText) reply.findViewById(R.id.content_et)).setText("你好，我也喜欢旅行");
        text(reply, R.id.submit_tv).performClick();
        // A valid reply shows its toast and closes the screen.
        waitForToast("回复成功");
        assertTrue(reply.isFinishing());

        // The marriage id travels in the scene parameter of the record list link.
        Activity records = open("obdario://tag_marriage_record_list?scene=" + id + "&title=回复", MarriageRecordListActivity.class).get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        AppSession.waitFor(() -> list.getAdapter().getItemCount() == 1);
        AppSession.idle();
        assertShown(find(list, TextView.class, "你好，我也喜欢旅行"));
        // The reply is listed under the name of user 10001, who sent it.
        assertNotNull(find(list, TextView.class, "小雨"));
        draw(records, "marriage-records");
    }

    @Test
    public void threeStonePostPublished() throws Exception {
        Activity screen = open("obdario://three_stone_publish?to_userid=10002&to_user_name=阿杰&scene=1", ThreeStoneSubmitActivity.class).get();
        waitForText(screen, R.id.submit_tv, "刻下名字");
        // The left name is fixed to me, and the right name comes pre-filled from the link.
        assertEquals("我", text(screen, R.id.left_name_tv).getText().toString());
        assertEquals("阿杰", text(screen, R.id.right_name_et).getText().toString());
        draw(screen, "three-stone-submit");

        ((EditText) screen.findViewById(R.id.right_name_et)).setText(" ");
        text(screen, R.id.submit_tv).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        ((TextView) tips.findViewById(R.id.right_bnt)).performClick();
        waitForToast("请写下你的三生石");
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.right_name_et)).setText("阿杰");
        text(screen, R.id.submit_tv).performClick();
        tips = ShadowDialog.getLatestDialog();
        // With a real name the dialog warns that the name cannot be changed afterwards. Confirming
        // it closes the screen.
        assertEquals("刻下后不可修改", ((TextView) tips.findViewById(R.id.content_tv)).getText().toString());
        ((TextView) tips.findViewById(R.id.right_bnt)).performClick();
        AppSession.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void marriageSearchListsTheConditionsTheServerSent() throws Exception {
        Activity home = open("obdario://marriage_proposal_home?scene=1", MarriageProposalActivity.class).get();
        Activity search;
        // the stand-in answers after the screen's first frame (it is busy while the test holds it), as over a network:
        // the built-in conditions are drawn first, then those the server sent (its answer is kept for the next time)
        synchronized (app.server()) {
            search = opened(() -> find(home.getWindow().getDecorView(), TextView.class, "搜索").performClick(), MarriageSearchActivity.class).get();
            // Layout is forced while the lock is still held, so the first frame is drawn before
            // any server answer arrives.
            AppSession.layout(search.getWindow().getDecorView());
        }
        // Leaving the block frees the server. A non-empty cached search entry then shows its
        // answer arrived and was stored.
        AppSession.waitFor(() -> !CacheManager.getInstance().getString("KEY_MARRIAGE_SEARCH").isEmpty());
        AppSession.idle();
        draw(search, "marriage-search");
        RecyclerView list = list(search, R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        // Only attached rows are read. A row without a name view records an empty string, which
        // would make the list comparison fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textViewName);
            rows.add(name == null ? "" : name.getText().toString());
        }
        // After the server's answer the list holds exactly the gender and age conditions, in that
        // order.
        assertEquals(List.of("性别", "年龄"), rows);
    }
}
