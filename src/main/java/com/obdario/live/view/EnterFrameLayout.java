/*
 * Plays a one-shot "member entered the room" effect inside a FrameLayout. The effect is either a
 * car animation, drawn from a local sprite sheet and its config.json, or a text banner that slides
 * in with a white light sweeping across it. Callers set the bottom margin and optionally the enter
 * index, then call setModel, which fills both the car views and the banner views and loads the car
 * config. startEnterAnimation then reads that stored member and config, picks the car or banner
 * path, and starts and returns the AnimatorSet. Taps on the car avatar or nickname are passed to
 * the EventCallback as a ChatMessage.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obdario.R;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.broadcast.AppConstants;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.StringUtil;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.entity.CarConfig;
import com.obdario.live.entity.WealthGrade;
import com.obdario.live.utils.RegionAnimationLoader;
import com.obdario.more.entity.VipImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * The view keeps the member and CarConfig from the last setModel call and reuses the same child
 * views for every entry, so any view state a call does not set carries over from the previous
 * member.
 */
public class EnterFrameLayout extends FrameLayout implements View.OnClickListener {
    private RelativeLayout rootLayout;                  // 整个进场效果Layout
    private TextView enterTextView;
    private TextView nicknameView;                      // 昵称
    private ImageView wealthGradeView;                  // 财富等级
    private ImageView goldView;                         // 豪富单身汪
    private ImageView vipView;                          // VIP
    private ImageView nobleView;                        // 贵族专属
    private ImageView whiteLightView;                   // 白光
    private LayoutInflater inflater;
    /**
     * Square avatar options. They show the same default header drawable while loading, on failure
     * and for an empty URI, and cache in memory and on disc.
     */
    private DisplayImageOptions avatarOptions = null;
    private DisplayImageOptions roundedAvatarOptions = null;
    private ChatRoomMember currentMember;
    /**
     * True from the start of the AnimatorSet built in startEnterAnimation until its end; read
     * through isAnimating.
     */
    private boolean animating = false;
    Map<String,Map<String,VipImage>> vipImages = null;
    private LinearLayout enterBackground;
    private WealthGrade wealthGrade;
    /**
     * Holds 0 or 1 in the shown code. Only setEnterIndex can change it, and only to 1. When it is
     * 1, startEnterAnimation skips the car effect and plays the banner.
     */
    private int enterIndex = 0;

    private RelativeLayout carRootLayout;         // 整个汽车进场效果；
    private RelativeLayout carLayout;                  // 汽车layout
    private ImageView bigCarView;                       // 大汽车
    private ImageView carView;                          // 小汽车
    private ImageView avatarCarView;                    // 头像
    private ImageView wealthGradeCarView;               // 财富等级
    private ImageView goldCarView;                      // 豪富单身您
    private ImageView vipCarView;                       // vip
    private TextView carNicknameView;                   // 昵称
    private TextView carDescView;                       // 汽车描述

    private ImageView nobleCarView;

    private Gson gson;
    private CarConfig carConfig;

    /**
     * Timings in milliseconds. The car path overwrites the first four from CarConfig seconds on
     * every run, and the new values stay after that run.
     */
    private int enterDuration = 500;
    private int stopDuration = 2500;
    private int outDuration = 500;
    private int animDuration = 3500;
    /**
     * Pixel offset added to the bottom margin of the car root, the banner root and the big car
     * image when an animation starts.
     */
    private int marginBottom = 0;
    /**
     * Set on each car run from the vehicle gift type. The 2500 ms drift animator reads it to
     * decide whether to move only carLayout or the whole car root.
     */
    private boolean isLuxury;
    EventCallback callBack;
    private Context context;
    public EnterFrameLayout(Context context) {
        this(context, null);
    }

