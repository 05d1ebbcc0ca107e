/*
 * Drives the app under Robolectric from a started AppSession to check two chat jobs with user
 * 10022. The first opens a private chat from his profile and sends a text. The second opens the
 * points mall from the chat's function panel. Both tests reach the chat through
 * chatFromHisProfile: it waits for the IM login, follows the app's userinfo link to the profile,
 * waits for the profile to load and taps its chat row. Each test assigns the app field itself, and
 * stopServer clears the chat callback listeners and stops that session after every test.
 */
package com.obdario.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.nimlib.LocalStore;
import com.obdario.api.request.ApiRequests;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.launch.AppSession;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.view.activity.SetHelpActivity;
import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.im.avchat.IMManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * A chat with any user: the profile of a user with whom the stand-in keeps no intimacy (大伟, 10022) opens the chat
 * from its 私聊 button; the chat reads the intimacy the profile carries for its viewer ("0") as a number. Its function
 * panel's 赠送好物 opens the points mall on the app's host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik"}, qualifiers = "w360dp-h780dp")
public class ChatPeerJobsTest {

    // The logged-in user's id; the chat message store and the recent-message store are both opened
    // for it.
    private static final String ME = "10001";
    // The peer's id: stored messages are looked up by it, and the newest IM message must carry it
    // as its session id.
    private static final String HIM = "10022";
    // Assigned at the start of each test rather than in a @Before, and stopped in stopServer.
    private AppSession app;

    @After
    public void stopServer() {
        // The listener list is static, so clearing it keeps callbacks registered by this test's
        // activities from reaching the next test.
        ChatCallbackRegistry.listeners.clear();
        app.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void privateChatFromAnyProfileOpensAndATextSentThereIsStored() throws Exception {
        // Only this test counts stored messages, so it empties the chat message table and ME's
        // recent messages before opening the chat; exactly one message is then expected after the
        // send.
        app = AppSession.start();
        DaoManager.getInstance().getChatMessageEntityDao().deleteAll();
        RecentMessageDao.getInstance(ME).deleteAll();
        NewChatActivity chat = chatFromHisProfile();

        // the chat took his profile (its intimacy with me: none kept, "0") and shows his name
        AppSession.waitFor(() -> chat.getUserInfo() != null);
        // A peer without intimacy carries the string "0" as his friendly value, and the chat must
        // have taken that value from the profile.
        assertEquals("0", chat.getUserInfo().getFriendly());
        // The name shows only after the chat has loaded him, so it is polled before its place on
        // screen is checked.
        AppSession.waitFor(() -> ChatScreens.text(chat.getWindow().getDecorView(), "大伟") != null);
        ChatScreens.assertOnScreen(ChatScreens.text(chat.getWindow().getDecorView(), "大伟"), chat);

        ((EditText) chat.findViewById(com.zq.ms.R.id.editText)).setText("你好，交个朋友");
        chat.findViewById(com.obdario.R.id.sendButton).performClick();
        // Running the main looper's queued tasks lets the send finish and the list show the new
        // message before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        ChatScreens.assertOnScreen(ChatScreens.text(chat.getWindow().getDecorView(), "你好，交个朋友"), chat);
        ChatScreens.draw(chat, "chat-any-user");
        // Reads up to 20 of his messages stored before a time one minute ahead, so a message
        // stamped just now falls inside the range.
        List<ChatMessage> stored = ChatMessageDao.getInstance(ME).getMessagesBefore(HIM, System.currentTimeMillis() + 60000, 20, false);
        assertEquals(1, stored.size());
        assertEquals("你好，交个朋友", stored.get(0).getBody());
        // and it went out to him over the IM
        List<IMMessage> sent = LocalStore.all();
        // LocalStore holds the IM messages sent; the last entry is the newest, and its session id
        // must be his.
        assertEquals(HIM, sent.get(sent.size() - 1).getSessionId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFunctionPanelsGivingGoodsOpensThePointsMallOnTheAppsHost() throws Exception {
        app = AppSession.start();
        NewChatActivity chat = chatFromHisProfile();
        chat.findViewById(com.obdario.R.id.btn_function).performClick();
        // Idling the main looper lets the panel open and lay out its cells before the label is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        TextView goods = ChatScreens.text(chat.getWindow().getDecorView(), "赠送好物");
        ChatScreens.assertOnScreen(goods, chat);
        ChatScreens.draw(chat, "chat-function-panel");

        // Climbs from the label to the view that is a direct child of the GridView, since
        // performItemClick needs the grid's own cell to find its position.
        View cell = goods;
        while (!(cell.getParent() instanceof GridView)) {
            cell = (View) cell.getParent();
        }
        GridView grid = (GridView) cell.getParent();
        int at = grid.getPositionForView(cell);
        grid.performItemClick(cell, at, grid.getItemIdAtPosition(at));
        // The item click starts SetHelpActivity from the chat, so the chat's shadow records that
        // intent.
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(SetHelpActivity.class.getName(), web.getComponent().getClassName());
        // The expected url is built from the app's API domain with an "m." prefix, so the test
        // follows whatever host ApiRequests is set to.
        assertEquals("http://m." + ApiRequests.getDomain() + "/points_mall/index.php?screentype=full", web.getStringExtra("url"));
    }

    /** his profile, opened by the app's link, and the chat its 私聊 button opens */
    private NewChatActivity chatFromHisProfile() throws Exception {
        // Blocks until the IM reports a login before any screen is opened.
        AppSession.waitFor(() -> IMManager.getInstance().checkLoggedIn());
        ParseJsonData.parseTag("obdario://userinfo?userid=" + HIM, app.main());
        // The profile start is recorded on the application's shadow, not on the main screen's, so
        // it is read from there.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the profile through create, start and resume, so its loading of his data
        // is under way.
        UserInfoDetailActivity profile = Robolectric.buildActivity(UserInfoDetailActivity.class, next).setup().get();
        // The 私聊 row is only tapped once the profile holds his nickname.
        AppSession.waitFor(() -> "大伟".equals(profile.userInfo.getNickname()));
        // The chat row lives in fragment2's bottom view and is reached through those fields.
        profile.fragment2.bottomView.findViewById(com.obdario.R.id.ll_chat).performClick();
        next = shadowOf(profile).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat is built from the very intent the profile started, so it receives whatever the
        // profile put in it.
        return Robolectric.buildActivity(NewChatActivity.class, next).setup().get();
    }
}
