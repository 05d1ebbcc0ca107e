/*
 * Robolectric tests drive the one-to-one chat through its real screens and check what reaches the
 * chat's adapter, the local message database and the recent-conversation table. Each test starts a
 * logged-in AppSession with empty message and recent tables, then opens chats through the app's
 * sendmsg link (openChat). It acts on views or feeds messages straight to the callback registry
 * (deliver), idling the main looper after each step so posted work has run before asserting. The
 * stored and recent helpers read back through the DAOs of the account ME. After each test the
 * static listener list is cleared and the session stopped, so no open chat of one test hears the
 * next test's messages.
 */
package com.obdario.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calmevik.dorrerel.sua.Pjsua;
import com.calmevik.sip.SipManager;
import com.dorrerel.contants.Constants;
import com.dorrerel.tools.SharePreferenceHelp;
import com.netease.nimlib.LocalStore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obdario.api.request.ApiRequests;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.ChatMessageSearchActivity;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.HalfMessageBottomActivity;
import com.obdario.chat.activity.MessageSearchActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecordVideoActivity;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.dao.CallRightDao;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.model.bean.SearchMsgBean;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RecentMessageFormatter;
import com.obdario.chat.view.ForwardDialog;
import com.obdario.chat.view.MovieRecorderView;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.db.DBManager;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.activity.FamilyActivity;
import com.obdario.launch.AppSession;
import com.obdario.control.init.PrefsStore;
import com.obdario.view.activity.AppStartPager;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;

import me.drakeet.multitype.MultiTypeAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;


