package com.obdario.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.view.inputmethod.EditorInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrerel.tools.SharePreferenceHelp;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.LocalStore;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.chat.activity.AudioChatActivity;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.activity.RecentStrangerChatActivityNew;
import com.obdario.chat.activity.SearchEmoActivity;
import com.obdario.chat.activity.fragment.RecentFollowFragment;
import com.obdario.chat.activity.fragment.RecentMsgFragment;
import com.obdario.chat.activity.fragment.RecentStrangerMsgFragment;
import com.obdario.chat.adapter.MessageChatAdapter;
import com.obdario.chat.asynctask.GetGiftListIntentService;
import com.obdario.chat.asynctask.RequestTask;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.view.AudioView;
import com.obdario.chat.view.CircleGiftMultiView;
import com.obdario.common.activity.CommonDialogActivity;
import com.obdario.common.asynctask.MsgConfigTask;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.service.AudioChatService;
import com.obdario.common.view.tips.model.TipsItem;
import com.obdario.common.view.binder.ShanmengSearchBinder;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.launch.AppSession;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.control.init.PrefsStore;
import com.obdario.view.activity.AppStartPager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.MainTabActivity;
import com.rensavio.android.data.db.cache.DaoManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.im.avchat.IMManager;
import com.rensavio.im.data.msg.ObdaRioSipMessage;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;


