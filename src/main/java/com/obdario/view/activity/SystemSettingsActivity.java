/*
 * Presents the message-notification settings screen and keeps each toggle in step with the user's
 * stored settings. onCreate loads the cached setting entity, builds the title bar, looks up views
 * in init, and fills the check boxes from the UserSet read through UserSettingsDao; onResume
 * reloads and reapplies that UserSet each time the screen returns. Row clicks go to
 * itemClickListener, where most cases flip a check box, write the matching UserSet field or cached
 * entity, update ChatCallbackRegistry and call submitUserSet, which hands the UserSet to a
 * TaskRunner whose saveUserSetListener saves it through UserSettingHelper. The one-tap reset row
 * applies a fixed set of defaults and, on Android O and later, recreates the local notification
 * channels under a new version string. The help row goes to the activity's own onClick, which
 * opens a help page chosen by the detected ROM type.
 */
package com.obdario.view.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.table.entity.SettingEntity;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.AppConstants;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.chat.message.FloatingWindowManager;
import com.obdario.common.callback.ChatCallbackRegistry;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.MsgPopupConfig;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.NotificationUtil;
import com.obdario.common.util.SoundPlayer;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.CompletionListener;
import com.obdario.control.task.TaskMessage;
import com.obdario.control.task.TaskRunner;
import com.obdario.model.entity.UserSet;
import com.obdario.model.net.entry.UserSettingHelper;
import com.obdario.pushlib.RomDetector;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.cache.UserSettingsDao;
import com.obdario.view.BaseActivity;
import com.obdario.view.dialog.MsCommonConfirmDialog;
import com.obdario.view.gift.GlobalMessageManager;
import com.dorrerel.tools.SharePreferenceHelp;

public class SystemSettingsActivity extends BaseActivity implements View.OnClickListener {

    public static final String SETTING_TITLE = "手机及时收消息设置";

    /**
     * Request code sent with the system overlay-permission screen; onActivityResult matches it to
     * re-read the permission and update the floating message setting.
     */
    public static final int REQUEST_OVERLAY          = 1000;
    public static final int REQUEST_CODE_PERMISSION  = 1001;

    private LinearLayout   systemResetLayout;
    private LinearLayout   systemResetAllLayout;
    private LinearLayout   systemCallAllLayout;

    private RelativeLayout topMsgLayout;
    private CheckBox       topMsgCheckBox;

    private RelativeLayout getGoldSoundLayout;
    private CheckBox       getGoldSoundCheckBox;

    private RelativeLayout receiveMessageLayout;
    private CheckBox       receiveMessageCheckBox;
    private RelativeLayout receiveMessageNoMessageLayout;
    private CheckBox       receiveMessageNoMessageCheckBox;
    private RelativeLayout useSystemSoundLayout;
    private CheckBox       useSystemSoundCheckBox;
    private RelativeLayout shakeLayout;
    private CheckBox       shakeCheckBox;
    private CheckBox       callCheckBox;

    private TextView msgContentTv;

    /**
     * In-memory copy of the user's notification flags that every toggle writes before saving. init
     * and each onResume replace it with the copy stored by UserSettingsDao, or a new UserSet when
     * nothing is stored.
     */
    private UserSet userSet;

    private View     floatingMsgLayout;
    private CheckBox floatingMsgCheckBox;

    private View     floatingCallLayout;
    private CheckBox floatingCallCheckBox;

    private RelativeLayout ringNotifyLayout;
    private CheckBox       ringNotifyCheckBox;
    private TextView       ringTitleTv;

    private LinearLayout   noticeSetLayout;
    private TextView       noticeSetText;

    private CommonTitleView titleView;

    /**
     * Serializes settingEntity to JSON, which is cached in CacheManager under "KEY_SETTING" after
     * each top-message or gold-sound change.
     */
    private GsonParser gsonParser = new GsonParser();
    /**
     * Cached settings loaded in onCreate through CommonUtils. It may be null; the top-message and
     * gold-sound cases then change only the check box, though the top-message case still calls
     * submitUserSet.
     */
    private SettingEntity settingEntity;

