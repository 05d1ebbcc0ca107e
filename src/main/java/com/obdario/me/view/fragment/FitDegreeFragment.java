/*
 * Drives a two-person compatibility screen whose mode comes from the type argument: an entry form
 * for birthday and hour, a plain result, a best-match flow with up to three candidates, and a
 * card-style best-match result. onCreate reads the arguments, onCreateView binds the views once,
 * and initPageByType shows cached data before asking the presenter for fresh data. Presenter
 * callbacks replace measureBean, indexBean or bestMeasureBean, may rewrite type and pageState, and
 * then re-render the screen. Results are mirrored to CacheManager, CacheStore and PreferenceStore.
 * shareResult renders an offscreen poster, which is saved once storage permission exists.
 */
package com.obdario.me.view.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.db.table.cache.CacheStore;
import com.rensavio.android.data.entity.UserCacheExtEntity;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.utils.TimeUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiTextView;
import com.rensavio.obdario.commonlibrary.view.emoji.category.EmojiCategoryUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.R;
import com.obdario.me.contract.FitDegreeContract;
import com.obdario.me.contract.FitDegreePresenterImpl;
import com.obdario.chat.activity.NewChatActivity;
import com.obdario.chat.asynctask.SendGiftIntentService;
import com.obdario.chat.config.ChatModuleManager;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.CircleBorderImageView;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.dialog.CustomizecLoadingProgress;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.AccostNumUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.ImageKeyUtils;
import com.obdario.common.view.particleAccostView.ParticleAccostAnimView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.tools.DialogHelper;
import com.obdario.cache2.dao.UserDao;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.entity.AccostInfo;
import com.obdario.live.view.ChatTipsFragmentDialog;
import com.obdario.me.model.bean.FitDegreeBestButton;
import com.obdario.me.model.bean.FitDegreeConfirmBean;
import com.obdario.me.model.bean.FitDegreeIndexBean;
import com.obdario.me.model.bean.FitDegreeMeasureBean;
import com.obdario.me.model.bean.MeasurementItemBean;
import com.obdario.me.model.result.FitDegreeIndexResult;
import com.obdario.me.model.result.FitDegreeMeasureResult;
import com.obdario.me.model.result.FitDegreeOpenBestResult;
import com.obdario.me.view.adapter.FitDegreeResultInfoAdapter;
import com.obdario.me.view.adapter.FitDegreeResultScoreAdapter;
import com.obdario.me.view.dialog.FitDegreeConfirmDialog;
import com.obdario.me.view.dialog.FitDegreeDialog;
import com.obdario.me.view.view.FitDegreeAvatarView;
import com.obdario.me.view.view.FitDegreeBestResultView;
import com.obdario.me.view.view.FitDegreeRecyclerItemDecoration;
import com.obdario.me.view.view.TextStyleSpan;
import com.obdario.picker.OptionsPickerView;
import com.obdario.picker.builder.OnOptionsSelectListener;
import com.obdario.picker.builder.OptionsPickerBuilder;
import com.obdario.user.model.UserInfo;
import com.obdario.view.custom.pickerview.date.DatePickerBuilder;
import com.obdario.view.custom.pickerview.lunar.LunarDatePickerBuilder;
import com.obdario.view.custom.pickerview.utils.ChineseCalendar;
import com.obdario.view.custom.pickerview.utils.LunarUtils;
import com.obdario.view.custom.pickerview.view.BasePickerView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorrerel.tools.SharePreferenceHelp;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The fragment handles taps on its own buttons and is the View side of FitDegreeContract, so every
 * presenter result arrives through the on* callbacks below. Bus events arrive on the main thread
 * through onMessageEvent, which maps each event key to a small local code before acting.
 */
@EventRegister
public class FitDegreeFragment extends BaseMixFragment implements View.OnClickListener, FitDegreeContract.View2 {

    /**
     * TYPE_INDEX, TYPE_RESULT, TYPE_BEST_INDEX and TYPE_QUICK_DO come in through the arguments.
     * TYPE_BEST_INDEX_RESULT, TYPE_BEST_INDEX_CARD_RESULT and TYPE_BEST_RESULT are also assigned
     * to the type field at runtime, as the best-match flow moves from measuring to an overview or
     * to a single detail view.
     */
    public static final String TYPE_INDEX = "index";//默认类型
    public static final String TYPE_RESULT = "result";//结果类型
    public static final String TYPE_BEST_INDEX = "best_index";//最佳匹配首页类型
    public static final String TYPE_BEST_RESULT = "best_result";//最佳匹配结果类型
    public static final String TYPE_BEST_INDEX_RESULT = "best_index_result";//计算时是最佳匹配结果
    public static final String TYPE_BEST_INDEX_CARD_RESULT = "best_index_card_result";//计算结果时是最佳匹配card
    public static final String TYPE_QUICK_DO = "quick_do";//直接计算

    public static final String EMPTY_STRING = "";
    public static final String VALUE_TWO = "2";
    public static final String VALUE_TEN = "10";
    public static final String VALUE_ONE = "1";

    public static final String FLAG_TWO = "2";
    public static final String FLAG_THREE = "3";


    /**
     * Set to 1 by onMeasureSuccess and startQuickDo, to 2 by onResultDataLoaded and
     * showResultAnimation, to 3 by showBestResultView and to 4 by playBestResultAnimation. The
     * SVGA parse callbacks attach their animations only while it is still 1, so a parse that
     * finishes late never covers a result that is already on screen.
     */
    private int pageState;// 页面状态：1计算时2计算结果页3最佳匹配结果4最佳匹配结果动画


    /**
     * Assigned only in setPresenter. initPageByType uses it right after `new
     * FitDegreePresenterImpl(this)`, so that call path relies on setPresenter having run by then.
     * Most other call sites still check it for null before use.
     */
    private FitDegreeContract.Presenter presenter;
    /**
     * Mutable. It starts from the argument, where an empty value means TYPE_INDEX.
     * showMeasureBean, showBestResultView, onIndexDataLoaded, onOpenBestSuccess and handleBack
     * rewrite it, so the branches that test it see the current stage rather than the mode the page
     * was opened in.
     */
    private String type;//页面类型
    private String chatUserId;//会话的userid，通过入参传过来
    /**
     * Form configuration from the index call or from its cache. The birthday, hour and measure
     * taps do nothing while it is null, and submitMeasure reads its pop and button_tag fields to
     * decide how to submit.
     */
    private FitDegreeIndexBean indexBean;
    private String accostFrom;//搭讪的来源（hehun->合婚,best_hehun->最佳匹配）

    private RelativeLayout accostContainer;

    private View topConstraintView;
    private CircleBorderImageView leftHeaderImageView;
    private ImageView leftHeaderLockImageView;
    private CircleBorderImageView rightHeaderImageView;
    private RensaVioSVGAImageView calculationSvgaImageView;
    private FitDegreeAvatarView avatarView;//计算中的头像列表
    private RensaVioSVGAImageView guwenSvgaImageView;//顾问形象
    private TextView rightUsernameTextView;
    private TextView leftUsernameTextView;
    private LinearLayout progressLayout;//进度模块
    private LinearLayout measuringProcessLayout;//计算过程模块
    private LinearLayout editContentLayout;//编辑基本信息模块
    private LinearLayout resultLayout;//结果模块
    private LinearLayout leftUserResultLayout;//左侧用户结果模块

    private LinearLayout numResultLayout;//数据结果模块
    private LinearLayout bestButtonLayout;//最佳匹配结果按钮模块（只有最佳匹配有这个）
    private LinearLayout bestResultLayout;//最佳匹配三个样式的模块
    private FitDegreeBestResultView bestResultLeftView;
    private FitDegreeBestResultView bestResultMidView;
    private FitDegreeBestResultView bestResultRightView;
    private LinearLayout rightUserResultLayout;//右侧用户结果模块
    private LinearLayout resultNumLayout;//总分结果模块

    private LinearLayout shareButtonLayout;//分享模块
    private TextView shareTextView;//分享按钮文本
    private GsonParser gsonHelper;

    private ImageView topBgImageView;//最上方背景图片
    private ImageView titleImageView;//标题
    private ImageView yinYangImageView;//阴阳图

    //基本信息
    private RelativeLayout birthdayLayout;//生日信息
    private TextView birthdayTextView;//生日文本
    private RelativeLayout birthdayHourLayout;//时辰信息
    private TextView resultNumTextView;//结果分数textview（结果模块）
    private TextView birthdayHourTextView;//时辰text
    private TextView measureButtonTextView;//测算按钮
    private TextView buttonTextSubTextView;//测算按钮副文案
    private ImageView birthdayArrowImageView;
    private ImageView hourArrowImageView;

    //测算中
    private LinearLayout measureLayout;//测算按钮模块
    private ImageView measureTitleImageView;
    private RensaVioSVGAImageView loadingSvgaImageView;


    //结果
    private CircleBorderImageView resultUserHeaderImageView;//结果中用户的头像
    private ImageView resultUserHeaderLockImageView;//结果里面头像锁
    private TextView resultUserNameTextView;//结果中用户的名字文本
    private TextView resultUserCharacterTextView;//结果中用户的属性文本
    private TextView resultUserCharacterTitleTextView;//结果中用户的属性标题文本
    private CircleBorderImageView resultMyHeaderImageView;//结果中当前用户的头像
    private TextView resultMyNameTextView;//结果中当前用户的名字文本
    private TextView resultMyCharacterTitleTextView;
    private TextView resultMyCharacterTextView;
    private ImageView resultNumImageView;//附图
    private TextView resultUserCharacteristicsTextView;//结果中用户的今日特征
    private TextView resultMyCharacteristicsTextView;//结果中当前用户的今日特征

    private RecyclerView resultScoreRecyclerView;//结果分数list
    private RecyclerView resultMyInfoRecyclerView;
    private RecyclerView resultUserInfoRecyclerView;
    private ImageView resultNumSuffixImageView;
    private ImageView guwenBgImageView;//顾问的背景图片
    private ImageView redBgImageView;//测算中漂浮的红色的背景图片

    /**
     * Built lazily by startButtonPulse and reused on later calls. playBestResultAnimation cancels
     * it and sets it to null first, so a new result never stacks a second infinite pulse on the
     * save button.
     */
    private AnimatorSet buttonPulseSet;//最佳匹配按钮的呼吸动画
    private TextView btnBestSave, bestGoChatButton;

    private ParticleAccostAnimView accostAnimView;//粒子特效搭讪区域

    private RelativeLayout accostLayout;//搭讪
    private View placeHolderView;

    private FitDegreeConfirmDialog confirmDialog;

    private FitDegreeConfirmBean confirmBean;
    /**
     * Replaced by every measurement, result load and detail open. handleBack and
     * restoreMeasureBest copy bestMeasureBean back into it when leaving a single-match detail
     * view.
     */
    private FitDegreeMeasureBean measureBean;//当前页面显示测算的数据
    /**
     * Set on best-match runs only, by onMeasureSuccess, showMeasureBean and onIndexDataLoaded.
     * onOpenBestSuccess overwrites measureBean alone, so this field keeps the overview data for
     * restoreMeasureBest.
     */
    private FitDegreeMeasureBean bestMeasureBean;//最佳匹配模块的数据，作为缓存数据

    private ImageView tipsIconImageView;
    private View bottomTipsView;

    private ScrollView parentScrollView;

    /**
     * In TYPE_QUICK_DO, initPageByType compares it with VALUE_ONE to choose between measuring now
     * and showing measureBean. It is also forwarded to every loadFitDegreeMeasureNext call.
     */
    private String quickMode;

    /**
     * Scroll position recorded while the accost view is not shown. Once it is shown, the accost
     * container is shifted by the distance scrolled since that last recorded position.
     */
    private int lastScrollY;
    /**
     * Hour tag that means no hour was chosen. When the hour view carries this tag, the measure tap
     * may first show the no-hour popup before submitting.
     */
    private final String noHourKey = "-1";
    /**
     * Owned by this fragment: onResume saves it once storage permission is granted, and onDestroy
     * recycles it if it was never saved.
     */
    private Bitmap pendingBitmap = null; // 等待权限后保存的截图
    /**
     * Set just before each submitFitDegreeMeasure call and cleared in onMeasureSuccess and
     * onMeasureError. While it is set, the measure button ignores taps.
     */
    private boolean requestPending = false;//按钮是否点击了
    /**
     * Kept in yyyy-MM-dd form. The pickers rebuild it with formatTwoDigits, so the 7th of March
     * 1995 becomes "1995-03-07", the exact format that updateBirthdayText parses.
     */
    private String birthday = "";//保存的用户的生日
    private boolean birthdayChinese = false;//是否是农历
    private boolean birthdayInvalid = false;//生日日期是否无效（闰月）

    /**
     * Style value from the server; "3" selects the card layout (see isCardStyle).
     * onIndexDataLoaded re-reads it on every response, and showMeasureBean sets it from a cached
     * card result.
     */
    private String bestMatchStyle;
    /**
     * Id of the last best-match candidate opened from its avatar. It is kept so that a
     * verification event can reopen the same detail through openFitDegreeBest.
     */
    private String bestExtendId = "";

    /**
     * topBgHeight is the status bar height plus 52dp. scrollThreshold is 20dp, the scroll distance
     * after which the top background appears. The scroll listeners test scrollThreshold > 0, so
     * they do nothing until initTopBackground has set it.
     */
    private int topBgHeight = 0, scrollThreshold = 0;
    /**
     * Pixel offset of the section the bottom tip points to: 707dp plus the status bar height.
     * showIndexBean sets it on the cached pass, and the tip's scroll and click handlers use it.
     */
    private int tipsScrollPosition = 0;
    /**
     * Daily limit taken from the arguments, for TYPE_BEST_INDEX only. shouldUseCachedBest compares
     * it with the count that recordBestDoCount stores.
     */
    private String doCount;

    /**
     * Created once by initFaceHelper, before any result text is rendered. The emoji setters return
     * early while it is null, and onDestroy stops and releases it.
     */
    private FaceGifHelper faceGifHelper;

    protected CustomizecLoadingProgress loadingDialog;

    /**
     * Set to 1 when the best-do quick API returns code 619 and to 0 when the other quick API does,
     * just before relogin is started.
     */
    public int needLogin = 0; // 需要重新登陆

    /**
     * Used for TYPE_BEST_INDEX. When today's run count has reached doCount, it renders the cached
     * best result and returns true; showMeasureBean still requests a fresh index. Otherwise it
     * shows the cached index form, or an empty form, requests the index and returns false.
     */
    private boolean restoreBestState() {
        if (shouldUseCachedBest()) {
            String bestCache = CacheManager.getInstance().getString("KEY_FIT_DEGREE_BEST_DO");
            if (StringUtils2.isNotEmpty(bestCache)) {
                // A cached card-style result ("3") whose other user is already unlocked (lock "0")
                // is skipped when the app config's huhun_cache is "0", so the index path below
                // runs instead.
                FitDegreeMeasureBean res = gsonHelper.fromJson(bestCache, FitDegreeMeasureBean.class);
                //顾问星样式下，对方已解锁且huhun_cache是0时不显示缓存数据
                if (res != null && !("3".equals(res.getBest_match_style()) && res.getUserinfo() != null
                        && "0".equals(res.getUserinfo().getLock()) && "0".equals(ApplicationBase.getAppConfig().getHuhun_cache()))) {
                    showMeasureBean(res, true);
                    return true;
                }
            }
        }
        // Reached when no usable cached result exists. The form is filled from cache first so the
        // screen is not empty while the request runs.
        String indexCache = CacheManager.getInstance().getString("KEY_FIT_DEGREE_BEST_INDEX");
        if (TextUtils.isEmpty(indexCache)) {
            showIndexBean(null, true);
        } else {
            FitDegreeIndexBean indexBean = gsonHelper.fromJson(indexCache, FitDegreeIndexBean.class);
            showIndexBean(indexBean, true);
        }
        presenter.loadFitDegreeIndex(chatUserId, type);
        return false;
    }

    /**
     * 展示缓存的首页数据
     */
    private void loadIndexCache() {
        // The key does not include chatUserId, so the form shows whichever index was stored last
        // until the presenter's answer replaces it through showIndexBean.
        String indexCache = CacheManager.getInstance().getString("KEY_FIT_DEGREE_INDEX_");
        if (TextUtils.isEmpty(indexCache)) {
            showIndexBean(null, true);
        } else {
            FitDegreeIndexBean indexBean = gsonHelper.fromJson(indexCache, FitDegreeIndexBean.class);
            showIndexBean(indexBean, true);
        }
    }

    private void loadResultCache() {
        // showResultView and showCardResultView store results per chat user in CacheStore. Passing
        // recent=true here stops showResultView from writing the same JSON back.
        String resultCache = CacheStore.getInstance().getValue(chatUserId, "fit_degree_result");
        if (!TextUtils.isEmpty(resultCache)) {
            measureBean = gsonHelper.fromJson(resultCache, FitDegreeMeasureBean.class);
            showResultView(true, true);
        }
    }

