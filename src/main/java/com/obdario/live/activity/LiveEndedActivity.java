/*
 * Shows the screen that appears when a live broadcast ends: the host's profile card over a blurred
 * copy of their avatar, and up to three other live rooms to jump into. onCreate reads the intent,
 * picks the follow button's visibility from cached follow state, starts LiveEndedInfoTask, and
 * sends the playbackClose broadcast. Both background tasks report back to onSuccess3, told apart
 * by their flag: 111 fills in the card and the recommendations, and 112 records a follow.
 * Recommendation data moves from onSuccess3 to the click listener through view tags, and a follow
 * success hides the button through uiHandler.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.util.StringUtil;
import com.obdario.R;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.AppGlobals;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.asynctask.LiveEndedInfoTask;
import com.obdario.live.entity.LiveRecommend;
import com.obdario.live.state.LiveActivityRouter;
import com.obdario.cache2.FriendDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.more.entity.VipImage;
import com.obdario.nearby.asynctask.FollowUserTask;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the ResultListener2 for both tasks it starts. The integer passed to each task's
 * constructor comes back as the flag in onSuccess3, so 111 and 112 must stay in step with the
 * branches there.
 */
public class LiveEndedActivity extends LiveBaseActivity implements ResultListener2, View.OnClickListener {

    /**
     * Full-screen backdrop that receives a blurred bitmap of the host's avatar once the image
     * loader delivers it.
     */
    private ImageView rootBox;
    TextView ageText;
    TextView nameText;
    TextView idText;
    ImageView headImage;
    ImageView xinguangLevelImage;
    View sexLayout;
    ImageView sexImage;
    LinearLayout followLayout;

    LinearLayout recommendLayout1;
    LinearLayout recommendLayout2;
    LinearLayout recommendLayout3;
    ImageView recommendAvatar1;
    ImageView recommendAvatar2;
    ImageView recommendAvatar3;
    TextView recommendName1;
    TextView recommendName2;
    TextView recommendName3;
    TextView recommendViewers1;
    TextView recommendViewers2;
    TextView recommendViewers3;
    /**
     * Hold the first three parsed recommendation entries, one per slot. Each one is also set as
     * the tag of its layout, which is how recommendClickListener gets the room to open.
     */
    LiveRecommend recommend1;
    LiveRecommend recommend2;
    LiveRecommend recommend3;

    ImageView levelImage;

