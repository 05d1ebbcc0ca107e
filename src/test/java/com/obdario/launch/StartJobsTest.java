package com.obdario.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.obdario.commonlibrary.core.UserSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.BackendServer;

/** The start jobs: the manifest's Application, the launcher's choice, login through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        int port = server.start(0);
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + port);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void applicationFromManifestIsApplicationBase() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ApplicationBase);
        assertSame(app, ApplicationBase.instance);
    }

    @Test
    public void startWithoutSavedLoginGoesToLogin() {
        UserSession.getInstance().setUserId("");
        UserSession.getInstance().setUserToken("");
        assertEquals(AppStartPager.LOGIN_ACTIVITY, nextScreenAfterLaunch());
    }

    @Test
    public void codeLoginThroughServerThenStartGoesToMainTabs() throws Exception {
        String mobile = "13800000001";
        HttpClient.ApiResponse sent = ApiRequests.requestVerifyCode("86", mobile, "2", "1");
        assertEquals(0, sent.errno);
        JSONObject login = new JSONObject(ApiRequests.requestFlashLogin(mobile, server.lastCode(mobile)).body);
        assertEquals(0, login.getInt("errno"));
        assertEquals("10001", login.getString("userid"));
        ApplicationBase.userLoginInfo = null;
        UserSession.getInstance().setUserId(login.getString("userid"));
        UserSession.getInstance().setUserToken(login.getString("token"));

        assertEquals(AppStartPager.MAIN_TAB_ACTIVITY, nextScreenAfterLaunch());
        assertEquals("10001", ApplicationBase.getUserLoginInfo().getUserid());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        String mobile = "13800000002";
        ApiRequests.requestVerifyCode("86", mobile, "2", "1");
        String wrong = "0000".equals(server.lastCode(mobile)) ? "1111" : "0000";
        HttpClient.ApiResponse response = ApiRequests.requestFlashLogin(mobile, wrong);
        assertTrue(response.success);
        assertEquals(305, response.errno);
        assertEquals("验证码错误", new JSONObject(response.body).getString("content"));
    }

    @Test
    public void passwordLoginAndWrongPassword() throws Exception {
        JSONObject ok = new JSONObject(ApiRequests.login("86", "13800000002", "pass5678", "", "1").body);
        assertEquals(0, ok.getInt("errno"));
        assertNotNull(ok.optString("token", null));
        assertEquals(403, ApiRequests.login("86", "13800000002", "nope", "", "1").errno);
    }

    @Test
    public void unreachableServerGivesNetworkFailure() {
        server.stop();
        HttpClient.ApiResponse response = ApiRequests.requestFlashLogin("13800000001", "1234");
        assertEquals(false, response.success);
        assertEquals(0, response.code);
    }

    private String nextScreenAfterLaunch() {
        AppStartPager launcher = Robolectric.buildActivity(AppStartPager.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertTrue(launcher.isFinishing());
        return next.getComponent().getClassName();
    }
}