    /**
     * Must run after init, because the four layout fields used here are assigned there; calling it
     * first would throw NullPointerException.
     */
    private void bindListeners() {
        receiveMessageLayout.setOnClickListener(itemClickListener);
        receiveMessageNoMessageLayout.setOnClickListener(itemClickListener);
        useSystemSoundLayout.setOnClickListener(itemClickListener);
        shakeLayout.setOnClickListener(itemClickListener);
        registerTaskListener(noOpCompletionListener);
    }

    /**
     * One dispatcher for the setting rows, keyed by view id. Most cases flip the check box first
     * and then derive the stored value from its new state, so the saved value matches what the
     * user sees.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rel_top_msg:
                    // The value below is read after the flip: a box that was on becomes off and
                    // stores "0"; one that was off stores "1".
                    if (topMsgCheckBox.isChecked()) {
                        topMsgCheckBox.setChecked(false);
                    } else {
                        topMsgCheckBox.setChecked(true);
                    }
                    if (settingEntity != null) {
                        String value = "0";
                        if (topMsgCheckBox.isChecked()) {
                            value = "1";
                        }
                        settingEntity.setConfig_val(value);
                        //缓存数据
                        GlobalMessageManager.getInstance().setTopStatus(value);
                        CacheManager.getInstance().putString("KEY_SETTING", gsonParser.toJson(settingEntity));
                    }
                    submitUserSet();
                    break;
                // The gold-sound flag lives only in the cached settingEntity; this case does not
                // call submitUserSet.
                case R.id.rel_get_gold_sound:
                    if (getGoldSoundCheckBox.isChecked()) {
                        getGoldSoundCheckBox.setChecked(false);
                    } else {
                        getGoldSoundCheckBox.setChecked(true);
                    }
                    if (settingEntity != null) {
                        String value = "0";
                        if (getGoldSoundCheckBox.isChecked()) {
                            value = "1";
                        }
                        settingEntity.setGetGoldSound(value);
                        //缓存数据
                        CacheManager.getInstance().putString("KEY_SETTING", gsonParser.toJson(settingEntity));
                    }
                    break;
                // Works only on API 23 and later, where overlay permission exists; on older
                // versions the click does nothing. A checked box is turned off and saved at once.
                // Turning it on needs overlay permission: without it the system permission screen
                // opens and onActivityResult finishes the job.
                case R.id.rel_floating_msg:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (floatingMsgCheckBox.isChecked()) {
                            // The first argument selects the window type: false for messages,
                            // matching the isVoice flag in updateOverlayFloating.
                            FloatingWindowManager.getInstance().setFloatingSetting(false, false);
                            updateFloatingMsg(true);
                            return;
                        }
                        if (!Settings.canDrawOverlays(ApplicationBase.context)) {
                            // The "package:" URI points the overlay settings screen at this app's
                            // own entry.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, REQUEST_OVERLAY);
                        } else {
                            FloatingWindowManager.getInstance().setFloatingSetting(false, true);
                            updateFloatingMsg(true);
                        }

                    }
                    return;
                // Stored per user in PreferenceStore with the user id appended to the key, e.g.
                // user 42 gives "KEY_RING_NOTIFY_DEFAULT_SWITCH_42". initData reads the same key,
                // so a saved choice wins over the server default. This case does not call
                // submitUserSet.
                case R.id.rel_ring_notify:
                    if (ringNotifyCheckBox.isChecked()) {
                        ringNotifyCheckBox.setChecked(false);
                    } else {
                        ringNotifyCheckBox.setChecked(true);
                    }

                    String value = "0";
                    if (ringNotifyCheckBox.isChecked()) {
                        value = "1";
                    }
                    PreferenceStore.getInstance().putString("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + UserSession.getInstance().getUserId(), value);
                    return;
                // Turning notifications off needs confirmation: only action 1 from the dialog's
                // two-argument callback calls toggleReceiveMessage, and any other action leaves
                // the setting on. Turning them on happens at once.
                case R.id.receive_message_layout:
                    if (receiveMessageCheckBox.isChecked()) {
                        MsCommonConfirmDialog dialog = new MsCommonConfirmDialog(SystemSettingsActivity.this);
                        dialog.setDescription("关闭后您将无法及时收到新消息通知，请谨慎操作");
                        dialog.setTitle("关闭新消息通知");
                        dialog.setButtonTexts("取消", "关闭");
                        dialog.setCallback(new BaseDialog.DialogCallback() {
                            @Override
                            public void onSelected(int action) {
                            }

                            @Override
                            public void onSelected(int action, Object object) {
                                if (action == 1) {
                                    toggleReceiveMessage();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        toggleReceiveMessage();
                    }

                    return;
                // Writes the whole UserSet with saveUserSet, then pushes it to
                // ChatCallbackRegistry and refreshes so the chat side uses the new value.
                case R.id.receive_message_nomessage_layout:
                    if (receiveMessageNoMessageCheckBox.isChecked()) {
                        receiveMessageNoMessageCheckBox.setChecked(false);
                        userSet.m_receive_message_nomessage = 0;
                    } else {
                        receiveMessageNoMessageCheckBox.setChecked(true);
                        userSet.m_receive_message_nomessage = 1;
                    }
                    UserSettingsDao.saveUserSet(userSet);
                    ChatCallbackRegistry.getInstance().updateUserSet(userSet);
                    ChatCallbackRegistry.getInstance().refresh();
                    submitUserSet();
                    return;
                // This flag is stored inverted: a checked box stores m_system_sound 0 and an
                // unchecked box stores 1. applyUserSet reads it the same way.
                case R.id.use_system_sound_layout:
                    if (useSystemSoundCheckBox.isChecked()) {
                        useSystemSoundCheckBox.setChecked(false);
                        userSet.m_system_sound = 1;
                    } else {
                        useSystemSoundCheckBox.setChecked(true);
                        userSet.m_system_sound = 0;
                    }
                    // Only the sound and shake columns are written here, unlike the saveUserSet
                    // calls used by other cases.
                    UserSettingsDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    ChatCallbackRegistry.getInstance().updateUserSet(userSet);
                    submitUserSet();
                    return;
                // The vibration choice is also mirrored into the "set2VibratorMode" boolean in
                // SharePreferenceHelp, which is kept in step with m_shake.
                case R.id.set_shake_layout:
                    if (shakeCheckBox.isChecked()) {
                        shakeCheckBox.setChecked(false);
                        userSet.m_shake = 0;
                        SharePreferenceHelp.getInstance(ApplicationBase.context).setBooleanValue("set2VibratorMode", false);
                    } else {
                        shakeCheckBox.setChecked(true);
                        userSet.m_shake = 1;
                        SharePreferenceHelp.getInstance(ApplicationBase.context).setBooleanValue("set2VibratorMode", true);
                    }
                    UserSettingsDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    ChatCallbackRegistry.getInstance().updateUserSet(userSet);
                    submitUserSet();
                    return;
                // Repeated fast taps are ignored. The reset acts only while custom notifications
                // are enabled; init hides this row otherwise.
                case R.id.ll_notice_system_reset:
                    if (ActivityUtils.isFastClick()) {
                        return;
                    }

                    if (!NotificationUtil.isCustomNotificationEnabled()) {
                        return;
                    }

                    // The progress dialog shown here is cancelled by applyNotificationReset after
                    // the channels are rebuilt.
                    prepareNotificationReset();
                    // 接收新消息通知
                    receiveMessageCheckBox.setChecked(true);
                    updateNewMsgTextColor(true);
                    userSet.m_receive_message = 1;
                    // 接收消息时不显示消息详情
                    receiveMessageNoMessageCheckBox.setChecked(false);
                    userSet.m_receive_message_nomessage = 0;
                    // 开启振动模式
                    shakeCheckBox.setChecked(true);
                    userSet.m_shake = 1;
                    SharePreferenceHelp.getInstance(ApplicationBase.context).setBooleanValue("set2VibratorMode", true);
                    // 使用系统声音
                    useSystemSoundCheckBox.setChecked(true);
                    // 0 means "use system sound" because of the inverted storage described above.
                    userSet.m_system_sound = 0;
                    // 使用响铃模式
                    callCheckBox.setChecked(true);
                    userSet.voice_video_notice = 1;

                    userSet.summon_msg_notice = 1;

                    // 保存
                    UserSettingsDao.saveUserSet(userSet);
                    UserSettingsDao.updateSoundAndShake(userSet.m_UserId, userSet.m_system_sound, userSet.m_shake);
                    ChatCallbackRegistry.getInstance().updateUserSet(userSet);

                    // Restores the floating message window to its default setting (isVoice false)
                    // and refreshes its check box without a separate submit.
                    updateOverlayFloating(false);

                    // 开启消息置顶
                    topMsgCheckBox.setChecked(true);
                    if (settingEntity != null) {
                        String topValue = "0";
                        if (topMsgCheckBox.isChecked()) {
                            topValue = "1";
                        }
                        settingEntity.setConfig_val(topValue);
                        //缓存数据
                        GlobalMessageManager.getInstance().setTopStatus(topValue);
                        CacheManager.getInstance().putString("KEY_SETTING", gsonParser.toJson(settingEntity));
                    }
                    submitUserSet();

                    // 渠道 ID
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelVersion = String.valueOf(StringUtils2.parseInt(NotificationUtil.getChannelIdVersion()) + 1);
                        String channelId = channelVersion + "_v_0x_6";
                        NotificationUtil.deleteLocalChannels(SystemSettingsActivity.this);
                        NotificationUtil.createLocalChannel(SystemSettingsActivity.this, "chat_local_0x1", channelId, "消息通知", NotificationManager
                                .IMPORTANCE_HIGH);
                        NotificationUtil.createLocalChannel(SystemSettingsActivity.this, "chat_local_0x2", channelId, "响铃模式", NotificationManager
                                .IMPORTANCE_HIGH);
                        NotificationUtil.createLocalChannel(SystemSettingsActivity.this, "chat_local_0x3", channelId, "振动模式", NotificationManager
                                .IMPORTANCE_HIGH);
                        NotificationUtil.createLocalChannel(SystemSettingsActivity.this, "chat_local_0x4", channelId, "安静模式", NotificationManager
                                .IMPORTANCE_HIGH);
                        // The version is saved only after the channels exist, so the next reset
                        // counts up from it, e.g. to "5".
                        NotificationUtil.saveChannelIdVersion(channelVersion);
                    }
                    applyNotificationReset();
                    // The new-message sound and a toast confirm that the reset finished.
                    SoundPlayer.playResource(ApplicationBase.context, R.raw.msg_recv_new, false);
                    ToastUtil.showToast("已设置");
                    return;
            }
        }
    };

    /**
     * Flips the new-message switch between m_receive_message 1 and 0, recolors the label and
     * broadcasts settingNewMessage with "isOpen" set to the new int. It then saves the UserSet,
     * pushes it to ChatCallbackRegistry and submits it.
     */
    private void toggleReceiveMessage() {
        if (receiveMessageCheckBox.isChecked()) {
            receiveMessageCheckBox.setChecked(false);
            userSet.m_receive_message = 0;
            updateNewMsgTextColor(false);
        } else {
            receiveMessageCheckBox.setChecked(true);
            userSet.m_receive_message = 1;
            updateNewMsgTextColor(true);
        }
        sendBroadcast(new Intent(BroadcastActions.settingNewMessage).putExtra("isOpen", userSet.m_receive_message));
        UserSettingsDao.saveUserSet(userSet);
        ChatCallbackRegistry.getInstance().updateUserSet(userSet);
        submitUserSet();
    }

