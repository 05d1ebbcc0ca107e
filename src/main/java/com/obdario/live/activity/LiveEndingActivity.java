/*
 * Shows the end-of-live summary screen for the current user. onCreate reads the room id and live
 * type from the intent and fills the profile header from ApplicationBase.getUserInfo(). It then
 * starts an ErrnoCheckedTask with request id 1 for that room, and the result arrives in
 * onSuccess3, which writes the returned statistics into the text views. The live type switches the
 * title and exit-button text between a private and a normal variant. The share button hands the
 * room id on to LiveShareActivity, and the stored share room id is cleared on destroy.
 */
package com.obdario.live.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.AppGlobals;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.statusbar.StatusBarUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.StringUtil;
import com.obdario.callback.ResultListener2;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.asynctask.ErrnoCheckedTask;
import com.obdario.more.entity.VipImage;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

import org.json.JSONObject;

public class LiveEndingActivity extends BaseActivity implements ResultListener2,View.OnClickListener {
	/**
	 * Set from the "roomid" extra, then sent as the task argument and passed on to the share
	 * screen.
	 */
	private String roomId = "";
	TextView starLightText,jifenText,lookNumsText,longTimeText,idText,nameText,ageText;
	private ImageView rootBox;
	View sexLayout;
	ImageView levelImage,sexImage,headImage,starLightLevelImage;
	/**
	 * Crops to a circle and shows the default header while loading and on failure; used only for
	 * the avatar in headImage.
	 */
	private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_common_def_header)
			.showImageOnFail(R.drawable.ms_common_def_header)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer())
			.imageScaleType(ImageScaleType.EXACTLY).build();
	/**
	 * Same placeholders without the circle crop; used for the star-light level icon and for
	 * fetching the avatar bitmap that is blurred into the background.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_common_def_header)
			.showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true)
			.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).build();
	private Map<String, VipImage> vipImages = null;

	/**
	 * Reads the room id and live type passed in the intent.
	 */
	private void removeAddedGiftViews() {
		// getStringExtra returns null when the extra is absent, which replaces the empty-string
		// defaults of both fields.
		roomId = getIntent().getStringExtra("roomid");
		liveType = getIntent().getStringExtra("live_type");
	}

	/**
	 * True only for a non-empty live type equal to "private", the same test onCreate applies when
	 * choosing the title texts.
	 */
	private boolean playNextGiftAnimation() {
		return !StringUtils2.isEmptyValue(liveType) && liveType.equals("private");
	}

	/**
	 * Binds all views; only when a current user exists does it fill the name, id, age, gender
	 * badge, star-light level and avatar, otherwise the views keep their layout content.
	 */
	private void initView() {
		rootBox = (ImageView)findViewById(R.id.root_box);
		sexLayout = findViewById(com.zq.ms.R.id.ll_user_sex);
		starLightText = (TextView)findViewById(R.id.tv_xingguang);
		jifenText = (TextView)findViewById(R.id.tv_jifen);
		lookNumsText = (TextView)findViewById(R.id.tv_look_nums);
		longTimeText = (TextView)findViewById(R.id.tv_longtime);
		headImage = (ImageView)findViewById(R.id.img_head);
		levelImage = (ImageView) findViewById(R.id.img_level);
		starLightLevelImage = (ImageView) findViewById(R.id.img_xinguang_level);
		sexImage = (ImageView) findViewById(com.zq.ms.R.id.sex_iv);
		nameText = (TextView) findViewById(R.id.tv_name);
		ageText = (TextView) findViewById(com.zq.ms.R.id.tv_user_age);
		idText = (TextView) findViewById(R.id.tv_id);
		if(ApplicationBase.getUserInfo()!=null) {
			nameText.setText(ApplicationBase.getUserInfo().getNickname());
			nameText.setTextColor(ApplicationUtils.getColorDefault(R.color.white));
			nameText.setVisibility(View.VISIBLE);
			// The id line is the helper's label, a colon, then the username.
			idText.setText(AppGlobals.getHelper().getIdLabel()+":"+ApplicationBase.getUserInfo().getUsername());
			idText.setTextColor(ApplicationUtils.getColorDefault(R.color.fulltransparent_50));
			idText.setVisibility(View.VISIBLE);
			levelImage.setImageBitmap(null);
			levelImage.setVisibility(View.GONE);
			ageText.setText(ApplicationBase.getUserInfo().getAge());
			// A blank gender clears both backgrounds and leaves sexLayout's visibility as laid
			// out. "1" and "2" pick the male and female drawables and "3" clears them; any other
			// non-blank value keeps the backgrounds already set, and every non-blank value makes
			// the layout visible.
			if (!StringUtil.isBlankOrNull(ApplicationBase.getUserInfo().getGender())) {
				if (ApplicationBase.getUserInfo().getGender().equals("3")) {
					sexLayout.setBackgroundDrawable(null);
					sexImage.setBackgroundDrawable(null);
				} else if (ApplicationBase.getUserInfo().getGender().equals("1")) {
					sexLayout.setBackgroundResource(R.drawable.userinfo_man_bg);
					sexImage.setBackgroundResource(R.drawable.gender_male_icon);
				} else if (ApplicationBase.getUserInfo().getGender().equals("2")) {
					sexLayout.setBackgroundResource(R.drawable.userinfo_women_bg);
					sexImage.setBackgroundResource(R.drawable.gender_female_icon);
				}
				sexLayout.setVisibility(View.VISIBLE);
			} else {
				sexLayout.setBackgroundDrawable(null);
				sexImage.setBackgroundDrawable(null);
			}

			// The level view is shown only when the level is non-empty and not "0". The icon URL
			// is loaded only when present, so a level without an icon shows the view with no
			// loaded image.
			if (ApplicationBase.getUserInfo().getXingguang()!=null&&StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getXingguang().getLevel())
					&&!"0".equals(ApplicationBase.getUserInfo().getXingguang().getLevel())) {
				if (StringUtils2.isNotEmptyValue(ApplicationBase.getUserInfo().getXingguang().getIcon())) {
					ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getXingguang().getIcon(), starLightLevelImage, imageOptions);
				}
				starLightLevelImage.setVisibility(View.VISIBLE);
			}
			if(!StringUtils2.isEmptyValue(ApplicationBase.getUserInfo().getAvatar())) {
				ImageLoader.getInstance().displayImage(ApplicationBase.getUserInfo().getAvatar(), headImage, headOptions);
				// Blurred avatar as the page background
				ImageLoader.getInstance().loadImage(ApplicationBase.getUserInfo().getAvatar(), imageOptions ,new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						try {
							rootBox.setImageBitmap(ImageUtils.blurBitmap(LiveEndingActivity.this, loadedImage, 4));
						} catch (Exception e) {
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}else {
				// With no avatar URL, the default header is set as the background rather than
				// loaded as the image.
				headImage.setBackgroundResource(R.drawable.ms_common_def_header);
			}

		}
	}

	@Override
	public void onSuccess3(int requestId, Map<String, Object> output) {
		// Request id 1 matches the task started in onCreate; results for any other id are ignored.
		if(requestId == 1) {
			String resultStr = (String) output.get("resultStr");
			if(StringUtils2.isNotEmptyValue(resultStr)) {
				// A parse result of null, or a missing "data" object, leaves every statistic view
				// unchanged.
				JSONObject jsonObject = JsonUtils.parseJsonObject(resultStr,false);
				if(jsonObject!=null) {
					JSONObject dataObject = jsonObject.optJSONObject("data");
					if (dataObject != null) {
						// optString returns an empty string for a missing key, so the checks below
						// keep the layout text for absent fields. Note that "xingguangnum" feeds
						// starLightText while "jifen" feeds jifenText.
						String jifenStr = dataObject.optString("jifen");
						String liwuStr = dataObject.optString("xingguangnum");
						String usernumStr = dataObject.optString("usernum");
						String timelongStr = dataObject.optString("timelong");
						if (StringUtils2.isNotEmptyValue(liwuStr)) {
							starLightText.setText(liwuStr);
						}
						if (StringUtils2.isNotEmptyValue(jifenStr)) {
							jifenText.setText(jifenStr);
						}
						if (StringUtils2.isNotEmptyValue(usernumStr)) {
							lookNumsText.setText(usernumStr);
						}
						if (StringUtils2.isNotEmptyValue(timelongStr)) {
							longTimeText.setText(timelongStr);
						}
					}
				}
			}
		}
	}

	@Override
	public void onStart2(int requestId, Map<String, Object> output) {
	}

	@Override
	public void onProgress(int requestId, Map<String, Object> output) {
	}

	@Override
	public void onError3(int requestId, Map<String, Object> output) {
	}
	UserInfo userInfo = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_exit:
				finish();
				break;
			case R.id.img_head:
				// The transition animation runs only when the navigator reports that it opened a
				// profile.
				if(UserProfileNavigator.openUserProfile(this, ApplicationBase.getUserInfo().getUserid(), "live")) {
					overridePendingTransition(R.anim.activity_right_to_left,R.anim.fade_out);
				}
				break;
			case R.id.btn_share:
				Intent intent = new Intent(this,LiveShareActivity.class);
				// The UserInfo passed to the share screen holds only the nickname, avatar and user
				// id of the current user, along with "from" set to 2 and the room id.
				userInfo = new UserInfo();
				userInfo.setNickname(ApplicationBase.getUserInfo().getNickname());
				userInfo.setAvatar(ApplicationBase.getUserInfo().getAvatar());
				userInfo.setUserid(ApplicationBase.getUserInfo().getUserid());
				intent.putExtra("userInfo", userInfo);
				intent.putExtra("from", 2);
				intent.putExtra("share_roomid", roomId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * Replaced by the intent extra in onCreate; every check on it calls StringUtils2.isEmptyValue
	 * before equals.
	 */
	private String liveType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveending);
		// Lets the layout draw under the status bar, which is then made transparent.
		setRootViewFitsSystemWindows(false);
		StatusBarUtil.setTransparentStatusBar(this);
		ServerInfoParser serverInfoParser = new ServerInfoParser();
		vipImages = serverInfoParser.getVipImages();
		// Must run before the task below, which sends roomId, and before the title check, which
		// reads liveType.
		removeAddedGiftViews();
		// Views must be bound before the task can report, because onSuccess3 writes into them.
		initView();
		new ErrnoCheckedTask(this, 1).executeTask(new String[]{roomId});
		// Same condition as playNextGiftAnimation: only "private" selects the private title and
		// exit text.
		if(!StringUtils2.isEmptyValue(liveType) && liveType.equals("private")) {
			((TextView)findViewById(R.id.title)).setText(R.string.private_live_ending);
			((Button)findViewById(R.id.btn_exit)).setText("退出私播间");
		} else {
			((TextView)findViewById(R.id.title)).setText(R.string.live_ending);
			((Button)findViewById(R.id.btn_exit)).setText("退出直播间");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the persisted "share_roomid" value to an empty string once this screen is
		// destroyed.
		PrefsStore.commitString("share_roomid","");
	}
}
