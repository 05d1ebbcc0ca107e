package com.obdario.chatroom.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.activity.fragment.FunctionPanelFragment;
import com.obdario.chat.utils.ExpiryMessageTracker;
import com.obdario.chat.view.BigExpressPopWindow;
import com.obdario.chatroom.adapter.ChatRoomAdapter;
import com.obdario.chatroom.cache.ChatRoomMemberStore;
import com.obdario.contract.Contract;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.chatroom.entity.ShowIcon;
import com.obdario.common.interfaces.DataCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.customView.XListView;
import com.obdario.live.Fragment.GiftChatRoomFragment;
import com.obdario.callback.AscTaskCallback;
import com.obdario.callback.ResultListener2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import java.util.ArrayList;

@EventRegister
public class ChatRoomChatActivity extends ChatRoomChatBaseActivity implements Contract.RoomView,
        View.OnClickListener, AbsListView.OnScrollListener, DataCallback,
        FunctionPanelFragment.OnFunctionItemClickListener, BigExpressPopWindow.ExpressionSelectListener,
        ExpressPanelFragment.OnExpressImageListener, ResultListener2, AndroidFragmentApplication.Callbacks,
        KeyboardChangeListener.KeyboardListener, AscTaskCallback, EmojiFragment.OnExpressionSelectedListener,
        EmojiFragment.OnEmojiFunctionChangeListener, EmojiFragment.OnSmallGameSelectedListener,
        EmojiFragment.OnEventDataListener, EmojiFragment.OnEmojiPanelActionListener, GiftChatRoomFragment.ReleaseListener {

    public int              roomType;
    private XListView messageListView; // 消息列表
    private ChatRoomAdapter messageAdapter; // messageListView适配器
    private ExpiryMessageTracker      chatUtils;
    public  SendBean       sendBean;
    private DisplayImageOptions callBgOptions;      // 通话背景的DisplayImageOptions
    private ShowIcon showIcon; //展示types
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions   avatarImageOptions     = null;
    private DisplayImageOptions imageOptions = null;
    private DisplayImageOptions defaultImageOptionsD = null;

    public ChatRoomMemberStore memberCache                        = new ChatRoomMemberStore();
    private String           chatText        = "";
    public String roomId = null;

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4, halving memory for avatars and images. Only the
     * call background keeps ARGB_8888 for full color and alpha.
     */
    private void initImageOptions() {
        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // Corner radius is 3dp converted to pixels, e.g. 6px at density 2.0, so it looks the same
        // on every screen.
        avatarImageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(this, 3f))).showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // A 180px radius rounds small avatars into circles. Images larger than about 360px only
        // get rounded corners.
        imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(180))
                .showImageOnLoading(R.drawable.ms_common_def_header_square).showImageOnFail(R.drawable.ms_common_def_header_square).cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        // waiting_bg shows both while loading and on failure, so a broken URL never leaves an
        // empty view.
        defaultImageOptionsD = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.waiting_bg)
                .showImageOnFail(R.drawable.waiting_bg).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        callBgOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.ARGB_8888)
                .showImageOnLoading(R.drawable.ms_call_bg).showImageOnFail(R.drawable.ms_call_bg).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /**
     * Builds the adapter only once. Later calls keep the existing adapter and its messages, and
     * only re-apply the honor thresholds before refreshing. sendBean and sendBean.init must
     * already be set, and messageListView must exist.
     */
    private void initData() {
        if (messageAdapter == null) {
            initGameTimer();
            messageAdapter = new ChatRoomAdapter(this, ChatRoomChatActivity.this, 0, chatUtils);
            // sendBean.init is read here before the sendBean null check below, so reaching this
            // point needs a non-null sendBean.
            messageAdapter.setMaleMinHonor(this.sendBean.init.male_min_honor);
            messageAdapter.setFemaleMinHonor(this.sendBean.init.female_min_honor);
            // The adapter gets the member store's userId map for member lookups. Members added to
            // the store later are visible only if this is the same map object rather than a copy.
            messageAdapter.setMemberMap(memberCache.membersByUserId);
            // Starts from an empty list. Messages are added afterwards, not loaded here.
            messageAdapter.setMessages(new ArrayList<>()); //设置消息初始数据
            messageAdapter.setMessageActionListener(messageActionListener);
            messageAdapter.setShowIcon(showIcon);
            messageAdapter.setRoomType(roomType);
            messageAdapter.setRoomId(roomId);
            if (sendBean != null) {
                messageAdapter.setSendBean(sendBean);
            }
            // Attaching the adapter last means the list first draws with every setter above
            // already applied.
            messageListView.setAdapter(messageAdapter);
        } else {
            // Honor thresholds may change while the room is open, so they are pushed again on
            // every call.
            messageAdapter.setMaleMinHonor(this.sendBean.init.male_min_honor);
            messageAdapter.setFemaleMinHonor(this.sendBean.init.female_min_honor);
            refreshMessageList();
        }
    }
}
