/*
 * Builds a profile header that inflates its layout once, binds its child views and then redraws
 * itself from the shared headerBean each time refresh is called. Callers fill that bean through
 * getUserinfoHeaderBean before refreshing. refresh works only when the view's context is a
 * UserInfoDetailActivity. It loads either the photo banner or the small and large avatars, refills
 * the honor grid through the MultiTypeAdapter, and sets divider, spacer and margins from
 * pageStyle, the activity's user flags and a stored preference. Banner and avatar taps copy photo
 * or profile data into DragUserAlbumInfo lists and pass them to PhotoLauncher, while setData and
 * setIsMe fill name, age, gender and edit controls separately from refresh.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.SexLabelView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderHonorBinder3;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.IntentFactory;
import com.obdario.view.ViewEventTag;
import com.obdario.view.ViewEventDispatcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Serves as the click listener for the avatar and upload icon and as the banner's listener, so
 * those taps arrive in onClick and onBannerClick.
 */
public class UserinfoHeaderView3 extends FrameLayout implements View.OnClickListener, UserinfoBannerView.UserinfoBannerListener {

    private final static String LOG_TAG = "UserinfoHeaderBinder";

    /**
     * GRID_COLUMNS sets the honor grid's layout manager and honorDecoration; WIDE_GRID_COLUMNS
     * only sizes photoDecoration.
     */
    public static final int GRID_COLUMNS = 3;
    public static final int WIDE_GRID_COLUMNS = 4;
    /**
     * Both decorations are computed once in initViews from calcItemSpacing and the current screen
     * width.
     */
    private GridSpacingItemDecoration honorDecoration;
    private GridSpacingItemDecoration photoDecoration;
    /**
     * Set by setPageStyle and read only in refresh, which compares it with the literals "4" and
     * "5"; a null style matches neither and takes the default layout.
     */
    private String pageStyle;

    /**
     * Source-retention marker for parameters; the compiler drops it, so it has no effect at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface ParameterMarker {
    }

    RensaVioSVGAImageView ringSvgaView;
    /**
     * Its bottom margin is switched between 40dp and 29dp by adjustBoomLightMargin according to
     * the photo count.
     */
    RensaVioSVGAImageView boomLightView;
    TextView nameText;
    SexLabelView sexLabelView;
    /**
     * Made visible by setData only for the session user's own profile; tapping it opens the photo
     * upload screen through onClick.
     */
    ImageView uploadPicImage;
    private GridLayoutManager layoutManager;

