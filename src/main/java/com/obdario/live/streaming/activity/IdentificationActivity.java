/*
 * Drives a real-name verification screen where the user enters a name and ID number, photographs
 * ID cards and starts verification. Tapping a card image prepares temp JPEG paths, checks camera
 * permission and opens the camera. The returned photo is shown, recompressed and uploaded by
 * TypedRequestTask, whose reply arrives in onSuccess3 keyed by a request number like the other
 * numbered results. Submitting encodes the inputs, checks camera and audio permission, disables
 * the button and calls the AuthContract presenter, whose callbacks either open the live detection
 * screen or report an error and re-enable the button. Permission results are only recorded when
 * delivered and acted on later in onResume.
 */
package com.obdario.live.streaming.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.view.button.CommonButton;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.auth.presenter.AuthContract;
import com.obdario.auth.presenter.AuthPresenter;
import com.obdario.callback.ResultListener2;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.live.asynctask.TypedRequestTask;
import com.obdario.me.model.bean.kt.AuthInitData;
import com.obdario.view.BaseActivity;
import com.obdario.view.ScreenUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zq.ms.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交认证页
 */
@EventRegister
public class IdentificationActivity extends BaseActivity implements View.OnClickListener, ResultListener2, View.OnLongClickListener, AuthContract.ViewAvatarVerify {

	/**
	 * Request numbers matched against the which argument of onSuccess3; 103 and 104 are handled
	 * there as bare literals.
	 */
	public static final int           REQUEST_VERIFY        	= 100;
	public static final int           REQUEST_UPLOAD        	= 102;
	private                EditText 	 nameEdit,idCardEdit;
	private CommonButton             submitButton;
    private ImageView frontImage,backImage,selfImage;
	private DisplayImageOptions imageOptions     = null;
	/**
	 * Server URLs of the uploaded front, back and hand-held photos, filled in onSuccess3 when an
	 * upload reply has errno 0 and a url field; tp 1, 2 or 3 selects which one.
	 */
	private String              frontUrl="",backUrl="",handUrl="";
	/**
	 * bizNo receives biz_no from a 103 reply and is also saved to PrefsStore; verifyName and
	 * verifyCard hold the encoded inputs from the last submit tap and are passed to the live
	 * detection screen.
	 */
	private String              bizNo = "",verifyName="",verifyCard="";
	/**
	 * When false, a verification reply carrying errno also opens IdentificationSucFailActivity;
	 * read from the returnNow extra in onCreate and onNewIntent, defaulting to false.
	 */
	private boolean                                             returnNow;
	private CustomizecLoadingProgress                           loadingDialog;
	private CommonTitleView                                     titleView;
	private AuthContract.Presenter                              presenter;
	/**
	 * Photo slot numbers; the same 1 to 3 appear as imageType strings and as tp in upload replies,
	 * and TYPE_FRONT doubles as the camera and permission request code.
	 */
	public static final int                                    TYPE_FRONT       = 1;
	public static final int                                    TYPE_BACK        = 2;
	public static final int                                    TYPE_SELF        = 3;
	private TextView frontTips,backTips,selfTips,tipsText;
	/**
	 * Slot of the current capture, set on click and read when the photo comes back, so only one
	 * capture can be tracked at a time.
	 */
	private String imageType;
	/**
	 * Fresh temp paths from MediaManager on each capture; the camera writes to cameraImagePath,
	 * which onActivityResult then displays and uploads.
	 */
	private String cameraImagePath = null, cameraTempPath = null;
	/**
	 * Static copy of the KEY_AUTH_FROM extra from the latest onCreate, shared across instances.
	 */
	public static String lastAuthFrom = "";
	private String authFrom;
	/**
	 * Request code recorded by onRequestPermissionsResult and consumed in onResume; -1 means
	 * nothing pending.
	 */
	private int pendingPermissionRequest = -1;

	/**
	 * Any previous dialog is dismissed first so only one loading dialog is referenced; onSuccess3
	 * dismisses it on arrival.
	 */
	private void showLoadingDialog(boolean cancelAble, boolean canceledOnTouchOutside) {
		dismissLoadingDialog();
		loadingDialog = new CustomizecLoadingProgress(this);
		loadingDialog.setCancelable(cancelAble);
		loadingDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		loadingDialog.initLoading();
		loadingDialog.showLoading();
	}

