/*
 * Builds and runs the settings screen for one chat partner. It reads the partner and optional page
 * settings from the launching Intent, falling back to a built-in JSON layout. It turns them into a
 * RecyclerView list of avatar, option rows and a single friend or block status row. Taps on rows
 * and on the mute checkbox go through confirmation dialogs from DialogHelper to the friend
 * presenter. Presenter callbacks and EventBus events then update the shared intentBean and rebuild
 * the list with refreshItems.
 */
package com.obdario.chat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.cache2.BlackUserDao;
import com.obdario.chat.data.bean.AddFriendPupBean;
import com.obdario.chat.data.bean.ChatSettingIntentBean;
import com.obdario.chat.data.bean.ChatSettingPageBean;
import com.obdario.chat.data.bean.DisturbUserBean;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.RecentChatManager;
import com.obdario.chat.model.bean.ChatSettingItemBean;
import com.obdario.chat.model.binder.ChatSettingAddFriendItemBinder;
import com.obdario.chat.model.binder.ChatSettingAvatarItemBinder;
import com.obdario.chat.model.binder.ChatSettingItemBinder;
import com.obdario.chat.presenter.FriendContract;
import com.obdario.chat.presenter.FriendPresenterImpl;
import com.obdario.common.event.RxBus2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.DialogHelper;
import com.obdario.me.view.activity.SetRemarkActivity;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.model.bean.StringPair;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天设置
 *
 */
@EventRegister
public class ChatSettingActivity extends BaseObdaRioActivity implements FriendContract.FriendView, View.OnTouchListener {

    /**聊天详情默认数据*/
    private final static String defaultPageJson = "{\"list_data\":[{\"type\":\"set_remark\",\"title\":\"设置备注名\"},{\"type\":\"message_disturb\",\"title\":\"消息免打扰\",\"button\":{\"status\":\"103\",\"content\":\"开启后，对方发来消息及音视频邀请，您将不会收到通知\",\"button\":[{\"status\":\"0\",\"content\":\"\",\"text\":\"确定开启\",\"tag\":\"obdario://tag_confirm\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"再考虑下\",\"tag\":\"obdario://close\",\"button\":[]}],\"text\":\"确定要开启消息免打扰吗\",\"tag\":\"\"}},{\"type\":\"message_top\",\"title\":\"置顶聊天\"},{\"type\":\"seek_message_record\",\"title\":\"查找聊天记录\"},{\"type\":\"delete_message_record\",\"title\":\"清空聊天记录\",\"button\":{\"status\":\"103\",\"content\":\"确定要清空和{nickname}的聊天记录吗？清空后不可恢复\",\"button\":[{\"status\":\"0\",\"content\":\"\",\"text\":\"取消\",\"tag\":\"obdario://close\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"清空\",\"tag\":\"obdario://tag_confirm\",\"button\":[]}],\"text\":\"温馨提示\",\"tag\":\"\"}},{\"type\":\"report\",\"title\":\"举报\"},{\"type\":\"block\",\"title\":\"拉黑\",\"button\":{\"status\":\"103\",\"content\":\"拉黑后，你将不再收到对方的消息，并且看不到彼此的朋友圈\",\"button\":[{\"status\":\"0\",\"content\":\"\",\"text\":\"取消\",\"tag\":\"obdario://close\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"确定\",\"tag\":\"obdario://tag_confirm\",\"button\":[]}],\"text\":\"确定要拉黑TA吗？\",\"tag\":\"\"}}],\"show_avatar\":\"1\",\"show_add_friend\":\"1\",\"show_delete_friend\":\"1\",\"show_blank_user\":\"1\",\"chat_setting_title\":\"聊天详情\",\"add_friend_popup\":{\"pop_title\":\"添加好友\",\"pop_desc\":\"发送添加申请\",\"max_input\":\"50\",\"edit_hint\":\"\",\"edit_text\":\"我是温文尔雅的阿星，申请成为你的好友\",\"pop_button\":\"发送\"},\"delete_friend_popup\":{\"status\":\"103\",\"content\":\"删除后你们可能找不到对方，并且无法查看对方全部的朋友圈\",\"button\":[{\"status\":\"0\",\"content\":\"\",\"text\":\"取消\",\"tag\":\"obdario://close\",\"button\":[]},{\"status\":\"0\",\"content\":\"\",\"text\":\"确定\",\"tag\":\"obdario://tag_confirm\",\"button\":[]}],\"text\":\"确定要删除好友吗？\",\"tag\":\"\"}}";

