/*
 * Builds and fills the header of a user profile screen. It inflates its layout, then shows either
 * a swipeable album banner or a square avatar pair, plus a three-column honor grid, a guard-angel
 * panel, a sign-sound view, up to six badge images and a ring animation. Everything it displays is
 * read from one header bean that is created with the view and never replaced;
 * getUserinfoHeaderBean hands out that instance so its contents can be changed before refresh
 * reads them. refresh, the banner and avatar clicks and the ring click act only when the view's
 * context is a UserInfoDetailActivity, whose user they read. Banner and avatar clicks copy album
 * entries into DragUserAlbumInfo objects and open them through PhotoLauncher, with the avatar
 * placed first.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.view.RensaVioSVGAImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obdario.R;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.cache.AlbumCache;
import com.obdario.common.util.SvgaManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.model.binder.userinfo.UserinfoHeaderHonorBinder;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingBuilderBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 功能描述：用户信息界面头部视图
 *
 */
public class UserinfoHeaderView2 extends FrameLayout implements View.OnClickListener, UserinfoBannerView.UserinfoBannerListener {

    FrameLayout avatarFrame;
    ImageView avatarImage;
    ImageView largeAvatarImage;
    /**
     * Five badge slots plus the separate chaoxingImage slot below; setZhouXing fills them in list
     * order and only ever makes them visible, never hides them again.
     */
    ImageView zhouxingImage1;
    ImageView zhouxingImage2;
    ImageView zhouxingImage3;
    ImageView zhouxingImage4;
    ImageView zhouxingImage5;
    ImageView chaoxingImage;
    UserinfoSignSoundView signSoundView;
    View dividerView;
    RecyclerView honorRecyclerView;
    MultiTypeAdapter adapter;
    UserinfoGuardAngelView guardAngelView;
    View spaceView;

