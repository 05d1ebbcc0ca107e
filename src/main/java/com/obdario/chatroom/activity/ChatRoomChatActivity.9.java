package com.obdario.chatroom.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.rensavio.android.sdk.text.SdkStringUtils;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.chatroom.activity.TrackPage;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.module.match.bean.MatchQuickMessageBean;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.airdrop.view.AirDropListDialog;
import com.obdario.cache2.AppCacheDao;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.GameListActivity;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.entity.AirDropEntity;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.model.binder.QuickMsgBinder;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chat.view.ChatBottomInputView;
import com.obdario.chat.view.GiftLongPressView;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.entity.AtMeBean;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.SoftInputUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.AutoHeightLayout.AutoHeightLayout;
import com.obdario.common.view.CircleTextProgressbar;
import com.obdario.common.view.customView.XListView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.common.view.shanmeng.ShanmengView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.view.ChatRoomBannerView;
import com.obdario.gift.view.fragment.GiftCommonFragment;
import com.obdario.gift.factory.GiftFragmentFactory;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.live.view.EnterFrameLayout;
import com.obdario.live.view.EnterFrameLayout3;
import com.obdario.live.view.GiftFrameLayout;
import com.obdario.discover.airdrop.RedPacAirManager;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.Contract;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import me.drakeet.multitype.MultiTypeAdapter;
import org.json.JSONException;
import org.json.JSONObject;

