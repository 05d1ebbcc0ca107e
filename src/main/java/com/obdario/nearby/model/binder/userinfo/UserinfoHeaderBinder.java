/*
 * Binds the profile header item of a multi-type list: an avatar area (a photo banner when the bean
 * has photos, otherwise a small image followed by a large one), a grid of honor cells, a
 * guard-angel view, a voice signature and up to six weekly-star badges. onBindViewHolder stores
 * the bound bean in headerBean, and each ViewHolder constructor stores its item context in
 * context. The banner-click and avatar-click handlers read those shared fields later, so they act
 * on the most recently bound header. Both click paths copy album entries into DragUserAlbumInfo
 * objects and pass them to PhotoLauncher.openPhotos with a start position. The host activity is
 * cast to UserInfoDetailActivity, whose userInfo drives privacy hiding and supplies the user id
 * and nickname.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.image.DisplayListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obdario.R;
import com.obdario.cache.AlbumCache;
import com.obdario.broadcast.AppConstants;
import com.obdario.broadcast.PhotoLauncher;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.nearby.model.bean.userinfo.UserinfoHeaderBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoBannerView;
import com.obdario.nearby.view.userinfoview.UserinfoGuardAngelView;
import com.obdario.nearby.view.userinfoview.UserinfoSignSoundView;
import com.obdario.user.model.UserInfo;
import com.obdario.user.model.UserPhotos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One binder instance receives the banner and avatar clicks of every holder it creates, because
 * each ViewHolder registers the enclosing binder as the listener.
 */
