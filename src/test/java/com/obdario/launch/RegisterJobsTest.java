package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.AppRouteNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.login.activity.UserDetailActivity5;
import com.obdario.user.model.UserLoginInfo;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import server.BackendServer;

/**
 * A new number goes through the register steps: the register request that LoginEnterCodeActivity
 * sends (its next step, loginWithPassword, needs the native BBXXPP cipher that Robolectric
 * doesn't load, so the request is sent here as the screen builds it), then the detail step that
 * AppRouteNavigator opens for a blank profile, whose submit saves the profile on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    private BackendServer server;

    @Before
    public void startTheApp() throws Exception {
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // ARouter, like the store, keeps the Application it was first started with
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, RuntimeEnvironment.getApplication());
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        Robolectric.buildActivity(AppStartPager.class).setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void newNumberRegistersAndTheDetailStepSavesItsProfile() throws Exception {
        String mobile = "13900000009";
        ApiRequests.requestVerifyCode("86", mobile, "1", "1");
        JSONObject registered = new JSONObject(register(mobile, server.lastCode(mobile)).body);
        assertEquals(0, registered.getInt("errno"));
        JSONObject login = new JSONObject(ApiRequests.login("86", mobile, registered.getString("password"), "", "1").body);
        UserLoginInfo info = new UserLoginInfo();
        info.setUserid(login.getString("userid"));
        info.setToken(login.getString("token"));
        ApplicationBase.userLoginInfo = info;

        Activity codeScreen = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppRouteNavigator.navigateToDefault(codeScreen);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserDetailActivity5.class.getName(), next.getComponent().getClassName());

        UserDetailActivity5 detail = Robolectric.buildActivity(UserDetailActivity5.class, next).setup().get();
        ((EditText) detail.findViewById(R.id.et_nickname)).setText("新朋友");
        detail.submitRegister();
        JsonObject user = server.userByMobile(mobile);
        for (int i = 0; i < 100 && !"新朋友".equals(user.get("nickname").getAsString()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("新朋友", user.get("nickname").getAsString());
        assertEquals("0", user.get("isblank").getAsString());
    }

    @Test
    public void registerRefusesAWrongCodeAndAKnownNumber() throws Exception {
        String mobile = "13900000010";
        ApiRequests.requestVerifyCode("86", mobile, "1", "1");
        String wrong = "0000".equals(server.lastCode(mobile)) ? "1111" : "0000";
        assertEquals(305, new JSONObject(register(mobile, wrong).body).getInt("errno"));

        ApiRequests.requestVerifyCode("86", "13800000002", "1", "1");
        assertEquals(301, new JSONObject(register("13800000002", server.lastCode("13800000002")).body).getInt("errno"));
    }

    /** LoginEnterCodeActivity.requestRegister's request (its device fields left out) */
    private HttpClient.HttpResponse register(String mobile, String code) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("areacode", "");
        params.put("mobile", mobile);
        params.put("verifycode", code);
        return HttpClient.post("https://u." + ApiRequests.getDomain() + "/register.php", params);
    }
}