    /**
     * Reverses the visibility changes that playBestResultAnimation makes, so the calculating area
     * can be shown again.
     */
    private void hideResultViews() {
        resultLayout.setVisibility(View.GONE);
        yinYangImageView.setVisibility(View.GONE);
        bestButtonLayout.setVisibility(View.GONE);
        topConstraintView.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏底部提示
     */
    private void hideBottomTips() {
        // Called whenever the form gives way to measuring or to results. It does not write the
        // seen-tips preference; only the tip's own click and scroll handlers do that.
        tipsIconImageView.clearAnimation();
        bottomTipsView.setVisibility(View.GONE);
    }

    /**
     * Runs once, from onCreateView after bindViews. It configures the accost view, creates the
     * presenter, then for each type shows cached content first and starts the matching request.
     */
    private void initPageByType() {
        accostAnimView.setCurPosition(0);
        accostAnimView.setAccostComeFrom(accostFrom);
        accostAnimView.setUserId(StringUtils2.nullToEmpty(chatUserId));
        // If the view has already accosted, a tap opens chat with that user. Otherwise, for
        // best_hehun and unless accost_change_status is "1", the view is marked accosted before
        // showBestAccost runs; accostWithGift resets it if the gift cannot be paid.
        accostAnimView.setOnAccostClickListener((view, tips)-> {
            if (view.hasAccosted()) {
                Intent intent = new Intent(view.getContext(), NewChatActivity.class);
                intent.putExtra("userid", accostAnimView.getUserId());
                view.getContext().startActivity(intent);
            } else {

                if (TextUtils.equals("best_hehun", accostFrom)) {
                    if (!"1".equals(ApplicationBase.getAppConfig().getAccost_change_status())) {
                        accostAnimView.setAccosted(true);
                    }
                }
                showBestAccost(tips);
            }
        });

        if (StringUtils2.isNotEmpty(chatUserId)) {
            // Accost state expires. The last accost time for this user is compared with
            // accost_expired, default 43200000 ms (12 hours). An accost made 5 hours ago gives
            // 18000000 ms elapsed, which is not above the limit, so the view stays accosted.
            long l = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getLastAccostTime(chatUserId);
            if (System.currentTimeMillis() - l > PrefsStore.getLong("accost_expired", 43200000L)) {
                accostAnimView.setAccosted(false);
            } else {
                accostAnimView.setAccosted(true);
            }
        } else {
            accostAnimView.setAccosted(false);
        }

        // Must come before any presenter call in the branches below.
        new FitDegreePresenterImpl(this);
        // Headers come from the local profile and friend data, the cached form is shown, and then
        // the fresh index is requested.
        if (TYPE_INDEX.equals(type)) {
            refreshUserHeaders();
            loadIndexCache();
            presenter.loadFitDegreeIndex(chatUserId, type);
        } else if (TYPE_RESULT.equals(type)) {
            refreshUserHeaders();
            // A result page hides the form, title, progress and calculation image up front. Only
            // the yin-yang image stays visible until the cached or fetched result is drawn.
            editContentLayout.setVisibility(View.GONE);
            measureLayout.setVisibility(View.GONE);
            titleImageView.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.GONE);
            calculationSvgaImageView.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            yinYangImageView.setVisibility(View.VISIBLE);
            shareButtonLayout.setVisibility(View.GONE);

            loadResultCache();
            presenter.loadFitDegreeMeasure(chatUserId);
        } else if (TYPE_BEST_INDEX.equals(type)) {
            // For non-card styles, the calculation image is cesuan_00140 when a cached result was
            // shown and cesuan_00000 otherwise. bestMatchStyle is still null here unless
            // restoreBestState's cached result set it to "3".
            boolean isCache = restoreBestState();
            if (!"3".equals(bestMatchStyle)){
                if (isCache) {
                    calculationSvgaImageView.setImageResource(R.drawable.cesuan_00140);
                } else {
                    calculationSvgaImageView.setImageResource(R.drawable.cesuan_00000);
                }

                String hostImg = ApplicationBase.getUserInfo().getAvatar();
                avatarView.setVisibility(View.VISIBLE);
                // Posted so the centre image is set after avatarView has been laid out. The red
                // background starts 100dp lower, and playBestResultAnimation moves it back to 0.
                avatarView.post(()-> avatarView.setCenterImage(hostImg));
                redBgImageView.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 100));
            }

        } else if (TYPE_QUICK_DO.equals(type)) {
            // A quickMode of "1" runs startQuickDo, which asks the presenter to measure. Any other
            // value renders the existing measureBean through the same path as a fresh measurement,
            // then plays its SVGA if one is named.
            if (VALUE_ONE.equals(quickMode)) {
                //如果是计算中
                startQuickDo();
            } else {
                refreshUserHeaders();
                loadIndexCache();
                FitDegreeMeasureResult result = new FitDegreeMeasureResult();
                result.setData(measureBean);
                onMeasureSuccess(result);

                if (measureBean != null && !TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                    SvgaManager.getInstance().play(getContext(), measureBean.getGuwen_svga(), guwenSvgaImageView, null);
                }
            }
        }
    }

    /**
     * Only the first call creates and starts the helper, with GIF display, autoplay and looping
     * turned on. Both result views call it before rendering emoji text.
     */
    private void initFaceHelper() {
        if (faceGifHelper == null) {
            faceGifHelper = new FaceGifHelper(getContext());
            faceGifHelper.setShowGif(true);
            faceGifHelper.setAutoPlay(true);
            faceGifHelper.setLoop(true);
            faceGifHelper.start();
        }
    }

    private void initTopBackground() {

        try {
            topBgHeight = getStatusBarHeight(ApplicationBase.instance) + DensityUtils.dp2px(ApplicationBase.instance, 52);
            scrollThreshold = DensityUtils.dp2px(ApplicationBase.instance, 20);
            int screenW = CommonUtils.getScreenWidth();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_fit_degree_bg);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int w = screenW;
            // Scales the drawable to the screen width, keeping its aspect ratio, then keeps only
            // the top topBgHeight rows. A 750x1000 image on a 1080-wide screen becomes 1080x1440.
            // With a 72px status bar and 52dp at density 3 (156px), the kept strip is 1080x228.
            int h = (int) ((float) w / width * height);
            Bitmap dstBmp = Bitmap.createScaledBitmap(bitmap, w, h, false);
            Bitmap resizeBmp = Bitmap.createBitmap(dstBmp, 0, 0, w, topBgHeight);
            ViewGroup.LayoutParams layoutParams = topBgImageView.getLayoutParams();
            layoutParams.height = topBgHeight;
            topBgImageView.setLayoutParams(layoutParams);
            topBgImageView.setImageBitmap(resizeBmp);
            // The background starts hidden; the scroll listeners show it once the page is scrolled
            // past scrollThreshold. Any failure in decoding or cropping is only printed, and the
            // listener below is still installed.
            topBgImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // OnScrollChangeListener exists only from API 23. showBottomTips later replaces this
        // listener and repeats the same threshold check, so this behaviour survives the swap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            parentScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (scrollThreshold > 0) {
                        if (scrollY > scrollThreshold) {
                            topBgImageView.setVisibility(View.VISIBLE);
                        } else {
                            topBgImageView.setVisibility(View.GONE);
                        }
                    }

                }
            });
        }
    }


    /**
     * Must run before initPageByType, which uses most of these fields. It also wires the fragment
     * as the click listener and ends with initTopBackground.
     */
    private void bindViews() {
        StatusBarUtils.setBarHeight(mRootView.findViewById(R.id.status_view_2));
        accostContainer = (RelativeLayout) mRootView.findViewById(R.id.rel_accost_container);
        parentScrollView = (ScrollView) mRootView.findViewById(R.id.sv_parent);
        bottomTipsView = mRootView.findViewById(R.id.rl_bottom_tips);
        tipsIconImageView = (ImageView) mRootView.findViewById(R.id.iv_tips_icon);

        topConstraintView = mRootView.findViewById(R.id.top_constraint);
        leftHeaderImageView = (CircleBorderImageView) mRootView.findViewById(R.id.left_header);
        leftHeaderLockImageView = (ImageView) mRootView.findViewById(R.id.left_header_lock);
        rightHeaderImageView = (CircleBorderImageView) mRootView.findViewById(R.id.right_header);
        calculationSvgaImageView = (RensaVioSVGAImageView) mRootView.findViewById(R.id.fit_degree_calculation_iv);
        calculationSvgaImageView.setInterceptDetachedFromWindow(true);
        avatarView = (FitDegreeAvatarView) mRootView.findViewById(R.id.view_avatar_list);
        guwenSvgaImageView = (RensaVioSVGAImageView) mRootView.findViewById(R.id.fit_guwen_svg);
        guwenSvgaImageView.setInterceptDetachedFromWindow(true);
        rightUsernameTextView = (TextView) mRootView.findViewById(R.id.right_username);
        leftUsernameTextView = (TextView) mRootView.findViewById(R.id.left_username);
        progressLayout = (LinearLayout) mRootView.findViewById(R.id.progress_layout);
        measuringProcessLayout = (LinearLayout) mRootView.findViewById(R.id.measuring_process_layout);
        editContentLayout = (LinearLayout) mRootView.findViewById(R.id.edit_content_layout);
        resultLayout = (LinearLayout) mRootView.findViewById(R.id.result_layout);
        leftUserResultLayout = (LinearLayout) mRootView.findViewById(R.id.left_user_result_layout);
        numResultLayout = (LinearLayout) mRootView.findViewById(R.id.ll_num_result);
        bestButtonLayout = (LinearLayout) mRootView.findViewById(R.id.best_bt_layout);
        bestResultLayout = (LinearLayout) mRootView.findViewById(R.id.ll_best_result);
        bestResultLeftView = (FitDegreeBestResultView) mRootView.findViewById(R.id.best_result_view_left);
        bestResultMidView = (FitDegreeBestResultView) mRootView.findViewById(R.id.best_result_view_mid);
        bestResultRightView = (FitDegreeBestResultView) mRootView.findViewById(R.id.best_result_view_right);
        rightUserResultLayout = (LinearLayout) mRootView.findViewById(R.id.right_user_result_layout);
        resultNumLayout = (LinearLayout) mRootView.findViewById(R.id.result_num_layout);
        shareButtonLayout = (LinearLayout) mRootView.findViewById(R.id.share_bt_layout);
        shareTextView = (TextView) mRootView.findViewById(R.id.tv_share_btn);
        topBgImageView = mRootView.findViewById(R.id.iv_bg_top);
        titleImageView = (ImageView) mRootView.findViewById(R.id.title_iv);
        yinYangImageView = (ImageView) mRootView.findViewById(R.id.img_xin_bg);
        birthdayLayout = mRootView.findViewById(R.id.birthday_layout);
        birthdayTextView = mRootView.findViewById(R.id.birthday_tv);
        birthdayHourLayout = mRootView.findViewById(R.id.birthday_hour_layout);
        resultNumTextView = (TextView) mRootView.findViewById(R.id.result_num_tv);
        birthdayHourTextView = mRootView.findViewById(R.id.birthday_hour_tv);
        measureButtonTextView = (TextView) mRootView.findViewById(R.id.measure_bt_tv);
        buttonTextSubTextView = (TextView) mRootView.findViewById(R.id.button_text_sub_tv);
        birthdayArrowImageView = mRootView.findViewById(R.id.birthday_arrow_iv);
        hourArrowImageView = mRootView.findViewById(R.id.hour_arrow_iv);
        measureLayout = (LinearLayout) mRootView.findViewById(R.id.measure_layout);
        measureTitleImageView = (ImageView) mRootView.findViewById(R.id.measure_title_iv);
        loadingSvgaImageView = (RensaVioSVGAImageView) mRootView.findViewById(R.id.loding_svg);
        loadingSvgaImageView.setInterceptDetachedFromWindow(true);
        resultUserHeaderImageView = mRootView.findViewById(R.id.result_user_header_iv);
        resultUserHeaderLockImageView = mRootView.findViewById(R.id.result_user_header_iv_lock);
        resultUserNameTextView = mRootView.findViewById(R.id.result_user_name_tv);
        resultUserCharacterTextView = (TextView) mRootView.findViewById(R.id.result_user_character_tv);
        resultUserCharacterTitleTextView = (TextView) mRootView.findViewById(R.id.result_user_character_title_tv);
        resultMyHeaderImageView = mRootView.findViewById(R.id.result_my_header_iv);
        resultMyNameTextView = (TextView) mRootView.findViewById(R.id.result_my_name_tv);
        resultMyCharacterTitleTextView = (TextView) mRootView.findViewById(R.id.result_my_character_title_tv);
        resultMyCharacterTextView = (TextView) mRootView.findViewById(R.id.result_my_character_tv);
        resultNumImageView = (ImageView) mRootView.findViewById(R.id.result_num_iv);
        resultUserCharacteristicsTextView = (TextView) mRootView.findViewById(R.id.result_user_characteristics_tv);
        resultMyCharacteristicsTextView = (TextView) mRootView.findViewById(R.id.result_my_characteristics_tv);
        btnBestSave = (TextView) mRootView.findViewById(R.id.btn_best_save);
        bestGoChatButton = (TextView) mRootView.findViewById(R.id.btn_best_go_chat);
        resultScoreRecyclerView = (RecyclerView) mRootView.findViewById(R.id.result_score_rv);
        resultMyInfoRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_result_my_info);
        resultUserInfoRecyclerView = (RecyclerView) mRootView.findViewById(R.id.rv_result_user_info);
        resultNumSuffixImageView = (ImageView) mRootView.findViewById(R.id.result_num_suffix_iv);
        guwenBgImageView = (ImageView) mRootView.findViewById(R.id.fit_guwen_bg);
        redBgImageView = (ImageView) mRootView.findViewById(R.id.iv_bg_red);
        accostAnimView = (ParticleAccostAnimView) mRootView.findViewById(R.id.accostAnimView);
        // Tells the particle view which page it serves and gives it the container it moves. The
        // scroll listener in showBottomTips shifts that same container.
        accostAnimView.setType(ParticleAccostAnimView.FIT_DEGREE_KEY);
        accostAnimView.setRel_accost_container(accostContainer);
        accostLayout = (RelativeLayout) mRootView.findViewById(R.id.accostLayout);
        placeHolderView = mRootView.findViewById(R.id.place_holder);
        // These seven views send their taps to onClick; the two share views lead to the same case.
        measureLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        birthdayHourLayout.setOnClickListener(this);
        shareButtonLayout.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        bestGoChatButton.setOnClickListener(this);
        btnBestSave.setOnClickListener(this);

        // Scores are laid out in a two-column grid; each person's detail list is vertical.
        resultScoreRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        resultMyInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        resultUserInfoRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        resultScoreRecyclerView.addItemDecoration(new FitDegreeRecyclerItemDecoration(getContext()));
        resultNumTextView.setShadowLayer(DensityUtils.dp2px(ApplicationBase.instance, 6), 0, 0, Color.parseColor(""));
        // Hidden until showAccostIfReady reveals it together with the accost layout.
        placeHolderView.setVisibility(View.GONE);

        initTopBackground();
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view re-creation, so views are bound and the page is
        // initialised only on the first call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_fit_degree, container, false);
            bindViews();
            initPageByType();
        } else {
            // A reused root may still be attached to its previous container. A View can have only
            // one parent, so it is removed before being returned for attachment again.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * 搭讪区域
     */
    private void refreshAccostState() {
        // Same 12-hour rule as initPageByType, but keyed on the user the accost view currently
        // targets. showResultView and showCardResultView may have changed that user from
        // chatUserId.
        long l = UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getLastAccostTime(accostAnimView.getUserId());
        if (System.currentTimeMillis() - l > PrefsStore.getLong("accost_expired", 43200000L)) {
            accostAnimView.setAccosted(false);
        } else {
            accostAnimView.setAccosted(true);
        }
    }


    @Override
    public void onDestroy() {
        // Releases presenter, bitmap and emoji helper. Views stay referenced by the fields and
        // mRootView.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        // A bitmap still waiting for storage permission is recycled and dropped, so nothing is
        // left to save if permission arrives later.
        if (pendingBitmap != null) {
            if (!pendingBitmap.isRecycled()) {
                pendingBitmap.recycle();
            }
            pendingBitmap = null;
        }

        if (faceGifHelper != null) {
            faceGifHelper.stop();
            faceGifHelper.release();
            faceGifHelper = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons play a 300 ms press animation (scale 1 to 0.8 and back) and act in
        // onAnimationEnd, so each action starts only after its animation finishes. isFastClick
        // filters double taps.
        switch (v.getId()) {

            case R.id.tv_right:
                if (measureBean != null && StringUtils2.isNotEmpty(measureBean.getRight_title_tag())) {
                    NavigationHelper.navigate(measureBean.getRight_title_tag(), getActivity());
                }
                break;
            // The picker opens only when the index allows it (hour_click "1"). The server toast is
            // shown on every tap, whether or not the picker opens.
            case R.id.birthday_hour_layout:
                //时辰
                if (indexBean != null){
                    if (VALUE_ONE.equals(indexBean.getHour_click())) {
                        showHourPicker();
                    }
                    if (!TextUtils.isEmpty(indexBean.getHour_toast_text())) {
                        ToastUtil.show(indexBean.getHour_toast_text());
                    }
                } else {
                    return;
                }

                break;
            // An invalid birthday never opens a picker. A verified user with an original birthday
            // gets the fixed-date picker, and everyone else gets the full-range picker. The toast
            // is shown in every case.
            case R.id.birthday_layout:
                //生日点击
                if (indexBean != null) {
                    if (!birthdayInvalid) {
                        if (VALUE_ONE.equals(indexBean.getBirthday_click())) {
                            //如果可以点击
                            if(VALUE_ONE.equals(indexBean.getMy_real_verify()) && StringUtils2.isNotEmpty(indexBean.getMy_birthday_orignal())){
                                //如果是已认证，并且已经传过生日，走已认证模式
                                showVerifiedBirthdayPicker();
                            } else {
                                showBirthdayPicker();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(indexBean.getBirthday_toast_text())) {
                        ToastUtil.show(indexBean.getBirthday_toast_text());
                    }

                } else {
                    return;
                }
                break;
            // Three guards in order: a fast repeat tap, a submission still in flight, and a form
            // that has not loaded.
            case R.id.measure_layout:
                //测算按钮点击

                if (ActivityUtils.isFastClick()) {
                    return;
                }
                if (requestPending) {
                    return;
                }
                if (indexBean == null) {
                    return;
                }

                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(
                        ObjectAnimator.ofFloat(measureLayout, "scaleX", 1.0f, 0.8f, 1.0f),
                        ObjectAnimator.ofFloat(measureLayout, "scaleY", 1.0f, 0.8f, 1.0f)
                );
                animatorSet2.setDuration(300);
                animatorSet2.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    // Submits directly unless the hour tag equals noHourKey. In that case a
                    // per-chat-user counter, kept separately for TYPE_BEST_INDEX, decides. With
                    // nohour_dialog_num 2, the popup shows on the first two taps (count 0, then
                    // 1), and from the third tap the measurement is submitted directly.
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        //未选时辰的弹窗次数未达到上限时弹窗
                        if (!(birthdayHourTextView.getTag() instanceof String) || !TextUtils.equals(noHourKey, (String) birthdayHourTextView.getTag()) || indexBean == null) {
                            submitMeasure();
                        } else {
                            UserCacheExtEntity userCacheExtEntity = CacheManager.getInstance().getUserCacheExt(chatUserId);
                            if (userCacheExtEntity == null) {
                                userCacheExtEntity = new UserCacheExtEntity();
                            }
                            int nohourCount = 0;
                            if (!TYPE_BEST_INDEX.equals(type)) {
                                nohourCount = userCacheExtEntity.getShowFitDegreeHour();
                            } else {
                                nohourCount = userCacheExtEntity.getShowBestFitDegreeHour();
                            }
                            if (indexBean.getNohour_dialog_num() > nohourCount) {
                                FitDegreeIndexBean.NohourPopupBean nohourPopupBean = indexBean.getNohour_popup();
                                // The popup needs at least two buttons: button 1's text is passed
                                // first and button 0's second. Cancel still submits the
                                // measurement, and ok opens the hour picker.
                                if (nohourPopupBean == null || nohourPopupBean.getButton() == null || nohourPopupBean.getButton().size() <= 1) {
                                    submitMeasure();
                                    return;
                                }
                                CustomObdarioDialogs dialogs = new CustomObdarioDialogs(getActivity());
                                dialogs.setTitle(indexBean.getNohour_popup().getTitle());
                                dialogs.setSubTitle(indexBean.getNohour_popup().getTitle_sub());
                                dialogs.setButtonText(indexBean.getNohour_popup().getButton().get(1).getText(), indexBean.getNohour_popup().getButton().get(0).getText(), null);
                                dialogs.setDialogType(DialogEnum.DialogType.ok_cancel, (pick, dialog, prompt, isChecked) -> {
                                    if (DialogEnum.DialogPick.cancel.equals(pick)) {
                                        submitMeasure();
                                    } else if (DialogEnum.DialogPick.ok.equals(pick)) {
                                        //选择时辰
                                        showHourPicker();
                                    }
                                });
                                // The counter is incremented and saved before the dialog is shown,
                                // so a dismissed popup still counts as one showing.
                                nohourCount += 1;
                                if (!TYPE_BEST_INDEX.equals(type)) {
                                    userCacheExtEntity.setShowFitDegreeHour(nohourCount);
                                } else {
                                    userCacheExtEntity.setShowBestFitDegreeHour(nohourCount);
                                }
                                CacheManager.getInstance().saveUserCacheExt(chatUserId, userCacheExtEntity);
                                dialogs.show();
                            } else {
                                submitMeasure();
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet2.start();

                break;
            case R.id.share_bt_layout:
            case R.id.tv_share_btn:
                //底部分享按钮

                if (ActivityUtils.isFastClick()) {
                    return;
                }
                AnimatorSet animatorSet3 = new AnimatorSet();
                animatorSet3.playTogether(
                        ObjectAnimator.ofFloat(shareButtonLayout, "scaleX", 1.0f, 0.8f, 1.0f),
                        ObjectAnimator.ofFloat(shareButtonLayout, "scaleY", 1.0f, 0.8f, 1.0f)
                );
                animatorSet3.setDuration(300);
                animatorSet3.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // With a pop section, the confirm dialog collects a choice, and the
                        // presenter is asked for the next measurement with quickMode. Without a
                        // pop section, bottom_button decides.
                        if (getContext() != null && measureBean != null && measureBean.getPop() != null) {
                            FitDegreeConfirmDialog dialog = new FitDegreeConfirmDialog(getContext());
                            dialog.setPopupData(measureBean.getPop());
                            dialog.setConfirmListener(new FitDegreeConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(String genderBirthday, String id) {
                                    if (presenter != null) {
                                        presenter.loadFitDegreeMeasureNext(id, false, false, genderBirthday, quickMode);
                                    }
                                    dialog.dismiss();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        } else {

                            if (measureBean != null && measureBean.getBottom_button() != null) {
                                String tag = measureBean.getBottom_button().getTag();
                                // A tag starting with the user-lock route prefix becomes request
                                // parameters: the prefix and its '?' are stripped, leaving only
                                // the query. Any other tag is navigated to. With no bottom button
                                // at all, the poster is generated.
                                if (tag.startsWith("obdario://hehun_user_lock")) {
                                    String hourKey;
                                    hourKey = tag.replace("obdario://hehun_user_lock?", "");
                                    if (presenter != null) {
                                        presenter.loadFitDegreeMeasureNext(hourKey, false, false, "", "");
                                    }
                                } else {
                                    NavigationHelper.navigate(tag, getContext());
                                }
                            } else {
                                shareResult();
                            }
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet3.start();

                break;
            // The two best-match buttons map to positions 0 and 1 of best_button_list.
            case R.id.btn_best_save:
                if (ActivityUtils.isFastClick()) {
                    return;
                }

                AnimatorSet animatorSet4 = new AnimatorSet();
                animatorSet4.playTogether(
                        ObjectAnimator.ofFloat(btnBestSave, "scaleX", 1.0f, 0.8f, 1.0f),
                        ObjectAnimator.ofFloat(btnBestSave, "scaleY", 1.0f, 0.8f, 1.0f)
                );
                animatorSet4.setDuration(300);
                animatorSet4.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        onBestButtonClick(0);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet4.start();

                break;
            case R.id.btn_best_go_chat:

                if (ActivityUtils.isFastClick()) {
                    return;
                }
                AnimatorSet animatorSet5 = new AnimatorSet();
                animatorSet5.playTogether(
                        ObjectAnimator.ofFloat(bestGoChatButton, "scaleX", 1.0f, 0.8f, 1.0f),
                        ObjectAnimator.ofFloat(bestGoChatButton, "scaleY", 1.0f, 0.8f, 1.0f)
                );
                animatorSet5.setDuration(300);
                animatorSet5.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        onBestButtonClick(1);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                animatorSet5.start();

                break;
            default:
                break;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parser is created before the arguments are read because every cache read in
        // initPageByType depends on it.
        gsonHelper = new GsonParser();

        // Arguments are read here, before onCreateView, because initPageByType branches on type
        // and chatUserId.
        readArguments(getArguments());
    }

    /**
     * With no arguments every field stays null, type included, so none of initPageByType's type
     * branches matches.
     */
    private void readArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        chatUserId = arguments.getString("KEY_CHAT_USER_ID");
        type = arguments.getString("key_fit_degree_type");
        quickMode = arguments.getString("key_fit_degree_quick_mode");

        // A missing type opens the plain index page.
        if (TextUtils.isEmpty(type)) {
            type = TYPE_INDEX;
        }
        // Index, result and quick pages send accosts as "hehun"; every best-match type sends them
        // as "best_hehun".
        if (TextUtils.equals(type, TYPE_INDEX) || TextUtils.equals(type, TYPE_RESULT) || TextUtils.equals(type, TYPE_QUICK_DO)) {
            accostFrom = "hehun";
        } else {
            accostFrom = "best_hehun";
        }

        if (TextUtils.isEmpty(chatUserId) && TYPE_BEST_INDEX.equals(type)) {
        }

        // doCount matters only where restoreBestState reads it.
        if(TYPE_BEST_INDEX.equals(type)){
            doCount = arguments.getString("key_fit_degree_do_count");
        }
    }

    @Override
    public void onIndexDataLoaded(FitDegreeIndexResult result) {
        if (result != null && result.getData() != null) {
            //有数据的时候
            String oldMatchStyle = bestMatchStyle;
            // bestMatchStyle is updated before the branches, so the style tests below use the new
            // value. The old value is kept to detect a switch away from card style.
            bestMatchStyle = result.getData().getBest_match_style();
            boolean isBestResult = TYPE_BEST_INDEX_RESULT.equals(type) || TYPE_BEST_INDEX_CARD_RESULT.equals(type);
            if (isBestResult && !"3".equals(bestMatchStyle)) {
                //最佳匹配但是非顾问星样式
                if (result.getData().getBest_result_data() != null && !EmptyUtils.isEmpty(result.getData().getBest_result_data().getBest_match())) {
                    // Change detection compares a fingerprint: the JSON of best_match, then '-',
                    // result_title, '-', and the style. With no measureBean the old fingerprint is
                    // empty, so any server data counts as new.
                    String oldCacheString = "";
                    if (measureBean != null) {
                        oldCacheString += gsonHelper.toJson(measureBean.getBest_match());
                        oldCacheString += "-";
                        oldCacheString += measureBean.getResult_title();
                        oldCacheString += "-";
                        oldCacheString += measureBean.getBest_match_style();
                    }
                    String newCacheString = gsonHelper.toJson(result.getData().getBest_result_data().getBest_match()) +
                            "-" +
                            result.getData().getBest_result_data().getResult_title() +
                            "-" +
                            result.getData().getBest_result_data().getBest_match_style();
                    // On a change, the server result replaces both the cache and the in-memory
                    // beans. When the old style was card style, restoreMeasureBest(false) first
                    // puts the measuring layout back, because the card view had hidden it.
                    if (!oldCacheString.equals(newCacheString)) {
                        Logger2.info(TAG, "最佳匹配度的结果数据与缓存数据不同，触发刷新");
                        CacheManager.getInstance().putString("KEY_FIT_DEGREE_BEST_DO", gsonHelper.toJson(result.getData().getBest_result_data()));
                        measureBean = result.getData().getBest_result_data();
                        bestMeasureBean = measureBean;
                        if ("3".equals(oldMatchStyle)) {
                            //之前的样式为顾问星时，恢复最佳匹配计算页面
                            restoreMeasureBest(false);
                        }
                        showBestResultView();
                    }
                } else {
                    //没有最佳匹配的结果，显示首页
                    editContentLayout.setVisibility(View.VISIBLE);
                    // No best matches: the page falls back to the entry form and clears the cached
                    // result when huhun_cache is "0". type is reset to TYPE_BEST_INDEX, so the
                    // next measurement is treated as a best-match run.
                    measureLayout.setVisibility(View.VISIBLE);
                    measuringProcessLayout.setVisibility(View.GONE);
                    calculationSvgaImageView.setImageResource(R.drawable.cesuan_00000);
                    if (TYPE_BEST_INDEX_CARD_RESULT.equals(type)) {
                        hideResultViews();
                        showBestCalculatingView();
                    }
                    if ("0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                        CacheManager.getInstance().putString("KEY_FIT_DEGREE_BEST_DO", "");
                    }
                    type = TYPE_BEST_INDEX;
                    showIndexBean(result.getData(), false);
                }
            } else if (isBestResult) {
                //最佳匹配且是顾问星样式
                if (result.getData().getBest_result_data() == null) {
                    // Card style without result data: same fallback as above, but the calculating
                    // area is always redrawn.
                    editContentLayout.setVisibility(View.VISIBLE);
                    measureLayout.setVisibility(View.VISIBLE);
                    measuringProcessLayout.setVisibility(View.GONE);
                    calculationSvgaImageView.setImageResource(R.drawable.cesuan_00000);
                    hideResultViews();

                    showBestCalculatingView();
                    if ("0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                        CacheManager.getInstance().putString("KEY_FIT_DEGREE_BEST_DO", "");
                    }
                    type = TYPE_BEST_INDEX;
                    showIndexBean(result.getData(), false);
                } else {
                    // The card fingerprint is the JSON of user_result, fen_list and best_button,
                    // plus the style, joined with no separators.
                    String oldCacheString = "";
                    if (measureBean != null) {
                        oldCacheString += gsonHelper.toJson(measureBean.getUser_result());
                        oldCacheString += gsonHelper.toJson(measureBean.getFen_list());
                        oldCacheString += gsonHelper.toJson(measureBean.getBest_button());
                        oldCacheString += measureBean.getBest_match_style();
                    }
                    String newCacheString = gsonHelper.toJson(result.getData().getBest_result_data().getUser_result()) + gsonHelper.toJson(result.getData().getBest_result_data().getFen_list()) + gsonHelper.toJson(result.getData().getBest_result_data().getBest_button()) + result.getData().getBest_result_data().getBest_match_style();
                    if (!oldCacheString.equals(newCacheString)) {
                        Logger2.info(TAG, "最佳匹配度的结果数据与缓存数据不同，触发刷新");
                        CacheManager.getInstance().putString("KEY_FIT_DEGREE_BEST_DO", gsonHelper.toJson(result.getData().getBest_result_data()));
                        measureBean = result.getData().getBest_result_data();
                        bestMeasureBean = measureBean;
                        showBestResultView();
                    }
                }
            } else {
                //最佳匹配首页有结果时直接显示并做缓存
                if (TYPE_BEST_INDEX.equals(type) && result.getData().getBest_result_data() != null && EmptyUtils.isNotEmpty(result.getData().getBest_result_data().getBest_match())) {
                    // An index response on TYPE_BEST_INDEX that already carries a result, either
                    // with matches or in card style, skips the form. The result is shown, counted
                    // toward today's limit and cached by recordBestDoCount.
                    measureBean = result.getData().getBest_result_data();
                    bestMeasureBean = measureBean;
                    recordBestDoCount();
                    showMeasureBean(measureBean, false);
                    return;
                }
                if (TYPE_BEST_INDEX.equals(type) && result.getData().getBest_result_data() != null && "3".equals(bestMatchStyle)) {
                    measureBean = result.getData().getBest_result_data();
                    bestMeasureBean = measureBean;
                    recordBestDoCount();
                    showMeasureBean(measureBean, false);
                    return;
                }
                // Plain index pages, and best index pages with no result yet, only refresh the
                // form.
                showIndexBean(result.getData(), false);
            }
        }
    }

    @Override
    public void onResultDataLoaded(FitDegreeMeasureResult result) {
        if (result != null && result.getData() != null) {
            measureBean = result.getData();
            pageState = 2;
            // Headers are filled from the response only when both myinfo and userinfo exist.
            // showResultView(false, true) then shows the result section and writes it to the
            // per-user cache.
            if (measureBean != null && measureBean.getMyinfo() != null && measureBean.getUserinfo() != null) {
                ImageLoadHelper.getInstance().load(getContext(), measureBean.getMyinfo().getAvatar(), rightHeaderImageView);
                ImageLoadHelper.getInstance().load(getContext(), measureBean.getUserinfo().getAvatar(), leftHeaderImageView);

                rightUsernameTextView.setText(measureBean.getMyinfo().getNickname());
                leftUsernameTextView.setText(measureBean.getUserinfo().getNickname());

                alignNames(rightUsernameTextView.getText().toString(), leftUsernameTextView.getText().toString(),
                        rightUsernameTextView, leftUsernameTextView);
            }
            showResultView(false, true);
        }
    }

    private String saveBitmapToFile(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        // Writes into an app folder under the session's save path. mkdir creates only that last
        // folder level, so the save path itself must already exist.
        File firstDir = new File(UserSession.getInstance().getSavePath(), "obdario");
        if (!firstDir.exists()) {
            firstDir.mkdir();
        }
        // Files are named by the current epoch milliseconds with a .jpg suffix and written at JPEG
        // quality 100. Only a null bitmap yields an empty path; I/O exceptions are printed and the
        // path is still returned.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(firstDir, fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fragment resumes here after the permission screen opened by captureScrollView. A
        // bitmap parked in pendingBitmap is saved if permission has now been granted.
        savePendingBitmap();
    }


    private String[] readBestDateCache() {
        // The per-user preference holds "<epochMillis>-<count>". Splitting on '-' gives those two
        // parts. An empty value, or one that does not split into exactly two parts, yields null.
        String cachedDate = PreferenceStore.getInstance().getString("common_KEY_FIT_DEGREE_BEST_CACHE_DATE" + UserSession.getInstance().getUserId(), "");

        if (StringUtils2.isEmpty(cachedDate)) {
            return null;
        }
        String[] date = cachedDate.split("-");
        if (date.length != 2) {
            return null;
        }
        return date;
    }

    private boolean isCardStyle() {
        // Card style is the server's style value "3".
        return "3".equals(bestMatchStyle);
    }

    private boolean shouldUseCachedBest() {
        // True only when doCount parses to a non-zero limit, a stored record exists, it was
        // written today (compared as yyyy-MM-dd strings) and its count has reached the limit. With
        // doCount "3": a record of 3 written today gives true, 2 today gives false, and 5
        // yesterday gives false.
        if (StringUtils2.isEmpty(doCount)) {
            return false;
        }
        int countMax = StringUtil.toInt(doCount);
        if(countMax == 0){
            return false;
        }
        String[] date = readBestDateCache();
        if(date == null){
            return false;
        }
        String lastDate = TimeUtils.formatTime(StringUtil.toLong(date[0]), "yyyy-MM-dd");
        String curDate = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd");

        if (!lastDate.equals(curDate)) {
            return false;
        }

        //当日次数达到上限时使用缓存的最佳匹配结果
        return StringUtil.toInt(date[1]) >= countMax;
    }

    private void refreshUserHeaders() {
        // The right side shows the signed-in user and the left side shows the chat partner as
        // FriendDataManager knows them. Without that record, the left side keeps its previous
        // content before the names are aligned.
        ImageLoadHelper.getInstance().load(getContext(), ApplicationBase.getUserInfo().getAvatar(), rightHeaderImageView);
        rightUsernameTextView.setText(ApplicationBase.getUserInfo().getNickname());

        MsUserInfoBean userInfoBean = new FriendDataManager().getUserInfo(chatUserId);
        if (userInfoBean != null) {
            ImageLoadHelper.getInstance().load(getContext(), userInfoBean.getAvatar(), leftHeaderImageView);
            leftUsernameTextView.setText(userInfoBean.getNickname());
        }
        alignNames(rightUsernameTextView.getText().toString(), leftUsernameTextView.getText().toString(),
                rightUsernameTextView, leftUsernameTextView);
    }

    private String formatTwoDigits(int number) {
        // Zero-pads single digits for the yyyy-MM-dd string: 7 gives "07" and 12 stays "12". The
        // callers pass a month (1-12) or a day of the month.
        String s = String.valueOf(number);
        if (number < 10) {
            s = "0" + number;
        }
        return s;
    }

    private void animateBestMidScore(final int size) {
        // The view is resized for the lone-candidate layout first, then popped in from half size
        // with a small overshoot, fading in over 500 ms.
        bestResultMidView.adjustByScale(size);
        AnimatorSet midAnimatorSet = new AnimatorSet();
        midAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(bestResultMidView, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(bestResultMidView, "scaleY", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(bestResultMidView, "alpha", 0.0f, 1.0f)
        );
        midAnimatorSet.setDuration(500);
        midAnimatorSet.start();
    }

    private void savePendingBitmap() {
        // Both conditions are needed: a bitmap must be parked, and storage permission must now be
        // granted. The field is cleared only after the save.
        if (pendingBitmap != null && PermissionUtils.hasPermission(GlobalConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            saveBitmapAndNotify(pendingBitmap);
            pendingBitmap = null;
        }
    }

    private void showBestDialog() {
        // Hands the best_button payload to DialogHelper. If that produced a dialog, it is made
        // non-cancelable, so neither the back key nor a touch outside dismisses it.
        if (measureBean != null && measureBean.getBest_button() != null) {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.handleButtonClick(getContext(), 5, "", measureBean.getBest_button());
            if (dialogHelper.customDialog != null) {
                dialogHelper.customDialog.setCanceledOnTouchOutside(false);
                dialogHelper.customDialog.setCancelable(false);
            }
        }
    }


    private void handleBack() {
        // From a best-match detail in non-card style, this returns to the best-match overview by
        // restoring the cached best bean. In every other case the activity finishes.
        if (TYPE_BEST_RESULT.equals(type)) {
            if (isCardStyle()) {
                getActivity().finish();
            } else {
                type = TYPE_BEST_INDEX;
                restoreMeasureBest(true);
                showBestResultView();
            }
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onOpenBestError(ApiError error) {
        //最佳匹配断定页
        if (error != null) {
            // A FitDegreeOpenBestResult carried in the error with a dialog takes priority:
            // DialogHelper shows it and nothing else happens. Otherwise code 619 goes to relogin,
            // and any other error with a message is shown as a toast.
            if (error.getData() instanceof FitDegreeOpenBestResult) {
                FitDegreeOpenBestResult result = (FitDegreeOpenBestResult) error.getData();
                if (result.getDialog() != null) {
                    DialogHelper dialogHelper = new DialogHelper();
                    dialogHelper.handleButtonClick(getContext(), 5, "", result.getDialog());
                    return;
                }
            }
            if (error.getCode() == 619) {
                CommonUtils.handleRelogin(getContext());
            } else if (StringUtils2.isNotEmpty(error.getMessage())) {
                ToastUtil.show(error.getMessage());
            }
        }
    }

    protected void dismissLoading() {
        // Skipped while the activity is finishing. Dismiss failures are swallowed, and the field
        // is cleared only after a successful dismiss.
        if (getActivity() != null && getActivity().isFinishing()) {
            return;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception ignored) {
        }
    }


    //显示底部提示
    private boolean showBottomTips() {
        // Shows the tip and bounces its icon 17dp up and back every 666 ms, with no end.
        bottomTipsView.setVisibility(View.VISIBLE);
        int offsetY = DensityUtils.dp2px(ApplicationBase.instance, 17);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsIconImageView, "translationY", 0, -offsetY, 0);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(666);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        tipsIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon jumps to the target, hides the tip and records that it was
                // seen, so later cached passes do not show it again.
                parentScrollView.scrollTo(0, tipsScrollPosition);
                hideBottomTips();
                PreferenceStore.getInstance().putBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", true);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This listener replaces the one from initTopBackground and adds two jobs: hiding the
            // tip, and moving the accost container.
            parentScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The tip hides once its target is within one screen of the current scroll.
                    // With tipsScrollPosition 2193px and a 1920px screen, scrolling to 273px or
                    // more hides it and records that it was seen.
                    if (bottomTipsView.getVisibility() == View.VISIBLE) {
                        //只有显示的时候才判断，节省一些性能
                        if (tipsScrollPosition - scrollY <= ApplicationBase.screenHeight) {
                            //提示位置已滚动进屏幕，隐藏提示
                            hideBottomTips();
                            PreferenceStore.getInstance().putBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", true);
                        }
                    }
                    // While the accost view is not shown, the scroll position keeps being
                    // recorded. Once it is shown, the container moves by the negative of the
                    // distance scrolled since the last recording.
                    if (!accostAnimView.isAccostShown()) {
                        lastScrollY = scrollY;
                    } else {
                        int y = scrollY - lastScrollY;
                        AccostNumUtils.offsetView(accostContainer, -y);
                    }
                    // Same top-background rule as initTopBackground, kept here because this
                    // listener replaced that one.
                    if (scrollThreshold > 0) {
                        if (scrollY > scrollThreshold) {
                            topBgImageView.setVisibility(View.VISIBLE);
                        } else {
                            topBgImageView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            // Returns whether the listener could be installed (API 23 and above). The only caller
            // ignores the result.
            return true;
        }
        return false;
    }

    private void showBirthdayPicker() {
        // Opens the solar/lunar picker preset to this.birthday. If birthday is empty or has fewer
        // than three '-' parts, splitting "" yields a single element and no picker appears.
        String birthday = this.birthday;
        String[] split;
        if (TextUtils.isEmpty(birthday)) {
            split = "".split("-");
        } else {
            split = birthday.split("-");
            if (split.length < 3) {
                split = "".split("-");
            }
        }

        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        if (EmptyUtils.isNotEmpty(split) && split.length >= 3) {
            int year1 = StringUtil.isEmpty(split[0]) ? 0 : Integer.parseInt(split[0]);
            // Months are 1-based in the string but 0-based in Calendar, so "03" becomes 2. A
            // missing month becomes 1 and then 0 (January), and negative values clamp to 0.
            int month1 = StringUtil.isEmpty(split[1]) ? 1 : Integer.parseInt(split[1]);
            month1--;
            if (month1 < 0) {
                month1 = 0;
            }
            int day1 = StringUtil.isEmpty(split[2]) ? 0 : Integer.parseInt(split[2]);

            LunarDatePickerBuilder lunarDatePickerBuilder = LunarDatePickerBuilder.create(getContext(),
                    (setTimeDate0, clickView, isLunarMode) -> {
                        try {
                            FitDegreeFragment.this.birthdayChinese = isLunarMode;
                            // java.util.Date counts years from 1900 and months from 0, hence the
                            // +1900 and +1 before formatting. The chosen mode is stored too, so
                            // updateBirthdayText shows lunar text when it was picked.
                            int year2 = setTimeDate0.getYear() + 1900;
                            int mMonth = setTimeDate0.getMonth() + 1;
                            int mDay = setTimeDate0.getDate();
                            FitDegreeFragment.this.birthday = year2 + "-" + formatTwoDigits(mMonth) + "-" + formatTwoDigits(mDay);
                            updateBirthdayText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, getActivity().getWindow());

            lunarDatePickerBuilder.setOutSideCancelable(false);

            Calendar default_date = Calendar.getInstance();
            default_date.set(year1, month1, day1);
            lunarDatePickerBuilder.setDate(default_date);

            Calendar startCalendar = Calendar.getInstance();
            // The selectable range uses today's month and day, from 80 to 18 years ago: in year Y,
            // from Y-80 to Y-18.
            startCalendar.set(year - 80, month, day);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(year - 18, month, day);
            lunarDatePickerBuilder.setRangDate(startCalendar, endCalendar);


            lunarDatePickerBuilder.setLunarCalendar(birthdayChinese);

            BasePickerView pvCustomTime = lunarDatePickerBuilder.build();
            pvCustomTime.setKeyBackCancelable(false);
            pvCustomTime.show();

        }
    }

    private void showVerifiedBirthdayPicker() {

        // Same parsing and callback as showBirthdayPicker, but the picker is preset from the
        // server's original birthday.
        if (getActivity() == null) {
            return;
        }

        String sp_my_birthday_orignal = indexBean.getMy_birthday_orignal();
        String[] split;
        if (TextUtils.isEmpty(sp_my_birthday_orignal)) {
            split = "".split("-");
        } else {
            split = sp_my_birthday_orignal.split("-");
            if (split.length < 3) {
                split = "".split("-");
            }
        }

        if (EmptyUtils.isNotEmpty(split) && split.length >= 3) {
            int year1 = StringUtil.isEmpty(split[0]) ? 0 : Integer.parseInt(split[0]);
            int month1 = StringUtil.isEmpty(split[1]) ? 1 : Integer.parseInt(split[1]);
            month1--;
            if (month1 < 0) {
                month1 = 0;
            }
            int day1 = StringUtil.isEmpty(split[2]) ? 0 : Integer.parseInt(split[2]);

            DatePickerBuilder datePickerBuilder = DatePickerBuilder.create(getContext(),
                    (setTimeDate0, clickView, isLunarMode) -> {
                        try {
                            FitDegreeFragment.this.birthdayChinese = isLunarMode;
                            int year2 = setTimeDate0.getYear() + 1900;
                            int mMonth = setTimeDate0.getMonth() + 1;
                            int mDay = setTimeDate0.getDate();
                            FitDegreeFragment.this.birthday = year2 + "-" + formatTwoDigits(mMonth) + "-" + formatTwoDigits(mDay);
                            updateBirthdayText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, getActivity().getWindow());

            datePickerBuilder.setOutSideCancelable(false);

            Calendar default_date = Calendar.getInstance();
            default_date.set(year1, month1, day1);
            // The start and end of the range are the same Calendar, so the selection cannot move
            // away from the verified date.
            datePickerBuilder.setDate(default_date);
            //已认证的生日只能选当前日期
            datePickerBuilder.setRangDate(default_date, default_date);

            datePickerBuilder.setLunarCalendar(birthdayChinese);

            BasePickerView pvCustomTime = datePickerBuilder.build();
            pvCustomTime.setKeyBackCancelable(false);
            pvCustomTime.show();

        }
    }

    private void showHourPicker() {
        // Nothing opens while the form or its hour list is missing.
        if (EmptyUtils.isEmpty(indexBean) || EmptyUtils.isEmpty(indexBean.getHour_list())) {
            return;
        }
        OptionsPickerBuilder optionsPickerBuilder = OptionsPickerBuilder.create(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int group1, int group2, int index, View view) {
                // The tag holds the chosen entry's key, which submitMeasure sends as the hour.
                // noHourKey marks the no-hour choice.
                birthdayHourTextView.setText(indexBean.getHour_list().get(group1).getVal());
                birthdayHourTextView.setTag(indexBean.getHour_list().get(group1).getKey());
            }

        }, getActivity().getWindow());
        // Preselects the entry whose val equals the visible text. An empty text or no match
        // selects index 0.
        String text = birthdayHourTextView.getText().toString();
        int index = 0;
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < indexBean.getHour_list().size(); i++) {
                if (text.equals(indexBean.getHour_list().get(i).getVal())) {
                    index = i;
                    break;
                }
            }
        }
        optionsPickerBuilder.setOutSideCancelable(false);
        optionsPickerBuilder.setSelectOptions(index, 0, 0);
        OptionsPickerView view1 = optionsPickerBuilder.build();
        view1.setKeyBackCancelable(false);
        view1.setPicker(indexBean.getHour_list());
        view1.show();
    }

    /**
     * 最佳匹配的下方状态按钮
     *
     * @param index 按钮在列表中的位置
     */
    private void onBestButtonClick(int index) {
        // An index beyond the list is ignored. The optional toast is shown before navigating to
        // the button's tag.
        if (measureBean != null && measureBean.getBest_button_list() != null && measureBean.getBest_button_list().size() > index) {
            FitDegreeBestButton bestButton = measureBean.getBest_button_list().get(index);
            if (bestButton != null) {
                if (StringUtils2.isNotEmpty(bestButton.getToast())) {
                    ToastUtil.show(bestButton.getToast());
                }
                NavigationHelper.navigate(bestButton.getTag(), getContext());
            }
        }
    }

    private void showBestCalculatingView() {
        // Resets the best-match calculating visuals to their starting state: the first calculation
        // drawable, the avatar ring with the host's avatar at its centre, and the red background
        // pushed 100dp down.
        calculationSvgaImageView.setVisibility(View.VISIBLE);
        avatarView.setVisibility(View.VISIBLE);

        calculationSvgaImageView.setImageResource(R.drawable.cesuan_00000);

        String hostImg = ApplicationBase.getUserInfo().getAvatar();
        avatarView.setVisibility(View.VISIBLE);
        avatarView.post(()-> avatarView.setCenterImage(hostImg));
        redBgImageView.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 100));
    }


    private void showBestResultView() {
        if (measureBean == null) {
            return;
        }
        // Stops the loading animations before drawing. Card style ("3") switches type to the card
        // result and animates it, while the other styles lay out the candidate cards.
        pageState = 3;
        progressLayout.setVisibility(View.GONE);
        loadingSvgaImageView.stopAnimation();
        loadingSvgaImageView.setVisibility(View.GONE);
        avatarView.stopAnimation();
        if ("3".equals(bestMatchStyle)) {
            avatarView.setVisibility(View.GONE);
            type = TYPE_BEST_INDEX_CARD_RESULT;
            showCardResultView(false, false);
            playBestResultAnimation(true);
        } else {
            ImageLoadHelper.getInstance().loadWithDefault(getContext(), measureBean.getResult_title(), measureTitleImageView, 0);
            bestResultLayout.setVisibility(View.VISIBLE);
            if (EmptyUtils.isNotEmpty(measureBean.getBest_match()) && measureBean.getBest_match().size() >= 3) {
                // The first match goes in the middle, the second on the left and the third on the
                // right. Three or more matches are needed for this layout.
                bindBestMatch(measureBean.getBest_match().get(1), bestResultLeftView, 0, true);
                bindBestMatch(measureBean.getBest_match().get(0), bestResultMidView, 1, true);
                bindBestMatch(measureBean.getBest_match().get(2), bestResultRightView, 2, true);
                bestResultLeftView.setVisibility(View.VISIBLE);
                bestResultRightView.setVisibility(View.VISIBLE);

                // The side margin is a quarter of the width left after the 108dp, 108dp and 117dp
                // cards. At density 3 on a 1080px display: 1080 - 324 - 324 - 351 = 81, and 81 / 4
                // = 20px on each side of the two outer cards.
                int availableSpace = CommonUtils.getDisplayWidth() - DensityUtils.dp2px(ApplicationBase.instance, 108) - DensityUtils.dp2px(ApplicationBase.instance, 108) - DensityUtils.dp2px(ApplicationBase.instance, 117);
                int sideMargin = availableSpace / 4;
                if (sideMargin > 0) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bestResultLeftView.getLayoutParams();
                    layoutParams.leftMargin = sideMargin;
                    layoutParams.rightMargin = sideMargin;
                    bestResultLeftView.setLayoutParams(layoutParams);
                    ViewGroup.MarginLayoutParams rightParams = (ViewGroup.MarginLayoutParams) bestResultRightView.getLayoutParams();
                    rightParams.leftMargin = sideMargin;
                    rightParams.rightMargin = sideMargin;
                    bestResultRightView.setLayoutParams(rightParams);
                }
            } else if (EmptyUtils.isNotEmpty(measureBean.getBest_match()) && measureBean.getBest_match().size() == 1) {
                // A single match is shown alone, centred and enlarged to 155dp. With exactly two
                // matches neither branch runs, and no candidate views are bound.
                this.bindBestMatch(measureBean.getBest_match().get(0), bestResultMidView, 1, false);
                animateBestMidScore(DensityUtils.dp2px(ApplicationBase.instance, 155));
                bestResultLeftView.setVisibility(View.GONE);
                bestResultRightView.setVisibility(View.GONE);
                bestResultLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }

    private void showResultAnimation() {
        // Switches from calculating to the plain result and animates it in: the score block, both
        // person cards and the share button pop in together.
        pageState = 2;
        progressLayout.setVisibility(View.GONE);
        calculationSvgaImageView.stopAnimation();
        calculationSvgaImageView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        yinYangImageView.setVisibility(View.VISIBLE);
        shareButtonLayout.setVisibility(View.VISIBLE);

        // A bottom_button turns the share label bold with the server text and suffix. Otherwise
        // the tag_text is used, or the default poster label.
        if (measureBean.getBottom_button() != null) {
            shareTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            setEmojiTextWithSuffix(shareTextView, measureBean.getBottom_button().getText(), measureBean.getBottom_button().getExtend());
        } else {
            shareTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            if (StringUtils2.isNotEmpty(measureBean.getTag_text())) {
                shareTextView.setText(measureBean.getTag_text());
            } else {
                shareTextView.setText("一键生成海报");
            }
        }

        this.fadeIn(resultNumLayout, 1000);
        this.fadeIn(yinYangImageView, 1000);

        AnimatorSet resultNumAnimatorSet = new AnimatorSet();
        resultNumAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(numResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(numResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(numResultLayout, "alpha", 0.0f, 1.0f)
        );
        resultNumAnimatorSet.setDuration(500);
        resultNumAnimatorSet.start();

        AnimatorSet leftAnimatorSet = new AnimatorSet();
        leftAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(leftUserResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(leftUserResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(leftUserResultLayout, "alpha", 0.0f, 1.0f)
        );
        // The accost area appears only after the left card's entrance animation ends.
        leftAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showAccostIfReady();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        leftAnimatorSet.setDuration(500);
        leftAnimatorSet.start();

        AnimatorSet rightAnimatorSet = new AnimatorSet();
        rightAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(rightUserResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(rightUserResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(rightUserResultLayout, "alpha", 0.0f, 1.0f)
        );
        rightAnimatorSet.setDuration(500);
        rightAnimatorSet.start();

        AnimatorSet shareAnimatorSet = new AnimatorSet();
        shareAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(shareButtonLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(shareButtonLayout, "alpha", 0.0f, 1.0f)
        );
        shareAnimatorSet.setDuration(500);
        shareAnimatorSet.start();

        // A score containing the white-star marker is rendered as emoji text at 25dp with margins
        // of 9dp and 4dp, instead of being counted up.
        if (StringUtils2.isNotEmpty(measureBean.getResult_fenzhi()) && measureBean.getResult_fenzhi().contains("<img_xing_white>")) {
            //对于顾问星的情况
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) resultNumTextView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 9);
            layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 4);
            resultNumTextView.setLayoutParams(layoutParams);

            setEmojiTextSized(resultNumTextView, measureBean.getResult_fenzhi(), 25);

        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) resultNumTextView.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 5);
            layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 0);
            resultNumTextView.setLayoutParams(layoutParams);
            // A score that does not parse falls back to 80. The count-up runs from 0 to the score
            // in 800 ms. DecimalFormat(".0") always prints one decimal and no leading zero, so 86
            // ends as "86.0" and 0 shows as ".0".
            float numResult = 80;
            try {
                numResult = Float.parseFloat(measureBean.getResult_fenzhi());

            } catch (Exception e) {
                Logger2.error(e.getLocalizedMessage());
            }
            ValueAnimator scaleValueAnimator = ValueAnimator.ofFloat(0, numResult);
            scaleValueAnimator.setDuration(800);
            DecimalFormat decimalFormat = new DecimalFormat(".0");
            scaleValueAnimator.addUpdateListener(animation -> {
                String number = decimalFormat.format(animation.getAnimatedValue());
                resultNumTextView.setText(number);
            });
            scaleValueAnimator.start();
        }

        // Hides the measuring block after the result layout has been shown.
        if (measuringProcessLayout != null) {
            measuringProcessLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 粒子搭讪区域
     */
    private void showAccostIfReady() {
        if (accostAnimView == null) {
            return;
        }
        // Skipped when CommonUtils.canShowAccost rejects the accost view's current user.
        if (CommonUtils.canShowAccost(accostAnimView.getUserId())) {//需要显示
            if (accostLayout != null) {
                accostLayout.setVisibility(View.VISIBLE);
                if (placeHolderView != null) {
                    placeHolderView.setVisibility(View.VISIBLE);
                }
            }

            // The tag marks that the show animation has already run, so repeated calls only
            // re-show the layout and never replay it.
            if (accostAnimView.getTag() != null) {//已经显示
                return;
            }

            if (accostAnimView != null) {
                accostAnimView.playShowAnimation();
                accostAnimView.setTag(1);
            }
        }
    }

    private void startButtonPulse() {
        // Each second the pulse shrinks to 0.9, recovers, dips to 0.95 and returns, repeating
        // forever. The set is built once and restarted on later calls.
        if (buttonPulseSet == null) {
            buttonPulseSet = new AnimatorSet();

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(btnBestSave, "scaleX", 1.0f, 0.9f, 1.0f, 0.95f, 1.0f);
            scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(btnBestSave, "scaleY", 1.0f, 0.9f, 1.0f, 0.95f, 1.0f);
            scaleYAnimator.setRepeatCount(ValueAnimator.INFINITE);
            buttonPulseSet.play(scaleXAnimator).with(scaleYAnimator);
            buttonPulseSet.setDuration(1000);

        }
        buttonPulseSet.start();
    }

    private void submitMeasure() {
        String tag;
        // A String tag is the hour key. A null tag means no hour was ever set, so the user gets
        // the no-hour toast and the hour picker instead of a submission. Any other tag type is
        // sent as an empty hour.
        if (birthdayHourTextView.getTag() instanceof String) {
            tag = (String) birthdayHourTextView.getTag();
        } else {
            if (birthdayHourTextView.getTag() == null) {
                if (indexBean != null && StringUtils2.isNotEmpty(indexBean.getNohour_toast())) {
                    ToastUtil.show(indexBean.getNohour_toast());
                }
                showHourPicker();
                return;
            } else {
                tag = "";
            }
        }
        String birthday = this.birthday;
        // With a pop section, the confirm dialog supplies the id and the gender-birthday value.
        // The birthday is captured before the dialog opens, so later picker changes do not affect
        // this submission.
        if (indexBean != null && indexBean.getPop() != null) {
            final FitDegreeConfirmDialog dialog = new FitDegreeConfirmDialog(getContext());
            dialog.setPopupData(indexBean.getPop());
            String finalTag = tag;
            dialog.setConfirmListener(new FitDegreeConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(String genderBirthday, String id) {
                    if (presenter != null) {
                        requestPending = true;
                        presenter.submitFitDegreeMeasure(chatUserId, birthday, finalTag, birthdayChinese, type, bestMatchStyle, id, genderBirthday);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        } else {
            // Without a pop section, the button_tag query (with its prefix stripped) is sent as
            // the extra parameter; when there is no button_tag, that parameter is empty.
            String hourKey = "";
            if (indexBean != null && StringUtils2.isNotEmpty(indexBean.getButton_tag())) {
                hourKey = indexBean.getButton_tag().replace("obdario://hehun_user_lock?", "");
                if (presenter != null) {
                    requestPending = true;
                    presenter.submitFitDegreeMeasure(chatUserId, birthday, tag, birthdayChinese, type, bestMatchStyle, hourKey, "");
                }
            } else {
                requestPending = true;
                presenter.submitFitDegreeMeasure(chatUserId, birthday, tag, birthdayChinese, type, bestMatchStyle, hourKey, "");
            }
        }
    }


    private void updateBirthdayText() {
        // In lunar mode, the year, month and day text come from ChineseCalendar and LunarUtils and
        // are joined with no separators. Otherwise the stored string is shown as is. A null or
        // unparsable birthday is printed and leaves the text unchanged.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = df.parse(birthday);
            if (birthdayChinese) {
                ChineseCalendar cc = new ChineseCalendar(date);
                String year = LunarUtils.getLunarYearText(cc.get(801));
                String month = cc.getChinese(802);
                String day = cc.getChinese(803);
                birthdayTextView.setText(year + "" + month + day + "");
            } else {
                birthdayTextView.setText(birthday + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setEmojiNameText(TextView textView, String content) {
        // Size 0 lets the emoji size follow the text size.
        setEmojiNameTextSized(textView, content, 0);
    }

    private boolean setEmojiNameTextSized(TextView textView, String content, int size) {
        // Returns false without rendering while the emoji helper is missing.
        if (faceGifHelper == null) {
            return false;
        }
        if (textView instanceof RensaVioEmojiTextView) {
            if (size == 0) {
                // Size 0 means 2dp smaller than the text: a 42px text at density 3 gives 36px
                // emoji. A non-zero size is taken as dp.
                float pxSize = DensityUtils.dp2pxFloat(ApplicationBase.instance, 2F);
                ((RensaVioEmojiTextView) textView).setEmojiSize((int) (textView.getTextSize() - pxSize));
            } else {
                ((RensaVioEmojiTextView) textView).setEmojiSize((int) DensityUtils.dp2pxFloat(ApplicationBase.instance, size));
            }
        }
        faceGifHelper.showText(content, textView, EmojiCategoryUtils.parseEmoji(content), null, null, true);

        // Text with the star-icon marker becomes tappable and opens the best-match dialog, and the
        // method returns true. Callers use that result to avoid overwriting this listener with
        // navigation. Any other text clears the view's click listener.
        if (StringUtils2.isNotEmpty(content) && content.contains("<img_xing_icon>")) {
            //有顾问星的情况，添加弹出解锁弹窗的点击
            textView.setOnClickListener(v -> showBestDialog());
            return true;
        } else {
            textView.setOnClickListener(null);
        }
        return false;
    }


    private void setEmojiText(TextView textView, String content) {
        // Size 0 lets the emoji size follow the text size.
        setEmojiTextSized(textView, content, 0);
    }

    private void setEmojiTextSized(TextView textView, String content, int size) {
        // Same sizing as setEmojiNameTextSized but without the star click handling, so listeners
        // set elsewhere are left alone.
        if (faceGifHelper == null) {
            return;
        }
        if (textView instanceof RensaVioEmojiTextView) {
            if (size == 0) {
                float pxSize = DensityUtils.dp2pxFloat(ApplicationBase.instance, 2F);
                ((RensaVioEmojiTextView) textView).setEmojiSize((int) (textView.getTextSize() - pxSize));
            } else {
                ((RensaVioEmojiTextView) textView).setEmojiSize((int) DensityUtils.dp2pxFloat(ApplicationBase.instance, size));
            }
        }

        faceGifHelper.showText(content, textView, EmojiCategoryUtils.parseEmoji(content), null, null, true);
    }

    private void setEmojiTextWithSuffix(TextView textView, String content, String suffix) {
        try {
            if (faceGifHelper != null) {
                // Emojis are parsed from content plus suffix, but only content is passed as the
                // text to render.
                faceGifHelper.showText(content, textView, EmojiCategoryUtils.parseEmoji(content + suffix), null, null, true);
            }
            if (StringUtils2.isNotEmpty(suffix)) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textView.getText().toString());
                TextStyleSpan textStyleSpan = new TextStyleSpan(DensityUtils.dp2px(ApplicationBase.instance, 14), Color.parseColor(""), 0);
                // Styles the part after content at 14dp. For content "Go" and suffix " x3", the
                // span covers characters 2 to 5 of the view's text, which assumes the rendered
                // text begins with content unchanged.
                spannableStringBuilder.setSpan(textStyleSpan, content.length(), textView.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableStringBuilder);
            }
        } catch (Exception ignored) {

        }
    }

    private void accostWithGift(AccostInfo data) {
        String id = data.getGift_info().getId();
        String blog_id = data.getMsg_info().getId();

        // The coin balance comes from a cached preference, not from a request.
        int curGoldCoinNumber = StringUtil.toInt(PrefsStore.getString("goldcoin", "0"));

        int fee = 1;
        // The price is multiplied by fee (1) and compared with the cached gold coin balance. A
        // balance of 5 against a price of 10 opens recharge; a balance of 10 against a price of 10
        // sends the gift.
        if (curGoldCoinNumber < StringUtil.toInt(data.getGift_info().getPrice()) * fee) {//赠送礼物用的是gold_coin
            //金币不足，跳转充值页面
            CommonUtils.openRecharge(getActivity(), "");

            // best_hehun accosts were marked accosted on tap in initPageByType, so they are reset.
            // Other sources recompute their state with the 12-hour rule.
            if (TextUtils.equals(accostFrom, "best_hehun")) {
                if (accostAnimView != null) {
                    accostAnimView.setAccosted(false);
                }
            } else {
                refreshAccostState();
            }
        } else {
            //开启服务为用户发送礼物和搭讪消息
            startGiftService(data.getMsg_info().getContent(), data.getGift_info(), data.getMessage_tips());

            // The accost request is skipped when the target is the signed-in user; the gift
            // service is still started.
            if (!ApplicationBase.getUserInfo().getUserid().equals(accostAnimView.getUserId())) {
                sendAccostRequest(id, blog_id);
            }
        }
    }

    private void startGiftService(String accostText, Gift gift, UserInfo.MessageTips giftMsg) {
        // Hands the gift and accost text to SendGiftIntentService for the accost view's current
        // user, with the blog id and gift number fixed at "1".
        getActivity().startService(
                new Intent(getActivity(), SendGiftIntentService.class).putExtra("gift", gift)
                        .putExtra("userId", accostAnimView.getUserId())
                        .putExtra("mBlog_id", "1")
                        .putExtra("accostText", accostText)
                        .putExtra("accostMessageTips", giftMsg)
                        .putExtra("gift_number", "1")
        );
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> dataContainer) {
        super.onMessageEvent(dataContainer);
        // The bus key is mapped to a local code first. This local type shadows the field, so the
        // page checks below use this.type.
        int type = -1;
        switch (dataContainer.getKey()) {
            case "nearby_EVENT_CODE_002":
                type = 0;
                break;
            case "me_EVENT_CODE_007":
                type = 1;
                break;
            case "EVENT_CODE_0163":
                type = 2;
                break;
            case "EVENT_CODE_0202":
                type = 3;
                break;
            case "EVENT_CODE_0203":
                type = 4;
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                // Only the verification route value triggers a reload. Result pages refetch, and
                // best details reopen the last candidate opened.
                if (dataContainer.getValue() instanceof String) {
                    if ("obdario://userverify".equals(dataContainer.getValue())) {
                        //重新请求指数页或者结果页
                        if (TYPE_RESULT.equals(this.type)) {
                            if (presenter != null) {
                                presenter.loadFitDegreeMeasure(chatUserId);
                            }
                        } else if (TYPE_BEST_RESULT.equals(this.type)) {
                            if (presenter != null && StringUtils2.isNotEmpty(bestExtendId)) {
                                presenter.openFitDegreeBest(bestExtendId);
                            }
                        } else if (TYPE_INDEX.equals(this.type) || TYPE_QUICK_DO.equals(this.type)) {
                            // Index and quick pages reload only if a result is on screen; the form
                            // needs nothing.
                            if (resultLayout != null && resultLayout.getVisibility() == View.VISIBLE) {
                                //如果是在展示测算结果，这里重新刷一次测算界面
                                if (presenter != null) {
                                    presenter.loadFitDegreeMeasure(chatUserId);
                                }
                            }
                        }
                    }
                }
                break;

            case 1:
                if (this.accostAnimView == null) {
                    return;
                }

                // Only hehun pages recompute accost state here, keyed on chatUserId.
                if (TextUtils.equals(accostFrom, "hehun")) {
                    long l = UserDao.getInstance(UserSession.getInstance().getUserId()).getLastAccostTime(chatUserId);
                    if (System.currentTimeMillis() - l > PrefsStore.getLong("accost_expired", 43200000L)) {
                        accostAnimView.setAccosted(false);
                    } else {
                        accostAnimView.setAccosted(true);
                    }
                }

                break;

            case 2:
                // When accost_change_status is "1", an accost reported for the same user marks
                // this view accosted.
                if (dataContainer.getValue() instanceof String && "1".equals(ApplicationBase.getAppConfig().getAccost_change_status())) {
                    String userId = (String) dataContainer.getValue();
                    if (this.accostAnimView == null) {
                        return;
                    }
                    if (TextUtils.equals(userId, this.accostAnimView.getUserId())) {
                        this.accostAnimView.setAccosted(true);
                    }
                }
                break;
            case 3:
                // Share and open requests act only while this fragment is visible, so a hidden
                // instance ignores them.
                if (isVisible()) {
                    shareBestResult();
                }
                break;
            case 4:
                if (dataContainer.getValue() instanceof String && isVisible()) {
                    openBestExtend((String) dataContainer.getValue());
                }
                break;
            default:
                break;
        }
    }

    public void shareBestResult() {
        // Shares only from a single best-match detail or the card result. Other best-match stages
        // do nothing.
        if (TYPE_BEST_RESULT.equals(type) || TYPE_BEST_INDEX_CARD_RESULT.equals(type)) {
            shareResult();
        }
    }

    private void shareResult() {
        // Builds the poster in a layout that is never attached to the window. showLoading stays up
        // until captureScrollView finishes drawing it.
        if (measureBean == null) {
            return;
        }
        showLoading();
        final View shareView = View.inflate(getContext(), R.layout.layout_fit_degree_share, null);
        final ScrollView shareScrollView = (ScrollView) shareView.findViewById(R.id.shareScrollView);
        final ImageView shareLeftHeaderImageView = (ImageView) shareView.findViewById(R.id.left_header);
        final TextView shareLeftHeaderTextView = (TextView) shareView.findViewById(R.id.left_username);
        final ImageView shareRightHeaderImageView = (ImageView) shareView.findViewById(R.id.right_header);
        final TextView shareRightHeaderTextView = (TextView) shareView.findViewById(R.id.right_username);
        final TextView shareLeftResultTextView = (TextView) shareView.findViewById(R.id.result_user_character_tv);
        final TextView shareLeftResultTittleTextView = (TextView) shareView.findViewById(R.id.result_user_character_title_tv);
        final TextView shareRightResultTextView = (TextView) shareView.findViewById(R.id.result_my_character_tv);
        final TextView shareRightResultTittleTextView = (TextView) shareView.findViewById(R.id.result_my_character_title_tv);
        final TextView shareResultNumTextView = shareView.findViewById(R.id.result_num_tv);
        final ImageView shareResultNumImageView = shareView.findViewById(R.id.result_num_iv);
        final RecyclerView shareResultScoreRecyclerView = shareView.findViewById(R.id.result_score_rv);
        final ImageView shareResultLeftHeaderImageView = shareView.findViewById(R.id.result_user_header_iv);
        final ImageView shareResultRightHeaderImageView = shareView.findViewById(R.id.result_my_header_iv);
        final TextView shareResultLeftHeaderTextView = shareView.findViewById(R.id.result_user_name_tv);
        final TextView shareResultRightHeaderTextView = shareView.findViewById(R.id.result_my_name_tv);
        final TextView shareResultRightCharacteristicsTextView = shareView.findViewById(R.id.result_my_characteristics_tv);
        final TextView shareResultLeftCharacteristicsTextView = shareView.findViewById(R.id.result_user_characteristics_tv);
        final ImageView shareResultNumSuffixImageView = (ImageView) shareView.findViewById(R.id.result_num_suffix_iv);
        final ImageView shareIconImageView = (ImageView) shareView.findViewById(R.id.share_icon_iv);
        final ImageView shareEreCodeImageView = (ImageView) shareView.findViewById(R.id.ercode_iv);
        // The poster text is bound from user_result and my_result directly, so both must be
        // present in measureBean.
        shareLeftHeaderTextView.setText(measureBean.getUser_result().getNickname());
        shareResultLeftHeaderTextView.setText(measureBean.getUser_result().getNickname());
        setEmojiText(shareLeftResultTextView, measureBean.getUser_result().getCharacter());
        shareLeftResultTittleTextView.setText(measureBean.getUser_result().getTitle());
        shareResultRightHeaderTextView.setText(measureBean.getMy_result().getNickname());
        setEmojiText(shareRightResultTextView, measureBean.getMy_result().getCharacter());
        shareRightHeaderTextView.setText(measureBean.getMy_result().getNickname());
        shareRightResultTittleTextView.setText(measureBean.getMy_result().getTitle());
        setEmojiText(shareResultNumTextView, measureBean.getResult_fenzhi());
        shareResultNumTextView.setShadowLayer(DensityUtils.dp2px(ApplicationBase.instance, 6), 0, 0, Color.parseColor(""));
        // Names on the poster are limited to 4 characters each, one fewer than on screen.
        alignNamesWithLimit(shareRightHeaderTextView.getText().toString(), shareLeftHeaderTextView.getText().toString(),
                shareRightHeaderTextView, shareLeftHeaderTextView, 4);
        setEmojiText(shareResultRightCharacteristicsTextView, measureBean.getMy_result().getCharacter_prefix());
        setEmojiText(shareResultLeftCharacteristicsTextView, measureBean.getUser_result().getCharacter_prefix());
        shareResultScoreRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        shareResultScoreRecyclerView.addItemDecoration(new FitDegreeRecyclerItemDecoration(getContext()));
        FitDegreeResultScoreAdapter shareScoreAdapter = new FitDegreeResultScoreAdapter(
                R.layout.adapter_fit_degree_result_score,
                measureBean.getFen_list(),
                faceGifHelper
        );

        shareResultScoreRecyclerView.setAdapter(shareScoreAdapter);
        // The share URL is URL-decoded, then encoded into a 47dp square QR bitmap.
        shareEreCodeImageView.setImageBitmap(
                ImageKeyUtils.createQrCode(URLDecoder.decode(measureBean.getShare_url()), DensityUtils.dp2px(ApplicationBase.instance, 47),
                        DensityUtils.dp2px(ApplicationBase.instance, 47))
        );

        // Five downloads run in parallel. Each success or failure sets its own slot, and the
        // capture starts once all five are set, even if some images are missing.
        boolean[] loadStatus = new boolean[5];
        ImageLoadHelper.getInstance().download(measureBean.getResult_title(), new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                shareResultNumImageView.setImageBitmap(bitmap);
                loadStatus[0] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }

            @Override
            public void onLoadingFailed(String s, View view) {
                loadStatus[0] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }
        });

        ImageLoadHelper.getInstance().download(measureBean.getUser_result().getAvatar(), new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                shareLeftHeaderImageView.setImageBitmap(bitmap);
                shareResultLeftHeaderImageView.setImageBitmap(bitmap);
                loadStatus[1] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }

            @Override
            public void onLoadingFailed(String s, View view) {
                loadStatus[1] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }
        });

        ImageLoadHelper.getInstance().download(measureBean.getMy_result().getAvatar(), new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                shareRightHeaderImageView.setImageBitmap(bitmap);
                shareResultRightHeaderImageView.setImageBitmap(bitmap);
                loadStatus[2] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }

            @Override
            public void onLoadingFailed(String s, View view) {
                loadStatus[2] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }
        });


        ImageLoadHelper.getInstance().download(measureBean.getResult_fenzhi_suffix_img(), new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                shareResultNumSuffixImageView.setImageBitmap(bitmap);
                loadStatus[3] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }

            @Override
            public void onLoadingFailed(String s, View view) {
                loadStatus[3] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }

        });

        ImageLoadHelper.getInstance().download(measureBean.getShare_img(), new ImageDownloadListener<Bitmap>() {
            @Override
            public void onLoadingComplete(String s, @NonNull Bitmap bitmap, View view) {
                shareIconImageView.setImageBitmap(bitmap);
                loadStatus[4] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }

            @Override
            public void onLoadingFailed(String s, View view) {
                loadStatus[4] = true;
                captureWhenAllLoaded(shareScrollView, loadStatus);
            }
        });
    }

    private void captureWhenAllLoaded(ScrollView scrollView, boolean[] loadStatus) {
        // Only the call that completes the set schedules a capture. The no-argument Handler binds
        // to the calling thread's Looper, and the 500 ms delay gives the image views time to take
        // their bitmaps before drawing.
        boolean all = true;
        for (boolean item : loadStatus) {
            if (!item) {
                all = false;
                break;
            }
        }
        if (all) {
            new Handler().postDelayed(() -> captureScrollView(scrollView), 500);
        }
    }

    private void captureScrollView(ScrollView scrollView) {

        // The capture is dropped if the activity is gone by the time the delay ends.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        scrollView.layout(0, 0, screenWidth, screenHeight);
        int scrollHeight = 0;

        // The view is measured at exactly the screen width and at most the screen height, then
        // laid out so its children get real heights.
        int width = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST);
        scrollView.measure(width, height);
        scrollView.layout(0, 0, scrollView.getMeasuredWidth(), scrollView.getMeasuredHeight());

        // The height is the sum of the children's heights, which is the full scrollable content. A
        // 1080x3000 poster at ARGB_8888 takes 1080*3000*4 = 12,960,000 bytes.
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            scrollHeight += scrollView.getChildAt(i).getHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), scrollHeight, Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bitmap);
        c.drawColor(Color.WHITE);
        // The view is laid out again at the full content height so draw() paints everything, not
        // only the first screen, over a white background.
        scrollView.layout(0, 0, scrollView.getWidth(), scrollHeight);
        scrollView.draw(c);
        dismissLoading();

        FitDegreeDialog dialog = new FitDegreeDialog(getContext());
        dialog.setBitmap(bitmap);
        dialog.show();

        // The poster is shown before saving either way. Without write permission, the bitmap is
        // parked and the permission screen is opened; onResume saves it afterwards.
        if (!PermissionUtils.hasPermission(GlobalConfig.appContext, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            pendingBitmap = bitmap; // 暂存位图
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", "android.permission.WRITE_EXTERNAL_STORAGE")
                    .navigation(getContext());
            return;
        }
        pendingBitmap = null;
        saveBitmapAndNotify(bitmap);
    }

    private void saveBitmapAndNotify(Bitmap bitmap) {
        // The gallery is told about the new file so it appears there, then a toast confirms the
        // save.
        String path = saveBitmapToFile(bitmap);
        if (!StringUtil.isEmpty(path)) {
            ImageUtils.notifyGallery(ApplicationBase.instance, path);
            ToastUtil.show("已保存至相册");
        } else {
            ToastUtil.show("");
        }
    }

    public void showLoading() {
        // Any previous loading dialog is dismissed first, so only one is shown at a time.
        dismissLoading();
        loadingDialog = new CustomizecLoadingProgress(getActivity());
        loadingDialog.setupView();
        loadingDialog.showLoading();
    }

    public void startQuickDo() {
        // Enters the measuring state without the form. A confirm dialog runs first when
        // confirmBean has a pop; otherwise the presenter is asked directly.
        refreshUserHeaders();
        pageState = 1;
        editContentLayout.setVisibility(View.GONE);
        measureLayout.setVisibility(View.GONE);
        hideBottomTips();
        measuringProcessLayout.setVisibility(View.GONE);
        titleImageView.setVisibility(View.INVISIBLE);
        if (confirmBean != null && confirmBean.getPop() != null && getActivity() != null) {
            confirmDialog = new FitDegreeConfirmDialog(getActivity());
            confirmDialog.setPopupData(confirmBean.getPop());
            confirmDialog.setConfirmListener(new FitDegreeConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(String genderBirthday, String id) {
                    if (presenter != null) {
                        presenter.loadFitDegreeMeasureNext(id, true, false, genderBirthday, quickMode);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            confirmDialog.show();
        } else if (presenter != null) {
            // The request parameters are built inline. For chatUserId "42", type "quick_do" and
            // quickMode "1", this gives "42&type=quick_do&quick_mode=1". The two true flags mark a
            // measuring request, which onQuickMeasureResult receives as isBestDo.
            String params = "" + chatUserId + "&type=" + type + "&quick_mode=" + quickMode;
            presenter.loadFitDegreeMeasureNext(params, true, true, "", quickMode);
        }
    }

    @Override
    public void onLazyLoadVisible() {

    }

    @Override
    public void onLazyLoadInvisible() {

    }

    public void openBestExtend(String bestExtendId) {
        // The presenter answers through onOpenBestSuccess or onOpenBestError.
        if (presenter != null) {
            presenter.openFitDegreeBest(bestExtendId);
        }
    }

    /**
     * @param dataBean       测算最佳匹配的结果集
     * @param requestBestNow 是否重新请求断定页面数据
     */
    private void showMeasureBean(FitDegreeMeasureBean dataBean, boolean requestBestNow) {
        // Marks the page as a best-match result and stores the bean as both the current and the
        // cached best data. Card style shows the card directly; otherwise the measuring area stays
        // visible beside the result. With requestBestNow, the index is fetched with the new type,
        // so onIndexDataLoaded compares it against what is on screen.
        type = TYPE_BEST_INDEX_RESULT;

        this.measureBean = dataBean;
        this.bestMeasureBean = dataBean;
        //设置数据，显示测算中的界面
        editContentLayout.setVisibility(View.GONE);
        measureLayout.setVisibility(View.GONE);
        hideBottomTips();
        titleImageView.setVisibility(View.INVISIBLE);
        if ("3".equals(dataBean.getBest_match_style())) {
            bestMatchStyle = "3";
            type = TYPE_BEST_INDEX_CARD_RESULT;
            showBestResultView();
            if (requestBestNow) {
                presenter.loadFitDegreeIndex(chatUserId, type);
            }
            return;
        }

        measuringProcessLayout.setVisibility(View.VISIBLE);
        // The avatar ring shows the candidates sent with the result.
        avatarView.setAvatars(measureBean.getRand_avatar_list());
        if (measureBean!=null&&!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
            SvgaManager.getInstance().play(getContext(), measureBean.getGuwen_svga(), guwenSvgaImageView, null);
        }
        // showResultView(false, false) binds the data and caches it without making the result
        // section visible; showBestResultView then draws the candidate cards.
        showResultView(false,false);
        showBestResultView();
        if (requestBestNow) {
            presenter.loadFitDegreeIndex(chatUserId, type);
        }
    }

    private void sendAccostRequest(String gift_id, String blog_id) {
        // Records the accost for the accost view's user with its source; the callbacks do nothing
        // with the outcome.
        new AccostResultTask(accostAnimView.getUserId(), gift_id, blog_id, this.accostFrom, new AsyncTaskCallback<AccostResult>() {
            @Override
            public void doAfterAscTaskSuccess(AccostResult accostResult) {
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).executeTask();
    }

    @Override
    public void onMeasureSuccess(FitDegreeMeasureResult result) {
        // Cleared before the checks, so the measure button unlocks even when the response is empty
        // or the fragment has detached.
        requestPending = false;
        if (result == null || result.getData() == null || getContext() == null) {
            return;
        }
        this.measureBean = result.getData();

        // A best-match run keeps this result as the overview data. Other runs may instead create a
        // chat message in the conversation when create_message is "1".
        if (TYPE_BEST_INDEX.equals(type)) {
            //如果是指数页面触发的计算，那么保存最佳数据
            bestMeasureBean = result.getData();
        } else {
            //如果是其他页面触发的计算，根据create_message生成消息
            if ("1".equals(measureBean.getCreate_message())) {
                ChatModuleManager.getInstance().createHehunMessage(chatUserId, StringUtils2.nullToEmpty(measureBean.getMessage_body()));
            }
        }


        // Enters the calculating state: the form, the measure button and the tips are hidden, and
        // the measuring block and progress take their place.
        pageState = 1;
        editContentLayout.setVisibility(View.GONE);
        measureLayout.setVisibility(View.GONE);
        hideBottomTips();
        measuringProcessLayout.setVisibility(View.VISIBLE);
        titleImageView.setVisibility(View.INVISIBLE);

        final String svgaName;
        if ("".equals(type)) {
            svgaName = "fit_degree_best_circle";
        } else {
            svgaName = "fit_degree_heart";
        }

        // The calculation animation loops. At the end of each loop it checks pageState, and once
        // the best result is drawn (state 3) it stops on a static image.
        SvgaManager.getInstance().parse(getContext(), svgaName, new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                // Parsing is asynchronous. The animation is attached only if the page is still
                // calculating when parsing finishes.
                if (pageState == 1) {
                    calculationSvgaImageView.setVisibility(View.VISIBLE);
                    calculationSvgaImageView.setVideoItem(svgaVideoItem);
                    calculationSvgaImageView.stepToFrame(0, true);
                    calculationSvgaImageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onRepeat() {
                            if (pageState == 3) {
                                calculationSvgaImageView.stopAnimation();
                                calculationSvgaImageView.setImageResource(R.drawable.cesuan_00140);
                            }
                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }
            }

            @Override
            public void onError() {

            }
        });

        // A second, independent animation for the loading indicator, gated the same way.
        SvgaManager.getInstance().parse(getContext(), "fit_degree_shenglue", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                if (pageState == 1) {
                    loadingSvgaImageView.setVisibility(View.VISIBLE);
                    loadingSvgaImageView.setVideoItem(svgaVideoItem);
                    loadingSvgaImageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        });

        if (TYPE_BEST_INDEX.equals(type)) {
            avatarView.setAvatars(measureBean.getRand_avatar_list());
        }
        // Plays the steps one after another. When they finish, the plain result animates in, or
        // the best result follows after 500 ms.
        playProgressAnimation(measureBean.getCalculate_title_list());

        // Binds and caches the result in advance, while it is still hidden behind the progress
        // steps.
        showResultView(false, false);
        ImageLoadHelper.getInstance().loadWithDefault(getContext(), measureBean.getImage_title_mid(), measureTitleImageView, R.drawable.text_xhe_2);

        // A best-match run counts toward today's limit. Other runs broadcast hehun_info, tagged
        // with chatUserId, as EVENT_CODE_0125.
        if (TYPE_BEST_INDEX.equals(type)) {
            //记录最佳匹配次数并缓存结果
            recordBestDoCount();
        } else {
            //其他地方进入的合婚，共享数据
            if (measureBean.getHehun_info() != null) {
                measureBean.getHehun_info().setUserId(chatUserId);
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0125", measureBean.getHehun_info()));
            }
        }

    }

    private void recordBestDoCount() {
        // Writes "<now>-<count>". A record written earlier today with count 2 becomes count 3; a
        // record from another day, or no record, restarts at 1.
        String[] readDate = readBestDateCache();
        long mTime = System.currentTimeMillis();
        String date = mTime + "-";
        int count = 1;
        if (readDate != null) {
            String cacheDate = TimeUtils.formatTime(StringUtil.toLong(readDate[0]), "yyyy-MM-dd");
            String curDate = TimeUtils.formatTime(mTime, "yyyy-MM-dd");
            if (cacheDate.equals(curDate)) {
                count = count + StringUtil.toInt(readDate[1]);
                date = date + count;
            } else {
                date = date + count;
            }
        } else {
            date = date + count;
        }
        PreferenceStore.getInstance().putString("common_KEY_FIT_DEGREE_BEST_CACHE_DATE" + UserSession.getInstance().getUserId(), date);

        // Also caches the full measureBean under KEY_FIT_DEGREE_BEST_DO, which restoreBestState
        // reads back.
        CacheManager.getInstance().putString("KEY_FIT_DEGREE_BEST_DO", gsonHelper.toJson(measureBean));
    }

    private void playProgressAnimation(final List<MeasurementItemBean> data) {
        // An empty or null list ends the sequence immediately with the same result step that
        // follows the last item.
        if (data == null || data.size() == 0) {
            if (TYPE_BEST_INDEX.equals(type)) {
                Handler progressHandler = new Handler(Looper.getMainLooper());
                progressHandler.postDelayed(this::showBestResultView, 500);
            } else {
                showResultAnimation();
            }
        } else {
            final MeasurementItemBean bean = data.get(0);
            // Each step adds its own row to progressLayout, so the rows pile up until the layout
            // is hidden.
            final View progressItemView = View.inflate(getContext(), R.layout.layout_fit_degree_progress, null);
            final View progressView = progressItemView.findViewById(R.id.progress_view);
            final TextView progressNameTextView = progressItemView.findViewById(R.id.progress_name);
            progressNameTextView.setText(bean.getTitle());
            progressLayout.addView(progressItemView);
            fadeIn(progressNameTextView, bean.getShow_time());
            // The bar slides 264dp with acceleration over the step's show_time in milliseconds,
            // while the title fades in over the same time. Three steps of 1000 ms give about 3
            // seconds before the result.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(progressView, "translationX", 0, DensityUtils.dp2px(ApplicationBase.instance, 264));
            objectAnimator.setInterpolator(new AccelerateInterpolator());
            objectAnimator.setDuration(bean.getShow_time());
            objectAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getContext() == null) {
                        return;
                    }
                    // Removing the head mutates the caller's list, which is measureBean's
                    // calculate_title_list, so that list is empty after a full run. The context
                    // check stops the chain once the fragment has detached.
                    data.remove(0);
                    playProgressAnimation(data);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            objectAnimator.start();
        }
    }

    private void bindBestMatch(FitDegreeMeasureBean.BestMatchBean match, FitDegreeBestResultView view, final int index, boolean animate) {
        // Binds one candidate card and, if animate is set, pops it in from half size over 500 ms.
        view.setData(match, index);
        if(animate) {
            AnimatorSet phoneDari = new AnimatorSet();
            phoneDari.playTogether(
                    ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                    ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.04f, 0.98f, 1.0f),
                    ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
            );
            phoneDari.setDuration(500);
            phoneDari.start();
        }
        // Tapping a candidate's avatar opens its detail and remembers its id in bestExtendId for
        // later reloads.
        view.getIv_best_avatar().setOnClickListener( v -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            if (presenter != null && match.getResult() != null) {
                bestExtendId = match.getResult().getBest_extend_id();
                presenter.openFitDegreeBest(match.getResult().getBest_extend_id());
            }
        });
    }

    private void fadeIn(final View view, long duration) {
        // Fades the view from fully transparent to opaque over the given number of milliseconds.
        ObjectAnimator fadeInAnim = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        fadeInAnim.setDuration(duration);
        fadeInAnim.start();
    }

    private void playBestResultAnimation(boolean isUserRecent) {
        // Final stage of a best-match result: the result section, yin-yang image and button row
        // become visible, and the measuring area is hidden.
        pageState = 4;
        progressLayout.setVisibility(View.GONE);
        calculationSvgaImageView.stopAnimation();
        calculationSvgaImageView.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        yinYangImageView.setVisibility(View.VISIBLE);
        bestButtonLayout.setVisibility(View.VISIBLE);
        if (measuringProcessLayout != null) {
            measuringProcessLayout.setVisibility(View.GONE);
        }

        fadeIn(resultNumLayout, 1000);
        fadeIn(yinYangImageView, 1000);


        AnimatorSet resultNumAnimatorSet = new AnimatorSet();
        resultNumAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(numResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(numResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(numResultLayout, "alpha", 0.0f, 1.0f)
        );
        resultNumAnimatorSet.setDuration(500);
        resultNumAnimatorSet.start();

        AnimatorSet leftAnimatorSet = new AnimatorSet();
        leftAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(leftUserResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(leftUserResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(leftUserResultLayout, "alpha", 0.0f, 1.0f)
        );
        leftAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                showAccostIfReady();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        leftAnimatorSet.setDuration(500);
        leftAnimatorSet.start();

        AnimatorSet rightAnimatorSet = new AnimatorSet();
        rightAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(rightUserResultLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(rightUserResultLayout, "scaleY", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(rightUserResultLayout, "alpha", 0.0f, 1.0f)
        );
        rightAnimatorSet.setDuration(500);
        rightAnimatorSet.start();

        AnimatorSet shareAnimatorSet = new AnimatorSet();
        shareAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(shareButtonLayout, "scaleX", 0.5f, 1.04f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(shareButtonLayout, "alpha", 0.0f, 1.0f)
        );
        shareAnimatorSet.setDuration(500);
        shareAnimatorSet.start();

        // Same count-up as in showResultAnimation: unparsable scores show 80, formatted with one
        // decimal.
        float numResult = 80;
        try {
            numResult = Float.parseFloat(measureBean.getResult_fenzhi());

        } catch (Exception e) {
            Logger2.error(e.getLocalizedMessage());
        }
        ValueAnimator scaleValueAnimator = ValueAnimator.ofFloat(0, numResult);
        scaleValueAnimator.setDuration(800);
        DecimalFormat decimalFormat = new DecimalFormat(".0");
        scaleValueAnimator.addUpdateListener(animation -> {
            String number = decimalFormat.format(animation.getAnimatedValue());
            resultNumTextView.setText(number);
        });
        scaleValueAnimator.start();

        // Brings the red background back from its 100dp offset.
        redBgImageView.setTranslationY(0);

        // Only freshly opened details (isUserRecent false) create a chat message for that user,
        // and a text message is sent only when send_msg is also "1".
        if (!isUserRecent && measureBean.getUserinfo() != null) {
            final String uid = measureBean.getUserinfo().getUserid();
            if ("1".equals(measureBean.getCreate_message())) {//先判断create_message=1 来生成消息
                ChatModuleManager.getInstance().createHehunMessage(uid, StringUtils2.nullToEmpty(measureBean.getMessage_body()));
                if ("1".equals(measureBean.getSend_msg())) {//再判断send_msg
                    ChatModuleManager.getInstance().sendTextMessage(uid, measureBean.getMsg_text(), measureBean.getMsgid());
                }
            }

        }

        if (StringUtils2.isNotEmpty(measureBean.getBest_result_toast())) {
            ToastUtil.show(measureBean.getBest_result_toast());
        }

        // Any previous pulse is cancelled before the buttons are rebuilt.
        if (buttonPulseSet != null) {
            buttonPulseSet.removeAllListeners();
            buttonPulseSet.cancel();
            buttonPulseSet = null;
        }

        if (EmptyUtils.isNotEmpty(measureBean.getBest_button_list())) {
            // One button takes a fixed 264dp width with its own background and pulses in card
            // style. Two or more buttons fill the row, and only the first two are used.
            if (measureBean.getBest_button_list().size() == 1) {
                FitDegreeBestButton bestButton = measureBean.getBest_button_list().get(0);
                ViewGroup.LayoutParams layoutParams = bestButtonLayout.getLayoutParams();
                layoutParams.width = DensityUtils.dp2px(ApplicationBase.instance, 264);
                bestButtonLayout.setLayoutParams(layoutParams);

                btnBestSave.setVisibility(View.VISIBLE);
                btnBestSave.setBackgroundResource(R.drawable.icon_xhd_button_cs);
                setEmojiTextWithSuffix(btnBestSave, bestButton.getText(), StringUtils2.nullToEmpty(bestButton.getExtend()));
                bestGoChatButton.setVisibility(View.GONE);
                if (isCardStyle()) {
                    startButtonPulse();
                }
            } else if (measureBean.getBest_button_list().size() > 1) {
                FitDegreeBestButton bestButton = measureBean.getBest_button_list().get(0);
                FitDegreeBestButton bestButton2 = measureBean.getBest_button_list().get(1);
                ViewGroup.LayoutParams layoutParams = bestButtonLayout.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                bestButtonLayout.setLayoutParams(layoutParams);

                btnBestSave.setVisibility(View.VISIBLE);
                btnBestSave.setBackgroundResource(R.drawable.button1);
                setEmojiTextWithSuffix(btnBestSave, bestButton.getText(), StringUtils2.nullToEmpty(bestButton.getExtend()));
                bestGoChatButton.setVisibility(View.VISIBLE);
                bestGoChatButton.setBackgroundResource(R.drawable.button2);
                setEmojiTextWithSuffix(bestGoChatButton, bestButton2.getText(), StringUtils2.nullToEmpty(bestButton2.getExtend()));
            }
        }

    }

    /**
     * 恢复最佳匹配计算页面的显示
     *
     * @param refreshBestCache 是否用最佳匹配数据替换当前数据并更新解锁状态缓存
     */
    private void restoreMeasureBest(boolean refreshBestCache) {
        // Undoes the result layout: the red background is pushed back down, the calculation image
        // returns, and the avatar ring is re-centred on the host.
        redBgImageView.setTranslationY(DensityUtils.dp2px(ApplicationBase.instance, 100));

        measuringProcessLayout.setVisibility(View.VISIBLE);
        calculationSvgaImageView.setVisibility(View.VISIBLE);
        calculationSvgaImageView.setImageResource(R.drawable.cesuan_00140);
        avatarView.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);

        yinYangImageView.setVisibility(View.GONE);
        bestButtonLayout.setVisibility(View.GONE);
        topConstraintView.setVisibility(View.INVISIBLE);
        String hostImg = ApplicationBase.getUserInfo().getAvatar();
        avatarView.setCenterImage(hostImg);
        if (!refreshBestCache) {
            return;
        }
        if (measureBean != null) {
            // Needs measureBean.getUserinfo() to be non-null. Every cached best entry for that
            // user whose is_locked is not "0" is set to "0", and the cache is rewritten only when
            // an entry changed.
            String userId = measureBean.getUserinfo().getUserid();
            boolean needChangeCache = false;
            //改变缓存的最佳匹配的解锁状态
            FitDegreeMeasureBean best_match = bestMeasureBean;
            if (best_match != null && EmptyUtils.isNotEmpty(best_match.getBest_match())) {
                for (FitDegreeMeasureBean.BestMatchBean item : best_match.getBest_match()) {
                    if (item.getUserinfo() != null && TextUtils.equals(item.getUserinfo().getUserid(), userId) && !"0".equals(item.getResult().getIs_locked())
                    ) {
                        //当前显示的用户在最佳匹配列表中时，标记为已解锁
                        item.getResult().setIs_locked("0");
                        needChangeCache = true;
                    }
                }
            }
            // The overview bean becomes current again, whether or not anything changed.
            measureBean = bestMeasureBean;
            if (needChangeCache) {
                //存缓存
                CacheManager.getInstance().putString("KEY_FIT_DEGREE_BEST_DO", gsonHelper.toJson(measureBean));
            }

        }

    }

    /**
     * 设置基本信息模块数据
     *
     * @param bean
     */
    private void showIndexBean(FitDegreeIndexBean bean, boolean isCacheData) {
        this.indexBean = bean;
        // A null bean leaves the form empty apart from the profile birthday.
        if (this.indexBean != null) {
            this.birthday = bean.getMy_birthday();
            birthdayHourTextView.setText(bean.getMy_hour());
            // The hour tag is set only when the bean has a key. Otherwise the previous tag,
            // possibly null, is kept, and submitMeasure treats a null tag as no choice yet.
            if (!TextUtils.isEmpty(bean.getMy_hour_key())) {
                birthdayHourTextView.setTag(bean.getMy_hour_key());
            }
            measureButtonTextView.setText(this.indexBean.getButton_text());
            buttonTextSubTextView.setText(this.indexBean.getButton_text_sub());
            //是否显示title
            if (TextUtils.isEmpty(this.indexBean.getImage_title())) {
                titleImageView.setVisibility(View.GONE);
            } else {
                titleImageView.setVisibility(View.VISIBLE);
            }

            if (StringUtils2.isNotEmpty(indexBean.getGuwen_static_img())) {
                ImageLoadHelper.getInstance().loadWithDefault(getContext(), indexBean.getGuwen_static_img(), guwenBgImageView, R.drawable.guwen);
            } else {
                guwenBgImageView.setImageResource(R.drawable.guwen);
            }

            if (VALUE_ONE.equals(bean.getBirthday_show_arrow())) {
                birthdayArrowImageView.setVisibility(View.VISIBLE);
            } else {
                birthdayArrowImageView.setVisibility(View.GONE);
            }

            if (VALUE_ONE.equals(bean.getHour_show_arrow())) {
                hourArrowImageView.setVisibility(View.VISIBLE);
            } else {
                hourArrowImageView.setVisibility(View.GONE);
            }

            if (indexBean != null && !TextUtils.isEmpty(indexBean.getGuwen_svga())) {
                SvgaManager.getInstance().play(getContext(), indexBean.getGuwen_svga(), guwenSvgaImageView, null);
            }
            // Fresh data is written back to the cache. A best index goes to its own key; other
            // pages also refresh the headers from the bean before caching it.
            if (!isCacheData) {
                if (TYPE_BEST_INDEX.equals(type)) {
                    CacheManager.getInstance().putString("KEY_FIT_DEGREE_BEST_INDEX", gsonHelper.toJson(indexBean));
                } else {
                    if (bean.getMyinfo() != null && bean.getUserinfo() != null) {
                        ImageLoadHelper.getInstance().load(getContext(), bean.getMyinfo().getAvatar(), rightHeaderImageView);
                        ImageLoadHelper.getInstance().load(getContext(), bean.getUserinfo().getAvatar(), leftHeaderImageView);
                        rightUsernameTextView.setText(bean.getMyinfo().getNickname());
                        leftUsernameTextView.setText(bean.getUserinfo().getNickname());
                        alignNames(rightUsernameTextView.getText().toString(), leftUsernameTextView.getText().toString(),
                                rightUsernameTextView, leftUsernameTextView);
                    }
                    CacheManager.getInstance().putString("KEY_FIT_DEGREE_INDEX_", gsonHelper.toJson(indexBean));
                }
            } else if (indexBean == null || TextUtils.isEmpty(indexBean.getMy_birthday())) {
                // Cached data without a birthday falls back to the signed-in user's profile
                // birthday.
                this.birthday = ApplicationBase.getUserInfo().getBirthday();
            }
            this.birthdayChinese = "1".equals(indexBean.getBirthday_is_chinese());

            updateBirthdayText();
            progressLayout.setVisibility(View.VISIBLE);

            //验证生日无效
            this.birthdayInvalid = false;
            // Validity is checked only for verified users with an original birthday, so every
            // other user starts with birthdayInvalid false.
            if (VALUE_ONE.equals(indexBean.getMy_real_verify()) && StringUtils2.isNotEmpty(indexBean.getMy_birthday_orignal())) {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date originDate = df.parse(indexBean.getMy_birthday_orignal());
                    if (originDate != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(originDate);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        // dayCount starts as the number of days in that Chinese month. When the
                        // month equals the negation of getLeapMonth(year), the day count for that
                        // leap month is also taken, and the larger value wins. A day above the
                        // bound, such as 30 in a 29-day month with no longer leap variant, sets
                        // birthdayInvalid and hides the birthday arrow.
                        int leapMonth = LunarUtils.getLeapMonth(year);
                        int dayCount = ChineseCalendar.daysInChineseMonth(year, month);
                        //判断当前月份是否为闰月
                        if (month == -leapMonth) {
                            //如果是闰月，那么只要一种天数存在，就不是无效日期
                            int dayCountLeap = ChineseCalendar.daysInChineseMonth(year, leapMonth);
                            dayCount = Math.max(dayCount, dayCountLeap);
                        }
                        if (day > dayCount) {
                            this.birthdayInvalid = true;
                        }

                        if (this.birthdayInvalid) {
                            birthdayArrowImageView.setVisibility(View.GONE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            this.birthday = ApplicationBase.getUserInfo().getBirthday();
            updateBirthdayText();
        }
        if (isCacheData) {
            // At density 3, 707dp is 2121px; with a 72px status bar that is 2193px. That is beyond
            // a 1920px screen, so the tip shows unless the seen-tips preference is already set.
            // The check runs only on the cached pass.
            tipsScrollPosition = DensityUtils.dp2px(ApplicationBase.instance, 707) + getStatusBarHeight(getContext());//底部提示的位置
            if (tipsScrollPosition >= ApplicationBase.screenHeight
                    && !PreferenceStore.getInstance().getBoolean("common_KEY_FIT_DEGREE_SHOW_TIPS", false)
            ) {
                //提示位置超出一屏且未展示过提示，那么显示提示
                showBottomTips();
            }
        }

        // The candidate row stays hidden until showBestResultView draws it.
        bestResultLayout.setVisibility(View.GONE);
    }

    @Override
    public void onOpenBestSuccess(FitDegreeOpenBestResult result) {
        // Opens one candidate's detail. Only measureBean is replaced, so handleBack can restore
        // the overview from bestMeasureBean.
        if (result != null && result.getData() != null) {
            //直接显示最佳匹配的结果页
            measureBean = result.getData();
            avatarView.setVisibility(View.GONE);
            type = TYPE_BEST_RESULT;
            showResultView(false, false);
            playBestResultAnimation(false);
            // The cached best result is cleared only for card style with huhun_cache "0", so the
            // next overview visit goes through the index request.
            if ("3".equals(bestMatchStyle) && "0".equals(ApplicationBase.getAppConfig().getHuhun_cache())) {
                //当且仅当顾问样式 且 缓存状态是0的时候 清空缓存
                CacheManager.getInstance().putString("KEY_FIT_DEGREE_BEST_DO", "");
            }
        }
    }

    @Override
    public void onQuickMeasureResult(FitDegreeMeasureResult result, boolean isBestDo) {
        // The quick confirm dialog from startQuickDo stays open until a result arrives.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // isBestDo results take the full measuring path. Otherwise the result is shown at once,
        // with score margins set as in showResultAnimation; showResultView caches it, and it is
        // broadcast as EVENT_CODE_0125.
        if (isBestDo) {
            onMeasureSuccess(result);
            if (measureBean!=null&&!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                SvgaManager.getInstance().play(getContext(), measureBean.getGuwen_svga(), guwenSvgaImageView, null);
            }
        } else {
            if (result != null && result.getData() != null) {
                measureBean = result.getData();
                if (StringUtils2.isNotEmpty(measureBean.getResult_fenzhi()) && measureBean.getResult_fenzhi().contains("<img_xing_white>")) {
                    //对于顾问星的情况
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) resultNumTextView.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 9);
                    layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 4);
                    resultNumTextView.setLayoutParams(layoutParams);
                    setEmojiTextSized(resultNumTextView, measureBean.getResult_fenzhi(), 25);
                } else {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) resultNumTextView.getLayoutParams();
                    layoutParams.topMargin = DensityUtils.dp2px(ApplicationBase.instance, 5);
                    layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 0);
                    resultNumTextView.setLayoutParams(layoutParams);
                }

                showResultView(false, true);

                if (measureBean.getHehun_info() != null) {
                    measureBean.getHehun_info().setUserId(chatUserId);
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0125", measureBean.getHehun_info()));
                }
            }
        }
    }

    @Override
    public void onMeasureError(ApiError error) {
        // Unlocks the measure button before handling the error. Code 619 goes to relogin, and
        // every other error goes to handleErrorAction.
        requestPending = false;
        if (error.getCode() == 619) {
            CommonUtils.handleRelogin(getContext());
        } else {
            handleErrorAction(error);
        }
    }

    @Override
    public void onQuickMeasureError(ApiError error, boolean isBestDoApi) {
        // Code 619 records which quick call was running in needLogin and starts relogin; any other
        // error shows its message as a toast.
        if (error != null) {
            if (error.getCode() == 619) {
                if (isBestDoApi) {
                    needLogin = 1;
                } else {
                    needLogin = 0;
                }
                CommonUtils.handleRelogin(getContext());
            } else {
                ToastUtil.show(error.getMessage());
            }
        }
    }

    @Override
    public void setPresenter(FitDegreeContract.Presenter presenter) {
        // The only place the presenter field is assigned.
        this.presenter = presenter;
    }

    private void alignNames(String s1, String s2, TextView tv1, TextView tv2) {
        // Uses a default limit of 5 characters per name.
        alignNamesWithLimit(s1, s2, tv1, tv2, 5);
    }

    private void alignNamesWithLimit(String name1, String name2, TextView tv1, TextView tv2, int limit) {
        if (tv2 == null || tv1 == null) {
            return;
        }

        if (StringUtils2.isEmpty(name2)) {
            name2 = "";
        }

        if (StringUtils2.isEmpty(name1)) {
            name1 = "";
        }

        // len1 holds name2's length and len2 holds name1's. Each test pairs a long name with a
        // short one.
        int len1 = name2.length();
        int len2 = name1.length();

        // When one name is over the limit and the other is under it, the long name may use what
        // the short one leaves: with limit 5, a 2-character name lets the other be ellipsized to
        // 8. When both are over, both are under, or either equals the limit, each is ellipsized to
        // the limit.
        if (len1 > limit && len2 < limit) {
            tv2.setText(CommonUtils.ellipsize(name2, limit * 2 - len2));
            tv1.setText(name1);
        } else if (len2 > limit && len1 < limit) {
            tv1.setText(CommonUtils.ellipsize(name1, limit * 2 - len1));
            tv2.setText(name2);
        } else {
            tv1.setText(CommonUtils.ellipsize(name1, limit));
            tv2.setText(CommonUtils.ellipsize(name2, limit));
        }

        //两个名字重叠时，各自向两边让出一半的距离
        tv2.post(() -> {
            int[] right = new int[2];
            tv2.getLocationInWindow(right);
            int width = tv2.getMeasuredWidth();
            int right_0 = right[0] + width;

            int[] left = new int[2];
            tv1.getLocationInWindow(left);
            int left_0 = left[0];

            // After layout, w is tv2's right edge minus tv1's left edge plus 16dp. If tv2 ends at
            // 500px, tv1 starts at 480px and 16dp is 48px, then w is 68, and each name gets a 34px
            // margin pushing them apart. The margins are assigned, not added, so repeated calls do
            // not accumulate.
            int w = right_0 - left_0 + DensityUtils.dp2px(ApplicationBase.instance, 16);
            if (w > 0) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tv2.getLayoutParams();
                layoutParams.rightMargin = w / 2;
                tv2.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) tv1.getLayoutParams();
                layoutParams1.leftMargin = w / 2;
                tv1.setLayoutParams(layoutParams1);
            }

        });
    }


    /**
     * 结果页面
     *
     * @param recent
     * @param isUserRecent
     */
    private void showResultView(boolean recent, boolean isUserRecent) {
        // recent=true means the bean came from the cache and is not written back.
        // isUserRecent=true also makes the result section and share button visible.
        if (measureBean == null) {
            return;
        }
        initFaceHelper();
        // Only shown results configure the share label, the accost area and the advisor
        // background.
        if (isUserRecent) {
            resultLayout.setVisibility(View.VISIBLE);
            shareButtonLayout.setVisibility(View.VISIBLE);
            if (measureBean.getBottom_button() != null) {
                shareTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                setEmojiTextWithSuffix(shareTextView, measureBean.getBottom_button().getText(), measureBean.getBottom_button().getExtend());
            } else {
                shareTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (StringUtils2.isNotEmpty(measureBean.getTag_text())) {
                    shareTextView.setText(measureBean.getTag_text());
                } else {
                    shareTextView.setText("一键生成海报");
                }
            }

            showAccostIfReady();

            if (StringUtils2.isNotEmpty(measureBean.getGuwen_static_img())) {
                ImageLoadHelper.getInstance().loadWithDefault(getContext(), measureBean.getGuwen_static_img(), guwenBgImageView, R.drawable.guwen);
            } else {
                guwenBgImageView.setImageResource(R.drawable.guwen);
            }
        }

        // Resets what showCardResultView may have changed: lock icons, the hidden right card and
        // the extra bottom margin.
        leftHeaderLockImageView.setVisibility(View.GONE);
        resultUserHeaderLockImageView.setVisibility(View.GONE);
        rightUserResultLayout.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams leftParams = (ViewGroup.MarginLayoutParams) leftUserResultLayout.getLayoutParams();
        leftParams.bottomMargin = 0;
        leftUserResultLayout.setLayoutParams(leftParams);

        if (measureBean.getUserinfo() != null) {
            accostAnimView.setUserId(measureBean.getUserinfo().getUserid());
        }

        if (measureBean.getUser_result() != null) {
            ImageLoadHelper.getInstance().load(getContext(), measureBean.getUser_result().getAvatar(), resultUserHeaderImageView);
            setEmojiText(resultUserNameTextView, measureBean.getUser_result().getNickname());
            setEmojiText(resultUserCharacterTextView, measureBean.getUser_result().getCharacter());
            setEmojiText(resultUserCharacterTitleTextView, measureBean.getUser_result().getTitle());
            setEmojiText(resultUserCharacteristicsTextView, measureBean.getUser_result().getCharacter_prefix());
        }

        if (measureBean.getMy_result() != null) {
            ImageLoadHelper.getInstance().load(getContext(), measureBean.getMy_result().getAvatar(), resultMyHeaderImageView);
            setEmojiText(resultMyCharacterTextView, measureBean.getMy_result().getCharacter());
            setEmojiText(resultMyNameTextView, measureBean.getMy_result().getNickname());
            setEmojiText(resultMyCharacterTitleTextView, measureBean.getMy_result().getTitle());
            setEmojiText(resultMyCharacteristicsTextView, measureBean.getMy_result().getCharacter_prefix());
        }
        setEmojiText(resultNumTextView, measureBean.getResult_fenzhi());

        ImageLoadHelper.getInstance().loadWithDefault(getContext(), measureBean.getResult_title(), resultNumImageView, R.drawable.text_xhd_a);

        // Fresh results are stored per chat user, which is what loadResultCache reads on the next
        // TYPE_RESULT visit.
        if (!recent) {
            //存最近的合婚结果
            CacheStore.getInstance().putValue(StringUtils2.nullToEmpty(chatUserId), "fit_degree_result", gsonHelper.toJson(measureBean));
        }

        FitDegreeResultScoreAdapter scoreAdapter = new FitDegreeResultScoreAdapter(
                R.layout.adapter_fit_degree_result_score,
                measureBean.getFen_list(),
                faceGifHelper
        );
        resultScoreRecyclerView.setAdapter(scoreAdapter);

        if (measureBean.getMy_result() != null && EmptyUtils.isNotEmpty(measureBean.getMy_result().getShow_list())) {
            FitDegreeResultInfoAdapter myInfoAdapter = new FitDegreeResultInfoAdapter(measureBean.getMy_result().getShow_list(), faceGifHelper);
            resultMyInfoRecyclerView.setAdapter(myInfoAdapter);
            resultMyInfoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            resultMyInfoRecyclerView.setVisibility(View.GONE);
        }

        if (measureBean.getUser_result() != null && EmptyUtils.isNotEmpty(measureBean.getUser_result().getShow_list())) {
            FitDegreeResultInfoAdapter userInfoAdapter = new FitDegreeResultInfoAdapter(measureBean.getUser_result().getShow_list(), faceGifHelper);
            resultUserInfoRecyclerView.setAdapter(userInfoAdapter);
            resultUserInfoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            resultUserInfoRecyclerView.setVisibility(View.GONE);
        }

        ImageLoadHelper.getInstance().load(getContext(), measureBean.getResult_fenzhi_suffix_img(), resultNumSuffixImageView);

        // Only result and detail pages refresh the top headers from myinfo and userinfo, so both
        // must be present for these types.
        if (TYPE_RESULT.equals(type) || TYPE_BEST_RESULT.equals(type)) {
            topConstraintView.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().load(getContext(), measureBean.getMyinfo().getAvatar(), rightHeaderImageView);
            rightUsernameTextView.setText(measureBean.getMyinfo().getNickname());
            ImageLoadHelper.getInstance().load(getContext(), measureBean.getUserinfo().getAvatar(), leftHeaderImageView);
            leftUsernameTextView.setText(measureBean.getUserinfo().getNickname());
            alignNames(rightUsernameTextView.getText().toString(), leftUsernameTextView.getText().toString(), rightUsernameTextView, leftUsernameTextView);
            if (TYPE_BEST_RESULT.equals(type)) {
                if (measureBean.getMyinfo() != null && StringUtils2.isNotEmpty(measureBean.getMyinfo().getClick_tag())) {
                    rightHeaderImageView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getMyinfo().getClick_tag(), getContext()));
                    rightUsernameTextView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getMyinfo().getClick_tag(), getContext()));
                    if (measureBean.getMy_result() != null) {
                        resultMyHeaderImageView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getMyinfo().getClick_tag(), getContext()));
                        resultMyNameTextView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getMyinfo().getClick_tag(), getContext()));
                    }
                } else {
                    // Empty listeners replace any navigation set for an earlier bean, so a tap
                    // does nothing when no click_tag is given.
                    rightHeaderImageView.setOnClickListener((view) -> {

                    });
                    rightUsernameTextView.setOnClickListener((view) -> {

                    });
                    resultMyHeaderImageView.setOnClickListener((view) -> {

                    });
                    resultMyNameTextView.setOnClickListener((view) -> {

                    });
                }
                if (measureBean.getUserinfo() != null && StringUtils2.isNotEmpty(measureBean.getUserinfo().getClick_tag())) {
                    leftHeaderImageView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getUserinfo().getClick_tag(), getContext()));
                    leftUsernameTextView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getUserinfo().getClick_tag(), getContext()));
                    if (measureBean.getUser_result() != null) {
                        resultUserHeaderImageView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getUserinfo().getClick_tag(), getContext()));
                        resultUserNameTextView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getUserinfo().getClick_tag(), getContext()));
                    }
                } else {
                    leftHeaderImageView.setOnClickListener((view) -> {

                    });
                    leftUsernameTextView.setOnClickListener((view) -> {

                    });
                    resultUserHeaderImageView.setOnClickListener((view) -> {

                    });
                    resultUserNameTextView.setOnClickListener((view) -> {

                    });
                }
            }
            if (!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                guwenSvgaImageView.setVisibility(View.VISIBLE);
                SvgaManager.getInstance().play(getContext(), measureBean.getGuwen_svga(), guwenSvgaImageView, null);
            }
        }
    }


    /**
     * 最佳匹配card样式的结果页面
     *
     * @param recent
     * @param isUserRecent
     */
    private void showCardResultView(boolean recent, boolean isUserRecent) {
        // Card-style result. A locked partner gets a blurred avatar and lock icons, the name
        // setters may make star-marked text open the best dialog, and a missing my_result
        // collapses the layout to one card.
        if (measureBean == null) {
            return;
        }
        initFaceHelper();
        // locked is true only when userinfo's lock is "1"; a missing userinfo counts as unlocked.
        boolean locked = false;
        if (measureBean.getUserinfo() != null) {
            locked = "1".equals(measureBean.getUserinfo().getLock());
        }
        if (isUserRecent) {
            resultLayout.setVisibility(View.VISIBLE);
            shareButtonLayout.setVisibility(View.VISIBLE);

            showAccostIfReady();

            if (StringUtils2.isNotEmpty(measureBean.getGuwen_static_img())) {
                ImageLoadHelper.getInstance().loadWithDefault(getContext(), measureBean.getGuwen_static_img(), guwenBgImageView, R.drawable.guwen);
            } else {
                guwenBgImageView.setImageResource(R.drawable.guwen);
            }
        }

        // Names and texts go through setEmojiNameText, so any field with the star marker opens the
        // best-match dialog.
        if (measureBean.getUser_result() != null) {
            if (locked) {
                ImageLoadHelper.getInstance().loadBlur(getContext(), measureBean.getUser_result().getAvatar(), resultUserHeaderImageView);
            } else {
                ImageLoadHelper.getInstance().load(getContext(), measureBean.getUser_result().getAvatar(), resultUserHeaderImageView);
            }
            setEmojiNameText(resultUserNameTextView, measureBean.getUser_result().getNickname());
            setEmojiNameText(resultUserCharacterTextView, measureBean.getUser_result().getCharacter());
            setEmojiNameText(resultUserCharacterTitleTextView, measureBean.getUser_result().getTitle());
            setEmojiNameText(resultUserCharacteristicsTextView, measureBean.getUser_result().getCharacter_prefix());

        }

        // Without my_result, the right card is hidden and the left card gets a 40dp bottom margin
        // instead.
        if (measureBean.getMy_result() != null) {
            rightUserResultLayout.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) leftUserResultLayout.getLayoutParams();
            layoutParams.bottomMargin = 0;
            leftUserResultLayout.setLayoutParams(layoutParams);
            ImageLoadHelper.getInstance().load(getContext(), measureBean.getMy_result().getAvatar(), resultMyHeaderImageView);
            setEmojiNameText(resultMyNameTextView, measureBean.getMy_result().getNickname());
            setEmojiNameText(resultMyCharacterTextView, measureBean.getMy_result().getCharacter());
            setEmojiNameText(resultMyCharacterTitleTextView, measureBean.getMy_result().getTitle());
            setEmojiNameText(resultMyCharacteristicsTextView, measureBean.getMy_result().getCharacter_prefix());
        } else {
            rightUserResultLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) leftUserResultLayout.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dp2px(ApplicationBase.instance, 40);
            leftUserResultLayout.setLayoutParams(layoutParams);
        }
        setEmojiNameText(resultNumTextView, measureBean.getResult_fenzhi());

        ImageLoadHelper.getInstance().loadWithDefault(getContext(), measureBean.getResult_title(), resultNumImageView, R.drawable.text_xhd_a);

        // Card results are cached under the same per-user key as plain results.
        if (!recent) {
            //存最近的合婚结果
            CacheStore.getInstance().putValue(StringUtils2.nullToEmpty(chatUserId), "fit_degree_result", gsonHelper.toJson(measureBean));
        }

        FitDegreeResultScoreAdapter scoreAdapter = new FitDegreeResultScoreAdapter(
                R.layout.adapter_fit_degree_result_score,
                measureBean.getFen_list(),
                faceGifHelper
        );
        // In card style, tapping any score or detail row opens the best-match dialog.
        scoreAdapter.setClickListener(view -> {
            showBestDialog();
        });
        resultScoreRecyclerView.setAdapter(scoreAdapter);


        if (measureBean.getMy_result() != null && EmptyUtils.isNotEmpty(measureBean.getMy_result().getShow_list())) {
            FitDegreeResultInfoAdapter myInfoAdapter = new FitDegreeResultInfoAdapter(measureBean.getMy_result().getShow_list(), faceGifHelper);
            myInfoAdapter.setClickListener(view -> {
                showBestDialog();
            });
            resultMyInfoRecyclerView.setAdapter(myInfoAdapter);
            resultMyInfoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            resultMyInfoRecyclerView.setVisibility(View.GONE);
        }

        if (measureBean.getUser_result() != null && EmptyUtils.isNotEmpty(measureBean.getUser_result().getShow_list())) {
            FitDegreeResultInfoAdapter userInfoAdapter = new FitDegreeResultInfoAdapter(measureBean.getUser_result().getShow_list(), faceGifHelper);
            userInfoAdapter.setClickListener(view -> {
                showBestDialog();
            });
            resultUserInfoRecyclerView.setAdapter(userInfoAdapter);
            resultUserInfoRecyclerView.setVisibility(View.VISIBLE);
        } else {
            resultUserInfoRecyclerView.setVisibility(View.GONE);
        }

        ImageLoadHelper.getInstance().load(getContext(), measureBean.getResult_fenzhi_suffix_img(), resultNumSuffixImageView);

        if (measureBean.getUserinfo() != null) {
            accostAnimView.setUserId(measureBean.getUserinfo().getUserid());
        }
        //只有断定页面card样式的时候才要显示这个部分
        if (TYPE_BEST_INDEX_CARD_RESULT.equals(type)) {
            // The header block applies only to the card result on the best-match page.
            topConstraintView.setVisibility(View.VISIBLE);
            if (measureBean.getMyinfo() != null) {
                ImageLoadHelper.getInstance().load(getContext(), measureBean.getMyinfo().getAvatar(), rightHeaderImageView);
                setEmojiNameText(rightUsernameTextView, measureBean.getMyinfo().getNickname());
            }

            boolean existStarEmoji = false;
            if (measureBean.getUserinfo() != null) {
                if (locked) {
                    resultUserHeaderLockImageView.setVisibility(View.VISIBLE);
                    leftHeaderLockImageView.setVisibility(View.VISIBLE);
                } else {
                    resultUserHeaderLockImageView.setVisibility(View.GONE);
                    leftHeaderLockImageView.setVisibility(View.GONE);
                }
                if (locked) {
                    ImageLoadHelper.getInstance().loadBlur(getContext(), measureBean.getUserinfo().getAvatar(), leftHeaderImageView);
                } else {
                    ImageLoadHelper.getInstance().load(getContext(), measureBean.getUserinfo().getAvatar(), leftHeaderImageView);
                }

                // Remembers whether the partner's name carries the star marker, so the name
                // listeners below do not overwrite the dialog click it installed.
                existStarEmoji = setEmojiNameTextSized(leftUsernameTextView, measureBean.getUserinfo().getNickname(), 13);
                // After layout, the left name is given the same height as the right one, keeping
                // both rows aligned even when the left one contains emoji.
                rightUsernameTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = leftUsernameTextView.getLayoutParams();
                        layoutParams.height = rightUsernameTextView.getMeasuredHeight();
                        leftUsernameTextView.setLayoutParams(layoutParams);
                    }
                });

                // Names are aligned only when the partner's name has no star marker. With the
                // marker, only the user's own name is ellipsized to 6 characters.
                if (!measureBean.getUserinfo().getNickname().contains("<img_xing_icon>")) {
                    alignNames(rightUsernameTextView.getText().toString(), leftUsernameTextView.getText().toString(), rightUsernameTextView, leftUsernameTextView);
                } else {
                    //顾问的情况，需要单独处理
                    if (measureBean.getMyinfo() != null) {
                        rightUsernameTextView.setText(CommonUtils.ellipsize(measureBean.getMyinfo().getNickname(), 6));
                    }
                }
            }


            if (measureBean.getMyinfo() != null && StringUtils2.isNotEmpty(measureBean.getMyinfo().getClick_tag())) {
                rightHeaderImageView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getMyinfo().getClick_tag(), getContext()));
                rightUsernameTextView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getMyinfo().getClick_tag(), getContext()));
                if (measureBean.getMy_result() != null) {
                    resultMyHeaderImageView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getMyinfo().getClick_tag(), getContext()));
                    resultMyNameTextView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getMyinfo().getClick_tag(), getContext()));
                }

            } else {
                rightHeaderImageView.setOnClickListener((view) -> {

                });
                rightUsernameTextView.setOnClickListener((view) -> {

                });
                resultMyHeaderImageView.setOnClickListener((view) -> {

                });
                resultMyNameTextView.setOnClickListener((view) -> {

                });
            }

            // The partner's header navigates to its click_tag when one exists. Otherwise an
            // unlocked partner with best_button data opens the best dialog, and in any other case
            // the taps do nothing.
            if (measureBean.getUserinfo() != null && StringUtils2.isNotEmpty(measureBean.getUserinfo().getClick_tag())) {
                leftHeaderImageView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getUserinfo().getClick_tag(), getContext()));
                if (!existStarEmoji) {
                    leftUsernameTextView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getUserinfo().getClick_tag(), getContext()));
                }
                if (measureBean.getUser_result() != null) {
                    if (!existStarEmoji) {
                        resultUserNameTextView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getUserinfo().getClick_tag(), getContext()));
                    }
                    resultUserHeaderImageView.setOnClickListener((view) -> NavigationHelper.navigate(measureBean.getUserinfo().getClick_tag(), getContext()));
                }
            } else if (measureBean != null && measureBean.getBest_button() != null && !locked) {
                // Name taps are wired here only without the star marker, because
                // setEmojiNameTextSized already made star names open the dialog.
                leftHeaderImageView.setOnClickListener((view) -> showBestDialog());
                resultUserHeaderImageView.setOnClickListener((view) -> showBestDialog());
                if (!existStarEmoji) {
                    leftUsernameTextView.setOnClickListener((view) -> showBestDialog());
                    resultUserNameTextView.setOnClickListener((view) -> showBestDialog());
                }
            } else {
                leftHeaderImageView.setOnClickListener((view) -> {

                });
                resultUserHeaderImageView.setOnClickListener((view) -> {

                });
                if (!existStarEmoji) {
                    leftUsernameTextView.setOnClickListener((view) -> {

                    });
                    resultUserNameTextView.setOnClickListener((view) -> {

                    });
                }
            }

            // The lock icons always open the best-match dialog, whatever the other listeners do.
            resultUserHeaderLockImageView.setOnClickListener((view) -> showBestDialog());
            leftHeaderLockImageView.setOnClickListener((view) -> showBestDialog());

            if (!TextUtils.isEmpty(measureBean.getGuwen_svga())) {
                guwenSvgaImageView.setVisibility(View.VISIBLE);
                SvgaManager.getInstance().play(getContext(), measureBean.getGuwen_svga(), guwenSvgaImageView, null);
            }
        }
    }

    //显示顾问的搭讪
    private void showBestAccost(final AccostInfo dataAccostInfo) {
        // Needs both accost data and a partner in measureBean. The tips dialog shows only on the
        // user's first accost, tracked by a per-user preference, and afterwards the gift accost
        // runs directly.
        if (dataAccostInfo != null) {
            if (measureBean != null && measureBean.getUserinfo() != null) {
                if (PrefsStore.getBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), false)) {
                    accostWithGift(dataAccostInfo);
                } else {
                    final ChatTipsFragmentDialog tipsDialog = new ChatTipsFragmentDialog();
                    tipsDialog.setTipsType(0);
                    tipsDialog.setMessage(dataAccostInfo.getDialog().getContent());
                    tipsDialog.setCallback(new ChatTipsFragmentDialog.DialogCallback() {
                        @Override
                        public void onConfirm(String unblockText) {
                            tipsDialog.dismiss();
                            // The flag is stored before the gift is sent, so the tips dialog is
                            // not shown again even if the payment fails.
                            PrefsStore.putBoolean("popedAccostTips" + UserSession.getInstance().getUserId(), true);
                            accostWithGift(dataAccostInfo);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                    tipsDialog.show(getActivity().getSupportFragmentManager().beginTransaction(), "ChatTipsFragmentDialog");
                }
            }
        }
    }

    public int getStatusBarHeight(Context context) {
        // Reads the system status_bar_height dimension; if the resource is not found, it returns
        // 0.
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