/**
 * More of the chat's jobs (see ChatJobsTest): the recent lists, the chat's other message kinds, calls and accost.
 * The voice player (d.k.a) and the SIP library (com.calmevik) load native libraries:
 * instrumented, they do nothing. A phone-sized screen (360x780 dp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"d.k.a", "com.calmevik"}, qualifiers = "w360dp-h780dp")
public class ChatMoreJobsTest {

    private static final String ME = "10001";
    private static final String HIM = "10002";
    private AppSession app;

    /** the app started through its launcher and logged in through the login screens (AppSession) */
    @Before
    public void startAndLogIn() throws Exception {
        app = AppSession.start();
        // the local database outlives a test (the app keeps it open); each test starts without messages
        DaoManager.getInstance().getChatMessageEntityDao().deleteAll();
        RecentMessageDao.getInstance(ME).deleteAll();
    }

    @After
    public void stopServer() {
        ChatCallbackRegistry.listeners.clear();
        ApplicationBase.setMsgListCfg(null);
        app.stop();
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
        ChatScreens.assertOnScreen(ChatScreens.text(screen.getWindow().getDecorView(), "你好陌生人"), screen);
        // a tap on the row opens the chat with that user (reading the user's messages first threw on every tap)
        ListView rows = ((PullToRefreshListView) list.getView().findViewById(com.obdario.R.id.pull_refresh_list)).getRefreshableView();
        int row = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(row), row, rows.getItemIdAtPosition(row));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HIM, next.getStringExtra("userid"));
    }

    /** the emoji button opens the emoji panel below the input; the emoji tapped goes into the text sent */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emojiChosenInThePanelIsSentWithTheText() throws Exception {
        NewChatActivity chat = openChat(HIM);
        EditText input = chat.findViewById(com.zq.ms.R.id.editText);
        input.setText("好呀");
        input.setSelection(input.length());
        chat.findViewById(com.obdario.R.id.iv_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = chat.findViewById(com.obdario.R.id.recyclerView_emoji);
        ChatScreens.assertOnScreen(grid, chat);
        ChatScreens.draw(chat, "chat-emoji-panel");
        View emoji = null;
        for (int i = 0; i < grid.getChildCount() && emoji == null; i++) {
            emoji = grid.getChildAt(i).findViewById(com.obdario.R.id.tv_emoji);
        }
        emoji.performClick();
        chat.findViewById(com.obdario.R.id.sendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String sent = stored().get(0).getBody();
        assertTrue(sent.startsWith("好呀") && sent.length() > "好呀".length());
        // the bubble shows the text with the emoji drawn in place of its code
        android.widget.TextView bubble = ((RecyclerView) chat.findViewById(com.zq.ms.R.id.recyclerView)).getChildAt(0).findViewById(com.obdario.R.id.tv_text);
        ChatScreens.assertOnScreen(bubble, chat);
        assertTrue(bubble.getText().toString().startsWith("好呀") && bubble.getText().length() > "好呀".length());
    }

    /**
     * the gallery button opens the album (the server config's new picker); the photo chosen is shown, put in the
     * object store and sent over the IM with its address (the stand-in's uploadOssFile answer)
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagePickedFromTheAlbumIsSentAsAnImage() throws Exception {
        serverConfig();
        waitFor(() -> IMManager.getInstance().checkLoggedIn());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NewChatActivity chat = openChat(HIM);
        chat.findViewById(com.obdario.R.id.iv_gallery).performClick();
        assertEquals("com.luck.picture.lib.MultiPictureSelectorActivity", shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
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
        ChatScreens.assertOnScreen(((RecyclerView) chat.findViewById(com.zq.ms.R.id.recyclerView)).getChildAt(0).findViewById(com.obdario.R.id.iv_image), chat);
        ChatScreens.draw(chat, "chat-image");

        // the message's body becomes the photo's address in the object store, and the peer's account gets it
        waitFor(() -> stored().get(0).getBody().startsWith("http://127.0.0.1:"));
        String address = stored().get(0).getBody();
        assertEquals(photo.length(), new java.net.URL(address).openStream().readAllBytes().length);
        List<IMMessage> sent = LocalStore.all();
        assertEquals(HIM, sent.get(sent.size() - 1).getSessionId());
        JSONObject body = new JSONObject(new String(Base64.getDecoder().decode(((ObdaRioSipMessage) sent.get(sent.size() - 1).getAttachment()).getBody())));
        assertEquals("Image", body.getString("MsgType"));
        assertEquals(address, body.getString("Message"));
    }

    /**
     * the voice switch shows 按住 说话; held for 1.5 s it records (the recorder's panel shows), let go it sends: the
     * recording is uploaded (uploadMessageMedia) and goes to the peer's account over the IM with its address
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recordedVoiceNoteIsSentAsAVoiceMessage() throws Exception {
        serverConfig();
        waitFor(() -> IMManager.getInstance().checkLoggedIn());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        NewChatActivity chat = openChat(HIM);
        chat.findViewById(com.obdario.R.id.backButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View speak = chat.findViewById(com.obdario.R.id.tv_speak);
        ChatScreens.assertOnScreen(speak, chat);
        pacedMicrophone();
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AudioView panel = chat.findViewById(com.obdario.R.id.av_audio_view);
        // held until the recorder's clock passes 1.2 s (a recording of 1 s or less is dropped)
        waitFor(() -> NewChatActivity.lastActiveTime > 1200);
        ChatScreens.assertOnScreen(panel, chat);
        ChatScreens.draw(chat, "chat-voice-recording");
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
        waitFor(() -> stored().size() == 1);
        ChatMessage note = stored().get(0);
        assertEquals(2, note.getCommType());
        assertEquals(HIM, note.getToUserid());
        assertTrue(note.getLocalFileName().endsWith(".aac")); // the recorder's file
        waitFor(() -> !panel.isShown());
        ChatScreens.assertOnScreen(((RecyclerView) chat.findViewById(com.zq.ms.R.id.recyclerView)).getChildAt(0).findViewById(com.obdario.R.id.tv_time), chat);

        // the message's body becomes the address the stand-in gives the uploaded file, which plays its bytes back
        waitFor(() -> stored().get(0).getBody().startsWith("http://127.0.0.1:"));
        String address = stored().get(0).getBody();
        ChatScreens.draw(chat, "chat-voice-sent");
        byte[] recorded = java.nio.file.Files.readAllBytes(new File(note.getLocalFileName()).toPath());
        assertTrue(recorded.length > 0);
        assertTrue(java.util.Arrays.equals(recorded, new java.net.URL(ApiRequests.getMessageUrl(address)).openStream().readAllBytes()));
        List<IMMessage> sent = LocalStore.all();
        assertEquals(HIM, sent.get(sent.size() - 1).getSessionId());
        JSONObject body = new JSONObject(new String(Base64.getDecoder().decode(((ObdaRioSipMessage) sent.get(sent.size() - 1).getAttachment()).getBody())));
        assertEquals("Sound", body.getString("MsgType"));
        assertEquals(address, body.getString("Message"));
    }

    /** an image message whose file name is its web address (its body isn't one) loads that address */
    @Test
    public void imageMessageLoadsTheAddressInItsFileName() {
        String address = ApiRequests.getMessageUrl("photo.jpg");
        ChatMessage image = new ChatMessage();
        image.setMsgID("image-1");
        image.setFromUserid(HIM);
        image.setToUserid(ME);
        image.setCommType(1);
        image.setCreateTime(System.currentTimeMillis());
        image.setBody("photo.jpg");
        image.setLocalFileName(address);
        ChatMessageDao.getInstance(ME).insertMessage(image);
        List<Object> loaded = new java.util.ArrayList<>();
        ImageLoadHelper.getInstance().setUriMapper(model -> {
            loaded.add(model);
            return model;
        });
        try {
            openChat(HIM);
        } finally {
            ImageLoadHelper.getInstance().setUriMapper(null);
        }
        assertTrue(loaded.contains(address));
    }

    /** the emoji panel's search box opens the emoji search: its hot list, then the pictures of a word typed; a tap sends one */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emojiSearchShowsTheHotListFindsAWordAndSendsThePicture() throws Exception {
        NewChatActivity chat = openChat(HIM);
        chat.onEventData(new ShanmengSearchBinder.ShanmengSearchBean(""));
        SearchEmoActivity search = Robolectric.buildActivity(SearchEmoActivity.class, started(SearchEmoActivity.class)).setup().get();
        RecyclerView pictures = ChatScreens.find(search.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> pictures.getChildCount() == 3);
        ChatScreens.assertOnScreen(pictures.getChildAt(2), search);
        ChatScreens.draw(search, "chat-emoji-search");
        EditText word = ChatScreens.find(search.getWindow().getDecorView(), EditText.class);
        word.setText("开心");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> pictures.getChildCount() == 2);
        pictures.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored().size());
        assertEquals("开心到飞起", stored().get(0).getUserExt().getWebp_name());
    }

    /** a press shorter than 0.7 s sends nothing */
    @Test
    public void shortPressOnHoldToSpeakSendsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        pacedMicrophone();
        NewChatActivity chat = openChat(HIM);
        chat.findViewById(com.obdario.R.id.backButton).performClick();
        View speak = chat.findViewById(com.obdario.R.id.tv_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("长按录制语音", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stored().size());
    }

    /**
     * The chat's call button: the server's call kinds in a list, 语音通话 opens the call screen. The call is signalled
     * through the IM stand-in (NetEase IM, as IM type "1" that the server hands out selects).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void audioCallScreenSignalsTheCallThroughTheImAndHangsUp() throws Exception {
        serverConfig();
        waitFor(() -> IMManager.getInstance().checkLoggedIn());
        AudioChatService service = Robolectric.buildService(AudioChatService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioChatService.class), service.onBind(null));
        NewChatActivity chat = openChat(HIM);
        chat.findViewById(com.obdario.R.id.iv_call).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView kinds = ChatScreens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        int voice = -1;
        for (int i = 0; i < kinds.getCount(); i++) {
            voice = "语音通话".equals(((TipsItem) kinds.getItemAtPosition(i)).getText()) ? i : voice;
        }
        shadowOf(kinds).performItemClick(voice);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = started(AudioChatActivity.class);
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

        ChatScreens.draw(call, "chat-call");
        Thread.sleep(1600); // a hang-up in the call's first 1.5 s (wall clock) is ignored
        call.findViewById(com.obdario.R.id.iv_hangup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());
    }

    /** a call screen opened without the call's data closes (it stayed open, empty, with back refused) */
    @Test
    public void callScreenWithoutTheCallsDataCloses() {
        AudioChatActivity call = Robolectric.buildActivity(AudioChatActivity.class, new Intent()).setup().get();
        assertTrue(call.isFinishing());
    }

    /** a call offer the IM delivers (no call observer is registered) and a text after it: the text still reaches the messages list (the call offer threw) */
    @Test
    public void callOfferFromTheImLeavesTheFollowingTextHandled() {
        waitFor(() -> IMManager.getInstance().checkLoggedIn());
        String text = "{\"cmd\":\"ClientMsg\",\"MsgType\":\"LongText\",\"MsgID\":\"im-2\",\"Message\":\"打个电话\"}";
        LocalStore.notify("receive", java.util.Arrays.asList(
                MessageBuilder.createCustomMessage(HIM, SessionTypeEnum.P2P, "",
                        new ObdaRioSipMessage("{\"cmd\":\"callState\"}", HIM, ME, "", ObdaRioSipMessage.TYPE_AUDIO)),
                MessageBuilder.createCustomMessage(HIM, SessionTypeEnum.P2P, "",
                        new ObdaRioSipMessage(text, HIM, ME, "", ObdaRioSipMessage.TYPE_IM))));
        waitFor(() -> RecentMessageDao.getInstance(ME).findByUserid(HIM) != null
                && "打个电话".equals(RecentMessageDao.getInstance(ME).findByUserid(HIM).getMessage()));
    }

    /** the follow list's 重新加载 asks the server: the user followed shows (the tap had sent nothing) */
    @Test
    public void followListReloadShowsTheFollowedUser() {
        Bundle args = new Bundle();
        args.putString("dynamicTypeName", "focus");
        RecentFollowFragment follows = new RecentFollowFragment();
        follows.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follows).commitNow();
        View reload = new View(host);
        reload.setId(com.obdario.R.id.tv_reload);
        follows.onClick(reload);
        ListView rows = ((PullToRefreshListView) follows.getView().findViewById(com.obdario.R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> rows.getCount() > rows.getHeaderViewsCount()
                && HIM.equals(((UserBaseInfo) rows.getItemAtPosition(rows.getHeaderViewsCount())).getUserid()));
    }

    /** RequestTask hands its listener the server's answer (it handed null) */
    @Test
    public void requestTaskHandsTheAnswerToItsListener() {
        Object[] answer = new Object[1];
        new RequestTask(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
                answer[0] = event;
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
            }
        }).execute(HIM);
        waitFor(() -> answer[0] != null);
        assertEquals(200, ((HttpClient.ApiResponse) answer[0]).code);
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

    /** the server's gift_list_show_type "1" and private_chat style "1": the chat's gift button opens the panel in the page */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void giftButtonOpensTheInPagePanelWithTheServersGifts() throws Exception {
        waitFor(() -> "1".equals(ApplicationBase.getAfterBean().getGiftPageStyle().getPrivate_chat()));
        NewChatActivity chat = openChat(HIM);
        chat.findViewById(com.obdario.R.id.send_gift_btn).performClick();
        // the panel's list request (LiveGiftListAsyncTask) answers the seed's gifts
        waitFor(() -> ChatScreens.text(chat.getWindow().getDecorView(), "玫瑰") != null);
        ChatScreens.draw(chat, "chat-gift-panel");
        ChatScreens.assertOnScreen(ChatScreens.text(chat.getWindow().getDecorView(), "玫瑰"), chat);
        ChatScreens.assertOnScreen(chat.findViewById(com.obdario.R.id.btn_live_send_gift), chat);
    }

    @Test
    public void giftChosenInTheShopIsSentFromTheChat() throws Exception {
        NewChatActivity chat = openChat(HIM);
        // the server's gift_list_show_type "1" keeps the chat's gift button in the page: the shop by its link
        com.obdario.common.router.NavigationHelper.handleUrl("obdario://giftshop?userid=" + HIM, chat);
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
        shadowOf(Looper.getMainLooper()).idle();
        ChatScreens.assertOnScreen(ChatScreens.text(detail.getWindow().getDecorView(), "赠送"), detail);
        detail.findViewById(com.obdario.R.id.send).performClick();
        runService(SendGiftIntentService.class);
        // the stand-in took the price from the wallet and counts the gift among those he received (3 from the seed)
        waitFor(() -> stored().size() == 1);
        assertEquals(6, stored().get(0).getCommType());
        assertEquals(4, receivedCount(HIM, rose.getId()));
        assertEquals(120 - Integer.parseInt(rose.getPrice()), coins());
    }

    /** a combo press on a gift asked of the server (a blind box) with the network off takes no coins, counts no gift */
    @Test
    public void comboGiftWithTheNetworkOffTakesNoCoins() {
        // the balance the app keeps, as the chat's gift shop loads it from the server
        Robolectric.buildActivity(com.obdario.chat.activity.GiftShopActivity.class, new Intent()).setup();
        waitFor(() -> "120".equals(PrefsStore.getString("goldcoin", "0")));
        CircleGiftMultiView combo = new CircleGiftMultiView(app.main());
        Gift box = new Gift();
        box.setId("2");
        box.setPrice("50");
        box.setBlind_box_id("7");
        combo.setmGift(box);
        UserInfo him = new UserInfo();
        him.setUserid(HIM);
        combo.setmUserInfo(him);
        ConnectivityManager network = (ConnectivityManager) app.main().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        combo.trySendGift(false);
        shadowOf(network).setActiveNetworkInfo(on);
        assertEquals(120, combo.getGoldRemains());
        assertEquals(0, combo.totalMultiGiftNum);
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

    /** the server config the login loaded on the main tabs (UserLoginBiz.requestServerConfig): the image picker flag, voip_conf */
    private static void serverConfig() {
        waitFor(() -> "1".equals(PreferenceStore.getInstance().getString("common_KEY_CHAT_NEW_IMAGE_PICKER")));
    }

    /** the last screen of that class started (the queue is the app's: other screens' starts are passed over) */
    private static Intent started(Class<? extends Activity> type) {
        Intent found = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            found = next.getComponent() != null && type.getName().equals(next.getComponent().getClassName()) ? next : found;
        }
        assertTrue(found != null);
        return found;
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

    /**
     * the microphone, 16-bit mono at 16 kHz: a read takes as long as the sound it gives (the shadow's answers at
     * once, and the record thread's progress posts would flood the main looper)
     */
    private static void pacedMicrophone() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(Math.max(1, sizeInBytes / 32));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return sizeInBytes;
            }
        });
    }

    /** main-looper work and background tasks, waited for at most 30 s */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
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

    /** the chat as a profile's 私聊 and the messages list open it: the app's link obdario://sendmsg (ParseJsonData) */
    private NewChatActivity openChat(String userid) {
        ParseJsonData.parseTag("obdario://sendmsg?userid=" + userid, app.main());
        Intent next = shadowOf(app.main()).getNextStartedActivity();
        assertEquals(NewChatActivity.class.getName(), next.getComponent().getClassName());
        NewChatActivity chat = Robolectric.buildActivity(NewChatActivity.class, next).setup().get();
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
