package com.obdario.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrerel.tools.SharePreferenceHelp;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.LocalStore;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.RecentStrangerChatActivityNew;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.activity.fragment.RecentStrangerMsgFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.AudioView;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.MsgConfigTask;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.view.activity.AppStartPager;
import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import server.BackendServer;

/**
 * More of the chat's jobs (see ChatJobsTest): the recent lists, the chat's other message kinds, calls and accost.
 * The voice player (d.k.a) and the SIP library (com.calmevik) load native libraries: instrumented, they do nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik"})
public class ChatMoreJobsTest {

    private static final String ME = "10001";
    private static final String HIM = "10002";
    private BackendServer server;

    @Before
    public void startAndLogIn() throws Exception {
        Field instance = PreferenceStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server = BackendServer.fromFile(new File("stubs/server/seed.json"));
        PrefsStore.commitString("baseUrl", "127.0.0.1:" + server.start(0));
        ApplicationBase.userLoginInfo = null;
        UserSession.getInstance().setUserId(ME);
        UserSession.getInstance().setUserToken("token");
        Robolectric.buildActivity(AppStartPager.class).setup();
        SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("userid", ME);
        DaoManager.getInstance().getChatMessageEntityDao().deleteAll();
        RecentMessageDao.getInstance(ME).deleteAll();
    }

    @After
    public void stopServer() {
        ChatCallbackRegistry.listeners.clear();
        ApplicationBase.setMsgListCfg(null);
        server.stop();
    }

    @Test
    public void recentListOnTheMessagesTabShowsStoredConversations() {
        sendText(openChat(HIM), "下午好");
        sendText(openChat("10003"), "晚上好");
        // MainTabActivity starts the list settings' load and hosts the list as its messages tab, but its first tab
        // (another part's screen) doesn't draw here: the load is started as it starts it, the list shown in the
        // app's other host of it
        ApplicationBase.setMsgListCfg(null);
        new MsgConfigTask(null).execute();
        waitFor(() -> ApplicationBase.getMsgListCfg() != null);
        RecentChatActivityNew host = Robolectric.buildActivity(RecentChatActivityNew.class).setup().get();
        RecentMsgFragment list = (RecentMsgFragment) host.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> list.showMessages.size() >= 2);
        assertEquals(2, count(list.showMessages, HIM, "10003"));
    }

    @Test
    public void recentStrangersListShowsStoredConversations() {
        sendText(openChat(HIM), "你好陌生人");
        // opened from the recent list's strangers entry
        RecentStrangerChatActivityNew screen = Robolectric.buildActivity(RecentStrangerChatActivityNew.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecentStrangerMsgFragment list = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            list = f instanceof RecentStrangerMsgFragment ? (RecentStrangerMsgFragment) f : list;
        }
        ListAdapter shown = ((PullToRefreshListView) list.getView().findViewById(com.obdario.R.id.pull_refresh_list))
                .getRefreshableView().getAdapter();
        if (shown instanceof HeaderViewListAdapter) {
            shown = ((HeaderViewListAdapter) shown).getWrappedAdapter();
        }
        assertEquals(1, shown.getCount());
        assertEquals(HIM, ((RecentMessage) shown.getItem(0)).getUserid());
    }

    @Test
    public void emojiChosenInThePanelIsSentWithTheText() {
        NewChatActivity chat = openChat(HIM);
        EditText input = chat.findViewById(com.zq.ms.R.id.editText);
        input.setText("好呀");
        input.setSelection(input.length());
        RensaVioEmojiData smile = new RensaVioEmojiData();
        smile.setFormatContent("[微笑]");
        chat.onEmojiDeleteClick(false, smile); // the emoji panel's click
        chat.findViewById(com.obdario.R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("好呀[微笑]", stored().get(0).getBody());
        assertEquals("好呀[微笑]", adapter(chat).getData().get(0).getBody());
    }

    @Test
    public void imagePickedFromTheAlbumIsSentAsAnImage() throws Exception {
        NewChatActivity chat = openChat(HIM);
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        // the album (PictureSelector) hands its choice back under its request code
        shadowOf(chat).callOnActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                PictureSelector.putIntentResult(Collections.singletonList(media)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ChatMessage image = stored().get(0);
        assertEquals(1, image.getCommType());
        assertTrue(image.getLocalFileName().endsWith(".jpg"));
        assertEquals(1, adapter(chat).getData().size());
    }

    @Test
    public void recordedVoiceNoteIsSentAsAVoiceMessage() throws Exception {
        NewChatActivity chat = openChat(HIM);
        File voice = File.createTempFile("voice", ".amr");
        // the recorder's panel (AudioView) hands the recording on through the callback the chat gave it
        AudioView panel = chat.findViewById(com.obdario.R.id.av_audio_view);
        panel.getFastCallBack().onEvent(2, new Object[]{voice.getPath(), 3000L});
        shadowOf(Looper.getMainLooper()).idle();
        ChatMessage note = stored().get(0);
        assertEquals(2, note.getCommType());
        assertEquals(voice.getPath(), note.getLocalFileName());
        assertEquals(HIM, note.getToUserid());
    }

    /** The call is signalled through the IM stand-in (NetEase IM, as IM type "1" that the server hands out selects). */
    @Test
    public void audioCallScreenSignalsTheCallThroughTheImAndHangsUp() throws Exception {
        IMManager.getInstance().applyImType("1");
        waitFor(() -> IMManager.getInstance().checkLoggedIn());
        AudioChatService service = Robolectric.buildService(AudioChatService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioChatService.class), service.onBind(null));
        // the call settings a login stores (UserLoginBiz), and what the chat's call button hands the call screen
        PrefsStore.commitString("voip_conf", "{\"alert_time\":30,\"wait_time\":30}");
        AudioChatActivity.IntentBean bean = new AudioChatActivity.IntentBean();
        bean.setUserid(HIM);
        bean.setNickname("小明");
        bean.setAvatar("a.jpg");
        bean.setCallOut(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioChatActivity.class).putExtra("intentBean", bean);
        AudioChatActivity call = Robolectric.buildActivity(AudioChatActivity.class, intent).setup().get();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioChatService.class.getName(), start.getComponent().getClassName());
        int before = LocalStore.all().size();
        service.onStartCommand(start, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        List<IMMessage> sent = LocalStore.all();
        assertEquals(before + 1, sent.size());
        assertEquals(HIM, sent.get(before).getSessionId());
        String signal = new String(Base64.getDecoder().decode(((ObdaRioSipMessage) sent.get(before).getAttachment()).getBody()));
        assertTrue(signal.contains("\"cmd\":\"callState\""));

        Thread.sleep(1600); // a hang-up in the call's first 1.5 s (wall clock) is ignored
        call.findViewById(com.obdario.R.id.iv_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());
    }

    @Test
    public void batchGreetingGoesToTheSelectedNumberOfUsers() {
        // the batch greeting opens from the app's link obdario://batch_accost; the server preselects 3 users
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ParseJsonData.parseTag("obdario://batch_accost", host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView numbers = dialog.findViewById(com.zq.ms.R.id.recyclerView);
        waitFor(() -> numbers.getAdapter().getItemCount() == 2);
        ((EditText) dialog.findViewById(com.obdario.R.id.et_accost)).setText("你好呀");
        dialog.findViewById(com.obdario.R.id.rel_accost).performClick();
        waitFor(() -> "已向3人打招呼".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void giftChosenInTheShopIsSentFromTheChat() throws Exception {
        NewChatActivity chat = openChat(HIM);
        chat.findViewById(com.obdario.R.id.send_gift_btn).performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GiftShopActivity.class.getName(), next.getComponent().getClassName());
        GiftShopActivity shop = Robolectric.buildActivity(GiftShopActivity.class, next).setup().get();
        runService(GetGiftListIntentService.class);
        waitFor(() -> shop.findViewById(com.obdario.R.id.grid) != null
                && ((GridView) shop.findViewById(com.obdario.R.id.grid)).getCount() > 0);
        GridView grid = shop.findViewById(com.obdario.R.id.grid);
        Gift rose = (Gift) grid.getItemAtPosition(0);
        grid.performItemClick(null, 0, 0);

        GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, shadowOf(shop).getNextStartedActivity()).setup().get();
        detail.findViewById(com.obdario.R.id.send).performClick();
        runService(SendGiftIntentService.class);
        // the stand-in took the price from the wallet and counts the gift among those he received (3 from the seed)
        waitFor(() -> stored().size() == 1);
        assertEquals(6, stored().get(0).getCommType());
        assertEquals(4, receivedCount(HIM, rose.getId()));
        assertEquals(120 - Integer.parseInt(rose.getPrice()), coins());
    }

    /** not enough coins (the count as the chat's other gift panels pass it): the recharge dialog, nothing sent */
    @Test
    public void giftBeyondTheCoinsOpensTheRechargeDialogAndSendsNothing() throws Exception {
        Gift cake = new Gift();
        cake.setId("2");
        cake.setPrice("50");
        Intent send = new Intent(RuntimeEnvironment.getApplication(), SendGiftIntentService.class)
                .putExtra("gift", cake).putExtra("userId", HIM).putExtra("gift_number", "3");
        Robolectric.buildIntentService(SendGiftIntentService.class, send).create().startCommand(0, 1);
        waitFor(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started != null && CommonDialogActivity.class.getName().equals(started.getComponent().getClassName());
        });
        assertEquals(0, stored().size());
        assertEquals(0, receivedCount(HIM, "2"));
        assertEquals(120, coins());
    }

    /** runs the service last started of that class, as Android would */
    private static void runService(Class<? extends android.app.IntentService> type) {
        Intent started;
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!type.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildIntentService(type, started).create().startCommand(0, 1);
    }

    private static int receivedCount(String userid, String giftId) throws Exception {
        JSONArray gifts = new JSONObject(ApiRequests.getMyGift(userid, "0", "20", "userinfo").body).getJSONArray("data");
        for (int i = 0; i < gifts.length(); i++) {
            if (giftId.equals(gifts.getJSONObject(i).getString("id"))) {
                return gifts.getJSONObject(i).getInt("num");
            }
        }
        return 0;
    }

    private static int coins() throws Exception {
        return new JSONObject(ApiRequests.requestCredit("goldcoin", "").body).getJSONObject("data").getInt("goldcoin");
    }

    /** main-looper work and background tasks, waited for at most 10 s */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private NewChatActivity openChat(String userid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewChatActivity.class).putExtra("userid", userid);
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static void sendText(NewChatActivity chat, String text) {
        ((EditText) chat.findViewById(com.zq.ms.R.id.editText)).setText(text);
        chat.findViewById(com.obdario.R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** how many of the users have a conversation in the list */
    private static int count(List<RecentMessage> shown, String... userids) {
        int n = 0;
        for (RecentMessage m : shown) {
            n += java.util.Arrays.asList(userids).contains(m.getUserid()) ? 1 : 0;
        }
        return n;
    }

    private static MessageChatAdapter adapter(NewChatActivity chat) {
        return (MessageChatAdapter) ((RecyclerView) chat.findViewById(com.zq.ms.R.id.recyclerView)).getAdapter();
    }

    private static List<ChatMessage> stored() {
        return ChatMessageDao.getInstance(ME).getMessagesBefore(HIM, System.currentTimeMillis() + 60000, 20, false);
    }
}