	/**
	 * 开始认证
	 */
	private void executeClick() {
		// Both permissions are passed as one dash-joined string; if either is missing the
		// permissions screen opens with request code 9911 and submission stops before the button
		// is disabled.
		if (!PermissionUtils.hasPermission(this, "android.permission.CAMERA-android.permission.RECORD_AUDIO")) {
			ARouter.getInstance().build("/app/PermissionsActivity")
					.withString("KEY_PERMISSION", "android.permission.CAMERA-android.permission.RECORD_AUDIO")
					.navigation(this, 9911);
			return;
		}
		// The button is disabled before the presenter call so repeated taps cannot start a second
		// request; showAvatarVerifyResult, showError and showGuardError re-enable it.
		setSubmitButtonState(1);
		presenter.loadHouseOptions(verifyCard);
	}

	/**
	 * Handles a permission result deferred from onRequestPermissionsResult: only code TYPE_FRONT
	 * is acted on, rechecking camera permission and either opening the camera or requesting again
	 * with an explanation text.
	 */
	private void playNextGiftAnimation(){
		if (pendingPermissionRequest == TYPE_FRONT) {// 拍照
			int checkResult = com.obdario.common.util.PermissionUtils.checkPermission(IdentificationActivity.this,
					"android.permission.CAMERA");
			if (checkResult == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				com.obdario.common.util.PermissionUtils.requestPermissions(IdentificationActivity.this,
						TYPE_FRONT, "陌生需要获取照相机权限，才能拍照。\n\n请在设置-应用-陌生-权限中开启相关权限", new String[] { "android.permission.CAMERA" });
			}
		}
		// Reset in every case so each recorded result is handled at most once, even across later
		// resumes.
		pendingPermissionRequest = -1;
	}

	/**
	 * 消除loading框
	 */
	private void dismissLoadingDialog() {
		// The field is cleared only when a showing dialog is dismissed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
		titleView.getTv_title().setVisibility(View.VISIBLE);
		titleView.getTv_title().setText("实名认证");
		titleView.getIv_left().setVisibility(View.VISIBLE);
		titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
		titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 检测设备是否安装支付宝
	 *
	 * @return true为已安装
	 */
	private boolean isAlipayInstalled() {
		// Installed means at least one activity resolves a VIEW intent for the alipays scheme; a
		// null or empty list returns false.
		PackageManager packageManager = getPackageManager();
		Intent         i              = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = packageManager.queryIntentActivities(i, PackageManager.GET_SIGNATURES);
		return list != null && list.size() > 0;
	}

	private void openCamera() {
		// TYPE_FRONT is the request code here, so every camera result returns to onActivityResult
		// as code 1 whatever the slot; imageType tells the slots apart.
		DeviceInfoUtils.openCamera(this, cameraImagePath, TYPE_FRONT);
	}

	/**
	 * Both temp paths are regenerated on each tap, so the previous capture path is dropped.
	 */
	private void prepareCameraCapture() {
		cameraImagePath = MediaManager.getTempJpgPath();
		cameraTempPath = MediaManager.getTempJpgPath();
		FileUtils.createFile(cameraTempPath);
		// Runtime permission checks apply only above API 22; older versions open the camera
		// directly. When permission is requested instead, the camera opens later from onResume
		// once granted.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
			int checkResult = com.obdario.common.util.PermissionUtils
					.checkPermission(IdentificationActivity.this, "android.permission.CAMERA");
			if (checkResult == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				com.obdario.common.util.PermissionUtils
						.requestPermissions(IdentificationActivity.this,
								new String[] { "android.permission.CAMERA" }, TYPE_FRONT);
			}
		} else {
			openCamera();
		}
	}

