/*
 * Exercises the family screens against the backend server that ChatRoomJobsTest.startTheApp starts
 * before each test and stopServer shuts down after it. Each test builds a family activity with
 * Robolectric, mostly for family 40001, acts on it through its views or dialogs, and checks the
 * result on screen or by reading the family back through detail(). The signed-in user is the
 * default one unless a test calls logIn("10002"), the user the rename tests treat as patriarch.
 * waitFor from ChatRoomJobsTest lets requests and the main looper catch up before assertions.
 */
package com.obdario.family;

import static com.obdario.chatroom.ChatRoomJobsTest.logIn;
import static com.obdario.chatroom.ChatRoomJobsTest.useServer;
import static com.obdario.chatroom.ChatRoomJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chatroom.ChatRoomJobsTest;
import com.obdario.chatroom.activity.ChatRoomListActivity;
import com.obdario.chatroom.activity.MemberUserListActivity;
import com.obdario.family.activity.FamilySettingActivity;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshExpandableListView;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.activity.FamilyMemberActivity;
import com.obdario.family.activity.SetFamilyInfoActivity;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.nearby.entity.AdInfo;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import me.drakeet.multitype.MultiTypeAdapter;

import server.BackendServer;

/**
 * Family jobs through the backend stand-in: the detail page, joining, the member list, setting the family's info,
 * the family list reached from the room list.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyJobsTest {

    /**
     * A new server for each test, so joins and renames made in one test are not seen by the next.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = ChatRoomJobsTest.startTheApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void detailPageShowsTheFamily() {
        FamilyInfoDetailActivity screen = Robolectric.buildActivity(FamilyInfoDetailActivity.class,
                new Intent().putExtra("familyId", "40001")).setup().get();
        TextView id = screen.findViewById(R.id.tv_familyid);
        // The ID label is filled only after the detail request returns, so its prefix marks the
        // page as loaded.
        waitFor(() -> id.getText().toString().startsWith("家族ID"));
        // The label joins 家族ID and the id with a full-width colon.
        assertEquals("家族ID：40001", id.getText().toString());
        // The window is rendered to a PNG file under target before the label is checked.
        ChatRoomJobsTest.draw(screen.getWindow().getDecorView(), "target/family-detail.png");
        ChatRoomJobsTest.assertInWindow(id);
    }

    @Test
    public void familyListShowsTheFamilies() {
        FamilyActivity screen = Robolectric.buildActivity(FamilyActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(com.zq.ms.R.id.recyclerView);
        // The list holds the single family, read back from the MultiTypeAdapter's items.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("爬山家族", ((FamilyInfo) ((MultiTypeAdapter) list.getAdapter()).getItems().get(0)).getName());
    }

    @Test
    public void roomListBannerLinkOpensTheFamilyList() {
        // ChatRoomListActivity.update(FamilyListBean) is empty in the first commit, so no family rows join the room
        // list; its banner (the ad the presenter hands to showAd) routes a family link to the family list
        ChatRoomListActivity rooms = Robolectric.buildActivity(ChatRoomListActivity.class, new Intent()).setup().get();
        AdInfo banner = new AdInfo();
        banner.setUrl("obdario://family");
        // showAd gives the banner the family link; clicking the banner image must start
        // FamilyActivity.
        rooms.showAd(banner);
        rooms.findViewById(R.id.imageViewAd).performClick();
        assertEquals(FamilyActivity.class.getName(), shadowOf(rooms).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void joinFromTheDetailPage() throws Exception {
        // The default user starts outside family 40001.
        assertEquals("0", detail("40001").getString("in_family"));
        FamilyInfoDetailActivity screen = Robolectric.buildActivity(FamilyInfoDetailActivity.class,
                new Intent().putExtra("familyId", "40001")).setup().get();
        TextView id = screen.findViewById(R.id.tv_familyid);
        waitFor(() -> id.getText().toString().startsWith("家族ID"));
        // Join opens an AlertDialog whose text field takes a message.
        screen.findViewById(R.id.btn_join).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("我也爱爬山");
        // The positive button sends the join, and the server's in_family flag is polled until it
        // turns 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "1".equals(detail("40001").optString("in_family")));
        assertEquals("1", detail("40001").getString("in_family"));
    }

    @Test
    public void aMemberIsToldTheyHaveJoinedAlready() {
        // User 10002 is already in the family, so join shows a toast instead of the message
        // dialog.
        logIn("10002");
        FamilyInfoDetailActivity screen = Robolectric.buildActivity(FamilyInfoDetailActivity.class,
                new Intent().putExtra("familyId", "40001")).setup().get();
        screen.findViewById(R.id.btn_join).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("你已经是该家族成员", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void detailsMemberButtonListsTheMembersByRole() {
        // The default user joins first through ApiRequests, so the member list includes that user
        // too.
        ApiRequests.joinFamily("40001", "", "", "", "");
        FamilyInfoDetailActivity detail = openDetail();
        // The detail's member area starts MemberUserListActivity; its intent is checked and then
        // used to build the screen.
        detail.findViewById(R.id.rl_member_top).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MemberUserListActivity.class.getName(), intent.getComponent().getClassName());
        MemberUserListActivity screen = Robolectric.buildActivity(MemberUserListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Four rows, role titles mixed with member rows; layOut then creates the child views the
        // checks read by index.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        ChatRoomJobsTest.layOut(screen.getWindow().getDecorView());
        // a title row and its members: 族长 阿杰, 成员 小雨
        assertEquals("族长", ((TextView) list.getChildAt(0).findViewById(R.id.tv_member_group)).getText().toString());
        assertEquals("阿杰", ((TextView) list.getChildAt(1).findViewById(R.id.tv_member_name)).getText().toString());
        assertEquals("成员", ((TextView) list.getChildAt(2).findViewById(R.id.tv_member_group)).getText().toString());
        // The last row must have been laid out with a height, so it is actually shown.
        assertTrue(list.getChildAt(3).getHeight() > 0);
    }

    @Test
    public void patriarchRenamesFromTheDetailsSettings() throws Exception {
        logIn("10002");
        FamilyInfoDetailActivity detail = openDetail();
        // The title bar's right button opens the family settings screen.
        detail.findViewById(R.id.rightButton).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(FamilySettingActivity.class.getName(), intent.getComponent().getClassName());
        FamilySettingActivity settings = Robolectric.buildActivity(FamilySettingActivity.class, intent).setup().get();
        // The rename item starts SetFamilyInfoActivity, prefilled with the current name.
        findText(settings.getWindow().getDecorView(), "更改家族名称").performClick();
        Intent rename = shadowOf(settings).getNextStartedActivity();
        SetFamilyInfoActivity screen = Robolectric.buildActivity(SetFamilyInfoActivity.class, rename).setup().get();
        assertEquals("爬山家族", ((EditText) screen.findViewById(R.id.et_input)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_input)).setText("山友会");
        ((CommonTitleView) screen.findViewById(com.zq.ms.R.id.commonTitleView)).getTv_right().performClick();
        // The rename screen closes only after the change has been sent, and the server must then
        // hold the new name.
        waitFor(screen::isFinishing);
        assertEquals("山友会", detail("40001").getString("name"));
        // the detail page takes the new name from the broadcast the rename sends
        waitFor(() -> "山友会".equals(((TextView) detail.findViewById(R.id.titleTextView)).getText().toString()));
        assertEquals("山友会", ((TextView) detail.findViewById(R.id.titleTextView)).getText().toString());
    }

    /**
     * Builds the detail for family 40001 and waits until its ID label is filled, so later taps act
     * on loaded data.
     */
    private FamilyInfoDetailActivity openDetail() {
        FamilyInfoDetailActivity screen = Robolectric.buildActivity(FamilyInfoDetailActivity.class,
                new Intent().putExtra("familyId", "40001")).setup().get();
        TextView id = screen.findViewById(R.id.tv_familyid);
        waitFor(() -> id.getText().toString().startsWith("家族ID"));
        return screen;
    }

    private static android.view.View findText(android.view.View view, String text) {
        // Whole-text match, depth first, returning the first hit or null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = findText(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void memberListShowsPatriarchAndMembers() {
        // Joining first gives the members group a second entry.
        ApiRequests.joinFamily("40001", "", "", "", "");
        FamilyMemberActivity screen = Robolectric.buildActivity(FamilyMemberActivity.class,
                new Intent().putExtra("familyId", "40001")).setup().get();
        PullToRefreshExpandableListView list = screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> list.getRefreshableView().getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = list.getRefreshableView().getExpandableListAdapter();
        // Two groups: group 0 has one child, group 1 the ordinary members.
        assertEquals(2, adapter.getGroupCount());
        assertEquals(1, adapter.getChildrenCount(0));
        // the seed's member 10021 (the family's anchor) and the user who just joined
        assertEquals(2, adapter.getChildrenCount(1));
    }

    @Test
    public void pullingTheMemberListDownShowsAMemberWhoJoinedSince() {
        FamilyMemberActivity screen = Robolectric.buildActivity(FamilyMemberActivity.class,
                new Intent().putExtra("familyId", "40001")).setup().get();
        PullToRefreshExpandableListView list = screen.findViewById(R.id.pull_refresh_list);
        waitFor(() -> list.getRefreshableView().getExpandableListAdapter() != null);
        // Before the join the members group has one entry; the join reaches only the server, and
        // setRefreshing reloads the list so the new member appears.
        assertEquals(1, list.getRefreshableView().getExpandableListAdapter().getChildrenCount(1));
        ApiRequests.joinFamily("40001", "", "", "", "");
        list.setRefreshing();
        waitFor(() -> list.getRefreshableView().getExpandableListAdapter().getChildrenCount(1) == 2);
        assertEquals(2, list.getRefreshableView().getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void patriarchRenamesTheFamily() throws Exception {
        logIn("10002");
        // Signed in as 10002, the rename is accepted and the screen closes.
        SetFamilyInfoActivity screen = rename("山友会");
        waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("山友会", detail("40001").getString("name"));
    }

    @Test
    public void anOrdinaryMemberMayNotRename() throws Exception {
        // The default user is not logged in as 10002; although the intent carries role "1", the
        // name on the server stays unchanged and the screen stays open.
        SetFamilyInfoActivity screen = rename("我的家族");
        // The condition never holds, so this only lets time pass for any request to finish before
        // the checks.
        waitFor(() -> false);
        assertFalse(screen.isFinishing());
        assertEquals("爬山家族", detail("40001").getString("name"));
    }

    private SetFamilyInfoActivity rename(String name) {
        // Extras the rename screen reads: the family id, index 1, role "1", and the current name
        // it shows in the input box.
        Intent intent = new Intent().putExtra("familyId", "40001").putExtra("index", 1)
                .putExtra("role", "1").putExtra("str_input", "爬山家族");
        SetFamilyInfoActivity screen = Robolectric.buildActivity(SetFamilyInfoActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText(name);
        ((CommonTitleView) screen.findViewById(com.zq.ms.R.id.commonTitleView)).getTv_right().performClick();
        return screen;
    }

    private static JSONObject detail(String familyId) {
        try {
            // Any failure, such as a failed request or a body without data, yields an empty
            // object; optString then gives "" so waits keep polling, while getString throws a
            // JSONException.
            return new JSONObject(ApiRequests.getFamilyDetail(familyId, "", "").content).getJSONObject("data");
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static EditText findEditText(android.view.View view) {
        // First EditText in depth-first order, used for the join dialog's message field; null if
        // there is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