/**
 * The one-to-one chat's jobs, from the chat screen (NewChatActivity) as the app opens it with a user id.
 * The voice player (d.k.a) and the SIP library (com.calmevik) load native libraries that don't exist here:
 * instrumented by Robolectric, their loads and native methods do nothing, as for the framework's own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik"}, qualifiers = "w360dp-h780dp")
public class ChatJobsTest {

    // Id of the logged-in account; the DAOs are looked up per account (getInstance(ME)), so
    // stored() and recent() only see this account's rows.
    private static final String ME = "10001";
    // The peer of most chats; "10003" serves as a second, unrelated user where a test needs one.
    private static final String HIM = "10002";
    // Set anew in each @Before; its main() activity is the context every chat is launched from,
    // and one test stops its server() mid-test.
    private AppSession app;

    /** the app started through its launcher and logged in through the login screens (AppSession) */
    @Before
    public void startAndLogIn() throws Exception {
        // The session is started before the deletes; emptying the message table and ME's recent
        // list is what lets tests assert exact counts such as one stored message.
        app = AppSession.start();
        // the local database outlives a test (the app keeps it open); each test starts without messages
        DaoManager.getInstance().getChatMessageEntityDao().deleteAll();
        // Without this, recent(userid) could return a row from an earlier test instead of null or
        // this test's last message.
        RecentMessageDao.getInstance(ME).deleteAll();
    }

    // Runs after every test, pass or fail, so a failed assertion cannot leave listeners or a
    // running session for the next test.
    @After
    public void stopServer() {
        // listeners is reached through the class, so it is static and outlives the test; open
        // chats registered there would otherwise receive later tests' deliveries.
        ChatCallbackRegistry.listeners.clear();
        app.stop();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendTextIsListedAndStored() throws Exception {
        // The text is sent with spaces on both sides, while every check below expects it without
        // them, so the send path is expected to trim.
        NewChatActivity chat = openChat(HIM);
        sendText(chat, "  周末去爬山吗  ");
        // a bubble in the message list, on screen
        ChatScreens.assertOnScreen(ChatScreens.text(chat.getWindow().getDecorView(), "周末去爬山吗"), chat);
        ChatScreens.draw(chat, "chat-text");

        List<ChatMessage> shown = adapter(chat).getData();
        assertEquals(1, shown.size());
        assertEquals("周末去爬山吗", shown.get(0).getBody());
        // The one stored row must carry ME as sender and HIM as receiver, tying the bubble to the
        // right conversation.
        List<ChatMessage> stored = stored();
        assertEquals(1, stored.size());
        assertEquals(ME, stored.get(0).getFromUserid());
        assertEquals(HIM, stored.get(0).getToUserid());
        assertEquals("周末去爬山吗", stored.get(0).getBody());
        // the conversation is in the recent list with its last message
        assertEquals("周末去爬山吗", recent(HIM).getMessage());
    }

    // Only spaces: once trimmed nothing is left, so neither the adapter nor the database may gain
    // a row.
    @Test
    public void blankTextSendsNothing() {
        // The chat opens on an empty conversation because the tables were cleared in @Before.
        NewChatActivity chat = openChat(HIM);
        sendText(chat, "   ");
        assertEquals(0, adapter(chat).getData().size());
        assertEquals(0, stored().size());
    }

    @Test
    public void messagesAreListedAgainWhenTheChatReopens() {
        NewChatActivity chat = openChat(HIM);
        sendText(chat, "第一条");
        sendText(chat, "第二条");
        // Finishing and idling lets the first chat's teardown run before the second opens, so the
        // reopened list must come from the database.
        chat.finish();
        shadowOf(Looper.getMainLooper()).idle();

        // The reloaded list keeps send order: index 0 is the first text, index 1 the second.
        List<ChatMessage> shown = adapter(openChat(HIM)).getData();
        assertEquals(2, shown.size());
        assertEquals("第一条", shown.get(0).getBody());
        assertEquals("第二条", shown.get(1).getBody());
    }

    // The peer's message arrives while his chat is open; it must reach both the open list and the
    // recent table.
    @Test
    public void receivedMessageShowsInOpenChatAndRecentList() {
        NewChatActivity chat = openChat(HIM);
        receive(HIM, "m-1", "你好，在吗");

        List<ChatMessage> shown = adapter(chat).getData();
        assertEquals(1, shown.size());
        assertEquals("你好，在吗", shown.get(0).getBody());
        assertEquals(HIM, shown.get(0).getFromUserid());
        assertEquals("你好，在吗", recent(HIM).getMessage());
        // the same message delivered twice is kept once
        receive(HIM, "m-1", "你好，在吗");
        // A second delivery with the same MsgID "m-1" leaves the count at 1, so duplicates are
        // recognised by message id, not by arrival.
        assertEquals(1, adapter(chat).getData().size());
    }

    /** a conversation whose last message carries no text, of a type the list has no words for, shows an empty line */
    @Test
    public void recentMessageWithoutTextShowsAnEmptyLine() {
        // A recent row of comm type 4 with a null message; the bound line must read "" rather than
        // the text "null".
        RecentMessage last = new RecentMessage();
        last.setUserid(HIM);
        last.setCommType(4);
        last.setMessage(null);
        RensaVioEmojiTextView line = new RensaVioEmojiTextView(app.main());
        RecentMessageFormatter.getInstance().bindRecentMessage(line, new TextView(app.main()), last);
        assertEquals("", line.getText().toString());
    }

    /** a message forwarded to a chat room's conversation is not sent to the user's family room */
    @Test
    public void messageForwardedToAChatRoomIsNotSentToTheFamilyRoom() {
        // A chat-room conversation (room 30001), distinct from the family room the next lines make
        // the user join.
        RecentMessage room = new RecentMessage();
        room.setRoomID("30001");
        room.setChatRoomType("chat");
        ChatMessage message = new ChatMessage();
        message.setBody("转给大家看看");
        // A bare activity stands in as the dialog's owner; the assertions below read what it
        // started and whether it finished.
        Activity picker = Robolectric.buildActivity(Activity.class).setup().get();
        // the user is in a family (爬山家族, its room 30002), as the family page loads it
        ApiRequests.joinFamily("40001", "", "", "", "");
        Robolectric.buildActivity(FamilyActivity.class, new Intent()).setup();
        waitFor(() -> ApplicationBase.getCurrentUser().getFamily() != null);
        ForwardDialog dialog = new ForwardDialog(picker, room, null, message);
        dialog.show();
        // Tapping send in the dialog; after idling, the owner must have started nothing and must
        // not be finishing.
        dialog.findViewById(com.obdario.R.id.tv_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    /** a long text that names me by a numeric id (the IM's Forward list) is kept whole and marked @me */
    @Test
    public void receivedTextNamingMeByANumberIsShownAndMarkedAtMe() {
        NewChatActivity chat = openChat(HIM);
        // Forward holds ME as a JSON number, not a string, and the body is kept whole; isatme "1"
        // marks the message as naming this account.
        deliver(HIM, "{\"cmd\":\"ClientMsg\",\"MsgType\":\"LongText\",\"MsgID\":\"m-at\",\"Message\":\"@你 在吗\",\"Forward\":[" + ME + "]}");

        List<ChatMessage> shown = adapter(chat).getData();
        assertEquals(1, shown.size());
        assertEquals("m-at", shown.get(0).getMsgID());
        assertEquals("@你 在吗", shown.get(0).getBody());
        assertEquals("1", shown.get(0).getIsatme());
    }

    /** a message sent a moment ago can still be retracted, its create time in milliseconds or in seconds */
    @Test
    public void justSentMessageIsWithinTheRetractTime() {
        // Checked twice: first with the create time the send stored, then with the same instant in
        // seconds, e.g. 1700000000 instead of 1700000000000; neither may count as expired.
        sendText(openChat(HIM), "撤回我");
        ChatMessage sent = stored().get(0);
        assertFalse(MessageTypeUtils.isMessageExpired(sent));
        sent.setCreateTime(System.currentTimeMillis() / 1000);
        assertFalse(MessageTypeUtils.isMessageExpired(sent));
    }

    /** the chat's call right (updateRight) and its flick flag (saveFlicked) are kept apart */
    @Test
    public void callRightAndFlickFlagAreStoredApart() {
        // The DAO works on ME's own database, so rights are per account.
        CallRightDao rights = new CallRightDao(DBManager.getInstance().getDatabase(ME), ApplicationBase.instance);
        rights.saveRight(HIM, 1);
        rights.updateRight(HIM, 0);
        // Order matters: the right is saved as 1 then updated to 0, then the flick flag saved as
        // 1; reading 0 and 1 shows neither write overwrote the other column.
        rights.saveFlicked(HIM, 1);
        assertEquals(0, rights.getRight(HIM));
        assertEquals(1, rights.getFlicked(HIM));
    }

    @Test
    public void messageFromAnotherUserStaysOutOfTheOpenChat() {
        // A message from a third user while HIM's chat is open must stay out of that chat, yet
        // still create that user's recent row.
        NewChatActivity chat = openChat(HIM);
        receive("10003", "m-2", "我是别人");
        assertEquals(0, adapter(chat).getData().size());
        assertNotNull(recent("10003"));
    }

    @Test
    public void imServiceLogsInSendsAndHandsReceivedMessagesOn() {
        // IM type "1" (NetEase IM alone), which every answer of the stand-in carries: the app switches to it, inits and logs in
        waitFor(() -> IMManager.getInstance().checkLoggedIn());
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());

        // a text sent in the chat goes out through the IM
        sendText(openChat(HIM), "收到请回复");
        // LocalStore.all() holds the IM's outgoing messages in send order; the last one must be
        // addressed to HIM's session.
        List<IMMessage> sent = LocalStore.all();
        assertEquals(HIM, sent.get(sent.size() - 1).getSessionId());

        // a message the IM delivers reaches the observers the login registered: stored and in the recent list
        String body = "{\"cmd\":\"ClientMsg\",\"MsgType\":\"LongText\",\"MsgID\":\"im-1\",\"Message\":\"收到了\"}";
        // Fires the IM's receive observers with a one-message P2P batch whose custom attachment
        // wraps the JSON body, the same route a real delivery takes.
        LocalStore.notify("receive", Collections.singletonList(MessageBuilder.createCustomMessage(HIM, SessionTypeEnum.P2P, "",
                new ObdaRioSipMessage(body, HIM, ME, "", ObdaRioSipMessage.TYPE_IM))));
        // Handling may finish off the main thread, so the test polls the recent table instead of
        // checking once.
        waitFor(() -> recent(HIM) != null && "收到了".equals(recent(HIM).getMessage()));
    }

    @Test
    public void chatSettingsOpenFromTheChatTitleAndOfferPinOnlyWithAConversation() {
        NewChatActivity chat = openChat(HIM);
        // Row count of the settings list before any message exists; each settings() call opens a
        // fresh settings screen.
        int withoutConversation = ((RecyclerView) settings(chat).findViewById(com.zq.ms.R.id.recyclerView)).getAdapter().getItemCount();
        sendText(chat, "置顶我");
        // After one sent text the settings list gains exactly one row, the pin option that needs a
        // conversation.
        assertEquals(withoutConversation + 1, ((RecyclerView) settings(chat).findViewById(com.zq.ms.R.id.recyclerView)).getAdapter().getItemCount());
    }

    /** 置顶聊天 in the chat's settings: the conversation moves to the top of the messages tab */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pinnedConversationShowsFirstInTheMessagesTab() throws Exception {
        // HIM's conversation is created before 10003's, so unpinned the later one must sort above
        // it (checked below).
        sendText(openChat(HIM), "置顶我");
        sendText(openChat("10003"), "后来的");
        MainTabActivity main = app.main();
        // The messages tab's ordering depends on the list config, so the tab is not opened until
        // that config has loaded.
        waitFor(() -> ApplicationBase.getMsgListCfg() != null);
        // The tab bar is the second child of the content view's first child; indexOf picks the
        // messages tab's position in it.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        bar.getChildAt(main.indexOf("messagelist")).performClick();
        RecentMsgFragment messages = (RecentMsgFragment) main.getSupportFragmentManager().findFragmentByTag("messagelist");
        // Both rows must be present before comparing positions, since -1 would make the comparison
        // meaningless.
        waitFor(() -> position(messages, HIM) >= 0 && position(messages, "10003") >= 0);
        assertTrue(position(messages, "10003") < position(messages, HIM));

        ChatSettingActivity settings = settings(openChat(HIM));
        ChatScreens.assertOnScreen(ChatScreens.text(settings.getWindow().getDecorView(), "置顶聊天"), settings);
        ChatScreens.draw(settings, "chat-settings");
        RecyclerView rows = settings.findViewById(com.zq.ms.R.id.recyclerView);
        CompoundButton pin = null;
        // Stops at the first row whose checkbox is on screen and whose texts include the pin
        // label; other rows leave pin null.
        for (int i = 0; i < rows.getChildCount() && pin == null; i++) {
            View box = rows.getChildAt(i).findViewById(com.obdario.R.id.checkBox);
            pin = box != null && box.isShown() && ChatScreens.text(rows.getChildAt(i), "置顶聊天") != null ? (CompoundButton) box : null;
        }
        pin.performClick();
        // Idling lets the pin's write and the tab's reordering run before HIM is expected above
        // 10003 and flag_top reads 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(position(messages, HIM) < position(messages, "10003"));
        assertEquals(1, RecentMessageDao.getInstance(ME).findByUserid(HIM).getFlag_top());
    }

    // Two texts are stored but only the first holds the searched word, so one hit is expected.
    @Test
    public void messageSearchFindsStoredText() {
        NewChatActivity chat = openChat(HIM);
        sendText(chat, "明天见面吧");
        sendText(chat, "好的");
        MessageSearchActivity search = Robolectric.buildActivity(MessageSearchActivity.class).setup().get();
        ((EditText) search.findViewById(com.obdario.R.id.et_search)).setText("见面");
        RecyclerView list = search.findViewById(com.obdario.R.id.recyclerView_search);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        List<?> found = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // The global search's items start with a section title string, so two items mean the title
        // plus one hit.
        assertEquals("聊天记录", found.get(0));
        assertEquals(2, found.size());
        // the row's name on screen, inside the row's click target
        waitFor(() -> ChatScreens.text(search.getWindow().getDecorView(), "阿杰") != null);
        TextView name = ChatScreens.text(search.getWindow().getDecorView(), "阿杰");
        ChatScreens.assertOnScreen(name, search);
        assertEquals(com.obdario.R.id.rel_search_title, ((View) name.getParent()).getId());
    }

    /** the chat's settings -> 查找聊天记录: the search lists the sent text that holds the words typed */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatRecordSearchFromTheChatFindsASentText() throws Exception {
        NewChatActivity chat = openChat(HIM);
        sendText(chat, "明天见面吧");
        sendText(chat, "好的");
        ChatSettingActivity settings = settings(chat);
        ((View) ChatScreens.text(settings.getWindow().getDecorView(), "查找聊天记录").getParent()).performClick(); // the row
        Intent next = shadowOf(settings).getNextStartedActivity();
        // The started intent carries this chat's context into the search screen.
        Activity search = Robolectric.buildActivity(ChatMessageSearchActivity.class, next).setup().get();
        ((EditText) search.findViewById(com.obdario.R.id.et_search)).setText("见面");
        RecyclerView list = search.findViewById(com.obdario.R.id.recyclerView_search);
        waitFor(() -> list.getChildCount() > 0);
        List<?> found = ((MultiTypeAdapter) list.getAdapter()).getItems();
        // Unlike the global search, this list has no title item: its single entry is the matching
        // message.
        assertEquals(1, found.size());
        assertEquals("明天见面吧", ((SearchMsgBean) found.get(0)).getMsg());
        // the row shows who sent it (我) and the text (drawn by the row's highlight view)
        ChatScreens.assertOnScreen(ChatScreens.text(list.getChildAt(0), "我"), search);
        ChatScreens.assertOnScreen(list.getChildAt(0).findViewById(com.obdario.R.id.tv_msg), search);
        ChatScreens.draw(search, "chat-search");
    }

    @Test
    public void giftShopShowsTheServersGiftTypes() {
        // The shop is opened for HIM with a scene and tab index as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftShopActivity.class)
                .putExtra("userId", HIM).putExtra("giftScene", "new_chat").putExtra("index", 1);
        GiftShopActivity shop = Robolectric.buildActivity(GiftShopActivity.class, intent).setup().get();
        // Robolectric records a started service without running it, so the test reads the start,
        // checks its class and runs it by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GetGiftListIntentService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(GetGiftListIntentService.class, service).create().startCommand(0, 1);
        ViewPager pager = shop.findViewById(com.obdario.R.id.pager);
        // Two pages in the pager after the service ran; the saved gift list preference must
        // include the gift's name.
        waitFor(() -> pager.getAdapter().getCount() == 2);
        assertTrue(PrefsStore.getString("giftlist_gift", "").contains("玫瑰"));
    }

    @Test
    public void gameListShowsTheServersGamesEightAPage() {
        // The cached game list is removed first so the screen must fetch from the server rather
        // than show the cache.
        CacheManager.getInstance().remove("KEY_GAME_LIST" + GameListActivity.EMPTY_INDEX_FROM);
        GameListActivity games = Robolectric.buildActivity(GameListActivity.class).setup().get();
        ViewPager pager = games.findViewById(com.obdario.R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // One indicator dot per page: two pages, two dots.
        assertEquals(2, ((ViewGroup) games.findViewById(com.obdario.R.id.ll_indicator)).getChildCount());
    }

    @Test
    public void quickMessageChosenInThePanelIsSent() {
        NewChatActivity chat = openChat(HIM);
        // The quick-message button starts a half-screen panel; its intent is read and the panel
        // built from it.
        chat.findViewById(com.obdario.R.id.quick_message_btn).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(HalfMessageBottomActivity.class.getName(), next.getComponent().getClassName());
        HalfMessageBottomActivity panel = Robolectric.buildActivity(HalfMessageBottomActivity.class, next).setup().get();
        ListView list = panel.findViewById(com.obdario.R.id.messagelist);
        waitFor(() -> list.getAdapter().getCount() == 2);
        ChatScreens.assertOnScreen(ChatScreens.text(panel.getWindow().getDecorView(), "在忙吗？"), panel);

        // Picking item 1 finishes the panel and writes its text into the still-open chat's input;
        // sending it stores it.
        shadowOf(list).performItemClick(1);
        assertTrue(panel.isFinishing());
        assertEquals("在忙吗？", ((EditText) chat.findViewById(com.zq.ms.R.id.editText)).getText().toString());
        chat.findViewById(com.obdario.R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("在忙吗？", stored().get(0).getBody());
    }

    /** The SIP engine is a native library (Pjsua): instrumented by Robolectric, it accepts each call (answers 0). */
    @Test
    public void sipCallManagerStartsAndEndsACall() {
        // makeCall answers 0 here; the call state broadcast it sends is searched for below.
        assertEquals(0, SipManager.getInstance().makeCall(HIM));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent state = null;
        // Keeps the last broadcast with the call-state action, so an earlier state broadcast
        // cannot hide the latest.
        for (Intent i : sent) {
            if (BroadcastActions.callStateAction.equals(i.getAction())) {
                state = i;
            }
        }
        // callState 1 is expected in that last broadcast; endCall then answers 0.
        assertEquals(1, state.getIntExtra("callState", -1));
        assertEquals(0, SipManager.getInstance().endCall());
    }

    /** a SIP message carries the sender's user id (scode) in its extension */
    @Test
    public void sipMessageCarriesTheSendersId() throws Exception {
        String[] extension = new String[1];
        // The static engine field is swapped for a Pjsua subclass that records the message
        // extension instead of sending.
        Field helper = Constants.class.getDeclaredField("m_pjSipHelper");
        helper.setAccessible(true);
        Object engine = helper.get(null);
        helper.set(null, new Pjsua() {
            @Override
            public int sendMessageEx(String remoteAddr, String content, String messageExtend) {
                extension[0] = messageExtend;
                return 0;
            }
        });
        // The finally puts the original engine back even if sending fails, so later tests use it.
        try {
            assertEquals(0, SipManager.getInstance().sendMessage("{}", HIM));
        } finally {
            helper.set(null, engine);
        }
        // The extension must be exactly the JSON object with scode set to ME's id.
        assertEquals("{\"scode\":\"" + ME + "\"}", extension[0]);
    }

    @Test
    public void recordVideoStartsTheCameraRecorderAndStops() throws Exception {
        RecordVideoActivity screen = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        MovieRecorderView recorderView = screen.findViewById(com.obdario.R.id.moive_rv);
        // Starting records through the view's private mediaRecorder, read by reflection to inspect
        // its shadow.
        screen.findViewById(com.obdario.R.id.start_btn).performClick();

        Field field = MovieRecorderView.class.getDeclaredField("mediaRecorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(recorderView));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
        // The recorder writes to the view's own video file, which must end in .mp4.
        assertEquals(recorderView.getmVecordFile().getAbsolutePath(), recorder.getOutputPath());
        assertTrue(recorder.getOutputPath().endsWith(".mp4"));

        // Stopping releases the recorder and clears the view's field, so a later start needs a new
        // recorder.
        screen.findViewById(com.obdario.R.id.stop_btn).performClick();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(null, field.get(recorderView));
    }

    @Test
    public void gameListFromTheLastLoadShowsWhenTheServerIsDown() {
        // The first screen loads the list from the server, which fills the cache the second screen
        // relies on.
        GameListActivity first = Robolectric.buildActivity(GameListActivity.class).setup().get();
        ViewPager firstPager = first.findViewById(com.obdario.R.id.viewpager);
        waitFor(() -> firstPager.getAdapter() != null && firstPager.getAdapter().getCount() == 2);
        app.server().stop();

        // With the server stopped, the new screen can only show two pages if it reads the earlier
        // load.
        GameListActivity again = Robolectric.buildActivity(GameListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ((ViewPager) again.findViewById(com.obdario.R.id.viewpager)).getAdapter().getCount());
    }

    /** where the conversation with that user is in the messages tab's list (-1: not there) */
    private static int position(RecentMsgFragment messages, String userid) {
        // Linear scan of the fragment's shown rows; the index is that of the first row with this
        // user id.
        for (int i = 0; i < messages.showMessages.size(); i++) {
            if (userid.equals(messages.showMessages.get(i).getUserid())) {
                return i;
            }
        }
        return -1;
    }

    /** the settings the chat title's more button opens */
    private static ChatSettingActivity settings(NewChatActivity chat) {
        // The more button in the chat's title starts the settings screen; it must be the next
        // activity the chat started.
        chat.findViewById(com.obdario.R.id.iv_more).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), next.getComponent().getClassName());
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, next).setup().get();
        // Idling lets the settings list's rows load before callers count or search them.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** main-looper work and background tasks, waited for at most 30 s */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Deadline is 30 s of wall-clock time from the first call.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // Each turn runs posted main-looper work before checking, so results handed back from
            // background threads are seen.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Fails only once the deadline passed and the condition is still false; e.g. a
            // condition true on the third turn returns after about 40 ms of sleeping.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives background threads time to progress between turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** the chat as a profile's 私聊 and the messages list open it: the app's link obdario://sendmsg (ParseJsonData) */
    private NewChatActivity openChat(String userid) {
        // The link is handled on the main activity, so that activity is where the started chat
        // intent is queued.
        ParseJsonData.parseTag("obdario://sendmsg?userid=" + userid, app.main());
        Intent next = shadowOf(app.main()).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), next.getComponent().getClassName());
        // setup runs create, start and resume; the idle lets the chat's posted loading finish
        // before the caller inspects it.
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    // Types the text into the input, taps send and idles so storing and listing are done on
    // return.
    private static void sendText(NewChatActivity chat, String text) {
        ((EditText) chat.findViewById(com.zq.ms.R.id.editText)).setText(text);
        chat.findViewById(com.obdario.R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a text message as the IM delivers it to the app (IMCommonManager hands the batch on) */
    private static void receive(String from, String msgId, String text) {
        // msgId and text go into the JSON unescaped, so they must hold no quotes or backslashes.
        deliver(from, "{\"cmd\":\"ClientMsg\",\"MsgType\":\"LongText\",\"MsgID\":\"" + msgId + "\",\"Message\":\"" + text + "\"}");
    }

    private static void deliver(String from, String body) {
        // Hands a one-message batch straight to the callback registry, skipping the IM client; the
        // message is typed as an IM message from the given user to ME.
        ChatCallbackRegistry.getInstance().handleMessages(
                Collections.singletonList(new ObdaRioSipMessage(body, from, ME, "", ObdaRioSipMessage.TYPE_IM)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MessageChatAdapter adapter(NewChatActivity chat) {
        // The chat's message list and its adapter, whose data is what the chat shows.
        return (MessageChatAdapter) ((RecyclerView) chat.findViewById(com.zq.ms.R.id.recyclerView)).getAdapter();
    }

    private static List<ChatMessage> stored() {
        // Up to 20 messages of ME's conversation with HIM created before a minute from now, so a
        // message created just now is always included.
        return ChatMessageDao.getInstance(ME).getMessagesBefore(HIM, System.currentTimeMillis() + 60000, 20, false);
    }

    private static RecentMessage recent(String userid) {
        // Null when ME has no recent row for that user.
        return RecentMessageDao.getInstance(ME).findByUserid(userid);
    }
}
