/*
 * Shows the medal grid of a user or a family and lets the viewer open a medal's details or light
 * an unowned medal by sending gifts. onCreate binds views and then calls removeAddedGiftViews,
 * which reads the launch extras, sets the title and calls playNextGiftAnimation to start a family
 * request (task 82) or a user request (task MSG_LOAD_LIST). For the user request it first shows
 * the list cached under the user id. Every task reports back through onSuccess3 by task type. List
 * results go through applyListData or postMessage to the handler, which stores the list and
 * rebuilds the adapter in bindAdapter. A click on a medal either opens MedalDialogActivity or
 * calls lightMedal, whose task-12 result opens OneKeyLightMedalDialog or the error dialog.
 */
package com.obdario.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rensavio.android.data.db.table.cache.CacheStore;
import com.rensavio.android.data.util.ObjectUtils;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DensityUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.asynctask.FamilyRequestTask;
import com.obdario.live.asynctask.MedalGiftListTask;
import com.obdario.live.view.OneKeyLightMedalDialog;
import com.obdario.live.view.OneKeyLightMedalErrorDialog;
import com.obdario.more.asynctask.JsonResultTask;
import com.obdario.more.asynctask.MedalListTask;
import com.obdario.more.entity.MedalEntity;
import com.obdario.more.view.MedalDialogActivity;
import com.obdario.nearby.entity.MedalListDataBean;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMedalListActivity extends BaseActivity implements ResultListener2 {
    TextView titleText;
    private Button leftButton;
    private TextView lightCountView;
    private ConstraintLayout lightCountLayout;
    private HeaderGridView medalGrid;
    private MedalAdapter adapter;
    /**
     * Set by onMedalClicked just before lightMedal runs. showLightMedalDialog reads its prestige
     * and description, so it must be set before a light result arrives.
     */
    public MedalEntity selectedMedal; //选中的勋章
    /**
     * Medal id from the KEY_MEDAL_ID_TAG extra. applyListData opens this medal once from a server
     * list and then blanks it.
     */
    private String medalId;
    private String familyId = "";
    /**
     * Taken from the "userid" extra, falling back to the logged-in user when that is empty. It is
     * also the cache key, the list owner passed to the tasks, and the value compared with the
     * session user to choose the name "我".
     */
    private String userId = "";
    private String familyName = "";

    /**
     * Has the same value 3 as MSG_REFRESH_LIST, so the handler's MSG_LOAD_LIST case also handles
     * every message posted with MSG_REFRESH_LIST.
     */
    public static final int MSG_LOAD_LIST = 3;
    /**
     * Task type that onSuccess3 treats as the result of lighting a medal.
     */
    public static final int LIGHT_MEDAL_TYPE = 12;//点亮勋章

    private List<MedalEntity> medals;
    public String showName = "";
    /**
     * The "index" extra. The value 1 selects the family list: family title, FamilyRequestTask, and
     * every click opening the details screen. Any other value selects the user list.
     */
    private int medalIndex;
    /**
     * When true, the title's name is replaced by the nickname in list data, and an empty showName
     * is not defaulted to "我".
     */
    private boolean fromTag;
    /**
     * Assigned in onCreate and set to null in onDestroy.
     */
    public static GetMedalListActivity instance;

    private static final int MSG_REFRESH_LIST = 3;
    private GsonParser jsonHelper = new GsonParser();
    /**
     * This Handler is built during field initialisation with the no-argument constructor, so it is
     * bound to the thread that creates the activity. bindAdapter therefore runs from that thread's
     * queue, after whatever code posted the message has returned.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_LIST:
                    medals = (ArrayList<MedalEntity>) msg.obj;
                    bindAdapter();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Reads the JSON that onSuccess3 cached under this user id and key "medal_list". It passes
     * fromServer false, so a cached list never triggers opening the medal from the intent. A null
     * user id becomes the key "".
     */
    private void loadLocalMedals() {
        String medalListJSON = CacheStore.getInstance().getValue(StringUtils2.nullToEmpty(userId), "medal_list");
        if (!StringUtils2.isNullOrEmpty(medalListJSON)) {
            applyListData(jsonHelper.fromJson(medalListJSON, MedalListDataBean.class), false);
        }
    }

    /**
     * Must run after setContentView and before removeAddedGiftViews, because the title and list
     * calls that follow use these views.
     */
    private void bindViews() {
        this.lightCountLayout = this.findViewById(R.id.cl_light_count);
        this.lightCountView = this.findViewById(R.id.tv_light_count);
        this.titleText = (TextView) this.findViewById(R.id.public_titlebar_layou_title);
        this.leftButton = (Button) this.findViewById(R.id.navbar_leftButton);
        this.medalGrid = (HeaderGridView) findViewById(R.id.meda_grid);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetMedalListActivity.this.finish();
            }
        });
    }

    /**
     * Asks for confirmation. On OK it dismisses the dialog and, 700 ms later, sends each gift in
     * list to toUserId. Every element of list must be a Gift, because sendGifts casts each one.
     * Cancel only closes the dialog.
     */
    public void showLightConfirmDialog(final List list, final String toUserId) {

        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("提示");
        dialogs.setMessageText("确认点亮勋章吗?");
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("确定", "再看看", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object extra1, Object extra2) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {

                    // Posting through titleText's queue runs sendGifts on the UI thread after the
                    // dismiss below has taken effect.
                    titleText.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (list != null) {
                                sendGifts(list, toUserId);
                            }

                        }
                    }, 700);
                    dialogs.dismiss();
                }
            }
        });
        dialogs.show();
    }




    @Override
    public void onStart2(int taskType, Map<String, Object> funcMap) {

    }

    /**
     * Dispatches on the task type passed to each task's constructor: MSG_LOAD_LIST for the user
     * list, 82 for the family list, 85 for the coin balance, and LIGHT_MEDAL_TYPE for lighting.
     */
    @Override
    public void onSuccess3(int taskType, Map<String, Object> resultInfo) {
        if (taskType == MSG_LOAD_LIST) {
            MedalListDataBean dataBean = (MedalListDataBean) resultInfo.get("list");
            String medalListJSON = "";
            if (dataBean != null) {
                applyListData(dataBean, true);
                medalListJSON = jsonHelper.toJson(dataBean);
            }

            // Runs even when no data came back. The cache is then overwritten with "", and
            // loadLocalMedals skips an empty value on the next visit.
            CacheStore.getInstance().putValue(StringUtils2.nullToEmpty(userId), "medal_list", StringUtils2.nullToEmpty(medalListJSON));
        } else if (taskType == 82) {
            String resultJson = (String) resultInfo.get("resultStr");
            if (com.obdario.common.util.StringUtils2.isNotEmptyValue(resultJson)) {
                JSONObject jsonObj = JsonUtils.parseJsonObject(resultJson, false);
                if (jsonObj != null) {
                    if (jsonObj.has("data")) {
                        medals = ImageLoaderConfig.gson.fromJson(jsonObj.optString("data").toString(), new TypeToken<ArrayList<MedalEntity>>() {
                        }.getType());
                        postMessage(MSG_REFRESH_LIST, medals);
                    }
                }
            }
        } else if (taskType == 85) {
            JSONObject msg = (JSONObject) resultInfo.get("result");
            if (msg != null) {
                // A JSONException from getString skips any key not yet stored, since both reads
                // share one try block.
                String goldcoin;
                try {
                    if (msg.has("goldcoin")) {
                        goldcoin = msg.getString("goldcoin");
                        PrefsStore.commitString("goldcoin", goldcoin);
                    }
                    if (msg.has("jifen")) {
                        String jifen = msg.getString("jifen");
                        ApplicationBase.defaultPreferences.edit().putString("jifen", jifen).commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } else if (taskType == LIGHT_MEDAL_TYPE) {
            // A non-zero errno opens the error dialog instead of lighting. Both dialogs use the
            // "image" value as the medal icon URL, passed here as reason.
            int errno = (int) resultInfo.get("errno");//errno不为0为失败，不点亮

            String name = (String) resultInfo.get("name");
            String reason = (String) resultInfo.get("image");
            String medalId = (String) resultInfo.get("id");
            if (errno == 0) {
                String result = (String) resultInfo.get("result");
                String sumGold = (String) resultInfo.get("sumgold");
                // The dialog appears only when the parsed gift list has at least one entry. An
                // empty list shows nothing.
                List<Gift> giftListResult = new Gson().fromJson(result, new TypeToken<ArrayList<Gift>>() {
                }.getType());
                if (giftListResult.size() >= 1) {
                    showLightMedalDialog(name, reason, medalId, giftListResult, sumGold);
                }
            } else {
                showErrorDialog(name, reason);
            }
        }
    }

    /**
     * reason is shown as the medal icon URL and name as the medal name.
     */
    public void showErrorDialog(String name, String reason) {
        OneKeyLightMedalErrorDialog dialogFragment = new OneKeyLightMedalErrorDialog();
        dialogFragment.setMedalIconUrl(reason);
        dialogFragment.setMedalName(name );
        dialogFragment.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalErrorDialog.TAG);
    }


    @Override
    public void onError3(int taskType, Map<String, Object> funcMap) {

    }

    @Override
    public void onProgress(int taskType, Map<String, Object> funcMap) {

    }

    /**
     * 读取启动参数，设置标题并加载勋章列表
     */
    public void removeAddedGiftViews() {
        // Title rules. Without fromTag, an empty name becomes "我", and the list owner being the
        // session user always gives "我". For the family list, familyName "A" gives "A家族的勋章", and
        // an empty one gives "家族的勋章".
        fromTag = getIntent().getBooleanExtra("KEY_FROM_TAG", false);
        medalId = getIntent().getStringExtra("KEY_MEDAL_ID_TAG");
        userId = getIntent().getStringExtra("userid");
        if (com.obdario.common.util.StringUtils2.isEmptyValue(userId)) {
            userId = ApplicationBase.getUserLoginInfo().getUserid();
        }
        familyId = getIntent().getStringExtra("familyId");
        familyName = getIntent().getStringExtra("familyName");
        medalIndex = getIntent().getIntExtra("index", 0);
        showName = getIntent().getStringExtra("KEY_SHOWNAME");
        if (!fromTag) {
            if (TextUtils.isEmpty(showName)) {
                showName = "我";
            }
        }
        if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId)) {
            showName = "我";
        }

        if (medalIndex == 1) {
            titleText.setText((com.obdario.common.util.StringUtils2.isEmptyValue(familyName) ? "" : familyName) + "家族" + "的勋章");
        } else {
            titleText.setText(showName + "的勋章");
        }
        // Must come after userId and medalIndex are set, because the request depends on both.
        playNextGiftAnimation();
    }


    /**
     * 请求家族勋章或用户勋章列表
     */
    public void playNextGiftAnimation() {
        // The user path shows the cached list at once and then refreshes it from the server. The
        // family path has no cache and waits for task 82.
        if (medalIndex == 1) {
            new FamilyRequestTask(this, 82).executeTask(new String[]{familyId});
        } else {
            loadLocalMedals();
            new MedalListTask(this, MSG_LOAD_LIST).executeTask(new String[]{userId});
        }
    }


    /**
     * 显示金币余额不足信息
     */
    public void showInsufficientGoldDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setTitle("金币余额不足");
        dialogs.setMessageText("无法进行礼品赠送，请充值金币");
        dialogs.setCancelable(true);
        dialogs.setButtonTexts("去充值", "取消", null);
        dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {

            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object extra1, Object extra2) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    CommonUtils.showDefaultToast(GetMedalListActivity.this);
                }
            }
        });
        dialogs.show();
    }

    /** 金币不足：同 showInsufficientGoldDialog */
    public void showNotEnoughGoldDialog() {
        showInsufficientGoldDialog();
    }

    /**
     * The result arrives as task type 85 in onSuccess3, which stores "goldcoin" and "jifen".
     */
    public void requestGoldCoin() {
        new JsonResultTask(this, 85).executeTask(new String[]{"goldcoin"});
    }

    /**
     * A new adapter is built on every refresh. A null list is replaced by an empty one, so
     * getCount never sees null.
     */
    public void bindAdapter() {
        if (medals == null) {
            medals = new ArrayList<MedalEntity>();
        }

        adapter = new MedalAdapter(medals);
        medalGrid.setAdapter(adapter);
        medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MedalEntity medal = (MedalEntity) parent.getItemAtPosition(position);
                onMedalClicked(medal);

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before bindViews, and the views must exist before
        // removeAddedGiftViews sets the title.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medal_list);
        GetMedalListActivity.instance = this;
        bindViews();
        removeAddedGiftViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GetMedalListActivity.instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Sends the medal id, the list owner's id and an empty third argument. The result comes back
     * through this activity's onSuccess3.
     */
    public void lightMedal(String medalId) {
        new MedalGiftListTask(this, this)
                .executeTask(new String[]{medalId, userId, ""});
    }

    /**
     * The message is only queued, so medals is usually assigned by the caller before handleMessage
     * runs. The handler's assignment then replaces it with the posted object.
     */
    public void postMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void onMedalClicked(MedalEntity medal) {
        if (medal != null) {
            // Only a user-list medal with is_own "0" and islitup "1" goes to lighting. Family
            // medals, owned medals and medals with any other islitup value open the details
            // screen.
            if (medalIndex == 1 || !medal.getIs_own().equals("0") || !medal.getIslitup().equals("1")) {
                Intent intent = new Intent(this, MedalDialogActivity.class);
                intent.putExtra("medal", medal);
                intent.putExtra("index", medalIndex);
                intent.putExtra("toUserid", userId);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_dialog_enter, R.anim.activity_dialog_exit);
            }else {
                selectedMedal = medal;
                lightMedal(medal.getId());
            }
        }
    }


    /**
     * Keeps the list reference it is given, so getCount and getItem read whatever that list holds
     * when the grid asks.
     */
    private class MedalAdapter extends BaseAdapter {
        List<MedalEntity> medals = null;

        public class ViewHolder {
            private ImageView medalHead;
            private TextView medalName;
            private LinearLayout progressBox;//进度条
            private TextView progress;
        }

        public DisplayImageOptions imageOptions = null;

        /**
         * imageOptions is always null at this point, so each adapter builds its own rounded-corner
         * options, with a 7 dp radius and memory and disc caching.
         */
        public MedalAdapter(List<MedalEntity> medals) {
            this.medals = medals;
            if (imageOptions == null) {
                imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header_square) //图片在加载中显示
                        .showImageOnFail(R.drawable.ms_common_def_header_square)// 图片加载失败时显示
                        .cacheInMemory(true) // 是否缓存到内存
                        .displayer(new RoundedBitmapDisplayer(DensityUtils.dip2px(ApplicationBase.instance, 7)))
                        .cacheOnDisc(true) // 是否缓存sd卡
                        .imageScaleType(ImageScaleType.EXACTLY).build();
            }
        }

        @Override
        public int getCount() {
            return medals.size();
        }

        @Override
        public Object getItem(int position) {
            return medals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored as the view tag, inflating only when
         * convertView is null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(GetMedalListActivity.this).inflate(R.layout.layout_medal_listitem, parent, false);

                holder.medalHead = (ImageView) convertView.findViewById(R.id.medal_head);
                holder.medalName = (TextView) convertView.findViewById(R.id.medal_name);
                holder.progressBox = convertView.findViewById(R.id.medal_progress_box);
                holder.progress = convertView.findViewById(R.id.medal_progress);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MedalEntity medal = (MedalEntity) getItem(position);
            if (medal != null) {
                // An owned medal ("1") shows the lit image, and every other value shows the plain
                // image.
                ImageLoader.getInstance().displayImage(
                        "1".equals(medal.getIs_own()) ? medal.getImage_lighten() : medal.getImage(),
                        holder.medalHead, imageOptions);
                holder.medalName.setText(medal.getName());
                if (medal.getIs_own().equals("0")) {
                    holder.medalName.setTextColor(Color.parseColor("#46474a"));
                } else {
                    holder.medalName.setTextColor(Color.parseColor("#cc8529"));
                }
                // The progress bar appears only on the viewer's own list, for medals not owned
                // that can be lit.
                if (ApplicationBase.userInfo != null
                        && GetMedalListActivity.this.userId.equals(ApplicationBase.userInfo.getUserid())
                        && medal.getIs_own().equals("0")
                        && medal.getIslitup().equals("1")) {//自己的列表中未拥有且 islitup 为 1 时展示进度
                    holder.progressBox.setVisibility(View.VISIBLE);
                    // Width example: a percentage of "37" gives 0.37, and if 93 dp is 279 px the
                    // bar is 103 px wide. A width of 0 is raised to 10 px so a sliver stays
                    // visible.
                    double a = com.obdario.common.util.StringUtils2.parseInt(medal.getPercentage());
                    double b = a / 100;
                    DecimalFormat df = new DecimalFormat("#.##");
                    String formatValue = df.format(b);
                    int witdh = (int) (DeviceInfoUtils.dpToPx(GetMedalListActivity.this, 93) * com.obdario.common.util.StringUtils2.parseDouble(formatValue));
                    if (witdh == 0) {
                        witdh = 10;
                    }
                    holder.progress.getLayoutParams().width = witdh;
                } else {
                    holder.progressBox.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
    }


    /**
     * Shows the text banner when the text is non-empty, then queues a rebind with the new list.
     * The title update and the one-time medal open below depend on fromTag and fromServer.
     */
    private void applyListData(MedalListDataBean dataBean, boolean fromServer) {
        if (dataBean != null) {
            if (!StringUtils2.isNullOrEmpty(dataBean.getText())) {
                this.lightCountLayout.setVisibility(View.VISIBLE);
                this.lightCountView.setText(StringUtils2.nullToEmpty(dataBean.getText()));
            } else {
                this.lightCountLayout.setVisibility(View.GONE);
            }
            medals = dataBean.getData();
            postMessage(MSG_REFRESH_LIST, medals);
            // A nickname is applied only for fromTag launches and only when it differs. The
            // session user's own list still shows "我".
            if (fromTag && !TextUtils.equals(showName, dataBean.getNickname())) {
                showName = StringUtils2.nullToEmpty(dataBean.getNickname());
                if (StringUtils2.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId)) {
                    showName = "我";
                }
                titleText.setText(showName + "的勋章");
            }

            // Opens the medal named in the intent once, from the server's list rather than the
            // cached one. It checks the list just applied, since the rebind of the adapter is only
            // queued by postMessage. The id is cleared after a match so later refreshes do not
            // reopen it.
            if (fromServer && StringUtils2.isNotEmpty(medalId) && ObjectUtils.isNotEmpty(medals)) {
                for (MedalEntity medalEntity : medals) {
                    if (medalId.equals(medalEntity.getId())) {
                        onMedalClicked(medalEntity);
                        medalId = "";
                        break;
                    }
                }
            }
        }
    }


    /**
     * name, reason and medalId come from the light result. The charm value and description come
     * from selectedMedal, which must not be null. showName is passed to setMedalTypeId, and
     * sumGold is passed as the price.
     */
    public void showLightMedalDialog(String name, String reason, String medalId, List<Gift> giftListResult, String sumGold) {
        OneKeyLightMedalDialog dialogFragment = new OneKeyLightMedalDialog();
        dialogFragment.setRoomId("");
        dialogFragment.setMedalIconUrl(reason);
        dialogFragment.setMedalId(medalId);
        dialogFragment.setMedalTypeId(showName);
        dialogFragment.setUserId(userId);
        dialogFragment.setMedalName(name);
        dialogFragment.setGiftList(giftListResult);
        dialogFragment.setCharmValue(selectedMedal.getPrestige());
        dialogFragment.setMedalDesc(selectedMedal.getDesc());
        dialogFragment.setContentFragment(null);
        dialogFragment.setPrice(sumGold);
        dialogFragment.setLightUp(true);
        dialogFragment.show(getSupportFragmentManager().beginTransaction(), OneKeyLightMedalDialog.TAG);
    }


    /**
     * Gifts are sent in list order. Each one produces a gift broadcast, and the event below fires
     * once after all of them.
     */
    private void sendGifts(List giftList, String toUserId) {
        for (Object giftObject : giftList) {
            Gift gift = (Gift) giftObject;
            String myUserid = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            ChatMessageDao dao = ChatMessageDao.getInstance(myUserid);
            RecentMessageDao recentMessageDao = RecentMessageDao.getInstance(myUserid);
            // For recipient "8000" no chat message is built or sent, but the gift broadcast still
            // fires.
            if (!toUserId.equals("8000")) {
                ChatMessage msg = new ChatMessage();
                msg.setBody(ImageLoaderConfig.gson.toJson(gift));
                msg.setCreateTime(new Date().getTime());
                // The message id is the sender id followed by the current time in milliseconds.
                msg.setMsgID(myUserid + System.currentTimeMillis());
                msg.setState(2);
                msg.setCommType(6);
                msg.setFromUserid(myUserid);
                msg.setToUserid(toUserId);
                msg.setMsgSendType("send");
                msg.setShowName(ApplicationBase.getUserInfo().getNickname());
                msg.setLocalFileName("played");
                // The gift count must be a decimal integer string, because Integer.parseInt reads
                // it.
                msg.setFileLength(Integer.parseInt(gift.getNum()));
                String mChatMessage = ChatMessageManager.buildGiftMsg(msg, "");
                ChatMessageManager.sendMessageByType("gift", mChatMessage, toUserId);

                // A gift sent to oneself goes out through ChatMessageManager but is not stored
                // locally or added to recent messages.
                if (!toUserId.equals(myUserid)) {
                    dao.insertMessage(msg);
                    BroadcastSender.sendChatMessageBroadcast(msg);
                    RecentMessage recentMessage = CommonUtils.toRecentMessage(msg, false);

                    recentMessageDao.saveRecentMessageAlt(recentMessage);
                    RecentMessagePoster.postRecentMessage(recentMessage);
                }
            }
            BroadcastSender.sendGiftBroadcastWithFlag(gift.getImage(), "" + gift.getNum(), 1, true);
        }
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0009"));
    }
}
