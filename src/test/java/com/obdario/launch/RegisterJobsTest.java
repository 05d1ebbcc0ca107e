package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginEnterCodeActivity;
import com.obdario.login.activity.UserDetailActivity5;
import com.obdario.view.activity.MainTabActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;


/**
 * A new number registers through the screens: the number on LoginActivity, the code the stand-in
 * sent on LoginEnterCodeActivity (register, then the login with the password the server made, through
 * the app's cipher), the detail step (a photo cropped by the picker and put in the object store, a
 * nickname, the birthday and education pickers confirmed, setinfo), to the main tabs, whose 我的 tab
 * shows the new user's nickname.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    private AppSession app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aNewNumberRegistersThroughTheScreensToTheMainTabs() throws Exception {
        String mobile = "13900000009";
        UserDetailActivity5 detail = detailStep(mobile);
        JsonObject user = app.server().userByMobile(mobile);
        detail.findViewById(R.id.imIcon).performClick();
        Intent pickerIntent = AppSession.nextStarted(detail, PictureSelectorActivity.class);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickerIntent).setup().get();
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 JPEG, so the picker has an image it can decode and crop.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker starts the document chooser on its own during setup. That request is answered
        // with the photo's file URI.
        Intent documents = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(documents, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picker's result is handed back to the form, as Android does when the picker
        // finishes.
        shadowOf(detail).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the photo comes back cropped (getCutPath) to the form
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // the photo put in the object store, the server's address for it kept as the form's avatar
        String saved = "login_KEY_USERDETAIL_UPLOAD_AVATAR" + user.get("userid").getAsString();
        AppSession.waitFor(() -> !PreferenceStore.getInstance().getStringValue(saved, "").isEmpty());
        String avatar = PreferenceStore.getInstance().getStringValue(saved, "");
        // The avatar's address points at the local test server, so the upload went there.
        assertTrue(avatar, avatar.startsWith("http://127.0.0.1:"));

        ((EditText) detail.findViewById(R.id.et_nickname)).setText("小林");
        // the submit asks for the birthday, then the education: each picker confirmed, then the submit again
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.view_login).performClick();
            AppSession.idle();
            Dialog step = ShadowDialog.getLatestDialog();
            if (i < 2) {
                AppSession.find(step.getWindow().getDecorView(), TextView.class, "确定").performClick();
                AppSession.idle();
            }
        }
        Intent mainIntent = AppSession.nextStarted(detail, MainTabActivity.class);
        // isblank goes from "1" at the detail step to "0" once setinfo is accepted.
        assertEquals("0", user.get("isblank").getAsString());
        assertEquals("小林", user.get("nickname").getAsString());
        assertEquals(avatar, user.get("avatar").getAsString());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, mainIntent).setup().get();
        // Services are started by hand after the main screen is built.
        AppSession.startServices(RuntimeEnvironment.getApplication());
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(main.indexOf("my")).performClick();
        View root = main.getWindow().getDecorView();
        TextView[] nickname = new TextView[1];
        // Relaid out on every poll, so rows bound late get a size and can be found.
        AppSession.waitFor(() -> {
            AppSession.layout(root);
            nickname[0] = onScreen(root, "小林");
            return nickname[0] != null;
        });
        assertNotNull("我的 shows the new user's nickname", nickname[0]);
    }

    @Test
    public void theSubmitWithoutAPhotoAsksForOneAndSendsNothing() throws Exception {
        String mobile = "13900000011";
        UserDetailActivity5 detail = detailStep(mobile);
        detail.findViewById(R.id.view_login).performClick();
        AppSession.idle();
        // the avatar's tip, not the submit's progress: the form stays, the new user stays blank
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        AppSession.layout(tip.getWindow().getDecorView());
        assertNotNull(onScreen(tip.getWindow().getDecorView(), "请上传靓照"));
        // isblank still "1" shows that setinfo never reached the server.
        assertEquals("1", app.server().userByMobile(mobile).get("isblank").getAsString());
    }

    /** the launcher, then the number and the code the stand-in sent, up to the new number's detail step */
    private UserDetailActivity5 detailStep(String mobile) throws Exception {
        app = AppSession.startAtLogin();
        // the launcher's login screen stops at its emptied colour: its fallback, LoginActivity
        Activity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A null text picks the first EditText on the screen.
        AppSession.find(phone.getWindow().getDecorView(), EditText.class, null).setText(mobile);
        AppSession.find(phone.getWindow().getDecorView(), Button.class, "获取验证码").performClick();
        Intent codeIntent = AppSession.nextStarted(phone, LoginEnterCodeActivity.class);
        Activity codeScreen = Robolectric.buildActivity(LoginEnterCodeActivity.class, codeIntent).setup().get();
        // The code is typed only once the server has sent one for this number.
        AppSession.waitFor(() -> app.server().lastCode(mobile) != null);
        AppSession.typeCode(codeScreen, app.server().lastCode(mobile));
        Intent detailIntent = AppSession.nextStarted(codeScreen, UserDetailActivity5.class);
        JsonObject user = app.server().userByMobile(mobile);
        assertEquals("1", user.get("isblank").getAsString());

        UserDetailActivity5 detail = Robolectric.buildActivity(UserDetailActivity5.class, detailIntent).setup().get();
        // the detail step asks for the server config (its upload setting sts_conf names the object store stand-in)
        AppSession.waitFor(() -> !PreferenceStore.getInstance().getString("sts_conf", "").isEmpty());
        return detail;
    }

    /** the TextView with that text, shown with a size inside the window, or null */
    private static TextView onScreen(View view, String text) {
        Rect r = new Rect();
        // Exact match through contentEquals, unlike a substring search. The rectangle is computed
        // only after the cheaper checks pass.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())
                && view.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0) {
            return (TextView) view;
        }
        // The ViewGroup test is in the loop condition, so a plain view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = onScreen(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void registerRefusesAWrongCodeAndAKnownNumber() throws Exception {
        app = AppSession.startAtLogin();
        String mobile = "13900000010";
        ApiRequests.requestVerifyCode("86", mobile, "1", "1");
        // The wrong code is chosen to differ from the one sent: if the server sent "0000", "1111"
        // is used.
        String wrong = "0000".equals(app.server().lastCode(mobile)) ? "1111" : "0000";
        // 305 is the errno pinned for a wrong code, and 301 for a number already in the seed data.
        assertEquals(305, register(mobile, wrong).errno);
        ApiRequests.requestVerifyCode("86", "13800000002", "1", "1");
        assertEquals(301, register("13800000002", app.server().lastCode("13800000002")).errno);
    }

    /** LoginEnterCodeActivity.requestRegister's request (its device fields left out) */
    private static HttpClient.HttpResponse register(String mobile, String code) {
        Map<String, String> params = new LinkedHashMap<>();
        // areacode is left empty here, though the code request above used "86".
        params.put("areacode", "");
        params.put("mobile", mobile);
        params.put("verifycode", code);
        return HttpClient.post("https://u." + ApiRequests.getDomain() + "/register.php", params);
    }
}
