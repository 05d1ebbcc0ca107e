/*
 * Shows a screen of recommended users in a grid, lets the user toggle which ones to contact, and
 * sends to the selected ones when the send layout is tapped. onCreate first binds views and DAOs
 * in playNextGiftAnimation, then reads the RecommendList extra and fills the grid through
 * showRecommendList; onNewIntent repeats only the second step. For lists of type "sendmsg" the
 * send tap starts one AccostTask per selected user and one SendGiftIntentService run with a gift
 * parsed from preferences. For other types it builds a userid[] query and starts a
 * ResponseStringTask, and onSuccess3 closes the screen when a REQUEST_SEND result carries errno 0.
 * Selection flags live on the RecommendEntity objects, which the adapter, the item click listener
 * and the send handler all read.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.asynctask.ResponseStringTask;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.ToastUtil2;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.AccostMessage;
import com.obdario.model.entity.RecommendEntity;
import com.obdario.model.entity.RecommendList;
import com.obdario.view.BaseActivity;
import com.obdario.view.gift.HeartInfoManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRecommendAnchorActivity extends BaseActivity implements ResultListener2 {

    /**
     * Request code that onSuccess3 compares with its what argument; results with any other code
     * are ignored.
     */
    public static final int REQUEST_SEND = 100;

    private ImageView rightButton;//右关闭按钮

    private RelativeLayout sendContactLayout;//发搭讪布局


    private GridView recommendGrid;

    /**
     * List read from the "recommend" extra; replaced each time removeAddedGiftViews runs.
     */
    private RecommendList recommendList;

    private RecommendAnchorAdapter adapter;

    private ImageView titleBgIcon;

    /** 最近联系人消息dao */
    private RecentMessageDao messageDao;
    /** 消息记录dao */
    private ChatMessageDao chatDao;

    /**
     * Copy of the list's type; the value "sendmsg" picks the gift path in the send handler and
     * enables the analytics events.
     */
    private String recommendType;

    private String sceneKey = "";

    private ImageView settingIcon;

    /**
     * Looks up the views and wires the settings, close and send handlers, and opens the per-user
     * DAOs that sendLongText uses. It must run after setContentView and before
     * removeAddedGiftViews, which fills recommendGrid.
     */
    private void playNextGiftAnimation() {
        messageDao = RecentMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
        chatDao = ChatMessageDao.getInstance(ApplicationBase.getCurrentUser().getUserid());
        settingIcon = findViewById(R.id.iv_set);
        settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings are opened through the app's URL router rather than a direct Intent.
                NavigationHelper.handleUrl("obdario://common_setting", NewRecommendAnchorActivity.this);
            }
        });
        rightButton				= findViewById(R.id.button_right);
        titleBgIcon				    = findViewById(R.id.iv_title_bg_icon);
        sendContactLayout		    = findViewById(R.id.btn_send_contact);
        recommendGrid			    = findViewById(R.id.recommed_persons);
        svgaView                    = findViewById(R.id.heartBtIv);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is logged only for "sendmsg" lists, but the screen closes for
                // every type.
                if (StringUtils2.isNotEmptyValue(recommendType) && "sendmsg".equals(recommendType)) {
                    AnalyticsHelper.onEvent(AnalyticsHelper.yfClose);
                }
                // The shared recommend list in HeartInfoManager is cleared on every path that
                // finishes this screen.
                HeartInfoManager.getInstance().setRecommendList(null);
                finish();
            }
        });

        sendContactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gift path; if nothing is selected the tap does nothing and the screen stays
                // open.
                if (StringUtils2.isNotEmptyValue(recommendType) && "sendmsg".equals(recommendType)) {
                    AnalyticsHelper.onEvent(AnalyticsHelper.yfDs);
                    if (recommendList.getSelectedRecommendEntities() != null && recommendList.getSelectedRecommendEntities().size() > 0) {
                        ServerInfoParser serverInfoParser = new ServerInfoParser();
                        // The gift comes from the JSON cached under the "RecommendListInfo"
                        // preference, with an empty default when nothing is stored.
                        Gift gift = serverInfoParser.parseGift(PrefsStore.getString("RecommendListInfo", ""));
                        String custom_msg = recommendList.getCustom_msg();
                        if (gift != null) {
                            String gid = gift.getId();
                            List<String> giftIDs = new ArrayList<>();
                            List<RecommendEntity> selectedRecommendEntities = new ArrayList<>();

                            // For each selected user one AccostTask starts with (userid, gift id,
                            // "", "recommend", "1"), so three selected users start three tasks but
                            // sendAccostGift runs once for all of them.
                            for (RecommendEntity recommendEntity : recommendList.getSelectedRecommendEntities()) {
                                String userid = recommendEntity.getUserid();
                                giftIDs.add(userid);

                                selectedRecommendEntities.add(recommendEntity);

                                new AccostTask(NewRecommendAnchorActivity.this).execute(new String[]{userid, gid, "", "recommend", "1"});
                            }

                            sendAccostGift(custom_msg, recommendList.getMsg_info(), gift, selectedRecommendEntities);

                            // The click time is stored under a key suffixed with the current user
                            // id, so each account keeps its own timestamp.
                            PreferenceStore.getInstance().putLong("common_key_click_accost_timestamp_" + UserSession.getInstance().getUserId(), System.currentTimeMillis());
                            // Toast wording follows the accost button style chosen by
                            // AccostManager.
                            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                                ToastUtil2.showToast("打招呼已发出");
                            } else {
                                ToastUtil2.showToast("搭讪已发出");
                            }
                        } else {
                            // Without a gift, sending is handed off by broadcasting event_tag 102
                            // with the whole list.
                            Intent intent = new Intent(BroadcastActions.callServiceNoFince);
                            intent.putExtra("event_tag", 102);
                            intent.putExtra("recommendList", recommendList);
                            ApplicationBase.instance.sendBroadcast(intent);
                        }
                        // Both the gift and the no-gift outcomes end by closing the screen.
                        sendContactLayout.setEnabled(true);
                        HeartInfoManager.getInstance().setRecommendList(null);
                        finish();
                    }
                } else {
                    if (recommendList.getSelectedRecommendEntities() != null && recommendList.getSelectedRecommendEntities().size() > 0) {
                        // Disabled until onSuccess3 re-enables it, so repeat taps cannot start a
                        // second request.
                        sendContactLayout.setEnabled(false);
                        // The buffer is a field reused across taps, so it is emptied before
                        // building a new query.
                        selectedIdsBuilder.setLength(0);
                        for (int i=0; i<recommendList.getSelectedRecommendEntities().size(); i++) {
                            RecommendEntity recommendEntity = recommendList.getSelectedRecommendEntities().get(i);
                            // Only entities still flagged selected are added to the query.
                            if (recommendEntity.isSelected()) {
                                String str = "&userid[]="+recommendEntity.getUserid();
                                selectedIdsBuilder.append(str);
                            }
                        }
                        // Drops the leading "&": users 12 and 34 give "&userid[]=12&userid[]=34",
                        // which becomes "userid[]=12&userid[]=34".
                        String idStr = selectedIdsBuilder.substring(1);
                        new ResponseStringTask(NewRecommendAnchorActivity.this).execute(new String[]{idStr});
                    } else {
                        // With no selection the send button is just disabled; a later item click
                        // re-enables it.
                        sendContactLayout.setEnabled(false);
                    }
                }
            }
        });

    }

    private StringBuffer selectedIdsBuilder = new StringBuffer();

    private RensaVioSVGAImageView svgaView;

    /**
     * Runs 500 ms after onCreate; the guard skips loading "accost/meet_button.svga" into the heart
     * view if the activity is finishing or destroyed by then.
     */
    private void playMeetAnimation() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        svgaView.setInterceptDetachedFromWindow(true);
        svgaView.setLoops(-1);
        SvgaManager.getInstance().loadSvga(NewRecommendAnchorActivity.this, svgaView, "accost/meet_button.svga");
    }

    /***
     *  从外部拿到RecommendList
     */
    public void removeAddedGiftViews() {
        // Reads from getIntent(), so after onNewIntent it sees the newest intent's extras.
        recommendList = (RecommendList)getIntent().getSerializableExtra("recommend");

        sceneKey = getIntent().getStringExtra("KEY_RECOMMEND_SCENE_SHOW");

        // When the extra is missing, recommendType keeps whatever value it had before.
        if (recommendList != null) {
            recommendType = recommendList.getType();
        }

        // showRecommendList copes with a null list and still installs the click listener.
        showRecommendList(recommendList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before playNextGiftAnimation looks up views.
        setContentView(R.layout.activity_new_recommend_anchor);
        StatusBarHelper.initStatusBar(this);
        playNextGiftAnimation();
        removeAddedGiftViews();

        // The Handler posts to the main looper, since onCreate runs on the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playMeetAnimation();
            }
        }, 500L);
        // Marks HeartInfoManager's check state as "2" each time the screen is created.
        HeartInfoManager.getInstance().setCheckState("2");
    }

    /** 屏蔽返回键，什么也不做 */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, removeAddedGiftViews would read the old intent's extras.
        setIntent(intent);
        removeAddedGiftViews();
    }

    /**
     * Grid adapter over the recommended entities; getItem returns RecommendEntity so the click
     * listener can toggle its flag without a cast.
     */
    private class RecommendAnchorAdapter extends BaseAdapter {

        ArrayList<RecommendEntity> entities = null;
        public DisplayImageOptions displayOptions = null;

        public RecommendAnchorAdapter(ArrayList<RecommendEntity> entities) {
            this.entities = entities;

            if (displayOptions == null) {
                displayOptions = (new DisplayImageOptions.Builder())
                        .showImageOnLoading(R.drawable.ms_common_def_header_square)
                        .showImageOnFail(R.drawable.ms_common_def_header_square)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .displayer(new RoundedBitmapDisplayer(DensityUtils.dpToPx(ApplicationBase.instance, 7.0F)))
                        .imageScaleType(ImageScaleType.EXACTLY).build();
            }
        }

        @Override
        public int getCount() {
            return entities.size();
        }

        @Override
        public RecommendEntity getItem(int position) {
            return entities.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids because entities carry no stable numeric id here.
            return position;
        }

        public class ViewHolder {
            ConstraintLayout addressLayout;
            TextView addressText;
            TextView nicknameText;
            ImageView avatarImage;
            RelativeLayout avatarLayout;
            ImageView selectedIcon;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Rows are inflated once and their views cached in the tag; recycled rows reuse the
            // cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(NewRecommendAnchorActivity.this).inflate(R.layout.item_new_recommend_anchor_list, parent, false);
                holder.addressLayout = convertView.findViewById(R.id.cl_address);
                holder.addressText = convertView.findViewById(R.id.tv_address);
                holder.nicknameText = convertView.findViewById(R.id.tv_live_nickname);
                holder.avatarImage = convertView.findViewById(R.id.iv_live_pic);
                holder.avatarLayout = convertView.findViewById(R.id.rel_live_pic);
                holder.selectedIcon = convertView.findViewById(R.id.iv_anchor_selected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RecommendEntity recommendEntity = entities.get(position);
            // Avatar is loaded with a 7 dp corner radius; a null URL is passed as an empty string.
            ImageLoadHelper.getInstance().display(holder.avatarImage.getContext(), StringUtil.nullToEmpty(recommendEntity.getAvatar()), holder.avatarImage, DensityUtils.dpToPx(ApplicationBase.instance, 7.0F));
            holder.nicknameText.setText(StringUtils2.isEmptyValue(recommendEntity.getNickname()) ? "" : recommendEntity.getNickname());

            // Both branches set the image and the background because a recycled row still shows
            // the previous entity's state.
            if (recommendEntity.isSelected()) {
                holder.selectedIcon.setImageResource(R.drawable.meet_select);
                holder.selectedIcon.setBackgroundResource(R.drawable.bg_meet_selected);
            } else {
                holder.selectedIcon.setImageResource(0);
                holder.selectedIcon.setBackgroundResource(R.drawable.bg_meet_unselected);
            }

            // The address row is hidden when the address is null or empty, and its text is cleared
            // so recycled rows show no stale value.
            if (!StringUtil.isNullOrEmpty(recommendEntity.getAddress())) {
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressText.setText(StringUtil.nullToEmpty(recommendEntity.getAddress()));
            } else {
                holder.addressText.setText("");
                holder.addressLayout.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Selected users reach the service through the static recommendUsers field, which is set
     * before startService; the intent itself carries the gift, userId "0", mBlog_id 0 and
     * gift_number "1".
     */
    public void sendAccostGift(String accostText, AccostMessage msg_info, Gift gift, List<RecommendEntity> recommendEntities) {
        SendGiftIntentService.recommendUsers = recommendEntities;
        Intent i = new Intent(this, SendGiftIntentService.class);
        i.putExtra("gift", gift).
                putExtra("userId", "0").
                putExtra("mBlog_id", 0)
                .putExtra("gift_number", "1");

        // When message info is present, its content replaces the accostText argument.
        if (msg_info != null) {
            i.putExtra("ACCOST_WEBP_NAME", StringUtil.nullToEmpty(msg_info.getWebp_name()));
            i.putExtra("ACCOST_WEBP_URL", StringUtil.nullToEmpty(msg_info.getWebp_url()));
            // The webp image is added only when play_on_chat is not "0"; a null value also counts
            // as not "0".
            if (!"0".equals(msg_info.getPlay_on_chat())) {
                i.putExtra("ACCOST_WEBP_IMAGE", StringUtil.nullToEmpty(msg_info.getWebp_image()));
            }
            i.putExtra("accostText", StringUtil.nullToEmpty(msg_info.getContent()));
        } else  {
            i.putExtra("accostText", accostText);
        }
        startService(i);
    }

    @Override
    public void onStart2(int what, Map<String, Object> resultMap2) {

    }

    @Override
    public void onSuccess3(int what, Map<String, Object> resultMap3) {
        if (what == REQUEST_SEND) {
            String sResult = (String) resultMap3.get("resultStr");
            AppLogs.logWarningWithTag("Alex", "sResult--" + sResult);
            if (!StringUtils2.isEmptyValue(sResult)) {
                try {
                    JSONObject jsonObject = JsonUtils.parseJsonObject(sResult, false);
                    // Stays -1 when the response has no errno, so the toast still shows but the
                    // screen stays open.
                    int errno = -1;
                    if (jsonObject != null) {
                        if (jsonObject.has("errno")) {
                            errno = jsonObject.getInt("errno");
                        }
                        // The toast is shown for any response that parses as JSON, whatever its
                        // errno.
                        CommonUtils.showJsonToast(sResult);
                        if (errno == 0) {
                            HeartInfoManager.getInstance().setRecommendList(null);
                            finish();
                        }
                    }
                } catch (JSONException e) {

                }
            }
            // Re-enabled for every REQUEST_SEND result, including empty or unparseable ones,
            // undoing the disable from the send tap.
            sendContactLayout.setEnabled(true);
        }
    }
    @Override
    public void onError3(int what, Map<String, Object> resultMap3) {

    }

    @Override
    public void onProgress(int what, Map<String, Object> resultMap) {

    }

    /**
     * 长文本消息
     */
    public void sendLongText(String text, String id) {
        // Sends one type 7 message as "LongText" to id, then stores it in the chat history and
        // recent-contact list through the DAOs opened in playNextGiftAnimation. Its id is the user
        // id followed by the current milliseconds, and empty text returns before anything is
        // created.
        String nickname = "";
        if (ApplicationBase.getCurrentUser() != null) {
            nickname = ApplicationBase.getCurrentUser().getNickname();
        }
        String from = ApplicationBase.getCurrentUser().getUserid();
        if (!StringUtils2.isEmptyValue(from)) {
            String mid = ApplicationBase.getCurrentUser().getUserid() + String.valueOf(System.currentTimeMillis());
            String to = id;
            if (StringUtils2.isEmptyValue(text)) {
                return;
            }
            ChatMessage msg = ChatMessageManager.createMessage(from, to, nickname, mid,
                text, 7, "", 0L, 0, "send");

            String clientMessage = ChatMessageManager.buildClientMsgWithChatters(msg, "LongText", "0");
            ChatMessageManager.sendMessageByType("LongText", clientMessage, to);

            chatDao.insertMessage(msg);

            messageDao.saveRecentMessageAlt(CommonUtils.toRecentMessage(msg, false));
        }

    }

    /**
     * 展示推荐列表，推荐数量大于6个时把GridView的高度设为210dp
     */
    private void showRecommendList(final RecommendList recommendList) {
        // Both the list and its entities are needed to build the adapter; otherwise the grid stays
        // empty.
        if (recommendList != null && recommendList.getRecommendEntities() != null) {
            // For example 7 entities set the grid to 210 dp; with 6 or fewer the layout height is
            // left as it is.
            if (recommendList.getRecommendEntities().size() > 6) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recommendGrid.getLayoutParams();
                params.height = DeviceInfoUtils.dpToPx(this, 210.0F);
                recommendGrid.setLayoutParams(params);
            }
            adapter = new RecommendAnchorAdapter(recommendList.getRecommendEntities());
            recommendGrid.setAdapter(adapter);
            ImageLoadHelper.getInstance().loadImage(this, recommendList.getTitle_image(), titleBgIcon, 0);
        }
        recommendGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // adapter is null when no list was shown, so clicks are ignored.
                if (adapter == null) return;

                RecommendEntity recommendEntity = adapter.getItem(position);
                boolean isSelected = recommendEntity.isSelected();

                // Each click flips the selection of the tapped entity.
                if (isSelected) {
                    recommendEntity.setSelected(false);
                } else {
                    recommendEntity.setSelected(true);
                }
                // The send button is enabled only while at least one entity is selected, so
                // deselecting the last one disables it.
                if (recommendList.getRecommendEntities() != null
                        && recommendList.getRecommendEntities().size() > 0) {
                    sendContactLayout.setEnabled(false);
                    for (int i=0; i<recommendList.getRecommendEntities().size(); i++) {
                        if (recommendList.getRecommendEntities().get(i).isSelected()) {
                            sendContactLayout.setEnabled(true);
                            break;
                        }
                    }
                } else {
                    sendContactLayout.setEnabled(false);
                }
                // Redraws the rows so the selection icons follow the new flags.
                adapter.notifyDataSetChanged();

            }
        });
    }
}