    /**
     * Host id from the intent. It keys the follow-state lookup, the follow request and the profile
     * link.
     */
    private String userId = "";
    /**
     * Circular avatar for the host. The default header drawable stands in both while the image
     * loads and when loading fails.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisk(true).displayer(new CircleBitmapDisplayer())
            .imageScaleType(ImageScaleType.EXACTLY).build();
    private DisplayImageOptions recommendOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ms_common_def_header)
            .showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * Badge and backdrop loads use a fully transparent placeholder, so nothing shows until the
     * real image arrives.
     */
    private DisplayImageOptions transparentOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.fulltransparent)
            .showImageOnFail(R.color.fulltransparent)
            .cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * Starts as an empty object, but loadIntentData may replace it with the cache lookup result.
     * Later code checks it for null before use.
     */
    private UserInfo userInfo = new UserInfo();

    private FriendDataManager followDao = new FriendDataManager();

    /**
     * Timestamp format written alongside each follow record stored through followDao.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * VIP badge images keyed by the level string from the server, for example "5". It stays null
     * until loadIntentData runs.
     */
    private Map<String, VipImage> vipImageMap = null;

    private String liveType = "";

    /**
     * Must run before initView, which reads userInfo and userId to decide whether the follow
     * button is shown. roomId is a base class field, and the info task reads it in onCreate.
     */
    private void loadIntentData() {

        roomId = getIntent().getStringExtra("roomid");
        userId = getIntent().getStringExtra("userId");
        liveType = getIntent().getStringExtra("live_type");
        // The cached user is looked up only for a non-empty id. Otherwise userInfo keeps its
        // default empty instance.
        if (StringUtils2.isNotEmptyValue(userId)){
            userInfo = followDao.getUserInfo(userId);
        }

        vipImageMap = new ServerInfoParser().getVipImages();

    }

    /**
     * 判断是否是私播
     */
    private boolean isPrivateLive() {
        // Only the exact value "private" counts. A null, empty or any other live_type is treated
        // as a public live.
        if (StringUtils2.isEmptyValue(liveType) || !liveType.equals("private")) {
            return false;
        }
        return true;
    }

    private void sendLiveEndBroadcast() {
        // Announces that playback has closed. onCreate calls this once, after the info task has
        // been started.
        Intent intent = new Intent(BroadcastActions.playbackClose);
        sendBroadcast(intent);
    }

    private void initView() {

        rootBox = findViewById(R.id.root_box);
        // Some views resolve through a second R class, com.zq.ms.R, rather than the app's own.
        ageText = (TextView) findViewById(com.zq.ms.R.id.tv_user_age);
        nameText = (TextView) findViewById(R.id.tv_name);
        idText = (TextView) findViewById(R.id.tv_id);
        xinguangLevelImage = (ImageView) findViewById(R.id.img_xinguang_level);
        sexLayout = findViewById(com.zq.ms.R.id.ll_user_sex);
        sexImage = (ImageView) findViewById(com.zq.ms.R.id.sex_iv);
        headImage = (ImageView) findViewById(R.id.img_head);
        levelImage = (ImageView) findViewById(R.id.img_level);
        followLayout = (LinearLayout) findViewById(R.id.layout_follow);

        recommendLayout1 = (LinearLayout) findViewById(R.id.layout_1);
        recommendLayout2 = (LinearLayout) findViewById(R.id.layout_2);
        recommendLayout3 = (LinearLayout) findViewById(R.id.layout_3);
        // The three recommendation slots and the host avatar share one listener, which branches on
        // the clicked view's id.
        recommendLayout1.setOnClickListener(recommendClickListener);
        recommendLayout2.setOnClickListener(recommendClickListener);
        recommendLayout3.setOnClickListener(recommendClickListener);
        headImage.setOnClickListener(recommendClickListener);
        recommendAvatar1 = (ImageView) findViewById(R.id.img_head1);
        recommendAvatar2 = (ImageView) findViewById(R.id.img_head2);
        recommendAvatar3 = (ImageView) findViewById(R.id.img_head3);
        recommendName1 = (TextView) findViewById(R.id.tv_name1);
        recommendName2 = (TextView) findViewById(R.id.tv_name2);
        recommendName3 = (TextView) findViewById(R.id.tv_name3);
        recommendViewers1 = (TextView) findViewById(R.id.tv_1);
        recommendViewers2 = (TextView) findViewById(R.id.tv_2);
        recommendViewers3 = (TextView) findViewById(R.id.tv_3);

        // Follow state comes from the cached userInfo when it has a value; otherwise from
        // FriendDao. Values 1 and 2 are the two states the follow-success path writes, so either
        // one hides the follow button. If userInfo holds "0" or "3", the button stays visible and
        // FriendDao is not consulted.
        if (userInfo != null && !StringUtils2.isEmptyValue(userInfo.getIsfollowed())){
            if (StringUtils2.parseIntOrNegative(userInfo.getIsfollowed()) == 2
                    || StringUtils2.parseIntOrNegative(userInfo.getIsfollowed()) == 1) {
                followLayout.setVisibility(View.GONE);
            }
        }else{
            // FriendDao is opened for the signed-in account, using the "userid" stored in shared
            // preferences, then queried for the host's follow state.
            FriendDao friendDao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
            if (friendDao != null) {
                String isFollowed = friendDao.getFollowState(userId);
                if (StringUtils2.isNotEmptyValue(isFollowed) && (StringUtils2.parseIntOrNegative(isFollowed) == 2
                        || StringUtils2.parseIntOrNegative(isFollowed) == 1)){
                    followLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below.
        setContentView(R.layout.activity_lived);

        RelativeLayout rootLayout = findViewById(R.id.rel_root);
        if(rootLayout!=null){
            // Stops the root layout from reserving room for the system bars before StatusBarHelper
            // sets up the status bar.
            rootLayout.setFitsSystemWindows(false);
        }
        StatusBarHelper.INSTANCE.setupStatusBar(this);

        loadIntentData();
        initView();

        // The request runs in the background, and its answer lands in the 111 branch of
        // onSuccess3. Views are bound first so that branch can fill them in.
        LiveEndedInfoTask task = new LiveEndedInfoTask(this, 111);
        task.execute(new String[]{roomId});

        // Same test as isPrivateLive. A private live gets the private-ending title and exit label;
        // anything else gets the normal ones.
        if (!StringUtils2.isEmptyValue(liveType) && liveType.equals("private")) {
            ((TextView) findViewById(R.id.title)).setText(R.string.private_live_ending);
            ((Button) findViewById(R.id.btn_exit)).setText("退出私播间");
        }else{
            ((TextView) findViewById(R.id.title)).setText(R.string.live_ending);
            ((Button) findViewById(R.id.btn_exit)).setText("退出直播间");
        }

        sendLiveEndBroadcast();

        setLiveStarted(true);
    }

    /**
     * 推荐列表及头像点击事件
     */
    View.OnClickListener recommendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layout_1:
                case R.id.layout_2:
                case R.id.layout_3:
                    // A slot's tag is set only when onSuccess3 fills it. Before the data arrives,
                    // or for an entry with an empty roomid, a tap does nothing.
                    LiveRecommend recommend = (LiveRecommend) view.getTag();
                    if (recommend != null && StringUtils2.isNotEmptyValue(recommend.getRoomid())) {
                        try {
                            // A non-empty live_tag is handed to NavigationHelper as a URL, and the
                            // method returns without finishing, so this screen stays open.
                            // Otherwise the player activity starts with the decrypted play address
                            // and room id.
                            if (StringUtil.isNotEmpty(recommend.getLive_tag())) {
                                NavigationHelper.handleUrl(recommend.getLive_tag(), LiveEndedActivity.this);
                                return;
                            } else {
                                Intent intent = new Intent(LiveEndedActivity.this, LiveActivityRouter.getInstance().getPlayActivity());
                                intent.putExtra("videoPath", DeviceInfoUtils.decryptString(recommend.getPlayaddr()));
                                intent.putExtra("liveRoomId", DeviceInfoUtils.decryptString(recommend.getRoomid()));
                                intent.putExtra("userid", recommend.getUserid());
                                intent.putExtra("live_model", recommend.getLive_model());
                                intent.putExtra("pull_method", recommend.getPull_method());
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            AppLogs.logError("====LiveRecommend====e====" + e.getMessage());
                        }
                        // Reached after starting the player or after a caught exception, so the
                        // ended screen closes in both cases.
                        finish();
                    }
                    break;
                case R.id.img_head:
                    // Opens the host's profile, passing "live" as the source.
                    UserProfileNavigator.openProfile(LiveEndedActivity.this, userId,"live");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Message 1 is the only one handled: it hides the follow button. onSuccess3 sends it after a
     * successful follow, and the view change is posted to the UI thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (followLayout != null) {
                                followLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onStart2(int flag, Map<String, Object> reqParam) {}

    @Override
    public void onSuccess3(int flag, Map<String, Object> result) {
        // Expects a JSON string under "resultStr" whose "data" object describes the host. If the
        // string, the parse result or "data" is missing, the screen stays as laid out.
        if (flag == 111) {
            final String resultStr = (String) result.get("resultStr");
            if (StringUtils2.isNotEmptyValue(resultStr)) {
                JSONObject jsonObjectMain = JsonUtils.parseJsonObject(resultStr, false);
                if (jsonObjectMain != null) {
                    JSONObject jsonObject = jsonObjectMain.optJSONObject("data");
                    if (jsonObject != null) {

                        String username = jsonObject.optString("username");
                        String avatar = jsonObject.optString("avatar");
                        String nick_name = jsonObject.optString("nickname");
                        String sex = jsonObject.optString("gender");
                        String nAge = jsonObject.optString("age");
                        String vipLevel = jsonObject.optString("viplevel");
                        // Each field is applied only when non-empty, so an absent field leaves the
                        // layout's default text and visibility.
                        if (StringUtils2.isNotEmptyValue(nick_name)) {
                            nameText.setText(nick_name);
                            nameText.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils2.isNotEmptyValue(username)) {
                            idText.setText(AppGlobals.getHelper().getIdLabel() + ":" + username);
                            idText.setVisibility(View.VISIBLE);
                        }
                        if (StringUtils2.isNotEmptyValue(avatar)) {
                            // The same avatar URL is loaded twice. One load shows it cropped into
                            // headImage; the other fetches the raw bitmap, blurs it with argument
                            // 4 and sets it on rootBox. A failed blur is swallowed and the
                            // backdrop is left unchanged.
                            ImageLoader.getInstance().displayImage(avatar, headImage, avatarOptions);
                            ImageLoader.getInstance().loadImage(avatar,transparentOptions,new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {
                                }
                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {
                                }
                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    try{
                                        rootBox.setImageBitmap(ImageUtils.blurBitmap(LiveEndedActivity.this,bitmap, 4));
                                    }catch (Exception e){}
                                }
                                @Override
                                public void onLoadingCancelled(String s, View view) {
                                }
                            });
                        }
                        if (StringUtils2.isNotEmptyValue(nAge)) {
                            ageText.setText(nAge);
                        }
                        if (!StringUtils2.isEmptyValue(sex)) {
                            // Gender "3" clears both backgrounds, "1" sets the male style and "2"
                            // the female style. Any other non-empty value keeps the current
                            // backgrounds but still shows the layout. An empty gender clears the
                            // backgrounds without changing visibility.
                            if (sex.equals("3")){
                                sexLayout.setBackgroundDrawable(null);
                                sexImage.setBackgroundDrawable(null);
                            }else if (sex.equals("1")) {
                                sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
                                sexImage.setBackgroundResource(R.drawable.gender_male_icon);
                            } else if (sex.equals("2")) {
                                sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
                                sexImage.setBackgroundResource(R.drawable.gender_female_icon);

                            }
                            sexLayout.setVisibility(View.VISIBLE);
                        }else{
                            sexLayout.setBackgroundDrawable(null);
                            sexImage.setBackgroundDrawable(null);
                        }

                        // The VIP badge shows only when all checks pass. For example, level "5"
                        // with a map entry that has a non-empty img_list shows that image. Level
                        // "0", an unknown level or a null map hides the badge and clears its
                        // bitmap.
                        if (!StringUtils2.isEmptyValue(vipLevel) && !vipLevel.equals("0")
                                && vipImageMap != null
                                && vipImageMap.get(vipLevel) != null
                                && !StringUtils2.isEmptyValue(vipImageMap.get(vipLevel).getImg_list())) {
                            levelImage.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(vipImageMap.get(vipLevel).getImg_list(),
                                    levelImage,transparentOptions);
                        } else {
                            //如果vip等级小于1,不显示vip
                            levelImage.setImageBitmap(null);
                            levelImage.setVisibility(View.GONE);
                        }

                        // If "xingguang" is absent, the badge is left untouched. It is hidden only
                        // when the level is empty or "0" and the icon is also empty. Level "0"
                        // with an icon URL still shows the icon, and level "3" with no icon passes
                        // an empty URL to the loader.
                        JSONObject xingguangObject = jsonObject.optJSONObject("xingguang");
                        if(xingguangObject != null){
                            String iconUrl = xingguangObject.optString("icon");
                            String levelStr = xingguangObject.optString("level");
                            if ((StringUtils2.isEmptyValue(levelStr) || levelStr.equals("0")) && !StringUtils2.isNotEmptyValue(iconUrl)) {
                                xinguangLevelImage.setImageBitmap(null);
                                xinguangLevelImage.setVisibility(View.GONE);
                            } else {
                                xinguangLevelImage.setVisibility(View.VISIBLE);
                                ImageLoader.getInstance().displayImage(iconUrl, xinguangLevelImage, transparentOptions);
                            }
                        }

                        // For a private live, the recommendation list and its header are always
                        // hidden, whatever the response holds.
                        if (!isPrivateLive()) {
                            JSONArray recommendArray = jsonObject.optJSONArray("recommend");
                            if (recommendArray != null && recommendArray.length() > 0) {
                                // Every element is parsed, but only indices 0, 1 and 2 are kept. A
                                // null element leaves its slot's field as it was.
                                for (int i = 0; i < recommendArray.length(); i++) {
                                    JSONObject recommendObject = (JSONObject) recommendArray.opt(i);
                                    if (recommendObject != null) {
                                        LiveRecommend recommend = new LiveRecommend();
                                        recommend.setPic(recommendObject.optString("pic"));
                                        recommend.setPlayaddr(recommendObject.optString("playaddr"));
                                        recommend.setStatus(recommendObject.optString("status"));
                                        recommend.setUsernum(recommendObject.optString("usernum"));
                                        recommend.setNickname(recommendObject.optString("nickname"));
                                        recommend.setRoomid(recommendObject.optString("roomid"));
                                        recommend.setUserid(recommendObject.optString("userid"));
                                        recommend.setLive_model(recommendObject.optString("live_model"));
                                        recommend.setPull_method(recommendObject.optString("pull_method"));
                                        recommend.setLive_tag(recommendObject.optString("live_tag"));
                                        if (i == 0) {
                                            recommend1 = recommend;
                                        } else if (i == 1) {
                                            recommend2 = recommend;
                                        } else if (i == 2) {
                                            recommend3 = recommend;
                                        }
                                    }
                                }

                                // Each slot is either filled (tag, cover, nickname, viewer count
                                // followed by a fixed label) or hidden. For example, a two-element
                                // array shows slots 1 and 2 and hides slot 3.
                                if (recommend1 != null){
                                    recommendLayout1.setTag(recommend1);
                                    recommendLayout1.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(recommend1.getPic(), recommendAvatar1, recommendOptions);
                                    recommendName1.setText(recommend1.getNickname());
                                    recommendViewers1.setText(recommend1.getUsernum() + "人在看");
                                }else{
                                    recommendLayout1.setVisibility(View.GONE);
                                }

                                if (recommend2 != null){
                                    recommendLayout2.setTag(recommend2);
                                    recommendLayout2.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(recommend2.getPic(), recommendAvatar2, recommendOptions);
                                    recommendName2.setText(recommend2.getNickname());
                                    recommendViewers2.setText(recommend2.getUsernum() + "人在看");
                                }else{
                                    recommendLayout2.setVisibility(View.GONE);
                                }

                                if (recommend3 != null){
                                    recommendLayout3.setTag(recommend3);
                                    recommendLayout3.setVisibility(View.VISIBLE);
                                    ImageLoader.getInstance().displayImage(recommend3.getPic(), recommendAvatar3, recommendOptions);
                                    recommendName3.setText(recommend3.getNickname());
                                    recommendViewers3.setText(recommend3.getUsernum() + "人在看");
                                }else{
                                    recommendLayout3.setVisibility(View.GONE);
                                }

                                // The list header appears whenever the array had at least one
                                // element. An empty or missing array hides both the list and the
                                // header.
                                findViewById(R.id.tv_top).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.layout_recommend_list).setVisibility(View.GONE);
                                findViewById(R.id.tv_top).setVisibility(View.GONE);
                            }
                        }else{
                            findViewById(R.id.layout_recommend_list).setVisibility(View.GONE);
                            findViewById(R.id.tv_top).setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (flag == 112) {
            // Follow response: errno is parsed as an integer, and 0 means the follow succeeded.
            String errno = (String) result.get("errno");
            String content = (String) result.get("content");
            if (Integer.parseInt(errno) == 0) {
                if (userInfo != null) {
                    // Local follow state moves from empty or "0" to "2" with a new record, and
                    // from "3" to "1" with a synced record. "1" and "2" are left as they are. When
                    // userInfo is null, a "2" record is inserted for userId, provided the id is
                    // non-empty.
                    if (!StringUtils2.isNotEmptyValue(userInfo.getIsfollowed()) || userInfo.getIsfollowed().equals("0")) {
                        userInfo.setIsfollowed("2");
                        if (followDao != null) {
                            followDao.insertUserRecord(userInfo.getUserid(), "2", dateFormat.format(new Date()));
                        }
                    } else if (userInfo.getIsfollowed().equals("3")) {
                        userInfo.setIsfollowed("1");
                        if (followDao != null) {
                            followDao.syncUserRecord(userInfo.getUserid(), "1", dateFormat.format(new Date()));
                        }
                    }
                }else{
                    if (followDao != null && StringUtils2.isNotEmptyValue(userId)){
                        followDao.insertUserRecord(userId, "2", dateFormat.format(new Date()));
                    }
                }

                if (uiHandler != null) {
                    // Hides the follow button through uiHandler, which performs the view change on
                    // the UI thread.
                    uiHandler.sendEmptyMessage(1);
                }
            }
            // A toast appears after every follow response, success or not. It shows the server's
            // content, or a fixed failure message when content is empty.
            CommonUtils.showToastOnMainThread(!StringUtils2.isNotEmptyValue(content) ? "操作失败" : content);
        }
    }

    @Override
    public void onProgress(int flag, Map<String, Object> result) {}

    @Override
    public void onError3(int flag, Map<String, Object> result) {}

    @Override
    public void onClick(View v) {
        // Exit views close the screen. Follow views start FollowUserTask for the host, and its
        // result returns to onSuccess3 with flag 112. Each tap starts a new task.
        switch(v.getId()){
            case R.id.btn_exit:
            case R.id.layout_exit:
                finish();
                break;
            case R.id.btn_follow:
            case R.id.layout_follow:
                FollowUserTask followUserTask = new FollowUserTask(this, 112);
                followUserTask.execute(new String[]{userId});
                break;
            default:
                break;
        }
    }

    @Override
    protected void releaseResources() {

    }
}
