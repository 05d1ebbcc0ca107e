/*
 * Hosts MeFragment and runs the avatar-change flow plus two prompts on the profile screen. On
 * resume it may show a dialog asking the user to upload an avatar, gated by server config, the
 * current avatar and a per-user interval; otherwise it falls through to the improve-profile popup.
 * A picked image returns through onActivityResult, which uploads it with AliOssHelper.
 * AvatarUploadCallback and AvatarRefreshTask then bring the result back to updateAvatar, which
 * posts it to AvatarApi and refreshes the fragment and the cached user info. EventBus events
 * refresh the fragment's user info or counts.
 */
package com.obdario.me.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppHolder;
import com.obdario.control.tools.AppTools;
import com.obdario.login.LoginModuleManager;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.me.view.fragment.MeFragment;
import com.obdario.me.view.view.MePhotoEditorDialog;
import com.obdario.model.service.IICallService;
import com.obdario.more.view.SetIpActivity;
import com.obdario.api.request.AvatarApi;
import com.obdario.view.BaseFragmentActivity;
import com.obdario.view.activity.MainTabActivity;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@EventRegister
public class MeActivity extends BaseFragmentActivity {

    /**
     * Static handle set in onCreate and cleared in onDestroy; it holds the most recently created
     * instance.
     */
    public static MeActivity instance;
    /**
     * 修改头像弹框
     */
    private MePhotoEditorDialog photoEditorDialog;

    private boolean isActive = true;

    /**
     * Created and added in initView; the null checks elsewhere cover events or responses that
     * arrive before that.
     */
    private MeFragment fragment;

