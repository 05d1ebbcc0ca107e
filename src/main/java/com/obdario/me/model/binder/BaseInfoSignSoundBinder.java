/*
 * Shows the signed-in user's voice signature as one item in a multitype RecyclerView, and lets the
 * user play it, record it again or open the recording screen. onBindViewHolder reads the global
 * user info from ApplicationBase and uses the sound and its review status to decide which controls
 * are visible. The ViewHolder routes clicks either to playback or to navigation. Playback goes
 * through DownMusic, which hands a local path to the holder's Handler or starts a FileDownloader
 * with that Handler; the Handler then drives the recorder, the seek bar and the duration label.
 * The playing flag on CustonRecordView is shared by the click listener, the Handler and the
 * playback listener, and onFinished writes upload results back into the global user info.
 */
package com.obdario.me.model.binder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.status.ToastUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.permissions.RxPermissions;
import com.obdario.R;
import com.obdario.api.request.FileDownloader;
import com.obdario.api.request.NetworkUtils;
import com.obdario.json.JsonUtils;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.view.CustonRecordView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.ServerListParser;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.FormatUtils;
import com.obdario.control.util.StringUtils2;
import com.obdario.control.util.ToastUtil2;
import com.obdario.me.model.bean.BaseInfoSignSoundBean;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.UserBaseInfoActivity;

import d.k.a.VoiceMessageManager;

import me.drakeet.multitype.ItemViewBinder;

import org.json.JSONObject;

/**
 * 签名语音条目
 */
public class BaseInfoSignSoundBinder extends ItemViewBinder<BaseInfoSignSoundBean, BaseInfoSignSoundBinder.ViewHolder> {

   /**
    * Set again on every bind from the item view's context.
    */
   private Context mContext;

   /**
    * Holds the most recently created holder, so getViewHolder returns only the last one made by
    * onCreateViewHolder, not every holder in the list.
    */
   ViewHolder viewHolder;

