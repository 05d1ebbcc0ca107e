/*
 * A greeting button that switches between a start look (greeting label and start icon) and an
 * accosted look (private-message label and end icon), using frame and scale animations. A tap
 * checks the network and the user id, then either reports the tap to the AccostClickListener or
 * runs an AccostTask, whose onSuccess3 result compares the stored coin balance with the gift
 * price. The start animation and the looping frame animations move animImage out of this view into
 * its parent, so those paths expect a ViewGroup parent that takes RelativeLayout params. The
 * animating flag, raised while the start animation runs, keeps setAccosted from redrawing the
 * state part way through.
 */
package com.obdario.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.accost.AccostManager;
import com.obdario.api.request.NetworkUtils;
import com.obdario.cache2.dao.UserDao;
import com.obdario.callback.ResultListener2;
import com.obdario.common.asynctask.AccostTask;
import com.obdario.common.event.RxBus2;
import com.obdario.common.model.bean.EventMsg;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.utils.FrameAnimationLoader;
import com.obdario.nearby.view.NearByUserFragment;

import java.util.Map;

/**
 * 打招呼按钮
 */
public class AccostAnimViewNew extends FrameLayout implements View.OnClickListener, ResultListener2 {

    /**
     * Child views are looked up again in initViews after each inflate; rootLayout gets the click
     * listener, and animImage holds the frame animation that updateLayout moves into this view's
     * parent.
     */
    private ViewGroup rootLayout;
    private ImageView bgImage;
    private TextView accostText;
    private ImageView accostIcon;
    private ImageView animImage;

    /**
     * Source tag sent as the fourth AccostTask argument; playScaleInAnimation also checks it for
     * "blog" and "best_hehun", which follow the accosted flag instead of the stored last accost
     * time.
     */
    private String accostFrom = "nearlist";
    private String userId;
    /**
     * Fallback label only; initViews replaces it with AccostManager's button label on every
     * inflate.
     */
    private String greetingText = "搭讪";

    /**
     * Last position computed for animImage inside the parent, written by updateLayout.
     */
    private int marginLeft;
    private int marginTop;
    /**
     * True once the shown user counts as accosted; setAccosted forces it false when userId is the
     * logged-in user, and the looping frame animations keep going until it turns true.
     */
    private boolean accosted;
    /**
     * Set only while the start frame animation plays; while true, setAccosted stores the flag but
     * leaves the visuals alone.
     */
    private boolean animating = false;

    public static final int ACCOST_STATE_SHOWN = 1;
    private static final String PRIVATE_MESSAGE_TEXT = "私信";
    public static final String STYLE_NORMAL = "normal";
    public static final String STYLE_NEAR_HOME_SMALL = "near_home_small";
    public static final String STYLE_TYPE_BIG = "type_big";
    public static final String STYLE_HEHUN_NORMAL = "hehun_normal";
    public static final String STYLE_HEHUN_BIG = "hehun_big";

    /**
     * Adapter position carried by the two events posted after the scale-in animation; stays -1
     * until setCurPosition is called.
     */
    private int position = -1;

    /**
     * Layout inflated into this view; a layout attribute can override it in readAttributes, and
     * the switch methods replace it. Frame sizes and some backgrounds branch on it.
     */
    private int layoutResId = R.layout.accost_anim_view_big_new;

    private WindowListener windowListener;
    private AccostClickListener clickListener;

