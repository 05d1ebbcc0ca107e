package com.obdario.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.FreeEarnCoinActivity;
import com.obdario.more.view.LikeListActivity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserLoginInfo;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.BackendServer;
import server.MeEndpoints;

/** More of the "me" part's jobs (coin tasks, medals, likes), against the backend stand-in with user 10001 logged in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MeMoreJobsTest {

    private BackendServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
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
        ApplicationBase.userLoginInfo = null;
        ApplicationBase.userInfo = null;
    }

    @Test
    public void freeEarnCoinsClaimsADoneTask() {
        FreeEarnCoinActivity screen = Robolectric.buildActivity(FreeEarnCoinActivity.class).setup().get();
        ListView daily = screen.findViewById(R.id.lv_daily_task);
        ListView newbie = screen.findViewById(R.id.lv_newbie_task);
        waitFor(() -> daily.getAdapter().getCount() == 2 && newbie.getAdapter().getCount() == 1);

        // the rows the list draws: a task not done yet can't be claimed; the done one's coin button claims
        assertFalse(daily.getAdapter().getView(1, null, daily).findViewById(R.id.btn_goldcoin).isEnabled());
        View row = daily.getAdapter().getView(0, null, daily);
        assertEquals("每日登录", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.btn_goldcoin).performClick();
        waitFor(() -> coins().contains("\"goldcoin\":\"130\""));
        idle(200);
        // taken: it moves to the end of the list, shown as done
        View done = daily.getAdapter().getView(1, null, daily);
        assertEquals("每日登录", ((TextView) done.findViewById(R.id.tv_name)).getText().toString());
        assertFalse(done.findViewById(R.id.btn_goldcoin).isEnabled());

        // the newbie tab
        screen.findViewById(R.id.rl_newbie).performClick();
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
        assertTrue(coins().contains("\"goldcoin\":\"20\""));
    }

    @Test
    public void likesListShowsTheLikedAndTheMatched() {
        LikeListActivity screen = Robolectric.buildActivity(LikeListActivity.class).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> countText(root, "阿杰") == 1);
        // the second tab ("相互匹配的") loads when chosen: 10002 likes 10001 back
        screen.findViewById(R.id.layout_title_tab2).performClick();
        waitFor(() -> countText(root, "阿杰") == 2);
    }

    // ---- helpers ----

    private static String coins() {
        return ApiRequests.requestCredit("goldcoin", "").body;
    }

    @SuppressWarnings("unchecked")
    private MeEndpoints endpoints() {
        try {
            Field parts = BackendServer.class.getDeclaredField("parts");
            parts.setAccessible(true);
            for (Object part : (List<Object>) parts.get(server)) {
                if (part instanceof MeEndpoints) {
                    return (MeEndpoints) part;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("MeEndpoints not registered");
    }

    /** runs the main looper until the condition holds (background tasks answer within 10 s) */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int countText(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += countText(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