    /**
     * 恢复默认通知设置期间显示进度
     */
    private void prepareNotificationReset() {
        getCustomProgress().setTitle("正在恢复默认设置");
        getCustomProgress().show();
    }

    private void applyNotificationReset() {
        getCustomProgress().cancel();
    }

    /**
     * 空操作
     */
    CompletionListener noOpCompletionListener = new CompletionListener() {

        @Override
        public void onComplete(TaskMessage message) {
        }
    };

    /**
     * 保存用户设置
     */
    CompletionListener saveUserSetListener    = new CompletionListener() {
        @Override
        public void onComplete(TaskMessage message) {
            if (!message.fromHandler) {
                // 从异步线程发来的消息
                ((Boolean) UserSettingHelper.saveSettings((UserSet) message.getArg1()).getArg1()).booleanValue();
            }
        }
    };

    /**
     * Each call builds a fresh TaskRunner with saveUserSetListener as its default listener, so
     * repeated taps start separate saves of the current userSet.
     */
    private void submitUserSet() {
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.setDefaultListener(saveUserSetListener);
        taskRunner.recycle(new TaskMessage(userSet));
        taskRunner.startWorker();
    }


    /**
     * Maps the ROM type string from RomDetector to the help row's label. The same five keys choose
     * the help page in onClick; any other type gets the generic label.
     */
    private void updateNoticeSetText() {

        String romType = RomDetector.getRomType();
        switch (romType) {
            case "sys_emui":
                noticeSetText.setText("华为手机及时收消息设置");
                break;
            case "sys_flyme":
                noticeSetText.setText("魅族手机及时收消息设置");
                break;
            case "sys_miui":
                noticeSetText.setText("小米手机及时收消息设置");
                break;
            case "sys_oppo":
                noticeSetText.setText("OPPO手机及时收消息设置");
                break;
            case "sys_vivo":
                noticeSetText.setText("VIVO手机及时收消息设置");
                break;
            default:
                noticeSetText.setText("其他品牌手机及时收消息设置");
                break;
        }

    }

