package com.obdario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obdario.me.MeJobsTest.clickUp;
import static com.obdario.me.MeJobsTest.findText;
import static com.obdario.me.MeJobsTest.idle;
import static com.obdario.me.MeJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.view.activity.HobbyLabelActivity;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.LikeListActivity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.more.view.MoreMyIncomeActivity;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.user.model.UserPhotos;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.lang.reflect.Field;
import java.util.List;

import server.BackendServer;
import server.MeEndpoints;

/** More of the "me" part's jobs (coin tasks, medals, likes, income, hobbies, the CP album's photos), against the backend stand-in with user 10001 logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MeMoreJobsTest {

    private BackendServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        // Sets PreferenceStore's static field "instance" to null through reflection, so a store
        // kept from an earlier test in the same JVM is not reused by this one.
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        // The value start(0) returns becomes the port in baseUrl, so every request the app makes
        // reaches this test's server.
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        UserLoginInfo login = new UserLoginInfo();
        login.setUserid("10001");
        login.setToken("t10001");
        ApplicationBase.userLoginInfo = login;
        ApplicationBase.userInfo = new Gson().fromJson(ApiRequests.getUserInfo("10001").body, UserInfo.class);
        UserSession.getInstance().setUserId("10001");
        UserSession.getInstance().setUserToken("t10001");
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing these statics keeps the next test from starting with this test's user already
        // logged in.
        ApplicationBase.userLoginInfo = null;
        ApplicationBase.userInfo = null;
    }

    @Test
    public void freeEarnCoinsClaimsADoneTask() {
        FreeEarnCoinActivity screen = Robolectric.buildActivity(FreeEarnCoinActivity.class).setup().get();
        ListView daily = screen.findViewById(R.id.lv_daily_task);
        ListView newbie = screen.findViewById(R.id.lv_newbie_task);
        // The seed data gives two daily tasks and one newbie task, and the adapters fill in
        // asynchronously, so the counts are polled rather than read at once.
        waitFor(() -> daily.getAdapter().getCount() == 2 && newbie.getAdapter().getCount() == 1);

        // the rows the list draws: a task not done yet can't be claimed; the done one's coin button claims
        assertFalse(daily.getAdapter().getView(1, null, daily).findViewById(R.id.btn_goldcoin).isEnabled());
        // Row 0 is the task already done ("每日登录"); row 1 is the unfinished one whose button was
        // just checked to be disabled.
        View row = daily.getAdapter().getView(0, null, daily);
        assertEquals("每日登录", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.btn_goldcoin).performClick();
        // The balance is read back from the server's credit response; idle(200) then lets the list
        // redraw after the claim.
        waitFor(() -> coins().contains("\"goldcoin\":\"130\""));
        idle(200);
        // taken: it moves to the end of the list, shown as done
        View done = daily.getAdapter().getView(1, null, daily);
        assertEquals("每日登录", ((TextView) done.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(done.findViewById(R.id.btn_goldcoin).isEnabled());

        // the newbie tab
        screen.findViewById(R.id.rl_newbie).performClick();
        // The newbie tab shows its list and hides the daily one, so only one list is visible at a
        // time.
        assertEquals(View.VISIBLE, newbie.getVisibility());
        assertEquals(View.GONE, daily.getVisibility());
    }

    @Test
    public void medalLightsUpWithCoinsAndNotWithoutEnough() {
        // as the medal list (GetMedalListActivity) opens it for a medal the user hasn't lit yet
        MedalEntity medal = new Gson().fromJson("{\"id\":\"2\",\"name\":\"爬山达人\",\"desc\":\"参加十次爬山活动\","
                + "\"is_own\":\"0\",\"islitup\":\"1\",\"charm\":\"10\",\"percentage\":\"45\",\"needgolds\":\"100\"}", MedalEntity.class);
        MedalDialogActivity dialog = Robolectric.buildActivity(MedalDialogActivity.class,
                new Intent().putExtra("medal", medal).putExtra("toUserid", "10002")).setup().get();
        // The price line is built from the medal's needgolds value of 100.
        assertEquals("点亮所需金币：100", ((TextView) dialog.findViewById(R.id.light_medal_price_text)).getText().toString());
        dialog.findViewById(R.id.sendout_button).performClick();
        waitFor(dialog::isFinishing);
        assertTrue(endpoints().medalLit("10002", "2"));
        assertTrue(coins().contains("\"goldcoin\":\"20\""));

        // 20 coins left: the same medal for the user themselves is refused (errno 619) and the dialog closes
        dialog = Robolectric.buildActivity(MedalDialogActivity.class,
                new Intent().putExtra("medal", medal).putExtra("toUserid", "10001")).setup().get();
        dialog.findViewById(R.id.sendout_button).performClick();
        waitFor(dialog::isFinishing);
        assertFalse(endpoints().medalLit("10001", "2"));
        // With a price of 100 and only 20 coins, the refused attempt must leave the balance
        // unchanged at 20.
        assertTrue(coins().contains("\"goldcoin\":\"20\""));
    }

    @Test
    public void likesListShowsTheLikedAndTheMatched() {
        LikeListActivity screen = Robolectric.buildActivity(LikeListActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // countText matches TextViews by exact text anywhere in the tree, so the first tab's
        // single "阿杰" row counts as 1.
        waitFor(() -> countText(root, "阿杰") == 1);
        // the second tab ("相互匹配的") loads when chosen: 10002 likes 10001 back
        screen.findViewById(R.id.layout_title_tab2).performClick();
        // The target is 2 rather than 1 because the first tab's row stays in the view tree when
        // the second tab adds its own.
        waitFor(() -> countText(root, "阿杰") == 2);
    }

    @Test
    public void incomePageShowsThePoints() {
        // as the "obdario://income" link opens it
        MoreMyIncomeActivity screen = Robolectric.buildActivity(MoreMyIncomeActivity.class).setup().get();
        TextView points = screen.findViewById(R.id.tv_jifen);
        // contentEquals compares the CharSequence directly, so it works whether or not the text is
        // spanned.
        waitFor(() -> "35".contentEquals(points.getText()));
    }

    @Test
    public void hobbiesPickedGoBackToTheProfile() {
        // as the profile (UserBaseInfoActivity) opens it: the label config and the sports already chosen
        UserExtConfBean.UserExtConfData conf = new Gson().fromJson(
                "{\"ext_sport\":{\"list\":[\"跑步\",\"游泳\"],\"max_select_count\":3}}", UserExtConfBean.UserExtConfData.class);
        // The type 1 extra matches the type in KEY_SELECTEDLABELS, so "跑步" is already picked when
        // the screen opens.
        Intent intent = new Intent().putExtra("label", conf).putExtra("type", 1)
                .putExtra("KEY_SELECTEDLABELS", "[{\"type\":1,\"labels\":[\"跑步\"]}]");
        HobbyLabelActivity screen = Robolectric.buildActivity(HobbyLabelActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // The label views need a size and a position before a tap on them can register.
        layOut(root);
        clickUp(findText(root, "游泳"));
        ((CommonTitleView) screen.findViewById(R.id.commonTitleView)).getIv_left().performClick();
        assertEquals(HobbyLabelActivity.RESULT_CODE, shadowOf(screen).getResultCode());
        String picked = shadowOf(screen).getResultIntent().getStringExtra("KEY_SELECTEDLABELS");
        // The returned JSON keeps the order of choice: the label picked earlier, "跑步", comes
        // first, then the newly tapped "游泳".
        assertTrue(picked, picked.contains("\"itemDatas\":[\"跑步\",\"游泳\"]"));
    }

    @Test
    public void cpAlbumPhotoIsDeletedFromTheViewerAndAGoneOneIsRefused() {
        // A network URL is enough here, because deleting needs only the photo's id and cp_id.
        PhotosActivity viewer = openCpPhoto("http://127.0.0.1/cp/801.jpg");
        viewer.findViewById(R.id.look_img_btn_more).performClick();
        // the user's own photo: set as cover, forward, save, delete (whose text the first commit left empty)
        chooseMenuRow(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        waitFor(viewer::isFinishing);
        // Photo 801 was deleted, so the couple 40001 keeps only photo 802.
        assertEquals(Collections.singletonList("802"), endpoints().cpPhotoIds("40001"));

        // a viewer opened on the old list: the photo is gone, the server says so and the viewer stays
        viewer = openCpPhoto("http://127.0.0.1/cp/801.jpg");
        viewer.findViewById(R.id.look_img_btn_more).performClick();
        chooseMenuRow(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.control_customize_dialog_button_ok).performClick();
        waitFor(() -> "照片不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(viewer.isFinishing());
    }

    @Test
    public void cpAlbumPhotoIsCroppedAndSetAsTheCover() throws Exception {
        // the storage settings the app gets at login: the cropped photo is put to the backend stand-in
        PreferenceStore.getInstance().putString(AliOssHelper.KEY_STS_CONF, "{\"endpoint\":\"" + ApiRequests.getServerUrl("oss") + "\"}");
        File photo = File.createTempFile("cp_photo", ".jpg");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 34x40 JPEG so the viewer has an actual file to load and hand to the
            // cropper.
            Bitmap.createBitmap(34, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        PhotosActivity viewer = openCpPhoto(photo.getPath());
        viewer.findViewById(R.id.look_img_btn_more).performClick();
        chooseMenuRow(0);
        // the photo is fetched, then the crop screen (17:10) opens for a result
        waitFor(() -> shadowOf(viewer).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // Builds the crop screen from the exact intent the viewer sent.
        UCropChatActivity cropper = Robolectric.buildActivity(UCropChatActivity.class, crop.intent).setup().get();
        // The crop screen's result code and intent are fed back to the viewer as if cropping had
        // finished.
        shadowOf(viewer).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        waitFor(() -> !endpoints().cpCover("40001").isEmpty());
        assertTrue(endpoints().cpCover("40001").startsWith(ApiRequests.getServerUrl("oss") + "/"));
        waitFor(() -> "封面设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ---- helpers ----

    /** the photo viewer as the CP album (CpAlbumPhotosFragment) opens it on the user's own photo 801 */
    private static PhotosActivity openCpPhoto(String picUrl) {
        CpAlbumPhotosInfo info = new CpAlbumPhotosInfo();
        info.setId("801");
        info.setCp_id("40001");
        info.setBlog_id("1");
        info.setPic_url(picUrl);
        info.setType("3");
        info.setUserid("10001");
        // This entry is what the viewer displays, while the CpAlbumPhotosInfo above holds the id
        // and cp_id that the menu actions send to the server.
        DragUserAlbumInfo shown = new DragUserAlbumInfo();
        shown.m_icoNetWorkUrl = picUrl;
        shown.m_imageNetWorkUrl = picUrl;
        shown.userid = "10001";
        shown.status = "1";
        UserPhotos userPhotos = new UserPhotos();
        userPhotos.setAlbumInfos(new ArrayList<>(Collections.singletonList(shown)));
        // curretPage 0 selects the only entry in albumInfos; the album list goes in as a JSON
        // string holding just photo 801.
        Intent intent = new Intent().putExtra("userPhotos", userPhotos).putExtra("curretPage", 0)
                .putExtra("KEY_CP_ALBUM_PHOTOS", new Gson().toJson(Collections.singletonList(info)))
                .putExtra("KEY_PHOTOS_FROM_INDEX", 9);
        return Robolectric.buildActivity(PhotosActivity.class, intent).setup().get();
    }

    /** taps a row of the bottom menu last shown */
    private static void chooseMenuRow(int position) {
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // A RecyclerView creates view holders only after layout, so
        // findViewHolderForAdapterPosition would return null without this step.
        layOut(rows);
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rel_root).performClick();
        // Runs the work the click posted, such as dismissing the menu or opening the next dialog,
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layOut(View view) {
        // A second pass lays out views that the first idle or layout only added or bound.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 1920);
        }
    }

    private static String coins() {
        // The tests search this JSON body for "goldcoin":"N" to read the user's current balance.
        return ApiRequests.requestCredit("goldcoin", "").body;
    }

    @SuppressWarnings("unchecked")
    private MeEndpoints endpoints() {
        try {
            // BackendServer keeps its endpoint groups in the private list "parts"; the first
            // MeEndpoints in it is returned.
            Field parts = BackendServer.class.getDeclaredField("parts");
            parts.setAccessible(true);
            for (Object part : (List<Object>) parts.get(server)) {
                if (part instanceof MeEndpoints) {
                    return (MeEndpoints) part;
                }
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become test failures instead of checked exceptions.
            throw new AssertionError(e);
        }
        throw new AssertionError("MeEndpoints not registered");
    }

    private static int countText(View view, String text) {
        // Only exact matches count, and visibility is not checked, so hidden TextViews are counted
        // too: a tree with "阿杰" in two rows, one of them hidden, returns 2.
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