public class UserinfoHeaderBinder extends ItemViewBinder<UserinfoHeaderBean, UserinfoHeaderBinder.ViewHolder>
        implements View.OnClickListener, UserinfoBannerView.UserinfoBannerListener {

    private static final String TAG = "UserinfoHeaderBinder";

    /**
     * Last bean passed to onBindViewHolder; the click handlers have no bean argument and return
     * early while this is still null.
     */
    private UserinfoHeaderBean headerBean;
    /**
     * Overwritten from the item view each time a ViewHolder is constructed; onBannerClick opens
     * photos only when it is a UserInfoDetailActivity.
     */
    private Context context;

    /**
     * Options for the weekly-star badges: cached in memory and on disk, with the square default
     * header drawable shown when a load fails.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.common_def_image_header_square)
            .cacheInMemory(true).cacheOnDisk(true)
            .build();

    /**
     * URLs last loaded in the no-photo avatar path; bindAvatar skips reloading when both incoming
     * URLs, with null read as empty, equal these.
     */
    private String cachedAvatar = "";
    private String cachedAvatarLarge = "";

    RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).onlyRetrieveFromCache(true)
            .override(Integer.MIN_VALUE);

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, final UserinfoHeaderBean bean) {

        // Stored before anything else so that later taps on the banner or avatar work with this
        // bean.
        this.headerBean = bean;
        // The cast throws ClassCastException if the item is hosted by any other context;
        // activity.userInfo supplies the privacy flags checked below.
        UserInfoDetailActivity activity = (UserInfoDetailActivity) viewHolder.itemView.getContext();

        viewHolder.itemView.setVisibility(View.VISIBLE);

        // 1.头像
        bindAvatar(viewHolder, bean);

        // 2.荣耀
        // 如果隐藏了荣耀
        if (CommonUtils.isPrivacyHidden(activity.userInfo, "user_count_invisible")) {
            // Hiding the honors also hides the divider, whatever isShowBottomLine says.
            viewHolder.honorList.setVisibility(View.GONE);
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            int dividerVisibility = bean.isShowBottomLine() ? View.VISIBLE : View.GONE;
            viewHolder.dividerView.setVisibility(dividerVisibility);

            viewHolder.honorList.setVisibility(View.VISIBLE);
            // honors is the same Items list honorAdapter was built on, so it is cleared and
            // refilled in place before notifyDataSetChanged redraws the grid.
            viewHolder.honors.clear();
            viewHolder.honors.addAll(bean.getUserHonors());
            viewHolder.honorAdapter.notifyDataSetChanged();
        }

        // 3.守护天使
        if (CommonUtils.isPrivacyHidden(activity.userInfo, "badge_invisible") || "0".equals(PrefsStore.getString("angel_enable", "0"))) {
            // The angel view is shown only when the badge is not privacy-hidden and the stored
            // angel_enable preference is not "0"; a missing preference defaults to "0" and hides
            // it. The spacer above always follows the angel view's visibility.
            viewHolder.guardAngelView.setVisibility(View.GONE);
            viewHolder.spaceView.setVisibility(View.GONE);
        } else {
            viewHolder.spaceView.setVisibility(View.VISIBLE);
            viewHolder.guardAngelView.setVisibility(View.VISIBLE);
            viewHolder.guardAngelView.bindData(bean.isFromCache(), bean.getWatch_angle());
        }

        // 4.语音签名
        viewHolder.signSoundView.setData(bean.getSignSoundBean());

        //5.绑定周星
        bindZhouxing(viewHolder,bean);
    }

    /**
     * 绑定周星
     */
    private void bindZhouxing(ViewHolder viewHolder, UserinfoHeaderBean bean) {

        // Does nothing when ObjectUtils.isNotEmpty reports the list empty.
        if (ObjectUtils.isNotEmpty(bean.getZhouxing())) {


            boolean isShowChaoxing = false;
            for (int i = 0; i < bean.getZhouxing().size(); i++) {

                LiveZhouxing liveZhouxing = bean.getZhouxing().get(i);
                String imageUrl = liveZhouxing.getImage();
                // Only the first entry decides the layout: when its type is "1", entry 0 goes to
                // chaoxingView and entry i goes to zhouxingView(i); otherwise entry i goes to
                // zhouxingView(i+1). Example: type "1" with three entries gives chaoxingView,
                // zhouxingView1, zhouxingView2; any other type gives zhouxingView1, zhouxingView2,
                // zhouxingView3.
                if (i == 0) {
                    String type = liveZhouxing.getType();
                    if (StringUtils2.isNotEmptyValue(type) && "1".equals(type)) {
                        isShowChaoxing = true;
                    } else {
                        isShowChaoxing = false;
                    }
                }
                // An entry with an empty image URL is skipped but still uses up its index, so the
                // next entry keeps its own slot rather than moving into the empty one.
                if (StringUtils2.isEmptyValue(imageUrl))
                    continue;

                switch (i) {
                    case 0:
                        if (isShowChaoxing) {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.chaoxingView, displayOptions);
                            viewHolder.chaoxingView.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView1, displayOptions);
                            viewHolder.zhouxingView1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (isShowChaoxing) {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView1, displayOptions);
                            viewHolder.zhouxingView1.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView2, displayOptions);
                            viewHolder.zhouxingView2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (isShowChaoxing) {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView2, displayOptions);
                            viewHolder.zhouxingView2.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView3, displayOptions);
                            viewHolder.zhouxingView3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (isShowChaoxing) {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView3, displayOptions);
                            viewHolder.zhouxingView3.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView4, displayOptions);
                            viewHolder.zhouxingView4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (isShowChaoxing) {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView4, displayOptions);
                            viewHolder.zhouxingView4.setVisibility(View.VISIBLE);
                        } else {
                            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView5, displayOptions);
                            viewHolder.zhouxingView5.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Entry 5 loads into zhouxingView5 whatever the first entry's type is.
                    case 5:
                        ImageLoader.getInstance().displayImage(imageUrl, viewHolder.zhouxingView5, displayOptions);
                        break;
                    // Entries past index 5 are ignored, so at most six are displayed.
                    default:
                        // Do nothing
                        break;
                }
            }
        }

    }

    /**
     * 绑定头像
     */
    private void bindAvatar(final ViewHolder viewHolder, final UserinfoHeaderBean bean) {
        // A non-empty photo list shows the banner instead of the separate small and large avatar
        // images.
        if (ObjectChecks.isNotEmpty(bean.getPhotos())) {
            viewHolder.bannerView.setVisibility(View.VISIBLE);

            // When the bean is marked destroyed, the banner is released and its auto-play stopped
            // instead of being refilled.
            if (bean.isDestroy()) {
                viewHolder.bannerView.releaseBanner();
                viewHolder.bannerView.stopAutoPlay();
            } else {
                viewHolder.bannerView.showAlbum(bean.getAvatar(), bean.getPhotos());
            }
        } else {
            viewHolder.bannerView.setVisibility(View.GONE);

            // Skips all loading when both URLs match the last ones loaded here, so rebinding the
            // same header does not clear and reload the large image. The cache lives on the
            // binder, not on the holder.
            if (StringUtils2.nullToEmpty(bean.getAvatar()).equals(cachedAvatar)
                    && StringUtils2.nullToEmpty(bean.getAvatar_large()).equals(cachedAvatarLarge)) {
                return;
            }
            cachedAvatar = bean.getAvatar();
            cachedAvatarLarge = bean.getAvatar_large();

            //加载大头像
            viewHolder.avatarLargeView.setImageResource(0);

            // 小头像已缓存
            if (com.rensavio.obdario.commonlibrary.utils.CommonUtils.isImageCached(StringUtils2.nullToEmpty(bean.getAvatar()))) {
                // Small image already cached: show it, and only once it completes start loading
                // the large image into its own view, so the small one appears first.
                ImageLoader.getInstance().displayImage(
                        StringUtils2.nullToEmpty(bean.getAvatar()),
                        viewHolder.avatarView,
                        AppConstants.RGB565_OPTIONS,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                ImageLoader.getInstance().displayImage(
                                        StringUtils2.nullToEmpty(bean.getAvatar_large()),
                                        viewHolder.avatarLargeView,
                                        AppConstants.RGB565_OPTIONS);
                            }
                        });
            }
            // 小头像未缓存，从网络加载完成后加载大头像
            else {
                // Otherwise loadAvatarImages fetches the small image and then loads the large one
                // whether that fetch completes or fails.
                loadAvatarImages(StringUtils2.nullToEmpty(bean.getAvatar()), bean.getAvatar_large(), viewHolder.avatarView, viewHolder.avatarLargeView);
            }
        }
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = layoutInflater.inflate(R.layout.item_userinfoheader, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Inner (non-static) class so it can register the enclosing binder as click and banner
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View spaceView;         // 守护天使顶部空间
        UserinfoBannerView bannerView;
        UserinfoSignSoundView signSoundView;
        UserinfoGuardAngelView guardAngelView;
        RecyclerView honorList;         // 荣耀列表
        MultiTypeAdapter honorAdapter;
        /**
         * Backing list shared with honorAdapter; onBindViewHolder mutates it in place rather than
         * replacing it.
         */
        Items honors = new Items();
        View dividerView;

        FrameLayout avatarLayout;
        ImageView avatarView;       // 小头像
        ImageView avatarLargeView;  // 大头像

        ImageView zhouxingView1;    // 周星1
        ImageView zhouxingView2;    // 周星2
        ImageView zhouxingView3;    // 周星3
        ImageView zhouxingView4;    // 周星4
        ImageView zhouxingView5;    // 周星5
        ImageView chaoxingView;     // 超星

        ViewHolder(View itemView) {
            super(itemView);

            // Writes the binder-wide context field, so it holds the context of the last holder
            // created.
            context = itemView.getContext();

            bannerView = itemView.findViewById(R.id.userinfoBannerView);
            bannerView.setOnUserinfoBannerListener(UserinfoHeaderBinder.this);
            signSoundView = itemView.findViewById(R.id.userinfoSignSoundView);
            guardAngelView = itemView.findViewById(com.zq.ms.R.id.guardAngelView);
            dividerView = itemView.findViewById(R.id.view_divider);

            avatarLayout = itemView.findViewById(R.id.fl_avatar);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avatarLayout.getLayoutParams();
            // The avatar frame's height is set to ApplicationBase.screenWidth; the cast requires
            // the frame's parent to be a RelativeLayout.
            params.height = ApplicationBase.screenWidth;
            avatarLayout.setLayoutParams(params);

            avatarView = itemView.findViewById(com.zq.ms.R.id.iv_avatar);
            avatarLargeView = itemView.findViewById(R.id.iv_avatar_large);
            // Only the small avatar gets a click listener, and onClick acts only on this view's
            // id.
            avatarView.setOnClickListener(UserinfoHeaderBinder.this);
            spaceView = itemView.findViewById(R.id.view_space);
            zhouxingView1 = itemView.findViewById(R.id.iv_zhouixng_1);
            zhouxingView2 = itemView.findViewById(R.id.iv_zhouixng_2);
            zhouxingView3 = itemView.findViewById(R.id.iv_zhouixng_3);
            zhouxingView4 = itemView.findViewById(R.id.iv_zhouixng_4);
            zhouxingView5 = itemView.findViewById(R.id.iv_zhouixng_5);
            chaoxingView = itemView.findViewById(R.id.iv_chaoxing);

            honorList = itemView.findViewById(com.zq.ms.R.id.recyclerView);
            honorAdapter = new MultiTypeAdapter(honors);
            honorAdapter.register(UserHonor.class, new UserinfoHeaderHonorBinder());
            // Three-column vertical grid, so honors wrap into rows of three.
            GridLayoutManager honorLayoutManager = new GridLayoutManager(itemView.getContext(), 3);
            honorLayoutManager.setOrientation(RecyclerView.VERTICAL);
            honorList.setLayoutManager(honorLayoutManager);
            honorList.setAdapter(honorAdapter);
        }
    }

    /**
     * Page changes need no handling here.
     */
    @Override
    public void onBannerPageChanged(View container, PagerAdapter adapter, int pos) {
    }

    /**
     * Maps the tapped banner page to a position in the full album and opens the photo viewer
     * there. The album is the bean's album list, else AlbumCache for the user id, else the banner
     * photos. If the first album entry's m_id is not -1, a self entry with m_id -1 is inserted at
     * index 0, then pos becomes the index of the entry whose m_id matches the tapped photo.
     * Example: photos [A(7), B(9)], album [A, B], tap 1 gives [self, A, B] and opens at 2.
     */
    @Override
    public void onBannerClick(int pos) {
        try {
            if (headerBean != null && ObjectChecks.isNotEmpty(headerBean.getPhotos())) {
                if (context != null && context instanceof UserInfoDetailActivity) {
                    UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
                    if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getUserid()))
                        return;

                    List<UserAlbumInfo> userAlbumInfos = headerBean.getUserAlbumInfos();

                    // When pos is outside the photos, the bean's album list and the unchanged pos
                    // go straight to the bounds check below.
                    if (headerBean.getPhotos().size() > pos) {
                        UserAlbumInfo userAlbumInfo = headerBean.getPhotos().get(pos);
                        // 从缓存读取相册
                        if (ObjectChecks.isEmpty(userAlbumInfos)) {
                            userAlbumInfos = AlbumCache.getAlbums(UserAlbumInfo.class, activity.userInfo.getUserid());
                        }
                        if (ObjectChecks.isNotEmpty(userAlbumInfos)) {
                            UserAlbumInfo u = userAlbumInfos.get(0);
                            // m_id -1 marks the avatar entry, so the check keeps the avatar from
                            // being inserted twice; insertSelfAlbum mutates whichever list was
                            // picked, including one returned by AlbumCache.
                            if (u != null && u.m_id != -1) {
                                insertSelfAlbum(userAlbumInfos, activity.userInfo);
                            }
                            // If no entry's m_id matches, pos keeps the banner index.
                            for (int i = 0; i < userAlbumInfos.size(); i++) {
                                UserAlbumInfo info = userAlbumInfos.get(i);
                                if (userAlbumInfo.m_id == info.m_id) {
                                    pos = i;
                                    break;
                                }
                            }
                        } else {
                            userAlbumInfos = headerBean.getPhotos();
                        }
                    }

                    if (ObjectUtils.isNotEmpty(userAlbumInfos) && pos < userAlbumInfos.size() && userAlbumInfos.get(pos) != null) {
                        UserPhotos userPhotos = new UserPhotos();
                        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                        // Every album entry is copied into a DragUserAlbumInfo tagged with the
                        // viewed user's id, the type UserPhotos.setAlbumInfos takes.
                        for (int i = 0; i < userAlbumInfos.size(); i++) {
                            DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                            UserAlbumInfo info = userAlbumInfos.get(i);
                            userAlbumInfo.userid = activity.userInfo.getUserid();
                            userAlbumInfo.m_icoNetWorkUrl = info.m_icoNetWorkUrl;
                            userAlbumInfo.m_id = info.m_id;
                            userAlbumInfo.m_imageNetWorkUrl = info.m_imageNetWorkUrl;
                            userAlbumInfo.m_myPraiseCount = info.m_myPraiseCount;
                            userAlbumInfo.m_myTreadCount = info.m_myTreadCount;
                            userAlbumInfo.m_ord = info.m_ord;
                            userAlbumInfo.m_praiseCount = info.m_praiseCount;
                            userAlbumInfo.status = info.status;
                            userAlbumInfo.price = info.price;
                            userAlbumInfo.share = info.share;
                            userAlbumInfo.is_praise = info.is_praise;
                            userAlbumInfo.unlock_times = info.unlock_times;
                            albumInfos.add(userAlbumInfo);
                        }
                        userPhotos.setAlbumInfos(albumInfos);
                        if (StringUtils2.isNotEmptyValue(activity.userInfo.getUserid()))
                            if (pos >= 0 && albumInfos.size() > pos) {
                                PhotoLauncher.openPhotos(userPhotos, pos, activity.userInfo.getNickname(), 2);
                            }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception from building or opening the album is reported through BuglyHelper and
            // swallowed, so a tap cannot crash the page.
            BuglyHelper.reportMessage("onBannerClick==" + e.getLocalizedMessage());
        }
    }

    /**
     * Opens the photo viewer at an avatar entry built from activity.userInfo, followed by the
     * album images when there are enough. For the current user the first image bean is dropped as
     * a duplicate avatar, so at least two beans are needed; for anyone else one is enough.
     * Example: current user with beans [avatar, X, Y] opens [avatar entry, X, Y] at position 0.
     */
    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == com.zq.ms.R.id.iv_avatar) {  //头像
            if (headerBean == null)
                return;
            if (view.getContext() instanceof UserInfoDetailActivity) {

                final UserInfoDetailActivity activity = (UserInfoDetailActivity) view.getContext();

                if (activity.userInfo == null || StringUtils2.isEmptyValue(activity.userInfo.getAvatar_large())) return;

                // Raw list; only elements that are UserAlbumInfo are copied below, and others are
                // skipped.
                List beans = activity.albumBlogBean.getUserinfoImageBeans();
                boolean openBig;        // 是否同时展示相册图片
                if (CommonUtils.isCurrentUser(headerBean.getUserid())) {
                    openBig = beans.size() >= 2;
                } else {
                    openBig = beans.size() >= 1;
                }

                if (openBig) {
                    UserPhotos userPhotos = new UserPhotos();

                    ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                    DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                    userAlbumInfo.userid = activity.userInfo.getUserid();
                    userAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                    userAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                    // An empty pictrues string counts as 0; otherwise it is parsed as a long for
                    // the praise count.
                    userAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(activity.userInfo.getPictrues()) ? "0" : activity.userInfo.getPictrues());
                    // m_id -1 and m_ord -1 mark this as the avatar entry, the same markers
                    // insertSelfAlbum uses.
                    userAlbumInfo.m_id = -1;
                    userAlbumInfo.m_myTreadCount = 0;
                    userAlbumInfo.m_ord = -1;
                    userAlbumInfo.m_myPraiseCount = 0;
                    userAlbumInfo.status = "1";
                    userAlbumInfo.m_type = 1;
                    albumInfos.add(userAlbumInfo);

                    for (int i = 0; i < beans.size(); i++) {
                        // Index 0 is skipped only for the current user, which is why that case
                        // needs two beans above.
                        if (CommonUtils.isCurrentUser(headerBean.getUserid()) && i == 0) {
                            //去除重复的头像相册
                        } else {
                            DragUserAlbumInfo info = new DragUserAlbumInfo();
                            if (beans.get(i) instanceof UserAlbumInfo) {
                                UserAlbumInfo bean = (UserAlbumInfo) beans.get(i);
                                info.userid = activity.userInfo.getUserid();
                                info.m_icoNetWorkUrl = bean.m_icoNetWorkUrl;
                                info.m_id = bean.m_id;
                                info.m_imageNetWorkUrl = bean.m_imageNetWorkUrl;
                                info.m_myPraiseCount = bean.m_myPraiseCount;
                                info.m_myTreadCount = bean.m_myTreadCount;
                                info.m_ord = bean.m_ord;
                                info.m_praiseCount = bean.m_praiseCount;
                                info.status = bean.status;
                                info.price = bean.price;
                                info.is_praise = bean.is_praise;
                                info.unlock_times = bean.unlock_times;
                                albumInfos.add(info);
                            }
                        }
                    }
                    userPhotos.setAlbumInfos(albumInfos);
                    if (StringUtils2.isNotEmptyValue(activity.userInfo.getUserid()))
                        PhotoLauncher.openPhotos(userPhotos, 0, activity.userInfo.getNickname(), 1);
                } else {
                    // Too few album images: the viewer gets just the avatar entry.
                    UserPhotos userPhotos = new UserPhotos();

                    ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
                    DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
                    userAlbumInfo.userid = activity.userInfo.getUserid();
                    userAlbumInfo.m_icoNetWorkUrl = activity.userInfo.getAvatar();
                    userAlbumInfo.m_imageNetWorkUrl = activity.userInfo.getAvatar_large();
                    userAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(activity.userInfo.getPictrues()) ? "0" : activity.userInfo.getPictrues());
                    userAlbumInfo.m_id = -1;
                    userAlbumInfo.m_myTreadCount = 0;
                    userAlbumInfo.m_ord = -1;
                    userAlbumInfo.m_myPraiseCount = 0;
                    userAlbumInfo.status = "1";
                    userAlbumInfo.m_type = 1;
                    albumInfos.add(userAlbumInfo);

                    userPhotos.setAlbumInfos(albumInfos);
                    if (StringUtils2.isNotEmptyValue(activity.userInfo.getUserid()))
                        PhotoLauncher.openPhotos(userPhotos, 0, activity.userInfo.getNickname(), 1);
                }
            }
        }
    }

    /**
     * 加载图片
     */
    public void loadAvatarImages(final String url, final String urlLarge, final ImageView imageViewSmall, final ImageView imageViewLarge) {
        // Loads the small image with no placeholder; both completion and failure then start the
        // large image, so the large one still loads when the small one fails, while cancellation
        // loads nothing more.
        ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, url, imageViewSmall,
                0, new DisplayListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

                        Logger2.info(TAG, "加载完成");
                        // 加载大头像
                        ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, urlLarge, imageViewLarge, 0, null);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                        ImageLoadHelper.getInstance().loadUrlWithPlaceholderAndListener(GlobalConfig.appContext, urlLarge, imageViewLarge, 0, null);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
    }

    /**
     * 将本人信息插入到头像相册中
     */
    private void insertSelfAlbum(List<UserAlbumInfo> userAlbumInfos, UserInfo info) {
        // Builds an avatar entry with m_id -1, the marker onBannerClick checks before calling
        // this, and a praise count that falls back to 0 when pictrues is not a number.
        UserAlbumInfo userAlbumInfo = new UserAlbumInfo();
        userAlbumInfo.userid = info.getUserid();
        userAlbumInfo.m_icoNetWorkUrl = info.getAvatar();
        userAlbumInfo.m_imageNetWorkUrl = info.getAvatar_large();
        try {
            userAlbumInfo.m_praiseCount = Long.parseLong(TextUtils.isEmpty(info.getPictrues()) ? "0" : info.getPictrues());
        } catch (NumberFormatException e) {
            userAlbumInfo.m_praiseCount = 0;
        }
        userAlbumInfo.m_id = -1;
        userAlbumInfo.m_myTreadCount = 0;
        userAlbumInfo.m_ord = -1;
        userAlbumInfo.m_myPraiseCount = 0;
        userAlbumInfo.status = "1";
        userAlbumInfo.is_praise = "0";
        // Inserting at 0 shifts every other entry up one index, which is why onBannerClick looks
        // pos up again by m_id afterwards.
        userAlbumInfos.add(0, userAlbumInfo);
    }

}