    /**
     * Must follow setContentView, because every field here comes from findViewById. Besides wiring
     * the rows, it hides those that config, API level or permissions rule out, then loads and
     * applies userSet.
     */
    private void init() {

        topMsgLayout = (RelativeLayout) findViewById(R.id.rel_top_msg);
        topMsgLayout.setOnClickListener(itemClickListener);
        topMsgCheckBox = (CheckBox) findViewById(R.id.cb_top_msg);

        getGoldSoundLayout = (RelativeLayout) findViewById(R.id.rel_get_gold_sound);
        getGoldSoundLayout.setOnClickListener(itemClickListener);
        getGoldSoundCheckBox = (CheckBox) findViewById(R.id.cb_get_gold_audio);

        noticeSetLayout = (LinearLayout) findViewById(R.id.ll_notice_set);
        noticeSetLayout.setOnClickListener(this);
        noticeSetText = (TextView) findViewById(R.id.tv_notice_set);


        msgContentTv = (TextView) findViewById(R.id.tv_msg_contant);
        // 接收新消息通知
        receiveMessageLayout = (RelativeLayout) this.findViewById(R.id.receive_message_layout);
        receiveMessageCheckBox = (CheckBox) this.findViewById(R.id.receive_message_checkbox);
        // 接收消息时不显示消息详情
        receiveMessageNoMessageLayout = (RelativeLayout) this.findViewById(R.id.receive_message_nomessage_layout);
        receiveMessageNoMessageCheckBox = (CheckBox) this.findViewById(R.id.receive_message_nomessage_checkbox);
        // 使用系统声音
        useSystemSoundLayout = (RelativeLayout) this.findViewById(R.id.use_system_sound_layout);
        useSystemSoundCheckBox = (CheckBox) this.findViewById(R.id.use_system_sound_checkbox);
        // 振动
        shakeLayout = (RelativeLayout) this.findViewById(R.id.set_shake_layout);
        shakeCheckBox = (CheckBox) this.findViewById(R.id.set_shake_checkbox);
        // 响铃开关
        ringNotifyLayout = (RelativeLayout) this.findViewById(R.id.rel_ring_notify);
        ringNotifyLayout.setOnClickListener(itemClickListener);
        ringNotifyCheckBox = (CheckBox) this.findViewById(R.id.cb_ring_notify);
        ringTitleTv = (TextView) this.findViewById(R.id.tv_ring_title);

        // 系统设置一键重置/使用响铃模式
        systemResetAllLayout = (LinearLayout) this.findViewById(R.id.ll_notice_system_reset_all);
        systemResetLayout = (LinearLayout) this.findViewById(R.id.ll_notice_system_reset);
        systemResetLayout.setOnClickListener(itemClickListener);
        systemCallAllLayout = (LinearLayout) this.findViewById(R.id.ll_notice_system_call_all);
        systemCallAllLayout.setOnClickListener(itemClickListener);
        callCheckBox = (CheckBox) this.findViewById(R.id.receive_message_call_checkbox);
        // The reset row stays hidden while custom notifications are disabled, which matches the
        // early return in its click case.
        if (!NotificationUtil.isCustomNotificationEnabled()) {
            systemResetAllLayout.setVisibility(View.GONE);
        }
        // The voice/video row is hidden on API 28 (P) or lower, or when
        // "common_key_show_voice_video_set" is "0"; a missing value defaults to "1" and keeps it.
        // When it is hidden and the reset row shows, the reset row gets a 20dp top margin instead.
        boolean isVoiceVideo = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P;
        if (isVoiceVideo || "0".equals(PreferenceStore.getInstance().getStringValue("common_key_show_voice_video_set", "1"))) {
            systemCallAllLayout.setVisibility(View.GONE);
            if (systemResetAllLayout.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) systemResetAllLayout.getLayoutParams();
                mlp.topMargin = DensityUtils.dp2px(SystemSettingsActivity.this, 20);
                systemResetAllLayout.setLayoutParams(mlp);
            }
        }
        // 后台悬浮 消息通知
        floatingMsgLayout = findViewById(R.id.rel_floating_msg);
        floatingMsgCheckBox = (CheckBox) findViewById(R.id.cb_floating_msg);
        // The floating message row shows only when the off-site config exists, its message flag is
        // neither "0" nor "3", and the device runs API 23 or later.
        if (ApplicationBase.getAfterBean().getOff_site_conf() != null) {
            String permission = ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_message_enable();
            //不可用不显示
            if (!"0".equals(permission) && !"3".equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                floatingMsgLayout.setVisibility(View.VISIBLE);
                floatingMsgLayout.setOnClickListener(itemClickListener);
                updateFloatingMsg(false);
            } else {
                floatingMsgLayout.setVisibility(View.GONE);
            }
        } else {
            floatingMsgLayout.setVisibility(View.GONE);
        }

