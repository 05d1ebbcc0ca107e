/*
 * Shows a one-shot room-entry banner for a chat room member and plays its entrance animation.
 * setModel fills two view groups from the member: a car banner, used when the member's vehicle has
 * a config.json under the gift car folder, and a plain banner filled on every call.
 * playEnterAnimation then builds and starts one AnimatorSet. When the vehicle files exist and
 * index is 0, it animates the car or gift sprite and the sliding text panel. Otherwise it slides
 * the plain banner in, holds it while a light icon sweeps across, and slides it out. setModel must
 * be called before playEnterAnimation, and the animating flag tracks whether the set is running.
 */
package com.obdario.live.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.obdario.broadcast.AppConstants;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.StringUtils2;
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

public class EnterFrameLayout3 extends FrameLayout {

    private LayoutInflater inflater;

    private Context        context;

    /**
     * Member from the last setModel call; playEnterAnimation and the frame-start callbacks read
     * its vehicle id to build file paths, so it must be set first.
     */
    private ChatRoomMember currentMember;

    private RelativeLayout enterRoot;

    private RelativeLayout enterBgLayout;

    private RelativeLayout gradeLayout;

    private ImageView      wealthGradeIcon;

    private ImageView      nobleIcon;

    private ImageView      whiteLightIcon;

    private RelativeLayout carRootLayout;

    private RelativeLayout carLayout;

    private LinearLayout   carBackgroundLayout;

    private ImageView      carIcon;

    private ImageView      bigCarIcon;//特殊的礼物座驾

    private TextView       nicknameText;

    private TextView       welcomeText;

    private TextView       carNicknameText;

    private TextView       carWelcomeText;

    private ImageView      carAvatarIcon;

    private ImageView      carWealthGradeIcon;

    /**
     * Parsed from the vehicle's config.json in setModel and read by playEnterAnimation for
     * durations, sprite grid counts, image name and full-screen mode. It is only replaced when the
     * member's config file exists, so it can still hold an earlier member's config.
     */
    private CarConfig      carConfig;

    private Gson           gson;

    /* 仅礼物座驾 */
    private boolean        giftMode;

    /**
     * Two image options built in the constructor; both use RGB_565 and the same default header
     * image for empty, loading and failed loads.
     */
    private DisplayImageOptions avatarOptions            = null;
    private DisplayImageOptions roundedAvatarOptions     = null;
    /**
     * Base offset in pixels that every banner bottom margin is computed from; set it before
     * playEnterAnimation, because the margins are applied when the animation is built.
     */
    private int                 marginBottom             = 0;
    /**
     * True from the animator set's start callback until its end callback; read through
     * isAnimating.
     */
    private boolean             animating                = false;
    Map<String, Map<String, VipImage>> vipImages         = null;
    /**
     * Created in the constructor and used by setModel to turn a wealth property string into an
     * icon URL.
     */
    private WealthGrade wealthGrade ;

    /**
     * Position value from setmIndex; the car animation path is taken only when it is 0, otherwise
     * the plain banner plays.
     */
    private int index = 0;


    /**
     * Default phase lengths in milliseconds. For the car path they are overwritten from carConfig
     * on each playEnterAnimation, so the defaults only hold until the first car animation.
     */
    private int enterDuration = 500;

    private int stopDuration = 2500;

    private int outDuration = 500;

