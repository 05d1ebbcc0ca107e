/*
 * Lets the host of a live stream set up a PK against one chosen audience member (theme, PK length,
 * punishment and punishment length) and then asks the server to create it. onCreateView binds the
 * views and first applies values the host set earlier and data cached in PrefsStore. It then
 * starts two async tasks whose results, like every other request result, come back through
 * onSuccess3 and are routed by request code. The flags requesting and pkEnding keep a second
 * create or stop request from going out while one is pending. The static fields
 * PickerUtil.confirmed, PickerUtil.selectedIndex and GiftListAdapter.selectedGiftKey carry state
 * shared with other classes. setRoomInfo must be called before the view is created, and setRoomId
 * before startPk or stopPk can send anything.
 */
package com.obdario.live.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bigkoo.pickerview.b;
import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.DialogHelper;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.activity.LiveAnchorActivity;
import com.obdario.live.adapter.GiftListAdapter;
import com.obdario.live.asynctask.LiveDataFetchTask;
import com.obdario.live.asynctask.PkInitCacheTask;
import com.obdario.live.asynctask.LiveFieldAsyncTask;
import com.obdario.live.asynctask.LiveRequestAsyncTask;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.entity.LiveUsersEntity;
import com.obdario.live.entity.PKGiftEntity;
import com.obdario.live.streaming.activity.CapStreamingActivity;
import com.obdario.live.utils.PickerUtil;
import com.obdario.live.view.LiveTipsFragmentDialog;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: pk
 */
@Deprecated
public class GiftPKFragment extends BaseFragment implements ResultListener2, View.OnClickListener {
    /**
     * Request code that onSuccess3 matches to handle the create-PK response (errno, roomtoken,
     * stream_id) and to clear requesting.
     */
    public static final int CODE_CREATE_PK = 100;
    /**
     * When a result with this code arrives, onSuccess3 only re-reads the cached PK config through
     * loadPkConfig.
     */
    public static final int CODE_REFRESH_PK = 105;
    private ImageView     anchorAvatar;
    /**
     * Built in onCreate and shared by both avatar images; it stays null until onCreate has run.
     */
    private DisplayImageOptions imageOptions = null;

    private ImageView     viceAnchorAvatar;
    private TextView      anchorNicknameText, viceNicknameText;
    private LinearLayout  pkThemeLayout, punishLayout, punishTimeLayout, pkTimeLayout,giftPkLayout;
    private TextView      pkThemeText, punishText, punishTimeText, pkTimeText;
    private Button        pkButton;
    /**
     * Defaults used until loadPkConfig replaces them with the first entry of each configured list,
     * except a PK time the user already picked.
     */
    private String        pkTime        = "20";
    /**
     * Set only when the user confirms a time in the picker; setPkTime leaves it unchanged.
     */
    private boolean       pkTimeChosen  = false;
    /**
     * The value "无" or an empty value is turned into "" when the PK starts, and that also skips
     * the punishment-time check.
     */
    private String        punishContent = "脸上贴纸条";
    private String        punishTime    = "1";
    private String        pkTheme       = "比谁身材好";

    /**
     * Holds the picker opened most recently, so each confirm-button listener can reach it; every
     * picker row replaces it.
     */
    b                     pickerView;
    /**
     * These four lists are filled only by loadPkConfig from the cached "pkInit" JSON; while a list
     * is null or empty, tapping its row opens no picker.
     */
    private List<String>  pkTimes;
    private List<String>  punishes;
    private List<String>  punishTimes;
    private List<String>  pkThemes;

    private LiveRoomInfo     anchorRoomInfo;
    private LiveUsersEntity viceAnchorUser;
    private PKGiftEntity   pkGift;
    /**
     * Set through setRoomId; startPk and stopPk send nothing while it is empty.
     */
    private String         roomId;
    /**
     * Gets event 1000 when the vice-anchor avatar is tapped; it is null-checked because the host
     * may never set it.
     */
    private EventCallback actionListener;
    private Gson           gson = new Gson();