    UserinfoBannerView bannerView;
    UserinfoSignSoundView signSoundView;
    View dividerView;
    FrameLayout                    avatarLayout;
    ImageView                      avatarImage;//用户头像
    ImageView                      avatarLargeImage;//用户大头像
    View                           spaceView;
    View                           bottomBgView;
    ImageView                      starImage1;
    ImageView                      starImage2;
    ImageView                      starImage3;
    ImageView                      starImage4;
    ImageView                      starImage5;
    ImageView                      chaoxingImage;
    private ImageView                      enterIcon;
    private LinearLayout                      titleLayout;
    RecyclerView recyclerView;
    /**
     * Falls back to the square default header drawable when a load fails, and caches results both
     * in memory and on disk.
     */
    private DisplayImageOptions     displayOptions          = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square).cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    /**
     * The avatar URL pair last loaded by the no-photo path of loadImages; a later call with the
     * same pair returns early instead of reloading both images.
     */
    private String lastAvatarUrl = "";
    private String lastAvatarLargeUrl = "";

    /**
     * Kept as a field so refresh can set hideIcon on the binder before the adapter rebinds the
     * honor items.
     */
    private UserinfoHeaderHonorBinder3 honorBinder;

    MultiTypeAdapter adapter;
    /**
     * The adapter's backing list; refresh clears it, refills it with the bean's honors and then
     * notifies the adapter.
     */
    Items items = new Items();
    /**
     * Created once and never replaced here; callers change it through getUserinfoHeaderBean, so
     * its values must be set before refresh or loadImages runs.
     */
    private UserinfoHeaderBean headerBean = new UserinfoHeaderBean();

    /**
     * Both shorter constructors chain down to the three-argument one, so every instance inflates
     * the layout and binds its views.
     */
    public UserinfoHeaderView3(@NonNull Context context) {
        this(context, null);
    }

    public UserinfoHeaderView3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Called last in initViews because it reads layout params of bannerView and avatarLayout,
     * which must already be bound. It sets both page indicators to 25dp from the bottom and 20dp
     * from the right. It then replaces the square avatar height set in initViews with screen width
     * plus 50dp.
     */
    private void applyLayoutMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bannerView.getNumIndicator().getLayoutParams();
        params.bottomMargin = DensityUtils.dpToPx(bannerView.getContext(), 25);
        params.rightMargin = DensityUtils.dpToPx(bannerView.getContext(), 20);
        bannerView.getNumIndicator().setLayoutParams(params);
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams) bannerView.getTv_numIndicator().getLayoutParams();
        params1.bottomMargin = DensityUtils.dpToPx(bannerView.getContext(), 25);
        params1.rightMargin = DensityUtils.dpToPx(bannerView.getContext(), 20);
        bannerView.getTv_numIndicator().setLayoutParams(params1);
        // 调整 avatarLayout 的高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarLayout.getLayoutParams();
        // Example: screenWidth 1080px at density 3 gives 1080 + 150 = 1230px; the cast needs
        // avatarLayout to sit in a RelativeLayout.
        layoutParams.height = ApplicationBase.screenWidth + DensityUtils.dpToPx(avatarLayout.getContext(), 50);
        avatarLayout.setLayoutParams(layoutParams);
    }
    public UserinfoHeaderView3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root makes the layout's views children of this FrameLayout,
        // and initViews must come after because each findViewById depends on them.
        LayoutInflater.from(context).inflate(R.layout.userinfoheaderview5, this);
        initViews();
    }

    /**
     * Binds every child view, attaches click listeners and sets up the honor grid. It then
     * finishes with applyLayoutMargins, which must run after the views it touches are bound.
     */
    private void initViews() {
        // 轮播图
        bannerView = findViewById(R.id.userinfoBannerView);
        bannerView.setOnUserinfoBannerListener(this);

        //个性签名以及语音
        signSoundView = findViewById(R.id.userinfoSignSoundView);

        dividerView = findViewById(R.id.view_divider);
        avatarLayout = findViewById(R.id.fl_avatar);
        // Starts the avatar area square, its height equal to screen width; applyLayoutMargins
        // later adds 50dp to it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarLayout.getLayoutParams();
        layoutParams.height = ApplicationBase.screenWidth;
        avatarLayout.setLayoutParams(layoutParams);

        // The avatar and recycler view ids come from a different R class than the other views, and
        // the inflated layout must contain all of them or the later calls on these fields fail.
        avatarImage = findViewById(com.zq.ms.R.id.iv_avatar);//用户头像
        avatarLargeImage = findViewById(R.id.iv_avatar_large);//用户大头像
        avatarImage.setOnClickListener(this);

        spaceView = findViewById(R.id.view_space);
        bottomBgView = findViewById(R.id.view_bottom_bg);
        starImage1 = findViewById(R.id.iv_zhouixng_1);
        starImage2 = findViewById(R.id.iv_zhouixng_2);
        starImage3 = findViewById(R.id.iv_zhouixng_3);
        starImage4 = findViewById(R.id.iv_zhouixng_4);
        starImage5 = findViewById(R.id.iv_zhouixng_5);
        chaoxingImage = findViewById(R.id.iv_chaoxing);

        enterIcon = findViewById(R.id.iv_enter_icon);
        titleLayout = findViewById(R.id.title_layout);

        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        // 勋章绑定
        honorBinder = new UserinfoHeaderHonorBinder3();
        // UserHonor is the only item type registered, so refresh must put nothing but UserHonor
        // objects into items.
        adapter.register(UserHonor.class, honorBinder);

        // 默认以3列布局
        layoutManager = new GridLayoutManager(getContext(), GRID_COLUMNS);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        // 根据屏幕宽度计算列间距
        honorDecoration = new GridSpacingItemDecoration(GRID_COLUMNS,
                calcItemSpacing(GRID_COLUMNS), 0, false, false);
        photoDecoration = new GridSpacingItemDecoration(WIDE_GRID_COLUMNS,
                calcItemSpacing(WIDE_GRID_COLUMNS), 0, false, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ringSvgaView = findViewById(R.id.ringSVGA);
        boomLightView = findViewById(R.id.boomLightView);
        ringSvgaView.setInterceptDetachedFromWindow(true);
        boomLightView.setInterceptDetachedFromWindow(true);
        nameText = findViewById(R.id.name_tv);
        sexLabelView = findViewById(R.id.sex_label_view);
        uploadPicImage = findViewById(R.id.upload_pic_iv);
        uploadPicImage.setOnClickListener(this);
        // Adjusts indicator margins and avatar height only now, once bannerView and avatarLayout
        // have been found.
        applyLayoutMargins();
    }
    // 调整 boomLightView 的 bottom 边距
    private void adjustBoomLightMargin() {
        // More than one photo gives a 40dp bottom margin; a null list, an empty list or a single
        // photo gives 29dp.
        if (ObjectChecks.isNotEmpty(headerBean.getPhotos()) && headerBean.getPhotos().size() > 1) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) boomLightView.getLayoutParams();
            params.bottomMargin = DensityUtils.dpToPx(getContext(), 40);
            boomLightView.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) boomLightView.getLayoutParams();
            params.bottomMargin = DensityUtils.dpToPx(getContext(), 29);
            boomLightView.setLayoutParams(params);
        }
    }
    /**
     * 刷新头部显示
     */
    public void refresh() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            setVisibility(View.VISIBLE);
            loadImages();
            // Grid and divider are hidden when the user carries the user_count_invisible flag or
            // pageStyle is "4"; items then keep their previous contents.
            if (CommonUtils.hasInvisibleFlag(activity.userInfo, "user_count_invisible") || ("4").equals(pageStyle)) {
                recyclerView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            } else {
                // The divider follows the bean's bottom-line flag, except that style "5" always
                // hides it.
                int dividerViewVisibility = headerBean.isShowBottomLine() ? View.VISIBLE : View.GONE;
                if ("5".equals(pageStyle)) {
                    dividerViewVisibility = View.GONE;
                }
                dividerView.setVisibility(dividerViewVisibility);
                // The grid is hidden in both branches; this branch only refreshes the data behind
                // it.
                this.recyclerView.setVisibility(View.GONE);

                // hideIcon ends true only when every honor has an empty icon; one non-empty icon,
                // such as a list of "" and "a.png", makes it false. With no honors or no binder
                // the flag keeps its old value.
                if (ObjectChecks.isNotEmpty(headerBean.getUserHonors()) && this.honorBinder != null) {
                    this.honorBinder.hideIcon = true;
                    for (UserHonor userHonor : headerBean.getUserHonors()) {
                        if (StringUtils2.isNotEmptyValue(userHonor.getIcon())) {
                            this.honorBinder.hideIcon = false;
                            break;
                        }
                    }
                }

                // Items are refilled after hideIcon is settled so that the rebind triggered by
                // notifyDataSetChanged sees the final flag.
                items.clear();
                items.addAll(headerBean.getUserHonors());
                adapter.notifyDataSetChanged();
            }

            // The stored angel_enable preference defaults to "0", so when it is missing the spacer
            // is hidden just as when the user has the badge_invisible flag.
            if (CommonUtils.hasInvisibleFlag(activity.userInfo, "badge_invisible")
                    || "0".equals(PrefsStore.getString("angel_enable", "0"))) {
                this.spaceView.setVisibility(View.GONE);
                if("5".equals(pageStyle)){
                    // These margins are written to the existing params object with no
                    // setLayoutParams call, so they take effect at the next layout pass.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    params.bottomMargin = DeviceInfoUtils.dpToPx(getContext(),16f);
                    params.topMargin = DeviceInfoUtils.dpToPx(getContext(),-2);
                }
            } else {
                ((RelativeLayout.LayoutParams)this.recyclerView.getLayoutParams()).bottomMargin = DeviceInfoUtils.dpToPx(getContext(),1.5f);
                this.spaceView.setVisibility(View.VISIBLE);
                if (activity.userInfo != null) {
                    StringUtils2.nullToEmpty(activity.userInfo.getUserid());
                }
            }
            // Sign and sound data are passed on every refresh, whichever grid branch was taken.
            signSoundView.setData(headerBean.getSignSoundBean());
            adjustBoomLightMargin();
        }
    }

    /**
     * 用户资料没有加载到：清空照片并隐藏头部
     */
    public void showEmptyView() {
        // The banner's album list is cleared before the whole header is hidden.
        clearPhotoList();
        setVisibility(View.GONE);
    }

    /**
     * 清空照片列表
     */
    public void clearPhotoList(){
        // Checks both bannerView and its public albumInfos list for null, so this can be called
        // before or after the banner's data is set.
        if (bannerView!=null&&bannerView.albumInfos != null) {
            bannerView.albumInfos.clear();
        }
    }

    /**
     * With photos, the banner is shown and given the avatar and photos, unless the bean is flagged
     * destroy; then the banner is released and its autoplay stopped, though it stays visible.
     * Without photos, the banner is hidden and the avatars are loaded directly, skipping the load
     * when both URLs match the last pair.
     */
    public void loadImages() {
        if (headerBean != null) {
            if (ObjectChecks.isNotEmpty(headerBean.getPhotos())) {
                this.bannerView.setVisibility(View.VISIBLE);
                if (headerBean.isDestroy()) {
                    bannerView.releaseBanner();
                    bannerView.stopAutoPlay();
                } else
                    bannerView.showAlbum(headerBean.getAvatar(), headerBean.getPhotos());
            } else {
                this.bannerView.setVisibility(View.GONE);
                if (StringUtils2.nullToEmpty(headerBean.getAvatar()).equals(lastAvatarUrl) && StringUtils2.nullToEmpty(headerBean.getAvatar_large()).equals(lastAvatarLargeUrl)) {
                    return;
                }
                lastAvatarUrl = headerBean.getAvatar();
                lastAvatarLargeUrl = headerBean.getAvatar_large();
                // The large avatar is cleared first so the previous image does not remain on
                // screen while the new one loads.
                avatarLargeImage.setImageResource(0);
                // When the small avatar is cached it is shown with RGB565 options, and the large
                // one starts only on completion. headerBean is read again in that callback, so a
                // bean changed in between loads its newer large URL.
                if (com.rensavio.obdario.commonlibrary.utils.CommonUtils.isImageCached(StringUtils2.nullToEmpty(headerBean.getAvatar()))) {
                    ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(headerBean.getAvatar()), avatarImage, AppConstants.RGB565_OPTIONS,new SimpleImageLoadingListener(){
                        @Override
                        public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(headerBean.getAvatar_large()), avatarLargeImage, AppConstants.RGB565_OPTIONS);
                        }
                    });
                } else {
                    // For an uncached small avatar, loadAvatarImage loads the large one after the
                    // small load either fails or completes.
                    loadAvatarImage(StringUtils2.nullToEmpty(headerBean.getAvatar()), headerBean.getAvatar_large(), avatarImage, avatarLargeImage);
                }
            }
        }
    }

    /**
     * Returns the live field, not a copy, so changes made through it show on the next refresh or
     * loadImages.
     */
    public UserinfoHeaderBean getUserinfoHeaderBean() {
        return this.headerBean;
    }

    public UserinfoSignSoundView getUserinfoSignSoundView() {
        return signSoundView;
    }

    /**
     * Gap in pixels between spanCount cells of 65dp inside 20dp side padding. Example at 1080px
     * width and density 3: for 3 spans, (1080 - 120 - 585) / 2 = 187 after integer division; for 4
     * spans, (1080 - 120 - 780) / 3 = 60. spanCount must be above 1, and a narrow screen gives a
     * negative gap.
     */
    private int calcItemSpacing(int spanCount) {
        int screenWidth = DeviceInfoUtils.getScreenWidth();
        return (screenWidth - DeviceInfoUtils.dpToPx(getContext(), 20) * 2
                - DeviceInfoUtils.dpToPx(getContext(), 65) * spanCount) / (spanCount - 1);
    }

    @Override
    public void onBannerClick(int position) {
        try {
            // Leaves without action when there are no photos or the context is not the detail
            // activity, and also, below, when the user or user id is missing.
            if (headerBean == null || !ObjectChecks.isNotEmpty(headerBean.getPhotos()) || getContext() == null || !(getContext() instanceof UserInfoDetailActivity)) return;
            UserInfoDetailActivity activity = (UserInfoDetailActivity) getContext();
            if (activity.userInfo != null&& !StringUtils2.isEmptyValue(activity.userInfo.getUserid())) {
                List<UserAlbumInfo> tmp = headerBean.getPhotos();
                UserPhotos photos = new UserPhotos();

                // Every photo is copied, not only the tapped one, so the viewer can page through
                // the whole album starting from the tapped position.
                if (ObjectUtils.isNotEmpty(tmp) && position < tmp.size() && tmp.get(position) != null) {
                    ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
                    for (int i = 0; i < tmp.size(); i++) {
                        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                        UserAlbumInfo userAlbumInfo = tmp.get(i);
                        dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                        dragUserAlbumInfo.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                        dragUserAlbumInfo.m_id = userAlbumInfo.m_id;
                        dragUserAlbumInfo.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                        dragUserAlbumInfo.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                        dragUserAlbumInfo.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                        dragUserAlbumInfo.m_ord = userAlbumInfo.m_ord;
                        dragUserAlbumInfo.m_praiseCount = userAlbumInfo.m_praiseCount;
                        dragUserAlbumInfo.status = userAlbumInfo.status;
                        dragUserAlbumInfo.price = userAlbumInfo.price;
                        dragUserAlbumInfo.share = userAlbumInfo.share;
                        dragUserAlbumInfo.is_praise = userAlbumInfo.is_praise;
                        dragUserAlbumInfo.unlock_times = userAlbumInfo.unlock_times;
                        list.add(dragUserAlbumInfo);
                    }
                    photos.setAlbumInfos(list);
                    if (position >= 0 && list.size() > position) {
                        // Opens at the tapped index with mode argument 2, while avatar taps in
                        // onClick pass 1.
                        PhotoLauncher.openPhotos(photos, position, activity.userInfo.getNickname(), 2);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while building the list is caught and reported as a message, so a bad
            // tap never crashes the screen.
            BuglyHelper.reportMessage("onBannerClick==" + e.getLocalizedMessage());
        }
    }
    /**
     * Always false, whatever the header's state.
     */
    public boolean canScroll() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An avatar tap builds a photo list with the avatar first and opens the viewer at index 0.
        if (id == com.zq.ms.R.id.iv_avatar) {
                if(headerBean==null) return;
                if (!(v.getContext() instanceof UserInfoDetailActivity)) return;
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                // Without a user or a large avatar URL there is nothing to show, so the tap is
                // ignored.
                if (activity.userInfo == null|| StringUtils2.isEmptyValue(activity.userInfo.getAvatar_large())) return;
                List beans = activity.userinfoData.getUserinfoImageBeans();
                // For the session user the first image bean is skipped in the loop below, so two
                // beans are needed; for others one is enough. Example: own profile with beans [x,
                // p1] gives the list [avatar, p1].
                boolean hasPhotos = CommonUtils.isCurrentUser(headerBean.getUserid()) ? beans.size() >= 2 : beans.size() >= 1;
                if (hasPhotos) {
                    UserPhotos photos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> list = new ArrayList<>();

                    // A synthetic avatar entry is built with id and ord -1, type 1 and status "1",
                    // taking its praise count from getPictrues.
                    DragUserAlbumInfo dragUserAlbumInfo_head = new DragUserAlbumInfo();
                    dragUserAlbumInfo_head.userid = activity.userInfo.getUserid();
                    dragUserAlbumInfo_head.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                    dragUserAlbumInfo_head.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                    dragUserAlbumInfo_head.m_praiseCount = StringUtils2.parseLongOrZero(activity.userInfo.getPictrues());
                    dragUserAlbumInfo_head.m_id = -1;
                    dragUserAlbumInfo_head.m_myTreadCount = 0;
                    dragUserAlbumInfo_head.m_ord = -1;
                    dragUserAlbumInfo_head.m_myPraiseCount = 0;
                    dragUserAlbumInfo_head.status = "1";
                    dragUserAlbumInfo_head.m_type = 1;
                    list.add(dragUserAlbumInfo_head);

                    for (int i = 0; i < beans.size(); i++) {
                        // Index 0 is skipped only for the session user's own profile, and beans
                        // that are not UserAlbumInfo are dropped without a placeholder.
                        if (CommonUtils.isCurrentUser(headerBean.getUserid()) && i == 0) continue;
                        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                        if (beans.get(i) instanceof UserAlbumInfo) {
                            UserAlbumInfo userAlbumInfo = (UserAlbumInfo) beans.get(i);
                            dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                            dragUserAlbumInfo.m_icoNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl;
                            dragUserAlbumInfo.m_id = userAlbumInfo.m_id;
                            dragUserAlbumInfo.m_imageNetWorkUrl = userAlbumInfo.m_imageNetWorkUrl;
                            dragUserAlbumInfo.m_myPraiseCount = userAlbumInfo.m_myPraiseCount;
                            dragUserAlbumInfo.m_myTreadCount = userAlbumInfo.m_myTreadCount;
                            dragUserAlbumInfo.m_ord = userAlbumInfo.m_ord;
                            dragUserAlbumInfo.m_praiseCount = userAlbumInfo.m_praiseCount;
                            dragUserAlbumInfo.status = userAlbumInfo.status;
                            dragUserAlbumInfo.price = userAlbumInfo.price;
                            dragUserAlbumInfo.is_praise = userAlbumInfo.is_praise;
                            dragUserAlbumInfo.unlock_times = userAlbumInfo.unlock_times;
                            list.add(dragUserAlbumInfo);
                        }
                    }
                    photos.setAlbumInfos(list);
                    if (StringUtils2.isNotEmptyValue(activity.userInfo.getUserid())) {
                        PhotoLauncher.openPhotos(photos, 0, activity.userInfo.getNickname(), 1);
                    }
                } else {
                    // With too few beans the viewer gets a list holding only the avatar entry.
                    UserPhotos photos = new UserPhotos();
                    ArrayList<DragUserAlbumInfo> list = new ArrayList<>();

                    DragUserAlbumInfo dragUserAlbumInfo_head = new DragUserAlbumInfo();
                    dragUserAlbumInfo_head.userid = activity.userInfo.getUserid();
                    dragUserAlbumInfo_head.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                    dragUserAlbumInfo_head.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                    dragUserAlbumInfo_head.m_praiseCount = StringUtils2.parseLongOrZero(activity.userInfo.getPictrues());
                    dragUserAlbumInfo_head.m_id = -1;
                    dragUserAlbumInfo_head.m_myTreadCount = 0;
                    dragUserAlbumInfo_head.m_ord = -1;
                    dragUserAlbumInfo_head.m_myPraiseCount = 0;
                    dragUserAlbumInfo_head.status = "1";
                    dragUserAlbumInfo_head.m_type = 1;
                    list.add(dragUserAlbumInfo_head);

                    photos.setAlbumInfos(list);
                    if (StringUtils2.isNotEmptyValue(activity.userInfo.getUserid())) {
                        PhotoLauncher.openPhotos(photos, 0, activity.userInfo.getNickname(), 1);
                    }
                }
        } else if (id == R.id.upload_pic_iv) {
                // 上传个人照片
                if (v.getContext() instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) v.getContext();
                    MsUserInfoBean user = userInfoDetailActivity.userInfo;
                    if (user != null)
                        ViewEventDispatcher.startForResult(ViewEventTag.View_UserPhoto, IntentFactory.createUserIntent(user.getUserid(), false, user.getNickname()), userInfoDetailActivity, 1002);
                }
        }
    }

    public void setData(UserInfo info) {
        if (info == null) return;

        // A non-empty remark replaces the nickname as the shown name.
        String displayName = StringUtils2.isNotEmpty(info.getRemark()) ? info.getRemark() : info.getNickname();
        nameText.setText(displayName);

        // 性别年龄部分
        sexLabelView.setAge(info.getAge());
        sexLabelView.setGender(info.getGender());

        // The upload icon shows only when the session user id equals this profile's id, and that
        // session id must not be null for the equals call.
        if (UserSession.getInstance().getUserId().equals(info.getUserid())) {
            uploadPicImage.setVisibility(View.VISIBLE);
        } else {
            uploadPicImage.setVisibility(View.GONE);
        }
    }
    /**
     * True shows the arrow and makes the title row open the profile-edit route. False only hides
     * the arrow and leaves any listener set earlier in place.
     */
    public void setIsMe (boolean isShow) {
        if (isShow) {
            enterIcon.setVisibility(View.VISIBLE);
            titleLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationHelper.handleUrl("obdario://setinfo", getContext());
                }
            });
        } else {
            enterIcon.setVisibility(View.GONE);
        }
    }
    /**
     * Page changes need no handling here; only the click callback is used.
     */
    @Override
    public void onBannerPageChanged(View view, PagerAdapter adapter, int position) {

    }
    /**
     * Takes effect on the next refresh, since only refresh reads pageStyle.
     */
    public void setPageStyle(String pageStyle) {
        this.pageStyle = pageStyle;
    }
    /**
     * 加载头像
     *
     * @param smallImageUrl
     * @param bigImageUrl
     */
    public void loadAvatarImage(final String smallImageUrl, final String bigImageUrl, final ImageView avatarImage, final ImageView avatarImage_L) {
        ImageLoadHelper.getInstance().displayImage(GlobalConfig.appContext, smallImageUrl, avatarImage, 0, new DisplayListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view) {
                // 加载失败则加载大头像
                ImageLoadHelper.getInstance().displayImage(GlobalConfig.appContext, bigImageUrl, avatarImage_L, 0, null);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
                // 加载完成后加载大头像
                Logger2.info(LOG_TAG, "加载完成");
                ImageLoadHelper.getInstance().displayImage(GlobalConfig.appContext, bigImageUrl, avatarImage_L, 0, null);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
    /**
     * Builds an avatar album entry with id and ord -1, status "1" and is_praise "0", and inserts
     * it at index 0 so it comes before all photos.
     */
    private void insertAvatarAlbum(List<UserAlbumInfo> albumInfos, UserInfo m_userInfo) {
        UserAlbumInfo userAlbumInfo_head = new UserAlbumInfo();
        userAlbumInfo_head.userid = m_userInfo.getUserid();
        userAlbumInfo_head.m_icoNetWorkUrl = m_userInfo.getAvatar();
        userAlbumInfo_head.m_imageNetWorkUrl = m_userInfo.getAvatar_large();
        try {
            // Empty text becomes "0", and unparsable text such as "abc" throws
            // NumberFormatException, which the catch turns into 0.
            userAlbumInfo_head.m_praiseCount = Long.parseLong(TextUtils.isEmpty(m_userInfo.getPictrues()) ? "0" : m_userInfo.getPictrues());
        } catch (NumberFormatException e) {
            userAlbumInfo_head.m_praiseCount = 0;
        }
        userAlbumInfo_head.m_id = -1;
        userAlbumInfo_head.m_myTreadCount = 0;
        userAlbumInfo_head.m_ord = -1;
        userAlbumInfo_head.m_myPraiseCount = 0;
        userAlbumInfo_head.status = "1";
        userAlbumInfo_head.is_praise = "0";
        albumInfos.add(0, userAlbumInfo_head);
    }

    /**
     * 释放资源的操作
     */
    public void releaseBanner(){
        // Releases the banner and stops autoplay, and does nothing if bannerView was never bound.
        if (bannerView != null){
            bannerView.releaseBanner();
            bannerView.stopAutoPlay();
        }
    }
}
