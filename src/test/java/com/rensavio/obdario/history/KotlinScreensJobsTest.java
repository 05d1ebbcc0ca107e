/*
 * Robolectric tests that open one screen or fragment from several app areas and check what it
 * shows or does against the seeded BackendServer. The areas are air drop, hearts, gift wall, car
 * authentication, sign-up nickname, family gift members, recharge, location picking and text
 * enlargement. Set-up reuses HistoryJobsTest.startAndLogIn and also sets a UserInfo with id 10001
 * and gender "2"; teardown clears both static user fields and the last known location given to
 * LocationClient. The tests use HistoryJobsTest's settle, laidOut and shown helpers, and the
 * gift-wall test runs inside an AppSession that is stopped in a finally block. Navigation is
 * checked by reading started Intents from shadows and feeding them into the next screen
 * Robolectric builds.
 */
package com.rensavio.obdario.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.airdrop.activity.kt.AirDropDetailActivity;
import com.obdario.chat.activity.TextEnlargeActivity;
import com.obdario.common.activity.kt.SelectLocationActivity;
import com.obdario.common.entity.PositionEntity;
import com.obdario.common.fragment.kt.SearchLocationFragment;
import com.obdario.control.init.ApplicationBase;
import com.obdario.common.view.CommonTitleView;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.family.fragment.kt.GiftMemberListFragment;
import com.obdario.login.activity.kt.RegistNickNameActivity;
import com.obdario.me.view.activity.AuthenticationCenterActivity;
import com.obdario.more.view.RechargeCoinsActivityNew;
import com.obdario.more.view.RechargeSuccActivity;
import com.obdario.me.model.bean.HeartListDataBean;
import com.obdario.me.model.bean.CarBrandData;
import com.obdario.me.view.activity.HeartListActivity;
import com.obdario.me.view.activity.kt.AuthCarActivity;
import com.obdario.me.view.activity.kt.SelectCarBrandActivity;
import com.obdario.me.view.activity.kt.SelectCarModelActivity;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.nearby.model.binder.userinfo.UserinfoGiftBinder3;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.common.router.NavigationHelper;
import com.obdario.launch.AppSession;
import com.obdario.user.model.UserInfo;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