   /**
    * 展示录音按钮
    * @param holder
    */
   private void showRecord(ViewHolder holder){
      // Hides every playback and re-record control and shows the record prompt with its forward
      // arrow; this is the state used whenever there is no usable signature sound.
      holder.play_voice_recorder_pbar.setVisibility(View.GONE);
      holder.record_time.setVisibility(View.GONE);
      holder.play.setVisibility(View.GONE);
      holder.img_retaped_record.setVisibility(View.GONE);
      holder.reord.setVisibility(View.GONE);
      holder.tx_noreord.setVisibility(View.VISIBLE);
      holder.iv_go_next.setVisibility(View.VISIBLE);
      holder.tx_noreord.setText("去录制");
      holder.tx_noreord.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_a266ed));
   }

   public ViewHolder getViewHolder() {
      return viewHolder;
   }

   @Override
   protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull BaseInfoSignSoundBean baseInfoSignSoundBean) {
      mContext = holder.itemView.getContext();
      UserInfo userInfo = ApplicationBase.getUserInfo();
      // Without user info nothing else is bound: visibilities stay as the layout or an earlier
      // bind left them, and only the duration label is reset.
      if (userInfo == null) {
         holder.record_time.setText("00:00");
         holder.record_time.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
         return;
      }
      // A non-empty sound shows the play, re-record and duration views and hides the record
      // prompt; the status branches below can still override this.
      if (!com.obdario.common.util.StringUtils2.isEmpty(userInfo.getSignsound())) {
         holder.play.setVisibility(View.VISIBLE);
         holder.img_retaped_record.setVisibility(View.VISIBLE);
         holder.record_time.setVisibility(View.VISIBLE);
         holder.reord.setVisibility(View.GONE);
         holder.tx_noreord.setVisibility(View.GONE);
         holder.iv_go_next.setVisibility(View.GONE);
      }
      // A tip from the bean takes the seek bar's place, otherwise the seek bar shows; status "0"
      // or "1", or a missing sound, hides the seek bar again further down.
      if (com.obdario.common.util.StringUtils2.isNotEmptyValue(baseInfoSignSoundBean.getSignsoundTips())) {
         holder.play_voice_recorder_pbar.setVisibility(View.GONE);
         holder.tv_tips.setVisibility(View.VISIBLE);
         holder.tv_tips.setText(baseInfoSignSoundBean.getSignsoundTips());
      } else {
         holder.tv_tips.setVisibility(View.GONE);
         holder.play_voice_recorder_pbar.setVisibility(View.VISIBLE);

      }
      // Status decides the final layout: "0" always shows the record prompt, "1" shows the red
      // under-review label, and "3" or any other value shows the saved duration when a sound
      // exists and the record prompt otherwise.
      if ("0".equals(userInfo.getSignsoundstatus())) {
         showRecord(holder);
      } else if ("1".equals(userInfo.getSignsoundstatus())) {
         holder.play_voice_recorder_pbar.setVisibility(View.GONE);
         holder.record_time.setVisibility(View.GONE);
         holder.play.setVisibility(View.GONE);
         holder.img_retaped_record.setVisibility(View.GONE);
         holder.reord.setVisibility(View.GONE);
         holder.tx_noreord.setVisibility(View.VISIBLE);
         holder.iv_go_next.setVisibility(View.VISIBLE);
         holder.tx_noreord.setText("审核中");
         holder.tx_noreord.setTextColor(ApplicationUtils.getColorDefault(R.color.redTxt));
      } else if ("3".equals(userInfo.getSignsoundstatus())) {
         if (com.obdario.common.util.StringUtils2.isBlank(userInfo.getSignsound())) {
            showRecord(holder);
         } else {
            if (!com.obdario.common.util.StringUtils2.isEmpty(userInfo.getSignsound())) {
               // parseIntSafe turns the stored duration string into an int before formatting, so a
               // stored "15" is passed to the formatter as 15.
               holder.record_time.setText(FormatUtils.formatMinutesSeconds(com.obdario.common.util.StringUtils2.parseIntSafe(userInfo.getSignsoundtime())));
               holder.record_time.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
            } else {
               showRecord(holder);
            }
         }
      } else {
         if (!com.obdario.common.util.StringUtils2.isEmpty(userInfo.getSignsound())) {
            holder.record_time.setText(FormatUtils.formatMinutesSeconds(com.obdario.common.util.StringUtils2.parseIntSafe(userInfo.getSignsoundtime())));
            holder.record_time.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
         } else {
            showRecord(holder);
         }
      }
   }

   @NonNull
   @Override
   protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
      // attachToRoot is false because RecyclerView attaches the item view itself.
      View mainView = layoutInflater.inflate(R.layout.item_baseinfo_sign_sound, viewGroup, false);
      viewHolder = new ViewHolder(mainView);
      return viewHolder;
   }

   /**
    * Implements OnUploadListener so that the CustonRecordView created in the constructor reports
    * each upload result to onFinished.
    */
   public class ViewHolder extends RecyclerView.ViewHolder implements CustonRecordView.OnUploadListener {

      /**
       * Message code sent by stopSound; its handler stops playback and then resets the play
       * controls.
       */
      private static final int CLICK_OTHER_STOP_SOUND = 123;

      /**
       * 耳机状态
       */
      boolean m_soundHeadsets = false;
      /**
       * 录音布局
       */
      CustonRecordView custonRecordView;
      RelativeLayout voice_layout;
      Button reord;
      /**
       * 播放自己录制的内容
       */
      public Button play;
      /**
       * 播放进度条
       */
      SeekBar play_voice_recorder_pbar;
      /**
       * 重新录制
       */
      Button img_retaped_record;
      /**
       * 录制时间
       */
      TextView record_time;

      /**
       * Label that shows either the record prompt or the under-review text, depending on the
       * status.
       */
      TextView tx_noreord;

      TextView tv_tips;

      /**
       * 录音权限
       */
      private RxPermissions rxPermission;

      private UserBaseInfoActivity activity;

      ImageView iv_go_next;

      ViewHolder(View itemView) {
         super(itemView);
         // Precondition: the item must be inflated in a UserBaseInfoActivity, or this cast throws
         // ClassCastException.
         activity = (UserBaseInfoActivity) itemView.getContext();
         rxPermission = new RxPermissions(activity);
         voice_layout = itemView.findViewById(R.id.voice_layout);
         // The record view is built in code rather than found in the layout; its recorder is used
         // both for recording and for playing the signature.
         custonRecordView = new CustonRecordView(activity);
         custonRecordView.setOnUploadListener(this);
         play_voice_recorder_pbar = (SeekBar) itemView.findViewById(R.id.play_voice_recorder_pbar);
         reord = (Button) itemView.findViewById(R.id.reord);
         play = itemView.findViewById(R.id.play);
         img_retaped_record = itemView.findViewById(R.id.img_retaped_record);
         record_time = itemView.findViewById(R.id.record_time);
         tx_noreord = itemView.findViewById(R.id.tx_noreord);
         tv_tips = itemView.findViewById(com.zq.ms.R.id.tv_tips);
         iv_go_next = itemView.findViewById(R.id.iv_go_next);
         // clickListener and mHandler are field initializers, which Java runs before the
         // constructor body, so they are already set here even though they appear later in the
         // class.
         play.setOnClickListener(clickListener);
         img_retaped_record.setOnClickListener(clickListener);
         reord.setOnClickListener(clickListener);
         voice_layout.setOnClickListener(clickListener);
         // Speaker routing starts from the record view's playEnabled setting; HeadsetPlugReceiver
         // changes it later.
         custonRecordView.recorder.setSpeakerOn(custonRecordView.playEnabled);
         // The bar only displays progress; it is disabled so the user cannot drag it, and the
         // Handler sets its value in code.
         play_voice_recorder_pbar.setEnabled(false);
      }

      /**
       * 点击事件
       */
      View.OnClickListener clickListener = new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // Every button is blocked when there is no user info, and the network-error toast is
            // shown.
            if (ApplicationBase.getUserInfo() == null) {
               ToastUtil2.showToast("网络异常，请检查网络");
               return;
            }

            switch (view.getId()) {
               case R.id.reord:  // 录制
                  // The analytics event is sent before the network check, so it is counted even
                  // when the device is offline.
                  AnalyticsHelper.trackEventById(56);
                  if (!NetworkUtils.isNetworkAvailable()) {
                     ToastUtil2.showToast("网络异常，请检查网络");
                     return;
                  }
                  checkToShowDialogForRecord();
                  break;
               case R.id.voice_layout: {
                  UserInfo userInfo = ApplicationBase.getUserInfo();
                  // Recording opens only when there is no sound yet and it is not under review;
                  // any current playback is stopped first. While under review, only the
                  // server-provided notice is shown, and only if it is not empty.
                  if (userInfo != null && com.obdario.common.util.StringUtils2.isBlank(userInfo.getSignsound()) && !"1".equals(userInfo.getSignsoundstatus())) {
                     if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtil2.showToast("网络异常，请检查网络");
                        return;
                     }
                     if (custonRecordView.playing) {
                        stopSound();
                        custonRecordView.playing = false;
                     }
                     checkToShowDialogForRecord();
                  } else if (userInfo != null && "1".equals(userInfo.getSignsoundstatus()) ){
                     if (com.obdario.common.util.StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSignsound_checking_notice())) {
                        ToastUtil.showToast(ApplicationBase.getAfterBean().getSignsound_checking_notice());
                     }
                  }
                  break;
               }
               case R.id.play:  // 播放
                  if (!NetworkUtils.isNetworkAvailable()) {
                     ToastUtil2.showToast("网络异常，请检查网络");
                     return;
                  }
                  // Acts as a toggle on the shared playing flag: a second tap stops playback and a
                  // first tap starts it.
                  if (custonRecordView.playing) {
                     custonRecordView.playing = false;
                     stopSound();
                     play_voice_recorder_pbar.setProgress(0);
                     play.setBackgroundResource(R.drawable.ms_play_icon_small);
                     // The label is restored 150 ms later, after the stop message queued by
                     // stopSound and its own 100 ms reset have had time to run, so it goes back to
                     // the full saved duration.
                     mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                           play_voice_recorder_pbar.setProgress(0);
                           if (null != ApplicationBase.userInfo) {
                              record_time.setText(FormatUtils.formatMinutesSeconds(com.obdario.common.util.StringUtils2.parseIntSafe(ApplicationBase.userInfo.getSignsoundtime())));
                              record_time.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
                           }
                        }
                     }, 150L);
                     custonRecordView.playing = false;
                  } else {
                     // Clearing isPaused and switching to the pause icon happen before the file is
                     // ready, so the controls show playing during a download.
                     custonRecordView.playing = true;
                     custonRecordView.isPaused = false;
                     play.setBackgroundResource(R.drawable.ms_suspended_icon_small);
                     DownMusic(ApplicationBase.getUserInfo().getSignsound(), mHandler);
                  }
                  break;
               case R.id.img_retaped_record:  // 重新录制
                  if (!NetworkUtils.isNetworkAvailable()) {
                     ToastUtil2.showToast("网络异常，请检查网络");
                     return;
                  }
                  if (custonRecordView.playing) {
                     stopSound();
                     custonRecordView.playing = false;
                  }
                  checkToShowDialogForRecord();
                  break;
               default:
                  break;
            }
         }
      };

      /**
       * The no-argument Handler binds to the looper of the thread that creates the holder, and
       * every case here changes views.
       */
      private Handler mHandler = new Handler() {
         @Override
         public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
               case CLICK_OTHER_STOP_SOUND: {
                  if (custonRecordView.recorder != null) {
                     custonRecordView.stopPlayback();
                  }
                  // The UI reset runs 100 ms after playback stops, and also resets the record
                  // view's own play button when it has one.
                  mHandler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                        play_voice_recorder_pbar.setProgress(0);
                        custonRecordView.playing = false;
                        play.setBackgroundResource(R.drawable.ms_play_icon_small);
                        if (null != custonRecordView.playButton) {
                           custonRecordView.playButton.setBackgroundResource(R.drawable.ms_recording_play_icon);
                        }
                        if (null != ApplicationBase.userInfo) {
                           record_time.setText(FormatUtils.formatMinutesSeconds(com.obdario.common.util.StringUtils2.parseIntSafe(ApplicationBase.userInfo.getSignsoundtime())));
                           record_time.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
                        }
                     }
                  }, 100L);
                  break;
               }
               // Receives the formatted remaining time sent by TrackTimerChange and shows it in
               // the duration label.
               case 27: {// 正在播放
                  String data = (String) msg.obj;
                  if (data != null) {
                     record_time.setText(data);
                     record_time.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
                  }
                  break;
               }
               // Receives a local file path; DownMusic sends paths that do not start with http
               // straight here.
               case 2023: {// 播放自己的语音
                  String path = (String) msg.obj;
                  if (!com.obdario.common.util.StringUtils2.isEmpty(path)) {
                     // The stored duration is treated as seconds and turned into milliseconds, so
                     // "8" gives 8000; when the result is not positive, nothing plays.
                     long size = com.obdario.common.util.StringUtils2.parseLongOrZero(ApplicationBase.getUserInfo().getSignsoundtime()) * 1000L;
                     if (size > 0) {
                        // Playback always forces the speaker on, whatever the headset receiver set
                        // before.
                        custonRecordView.recorder.setSpeakerOn(true);
                        // The recorder's listener is replaced for this playback only, and it is
                        // put back when playback ends.
                        custonRecordView.recorder.listener = new VoiceMessageManager.VoiceEventListener() { // 设置播放的监听者

                           @Override
                           public void TrackEventActivated(final VoiceMessageManager.PlaybackThread t, int reason) { // 此处播放结束
                              if (-1 == reason || 2 == reason) { // 播放正常结束
                                 activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                       // The bar jumps to full and clears 150 ms later, and the
                                       // playing flag is released so the next tap starts playback
                                       // again.
                                       play_voice_recorder_pbar.setProgress(100);
                                       play.setBackgroundResource(R.drawable.ms_play_icon_small);
                                       mHandler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                             play_voice_recorder_pbar.setProgress(0);
                                          }
                                       }, 150);
                                       custonRecordView.playing = false;
                                       // Puts back the record view's own listener so later
                                       // recording events reach it and not this playback listener.
                                       custonRecordView.recorder.listener = custonRecordView.recordEventListener;
                                    }
                                 });
                              }
                           }

                           @Override
                           public void TrackTimerChange(VoiceMessageManager.PlaybackThread t, long millisecondsUntilPlaybackFinishes, float queriesPerSecond) { // 播放中，改变进度
                              AppLogs.logWarning("timer: " + millisecondsUntilPlaybackFinishes);
                              // The progress is the ratio of the remaining value to the full
                              // length: with size 10000 and 2500 ms, (2500 / 10000) * 100 = 25.
                              play_voice_recorder_pbar.setProgress((int) ((millisecondsUntilPlaybackFinishes / (size * 1.0f)) * 100)); // 更新播放进度条
                              // The 200 ms offset rounds values just under a whole second upward:
                              // 1850 gives (1850 + 200) / 1000 = 2, while 2500 gives 2.
                              int second = (int) ((millisecondsUntilPlaybackFinishes + 200) / 1000);
                              // The label text is passed through message 27, so the Handler sets
                              // it and not this callback.
                              mHandler.sendMessage(mHandler.obtainMessage(27, FormatUtils.formatMinutesSeconds(second)));
                           }

                           // The recording callbacks are empty because this listener serves
                           // playback only.
                           @Override
                           public void RecordEventActivated(VoiceMessageManager.RecordThread t, boolean success) {
                           }

                           @Override
                           public void RecordTimerChange(VoiceMessageManager.RecordThread t, long millisecondsAvailableInBuffer, float voiceLevel) {
                           }

                        };
                        custonRecordView.recorder.playFile(path);// 开始播放
                     }
                  }
                  break;
               }
               // Message 2024 shows a download-failure toast, message 3 shows the string carried
               // in obj, and message 20 follows a successful upload.
               case 2024:
                  ToastUtil2.showToast("下载失败,请确保网络连接正常");
                  break;
               case 3:
                  ToastUtil2.showToast((String) msg.obj);
                  break;
               // Posted by onFinished after a successful upload: it shows the play, duration and
               // re-record controls, saves the updated global user info through FriendDataManager
               // and toasts the server's content text.
               case 20: {
                  final String msg_id = (String) msg.obj;
                  play.setVisibility(View.VISIBLE);
                  record_time.setVisibility(View.VISIBLE);
                  img_retaped_record.setVisibility(View.VISIBLE);
                  reord.setVisibility(View.GONE);
                  tx_noreord.setVisibility(View.GONE);
                  FriendDataManager manager = new FriendDataManager();
                  manager.saveUser(ApplicationBase.getUserInfo());
                  ToastUtil2.showToast(msg_id);
                  break;
               }
               default:
                  break;
            }
         }
      };

      /**
       * 跳转录制页面
       */
      public void checkToShowDialogForRecord() {
         UserInfo userInfo = ApplicationBase.getUserInfo();
         // Under review ("1"), the recording screen never opens; the checking notice is shown only
         // if it is not empty.
         if (userInfo != null && "1".equals(userInfo.getSignsoundstatus()) ){
            if (com.obdario.common.util.StringUtils2.isNotEmpty(ApplicationBase.getAfterBean().getSignsound_checking_notice())) {
               ToastUtil.showToast(ApplicationBase.getAfterBean().getSignsound_checking_notice());
            }
            return;
         }
         // When CommonUtils.isCallInterceptOn returns true, navigation is skipped without any
         // message.
         if (CommonUtils.isCallInterceptOn()) {
            return;
         }
         ARouter.getInstance().build("/app/UserSignatureAudioActivity").navigation();
      }

      /**
       * 播放语音，网络地址先下载
       */
      public void DownMusic(final String path, Handler mHandler) {
         // An empty path does nothing; the caller has already set the playing flag and the pause
         // icon by then.
         if (!com.obdario.common.util.StringUtils2.isEmptyValue(path)) {
            String name = MediaManager.getFileName(path);
            // Downloads are saved under audioDir using the file name that MediaManager takes from
            // the path.
            String filePath = FileManager.audioDir + "/" + name;
            // Any path not starting with "http" is treated as a local file and sent to message
            // 2023 at once; both http and https URLs go to the downloader.
            if (!path.startsWith("http")) {
               Message msg = Message.obtain();
               msg.what = 2023;
               msg.obj = path;
               mHandler.sendMessage(msg);
            } else {
               // The downloader receives this Handler, so its results arrive as messages on it.
               FileDownloader downloader = new FileDownloader(ServerListParser.downloadUrl, mHandler);
               downloader.setUrl(path);
               downloader.setFilePath(filePath);
               downloader.startDownload();
            }
         }
      }

      /**
       * 停止其他播放声音
       */
      private void stopSound() {
         // Stopping goes through the Handler, so the stop and the delayed UI reset both run on the
         // Handler's thread.
         Message msg = new Message();
         msg.what = CLICK_OTHER_STOP_SOUND;
         mHandler.sendMessage(msg);
      }

      /**
       * Stops any playback held by the record view; it does not change the views or the playing
       * flag.
       */
      public void destroyed() {
         if (custonRecordView != null) {
            custonRecordView.stopPlayback();
         }
      }

      @Override
      public void onFinished(JSONObject object) {
         // Success requires errno to be exactly 0; a missing errno defaults to -1 and counts as a
         // failure.
         if (object != null && object.optInt("errno", -1) == 0) {
            String path = JsonUtils.getString(object, "signsound");
            String content = JsonUtils.getString(object, "content");

            String signsoundstatus = JsonUtils.getString(object, "signsoundstatus");
            ApplicationBase.getUserInfo().setSignsound(path);
            // The recorded length is saved as the duration, and message 2023 later multiplies it
            // by 1000 to get the playback length in milliseconds.
            ApplicationBase.getUserInfo().setSignsoundtime(String.valueOf(custonRecordView.recordLength));
            ApplicationBase.getUserInfo().setSignsoundstatus(signsoundstatus);
            ApplicationBase.getUserInfo().setSignsoundstatus(signsoundstatus);
            // Status "1" shows the red under-review label; any other status shows the newly
            // recorded length.
            if (com.obdario.common.util.StringUtils2.isNotBlankOrNull(signsoundstatus) && "1".equals(signsoundstatus)){
               record_time.setText("审核中");
               record_time.setTextColor(ApplicationUtils.getColorDefault(R.color.redTxt));
            } else {
               record_time.setText(FormatUtils.formatMinutesSeconds(custonRecordView.recordLength));
               record_time.setTextColor(ApplicationUtils.getColorDefault(R.color.common_c_666666));
            }
            activity.playNextGiftAnimation();
            // Showing the controls, saving the user and the content toast are left to Handler case
            // 20.
            mHandler.sendMessage(mHandler.obtainMessage(20, content));
         } else {
            // On failure the server's content text is toasted, or a generic upload-failed text
            // when there is no response object.
            if (object != null) {
               ToastUtil2.showToast(JsonUtils.getString(object, "content"));
            } else {
               ToastUtil2.showToast("上传失败");
            }
         }
      }

      public class HeadsetPlugReceiver extends BroadcastReceiver {

         @Override
         public void onReceive(Context context, Intent intent) {
            // Broadcasts without a "state" extra are ignored, and so are state values other than 0
            // (unplugged) and 1 (plugged in).
            if (intent.hasExtra("state")) {
               if (intent.getIntExtra("state", 0) == 0) {// 拔出
                  m_soundHeadsets = false;
                  // 初始化为扬声器播放
                  custonRecordView.recorder.setSpeakerOn(custonRecordView.playEnabled);
               } else if (intent.getIntExtra("state", 0) == 1) { //耳机插入
                  m_soundHeadsets = true;
                  // With a headset plugged in, the speaker is turned off until the next playback
                  // forces it on again.
                  custonRecordView.recorder.setSpeakerOn(false);
               }
            }
         }

      }
   }

}