    /**
     * Builds the image options and the wealth-grade helper, then inflates the views. inflater must
     * be assigned before initViews runs, because initViews inflates through it.
     */
    public EnterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);

        avatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();

        // Same as avatarOptions, but drawn with rounded corners of 90 dp through
        // RoundedBitmapDisplayer.
        roundedAvatarOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(context, 90)))
                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                .showImageOnLoading(R.drawable.ms_common_def_header2)
                .showImageOnFail(R.drawable.ms_common_def_header2)
                .cacheInMemory(true).cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        // The privilege image map is parsed once, per view instance.
        vipImages = new ServerInfoParser().getPrivImages();
        wealthGrade = new WealthGrade();
        initViews();
    }

    /**
     * Inflates enter_animation without attaching it (attachToRoot false), looks up every child,
     * then adds the inflated tree as this layout's single child.
     */
    private void initViews() {
        View layout = inflater.inflate(R.layout.enter_animation, this, false);

        rootLayout = (RelativeLayout) layout.findViewById(R.id.rel_enter);
        // The banner and car roots start GONE. startEnterAnimation makes the chosen one VISIBLE.
        rootLayout.setVisibility(GONE);
        enterBackground = (LinearLayout) layout.findViewById(R.id.ll_enter_bg);
        nicknameView = (TextView) layout.findViewById(R.id.tv_live_enter_nickaname);
        enterTextView = (TextView) layout.findViewById(R.id.tv_enter_text);
        wealthGradeView = (ImageView) layout.findViewById(R.id.iv_wealth_grade);
        goldView = (ImageView) layout.findViewById(R.id.iv_gold);
        vipView = (ImageView) layout.findViewById(R.id.iv_vip);
        nobleView = (ImageView) layout.findViewById(R.id.iv_noble);
        whiteLightView = (ImageView) layout.findViewById(R.id.iv_white_light);

        carRootLayout = (RelativeLayout) layout.findViewById(R.id.rel_enter_root_car);
        carLayout = (RelativeLayout) layout.findViewById(R.id.rel_enter_car);
        carView = (ImageView) layout.findViewById(R.id.iv_car);
        bigCarView = (ImageView) layout.findViewById(R.id.iv_big_car);
        carRootLayout.setVisibility(GONE);
        // Both car images start INVISIBLE on purpose. The slide update listeners start sprite
        // playback only while the image is not VISIBLE, and the playback callback makes it
        // VISIBLE. The set's end listener resets them to INVISIBLE so that the next run can start
        // playback again.
        carView.setVisibility(INVISIBLE);
        bigCarView.setVisibility(INVISIBLE);
        avatarCarView = (ImageView) layout.findViewById(R.id.iv_avatar_car);
        // Only the car avatar and car nickname get click handling; the banner views do not.
        avatarCarView.setOnClickListener(this);
        wealthGradeCarView = (ImageView) layout.findViewById(R.id.iv_wealth_grade_car);
        goldCarView = (ImageView) layout.findViewById(R.id.iv_gold_car);
        nobleCarView = (ImageView) layout.findViewById(R.id.iv_noble_car);
        vipCarView = (ImageView) layout.findViewById(R.id.iv_vip_car);
        carNicknameView = (TextView) layout.findViewById(R.id.tv_nickname_car);
        carNicknameView.setOnClickListener(this);
        carDescView = (TextView) layout.findViewById(R.id.tv_desc_car);

        addView(layout);
    }

    public void setCallBack(EventCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Accepts only index 1. Any other value returns before enterIndex changes, so it cannot be set
     * back to 0 here. With 1, both the nickname view and the enter text view get the same bold
     * fixed text.
     */
    public void setEnterIndex(int index) {
        if (enterTextView != null) {
            if (index != 1) {
                return;
            }
            enterIndex = index;
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("来了");
            // Bold spans the two characters of the fixed text, indexes 0 to 2.
            spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            nicknameView.setText(spanBuilder);
            enterTextView.setText(spanBuilder);
        }
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * Must run before startEnterAnimation, which dereferences currentMember without a null check.
     * userModel.userExt and its propertys list must be non-null here, since the loops call size()
     * on the list.
     */
    @SuppressWarnings("deprecation")
    public void setModel(ChatRoomMember userModel) {
        AppLogs.logWarningWithTag("Dev_","model=="+userModel.toString());
        this.currentMember = userModel;
        String nickName;
        // Car branch test, repeated in startEnterAnimation: a vehicle with a non-empty id whose
        // config exists at giftSrcCarsDir + "anim_car_" + id + "/config.json". For id 12 that is
        // giftSrcCarsDir + "anim_car_12/config.json".
        if(null!=userModel.userExt.vehicle&&!StringUtils2.isEmptyValue(userModel.userExt.vehicle.getId())&&new File(FileManager.giftSrcCarsDir+"anim_car_"+userModel.userExt.vehicle.getId()+"/"+"config.json").exists()){
            // Resets the car badges before the property loop. Gold and wealth grade start hidden
            // and VIP starts shown, and the loop may then change each one.
            goldCarView.setVisibility(GONE);
            wealthGradeCarView.setVisibility(GONE);
            vipCarView.setVisibility(VISIBLE);
            ArrayList<String> propertys = userModel.userExt.propertys;
            // The contains checks run in order, so a property that contains both "wealth" and
            // "vip" is handled only by the wealth branch. A "vip" property hides vipCarView and a
            // "gold" property keeps goldCarView hidden.
            for (int i = 0, size = propertys.size(); i < size; i++) {
                String property = propertys.get(i);
                if(property.contains("wealth")){
                    // The wealth badge shows only when WealthGrade maps the property to a
                    // non-empty URL; otherwise it is hidden.
                    if(StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(property))){
                        wealthGradeCarView.setVisibility(VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthGradeCarView,AppConstants.RGB565_OPTIONS);
                    }else{
                        wealthGradeCarView.setVisibility(GONE);
                    }
                }else if(property.contains("vip")){
                    String[] split = property.split("_");
                    vipCarView.setVisibility(GONE);
                }else if(property.contains("gold")){
                    String[] split = property.split("_");
                    goldCarView.setVisibility(GONE);
                }else if(property.contains("nobleLevel")){
                    String[] split = property.split("_");
                }
            }

            // The anim value picks the car background. Values 1 to 6 are handled; value 4 sets
            // enterBackground instead of carLayout. Any other value, including an unparsable one,
            // leaves the background from the previous member. Values 5 and 6 also hide the wealth
            // badge after the loop has set it.
            if(1==StringUtils2.parseInt(userModel.userExt.anim)){
                carLayout.setBackgroundResource(R.drawable.car_enter_animation_0_bj);
            }else if(2==StringUtils2.parseInt(userModel.userExt.anim)){
                carLayout.setBackgroundResource(R.drawable.car_enter_animation_10_bj);
            }else if(3==StringUtils2.parseInt(userModel.userExt.anim)){
                carLayout.setBackgroundResource(R.drawable.car_enter_animation_22_bj);
            }else if(4==StringUtils2.parseInt(userModel.userExt.anim)){
                enterBackground.setBackgroundResource(R.drawable.car_enter_animation_31_bj);
            }else if(5==StringUtils2.parseInt(userModel.userExt.anim)){
                wealthGradeCarView.setVisibility(GONE);
                carLayout.setBackgroundResource(R.drawable.car_enter_animation_40_bj);
            }else if(6==StringUtils2.parseInt(userModel.userExt.anim)){
                carLayout.setBackgroundResource(R.drawable.car_enter_animation_0_bj);
                wealthGradeCarView.setVisibility(GONE);
            }

            // An empty nickname leaves the previous member's text in carNicknameView.
            if (!StringUtils2.isEmptyValue(userModel.nickname)) {
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(userModel.nickname);
                spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, userModel.nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                carNicknameView.setText(spanBuilder);
            }
            // The description wraps the car name in fixed text and makes the whole string bold,
            // from 0 to its length.
            nickName = "开着" + userModel.userExt.vehicle.getCarname() + "来了";
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(nickName);
            spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            carDescView.setText(spanBuilder);

            // An empty avatar is passed as "", so the loader shows the default header set by
            // showImageForEmptyUri.
            ImageLoader.getInstance().displayImage(StringUtils2.isEmptyValue(userModel.avatar)?"":userModel.avatar,avatarCarView,avatarOptions);

            // A single Gson instance is created on first use and reused.
            if (gson == null) {
                gson = new Gson();
            }
            try {
                // If the config file cannot be opened, the exception is ignored and carConfig
                // keeps whatever value it had before, possibly from another member's car.
                FileReader reader = new FileReader(FileManager.giftSrcCarsDir+"anim_car_"+userModel.userExt.vehicle.getId()+"/"+"config.json");
                carConfig = gson.fromJson(reader, CarConfig.class);
            } catch (FileNotFoundException ignored) {
            }


        }
        // The banner views are filled for every member, since a car member can still fall back
        // to the text banner in startEnterAnimation.
        {
            // Resets all four banner badges to GONE first, so only badges this member qualifies
            // for are shown.
            wealthGradeView.setVisibility(GONE);
            goldView.setVisibility(GONE);
            vipView.setVisibility(GONE);
            nobleView.setVisibility(GONE);

            // Only wealth properties change banner views here. The wealth badge is shown when the
            // mapped URL is not blank, and the URL is logged.
            ArrayList<String> propertys = userModel.userExt.propertys;
            for (int i = 0, size = propertys.size(); i < size; i++) {
                String property = propertys.get(i);
                if(property.contains("wealth")){
                    if( StringUtil.isNotBlankOrNull(wealthGrade.getWealthUrl(property))){
                        wealthGradeView.setVisibility(VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthGradeView,AppConstants.RGB565_OPTIONS);
                       AppLogs.logWarningWithTag("Dev_","url=="+ wealthGrade.getWealthUrl(property));
                    }
                }else if(property.contains("vip")){
                    String[] split = property.split("_");
                }else if(property.contains("gold")){
                    String[] split = property.split("_");
                }else if(property.contains("nobleLevel")){
                    String[] split = property.split("_");
                }
            }

            // The anim values 1 to 5 each set a background, move enterBackground 12 dp left with a
            // negative left margin, and add 10 dp of left padding. The margin and padding changes
            // are repeated in each branch because the view is reused. Any other value keeps the
            // previous background and layout params.
            if(1==StringUtils2.parseInt(userModel.userExt.anim)){
                enterBackground.setBackgroundResource(R.drawable.enter_animation_7_bj);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) enterBackground.getLayoutParams();
                lp.leftMargin =  -DeviceInfoUtils.dpToPx(context, 12);
                enterBackground.setLayoutParams(lp);
                enterBackground.setPadding(DeviceInfoUtils.dpToPx(context, 10),0,0,0);
            }else if(2==StringUtils2.parseInt(userModel.userExt.anim)){
                enterBackground.setBackgroundResource(R.drawable.enter_animation_16_bj);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) enterBackground.getLayoutParams();
                lp.leftMargin =  -DeviceInfoUtils.dpToPx(context, 12);
                enterBackground.setLayoutParams(lp);
                enterBackground.setPadding(DeviceInfoUtils.dpToPx(context, 10),0,0,0);
            }else if(3==StringUtils2.parseInt(userModel.userExt.anim)){
                enterBackground.setBackgroundResource(R.drawable.enter_animation_28_bj);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) enterBackground.getLayoutParams();
                lp.leftMargin =  -DeviceInfoUtils.dpToPx(context, 12);
                enterBackground.setLayoutParams(lp);
                enterBackground.setPadding(DeviceInfoUtils.dpToPx(context, 10),0,0,0);
            }else if(4==StringUtils2.parseInt(userModel.userExt.anim)){
                // Value 4 applies the layout change before the background; the result is the same
                // as in the other branches.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) enterBackground.getLayoutParams();
                lp.leftMargin =  -DeviceInfoUtils.dpToPx(context, 12);
                enterBackground.setLayoutParams(lp);
                enterBackground.setPadding(DeviceInfoUtils.dpToPx(context, 10),0,0,0);
                enterBackground.setBackgroundResource(R.drawable.enter_animation_34_bj);
            }else if(5==StringUtils2.parseInt(userModel.userExt.anim)){
                enterBackground.setBackgroundResource(R.drawable.enter_animation_40_bj);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) enterBackground.getLayoutParams();
                lp.leftMargin =  -DeviceInfoUtils.dpToPx(context, 12);
                enterBackground.setLayoutParams(lp);
                enterBackground.setPadding(DeviceInfoUtils.dpToPx(context, 10),0,0,0);
            }else if(6==StringUtils2.parseInt(userModel.userExt.anim)){
                // Value 6 uses the diamond background, hides the wealth badge, resets the left
                // margin to 0 and uses 5 dp of padding.
                enterBackground.setBackgroundResource(R.drawable.enter_animation_diamond_bj);
                wealthGradeView.setVisibility(GONE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) enterBackground.getLayoutParams();
                lp.leftMargin = 0;
                enterBackground.setLayoutParams(lp);
                enterBackground.setPadding(DeviceInfoUtils.dpToPx(context, 5),0,0,0);
            }

            // As on the car side, an empty nickname leaves the previous text in nicknameView.
            if (!StringUtils2.isEmptyValue(userModel.nickname)) {
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(userModel.nickname);
                spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, userModel.nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                nicknameView.setText(spanBuilder);
            }
        }

    }

    /**
     * 开始播放进场特效
     */
    @SuppressLint("NewApi")
    public AnimatorSet startEnterAnimation() {
        // The set is started before it is returned, so callers can only add listeners or cancel
        // it. The car effect needs the same file test as setModel, plus a loaded carConfig, an
        // existing sprite image and enterIndex 0. Otherwise the text banner plays.
        AnimatorSet set = new AnimatorSet();

        if(null!=currentMember.userExt.vehicle&&!StringUtils2.isEmptyValue(currentMember.userExt.vehicle.getId())&&new File(FileManager.giftSrcCarsDir+"anim_car_"+currentMember.userExt.vehicle.getId()+"/"+"config.json").exists()) {
            // carConfig may be stale if the last config read failed. Checking that its image file
            // exists under the current vehicle's folder keeps the car path from playing a missing
            // sheet.
            if (carConfig != null&&(new File(FileManager.giftSrcCarsDir+"anim_car_"+currentMember.userExt.vehicle.getId()+"/"+carConfig.getImageName()).exists())&&0==enterIndex) {
                carRootLayout.setVisibility(VISIBLE);
                // Translations left at the end of the previous run are cleared before new offsets
                // are computed.
                carRootLayout.setTranslationX(0);
                carLayout.setTranslationX(0);
                int measureWidth = 0;
                // Config times are in seconds and truncated to whole milliseconds. For example,
                // 0.75 becomes 750 and 2.5 becomes 2500.
                enterDuration = (int) (carConfig.getEnterDuration() * 1000);
                stopDuration = (int) (carConfig.getStopDuration() * 1000);
                outDuration = (int) (carConfig.getOutDuration() * 1000);
                // A non-positive anim duration falls back to the 3500 ms default.
                animDuration = carConfig.getAnimDuration() > 0 ? (int) (carConfig.getAnimDuration() * 1000) : 3500;

                // Luxury cars get the large sprite that flies across the screen. All other gift
                // types use the small car only.
                if ("luxury".equals(currentMember.userExt.vehicle.getGifttype())) {
                    // 奢华闪烁的汽车
                    isLuxury = true;

                    //重新计算大汽车的宽高
                    try {
                        // The sheet path is built the same way as the config path, with the image
                        // name from the config.
                        String filePath = FileManager.giftSrcCarsDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
                        AppLogs.logWarningWithTag("Dev_","filePath=="+filePath);
                        FileInputStream inputStream = new FileInputStream(new File(filePath));
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // With inJustDecodeBounds set, decodeStream reads only the image size into
                        // options.outWidth and outHeight and returns no pixels.
                        options.inJustDecodeBounds=true;
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        //原图的宽高
                        int oldWidth = options.outWidth;
                        int oldHeight = options.outHeight;

                        // The sheet is a grid of colCount by lineCount frames, so one frame is the
                        // sheet size divided by each count. Both counts must be non-zero: an
                        // integer division by zero throws ArithmeticException, which the
                        // IOException catch below does not handle.
                        int colCount = carConfig.getColCount();
                        int lineCount =  carConfig.getLineCount();

                        int width = oldWidth/colCount;
                        int height = oldHeight/lineCount;


                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bigCarView.getLayoutParams();
                        // If isFullScreen is 0, the frame is drawn at 2.5 times its size. For
                        // example, a 1200 by 800 sheet with 4 columns and 2 lines gives 300 by 400
                        // frames, shown at 750 by 1000. Any isFullScreen value other than 0 or 1
                        // keeps the current layout size.
                        if(carConfig.getIsFullScreen() == 0) {
                            lp.width = (int) (width * 2.5);
                            lp.height = (int) (height * 2.5);
                            // A screen width of 720 or less pulls the image 120 dp lower than the
                            // bottom margin; wider screens use 80 dp. Both then add the config's
                            // offsetY in dp.
                            if(ApplicationBase.screenWidth <= 720){
                                lp.bottomMargin = marginBottom - DeviceInfoUtils.dpToPx(context, 120) + DeviceInfoUtils.dpToPx(context, carConfig.getOffsetY());
                            }else{
                                lp.bottomMargin = marginBottom - DeviceInfoUtils.dpToPx(context, 80) + DeviceInfoUtils.dpToPx(context, carConfig.getOffsetY());
                            }
                        }else if(1 == carConfig.getIsFullScreen()){
                            lp.width = ApplicationBase.screenWidth;
                            lp.height = ApplicationBase.screenWidth;
                            lp.bottomMargin = -DeviceInfoUtils.dpToPx(context, 100) + DeviceInfoUtils.dpToPx(context, carConfig.getOffsetY());
                        }
                        // The displayed width sets the big car's horizontal start position below.
                        // It stays 0 if the stream could not be opened, because the catch skips
                        // this line.
                        measureWidth = lp.width;
                        //重新设置图片的大小
                        bigCarView.setLayoutParams(lp);

                        //设置更导语位置
                        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) carRootLayout.getLayoutParams();
                        // The caption row sits 20 dp above the caller's bottom margin on both car
                        // paths.
                        lp1.bottomMargin = marginBottom + DeviceInfoUtils.dpToPx(context, 20);
                        carRootLayout.setLayoutParams(lp1);
                        carLayout.setPadding(0, 0, DeviceInfoUtils.dpToPx(context, 10), 0);
                    } catch (IOException ignored) {
                    }







                } else {
                    // 普通的汽车
                    isLuxury = false;
                    // The big sprite is hidden for ordinary cars. carLayout gets 68 dp of right
                    // padding instead of the luxury path's 10 dp.
                    bigCarView.setVisibility(GONE);
                    //设置更导语位置
                    RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) carRootLayout.getLayoutParams();
                    lp1.bottomMargin = marginBottom + DeviceInfoUtils.dpToPx(context, 20);
                    carRootLayout.setLayoutParams(lp1);
                    carLayout.setPadding(0, 0, DeviceInfoUtils.dpToPx(context, 68), 0);
                }


                // The start X places the big car so that its right part lies beyond the screen
                // edge: screenWidth minus half the unused width. With a screen width of 1080 and a
                // width of 750, X = 1080 - 165 = 915. For ordinary cars measureWidth is 0, so X =
                // 1080 - 540 = 540.
                int X = (ApplicationBase.screenWidth - (ApplicationBase.screenWidth - measureWidth)/2);
                int startX = X;
                int stopX;
                // A full-screen car stops at X 0; otherwise it stops 70 dp in from the left.
                if(1 == carConfig.getIsFullScreen()){
                    stopX = 0;
                }else{
                    stopX = 0+DeviceInfoUtils.dpToPx(context, 70);
                }
                // The exit mirrors the start, so the car ends as far left of its origin as it
                // began to the right.
                int endX = -startX;
                // Vertical path: start 60 dp up, stop at a tenth of that, and end at stopY -
                // startY + stopY. At a density of 3, startY = -180, stopY = -18 and endY = -36 +
                // 180 = 144, so the car drops while it leaves.
                int startY = -DeviceInfoUtils.dpToPx(context, 60);
                int stopY = startY/10;
                int endY = stopY - startY + stopY;


                // Its animated value is never read. It gives a 500 ms first step, running
                // alongside the carLayout slide, and its start hook moves the big car to its start
                // position before the slides begin.
                final ValueAnimator bigCar = ValueAnimator.ofFloat(0, 100);
                bigCar.setTarget(bigCarView);
                bigCar.setDuration(500);
                bigCar.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        bigCarView.setTranslationX(startX);
                        bigCarView.setTranslationY(startY);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

                // Moves the big car from startX to stopX over enterDuration.
                ValueAnimator bigCarSlide = ValueAnimator.ofFloat(startX,stopX);
                bigCarSlide.setTarget(bigCarView);
                bigCarSlide.setDuration(enterDuration);
                bigCarSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation){
                        bigCarView.setTranslationX((Float) animation.getAnimatedValue());
                        // Sprite playback is started while the big car is still not VISIBLE, and
                        // the completion Runnable makes it VISIBLE. This keeps the image hidden
                        // until frames are being drawn.
                        if (bigCarView.getVisibility() !=VISIBLE){
                            String big_filePath = FileManager.giftSrcCarsDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
                            AppLogs.logWarningWithTag("Dev_","big_filePath=="+big_filePath);
                            // The frame interval is animDuration divided by totalCount, reduced by
                            // 5 ms when it is over 30. For example, 3500 / 70 = 50 gives 45 ms,
                            // while 3500 / 200 = 17 stays 17. totalCount must be non-zero.
                            RegionAnimationLoader.playFileRegions(new File(big_filePath), carConfig.getColCount(), carConfig.getLineCount(),
                                    carConfig.getTotalCount(), (animDuration/carConfig.getTotalCount())<=30?(animDuration/carConfig.getTotalCount()):(animDuration/carConfig.getTotalCount())-5, 0, bigCarView, new Runnable() {
                                        @Override
                                        public void run() {
                                            bigCarView.setVisibility(VISIBLE);
                                        }
                                    }, null);
                        }
                    }
                });

                // Vertical part of the entry, from startY to stopY, running together with the
                // horizontal slide.
                ValueAnimator bigCarSlide2 = ValueAnimator.ofFloat(startY,stopY);
                bigCarSlide2.setTarget(bigCarView);
                bigCarSlide2.setDuration(enterDuration);
                bigCarSlide2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        bigCarView.setTranslationY((Float) animation.getAnimatedValue());
                    }
                });

                final ValueAnimator bigCar1 = ValueAnimator.ofFloat(0, 1.0f);
                bigCar1.setTarget(bigCarView);
                bigCar1.setDuration(enterDuration);
                bigCar1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        bigCarView.setScaleX((Float) animation.getAnimatedValue());
                        bigCarView.setScaleY((Float) animation.getAnimatedValue());
                    }
                });

                // Holds the big car at the stop position for stopDuration. It sets the same
                // translation on every frame, and its 0 to 100 value is unused.
                final ValueAnimator animator1 = ValueAnimator.ofFloat(0,100);
                animator1.setTarget(bigCarView);
                animator1.setDuration(stopDuration);
                animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        bigCarView.setTranslationY(stopY);
                        bigCarView.setTranslationX(stopX);
                    }
                });

                // The two exit animators move X from stopX to endX and Y from stopY to endY over
                // outDuration. Both start after the hold ends.
                final ValueAnimator bigCar3 = ValueAnimator.ofFloat(stopX,endX);
                bigCar3.setTarget(bigCarView);
                bigCar3.setDuration(outDuration);
                bigCar3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        bigCarView.setTranslationX((Float) animation.getAnimatedValue());
                    }
                });

                final ValueAnimator bigCar5 = ValueAnimator.ofFloat(stopY,endY);
                bigCar5.setTarget(bigCarView);
                bigCar5.setDuration(outDuration);
                bigCar5.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        bigCarView.setTranslationY((Float) animation.getAnimatedValue());
                    }
                });




                // The small car slides in from a third of the screen width to 0. Integer division
                // drops any remainder before the value is converted to float.
                final ValueAnimator carSlide = ValueAnimator.ofFloat(
                        ApplicationBase.screenWidth / 3, 0);
                carSlide.setTarget(carView);
                carSlide.setDuration(enterDuration);
                carSlide.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        carView.setTranslationX((Float) animation.getAnimatedValue());
                        startCarRegions();
                    }



                    // Same guard as for the big car: playback starts while carView is hidden and
                    // the Runnable shows it. Here the frame interval is a fixed 1500 ms divided by
                    // totalCount, for example 1500 / 30 = 50 ms.
                    private void startCarRegions() {
                        if (carView.getVisibility() != VISIBLE) {
                            AppLogs.logWarningWithTag("Dev_","carStart");
                           RegionAnimationLoader.playFileRegions(new File(FileManager.giftSrcCarsDir + "anim_car_" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName()), carConfig.getColCount(), carConfig.getLineCount(),
                                    carConfig.getTotalCount(), 1500/carConfig.getTotalCount(), 0, carView, new Runnable() {
                                        @Override
                                        public void run() {
                                            carView.setVisibility(VISIBLE);
                                        }
                                    }, null);
                        }
                    }
                });

                // A 20 px drop into place that runs with the small car's slide.
                final ValueAnimator carDrop = ValueAnimator.ofFloat(-20, 0);
                carDrop.setTarget(carView);
                carDrop.setDuration(enterDuration);
                carDrop.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        carView.setTranslationY((Float) animation.getAnimatedValue());
                    }
                });

                // carLayout slides in from the right edge over 500 ms. Both the car steps and the
                // drift below are ordered relative to this animator.
                ValueAnimator animator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, 0);
                animator.setTarget(carLayout);
                animator.setDuration(500);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        carLayout.setTranslationX((Float) animation.getAnimatedValue());
                    }
                });

                // Drifts 50 dp left over 2500 ms. Luxury cars move only the caption layout, so the
                // root stays in place and the big car keeps its own path. Ordinary cars move the
                // whole car root.
                final ValueAnimator animator2 = ValueAnimator.ofFloat(0, -DeviceInfoUtils.dpToPx(context, 50));
                animator2.setTarget(carRootLayout);
                animator2.setDuration(2500);
                animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (isLuxury) {
                            carLayout.setTranslationX((Float) animation.getAnimatedValue());
                        } else {
                            carRootLayout.setTranslationX((Float) animation.getAnimatedValue());
                        }
                    }
                });

                // The exit moves carLayout and carView from -50 dp to minus the screen width over
                // 500 ms.
                final ValueAnimator animator3 = ValueAnimator.ofFloat(-DeviceInfoUtils.dpToPx(context, 50
                ), -ApplicationBase.screenWidth);
                animator3.setTarget(carRootLayout);
                animator3.setDuration(500);
                animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        carLayout.setTranslationX((Float) animation.getAnimatedValue());
                        carView.setTranslationX((Float) animation.getAnimatedValue());
                    }
                });

                // Luxury order: intro and carLayout slide together, then both entry slides, then
                // the hold, then both exits. For example, with enter 800 ms, stop 2500 ms and out
                // 600 ms, the big car finishes at 500 + 800 + 2500 + 600 = 4400 ms.
                if (isLuxury) {
                    set.play(bigCar).with(animator);
                    set.play(bigCarSlide2).after(bigCar);
                    set.play(bigCarSlide).after(bigCar);
                    set.play(animator1).after(bigCarSlide);
                    set.play(bigCar3).after(animator1);
                    set.play(bigCar5).after(animator1);
                } else {
                    // Ordinary order: after carLayout slides in, the small car slides and drops
                    // together over enterDuration.
                    set.play(carSlide).after(animator);
                    set.play(carSlide).with(carDrop);
                }

                // On both car paths, the caption runs 500 ms in, 2500 ms drift and 500 ms out,
                // ending at 3500 ms no matter what the config times are.
                set.play(animator2).after(animator);
                set.play(animator3).after(animator2);

            } else {
                // Banner path for a car member whose sprite cannot be used or whose enter index is
                // 1. It uses the same layout and timings as the final else branch.
                rootLayout.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
                lp.bottomMargin = marginBottom + DeviceInfoUtils.dpToPx(context, 20);
                rootLayout.setLayoutParams(lp);
                // Widths are measured before the animators are built. The banner leaves by moving
                // its full width off the left, and the light sweeps from its own width off the
                // left to the banner's width.
                int wealthGradeViewWidth = DeviceInfoUtils.measureWidth(rootLayout);
                int whiteLightViewWidth = DeviceInfoUtils.measureWidth(whiteLightView);
                // The banner slides in to x 100 in 250 ms, creeps from 98 to 50 in 1500 ms while
                // the light sweeps, then leaves in 250 ms, for 2000 ms in total.
                ObjectAnimator animIn = ObjectAnimator.ofFloat(rootLayout, "x", ApplicationBase.screenWidth, 100);
                ObjectAnimator animStop = ObjectAnimator.ofFloat(rootLayout, "x", 98, 50);
                ObjectAnimator animOut = ObjectAnimator.ofFloat(rootLayout, "x", 50, -wealthGradeViewWidth);
                ObjectAnimator animWhite = ObjectAnimator.ofFloat(whiteLightView, "x", -whiteLightViewWidth,wealthGradeViewWidth);

                animIn.setDuration(250);
                animStop.setDuration(1500);
                animOut.setDuration(250);
                animWhite.setDuration(1500);

                set.play(animStop).after(animIn);
                set.play(animWhite).with(animStop);
                set.play(animOut).after(animStop);
            }

            // The start and end hooks keep the animating flag matched to the set. The end hook
            // also makes both car images INVISIBLE, so that the next car run starts sprite
            // playback again.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    bigCarView.setVisibility(INVISIBLE);
                    carView.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }
            });

            // Starting here makes the returned set already running.
            set.start();
        } else {
            // Banner path for members without a vehicle id or without a config file on disk.
            rootLayout.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
            lp.bottomMargin = marginBottom + DeviceInfoUtils.dpToPx(context, 20);
            rootLayout.setLayoutParams(lp);
            int wealthGradeViewWidth = DeviceInfoUtils.measureWidth(rootLayout);
            int whiteLightViewWidth = DeviceInfoUtils.measureWidth(whiteLightView);
            ObjectAnimator animIn = ObjectAnimator.ofFloat(rootLayout, "x", ApplicationBase.screenWidth, 100);
            ObjectAnimator animStop = ObjectAnimator.ofFloat(rootLayout, "x", 98, 50);
            ObjectAnimator animOut = ObjectAnimator.ofFloat(rootLayout, "x", 50, -wealthGradeViewWidth);
            ObjectAnimator animWhite = ObjectAnimator.ofFloat(whiteLightView, "x", -whiteLightViewWidth,wealthGradeViewWidth);

            animIn.setDuration(250);
            animStop.setDuration(1500);
            animOut.setDuration(250);
            animWhite.setDuration(1500);

            set.play(animStop).after(animIn);
            set.play(animWhite).with(animStop);
            set.play(animOut).after(animStop);

            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    animating = false;
                    bigCarView.setVisibility(INVISIBLE);
                    carView.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animating = true;
                }
            });

            // Starts the banner set with the same listener as the car branch.
            set.start();
        }

        // The returned set has already been started on every path.
        return set;
    }

    /**
     * Reports whether the last started set is running, so a caller can wait before playing the
     * next entry.
     */
    public boolean isAnimating() {
        return animating;
    }

    /**
     * Handles taps on the car avatar and car nickname, the only views given this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_avatar_car:
            case R.id.tv_nickname_car:
                // It acts only when a callback is set, a member has been assigned and that member
                // has a non-empty user id; otherwise a tap does nothing.
                if(null!=callBack &&null!=currentMember&&!TextUtils.isEmpty(currentMember.userid)){
                    ChatMessage chatMessage = new ChatMessage();
                    // The sender id is the member's user id with a "chatroom_" prefix, and a null
                    // nickname becomes an empty show name.
                    chatMessage.setFromUserid("chatroom_" + currentMember.userid);
                    chatMessage.setShowName(StringUtils2.nullToEmpty(currentMember.nickname));
                    // The message goes to the callback with event code 100 and two null arguments.
                    callBack.onEventWithArgs(100, chatMessage, null, null);
                }
                break;
        }
    }
}