/** The Kotlin screens of the other parts: each opens and does its job against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KotlinScreensJobsTest {

    private BackendServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = HistoryJobsTest.startAndLogIn();
        UserInfo me = new UserInfo();
        me.setUserid("10001");
        // Gender "2" decides the heart list's starting tab, as that test asserts.
        me.setGender("2");
        ApplicationBase.userInfo = me;
    }

    @After
    public void stopServer() {
        server.stop();
        ApplicationBase.userLoginInfo = null;
        ApplicationBase.userInfo = null;
        // The location test hands LocationClient a fix; clearing it keeps later tests starting
        // without one.
        LocationClient.setLastKnownLocation(null);
    }

    @Test
    public void airDropDetailListsSenderStatusAndRecipients() throws Exception {
        AirDropDetailActivity screen = Robolectric.buildActivity(AirDropDetailActivity.class,
                new Intent().putExtra("KEY_ID", "50001")).setup().get();
        HistoryJobsTest.settle();
        // Air drop 50001 in the seed gives three list items.
        assertEquals(3, ((RecyclerView) screen.findViewById(R.id.rvAirDropDetail)).getAdapter().getItemCount());
        HistoryJobsTest.shown(screen, "玫瑰");

        // an unknown air drop leaves the list without rows
        screen = Robolectric.buildActivity(AirDropDetailActivity.class, new Intent().putExtra("KEY_ID", "1")).setup().get();
        HistoryJobsTest.settle();
        // For an unknown id the adapter is never set, so it is null rather than empty.
        assertNull(((RecyclerView) screen.findViewById(R.id.rvAirDropDetail)).getAdapter());
    }

    @Test
    public void heartListShowsWhoAccostedMe() throws Exception {
        HeartListActivity screen = Robolectric.buildActivity(HeartListActivity.class).setup().get();
        HistoryJobsTest.settle();
        ViewPager pager = screen.findViewById(R.id.viewpager);
        // a user whose gender isn't "1" starts on "搭讪我"
        assertEquals(1, pager.getCurrentItem());
        // the pager keeps both tabs (in the order it built them): "我搭讪" is empty, "搭讪我" lists 阿杰
        List<?> empty = heartRows(pager, 0), accosted = heartRows(pager, 1);
        // The pager's children need not follow tab order, so the two lists are swapped when
        // needed, making empty the shorter one.
        if (empty.size() > accosted.size()) {
            List<?> t = empty; empty = accosted; accosted = t;
        }
        assertEquals(0, empty.size());
        assertEquals(1, accosted.size());
        assertEquals("阿杰", ((HeartListDataBean.DataBean) accosted.get(0)).getNickname());
    }

    private static List<?> heartRows(ViewPager pager, int page) {
        // The list's id comes from the com.zq.ms module's R, the module whose layout holds it.
        RecyclerView list = pager.getChildAt(page).findViewById(com.zq.ms.R.id.recyclerView);
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /**
     * NATIVE graphics are needed to draw the PNG; 360 by 640 dp at xxhdpi (3x) gives a 1080 by
     * 1920 pixel window.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void giftWallShowsTheGiftsAUserReceived() throws Exception {
        // AppSession.start returns a running session whose main() activity is used below; stopping
        // it in the finally block closes it even when an assertion fails.
        AppSession app = AppSession.start();
        try {
            // from the main tabs, the profile of 阿杰 (10002) that a user's row opens
            NavigationHelper.handleTag("obdario://userinfo?userid=10002", app.main());
            Intent next = shadowOf(app.main()).getNextStartedActivity();
            // Earlier starts from the main tabs are skipped until the profile's Intent comes up;
            // if none remains, next becomes null and the loop throws.
            while (!UserInfoDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(app.main()).getNextStartedActivity();
            }
            UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, next).setup().get();
            // waitFor blocks until the profile's data has loaded, shown by the nickname being
            // filled.
            AppSession.waitFor(() -> "阿杰".equals(profile.userInfo.getNickname()));
            // the profile's gift row (UserinfoGiftBinder3): its title opens the wall when the server lets it show
            UserinfoGiftBinder3.UserinfoGiftBean row = new UserinfoGiftBinder3.UserinfoGiftBean();
            row.setTitle("收到礼物");
            row.setShow_giftwall("1");
            MultiTypeAdapter rows = new MultiTypeAdapter(new Items(java.util.Collections.singletonList(row)));
            rows.register(UserinfoGiftBinder3.UserinfoGiftBean.class, new UserinfoGiftBinder3());
            // The view holder is created with a FrameLayout parent in the profile's context, then
            // bound to the single row at position 0.
            RecyclerView.ViewHolder holder = rows.createViewHolder(new android.widget.FrameLayout(profile), rows.getItemViewType(0));
            rows.bindViewHolder(holder, 0);
            holder.itemView.findViewById(R.id.userinfoItemTitleView).performClick();
            // Read from the profile's shadow; the wall is started with the viewed user's id as
            // KEY_USERID.
            Intent toWall = shadowOf(profile).getNextStartedActivity();
            assertEquals("10002", toWall.getStringExtra("KEY_USERID"));

            GiftWallActivity screen = Robolectric.buildActivity(GiftWallActivity.class, toWall).setup().get();
            TextView count = screen.findViewById(R.id.user_tv_giftNum);
            // The count arrives from the server later, so this waits for the final text before
            // asserting it.
            AppSession.waitFor(() -> "共收到4件礼物".equals(count.getText().toString()));
            assertEquals("共收到4件礼物", count.getText().toString());
            // the top row, the two gifts, the spacer
            assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            // Draws the wall to target/giftwall.png with the chat-room test's helper, which also
            // lays the screen out for the position checks.
            com.obdario.chatroom.ChatRoomJobsTest.draw(screen.getWindow().getDecorView(), "target/giftwall.png");
            // someone else's wall: the count in the header under the title, the gifts in the grid below
            com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(count);
            // On another user's wall, the layout meant for the user's own wall is not shown.
            assertFalse(screen.findViewById(R.id.me_content_layout).isShown());
            TextView rose = HistoryJobsTest.shown(screen, "玫瑰");
            com.obdario.chatroom.ChatRoomJobsTest.assertInWindow(rose);
            int[] header = new int[2];
            int[] gift = new int[2];
            count.getLocationInWindow(header);
            rose.getLocationInWindow(gift);
            // The header's bottom must lie above the gift's top; for example, a count at y 300 and
            // 50 high passes with the rose at y 360.
            assertTrue(header[1] + count.getHeight() <= gift[1]);
        } finally {
            app.stop();
        }
    }

    @Test
    public void carAuthPicksABrandThenAModel() throws Exception {
        AuthCarActivity auth = Robolectric.buildActivity(AuthCarActivity.class).setup().get();
        auth.findViewById(R.id.ll_choose_car).performClick();
        Intent toBrands = shadowOf(auth).getNextStartedActivity();
        assertEquals(SelectCarBrandActivity.class.getName(), toBrands.getComponent().getClassName());

        SelectCarBrandActivity brands = Robolectric.buildActivity(SelectCarBrandActivity.class, toBrands).setup().get();
        HistoryJobsTest.settle();
        RecyclerView brandList = brands.findViewById(R.id.recycler_view);
        // The seed has two brands, and "宝马" is visible within the window.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) brandList.getAdapter()).getData().size());
        HistoryJobsTest.shown(brands, "宝马");
        // the search box filters the brands by name
        ((EditText) brands.findViewById(R.id.search_view)).setText("宝");
        assertEquals(1, ((BaseQuickAdapter<?, ?>) brandList.getAdapter()).getData().size());
        HistoryJobsTest.laidOut(brandList).getChildAt(0).performClick();
        Intent toModels = shadowOf(brands).getNextStartedActivity();
        // The clicked brand goes to the model screen as a serialized CarBrandData.
        assertEquals("宝马", ((CarBrandData) toModels.getSerializableExtra("me_KEY_CAR_BRAND")).getName());

        SelectCarModelActivity models = Robolectric.buildActivity(SelectCarModelActivity.class, toModels).setup().get();
        HistoryJobsTest.settle();
        RecyclerView modelList = models.findViewById(R.id.recycler_view);
        assertEquals(3, modelList.getAdapter().getItemCount());
        // Row index 2 of the three model rows is "X5"; clicking it finishes the screen with that
        // model in the result Intent.
        HistoryJobsTest.laidOut(modelList).getChildAt(2).performClick();
        assertTrue(models.isFinishing());
        assertEquals("X5", shadowOf(models).getResultIntent().getStringExtra("me_KEY_RESULT_CAR_MODEL"));
    }

    @Test
    public void authenticationCentreListsTheItems() throws Exception {
        AuthenticationCenterActivity screen = Robolectric.buildActivity(AuthenticationCenterActivity.class).setup().get();
        HistoryJobsTest.settle();
        assertEquals("认证中心", ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getTv_title().getText().toString());
        // the top tips, three items, the bottom line
        assertEquals(5, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void registerNicknameAsksForANameThenSubmits() throws Exception {
        RegistNickNameActivity screen = Robolectric.buildActivity(RegistNickNameActivity.class).setup().get();
        HistoryJobsTest.settle();
        ((EditText) screen.findViewById(R.id.editText)).setText(" ");
        screen.findViewById(R.id.commonButton).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.editText)).setText("小雨点");
        // Settling after the text change lets any pending work from typing finish before the
        // submit.
        HistoryJobsTest.settle();
        screen.findViewById(R.id.commonButton).performClick();
        HistoryJobsTest.settle();
        // A real name is submitted and the screen finishes once the reply is handled.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void familyGiftMembersToggleOnTap() throws Exception {
        // nothing in the first commit adds this list yet: it is hosted here in a plain activity
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The list is filled before the fragment is attached, so both members are there when its
        // views are created.
        GiftMemberListFragment members = new GiftMemberListFragment();
        members.getList().add(member("10001", false));
        members.getList().add(member("10002", true));
        List<GiftUsersMember> clicked = new ArrayList<>();
        members.setOnGiftMemberListListener(new GiftMemberListFragment.OnGiftMemberListListener() {
            @Override public void onMemberListRefreshed(String type) { }
            @Override public void onMemberListVisible(String type) { }
            @Override public void onGiftMemberClick(String type, GiftUsersMember item) { clicked.add(item); }
        });
        // Added under android.R.id.content; commitNow attaches it synchronously, so the counts can
        // be read at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, members).commitNow();
        assertEquals(2, members.getMemberCount());
        // Only the member created as selected, 10002, starts in the selected list.
        assertEquals("10002", members.getSelectedList().get(0).getUserid());

        // Row 0 is 10001, created unselected: the tap selects it and reports it to the listener.
        HistoryJobsTest.laidOut(members.getRecyclerView()).getChildAt(0).findViewById(R.id.cl_root).performClick();
        assertTrue(members.getList().get(0).isSelected());
        assertEquals("10001", clicked.get(0).getUserid());
    }

    private static GiftUsersMember member(String userid, boolean selected) {
        GiftUsersMember m = new GiftUsersMember();
        m.setUserid(userid);
        m.setSelected(selected);
        return m;
    }

    @Test
    public void rechargeCoinsListsTheProductsAndTheBalance() throws Exception {
        RechargeCoinsActivityNew screen = Robolectric.buildActivity(RechargeCoinsActivityNew.class).setup().get();
        HistoryJobsTest.settle();
        // The balance from the seed reads "120".
        assertEquals("120", ((TextView) screen.findViewById(R.id.tv_coin_left_value)).getText().toString());
        // two products, the pay-type row, the spacer
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void rechargeSuccessOfAnUnpaidOrderKeepsItsDefaultsAndCloses() throws Exception {
        RechargeSuccActivity screen = Robolectric.buildActivity(RechargeSuccActivity.class,
                new Intent().putExtra("KEY_PRODUCT_ID", "coin_60")).setup().get();
        HistoryJobsTest.settle();
        // the server's answer (unpaid) fills nothing: the buttons stay as laid out
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_complete).getVisibility());
        // The screen stays as laid out, and the complete button closes it.
        screen.findViewById(R.id.tv_complete).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void selectLocationWaitsForAFixThenCentresOnItAndSearchesFromIt() throws Exception {
        // the chats start it for a result; without a fix the screen waits with sending off and refuses to search
        SelectLocationActivity screen = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        HistoryJobsTest.settle();
        // With no fix, sending stays off and search is refused with a toast, so no fragment is
        // added.
        assertFalse(screen.findViewById(R.id.tvSend).isEnabled());
        screen.findViewById(R.id.search_click_view).performClick();
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.getSupportFragmentManager().getFragments().isEmpty());

        // the device's last known position, handed to the location SDK's stand-in (which makes up none)
        LocationClient.setLastKnownLocation(new BDLocation() {
            @Override public double getLatitude() { return 31.2304; }
            @Override public double getLongitude() { return 121.4737; }
            @Override public String getCity() { return "上海"; }
            @Override public int getLocType() { return 61; }
        });
        // A new screen is built after the fix is set; the first one keeps its no-fix state.
        screen = Robolectric.buildActivity(SelectLocationActivity.class).setup().get();
        HistoryJobsTest.settle();
        // The map is centred on the given fix, within 1e-9 degrees.
        LatLng centre = ((MapView) screen.findViewById(R.id.map_view)).getMap().getMapStatus().target;
        assertEquals(31.2304, centre.latitude, 1e-9);
        assertEquals(121.4737, centre.longitude, 1e-9);
        assertTrue(screen.findViewById(R.id.tvSend).isEnabled());

        // the search opens from my position
        screen.findViewById(R.id.search_click_view).performClick();
        // Idling runs the fragment transaction the click started, so the search fragment is
        // present.
        shadowOf(Looper.getMainLooper()).idle();
        SearchLocationFragment search = (SearchLocationFragment) screen.getSupportFragmentManager().getFragments().get(0);
        // The search gets the current position in its KEY_POSITION argument, with the city and
        // coordinates of the fix.
        PositionEntity mine = (PositionEntity) search.getArguments().getSerializable("KEY_POSITION");
        assertEquals("上海", mine.getCity());
        assertEquals(31.2304, mine.getLatitude(), 1e-9);

        // the map service's stand-in knows no places nearby, so none is picked: sending closes without a result
        screen.findViewById(R.id.tvSend).performClick();
        // No place was picked, so the screen finishes with RESULT_CANCELED.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void textEnlargeShowsTheTextAndClosesOnTap() throws Exception {
        // The text to show is passed under KEY_CHAT_TEXT.
        TextEnlargeActivity screen = Robolectric.buildActivity(TextEnlargeActivity.class,
                new Intent().putExtra(TextEnlargeActivity.KEY_CHAT_TEXT, "晚上好")).setup().get();
        HistoryJobsTest.settle();
        assertEquals("晚上好", ((TextView) screen.findViewById(R.id.tv_text)).getText().toString());
        // A tap on rel_text finishes the screen.
        screen.findViewById(R.id.rel_text).performClick();
        assertTrue(screen.isFinishing());
    }
}