@TrackPage
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView, View.OnClickListener,
        AbsListView.OnScrollListener, DataCallback, FunctionPanelFragment.OnFunctionItemClickListener,
        BigExpressPopWindow.ExpressionSelectListener, ExpressPanelFragment.OnExpressImageListener,
        ResultListener2, AndroidFragmentApplication.Callbacks, KeyboardChangeListener.PermissionCallback, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener, EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener, EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    private AutoHeightLayout autoHeightLayout;
    private CircleTextProgressbar circleProgressBar;// 连击计时图
    private GiftFrameLayout giftFrame;
    private GiftFrameLayout giftFrameLayout2;
    private EnterFrameLayout3 enterFrameLayout2;
    private EnterFrameLayout enterFrameLayout;
    private ChatBottomInputView bottomInputView;
    private FrameLayout container;
    private FrameLayout contentContainer;
    private LinearLayout bottomBox;
    private CustomObdarioListDialogs listDialog;

    private FragmentManager fragmentManager;

    /**
     * 当前Fragment
     */
    Fragment currentFragment;
    public int roomType;
    private RelativeLayout bottomLayout2;
    private ShowIcon showIcon;
    public SendBean sendBean;//打开房间请求参数
    private Runnable giftSendRunnable;
    private ImageView closeImageView;

    public ChatRoomMemberStore memberCache = new ChatRoomMemberStore();
    public String roomId = null;
    LinkedHashMap<String, String> atUserMap = new LinkedHashMap<>();
    public EditText inputEditText;
    private boolean isFirstLoad = false;
    private boolean familyApplyShown = false;
    public String currentFragmentTag;
    private Contract.Presenter chatPresenter;
    private List<ChatRoomMember> roomMembers = new ArrayList<>();
    private XListView messageListView;
    private ChatRoomBannerView bannerView;
    private FrameLayout giftTopFrame;
    private TextView countTextView;
    private TextView ageLabelText;
    public int maxPanelHeight = 400;
    private Gson gson = new Gson();
    private RecyclerView memberListView;
    private MultiTypeAdapter multiTypeAdapter;
    private List quickMessageList = new ArrayList<>();
    private FrameLayout panelContainer;
    private LinearLayout headerLayout;
    private FrameLayout frameContainer;
    private int columnCount = 11;//送礼个数
    private int giftDelay = 10;//发礼物时延
    private boolean isChatOpen = false;
    private GiftLongPressView giftLongPressView;
    private Button actionButton;
    private int audioPanelHeight = 195;
    private TextView applyDescText;
    private AirDropListDialog airDropListDialog;
    private ArrayList<AirDropEntity> airDropList = new ArrayList<>();
    private Handler handler = new Handler();


    private void initQuickMsgView() {
        memberListView = findViewById(R.id.recyclerView_quick_msg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        memberListView.setLayoutManager(layoutManager);
        memberListView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, 0, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 4.0F)));
        multiTypeAdapter = new MultiTypeAdapter(quickMessageList);
        BaseBinder baseBinder = new QuickMsgBinder();
        baseBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<MatchQuickMessageBean>() {
            @Override
            public void OnItemClick(View view, MatchQuickMessageBean o) {
                // Taps are ignored while the list is disabled. After a send, a per-user, per-room
                // flag records that a quick message was used.
                if (memberListView.isEnabled()) {
                    sendTextMessage(SdkStringUtils.nullToEmpty(o.getContent()), false);
                    hideUserList();
                    PreferenceStore.getInstance().putString("KEY_CHATROOM_FAST_MSG_" + UserSession.getInstance().getUserId() + "_" + roomId, "1");
                }
            }
        });
        multiTypeAdapter.register(MatchQuickMessageBean.class, baseBinder);
        memberListView.setAdapter(multiTypeAdapter);
    }

    private void initGiftView() {
        giftLongPressView = findViewById(R.id.fl_live_gift_right_down);
        actionButton = findViewById(R.id.btn_gift_right_down);


        // Server config overrides the defaults of 11 gifts and 10 ms only when the room section is
        // present. Otherwise the field initialisers stay in effect.
        if (ApplicationBase.getAfterBean().getSend_gift_conf() != null && ApplicationBase.getAfterBean().getSend_gift_conf().room != null) {
            columnCount = ApplicationBase.getAfterBean().getSend_gift_conf().room.getNum();
            giftDelay = ApplicationBase.getAfterBean().getSend_gift_conf().room.getTime();
            Logger2.info("ChatRoomChatActivity", "sendGiftNumber:" + columnCount + "," + "sendGiftDelay:" + giftDelay);
        }

        // isChatOpen belongs to this listener. onLongPress sets it, every early return clears it,
        // and onLongPressEnd clears it together with the queued runnable.
        giftLongPressView.setLongPressListener(new GiftLongPressView.LongPressListener() {

            @Override
            public void onLongPressEnd() {
                isChatOpen = false;
                // 移除
                handler.removeCallbacks(giftSendRunnable);
                // After the burst, the per-send count goes back to what the fragment had before
                // the press. The "xN" label then shows that count instead of columnCount.
                if (currentFragment instanceof GiftCommonFragment) {
                    ((GiftCommonFragment) currentFragment).setNumber(((GiftCommonFragment) currentFragment).getGiftNumberText());
                    if (countTextView != null) {
                        countTextView.setText("x" + ((GiftCommonFragment) currentFragment).getNumber());
                    }
                } else {
                    ((GiftChatRoomFragment) currentFragment).setGiftNumber(((GiftChatRoomFragment) currentFragment).getComboNumber());
                    if (countTextView != null) {
                        countTextView.setText("x" + ((GiftChatRoomFragment) currentFragment).getGiftNumber());
                    }
                }
            }

            @Override
            public void onLongPress() {
                isChatOpen = true;
                // A gift count or delay of zero from the server config turns burst sending off
                // entirely. The flag is dropped so that no queued run can send.
                if (columnCount == 0 || giftDelay == 0) {
                    isChatOpen = false;
                    return;
                }
                if (currentFragment instanceof GiftCommonFragment) {
                    // While the fragment is still waiting on a send or recharge, the press is
                    // ignored. Starting a burst then would stack sends on top of the pending one.
                    if (((GiftCommonFragment) currentFragment).isSendPending) {
                        isChatOpen = false;
                        return;
                    }
                    ((GiftCommonFragment) currentFragment).setNumberText(((GiftCommonFragment) currentFragment).getNumber());
                } else {
                    if (((GiftChatRoomFragment) currentFragment).rechargePending) {
                        isChatOpen = false;
                        return;
                    }
                    ((GiftChatRoomFragment) currentFragment).setComboNumber(((GiftChatRoomFragment) currentFragment).getGiftNumber());
                }
                handler.postDelayed(giftSendRunnable, giftDelay);
            }

            @Override
            public void onClick() {
                // A tap clears the pending flag before sending, so a single tap always tries to
                // send. The combo ring is then restarted.
                if (currentFragment != null) {
                    if (currentFragment instanceof GiftChatRoomFragment) {
                        ((GiftChatRoomFragment) currentFragment).rechargePending = false;
                        ((GiftChatRoomFragment) currentFragment).handleSend();
                        circleProgressBar.restart();
                        resetCountView(countTextView);
                    } else if (currentFragment instanceof GiftCommonFragment) {
                        ((GiftCommonFragment) currentFragment).isSendPending = false;
                        ((GiftCommonFragment) currentFragment).sendSelectedGift();
                        circleProgressBar.restart();
                        resetCountView(countTextView);
                    }
                }
            }
        });

        circleProgressBar = findViewById(R.id.layout_gift_intouch);// 连击计时图
        closeImageView = findViewById(R.id.img_gift);
        countTextView = findViewById(R.id.tv_x);

        circleProgressBar.setVisiableType(1);
        circleProgressBar.setCallBack(giftEventListener);
        // The length of the combo ring comes from the factory setting for "chat_room", not from
        // giftDelay.
        circleProgressBar.setTimeMillis(GiftFragmentFactory.getInstance().getComboDuration("chat_room"));// 渐变圈时长
        circleProgressBar.setProgressLineWidth(8);
        circleProgressBar.setOutLineWidth(8);
        circleProgressBar.setOutLineColor(ApplicationUtils.getColorDefault(R.color.translucent_white_40));
        circleProgressBar.setProgressColor(ApplicationUtils.getColorDefault(R.color.live_right_gift_process));
        // Builds the burst sender for a long press. Each run sends columnCount gifts at once and
        // then posts itself again after giftDelay milliseconds, so sending repeats until
        // isChatOpen is cleared or the callbacks are removed. For example, with 11 gifts and a 10
        // ms delay, about 1100 gifts go out per second of holding.
        giftSendRunnable = new Runnable() {

            @Override

            public void run() {
                Logger2.info("ChatRoomChatActivity", "送礼物", "run 长按触发" + giftDelay + "毫秒之后发送礼物一次，一次发礼物" + columnCount + "个");
                // This flag is checked on every run so that a run already posted stops the chain
                // once the press ends, even if removeCallbacks came too late.
                if (isChatOpen) {
                    if (currentFragment instanceof GiftCommonFragment) {
                        ((GiftCommonFragment) currentFragment).setNumber(String.valueOf(columnCount));
                        ((GiftCommonFragment) currentFragment).sendSelectedGift();
                    } else {
                        ((GiftChatRoomFragment) currentFragment).setGiftNumber(String.valueOf(columnCount));
                        ((GiftChatRoomFragment) currentFragment).handleSend();
                    }
                    circleProgressBar.restart();
                    resetCountView(countTextView);
                    // This re-post is the only thing that keeps the burst going. A missed removal
                    // in onLongPressEnd would leave it running.
                    handler.postDelayed(giftSendRunnable, giftDelay);
                }
            }
        };
    }

    private void initWordLimit() {
        // The value is reset first, so calling this again never keeps an earlier result.
        maxPanelHeight = 400;
        // 获取输入字数限制设置
        if (ApplicationBase.getAfterBean().getWord_limit() != null) {
            // The configured limit is doubled. For example, "100" gives 200. A value that does not
            // parse, or that gives zero or less, falls back to 400 on the next line.
            maxPanelHeight = StringUtils2.parseInt(ApplicationBase.getAfterBean().getWord_limit().getOther()) * 2;
        }
        maxPanelHeight = maxPanelHeight > 0 ? maxPanelHeight : 400;
    }

    private boolean isCurrentRoomOwner() {
        // This is true only when the room being opened has a non-empty id that equals the family
        // room id kept in ApplicationBase.
        return sendBean != null && sendBean.init != null && !StringUtils2.isEmptyValue(sendBean.init.room_id) &&
                StringUtils2.nullToEmpty(sendBean.init.room_id).equals( ApplicationBase.getFamilyRoomId());
    }

    private void showApplyDialog() {
        final Dialog applyDialog = new Dialog(this, R.style.withBackgroundDialog);
        applyDialog.setCanceledOnTouchOutside(true);

        View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_layout_giftnum,
                null, false);
        TextView titleText = (TextView) layout.findViewById(R.id.tv_num);
        final EditText reasonInput = (EditText) layout.findViewById(R.id.et_num);
        Button submitButton = (Button) layout.findViewById(R.id.btn_ensure);
        ImageView closeButton = (ImageView) layout.findViewById(R.id.iv_delete);
        titleText.setText("申请理由");
        reasonInput.setHint("请输入申请理由");
        reasonInput.setInputType(InputType.TYPE_CLASS_TEXT);
        reasonInput.requestFocus();

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String reason = reasonInput.getText().toString();
                // The reason is sent as typed, which may be empty. The dialog is then closed
                // whatever the request does.
                requestFamilyInfo(reason);
                if (applyDialog != null) {
                    applyDialog.cancel();
                }
            }
        });
        submitButton.setText("提交申请");

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (applyDialog != null) {
                    applyDialog.cancel();
                }
            }
        });
        applyDialog.setContentView(layout);
        applyDialog.show();
    }

    private void showAirDropDialog() {
        // The dialog is created once and reused, so the submit listener is set only once. The room
        // id and source are refreshed on every show.
        if (airDropListDialog == null) {
            airDropListDialog = new AirDropListDialog(this);
            airDropListDialog.setSubmitListener(request -> {
                if (chatPresenter != null) {
                    chatPresenter.callAirDrop(request);
                }
            });
        }
        airDropListDialog.setRoomId(roomId);
        // Room type 0 is sent as source "1", and every other type as "2".
        airDropListDialog.setSource(roomType == 0 ? "1" : "2");
        airDropListDialog.show();
    }


    private void showGalleryTip() {
        //进入相册
        if ("0".equals(PreferenceStore.getInstance().getStringValue("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId(), "0"))) {
            PreferenceStore.getInstance().putString("chat_KEY_CHAT_BOTTOM_POINT_GALLERY_" + UserSession.getInstance().getUserId(), "1");
        }
        ImagePickerUtils.openPicker(this, 5);
    }

    private void openGameList() {
        Intent intent=new Intent(ChatRoomChatActivity.this,GameListActivity.class);
        intent.putExtra("KEY_INDEXFROM", "2");
        startActivity(intent);
    }


    private void refreshRoom() {
        showPictureTipIfNeeded();
    }

    private void loadShowIcon() {
        String roomInfo = AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getRoomList();
        // Only a cached response with errno 0 and a config.show_icon object replaces showIcon. Any
        // other cache state leaves the earlier value in place.
        if (StringUtils2.isEmptyValue(roomInfo) == false) {
            try {
                JSONObject json = JsonUtils.parseJsonObject(roomInfo, false);
                if (json != null && json.has("errno") && json.getInt("errno") == 0) {
                    if (json.has("config")) {
                        JSONObject config = JsonUtils.getJsonObject(json, "config");
                        if (config.has("show_icon")) {
                            JSONObject json1 = JsonUtils.getJsonObject(config, "show_icon");
                            showIcon = new Gson().fromJson(json1.toString(), ShowIcon.class);
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }

    }

    private void refreshEmojiShanmeng() {
        //刷新单个shanmeng
        if (fragmentManager != null) {
            // The emoji fragment is looked up by its class name as tag. Only a ShanmengView found
            // under the child tag is reloaded.
            Fragment fragment = fragmentManager.findFragmentByTag(EmojiFragment.class.getName());
            if (fragment instanceof EmojiFragment) {
                FrameLayout frameLayout = ((EmojiFragment) fragment).getFrameLayout();
                if (frameLayout != null) {
                    View view = frameLayout.findViewWithTag(7);
                    if (view != null && view instanceof ShanmengView) {
                        ((ShanmengView) view).reload();
                    }
                }
            }
        }
    }

    /**
     * 发放空投气泡
     */
    private void notifyAirDropState() {
        FamilyInfo famInfo = new FamilyInfo();
        famInfo.setRoom_id(roomId);
        // An empty or null list hides the airdrop icon ("0"). Any entry shows it ("1"). The room
        // state is stored and the event is posted in both cases.
        if (airDropList == null || airDropList.size() == 0) {
            famInfo.setShow_airdrop_icon(0);
            RedPacAirManager.getInstance().setAirdropIconForRoom(roomId, "0");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0094", famInfo));
        } else {
            famInfo.setShow_airdrop_icon(1);
            RedPacAirManager.getInstance().setAirdropIconForRoom(roomId, "1");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0094", famInfo));
        }
    }

    private void removeAtMe() {
        String data = PrefsStore.getString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), "");//读取数据
        ArrayList<AtMeBean> arrays = null;
        if (!TextUtils.isEmpty(data)) {
            arrays = gson.fromJson(data, new TypeToken<ArrayList<AtMeBean>>() {
            }.getType());//解析数据
        }

        if (arrays != null) {
            // Only the first entry for this room is removed. The break also stops the loop right
            // after the removal shifts the indices.
            for (int i = 0; i < arrays.size(); i++) {
                if (!TextUtils.isEmpty(roomId) && roomId.equals(arrays.get(i).getMessageroomid())) {
                    arrays.remove(arrays.get(i));//根据roomId来删除
                    break;
                }
            }
        }

        // The list is written back even when nothing matched. The @ panel is then hidden and
        // EVENT_CODE_0037 is posted.
        String s = gson.toJson(arrays);//将@我的数据转回json字符串
        if (s == null) {
            s = "";
        }

        PrefsStore.commitString("atme" + ApplicationBase.getUserLoginInfo().getUserid(), s); //储存@我的数据
        panelContainer.setVisibility(View.GONE);
        KeyedValue keyedValue = new KeyedValue<>();
        keyedValue.setKey("EVENT_CODE_0037");
        EventBusManager.getInstance().sendEvent(keyedValue);
    }


    private void removeHeader() {
        // The first header is always kept. headerLayout is removed only when there is more than
        // one header.
        if (messageListView.getHeaderViewsCount() > 1) {
            messageListView.removeHeaderView(headerLayout);
        }
    }
    private void resetInputState() {
        // This needs sendBean.init to be set. Audio input mode switches to voice before the panels
        // are hidden.
        if ("audio".equals(sendBean.init.inputmode)) {
            switchToVoiceInput();
        }

        autoHeightLayout.hideAll();
        // Icons 3 and 4 are unchecked silently, so their check listeners do not reopen a panel
        // while everything is being hidden.
        bottomInputView.setIconCheckedSilently(false, 3, true);
        bottomInputView.setIconCheckedSilently(false, 4, true);
        SoftInputUtils.hideSoftInput(this, inputEditText);
    }


    private void updateAutoHeight() {
        if (ChatMessageManager.familyFlag == 1) {
            autoHeightLayout.setAutoViewHeight(audioPanelHeight);
        } else {
            autoHeightLayout.setAutoViewHeight(audioPanelHeight);
        }

    }

    private void showGiftFragment() {
        // The tag is set before the container is shown, so code that reads currentFragmentTag sees
        // the gift panel as current.
        currentFragmentTag = "GiftFragment";
        container.setVisibility(View.VISIBLE);

    }
}
