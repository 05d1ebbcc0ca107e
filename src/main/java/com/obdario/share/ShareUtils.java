/*
 * Builds and sends share requests to WeChat (chat, timeline and mini-program card), QQ and Qzone,
 * and reads the share configuration the server returns. fetchShareConfig downloads that
 * configuration and stores the raw body under the "shareInfo" preference; getInviteUrl,
 * getShareEntities and the two reward-text getters parse that stored body again on each call, so
 * with nothing stored they return an empty value or null. Each WeChat path registers an IWXAPI for
 * the given app id, fills a WXMediaMessage with title, description and thumbnail, and sends a
 * SendMessageToWX.Req whose scene is chat or timeline. QQ and Qzone completions go through the
 * shared listeners, which log the share to the server through onShareCallback and broadcast the
 * outcome. The static fields, together with BlogShareView.blogId, carry state between the calling
 * screen and these callbacks.
 */
package com.obdario.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.manager.OpenScreenManager;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DownloadCallbacks;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.BitmapBytesUtil;
import com.obdario.control.util.ToastUtil2;
import com.obdario.broadcast2.BroadcastSender;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.dynamic.view.BlogShareView;
import com.obdario.model.net.parser.ParserBase;
import com.obdario.share3.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {

	/**
	 * Share kind set by callers; onShareCallback reads it and resets it to "" once the share-log
	 * request returns a response, and only the value "story" triggers extra handling there.
	 */
	public static String pendingShareType = "";
	/**
	 * Written as 0 by the chat-only WeChat entry points and as 1 by the version-checked ones;
	 * nothing in this class reads it back.
	 */
	public static int shareType = 0;

    private static final String TAG = "ShareUtils";

	/**
	 * Edge length in pixels of the thumbnail that shareImageDirect scales to; loadShareThumb uses
	 * its own size of 144.
	 */
	private static final int THUMB_SIZE = 150;

	public static void shareWebpageToWechatFriend(Context context, final String thumbUrl, final String webpageUrl, final String title, final String blogId,
			final String shareText, final String shareTopic, final String visiter, final String wechateAppid) {
		// Marks this as a chat-only share before the request is built; the scene passed below is
		// always chat.
		shareType = 0;
		final IWXAPI api = WXAPIFactory.createWXAPI(context, wechateAppid, true);
		api.registerApp(wechateAppid);
		// Goes through the threaded path because loadShareThumb opens a network stream to fetch
		// the thumbnail.
		shareWebpageAsync(api, thumbUrl, webpageUrl, title, shareText, false);
	}

	public static void shareWebpageToWechatByApi(Context context, final String thumbUrl, final String webpageUrl, final String title2, final String title,
			final String shareText2, final String shareText, final String shareCode, final String wechateAppid) {
		shareType = 1;
		final IWXAPI api = WXAPIFactory.createWXAPI(context, wechateAppid, true);
		api.registerApp(wechateAppid);
		// Only a WeChat client reporting a supported API level of at least 0x21020001 gets the
		// timeline share with title and shareText; older clients get a chat share built from
		// title2 and shareText2 instead.
		if (api.getWXAppSupportAPI() >= 0x21020001) {
			shareWebpageAsync(api, thumbUrl, webpageUrl,title,shareText, true);
		}else{
			shareWebpageAsync(api, thumbUrl, webpageUrl,title2,shareText2, false);
		}
	}

	/**
	 * Starts a new thread that fetches the thumbnail and sends the request, so the call returns at
	 * once; the try only covers creating and starting the thread, not failures inside run.
	 */
	public static void shareWebpageAsync(final IWXAPI api, final String thumbUrl, final String webpageUrl,
			final String title, final String shareText, final boolean isTimeline) {
		try {
			new Thread(){
				public void run(){
					WXWebpageObject webpage = new WXWebpageObject();
					webpage.webpageUrl = webpageUrl;
					WXMediaMessage msg = new WXMediaMessage(webpage);
					// Empty title or description falls back to fixed default texts so the card is
					// never blank.
					msg.title = StringUtils2.isEmptyValue(title)?"如此之快你敢试吗？":title;
					msg.description = StringUtils2.isEmptyValue(shareText)?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！":shareText;
					// Blocking download and crop; always yields a bitmap, falling back to the
					// bundled default logo.
					Bitmap thumb = loadShareThumb(thumbUrl);
					msg.setThumbImage(thumb);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The transaction tag is "webpage" plus the current millisecond time, so two
					// sends in the same millisecond would share a tag.
					req.transaction = "webpage" + System.currentTimeMillis();
					req.message = msg;
					if (isTimeline){
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					} else {
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}
					api.sendReq(req);
				}
			}.start();
		} catch (Exception e) {
		}
	}

	/**
	 * 下载图片并裁剪为正方形缩略图，失败时使用默认图
	 * @return 返回ThumbImage
	 */
	private static Bitmap loadShareThumb(String thumbUrl) {
		// Empty URL skips the download entirely and uses the default logo.
		if(StringUtils2.isNotEmptyValue(thumbUrl)){
			Bitmap bmp = null;
			try {
				// Opens the stream on the calling thread, so this must not run on the main thread;
				// both callers here invoke it from worker threads.
				Bitmap bitmap = BitmapFactory.decodeStream(new URL(thumbUrl).openStream());
				Bitmap thumb = null;
				if (bitmap != null) {
					int height = bitmap.getHeight();
					int weith = bitmap.getWidth();
					// Crops a centered square from landscape or square images: for 800x600, x =
					// 400 - 300 = 100 and the crop is the 600x600 region starting at (100, 0).
					if(weith >= height){
						thumb = Bitmap.createBitmap(bitmap, weith/2 - height/2, 0, height, height);
					}else{
						// Portrait images keep the top square: for 600x800 the crop is the 600x600
						// region at (0, 0).
						thumb = Bitmap.createBitmap(bitmap, 0, 0, weith, weith);
					}
				}
				// A failed decode leaves thumb null, so this call throws and the catch below
				// substitutes the default logo; any download error ends there too.
				bmp = Bitmap.createScaledBitmap(thumb, 144, 144, true);
			} catch (Exception e) {
				bmp = BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_share_default_logo);
			}
			return bmp;
		}else{
			return BitmapFactory.decodeResource(ApplicationBase.instance.getResources(), R.drawable.ms_share_default_logo);
		}
	}

	/**
	 * Returns config.invite_url.content from the stored share body, or "" when the body is
	 * missing, unparsable, has a nonzero errno or lacks any of those keys.
	 */
	public static String getInviteUrl(){
		String inviteUrl = "";
		String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
		if(!StringUtils2.isEmptyValue(shareInfo)){
			JSONObject json = JsonUtils.parseJsonObject(shareInfo, false);
			if(json!=null&&json.has("errno")){
				int errno = 1;
				try {
					// Default errno is only kept when getInt throws, and in that case the catch
					// skips the rest anyway.
					errno = json.getInt("errno");

				if(errno==0 && json.has("config")){
					JSONObject config = json.getJSONObject("config");
					if(config!=null&&config.has("invite_url")){
						// getJSONObject throws when the value is not an object; that lands in the
						// catch, is logged, and "" is returned.
						JSONObject invite_url = config.getJSONObject("invite_url");
						if(invite_url!=null&&invite_url.has("content")){
							inviteUrl = invite_url.getString("content");
						}
					}
				}
				} catch (JSONException e) {
					AppLogs.logException(e);
				}
			}
		}

		return inviteUrl;
	}


	/**
	 * Parses the stored share body's "data" array into ShareEntity objects with Gson; returns an
	 * empty list on empty body, nonzero errno or any parse failure, never null from these paths.
	 */
	public static List<ShareEntity> getShareEntities(){
		List<ShareEntity> configs = new ArrayList<>();//缓存已经读取到的分享配置信息
		String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
		if(StringUtils2.isEmptyValue(shareInfo)){
			return configs;
		}
		JSONObject json = JsonUtils.parseJsonObject(shareInfo, false);
		// A body without "errno" is not rejected here and still proceeds to read "data".
		if(json!=null&&json.has("errno")){
			int errno = -1;
			try {
				errno = json.getInt("errno");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// An errno that failed to parse stays -1 and is treated like an error response.
			if(errno!=0){
				return configs;
			}
		}

		Gson shareConfigGson = new Gson();
		try {

			// A null parse result throws here; the catch swallows it and the empty list is
			// returned.
			if(json.has("data")){
				JSONArray data = json.getJSONArray("data");
				// The TypeToken subclass keeps the generic element type so Gson builds ShareEntity
				// objects rather than maps.
				Type listType = new TypeToken<List<ShareEntity>>(){}.getType();
				configs = shareConfigGson.fromJson(data.toString(), listType);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return configs;
	}


	/**
	 * Returns a two-element array of config.register_reward's title and content, or null when the
	 * stored body, errno 0, the keys, or the "title" string are missing.
	 */
	public static String[] getRegisterRewardText(){
		String[] register_reward = new String[2];
		String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
		if(StringUtils2.isEmptyValue(shareInfo)){
			return null;
		}
		JSONObject json = JsonUtils.parseJsonObject(shareInfo, false);
		if(json!=null&&json.has("errno")){
			int errno = 1;
			try {
				errno = json.getInt("errno");
			if(errno == 0){
				if(json.has("config")) {
					JSONObject config = json.getJSONObject("config");
					if (config != null && config.has("register_reward")) {
						JSONObject invite_url = config.getJSONObject("register_reward");
						if (invite_url != null && invite_url.has("content")) {
							String title = invite_url.getString("content");
							// Index 0 holds the title and index 1 the content, the reverse of the
							// order they are read.
							register_reward[0] = invite_url.getString("title");
							register_reward[1] = title;
							return register_reward;
						}
					}
				}
			}
			} catch (JSONException e) {
				AppLogs.logException(e);
			}
		}

		return null;
	}

	/**
	 * Returns config.share_reward as [title, content], or null when anything along the path is
	 * missing or invalid.
	 */
	public static String[] getShareRewardText(){
		String[] share_reward = new String[2];
		String shareInfo = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("shareInfo", "");
		if(StringUtils2.isEmptyValue(shareInfo)){
			return null;
		}
		JSONObject json = JsonUtils.parseJsonObject(shareInfo, false);
		if(json!=null&&json.has("errno")){
			try {
				if(json.getInt("errno") == 0 && json.has("config")){
					JSONObject config = json.getJSONObject("config");
					if (config != null && config.has("share_reward")) {
						JSONObject reward = config.getJSONObject("share_reward");
						if (reward != null && reward.has("content")) {
							// Title is only read when "content" exists; when "content" is absent
							// the read below throws, the catch logs it, and null is returned.
							share_reward[0] = reward.getString("title");
						}
						share_reward[1] = reward.getString("content");
						return share_reward;
					}
				}
			} catch (JSONException e) {
				AppLogs.logException(e);
			}
		}

		return null;
	}


	/**
	 * openWeChat	启动微信
	 */
	public static void openWeChat(){
		// Launches the WeChat launcher activity by explicit component; if it cannot be started,
		// the exception is swallowed and a toast asks the user to install the app.
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// NEW_TASK is required because the application context, not an Activity, starts the
			// intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			ApplicationBase.instance.startActivity(intent);
		} catch (Exception localException) {
			ToastUtil2.showToast("未安装微信，请安装后重试。");
		}
	}

	/**
	 * openWeibo	启动新浪微博
	 */
	public static void openWeibo(){
		try {
			Intent intent   =   new   Intent();
	    	intent.setAction(Intent.ACTION_VIEW);
	    	intent.addCategory(Intent.CATEGORY_DEFAULT);
	    	Uri uri   =   Uri.parse("sinaweibo://splash");
	    	intent.setData(uri);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	ApplicationBase.instance.startActivity(intent);
		} catch (Exception localException) {
			ToastUtil2.showToast("未安装微博，请安装后重试。");
		}
	}

	public static void shareLinkToWechatWithDefaults(Context context, int iconResId,  final String webpageUrl, final String title,
										   final String opId,  final String shareText, final String shareCode, final String appId) {
		// Same client-version check as the other ByApi methods, yet both branches pass identical
		// arguments with isTimeline false, so this always sends a chat share.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
		if (api.getWXAppSupportAPI() >= 0x21020001) {
			// A non-positive icon id falls back to the app icon; empty title and text fall back to
			// fixed defaults.
			shareWebpageWithResIcon(api, iconResId > 0 ? iconResId : R.drawable.obdario_icon, webpageUrl,StringUtils2.isEmptyValue(title)?"Hi~~今天你约了吗？":title,
					StringUtils2.isEmptyValue(shareText)?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！": shareText, false);
		}else{
			shareWebpageWithResIcon(api, iconResId > 0 ? iconResId : R.drawable.obdario_icon, webpageUrl,StringUtils2.isEmptyValue(title)?"Hi~~今天你约了吗？":title,
					StringUtils2.isEmptyValue(shareText)?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！": shareText, false);

		}
	}

	/**
	 * Version-gated like shareWebpageToWechatByApi, but the thumbnail comes from a drawable
	 * resource, so no thread or download is needed.
	 */
	public static void shareLinkToWechatByApi(Context context, int iconResId, final String webpageUrl, final String title2, final String title,
										   final String shareText2, final String shareText, final String appId) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
		api.registerApp(appId);
		if (api.getWXAppSupportAPI() >= 0x21020001) {
			shareWebpageWithResIcon(api, iconResId > 0 ? iconResId : R.drawable.obdario_icon, webpageUrl, title, shareText, true);
		}else{
			shareWebpageWithResIcon(api, iconResId > 0 ? iconResId : R.drawable.obdario_icon, webpageUrl, title2, shareText2, false);
		}
	}

	/**
	 * Sends synchronously on the caller's thread; any exception while building or sending is
	 * swallowed, so a failed share gives no feedback.
	 */
	public static void shareWebpageWithResIcon(IWXAPI api, final int iconResId, final String webpageUrl, final String title,
			  final String shareText,final boolean isTimeline) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// Empty title is replaced by the weigxin_message_title string resource; the
			// description is passed through unchanged, even when empty.
			msg.title = StringUtils2.isEmptyValue(title)? ApplicationUtils.getStringById(R.string.weigxin_message_title) :title;
			msg.description = shareText;

			// The resource is converted to raw bytes and used directly as the thumbnail data.
			byte[] bytes = BitmapBytesUtil.getResourceBytes(iconResId);
			msg.thumbData = bytes;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			if(isTimeline){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);
		} catch (Exception e) {
		}
	}

	/**
	 * Unique-ish tag per request: "img" gives "img" followed by the current milliseconds, and null
	 * gives the milliseconds alone.
	 */
	private static String buildTransactionId(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();

	}


	/**
	 * Like shareWebpageToWechatFriend but takes an already built Bitmap, so no download or thread
	 * is involved.
	 */
	public static void shareImageToWechatFriend(Context context, final Bitmap image, final String webpageUrl, final String title, final String blogId,
										   final String shareText, final String shareTopic, final String visiter, final String wechateAppid) {
		shareType = 0;
		final IWXAPI api = WXAPIFactory.createWXAPI(context, wechateAppid, true);
		api.registerApp(wechateAppid);
		shareWebpageWithThumb(api, image, webpageUrl, title, shareText, false);
	}

	public static void shareImageToWechatByApi(Context context, final Bitmap image, final String webpageUrl, final String title2, final String title,
										   final String shareText2, final String shareText,  final String shareCode, final String wechateAppid) {
		shareType = 1;
		final IWXAPI api = WXAPIFactory.createWXAPI(context, wechateAppid, true);
		api.registerApp(wechateAppid);
		if (api.getWXAppSupportAPI() >= 0x21020001) {
			shareWebpageWithThumb(api, image, webpageUrl,title,shareText, true);
		}else{
			shareWebpageWithThumb(api, image, webpageUrl,title2,shareText2, false);
		}
	}

	/**
	 * Encodes the given bitmap as PNG bytes for the thumbnail and sends immediately; exceptions
	 * are swallowed.
	 */
	public static void shareWebpageWithThumb(final IWXAPI api, final Bitmap image, final String webpageUrl,
											final String title, final String shareText, final boolean isTimeline) {
		try {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;

			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = StringUtils2.isEmptyValue(title)?"如此之快你敢试吗？":title;
			msg.description = StringUtils2.isEmptyValue(shareText)?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！":shareText;
			msg.thumbData = BitmapBytesUtil.toPngBytes(image, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			if(isTimeline){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);
		} catch (Exception e) {
		}
	}


	/**
	 * Shares a full image rather than a link: uses imageBmp when given, otherwise downloads path
	 * first and sends from the download callback.
	 */
	public static void shareImageDirect(final IWXAPI api, final Bitmap imageBmp, String path, final boolean isTimeline) {
		if (imageBmp != null) {
			WXImageObject imgObj = new WXImageObject(imageBmp);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;

			// Scales to THUMB_SIZE x THUMB_SIZE without keeping the aspect ratio, so a 1080x1920
			// image becomes a squashed 150x150 thumbnail.
			Bitmap thumb = Bitmap.createScaledBitmap(imageBmp, THUMB_SIZE, THUMB_SIZE, true);
			// Recycled only after both the image object and the thumbnail have been built from it.
			imageBmp.recycle();
			msg.thumbData = BitmapBytesUtil.toJpegBytes(thumb, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransactionId("img");
			req.message = msg;
			if(isTimeline){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}

			api.sendReq(req);
		}else {
			// The send happens asynchronously inside this callback, so the method returns before
			// the request is sent.
			ImageLoadHelper.getInstance().downloadBitmap(path, new ImageDownloadListener<Bitmap>() {
				@Override
				public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {//使用SDK下载图片
					WXImageObject imgObj = new WXImageObject(bitmap);

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;

					Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
					bitmap.recycle();
					msg.thumbData = BitmapBytesUtil.toJpegBytes(thumb, true);

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransactionId("img");
					req.message = msg;
					if (isTimeline) {
						req.scene = SendMessageToWX.Req.WXSceneTimeline;
					} else {
						req.scene = SendMessageToWX.Req.WXSceneSession;
					}

					api.sendReq(req);
				}

				// A failed download sends nothing and reports nothing to the caller.
				@Override
				public void onLoadingFailed(String s, View view) {

				}
			});
		}
	}

	/**
	 * Shares a local image file to a QQ chat; context is cast to Activity, so passing any other
	 * Context throws ClassCastException.
	 */
	public static void shareImageToQQ(Context context, final String path) {
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", path);
		params.putInt("req_type", 5);
		Tencent tencent = Tencent.createInstance(AppConstants.QQ_APP_ID, context);
		// Results arrive on the shared qqFriendListener, which logs completed shares to the
		// server.
		tencent.shareToQQ((Activity) context, params, qqFriendListener);
	}

	//QQ好友分享回调
	public static IUiListener qqFriendListener = new IUiListener() {

		// Cancel and error both broadcast result (1, 0); only onComplete sends (1, 1) and reports
		// the share.
		@Override
		public void onCancel() {
			AppLogs.logError("=====QQ分享===ShareUtils==取消=");
			BroadcastSender.sendBytesNoticeBroadcast();
            BroadcastSender.sendResultBroadcast(1, 0);
		}

		@Override
		public void onComplete(Object arg0) {
			AppLogs.logError("=====QQ分享===ShareUtils==成功=");
			// Reports the share with the blog id the share view left in BlogShareView.blogId, then
			// clears it so a later share does not reuse it.
			ShareUtils.onShareCallback("qq_friend", BlogShareView.blogId);
			BlogShareView.blogId = "";
            BroadcastSender.sendBytesNoticeBroadcast();
            BroadcastSender.sendResultBroadcast(1, 1);
		}

		@Override
		public void onError(UiError e) {
            BroadcastSender.sendBytesNoticeBroadcast();
			AppLogs.logError("=====QQ分享====ShareUtils===e="+e.errorMessage);
            BroadcastSender.sendResultBroadcast(1, 0);
		}
	};

	/**
	 * 分享网页到QQ好友
	 */
	public static void shareWebpageToQQ(Context context, String webpageUrl, String thumbImageUrl,
										String mTitle, String mSummary ) {

		// Sends a link card; empty title or summary fall back to the same defaults the WeChat
		// paths use.
		Bundle params = new Bundle();
		params.putString("targetUrl", webpageUrl);
		params.putString("title", StringUtils2.isEmptyValue(mTitle)?"如此之快你敢试吗？":mTitle);
		params.putString("imageUrl", thumbImageUrl);
		params.putString("summary", StringUtils2.isEmptyValue(mSummary)?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！":mSummary);
		String appName = "陌生";
		params.putString("appName", appName);

		Tencent tencent = Tencent.createInstance(AppConstants.QQ_APP_ID, context);
		// Context must be an Activity for this cast to succeed.
		tencent.shareToQQ((Activity)context, params, qqFriendListener);
	}

	/**
	 * Logs a completed share on a background thread and, on errno 0 in the server reply, refreshes
	 * local share state and notifies listeners.
	 */
	public static void onShareCallback(final String type, final String blog_id) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs the network call off the caller's thread; a null response skips all
				// follow-up, including clearing pendingShareType.
				HttpClient.ApiResponse apiResponse = ApiRequests.requestShareLog(type, blog_id);
				if (apiResponse != null) {
					// Any non-null response clears the stored room and blog ids, whatever errno
					// the body carries.
					PrefsStore.commitStrings("share_roomid", "", "share_blogid", "");
                    // Captured before clearing so the "story" check below still sees the value
                    // that was pending for this share.
                    String oldShareType = pendingShareType;
                    pendingShareType = "";
					try {
						JSONObject json = JsonUtils.parseJsonObject(apiResponse.body, true);
						if(json !=null){
							if(json!=null && json.has("errno")){
								if(json.optInt("errno")==0){
									if ("story".equals(oldShareType)) {
                                        String loveStoreShare = PreferenceStore.getInstance().getStringValue("common_key_love_story_share", "0");
                                        Logger2.debug(TAG, "CODE==loveStoryShare==" + loveStoreShare);
                                        // The story flag is set to "1" once and EVENT_CODE_0054 is
                                        // sent only on that first confirmed story share; later
                                        // ones skip both.
                                        if (!"1".equals(loveStoreShare)) {
                                            PreferenceStore.getInstance().putString("common_key_love_story_share", "1");
                                            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0054", null));
                                        }
                                    }

									//服务器确认分享成功，通知刷新
                                    Intent intent = new Intent(BroadcastActions.shareResultInviteRefreshNotice);
                                    // Broadcasts the refresh only after the server confirms with
                                    // errno 0.
                                    ApplicationBase.instance.sendBroadcast(intent);
								}

							}


						}

					} catch (Exception e) {
					}

				}
			}
		});
		// Starts the request and returns immediately; the event below is sent right away on the
		// calling thread, before the server has answered.
		thread.start();

		EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0056", null));
	}


	public static void openQQ(){
		try {
			// getLaunchIntentForPackage returns null when QQ is not installed; the resulting
			// exception is caught and turned into the install toast.
			Intent intent = ApplicationBase.instance.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ApplicationBase.instance.startActivity(intent);
		} catch (Exception localException) {
			ToastUtil2.showToast("未安装QQ，请安装后重试。");
		}
	}

	//QQ空间分享回调
	public static IUiListener qzoneListener = new IUiListener() {
		// Same outcome mapping as qqFriendListener, but a completed share is logged with type
		// "qzone".
		@Override
		public void onCancel() {
			AppLogs.logError("=====QQ空间分享===ShareUtils==取消=");
            BroadcastSender.sendBytesNoticeBroadcast();
            BroadcastSender.sendResultBroadcast(1, 0);
		}

		@Override
		public void onComplete(Object arg0) {
			AppLogs.logError("=====QQ空间分享===ShareUtils==成功=");
			ShareUtils.onShareCallback("qzone",  BlogShareView.blogId);
			BlogShareView.blogId = "";
            BroadcastSender.sendBytesNoticeBroadcast();
            BroadcastSender.sendResultBroadcast(1, 1);
		}

		@Override
		public void onError(UiError e) {
            BroadcastSender.sendBytesNoticeBroadcast();
			AppLogs.logError("=====QQ空间分享====e="+e.errorMessage);
            BroadcastSender.sendResultBroadcast(1, 0);
		}
	};

	/**
	 * 分享到QQ空间
	 */
	public static void shareWebpageToQzone(Context context, String webpageUrl, String thumbImageUrl,
										   String mTitle, String mSummary){
		// req_type 1 is the image-and-text share per its comment; the image goes in as a
		// one-element list because the Qzone call takes an array of URLs.
		Bundle params = new Bundle();
		params.putInt("req_type", 1);//图文分享
		params.putString("title", StringUtils2.isEmptyValue(mTitle)?"如此之快你敢试吗？":mTitle);
		params.putString("summary", StringUtils2.isEmptyValue(mSummary)?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！":mSummary);
		params.putString("targetUrl",webpageUrl);
		ArrayList<String> imgUrlList = new ArrayList<>();
		imgUrlList.add(thumbImageUrl);
		params.putStringArrayList("imageUrl", imgUrlList);
		// Unlike shareWebpageToQQ, the app name comes from the app_name string resource.
		params.putString("appName", context.getString(R.string.app_name));
		Tencent tencent = Tencent.createInstance(AppConstants.QQ_APP_ID, context);
		tencent.shareToQzone((Activity) context, params, qzoneListener);
	}


	/**
	 * 分享图片到QQ空间
	 */
	public static void publishImageToQzone(Context context, String thumbImageUrl ){
		// Posts a single image to Qzone; the inline listener ignores every outcome, so no share
		// log or result broadcast follows.
		Bundle params = new Bundle();
        params.putInt("req_type", 3);
        ArrayList<String> imgUrlList = new ArrayList<>();
        imgUrlList.add(thumbImageUrl);
        params.putStringArrayList("imageUrl", imgUrlList);
        Tencent tencent = Tencent.createInstance(AppConstants.QQ_APP_ID, context);
        tencent.publishToQzone((Activity) context, params, new IUiListener(){

            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object arg0) {

            }

            @Override
            public void onError(UiError e) {
            }
        });
	}


	/**
	 * 分享小程序到微信聊天
	 */
	public static void shareWechatMiniProgramTalk(Context context, String thumbUrl, String webpageUrl, String title, String blogId,
												  String shareText, String shareTopic, String visiter, String wechateAppid) {
        // Only title and shareText reach the mini-program card; the other parameters are accepted
        // but not passed on.
        shareType = 0;
		final IWXAPI api = WXAPIFactory.createWXAPI(context, wechateAppid, true);
		api.registerApp(wechateAppid);
		shareMiniProgram(api,thumbUrl,webpageUrl,title,shareText,false);
	}

	public static void shareMiniProgram(final IWXAPI api, final String thumnail, final String path,
										 final String title, final String description, final boolean isTimeline) {
		// Threaded because loadShareThumb downloads the thumbnail.
		new Thread(new Runnable() {

			@Override
			public void run() {
				WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
				// The webpage URL is the fallback for clients that cannot open mini programs; the
				// page path inside the mini program is fixed.
				miniProgramObj.webpageUrl = path; // 兼容低版本的网页链接
				miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
				miniProgramObj.userName = "YOUR_MINI_PROGRAM_USER_NAME";
				miniProgramObj.path = "/pages/media";
				WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
				msg.title = StringUtils2.isEmptyValue(title)? "如此之快你敢试吗？" :title;
				msg.description = StringUtils2.isEmptyValue(description)?"最真实、最即时的语音社区APP-陌生，我都被它惊呆了！":description;
				Bitmap thumb = loadShareThumb(thumnail);
				// The thumbnail is sent as PNG bytes; the scene below is always chat, regardless
				// of isTimeline.
				msg.thumbData = BitmapBytesUtil.toPngBytes(thumb, true);

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = "webpage" + System.currentTimeMillis();
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		}).start();
	}

	/**
	 * Sends an image message whose file path is thumbImageUrl; thumbImage is not read.
	 */
	public static void shareWebpageWithImagePath(Context context, final String wechateAppid, String thumbImageUrl, Bitmap thumbImage, final String webpageUrl, final boolean isTimeline) {
		try {
			shareType = 0;
			final IWXAPI api = WXAPIFactory.createWXAPI(context, wechateAppid, true);
			api.registerApp(wechateAppid);
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = webpageUrl;
			WXImageObject image = new WXImageObject();
			// An empty path leaves the image object without a path.
			if(StringUtils2.isNotEmptyValue(thumbImageUrl)){
				image.setImagePath(thumbImageUrl);
			}
			WXMediaMessage msg = new WXMediaMessage(webpage);
			// Setting mediaObject afterwards replaces the webpage object passed to the
			// constructor, so the request carries only the image.
			msg.mediaObject = image;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = "webpage" + System.currentTimeMillis();
			req.message = msg;
			if(isTimeline){
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}else{
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			api.sendReq(req);
		} catch (Exception e) {
			// Unlike the other WeChat senders, failures here are logged with a warning rather than
			// silently dropped.
			AppLogs.logWarningWithTag("Devon", "error--"+e.getLocalizedMessage());
		}

	}

	/**
	 * Fetches the share configuration, caches it for the getters above and copies selected config
	 * values into preferences; returns true once the body has errno 0 and has been stored.
	 */
	public static boolean fetchShareConfig() {
		Gson gson = new Gson();
		HttpClient.ApiResponse apiResponse = ApiRequests.requestShareLink();
		// Requires both the success flag and HTTP 200; anything else returns false without
		// touching stored values.
		if(apiResponse.success&&apiResponse.statusCode==200) {
			String shareInfo = apiResponse.body;
			if (!StringUtils2.isEmptyValue(shareInfo)) {
            try {
				// Only JsonSyntaxException from this parse is caught below, and it leads to the
				// final false.
				ParserBase parserBase = gson.fromJson(shareInfo, ParserBase.class);
				int code = parserBase.getErrno();
				if(code!=0){
					return false;
				}
				// Stored before the config details are read, so the getters see the new body even
				// if a later step fails.
				SharePreferenceHelp.getInstance(ApplicationBase.instance).setStringValue("shareInfo", shareInfo);
				JSONObject jsonObj = JsonUtils.parseJsonObject(shareInfo, false);
				if (jsonObj != null && jsonObj.has("config")) {
					JSONObject redBagJson = null;
					JSONObject jsonCFG = null;
					try {
						jsonCFG = jsonObj.optJSONObject("config");
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (jsonCFG != null) {

						try {
							if(jsonCFG.has("invite_code")){
                                PrefsStore.commitString("invite_code", jsonCFG.getString("invite_code"));
                            }

							// share_packets is read first, so it is still processed below even if
							// a later step in this block throws.
							redBagJson = jsonCFG.optJSONObject("share_packets");
                            // getString throws when share_url is missing, and a missing
                            // share_dialog object throws on toString; either ends this try early,
                            // skipping the open-screen update.
                            PrefsStore.commitString("share_url" , jsonCFG.getString("share_url"));
                            PrefsStore.commitString("share_dialog" , jsonCFG.optJSONObject("share_dialog").toString());

                            if(jsonCFG.has("unfold_screen")){
                                // The open-screen value is stored per user id; when config lacks
                                // unfold_screen it is reset to "".
                                PreferenceStore.getInstance().putStringAsync("common_KEY_OPEN_SCREEN_" + UserSession.getInstance().getUserId(), jsonCFG.optString("unfold_screen"));
								OpenScreenManager.getInstance().setNeedRefresh(true);
                            }else{
                                PreferenceStore.getInstance().putStringAsync("common_KEY_OPEN_SCREEN_" + UserSession.getInstance().getUserId(), "");
                            }
						} catch (Exception e) {
							e.printStackTrace();
						}

						if(redBagJson!=null){
							String packetsUrl = redBagJson.optString("url");
							if (StringUtils2.isNotEmptyValue(packetsUrl)){
                                PrefsStore.commitString("packets_url" , packetsUrl);
							}

							String packets_pic = redBagJson.optString("pic");
							if (StringUtils2.isNotEmptyValue(packets_pic)){
                                PrefsStore.commitString("packets_pic_url" , packets_pic);

                                // 红包图片有变化时通知重新下载
                                String picDown = PrefsStore.getString("packets_pic_down","");
                                // Asks a service to download the picture again only when the
                                // stored downloaded URL is empty or differs, for example when it
                                // holds an old URL and the config now gives a new one.
                                if(StringUtils2.isEmptyValue(picDown)||!picDown.equals(packets_pic)){
                                    Intent service = new Intent(BroadcastActions.callServiceNoFince);
                                    service.putExtra("event_tag", 100);
                                    ApplicationBase.instance.sendBroadcast(service);
                                }
							}
						}
					}
				}
				// Re-reads the body just stored and saves the app id of the first "weixin" entry
				// as the WeChat share key.
				List<ShareEntity> configs = getShareEntities();
				if(configs!=null&& configs.size()>0) {
					for (int i = 0; i < configs.size(); i++) {
						ShareEntity shareConfig = configs.get(i);
						if(shareConfig!=null&&shareConfig.getType().equals("weixin")) {
							PrefsStore.commitString("wx_share_key" , shareConfig.getAppid());
                            return true;

						}
					}
				}
				// Still true when no "weixin" entry exists; the stored key then keeps its previous
				// value.
				return true;

			} catch (JsonSyntaxException e) {

			}
			}
		}
		return false;
	}

	/**
	 * Loads the image, overlays a second bitmap keyed by originCacheUrl and overlaySize, saves the
	 * result as a JPEG and opens the system share chooser for it.
	 */
	public static void loadAndShareImage(final Activity context, String imageUrl, final String originCacheUrl, final int width, final int height, final int overlaySize) {

		ImageLoader.getInstance().loadImage(imageUrl, AppConstants.RGB565_OPTIONS, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String s, View view) {

			}

			// Load failures and cancellations are ignored, so the chooser simply never appears.
			@Override
			public void onLoadingFailed(String s, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String s, View view, Bitmap bitmap) {

				Bitmap bmp = ImageUtils.overlayBitmap(bitmap, DownloadCallbacks.ImageKeyUtils.create(originCacheUrl, overlaySize, overlaySize), width, height);
				// The file name uses the current milliseconds, so each share writes a new file in
				// imageDir.
				String file = FileManager.saveBitmapCompressed(FileManager.imageDir, "ms_" + System.currentTimeMillis() + ".jpg", bmp);
				Uri uri = ImageUtils.getMediaUri(context, file);
				new ShareHelper.Builder(context)
						.setContentType("image/*")
						.setFileUri(uri)
						.setChooserTitle("Share Image")
						.build()
						.share();
			}

			@Override
			public void onLoadingCancelled(String s, View view) {

			}


		});

	}

	/**
	 * 给分享链接追加来源平台参数，已带type参数时不处理
	 */
	public static String appendShareType(int platform, String url) {
		// Any occurrence of "type" anywhere in the URL, not only as a parameter, leaves it
		// unchanged; an empty URL and a platform outside 1 to 4 are returned as is.
		if (StringUtils2.isNotEmptyValue(url) && url.indexOf("type") == -1) {
			if (url.indexOf("?") == -1) {
				if (platform == 1) {
					url = url + "?type=wx_friend";
				} else if (platform == 2) {
					url = url + "?type=wx_pyq";
				} else if (platform == 3) {
					url = url + "?type=qzone";
				} else if (platform == 4) {
					url = url + "?type=qq_friend";
				}
			} else if (platform == 1) {
				url = url + "&type=wx_friend";
			} else if (platform == 2) {
				url = url + "&type=wx_pyq";
			} else if (platform == 3) {
				url = url + "&type=qzone";
			} else if (platform == 4) {
				url = url + "&type=qq_friend";
			}
		}
		return url;
	}

	/*
	 * Share calls under the names the live screens use; each hands over
	 * to the method above that does that share.
	 */

	public static void shareToQQ(Context context, String webpageUrl, String thumbImageUrl, String title, String summary) {
		// Results go through qqFriendListener like the wrapped method.
		shareWebpageToQQ(context, webpageUrl, thumbImageUrl, title, summary);
	}

	/**
	 * Results go through qzoneListener like the wrapped method.
	 */
	public static void shareToQZone(Context context, String webpageUrl, String thumbImageUrl, String title, String summary) {
		shareWebpageToQzone(context, webpageUrl, thumbImageUrl, title, summary);
	}

	/** 分享网页到微信朋友圈 */
	public static void shareWebpageByApi(Context context, String thumbUrl, String webpageUrl, String title2, String title,
			String shareText2, String shareText, String shareCode, String wechateAppid) {
		// Same version-gated choice between timeline and chat as the method it calls.
		shareWebpageToWechatByApi(context, thumbUrl, webpageUrl, title2, title, shareText2, shareText, shareCode, wechateAppid);
	}

	/**
	 * Same version-gated behaviour as shareWebpageByApi, so an old client gets a chat share
	 * despite the name.
	 */
	public static void shareToMoments(Context context, String thumbUrl, String webpageUrl, String title2, String title,
			String shareText2, String shareText, String shareCode, String wechateAppid) {
		shareWebpageToWechatByApi(context, thumbUrl, webpageUrl, title2, title, shareText2, shareText, shareCode, wechateAppid);
	}

	/**
	 * Identical call to shareToMoments; title2 and shareText2 are used only on clients below the
	 * version threshold.
	 */
	public static void shareWebpageToWechatMoments(Context context, String thumbUrl, String webpageUrl, String title2, String title,
			String shareText2, String shareText, String shareCode, String wechateAppid) {
		shareWebpageToWechatByApi(context, thumbUrl, webpageUrl, title2, title, shareText2, shareText, shareCode, wechateAppid);
	}

	/** 分享网页到微信好友（会话） */
	public static void shareToWeChat(Context context, String thumbUrl, String webpageUrl, String title2, String title,
			String shareText2, String shareText, String shareCode, String wechateAppid) {
		// Always a chat share using title and shareText; title2, shareText2 and shareCode are not
		// used.
		shareType = 0;
		final IWXAPI api = WXAPIFactory.createWXAPI(context, wechateAppid, true);
		api.registerApp(wechateAppid);
		shareWebpageAsync(api, thumbUrl, webpageUrl, title, shareText, false);
	}

	/** 以小程序卡片分享到微信好友 */
	public static void shareMiniProgramToWechat(Context context, String thumbUrl, String webpageUrl, String title2, String title,
			String shareText2, String shareText, String shareCode, String wechateAppid) {
		// Arguments are reordered: title goes to title, title2 to blogId, shareText to shareText,
		// shareText2 to shareTopic and shareCode to visiter, and only title and shareText reach
		// the card.
		shareWechatMiniProgramTalk(context, thumbUrl, webpageUrl, title, title2, shareText, shareText2, shareCode, wechateAppid);
	}

	/** 分享渠道列表，同 getShareEntities */
	public static List<ShareEntity> getShareList() {
		// Each call parses the stored body again and returns a new list.
		return getShareEntities();
	}

	/** 分享网页到微信朋友圈；同 shareToMoments */
	public static void shareWeChatMoments(Context context, String thumbUrl, String webpageUrl, String title2, String title,
			String shareText2, String shareText, String shareCode, String wechateAppid) {
		// Chains through shareToMoments, so it ends in the same version-gated WeChat share.
		shareToMoments(context, thumbUrl, webpageUrl, title2, title, shareText2, shareText, shareCode, wechateAppid);
	}

	/** 分享网页到 QQ 空间（摘要在标题之前）；同 shareToQZone */
	public static void shareQzone(Context context, String webpageUrl, String thumbImageUrl, String summary, String title) {
		// Takes summary before title but passes them to shareToQZone as title then summary, so the
		// Qzone card receives each value in its proper field.
		shareToQZone(context, webpageUrl, thumbImageUrl, title, summary);
	}
}
