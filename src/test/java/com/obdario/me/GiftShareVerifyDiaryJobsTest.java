package com.obdario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chatroom.ChatRoomJobsTest;
import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.activity.CpDailyActivity;
import com.obdario.cp.activity.CpDailyEditActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyShareActivity;
import com.obdario.launch.AppSession;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.me.view.activity.FriendsActivity;
import com.obdario.api.request.ApiRequests;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.view.activity.PropsStoreActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * Jobs, each from the app's start (AppSession) as a user reaches it: a gift sent to the
 * anchor from the live viewer's panel, the family share reaching a friend's chat, the verify
 * centre's row opening its verification, the CP diary written twice from its list, a ring bought from the props
 * mall (or refused with its recharge popup), the chat's red packet panel kept above the soft keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GiftShareVerifyDiaryJobsTest {

    private AppSession app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void aViewersGiftFromTheLivePanelReachesTheAnchorAndCountsInTheRoom() throws Exception {
        app = AppSession.start();
        // the server's gift_page_style (getDistributerAfter) picks the live room's own panel
        AppSession.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat()));
        app.main().selectTab(app.main().indexOf("live_list"));
        View[] cover = new View[1];
        AppSession.waitFor(() -> (cover[0] = shown(app.main().getWindow().getDecorView(), R.id.iv_live_pic, null)) != null);
        cover[0].performClick();
        ActivityController<LivePlayActivity> room = Robolectric.buildActivity(LivePlayActivity.class, shadowOf(app.main()).getNextStartedActivity()).setup();
        try {
            Activity play = room.get();
            View decor = play.getWindow().getDecorView();
            View[] gift = new View[1];
            AppSession.waitFor(() -> (gift[0] = shown(decor, R.id.iv_gift, null)) != null);
            gift[0].performClick();
            View[] rose = new View[1];
            AppSession.waitFor(() -> (rose[0] = shown(decor, 0, "玫瑰")) != null);
            // the receiver is the room's anchor (joinLiveRoom's name and picture), not the viewer
            AppSession.waitFor(() -> shown(decor, 0, "晓晴") != null);
            ChatRoomJobsTest.assertInWindow(shown(decor, 0, "晓晴"));
            ((View) rose[0].getParent()).performClick();
            shown(decor, R.id.btn_live_send_gift, null).performClick();
            // the stand-in took the price from the wallet the panel shows (GiftSendTask: the gift is vcheck'd) and
            // counted it to the anchor's room
            AppSession.waitFor(() -> ApiRequests.requestCredit("goldcoin", "").body.contains("\"goldcoin\":\"110\""));
            assertEquals(10, ((JsonObject) this.<Map<?, ?>>liveKept("rooms").get("60001")).get("xingguang").getAsInt());
            // the panel's balance drops by the price, the rose plays in the room's gift track
            AppSession.waitFor(() -> shown(decor, 0, "110") != null);
            ChatRoomJobsTest.draw(decor, "target/i37-live-gift-sent.png");
            ChatRoomJobsTest.assertInWindow(shown(decor, 0, "110"));
        } finally {
            room.pause().stop();
        }
    }

    @Test
    public void aFamilyShareFromTheDetailReachesTheFriendsChat() throws Exception {
        // 阿杰, the family's patriarch (his profile carries the family he is in)
        app = AppSession.start("13800000002");
        NavigationHelper.handleUrl("obdario://family_detail?id=40001", app.main());
        FamilyInfoDetailActivity detail = open(FamilyInfoDetailActivity.class);
        AppSession.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_familyid)).getText().toString().startsWith("家族ID"));
        detail.findViewById(R.id.ll_invite).performClick();
        FamilyShareActivity share = open(FamilyShareActivity.class);
        View row = (View) shown(share.getWindow().getDecorView(), 0, "陌生好友").getParent();
        GridView grid = (GridView) row.getParent();
        grid.performItemClick(row, grid.getPositionForView(row), 0);
        // the friend picker in share mode: its friends page is the first commit's FriendListFragment
        FriendsActivity friends = open(FriendsActivity.class);
        View decor = friends.getWindow().getDecorView();
        // its 好友 tab (the title above it reads 好友 too)
        List<View> friendTexts = new java.util.ArrayList<>();
        collect(decor, "好友", friendTexts);
        friendTexts.get(friendTexts.size() - 1).performClick();
        // the pager's scroll to the page ends
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppSession.waitFor(() -> MeScreensJobsTest.laidOut(friends, "小雨") != null && shown(decor, 0, "小雨") != null);
        View friend = shown(decor, 0, "小雨");
        ChatRoomJobsTest.assertInWindow(friend);
        while (friend.getId() != R.id.item_layout) {
            friend = (View) friend.getParent();
        }
        friend.performClick();
        // the chat with 小雨 sends the family's invite card (requestInviteJoinFamily)
        NewChatActivity chat = open(NewChatActivity.class);
        assertEquals("10001", chat.getIntent().getStringExtra("userid"));
        View chatDecor = chat.getWindow().getDecorView();
        AppSession.waitFor(() -> shown(chatDecor, 0, "邀请你加入爬山家族") != null);
        ChatRoomJobsTest.draw(chatDecor, "target/i37-family-share-chat.png");
        ChatRoomJobsTest.assertInWindow(shown(chatDecor, 0, "邀请你加入爬山家族"));
    }

    @Test
    public void theVerifyCentresRowOpensItsVerification() throws Exception {
        app = AppSession.start();
        // the me tab's 认证中心 row (the config's my_menu_new, type "verify")
        View tabs = app.main().getWindow().getDecorView();
        AppSession.waitFor(() -> shown(tabs, 0, "我的") != null);
        shown(tabs, 0, "我的").performClick();
        AppSession.waitFor(() -> MeScreensJobsTest.laidOut(app.main(), "认证中心") != null);
        View menu = MeScreensJobsTest.shown(app.main(), "认证中心");
        while (menu.getId() != R.id.rel_me_menu) {
            menu = (View) menu.getParent();
        }
        menu.performClick();
        AuthenticationCenterActivity centre = open(AuthenticationCenterActivity.class);
        AppSession.waitFor(() -> MeScreensJobsTest.laidOut(centre, "实名认证") != null);
        MeScreensJobsTest.draw(centre, "i37-verify-centre");
        View row = MeScreensJobsTest.shown(centre, "实名认证");
        while (row.getId() != R.id.cl_root) {
            row = (View) row.getParent();
        }
        row.performClick();
        // the item's tag (obdario://userverify) opens the real-name verification
        IdentificationActivity verify = open(IdentificationActivity.class);
        assertEquals("tag", verify.getIntent().getStringExtra("KEY_AUTH_FROM"));
    }

    @Test
    public void theCpDiaryIsWrittenTwiceFromItsList() throws Exception {
        app = AppSession.start();
        NavigationHelper.handleUrl("obdario://cp_diary?cp_id=40001", app.main());
        CpDailyActivity diaries = open(CpDailyActivity.class);
        View decor = diaries.getWindow().getDecorView();
        for (String text : new String[]{"今天一起看了电影", "周末去海边散步"}) {
            // the list's 写日记: the empty list's own button first, then the float button over the entries
            AppSession.waitFor(() -> MeScreensJobsTest.laidOut(diaries, "写日记") != null && shown(decor, 0, "写日记") != null);
            ChatRoomJobsTest.assertInWindow(shown(decor, 0, "写日记"));
            shown(decor, 0, "写日记").performClick();
            CpDailyEditActivity edit = open(CpDailyEditActivity.class);
            ((EditText) edit.findViewById(R.id.content_et)).setText(text);
            edit.findViewById(R.id.publish_tv).performClick();
            AppSession.waitFor(edit::isFinishing);
            assertTrue(edit.isFinishing());
            // the list loads again after the diary is published
            AppSession.waitFor(() -> MeScreensJobsTest.laidOut(diaries, text) != null);
            ChatRoomJobsTest.assertInWindow(MeScreensJobsTest.shown(diaries, text));
        }
        MeScreensJobsTest.shown(diaries, "今天一起看了电影");
        MeScreensJobsTest.draw(diaries, "i37-cp-diary");
        ChatRoomJobsTest.assertInWindow(shown(decor, 0, "写日记"));
    }

    @Test
    public void aRingFromThePropsMallIsBoughtFromTheWalletThenRefusedWithItsPopup() throws Exception {
        // 浩然, whose wallet holds 5300 coins
        app = AppSession.start("13800000024");
        NavigationHelper.handleUrl("obdario://prop_shop?title=道具商城", app.main());
        PropsStoreActivity mall = open(PropsStoreActivity.class);
        // 永恒之心 (5200金币): the check passes, the detail closes and the mall buys it (buyRing), paid from the wallet
        RingInfoActivity bought = tapBuy(mall, "永恒之心");
        AppSession.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(bought.isFinishing());
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiRequests.requestCredit("goldcoin", "").body.contains("\"goldcoin\":\"100\""));
        List<JsonObject> orders = liveKept("ringOrders");
        assertEquals(1, orders.size());
        assertEquals("901", orders.get(0).get("rid").getAsString());
        assertEquals("10024", orders.get(0).get("userid").getAsString());
        // a second one is beyond the 100 left: the check's 112 shows its popup, 去充值 leading to the recharge
        tapBuy(mall, "永恒之心");
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ChatRoomJobsTest.draw(popup, "target/i37-ring-refused.png");
        ChatRoomJobsTest.assertInWindow(shown(popup, 0, "去充值"));
        assertNotNull(shown(popup, 0, "购买永恒之心需要5200金币，去充值吧"));
        assertEquals(1, orders.size());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void theChatsRedPacketPanelRisesAboveTheKeyboardAndComesBackWhenItCloses() throws Exception {
        app = AppSession.start();
        // the chat's in-page gift panel (the server's private_chat panel style "1"), whose red packet tab opens the
        // red packet's send panel
        AppSession.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat()));
        NavigationHelper.handleUrl("obdario://sendmsg?userid=10002", app.main());
        NewChatActivity chat = open(NewChatActivity.class);
        View decor = chat.getWindow().getDecorView();
        chat.findViewById(R.id.send_gift_btn).performClick();
        AppSession.waitFor(() -> shown(decor, R.id.rb_red_packet, null) != null);
        shown(decor, R.id.rb_red_packet, null).performClick();
        AppSession.waitFor(() -> shown(decor, R.id.layout_live_red, null) != null);
        View panel = shown(decor, R.id.layout_live_red, null);
        int[] at = new int[2];
        panel.getLocationInWindow(at);
        int centred = at[1];
        Rect screen = new Rect();
        decor.getWindowVisibleDisplayFrame(screen);

        // the soft keyboard (280 dp) opens over the screen's lower part: the panel sits right above it
        ShadowDisplay display = shadowOf(chat.getWindowManager().getDefaultDisplay());
        display.setHeight(screen.bottom - Math.round(280 * chat.getResources().getDisplayMetrics().density));
        decor.requestLayout();
        AppSession.idle();
        Rect above = new Rect();
        decor.getWindowVisibleDisplayFrame(above);
        panel.getLocationInWindow(at);
        assertEquals(above.bottom, at[1] + panel.getHeight());

        // it closes: the panel is back in the middle
        display.setHeight(screen.bottom);
        decor.requestLayout();
        AppSession.idle();
        panel.getLocationInWindow(at);
        assertEquals(centred, at[1]);
    }

    /** the mall's ring opens its detail; once the detail request filled it, its 购买 is tapped */
    private static RingInfoActivity tapBuy(PropsStoreActivity mall, String ring) throws Exception {
        AppSession.waitFor(() -> MeScreensJobsTest.laidOut(mall, ring) != null);
        // past the item's fast-click guard (ActivityUtils.isFastClick, 500 ms)
        Thread.sleep(600);
        MeJobsTest.clickUp(MeScreensJobsTest.shown(mall, ring));
        RingInfoActivity detail = open(RingInfoActivity.class);
        Field loaded = RingInfoActivity.class.getDeclaredField("currentBean");
        loaded.setAccessible(true);
        AppSession.waitFor(() -> {
            try {
                return loaded.get(detail) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        MeScreensJobsTest.draw(detail, "i37-ring-detail");
        MeScreensJobsTest.shown(detail, "购买").performClick();
        return detail;
    }

    /** the screen of that class the app started last (waiting for its task), set up as Android does */
    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        Intent[] next = new Intent[1];
        AppSession.waitFor(() -> {
            for (Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); i != null;
                    i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                if (screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                }
            }
            return next[0] != null;
        });
        assertNotNull("no " + screen.getSimpleName() + " started", next[0]);
        T activity = Robolectric.buildActivity(screen, next[0]).setup().get();
        AppSession.idle();
        return activity;
    }

    /** what the live part of the stand-in keeps under that field (rooms by id, the ring orders) */
    @SuppressWarnings("unchecked")
    private <T> T liveKept(String field) {
        try {
            Field parts = BackendServer.class.getDeclaredField("parts");
            parts.setAccessible(true);
            for (Object part : (List<?>) parts.get(app.server())) {
                if ("LiveEndpoints".equals(part.getClass().getSimpleName())) {
                    Field kept = part.getClass().getDeclaredField(field);
                    kept.setAccessible(true);
                    return (T) kept.get(part);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no LiveEndpoints");
    }

    /** every shown text view with that text */
    private static void collect(View view, String text, List<View> into) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, into);
            }
        }
    }

    /** the first view shown with that id (0: any) and text (null: any) */
    static View shown(View view, int id, String text) {
        if ((id == 0 || view.getId() == id) && (text == null || view instanceof TextView && text.equals(((TextView) view).getText().toString()))
                && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
