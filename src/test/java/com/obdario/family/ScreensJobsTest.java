/*
 * Robolectric tests that start the app through AppSession, which covers launch and login, and then
 * reach several screens. Each screen is reached by a deep link that NavigationHelper hands to the
 * main tabs, or by clicking through the screens before it. Each test stores its session in the
 * shared field, and the @After method stops it. started takes the next recorded intent of a class
 * off the application's shadow, and start builds that intent into a running activity. shown
 * asserts that a text is visible and laid out inside the window, and draw measures, lays out and
 * renders a view into a PNG under target/screens. Background tasks post their results to the main
 * looper, so every wait goes through waitFor or idle.
 */
package com.obdario.family;

import static com.obdario.launch.AppSession.idle;
import static com.obdario.launch.AppSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.chat.activity.IntimacyChatActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.SettingPatActivity;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.activity.ChatRoomManagerActivity;
import com.obdario.chatroom.entity.ChatRoomManagerBean;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.kt.GiftMemberListListActivity;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.Fragment.GiftFragment;
import com.obdario.chat.view.dialog.CrystalFlowerDetailsDialog;
import com.obdario.common.router.NavigationHelper;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.family.activity.ApplyLimit4FamilyActivity;
import com.obdario.family.activity.FamilySettingActivity;
import com.obdario.api.request.ApiRequests;
import com.obdario.game.activity.GameMatchLoadingActivity;
import com.obdario.game.model.GameMatchStartBean;
import com.obdario.launch.AppSession;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.view.activity.SetHelpActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The screens the first commit names and the tree had lost, each reached as a user
 * reaches it after the launcher and a login: the family share panel, the room gift panel's member
 * list, a chat's intimacy page, a matched game's loading screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensJobsTest {

    /**
     * Set at the start of each test, before anything else runs, because stop reads it.
     */
    private AppSession app;

    @After
    public void stop() {
        // Runs the main looper until it stays quiet and then stops the backend, so late answers
        // land in this test and not in the next one.
        app.stop();
    }

    @Test
    public void shareAFamilyToAFriendFromTheFamilyDetail() throws Exception {
        app = AppSession.start();
        // The link makes the main tabs start the detail screen; start then finds that recorded
        // intent and builds the activity from it.
        NavigationHelper.handleUrl("obdario://family_detail?id=40001", app.main());
        FamilyInfoDetailActivity detail = start(app.main(), FamilyInfoDetailActivity.class);
        TextView id = detail.findViewById(R.id.tv_familyid);
        // The family ID label is filled only once the detail data has been posted back to the main
        // looper, so the test waits for its prefix.
        waitFor(() -> id.getText().toString().startsWith("家族ID"));
        detail.findViewById(R.id.ll_invite).performClick();

        FamilyShareActivity share = start(detail, FamilyShareActivity.class);
        // Drawing lays the window out at display size, which the size and position checks in shown
        // depend on.
        draw(share, "family-share");
        View friend = shown(share, "陌生好友");
        // The label sits inside a grid row, so the tap goes to the row that is a direct child of
        // the GridView, at the row's own position, as the grid's click listener expects.
        View row = (View) friend.getParent();
        GridView grid = (GridView) row.getParent();
        grid.performItemClick(row, grid.getPositionForView(row), 0);
        // Reads from the share activity's shadow, where its own startActivity calls are recorded.
        Intent pick = shadowOf(share).getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(FamilyShareActivity.class.getName(), pick.getStringExtra("fromPage"));
        assertEquals("邀请你加入爬山家族", pick.getStringExtra("shareBody"));
        // The family id passed on to the friend picker is the one from the deep link.
        assertEquals("40001", pick.getStringExtra("familyId"));
    }

    @Test
    public void aChatsIntimacyPageShowsThePairAndItsCrystalFlower() throws Exception {
        app = AppSession.start();
        NavigationHelper.handleUrl("obdario://native_intimacy?userid=10002&title=亲密度", app.main());
        IntimacyChatActivity page = start(app.main(), IntimacyChatActivity.class);
        // The day count appears only after the pair's data arrives, and shown would fail on a tree
        // that has not been filled yet.
        waitFor(() -> find(page.getWindow().getDecorView(), "相识第8天") != null);
        draw(page, "intimacy");
        shown(page, "小雨");
        shown(page, "阿杰");
        shown(page, "3.5");

        ((View) shown(page, "水晶花").getParent()).performClick();
        // The dialog is shown from a posted callback; ShadowDialog.getLatestDialog is polled until
        // the newest dialog has the expected type.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CrystalFlowerDetailsDialog);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content_tv);
        assertEquals("你们已点亮2片花瓣", content.getText().toString());
    }

    /** the room's gift panel, opened by the room's gift button */
    private ChatRoomChatActivity openRoomGiftPanel() throws Exception {
        // Sets the test's session so stop can tear it down after either test that uses this
        // helper.
        app = AppSession.start();
        // the room panel of the server's gift_page_style group_chat "1" (GiftChatRoomFragment, getDistributerAfter); the
        // first commit's default "2" opens GiftCommonFragment, which stops at Color.parseColor("") (GiftCommonFragment.java:607)
        waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getGroup_chat()));
        // the room as the room list opens it (ChatRoomListActivity's extras)
        ChatRoomChatActivity room = com.obdario.chatroom.ChatRoomJobsTest.open(new Intent().putExtra("room_id", "30001")
                .putExtra("type", 1).putExtra("chatroom_name", "交友大厅").putExtra("count", "2")).get();
        // The click is made only once the button exists and room.sendBean has been set.
        waitFor(() -> room.findViewById(R.id.send_gift_btn) != null && room.sendBean != null);
        room.findViewById(R.id.send_gift_btn).performClick();
        // Lets the panel's fragment transaction commit, so that findFragmentByTag("GiftFragment")
        // finds it.
        idle();
        return room;
    }

    @Test
    public void theRoomGiftPanelsTabsSwitchBetweenTheGiftAndTheNobleList() throws Exception {
        ChatRoomChatActivity room = openRoomGiftPanel();
        // the panel alone is laid out and drawn: the room's message list stops at Color.parseColor("")
        // (ChatRoomAdapter.java:2636), so the room gets no window and its pager no pages
        View panel = room.getSupportFragmentManager().findFragmentByTag("GiftFragment").getView();
        RadioButton gifts = panel.findViewById(R.id.rb_select1);
        RadioButton noble = panel.findViewById(R.id.rb_select4);
        // Lays out and draws the panel on its own at display size; the tab checks below measure
        // against this layout.
        draw(panel, "room-gift-panel");
        // laidOut asserts that the tab has a size and sits inside the panel before it is clicked.
        laidOut(panel, noble).performClick();
        idle();
        // the noble tab shows the noble gifts (list type "3") and the page selection follows it
        assertEquals(1, GiftFragment.selectedTab);
        laidOut(panel, gifts).performClick();
        idle();
        assertEquals(0, GiftFragment.selectedTab);
        assertFalse("the tabs are one group: checking one unchecks the other", noble.isChecked());
    }

    /** the view, laid out with a size inside the panel */
    private static <T extends View> T laidOut(View panel, T view) {
        // Both positions are window coordinates, so the view's top-left corner can be compared
        // directly with the panel's rectangle.
        int[] at = new int[2];
        int[] root = new int[2];
        view.getLocationInWindow(at);
        panel.getLocationInWindow(root);
        // Only the top-left corner is checked. With the panel at (0, 800) and 1080×1000 in size, a
        // view at (540, 820) passes; one at (540, 1900) fails because 1900 is not below 800 +
        // 1000.
        assertTrue(view + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(view + " is outside the panel", at[0] >= root[0] && at[1] >= root[1]
                && at[0] < root[0] + panel.getWidth() && at[1] < root[1] + panel.getHeight());
        return view;
    }

    @Test
    public void theRoomGiftPanelsMemberButtonHandsBackTheMemberPicked() throws Exception {
        ChatRoomChatActivity room = openRoomGiftPanel();
        GiftChatRoomFragment panel = (GiftChatRoomFragment) room.getSupportFragmentManager().findFragmentByTag("GiftFragment");
        // The member button starts the member list screen, and start picks it up from the room.
        panel.getView().findViewById(R.id.cl_users).performClick();

        GiftMemberListListActivity members = start(room, GiftMemberListListActivity.class);
        // The member rows come from a request, so the test waits until the name appears in the
        // tree.
        waitFor(() -> find(members.getWindow().getDecorView(), "阿杰") != null);
        draw(members, "gift-members");
        shown(members, "男1");
        View row = shown(members, "阿杰");
        // Climbs from the name label to its row, the ancestor with id cl_root; this assumes the
        // label sits under such a row.
        while (row.getId() != R.id.cl_root) {
            row = (View) row.getParent();
        }
        row.performClick();
        shown(members, "确定").performClick();
        idle();
        // Confirming finishes the list; the pick is handed back to the panel, whose nickname field
        // then shows the chosen member.
        assertTrue(members.isFinishing());
        TextView receiver = panel.getView().findViewById(com.zq.ms.R.id.tv_nickname);
        assertEquals("阿杰", receiver.getText().toString());
    }

    @Test
    public void aGameStartedFromAMatchRunsInItsLoadingScreen() throws Exception {
        app = AppSession.start();
        // no first-commit code opens the loading screen: the match it is given is what a match hands on.
        // The radar's rings animate without end: frames run only when the test moves the clock
        ShadowChoreographer.setPaused(true);
        GameMatchStartBean match = new GameMatchStartBean();
        match.setRoomcode("R7001");
        match.setGame_id("3");
        match.setMsg_id("m1");
        match.setUserid("10002");
        match.setGametype("1");
        // Built directly with the match and game URL extras, since no screen in these tests opens
        // it.
        GameMatchLoadingActivity loading = Robolectric.buildActivity(GameMatchLoadingActivity.class, new Intent()
                .putExtra("KEY_GAME_MATCH", match).putExtra("KEY_GAME_URL", "http://127.0.0.1/game/3")).setup().get();
        draw(loading, "game-match-loading");

        // a layout pass waits for a frame (its barrier holds the task's answer back): move the clock a frame a turn
        Intent game = null;
        // Each turn sleeps 50 ms for background work and moves the looper clock one 17 ms frame.
        // At most 600 turns run, about 30 s of real time and 10.2 s of looper time. The first
        // started activity of any class ends the loop, and the assertions below then check its
        // class.
        for (int i = 0; i < 600 && game == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("GameMatchLoadingActivity started no game", game);
        assertEquals(SetHelpActivity.class.getName(), game.getComponent().getClassName());
        // The game URL is the given URL with game_id and roomcode appended as query parameters,
        // followed by further parameters.
        assertTrue(game.getStringExtra("url").startsWith("http://127.0.0.1/game/3?game_id=3&roomcode=R7001&"));
        assertEquals("2", game.getStringExtra("common_key_game_scene"));
        assertEquals("10002", game.getStringExtra("common_key_game_user_id"));
        // A static flag on ApplicationBase that the loading screen sets when it hands the game on.
        assertTrue(ApplicationBase.isGameLaunched);
    }

    @Test
    public void thePatriarchSetsTheFamilysJoinConditionFromTheDetail() throws Exception {
        // Logs in the second seed number instead of the default, since only the patriarch sees the
        // settings button.
        app = AppSession.start("13800000002"); // 阿杰, the patriarch of 爬山家族
        NavigationHelper.handleUrl("obdario://family_detail?id=40001", app.main());
        // Built through a kept controller so the detail screen can be paused and resumed later;
        // started supplies the recorded intent without building it.
        ActivityController<FamilyInfoDetailActivity> detailScreen = Robolectric.buildActivity(FamilyInfoDetailActivity.class,
                started(app.main(), FamilyInfoDetailActivity.class)).setup();
        FamilyInfoDetailActivity detail = detailScreen.get();
        TextView id = detail.findViewById(R.id.tv_familyid);
        waitFor(() -> id.getText().toString().startsWith("家族ID"));
        // the patriarch sees the red dot of the join condition he hasn't looked at
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_red_dot).getVisibility());
        // The title bar's right button opens the family settings screen.
        detail.findViewById(R.id.rightButton).performClick();

        FamilySettingActivity settings = start(detail, FamilySettingActivity.class);
        shown(settings, "家族加入条件").performClick();
        ApplyLimit4FamilyActivity limit = start(settings, ApplyLimit4FamilyActivity.class);
        waitFor(() -> find(limit.getWindow().getDecorView(), "自定义") != null);
        draw(limit, "apply-limit");
        shown(limit, "允许任何人申请加入");
        View custom = shown(limit, "自定义");
        ((View) custom.getParent()).performClick();
        // Lets the custom option's click handler run before the save.
        idle();
        shown(limit, "保存").performClick();
        // The screen finishes only after the save request returns, so its finishing marks the
        // server update.
        waitFor(limit::isFinishing);
        // Reads the join condition back from the backend, which shows the save reached the server,
        // not just the screen.
        JSONObject conf = new JSONObject(ApiRequests.getFamilyJoinConf("40001").content).getJSONObject("data");
        assertEquals("1", conf.getString("status"));
        assertEquals("1", conf.getString("custom"));

        // back on the detail, the dot is gone
        detailScreen.pause().resume();
        // Pausing and resuming makes the detail screen refresh the dot; it is hidden once the
        // condition has been looked at.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_red_dot).getVisibility());
    }

    @Test
    public void thePatSettingSavesTheTextAPatShows() throws Exception {
        app = AppSession.start();
        NavigationHelper.handleUrl("obdario://pat_setting", app.main());
        SettingPatActivity pat = start(app.main(), SettingPatActivity.class);
        draw(pat, "pat-setting");
        shown(pat, "设置戳一戳");
        // The first EditText in the window, found depth-first, is taken as the pat text field.
        EditText input = findEdit(pat.getWindow().getDecorView());
        input.setText("戳了戳你的小脑袋");
        shown(pat, "保存").performClick();
        waitFor(pat::isFinishing);
        assertEquals("戳了戳你的小脑袋", new JSONObject(ApiRequests.getUserInfo("10001").content).getString("pat_text"));
        // The saved text is also written into the cached current user, not only sent to the
        // server.
        assertEquals("戳了戳你的小脑袋", ApplicationBase.getCurrentUser().getPat_text());

        // opened again, it shows the text saved
        NavigationHelper.handleUrl("obdario://pat_setting", app.main());
        // The second link records a new intent; started skips to the newest detail-page intent of
        // that class.
        SettingPatActivity again = start(app.main(), SettingPatActivity.class);
        shown(again, "戳了戳你的小脑袋");
    }

    @Test
    public void theGuardLinkOpensTheGuardDialogAndItsGuardButtonTheGiftShop() throws Exception {
        app = AppSession.start();
        // the guard dialog of a server whose show_guard_dialog_style isn't "1" (the seed's "1" opens ShowGuardDialogActivity)
        ApplicationBase.getAfterBean().setShow_guard_dialog_style("0");
        NavigationHelper.handleUrl("obdario://guard_show_dialog?userid=10002", app.main());
        GuardDialogActivity guard = start(app.main(), GuardDialogActivity.class);
        draw(guard, "guard-dialog");
        shown(guard, "阿杰");
        shown(guard, "默默离开");
        ((View) shown(guard, "守护他").getParent()).performClick();
        // Only the intent is read; the gift shop activity itself is never built.
        Intent shop = started(guard, GiftShopActivity.class);
        assertEquals("10002", shop.getStringExtra("userId"));
        // The guard dialog closes itself once it has opened the shop.
        assertTrue(guard.isFinishing());
    }

    /**
     * Depth-first, pre-order search that returns the first EditText, or null if there is none.
     * Unlike find, it does not require the view to be shown.
     */
    private static EditText findEdit(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRoomManagerRenamesTheRoomFromItsMemberList() throws Exception {
        app = AppSession.start("13800000002"); // 阿杰, the patriarch of 爬山家族 and manager of its room 30002
        // the member list as a room of type 2 opens it from its member button (ChatRoomChatActivity's extras;
        // no first-commit entry opens a room of that type)
        ChatRoomManagerBean settings = new ChatRoomManagerBean();
        settings.setRole("15");
        settings.setFamilyId("40001");
        settings.setChatRoomId("30002");
        settings.setChatRoomName("爬山家族");
        // Built directly with the extras a type-2 room passes to its member list, including the
        // manager settings bean.
        FamilyMemberActivity members = Robolectric.buildActivity(FamilyMemberActivity.class, new Intent().putExtra("familyId", "40001")
                .putExtra("role", "15").putExtra("memberType", 2).putExtra("KEY_FAMILYSETTINGBEAN", settings)).setup().get();
        ((com.obdario.common.view.CommonTitleView) members.findViewById(com.zq.ms.R.id.commonTitleView)).getIv_right().performClick();

        // The title bar's right icon starts the room manager screen from the member list.
        ChatRoomManagerActivity manager = start(members, ChatRoomManagerActivity.class);
        draw(manager, "chatroom-manager");
        shown(manager, "聊天室公告");
        ((View) shown(manager, "聊天室名称").getParent()).performClick();
        SetFamilyInfoActivity rename = start(manager, SetFamilyInfoActivity.class);
        shown(rename, "更改聊天室名称");
        EditText input = rename.findViewById(R.id.et_input);
        // The rename screen opens with the current room name from the settings bean.
        assertEquals("爬山家族", input.getText().toString());
        input.setText("山顶茶座");
        ((CommonTitleView) rename.findViewById(com.zq.ms.R.id.commonTitleView)).getTv_right().performClick();
        waitFor(rename::isFinishing);
        // Finishing with result code 1002 is what the manager screen later receives.
        assertEquals(1002, shadowOf(rename).getResultCode());
        // The room's init data on the backend confirms that the rename was stored.
        JSONObject room = new JSONObject(ApiRequests.getGroupInit("30002", "").content).getJSONObject("data").getJSONObject("init");
        assertEquals("山顶茶座", room.getString("name"));
        // the manager keeps the name handed back: the next edit starts from it
        shadowOf(manager).receiveResult(rename.getIntent(), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        ((View) shown(manager, "聊天室名称").getParent()).performClick();
        // The next rename screen starts from the name the manager took from the returned result.
        assertEquals("山顶茶座", started(manager, SetFamilyInfoActivity.class).getStringExtra("str_input"));
    }

    /** the activity the screen started last, of that class, run */
    private static <T extends Activity> T start(Activity from, Class<T> screen) throws Exception {
        // setup runs create, start and resume; idle then runs the work those callbacks posted.
        T activity = Robolectric.buildActivity(screen, started(from, screen)).setup().get();
        idle();
        return activity;
    }

    /** the intent of the activity of that class the screen started (waiting for its task) */
    private static Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
        // A one-element array lets the lambda hand its intent out, because a captured local must
        // stay effectively final.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents of other classes are taken off the queue and dropped, so a later started
            // call will not see them.
            while (started != null && !screen.getName().equals(started.getComponent().getClassName())) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = started;
            return started != null;
        });
        // waitFor gives up silently after about 30 s, so a missing intent is reported here under
        // the two class names.
        assertNotNull(from.getClass().getSimpleName() + " started no " + screen.getSimpleName(), next[0]);
        return next[0];
    }

    /** the view showing that text, laid out with a size inside the window */
    private static TextView shown(Activity screen, String text) {
        // Searches the decor view, so dialogs and content both count, but only within this window.
        View root = screen.getWindow().getDecorView();
        TextView view = find(root, text);
        assertNotNull("no view shows " + text, view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(text + " has no size", view.getWidth() > 0 && view.getHeight() > 0);
        // Checks the top-left corner against the window. With a 1080×1920 window, a view at (100,
        // 1950) fails because 1950 is not less than 1920.
        assertTrue(text + " is outside the window", at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight());
        return view;
    }

    private static TextView find(View root, String text) {
        // isShown requires the view and every ancestor to be visible and attached. contentEquals
        // compares characters, so styled text still matches plain text.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void draw(Activity screen, String name) throws Exception {
        // The decor view covers the whole window, including the title bar and any overlay.
        draw(screen.getWindow().getDecorView(), name);
    }

    private static void draw(View root, String name) throws Exception {
        DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // Exact specs at the display size force a full measure even if no frame has run yet.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        // ARGB_8888 keeps transparency, so see-through parts of the window stay transparent in the
        // file.
        Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is usually the project root when
        // the build runs the tests.
        File png = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use; mkdirs does nothing if the directory already
        // exists.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
