/*
 * Shows the guardian ("angel") badge in a user detail header and sends taps on it to a guard
 * dialog. bindData resets the avatar, label background and texts. It then shows one of three
 * things: the guard's plain avatar, a blurred avatar under a mask for an anonymous guard, or the
 * default invitation text. For a guard, setAngle picks the label background from the watch type
 * and honor level and may start a looping frame animation. The bound UserGuardInfo is kept in a
 * field so onClick can pass it on. The host context, normally UserInfoDetailActivity, supplies the
 * viewed user's info and gender.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.R;
import com.obdario.common.activity.GuardDialogActivity;
import com.obdario.common.activity.ShowGuardDialogActivity;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.UserGuardInfo;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;

/**
 * 用户详情  守护角标信息
 */
public class UserinfoGuardAngelView extends FrameLayout implements View.OnClickListener {
    /**
     * Clickable badge container; its visibility hides the whole badge when the feature flag is
     * off.
     */
    private FrameLayout angelContainer;
    private ImageView avatarView;
    private ImageView shadowView;
    private ImageView maskView;
    private RelativeLayout hasWatchLayout;
    private TextView watchNameView;
    private TextView watchHonorView;
    /**
     * Last guard info bound while the feature is enabled; onClick reads it to choose the dialog
     * and whether to pass guard data along.
     */
    private UserGuardInfo guardInfo;
    /**
     * When true and no guard info is given, the name label stays blank instead of showing the
     * invitation text.
     */
    private boolean defaultOnEmpty = false;

    /**
     * Host for the frame animation, shown only for honor level 11 or higher.
     */
    private ImageView animView;

    public UserinfoGuardAngelView(Context context) {
        this(context, null);
    }