    /**
     * Options for the badge images: results are cached in memory and on disk, and a failed load
     * shows the square default header drawable instead.
     */
    private DisplayImageOptions avatarDisplayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square).cacheInMemory(true)
            .cacheOnDisk(true).build();
    /**
     * URLs of the small and large avatar last loaded while no album is shown; loadAvatars skips
     * reloading when both still match, so repeated refreshes do not flicker the avatar.
     */
    private String lastAvatarUrl = "";
    private String lastLargeAvatarUrl = "";
    /**
     * Backing list of the honor adapter; refresh clears and refills this same instance, so the
     * adapter never needs to be replaced.
     */
    Items items = new Items();
    /**
     * Kept as a field so refresh can set its hideIcon flag before the grid is redrawn.
     */
    private UserinfoHeaderHonorBinder honorBinder;
    private UserinfoHeaderBean headerBean = new UserinfoHeaderBean();
    private RensaVioSVGAImageView ringSvgaView;
    /**
     * Glide options that read only from the cache (any disk-cached form) and ask for the image at
     * its original size, since Integer.MIN_VALUE is Glide's original-size marker.
     */
    RequestOptions glideOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).onlyRetrieveFromCache(true)
            .override(Integer.MIN_VALUE);

    /**
     * Tag for the debug log written when a small avatar finishes loading.
     */
    private static final String logTag = "UserinfoHeaderBinder";
    UserinfoBannerView bannerView;

    public UserinfoHeaderView2(@NonNull Context context) {
        this(context, null);
    }

    public UserinfoHeaderView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout must be inflated into this view before initViews runs, because every findViewById
     * there looks up a child of the inflated layout.
     */
    public UserinfoHeaderView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.userinfoheaderview2, this);
        initViews();
    }

    private void initViews() {
        bannerView = (UserinfoBannerView) findViewById(R.id.userinfoBannerView);
        bannerView.setOnUserinfoBannerListener(this);
        signSoundView = findViewById(R.id.userinfoSignSoundView);
        guardAngelView = findViewById(com.zq.ms.R.id.guardAngelView);
        dividerView = findViewById(R.id.view_divider);

        avatarFrame = findViewById(R.id.fl_avatar);
        // The cast requires the avatar frame's parent in the layout to be a RelativeLayout;
        // otherwise a ClassCastException is thrown here. The frame's height is set to the stored
        // screen width.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarFrame.getLayoutParams();
        layoutParams.height = ApplicationBase.screenWidth;
        avatarFrame.setLayoutParams(layoutParams);
        avatarImage = findViewById(com.zq.ms.R.id.iv_avatar);
        largeAvatarImage = findViewById(R.id.iv_avatar_large);
        avatarImage.setOnClickListener(this);

        spaceView = findViewById(R.id.view_space);
        zhouxingImage1 = findViewById(R.id.iv_zhouixng_1);
        zhouxingImage2 = findViewById(R.id.iv_zhouixng_2);
        zhouxingImage3 = findViewById(R.id.iv_zhouixng_3);
        zhouxingImage4 = findViewById(R.id.iv_zhouixng_4);
        zhouxingImage5 = findViewById(R.id.iv_zhouixng_5);
        chaoxingImage = findViewById(R.id.iv_chaoxing);

        honorRecyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        honorBinder = new UserinfoHeaderHonorBinder();
        adapter.register(UserHonor.class, honorBinder);
        // GridLayoutManager extends LinearLayoutManager, so the cast below holds; with vertical
        // orientation and 3 spans the honors flow left to right in rows of three, e.g. seven
        // honors fill rows of 3, 3 and 1.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        honorRecyclerView.setLayoutManager(layoutManager);
        honorRecyclerView.setAdapter(adapter);

        ringSvgaView = findViewById(R.id.ringSVGA);
    }

    /**
     * Releases the banner and stops its auto-play; safe to call before the banner exists because
     * of the null check.
     */
    public void recycleBanner() {
        if (bannerView != null) {
            bannerView.releaseBanner();
            bannerView.stopAutoPlay();
        }
    }

    /**
     * Places each badge image into a slot by its index. The first entry's type decides the layout
     * for the whole list: type "1" sends entry 0 to chaoxingImage and shifts the rest down one
     * slot, otherwise entry 0 starts at zhouxingImage1. Example: three entries, first of type "1"
     * → chaoxing, slot 1, slot 2. Entries past index 5 are ignored.
     */
    private void setZhouXing(UserinfoHeaderBean headerBean) {
        List<LiveZhouxing> list = headerBean.getZhouxing();
        if (ObjectUtils.isNotEmpty(list)) {
            String url = "";
            boolean isChaoXin = false;
            for (int i = 0; i < list.size(); i++) {
                LiveZhouxing xing = list.get(i);
                // The image URL is refreshed for every entry, while isChaoXin keeps the value set
                // at index 0 for the rest of the loop.
                url = xing.getImage();
                switch (i) {
                    case 0:
                        // The type is read only for entry 0, before the empty-URL check, so it
                        // still counts even when that entry has no image; an empty type leaves
                        // isChaoXin false.
                        String type = xing.getType();
                        if (StringUtils2.isNotEmptyValue(type)) {
                            if ("1".equals(type)) {
                                isChaoXin = true;
                            } else {
                                isChaoXin = false;
                            }
                        }
                        break;
                }
                // An entry without an image leaves its slot untouched, so the following entries
                // keep their own slots rather than moving up.
                if (StringUtils2.isEmptyValue(url)) {
                    continue;
                }
                switch (i) {
                    case 0:
                        // In this layout the placeholder beside the chaoxing image is made
                        // INVISIBLE, which keeps its space in the layout.
                        if (isChaoXin) {
                            ImageLoader.getInstance().displayImage(url, chaoxingImage, avatarDisplayOptions);
                            chaoxingImage.setVisibility(VISIBLE);
                            findViewById(R.id.chaoxin_place).setVisibility(View.INVISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage1, avatarDisplayOptions);
                            zhouxingImage1.setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                        if (isChaoXin) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage1, avatarDisplayOptions);
                            zhouxingImage1.setVisibility(VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage2, avatarDisplayOptions);
                            zhouxingImage2.setVisibility(VISIBLE);
                        }
                        break;
                    case 2:
                        if (isChaoXin) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage2, avatarDisplayOptions);
                            zhouxingImage2.setVisibility(VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage3, avatarDisplayOptions);
                            zhouxingImage3.setVisibility(VISIBLE);
                        }
                        break;
                    case 3:
                        if (isChaoXin) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage3, avatarDisplayOptions);
                            zhouxingImage3.setVisibility(VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage4, avatarDisplayOptions);
                            zhouxingImage4.setVisibility(VISIBLE);
                        }
                        break;
                    case 4:
                        if (isChaoXin) {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage4, avatarDisplayOptions);
                            zhouxingImage4.setVisibility(VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(url, zhouxingImage5, avatarDisplayOptions);
                            zhouxingImage5.setVisibility(VISIBLE);
                        }
                        break;
                    // Only reached for a sixth entry: with a chaoxing first entry it fills slot
                    // five; without one it replaces the fifth entry's image in slot five. This
                    // case does not change visibility.
                    case 5:
                        ImageLoader.getInstance().displayImage(url, zhouxingImage5, avatarDisplayOptions);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Redraws the whole header from the header bean; it does nothing, not even a visibility
     * change, unless the context is a UserInfoDetailActivity, whose userInfo supplies the
     * visibility flags.
     */
    public void refresh() {
        if (getContext() instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity context = (UserInfoDetailActivity) getContext();
            setVisibility(VISIBLE);

            loadAvatars();

            if (com.obdario.common.util.CommonUtils.hasInvisibleFlag(context.userInfo, "user_count_invisible")) {
                honorRecyclerView.setVisibility(GONE);
                dividerView.setVisibility(GONE);
            } else {
                dividerView.setVisibility(headerBean.isShowBottomLine() ? VISIBLE : GONE);
                honorRecyclerView.setVisibility(VISIBLE);
                // Sets hideIcon to false if any honor has a non-empty icon and true if none has,
                // e.g. icons [empty, "a"] → true after the first, then false with a break. An
                // empty or null list leaves the flag as set by the previous refresh.
                if (ObjectChecks.isNotEmpty(headerBean.getUserHonors()) && honorBinder != null) {
                    for (UserHonor userHonor : headerBean.getUserHonors()) {
                        if (StringUtils2.isNotEmptyValue(userHonor.getIcon())) {
                            honorBinder.hideIcon = false;
                            break;
                        }
                        honorBinder.hideIcon = true;
                    }
                }
                // The honor list is copied into the shared items list before the adapter is told
                // to redraw; addAll needs a non-null honor list here.
                items.clear();
                items.addAll(headerBean.getUserHonors());
                adapter.notifyDataSetChanged();
            }

            // The guard-angel panel and its spacer are hidden when the user hides badges, or when
            // the stored "angel_enable" setting is "0", which is also its value when nothing is
            // stored.
            if (com.obdario.common.util.CommonUtils.hasInvisibleFlag(context.userInfo, "badge_invisible")
                    || "0".equals(PrefsStore.getString("angel_enable", "0"))) {
                guardAngelView.setVisibility(GONE);
                spaceView.setVisibility(GONE);
            } else {
                spaceView.setVisibility(VISIBLE);
                guardAngelView.setVisibility(VISIBLE);
                guardAngelView.bindData(headerBean.isFromCache(), headerBean.getWatch_angle());
            }
            signSoundView.setData(headerBean.getSignSoundBean());

            setZhouXing(headerBean);
        }
    }

    /**
     * 清空相册列表
     */
    public void clearAlbums() {
        // Empties the banner's own album list in place, so the banner's reference sees the change
        // without being given a new list.
        if (bannerView != null) {
            List<UserAlbumInfo> albumInfos = bannerView.albumInfos;
            if (albumInfos != null) {
                albumInfos.clear();
            }
        }
    }

    /**
     * 加载头像
     */
    public void loadAvatars() {
        if (headerBean == null) {
            return;
        }
        // With album photos the banner shows them and the avatar URLs are not recorded, so
        // lastAvatarUrl only tracks loads made without an album.
        if (ObjectChecks.isNotEmpty(headerBean.getPhotos())) {
            bannerView.setVisibility(VISIBLE);
            // A bean marked as destroyed releases the banner and stops auto-play instead of
            // showing the album.
            if (headerBean.isDestroy()) {
                bannerView.releaseBanner();
                bannerView.stopAutoPlay();
            } else {
                bannerView.showAlbum(headerBean.getAvatar(), headerBean.getPhotos());
            }
        } else {
            bannerView.setVisibility(GONE);
            // Both URLs must match the last loaded pair to skip; a change in either one reloads
            // both images.
            if (StringUtils2.nullToEmpty(headerBean.getAvatar())
                    .equals(lastAvatarUrl) && StringUtils2.nullToEmpty(headerBean.getAvatar_large())
                    .equals(lastLargeAvatarUrl)) return;
            lastAvatarUrl = headerBean.getAvatar();
            lastLargeAvatarUrl = headerBean.getAvatar_large();
            // Clears the large image first, so the previous user's large avatar is not shown while
            // the new one loads.
            largeAvatarImage.setImageResource(0);
            // When the small avatar is already cached it is shown with RGB565 options and the
            // large one is loaded in its completion callback; otherwise loadAvatarImages chains
            // the same two loads through ImageLoadHelper.
            if (CommonUtils.isImageCached(StringUtils2.nullToEmpty(headerBean.getAvatar()))) {
                ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(headerBean.getAvatar()),
                        avatarImage, AppConstants.RGB565_OPTIONS, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap
                                    loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                ImageLoader.getInstance().displayImage(StringUtils2.nullToEmpty(headerBean
                                                .getAvatar_large()), largeAvatarImage,
                                        AppConstants.RGB565_OPTIONS);
                            }
                        });
            } else {
                loadAvatarImages(StringUtils2.nullToEmpty(headerBean.getAvatar()), headerBean.getAvatar_large(), avatarImage, largeAvatarImage);
            }
        }
    }

    /**
     * Returns the one header bean this view reads; changes made through it show up on the next
     * refresh or loadAvatars.
     */
    public UserinfoHeaderBean getUserinfoHeaderBean() {
        return headerBean;
    }

    /**
     * Description  Banner Item监听
     */
    @Override
    public void onBannerPageChanged(View view, PagerAdapter adapter, int currentPosition) {

    }

    /**
     * Opens the photo viewer for the tapped banner page. Any exception in the steps below is
     * caught and only its message is reported through BuglyHelper.
     */
    @Override
    public void onBannerClick(int position) {
        try {
            if (headerBean == null || ObjectChecks.isEmpty(headerBean.getPhotos())
                    || getContext() == null || !(getContext() instanceof UserInfoDetailActivity))
                return;
            UserInfoDetailActivity userInfoDetailActivity = (UserInfoDetailActivity) getContext();
            if (userInfoDetailActivity.userInfo == null || StringUtils2.isEmptyValue(userInfoDetailActivity.userInfo.getUserid()))
                return;
            List<UserAlbumInfo> infos = null;
            // The album list prefers the bean's own list, then the cached list stored under the
            // user id, and finally the banner photos themselves.
            infos = headerBean.getUserAlbumInfos();
            // When the tapped position is beyond the photo list, infos stays as the bean's list
            // and the index is not remapped.
            if (headerBean.getPhotos().size() > position) {
                UserAlbumInfo item = headerBean.getPhotos().get(position);
                if (ObjectChecks.isEmpty(infos))
                    infos = AlbumCache.queryList(UserAlbumInfo.class, userInfoDetailActivity.userInfo.getUserid());
                if (ObjectChecks.isNotEmpty(infos)) {
                    UserAlbumInfo first = infos.get(0);
                    // An m_id of -1 marks the avatar entry added by addSelfAlbum. Because it is
                    // inserted into the list itself, a second tap finds it first and does not add
                    // it again.
                    if (first != null && first.m_id != -1) {
                        addSelfAlbum(infos, userInfoDetailActivity.userInfo);
                    }
                    // Maps the banner index to the tapped photo's index in the album list by m_id.
                    // Example: photos [id 7, id 9], album [7, 9] gains the avatar and becomes [-1,
                    // 7, 9]; tapping position 1 (id 9) opens index 2. With no match the banner
                    // index is kept.
                    for (int i = 0; i < infos.size(); i++) {
                        UserAlbumInfo albumInfo = infos.get(i);
                        if (item.m_id == albumInfo.m_id) {
                            position = i;
                            break;
                        }
                    }
                } else {
                    // With no album data at all the banner photos are shown as they are, without
                    // an avatar entry.
                    infos = headerBean.getPhotos();
                }
            }

            // Every album entry is copied field by field into a DragUserAlbumInfo tagged with the
            // profiled user's id, which is the form PhotoLauncher is given.
            if (ObjectUtils.isNotEmpty(infos) && position < infos.size() && infos.get(position) != null) {
                UserPhotos userPhotos = new UserPhotos();
                List<DragUserAlbumInfo> list = new ArrayList<DragUserAlbumInfo>();
                for (int i = 0; i < infos.size(); i++) {

                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                    UserAlbumInfo userAlbumInfo = infos.get(i);
                    dragUserAlbumInfo.userid = userInfoDetailActivity.userInfo.getUserid();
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
                userPhotos.setAlbumInfos(list);
                if(StringUtils2.isNotEmptyValue(userInfoDetailActivity.userInfo.getUserid()) && position >= 0 && list.size() > position){
                    // Source value 2 is passed for banner taps; avatar taps pass 1.
                    PhotoLauncher.openPhotos(userPhotos, position, userInfoDetailActivity.userInfo.getNickname(), 2);
                }
            }
        } catch (Exception e) {
            BuglyHelper.reportMessage("onBannerClick==" + e.getLocalizedMessage());
        }
    }

    @Override
    public void onClick(View v) {
        // Only the small avatar is registered with this listener in initViews. A tap needs a user
        // with a large avatar URL and opens the viewer at index 0, the avatar.
        if (v.getId() == com.zq.ms.R.id.iv_avatar) {
            if (headerBean == null)
                return;
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getAvatar_large()))
                    return;
                boolean isAlbumIn = false;
                // The album list is read from the activity's albumBlogBean, not from the header
                // bean.
                List<?> infos = activity.albumBlogBean.getUserinfoImageBeans();
                // The album counts as present for another user with at least one entry, or for the
                // current user with at least two, because the current user's first entry is the
                // avatar. Example: current user with one entry → avatar only.
                if (!com.obdario.common.util.CommonUtils.isCurrentUser(headerBean.getUserid()) && infos.size() >= 1) {
                    isAlbumIn = true;
                } else if (com.obdario.common.util.CommonUtils.isCurrentUser(headerBean.getUserid()) && infos.size() >= 2) {
                    isAlbumIn = true;
                } else {
                    isAlbumIn = false;
                }

                if (isAlbumIn) {
                    UserPhotos userPhotos = new UserPhotos();
                    List<DragUserAlbumInfo> list = new ArrayList<DragUserAlbumInfo>();
                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                    dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                    dragUserAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                    dragUserAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                    // An empty or unparsable picture count becomes 0, as in addSelfAlbum.
                    dragUserAlbumInfo.m_praiseCount = StringUtils2.parseLongOrZero(activity.userInfo.getPictrues());
                    // The avatar entry uses -1 for m_id and m_ord and type 1, the same markers as
                    // addSelfAlbum, with zeroed own-vote counts.
                    dragUserAlbumInfo.m_id = -1;
                    dragUserAlbumInfo.m_myTreadCount = 0;
                    dragUserAlbumInfo.m_ord = -1;
                    dragUserAlbumInfo.m_myPraiseCount = 0;
                    dragUserAlbumInfo.status = "1";
                    dragUserAlbumInfo.m_type = 1;
                    list.add(dragUserAlbumInfo);

                    for (int i = 0; i < infos.size(); i++) {
                        // for the current user the first album entry is the avatar itself
                        if (com.obdario.common.util.CommonUtils.isCurrentUser(headerBean.getUserid()) && i == 0) {

                        } else {
                            dragUserAlbumInfo = new DragUserAlbumInfo();
                            // Entries that are not UserAlbumInfo are skipped, so the viewer list
                            // can be shorter than the album list.
                            if (infos.get(i) instanceof UserAlbumInfo) {
                                UserAlbumInfo userAlbumInfo = (UserAlbumInfo) infos.get(i);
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
                    }
                    userPhotos.setAlbumInfos(list);
                    if(StringUtils2.isNotEmptyValue(activity.userInfo.getUserid())){
                        PhotoLauncher.openPhotos(userPhotos, 0, activity.userInfo.getNickname(), 1);
                    }

                } else {
                    // Without album entries the viewer gets a one-item list holding only the
                    // avatar.
                    UserPhotos userPhotos = new UserPhotos();
                    List<DragUserAlbumInfo> list = new ArrayList<DragUserAlbumInfo>();
                    DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                    dragUserAlbumInfo.userid = activity.userInfo.getUserid();
                    dragUserAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                    dragUserAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                    dragUserAlbumInfo.m_praiseCount = StringUtils2.parseLongOrZero(activity.userInfo.getPictrues());
                    dragUserAlbumInfo.m_id = -1;
                    dragUserAlbumInfo.m_myTreadCount = 0;
                    dragUserAlbumInfo.m_ord = -1;
                    dragUserAlbumInfo.m_myPraiseCount = 0;
                    dragUserAlbumInfo.status = "1";
                    dragUserAlbumInfo.m_type = 1;
                    list.add(dragUserAlbumInfo);
                    userPhotos.setAlbumInfos(list);
                    if(StringUtils2.isNotEmptyValue(activity.userInfo.getUserid())){
                        PhotoLauncher.openPhotos(userPhotos, 0, activity.userInfo.getNickname(), 1);
                    }
                }
            }
        }
    }

    /**
     * A bare holder that only wraps its item view and keeps no references of its own.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 头像加载：小头像加载完成或失败后再加载大头像
     */
    public void loadAvatarImages(String urlString, final String largeUrlString, ImageView img, final ImageView largeImg) {

        // The small avatar loads first with no placeholder (0). The large one starts only after
        // the small one completes or fails, so a cancelled small load never loads the large image.
        ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, urlString, img, 0, new DisplayListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view) {
                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, largeUrlString, largeImg, 0, null);

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Logger2.debug(logTag, "加载完成");
                ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, largeUrlString, largeImg, 0, null);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Description  在相册列表首位添加用户头像
     */
    private void addSelfAlbum(List<UserAlbumInfo> albumInfos, UserInfo userInfo) {
        // Builds an entry for the user's avatar and inserts it at index 0 of the given list,
        // shifting every album entry up by one. The caller's list is changed, not copied.
        UserAlbumInfo dragUserAlbumInfo = new UserAlbumInfo();
        dragUserAlbumInfo.userid = userInfo.getUserid();
        dragUserAlbumInfo.m_icoNetWorkUrl = userInfo.getAvatar();
        dragUserAlbumInfo.m_imageNetWorkUrl = userInfo.getAvatar_large();
        try {
            dragUserAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(userInfo.getPictrues()) ?
                    "0" : userInfo.getPictrues());
        } catch (NumberFormatException e) {
            dragUserAlbumInfo.m_praiseCount = 0L;
        }
        // m_id -1 is the marker onBannerClick checks so the avatar is added only once; the
        // own-vote counts start at zero and is_praise at "0".
        dragUserAlbumInfo.m_id = -1;
        dragUserAlbumInfo.m_myTreadCount = 0L;
        dragUserAlbumInfo.m_ord = -1;
        dragUserAlbumInfo.m_myPraiseCount = 0L;
        dragUserAlbumInfo.status = "1";
        dragUserAlbumInfo.is_praise = "0";
        albumInfos.add(0, dragUserAlbumInfo);
    }

    public void setRingInfo(RingInfoBean ringInfo) {
        // A null ring hides the animation view and stops both its view animation and its SVGA
        // playback; otherwise the view is shown and bound.
        if (ringInfo == null) {
            ringSvgaView.setVisibility(View.GONE);
            ringSvgaView.clearAnimation();
            ringSvgaView.stopSvga();
        } else {
            ringSvgaView.setVisibility(View.VISIBLE);
            bindRingInfo(ringInfo);
        }
    }

    public void bindRingInfo(RingInfoBean bean) {
        // Plays the ring's dynamic image, then sets a click listener that captures this bean,
        // replacing the listener from any earlier bind.
        SvgaManager.getInstance().showSvgaImage(getContext(), bean.getImage_dynamic(), ringSvgaView);
        ringSvgaView.setOnClickListener(v -> {
            if (getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity mUserInfoDetailActivity = (UserInfoDetailActivity) getContext();
                MsUserInfoBean mUserInfo = mUserInfoDetailActivity.userInfo;
                if (mUserInfo == null) {
                    return;
                }
                String id = com.obdario.common.util.StringUtils2.nullToEmpty(mUserInfo.getUserid());
                String name = com.obdario.common.util.StringUtils2.nullToEmpty(mUserInfoDetailActivity.userInfo.getNickname());
                String gender = com.obdario.common.util.StringUtils2.nullToEmpty(mUserInfoDetailActivity.userInfo.getGender());
                MsUserInfoBean userInfo = ApplicationBase.userInfo;
                // When nobody is logged in, or the logged-in user is not the profiled user, the
                // builder gets the profiled user's name, id and gender with value "11"; on the
                // viewer's own profile it gets "10", an empty name and gender "0".
                if (userInfo == null || com.obdario.common.util.StringUtils2.isBlank(userInfo.getUserid()) || !ApplicationBase.userInfo.getUserid().equals(id)) {
                    RingBuilderBean bean2 = new RingBuilderBean("1", bean.getRid(), bean.getOid(),
                            "", "", true, "11",
                            name, id, gender);
                    RingInfoActivity.startFromBuilder(getContext(), bean2);
                } else {
                    RingBuilderBean bean2 = new RingBuilderBean("1", bean.getRid(), bean.getOid(),
                            "", "",
                            true, "10", "", id,"0");
                    RingInfoActivity.startFromBuilder(getContext(), bean2);
                }
            }
        });
    }
}