    public AccostAnimViewNew(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 设置按钮供哪里使用
     */
    public void setAccostComeFrom(String accostFrom) {
        this.accostFrom = accostFrom;
    }

    public void setCurPosition(int position) {
        this.position = position;
    }

    public void setOnAccostClickListener(AccostClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnWindowListener(WindowListener listener) {
        this.windowListener = listener;
    }

    /**
     * Gets a null AccostInfo when an already accosted button is tapped, and the task's AccostInfo
     * after a successful accost with enough coins.
     */
    public interface AccostClickListener {
        void onAccostClick(AccostAnimViewNew view, AccostInfo accostInfo);
    }

    /**
     * 打招呼动画 背景Drawable
     */
    private int getAnimationDrawable() {
        // Only the two big styles get the big frame set; every other style value uses the default
        // one.
        if ("type_big".equals(styleType) || STYLE_HEHUN_BIG.equals(styleType)) {
            return R.drawable.anim_accost_new_default_big;
        } else {
            return R.drawable.anim_accost_new_default;
        }
    }

    /**
     * 打招呼按钮背景
     */
    public int getBgIcon() {
        int resId = R.drawable.index_chatup_shadow;
        // Under type_big the small layout keeps the shadow drawable and any other layout gets the
        // big background; styles outside type_big and the hehun pair keep the default.
        if ("type_big".equals(styleType)) {
            if (layoutResId == R.layout.accost_anim_view_new) {
                resId = R.drawable.index_chatup_shadow;
            } else {
                resId = R.drawable.index_chatup_bg_big;
            }
        } else if (STYLE_HEHUN_BIG.equals(styleType) || STYLE_HEHUN_NORMAL.equals(styleType)) {
            resId = R.drawable.index_hehun_chatup_shadow_big;
        }
        return resId;
    }

    /**
     * 打招呼按钮背景
     */
    public int getBgIconClick() {
        // Pressed counterpart of getBgIcon with the same branching; playStartAnimation shows it
        // during the start animation and playScaleInAnimation swaps back to getBgIcon.
        int resId = R.drawable.index_chatup_shadow_01;
        if ("type_big".equals(styleType)) {
            if (layoutResId == R.layout.accost_anim_view_new) {
                resId = R.drawable.index_chatup_shadow_01;
            } else {
                resId = R.drawable.index_chatup_shadow_01_big;
            }
        } else if (STYLE_HEHUN_BIG.equals(styleType) || STYLE_HEHUN_NORMAL.equals(styleType)) {
            resId = R.drawable.index_hehun_chatup_shadow_01_big;
        }
        return resId;
    }

    /**
     * 已搭讪状态背景
     */
    private int getEndImage() {
        int resId = R.drawable.index_chatup_dm_new;
        if ("type_big".equals(styleType) || STYLE_HEHUN_BIG.equals(styleType)) {
            resId = R.drawable.index_chatup_dmn_big;
        }
        return resId;
    }

    /**
     * 打招呼动画 起始帧
     */
    private int getStartAnimationDrawable() {
        int resId = R.drawable.anim_accost_new;
        if ("type_big".equals(styleType) || STYLE_HEHUN_BIG.equals(styleType)) {
            resId = R.drawable.anim_accost_new_big;
        }
        return resId;
    }

    /**
     * 打招呼按钮默认展示背景
     */
    private int getStartImage() {
        int resId = R.drawable.index_chatup_default_00;
        if ("type_big".equals(styleType) || STYLE_HEHUN_BIG.equals(styleType)) {
            resId = R.drawable.index_chatup_default_00_big;
        }
        return resId;
    }

    /**
     * Must run after each inflate, since it binds every child field to the new views. It also
     * resets styleType to type_big, which is why both switch methods assign styleType again
     * afterwards.
     */
    private void initViews() {
        greetingText = AccostManager.getInstance().getAccostButtonLabel();
        accostText = findViewById(R.id.tv_accost);
        accostIcon = findViewById(R.id.iv_accost);
        rootLayout = findViewById(R.id.rl_root);
        animImage = findViewById(R.id.iv_accost_anim);
        bgImage = findViewById(R.id.iv_bg);
        rootLayout.setOnClickListener(this);
        accostText.setTypeface(Typeface.DEFAULT_BOLD);
        setStyle("type_big");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_root) {//打招呼按钮
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show("网络异常，请检查网络");
                return;
            }
            // Without a userId the tap does nothing, and a tap on the user's own button stops
            // after checkSelfAccost's toast. An accosted button forwards a null AccostInfo to the
            // listener; otherwise AccostTask reports back through this view's ResultListener2
            // methods.
            if (!TextUtils.isEmpty(userId)) {
                //禁止搭讪自己
                if (checkSelfAccost()) return;
                //搭讪
                if (accosted) {
                    if (clickListener != null) clickListener.onAccostClick(AccostAnimViewNew.this, null);
                } else {
                    // Arguments are userId, two empty strings and the source tag; of the
                    // callbacks, only onSuccess3 acts on the result.
                    new AccostTask(this).execute(new String[]{userId, "", "", accostFrom});
                }
            }
        }
    }

