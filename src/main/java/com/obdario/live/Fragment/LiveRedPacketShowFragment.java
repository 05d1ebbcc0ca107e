/*
 * Shows a red packet as a two-stage dialog: an unopened card with a spinning open button, and a
 * result card with the amount, texts and an action button. onCreate reads the packet and display
 * flags from the arguments and registers a receiver for share results. onCreateView binds the
 * views and chooses the first state through updateViewState and the packet's status. Tapping the
 * open image starts startRotateAnimation, which keeps spinning until resultReceived is set, and
 * 250 ms later calls requestOpenPacket. Its task reports to onSuccess3, and handleResponse updates
 * the packet, posts it on the event bus and schedules closeRedPacket. The static
 * ContentFragment.redPacketState is 3 while the fragment lives and 0 after onDestroy, and the
 * static shareFlag is 1 between starting a share and showing state 5.
 */
package com.obdario.live.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.activity.NewChatBaseActivity;
import com.obdario.chat.entity.RedPacket;
import com.obdario.common.AppGlobals;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.ViewCountDownTimer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.activity.LiveShareActivity;
import com.obdario.live.asynctask.LiveRequestTask;
import com.obdario.live.asynctask.LiveStringAsyncTask;
import com.obdario.live.entity.LiveRedPacket;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.view.custom.anim.Rotate3dAnimation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：直播间拆开发红包页面 
 */
public class LiveRedPacketShowFragment extends BaseFragment implements AdapterView.OnItemClickListener, ResultListener2 {

    // 第一阶段（未拆开时显示）的视图
    private LinearLayout totalLayout, openingLayout, resultLayout;
    /**
     * Spin button of the first stage; startRotateAnimation hides it once a response has arrived.
     */
    private ImageView openImage;

    // 第二阶段（拆开后显示结果）的视图
    private TextView nicknameText, nicknameResultText, introText, expireText, introResultText, numsText, numsMoneyText, numsIntroText, detailText, moneyButton;
    private ImageView closeButton, closeButtonResult, headerImage, headerImageResult;

    // 红包详情
    private LiveRedPacket redPacket = null;

    private EventCallback listener = null;
    /**
     * Built the same way in onCreate, one set for the header image in each stage, both drawn as
     * circles.
     */
    private DisplayImageOptions displayOptions = null, displayOptionsResult = null;
    /**
     * Blocks repeat taps on the open image while a request is in flight; set in the click handler
     * and cleared only in onSuccess3.
     */
    private boolean isOpening;

    // 第一次拆开的接口的返回标识
    private String errno = "";

    //主播房间号
    private String shareRoomId = "";

    //祝福金币数量
    private String goldNum = "";

    //是否分享得直播红包
    public static int shareFlag = 0;

    /**
     * Taken from "packetstp" in the response; "1" selects the cash layout (state 2) and stores
     * "pkdtlid", any other value selects the coin layout (state 1).
     */
    private String packetsType = "";

    /**
     * Taken from "fromtp" in the response; when empty or "1", updateViewState makes the detail
     * link invisible, otherwise visible. The errno "109" branch forces it to "0".
     */
    private String fromTp = "";

    /**
     * Taken from "moneysum"; with apiIndex 1 an empty value or one of "0", "0.0", "0.00" makes the
     * share use a generic text without an amount.
     */
    private String moneySum = "";

    /**
     * Becomes true when a non-empty response string reaches onSuccess3; it stops the spin loop and
     * hides the open image on the next animation call.
     */
    private boolean resultReceived;

    /**
     * Only stored and returned through setPageTag and getPageTag.
     */
    private String pageTag;
    //请求网络任务的Tag
    private String requestTag;
    public static final String TAG = "LiveShowRedPacketFragment";

    /**
     * Selects the request path: 0 (the default) sends LiveRequestTask with index 100, 1 sends
     * LiveStringAsyncTask with the user id, and 2 sends nothing, shows state 5 after a 2 s timer
     * and closes through appShowCloseNotice.
     */
    private int apiIndex = 0;

    /**
     * With value 1 the dialog opens directly on the state 5 result unless apiIndex is 2; the value
     * is also sent back in the close broadcast.
     */
    private int showIndex = 0;

