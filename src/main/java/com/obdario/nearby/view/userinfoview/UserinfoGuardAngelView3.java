/*
 * Shows the guardian badge on a user detail page or inside GuardDetailActivity, using an image
 * label and an SVGA wing animation. initViews enlarges and shifts the badge when
 * GuardDetailActivity is the host. bindData resets the view and masks an anonymous guard unless
 * the viewed profile is the session user's own. setAngle then picks the label image from the watch
 * type and honor level. onClick branches on the host. From the detail page it opens
 * GuardDetailActivity, a guard dialog, or a link set through setWatch_none_tag. From
 * GuardDetailActivity it opens the guard's profile or an anonymity notice.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.obdario.R;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.view.activity.GuardDetailActivity;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 用户详情  守护角标信息
 */
public class UserinfoGuardAngelView3 extends FrameLayout implements View.OnClickListener {
    /**
     * Clickable badge container, hidden when the feature flag is off.
     */
    private FrameLayout angelContainer;
    private ImageView avatarView;
    private ImageView shadowView;
    private ImageView maskView;
    private RelativeLayout hasWatchLayout;
    private TextView watchNameView;
    private TextView watchHonorView;
    /**
     * Last guard info bound while the feature is enabled; read by onClick and returned by
     * getUserGuardInfo.
     */
    private UserGuardInfo guardInfo;
    /**
     * Label image chosen by setAngle; hidden once the wing animation has loaded.
     */
    private ImageView angelIconView;
    /**
     * SVGA view that plays the wing animation for honor level 11 or higher.
     */
    private RensaVioSVGAImageView animView;
    /**
     * Badge root, moved and scaled only inside GuardDetailActivity.
     */
    private RelativeLayout angelRoot;
    /**
     * When true and no guard info is given, the name label stays blank instead of showing the
     * invitation text.
     */
    private boolean defaultOnEmpty = false;
    /**
     * Optional link that a tap follows instead of opening a dialog, on the detail page when no
     * guard is bound.
     */
    private String watchNoneTag;

    public UserinfoGuardAngelView3(Context context) {
        this(context, null);
    }

