/*
 * Shows a full-screen guardian dialog for a user profile. From it the viewer can buy or upgrade
 * guardianship, accept or cancel a guardian, switch anonymity or open a profile. The static launch
 * method accepts only type "1": it fetches GuardianInfoResult through GuardianInfoTask and starts
 * this activity with the users, flags, caller name and result as extras. onCreate copies those
 * extras into fields, and initView then runs the type-specific refresh, bindGuardianData and
 * updateHonorView, where later steps override earlier visibility. Clicks route by type and view id
 * to other screens or presenter calls, whose View2 callbacks toast, post EventBus events and
 * usually finish.
 */
package com.obdario.common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.module.ConfigManager;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.obdario.R;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chat.asynctask.GuardianInfoTask;
import com.obdario.chat.data.bean.GuardianInfoResult;
import com.obdario.chat.data.bean.WatchGuardUserResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.constants.UserConstants;
import com.obdario.common.display.CircleBitmapDisplayer;
import com.obdario.common.entity.GuardGiftPanelBean;
import com.obdario.common.model.bean.GuardBean;
import com.obdario.common.presenter.GuardContract;
import com.obdario.common.presenter.GuardPresenterImpl;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.data.ServerInfoParser;
import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.more.view.WatchNewActivity;
import com.obdario.nearby.model.bean.EmptyBean;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.GuardDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import org.jetbrains.annotations.NotNull;

/**
 * Implements GuardContract.View2, so every presenter result (guard, tag, accept, cancel and
 * guardian-info outcomes) is delivered to the show* callbacks below, which act on the fields set
 * up by readIntentData.
 */
public class ShowGuardDialogActivity extends BaseActivity implements GuardContract.View2 {

    private ImageView avatarImage;//头像

    private ImageView levelLogoImage;//等级logo
    private TextView levelText;//等级
    private TextView timeText;//时间
    private TextView hintText;//提示
    private ImageView buyHintImage;//购买提示图片
    private TextView buttonText;//底部按钮文字
    private TextView saveButtonText;//底部按钮文字
    private ImageView saveBuyHintImage;
    private TextView saveGoldText;//底部金币文字
    private ImageView saveAscensionImage;
    private TextView goldText;//底部金币文字
    private LinearLayout saveHimLayout;
    private ImageView ascensionImage;//升级图片
    private LinearLayout guardianLayout;//升级布局
    private ImageView personImage;
    private SVGAImageView svgaImage;
    private RelativeLayout avatarLayout;


    private ImageView headShadowImage;//头像阴影
    private ImageView angelMaskImage;//头像mask

    private LinearLayout guardianLayoutTwo;
    private TextView buttonTextTwo;
    private ImageView buyHintImageTwo;

    private LinearLayout guardianLayoutOne;
    private TextView buttonTextOne;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    /**
     * Selects one of three layouts and click tables ("1", "2", "3"). readIntentData overwrites the
     * "1" default with the "type" extra. If that extra is missing, the field becomes null, and
     * then no refresh method and no click branch does anything.
     */
    private String type = "1";
    /**
     * When "1", layout one binds its data from the server result in guardianInfoResult instead of
     * from userInfo/guardInfo. bindGuardianData also loads avatars and honor text only under this
     * flag.
     */
    private String getInfoFlag = "";
    /**
     * The profile owner, read from the "userinfo" extra. Type "3" clicks may create it or
     * overwrite its id, avatar and nickname with the guardian's values before opening the gift
     * panel.
     */
    private UserInfo userInfo = null;
    /**
     * The profile owner's current guardian, from the "guardInfo" extra. When it is null, the
     * refresh methods take their "no guardian" branches and updateHonorView returns at once.
     */
    private UserGuardInfo guardInfo = null;

    /**
     * The result fetched by launch before this activity starts. It is passed as a Serializable
     * extra and read only if the extra is present.
     */
    private GuardianInfoResult guardianInfoResult;
    /**
     * The server-supplied dialog description. When non-null, openCommonDialog forwards it to
     * CommonDialogActivity instead of calling the presenter. showGuardianInfo replaces it whenever
     * fresh data arrives.
     */
    private DialogButton dialogButton;

    /**
     * Read as a boolean extra that defaults to false. When true, bindGuardianData shows the
     * watch-days line, and a type "1" main-button click may post an event instead of opening the
     * gift panel.
     */
    private boolean showWatchDays;//是否显示守护天数
    private String activityName;//页面名称
    /**
     * The simple class name of the activity that called launch. openGiftPanel compares it with
     * WatchNewActivity and GuardDetailActivity to decide between the in-page gift panel event and
     * the gift shop.
     */
    private String previousPageName;//来源页面名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate and setContentView, because Android only
        // accepts window features that are requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_guardian);

        // The presenter is not kept here. The presenter field below is assigned only through
        // setPresenter, so the constructed presenter must hand itself back there before any click
        // or onDestroy can use it.
        new GuardPresenterImpl(this);

        // Must run before initView, because the refresh and honor methods read type, userInfo,
        // guardInfo and the gold/tips values filled in here.
        readIntentData();

