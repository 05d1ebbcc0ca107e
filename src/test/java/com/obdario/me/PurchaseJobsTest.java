package com.obdario.me;

import static com.obdario.me.MeJobsTest.clickUp;
import static com.obdario.me.MeJobsTest.findText;
import static com.obdario.me.MeJobsTest.idle;
import static com.obdario.me.MeJobsTest.str;
import static com.obdario.me.MeJobsTest.waitFor;
import static com.obdario.me.MeScreensJobsTest.draw;
import static com.obdario.me.MeScreensJobsTest.laidOut;
import static com.obdario.me.MeScreensJobsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.avatarframe.activity.AvatarFramePayActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.CommonTitleView;
import com.obdario.cp.activity.CpRankActivity;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.launch.AppSession;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.more.view.CoinActivity;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.more.view.PrivilegeActivity;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.MainTabActivity;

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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.BackendServer;
import server.MeEndpoints;

/**
 * Purchases as a user makes them from the app's start (AppSession: launcher, login of 10001 through the login
 * screens), each ending in an order the stand-in keeps unpaid and the message the app shows for it: a noble rank, a
 * guard, a WeChat recharge; and the one-to-one chat's red packet, opened once by the peer. The chat's voice player,
 * encoder and SIP library load native libraries: instrumented, they do nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik", "com.teldezo"}, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseJobsTest {

    private AppSession session;
    private BackendServer server;
    private MainTabActivity main;

    @Before
    public void startTheAppAndLogIn() throws Exception {
        session = AppSession.start();
        server = session.server();
        main = session.main();
        // what the start left behind is not the screens under test
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void nobleRankAboveTheOwnIsOrderedUnpaid() throws Exception {
        // the noble centre from its link, then 我的贵族 -> 升级/续费: the centre opens at the rank held (子爵)
        PrivilegeActivity centre = open("obdario://noble_buy", PrivilegeActivity.class);
        // The centre's tab row is filled from the server's answer, so the test waits for a rank
        // name before it reaches for the title bar.
        waitFor(() -> laidOut(centre, "伯爵") != null);
        ((CommonTitleView) centre.findViewById(com.zq.ms.R.id.commonTitleView)).getTv_right().performClick();
        MyNobleActivity mine = started(MyNobleActivity.class);
        waitFor(() -> laidOut(mine, "升级/续费") != null);
        clickUp(shown(mine, "升级/续费"));
        PrivilegeActivity upgrade = started(PrivilegeActivity.class);
        // The upgrade page is asked for level "2", and the pager below is expected to settle on
        // index 1 once its adapter is set.
        assertEquals("2", upgrade.getIntent().getStringExtra("toLevel"));
        ViewPager pager = upgrade.findViewById(R.id.vip_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        shown(upgrade, "￥98开通");
        draw(upgrade, "noble_centre");

        // a rank below the one held: the centre's own check
        clickUp(findText(upgrade.findViewById(R.id.vip_tab), "骑士"));
        clickUp(shown(upgrade, "￥30开通"));
        assertEquals("请购买高于当前级别的贵族", ShadowToast.getTextOfLatestToast());
        // A refused rank creates no order, so the order list is still empty before the higher rank
        // is tried.
        assertTrue(MeJobsTest.endpoints(server).orders().isEmpty());

        // a rank above: the pay ways, Alipay, an order that stays unpaid and the failure the page shows
        clickUp(findText(upgrade.findViewById(R.id.vip_tab), "伯爵"));
        clickUp(shown(upgrade, "￥298开通"));
        ChooseRechargeWayActivity way = started(ChooseRechargeWayActivity.class);
        shown(way, "贵族·伯爵");
        draw(way, "noble_pay_ways");
        way.findViewById(R.id.rl_alipay).performClick();
        // The Alipay click creates the order asynchronously, so the order is read only after the
        // list is no longer empty.
        waitFor(() -> !MeJobsTest.endpoints(server).orders().isEmpty());
        JsonObject order = MeJobsTest.endpoints(server).orders().get(0);
        assertEquals("803", str(order, "product_id"));
        assertEquals("alipay", str(order, "pay_way"));
        assertEquals("false", str(order, "paid"));
        // This failure is shown in a toast with its own view, which getTextOfLatestToast does not
        // read, so customToast reads it instead.
        waitFor(() -> "充值失败，请稍后再试".equals(customToast()));
        // The failure leaves the pay-way page open so that another way can be chosen.
        assertFalse(way.isFinishing());
    }

    @Test
    public void guardForAUserIsOrderedUnpaid() throws Exception {
        NavigationHelper.handleUrl("obdario://guard_show_dialog?userid=10002", main);
        ShowGuardDialogActivity dialog = started(ShowGuardDialogActivity.class);
        shown(dialog, "送出守护，成为TA的守护天使");
        shown(dialog, "520金币/30天");
        draw(dialog, "guard_dialog");
        clickUp(shown(dialog, "守护TA"));
        MeEndpoints me = MeJobsTest.endpoints(server);
        waitFor(() -> !me.guardOrders().isEmpty());
        assertEquals("10002", str(me.guardOrders().get(0), "to"));
        assertEquals("false", str(me.guardOrders().get(0), "paid"));
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wechatRechargeIsOrderedUnpaid() throws Exception {
        // the wallet's coins page (the Me tab's wallet link)
        CoinActivity coins = open("obdario://mycredit", CoinActivity.class);
        waitFor(() -> laidOut(coins, "300金币") != null);
        clickUp(coins.findViewById(R.id.ll_pay_type_wx));
        assertEquals(View.VISIBLE, coins.findViewById(R.id.iv_selected_wx).getVisibility());
        draw(coins, "recharge_wechat");
        coins.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !MeJobsTest.endpoints(server).orders().isEmpty());
        JsonObject order = MeJobsTest.endpoints(server).orders().get(0);
        assertEquals("601", str(order, "product_id"));
        assertEquals("wxpay", str(order, "pay_way"));
        assertEquals("false", str(order, "paid"));
        // WeChat's stand-in sends nothing: no success page, the coins unchanged
        idle(500);
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertFalse(RechargeSuccActivity.class.getName().equals(next.getComponent().getClassName()));
        }
        assertFalse(coins.isFinishing());
        // 10001's balance is still the 120 that the red packet test starts from, so no coins were
        // credited.
        assertEquals("120", coinsOf("10001"));
    }

    @Test
    public void chatRedPacketIsSentAndOpenedOnceByThePeer() throws Exception {
        // the chat's in-page gift panel (GiftNewChatFragment): the server's gift_list_show_type "1" and
        // private_chat panel style "1"
        waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat()));
        NavigationHelper.handleUrl("obdario://sendmsg?userid=10002", main);
        NewChatActivity chat = started(NewChatActivity.class);
        chat.findViewById(R.id.send_gift_btn).performClick();
        // the panel's list answer carries show_hongbao: its red packet tab
        waitFor(() -> chat.findViewById(R.id.rb_red_packet) != null && chat.findViewById(R.id.rb_red_packet).isShown());
        chat.findViewById(R.id.rb_red_packet).performClick();
        idle(300);
        EditText gold = chat.findViewById(R.id.live_red_coinnums);
        assertNotNull(gold);
        gold.setText("20");
        ((EditText) chat.findViewById(R.id.live_red_intro)).setText("恭喜发财");
        draw(chat, "chat_red_packet");
        chat.findViewById(R.id.layout_live_red_sendbtn).performClick();
        // sent: the gold left the wallet, the packet went into the chat
        waitFor(() -> lastMessageBody(chat).contains("packetsid"));
        // 120 coins minus the 20 put in the packet leaves 100.
        assertEquals("100", coinsOf("10001"));
        // After sending, the panel's amount field is either gone or hidden.
        assertTrue(chat.findViewById(R.id.live_red_coinnums) == null || !chat.findViewById(R.id.live_red_coinnums).isShown());
        draw(chat, "chat_red_packet_sent");
        // The last message's body is the packet as JSON, and its packetsid is what the peer opens.
        RedPacket sent = new com.google.gson.Gson().fromJson(lastMessageBody(chat), RedPacket.class);

        // the peer opens it, once
        JSONObject opened = postAs("10002", "openPackets", "firstArg", sent.getPacketsid());
        assertEquals(0, opened.getInt("errno"));
        assertEquals("20", opened.getJSONObject("data").getString("goldnum"));
        // A second open by the same peer returns errno 107 instead of 0, and 10002 keeps only the
        // single 20 below.
        assertEquals(107, postAs("10002", "openPackets", "firstArg", sent.getPacketsid()).getInt("errno"));
        assertEquals("20", coinsOf("10002"));
    }

    @Test
    public void mallFrameOpensItsPayPageAndIsOrderedUnpaid() throws Exception {
        CoinActivity mall = open("obdario://mall_list", CoinActivity.class);
        waitFor(() -> laidOut(mall, "玫瑰头像框") != null);
        clickUp(shown(mall, "玫瑰头像框"));
        AvatarFramePayActivity pay = started(AvatarFramePayActivity.class);
        shown(pay, "购买头像框");
        draw(pay, "avatar_frame_pay");
        clickUp(shown(pay, "立即购买"));
        waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cpRankNamesOpenTheCouplesProfiles() {
        CpRankActivity rank = open("obdario://cp_rank_list", CpRankActivity.class);
        // The name must be shown as well as laid out, or the click may land on a view that is off
        // screen.
        waitFor(() -> laidOut(rank, "阿杰") != null && laidOut(rank, "阿杰").isShown());
        // the couple's first name opens its "from" user, the second its other user
        clickUp(laidOut(rank, "阿杰"));
        // profileOpened takes the very next started screen, so each click must start the profile
        // and nothing before it.
        assertEquals("10002", profileOpened());
        clickUp(laidOut(rank, "小雨"));
        assertEquals("10001", profileOpened());
    }

    // ---- helpers

    /** the user whose profile (UserInfoDetailActivity) the app started last */
    private static String profileOpened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra(UserProfileNavigator.EXTRA_USERID);
    }

    /** opens the link as the app does and builds the screen it starts */
    private <T extends Activity> T open(String link, Class<T> screen) {
        NavigationHelper.handleUrl(link, main);
        return started(screen);
    }

    /** builds the next screen started of that class (others the app started on the way are passed over) */
    private static <T extends Activity> T started(Class<T> screen) {
        // A one-slot array holds the match because the lambda can only capture effectively final
        // locals.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // This consumes started intents until one matches; the ones passed over are dropped,
            // so a later started() or profileOpened() cannot see them.
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = screen.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        // The found intent is passed so extras such as toLevel reach the screen, and setup() takes
        // it through create, start, resume and visible.
        T activity = Robolectric.buildActivity(screen, found[0]).setup().get();
        // idle(0) runs what the screen posted to the main looper while it was being set up.
        idle(0);
        return activity;
    }

    /** the text of the last toast shown with its own view (tos_show: ChooseRechargeWayActivity's failures) */
    private static String customToast() {
        Toast toast = ShadowToast.getLatestToast();
        View view = toast == null ? null : toast.getView();
        TextView text = view == null ? null : view.findViewById(R.id.tv_msg);
        // This returns "" rather than null, so that waitFor can keep comparing until the toast
        // appears.
        return text == null ? "" : text.getText().toString();
    }

    /** a user's coins as the stand-in keeps them */
    private String coinsOf(String userid) {
        try {
            return postAs(userid, "requestCredit").getJSONObject("data").getString("goldcoin");
        } catch (Exception e) {
            // A failed balance request or an unexpected answer fails the test at the point of the
            // call.
            throw new AssertionError(e);
        }
    }

    /** the body of the chat's last message */
    private static String lastMessageBody(NewChatActivity chat) {
        List<ChatMessage> shown = ((MessageChatAdapter) ((RecyclerView) chat.findViewById(com.zq.ms.R.id.recyclerView)).getAdapter()).getData();
        return shown.isEmpty() ? "" : shown.get(shown.size() - 1).getBody();
    }

    /** a user's request as their app sends it */
    private static JSONObject postAs(String userid, String endpoint, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are read as name, value pairs, and an odd trailing name is ignored;
        // ("firstArg", id) sends the form field firstArg=id.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(com.obdario.api.request.ApiRequests.getServerUrl(endpoint))
                .header("X-Userid", userid).post(form.build()).build();
        // try-with-resources closes the response once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
