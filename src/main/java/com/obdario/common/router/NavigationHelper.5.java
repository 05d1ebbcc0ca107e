package com.obdario.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityLifecycleManager;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.google.gson.reflect.TypeToken;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.activity.ChatActivity;
import com.obdario.chat.activity.RecentChatActivityNew;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.message.OfficialServiceHelper;
import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.common.manager.BeautyConfigManager;
import com.obdario.common.beauty.BundleDownloadManager;
import com.obdario.common.json.GsonHelper;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.BeautyUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.discover.view.activity.DiscoverActivity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.find.fragment.LiveListFragment;
import com.obdario.live.beauty.camera360.PGSkinUtils;
import com.obdario.live.streaming.entity.BeautyConfig;
import com.obdario.live.streaming.entity.BeautyLevel;
import com.obdario.me.view.activity.MainFriendActivity;
import com.obdario.me.view.activity.MeActivity;
import com.obdario.nearby.view.NearByActivityNew;
import com.obdario.task.activity.TaskWebViewActivity;
import com.obdario.view.activity.MainTabActivity;
import com.obdario.view.activity.SetCommonValueActivity;
import com.obdario.view.model.bean.RemakeIntimacyBean;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationHelper {

  /**
   * Profile links are handled here and always return true, even when no user id is given or a chat
   * cannot be opened for it; every other uri goes to handleUrl. Empty input returns false.
   */
  public static boolean handleUri(String uri, String comefrom, Context context) {

    if (StringUtils2.isEmptyValue(uri)) {
      return false;
    }

    if (uri.startsWith("obdario://userinfo")) {
      String userid = getQueryParam(uri, "userid");
      String openDialog = getQueryParam(uri, "open_dialog");
      // A profile link asking for a dialog, for someone other than the current user, while the
      // chat room has its fragment open, goes to handleUrl instead of opening a chat, so the room
      // stays in front.
      if (StringUtil.isNotEmpty(userid) && "1".equals(openDialog) && !userid.equals(UserSession.getInstance().getUserId()) && ChatRoomChatActivity.currentActivity != null
              && ChatRoomChatActivity.currentActivity.isFragmentOpen) {
        return handleUrl(uri, context);
      }
      if (StringUtils2.isNotEmptyValue(userid) && OfficialServiceHelper.canJumpByType(userid)) {
        if (context instanceof ChatActivity) {
          // Inside ChatActivity the chat is opened with the "xms_8000" source tag; elsewhere the
          // tag is empty.
          UserProfileNavigator.startChat(context, userid, "xms_8000", comefrom);
        } else {
          UserProfileNavigator.startChat(context, userid, "",comefrom);
        }
      }
      return true;
    }

    return handleUrl(uri, context);
  }

  /**
   * 设置本地美颜配置
   */
  public void applyBeautyConfig(String json, boolean sendBroadcast) {
    applyBeautyConfig(json, sendBroadcast,0,true,"");
  }

  public void applyBeautyConfig(String json, boolean sendBroadcast, String comeFrom) {
    applyBeautyConfig(json, sendBroadcast,0,true,comeFrom);
  }

  /**
   * Parses a server beauty config reply and stores its parts into prefs, the bundle manager and
   * the shared config; bad or empty JSON makes this return without changes.
   */
  public void applyBeautyConfig(String json, boolean sendBroadcast, final int perUpdateVersion, boolean isSaveBundle, String comeFrom) {

    if (StringUtils2.isEmptyValue(json)) {
      return;
    }

    JSONObject jsonObject = JsonUtils.parseJsonObject(json, false);
    if (jsonObject == null) {
      return;
    }

    if (!jsonObject.has("errno")) {
      return;
    }

    // A missing "errno" was rejected above, so optInt only yields 0 when the server sent 0;
    // bundles and beauty model are saved whatever errno is, the rest only on 0.
    int errno = jsonObject.optInt("errno");

    if (jsonObject.has("beauty_model")) {
      PreferenceStore.getInstance().putStringAsync("chat_KEY_FOR_SETTING_BEAUTY_MODEL", jsonObject.optString("beauty_model", "1"));
    }

    // Bundle info is saved only when the caller asks for it; both short overloads pass true and an
    // update version of 0.
    if (isSaveBundle) {
      if (jsonObject.has("model_bundle")) {
        final String bundle_url = jsonObject.optString("model_bundle");
        final String bundle_md5 = jsonObject.optString("model_bundle_md5");
        BundleDownloadManager.getInstance().saveBundle("model", bundle_url, bundle_md5, perUpdateVersion);
      }

      if (jsonObject.has("graphics_bundle")) {
        final String bundle_url = jsonObject.optString("graphics_bundle");
        final String bundle_md5 = jsonObject.optString("graphics_bundle_md5");
        BundleDownloadManager.getInstance().saveBundle("graphics", bundle_url, bundle_md5, perUpdateVersion);
      }
    }

    if (errno == 0 && jsonObject.has("plms")) {
      JSONObject beautyObject = jsonObject.optJSONObject("plms");
      final GsonParser gsonParser = new GsonParser<BeautyConfig>();
      if (beautyObject != null) {
        LiveListFragment.beautyConfig = (BeautyConfig) gsonParser.fromJson(beautyObject.toString(), BeautyConfig.class);
        if (LiveListFragment.beautyConfig != null) {
          BeautyUtils.setDeviceLevel(BeautyUtils.getBeautifyMode());
          // 保存滤镜列表
          if (jsonObject.has("filter_list_config")) {
            String filterJson = jsonObject.optString("filter_list_config");
            BeautyConfigManager.getInstance().saveFilterConfigs(filterJson);
          }
          // 保存美颜列表
          if (jsonObject.has("beauty_list_config")) {
            String beautyJson = jsonObject.optString("beauty_list_config");
            BeautyConfigManager.getInstance().saveBeautyConfigs(beautyJson);
          }
        }
        if (LiveListFragment.beautyConfig != null && StringUtils2.isNotEmptyValue(LiveListFragment.beautyConfig.getCamera360_key())) {
          PrefsStore.commitString("C360_SDK_KEY", LiveListFragment.beautyConfig.getCamera360_key());
          String currentFileTime = PrefsStore.getString("c360_facepp_filetime", "");

          String fileTime = LiveListFragment.beautyConfig.getFile_expired();

          // The face file time is stored when none is stored yet or when the server sends a
          // different non-empty value; the skin file time key is then cleared, which marks the
          // local files as outdated.
          if (StringUtils2.isEmptyValue(currentFileTime) || (StringUtils2.isNotEmptyValue(fileTime) && !fileTime.equals(currentFileTime))) {
            PrefsStore.commitString("c360_facepp_filetime", fileTime);
            PrefsStore.commitString(PGSkinUtils.fileTimeKey, "");
          }

          if (sendBroadcast) {
            Intent intent = new Intent(BroadcastActions.liveBeautyKeyUpdate);
            intent.putExtra("oprate", "down");
            ApplicationBase.instance.sendBroadcast(intent);
          }
        }
      }
      // Runs even when "plms" was missing or failed to parse, so the "beauty" levels below always
      // have a config to attach to.
      if (LiveListFragment.beautyConfig == null) {
        LiveListFragment.beautyConfig = new BeautyConfig();
      }
      JSONArray beautyArray = jsonObject.optJSONArray("beauty");
      if (beautyArray != null) {
        ArrayList<BeautyLevel> beauty = (ArrayList<BeautyLevel>) GsonHelper.fromJson(beautyArray.toString(), new TypeToken<ArrayList<BeautyLevel>>() {
        }.getType());
        LiveListFragment.beautyConfig.setBeauty(beauty);
      }

      // 按当前用户保存是否显示悬浮红包
      if (StringUtil.isNotEmpty(comeFrom)) {
        String showRedPacket = jsonObject.optString("show_floating_red_packet");
        if (StringUtil.isNotEmpty(showRedPacket)) {
          PreferenceStore.getInstance().putBooleanAsync(
                  "me_CALL_SETTING_SHOW_REDPACKET_" + UserSession.getInstance().getUserId(),
                  "1".equals(showRedPacket));
        }
      }
    }
  }

  /**
   * 将动态通知的 JSON 转换为通知实体
   */
  private DynamicNoticeEntity toNoticeEntity(JSONObject jsonObject) {
    DynamicNoticeEntity entity = new DynamicNoticeEntity();
    entity.setFrom_user_id(jsonObject.optString("userid", ""));
    entity.setUserid(jsonObject.optString("userid", ""));
    entity.setDynamic_id(jsonObject.optString("blog_id", ""));
    entity.setNotice_id(jsonObject.optString("id", ""));
    entity.setTime(jsonObject.optLong("dateline", 0));
    entity.setType(BlogNoticeEntity.TypeString2Int(jsonObject.optString("type", "")));
    entity.setDynamic_cover(jsonObject.optString("picture", ""));
    entity.setContent(jsonObject.optString("content", ""));
    entity.setReplyto_nickname(jsonObject.optString("replyto_nickname", ""));
    entity.setReplyto_userid(jsonObject.optString("replyto_userid", ""));
    entity.setComment_id(jsonObject.optString("comment_id", ""));
    entity.setF_comment_id(jsonObject.optString("f_comment_id", ""));
    // The sender's nickname, avatar and user id are kept as a small JSON string; if building it
    // fails, the entity is returned without it.
    JSONObject jsonObject1 = new JSONObject();
    try {
      jsonObject1.put("nickname", jsonObject.optString("nickname", ""));
      jsonObject1.put("avatar", jsonObject.optString("avatar", ""));
      jsonObject1.put("avatar_verify", jsonObject.optString("avatar_verify", "0"));
      jsonObject1.put("userid", jsonObject.optString("userid", ""));
      entity.setJson(jsonObject1.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return entity;
  }

  /**
   * 返回主界面，已处理时返回 true
   */
  private static boolean returnToMainTab(Context context, String url) {
    // Both events are posted before any check, so they go out even when the context is not an
    // Activity and false is returned.
    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0108"));
    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0109"));
    if (context instanceof Activity) {
      // Activities that already hold the main tabs, or are meant to stay open, return false so the
      // caller handles the link itself.
      if (context instanceof MainTabActivity) {

        return false;
      } else if (context instanceof NearByActivityNew || context instanceof TaskWebViewActivity) {
        return false;
      } else if (context instanceof MeActivity || context instanceof DiscoverActivity || context instanceof MainFriendActivity) {
        return false;
      }else if (context instanceof RecentChatActivityNew) {
        // Only the message-list link, when the message tab type stored at login is "2", also posts
        // the chat event; the link itself is not followed, since false is returned.
        if ("obdario://messagelist".equals(url)&&"2".equals(PreferenceStore.getInstance().getString("login_KEY_BUTTON_TAB_MESSAGE_TYPE"))){
          EventBusManager.getInstance().sendEvent(new KeyedValue<>("im_EVENT_CODE_CHAT_003", null));
        }
        return false;
      }

      ArrayList<String> activityNames = ActivityLifecycleManager.getInstance().getActivityNames();

      // If the previous activity on the stack is not MainTabActivity, the main tab is started over
      // this one; otherwise finishing this activity is enough to reveal it. With only one
      // activity, this one is finished.
      if (activityNames.size() > 1) {
        String previousActivity = activityNames.get(activityNames.size() - 2);
        if (StringUtil.isNotEmpty(previousActivity) && !previousActivity.equals(MainTabActivity.class.getSimpleName())) {
          context.startActivity(new Intent(context, MainTabActivity.class));
          return true;
        }
      }
      ((Activity) context).finish();
      return true;
    }
    return false;
  }
  public static void showIntimacyEditor(String from_userid, String etext, String nickname, Context context,String comefrom){
    new com.obdario.view.asynctask.RemakeIntimacyTask(new AsyncTaskCallback<RemakeIntimacyBean>() {
      @Override
      public void dobeforeAscTask() {

      }

      @Override
      public void doAfterAscTaskSuccess(RemakeIntimacyBean result) {
        // The request finishes later, so the context is checked again before opening the editor; a
        // destroyed activity is skipped.
        if(CommonUtils.isContextDestroyed(context)){
          return;
        }
        Intent intent = new Intent(context, SetCommonValueActivity.class);
        intent.putExtra("index", 2);
        intent.putExtra("userid", from_userid);
        intent.putExtra("edit_text", etext);
        intent.putExtra("nickname", nickname);
        intent.putExtra("comefrom",comefrom);
        context.startActivity(intent);
      }

      @Override
      public void doAfterAscTaskError(ApiError apiError) {
        Object data = apiError.getData();
        if (data instanceof RemakeIntimacyBean) {
          final RemakeIntimacyBean remakeIntimacyBean = (RemakeIntimacyBean) data;
          if(CommonUtils.isContextDestroyed(context)){
            return;
          }
          if (null == remakeIntimacyBean || null == remakeIntimacyBean.getData()) {
            return;
          }
          final DialogButton dialogButton = remakeIntimacyBean.getData();
          // A reply with no buttons shows no dialog.
          if(dialogButton == null || dialogButton.getButton().size() == 0){
            return;
          }
          CustomObdarioDialogs customObdarioDialog = new CustomObdarioDialogs(context);
          customObdarioDialog.setTitle(dialogButton.getText());
          customObdarioDialog.setContentText(dialogButton.getContent());
          customObdarioDialog.setCancelable(true);
          if(dialogButton.getButton().size() == 1){
            // A single button is wired to the cancel pick, not ok, so its tag is opened when that
            // pick comes back from the one-button dialog.
            customObdarioDialog.setButtonTexts(dialogButton.getButton().get(0).getText(), null, null);
            customObdarioDialog.setDialogListener(DialogEnum.DialogType.ok, (dialogPick, dialog, params1, params2) -> {
              if (DialogEnum.DialogPick.cancel.equals(dialogPick)) {
                NavigationHelper.handleUrl(dialogButton.getButton().get(0).getTag(), context);
              }
            });
            customObdarioDialog.show();
          }else {
            // With two or more buttons, button 1 fills the first text slot and is run on ok,
            // button 0 fills the second slot and is run on cancel; any buttons after index 1 are
            // ignored.
            customObdarioDialog.setButtonTexts(dialogButton.getButton().get(1).getText(), dialogButton.getButton().get(0).getText(), null);
            customObdarioDialog.setDialogListener(DialogEnum.DialogType.ok_cancel, (dialogPick, dialog, params1, params2) -> {
              if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                NavigationHelper.handleUrl(dialogButton.getButton().get(1).getTag(), context);
              }else if(DialogEnum.DialogPick.cancel.equals(dialogPick)){
                NavigationHelper.handleUrl(dialogButton.getButton().get(0).getTag(), context);
              }
            });
            customObdarioDialog.show();
          }
        }
      }
    }, from_userid).executeTask();
  }
}