    /**
     * Assigned only in setPresenter; every presenter call below assumes it was set before the user
     * can tap anything.
     */
    private FriendContract.FriendPresenter presenter;
    private CommonTitleView titleView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * Backing list for the adapter, owned by this activity; refreshItems clears and refills it in
     * place, so the adapter keeps the same instance.
     */
    private Items items = new Items();
    private View topSpaceView;

    /**聊天详情传参bean*/
    private ChatSettingIntentBean intentBean;
    /**
     * Never null after applyAgreementSettings, because a missing extra is replaced by the parsed
     * defaultPageJson.
     */
    private ChatSettingPageBean pageBean;
    /**
     * May stay null; showAddFriendPopup then builds an empty bean.
     */
    private AddFriendPupBean addFriendPopBean;

    /**
     * Must run before initView and initData, since both read intentBean and pageBean through
     * refreshItems and the binders.
     */
    private void applyAgreementSettings() {
        intentBean = (ChatSettingIntentBean) getIntent().getSerializableExtra("KEY_CHATSETTING");
        pageBean = (ChatSettingPageBean) getIntent().getSerializableExtra("KEY_CHAT_SETTING_PAGE_DATA");
        addFriendPopBean = (AddFriendPupBean) getIntent().getSerializableExtra("KEY_CHAT_SETTING_ADD_POPUP");

        // Parsed again on each launch without page data; the default enables the avatar, add,
        // delete and blocked-user rows, all with flag "1".
        if (pageBean == null)
            pageBean = new GsonParser().fromJson(defaultPageJson, ChatSettingPageBean.class);
    }

    private void openReport(){
        // The user id goes into the query string unencoded; a null id yields the literal "null".
        NavigationHelper.handleUrl("obdario://report?comefrom=user&userid=" + intentBean.getUserid(), this);
    }

    /**
     * 条目相关 刷新
     */
    private void refreshItems() {
        // Rebuilds the whole list from pageBean and the current intentBean state, so it is safe to
        // call again after any change to friend, block or remark state.
        items.clear();
        // The block state is read fresh from the current user's block list on every refresh; a
        // null partner id is checked as an empty string.
        boolean isBlocking = BlackUserDao.getInstance(UserSession.getInstance().getUserId()).contains(StringUtils2.nullToEmpty(intentBean.getUserid()));
        // The avatar row replaces the top spacer, so exactly one of the two is visible.
        if ("1".equals(pageBean.getShow_avatar())){
            items.add(new ChatSettingAvatarItemBinder.AvatarItem(intentBean));
            topSpaceView.setVisibility(View.GONE);
        }else{
            topSpaceView.setVisibility(View.VISIBLE);
        }
        if (ObjectChecks.isNotEmpty(pageBean.getList_data())) {
            List<ChatSettingItemBean> chatSettingItemBeans = pageBean.getList_data();
            for (ChatSettingItemBean bean : chatSettingItemBeans) {
                // Pinning is offered only when a recent conversation with this user exists and the
                // user is not blocked.
                if ("message_top".equals(bean.getType())){
                    RecentMessage recentMessage
                            = RecentMessageDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getRecentMessage(intentBean.getUserid());
                    if (!isBlocking && recentMessage != null){
                        items.add(bean);
                    }
                } else if ("message_disturb".equals(bean.getType()) || "set_remark".equals(bean.getType()) || "block".equals(bean.getType())) {
                    // Mute, remark and block rows are hidden while blocked; the mute row gets the
                    // current mute state copied into its bean before it is added.
                    if ("message_disturb".equals(bean.getType())){
                        bean.setIsDisturb(intentBean.getDisturb_status());
                    }
                    if (!isBlocking){
                        items.add(bean);
                    }
                } else {
                    items.add(bean);
                }
            }
        }
        // Exactly one status row at most, chosen in order. If the user is blocked the code is "0"
        // (unblock). Otherwise, with friend_status "1", the code is "2" (delete friend). Otherwise
        // the code is "1" (add friend). Each is added only when its page flag is "1". For example,
        // a non-blocked user with friend_status "0" and show_add_friend "1" ends with
        // StatusItem("1").
        if (isBlocking) {
            if ("1".equals(pageBean.getShow_blank_user())){
                items.add(new ChatSettingAddFriendItemBinder.StatusItem("0"));
            }
        } else if ("1".equals(intentBean.getFriend_status())) {
            if ("1".equals(pageBean.getShow_delete_friend())){
                items.add(new ChatSettingAddFriendItemBinder.StatusItem("2"));
            }
        } else {
            if ("1".equals(pageBean.getShow_add_friend())){
                items.add(new ChatSettingAddFriendItemBinder.StatusItem("1"));
            }
        }

        // A full refresh is used because the list length and row types can change between calls.
        adapter.notifyDataSetChanged();
    }