        initView();
        // Touches outside the window do not close it. Only the close icon or a completed action
        // calls finish.
        setFinishOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where setPresenter was never called; release lets the presenter drop its
        // work when the activity goes away.
        if (null != presenter) {
            presenter.release();
        }
    }

    private GuardContract.Presenter presenter;

    @Override
    public void setPresenter(GuardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Per-user tips text and gold amount, looked up by the profile owner's id in the static maps
     * of UserConstants. Gold decides whether the gold label appears and which hint branch the
     * refresh methods take.
     */
    private String guardTips = "";
    private String guardGold = "";

    /**
     * Avatar options that show the default header while loading or on failure, cache in memory and
     * on disk, and draw through CircleBitmapDisplayer so avatars appear round.
     */
    private DisplayImageOptions avatarImageOptions = new DisplayImageOptions.Builder().
            showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisc(true).displayer(new CircleBitmapDisplayer()).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * The same defaults but without the circle displayer. loadAvatarWithAnonymity uses them to
     * fetch a raw bitmap that it blurs and rounds by itself.
     */
    private DisplayImageOptions plainImageOptions = new DisplayImageOptions.Builder().
            showImageOnLoading(R.drawable.ms_common_def_header).showImageOnFail(R.drawable.ms_common_def_header)
            .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();

    /**
     * One of "self_user", "other_user", "self_guard" or "other_guard", set only in
     * refreshTypeOneView. It is sent with watchGuardUser and CommonDialogActivity, and
     * "other_guard" makes bindGuardianData configure the second (save-him) button. It stays empty
     * for types "2" and "3", or when no current user is available.
     */
    private String comeFrom = "";

    /**
     * Copies every intent extra into fields and resolves the cached gold/tips values. It must
     * finish before any view is refreshed.
     */
    public void readIntentData() {
        type = getIntent().getStringExtra("type");
        getInfoFlag = getIntent().getStringExtra("getInfo");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
        guardInfo = (UserGuardInfo) getIntent().getSerializableExtra("guardInfo");
        // Looks up the maps only when they exist and are non-empty. A profile id without an entry
        // gives null from get. guardTips is normalised on the next lines; guardGold is left as
        // returned.
        if (null != userInfo && null != UserConstants.userGuradGoldmap
                && UserConstants.userGuradGoldmap.size() > 0) {
            guardGold = UserConstants.userGuradGoldmap.get(userInfo.getUserid());
        }
        if (null != userInfo && null != UserConstants.userGuradTipsmap
                && UserConstants.userGuradTipsmap.size() > 0) {
            guardTips = UserConstants.userGuradTipsmap.get(userInfo.getUserid());
        }
        guardTips = com.obdario.common.util.StringUtil.isEmptyValue(guardTips) ? "" : guardTips;
        // hasExtra keeps guardianInfoResult null when the activity was started without a
        // prefetched result, for example by a caller other than launch.
        if(getIntent().hasExtra("guardianInfoResult")){
            guardianInfoResult = (GuardianInfoResult)getIntent().getSerializableExtra("guardianInfoResult");
        }

        // Takes the initial dialog description from the prefetched result, so the first click can
        // already go to CommonDialogActivity without another request.
        if (guardianInfoResult != null && guardianInfoResult.getData() != null) {
            dialogButton = guardianInfoResult.getData().getDialog();
        }
        showWatchDays= getIntent().getBooleanExtra("",false);
        activityName=getIntent().getStringExtra("activity_name");//页面名称
        previousPageName=getIntent().getStringExtra("agoPageName");//来源页面名称
    }

    /**
     * Binds all views once, wires the close icon and the four action layouts to the shared click
     * listener, then fills the content. The refresh runs before updateHonorView, so the honor
     * badge logic has the last word on levelLogoImage and svgaImage.
     */
    public void initView() {
        avatarImage = (ImageView) findViewById(R.id.avatar_iv);
        levelLogoImage = (ImageView) findViewById(R.id.leve_logo_iv);
        levelText = (TextView) findViewById(R.id.leve_text_tv);
        timeText = (TextView) findViewById(R.id.guardian_time_tv);
        hintText = (TextView) findViewById(R.id.guardian_hint_tv);
        buyHintImage = (ImageView) findViewById(R.id.guardian_buy_hint_iv);
        buttonText = (TextView) findViewById(R.id.guardian_bt_tv);
        saveButtonText = (TextView) findViewById(R.id.guardian_bt_save_tv);
        saveBuyHintImage = (ImageView) findViewById(R.id.guardian_buy_hint_save_iv);
        saveGoldText = (TextView) findViewById(R.id.guardian_gold_save_tv);
        saveAscensionImage = (ImageView) findViewById(R.id.guardian_ascension_save_iv);
        goldText = (TextView) findViewById(R.id.guardian_gold_tv);
        saveHimLayout = (LinearLayout) findViewById(R.id.save_him_ll);
        ascensionImage = (ImageView) findViewById(R.id.guardian_ascension_iv);
        guardianLayout = (LinearLayout) findViewById(R.id.dialog_guardian_layout);
        personImage = (ImageView) findViewById(R.id.guardian_person_iv);
        svgaImage = (SVGAImageView) findViewById(R.id.svga_image);
        avatarLayout = (RelativeLayout) findViewById(R.id.avatar_rl);
        headShadowImage = (ImageView) findViewById(R.id.img_my_guard_head_shadow);
        angelMaskImage = (ImageView) findViewById(R.id.angel_head_img_mask);
        guardianLayoutTwo = (LinearLayout) findViewById(R.id.dialog_guardian_layout_two);
        buttonTextTwo = (TextView) findViewById(R.id.guardian_bt_tv_two);
        buyHintImageTwo = (ImageView) findViewById(R.id.guardian_buy_hint_iv_two);
        guardianLayoutOne = (LinearLayout) findViewById(R.id.dialog_guardian_layout_one);
        buttonTextOne = (TextView) findViewById(R.id.guardian_bt_tv_one);
        // The close icon just finishes, which through the overridden finish also suppresses the
        // exit animation.
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // All four action areas share one listener, which decides by type and view id. Changing a
        // layout id therefore means updating the switch cases too.
        guardianLayout.setOnClickListener(onClickListener);
        saveHimLayout.setOnClickListener(onClickListener);
        guardianLayoutTwo.setOnClickListener(onClickListener);
        guardianLayoutOne.setOnClickListener(onClickListener);
        refreshAllViews();
        // Runs after refreshAllViews and therefore after bindGuardianData. When guardInfo is set,
        // the level badge it chooses replaces the one bindGuardianData picked.
        updateHonorView();
    }

    /**
     * 刷新View
     */
    public void refreshAllViews() {
        // Each refresh method returns at once unless type matches its own value, so at most one of
        // the three changes the views.
        refreshTypeOneView();
        refreshTypeTwoView();
        refreshTypeThreeView();
    }

    /**
     * Layout for type "1". It first works out comeFrom; if getInfoFlag is "1" it binds only the
     * server data. Otherwise it builds the buttons from userInfo, guardInfo and guardGold, and
     * finally binds any server data on top.
     */
    private void refreshTypeOneView() {
        if (!"1".equals(this.type)) {
            return;
        }

        // The logged-in user as seen by ApplicationBase. If it is null, comeFrom keeps its
        // previous value, which is empty on the first run.
        MsUserInfoBean userInfoBeanCurrent = ApplicationBase.getUserInfo();
        if (null != timeText) {
            timeText.setVisibility(View.GONE);
        }
        if (null != hintText) {
            hintText.setMinLines(2);
        }

        // Without a guardian the viewer is compared with the profile owner; with one, the viewer
        // is compared with the guardian. Example: viewer "A" looking at profile "B" whose guardian
        // is "A" gives "self_guard", and the same profile with guardian "C" gives "other_guard".
        if (null != userInfo) {
            if (null == guardInfo) {
                if (null!=userInfoBeanCurrent){
                    if (userInfoBeanCurrent.getUserid().equals(userInfo.getUserid())) {
                        comeFrom = "self_user";
                    } else {
                        comeFrom = "other_user";
                    }
                }
            } else {
                if (null!=userInfoBeanCurrent){
                    if (userInfoBeanCurrent.getUserid().equals(guardInfo.getUserid())) {
                        comeFrom = "self_guard";
                    } else {
                        comeFrom = "other_guard";
                    }
                }
            }
        }

        // Server-driven path: when the caller set getInfo to "1", the local layout below is
        // skipped, and bindGuardianData alone fills texts, icons and visibility from
        // guardianInfoResult.
        if (null != userInfo && "1".equals(getInfoFlag)) {
            if (null != guardianInfoResult && null != guardianInfoResult.getData()) {
                bindGuardianData(guardianInfoResult.getData());
            }
            return;
        }


        if (null != userInfo) {
            // Shows the profile owner's avatar, rounded by avatarImageOptions, in the avatar slot.
            displayImage3(userInfo.getAvatar(), avatarImage, avatarImageOptions);
        }

        if (null != guardInfo) {
            // The guardian's face goes into personImage, blurred and masked if the guardian is
            // anonymous and is not the viewer. headShadowImage acts as the extra mask view.
            loadAvatarWithAnonymity(guardInfo.getAvatar(), personImage, headShadowImage, avatarImageOptions);
            saveBuyHintImage.setVisibility(View.VISIBLE);
            if ("1".equals(guardInfo.getGender())) {
                saveButtonText.setText("");
            } else {
                saveButtonText.setText("");
            }
            // The gold label appears only when a gold value exists for this profile, and the
            // amount is shown after an opening parenthesis.
            if (StringUtil.isNotEmpty(guardGold)) {
                saveGoldText.setVisibility(View.VISIBLE);
                saveGoldText.setText("(" + guardGold + "");
            }

            saveBuyHintImage.setVisibility(View.VISIBLE);
            // Only the profile owner sees the second action (accept/cancel guardian), together
            // with its buy hint.
            if (com.obdario.common.util.StringUtil.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                buttonTextTwo.setText("");
                buyHintImageTwo.setVisibility(View.VISIBLE);
                guardianLayoutTwo.setVisibility(View.VISIBLE);
            }

        } else {
            // With no guardian, the guardian avatar area is hidden and the main button becomes a
            // buy button whose label depends on the profile owner's gender ("1" versus anything
            // else).
            avatarLayout.setVisibility(View.GONE);
            if (null != userInfo) {
                buyHintImage.setVisibility(View.VISIBLE);
                if ("1".equals(userInfo.getGender())) {
                    buttonText.setText("");
                } else {
                    buttonText.setText("");
                }
                if (StringUtil.isNotEmpty(guardGold)) {
                    goldText.setVisibility(View.VISIBLE);
                    goldText.setText("(" + guardGold + "");
                }
            }
        }
        // Without a gold value the hint text is made INVISIBLE, not GONE, so it still keeps its
        // space in the layout. With a gold value, the hint is allowed to shrink to one line.
        if (com.obdario.common.util.StringUtil.isEmptyValue(guardGold)) {
            if (null != userInfo) {
                hintText.setVisibility(View.INVISIBLE);
                buyHintImage.setVisibility(View.VISIBLE);
                if ("1".equals(userInfo.getGender())) {
                    buttonText.setText("");
                } else {
                    buttonText.setText("");
                }
            }
        } else {
            if (null != hintText) {
                hintText.setMinLines(1);
            }
        }

        // The viewer is this profile's guardian. The anonymity action (layout one) and the second
        // action become visible, the main button switches to the upgrade icon, and the gold and
        // buy hints are hidden.
        if (null != userInfo && null != guardInfo
                && com.obdario.common.util.StringUtil.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            guardianLayoutOne.setVisibility(View.VISIBLE);
            buttonText.setText("");
            ascensionImage.setVisibility(View.VISIBLE);
            goldText.setVisibility(View.GONE);
            buyHintImage.setVisibility(View.GONE);

            guardianLayoutTwo.setVisibility(View.VISIBLE);
            buyHintImageTwo.setVisibility(View.VISIBLE);
            // The second action's label depends on who is looking. The profile owner who is also
            // the guardian, the owner with a different guardian, and any other viewer each get
            // their own label assignment.
            if (userInfo.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                if (guardInfo.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                    buttonTextTwo.setText("");
                } else {
                    buttonTextTwo.setText("");
                }
            } else {
                buttonTextTwo.setText("");
            }
            // The anonymity button's label mirrors the guardian's current anonymity flag; the
            // click handler reads this label back to choose which tag request to send.
            if (guardInfo.getAnonymity().equals("0")) {
                buttonTextOne.setText("");
            } else {
                buttonTextOne.setText("");
            }
        } else if (null != guardInfo && !com.obdario.common.util.StringUtil.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            guardianLayoutOne.setVisibility(View.GONE);
            buttonText.setText("");
            ascensionImage.setVisibility(View.VISIBLE);
            goldText.setVisibility(View.GONE);
            buyHintImage.setVisibility(View.GONE);

            if (userInfo.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                guardianLayoutTwo.setVisibility(View.VISIBLE);
                if (guardInfo.getUserid().equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                    buttonTextTwo.setText("");
                } else {
                    buttonTextTwo.setText("");
                }
            } else {
                buttonTextTwo.setText("");
            }


            saveHimLayout.setVisibility(View.VISIBLE);
        }
        // Server data is bound last so its texts and visibility override the locally chosen labels
        // above.
        if (null != guardianInfoResult && null != guardianInfoResult.getData()) {
            bindGuardianData(guardianInfoResult.getData());
        }

    }

    /**
     * Layout for type "3", centred on the guardian: the guardian's nickname goes into timeText and
     * the guardian's avatar into both image slots. If a profile owner is present, a fixed set of
     * actions is forced at the end; the avatar row is always hidden on exit.
     */
    private void refreshTypeThreeView() {
        if (!"3".equals(this.type)) {
            return;
        }

        if (hintText != null) {
            // Pushes the hint 14dp below its neighbour. The cast assumes the hint sits inside a
            // RelativeLayout in dialog_buy_guardian.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintText.getLayoutParams();
            params.topMargin = DeviceInfoUtils.dpToPx(this, 14.0F);
            hintText.setLayoutParams(params);
        }
        if (null != guardInfo) {
            timeText.setText(guardInfo.getNickname());
            // personImage gets the plain rounded avatar, while avatarImage goes through the
            // anonymity handling. That second load can end up blurred for viewers who are not the
            // guardian.
            displayImage3(guardInfo.getAvatar(), personImage, avatarImageOptions);
            loadAvatarWithAnonymity(guardInfo.getAvatar(), avatarImage, headShadowImage, avatarImageOptions);
            buyHintImage.setVisibility(View.GONE);
            if ("1".equals(guardInfo.getGender())) {
                // The replace-button label uses the masculine pronoun only when the guardian's
                // gender is "1"; any other value, including null, takes the feminine label.
                buttonText.setText("我要取代他，就这么任性");
            } else {
                buttonText.setText("我要取代她，就这么任性");
            }
            if (com.obdario.common.util.StringUtil.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                buttonTextTwo.setText("");
                buyHintImageTwo.setVisibility(View.VISIBLE);
                guardianLayoutTwo.setVisibility(View.VISIBLE);
            }
        } else {
            avatarLayout.setVisibility(View.GONE);
            if (null != userInfo) {
                buyHintImage.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    buttonText.setText("");
                } else {
                    buttonText.setText("");
                }
            }
        }
        // Both gold branches leave the hint GONE; they differ only in the text written to it,
        // which the block below replaces anyway when a profile owner is present.
        if (com.obdario.common.util.StringUtil.isEmptyValue(guardGold)) {
            if (null != userInfo) {
                hintText.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    hintText.setVisibility(View.GONE);
                    hintText.setText("");
                    buttonText.setText("");
                } else {
                    hintText.setVisibility(View.GONE);
                    hintText.setText("");
                    buttonText.setText("");
                }
            }
        } else {
            hintText.setVisibility(View.GONE);
            hintText.setText(guardTips);
        }


        // With a profile owner, a fixed arrangement is forced: the hint shows the intimacy
        // message, the upgrade icon replaces the buy hint, and both secondary actions are shown.
        // The second action's label still depends on whether the viewer is the owner.
        if (null != userInfo) {
            guardianLayoutTwo.setVisibility(View.VISIBLE);
            hintText.setText("送礼物可以继续提升亲密度喔~亲密度越高守护时间越长");
            hintText.setVisibility(View.VISIBLE);
            buttonText.setText("");
            ascensionImage.setVisibility(View.VISIBLE);
            buyHintImageTwo.setVisibility(View.VISIBLE);
            if (com.obdario.common.util.StringUtil.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                buttonTextTwo.setText("");
            } else {
                buttonTextTwo.setText("");
            }

            guardianLayoutOne.setVisibility(View.VISIBLE);
            buttonTextOne.setText("");
        }
        // Hides the avatar row here as well, so it stays hidden for type "3" even after the
        // guardian branch above filled its images.
        avatarLayout.setVisibility(View.GONE);
    }

    /**
     * Layout for type "2", centred on the profile owner: the owner's nickname and avatar go into
     * timeText and personImage, and the guardian, if any, goes into avatarImage. The rest mirrors
     * type "3", except that the final action block requires the viewer to be the guardian.
     */
    private void refreshTypeTwoView() {
        if (!"2".equals(this.type)) {
            return;
        }

        if (hintText != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hintText.getLayoutParams();
            params.topMargin = DeviceInfoUtils.dpToPx(this, 14.0F);
            hintText.setLayoutParams(params);
        }
        if (null != userInfo) {
            timeText.setText(userInfo.getNickname());
            displayImage3(userInfo.getAvatar(), personImage, avatarImageOptions);
        }

        if (null != guardInfo) {
            loadAvatarWithAnonymity(guardInfo.getAvatar(), avatarImage, headShadowImage, avatarImageOptions);
            buyHintImage.setVisibility(View.GONE);
            if ("1".equals(guardInfo.getGender())) {
                buttonText.setText("我要取代他，就这么任性");
            } else {
                buttonText.setText("我要取代她，就这么任性");
            }
            if (com.obdario.common.util.StringUtil.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                buttonTextTwo.setText("");
                buyHintImageTwo.setVisibility(View.VISIBLE);
                guardianLayoutTwo.setVisibility(View.VISIBLE);
            }
        } else {
            avatarLayout.setVisibility(View.GONE);
            if (null != userInfo) {
                buyHintImage.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    buttonText.setText("");
                } else {
                    buttonText.setText("");
                }
            }
        }

        // Without a gold value, the hint text invites the viewer to send gifts and is chosen by
        // gender. It remains GONE unless the guardian block below makes it visible.
        if (com.obdario.common.util.StringUtil.isEmptyValue(guardGold)) {
            if (null != userInfo) {
                hintText.setVisibility(View.GONE);
                if ("1".equals(userInfo.getGender())) {
                    hintText.setText("想成为他的守护天使，给她送礼物吧");
                    buttonText.setText("");
                } else {
                    hintText.setText("想成为她的守护天使，给她送礼物吧");
                    buttonText.setText("");
                }
            }
        } else {
            hintText.setVisibility(View.GONE);
            hintText.setText(guardTips);
        }
        // Runs only when the viewer is the guardian. The hint becomes the visible intimacy message
        // and both secondary actions appear.
        if (null != userInfo && null != guardInfo
                && com.obdario.common.util.StringUtil.nullToEmpty(guardInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
            guardianLayoutTwo.setVisibility(View.VISIBLE);
            hintText.setText("送礼物可以继续提升亲密度喔~亲密度越高守护时间越长");
            hintText.setVisibility(View.VISIBLE);
            buttonText.setText("");
            ascensionImage.setVisibility(View.VISIBLE);
            buyHintImageTwo.setVisibility(View.VISIBLE);
            if (com.obdario.common.util.StringUtil.nullToEmpty(userInfo.getUserid()).equals(ApplicationBase.getUserLoginInfo().getUserid())) {
                buttonTextTwo.setText("");
            } else {
                buttonTextTwo.setText("");
            }

            guardianLayoutOne.setVisibility(View.VISIBLE);
            buttonTextOne.setText("");
        }
        // The avatar row is hidden for type "2" in every case, regardless of the branch taken
        // above.
        avatarLayout.setVisibility(View.GONE);
    }


    /**
     * Dispatches first on type and then on the tapped view. Several cases decide their action by
     * comparing a button's current label with fixed literals, so the refresh methods and
     * bindGuardianData indirectly choose what each tap does; relabelling a button changes its
     * behaviour.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if ("1".equals(type)) {
                switch (v.getId()) {
                    case R.id.dialog_guardian_layout:
                        // Every type "1" action needs the profile owner; without it the tap is
                        // ignored.
                        if (null == userInfo) {
                            return;
                        }
                        String userId = userInfo.getUserid();

                        // The main button's label picks between buying (gift panel, or the
                        // watch-days event) and the server-described flow through
                        // openCommonDialog.
                        if (null != buttonText && "".equals(buttonText.getText().toString())) {
                            // When the watch-days mode and a page name are both present, the page
                            // named by activityName is told through EVENT_CODE_0178 to handle the
                            // purchase, and this dialog closes without animation.
                            if(showWatchDays&&StringUtil.isNotEmpty(activityName)){
                                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0178",activityName));
                                finish();
                                overridePendingTransition(0, 0);
                            }else {
                                openGiftPanel();
                            }
                        } else {
                            openCommonDialog(userId);
                        }
                        break;
                    case R.id.save_him_ll:
                        if (null == userInfo) {
                            return;
                        }
                        // The save-him button follows the same rule as the main button, but it
                        // reads its own label in saveButtonText.
                        if (null != buttonText && "".equals(saveButtonText.getText().toString())) {

                            openGiftPanel();
                        } else {
                            openCommonDialog(userInfo.getUserid());
                        }
                        break;
                    case R.id.dialog_guardian_layout_two:
                        // The second action always asks for confirmation first. The message comes
                        // from the tips text held by ServerInfoParser, or a fallback when that is
                        // empty.
                        CustomObdarioDialogs dialog = new CustomObdarioDialogs(ShowGuardDialogActivity.this);
                        dialog.setTitle("");
                        dialog.setMessageText(StringUtil.isNullOrEmpty(ServerInfoParser.tipsMessage)? "" : ServerInfoParser.tipsMessage);
                        dialog.setCancelable(true);
                        dialog.setButtonTexts("", "", null);
                        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object userData1, Object userData2) {
                                // Only the OK choice acts. The second button's label decides
                                // whether to accept the guardian (by guardian id) or cancel
                                // guardianship (by profile id); the presenter's answer arrives in
                                // the accept or cancel callbacks.
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    if (buttonTextTwo.getText()
                                            .equals("")) {
                                        if (null == guardInfo) {
                                            return;
                                        }
                                        presenter.acceptGuardian(guardInfo.getUserid());
                                    } else if (buttonTextTwo.getText()
                                            .equals("")) {
                                        if (null == userInfo) {
                                            return;
                                        }
                                        presenter.cancelGuardian(userInfo.getUserid());
                                    }
                                }
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.dialog_guardian_layout_one:
                        if (null == userInfo) {
                            return;
                        }
                        // Unless the label matches one of the two anonymity labels, the tap just
                        // closes the dialog; otherwise it confirms before changing anonymity.
                        if (!buttonTextOne.getText().equals("")
                                && !buttonTextOne.getText().equals("")) {
                            finish();
                        } else {
                            dialog = new CustomObdarioDialogs(ShowGuardDialogActivity.this);
                            dialog.setTitle("");
                            if (buttonTextOne.getText().equals("")) {
                                dialog.setMessageText("确定要匿名守护?");
                            } else {
                                dialog.setMessageText("");
                            }
                            dialog.setCancelable(true);
                            dialog.setButtonTexts("", "", null);
                            dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                                @Override
                                public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object userData1, Object userData2) {
                                    if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                        if (null == userInfo) {
                                            return;
                                        }
                                        // The label is read again at confirmation time. The
                                        // matching literal sends queryTags with "1" or "2" for the
                                        // profile owner, and the outcome comes back through
                                        // showTagList or showTagError.
                                        if (buttonTextOne.getText().equals("")) {
                                            presenter.queryTags(userInfo.getUserid(), "1");
                                        } else if (buttonTextOne.getText().equals("")) {
                                            presenter.queryTags(userInfo.getUserid(), "2");
                                        }
                                    }
                                }
                            });
                            dialog.show();
                        }
                        break;
                    default:
                        break;
                }
            } else if ("2".equals(type)) {
                switch (v.getId()) {
                    case R.id.dialog_guardian_layout:
                        if (null == userInfo) {
                            return;
                        }

                        // For type "2" the main button always leads to gifting the profile owner.
                        openGiftPanel();
                        break;
                    case R.id.dialog_guardian_layout_two:
                        CustomObdarioDialogs dialog = new CustomObdarioDialogs(ShowGuardDialogActivity.this);
                        dialog.setTitle("");
                        // Types "2" and "3" take the confirmation text from the "tips_message"
                        // intent extra instead of the server parser.
                        dialog.setMessageText(getIntent().getStringExtra("tips_message"));
                        dialog.setCancelable(true);
                        dialog.setButtonTexts("", "", null);
                        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object userData1, Object userData2) {
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    if (""
                                            .equals(buttonTextTwo.getText()
                                                    .toString())) {
                                        if (null == guardInfo) {
                                            return;
                                        }
                                        presenter.acceptGuardian(guardInfo.getUserid());
                                    } else if (""
                                            .equals(buttonTextTwo.getText()
                                                    .toString())) {
                                        if (null == userInfo) {
                                            return;
                                        }
                                        presenter.cancelGuardian(userInfo.getUserid());
                                    }
                                }
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.dialog_guardian_layout_one:
                        if (null == userInfo) {
                            return;
                        }
                        // Opens the profile owner's page. The dialog closes only if the navigator
                        // reports that it started one.
                        if (UserProfileNavigator.openUserPage(ShowGuardDialogActivity.this,userInfo.getUserid())) {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
            } else if ("3".equals(type)) {
                switch (v.getId()) {
                    case R.id.dialog_guardian_layout:
                        // openGiftPanel always gifts userInfo, so for type "3" the guardian's id,
                        // avatar and nickname are copied into userInfo (created if missing) to
                        // make the guardian the gift target.
                        if (null == userInfo) {
                            userInfo = new UserInfo();
                        }
                        userInfo.setUserid(guardInfo.getUserid());
                        userInfo.setAvatar(guardInfo.getAvatar());
                        userInfo.setNickname(guardInfo.getNickname());
                        openGiftPanel();
                        break;
                    case R.id.dialog_guardian_layout_two:

                        CustomObdarioDialogs dialog = new CustomObdarioDialogs(ShowGuardDialogActivity.this);
                        dialog.setTitle("");
                        dialog.setMessageText(getIntent().getStringExtra("tips_message"));
                        dialog.setCancelable(true);
                        dialog.setButtonTexts("", "", null);
                        dialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
                            @Override
                            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object userData1, Object userData2) {
                                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                                    if (""
                                            .equals(buttonTextTwo.getText()
                                                    .toString())) {
                                        if (null == guardInfo) {
                                            return;
                                        }
                                        presenter.acceptGuardian(guardInfo.getUserid());
                                    } else if (""
                                            .equals(buttonTextTwo.getText()
                                                    .toString())) {
                                        if (null == userInfo) {
                                            return;
                                        }
                                        presenter.cancelGuardian(userInfo.getUserid());
                                    }
                                }

                            }
                        });
                        dialog.show();

                        break;
                    case R.id.dialog_guardian_layout_one:
                        if (null == guardInfo) {
                            return;
                        }
                        // For type "3" the anonymity slot opens the guardian's profile, and the
                        // dialog closes only when navigation succeeded.
                        if (UserProfileNavigator.openUserPage(ShowGuardDialogActivity.this,guardInfo.getUserid())) {
                            finish();
                        }
                        break;
                }
            }
        }
    };
    /*
    打开礼物面板
     */
    private void openGiftPanel(){
        if(userInfo==null){
            return;
        }
        String panelShow=ConfigManager.getInstance().getString("me_GUARD_GIFT_PANEL_SHOW");
        //是否显示神豪礼物面板、如果从我的天使界面、守护天使界面进入、则不跳礼物商店、弹出神豪礼物面板
        if(StringUtil.isNotEmpty(previousPageName)&&"1".equals(panelShow)){
            GuardGiftPanelBean guardGiftPanelBean = new GuardGiftPanelBean();
            guardGiftPanelBean.setActivityName(previousPageName);
            guardGiftPanelBean.setInfo(userInfo);
            // previousPageName holds the simple class name that launch stored under "agoPageName",
            // so it matches these checks only when launch was called with an Activity context.
            if(WatchNewActivity.class.getSimpleName().equals(previousPageName)){
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_021",guardGiftPanelBean));
                finish();
                return;
            }
            if(GuardDetailActivity.class.getSimpleName().equals(previousPageName)){
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_021",guardGiftPanelBean));
                finish();
                return;
            }
        }
        // The fallback: the gift shop opens for the target user id, and this dialog closes so the
        // shop is not stacked under it.
        Intent intent=new Intent(ShowGuardDialogActivity.this, GiftShopActivity.class);
        intent.putExtra("userId",userInfo.getUserid());
        startActivity(intent);
        finish();
    }
    /**
     * With a server dialog description, it hands over to CommonDialogActivity (index 7, viewer
     * relation and target id) and closes. Without one, it asks the presenter to watch the user
     * directly, but only after a debounce so rapid double taps send one request.
     */
    private void openCommonDialog(String userId) {
        if (null != dialogButton) {
            Intent intent = new Intent(ShowGuardDialogActivity.this, CommonDialogActivity.class);
            intent.putExtra("comefrom", comeFrom);
            intent.putExtra("KEY_COMMONDIALOG_INDEXFROM", 7);
            intent.putExtra("userid", userId);
            intent.putExtra("dialog", dialogButton);
            startActivity(intent);
            finish();
        } else {
            // ActivityUtils.isFastClick(1000) returning true means the tap came too soon after the
            // previous one, and it is ignored.
            if (ActivityUtils.isFastClick(1000)) {
                return;
            }
            presenter.watchGuardUser(userId, comeFrom);
        }
    }

    @Override
    public void showGuardBean(GuardBean str) {
        if (str == null || str.getData() == null) {
            return;
        }
        if (!com.obdario.common.util.StringUtil.isEmptyValue(str.content)) {
            ToastUtil.showToast(str.content);
        }
        finish();
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0117"));
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void showTagList(CommonTagBean commonTagBean) {
        if (commonTagBean == null) {
            return;
        }
        if (!com.obdario.common.util.StringUtil.isEmptyValue(commonTagBean.content)) {
            ToastUtil.showToast(commonTagBean.content);
        }
        if (commonTagBean.errno == 0) {
            if ("1".equals(type)) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0117"));
            }
            finish();
        }
    }

    @Override
    public void showTagError(ApiError error) {
        if (error == null) {
            return;
        }
        if (!com.obdario.common.util.StringUtil.isEmptyValue(error.getMessage())) {
            ToastUtil.showToast(error.getMessage());
        }
        if (error.getCode() == 0) {
            finish();
        }
    }

    @Override
    public void showGuardianInfo(GuardianInfoResult result) {
        if (result == null) {
            return;
        }
        if (null != result.getData()) {
            dialogButton = result.getData().getDialog();
        }
        bindGuardianData(result.getData());
    }

    @Override
    public void showGuardError(ApiError error) {
        if (error.getData() instanceof GuardianInfoResult) {
            handleErrorAction(error);
        } else if (error.getData() instanceof WatchGuardUserResult) {
            if (error.getCode() == 619) {
                CommonUtils.showPromptDialog(this, "", true, null, false);
            } else {
                handleErrorAction(error);
            }
        } else {
            handleErrorAction(error);
        }
    }

    @Override
    public void showAcceptError(ApiError error) {
        if (error == null) {
            return;
        }
        if (!com.obdario.common.util.StringUtil.isEmptyValue(error.getMessage())) {
            ToastUtil.showMessage(error.getMessage());
        }
        if ("1".equals(type)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0117"));
        }
        if (error.getCode() == 0) {
            finish();
        } else if (error.getCode() == 502) {
            CommonUtils.showPromptDialog(ShowGuardDialogActivity.this, "", true, null, false);
            finish();
        }
    }

    @Override
    public void showAcceptResult(EmptyBean emptyBean) {
        if (emptyBean == null) {
            return;
        }
        if (!com.obdario.common.util.StringUtil.isEmptyValue(emptyBean.content)) {
            ToastUtil.showMessage(emptyBean.content);
        }
        if ("1".equals(type)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0117"));

            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0120"));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0121"));
        } else if ("2".equals(type)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0120"));
        } else if ("3".equals(type)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0121"));
        }
        if (emptyBean.errno == 0) {
            finish();
        } else if (emptyBean.errno == 502) {
            CommonUtils.showPromptDialog(ShowGuardDialogActivity.this, "", true, null, false);
            finish();
        }
    }

    @Override
    public void showCancelError(ApiError error) {
        if (error == null) {
            return;
        }
        if (!com.obdario.common.util.StringUtil.isEmptyValue(error.getMessage())) {
            ToastUtil.showToast(error.getMessage());
        }
        if (error.getCode() == 0) {
            if ("1".equals(type)) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0116"));
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
            }
            finish();
        }
    }

    @Override
    public void showCancelResult(EmptyBean emptyBean) {
        if (emptyBean == null) {
            return;
        }
        if (!com.obdario.common.util.StringUtil.isEmptyValue(emptyBean.content)) {
            ToastUtil.showToast(emptyBean.content);
        }
        if ("1".equals(type)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0116"));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0011"));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0120"));
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0121"));
        } else if ("2".equals(type)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0120"));
        } else if ("3".equals(type)) {
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0121"));
        }
        finish();
    }

    /**
     * Entry point for other screens. Taps that come too fast and any type other than "1" are
     * dropped silently, as is a null userInfo. Otherwise it fetches guardian info and starts this
     * activity only if the result carries data.
     */
    public static void launch(final UserInfo userInfo, UserGuardInfo guardInfo, final String type, final String getInfo, final Context context) {

        if (ActivityUtils.isFastClick()) {
            return;
        }
        if (!"1".equals(type)) {
            return;
        }

        // comeFrom is computed here from UserSession by the same rules as refreshTypeOneView,
        // because the server request needs the viewer's relation before the activity exists.
        if (null != userInfo) {
            String comeFrom = "";
            if (null == guardInfo) {
                if (UserSession.getInstance().getUserId()
                        .equals(userInfo.getUserid())) {
                    comeFrom = "self_user";
                } else {
                    comeFrom = "other_user";
                }
            } else {
                if (UserSession.getInstance().getUserId()
                        .equals(guardInfo.getUserid())) {
                    comeFrom = "self_guard";
                } else {
                    comeFrom = "other_guard";
                }
            }

            new GuardianInfoTask(new AsyncTaskCallback<GuardianInfoResult>() {

                @Override
                public void doAfterAscTaskSuccess(GuardianInfoResult result) {

                    if (null != result && null != result.getData() && null != context) {
                        Intent intent = new Intent(context, ShowGuardDialogActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("getInfo", getInfo);
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed when context is not an
                        // Activity, such as an application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("userinfo", userInfo);
                        if (null != guardInfo) {
                            intent.putExtra("guardInfo", guardInfo);
                        }
                        // Only an Activity caller records its class name; openGiftPanel relies on
                        // it to pick the in-page gift panel.
                        if (context instanceof Activity){
                            intent.putExtra("agoPageName",((Activity) context).getClass().getSimpleName());
                        }
                        intent.putExtra("guardianInfoResult", result);
                        context.startActivity(intent);
                    }
                }

                @Override
                public void doAfterAscTaskError(ApiError nBaseError) {
                    // A failed fetch shows a toast built by ErrorMapper from the error code and
                    // message, and the activity is not started.
                    ToastUtil.showError(ErrorMapper.getErrorMessage(GlobalConfig.appContext,
                            String.valueOf(nBaseError.getCode()), nBaseError.getMessage(), true));
                }

                @Override
                public void dobeforeAscTask() {
                }
            }, userInfo.getUserid(), comeFrom).executeTask(new String[0]);

        }
    }

    // 设置天使等级及其数据信息
    public void updateHonorView() {
        if (null == guardInfo) {
            return;
        }
        if ("1".equals(this.type)) {
            if (null != levelText) {
                levelText.setText(guardInfo.getWatch_honor());
            }
        } else {
            levelLogoImage.setVisibility(View.GONE);
        }

        // A guardian with no avatar always gets the lowest badge, whatever the honor fields say.
        if(TextUtils.isEmpty(guardInfo.getAvatar())){
            levelLogoImage.setVisibility(View.VISIBLE);
            svgaImage.setVisibility(View.GONE);
            levelLogoImage.setImageResource(R.drawable.popup_guard_level0_icon);
        }else {
            String honor_level="";
            // The level comes from watch_honor_level. If that is empty, the first space-separated
            // word of watch_honor is used, and if neither gives anything, it falls back to "0".
            if(StringUtil.isNotEmpty(guardInfo.getWatch_honor_level())){
                honor_level = guardInfo.getWatch_honor_level();
            }
            if(StringUtil.isNotEmpty(guardInfo.getWatch_honor())&&StringUtil.isBlank(honor_level)){
                if(guardInfo.getWatch_honor().contains(" ")){
                    String[] honorInfoArray = guardInfo.getWatch_honor().split(" ");
                    if(honorInfoArray.length>0){
                        honor_level = honorInfoArray[0].replace("","");
                    }
                }
                if(StringUtil.isBlank(honor_level)){
                    honor_level = "";
                }
            }
            if(StringUtil.isBlank(honor_level)){
                honor_level = "0";
            }

            int level = com.obdario.common.util.StringUtil.parseInt(honor_level);
            // Example: level 5 gives the level0 icon, 9 gives level1, and 10 gives the static
            // level2 icon. Only levels above 10 also load the "angel_label_level" SVGA animation.
            if (level < 8) {
                levelLogoImage.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoImage.setImageResource(R.drawable.popup_guard_level0_icon);
            } else if (level < 10) {
                levelLogoImage.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoImage.setImageResource(R.drawable.popup_guard_level1_icon);
            } else {
                levelLogoImage.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoImage.setImageResource(R.drawable.popup_guard_level2_icon);
                if (level > 10) {
                    SvgaManager.getInstance().loadSvga(this, "angel_label_level", new SVGAParser.ParseCompletion() {
                        // Once parsed, the animation replaces the static icon, and stepToFrame(0,
                        // true) starts it from the first frame. On parse error the static level2
                        // icon stays.
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            levelLogoImage.setVisibility(View.GONE);
                            svgaImage.setVisibility(View.VISIBLE);
                            svgaImage.setVideoItem(videoItem);
                            svgaImage.stepToFrame(0,true);
                        }
                        @Override
                        public void onError() {

                        }
                    });
                }
            }

            // Clears any tap handler that bindGuardianData set for the no-guardian case.
            personImage.setOnClickListener(null);
        }
        // Re-hides the badge for types "2" and "3", because the avatar branch above made it
        // visible again.
        if(!"1".equals(this.type)){
            levelLogoImage.setVisibility(View.GONE);
        }
    }

    /**
     * Applies a server GuardianInfoResult payload to the views. An empty watch_avatar means no
     * guardian: the buy layout shows and tapping personImage toasts a prompt. Otherwise it shows
     * the guardian layout and the level badge. "other_guard" viewers get both buttons labelled
     * from the server fields, and showWatchDays adds the days line. data must be non-null.
     */
    public void bindGuardianData(GuardianInfoResult.DataBean data) {
        // Avatar and honor text come from the server only when the caller asked for it with
        // getInfo "1"; otherwise the avatar chosen by the refresh method stays.
        if (null != avatarImage && "1".equals(getInfoFlag)) {
            ImageLoadHelper.getInstance().display(this,data.getAvatar(),avatarImage);
        }
        if (null != levelText && "1".equals(getInfoFlag)) {
            levelText.setText(data.getWatch_honor());
        }
        hintText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(data.getWatch_avatar())) {
            //无天使
            levelLogoImage.setVisibility(View.VISIBLE);
            svgaImage.setVisibility(View.GONE);
            levelLogoImage.setImageResource(R.drawable.popup_guard_level0_icon);
            timeText.setVisibility(View.GONE);
            hintText.setText(data.getDesc());
            buyHintImage.setVisibility(View.VISIBLE);
            buttonText.setText(data.getButton_desc());
            // In the no-guardian case, button_subtitle fills the gold label shown under the buy
            // button.
            goldText.setText(data.getButton_subtitle());
            goldText.setVisibility(View.VISIBLE);

            ascensionImage.setVisibility(View.GONE);
            personImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showToast("暂无守护天使，快来守护TA吧~");
                }
            });
        } else {
            buyHintImage.setVisibility(View.GONE);
            ascensionImage.setVisibility(View.VISIBLE);
            //有天使
            timeText.setVisibility(View.GONE);
            if ("1".equals(getInfoFlag)) {
                ImageLoadHelper.getInstance().display(this,data.getWatch_avatar(),personImage);
            }
            hintText.setText(data.getDesc());
            buttonText.setText(data.getButton_desc());

            goldText.setVisibility(View.GONE);

            // Same thresholds as updateHonorView, but the level is read straight from
            // watch_honor_level with no fallback to the honor text.
            int level = com.obdario.common.util.StringUtil.parseInt(data.getWatch_honor_level());
            if (level < 8) {
                //获取等级图标以及等级文案
                levelLogoImage.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoImage.setImageResource(R.drawable.popup_guard_level0_icon);
            } else if (level < 10) {
                //获取等级图标以及等级文案
                levelLogoImage.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoImage.setImageResource(R.drawable.popup_guard_level1_icon);
            } else {
                levelLogoImage.setVisibility(View.VISIBLE);
                svgaImage.setVisibility(View.GONE);
                levelLogoImage.setImageResource(R.drawable.popup_guard_level2_icon);
                if (level > 10) {
                    SvgaManager.getInstance().loadSvga(this, "angel_label_level", new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            levelLogoImage.setVisibility(View.GONE);
                            svgaImage.setVisibility(View.VISIBLE);
                            svgaImage.setVideoItem(videoItem);
                            svgaImage.stepToFrame(0,true);
                        }
                        @Override
                        public void onError() {

                        }
                    });
                }
            }

            personImage.setOnClickListener(null);
        }

        // Only a viewer who is neither owner nor guardian of a guarded profile gets this.
        // button_desc drives the save-him button, button_upgrade_desc the main button, and each
        // subtitle toggles its gold label. Example: with an empty button_upgrade_desc, the main
        // layout is hidden and only save-him remains.
        if ("other_guard".equals(comeFrom)) {
            if (!StringUtil.isNotEmpty(data.getButton_desc())) {
                saveHimLayout.setVisibility(View.GONE);
            } else {
                saveHimLayout.setVisibility(View.VISIBLE);
                saveButtonText.setText(data.getButton_desc());
                if ("".equals(data.getButton_desc())) {
                    saveAscensionImage.setVisibility(View.VISIBLE);
                } else {
                    saveAscensionImage.setVisibility(View.GONE);
                }
            }

            if (!StringUtil.isNotEmpty(data.getButton_upgrade_desc())) {
                guardianLayout.setVisibility(View.GONE);
            } else {
                guardianLayout.setVisibility(View.VISIBLE);
                buttonText.setText(data.getButton_upgrade_desc());
            }

            if (!StringUtil.isNotEmpty(data.getButton_subtitle())) {
                saveGoldText.setVisibility(View.GONE);
                saveBuyHintImage.setVisibility(View.GONE);
            } else {
                saveGoldText.setText(data.getButton_subtitle());
                saveGoldText.setVisibility(View.VISIBLE);
                saveBuyHintImage.setVisibility(View.VISIBLE);
            }

            // Without an upgrade subtitle the main button shows the upgrade icon; with one, it
            // shows the buy hint and the subtitle instead.
            if (!StringUtil.isNotEmpty(data.getButton_upgrade_subtitle())) {
                buyHintImage.setVisibility(View.GONE);
                goldText.setVisibility(View.GONE);
                ascensionImage.setVisibility(View.VISIBLE);
            } else {
                buyHintImage.setVisibility(View.VISIBLE);
                goldText.setText(data.getButton_upgrade_subtitle());
                goldText.setVisibility(View.VISIBLE);
                ascensionImage.setVisibility(View.GONE);
            }
        }

        // Shows the watch-days line under the level row with a 10dp top margin, and pushes the
        // hint down to 15dp so the two do not overlap. The casts require both views to sit in a
        // RelativeLayout.
        if(showWatchDays&&StringUtil.isNotEmpty(data.getWatch_days())){
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(data.getWatch_days());
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, R.id.leve_layout);
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = DensityUtils.dip2px(ShowGuardDialogActivity.this, 10);
            timeText.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams descParams = (RelativeLayout.LayoutParams) hintText.getLayoutParams();
            descParams.topMargin = DensityUtils.dip2px(ShowGuardDialogActivity.this, 15);
            hintText.setLayoutParams(descParams);
        }
        if (null != hintText) {
            // Allows the hint to shrink back to one line, undoing the two-line minimum set in
            // refreshTypeOneView.
            hintText.setMinLines(1);
        }
    }

    /**
     * 显示头像并处理隐私天使
     */
    public void loadAvatarWithAnonymity(String headImageUrl, final ImageView head, final ImageView maskImg, DisplayImageOptions options) {
        if ("1".equals(guardInfo.getAnonymity())) {
            angelMaskImage.setVisibility(View.VISIBLE);
            maskImg.setVisibility(View.VISIBLE);
            if (com.obdario.common.util.StringUtil.nullToEmpty(guardInfo.getUserid()).equals(
                    SharePreferenceHelp.getInstance(ApplicationBase.instance)
                            .getStringValue("userid"))) {
                ImageLoader.getInstance().displayImage(headImageUrl, head, options);
                angelMaskImage.setVisibility(View.GONE);
                maskImg.setVisibility(View.GONE);
            } else {
                angelMaskImage.setImageResource(R.drawable.noble_mysterious_icon);
                // The raw bitmap is loaded without the circle displayer, blurred with radius 30
                // and rounded by ImageUtils, then set on head directly. The options argument is
                // therefore unused on this path, and on failure or cancel head keeps its previous
                // image.
                ImageLoader.getInstance().loadImage(headImageUrl, plainImageOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        Bitmap newBitmap = ImageUtils.blurBitmap(ApplicationBase.instance, bitmap, 30);
                        head.setImageBitmap(ImageUtils.toRoundBitmap(newBitmap));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }
                });
            }
        } else {
            // Not anonymous: both masks are hidden and the avatar loads normally with the caller's
            // options.
            angelMaskImage.setVisibility(View.GONE);
            maskImg.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(headImageUrl, head, options);
        }
    }

    /**
     * Direct pass-through to the universal image loader, so the caller's options decide
     * placeholder, caching and rounding.
     */
    public void displayImage3(String headImageUrl, ImageView head, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(headImageUrl, head, options);
    }
}