    /**
     * Sent to LiveDataFetchTask as the strings "0" and "20"; nothing in this class changes them.
     */
    private int  page = 0,pageSize = 20;
    private boolean requesting = false; // 是否正在请求创建PK
    private boolean pkEnding = false;   // 是否正在等待结束请求返回

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The corner radius is 180dp, turned into pixels through getActivity(), so this needs the
        // fragment to be attached when onCreate runs.
        imageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(getActivity(), 180)))
                .showImageOnLoading(R.drawable.ms_common_def_header_square)
                .showImageOnFail(R.drawable.ms_common_def_header_square)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_live_pk, container, false);
        anchorNicknameText = contentView.findViewById(R.id.tv_anchor_nickname);
        viceNicknameText = contentView.findViewById(R.id.tv_vice_anchor_nickname);
        // Placeholder label that stays until refreshViceAnchor finds a chosen user with both an
        // avatar and a nickname.
        viceNicknameText.setText("选择上麦观众");

        pkThemeLayout = contentView.findViewById(R.id.ll_pk_theme);
        pkThemeText = contentView.findViewById(R.id.tv_pk_theme);
        pkThemeLayout.setOnClickListener(this);

        punishLayout = contentView.findViewById(R.id.ll_pk_punish);
        punishText = contentView.findViewById(R.id.tv_pk_punish);
        punishLayout.setOnClickListener(this);

        punishTimeLayout = contentView.findViewById(R.id.ll_pk_punish_time);
        punishTimeText = contentView.findViewById(R.id.tv_pk_punish_time);
        punishTimeLayout.setOnClickListener(this);

        anchorAvatar = contentView.findViewById(R.id.iv_anchor);
        viceAnchorAvatar = contentView.findViewById(R.id.iv_pk_vice_anchor);
        viceAnchorAvatar.setOnClickListener(this);

        pkTimeLayout = contentView.findViewById(R.id.ll_pk_time);
        pkTimeLayout.setOnClickListener(this);

        giftPkLayout = contentView.findViewById(R.id.rel_gift_pk);
        giftPkLayout.setOnClickListener(this);

        pkTimeText = contentView.findViewById(R.id.tv_pk_time);
        pkButton = contentView.findViewById(R.id.btn_pk);
        pkButton.setOnClickListener(this);

        // The host's avatar and nickname are drawn only here, so room info must be set before the
        // view is created and must have both values non-empty; otherwise the layout defaults stay.
        if (anchorRoomInfo != null && !StringUtils2.isEmptyValue(anchorRoomInfo.getAvatar()) && !StringUtils2.isEmptyValue(anchorRoomInfo.getNickname())) {
            ImageLoader.getInstance().displayImage(anchorRoomInfo.getAvatar(), anchorAvatar, imageOptions);
            anchorNicknameText.setText(anchorRoomInfo.getNickname());
        }
        // Values passed to setViceAnchor or setPkTime before the views existed are drawn now. The
        // cached gift and config are applied at once, and fresher data from the tasks below
        // arrives later in onSuccess3.
        refreshViceAnchor();
        refreshPkTime();
        loadLocalPkGift();
        loadPkConfig();

        LiveDataFetchTask task = new LiveDataFetchTask(this);
        task.executeTask("" + page, "" + pageSize);

        //加载pk初始化数据
        PkInitCacheTask pkInitTask = new PkInitCacheTask(this);
        // Its result comes back through this fragment's ResultListener2 callbacks and is routed by
        // request code in onSuccess3.
        pkInitTask.executeTask();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs the lifecycle event as a warning; no state is released or saved here, and the
        // same holds for onPause, onResume and onStop.
        AppLogs.logWarningWithTag("Kiran", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogs.logWarningWithTag("Kiran", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogs.logWarningWithTag("Kiran", "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogs.logWarningWithTag("Kiran", "onStop");
    }

    /**
     * Any non-empty pkTime other than "0分钟" is shown through setPkTimeText, so "20" becomes
     * "20分钟". An empty value or "0分钟" falls back to PKGiftListFragment.selectedTimeText. The null
     * check is needed because setPkTime can run before onCreateView.
     */
    private void refreshPkTime() {
        if (!StringUtils2.isEmptyValue(pkTime)) {
            if (this.pkTimeText != null) {
                if(StringUtils2.isNotEmptyValue(pkTime) && !pkTime.equals("0分钟")){
                    setPkTimeText(pkTime);
                }else{ //显示默认时间
                    setPkTimeText(PKGiftListFragment.selectedTimeText);
                }
            }
        } else {
            if (this.pkTimeText != null) {
                setPkTimeText(PKGiftListFragment.selectedTimeText);
            }
        }
    }

    /**
     * Asks the host to end the current link before a PK. On confirm, only a CapStreamingActivity
     * or LiveAnchorActivity host is stopped and then stopPk is called; under any other host,
     * confirm does nothing. Cancel leaves every state unchanged, so no PK is created.
     */
    private void showCloseLinkDialog() {
        LiveTipsFragmentDialog dialog = new LiveTipsFragmentDialog();
        dialog.setTitle("温馨提示");
        dialog.setSwitchText("亲，你正在连麦，需要先关闭连麦才能创建pk");
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setConfirmListener(new LiveTipsFragmentDialog.ConfirmListener() {
            @Override
            public void onConfirm(String content) {
                if (getActivity() instanceof CapStreamingActivity) {
                    ((CapStreamingActivity) getActivity()).stopLiveConference();
                    stopPk();
                } else if (getActivity() instanceof LiveAnchorActivity) {
                    ((LiveAnchorActivity) getActivity()).stopLive(true, true);
                    stopPk();
                }
            }

            @Override
            public void cancel() {

            }
        });
        // Uses getActivity() without a null check, so it can only be called while the fragment is
        // attached.
        dialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "LiveTipsFragmentDialog");
    }

    /**
     * The four picker rows follow one pattern. The row does nothing if its list is empty, and
     * giftPkLayout is hidden while the picker is open. The confirm button sets
     * PickerUtil.confirmed, and the second callback restores the layout. Only when confirmed does
     * that callback copy the entry at PickerUtil.selectedIndex, and then it resets both statics.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_pk_time: // PK时限
                if(pkTimes==null || pkTimes.size()<=0){
                    return;
                }
                // Restored in the second callback whether or not the user confirmed, so the panel
                // reappears however the picker closes.
                giftPkLayout.setVisibility(View.GONE);

                pickerView = PickerUtil.showPicker(getActivity(), pkTimes,"选择PK时限",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set before the picker calls that follow, so the flag is already true
                        // when the second callback reads it to tell a confirm from any other
                        // close.
                        PickerUtil.confirmed = true;
                        pickerView.m();
                        pickerView.b();
                    }
                },new com.bigkoo.pickerview.e.b() {
                    @Override
                    public void a(Object data) {
                        giftPkLayout.setVisibility(View.VISIBLE);
                        if(PickerUtil.confirmed){
                            // The index is read from the static PickerUtil state and applied to
                            // the same list the picker showed. pkTimeChosen stops a later
                            // loadPkConfig from replacing this choice with the first configured
                            // time.
                            pkTime = pkTimes.get(PickerUtil.selectedIndex);
                            pkTimeChosen = true;
                            setPkTimeText(pkTime);
                            // Both statics are shared by every picker, so resetting them keeps a
                            // later close without confirm from applying this selection again.
                            PickerUtil.confirmed = false;
                            PickerUtil.selectedIndex = 0;
                        }
                    }
                });
                break;
            case R.id.btn_pk: // 发起PK
                // Checks run in this order: a vice user is required, and an empty or "无" theme is
                // sent as "". pkTime must not be empty, and an empty or "无" punishment is sent as
                // "". A real punishment needs a punishment time that is neither empty nor "无".
                // Example: punishment "无" with time "无" passes, but a listed punishment with time
                // "无" shows a toast and stops.
                if (viceAnchorUser == null) {
                    ToastUtil.showToast("请选择pk观众");
                    return;
                }
                if (StringUtils2.isEmptyValue(pkTheme) || "无".equals(pkTheme)) {
                    pkTheme = "";
                }
                if (StringUtils2.isEmptyValue(pkTime)) {
                    ToastUtil.showToast("请选择pk时长");
                    return;
                }
                if (StringUtils2.isEmptyValue(punishContent) || "无".equals(punishContent)) {
                    punishContent = "";
                }
                if (StringUtils2.isNotEmptyValue(punishContent) && (StringUtils2.isEmptyValue(punishTime) || "无".equals(punishTime))){
                    ToastUtil.showToast("请选择惩罚时限");
                    return;
                }
                boolean isStartPk = true; // 正在连麦时需先关闭连麦才能创建PK
                // A CapStreamingActivity host blocks the PK while its conference is active, and a
                // LiveAnchorActivity host blocks it while isLiveStarted is true; both then show
                // the dialog. Any other host goes straight to startPk.
                if (getActivity() instanceof CapStreamingActivity) {
                    if (((CapStreamingActivity) getActivity()).isConferenceActive()) {
                        isStartPk = false;
                        showCloseLinkDialog();
                    }
                } else if(getActivity() instanceof LiveAnchorActivity){
                    if (((LiveAnchorActivity) getActivity()).isLiveStarted){
                        isStartPk = false;
                        showCloseLinkDialog();
                    }
                }
                if(isStartPk){
                    startPk();
                }
                break;
            case R.id.ll_pk_theme: // 主题
                if (pkThemes == null || pkThemes.size() <= 0) {
                    return;
                }
                giftPkLayout.setVisibility(View.GONE);

                pickerView = PickerUtil.showPicker(getActivity(), pkThemes,"选择主题",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PickerUtil.confirmed = true;
                        pickerView.m();
                        pickerView.b();
                    }
                },new com.bigkoo.pickerview.e.b() {

                    @Override
                    public void a(Object data) {
                        giftPkLayout.setVisibility(View.VISIBLE);
                        if(PickerUtil.confirmed){
                            // Themes are shown as they are, with no unit suffix, unlike the two
                            // time pickers.
                            pkTheme = pkThemes.get(PickerUtil.selectedIndex);
                            pkThemeText.setText(pkTheme);
                            PickerUtil.confirmed = false;
                            PickerUtil.selectedIndex = 0;
                        }
                    }
                });
                break;
            case R.id.ll_pk_punish: // 惩罚内容
                if (punishes == null || punishes.size() <= 0) {
                    return;
                }
                giftPkLayout.setVisibility(View.GONE);
                pickerView = PickerUtil.showPicker(getActivity(), punishes,"选择惩罚内容",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PickerUtil.confirmed= true;
                        pickerView.m();
                        pickerView.b();
                    }
                },new com.bigkoo.pickerview.e.b() {
                    @Override
                    public void a(Object data) {
                        giftPkLayout.setVisibility(View.VISIBLE);
                        if(PickerUtil.confirmed){
                            // The chosen punishment replaces whatever loadPkConfig put there; a
                            // later config refresh puts the first entry back.
                            punishContent = punishes.get(PickerUtil.selectedIndex);
                            punishText.setText(punishContent);
                            PickerUtil.confirmed = false;
                            PickerUtil.selectedIndex = 0;
                        }
                    }
                });
                break;
            case R.id.ll_pk_punish_time: // 惩罚时限
                if (punishTimes == null || punishTimes.size() <= 0) {
                    return;
                }
                giftPkLayout.setVisibility(View.GONE);
                pickerView = PickerUtil.showPicker(getActivity(), punishTimes,"选择惩罚时限",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PickerUtil.confirmed= true;
                        pickerView.m();
                        pickerView.b();
                    }
                },new com.bigkoo.pickerview.e.b() {
                    @Override
                    public void a(Object data) {
                        giftPkLayout.setVisibility(View.VISIBLE);
                        if(PickerUtil.confirmed){
                            // refreshPunishTime adds the minutes suffix unless the value is "无".
                            punishTime = punishTimes.get(PickerUtil.selectedIndex);
                            refreshPunishTime();
                            PickerUtil.confirmed = false;
                            PickerUtil.selectedIndex = 0;
                        }
                    }
                });
                break;
            case R.id.iv_pk_vice_anchor: // 点击选择上麦观众
                if (actionListener != null) {
                    // The fragment only raises event 1000 with no payload; viceAnchorUser changes
                    // only through setViceAnchor, which also redraws the avatar.
                    actionListener.onEvent(1000, null);
                }
                break;
        }
    }

    /**
     * "无" is shown as it is; any other value gets "分钟" appended, so "20" shows as "20分钟". There is
     * no null check on pkTimeText, so callers must run after onCreateView or check it first, as
     * refreshPkTime does.
     */
    private void setPkTimeText(String pktime){
        if ("无".equals(pktime)) {
            this.pkTimeText.setText(pktime);
        } else {
            this.pkTimeText.setText(pktime + "分钟");
        }
    }

    /**
     * A user missing an avatar or nickname leaves the previous display in place. The view check
     * covers setViceAnchor calls made before onCreateView, whose value onCreateView then draws.
     */
    private void refreshViceAnchor() {
        if (this.viceAnchorUser != null && !StringUtils2.isEmptyValue(viceAnchorUser.getAvatar()) && !StringUtils2.isEmptyValue(viceAnchorUser.getNickname()) ) {
            if (viceAnchorAvatar != null) {
                ImageLoader.getInstance().displayImage(viceAnchorUser.getAvatar(), viceAnchorAvatar, imageOptions);
                viceNicknameText.setText(viceAnchorUser.getNickname());
            }
        }
    }

    /**
     * Same formatting rule as setPkTimeText; it has no null check and is only reached after the
     * views are bound.
     */
    private void refreshPunishTime() {
        if ("无".equals(punishTime)) {
            this.punishTimeText.setText(punishTime);
        } else {
            this.punishTimeText.setText(punishTime + "分钟");
        }
    }

    /**
     * Sends nothing, silently, unless roomId, the vice user's id and pkTime are non-empty and no
     * create request is pending. Theme and punishment may be sent as "". The request uses the
     * order roomId, user id, PK time, theme, punishment, punishment time. requesting is cleared in
     * onSuccess3's CODE_CREATE_PK branch.
     */
    private void startPk() {
        if (StringUtils2.isNotEmptyValue(roomId) && viceAnchorUser != null && StringUtils2.isNotEmptyValue(viceAnchorUser.getUserid()) && StringUtils2.isNotEmptyValue(pkTime) && !requesting) {
            requesting = true;
            new LiveRequestAsyncTask(this).executeTask(roomId, viceAnchorUser.getUserid(), pkTime, pkTheme, punishContent, punishTime);
        }
    }

    /**
     * Passes pkEnding to a CapStreamingActivity host through setLinkMicPending; other hosts are
     * not told. It runs when stopPk sets the flag and when onSuccess3's 104 branch clears it.
     */
    private void notifyStreamingState() {
        if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
            ((CapStreamingActivity)getActivity()).setLinkMicPending(pkEnding);
        }
    }

    /**
     * Reads the gift list cached under the key "<userid>_asynctask_pk_list", so a logged-in user
     * is needed. The first gift is used only when no gift is selected, meaning selectedGiftKey is
     * empty or "0". Unlike onSuccess3's 101 branch, it does not record a key.
     */
    private void loadLocalPkGift() {
        String presentListStr = PrefsStore.getString(ApplicationBase.getUserLoginInfo().getUserid() + "_asynctask_pk_list", "");
        if (!StringUtils2.isEmptyValue(presentListStr)) {
            LinkedList<PKGiftEntity> pkGiftList = new ServerInfoParser().parsePkGifts(presentListStr);
            if (pkGiftList != null && pkGiftList.size() > 0) {
                PKGiftEntity presentEntity = pkGiftList.get(0);
                if (StringUtils2.isEmptyValue(GiftListAdapter.selectedGiftKey) || GiftListAdapter.selectedGiftKey.equals("0")) {
                    pkGift = presentEntity;
                }
            }
        }
    }

    /**
     * Reads the "pkInit" JSON. The keys pktimes, punishs, punishtimes and titles each hold an
     * array, read as text and parsed by Gson into a raw List. The first entry of each becomes the
     * current value; for pkTime this happens only while pkTimeChosen is false. On a JSONException,
     * keys already handled stay applied and the rest are skipped.
     */
    private void loadPkConfig() {
        String pkInitListStr = PrefsStore.getString("pkInit", "");
        if (!StringUtils2.isEmptyValue(pkInitListStr)) {
            try {
                JSONObject jsonObject = new JSONObject(pkInitListStr);
                if (jsonObject.has("pktimes")) {
                    String pkTimesJson = jsonObject.getString("pktimes");
                    pkTimes = gson.fromJson(pkTimesJson, List.class);
                    if (pkTimes != null && pkTimes.size() > 0 && !pkTimeChosen) {
                        pkTime = pkTimes.get(0);
                        setPkTimeText(pkTime);
                    }
                }
                if (jsonObject.has("punishs")) {
                    String punishesJson = jsonObject.getString("punishs");
                    punishes = gson.fromJson(punishesJson, List.class);
                    if (punishes != null && punishes.size() > 0) {
                        punishContent = punishes.get(0);
                        punishText.setText(punishContent);
                    }
                }
                if (jsonObject.has("punishtimes")) {
                    String punishTimesJson = jsonObject.getString("punishtimes");
                    punishTimes = gson.fromJson(punishTimesJson, List.class);
                    if (punishTimes != null && punishTimes.size() > 0) {
                        punishTime = punishTimes.get(0);
                        refreshPunishTime();
                    }
                }
                if (jsonObject.has("titles")) {
                    String titlesJson = jsonObject.getString("titles");
                    pkThemes = gson.fromJson(titlesJson, List.class);
                    if (pkThemes != null && pkThemes.size() > 0) {
                        pkTheme = pkThemes.get(0);
                        pkThemeText.setText(pkTheme);
                    }
                }

                // "1" hides both punishment rows and sets giftPkLayout to 306dp high. Any other
                // value, or a missing key, shows them and sets 400dp. The height changes only
                // while an activity is attached, and the cast assumes giftPkLayout sits in a
                // RelativeLayout.
                if (jsonObject.has("is_hidden_pk_select")) {
                    String switchNum = jsonObject.optString("is_hidden_pk_select"); // 0：不隐藏 1：隐藏
                    if ("1".equals(switchNum)) {
                        if(punishLayout!=null)
                            punishLayout.setVisibility(View.GONE);
                        if(punishTimeLayout!=null)
                            punishTimeLayout.setVisibility(View.GONE);
                        if(giftPkLayout!=null){
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftPkLayout.getLayoutParams();
                            FragmentActivity activity = getActivity();
                            if(activity != null){
                                layoutParams.height = DeviceInfoUtils.dpToPx(activity,306);
                            }
                            giftPkLayout.setLayoutParams(layoutParams);
                        }

                    } else {
                        if(punishLayout!=null)
                            punishLayout.setVisibility(View.VISIBLE);
                        if(punishTimeLayout!=null)
                            punishTimeLayout.setVisibility(View.VISIBLE);
                        if(giftPkLayout!=null){
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftPkLayout.getLayoutParams();
                            FragmentActivity activity = getActivity();
                            if(activity != null){
                                layoutParams.height = DeviceInfoUtils.dpToPx(activity,400);
                            }
                            giftPkLayout.setLayoutParams(layoutParams);
                        }
                    }
                } else {
                    if(punishLayout!=null)
                        punishLayout.setVisibility(View.VISIBLE);
                    if(punishTimeLayout!=null)
                        punishTimeLayout.setVisibility(View.VISIBLE);
                    if(giftPkLayout!=null){
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftPkLayout.getLayoutParams();
                        FragmentActivity activity = getActivity();
                        if(activity != null){
                            layoutParams.height = DeviceInfoUtils.dpToPx(activity,400);
                        }
                        giftPkLayout.setLayoutParams(layoutParams);
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Ignored while a stop is already pending or roomId is empty. It marks the stop pending, tells
     * the streaming host, then starts LiveFieldAsyncTask with roomId and an empty string. pkEnding
     * is cleared only in onSuccess3's 104 branch.
     */
    public void stopPk() {
        if (pkEnding || StringUtils2.isEmptyValue(roomId)) {
            return;
        }
        pkEnding = true;
        notifyStreamingState();
        new LiveFieldAsyncTask(this, roomId, "").executeTask();
    }

    public void setPkGift(PKGiftEntity pkGift) {
        this.pkGift = pkGift;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Does not set pkTimeChosen, so a later loadPkConfig with a non-empty time list, for example
     * on CODE_REFRESH_PK, replaces this value.
     */
    public void setPkTime(String pkTime) {
        this.pkTime = pkTime;
        refreshPkTime();
    }

    public void setViceAnchor(LiveUsersEntity viceAnchorUser) {
        this.viceAnchorUser = viceAnchorUser;
        refreshViceAnchor();
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> resultMap) {
        if (getActivity() == null) {
            return;
        }
        if (CODE_CREATE_PK == requestCode) {
            try {
                String resultStr = (String) resultMap.get("resultStr");
                if (!StringUtils2.isEmptyValue(resultStr)) {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // A response without errno keeps -1, so it takes the failure path.
                    int errno = -1;
                    if (jsonObject.has("errno")) {
                        errno = jsonObject.getInt("errno");
                    }
                    if (errno == 0) {
                        // A success without roomtoken changes nothing on screen, but requesting is
                        // still cleared below.
                        if (jsonObject.has("roomtoken")) {
                            String roomToken = jsonObject.getString("roomtoken");
                            String streamId = "";
                            if (jsonObject.has("stream_id")) {
                                streamId = jsonObject.getString("stream_id");
                            }
                            // Only a non-empty stream id is decrypted; an empty one is passed on
                            // as "".
                            if(StringUtil.isNotEmpty(streamId)){
                                streamId = DeviceInfoUtils.decryptString(streamId);
                            }
                            // A LiveAnchorActivity host continues in place with the stream id and
                            // room id. Every other host is finished, and a CapStreamingActivity
                            // host first gets the room token and starts the PK activity.
                            if(getActivity() instanceof LiveAnchorActivity){
                                ((LiveAnchorActivity) getActivity()).startPkWith(streamId,roomId);
                            }else{
                                if(getActivity()!=null && getActivity() instanceof CapStreamingActivity){
                                    ((CapStreamingActivity) getActivity()).setRoomToken(roomToken);
                                    ((CapStreamingActivity) getActivity()).startPkActivity(roomToken, roomId, false,streamId);
                                }
                                getActivity().finish();
                            }
                        }

                    } else {
                        // On failure, an optional "content" message is shown as a toast, and an
                        // optional "popup" is parsed into a DialogButton and handled only while
                        // the activity is still alive.
                        if (jsonObject.has("content")) {
                            ToastUtil.showMessage(jsonObject.optString("content"));
                        }
                        if (jsonObject.has("popup")) {
                            String popupStr = jsonObject.optString("popup");
                            DialogButton dialogButton = new GsonParser().fromJson(popupStr, DialogButton.class);
                            if (dialogButton != null) {
                                // 页面已销毁或正在关闭时不弹出对话框
                                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                                    return;
                                }
                                new DialogHelper().handleButtonClick(getActivity(), 5, "", dialogButton);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
            // Cleared after the create response is handled so that the PK button can send again.
            requesting = false;
        } else if (101 == requestCode) {
            // Caches the raw list under the per-user key that loadLocalPkGift reads. When no gift
            // is selected, it takes the first gift and records its key as getId_a() joined to
            // getId_b(); for example, ids "3" and "7" give "37".
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                PrefsStore.commitString(ApplicationBase.getUserLoginInfo().getUserid() + "_asynctask_pk_list", resultStr);
                LinkedList<PKGiftEntity> pkGiftList = new ServerInfoParser().parsePkGifts(resultStr);
                if (pkGiftList != null && pkGiftList.size() > 0) {
                    PKGiftEntity presentEntity = pkGiftList.get(0);
                    if (StringUtils2.isEmptyValue(GiftListAdapter.selectedGiftKey) || GiftListAdapter.selectedGiftKey.equals("0")) {
                        pkGift = presentEntity;
                        GiftListAdapter.selectedGiftKey = pkGift.getId_a() + pkGift.getId_b();
                    }
                }
            }
        } else if (104 == requestCode) {
            // When errno is 0, a CapStreamingActivity host is marked link-active and startPk runs;
            // any other errno shows "content". In every case, even with an empty result or no
            // errno, pkEnding is cleared and the host is told.
            String resultStr = (String) resultMap.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr, false);
                if (jsonObject != null && jsonObject.has("errno")) {
                    if (jsonObject.optInt("errno") == 0) {

                        if (getActivity() != null && getActivity() instanceof CapStreamingActivity) {
                            ((CapStreamingActivity)getActivity()).setLinkMicActive(true);
                        }

                        // startPk's own checks still apply, so this sends only with a room, a vice
                        // user and a time set, and no create request pending.
                        startPk();
                    } else {
                        if (jsonObject.has("content")) {
                            ToastUtil.showToast(jsonObject.optString("content"));
                        }
                    }
                }
            }
            pkEnding = false;
            notifyStreamingState();
        }else if(CODE_REFRESH_PK == requestCode){
            // Because pkTimeChosen is checked, a time the user picked survives this refresh, but
            // theme and punishment go back to the first configured entries.
            loadPkConfig();
        }
    }

    /**
     * Read only in onCreateView, so calling this after the view exists does not update the
     * display.
     */
    public void setRoomInfo(LiveRoomInfo anchorRoomInfo) {
        this.anchorRoomInfo = anchorRoomInfo;
    }

    /**
     * This and the other empty ResultListener2 callbacks below ignore progress, start, reset and
     * error reports for every request code.
     */
    @Override
    public void onReset() {

    }

    /**
     * The listener receives event 1000 from the vice-avatar tap in onClick.
     */
    public void setActionListener(EventCallback listener) {
        actionListener = listener;
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> resultMap) {

    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> resultMap) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> resultMap) {

    }
}
