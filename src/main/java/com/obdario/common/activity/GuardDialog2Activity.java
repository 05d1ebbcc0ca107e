/*
 * Shows a full-screen, title-less dialog about a guarded user and, when one exists, that user's
 * current guard, with buttons whose labels and actions depend on who is logged in. onCreate reads
 * the "userinfo" and "guardInfo" intent extras and the per-user gold and tips strings from
 * UserConstants before any view is bound, because refreshViews builds every label from that state.
 * Clicks open the gift shop, defer to UserProfileNavigator, or confirm and start a kick or remove
 * task. Results keyed by type arrive in onSuccess3, which shows the returned content and closes
 * the dialog on errno 0.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class GuardDialog2Activity extends Activity implements ResultListener2 {
    /**
     * Result type codes matched in onSuccess3; TYPE_FIRST and TYPE_THIRD are handled the same way,
     * and only TYPE_SECOND has the extra errno 502 branch.
     */
    public static final int TYPE_FIRST  = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    private TextView                nameText, contactText, btnTwoText, btnOneText,btn12Text;
    private ImageView               guardHeadImage, myGuardHeadImage, myGuardHeadShadow, angelHeadMask;
    private UserInfo                userInfo      = null;
    private UserGuardInfo           guardInfo    = null;
    private LinearLayout            layoutBtn1, layoutBtn2,layoutBtn12;
    private RelativeLayout          relativeMyGuard;
    /**
     * avatarOptions rounds the image through CircleBitmapDisplayer, while loadOptions has no
     * displayer so loadGuardAvatar gets the raw bitmap and can blur and round it by hand.
     */
    private DisplayImageOptions     avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();
    private DisplayImageOptions     loadOptions   = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
    /**
     * guardGoldValue is used only as an empty or non-empty switch in refreshViews; when it is
     * non-empty, guardTips becomes the contact text.
     */
    private String                  guardGoldValue = "",guardTips = "";

    @Override
    public void onStart2(int type, Map<String, Object> map) {

    }

    @Override
    public void onSuccess3(int type, Map<String, Object> map) {
        // The map must hold an Integer under "errno", since the cast unboxes it and a missing key
        // would throw; a non-empty "content" is always toasted before errno is checked.
        if (type == TYPE_FIRST) {
            int errno = (Integer) map.get("errno");
            String content = (String) map.get("content");
            if (!StringUtils2.isEmptyValue(content)) {
                Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            }
        } else if (type == TYPE_THIRD) {
            int errno = (Integer) map.get("errno");
            String content = (String) map.get("content");
            if (!StringUtils2.isEmptyValue(content)) {
                Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            }
        }else if (type == TYPE_SECOND) {
            int errno = (Integer) map.get("errno");
            String content = (String) map.get("content");
            if (!StringUtils2.isEmptyValue(content)) {
                Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
            }
            if (errno == 0) {
                finish();
            }else if(errno == 502){
                //跳转金币不足提示页面
                Intent intent = new Intent(this, AlertDialogActivity.class);
                // For errno 502 the server's content is passed to AlertDialogActivity with top-up
                // and cancel labels, and this dialog finishes so that only the alert remains.
                intent.putExtra("from","guardDialog");
                intent.putExtra("title", "温馨提示");
                intent.putExtra("content", content);
                intent.putExtra("ok_text", "去充值");
                intent.putExtra("cancel_text", "取消");
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Errors are ignored, so a failed request leaves the dialog open with no message.
     */
    @Override
    public void onError3(int type, Map<String, Object> map) {

    }

    @Override
    public void onProgress(int type, Map<String, Object> map) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView or Android throws, and
        // loadIntentData must run before bindViews because bindViews ends in refreshViews, which
        // reads the loaded fields.
        ActivityUtils2.initActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guard_dialog_layout);
        loadIntentData();
        bindViews();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // When ActivityUtils2 reports a locked orientation, orientation requests are dropped
        // instead of passed to the framework.
        if (ActivityUtils2.isOrientationLocked(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public void loadIntentData() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        guardInfo = (UserGuardInfo) getIntent().getSerializableExtra("guardInfo");
        // Lookups are skipped when a map is null or empty; a user id that is absent from a map
        // gives null, which the isEmptyValue checks later treat as empty.
        if (userInfo != null && UserConstants.userGuradGoldmap != null && UserConstants.userGuradGoldmap.size() > 0) {
            guardGoldValue = UserConstants.userGuradGoldmap.get(userInfo.getUserid());
        }
        if (userInfo != null && UserConstants.userGuradTipsmap != null && UserConstants.userGuradTipsmap.size() > 0) {
            guardTips = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
        }
        // Normalising to "" means a missing tip shows as blank text instead of a null value.
        guardTips = StringUtils2.isEmptyValue(guardTips) ? "":guardTips;
    }

    public void bindViews() {
        nameText = findViewById(R.id.txt_gruard_name);
        contactText = findViewById(R.id.txt_gurad_contact);
        btnTwoText = findViewById(R.id.txt_gurad_btn_two);
        btnOneText = findViewById(R.id.txt_gurad_btn_one);
        guardHeadImage = findViewById(R.id.img_guard_head);
        myGuardHeadImage = findViewById(R.id.img_my_guard_head);
        myGuardHeadShadow = findViewById(R.id.img_my_guard_head_shadow);
        angelHeadMask = findViewById(R.id.angel_head_img_mask);
        layoutBtn1 = findViewById(R.id.layout_btn1);
        layoutBtn2 = findViewById(R.id.layout_btn2);
        layoutBtn12 = findViewById(R.id.layout_btn_1_2);
        btn12Text = findViewById(R.id.txt_gurad_btn_1_2);
        relativeMyGuard = findViewById(R.id.relative_my_guard);

        // All three button layouts share one listener, which tells them apart by view id.
        layoutBtn1.setOnClickListener(clickListener);
        layoutBtn2.setOnClickListener(clickListener);
        layoutBtn12.setOnClickListener(clickListener);
        refreshViews();
    }

    /**
     * Labels are set in stages and later stages overwrite earlier ones. For example, with a guard
     * present and guardGoldValue empty, btnOneText first gets the replace text, then "守护他/她" in
     * the gold stage; if the logged-in user is that guard, it finally becomes "提升亲密度".
     */
    public void refreshViews() {

        if (userInfo != null) {
            //被守护者头像
            nameText.setText(userInfo.getNickname());
            displayAvatar(userInfo.getAvatar(), guardHeadImage, avatarOptions);
        }
        if (guardInfo != null) {
            //我的守护者头像
            loadGuardAvatar(guardInfo.getAvatar(), myGuardHeadImage,myGuardHeadShadow, avatarOptions);
            //成为守护天使按钮
            Drawable drawable = getResources().getDrawable(R.drawable.ms_guardian_hint_icon);
            // setCompoundDrawables draws using the drawable's own bounds, so without these bounds
            // the icon would have zero size and not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btnOneText.setCompoundDrawables(drawable, null, null, null);
            if ("1".equals(guardInfo.getGender())) {
                btnOneText.setText("我要取代他，就这么任性");
            } else {
                btnOneText.setText("我要取代她，就这么任性");
            }
            btnTwoText.setText("对方太强，我选择放弃");
            //当前用户是被守护者本人时可踢除守护
            if (StringUtils2.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                btn12Text.setText("踢除守护");
                layoutBtn12.setVisibility(View.VISIBLE);
            }
        } else {
            relativeMyGuard.setVisibility(View.GONE);
            if (userInfo != null) {
                if ("1".equals(userInfo.getGender())) {
                    btnOneText.setText("守护他");
                } else {
                    btnOneText.setText("守护她");
                }
            }
            btnTwoText.setText("默默离开");
        }

        if(StringUtils2.isEmptyValue(guardGoldValue)){
            if (userInfo != null) {
                if ("1".equals(userInfo.getGender())) {
                    contactText.setText("想成为他的守护天使，给他送礼物吧");
                    btnOneText.setText("守护他");
                } else {
                    contactText.setText("想成为她的守护天使，给她送礼物吧");
                    btnOneText.setText("守护她");
                }
            }
            btnTwoText.setText("默默离开");
        }else{
            contactText.setText(guardTips);
        }

        //当前用户是守护者本人
        if (userInfo != null && guardInfo!= null && StringUtils2.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            layoutBtn12.setVisibility(View.VISIBLE);
            contactText.setText("送礼物可以继续提升亲密度喔！亲密度越高守护时间越长。");
            btnOneText.setText("提升亲密度");
            if (StringUtils2.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                btn12Text.setText("踢除守护");
            }else{
                btn12Text.setText("解除守护");
            }
            layoutBtn2.setBackgroundResource(R.drawable.guard_dialog_click_bg);
            btnTwoText.setTextColor(Color.parseColor("#944af6"));
            btnTwoText.setText("查看资料");
            setFinishOnTouchOutside(true);
        }

        // This final call sets the guard area's visibility from guardInfo alone, whatever earlier
        // branches did.
        relativeMyGuard.setVisibility(guardInfo != null ? View.VISIBLE : View.GONE);
    }
    /**
     * The guard's identity is compared with the "userid" stored in SharePreferenceHelp here, not
     * with ApplicationBase's login info as refreshViews does.
     */
    public void loadGuardAvatar(String url, final ImageView ivImage, final ImageView ivShadowImage, DisplayImageOptions dispOpts) {
        // For an anonymous guard, the mask and shadow are shown by default and hidden again only
        // when the viewer is the guard, who sees the real avatar.
        if ("1".equals(guardInfo.getAnonymity())) {//匿名守护
            angelHeadMask.setVisibility(View.VISIBLE);
            ivShadowImage.setVisibility(View.VISIBLE);
            //当前登录用户是守护者本人时显示真实头像，否则显示模糊头像
            if (StringUtils2.nullToEmpty(guardInfo.getUserid()).equals(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(url, ivImage, dispOpts);
                //匿名徽章
                angelHeadMask.setVisibility(View.GONE);
                ivShadowImage.setVisibility(View.GONE);
            } else {
                angelHeadMask.setImageResource(R.drawable.noble_mysterious_icon);
                // Other viewers get the bitmap without display options, which is then blurred with
                // radius 30 and rounded before being set; on failure or cancel the view keeps
                // whatever it already showed.
                ImageLoader.getInstance().loadImage(url, loadOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ivImage.setImageBitmap(ImageUtils.toRoundBitmap(
                                ImageUtils.blurBitmap(ApplicationBase.instance, loadedImage, 30)));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
        } else {
            //匿名徽章
            angelHeadMask.setVisibility(View.GONE);
            ivShadowImage.setVisibility(View.GONE);
            // A guard who is not anonymous never shows the mask or shadow.
            ImageLoader.getInstance().displayImage(url, ivImage, dispOpts);
        }

    }
    public void displayAvatar(String url, ImageView ivImage, DisplayImageOptions dispOpts) {
        ImageLoader.getInstance().displayImage(url, ivImage, dispOpts);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                // The gift shop opens for the guarded user's id, whatever the button's current
                // label, and the dialog closes.
                case R.id.layout_btn1:    //送礼物
                    intent = new Intent(GuardDialog2Activity.this, GiftShopActivity.class);
                    intent.putExtra("userId", userInfo.getUserid());
                    startActivity(intent);
                    finish();
                    break;
                case R.id.layout_btn2:
                    // UserProfileNavigator decides what this button does; the dialog closes only
                    // when it returns true.
                    boolean isDialog = UserProfileNavigator.handleGuardAction(GuardDialog2Activity.this, userInfo.getUserid());
                    if (isDialog) {
                        finish();
                    }
                    break;
                case R.id.layout_btn_1_2:    //踢除、解除守护确认弹框
                    CustomObdarioDialogs customDialog = new CustomObdarioDialogs(GuardDialog2Activity.this);
                    customDialog.setTitle("温馨提示");
                    // The confirmation text comes from the "tips_message" extra supplied by the
                    // caller and is not built from the current labels.
                    customDialog.setMessageText(getIntent().getStringExtra("tips_message"));
                    customDialog.setCancelable(true);
                    customDialog.setButtonTexts("确认", "取消", null);
                    customDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                        @Override
                        public void EventActivated(DialogEnum.DialogPick type, CustomObdarioDialogs customDialog, Object arg1, Object arg2) {
                            if (DialogEnum.DialogPick.ok.equals(type)) {
                                // The task is picked from btn12Text's current label, so the labels
                                // refreshViews sets decide the action. Kicking sends the guard's
                                // id, removing sends the guarded user's id, and any other label
                                // does nothing.
                                if("踢除守护".equals(btn12Text.getText())){
                                    new ErrnoResultTask(GuardDialog2Activity.this).executeTask(new String[]{guardInfo.getUserid()});
                                }else if("解除守护".equals(btn12Text.getText())){
                                    new RemoveGuardTask(GuardDialog2Activity.this).executeTask(new String[]{userInfo.getUserid()});
                                }
                            }
                        }
                    });
                    customDialog.show();
                    break;
                default:
                    break;
            }
        }
    };
}