    private void openMessageSearch() {
        Intent intent = new Intent(this, ChatMessageSearchActivity.class);
        intent.putExtra("KEY_USERID", intentBean.getUserid());
        startActivity(intent);
    }

    /**
     * 标题栏免打扰图标
     */
    private void updateDisturbIcon() {
        // Only the exact string "1" counts as muted; null or "0" hides the icon.
        if ("1".equals(intentBean.getDisturb_status())) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getIv_title().getLayoutParams();
            // The icon is sized 11 by 13 dp, converted to pixels for the current screen density.
            layoutParams.width = DensityUtils.dpToPx(this, 11);
            layoutParams.height = DensityUtils.dpToPx(this, 13);
            titleView.getIv_title().setLayoutParams(layoutParams);
            titleView.getIv_title().setImageResource(R.drawable.disturb_icon);
            titleView.getIv_title().setVisibility(View.VISIBLE);
        } else {
            titleView.getIv_title().setVisibility(View.GONE);
        }
    }

    private void openSetRemark() {
        Intent intent = new Intent(this, SetRemarkActivity.class);
        intent.putExtra("user_id", intentBean.getUserid());
        intent.putExtra("nickname", com.obdario.common.util.StringUtils2.nullToEmpty(intentBean.getNickname()));
        intent.putExtra("remark_name", com.obdario.common.util.StringUtils2.nullToEmpty(intentBean.getRemark()));
        startActivity(intent);
    }

    /**
     * With no dialog config the friend is deleted at once, without confirmation; otherwise
     * deletion waits for the confirm tag.
     */
    private void showDeleteFriendDialog(DialogButton button){
        if (button == null) {
            presenter.deleteFriend(intentBean.getUserid());
            return;
        }
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEventWithArgs(int eventId, Object orgId, Object cateId, Object event) {
                if (event instanceof DialogButton){
                    // Only the button tagged as confirm triggers the action; the close button and
                    // any other tag do nothing here.
                    if ("obdario://tag_confirm".equals(((DialogButton) event).getTag())){
                        presenter.deleteFriend(intentBean.getUserid());
                    }
                }
            }

            @Override
            public void onEvent(int eventId, Object event) {}
        });
        // The same dialog call with code 5 and an empty string is used for every confirmation on
        // this screen.
        dialogHelper.handleButtonClick(this, 5, "", button);
    }

    /**
     * 拉黑弹窗展示
     */
    private void showBlockDialog(DialogButton button){
        // Returns before any dialog or request while CommonUtils reports call interception on.
        if (CommonUtils.isCallInterceptOn())
            return;
        // Without a dialog config the block request is sent directly; a null intentBean sends
        // nothing.
        if (button ==null){
            if (intentBean != null){
                presenter.sendNearbyMessage("", intentBean.getUserid());
            }
            return;
        }
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEventWithArgs(int eventId, Object orgId, Object cateId, Object event) {
                if (event instanceof DialogButton){
                    if ("obdario://tag_confirm".equals(((DialogButton) event).getTag())){
                        presenter.sendNearbyMessage("", intentBean.getUserid());
                    }
                }
            }

            @Override
            public void onEvent(int eventId, Object event) {}
        });
        dialogHelper.handleButtonClick(this, 5, "", button);
    }

    private void initData(){
        // The new presenter object is not stored here; the field is filled only when setPresenter
        // is invoked.
        new FriendPresenterImpl(this);
        //如果配置了标题，则显示出来
        if (StringUtils2.isNotEmpty(pageBean.getChat_setting_title())){
            titleView.getTv_title().setText(pageBean.getChat_setting_title());
        }
        // The title text set here overrides the fixed text from initTitle when the page config
        // supplies one.
        updateDisturbIcon();
        refreshItems();
    }

    private void initTitle(){
        // Title and list views come from another module's R class, while the spacer uses this
        // app's R; both must exist in activity_chat_setting.
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        // Default title, kept only when pageBean has no chat_setting_title.
        titleView.getTv_title().setText("聊天详情");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setOnClickListener(view -> finish());
    }

    private void clearRecord(){
        // Posts event 4 to NewChatActivity through RxBus2, then sends the "all" tag for this
        // conversation through RecentChatManager.
        RxBus2.getInstance().post(NewChatActivity.class.getName(), new EventMsg(4, null));
        RecentChatManager.getInstance().uploadRecentTag(UserSession.getInstance().getUserId(), intentBean.getUserid(), "all", "");
    }

    /**
     * 清空聊天记录弹窗展示
     */
    private void showClearRecordDialog(DialogButton button) {
        // Without a dialog config the history is cleared at once and no toast is shown, unlike the
        // confirmed path.
        if (button == null){
            clearRecord();
            return;
        }
        // The button's content is changed on the shared bean, so after the first use the
        // {nickname} placeholder is already replaced and later calls leave the text as is.
        String content = button.getContent();
        if (StringUtils2.isNotEmpty(content)){
            button.setContent(content.replace("{nickname}", StringUtils2.nullToEmpty(intentBean.getNickname())));
        }else{
            // Fallback text when the config has no content; a null nickname prints as "null" here.
            button.setContent("确定删除和" + intentBean.getNickname() + "的聊天记录吗？");
        }
        DialogHelper dialogHelper = new DialogHelper();
        dialogHelper.setListener(new EventCallback() {
            @Override
            public void onEventWithArgs(int eventId, Object orgId, Object cateId, Object event) {
                if (event instanceof DialogButton) {
                    if ("obdario://tag_confirm".equals(((DialogButton) event).getTag())) {
                        clearRecord();
                        ToastUtil.show("已清空聊天记录");
                    }
                }
            }

            @Override
            public void onEvent(int eventId, Object event) {}
        });
        dialogHelper.handleButtonClick(this, 5, "", button);
    }

    private void initView(){
        initTitle();
        // One callback shared by both row binders. It receives either the tapped
        // ChatSettingItemBean or the status code string that refreshItems gave to StatusItem.
        ProgressListener progressListener = (progress, obj) -> {
            if (obj instanceof ChatSettingItemBean){
                ChatSettingItemBean bean = (ChatSettingItemBean) obj;
                switch (StringUtil.nullToEmpty(bean.getType())){
                    case "set_remark":
                        openSetRemark();
                        break;
                    case "delete_message_record": {
                        showClearRecordDialog(bean.getButton());
                    }
                    break;
                    case "seek_message_record":
                        openMessageSearch();
                        break;
                    case "report":
                        AnalyticsHelper.trackEventById(36);
                        openReport();
                        break;
                    case "block":
                        AnalyticsHelper.trackEventById(37);
                        showBlockDialog(bean.getButton());
                        break;
                    default:
                        break;
                }
            }else if (obj instanceof String){
                // Codes match refreshItems: "0" unblocks, "1" opens the add-friend popup, "2" asks
                // before deleting the friend.
                switch ((String) obj) {
                    case "0": {
                        presenter.unblockUser(intentBean.getUserid());
                    }
                    break;
                    case "1": {//添加好友
                        showAddFriendPopup(addFriendPopBean);
                    }
                    break;
                    case "2":{
                        showDeleteFriendDialog(pageBean.getDelete_friend_popup());
                    }
                    break;
                    default:
                        break;
                }
            }
        };


        topSpaceView = findViewById(R.id.top_space_view);
        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        // Each item class must be registered before setAdapter, or the adapter has no binder for
        // those rows.
        adapter = new MultiTypeAdapter(items);
        ChatSettingAddFriendItemBinder chatSettingAddFriendItemBinder = new ChatSettingAddFriendItemBinder();
        chatSettingAddFriendItemBinder.setCallback(progressListener);
        adapter.register(ChatSettingAddFriendItemBinder.StatusItem.class, chatSettingAddFriendItemBinder);
        adapter.register(ChatSettingAvatarItemBinder.AvatarItem.class, new ChatSettingAvatarItemBinder());
        ChatSettingItemBinder chatSettingItemBinder = new ChatSettingItemBinder();
        chatSettingItemBinder.setCallback(progressListener);
        chatSettingItemBinder.setIntentBean(intentBean);
        // The row binder forwards checkbox touches to onTouch, which handles the mute toggle
        // itself.
        chatSettingItemBinder.setTouchListener(this);
        adapter.register(ChatSettingItemBean.class, chatSettingItemBinder);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onFriendDeleted(BaseBean baseBean) {
        if (baseBean != null){
            ToastUtil.show(baseBean.getContent());
        }
        intentBean.setFriend_status("0");
        refreshItems();
    }

    @Override
    public void onDisturbSet(BaseBean baseBean) {
        if (baseBean != null) {
            ToastUtil.show(baseBean.getContent());
        }
    }

    @Override
    public void onUnblocked(String userId) {
        ToastUtil.show("已移出黑名单");
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout is set before applyAgreementSettings so that initView can find the views; without
        // a partner bean the screen closes at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        applyAgreementSettings();
        if (intentBean != null) {
            initView();
            initData();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the presenter never reached setPresenter, such as after the early finish in
        // onCreate.
        if (presenter != null)
            presenter.detach();
    }

    /**
     * Delivered on the main thread, so refreshItems and view updates can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        switch (keyedValue.getKey()){
            case "EVENT_CODE_0025": {
                refreshItems();
            }
            break;
            case "EVENT_CODE_0057": {
                refreshItems();
            }
            break;
            case "EVENT_CODE_0028": {
                if (keyedValue.getValue() instanceof StringPair){
                    StringPair stringPair = (StringPair) keyedValue.getValue();
                    // Applies a remark only for this partner: the first value must match the user
                    // id and the second becomes the remark, then a follow-up event is sent.
                    if (StringUtil.nullToEmpty(intentBean.getUserid()).equals(stringPair.getFirst())){
                        intentBean.setRemark(StringUtil.nullToEmpty(stringPair.getSecond()));
                        refreshItems();
                        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0172"));
                    }
                }
            }
            break;
            case "EVENT_CODE_0169": {
                finish();
            }
            break;
            case "chat_EVENT_CODE_011": {
                refreshItems();
            }
            break;
            case "chat_EVENT_CODE_050": {
                if (keyedValue.getValue() instanceof DisturbUserBean){
                    DisturbUserBean disturbUserBean = (DisturbUserBean)keyedValue.getValue();
                    // Mute changes for other users are ignored; isOpen true maps to "1", false to
                    // "0", which then redraws only the title icon.
                    if (com.obdario.common.util.StringUtils2.nullToEmpty(disturbUserBean.getUserid()).equals(intentBean.getUserid())){
                        intentBean.setDisturb_status(disturbUserBean.isOpen() ? "1" : "0");
                        updateDisturbIcon();
                    }
                }
            }
            break;
            case "friend_EVENT_CODE_002": {
                if (keyedValue.getValue() instanceof String){
                    String userId = (String)keyedValue.getValue();
                    // A friend event for this partner sets friend_status to "1", so the status row
                    // switches to delete friend.
                    if (com.obdario.common.util.StringUtils2.nullToEmpty(userId).equals(intentBean.getUserid())){
                        intentBean.setFriend_status("1");
                        refreshItems();
                    }
                }
            }
            break;
            default:break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only on ACTION_DOWN of the mute row's CheckBox; all other touches return false and
        // keep their normal behavior.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Object object = v.getTag();
            if (v instanceof CheckBox){
                CheckBox checkBox = (CheckBox) v;
                if (object instanceof ChatSettingItemBean) {
                    ChatSettingItemBean chatSettingItemBean = (ChatSettingItemBean)object;
                    if ("message_disturb".equals(chatSettingItemBean.getType())) {
                        // A fast repeat tap is consumed and ignored, so no second dialog or
                        // request starts.
                        if (ActivityUtils.isFastClick())
                            return true;
                        // Turning mute on with a dialog config asks first; the box is checked and
                        // the request sent only on confirm.
                        if (!checkBox.isChecked() && chatSettingItemBean.getButton() != null){
                            DialogHelper dialogHelper = new DialogHelper();
                            dialogHelper.setListener(new EventCallback() {
                                @Override
                                public void onEventWithArgs(int eventId, Object orgId, Object cateId, Object event) {
                                    if (event instanceof DialogButton){
                                        if ("obdario://tag_confirm".equals(((DialogButton) event).getTag())) {
                                            checkBox.setChecked(true);
                                            presenter.setUserDisturb(intentBean.getUserid(), true);
                                        }
                                    }
                                }

                                @Override
                                public void onEvent(int eventId, Object event) {}
                            });
                            // The box stays unchecked until the confirm callback runs.
                            dialogHelper.handleButtonClick(this, 5, "", chatSettingItemBean.getButton());
                        }else{
                            // Turning mute off, or on without a dialog, flips the box and sends
                            // the new state right away. For example, checked true sends false.
                            boolean isChecked = !checkBox.isChecked();
                            presenter.setUserDisturb(intentBean.getUserid(), isChecked);
                            checkBox.setChecked(isChecked);
                        }
                        // Returning true consumes the touch, so the CheckBox never toggles itself
                        // and stays in step with the requests above.
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void showAddFriendPopup(AddFriendPupBean bean) {
        // Missing popup config falls back to a blank bean, which still carries the partner's user
        // id.
        if (bean == null) {
            bean = new AddFriendPupBean();
        }
        bean.setUserid(intentBean.getUserid());
        CommonUtils.showAddFriendDialog(this, bean);
    }

    @Override
    public void setPresenter(FriendContract.FriendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ApiError error) {
        // Presenter errors go to the base activity's shared handler.
        handleErrorAction(error);
    }

}
