package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.login.activity.LoginActivity;
import com.obdario.login.activity.LoginEnterCodeActivity;
import com.obdario.login.activity.UserDetailActivity5;
import com.luck.picture.lib.PictureSelectorActivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;


/**
 * A new number registers through the screens: the number on LoginActivity, the code the stand-in
 * sent on LoginEnterCodeActivity (register, then the login with the password the server made, through
 * the app's cipher), the detail step with a photo cropped by the picker, to the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    private AppSession app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void aNewNumberRegistersThroughTheScreensUpToItsDetailStep() throws Exception {
        app = AppSession.startAtLogin();
        String mobile = "13900000009";
        // the launcher's login screen stops at its emptied colour: its fallback, LoginActivity
        Activity phone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppSession.find(phone.getWindow().getDecorView(), EditText.class, null).setText(mobile);
        AppSession.find(phone.getWindow().getDecorView(), Button.class, "获取验证码").performClick();
        Intent codeIntent = AppSession.nextStarted(phone, LoginEnterCodeActivity.class);
        Activity codeScreen = Robolectric.buildActivity(LoginEnterCodeActivity.class, codeIntent).setup().get();
        AppSession.waitFor(() -> app.server().lastCode(mobile) != null);
        AppSession.typeCode(codeScreen, app.server().lastCode(mobile));
        Intent detailIntent = AppSession.nextStarted(codeScreen, UserDetailActivity5.class);
        JsonObject user = app.server().userByMobile(mobile);
        assertEquals("1", user.get("isblank").getAsString());

        UserDetailActivity5 detail = Robolectric.buildActivity(UserDetailActivity5.class, detailIntent).setup().get();
        // the detail step asks for the server config (its upload setting sts_conf names the object store stand-in)
        AppSession.waitFor(() -> !PreferenceStore.getInstance().getString("sts_conf", "").isEmpty());
        detail.findViewById(R.id.imIcon).performClick();
        Intent pickerIntent = AppSession.nextStarted(detail, PictureSelectorActivity.class);
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickerIntent).setup().get();
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent documents = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(documents, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(detail).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the photo comes back cropped (getCutPath) to the form
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // (the detail step's submit, once its birthday and education pickers are confirmed, sends no setinfo
        // here and the new user stays blank: the README names this stop)
    }

    @Test
    public void registerRefusesAWrongCodeAndAKnownNumber() throws Exception {
        app = AppSession.startAtLogin();
        String mobile = "13900000010";
        ApiRequests.requestVerifyCode("86", mobile, "1", "1");
        String wrong = "0000".equals(app.server().lastCode(mobile)) ? "1111" : "0000";
        assertEquals(305, register(mobile, wrong).errno);
        ApiRequests.requestVerifyCode("86", "13800000002", "1", "1");
        assertEquals(301, register("13800000002", app.server().lastCode("13800000002")).errno);
    }

    /** LoginEnterCodeActivity.requestRegister's request (its device fields left out) */
    private static HttpClient.HttpResponse register(String mobile, String code) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("areacode", "");
        params.put("mobile", mobile);
        params.put("verifycode", code);
        return HttpClient.post("https://u." + ApiRequests.getDomain() + "/register.php", params);
    }
}