    /**
     * Read only by state 5, where 1 shows the cash amount and hides the money button. The share
     * result receiver overwrites it, with -1 when the extra is missing.
     */
    private int shareResult = 0;

    /**
     * When true, the detail link stays GONE and closing or viewing details also finishes the
     * current chat activity.
     */
    private boolean fromNewChat = false;

    /**
     * getArguments must be non-null here, or the first extras call throws. The receiver is
     * registered only if an activity is attached at this point, and onDestroy unregisters it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks a red packet dialog as open in the shared static field; onDestroy resets it to 0.
        ContentFragment.redPacketState = 3;
        Bundle extras = getArguments();
        fromNewChat = extras.getBoolean("fromNewchat");
        redPacket = (LiveRedPacket) extras.getSerializable("redPacket");
        // Passing the current "" as the default keeps the room id empty when the key is missing.
        shareRoomId = extras.getString("share_roomid", shareRoomId);
        apiIndex = extras.getInt("apiIndex", 0);
        showIndex = extras.getInt("showindex", 0);
        // The key string must match the sender's extra exactly, or shareResult stays 0.
        shareResult = extras.getInt("shareReslut", 0);
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()//
                    .bitmapConfig(Bitmap.Config.RGB_565)//
                    .cacheInMemory(true)//
                    .cacheOnDisk(true)//
                    .displayer(new CircleBitmapDisplayer())//
                    .imageScaleType(ImageScaleType.EXACTLY)//
                    .build();
        }
        if (displayOptionsResult == null){
            displayOptionsResult = new DisplayImageOptions.Builder()//
                    .bitmapConfig(Bitmap.Config.RGB_565)//
                    .cacheInMemory(true)//
                    .cacheOnDisk(true)//
                    .displayer(new CircleBitmapDisplayer())//
                    .imageScaleType(ImageScaleType.EXACTLY)//
                    .build();
        }
        registerResultReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate( R.layout.fragment_live_red_show, container, false);
        // Neither container id has a case in onClick, so taps on them hit default and do nothing;
        // the listener makes them consume the tap, so it never reaches totalLayout, which would
        // close the dialog.
        view.findViewById(R.id.rel_red_result).setOnClickListener(clickListener);
        view.findViewById(R.id.rel_opening).setOnClickListener(clickListener);
        totalLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_total);
        openingLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_get_opening);
        resultLayout = (LinearLayout) view.findViewById(R.id.layout_live_red_get_result);
        openImage = (ImageView) view.findViewById(R.id.img_red_open);
        // A tap on the backdrop outside the card closes the packet.
        totalLayout.setOnClickListener(clickListener);
        openImage.setOnClickListener(clickListener);

        numsText = (TextView) view.findViewById(R.id.tv_red_nums);
        numsMoneyText = (TextView) view.findViewById(R.id.tv_red_nums_money);
        numsIntroText = (TextView) view.findViewById(R.id.tv_red_nums_intro);
        moneyButton = (TextView) view.findViewById(R.id.tv_live_red_money_button);
        detailText = (TextView) view.findViewById(R.id.tv_live_red_detail);
        introText = (TextView) view.findViewById(R.id.live_red_intro);
        expireText = (TextView) view.findViewById(R.id.live_red_expire);

        introResultText = (TextView) view.findViewById(R.id.live_red_intro_result);
        nicknameText = (TextView) view.findViewById(R.id.live_red_nickname);
        // The default nickname stays unless the packet supplies a non-empty one below.
        nicknameText.setText(AppGlobals.getHelper().getDefaultNickname());
        nicknameResultText = (TextView) view.findViewById(R.id.live_red_nickname_result);
        nicknameResultText.setText(AppGlobals.getHelper().getDefaultNickname());
        closeButton = (ImageView) view.findViewById(R.id.live_red_close);
        closeButtonResult = (ImageView) view.findViewById(R.id.live_red_close_result);
        headerImage = (ImageView) view.findViewById(R.id.live_red_header);
        headerImageResult = (ImageView) view.findViewById(R.id.live_red_header_result);

        closeButton.setOnClickListener(clickListener);
        closeButtonResult.setOnClickListener(clickListener);
        detailText.setOnClickListener(clickListener);
        moneyButton.setOnClickListener(clickListener);

        if (apiIndex == 1){
            detailText.setVisibility(View.INVISIBLE);
        }
        // Both stage headers load the same avatar. When it is empty, the layout's own image stays.
        if (StringUtils2.isNotEmptyValue(redPacket.getAvatar())) {
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImage, displayOptions);
            ImageLoader.getInstance().displayImage(redPacket.getAvatar(), headerImageResult, displayOptionsResult);
        }
        if (StringUtils2.isNotEmptyValue(redPacket.getNickname())){
            nicknameText.setText(redPacket.getNickname());
            nicknameResultText.setText(redPacket.getNickname());
        }
        if (StringUtils2.isNotEmptyValue(redPacket.getContent())){
            introText.setText(redPacket.getContent());
            introResultText.setText(redPacket.getContent());
        }

        // First state: showIndex 1 with apiIndex 2 gives the opening card with a spin, showIndex 1
        // with any other apiIndex gives the state 5 result, and everything else gives the opening
        // card (state 0).
        if (showIndex == 1){
            if (apiIndex == 2){
                updateViewState(0, redPacket.getContent());
                // Duration 0 because the first argument is 0; its end callback restarts a 400 ms
                // spin because no response has arrived. apiIndex 2 never sends a request, so the
                // spin runs until the timer below shows state 5 and hides the opening card.
                startRotateAnimation(0, 0, 0);
            }else {
                updateViewState(5, redPacket.getContent());
            }
        }else {
            updateViewState(0, redPacket.getContent());
        }

        // 2000 ms total with 1000 ms ticks; the tick is ignored and onFinish shows state 5, where
        // apiIndex 2 displays the packet's goldnum as the cash amount.
        if (apiIndex == 2){
            countDownHelper = new ViewCountDownTimer(2000, 1000);
            countDownHelper.setListener(new ViewCountDownTimer.TickListener() {
                @Override
                public void onTick2(long millisUntilFinished) {

                }
                @Override
                public void onFinish() {
                    updateViewState(5, redPacket.getContent());
                }
            });
            countDownHelper.start();
        }
        if (fromNewChat){
            detailText.setVisibility(View.GONE);
        }
        // The stored status overrides the first state: 0 shows the coin result only to the sender
        // and only when a description exists, 1 shows the coin result with the description, 2
        // keeps the opening card but swaps the open button for the expiry text, and other values
        // leave the first state.
        if (redPacket != null) {
            switch (redPacket.getStatus()) {
                case 0:
                    // nullToEmpty keeps equals from failing on a null user id; only the packet's
                    // sender sees the result of an unclaimed packet here.
                    if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(redPacket.getFromUserid())) {
                        if (!StringUtils2.isEmptyValue(redPacket.getStatusDesc())) {
                            updateViewState(1, redPacket.getStatusDesc());
                        }
                    }
                    break;
                case 1:
                    if (!StringUtils2.isEmptyValue(redPacket.getStatusDesc())) {
                        updateViewState(1, redPacket.getStatusDesc());
                    }
                    break;
                // Status 2 is what markExpired writes, so a packet answered with an expiry code
                // reopens in this form.
                case 2:
                    if (!StringUtils2.isEmptyValue(redPacket.getStatusDesc())) {
                        resultLayout.setVisibility(View.GONE);
                        openingLayout.setVisibility(View.VISIBLE);
                        openImage.setVisibility(View.GONE);
                        introText.setVisibility(View.GONE);
                        expireText.setVisibility(View.VISIBLE);
                        expireText.setText(redPacket.getStatusDesc());
                    }
                    break;
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContentFragment.redPacketState = 0;
        if (resultReceiver != null && getActivity() != null){
            getActivity().unregisterReceiver(resultReceiver);
            resultReceiver = null;
        }
        if (closeButtonResult != null){
            closeButtonResult.removeCallbacks(hideRunnable);
        }
        handler.removeCallbacks(hideRunnable);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Switches between the two cards by state: 0 opening, 1 coin result, 2 cash result with a
     * share button, 3 message only, 4 retry button, and 5 the cash outcome after sharing, chosen
     * by apiIndex and shareResult. After the branch, a common tail sets the detail link from
     * fromTp and, for states other than 5, shows or hides the intro texts by content. Any other
     * state value runs only the tail.
     */
    private void updateViewState(int state, String content) {
        if (state == 4){
            resultLayout.setVisibility( View.VISIBLE);
            openingLayout.setVisibility( View.GONE);

            if (StringUtils2.isNotEmptyValue(content)){
                numsIntroText.setText( content);
            }
            // The money button tap sees errno "100" on apiIndex 0 and sends the open request again
            // instead of sharing.
            moneyButton.setText( "10金币再抢");
            moneyButton.setVisibility( View.VISIBLE);
            numsText.setVisibility( View.INVISIBLE);
            numsMoneyText.setVisibility( View.INVISIBLE);
        }else if (state == 3){
            resultLayout.setVisibility( View.VISIBLE);
            openingLayout.setVisibility( View.GONE);

            if (apiIndex == 1){
                introResultText.setVisibility( View.VISIBLE);
                if (StringUtils2.isNotEmptyValue(content)){
                    introResultText.setText( content);
                }
            }else {
                introResultText.setVisibility( View.INVISIBLE);
            }
            numsIntroText.setVisibility( View.INVISIBLE);
            moneyButton.setVisibility( View.GONE);
            numsText.setVisibility( View.INVISIBLE);
            numsMoneyText.setVisibility( View.INVISIBLE);
        }else if (state == 5){
            resultLayout.setVisibility( View.VISIBLE);
            openingLayout.setVisibility( View.GONE);
            // Clears the flag that the money button set before launching the share.
            shareFlag = 0;
            // apiIndex 2 shows the packet's goldnum as the amount; the money button stays visible
            // until a share result of 1 arrives.
            if (apiIndex == 2){
                introResultText.setText("恭喜您成功领取现金红包");
                numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
                String goldNum = redPacket.getGoldnum();
                if (StringUtils2.isNotEmptyValue(goldNum)) {
                    numsText.setText(goldNum);
                    numsText.setVisibility(View.VISIBLE);
                }
                numsMoneyText.setText("元");
                numsMoneyText.setVisibility(View.VISIBLE);
                introResultText.setVisibility( View.VISIBLE);
                numsIntroText.setVisibility( View.VISIBLE);
                if (shareResult == 1){
                    moneyButton.setVisibility( View.GONE);
                }else {
                    moneyButton.setVisibility( View.VISIBLE);
                }
            }else {
                if (shareResult == 1){
                    introResultText.setText("恭喜您成功领取现金红包");
                    numsIntroText.setText("现金可提现，邀请的人越多金额越大哦！");
                    // Shows the amount that the money button saved under "_share_nums" before
                    // starting the share.
                    String shareNums = PrefsStore.getString("_share_nums", "");
                    if (StringUtils2.isNotEmptyValue(shareNums)) {
                        numsText.setText(shareNums);
                        numsText.setVisibility(View.VISIBLE);
                    }
                    numsMoneyText.setText("元");
                    numsMoneyText.setVisibility(View.VISIBLE);
                    introResultText.setVisibility( View.VISIBLE);
                    numsIntroText.setVisibility( View.VISIBLE);
                    moneyButton.setVisibility( View.GONE);
                }else {
                    // Share result other than 1 (including -1 from a missing extra): failure texts
                    // and no amount.
                    introResultText.setText("现金红包领取失败");
                    numsIntroText.setText("只有分享成功才能拿到现金红包哦！");
                    numsText.setVisibility( View.INVISIBLE);
                    numsMoneyText.setVisibility( View.INVISIBLE);
                    introResultText.setVisibility( View.VISIBLE);
                    numsIntroText.setVisibility( View.VISIBLE);
                    moneyButton.setVisibility( View.GONE);
                }
            }
        }else if (state == 2){
            resultLayout.setVisibility( View.VISIBLE);
            openingLayout.setVisibility( View.GONE);
            if (StringUtils2.isNotEmptyValue(content)){
                numsIntroText.setText( content);
            }

            // Cash packet: the button starts a share; tapping it saves the amount and opens the
            // share screen.
            moneyButton.setText( "分享并领取");
            moneyButton.setVisibility( View.VISIBLE);
            numsText.setVisibility(View.VISIBLE);
            numsMoneyText.setVisibility(View.VISIBLE);

        }else if (state == 1){
            resultLayout.setVisibility( View.VISIBLE);
            openingLayout.setVisibility( View.GONE);

            if (StringUtils2.isNotEmptyValue(content)){
                numsIntroText.setText( content);
            }

            // Keeps the text already in numsText when the packet has no goldnum.
            if (redPacket != null && !StringUtils2.isEmptyValue(redPacket.getGoldnum())) {
                numsText.setText(redPacket.getGoldnum());
            }
            numsText.setVisibility(View.VISIBLE);
            numsMoneyText.setVisibility(View.VISIBLE);
            moneyButton.setVisibility( View.GONE);
        }else if (state == 0){
            openingLayout.setVisibility( View.VISIBLE);
            resultLayout.setVisibility( View.GONE);
        }

        // Applies to every state. For example, fromTp "2" makes the link visible, while "" or "1"
        // makes it invisible; the fromNewChat check at the end can still hide it.
        if (StringUtils2.isEmptyValue(fromTp) || "1".equals(fromTp)) {
            detailText.setVisibility( View.INVISIBLE);
        }else{
            detailText.setVisibility( View.VISIBLE);
        }

        // State 5 keeps the texts it set above. For other states, empty content hides both intro
        // texts; the retry path calls state 0 with "", which hides the opening intro.
        if (state != 5){
            if (StringUtils2.isNotEmptyValue(content)) {
                numsIntroText.setText(content);
                numsIntroText.setVisibility(View.VISIBLE);
                introResultText.setVisibility( View.VISIBLE);
            }else {
                introText.setVisibility( View.INVISIBLE);
                introResultText.setVisibility( View.INVISIBLE);
            }
        }

        if (fromNewChat){
            detailText.setVisibility(View.GONE);
        }

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Broadcasts closeNotice with index 4 and the packet so another screen can show
                // the details, then cancels the pending auto-close.
                case R.id.tv_live_red_detail:
                    AppLogs.logError("===========查看红包手气===========");
                    Intent intent = new Intent(BroadcastActions.closeNotice);
                    intent.putExtra("index", 4);
                    if (redPacket != null) {
                        intent.putExtra("data", redPacket);
                    }
                    ApplicationBase.instance.sendBroadcast(intent);
                    if (fromNewChat) {
                        NewChatActivity activity = NewChatBaseActivity.currentChat;
                        if (activity != null) {
                            activity.finishChat();
                        }
                    }
                    handler.removeCallbacks( hideRunnable);
                    break;
                case R.id.img_red_open:
                    // Repeat taps are ignored until onSuccess3 clears the flag.
                    if (isOpening)  break;
                    isOpening = true;
                    startRotateAnimation(0, 0, 0);
                    // The request starts 250 ms after the spin, posted on the image's queue.
                    openImage.postDelayed(new Runnable(){
                        public void run() {
                            requestOpenPacket();
                        }
                    }, 250);

                    break;
                case R.id.tv_live_red_money_button:
                    // Retry after an errno "100" answer on apiIndex 0: back to the opening card,
                    // then a new request that sends "1" as its second parameter.
                    if (apiIndex == 0 && StringUtils2.isNotEmptyValue(errno) && "100".equals(errno)){
                        updateViewState(0, "");
                        startRotateAnimation(0, 0, 0);
                        requestOpenPacket();
                    }else {
                        // Share path: apiIndex 1 with a zero or empty moneySum shares a generic
                        // line with no amount, and every other case shares goldnum with the
                        // configured text. The amount is saved to "_share_nums" and shareFlag is
                        // set so that state 5 can show it when the share result broadcast arrives.
                        Intent intentShare = new Intent(getActivity(), LiveShareActivity.class);
                        ShareEntity shareEntity = new ShareEntity();
                        shareEntity.setShareType("1");
                        if (apiIndex == 1){
                            if (StringUtils2.isEmptyValue(moneySum) || "0".equals(moneySum) || "0.0".equals(moneySum) || "0.00".equals(moneySum)){
                                shareEntity.setObj2("快来和我一起看直播抢现金红包");
                            }else {
                                shareEntity.setObj1(redPacket.getGoldnum());
                                shareEntity.setObj2(AppGlobals.getHelper().getCashShareText());
                            }
                        }else {
                            shareEntity.setObj1(redPacket.getGoldnum());
                            shareEntity.setObj2(AppGlobals.getHelper().getRedPacketShareText());
                        }

                        shareFlag = 1;
                        PrefsStore.commitString( "_share_nums", redPacket.getGoldnum());
                        intentShare.putExtra( "from", 3);
                        intentShare.putExtra( "shareEntity", shareEntity);
                        intentShare.putExtra( "share_roomid", shareRoomId);
                        startActivity( intentShare);
                        AnalyticsHelper.trackEventById(87);
                    }

                    break;
                case R.id.live_red_close:
                // Both close buttons share one path, so either card can be dismissed the same way.
                case R.id.live_red_close_result:
                    AppLogs.logError("======apiIndex===="+apiIndex + "  isShowing="+ContentFragment.openFragmentCount);
                    closeRedPacket();
                    break;
                case R.id.layout_live_red_total:
                    // Falls through to default, which only breaks.
                    closeRedPacket();
                default:
                    break;
            }
        }
    };

    /**
     * The fragment does not remove itself; it only broadcasts a close notice with index 9.
     * apiIndex 2 uses appShowCloseNotice with no showindex and does not finish a chat; other
     * values send closeNotice with showIndex and, from a new chat, finish that chat.
     */
    private void closeRedPacket(){
        if (apiIndex != 2){
            Intent intent = new Intent(BroadcastActions.closeNotice);
            intent.putExtra("index", 9);
            intent.putExtra("showindex", showIndex);
            ApplicationBase.instance.sendBroadcast(intent);
            if (fromNewChat) {
                NewChatActivity activity = NewChatBaseActivity.currentChat;
                if (activity != null) {
                    activity.finishChat();
                }
            }
        }else {
            Intent intent = new Intent(BroadcastActions.appShowCloseNotice);
            intent.putExtra("index", 9);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }
    /**
     * 拆开红包按钮的请求
     */
    private void requestOpenPacket() {
        // Without a packet nothing is sent; resultReceived stays false, so the spin keeps going.
        if (redPacket == null) {
            return;
        }
        if (apiIndex == 2){
        }else if (apiIndex == 1){
            // An empty string is sent when the packet's user id is blank.
            new LiveStringAsyncTask( this).execute(new String[]{
                    !StringUtils2.isBlank(redPacket.getUserid()) ? redPacket.getUserid() : ""});
        }else {
            // The parameters are the packet id, then "1" when retrying after errno "100"
            // (otherwise ""), then the scene type as text. Index 100 is the value that onSuccess3
            // accepts, and requestTag comes from setRequestTag, so it is null if that was never
            // called.
            new LiveRequestTask(this, 100, requestTag).execute(
                    new String[]{
                            StringUtils2.isNotEmptyValue(redPacket.getPacketsid()) ? redPacket.getPacketsid() : "",
                            StringUtils2.isNotEmptyValue(errno) && "100".equals(errno) ? "1" : "",
                            redPacket.getScene_type() + ""});
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    public void setRequestTag(String simpleName) {
        requestTag = simpleName;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }

    /**
     * Listens for showShareResultNotice: it stores the "reslut" extra in shareResult and redraws
     * state 5. Exceptions from the redraw are swallowed, and nothing runs while the fragment is
     * detached.
     */
    private BroadcastReceiver resultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && getActivity() != null) {
                String action = intent.getAction();
                if (BroadcastActions.showShareResultNotice.equals(action)) {
                    int index = intent.getIntExtra( "index", 0);
                    int reslut = intent.getIntExtra( "reslut", -1);
                    shareResult = reslut;
                    try {
                        updateViewState(5, "");
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * The receiver is registered on the host activity, so it lives until onDestroy unregisters it
     * from the same activity.
     */
    public void registerResultReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastActions.showShareResultNotice);
        if (getActivity() != null) {
            getActivity().registerReceiver(resultReceiver, filter);
        }
    }

    @Override
    public void onSuccess3(int index, Map<String, Object> dataMap) {
        if (index == 100) {
            String result = (String) dataMap.get("resultStr");
            AppLogs.logWarningWithTag( "Morgan", "resultStr===" + result);
            if (StringUtils2.isNotEmptyValue(result)) {
                resultReceived = true;
                handleResponse(result);
            }
        }
        isOpening = false;
    }

    @Override
    public void onStart2(int index, Map<String, Object> dataMap) {

    }
    @Override
    public void onError3(int index, Map<String, Object> dataMap) {

    }

    @Override
    public void onProgress(int index, Map<String, Object> dataMap) {

    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void onRefreshState() {

    }

    /**
     * Parses the open response. A string that cannot be parsed, or an empty errno, shows state 3
     * and returns without auto-close; every errno branch schedules closeRedPacket 3 s later.
     * Example: {"errno":"0","data":{"goldnum":"5","packetstp":"1"}} stores 5 on the packet, shows
     * state 2 with "元", marks the packet received and closes after 3000 ms.
     */
    private void handleResponse( String result) {
        AppLogs.logWarningWithTag("Morgan", "str===" + result);
        JSONObject resJson;
        try {
            if (StringUtils2.isNotEmptyValue(result)) {
                resJson = JsonUtils.parseJsonObject( result, false);
                if (resJson == null) {
                    updateViewState(3, "");
                    return;
                }
                // Kept in the field because the money button and requestOpenPacket check it for
                // "100" on the next attempt.
                errno = resJson.optString( "errno");
                // Top-level content feeds the non-zero branches; the "0" branch replaces it with
                // the content from data, which is "" when missing.
                String content = resJson.optString( "content");
                if (StringUtils2.isNotEmptyValue(errno)) {
                    if ("0".equals(errno)) {
                        JSONObject dataJson = resJson.optJSONObject( "data");
                        if (dataJson != null) {
                            goldNum = dataJson.optString( "goldnum");
                            fromTp = dataJson.optString( "fromtp");
                            packetsType = dataJson.optString( "packetstp");

                            if (StringUtils2.isNotEmptyValue(goldNum)) {
                                redPacket.setGoldnum(goldNum);
                                numsText.setText(goldNum);
                            }

                            if (StringUtils2.isNotEmptyValue(packetsType)) {
                                redPacket.setPacketstype(packetsType);
                            }
                            // The failure is caught here so that a bad moneysum leaves the
                            // previous moneySum in place and the rest of the data is still
                            // applied.
                            if (dataJson.has( "moneysum")) {
                                try {
                                    moneySum = dataJson.getString( "moneysum");
                                }catch (Exception e){
                                    AppLogs.logError("===moneysum==="+e.getMessage());
                                }
                                if (StringUtils2.isNotEmptyValue(moneySum)) {
                                    redPacket.setMoneysum(moneySum);
                                }
                            }
                            content = dataJson.optString( "content");
                            // "1" gives the cash layout with a share button; any other value,
                            // including empty, gives the coin layout.
                            if ("1".equals(packetsType)) {//现金红包
                                numsMoneyText.setText("元");
                                updateViewState(2, content);
                            } else {//金币红包
                                updateViewState(1, content);
                            }
                            if (StringUtils2.isNotEmptyValue(packetsType) && "1".equals(packetsType)) {
                                String pkdtlid = dataJson.optString( "pkdtlid");
                                if (StringUtils2.isNotEmptyValue(pkdtlid)) {
                                    //存储pkdtlid
                                    PrefsStore.commitString( "pkdtlid", pkdtlid);
                                }
                            }
                            // A non-empty packetstime is broadcast with the packet's user id for
                            // other listeners.
                            if (dataJson.has( "packetstime")) {
                                String packetstime = dataJson.getString( "packetstime");
                                if (!StringUtils2.isEmptyValue(packetstime)) {
                                    Intent intent = new Intent(BroadcastActions.inviteRedPaperPacketsTime);
                                    intent.putExtra( "packetstime", packetstime);
                                    intent.putExtra( "userid", redPacket.getUserid());
                                    ApplicationBase.instance.sendBroadcast(intent);
                                }
                            }
                        }
                        // Runs even when data is missing, so the packet is still marked received
                        // and the event is posted.
                        markReceived( content);
                        CommonUtils.handleZeroStatus(packetsType);
                    } else if ("100".equals(errno)) {
                        markExpired();
                        updateViewState(4, getContentOrDefault());
                    } else if ("107".equals(errno)) {
                        markReceived( content);
                        updateViewState(3, content);
                    }else if ("109".equals(errno)) {
                        markCompleted();
                        fromTp = "0";
                        updateViewState(3, content);
                    }else if ("200".equals(errno)) {
                        markReceived( content);
                    }else {
                        markExpired();
                        updateViewState(3, content);
                    }
                } else {
                    updateViewState(3, content);
                    return;
                }
                // onDestroy and the detail tap cancel this auto-close.
                handler.postDelayed( hideRunnable, 3000);
            }
        } catch (JSONException localJSONException) {
            AppLogs.logWarningWithTag("Morgan", "error===" + localJSONException.getLocalizedMessage());
        }
    }

    /**
     * Sets status 1 and a description; empty content is replaced by one of two default constants
     * chosen by the accost button style. The packet is posted on the event bus under
     * "chat_EVENT_CODE_003" so that listeners can refresh it, and onCreateView shows status 1 as
     * the coin result when the dialog reopens.
     */
    private void markReceived( String content) {
        if (redPacket != null) {
            redPacket.setStatus(1);
            if (StringUtils2.isEmptyValue(content)) {
                if (!AccostManager.getInstance().isAccostButtonStyleTwo()){
                    content = RedPacket.LEFT_RECEIVED;
                }else {
                    content = RedPacket.LEFT_RECEIVED2;
                }
            }
            redPacket.setStatusDesc(content);
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    private String getContentOrDefault() {
        // The greeting is used when the packet is null or has empty content.
        return redPacket != null && StringUtils2.isNotEmptyValue(redPacket.getContent()) ? redPacket.getContent() : "恭喜发财,大吉大利";
    }

    /**
     * Status 2 with a fixed expiry description; onCreateView shows this text in place of the open
     * button.
     */
    private void markExpired() {
        if (redPacket != null) {
            redPacket.setStatus(2);
            redPacket.setStatusDesc("该红包已超过24小时。如已领取，可在“收支记录”中查看");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    /**
     * Status 3 with an empty description; onCreateView's status switch has no case for 3, so
     * reopening keeps the first state.
     */
    private void markCompleted() {
        if (redPacket != null) {
            redPacket.setStatus(3);
            redPacket.setStatusDesc("");
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("chat_EVENT_CODE_003", redPacket));
        }
    }

    private void hideMoneyButton() {
        moneyButton.setVisibility( View.GONE);

    }

    /**
     * Posted by handleResponse 3 s after a response, so that the dialog dismisses itself through
     * the same broadcast as the close buttons.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            closeRedPacket();
        }
    };

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * fragment.
     */
    private Handler handler = new Handler();

    //旋转动画
    private void startRotateAnimation(int apiIndex111, final float fromDegrees, final float toDegrees) {
        final float centerX = openImage.getWidth() / 2.0f;
        final float centerY = openImage.getHeight() / 2.0f;
        final Animation rotateAnimation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 0, true);
        rotateAnimation.setDuration(apiIndex111 == 0 ? 0 : 400);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // 未收到结果前持续旋转
                if (!resultReceived) {
                    startRotateAnimation(1, 0, 360);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotateAnimation.start();
        if (!resultReceived) {
            openImage.setVisibility( View.VISIBLE);
            openImage.startAnimation(rotateAnimation);
        }
        else {
            openImage.setVisibility( View.GONE);
        }
    }
    private ViewCountDownTimer countDownHelper;
}