    /**
     * 启动开场搭讪动画(缩小)
     */
    private void playStartAnimation() {
        // Styles other than type_big switch the label to white while the pressed background shows;
        // playScaleInAnimation restores accost_color.
        if (!"type_big".equals(styleType)) {
            accostText.setTextColor(getResources().getColor(R.color.white));
        }
        bgImage.setImageResource(getBgIconClick());
        // The large square frame (64 dp, or 53 dp for other layouts), shifted left and down from
        // the icon; animImage is moved into the parent here.
        updateLayout(false);
        // Raised before the frame animation and lowered in its completion callback, so setAccosted
        // calls in between only record the flag.
        animating = true;
        accostIcon.setVisibility(View.INVISIBLE);
        //播放动画
        FrameAnimationLoader.playXmlAnimation(AccostAnimViewNew.this.getStartAnimationDrawable(), animImage, null, new Runnable() {
            @Override
            public void run() {
                // On completion the frame image leaves the parent, the icon comes back, and the
                // scale-out then scale-in pair follows.
                clearAnimImage();
                accostIcon.setVisibility(View.VISIBLE);
                animating = false;
                playScaleOutAnimation();
            }
        });
        animImage.setImageResource(R.drawable.anim_accost_new);
    }

    /**
     * 搭讪缩小动画
     */
    private void playScaleOutAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Shrinks this whole view to zero on both axes over 200 ms; the end listener chains
        // playScaleInAnimation, which sets the new state while the view is at scale 0.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f).setDuration(200);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f).setDuration(200);
        animatorSet.play(xAnim).with(yAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                playScaleInAnimation();
            }
        });
        animatorSet.start();
    }

    /**
     * 搭讪放大动画
     */
    private void playScaleInAnimation() {
        bgImage.setImageResource(getBgIcon());
        accostText.setTextColor(getResources().getColor(R.color.accost_color));
        // When accost_change_status is not "1", any user but the logged-in one gets the accosted
        // look. Otherwise blog and best_hehun follow the accosted flag, and other sources compare
        // the stored last accost time with the accost_expired preference, default 43200000 ms (12
        // hours): a last accost 5 hours ago gives 18000000 ms, not above the limit, so the
        // accosted look shows; 13 hours ago gives the start look.
        if (!"1".equals(ApplicationBase.getAfterBean().getAccost_change_status())) {
            showAccostState(!UserSession.getInstance().getUserId().equals(userId));
        } else {
            if (!UserSession.getInstance().getUserId().equals(userId)) {
                if ("blog".equals(accostFrom)) {
                    showAccostState(accosted);
                } else if ("best_hehun".equals(accostFrom)) {
                    showAccostState(accosted);
                } else {
                    long lastAccostTime = UserDao.getInstance(UserSession.getInstance().getUserId()).getLastAccostTime(userId);
                    if (System.currentTimeMillis() - lastAccostTime > PrefsStore.getLong("accost_expired", 43200000L)) {
                        showAccostState(false);
                    } else {
                        showAccostState(true);
                    }
                }
            } else {
                showAccostState(false);
            }
        }
        // Grows back from 0 to full size in 200 ms, then posts the two events with this view's
        // adapter position.
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(this, "scaleX", 0f, 1f).setDuration(200);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(this, "scaleY", 0f, 1f).setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(xAnim).with(yAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // Both events carry position, so receivers see -1 unless setCurPosition was
                // called.
                RxBus2.getInstance().post(NearByUserFragment.class.getName(), new EventMsg(1002, position));
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("me_EVENT_CODE_007", position));
            }
        });
        animatorSet.start();
    }

    /**
     * 禁止搭讪自己
     */
    private boolean checkSelfAccost() {
        // For the logged-in user's own id, startAnimIfRelative may still play the start animation,
        // then a toast whose wording depends on AccostManager's button style is shown.
        if (UserSession.getInstance().getUserId().equals(userId)) {
            startAnimIfRelative();
            if (AccostManager.getInstance().isAccostButtonStyleTwo()) {
                ToastUtil.show("亲，不能给自己打招呼噢");
            } else {
                ToastUtil.show("亲，不能搭讪自己噢");
            }
            return true;
        }
        return false;
    }

    /**
     * 启动搭讪动画(如果父布局是RelativeLayout)
     */
    private void startAnimIfRelative() {
        // Only a RelativeLayout parent gets the animation, because updateLayout builds
        // RelativeLayout params for animImage and adds it to the parent; an accosted button never
        // replays it.
        if (getParent() instanceof RelativeLayout && !accosted) {
            playStartAnimation();
        }
    }

    public void resetAnimation() {
        // Cancels the animatorSet field if one is set and restores full scale; the frame image is
        // cleared in every case.
        if (animatorSet != null) {
            try {
                animatorSet.cancel();
            } catch (Exception ignore) {}
            setScaleX(1f);
            setScaleY(1f);
        }
        animImage.setImageDrawable(null);
    }

    /**
     * The drawable getters read this; "normal" matches none of their special branches, so they
     * return defaults until initViews sets type_big.
     */
    private String styleType = "normal";

    /**
     * 设置样式类型
     */
    public void setStyle(String styleType) {
        this.styleType = styleType;
    }

    /**
     * Sets the hehun big style even when that layout is already inflated and returns early;
     * otherwise it rebuilds the children from the hehun layout.
     */
    public void switchToHehunLayout() {
        if (getContext() == null) {
            return;
        }
        styleType = STYLE_HEHUN_BIG;
        if (layoutResId == R.layout.hehun_accost_anim_view_big_new) {
            return;
        }
        removeAllViews();
        layoutResId = R.layout.hehun_accost_anim_view_big_new;
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
        initViews();
        // initViews has just reset styleType to type_big, so the hehun style is put back here.
        styleType = STYLE_HEHUN_BIG;
        AccostAnimViewNew.this.requestLayout();
    }

    /**
     * Mirrors switchToHehunLayout for the big default layout and type_big style.
     */
    public void switchToTypeLayout() {
        if (getContext() == null) {
            return;
        }
        styleType = STYLE_TYPE_BIG;
        if (layoutResId == R.layout.accost_anim_view_big_new) {
            return;
        }
        removeAllViews();
        layoutResId = R.layout.accost_anim_view_big_new;
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
        initViews();
        styleType = STYLE_TYPE_BIG;
        AccostAnimViewNew.this.requestLayout();
    }

    public View getRlRoot() {
        return rootLayout;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * While not accosted, the post waits until the icon is laid out so updateLayout reads its
     * final left and top; the frame animation then repeats by calling showEndState again until
     * accosted turns true. An accosted button switches straight to the private-message label and
     * end icon.
     */
    public void showEndState() {
        if (!accosted) {
            accostIcon.post(new Runnable() {
                @Override
                public void run() {
                    updateLayout(true);
                    accostIcon.setVisibility(View.INVISIBLE);
                    FrameAnimationLoader.playXmlAnimation(AccostAnimViewNew.this.getAnimationDrawable(), animImage, null, new Runnable() {
                        @Override
                        public void run() {
                            if (accosted) {
                                clearAnimImage();
                                showAccostState(!UserSession.getInstance().getUserId().equals(userId));
                            } else {
                                showEndState();
                            }
                        }
                    });
                    animImage.setImageResource(getAnimationDrawable());
                }
            });
        } else {
            accostText.setText("私信");
            accostText.setTextColor(getResources().getColor(R.color.accost_color));
            accostIcon.setImageResource(getEndImage());
            accostIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Plays the frame animation once for a button not yet accosted, then shows the accosted or
     * start look by the flag at that moment; an accosted button is left unchanged.
     */
    public void playReturn() {
        if (!accosted) {
            updateLayout(true);
            accostIcon.setVisibility(View.INVISIBLE);
            FrameAnimationLoader.playXmlAnimation(AccostAnimViewNew.this.getAnimationDrawable(), animImage, null, new Runnable() {
                @Override
                public void run() {
                    if (accosted) {
                        clearAnimImage();
                        showAccostState(!UserSession.getInstance().getUserId().equals(userId));
                    } else {
                        clearAnimImage();
                        accostText.setText(greetingText);
                        accostIcon.setImageResource(getStartImage());
                        accostIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
            animImage.setImageResource(getAnimationDrawable());
        }
    }

    AnimatorSet animatorSet;

    public AccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Read by refreshOnAdapterBind, which stops repeating its animation once the view is
        // detached.
        attachedToWindow = true;
        if (windowListener != null) windowListener.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        if (windowListener != null) windowListener.onDetachedFromWindow();
    }

    private boolean attachedToWindow;

    /**
     * Attributes are read before inflating so a layout attribute decides which layout fills this
     * view.
     */
    public AccostAnimViewNew(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        removeAllViews();
        LayoutInflater.from(context).inflate(layoutResId, this);
        initViews();
    }

    private void readAttributes(Context ctx, @Nullable AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        // Index 0 of the AccostAnimViewNew styleable holds the layout reference; without it the
        // big layout default stays.
        TypedArray array = ctx.obtainStyledAttributes(attrs, R.styleable.AccostAnimViewNew);
        layoutResId = array.getResourceId(0, layoutResId);
        array.recycle();
    }

    /**
     * 显示招呼按钮状态
     */
    public void showAccostState(boolean finished) {
        // Hehun styles also set the accost_color text colour for the accosted look, while other
        // styles keep their current colour here; the icon is made visible in both cases.
        if (finished) {
            accostText.setText("私信");
            if (STYLE_HEHUN_NORMAL.equals(styleType) || STYLE_HEHUN_BIG.equals(styleType)) {
                accostText.setTextColor(getResources().getColor(R.color.accost_color));
            }
            accostIcon.setImageResource(getEndImage());
        } else {
            accostText.setText(greetingText);
            accostIcon.setImageResource(getStartImage());
        }
        accostIcon.setVisibility(View.VISIBLE);
    }

    /**
     * 是否已搭讪
     */
    /** 已搭讪（按钮即进入聊天）：同 isAccosted() */
    public boolean isChatting() {
        return isAccosted();
    }

    public boolean isAccosted() {
        return accosted;
    }

    /**
     * 按当前布局计算动画视图的位置，并把它加到父布局中
     */
    private void updateLayout(boolean scale) {
        // Detaches animImage from wherever it sits, then re-adds it to this view's parent with
        // margins, so it is placed in the parent's coordinates.
        if (animImage.getParent() != null) {
            ((ViewGroup) animImage.getParent()).removeView(animImage);
        }
        RelativeLayout.LayoutParams params = null;
        // scale true gives the small frame (32 x 50 dp) at the icon's own corner; false gives the
        // large square frame shifted left and down. Example at density 2: icon left 10 px and this
        // view left 100 px, scale false gives marginLeft 10 + 100 - 34 = 76, and marginTop adds 10
        // px to the summed tops.
        if (layoutResId == R.layout.accost_anim_view_big_new) {
            if (scale) {
                params = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 32), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50));
            } else {
                params = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 64), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 64));
            }
            if (scale) {
                this.marginLeft = accostIcon.getLeft() + getLeft();
            } else {
                this.marginLeft = accostIcon.getLeft() + getLeft() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, -17);
            }
            if (scale) {
                this.marginTop = accostIcon.getTop() + getTop();
            } else {
                this.marginTop = accostIcon.getTop() + getTop() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5);
            }
        } else if (layoutResId == R.layout.hehun_accost_anim_view_big_new) {
            if (scale) {
                params = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 32), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50));
            } else {
                params = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 64), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 64));
            }
            if (scale) {
                this.marginLeft = accostIcon.getLeft() + getLeft();
            } else {
                this.marginLeft = accostIcon.getLeft() + getLeft() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, -17);
            }
            if (scale) {
                this.marginTop = accostIcon.getTop() + getTop();
            } else {
                this.marginTop = accostIcon.getTop() + getTop() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 5);
            }
        } else {
            // Any other layout uses smaller frames (28 x 40 dp or 53 dp square) and offsets of -13
            // and 2 dp.
            if (scale) {
                params = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 28), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 40));
            } else {
                params = new RelativeLayout.LayoutParams(DeviceInfoUtils.dpToPx(ApplicationBase.instance, 53), DeviceInfoUtils.dpToPx(ApplicationBase.instance, 53));
            }
            if (scale) {
                this.marginLeft = accostIcon.getLeft() + getLeft();
            } else {
                this.marginLeft = accostIcon.getLeft() + getLeft() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, -13);
            }
            if (scale) {
                this.marginTop = accostIcon.getTop() + getTop();
            } else {
                this.marginTop = accostIcon.getTop() + getTop() + DeviceInfoUtils.dpToPx(ApplicationBase.instance, 2);
            }
        }
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        animImage.setLayoutParams(params);
        ((ViewGroup) getParent()).addView(animImage);
    }

    /**
     * 设置用户招呼状态
     */
    public void setAccosted(boolean finished) {
        // The logged-in user's own id is always stored as not accosted and shows the start look.
        accosted = finished;
        if (UserSession.getInstance().getUserId().equals(userId)) {
            finished = false;
            accosted = false;
        }
        // While the start animation runs only the flag changes; playScaleInAnimation draws the
        // state afterwards.
        if (!animating) {
            resetAnimation();
            showAccostState(finished);
        }
    }

    /**
     * 设置用户Id
     */
    public void setUserId(String userid) {
        userId = userid;
    }

    /**
     * 清除打招呼动画属性
     */
    public void clearAnimImage() {
        // Resource 0 clears the image; the view then leaves the parent that updateLayout added it
        // to.
        animImage.setImageResource(0);
        if (animImage.getParent() != null) {
            ((ViewGroup) animImage.getParent()).removeView(animImage);
        }
    }

    @Override
    public void onStart2(int code, Map<String, Object> demoBeans) {}

    @Override
    public void onSuccess3(int code, Map<String, Object> demoBeans) {
        AccostInfo info = (AccostInfo) demoBeans.get("accostInfo");

        Context context = getContext();
        // The context may be a ContextWrapper around the activity, so one level is unwrapped
        // before the FragmentActivity check; otherwise nothing happens.
        if (!(getContext() instanceof FragmentActivity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (info != null && context instanceof FragmentActivity) {
            // Compares the stored goldcoin balance with the gift price, both parsed by
            // StringUtils2: balance "30" against price "50" opens the charge dialog, while "50"
            // against "50" plays the start animation and passes info to the listener.
            if (StringUtils2.parseInt(PrefsStore.getString("goldcoin", "0")) < StringUtils2.parseInt(info.getGift_info().getPrice())) {
                CommonUtils.showChargeDialog((FragmentActivity) context, "");
            } else {
                startAnimIfRelative();
                if (clickListener != null) clickListener.onAccostClick(AccostAnimViewNew.this, info);
            }
        }
    }

    @Override
    public void onError3(int code, Map<String, Object> demoBeans) {}

    @Override
    public void onProgress(int code, Map<String, Object> demoBeans) {}

    public void refreshOnAdapterBind(final int adapterPosition, final BaseViewHolder holder) {
        // Repeats the frame animation only while the holder is still at the same adapter position,
        // the button is not accosted and the view is attached; each completion checks again, so
        // recycling, detaching or accosting ends the loop with the accosted or the start look.
        if (holder != null && !accosted && adapterPosition == holder.getAdapterPosition() && attachedToWindow) {
            updateLayout(true);
            accostIcon.setVisibility(View.INVISIBLE);
            FrameAnimationLoader.playXmlAnimation(AccostAnimViewNew.this.getAnimationDrawable(), animImage, null, new Runnable() {
                @Override
                public void run() {
                    if (accosted) {
                        clearAnimImage();
                        showAccostState(!UserSession.getInstance().getUserId().equals(userId));
                    } else {
                        refreshOnAdapterBind(adapterPosition, holder);
                    }
                }
            });
            animImage.setImageResource(getAnimationDrawable());
        } else {
            accostText.setText(greetingText);
            accostIcon.setVisibility(View.VISIBLE);
            accostIcon.setImageResource(getStartImage());
        }
    }

    /**
     * Receives this view's attach and detach callbacks, called after the attachedToWindow flag is
     * updated.
     */
    public interface WindowListener {
        void onAttachedToWindow();

        void onDetachedFromWindow();
    }
}
