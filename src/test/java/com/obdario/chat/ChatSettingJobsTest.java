/*
 * Exercises the chat's settings screen, the video call and the messages tab's row menu through the
 * real screens under Robolectric, with the peer 10002. startAndLogIn starts AppSession and empties
 * the chat messages, ME's recent messages and HIM's blacklist entry. stopServer clears the chat
 * callback listeners, resets the message list config and stops the session. Tests open a chat
 * through the app's sendmsg link (openChat), reach its settings through the title's more button
 * (openSettings) and act on screens with tap. stored() and history() read what the local store and
 * the history request hold for the pair, and both draw methods write screenshots under target.
 */
package com.obdario.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.cache2.BlackUserDao;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.activity.ChatSettingActivity;
import com.obdario.chat.data.bean.ChatSettingIntentBean;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.VideoChatActivity;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.netease.nimlib.LocalStore;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.manager.AuthStateManager;
import com.obdario.common.service.VideoChatService;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launch.AppSession;
import com.obdario.me.view.activity.SetRemarkActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * The chat's settings (the title's more button: ChatSettingActivity), its video call and the messages tab's row
 * menu, from the app's start (AppSession). A phone-sized screen (360x780 dp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik", "com.teldezo"}, qualifiers = "w360dp-h780dp")
public class ChatSettingJobsTest {

    // The logged-in user's id; the message, recent-message and blacklist stores are all opened for
    // it.
    private static final String ME = "10001";
    // The peer every test chats with.
    private static final String HIM = "10002";
    // Started before and stopped after every test.
    private AppSession app;

    @Before
    public void startAndLogIn() throws Exception {
        app = AppSession.start();
        // the local database outlives a test (the app keeps it open); each test starts without messages
        DaoManager.getInstance().getChatMessageEntityDao().deleteAll();
        // Recent conversation rows are kept per user, so ME's are emptied as well as the message
        // table.
        RecentMessageDao.getInstance(ME).deleteAll();
        // Taking HIM off the blacklist means each test starts with him unblocked.
        BlackUserDao.getInstance(ME).removeBlackUser(HIM);
    }

    @After
    public void stopServer() {
        // The listener list is static, so clearing it keeps one test's chat callbacks from
        // reaching the next.
        ChatCallbackRegistry.listeners.clear();
        // Resets the static message list config so the next test starts without it.
        ApplicationBase.setMsgListCfg(null);
        app.stop();
    }