    /**
     * Total length of the gift sprite playback, used to derive the frame interval; 3500 is also
     * the fallback when the config gives zero or less.
     */
    private int animDuration = 3500;

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    /**
     * Fills both banners for one member. The car banner is filled only when the vehicle has a
     * non-empty id and its config.json exists, and that branch also parses carConfig. The plain
     * banner block after it runs on every call. member.userExt and its propertys list must be
     * non-null, since both are used without checks.
     */
    public void setModel(ChatRoomMember member) {
        AppLogs.log("Ryan_", "model==" + member.toString());
        currentMember = member;
        // The file check is member-specific, so a member without downloaded car resources leaves
        // the car views and carConfig from any earlier call untouched.
        if (member.userExt.vehicle != null && !StringUtils2.isEmptyValue(member.userExt.vehicle.getId()) && new File(FileManager.giftSrcCarsDir + "" + member.userExt.vehicle.getId() + "/config.json").exists()) {
            carWealthGradeIcon.setVisibility(View.GONE);
            // Every property containing "wealth" is handled, so with several matches the last one
            // decides: a later match with an empty URL hides the icon even if an earlier one
            // showed it.
            ArrayList<String> propertys = member.userExt.propertys;
            for (int i = 0; i < propertys.size(); i++) {
                String property = propertys.get(i);
                if (property.contains("wealth")) {
                    if (StringUtils2.isNotEmptyValue(wealthGrade.getWealthUrl(property))) {//财富等级不为空
                        carWealthGradeIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), carWealthGradeIcon, AppConstants.RGB565_OPTIONS);
                    } else {
                        carWealthGradeIcon.setVisibility(View.GONE);
                    }
                }
            }
            carNicknameText.setText(member.nickname + ":");
            carWelcomeText.setText("" + getNobilityLabel(member.getNobility_level()) + "" + (index == 0 ? "" : ""));
            // The car avatar slot and the car text background both follow the nobility level;
            // getNobilityBackground returns 0 for levels outside 3 to 7, and a resource id of 0
            // clears the background.
            CommonUtils.loadImageFromUrl(getContext(), carAvatarIcon, member.getNobility_level());
            carBackgroundLayout.setBackgroundResource(getNobilityBackground(member.getNobility_level()));

