package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.common.activity.UpLoadingActivity;
import com.obdario.common.manager.ChatCallVideoManager;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.view.tips.DataTipsFragmentDialog;
import com.obdario.cp.CpWishRankJobsTest;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginEnterCodeActivity;
import com.obdario.login.activity.LoginEnterPasswordActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.user.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs from the app's start: a forgotten password reset on the login screens (密码登录 -> 忘记密码 ->
 * the code -> the new password twice), which logs in with it; from another user's profile, 设置备注名 opens the
 * remark editor (checkSetRemark), and 视频通话 -> 视频通话 passes the call check (checkCall) into the call.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class ResetRemarkCallJobsTest {

    /**
     * each test assigns it first thing, and stop() uses it after every test
     */
    private AppSession app;

    @After
    public void stop() {
        // ends the session the test opened, so the next test's start begins from a fresh one
        app.stop();
    }

    @Test
    public void aForgottenPasswordIsResetAndTheLoginGoesOnWithIt() throws Exception {
        String mobile = "13800000002";
        // starts at the login screen, not logged in, so the reset runs without a session
        app = AppSession.startAtLogin();
        // the login screen the quick login falls back to (AppSession.login), its 密码登录
        Intent other = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("intent_type_key", 2);
        // setup() runs create, start and resume, so the views exist before the number is typed
        Activity phone = Robolectric.buildActivity(LoginActivity.class, other).setup().get();
        // null text matches any: the first EditText on the screen is the mobile box
        AppSession.find(phone.getWindow().getDecorView(), EditText.class, null).setText(mobile);
        AppSession.find(phone.getWindow().getDecorView(), Button.class, "密码登录").performClick();
        Activity password = Robolectric.buildActivity(LoginEnterPasswordActivity.class,
                AppSession.nextStarted(phone, LoginEnterPasswordActivity.class)).setup().get();
        CpWishRankJobsTest.draw(password, "login-password");
        CpWishRankJobsTest.assertShown(password, "忘记密码");
        CpWishRankJobsTest.assertShown(password, "下一步");

        password.findViewById(R.id.tv_forget).performClick();
        Activity code = Robolectric.buildActivity(LoginEnterCodeActivity.class,
                AppSession.nextStarted(password, LoginEnterCodeActivity.class)).setup().get();
        // the code is sent in the background; typing starts only once the server recorded one for
        // this number
        AppSession.waitFor(() -> app.server().lastCode(mobile) != null);
        // lets the code screen's pending main-thread work run before the digits go in
        AppSession.idle();
        AppSession.typeCode(code, app.server().lastCode(mobile));
        Activity reset = Robolectric.buildActivity(LoginEnterPasswordActivity.class,
                AppSession.nextStarted(code, LoginEnterPasswordActivity.class)).setup().get();
        // both boxes get the same value; next is tapped only after both are filled
        typePassword(reset, R.id.password_view, "newpass99");
        typePassword(reset, R.id.password_ensure_view, "newpass99");
        CpWishRankJobsTest.draw(reset, "login-reset");
        assertTrue(reset.findViewById(R.id.password_ensure_view).isShown());
        reset.findViewById(R.id.tv_next).performClick();

        // the stand-in keeps the new password, the app logs in with it to the main tabs, the old one is refused
        AppSession.nextStarted(reset, MainTabActivity.class);
        assertEquals("newpass99", app.server().userByMobile(mobile).get("password").getAsString());
        // the password asked for before the reset is refused with errno 403
        assertEquals(403, ApiRequests.login("86", mobile, "pass5678", "", "1").errno);
    }

    @Test
    public void aProfilesSetRemarkOpensTheRemarkEditor() throws Exception {
        app = AppSession.start();
        UserInfoDetailActivity profile = profile("10022", "大伟");
        // the title's right icon opens the dialog that carries 设置备注名
        profile.fragment2.titleView.findViewById(R.id.iv_right).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置备注名");

        Intent intent = AppSession.nextStarted(profile, SetCommonValueActivity.class);
        // the editor is opened for the profile's user, not the logged-in one
        assertEquals("10022", intent.getStringExtra("userid"));
        Activity editor = Robolectric.buildActivity(SetCommonValueActivity.class, intent).setup().get();
        CpWishRankJobsTest.draw(editor, "remark-editor");
        CpWishRankJobsTest.assertShown(editor, "备注名");
        assertTrue(editor.findViewById(R.id.et_input).isShown());
    }

    @Test
    public void aProfilesVideoCallPassesTheCallCheckIntoTheCall() throws Exception {
        app = AppSession.start();
        // the camera and microphone as the user allowed them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UserInfoDetailActivity profile = profile("10022", "大伟");
        // the bottom bar's 视频通话: the call buttons the stand-in offers, in the call options
        profile.fragment2.bottomView.findViewById(R.id.ll_video_chat).performClick();
        // the options dialog appears only after the call check answers; it is looked up by its
        // fragment tag
        AppSession.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag(DataTipsFragmentDialog.TAG) != null);
        View options = ((DataTipsFragmentDialog) profile.getSupportFragmentManager()
                .findFragmentByTag(DataTipsFragmentDialog.TAG)).getDialog().getWindow().getDecorView();
        draw(options, "call-options");
        TextView video = AppSession.find(options, TextView.class, "视频通话");
        ListView list = (ListView) video.getParent();
        // goes through the ListView's item listener, which a performClick on the TextView alone
        // would not reach; the position comes from the view
        list.performItemClick(video, list.getPositionForView(video), 0);

        // the check passed, the call goes out: the call screen, or first the loading screen while its beauty
        // resources are missing (AuthStateManager.isUploading), as startVideoChat chooses
        Intent[] call = new Intent[1];
        AppSession.waitFor(() -> {
            // drains the started screens until the call or loading screen is met; any other screen
            // started on the way is dropped
            for (Intent n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); n != null && call[0] == null; n = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
                String screen = n.getComponent().getClassName();
                if (screen.equals(ChatCallVideoManager.getCallActivityClass().getName()) || screen.equals(UpLoadingActivity.class.getName())) {
                    call[0] = n;
                }
            }
            return call[0] != null;
        });
        assertTrue("the call started", call[0] != null);
        // call_out true: this user placed the call
        assertTrue(call[0].getBooleanExtra("call_out", false));
        assertEquals("10022", ((UserInfo) call[0].getSerializableExtra("userinfo")).getUserid());
    }

    /** the profile a user's tag opens from the main tabs, loaded */
    private UserInfoDetailActivity profile(String userid, String nickname) throws Exception {
        NavigationHelper.handleTag("obdario://userinfo?userid=" + userid, app.main());
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class,
                AppSession.nextStarted(app.main(), UserInfoDetailActivity.class)).setup().get();
        // the profile loads its user in the background; the nickname shows it arrived
        AppSession.waitFor(() -> nickname.equals(profile.userInfo.getNickname()));
        return profile;
    }

    /** a window (a dialog's) laid out at the screen's size and drawn to target/<name>.png */
    private static void draw(View root, String name) throws Exception {
        // a dialog's window has no size until laid out, and createBitmap throws on a width or
        // height of 0
        AppSession.layout(root);
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // replaces any earlier picture of the same name
        try (java.io.OutputStream out = new java.io.FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** types into a LoginInputView's box, as a user does */
    private static void typePassword(Activity screen, int input, String text) {
        ((EditText) screen.findViewById(input).findViewById(R.id.et_password)).setText(text);
        // lets the input's text watchers run before the next step
        AppSession.idle();
    }

    /** lays a window out and clicks the row that shows a text */
    private static void clickText(View root, String text) {
        AppSession.idle();
        AppSession.layout(root);
        View found = AppSession.find(root, TextView.class, text);
        // the text itself often has no listener: climbs to the nearest parent that has one,
        // stopping at the root
        while (found != null && !found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        assertTrue(text, found != null && found.hasOnClickListeners());
        found.performClick();
        AppSession.idle();
    }
}