    /** 清空聊天记录, confirmed: the messages are gone from the chat and the store, also when the chat is opened again */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearedHistoryIsGoneFromTheChatAndTheStore() throws Exception {
        NewChatActivity chat = openChat(HIM);
        // sendText idles after the click, so the message is already stored when it is counted.
        sendText(chat, "明天见");
        assertEquals(1, stored().size());
        assertEquals(1, history().length()); // the seed's message from him, kept by the stand-in
        ChatSettingActivity settings = openSettings(chat);
        ChatScreens.draw(settings, "chat-settings");
        // tap clicks the row that holds the label, not the label itself.
        tap(settings.getWindow().getDecorView(), "清空聊天记录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog's window is measured and laid out by the private draw before being drawn,
        // since it has no screen-sized layout of its own.
        draw(dialog.getWindow().getDecorView(), "chat-settings-clear");
        tap(dialog.getWindow().getDecorView(), "清空");
        // Running pending work lets the clear reach the store and the list before they are
        // checked.
        AppSession.idle();
        assertEquals("已清空聊天记录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());
        assertEquals(0, adapter(chat).getData().size());
        // the stand-in's copy of the history (the message he sent before) goes too (requestCommonTag)
        AppSession.waitFor(() -> history().length() == 0);
        assertEquals(0, history().length());
        // A freshly opened chat loads from both the store and the history request; with both
        // empty, its list must be empty too.
        assertEquals(0, adapter(openChat(HIM)).getData().size());
    }

    /** 清空聊天记录 for a peer without a nickname still asks first, naming nobody */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearConfirmationOpensForAPeerWithoutANickname() throws Exception {
        NewChatActivity chat = openChat(HIM);
        // The more button is built only after the chat's title is set up, so it is polled for.
        AppSession.waitFor(() -> chat.findViewById(com.obdario.R.id.iv_more) != null);
        chat.findViewById(com.obdario.R.id.iv_more).performClick();
        // The settings intent is taken from the chat rather than going through openSettings, so
        // its bean can be changed before the settings screen is built.
        Intent next = shadowOf(chat).getNextStartedActivity();
        ChatSettingIntentBean peer = (ChatSettingIntentBean) next.getSerializableExtra("KEY_CHATSETTING");
        peer.setNickname(null);
        // Put back under the same key, so the settings screen built from this intent reads the
        // bean with a null nickname.
        next.putExtra("KEY_CHATSETTING", peer);
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, next).setup().get();
        AppSession.idle();
        AppSession.layout(settings.getWindow().getDecorView());
        tap(settings.getWindow().getDecorView(), "清空聊天记录");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        draw(dialog.getWindow().getDecorView(), "chat-settings-clear-no-nickname");
        // With no nickname the confirmation has nothing between 和 and 的, so matching this exact
        // text shows the name is left out rather than printed as "null".
        assertNotNull(ChatScreens.text(dialog.getWindow().getDecorView(), "确定要清空和的聊天记录吗？清空后不可恢复"));
    }

    /** the history the stand-in keeps between the two */
    private static JSONArray history() {
        try {
            // Asks for the pair's history with "0" and "20" and returns the response's data array.
            return new JSONObject(ApiRequests.requestHistoryMessages(ME, HIM, "0", "20").body).getJSONArray("data");
        } catch (Exception e) {
            // history() is called inside the lambdas passed to waitFor, so any failure is rethrown
            // unchecked as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** 拉黑, confirmed: he enters the blacklist and the settings offer 移出黑名单, which takes him off it again */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userIsBlockedThenUnblocked() throws Exception {
        ChatSettingActivity settings = openSettings(openChat(HIM));
        tap(settings.getWindow().getDecorView(), "拉黑");
        // 确定 confirms the block in the dialog the row opened.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The status row's label changes only once blocking is done, so it is polled before the
        // screen is laid out and drawn.
        AppSession.waitFor(() -> ChatScreens.text(settings.getWindow().getDecorView(), "移出黑名单") != null);
        AppSession.layout(settings.getWindow().getDecorView());
        ChatScreens.draw(settings, "chat-settings-blocked");
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        // The block must also be written to ME's local blacklist store.
        assertTrue(BlackUserDao.getInstance(ME).isBlackUser(HIM));
        ChatScreens.assertOnScreen(ChatScreens.text(settings.getWindow().getDecorView(), "移出黑名单"), settings);
        // ChatScreens.text only finds shown views, so null here means no shown 拉黑 label is left on
        // the screen.
        assertEquals(null, ChatScreens.text(settings.getWindow().getDecorView(), "拉黑"));

        settings.findViewById(com.obdario.R.id.click_view).performClick(); // the status row's button, under its text
        // After the unblock click the label switches back to 拉黑, and the toast and the store are
        // checked only once that has happened.
        AppSession.waitFor(() -> ChatScreens.text(settings.getWindow().getDecorView(), "拉黑") != null);
        assertEquals("已移出黑名单", ShadowToast.getTextOfLatestToast());
        assertFalse(BlackUserDao.getInstance(ME).isBlackUser(HIM));
    }

    /** 设置备注名: the remark typed and saved (the editor's back arrow) is the chat's title */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void remarkSavedIsShownInTheChatTitle() throws Exception {
        NewChatActivity chat = openChat(HIM);
        ChatSettingActivity settings = openSettings(chat);
        tap(settings.getWindow().getDecorView(), "设置备注名");
        // The 设置备注名 row starts SetRemarkActivity, so the settings' shadow holds its intent.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(SetRemarkActivity.class.getName(), next.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(SetRemarkActivity.class, next).setup().get();
        ((EditText) editor.findViewById(com.obdario.R.id.et_input)).setText("爬山的阿杰");
        ((CommonTitleView) editor.findViewById(com.obdario.R.id.commonTitleView)).getIv_left().performClick();
        // The chat's title changes after the save completes, so the new title is polled for before
        // layout and drawing.
        AppSession.waitFor(() -> ChatScreens.text(chat.getWindow().getDecorView(), "爬山的阿杰") != null);
        AppSession.layout(chat.getWindow().getDecorView());
        ChatScreens.draw(chat, "chat-remark-title");
        ChatScreens.assertOnScreen(ChatScreens.text(chat.getWindow().getDecorView(), "爬山的阿杰"), chat);
        // the stand-in keeps it: the chat opened again (his profile asked anew) has it as its title
        NewChatActivity again = openChat(HIM);
        // The second chat gets its title from a new profile request, so the remark must have been
        // kept by the API side too.
        AppSession.waitFor(() -> ChatScreens.text(again.getWindow().getDecorView(), "爬山的阿杰") != null);
        assertNotNull(ChatScreens.text(again.getWindow().getDecorView(), "爬山的阿杰"));
    }

    /** 举报 with a screenshot: the picture is uploaded to the stand-in, which gives it back */
    @Test
    public void reportCarriesItsUploadedScreenshot() throws Exception {
        ChatSettingActivity settings = openSettings(openChat(HIM));
        tap(settings.getWindow().getDecorView(), "举报");
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ReportPhotosDescAcivity.class.getName(), next.getComponent().getClassName());
        ReportPhotosDescAcivity report = Robolectric.buildActivity(ReportPhotosDescAcivity.class, next).setup().get();
        RecyclerView reasons = report.findViewById(com.obdario.R.id.report_type_rv);
        // The report reasons load asynchronously; three must be present before one is chosen.
        AppSession.waitFor(() -> reasons.getAdapter().getItemCount() == 3);
        // Laying out the window creates the recycler's view holders, without which
        // findViewHolderForAdapterPosition returns none.
        AppSession.layout(report.getWindow().getDecorView());
        // Picks the second reason.
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        // An 8x8 JPEG written to a temp file is the screenshot; its bytes are compared with the
        // upload at the end.
        File shot = File.createTempFile("shot", ".jpg");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(shot.getPath());
        // Both the path and the compress path point at the same file, so the upload reads the same
        // bytes whichever path the report uses.
        media.setCompressPath(shot.getPath());
        media.setMimeType(PictureMimeType.ofImage());
        // Hands the picture to the report as if the picker had returned it for CHOOSE_REQUEST with
        // RESULT_OK.
        shadowOf(report).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        ((CommonTitleView) report.findViewById(com.zq.ms.R.id.commonTitleView)).getTv_right().performClick();
        // The report screen finishes once submitting is done, which is awaited before the toast is
        // read.
        AppSession.waitFor(report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        // The upload endpoint is the endpoint field of the STS config saved in the preferences.
        String store = new JSONObject(PreferenceStore.getInstance().getString(AliOssHelper.KEY_STS_CONF)).getString("endpoint");
        // The file is fetched back from the endpoint's upload path under the temp file's own name,
        // and its bytes must equal what was written.
        try (InputStream in = new URL(store + "/upload/" + shot.getName()).openStream()) {
            assertTrue(Arrays.equals(Files.readAllBytes(shot.toPath()), in.readAllBytes()));
        }
    }

    /** 消息 tab: a long press on a conversation shows the server's row menu; 删除聊天, confirmed, takes it and its messages away */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void conversationIsDeletedFromTheMessagesTab() throws Exception {
        // Sending a text first gives the messages tab a conversation row showing that text.
        sendText(openChat(HIM), "周末爬山吗");
        MainTabActivity main = app.main();
        // The tab bar is the second child of the content view's first child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // indexOf gives the position of the messagelist tab in that bar.
        bar.getChildAt(main.indexOf("messagelist")).performClick();
        RecentMsgFragment tab = (RecentMsgFragment) main.getSupportFragmentManager().findFragmentByTag("messagelist");
        // The tab loads its rows asynchronously, so it waits for its view and the row showing the
        // sent text.
        AppSession.waitFor(() -> tab.getView() != null && ChatScreens.text(tab.getView(), "周末爬山吗") != null);
        AppSession.layout(main.getWindow().getDecorView());
        View row = ChatScreens.text(tab.getView(), "周末爬山吗");
        // Climbs from the text to the view directly under the RecyclerView, which is the row that
        // takes the long press.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        draw(menu.getWindow().getDecorView(), "chat-recent-row-menu");
        // The row menu's 删除聊天 entry opens a second dialog, which becomes the latest one.
        tap(menu.getWindow().getDecorView(), "删除聊天");
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.getWindow().getDecorView(), "删除");
        // the last chance to take it back: a 5 s countdown, then the conversation goes
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        AppSession.waitFor(() -> ChatScreens.text(tab.getView(), "周末爬山吗") == null);
        assertEquals(null, ChatScreens.text(tab.getView(), "周末爬山吗"));
        // The recent row for HIM must be gone from ME's store along with the visible row.
        assertEquals(null, RecentMessageDao.getInstance(ME).findByUserid(HIM));
        // Deleting the conversation also removes its stored messages.
        assertEquals(0, stored().size());
    }

    /**
     * 视频通话: the beauty bundles come from the stand-in (the main screen asks for the beauty config, the live tab
     * never shown), the call screen
     * shows him and signals the call to him as video through the IM; hung up, the call is recorded in the chat.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void videoCallIsSignalledShownHungUpAndRecorded() throws Exception {
        // The call is only started after the IM login and after no model download is pending.
        AppSession.waitFor(() -> IMManager.getInstance().checkLoggedIn());
        AppSession.waitFor(() -> !AuthStateManager.getInstance().hasPendingDownload());
        assertFalse(AuthStateManager.getInstance().hasPendingDownload());
        // The beauty model must exist as a file at its local path once downloading is done.
        assertTrue(new File(AuthStateManager.getInstance().getLocalPath(AuthStateManager.TYPE_MODEL)).isFile());

        NewChatActivity chat = openChat(HIM);
        chat.findViewById(com.obdario.R.id.iv_call).performClick();
        // The call button opens a dialog listing the kinds of call; it is polled until it shows.
        AppSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView kinds = ChatScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Clicks each row whose TipsItem text is 视频通话; the items are read from the list's adapter,
        // so no row needs to be laid out.
        for (int i = 0; i < kinds.getCount(); i++) {
            if ("视频通话".equals(((TipsItem) kinds.getItemAtPosition(i)).getText())) {
                shadowOf(kinds).performItemClick(i);
            }
        }
        AppSession.idle();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), next.getComponent().getClassName());
        // The IM messages are counted before the call screen is built, so the call signal is the
        // entry at that index.
        int before = LocalStore.all().size();
        VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class, next).setup().get();
        // Robolectric records a started service instead of running it, so VideoChatService is
        // built and started by hand from the recorded intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoChatService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        ServiceController<VideoChatService> service = Robolectric.buildService(VideoChatService.class, started).create().startCommand(0, 1);
        AppSession.idle();
        List<IMMessage> sent = LocalStore.all();
        // Exactly one IM message is sent for the call, and it goes to HIM.
        assertEquals(before + 1, sent.size());
        assertEquals(HIM, sent.get(before).getSessionId());
        // The signal's body is Base64 text; decoded, it must contain the callState command and the
        // video call type.
        String signal = new String(Base64.getDecoder().decode(((ObdaRioSipMessage) sent.get(before).getAttachment()).getBody()));
        assertTrue(signal, signal.contains("\"cmd\":\"callState\"") && signal.contains("\"callType\":\"video\""));
        AppSession.layout(call.getWindow().getDecorView());
        ChatScreens.draw(call, "chat-video-call");
        // The call screen shows the peer's name while the connecting text is displayed.
        ChatScreens.assertOnScreen(ChatScreens.text(call.getWindow().getDecorView(), "阿杰"), call);
        ChatScreens.assertOnScreen(ChatScreens.text(call.getWindow().getDecorView(), "视频连接中，请稍候..."), call);

        // 挂断 ends the call.
        tap(call.getWindow().getDecorView(), "挂断");
        AppSession.idle();
        assertTrue(call.isFinishing());
        // Hanging up must both finish the call screen and make the service stop itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        // the chat, told the call ended (VideoChatService), shows its record: a video call the caller cancelled
        AppSession.waitFor(() -> adapter(chat).getData().size() == 1);
        // stored() lists newest entries by time, and the call record is the only message stored in
        // this test.
        ChatMessage record = stored().get(0);
        assertEquals(16, record.getCommType());
        assertEquals(13, record.getState());
        AppSession.layout(chat.getWindow().getDecorView());
        ChatScreens.draw(chat, "chat-video-call-record");
        // The first row of the chat list must show its icon inside the window.
        ChatScreens.assertOnScreen(((RecyclerView) chat.findViewById(com.zq.ms.R.id.recyclerView)).getChildAt(0).findViewById(com.obdario.R.id.iv_icon), chat);
    }

    // Follows the app's sendmsg link with the main screen as context; the main screen's shadow
    // records the chat start, which is built with setup() and then idled so the chat's loading
    // runs.
    private NewChatActivity openChat(String userid) {
        ParseJsonData.parseTag("obdario://sendmsg?userid=" + userid, app.main());
        Intent next = shadowOf(app.main()).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), next.getComponent().getClassName());
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, next).setup().get();
        AppSession.idle();
        return chat;
    }

    /** the title's more button (ChatTitleView) opens the settings */
    private ChatSettingActivity openSettings(NewChatActivity chat) throws Exception {
        // The more button appears only once the chat's title has been built, so it is polled for
        // before the click.
        AppSession.waitFor(() -> chat.findViewById(com.obdario.R.id.iv_more) != null);
        chat.findViewById(com.obdario.R.id.iv_more).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), next.getComponent().getClassName());
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, next).setup().get();
        AppSession.idle();
        // Layout gives the settings rows their sizes, so tap and the drawings see shown views.
        AppSession.layout(settings.getWindow().getDecorView());
        return settings;
    }

    /** taps the text shown under root as a user does: the view under it that takes the tap (a row, a button) */
    private static void tap(View root, String text) {
        View view = ChatScreens.text(root, text);
        // The text is used as the failure message, so a missing label names itself.
        assertNotNull(text, view);
        // Climbs until a view with a click listener is found or the parent is no longer a View, so
        // tapping a label inside a row clicks the row.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        // If no ancestor has a listener, the top view is clicked.
        view.performClick();
    }

    /** draws a dialog's window, laid out at its own size within the screen, to target/NAME.png */
    private static void draw(View root, String name) throws Exception {
        android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
        // AT_MOST with the screen's size lets the dialog take its own wrapped size; a dialog
        // wanting 300x200 px on a 1080x2340 px screen lays out at 300x200, while a wider one is
        // capped at the screen width.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // The bitmap takes the size just laid out, so a dialog that was never laid out still gets
        // a nonzero size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void sendText(NewChatActivity chat, String text) {
        ((EditText) chat.findViewById(com.zq.ms.R.id.editText)).setText(text);
        // sendButton sends whatever the edit text holds.
        chat.findViewById(com.obdario.R.id.sendButton).performClick();
        // Idling lets the send reach the store and the list before the caller checks them.
        AppSession.idle();
    }

    private static MessageChatAdapter adapter(NewChatActivity chat) {
        // The chat list's adapter holds the messages the chat currently shows.
        return (MessageChatAdapter) ((RecyclerView) chat.findViewById(com.zq.ms.R.id.recyclerView)).getAdapter();
    }

    private static List<ChatMessage> stored() {
        // Reads up to 20 messages with HIM stored before a time a minute ahead, so anything
        // stamped during the test falls in range.
        return ChatMessageDao.getInstance(ME).getMessagesBefore(HIM, System.currentTimeMillis() + 60000, 20, false);
    }
}