    /**
     * @Description:展示修改头像弹框
     */
    private void showPhotoEditorDialog(String photo_url, String tips) {
        // The dialog is built on MainTabActivity.instance, so both that activity and this one must
        // be alive; otherwise the call returns without showing anything.
        if (MainTabActivity.instance == null) {
            return;
        }
        if(MainTabActivity.instance.isFinishing() || MainTabActivity.instance.isDestroyed()){
            return;
        }
        if(isFinishing() || isDestroyed()){
            return;
        }
        // The dialog is created once and reused; only the tips and image URL are refreshed on each
        // call.
        if (photoEditorDialog == null) {
            photoEditorDialog = new MePhotoEditorDialog(MainTabActivity.instance);
            photoEditorDialog.setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onSelected(int position) {

                }

                @Override
                public void onSelected(int position, Object data) {
                    // The same size limit is passed for both picker dimensions, and the picked
                    // image comes back to this activity's onActivityResult.
                    int max = ApplicationBase.getImageMaxSize();
                    ImagePickerUtils.pickImages(MeActivity.this, max, max);
                }
            });
        }
        photoEditorDialog.setTips(tips);
        photoEditorDialog.setPhotoUrl(photo_url);

        try {
            // Any exception from show() is caught and ignored, so a failed show leaves no dialog
            // and reports no error.
            photoEditorDialog.show();
        }catch (Exception e){

        }
    }

    /**
     * Called on the main thread by AvatarRefreshTask with the upload's hash id and the local file
     * path. The server is told about the new avatar, and the local path is shown in the fragment
     * only when the server reports success; a network failure leaves the old avatar in place.
     */
    final void updateAvatar(final String avatar, final String path){
        AvatarApi.requestAvatarUpdate(avatar, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp callback thread, because reading it does network
                // I/O; only the parsed handling moves to the UI thread.
                final String bodyString = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject mJsonObject = JsonUtils.parseJsonObject(bodyString, false);
                        // A missing or unparsable errno defaults to -1, which takes the error
                        // branch.
                        int errno = JsonUtils.getInt(mJsonObject, "errno", -1);
                        String content = JsonUtils.getString(mJsonObject, "content");
                        String mAvatar = JsonUtils.getString(mJsonObject, "avatar");
                        String avatar_large = JsonUtils.getString(mJsonObject, "avatar_large");
                        if (errno == 0) {
                            if (null != fragment) {
                                fragment.updateAvatar(path);
                            }
                            // The cached user info changes only when the reply carries a non-empty
                            // avatar; avatar_large is copied as given, even if it is empty.
                            if (null != ApplicationBase.getUserInfo() && StringUtils2.isNotEmpty(mAvatar)) {
                                ApplicationBase.getUserInfo().setAvatar_large(avatar_large);
                                ApplicationBase.getUserInfo().setAvatar(mAvatar);
                            }
                        } else {
                            // On error the same body is parsed again as a CommonTagBean. Its popup
                            // is shown only if it has one and isOnTop returns true; otherwise the
                            // content text is shown as a toast.
                            CommonTagBean commonTagBean = new GsonParser().fromJson(bodyString, CommonTagBean.class);
                            if (null != commonTagBean && null != commonTagBean.getPopup()) {
                                if (isOnTop()) {
                                    showPopup(commonTagBean);
                                } else {
                                    ToastUtil.showToast(content);
                                }
                            } else {
                                ToastUtil.showToast(content);
                            }
                        }
                    }
                });
            }
        });
    }

    Button setIpButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullStatusBar = false;
        fitsSystemWindows = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.setup(this);

        instance = this;
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 188 is handled, and only the first picked
        // item is used; a blank compressed path falls back to the cropped path.
        if (RESULT_OK == resultCode && 188 == requestCode) {
            List<LocalMedia> albums = PictureSelector.obtainMultipleResult(data);
            if (ObjectChecks.isNotEmpty(albums)) {
                LocalMedia media = albums.get(0);
                String compressPath = media.getCompressPath();
                if (StringUtils2.isBlank(compressPath)) {
                    compressPath = media.getCutPath();
                }

                if (null != photoEditorDialog) {
                    photoEditorDialog.dismiss();
                }

                // The object key comes from the "avatar_194/l" prefix and the local path. The
                // callback keeps compressPath so the fragment can show the local file once the
                // server accepts the change.
                final String objectKey = AliOssHelper.getInstance().buildObjectKey("avatar_194/l", compressPath);
                AliOssHelper.getInstance().upload("type_avatar", objectKey, compressPath, new AvatarUploadCallback(MeActivity.this, compressPath));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back press goes to AppTools.handleExitPress, and super is not called.
        AppTools.handleExitPress(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        // super.onMessageEvent runs first for every key; these two keys are ignored until the
        // fragment exists.
        super.onMessageEvent(event);
        if ("me_EVENT_CODE_001".equals(event.getKey())) {
            if (null == fragment) {
                return;
            }
            fragment.refreshUserInfo();
        } else if ("me_EVENT_CODE_002".equals(event.getKey())) {
            if (null == fragment) {
                return;
            }
            fragment.refreshCounts();
        }
    }

    /**
     * @Description:检查是否需要弹出上传头像弹框，不需要时走完善资料弹窗逻辑
     */
    private void removeGiftViews() {
        // Until IICallService reports the network ready, neither the avatar prompt nor the profile
        // popup is checked.
        if (!IICallService.isNetworkReady) {
            return;
        }

        boolean is_eject = false;

        // The avatar prompt is considered only when upload_avatar_popup exists and its is_eject is
        // "1", and then only for an empty or default current avatar.
        if(null != ApplicationBase.getAfterBean().getUpload_avatar_popup()) {
            is_eject = "1".equals(ApplicationBase.getAfterBean().getUpload_avatar_popup().getIs_eject());
            if (is_eject) {
                String previous_avatar = ApplicationBase.getUserInfo().getAvatar();//上传头像前的老头像
                if (!StringUtils2.isNotEmpty(previous_avatar)) {//老头像为空弹窗
                    is_eject = true;
                } else {
                    if(LoginModuleManager.getInstance().isDefaultAvatar(previous_avatar)){//老头像是默认图片才弹框
                        is_eject = true;
                    }else{
                        is_eject = false;
                    }
                }

                //间隔弹框
                long interval_time = 0l;
                try {
                    // interval_time is given in seconds, so "3600" becomes 3,600,000 ms. A null or
                    // non-numeric value throws inside the try and leaves 0, so the wait never
                    // holds the prompt back.
                    interval_time = Long.parseLong(ApplicationBase.getAfterBean().getUpload_avatar_popup().getInterval_time()) * 1000l;
                } catch (Exception e) {
                }
                if (is_eject) {
                    long meDialogTipsTime = LoginModuleManager.getInstance().getMeDialogTipsTime(UserSession.getInstance().getUserId());
                    // Example: with 3,600,000 ms and the prompt last marked 30 minutes ago,
                    // 1,800,000 < 3,600,000, so the prompt stays hidden.
                    if (System.currentTimeMillis() - meDialogTipsTime < interval_time) {
                        is_eject = false;
                    }
                }
            }
        }

        // When the avatar prompt is not due, the improve-profile popup gets its turn instead.
        if (!is_eject) {
            checkUserInfoPopup();//完善资料的弹窗逻辑
            return;
        }


        String imgUrl = "";
        String slogan = "";
        if(null != ApplicationBase.getAfterBean().getUpload_avatar_popup()) {
            imgUrl = ApplicationBase.getAfterBean().getUpload_avatar_popup().getImg_url();
            slogan = ApplicationBase.getAfterBean().getUpload_avatar_popup().getSlogan();
        }
        showPhotoEditorDialog(imgUrl, slogan);
        // The show time is stored per user right after the call, which starts the next interval.
        // It is stored even when showPhotoEditorDialog returned early or its show failed.
        LoginModuleManager.getInstance().markMeDialogTipsShown(UserSession.getInstance().getUserId());
    }

    private void checkUserInfoPopup() {
        if (null != photoEditorDialog) {
            // No profile popup is shown while isDialogShowing(2) reports the avatar dialog as
            // showing.
            if (photoEditorDialog.isDialogShowing(2)) {
                return;
            }
        }

        String uid = UserSession.getInstance().getUserId();
        AfterBean afterBean = ApplicationBase.getAfterBean();
        if (null == afterBean) {
            return;
        }

        AfterBean.UploadInfoPopupEntity dialog = afterBean.getSet_user_popup();
        if (null == dialog) {
            return;
        }
        // Only an explicit "0" turns this popup off; null or any other is_eject value lets the
        // check continue.
        if ("0".equals(dialog.getIs_eject())) {
            return;
        }

        boolean isCanShow = true;
        // With the avatar prompt switched on, this popup is held back if the current avatar is
        // blank or default, or if the avatar prompt was marked within the last 24 hours. Only a
        // custom avatar with no avatar prompt in that window lets it through.
        if ( null != afterBean.getUpload_avatar_popup() && null != ApplicationBase.getAfterBean().getUpload_avatar_popup()) {//上传头像弹框开关
            boolean isShowUploadAvatar = "1".equals(ApplicationBase.getAfterBean().getUpload_avatar_popup().getIs_eject());

            if (isShowUploadAvatar) {
                String previous_avatar = ApplicationBase.getUserInfo().getAvatar();//上传头像前的老头像
                if (StringUtils2.isBlank(previous_avatar)) {//老头像为空弹窗
                    isShowUploadAvatar = true;
                } else {
                    if(LoginModuleManager.getInstance().isDefaultAvatar(previous_avatar)){//老头像是默认图片才弹框
                        isShowUploadAvatar = true;
                    }else{
                        isShowUploadAvatar = false;
                    }
                }

                long meDialogTipsTime = LoginModuleManager.getInstance().getMeDialogTipsTime(UserSession.getInstance().getUserId());
                // 60*60*24*1000 = 86,400,000 ms, one day, fixed here rather than read from the
                // server's interval.
                if (System.currentTimeMillis() - meDialogTipsTime < 60 * 60 * 24 * 1000) {//上传头像弹框间隔24h免打扰
                    isShowUploadAvatar = true;
                }
            }

            if (isShowUploadAvatar) {//24h内展示过上传头像弹框不弹窗
                isCanShow = false;
            }
        }
        if (!isCanShow) {
            return;
        }

        // The last show time is kept per user under a key that ends in the uid and defaults to 0,
        // so a first visit passes the time check.
        long last_show_time = PreferenceStore.getInstance().getLongValue("key_my_info_dialog_" + uid, 0L);
        // Example: "86400" becomes 86,400,000 ms, so the popup can return a day after it was last
        // recorded.
        long interval_time = StringUtil.parseLongOrZero(dialog.getInterval_time()) * 1000L;
        // showImproveInfoDialog is called only once the interval has passed. The time is saved
        // only when it returns true, so a popup that did not show is tried again on the next
        // resume.
        if (System.currentTimeMillis() - last_show_time > interval_time
                && CommonUtils.showImproveInfoDialog(dialog)) {
            PreferenceStore.getInstance().putLongAsync("key_my_info_dialog_" + uid, System.currentTimeMillis());
        }
    }

    private void initView() {
        setIpButton = (Button) findViewById(R.id.btn_setIp);
        if (AppHolder.isFirstRun) {
            setIpButton.setVisibility(View.GONE);
        } else {
            setIpButton.setVisibility(View.GONE);
        }
        setIpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeActivity.this, SetIpActivity.class);
                startActivity(intent);
            }
        });

        fragment = new MeFragment();
        // commitAllowingStateLoss lets the add go through even after the state has been saved; the
        // cost is that this transaction may be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_me_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When CommonUtils.showYouthModelDialog returns false, the avatar check runs and may fall
        // through to the profile popup; when it returns true, only the profile popup is checked.
        if(!CommonUtils.showYouthModelDialog(this, "my")){//青少年控制弹窗
            removeGiftViews();
        } else {
            checkUserInfoPopup();
        }
    }


    public void showPopup(final CommonTagBean mCommonTagBean) {
        // The popup's event callback opens the image picker just as the avatar dialog does, so the
        // same onActivityResult upload path follows; onEventWithArgs does nothing.
        CommonUtils.showCommonTagPopup(mCommonTagBean, this, new EventCallback(){
            @Override
            public void onEvent(int type, Object data) {
                int max = ApplicationBase.getImageMaxSize();
                ImagePickerUtils.pickImages(MeActivity.this, max, max);
            }

            @Override
            public void onEventWithArgs(int type, Object args, Object args1, Object args2) {

            }
        });
    }
}
