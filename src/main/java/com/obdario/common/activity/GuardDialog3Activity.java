/*
 * Shows a full-screen, dialog-styled card about one user's guard. It is built from a UserInfo and
 * an optional UserGuardInfo passed as intent extras, plus gold and tip texts looked up by user id
 * in the UserConstants maps. onCreate reads the extras first, then initViews finds the views and
 * calls bindData, which sets labels and visibility by whether a guard exists and whether the
 * logged-in user is the profile owner or the guard. One click listener serves all three button
 * layouts, and task results come back through the ResultListener2 callbacks.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.nearby.asynctask.ErrnoResultTask;
import com.obdario.nearby.asynctask.RemoveGuardTask;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.Map;

public class GuardDialog3Activity extends Activity implements ResultListener2 {

	private TextView nameView;
	private TextView contactView;
	private TextView btnTwoView;
	private TextView btnOneView;
	private TextView btnCenterView;


	private ImageView guardHeadView;
	private ImageView myHeadView;
	private ImageView myHeadShadowView;
	private ImageView maskView;

	private LinearLayout btn1Layout;
	private LinearLayout btn2Layout;
	private LinearLayout btn12Layout;

	private RelativeLayout myGuardLayout;

	/**
	 * Request ids that onSuccess3 matches to pick how it handles a result.
	 */
	public static final int TYPE_ONE = 1;
	public static final int TYPE_TWO = 2;
	public static final int TYPE_THREE = 3;

	private UserInfo userInfo=null;
	private UserGuardInfo guardInfo=null;
	/**
	 * Used with displayImage, so the CircleBitmapDisplayer draws the avatar as a circle.
	 */
	private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_common_def_header)
			.showImageOnFail(R.drawable.ms_common_def_header)
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.displayer(new CircleBitmapDisplayer())
			.imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Has no circle displayer, because the anonymous path rounds the blurred bitmap itself with
	 * ImageUtils.toRoundBitmap.
	 */
	private DisplayImageOptions maskOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ms_common_def_header)
			.showImageOnFail(R.drawable.ms_common_def_header)
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.imageScaleType(ImageScaleType.EXACTLY).build();

	/**
	 * Both start as "" so bindData has a value when userInfo is null or the maps are empty;
	 * goldText can still become null if the map has no entry for the user id.
	 */
	private String goldText="";
	private String tipsText ="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityUtils2.fixOrientation(this);
		// requestWindowFeature has to run before setContentView, or Android throws once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.guard_dialog_layout);
		// Must come before initViews, because bindData there reads userInfo, guardInfo, goldText
		// and tipsText.
		readIntentExtras();
		initViews();
	}

	@Override
	public void setRequestedOrientation(int requestedOrientation) {
		// Drops the orientation request when ActivityUtils2 reports the window as translucent or
		// floating; otherwise it passes through.
		if (ActivityUtils2.isTranslucentOrFloating(this)) return;
		super.setRequestedOrientation(requestedOrientation);
	}

	public void readIntentExtras() {
		userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
		guardInfo = (UserGuardInfo) getIntent().getSerializableExtra("guardInfo");

		if(userInfo!=null){
			//费用计算
			Map<String,String> map=UserConstants.userGuradGoldmap;
			if(map!=null&&map.size()>0){
				goldText =UserConstants.userGuradGoldmap.get(userInfo.getUserid());
			}
		}
		if(userInfo!=null){
			Map<String,String> tems=UserConstants.userGuradTipsmap;
			if(tems!=null&&tems.size()>0){
				tipsText = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
				// A missing or empty tip is turned into "" so the SpannableStringBuilder in
				// bindData always gets a non-null text.
				if(TextUtils.isEmpty(tipsText)){
					tipsText="";
				}
			}
		}
	}

	public void initViews() {
		nameView =((TextView) findViewById(R.id.txt_gruard_name));
		contactView = ((TextView) findViewById(R.id.txt_gurad_contact));
		btnTwoView = ((TextView) findViewById(R.id.txt_gurad_btn_two));
		btnOneView = ((TextView) findViewById(R.id.txt_gurad_btn_one));

		guardHeadView=(ImageView) findViewById(R.id.img_guard_head);
		myHeadView=(ImageView) findViewById(R.id.img_my_guard_head);
		myHeadShadowView=(ImageView) findViewById(R.id.img_my_guard_head_shadow);
		maskView=(ImageView) findViewById(R.id.angel_head_img_mask);

		btn1Layout=(LinearLayout) findViewById(R.id.layout_btn1);
		btn2Layout=(LinearLayout) findViewById(R.id.layout_btn2);
		btn12Layout=(LinearLayout) findViewById(R.id.layout_btn_1_2);
		btnCenterView = ((TextView) findViewById(R.id.txt_gurad_btn_1_2));

		myGuardLayout = ((RelativeLayout) findViewById(R.id.relative_my_guard));

		btn1Layout.setOnClickListener(clickListener);
		btn2Layout.setOnClickListener(clickListener);
		btn12Layout.setOnClickListener(clickListener);
		bindData();
	}

	/**
	 * 控制UI状态
	 */
	public void bindData() {
		SpannableStringBuilder sb = null;
		if (userInfo != null) {
			nameView.setText(userInfo.getNickname());
			// The profile header shows the guard's avatar, not the profile owner's, when a guard exists.
			if (guardInfo != null) {
				loadAvatar(guardInfo.getAvatar(), guardHeadView, headOptions);
			}
		}
		if(guardInfo!=null){//我的守护
			loadAvatarWithShadow(guardInfo.getAvatar(), myHeadView,myHeadShadowView, headOptions);

			Drawable drawable = getResources().getDrawable(R.drawable.ms_guardian_hint_icon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			btnOneView.setCompoundDrawables(drawable, null, null, null);
			// Only the gender value "1" picks 他; any other value, including null, picks 她.
			if ("1".equals(guardInfo.getGender())) {//男
				btnOneView.setText("我要取代他，就这么任性");
				sb = new SpannableStringBuilder(tipsText);
			} else {
				sb = new SpannableStringBuilder(tipsText);
				btnOneView.setText("我要取代她，就这么任性");
			}
			btnTwoView.setText("查看资料");

			// The viewer owns this profile, so the center button offers 踢除守护.
			if(StringUtils2.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())){
				btnCenterView.setText("踢除守护");
				btn12Layout.setVisibility(View.VISIBLE);
			}
		}else{//未拥有守护对象
			myGuardLayout.setVisibility(View.GONE);
			if(userInfo!=null){
				if ("1".equals(userInfo.getGender())) {
					btnOneView.setText("守护他");
					sb = new SpannableStringBuilder(tipsText);
				} else {
					btnOneView.setText("守护她");
					sb = new SpannableStringBuilder(tipsText);
				}
			}

			btnTwoView.setText("查看资料");
		}

		// Without a gold value, the contact text is cleared and btnOneView falls back to the plain
		// guard label.
		if(StringUtils2.isEmptyValue(goldText)){//计算失败
			if(userInfo!=null){
				if ("1".equals(userInfo.getGender())) {
					contactView.setVisibility(View.GONE);
					contactView.setText("");
					btnOneView.setText("守护他");
				} else {
					contactView.setVisibility(View.GONE);
					contactView.setText("");
					btnOneView.setText("守护她");
				}
			}

			btnTwoView.setText("默默离开");
		}else{
			contactView.setVisibility(View.GONE);
			contactView.setText(sb);
		}

		// The viewer is the current guard: the center button shows 踢除守护 if they also own the
		// profile, otherwise 解除守护, and a tap outside closes the screen.
		if(userInfo!=null&&guardInfo!=null&&StringUtils2.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())){//如果守护的是自己
			btn12Layout.setVisibility(View.VISIBLE);
			contactView.setVisibility(View.GONE);
			contactView.setText("送礼物可以继续提升亲密度喔！亲密度越高守护时间越长。");
			btnOneView.setText("提升亲密度");
			if(StringUtils2.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())){
				btnCenterView.setText("踢除守护");
			}else{
				btnCenterView.setText("解除守护");
			}
			setFinishOnTouchOutside(true);
		}


		// Runs on every path, so btn1Layout and myGuardLayout always end hidden and btnTwoView
		// always ends as 查看资料 in purple.
		btn1Layout.setVisibility(View.GONE);
		btn2Layout.setBackgroundResource(R.drawable.guard_dialog_click_bg);
		btnTwoView.setTextColor(Color.parseColor("#944af6"));
		btnTwoView.setText("查看资料");
		myGuardLayout.setVisibility(View.GONE);
	}


	/**
	 * Reads guardInfo directly, so it needs a non-null guardInfo; bindData calls it only inside
	 * the guardInfo != null branch.
	 */
	public void loadAvatarWithShadow(String imgurl, final ImageView imgheader,final ImageView imgshadow,
									 DisplayImageOptions options) {
		if("1".equals(guardInfo.getAnonymity())){//神秘人
			maskView.setVisibility(View.VISIBLE);
			imgshadow.setVisibility(View.VISIBLE);
			// The stored "userid" preference matching the anonymous guard means the viewer is that
			// guard, so they see the real avatar with no mask.
			if(StringUtils2.nullToEmpty(guardInfo.getUserid()).equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))){
				ImageLoader.getInstance().displayImage(imgurl, imgheader, options);
				maskView.setVisibility(View.GONE);
				imgshadow.setVisibility(View.GONE);
			}else{
				maskView.setImageResource(R.drawable.noble_mysterious_icon);
				// Other viewers see the mysterious icon over a blurred copy; loadImage has no
				// target view, so the bitmap is placed by hand in onLoadingComplete.
				ImageLoader.getInstance().loadImage(imgurl, maskOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {}
					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {}
					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						// The bitmap is blurred with a value of 30, then rounded. On failure or
						// cancel nothing is set, so imgheader keeps the loading placeholder.
						imgheader.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.blurBitmap(ApplicationBase.instance, bitmap, 30)));
					}
					@Override
					public void onLoadingCancelled(String s, View view) {}
				});
			}
		}else{
			maskView.setVisibility(View.GONE);
			imgshadow.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(imgurl, imgheader, options);
		}
	}

	public void loadAvatar(String imgurl, final ImageView imgheader, DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(imgurl, imgheader, options);
	}


	/**
	 * 删除守护接口监听
	 */
	@Override
	public void onStart2(int id, Map<String, Object> resultMap) {

	}
	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess3(int id, Map<String, Object> resultMap) {
		if (id == TYPE_ONE) {
			// The cast unboxes the "errno" entry as an Integer, so each result map must carry it.
			int errno =(int) resultMap.get("errno");
			String content = (String) resultMap.get("content");
			if(StringUtils2.isEmptyValue(content)){
			}else{
				Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
			}
			// errno 0 means the call succeeded and the screen closes; any other code leaves it
			// open after the message.
			if (errno == 0) {
				this.finish();
			}
		}else if(id == TYPE_THREE){
			int errno =(int) resultMap.get("errno");
			String content = (String) resultMap.get("content");
			if(!StringUtils2.isEmptyValue(content)){
				Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
			}
			if (errno == 0) {//守护解除成功
				this.finish();
			}
		} else if(id ==TYPE_TWO){
			int errno =(int) resultMap.get("errno");
			String content = (String) resultMap.get("content");
			if(StringUtils2.isEmptyValue(content)){
			}else{
				Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
			}
			if(errno==0){
				// On success, posts EVENT_CODE_0031 with errno 0 through EventBusManager before
				// closing.
				KeyedValue<Object> event =  new KeyedValue<>("EVENT_CODE_0031",errno);
				EventBusManager.getInstance().sendEvent(event);
				this.finish();
			}else if(errno==502){
				Intent intent = new Intent(this,AlertDialogActivity.class);
				intent.putExtra("from", "guardDialog");
				intent.putExtra("title","温馨提示");
				intent.putExtra("content", content);
				intent.putExtra("ok_text", "去充值");
				intent.putExtra("cancel_text", "取消");
				startActivity(intent);
				this.finish();
			}

		}
	}

	@Override
	public void onError3(int id, Map<String, Object> resultMap) {

	}

	@Override
	public void onProgress(int id, Map<String, Object> resultMap) {

	}

	/**
	 * One listener serves all three button layouts, chosen by view id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.layout_btn1:
					Intent bundleIntent = new Intent(GuardDialog3Activity.this, GiftShopActivity.class);
					// Opens the gift shop for the profile owner's user id and closes this screen
					// right away.
					bundleIntent.putExtra("userId", userInfo.getUserid());
					startActivity(bundleIntent);
					GuardDialog3Activity.this.finish();break;
				case R.id.layout_btn2:
					// Opens the guard's profile and closes this screen only when openProfile
					// returns true.
					if (UserProfileNavigator.openProfile(GuardDialog3Activity.this, guardInfo.getUserid())) {

						GuardDialog3Activity.this.finish();
					}break;
				case R.id.layout_btn_1_2:
					CustomObdarioDialogs messageDialog =new CustomObdarioDialogs(GuardDialog3Activity.this);
					messageDialog.setTitle("温馨提示");
					// The dialog text comes from the "tips_message" extra, not from anything
					// bindData set.
					String mess =getIntent().getStringExtra("tips_message");
					messageDialog.setContentMessage(mess);
					messageDialog.setCancelable(true);
					messageDialog.setButtonTexts("确认","取消",null);
					messageDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
						@Override
						public void EventActivated(DialogEnum.DialogPick pick, CustomObdarioDialogs dialog, Object tag,
								Object bundle) {
							if (DialogEnum.DialogPick.ok.equals(pick)) {
								// The task is chosen by the center button's current label. 踢除守护
								// sends the guard's id to ErrnoResultTask; 解除守护 sends the profile
								// owner's id to RemoveGuardTask. Any other label does nothing.
								if("踢除守护".equals(btnCenterView.getText())){
									// Each task gets this activity, which implements
									// ResultListener2.
									ErrnoResultTask errnotask = new ErrnoResultTask(GuardDialog3Activity.this);
									errnotask.executeTask(new String[]{guardInfo.getUserid()});
								}else if("解除守护".equals(btnCenterView.getText())){
									RemoveGuardTask removeguard = new RemoveGuardTask(GuardDialog3Activity.this);
									removeguard.executeTask(new String[]{userInfo.getUserid()});
								}
							}
						}
					});
					messageDialog.show();
					break;
				default:
					break;
			}
		}
	};

}