    public UserinfoGuardAngelView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoGuardAngelView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, since initViews finds its children in this layout.
        LayoutInflater.from(context).inflate(R.layout.item_userinfoheader_angel_3, this);
        initViews();
    }

    private void initViews() {
        angelRoot = findViewById(R.id.rel_angle);
        angelContainer = findViewById(R.id.fl_angel);
        angelContainer.setOnClickListener(this);
        avatarView = findViewById(R.id.iv_angel);
        shadowView = findViewById(R.id.iv_angel_shadow);
        maskView = findViewById(R.id.iv_angel_mask);
        hasWatchLayout = findViewById(R.id.rel_has_watch);
        animView = findViewById(R.id.iv_anim);
        watchNameView = findViewById(R.id.tv_watch_name);
        watchHonorView = findViewById(R.id.tv_watch_honor);
        angelIconView = findViewById(R.id.angel_iv);

        // Inside GuardDetailActivity the root moves 8 dp down and scales by 1.13. The container
        // becomes 136 by 105 dp and the label 51 dp high, and the honor text gets 10 sp with a 1
        // dp bottom margin. The casts expect the layout's root and label to sit in a FrameLayout
        // and the honor text in a RelativeLayout.
        if (getContext() instanceof GuardDetailActivity) {
            //修改守护者icon 大小位置
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) angelRoot.getLayoutParams();
            layoutParams.topMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 8);
            angelRoot.setLayoutParams(layoutParams);
            angelRoot.setScaleX(1.13f);
            angelRoot.setScaleY(1.13f);
            ViewGroup.LayoutParams containerLayoutParams = angelContainer.getLayoutParams();
            containerLayoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 105);
            containerLayoutParams.width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 136);
            angelContainer.setLayoutParams(containerLayoutParams);
            FrameLayout.LayoutParams angelIconLayoutParams = (FrameLayout.LayoutParams) hasWatchLayout.getLayoutParams();
            angelIconLayoutParams.height = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 51);
            hasWatchLayout.setLayoutParams(angelIconLayoutParams);

            watchHonorView.setTextSize(10);
            RelativeLayout.LayoutParams watchHonorParam = (RelativeLayout.LayoutParams) watchHonorView.getLayoutParams();
            watchHonorParam.bottomMargin = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 1);
            watchHonorView.setLayoutParams(watchHonorParam);
        }
    }

    /**
     * userid is the id of the profile being viewed. It decides whether an anonymous guard is
     * masked.
     */
    public void bindData(String userid, boolean defaultOnEmpty, UserGuardInfo guardInfo) {
        this.defaultOnEmpty = defaultOnEmpty;
        // An angel_enable value of "0" hides the badge and returns early. "0" is also the default
        // when the preference is unset. guardInfo keeps its earlier value.
        if ((PrefsStore.getString("angel_enable", "0")).equals("0")) {
            angelContainer.setVisibility(GONE);
            return;
        }
        this.guardInfo = guardInfo;
        // Reset to the placeholder avatar, default label image and empty texts, so a reused view
        // shows nothing of the previous guard.
        avatarView.setImageResource(R.drawable.ms_details_angel_bj);
        angelIconView.setImageResource(R.drawable.ms_details_angel_label);
        watchNameView.setVisibility(View.VISIBLE);
        watchNameView.setText("");
        watchHonorView.setText("");
        if (guardInfo != null) {
            this.guardInfo = guardInfo;
            // The info counts as a guard only when is_angel is "1"; any other value shows the
            // invitation text.
            if ("1".equals(guardInfo.getIs_angel())) {
                // Masking applies only when the viewed profile is not the session user's, so a
                // profile owner always sees their guard.
                if ("1".equals(guardInfo.getAnonymity()) && !UserSession.getInstance().getUserId().equals(userid)) {
                    // Among other viewers, one whose stored "userid" preference matches the guard
                    // sees the real avatar.
                    if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(guardInfo.getUserid())) {
                        setAvatar(guardInfo);
                        maskView.setVisibility(View.GONE);
                        shadowView.setVisibility(View.GONE);
                    } else {
                        // Everyone else sees the mystery mask over a shadow, with the guard's
                        // avatar blurred and cropped round.
                        maskView.setVisibility(View.VISIBLE);
                        shadowView.setVisibility(View.VISIBLE);
                        maskView.setImageResource(R.drawable.noble_mysterious_icon);
                        setBitmap(guardInfo);
                    }
                } else {
                    maskView.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                    // Only this branch makes the container visible again after the disabled-flag
                    // path hid it.
                    angelContainer.setVisibility(VISIBLE);
                    setAvatar(guardInfo);
                }
                setAngle(guardInfo);
            } else {
                setDefaultWatchName();
            }
        } else {
            if (!this.defaultOnEmpty) {
                setDefaultWatchName();
            }
        }

    }

    /**
     * Label image by honor level, for watch type "1": level 3 gives the basic image, 9 gives
     * level_3, and 10 gives level_2. Level 11 or above also starts the wing animation, which
     * replaces the icon once loaded. Levels 0 or below get the basic image. Types "2" and "3" use
     * purple and orange, and other non-empty types keep the reset image.
     */
    private void setAngle(UserGuardInfo guardInfo) {
        //设置默认不显示动效
        animView.setVisibility(GONE);
        if (guardInfo != null) {
            if (!StringUtils2.isNullOrEmpty(guardInfo.getWatch_type())) {
                if ("1".equals(guardInfo.getWatch_type())) {
                    // Watch type "1" hides the name text and leaves only the honor text.
                    watchNameView.setVisibility(View.GONE);
                    String watch_honor_level = guardInfo.getWatch_honor_level();
                    if (!StringUtils2.isEmptyValue(watch_honor_level)) {
                        Integer integer = Integer.valueOf(watch_honor_level);
                        if (integer <= 7 && integer >= 1) {
                            angelIconView.setImageResource(R.drawable.ms_details_angel_label_level);
                        } else if (integer > 7 && integer <= 9) {
                            angelIconView.setImageResource(R.drawable.ms_details_angel_label_level_3);
                        } else if (integer > 9) {
                            angelIconView.setImageResource(R.drawable.ms_details_angel_label_level_2);
                            //判断殿堂级别并播放动效
                            if (integer >= 11) {
                                animView.setVisibility(VISIBLE);
                                playWingAnimation();
                            }
                        } else {
                            angelIconView.setImageResource(R.drawable.ms_details_angel_label_level);
                        }
                    } else {
                        angelIconView.setImageResource(R.drawable.ms_details_angel_label_level);
                    }
                } else {
                    if ("2".equals(guardInfo.getWatch_type())) {
                        angelIconView.setImageResource(R.drawable.ms_details_angel_label_purple);
                    } else if ("3".equals(guardInfo.getWatch_type())) {
                        angelIconView.setImageResource(R.drawable.ms_details_angel_label_orange);
                    }
                }
            }
            // Null name or honor values become empty text.
            watchNameView.setText(StringUtils2.nullToEmpty(guardInfo.getWatch_name()));
            watchHonorView.setText(StringUtils2.nullToEmpty(guardInfo.getWatch_honor()));
        } else {
            setDefaultWatchName();
        }
    }

    /**
     * If the viewed user on the detail page is the current user, the self text from resources is
     * shown. Otherwise the text follows gender: "1" gets the "guard him" text, and anything else
     * gets the "guard her" text.
     */
    public void setDefaultWatchName() {
        if (getContext() instanceof UserInfoDetailActivity
                && ((UserInfoDetailActivity) getContext()).userInfo != null
                && com.obdario.common.util.CommonUtils.isCurrentUser(((UserInfoDetailActivity) getContext()).userInfo.getUserid())) {
            watchNameView.setText(getResources().getString(R.string.watch_name_self));
        } else {
            if (getContext() instanceof UserInfoDetailActivity && ((UserInfoDetailActivity) getContext()).userInfo != null
                    && "1".equals(((UserInfoDetailActivity) getContext()).userInfo.getGender())) {
                watchNameView.setText("守护他");
            } else {
                watchNameView.setText("守护她");
            }
        }

        // With GuardDetailActivity as host, this block overwrites the text chosen above using that
        // activity's user info.
        if (getContext() instanceof GuardDetailActivity) {
            GuardDetailActivity activity = (GuardDetailActivity) getContext();
            if (activity.getUserInfo() != null
                    && com.obdario.common.util.CommonUtils.isCurrentUser(activity.getUserInfo().getUserid())) {
                watchNameView.setText(getResources().getString(R.string.watch_name_self));
            } else {
                if (activity.getUserInfo() != null && "1".equals(activity.getUserInfo().getGender())) {
                    watchNameView.setText("守护他");
                } else {
                    watchNameView.setText("守护她");
                }
            }
        }
    }

    private void setAvatar(UserGuardInfo guardInfo) {
        ImageLoadHelper.getInstance().loadUrlWithPlaceholder(getContext(), StringUtils2.nullToEmpty(guardInfo.getAvatar()), avatarView, 0);
    }

    private void setBitmap(UserGuardInfo guardInfo) {
        ImageLoadHelper.getInstance().downloadBitmap(StringUtils2.nullToEmpty(guardInfo.getAvatar()), new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String imageUri, Bitmap loadedImage, View view) {
                avatarView.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.blurBitmap(ApplicationBase.instance, loadedImage, 35)));
            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {

            }
        });
    }

    /**
     * May be null, and it is not refreshed when bindData returns early on the disabled flag.
     */
    public UserGuardInfo getUserGuardInfo() {
        return guardInfo;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_angel) {
            // With a bound guard, nothing happens until the host activity has loaded its userInfo.
            if (guardInfo != null && getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                if (userInfoDetailActivity.userInfo != null) {
                    if ("1".equals(guardInfo.getIs_angel())) {
                        // An existing guard opens GuardDetailActivity with the viewed user's id,
                        // large avatar and info, without the new-task flag the dialogs use.
                        Intent intent = new Intent(userInfoDetailActivity, GuardDetailActivity.class);
                        intent.putExtra("userid", userInfoDetailActivity.userInfo.getUserid());
                        intent.putExtra("avatar", userInfoDetailActivity.userInfo.getAvatar_large());
                        intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                        userInfoDetailActivity.startActivity(intent);

                    } else {
                        // A dialog style flag of "1" selects ShowGuardDialogActivity with no guard
                        // data. Otherwise GuardDialogActivity starts in a new task.
                        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                            ShowGuardDialogActivity.launch(userInfoDetailActivity.userInfo, null, "1", "1", getContext());
                        } else {
                            Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                            userInfoDetailActivity.startActivity(intent);
                        }
                    }
                }
            } else {
                // Reached with no guard info, or with a host other than UserInfoDetailActivity.
                // The network check comes before any navigation.
                if (!NetState.checkNetConnection()) {
                    DialogToast.makeToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                    return;
                }
                if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (userInfoDetailActivity.userInfo != null) {

                        // A link set through setWatch_none_tag is handled by NavigationHelper and
                        // replaces the dialog.
                        if (com.obdario.common.util.StringUtils2.isNotEmpty(watchNoneTag)) {
                            NavigationHelper.handleUrl(watchNoneTag, userInfoDetailActivity);
                            return;
                        }

                        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                            ShowGuardDialogActivity.launch(userInfoDetailActivity.userInfo, null, "1", "1", getContext());
                        } else {
                            Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                            userInfoDetailActivity.startActivity(intent);
                        }
                    }
                } else if (getContext() instanceof GuardDetailActivity) {
                    if (guardInfo != null) {
                        GuardDetailActivity userInfoDetailActivity = (GuardDetailActivity) getContext();
                        // An anonymous guard shows a notice instead of the profile, unless the
                        // session user is the guard or the guarded user.
                        if ("1".equals(guardInfo.getAnonymity()) && !UserSession.getInstance().getUserId().equals(guardInfo.getUserid()) && !UserSession.getInstance().getUserId().equals(userInfoDetailActivity.getGuardUserId())) {
                            userInfoDetailActivity.showAnonymousNotice();
                            return;
                        }
                        // The guard's profile opens only when a guard id exists and status is
                        // neither "2" nor "3". Otherwise the tap does nothing.
                        if (!com.obdario.common.util.StringUtils2.isNullOrEmpty(guardInfo.getUserid()) && !"2".equals(guardInfo.getStatus()) && !"3".equals(guardInfo.getStatus())) {
                            UserProfileNavigator.openProfile(getContext(), guardInfo.getUserid());
                        }
                    } else {
                        // With no guard bound in GuardDetailActivity, the dialog opens for that
                        // activity's user.
                        GuardDetailActivity userInfoDetailActivity = (GuardDetailActivity) getContext();
                        if (userInfoDetailActivity.getUserInfo() != null) {
                            if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                                ShowGuardDialogActivity.launch(userInfoDetailActivity.getUserInfo(), null, "1", "1", getContext());
                            } else {
                                Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("userinfo", userInfoDetailActivity.getUserInfo());
                                userInfoDetailActivity.startActivity(intent);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the "guard_wing_animation" SVGA into animView. On success the static label icon is
     * hidden, unless the context has been destroyed meanwhile. On error the icon stays.
     */
    private void playWingAnimation() {
        SvgaManager.getInstance().loadSvgaPreview(getContext(), "guard_wing_animation", animView, new SvgaManager.SvgaCallback() {
            @Override
            public void onSuccess() {
                if (CommonUtils.isContextDestroyed(getContext())) {
                    return;
                }

                angelIconView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
            }
        });
    }

    public void setWatch_none_tag(String watchNoneTag) {
        this.watchNoneTag = watchNoneTag;
    }
}