        floatingCallLayout = findViewById(R.id.rel_floating_call);
        floatingCallCheckBox = (CheckBox) findViewById(R.id.cb_floating_call);
        if (ApplicationBase.getAfterBean().getOff_site_conf() != null) {
            String permission = ApplicationBase.getAfterBean().getOff_site_conf().getOff_site_audio_video_enable();
            if (!"0".equals(permission) && !"3".equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                floatingCallLayout.setVisibility(View.GONE);
                floatingCallLayout.setOnClickListener(itemClickListener);
                updateFloatingCall(false);
            } else {
                floatingCallLayout.setVisibility(View.GONE);
            }
        } else {
            floatingCallLayout.setVisibility(View.GONE);
        }
        // The settings read from UserSettingsDao replace any UserSet read from the launching
        // intent in onCreate.
        userSet = UserSettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        applyUserSet(userSet);
    }

    /**
     * On uses black. Off uses the server color from AfterBean when it is non-empty, otherwise
     * black. A malformed color string makes Color.parseColor throw IllegalArgumentException.
     */
    private void updateNewMsgTextColor(boolean isChecked) {
        if (msgContentTv != null) {
            if (isChecked) {
                msgContentTv.setTextColor(Color.parseColor("#000000"));
            } else {
                if (ApplicationBase.getAfterBean() != null && !StringUtil.isEmpty(ApplicationBase.getAfterBean().getNew_msg_notice_color())) {
                    msgContentTv.setTextColor(Color.parseColor(ApplicationBase.getAfterBean().getNew_msg_notice_color()));
                } else {
                    msgContentTv.setTextColor(Color.parseColor("#000000"));
                }
            }
        }
    }

    /**
     * Resets the chosen floating window type to its default, where "1" means on, then refreshes
     * that type's check box without submitting.
     */
    private void updateOverlayFloating(boolean isVoice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String floatingSetting = FloatingWindowManager.getInstance().getDefaultFloatingSetting(isVoice);
            FloatingWindowManager.getInstance().setFloatingSetting(isVoice, "1".equals(floatingSetting));
            if (isVoice) {
                updateFloatingCall(false);
            } else {
                updateFloatingMsg(false);
            }

        }
    }

    /**
     * Without overlay permission the box is always unchecked, whatever setting is stored; with
     * permission it shows whether the stored message setting is "1". Passing isSubmit true also
     * saves userSet.
     */
    private void updateFloatingMsg(boolean isSubmit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(ApplicationBase.context)) {
                floatingMsgCheckBox.setChecked(false);
            } else {
                String msg = FloatingWindowManager.getInstance().getFloatingSetting(false);
                floatingMsgCheckBox.setChecked("1".equals(msg));
            }
            if (isSubmit) {
                submitUserSet();
            }
        }
    }

    private void updateFloatingCall(boolean isSubmit) {
    }

    /**
     * On return from the overlay screen, the stored message floating setting follows the
     * permission actually granted. The box is then refreshed without a submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    FloatingWindowManager.getInstance().setFloatingSetting(false, false);
                } else {
                    FloatingWindowManager.getInstance().setFloatingSetting(false, true);
                }
                updateFloatingCall(true);
                updateFloatingMsg(false);
            }
        }
    }

    /**
     * 应用用户设置
     */
    private void applyUserSet(UserSet userSet) {
        // 接收新消息通知
        if (1 == userSet.m_receive_message) {
            receiveMessageCheckBox.setChecked(true);
            updateNewMsgTextColor(true);
        } else {
            receiveMessageCheckBox.setChecked(false);
            updateNewMsgTextColor(false);
        }
        // 接收消息时不显示消息详情
        if (1 == userSet.m_receive_message_nomessage) {
            receiveMessageNoMessageCheckBox.setChecked(true);
        } else {
            receiveMessageNoMessageCheckBox.setChecked(false);
        }
        // 使用系统声音
        if (this.userSet.m_system_sound == 0) {
            useSystemSoundCheckBox.setChecked(true);
        } else {
            useSystemSoundCheckBox.setChecked(false);
        }
        // 振动
        if (1 == this.userSet.m_shake) {
            shakeCheckBox.setChecked(true);
        } else {
            shakeCheckBox.setChecked(false);
        }
        // 响铃模式
        if (1 == this.userSet.voice_video_notice) {
            callCheckBox.setChecked(true);
        } else {
            callCheckBox.setChecked(false);
        }
        updateNoticeSetText();
    }

    /**
     * Reloading on every resume shows changes saved elsewhere. On first start this runs after
     * onCreate, so the settings are applied twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userSet = UserSettingsDao.getUserSet(ApplicationBase.getUserInfo().getUserid());
        if (userSet == null) {
            userSet = new UserSet();
        }
        applyUserSet(userSet);
    }

    /**
     * The order matters: setContentView comes before init, which looks up views; settingEntity is
     * loaded before initData reads it; and bindListeners needs the fields init assigns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetActivityBackBound(null);
        userSet = (UserSet) getIntent().getSerializableExtra("userSet");
        setContentView(R.layout.layout_system_set);
        settingEntity = CommonUtils.getSettingEntity();
        initTitle();
        init();
        bindListeners();
        initData();
    }

    /**
     * Sets the ring-notify and top-message boxes from server config. For each, a value saved on
     * this device wins over the server default, and an empty saved value falls back to that
     * default.
     */
    private void initData() {

        AfterBean.MessageConf confBean = ApplicationBase.getAfterBean().getMessage_conf();
        if (confBean != null && confBean.getRing_notification() != null) {
            if ("1".equals(confBean.getRing_notification().getIs_show())) {
                ringNotifyLayout.setVisibility(View.GONE);
                ringTitleTv.setText(StringUtils2.nullToEmpty(confBean.getRing_notification().getButton_desc()));

                String switchStatusSaved = PreferenceStore.getInstance().getStringValue("KEY_RING_NOTIFY_DEFAULT_SWITCH_" + UserSession.getInstance().getUserId(), "");
                if (StringUtils2.isEmptyValue(switchStatusSaved)) {
                    if ("1".equals(confBean.getRing_notification().getDefault_switch())) {
                        ringNotifyCheckBox.setChecked(true);
                    } else {
                        ringNotifyCheckBox.setChecked(false);
                    }
                } else {
                    if ("1".equals(switchStatusSaved)) {
                        ringNotifyCheckBox.setChecked(true);
                    } else {
                        ringNotifyCheckBox.setChecked(false);
                    }
                }

            } else {
                ringNotifyLayout.setVisibility(View.GONE);
            }
        }

        // 领取金币的时候声音提示（默认全选）
        getGoldSoundCheckBox.setChecked(true);
        MsgPopupConfig msgPopupConfig = CommonUtils.getMsgPopupConfig();
        if ("1".equals(msgPopupConfig.getShow_popup()) && "1".equals(msgPopupConfig.getShow_config())) {
            topMsgLayout.setVisibility(View.GONE);
            if (settingEntity != null && !StringUtils2.isNullOrEmpty(settingEntity.getConfig_val())) {
                topMsgCheckBox.setChecked("1".equals(settingEntity.getConfig_val()));
            } else {
                topMsgCheckBox.setChecked("1".equals(msgPopupConfig.getConfig_val()));
            }
        } else {
            topMsgLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Sets up the title bar; its back arrow closes the screen with finish.
     */
    private void initTitle() {
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("消息设置");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Handles only the help row: it opens SetHelpActivity with the help URL for the detected ROM
     * type, and unknown types get the universal page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice_set:
                String romType = RomDetector.getRomType();
                switch (romType) {
                    case "sys_emui":
                        Intent huawei = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        huawei.putExtra("url", AppConstants.HelpUrls.HUAWEI_TIPS_URL);
                        startActivity(huawei);
                        break;
                    case "sys_flyme":
                        Intent meizu = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        meizu.putExtra("url", AppConstants.HelpUrls.MEIZU_TIPS_URL);
                        startActivity(meizu);
                        break;
                    case "sys_miui":
                        Intent miui = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        miui.putExtra("url", AppConstants.HelpUrls.XIAOMI_TIPS_URL);
                        startActivity(miui);
                        break;
                    case "sys_oppo":
                        Intent oppo = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        oppo.putExtra("url", AppConstants.HelpUrls.OPPO_TIPS_URL);
                        startActivity(oppo);
                        break;
                    case "sys_vivo":
                        Intent vivo = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        vivo.putExtra("url", AppConstants.HelpUrls.VIVO_TIPS_URL);
                        startActivity(vivo);
                        break;
                    default:
                        Intent universal = new Intent(SystemSettingsActivity.this, SetHelpActivity.class);
                        universal.putExtra("url", AppConstants.HelpUrls.UNIVERSAL_TIPS_URL);
                        startActivity(universal);
                        break;
                }
                break;
        }
    }
}