	/**
	 * 按钮置灰处理
	 *
	 * @param flag  0：可用；   非0：不可用
	 */
	private void setSubmitButtonState (int flag) {
		// Any nonzero flag disables the button; for example 1 from executeClick shows the
		// in-progress text until a callback passes 0.
		if (submitButton != null) {
			// 可用
			if (flag == 0) {
				submitButton.setEnabled(true);
				submitButton.setText("开始认证");
				// 不可用
			} else {
				submitButton.setEnabled(false);
				submitButton.setText("正在认证...");
			}
		}
	}

	/**
	 * 打开支付宝认证
	 * @param alURL
	 */
	private void openAlipayVerify(String alURL) {
		// The verify URL is URL-encoded and placed as the url parameter of a scheme link opened in
		// a new task with startActivity, so no result comes back through onActivityResult.
		if (isAlipayInstalled()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String url = "alipays://platformapi/startapp?appId=20000067&url="
					+ URLEncoder.encode(alURL);
			intent.setData(Uri.parse(url));
			startActivity(intent);
			ApplicationBase.screenReceiverRegistered = true;
		} else {
			// Without the app installed, a cancelable dialog offers to open the download page in a
			// browser; choosing cancel does nothing.
			CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
			dialogs.setContentText("是否下载并安装支付宝完成认证?");
			dialogs.setCancelable(true);
			dialogs.setButtonTexts("好的", "算了", null);
			dialogs.setDialogType(DialogEnum.DialogType.ok_cancel,
					new CustomObdarioDialogs.DialogEventListener() {
						@Override
						public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialogs, Object o1, Object o2) {
							if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse("https://m.alipay.com"));
								startActivity(intent);
							}
						}
					});
			dialogs.show();
		}
	}

	/**
	 * 保存并上传证件图片
	 * @param filePath
     */
	private void uploadIdentityImage(String filePath) {
		// Photos are recompressed into the identification images directory under a random UUID
		// name, so successive captures get distinct files.
		File saveFileDir = new File(FileManager.identifyImagesDir);
		if (!saveFileDir.exists()) {
			//创建存放图片的文件夹
			saveFileDir.mkdirs();
		}
		//图片文件名
		String saveFilePath = FileManager.identifyImagesDir + "/identy_image_" + UUID .randomUUID().toString() + ".jpg";
		// Because the name is freshly random the file normally does not exist yet, so the
		// compressed copy is written, bounded by the screen size.
		boolean success = FileUtils.fileExists(saveFilePath);
		if (!success) {
			CompressOptions compressOptions = new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight);
			success = MediaManager.saveBitmap(filePath, saveFilePath, compressOptions,0,50);
		}

		// The cancelable dialog covers the upload; the reply in onSuccess3 dismisses it.
		showLoadingDialog(true,true);
		// When compression fails the original file path is uploaded instead; either way the slot
		// number travels with the path as the second parameter.
		if (success) {
			File sizeFile = new File(saveFilePath);
			AppLogs.debug("DevUser", "fie_sieze--" +sizeFile.length()/1024 );
			new TypedRequestTask(this).execute(new String[]{saveFilePath, imageType});
		} else {
			AppLogs.debug("DevUser", "fie_sieze--" +"0000000" );
			new TypedRequestTask(this).execute(new String[]{filePath, imageType});
		}
	}

	@Override
	public void onSuccess3(int which, Map<String, Object> result) {
		dismissLoadingDialog();
		try {
			if (which == REQUEST_VERIFY) {
				// Re-enabled before parsing so the button recovers even when the reply is empty or
				// malformed.
				setSubmitButtonState(0);
				String content = (String) result.get("resultStr");
				if (!com.obdario.common.util.StringUtils2.isEmptyValue(content)) {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.has("errno")) {
						int errno = jsonObject.getInt("errno");
						String errdesc = "";
						// errno 0 posts the userverify event and finishes; other codes toast the
						// content field when present, leaving errdesc empty otherwise.
						if (errno == 0) {
							ToastUtil.show("认证成功");
							EventBusManager.getInstance().sendEvent(new KeyedValue<>("nearby_EVENT_CODE_002", "obdario://userverify"));
							finish();
						} else if (jsonObject.has("content")) {
							errdesc = jsonObject.getString("content");
							ToastUtil.show(errdesc);
						}
						// Unless returnNow is set, the result screen is opened for success and
						// failure alike, with errno and the error text, which is empty on success.
						if (!returnNow) {
							Intent intent = new Intent(this, IdentificationSucFailActivity.class);
							intent.putExtra("KEY_AUTH_FROM", authFrom);
							intent.putExtra("errno", errno);
							intent.putExtra("content", errdesc);
							startActivity(intent);
							finish();
						}
					}
				}
				return;
			} else if (REQUEST_UPLOAD == which) {
				String content = (String) result.get("resultStr");
				// tp is unboxed from the result map and compared against the slot numbers 1 to 3
				// also used for imageType.
				int    tp      = (int) result.get("tp");
				if (!com.obdario.common.util.StringUtils2.isEmptyValue(content)) {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.has("errno")) {
						int errno = jsonObject.getInt("errno");
						if (errno == 0) {
							ToastUtil.show("上传成功！");
							if (jsonObject.has("url")) {
								String url = jsonObject.getString("url");
								if (tp == 1) {
									frontUrl = url;
									AppLogs.debug("DevUser", "positive--"+ frontUrl);
								} else if (tp == 2) {
									backUrl = url;
									AppLogs.debug("DevUser", "back--"+ backUrl);
								} else if (tp == 3) {
									handUrl = url;
									AppLogs.debug("DevUser", "hand--"+ handUrl);
								}
							}
						} else {
							// On upload failure the slot's preview is reset to the add placeholder
							// and its tip shown again so the user can retake that photo.
							ToastUtil.show("上传失败！");
							if (tp == 1) {
								frontImage.setImageResource(com.obdario.R.drawable.live_qualification_add_bg);
								frontTips.setVisibility(View.VISIBLE);
							} else if (tp == 2) {
								backImage.setImageResource(com.obdario.R.drawable.live_qualification_add_bg);
								backTips.setVisibility(View.VISIBLE);
							} else if (tp == 3) {
								selfImage.setImageResource(com.obdario.R.drawable.live_qualification_add_bg);
								selfTips.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				return;
			}else if(103 == which){
				String resultStr = (String) result.get("resultStr");
				if (!com.obdario.common.util.StringUtils2.isEmptyValue(resultStr)) {
					JSONObject jsonObj = new JSONObject(resultStr);
					String errDesc = jsonObj.optString("content");
					if (jsonObj.has("errno")) {
						if (jsonObj.getInt("errno") == 0) {
							JSONObject jsonObject = jsonObj.optJSONObject("data");
							if(jsonObject!=null){
								jsonObject.optString("appid");
								//身份认证唯一标识符
								bizNo = jsonObject.optString("biz_no");
								PrefsStore.commitString("Identfication_biz_no",bizNo);
								String verifyUrl = jsonObject.optString("verify_url");
								// On success the button is re-enabled only when a verify URL is
								// present, just before the hand-off.
								if(com.obdario.common.util.StringUtils2.isNotEmptyValue(verifyUrl)){
									setSubmitButtonState(0);
									//跳转到支付宝
									openAlipayVerify(verifyUrl);
								}
							}
						} else {
							setSubmitButtonState(0);
							ToastUtil.show(!com.obdario.common.util.StringUtils2.isNotEmptyValue(errDesc) ? "认证失败" : errDesc);
						}
					} else {
						setSubmitButtonState(0);
						ToastUtil.show(!com.obdario.common.util.StringUtils2.isNotEmptyValue(errDesc) ? "认证失败" : errDesc);
					}
				} else {
					setSubmitButtonState(0);
					ToastUtil.show("认证失败");
				}
			}else if(104  ==  which){
				String content = (String) result.get("resultStr");
				AppLogs.info("=====sResult==="+content);
				if (!com.obdario.common.util.StringUtils2.isEmptyValue(content)) {
					JSONObject jsonObject = new JSONObject(content);
					String errDesc = jsonObject.optString("content");
					setSubmitButtonState(0);
					if (jsonObject.getInt("errno") == 0) {
						ToastUtil.show(!com.obdario.common.util.StringUtils2.isNotEmptyValue(errDesc) ? "认证成功" : errDesc);
					} else {
						ToastUtil.show(!com.obdario.common.util.StringUtils2.isNotEmptyValue(errDesc) ? "认证失败" : errDesc);
					}
				} else {
					setSubmitButtonState(0);
					ToastUtil.show("认证失败");
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public void onStart2(int which, Map<String, Object> result) {
	}

	@Override
	public void onError3(int which, Map<String, Object> result) {
	}

	@Override
	public void onProgress(int which, Map<String, Object> result) {
	}

	@Override
	public void setPresenter(AuthContract.Presenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void showInitData(@Nullable AuthInitData authInitData) {
	}

	@Override
	public void onClick(View v) {
		// Submit validates and starts verification; each card image starts a capture for its slot,
		// with imageType holding the slot as a string.
		switch (v.getId()) {
		case com.obdario.R.id.btn_identification:
			verifyName = nameEdit.getText().toString();
			verifyCard = idCardEdit.getText().toString();
			if(com.obdario.common.util.StringUtils2.isEmptyValue(verifyName)){
				ToastUtil.show("请输入名字");
				return;
			}
			if(com.obdario.common.util.StringUtils2.isEmptyValue(verifyCard)){
				ToastUtil.show("请输入身份证号码");
				return;
			}
			//对用户输入的姓名与身份证信息做编码处理
			verifyCard = DeviceInfoUtils.encryptString(verifyCard);
			verifyName = DeviceInfoUtils.encryptString(verifyName);
			PrefsStore.saveStringPair("Identfication_name",verifyName,"Identfication_id",verifyCard);
			executeClick();
			break;
		case com.obdario.R.id.iv_ID_front:
			imageType = "1";
			prepareCameraCapture();
			break;
		case com.obdario.R.id.iv_ID_back:
			imageType = "2";
			prepareCameraCapture();
			break;
		case com.obdario.R.id.iv_ID_self:
			imageType = "3";
			prepareCameraCapture();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 carries a content Uri in data, which is displayed and resolved to a file path for
		// upload; a missing Uri returns early.
		if (requestCode == 2) {
			if (data == null || data.getData() == null) return;
			Uri uri = data.getData(); // 根据uri取出path
			if ("1".equals(imageType)) {
				ImageLoader.getInstance().displayImage(uri.toString(), frontImage, imageOptions);
				frontTips.setVisibility(View.GONE);
			}else if ("2".equals(imageType)) {
				ImageLoader.getInstance().displayImage(uri.toString(), backImage, imageOptions);
				backTips.setVisibility(View.GONE);
			}else if ("3".equals(imageType)) {
				ImageLoader.getInstance().displayImage(uri.toString(), selfImage, imageOptions);
				selfTips.setVisibility(View.GONE);
			}
			String filePath = FileStorageUtils.getFilePathFromUri(this, uri);
			uploadIdentityImage(filePath);
		} else if (requestCode == 1) {
			if (resultCode != RESULT_OK || com.obdario.common.util.StringUtils2.isEmptyValue(cameraImagePath)) return;

			if ("1".equals(imageType)) {
				ImageLoader.getInstance().displayImage(Uri.fromFile(new File(cameraImagePath)).toString(), frontImage, imageOptions);
				frontTips.setVisibility(View.GONE);
			}else if ("2".equals(imageType)) {
				ImageLoader.getInstance().displayImage(Uri.fromFile(new File(cameraImagePath)).toString(), backImage, imageOptions);
				backTips.setVisibility(View.GONE);
			}else if ("3".equals(imageType)) {
				ImageLoader.getInstance().displayImage(Uri.fromFile(new File(cameraImagePath)).toString(), selfImage, imageOptions);
				selfTips.setVisibility(View.GONE);
			}
			uploadIdentityImage(cameraImagePath);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.obdario.R.layout.activity_identification);
		authFrom = getIntent().getStringExtra("KEY_AUTH_FROM");
		lastAuthFrom = authFrom;
		// Shared options for the three previews: RGB_565 bitmaps, memory and disk caching, and the
		// add placeholder while loading or on failure, the same image a failed upload restores.
		imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(com.obdario.R.drawable.live_qualification_add_bg).showImageOnFail(com.obdario.R.drawable.live_qualification_add_bg).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
		initTitle();
		nameEdit=(EditText)findViewById(com.obdario.R.id.et_real_name);
		tipsText = (TextView)findViewById(R.id.tv_tips);
		idCardEdit=(EditText)findViewById(com.obdario.R.id.et_id_card);
		submitButton=(CommonButton)findViewById(com.obdario.R.id.btn_identification);
		submitButton.setOnClickListener(this);
		frontImage=(ImageView)findViewById(com.obdario.R.id.iv_ID_front);
		frontImage.setOnClickListener(this);
		backImage=(ImageView)findViewById(com.obdario.R.id.iv_ID_back);
		backImage.setOnClickListener(this);
		selfImage=(ImageView)findViewById(com.obdario.R.id.iv_ID_self);
		selfImage.setOnClickListener(this);
		frontTips = (TextView)findViewById(com.obdario.R.id.tv_ID_front);
		backTips = (TextView)findViewById(com.obdario.R.id.tv_ID_back);
		selfTips = (TextView)findViewById(com.obdario.R.id.tv_ID_self);
		Intent intent = getIntent();
		if(intent!=null){
			//非强制跳转界面
			returnNow = intent.getBooleanExtra("returnNow", false);
		}
		// Hints, tip text and maximum lengths come from ApplicationBase's after bean when its
		// real-name description exists; unparsable maxima fall back to 20 for the name and 18 for
		// the ID number.
		if (ApplicationBase.getAfterBean().getReal_name_desc() != null) {
			tipsText.setText(StringUtil.nullToEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getDesc()));
			nameEdit.setHint(StringUtil.nullToEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getName_hint()));
			idCardEdit.setHint(StringUtil.nullToEmpty(ApplicationBase.getAfterBean().getReal_name_desc().getNumber_hint()));
			nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(com.obdario.common.util.StringUtils2.parseIntOrDefault(ApplicationBase.getAfterBean().getReal_name_desc().getName_max(), 20))});
			idCardEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(com.obdario.common.util.StringUtils2.parseIntOrDefault(ApplicationBase.getAfterBean().getReal_name_desc().getNumber_max(), 18))});
		}
		// The presenter field is assigned only through setPresenter, which is why onDestroy checks
		// it for null.
		new AuthPresenter(this);
		nameEdit.postDelayed(()->{
			nameEdit.requestFocus();
		},100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (presenter != null) {
			presenter.detach();
		}
	}

	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(KeyedValue<Object> event) {
		super.onMessageEvent(event);
		String key = event.getKey();
        // Receiving this event key closes the screen, so other parts of the app can dismiss it
        // through the event bus.
        if ("me_EVENT_CODE_024".equals(key)) {
            finish();
        }
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		AppLogs.info("==========intent======="+intent);
		if (intent != null) {
			// 非强制跳转界面
			returnNow = intent.getBooleanExtra("returnNow", false);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the code is stored; playNextGiftAnimation acts on it from onResume and rechecks the
		// permission itself instead of reading grantResults.
		pendingPermissionRequest = requestCode;
	}

	@Override
	protected void onResume() {
		super.onResume();
		playNextGiftAnimation();
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void showAvatarSubmitResult(@Nullable BaseBean data) {
	}

	/**
	 * 跳转到活体认证页面
	 * @param data
	 */
	@Override
	public void showAvatarVerifyResult(@Nullable BaseBean data) {
		// The live detection screen receives the encoded name and card from the last submit, and
		// the button is re-enabled because this screen is not finished and stays underneath.
		Intent intent = new Intent(IdentificationActivity.this, AuthAliveDetectorActivity.class);
		intent.putExtra("me_key_verify_name",verifyName);
		intent.putExtra("me_key_verify_card",verifyCard);
		startActivity(intent);
		setSubmitButtonState(0);
	}

	/** The presenter reports a failed request through showError. */
	@Override
	public void showError(ApiError error) {
		showGuardError(error);
	}

	@Override
	public void showGuardError(ApiError error) {
		// Errors go to the base handler first, then the button is restored so the user can submit
		// again.
		handleErrorAction(error);
		setSubmitButtonState(0);
	}
}