            // The Gson instance is created lazily once and reused by later setModel calls.
            if (null == gson) {
                gson = new Gson();
            }
            // Only a missing file is caught, and then carConfig keeps its previous value;
            // playEnterAnimation rechecks the file before using carConfig.
            try {
                FileReader reader = new FileReader(FileManager.giftSrcCarsDir + "" + member.userExt.vehicle.getId() + "/" + "config.json");
                carConfig = gson.fromJson(reader, CarConfig.class);
            } catch (FileNotFoundException e) {
            }
        }
        {
            // Both icons start hidden so stale icons from a previous member are cleared. Unlike
            // the car branch, this loop has no else: once a matching property shows the wealth
            // icon, later properties cannot hide it.
            wealthGradeIcon.setVisibility(View.GONE);
            nobleIcon.setVisibility(View.GONE);
            ArrayList<String> propertys = member.userExt.propertys;
            for (int i = 0; i < propertys.size(); i++) {
                String property = propertys.get(i);
                if (property.contains("wealth")) {
                    if (StringUtil.isNotBlankOrNull(wealthGrade.getWealthUrl(property))) {//财富等级不为空
                        wealthGradeIcon.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(wealthGrade.getWealthUrl(property), wealthGradeIcon, AppConstants.RGB565_OPTIONS);
                        AppLogs.log("Ryan_", "url==" + wealthGrade.getWealthUrl(property));
                    }
                }
            }
            // Shares the same level-driven avatar and background helpers as the car banner, so
            // both banners use the same styling rules.
            CommonUtils.loadImageFromUrl(getContext(), nobleIcon, member.getNobility_level());
            gradeLayout.setBackgroundResource(getNobilityBackground(member.getNobility_level()));
            nicknameText.setText(member.nickname + ":");
            welcomeText.setText("" + getNobilityLabel(member.getNobility_level()) + "" + (index == 0 ? "" : ""));
        }
    }

    public void setmIndex(int index) {
        this.index = index;
    }

    public EnterFrameLayout3(Context context) {
        this(context, null);
    }

    /**
     * Builds the image options, loads the privilege image map and creates the WealthGrade helper
     * before initViews, so setModel can run right after construction.
     */
    public EnterFrameLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);

        avatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.ms_common_def_header2).showImageOnLoading(R.drawable.ms_common_def_header2).showImageOnFail(R.drawable.ms_common_def_header2).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        // Same as avatarOptions, plus a RoundedBitmapDisplayer whose corner radius is 90dp
        // converted to pixels.
        roundedAvatarOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                                                                .displayer(new RoundedBitmapDisplayer(DeviceInfoUtils.dpToPx(context, 90)))
                                                                .showImageForEmptyUri(R.drawable.ms_common_def_header2)
                                                                .showImageOnLoading(R.drawable.ms_common_def_header2)
                                                                .showImageOnFail(R.drawable.ms_common_def_header2)
                                                                .cacheInMemory(true)
                                                                .cacheOnDisc(true)
                                                                .imageScaleType(ImageScaleType.EXACTLY)
                                                                .build();

        vipImages = new ServerInfoParser().getPrivImages();
        wealthGrade = new WealthGrade();
        initViews();
    }

    /**
     * Maps a nobility level string to the label text placed in the welcome text views. Levels
     * outside 1 to 7 keep the initial value. The level must not be null, because a switch on a
     * null String throws NullPointerException.
     */
    public static String getNobilityLabel(String nobility_level) {
        String nobility = "";
        switch (nobility_level) {
            case "1":
                nobility = "";
                break;
            case "2":
                nobility = "";
                break;
            case "3":
                nobility = "";
                break;
            case "4":
                nobility = "";
                break;
            case "5":
                nobility = "";
                break;
            case "6":
                nobility = "";
                break;
            case "7":
                nobility = "";
                break;
        }
        return nobility;
    }

    /**
     * Inflates the banner layout once and caches every child view. attachToRoot is false so the
     * inflated root can be added explicitly as this layout's single child.
     */
    private void initViews() {
        View view = inflater.inflate(R.layout.enter_animation3, this, false);
        enterRoot = (RelativeLayout) view.findViewById(R.id.rel_enter);
        // Both banner groups start GONE, and playEnterAnimation shows the one it uses. The car and
        // gift icons start INVISIBLE, not VISIBLE, because the frame-playback triggers check for
        // "not visible".
        enterRoot.setVisibility(View.GONE);
        enterBgLayout = (RelativeLayout) view.findViewById(R.id.ll_enter_bg);
        gradeLayout = (RelativeLayout) view.findViewById(R.id.ll_grade);
        wealthGradeIcon = (ImageView) view.findViewById(R.id.iv_wealth_grade);
        nobleIcon = (ImageView) view.findViewById(R.id.iv_noble);
        whiteLightIcon = (ImageView) view.findViewById(R.id.iv_white_light);

        carRootLayout = (RelativeLayout) view.findViewById(R.id.rel_enter_root_car);
        carLayout = (RelativeLayout) view.findViewById(R.id.rel_enter_car);
        carBackgroundLayout = (LinearLayout) view.findViewById(R.id.rel_enter_car2);
        carIcon = (ImageView) view.findViewById(R.id.iv_car);

        nicknameText = (TextView) view.findViewById(R.id.nickname);
        welcomeText = (TextView) view.findViewById(R.id.welcome_word);
        carNicknameText = (TextView) view.findViewById(R.id.nickname_car);
        carWelcomeText = (TextView) view.findViewById(R.id.welcome_word_car);

        bigCarIcon = (ImageView) view.findViewById(R.id.iv_big_car);
        carRootLayout.setVisibility(View.GONE);
        carIcon.setVisibility(View.INVISIBLE);
        bigCarIcon.setVisibility(View.INVISIBLE);

        carAvatarIcon = (ImageView) view.findViewById(R.id.iv_avatar_car);
        carWealthGradeIcon = (ImageView) view.findViewById(R.id.iv_wealth_grade_car);

        addView(view);
    }

    /**
     * Maps nobility levels 3 to 7 to a banner background drawable. Any other level returns 0,
     * which setBackgroundResource treats as removing the background. A null level throws, as with
     * getNobilityLabel.
     */
    public static int getNobilityBackground(String nobility) {
        int drawableId = 0;
        switch (nobility) {
            case "3":
                drawableId = R.drawable.cr_enter_count;
                break;
            case "4":
                drawableId = R.drawable.cr_enter_marquis;
                break;
            case "5":
                drawableId = R.drawable.cr_enter_duke;
                break;
            case "6":
                drawableId = R.drawable.cr_enter_king;
                break;
            case "7":
                drawableId = R.drawable.cr_enter_emperor;
                break;
        }
        return drawableId;
    }

    /**
     * Builds, starts and returns one AnimatorSet for currentMember. The car path needs the vehicle
     * id, its config.json, a parsed carConfig, the sprite image file and index 0, all at once. Any
     * other case plays the plain sliding banner. Layout params and translations are reset here, so
     * repeated calls restart from a known state.
     */
    public AnimatorSet playEnterAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();

        if (currentMember.userExt.vehicle != null && !StringUtils2.isEmptyValue(currentMember.userExt.vehicle.getId()) && new File(FileManager.giftSrcCarsDir + "" + currentMember.userExt.vehicle.getId() + "/config.json").exists() && null != carConfig && new File(FileManager.giftSrcCarsDir + "" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName()).exists() && index == 0) {
            carRootLayout.setVisibility(View.VISIBLE);
            carRootLayout.setTranslationX(0);
            carLayout.setTranslationX(0);

            // Config durations are in seconds. For example, an enterDuration of 0.8 becomes 800
            // ms; the cast truncates fractional milliseconds.
            enterDuration = (int) (carConfig.getEnterDuration() * 1000);
            stopDuration = (int) (carConfig.getStopDuration() * 1000);
            outDuration = (int) (carConfig.getOutDuration() * 1000);
            animDuration = carConfig.getAnimDuration() > 0? (int) (carConfig.getAnimDuration() * 1000): 3500;

            // Width of the gift sprite view, used to compute centerX. It stays 0 outside gift
            // mode, so there centerX is half the screen width.
            int disappearDistance = 0;
            // Only a gift type exactly equal to the empty string selects gift mode. Any other
            // value, including null, takes this regular-car branch, which hides the big gift view
            // and pads the text panel 68dp on the right.
            if (!"".equals(currentMember.userExt.vehicle.getGifttype())) {
                giftMode = false;
                bigCarIcon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) carRootLayout.getLayoutParams();
                rootParams.bottomMargin = marginBottom + DeviceInfoUtils.dpToPx(context, 20);
                carRootLayout.setLayoutParams(rootParams);
                carLayout.setPadding(0, 0, DeviceInfoUtils.dpToPx(context, 68), 0);
            } else {
                giftMode = true;
                try {
                    String filePath = FileManager.giftSrcCarsDir + "" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
                    AppLogs.log("Ryan_", "filePath==" + filePath);
                    FileInputStream fileInputStream = null;
                    File file = new File(filePath);
                    // The stream is decoded with inJustDecodeBounds, so only the sprite sheet's
                    // width and height are read and no bitmap memory is allocated.
                    fileInputStream = new FileInputStream(file);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(fileInputStream, null, options);
                    // One frame is the sheet split into a grid. For example, a 2000x1200 sheet
                    // with 5 columns and 4 rows gives 400x300 frames, and the non-full-screen view
                    // is then 1000x750. Zero column or line counts would throw
                    // ArithmeticException, which this catch does not handle.
                    int bitmapWidth = options.outWidth / carConfig.getColCount();
                    int bitmapHeight = options.outHeight / carConfig.getLineCount();
                    RelativeLayout.LayoutParams giftParams = (RelativeLayout.LayoutParams) bigCarIcon.getLayoutParams();
                    // Mode 0 scales one frame by 2.5 and pulls it down by 120dp on screens 720px
                    // wide or narrower, and by 80dp on wider ones. Mode 1 makes a square view as
                    // wide as the screen. Any other value keeps the existing layout size.
                    if (carConfig.getIsFullScreen() == 0) {
                        giftParams.width = (int) (bitmapWidth * 2.5);
                        giftParams.height = (int) (bitmapHeight * 2.5);
                        if (ApplicationBase.screenWidth <= 720) {
                            giftParams.bottomMargin = marginBottom - DeviceInfoUtils.dpToPx(context, 120);
                        } else {
                            giftParams.bottomMargin = marginBottom - DeviceInfoUtils.dpToPx(context, 80);
                        }
                    } else if (1 == carConfig.getIsFullScreen()) {
                        giftParams.width = ApplicationBase.screenWidth;
                        giftParams.height = ApplicationBase.screenWidth;
                        giftParams.bottomMargin = -DeviceInfoUtils.dpToPx(context, 100);
                    }
                    disappearDistance = giftParams.width;
                    bigCarIcon.setLayoutParams(giftParams);

                    RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) carRootLayout.getLayoutParams();
                    rootParams.bottomMargin = marginBottom + DeviceInfoUtils.dpToPx(context, 20);
                    carRootLayout.setLayoutParams(rootParams);
                    // Gift mode pads the text panel 10dp on the right instead of the 68dp used for
                    // a regular car.
                    carLayout.setPadding(0, 0, DeviceInfoUtils.dpToPx(context, 10), 0);
                } catch (IOException e) {
                }
            }

            // Start X that leaves the gift view centred horizontally once it slides in. For
            // example, screenWidth 1080 and width 600 give 1080 - 240 = 840.
            final int centerX = ApplicationBase.screenWidth - (ApplicationBase.screenWidth - disappearDistance) / 2;
            final int centerY;
            // Full-screen gifts use 0. Other gifts use 70dp, and bitmapTop carries that value as
            // the X target of the entry and stay phases.
            if (1 == carConfig.getIsFullScreen()) {
                centerY = 0;
            } else {
                centerY = 0 + DeviceInfoUtils.dpToPx(context, 70);
            }
            final int bitmapTop = centerY;

            // Vertical path for the gift: start 60dp above the resting line, then settle at a
            // tenth of that. At density 3 that is -180px, then -18px, and the exit ends at -18 +
            // 180 - 18 = 144px.
            final int offsetY = -DeviceInfoUtils.dpToPx(context, 60);
            final int stepY = offsetY/10;

            // Runs only to place the gift view at its start point in onAnimationStart, before the
            // x and y entry animators that are chained after it.
            ValueAnimator initAnimator = ValueAnimator.ofFloat(0, 100);
            initAnimator.setTarget(bigCarIcon);
            initAnimator.setDuration(500);
            initAnimator.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    bigCarIcon.setTranslationX(centerX);
                    bigCarIcon.setTranslationY(offsetY);
                }
                @Override
                public void onAnimationRepeat(Animator animator) {
                }
                @Override
                public void onAnimationEnd(Animator animator) {
                }
                @Override
                public void onAnimationCancel(Animator animator) {
                }
            });

            // Moves the gift view from centerX to bitmapTop over enterDuration. Its update
            // callback also starts the sprite playback.
            ValueAnimator x2centerAnimator = ValueAnimator.ofFloat(centerX, bitmapTop);
            x2centerAnimator.setTarget(bigCarIcon);
            x2centerAnimator.setDuration(enterDuration);
            x2centerAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCarIcon.setTranslationX((float) animation.getAnimatedValue());
                    // Playback starts on the first update where the view is not visible. Once the
                    // completion callback has made it visible, later updates skip this. For
                    // example, 3500 ms over 70 frames gives 50 ms, which becomes a 45 ms interval.
                    if (bigCarIcon.getVisibility() != View.VISIBLE && null != currentMember && null != currentMember.userExt && null != currentMember.userExt.vehicle && null != carConfig) {
                        String gift_filePath = FileManager.giftSrcCarsDir + "" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName();
                        AppLogs.log("Ryan_", "big_filePath==" + gift_filePath);
                        // frame interval: total duration spread over all frames, shortened by 5ms when above 30ms
                        RegionAnimationLoader.playFileRegions(new File(gift_filePath), carConfig.getColCount(), carConfig.getLineCount(), carConfig.getTotalCount(), animDuration/carConfig.getTotalCount() <= 30 ? animDuration/carConfig.getTotalCount() : animDuration/carConfig.getTotalCount()-5, 0, bigCarIcon, new Runnable() {
                            @Override
                            public void run() {
                                bigCarIcon.setVisibility(View.VISIBLE);
                            }
                        },null);
                    }
                }
            });

            // Lowers the gift from offsetY to stepY over the same enterDuration, in parallel with
            // the X entry.
            ValueAnimator y2centerAnimator = ValueAnimator.ofFloat(offsetY, stepY);
            y2centerAnimator.setTarget(bigCarIcon);
            y2centerAnimator.setDuration(enterDuration);
            y2centerAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCarIcon.setTranslationY((float) animation.getAnimatedValue());
                }
            });

            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0, 1);
            scaleAnimator.setTarget(bigCarIcon);
            scaleAnimator.setDuration(enterDuration);
            scaleAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCarIcon.setScaleX((float) animation.getAnimatedValue());
                    bigCarIcon.setScaleY((float) animation.getAnimatedValue());
                }
            });

            // Holds the view at its resting point for stopDuration by re-applying the same
            // translation on every frame; the animated value itself is ignored.
            ValueAnimator stayAnimator = ValueAnimator.ofFloat(0, 100);
            stayAnimator.setTarget(bigCarIcon);
            stayAnimator.setDuration(stopDuration);
            stayAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCarIcon.setTranslationX(bitmapTop);
                    bigCarIcon.setTranslationY(stepY);
                }
            });

            // Exit phase: slides the gift from bitmapTop to -centerX while y2leftAnimator moves it
            // down, both over outDuration.
            ValueAnimator x2leftAnimator = ValueAnimator.ofFloat(bitmapTop, -centerX);
            x2leftAnimator.setTarget(bigCarIcon);
            x2leftAnimator.setDuration(outDuration);
            x2leftAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCarIcon.setTranslationX((float) animation.getAnimatedValue());

                }
            });
            ValueAnimator y2leftAnimator = ValueAnimator.ofFloat(stepY, stepY - offsetY + stepY);
            y2leftAnimator.setTarget(bigCarIcon);
            y2leftAnimator.setDuration(outDuration);
            y2leftAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    bigCarIcon.setTranslationY((float) animation.getAnimatedValue());

                }
            });

            // Regular-car entry: the car slides in from a third of the screen width to its layout
            // position, while yCarAnimator drops it 20px into place.
            ValueAnimator xCarAnimator = ValueAnimator.ofFloat(ApplicationBase.screenWidth / 3, 0);
            xCarAnimator.setTarget(carIcon);
            xCarAnimator.setDuration(enterDuration);
            xCarAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carIcon.setTranslationX((float) animation.getAnimatedValue());
                    // Called on each update, but carStart only starts playback while carIcon is
                    // not visible.
                    carStart();
                }

                private void carStart() {
                    if (carIcon.getVisibility() != View.VISIBLE) {
                        AppLogs.log("Ryan_", "carStart");
                        if (null == carConfig || null == currentMember || null == currentMember.userExt || null == currentMember.userExt.vehicle) {
                            return;
                        }

                        // The car sprite always plays over a fixed 1500 ms, so the interval is
                        // 1500 divided by the frame count. For example, 30 frames gives 50 ms; a
                        // frame count of 0 would throw.
                        RegionAnimationLoader.playFileRegions(new File(FileManager.giftSrcCarsDir + "" + currentMember.userExt.vehicle.getId() + "/" + carConfig.getImageName()), carConfig.getColCount(), carConfig.getLineCount(), carConfig.getTotalCount(), 1500/carConfig.getTotalCount(), 0, carIcon, new Runnable() {
                            @Override
                            public void run() {
                                carIcon.setVisibility(View.VISIBLE);
                            }
                        },null);
                    }
                }
            });

            ValueAnimator yCarAnimator = ValueAnimator.ofFloat(-20, 0);
            yCarAnimator.setTarget(carIcon);
            yCarAnimator.setDuration(enterDuration);
            yCarAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carIcon.setTranslationY((float) animation.getAnimatedValue());
                }
            });

            // Slides the text panel in from the right screen edge to its resting position in 500
            // ms; both car and gift sequences are chained to it.
            ValueAnimator wordsAnimator = ValueAnimator.ofFloat(ApplicationBase.screenWidth, 0);
            wordsAnimator.setTarget(carLayout);
            wordsAnimator.setDuration(500);
            wordsAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carLayout.setTranslationX((float) animation.getAnimatedValue());
                }
            });
            // After the panel arrives, it drifts 50dp left over 2500 ms. Gift mode moves only the
            // inner panel, while the regular-car mode moves the whole root, car included.
            ValueAnimator wordsOutAnimator = ValueAnimator.ofFloat(0, -DeviceInfoUtils.dpToPx(context, 50));
            wordsOutAnimator.setTarget(carRootLayout);
            wordsOutAnimator.setDuration(2500);
            wordsOutAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (giftMode) {
                        carLayout.setTranslationX((float) animation.getAnimatedValue());
                    } else {
                        carRootLayout.setTranslationX((float) animation.getAnimatedValue());
                    }
                }
            });
            // Final exit: the panel and car icon jump to -50dp and slide off to minus the screen
            // width in 500 ms.
            ValueAnimator wordsRightOutAnimator = ValueAnimator.ofFloat(-DeviceInfoUtils.dpToPx(context, 50), -ApplicationBase.screenWidth);
            wordsRightOutAnimator.setTarget(carRootLayout);
            wordsRightOutAnimator.setDuration(500);
            wordsRightOutAnimator.addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    carLayout.setTranslationX((float) animation.getAnimatedValue());
                    carIcon.setTranslationX((float) animation.getAnimatedValue());
                }
            });

            // Gift order: init with the words panel, then the x and y entry in parallel, then the
            // stay, then the x and y exit in parallel. Regular-car order: words panel first, then
            // the car's x and y slide together.
            if (giftMode) {
                animatorSet.play(initAnimator).with(wordsAnimator);
                animatorSet.play(y2centerAnimator).after(initAnimator);
                animatorSet.play(x2centerAnimator).after(initAnimator);
                animatorSet.play(stayAnimator).after(x2centerAnimator);
                animatorSet.play(x2leftAnimator).after(stayAnimator);
                animatorSet.play(y2leftAnimator).after(stayAnimator);
            } else {
                animatorSet.play(xCarAnimator).after(wordsAnimator);
                animatorSet.play(xCarAnimator).with(yCarAnimator);
            }
            // In both modes the panel drift and final exit follow the words animator, so the text
            // timeline runs at fixed lengths of 500, 2500 and 500 ms, separate from the config
            // durations.
            animatorSet.play(wordsOutAnimator).after(wordsAnimator);
            animatorSet.play(wordsRightOutAnimator).after(wordsOutAnimator);
        } else {
            enterRoot.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) enterRoot.getLayoutParams();
            rootParams.bottomMargin = marginBottom + DeviceInfoUtils.dpToPx(context, 20);
            enterRoot.setLayoutParams(rootParams);

            // Measured widths set the exit distance and the light sweep: the banner leaves fully
            // past the left edge, and the light icon travels from just outside its left edge
            // across the whole banner width.
            int layoutWidth = DeviceInfoUtils.measureWidth(enterRoot);
            int iconWidth = DeviceInfoUtils.measureWidth(whiteLightIcon);
            ObjectAnimator enterXPropertyAnimator = ObjectAnimator.ofFloat(enterRoot, "", ApplicationBase.screenWidth, 100);
            ObjectAnimator stopXPropertyAnimator = ObjectAnimator.ofFloat(enterRoot, "", 98, 50);
            ObjectAnimator exitXPropertyAnimator = ObjectAnimator.ofFloat(enterRoot, "", 50, -layoutWidth);
            ObjectAnimator iconXPropertyAnimator = ObjectAnimator.ofFloat(whiteLightIcon, "", -iconWidth, layoutWidth);

            // Timeline of about 2 seconds: 250 ms in, 1500 ms hold while the light sweeps, then
            // 250 ms out.
            enterXPropertyAnimator.setDuration(250);
            stopXPropertyAnimator.setDuration(1500);
            exitXPropertyAnimator.setDuration(250);
            iconXPropertyAnimator.setDuration(1500);

            animatorSet.play(stopXPropertyAnimator).after(enterXPropertyAnimator);
            animatorSet.play(iconXPropertyAnimator).with(stopXPropertyAnimator);
            animatorSet.play(exitXPropertyAnimator).after(stopXPropertyAnimator);

        }
        // The listener is added to each new set, so the animating flag follows the most recently
        // started set.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Resetting both sprite views to INVISIBLE re-arms the "not visible" checks, so
                // the next playEnterAnimation starts frame playback again.
                bigCarIcon.setVisibility(View.INVISIBLE);
                carIcon.setVisibility(View.INVISIBLE);
            }
        });
        // Started before it is returned, so callers get a running set they can cancel or listen
        // to.
        animatorSet.start();
        return animatorSet;
    }

    /**
     * Reflects the flag set by the listener of the last started animation set; it is false before
     * any animation runs.
     */
    public boolean isAnimating() {
        return animating;
    }

}
