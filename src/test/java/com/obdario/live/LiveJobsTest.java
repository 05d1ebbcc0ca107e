/*
 * Exercises the live rooms, stores, identity check and stickers of the app under Robolectric with
 * native graphics, against a BackendServer seeded from stubs/server/seed.json. Before every test,
 * the PreferenceStore singleton is reset by reflection, the start page is built, the server's port
 * goes into baseUrl, and user 10001 is logged in by writing the session objects directly. logIn is
 * called again mid-test to act as another user, such as anchor 10002, whose room openRoomAs
 * creates. Requests answer on background threads, so tests advance with waitFor, which idles the
 * main looper and polls a condition. Room state is read back from the server through figures.
 */
package com.obdario.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.avatarframe.activity.AvatarFrameInfoActivity;
import com.obdario.avatarframe.activity.AvatarFrameMallActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ExpressUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.supergrid.SuperGridView;
import com.obdario.data.ServerInfoParser;
import com.obdario.express.activity.ExpressManagerActivity;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.express.presenter.ExpressPresenter;
import com.obdario.launch.AppSession;
import com.obdario.live.Fragment.LivePkSearchFragment;
import com.obdario.live.activity.InviteForRedPaperActivity;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.activity.LiveEndedActivity;
import com.obdario.live.activity.LiveEndingActivity;
import com.obdario.live.activity.LivePlayActivity;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.GiftSendTask;
import com.obdario.live.car.CarBarnActivity;
import com.obdario.live.car.CarDetailActivity;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.UserExt;
import com.obdario.live.player.activity.PlaybackActivity;
import com.obdario.live.player.activity.VideoPreviewActivity;
import com.obdario.live.streaming.activity.IdentificationActivity;
import com.obdario.live.streaming.activity.IdentificationSucFailActivity;
import com.obdario.more.view.ChooseRechargeWayActivity;
import com.obdario.live.streaming.activity.AuthAliveDetectorActivity;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/** The live part's jobs, from the screens the app opens them from, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LiveJobsTest {

    /**
     * A new server is built from the seed file for each test and stopped after it, so rooms and
     * purchases do not carry over from one test to the next.
     */
    private BackendServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        // the store keeps the context it was built with: built again for this test's application
        Field store = PreferenceStore.class.getDeclaredField("instance");
        // The field is static, so the set call needs no object; clearing it makes the next
        // getInstance build the store on this test's application.
        store.setAccessible(true);
        store.set(null, null);
        Robolectric.buildActivity(AppStartPager.class).setup();
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        // Every test begins as user 10001.
        logIn("10001");
        // logIn leaves the profile with only an id, so the nickname is filled in here for the
        // screens that show it.
        ApplicationBase.userInfo.setNickname("小雨");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anchorStartsLiveAndEndsIt() {
        LiveAnchorActivity anchor = Robolectric.buildActivity(LiveAnchorActivity.class, new Intent()).setup().get();
        TextView start = anchor.findViewById(R.id.btn__live_start);
        // the start button waits for the start page's settings (requestLiveInit)
        waitFor(start::isEnabled);
        ((TextView) anchor.findViewById(R.id.et_live_title)).setText("周末爬山直播");
        start.performClick();
        View beforeStart = anchor.findViewById(R.id.rel_live_before_start_content);
        // The pre-start panel hides once the room has been created, and only then do the room
        // figures exist on the server.
        waitFor(() -> beforeStart.getVisibility() == View.GONE);
        // The id is fixed here rather than read from the screen, so it has to be the one the
        // server gives the room just opened.
        String roomId = "50001";
        assertEquals("connected", figures(roomId).get("status").getAsString());

        // Writes a picture of the screen into target for inspection.
        com.obdario.chatroom.ChatRoomJobsTest.draw(anchor.getWindow().getDecorView(), "target/live-anchor.png");
        // the room's message list, above the bottom bar, shows its first row
        android.widget.ListView messages = anchor.findViewById(R.id.lv_message);
        assertTrue(messages.getChildCount() > 0);
        // The first message row must lie inside the window, not hidden under the bottom bar.
        com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(messages.getChildAt(0));
        // the close button asks first
        anchor.findViewById(R.id.iv_water_mark_close).performClick();
        // Idles so the confirmation dialog fragment is committed before it is looked up by tag;
        // without this, findFragmentByTag would return null.
        idle();
        DialogFragment confirm = (DialogFragment) anchor.getSupportFragmentManager().findFragmentByTag("LiveTipsFragmentDialog");
        confirm.getView().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        // Confirming ends the show on the server, which turns its status to disconnected.
        waitFor(() -> "disconnected".equals(figures(roomId).get("status").getAsString()));
        assertTrue(anchor.isFinishing());

        // the anchor (room role 10, from joinLiveRoom) goes on to the ending page: the show's figures
        Intent end = shadowOf(anchor).getNextStartedActivity();
        assertEquals(LiveEndingActivity.class.getName(), end.getComponent().getClassName());
        // The ending page needs the room id under the key roomid.
        assertEquals(roomId, end.getStringExtra("roomid"));
        LiveEndingActivity ending = Robolectric.buildActivity(LiveEndingActivity.class, end).setup().get();
        TextView minutes = ending.findViewById(R.id.tv_longtime);
        // A show that lasted only seconds is shown as 0 minutes; the value is polled because the
        // page fetches it.
        waitFor(() -> "0分钟".equals(minutes.getText().toString()));
    }

    @Test
    public void viewerWatchesARoomAndLandsOnTheEndedPageWhenItEnds() {
        // The room belongs to 10002; the session then switches back so that 10001 is the viewer.
        String roomId = openRoomAs("10002");
        logIn("10001");
        Intent watch = new Intent().putExtra("liveRoomId", roomId).putExtra("liveAnchorId", "10002");
        PlaybackActivity play = Robolectric.buildActivity(PlaybackActivity.class, watch).setup().get();
        // usernum reaching 1 means the viewer's join was counted by the server.
        waitFor(() -> "1".equals(figures(roomId).get("usernum").getAsString()));
        com.obdario.chatroom.ChatRoomJobsTest.draw(play.getWindow().getDecorView(), "target/live-viewer.png");

        logIn("10002");
        // Acting as the anchor, getLiveField ends the room on the server; the session then
        // switches back so the screen queries as the viewer.
        assertEquals(0, ApiRequests.getLiveField(roomId, "").errno);
        logIn("10001");
        // requestRoomInfo is called directly instead of waiting for the screen to poll; it sees
        // the ended room and finishes the screen.
        play.requestRoomInfo();
        waitFor(play::isFinishing);
        Intent ended = shadowOf(play).getNextStartedActivity();
        assertEquals(LiveEndedActivity.class.getName(), ended.getComponent().getClassName());
        LiveEndedActivity page = Robolectric.buildActivity(LiveEndedActivity.class, ended).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        waitFor(() -> "阿杰".equals(name.getText().toString()));
    }

    @Test
    public void fromTheAppsStartAViewerOfARoomLandsOnTheEndedPageWhenTheAnchorEndsTheShow() throws Exception {
        AppSession app = AppSession.start();
        // The finally block stops the app even when an assertion fails, so later tests do not
        // inherit it.
        try {
            // the live tab's list (getStreamList): the seed's room 60001 of 晓晴 (10021), opened from its cover
            app.main().selectTab(app.main().indexOf("live_list"));
            // A one-slot array lets the lambda hand back the view it found, because a lambda can
            // only capture effectively final locals.
            View[] cover = new View[1];
            AppSession.waitFor(() -> (cover[0] = shown(app.main().getWindow().getDecorView(), R.id.iv_live_pic)) != null);
            cover[0].performClick();
            Intent watch = shadowOf(app.main()).getNextStartedActivity();
            assertEquals("60001", watch.getStringExtra("liveRoomId"));
            assertEquals(LivePlayActivity.class.getName(), watch.getComponent().getClassName());
            Activity play = Robolectric.buildActivity(LivePlayActivity.class, watch).setup().get();
            // joinLiveRoom counts the viewer in the room
            AppSession.waitFor(() -> "1".equals(figures("60001").get("usernum").getAsString()));

            // the anchor ends the show (getLiveField from the anchor's app); the IM hands the anchor's quit_room to the room
            HttpURLConnection end = (HttpURLConnection) new URL("http://" + PrefsStore.getString("baseUrl", "") + "/getLiveField").openConnection();
            end.setRequestMethod("POST");
            end.setDoOutput(true);
            end.setRequestProperty("X-Userid", "10021");
            end.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // paramOne carries the room id as a form field.
            end.getOutputStream().write("paramOne=60001".getBytes(StandardCharsets.UTF_8));
            // getResponseCode sends the request and waits for the reply; 200 confirms the server
            // accepted it.
            assertEquals(200, end.getResponseCode());
            AppSession.waitFor(play::isFinishing);
            assertTrue(play.isFinishing());
            Intent ended = shadowOf(play).getNextStartedActivity();
            assertEquals(LiveEndedActivity.class.getName(), ended.getComponent().getClassName());
            LiveEndedActivity page = Robolectric.buildActivity(LiveEndedActivity.class, ended).setup().get();
            TextView name = page.findViewById(R.id.tv_name);
            AppSession.waitFor(() -> "晓晴".equals(name.getText().toString()));
            com.obdario.chatroom.ChatRoomJobsTest.draw(page.getWindow().getDecorView(), "target/live-ended.png");
            assertEquals("晓晴", name.getText().toString());
            com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(name);
        } finally {
            app.stop();
        }
    }

    @Test
    public void fromTheAppsStartAViewersGiftButtonOpensTheLiveGiftPanelWithTheServersGifts() throws Exception {
        AppSession app = AppSession.start();
        // Declared outside the try so that finally can pause and stop the room only if it was
        // built.
        org.robolectric.android.controller.ActivityController<LivePlayActivity> room = null;
        try {
            // the panel of the server's gift_page_style live_chat "1" (GiftFragment, getDistributerAfter); the first
            // commit's default "2" opens GiftCommonFragment, which stops at Color.parseColor("") (GiftCommonFragment.java:607)
            AppSession.waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getLive_chat()));
            app.main().selectTab(app.main().indexOf("live_list"));
            View[] cover = new View[1];
            AppSession.waitFor(() -> (cover[0] = shown(app.main().getWindow().getDecorView(), R.id.iv_live_pic)) != null);
            cover[0].performClick();
            // The room is built from the intent the cover tap started, so it opens on the seed
            // room.
            room = Robolectric.buildActivity(LivePlayActivity.class, shadowOf(app.main()).getNextStartedActivity()).setup();
            Activity play = room.get();
            View[] gift = new View[1];
            // shown returns only a visible view, so the wait ends once the gift button can
            // actually be tapped.
            AppSession.waitFor(() -> (gift[0] = shown(play.getWindow().getDecorView(), R.id.iv_gift)) != null);
            gift[0].performClick();
            // the panel (in fl_live_gift_container) lists the live gifts (LiveGiftListAsyncTask)
            View[] rose = new View[1];
            AppSession.waitFor(() -> (rose[0] = shownText(play.getWindow().getDecorView(), "玫瑰")) != null);
            com.obdario.chatroom.ChatRoomJobsTest.draw(play.getWindow().getDecorView(), "target/live-gift-panel.png");
            com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(rose[0]);
            // The send button must also lie inside the window next to the gift list.
            com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(shown(play.getWindow().getDecorView(), R.id.btn_live_send_gift));
        } finally {
            // the viewer leaves the room, as the other tests' rooms end
            if (room != null) {
                // pause and then stop take the room screen through leaving.
                room.pause().stop();
            }
            app.stop();
        }
    }

    /** the first text view showing the text on the screen */
    private static View shownText(View view, String text) {
        // Requires isShown, so a text inside a hidden view or under a hidden ancestor is skipped;
        // toString makes styled text compare as plain text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // Depth-first in child order, so the first visible match is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** the first view of the id shown on the screen */
    private static View shown(View view, int id) {
        // Matches on both the id and being shown; a hidden view with the same id is passed over
        // and the search goes on.
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void endingScreenShowsTheShowsFiguresAndSharesTheRoom() {
        String roomId = openRoomAs("10002");
        logIn("10001");
        // a viewer's gift to the anchor, as the live room's gift panel sends it (GiftCommonFragment.sendLiveGiftNow)
        BaseBean[] sent = new BaseBean[1];
        // callback stores the result in sent[0] and throws on an error, so a failed send fails
        // inside the task's callback.
        new GiftSendTask("10002", "101", "3", "", roomId, "0", callback(sent)).executeTask(new String[0]);
        // errno 0 means the server accepted the gift.
        waitFor(() -> sent[0] != null);
        assertEquals(0, sent[0].getErrno());

        // Switches to the anchor, because the ending page reports the anchor's own show.
        logIn("10002");
        Intent intent = new Intent().putExtra("roomid", roomId);
        LiveEndingActivity ending = Robolectric.buildActivity(LiveEndingActivity.class, intent).setup().get();
        TextView starLight = ending.findViewById(R.id.tv_xingguang);
        // The figure is polled because the page fetches it; 30 reflects the gift sent above.
        waitFor(() -> "30".equals(starLight.getText().toString()));
        TextView title = ending.findViewById(R.id.title);
        assertEquals("直播已结束", title.getText().toString());
        com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(title);
        ending.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(ending).getNextStartedActivity();
        assertEquals(LiveShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(roomId, share.getStringExtra("share_roomid"));
        // Building the share screen stores the room id under share_roomid in PrefsStore, which is
        // what the next check reads.
        Robolectric.buildActivity(LiveShareActivity.class, share).setup();
        assertEquals(roomId, PrefsStore.getString("share_roomid", ""));
    }

    @Test
    public void anchorsPkButtonOpensThePkPanel() {
        // A second anchor on air gives the PK list someone to show; the session then switches back
        // so 10001 starts its own show.
        openRoomAs("10002");
        logIn("10001");
        LiveAnchorActivity anchor = Robolectric.buildActivity(LiveAnchorActivity.class, new Intent()).setup().get();
        TextView start = anchor.findViewById(R.id.btn__live_start);
        waitFor(start::isEnabled);
        start.performClick();
        View beforeStart = anchor.findViewById(R.id.rel_live_before_start_content);
        waitFor(() -> beforeStart.getVisibility() == View.GONE);

        // The tap must lead to the PK panel fragment being added under its tag.
        anchor.findViewById(R.id.pk_activity_layout).performClick();
        // the PK panel (LivePkParentFragment) lists the anchors on air (getLivePkList)
        waitFor(() -> anchor.getSupportFragmentManager().findFragmentByTag("GiftPKFragment") != null);
        // its rows (PkInitiateListAdapter, each with the anchor's 邀请PK button) are not laid out under the test
    }


    @Test
    public void anchorFindsAnotherAnchorOnAirAndInvitesThemToPk() {
        openRoomAs("10002");
        // The second call leaves the session as 10001, so 10001 is the anchor who searches.
        openRoomAs("10001");
        // the PK panel's search page, as LivePkParentFragment shows it in the anchor's room
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LivePkSearchFragment search = new LivePkSearchFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        View page = search.getView();
        ((EditText) page.findViewById(R.id.search_et)).setText("阿杰");
        page.findViewById(R.id.go_search_tv).performClick();
        RecyclerView results = page.findViewById(R.id.search_rv);
        // Exactly one result: the search by the other anchor's nickname finds only 10002.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // Without a layout the list creates no holders, and findViewHolderForAdapterPosition would
        // return null.
        layOut(results);
        View row = results.findViewHolderForAdapterPosition(0).itemView;
        TextView invite = row.findViewById(R.id.initiate_tv);
        assertEquals("邀请PK", invite.getText().toString());
        // a row is as tall as its content, not the list
        assertTrue(row.getHeight() < results.getHeight());
        com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(invite);
        invite.performClick();
        waitFor(() -> "PK邀请已发出".equals(ShadowToast.getTextOfLatestToast()));

        // a second invitation to the same anchor is refused
        assertEquals(105, ApiRequests.invitePk("userid=10002").errno);
    }

    @Test
    public void inviteForRedPacketListsMyInvitedFriends() {
        InviteForRedPaperActivity screen = Robolectric.buildActivity(InviteForRedPaperActivity.class, new Intent()).setup().get();
        TextView people = screen.findViewById(R.id.tv_invited_people);
        // Both figures come from the seed data for user 10001 and are fetched, so the first one is
        // polled.
        waitFor(() -> "2".equals(people.getText().toString()));
        assertEquals("3.5", ((TextView) screen.findViewById(R.id.tv_get_red_paper)).getText().toString());
        com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(people);
        // the title bar's right button has no action here
        assertFalse(screen.findViewById(R.id.rightButton).isShown());
        // one friend's red packet is ready to be grabbed
        assertEquals(1, PrefsStore.getInt("10001_packets_num", -1));
    }

    @Test
    public void carStoreListsCarsAndOpensDetailWhereBuyGoesToPayment() {
        CarStoreActivity store = Robolectric.buildActivity(CarStoreActivity.class, new Intent()).setup().get();
        SuperGridView top = store.findViewById(R.id.gridview_car_top);
        waitFor(() -> top.getAdapter() != null);
        // three luxury cars, padded to a full row of two
        assertEquals(4, top.getAdapter().getCount());
        assertEquals(View.VISIBLE, store.findViewById(R.id.layout_car_down).getVisibility());
        ((ViewGroup) top.getChildAt(0)).getChildAt(1).performClick();
        Intent detail = shadowOf(store).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("carid"));

        CarDetailActivity page = Robolectric.buildActivity(CarDetailActivity.class, detail).setup().get();
        TextView name = page.findViewById(R.id.tv_car_name);
        waitFor(() -> "白色游艇".equals(name.getText().toString()));
        assertEquals("乘风破浪", ((TextView) page.findViewById(R.id.tv_intro_title)).getText().toString());
        page.findViewById(R.id.button_buy).performClick();
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(ChooseRechargeWayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen receives the whole car object as a Serializable under carInfo.
        assertEquals("2", ((LiveCar) pay.getSerializableExtra("carInfo")).getId());

        // paying with Alipay: the stand-in makes the order for the car's product, the pay stand-in leaves it unpaid
        ChooseRechargeWayActivity payment = Robolectric.buildActivity(ChooseRechargeWayActivity.class, pay).setup().get();
        TextView price = payment.findViewById(R.id.recharge_money);
        // 80 is the price shown for car 2, polled because the order is fetched.
        waitFor(() -> "80".equals(price.getText().toString()));
        com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(price);
        payment.findViewById(R.id.rl_alipay).performClick();
        // This toast uses its own layout: its text sits in a tv_msg view and not in the plain
        // toast text, so the test waits for a toast that has a view.
        waitFor(() -> ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null);
        assertEquals("购买失败，请重试", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void carBarnShowsMyCarsAndPutsAnotherOnShow() {
        Intent intent = new Intent().putExtra("userid", "10001").putExtra("nickname", "小雨");
        CarBarnActivity barn = Robolectric.buildActivity(CarBarnActivity.class, intent).setup().get();
        ListView shown = barn.findViewById(R.id.myshowcar);
        SuperGridView garage = barn.findViewById(R.id.gridview_mycarlist);
        // At the start, car 1 is on show and car 4 is in the garage.
        waitFor(() -> garage.getAdapter().getCount() == 1);
        assertEquals("1", ((LiveCar) shown.getAdapter().getItem(0)).getId());
        assertEquals("4", ((LiveCar) garage.getAdapter().getItem(0)).getId());
        assertEquals("我的车库", ((TextView) barn.findViewById(R.id.tvTitleName)).getText().toString());

        ((ViewGroup) garage.getChildAt(0)).getChildAt(0).findViewById(R.id.tv_set_show).performClick();
        waitFor(() -> "4".equals(((LiveCar) shown.getAdapter().getItem(0)).getId()));
        assertEquals("1", ((LiveCar) garage.getAdapter().getItem(0)).getId());
        // The server's own list confirms the swap was saved, not only drawn.
        assertTrue(ApiRequests.getMyCarList("10001").body.contains("\"myshowcar\":[{\"id\":\"4\""));
    }

    @Test
    public void videoPreviewGoesOnToTheNextStep() {
        // the feed's video picker opens the preview with the chosen file and a title bar
        Intent intent = new Intent().putExtra("videoPath", "/sdcard/DCIM/v1.mp4").putExtra("showTitle", true);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        View title = preview.findViewById(R.id.titleLayout);
        assertEquals(View.VISIBLE, title.getVisibility());
        title.findViewById(R.id.button_right).performClick();
        // nextStepCode is a static field that the preview sets when its right button is tapped.
        assertEquals(2000, VideoPreviewActivity.nextStepCode);
        assertTrue(preview.isFinishing());
    }

    @Test
    public void identityCheckAsksForNameAndNumberThenKeepsThemEncoded() {
        IdentificationActivity screen = Robolectric.buildActivity(IdentificationActivity.class, new Intent()).setup().get();
        // Empty fields are checked in order, name first and then the card number, each with its
        // own toast.
        screen.findViewById(R.id.btn_identification).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_real_name)).setText("张三");
        screen.findViewById(R.id.btn_identification).performClick();
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.et_id_card)).setText("110101199003070011");
        // The empty loop drains every intent started so far, so the only one left after the next
        // tap is the liveness step.
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        // Camera and audio are granted before the tap, so the step does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        screen.findViewById(R.id.btn_identification).performClick();
        // The name is stored already passed through DeviceInfoUtils.encryptString, so the test
        // compares it with the same encoding rather than the plain name.
        assertEquals(DeviceInfoUtils.encryptString("张三"), PrefsStore.getString("Identfication_name", ""));
        // the number checked by the stand-in, the next step (the liveness check) opens with both, encoded
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AuthAliveDetectorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DeviceInfoUtils.encryptString("110101199003070011"), next.getStringExtra("me_key_verify_card"));
    }

    @Test
    public void identityResultScreenShowsSuccessOrTheRefusal() {
        IdentificationSucFailActivity ok = Robolectric.buildActivity(IdentificationSucFailActivity.class,
                new Intent().putExtra("errno", 0)).setup().get();
        // errno 0 shows the button that goes on to streaming.
        assertEquals("立即开播", ((TextView) ok.findViewById(R.id.btn_request)).getText().toString());
        IdentificationSucFailActivity refused = Robolectric.buildActivity(IdentificationSucFailActivity.class,
                new Intent().putExtra("errno", 305).putExtra("content", "身份证号码不正确")).setup().get();
        // Any refusal shows the retry button and the server's content text, which sits in the
        // other library's tv_tips view.
        assertEquals("重新认证", ((TextView) refused.findViewById(R.id.btn_request)).getText().toString());
        assertEquals("身份证号码不正确", ((TextView) refused.findViewById(com.zq.ms.R.id.tv_tips)).getText().toString());
    }

    @Test
    public void giftPanelListsGiftsAndRefusesWhatTheGoldCannotPay() {
        // the panel's list request (GiftCommonFragment: LiveGiftListAsyncTask, scene, tab, receiver, room)
        List<Gift> gifts = new ArrayList<>();
        // The raw list body is parsed the way the panel parses it into Gift objects.
        new ServerInfoParser().parseGiftBean(ApiRequests.getGiftList("live", 2, "10002", "", false).body, gifts);
        assertEquals(2, gifts.size());
        assertEquals("跑车", gifts.get(1).getName());

        // Sends as 10002 to 10001; the callback below records success and error separately instead
        // of throwing, because an error is the expected outcome here.
        logIn("10002");
        BaseBean[] sent = new BaseBean[1];
        ApiError[] refused = new ApiError[1];
        new GiftSendTask("10001", "102", "1", "", "", "0", new AsyncTaskCallback<BaseBean>() {
            @Override public void dobeforeAscTask() { }
            @Override public void doAfterAscTaskSuccess(BaseBean bean) { sent[0] = bean; }
            @Override public void doAfterAscTaskError(ApiError error) { refused[0] = error; }
        }).executeTask(new String[0]);
        // Waits for either outcome, so a success ends the wait too and then fails on refused[0]
        // being null.
        waitFor(() -> refused[0] != null || sent[0] != null);
        // 502 is the code on which the panel opens the recharge dialog
        assertEquals(502, refused[0].getErrorCode());
    }

    @Test
    public void stickerManagerListsMyStickersAndMovesOneToTheFront() {
        // the stickers the chat panel loads from the server into the sticker cache
        List<ExpressionImageInfo> cache = ExpressModuleManager.getInstance().getExpressions();
        // The cache is a shared list from the manager singleton; clearing it first keeps stickers
        // from earlier work out of the counts.
        cache.clear();
        // Errors are ignored, so a failed fetch shows up as a timeout in the wait below.
        new ExpressPresenter().fetchExpressionsCallback(2, 0, 300, new DataCallback<List<ExpressionImageInfo>>() {
            @Override
            public void onSuccess(List<ExpressionImageInfo> list) {
                cache.addAll(list);
            }

            @Override
            public void onError(ApiError error) {
            }
        });
        waitFor(() -> cache.size() == 3);

        ExpressManagerActivity screen = Robolectric.buildActivity(ExpressManagerActivity.class, new Intent()).setup().get();
        RecyclerView grid = screen.findViewById(com.zq.ms.R.id.recyclerView);
        BaseQuickAdapter adapter = (BaseQuickAdapter) grid.getAdapter();
        // the "add" cell and three stickers
        assertEquals(4, adapter.getItemCount());
        CommonTitleView title = screen.findViewById(com.zq.ms.R.id.titleBar);
        // The title counts only the stickers, 3, and leaves out the add cell.
        assertEquals("添加的表情(3)", title.getTv_title().getText().toString());

        title.getTv_right().performClick();
        // Lays the grid out so that holders exist and the height comparison uses the fixed
        // 1800-high box.
        layOut(grid);
        // a cell is as tall as its sticker, not the grid
        assertTrue(grid.findViewHolderForAdapterPosition(3).itemView.getHeight() < grid.getHeight());
        // Position 3 is the last sticker, since position 0 is the add cell.
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.imageSelect).performClick();
        screen.findViewById(R.id.textViewMove).performClick();
        // In the adapter the moved sticker lands at index 1, right after the add cell, while in
        // the cache it is at index 0, because the cache has no add cell.
        waitFor(() -> "s3".equals(((ExpressionImageInfo) adapter.getData().get(1)).faceId));
        assertEquals("s3", cache.get(0).faceId);
    }

    @Test
    public void pictureFromAChatIsAddedToMyStickers() {
        // a picture in a chat, its address on the chat's image host, collected with its id and md5
        UserExt picture = new UserExt();
        picture.setImage_type(2);
        picture.setImage_id("p7");
        picture.setImage_md5("m7");
        ExpressUtils.collectExpress(RuntimeEnvironment.getApplication(), "http://127.0.0.1/chat/p7.jpg", picture);
        List<ExpressionImageInfo> cache = ExpressModuleManager.getInstance().getExpressions();
        waitFor(() -> !cache.isEmpty() && "p7".equals(cache.get(0).faceId));
        // The stored faceUrl is the full address with a leading slash in front.
        assertEquals("/http://127.0.0.1/chat/p7.jpg", cache.get(0).faceUrl);
    }

    @Test
    public void avatarFrameMallOpensTheChosenFrame() {
        AvatarFrameMallActivity mall = Robolectric.buildActivity(AvatarFrameMallActivity.class, new Intent()).setup().get();
        // The list is reached by position: the second child of the content view's first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) mall.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        layOut(list);
        // The third frame, at position 2, is frame 702.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent info = shadowOf(mall).getNextStartedActivity();
        assertEquals(AvatarFrameInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("702", info.getStringExtra("avatar_frame_id"));

        // the info page, opened by the frame's id alone, loads it
        AvatarFrameInfoActivity page = Robolectric.buildActivity(AvatarFrameInfoActivity.class,
                new Intent().putExtra("avatar_frame_id", "702")).setup().get();
        // textOf joins every text on the page, so the name is found wherever it sits.
        waitFor(() -> textOf(page).contains("樱花头像框"));
    }

    @Test
    public void ringInfoPageShowsTheRing() {
        RingInfoActivity page = Robolectric.buildActivity(RingInfoActivity.class,
                new Intent().putExtra("rid", "901")).setup().get();
        TextView name = page.findViewById(R.id.ringName);
        waitFor(() -> "永恒之心".equals(name.getText().toString()));
        assertEquals("5200金币", ((TextView) page.findViewById(R.id.ringMoney)).getText().toString());
    }

    /** lays a list out at once, as the next frame would */
    private static void layOut(View list) {
        // A fixed 1080×1800 pixel box, both EXACTLY, gives the view a size independent of the
        // window and lets a list create its rows; tests then compare a row's height with the 1800
        // of the list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
    }

    private static String textOf(Activity activity) {
        // Gathers the text of every text view, hidden ones included, one per line, so contains
        // checks do not depend on visibility.
        StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** the figures of a show as its anchor's ending page reads them */
    private static JsonObject figures(String roomId) {
        // Parses the endStream body with Gson and returns its data object; the call goes out under
        // whichever user is logged in, and a body without data gives null.
        return JsonParser.parseString(ApiRequests.endStream(roomId, "").body).getAsJsonObject().getAsJsonObject("data");
    }

    /** an anchor's room, opened as the anchor's start page opens it (ContextCallbackTask: createRoom) */
    private String openRoomAs(String anchor) {
        logIn(anchor);
        // errno 0 means the room was made; its id is then read from the body with the app's own
        // parser.
        HttpClient.HttpResponse room = ApiRequests.createRoom(anchor, "直播", "", "", "", "normal", "");
        assertEquals(0, room.errno);
        return new ServerInfoParser().parseLiveRoomEntity(room.body).roomid;
    }

    private static void logIn(String userid) {
        // Switches the acting user by writing straight to the session and the application's static
        // fields, with no request; the token is t plus the id, for example t10001.
        UserSession.getInstance().setUserId(userid);
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid(userid);
        login.setToken("t" + userid);
        ApplicationBase.userLoginInfo = login;
        UserInfo me = new UserInfo();
        me.setUserid(userid);
        ApplicationBase.userInfo = me;
    }

    private static <T> AsyncTaskCallback<T> callback(T[] into) {
        return new AsyncTaskCallback<T>() {
            @Override public void dobeforeAscTask() { }
            // The result goes into slot 0; an error throws AssertionError from inside the task's
            // callback, on whichever thread runs it.
            @Override public void doAfterAscTaskSuccess(T bean) { into[0] = bean; }
            @Override public void doAfterAscTaskError(ApiError error) { throw new AssertionError(error.getMessage()); }
        };
    }

    private static void idle() {
        // Runs every task due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** runs the main looper until the condition holds (background requests to the stand-in), at most 30 s */
    private static void waitFor(BooleanSupplier condition) {
        // The deadline is 30000 ms of wall-clock time: with 20 ms sleeps, a condition that never
        // holds fails after roughly 1500 polls.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Idles before each check, so callbacks posted by background requests run on the main
            // thread first.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only when the condition is still false at a check past the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt while sleeping ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