    public UserinfoGuardAngelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserinfoGuardAngelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated straight into this FrameLayout before initViews, because every
        // findViewById there looks inside these inflated children.
        LayoutInflater.from(context).inflate(R.layout.item_userinfoheader_angel, this);
        initViews();
    }

    private void initViews() {
        angelContainer = findViewById(R.id.fl_angel);
        // Only the container listens, and onClick acts only on its id.
        angelContainer.setOnClickListener(this);
        avatarView = findViewById(R.id.iv_angel);
        shadowView = findViewById(R.id.iv_angel_shadow);
        maskView = findViewById(R.id.iv_angel_mask);
        hasWatchLayout = findViewById(R.id.rel_has_watch);
        animView = findViewById(R.id.iv_anim);
        watchNameView = findViewById(R.id.tv_watch_name);
        watchHonorView = findViewById(R.id.tv_watch_honor);
    }

    /**
     * Safe to call again on a reused view, because every visible part is reset before the new data
     * is applied.
     */
    public void bindData(boolean defaultOnEmpty, UserGuardInfo guardInfo) {
        this.defaultOnEmpty = defaultOnEmpty;
        // An angel_enable value of "0" hides the badge and returns early. "0" is also the default
        // when the preference is unset. guardInfo then keeps whatever was bound before.
        if ((PrefsStore.getString("angel_enable", "0")).equals("0")) {
            angelContainer.setVisibility(GONE);
            return;
        }
        this.guardInfo = guardInfo;
        // Reset to the placeholder avatar, default label background and empty texts, so nothing
        // from the previous guard remains.
        avatarView.setImageResource(R.drawable.ms_details_angel_bj);
        hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label);
        watchNameView.setVisibility(View.VISIBLE);
        watchNameView.setText("");
        watchHonorView.setText("");
        if (guardInfo != null) {
            this.guardInfo = guardInfo;
            // The info counts as a guard only when is_angel is "1"; any other value shows the
            // invitation text.
            if ("1".equals(guardInfo.getIs_angel())) {
                if ("1".equals(guardInfo.getAnonymity())) {
                    // For an anonymous guard, the stored "userid" preference is compared with the
                    // guard's id. A viewer who is that guard still sees the real avatar.
                    if (SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid").equals(guardInfo.getUserid())) {
                        setAvatar(guardInfo);
                        maskView.setVisibility(View.GONE);
                        shadowView.setVisibility(View.GONE);
                    } else {
                        // Everyone else sees the mystery mask over a shadow, with the guard's
                        // avatar blurred and cropped round beneath it.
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
                // Label styling runs for anonymous and named guards alike.
                setAngle(guardInfo);
            } else {
                setDefaultWatchName();
            }
        } else {
            // No guard at all: the invitation text is shown unless defaultOnEmpty asks for a blank
            // label.
            if (!this.defaultOnEmpty) {
                setDefaultWatchName();
            }
        }

    }

    /**
     * Label background by honor level, for watch type "1": level 5 gives the basic level image, 8
     * gives level_3, 10 gives level_2 with no animation, and 12 clears the background and plays
     * the animation. Levels 0 or below fall to the basic image. Types "2" and "3" get purple and
     * orange, and other non-empty types keep the reset background.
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
                            hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                        } else if (integer > 7 && integer <= 9) {
                            hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level_3);
                        } else if (integer > 9) {
                            hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level_2);
                            //判断殿堂级别并播放动效
                            if (integer >= 11) {
                                // The background is cleared so the animation alone forms the
                                // label.
                                hasWatchLayout.setBackgroundResource(0);
                                animView.setVisibility(VISIBLE);
                                // An animPlay of -1 turns the animation off. Any other value is
                                // set to 1, which keeps playAnimation looping.
                                if (guardInfo.getAnimPlay() != -1) {
                                    guardInfo.setAnimPlay(1);
                                    playAnimation(guardInfo);
                                }
                            }
                        } else {
                            hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                        }
                    } else {
                        hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_level);
                    }
                } else {
                    if ("2".equals(guardInfo.getWatch_type())) {
                        hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_purple);
                    } else if ("3".equals(guardInfo.getWatch_type())) {
                        hasWatchLayout.setBackgroundResource(R.drawable.ms_details_angel_label_orange);
                    }
                }
            }
            // Null name or honor values become empty text instead of failing.
            watchNameView.setText(StringUtils2.nullToEmpty(guardInfo.getWatch_name()));
            watchHonorView.setText(StringUtils2.nullToEmpty(guardInfo.getWatch_honor()));
        } else {
            setDefaultWatchName();
        }
    }

    /**
     * A gender of "1" gets the "guard him" text. Any other gender, a null userInfo or a host other
     * than UserInfoDetailActivity gets the "guard her" text.
     */
    private void setDefaultWatchName() {
        if (getContext() instanceof UserInfoDetailActivity && ((UserInfoDetailActivity) getContext()).userInfo != null) {
            if ("1".equals(((UserInfoDetailActivity) getContext()).userInfo.getGender())) {
                watchNameView.setText("守护他");
            } else {
                watchNameView.setText("守护她");
            }

        } else {
            watchNameView.setText("守护她");
        }
    }

    private void setAvatar(UserGuardInfo guardInfo) {
        // A null avatar URL becomes an empty string; the final 0 is passed as the placeholder
        // argument.
        ImageLoadHelper.getInstance().loadUrlWithPlaceholder(getContext(), StringUtils2.nullToEmpty(guardInfo.getAvatar()), avatarView, 0);
    }

    private void setBitmap(UserGuardInfo guardInfo) {
        // The download runs through the image helper's callback. On success the bitmap is blurred,
        // then cropped round. On failure the placeholder set in bindData stays.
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

    @Override
    public void onClick(View v) {
        // The dialog style flag from ApplicationBase.getAfterBean() set to "1" selects
        // ShowGuardDialogActivity. Otherwise GuardDialogActivity starts with
        // FLAG_ACTIVITY_NEW_TASK.
        int id = v.getId();
        if (id == R.id.fl_angel) {
            // With a bound guard, nothing happens until the host activity has loaded its userInfo.
            if (guardInfo != null && getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                if (userInfoDetailActivity.userInfo != null) {
                    if ("1".equals(guardInfo.getIs_angel())) {
                        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                            ShowGuardDialogActivity.launch(userInfoDetailActivity.userInfo, guardInfo, "1", "1", getContext());
                        } else {
                            Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                            // Only the existing-guard case passes guardInfo to
                            // GuardDialogActivity; the other case sends the viewed user alone.
                            intent.putExtra("guardInfo", guardInfo);
                            userInfoDetailActivity.startActivity(intent);
                        }
                    } else {
                        if (ApplicationBase.getAfterBean() != null && "1".equals(ApplicationBase.getAfterBean().getShow_guard_dialog_style())) {
                            ShowGuardDialogActivity.launch(userInfoDetailActivity.userInfo, guardInfo, "1", "1", getContext());
                        } else {
                            Intent intent = new Intent(getContext(), GuardDialogActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("userinfo", userInfoDetailActivity.userInfo);
                            userInfoDetailActivity.startActivity(intent);
                        }
                    }
                }
            } else {
                // Also reached when guard info exists but the host is not UserInfoDetailActivity.
                // In that case only the network toast can appear. The network check runs before
                // any dialog opens.
                if (!NetState.checkNetConnection()) {
                    DialogToast.makeToast(getContext(), "网络异常，请检查网络", Toast.LENGTH_LONG);
                    return;
                }
                if (getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
                    if (userInfoDetailActivity.userInfo != null) {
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
            }
        }
    }

    /**
     * Plays the XML frame animation. At the end of each run it shows the static frame and starts
     * again while getAnimPlay() on the same guardInfo is 1. The loop ends only once that value
     * changes.
     */
    private void playAnimation(UserGuardInfo guardInfo) {
        FrameAnimationLoader.playXmlAnimation(R.drawable.list_guard_angel, animView, null, new Runnable() {
            @Override
            public void run() {
                animView.clearAnimation();
                animView.setImageResource(R.drawable.ms_details_angel_label_level_2_gif34);
                if (guardInfo.getAnimPlay() == 1) {
                    playAnimation(guardInfo);
                }
            }
        });
    }

}
