/*
 * Hosts a tabbed media picker with up to two pages, one for images and one for videos. Each page
 * is a PictureSelectorFragment in a ViewPager that is tied to a custom TabLayout, and config flags
 * decide which pages exist. Each page's adapter holds its own selection; the fragments report
 * changes back through onChange and onPictureClick, and switching tabs clears every selection. The
 * done button sends the current page's selection to cropping, compression or onResult. Camera
 * capture runs takePhoto → startCamera → startOpenCamera/startOpenCameraVideo and ends in
 * onActivityResult under request 909, while RxBus events on the main thread rebind selections or
 * deliver results. onCreate must read videoConfig before initView runs, because initTitle puts it
 * into the video page's arguments.
 */
package com.luck.picture.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.rxbus2.RxBus;
import com.luck.picture.lib.rxbus2.Subscribe;
import com.luck.picture.lib.rxbus2.ThreadMode;
import com.luck.picture.lib.tools.AttrsUtils;
import com.luck.picture.lib.tools.DebugUtil;
import com.luck.picture.lib.tools.DoubleUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.PictureUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.tablayout.MyTabItem;
import com.yalantis.ucrop.tablayout.TabLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择器
 */
public class MultiPictureSelectorActivity extends PictureBaseActivity implements View.OnClickListener, PictureSelectorFragment.OnPictureSelectorChangeListener {

    /**
     * Tab titles for the video and photo pages. ALBUM is also the fallback that getPageTitle
     * returns when titles has no entry for a position.
     */
    private static final String VIDEO = "视频";
    private static final String ALBUM = "照片";
    /**
     * Parallel lists filled in initTitle. Index i in fragments, titles and the ViewPager page i
     * all refer to the same page, and getCurrentItem relies on that match.
     */
    List<PictureSelectorFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    private ImageView picture_left_back;
    private TextView tv_total_done;
    private TextView tvPer;
    private TabLayout tab_layout;
    /**
     * Arrow shown right of the first tab's title, marking it as the folder drop-down. leftDrawable
     * is added on the left only when there is more than one page. initView gives both drawables
     * bounds because setCompoundDrawables draws nothing without them.
     */
    private Drawable drawableDown;
    private Drawable leftDrawable;
    private ViewPager picture_viewpager;
    /**
     * Created in initView, because the activity is needed to build it. takePhoto uses it for the
     * runtime camera and microphone requests.
     */
    private RxPermissions rxPermissions;
    private RelativeLayout rel_bottom;
    /**
     * Read from the "common_key_video_config" intent extra and may be null. In that case every
     * duration check falls back to 3000–60000 ms.
     */
    private VideoConfig videoConfig;
    /**
     * Request code for PictureVideoPlayActivity, started from startPreview. Its result is handled
     * in the VIDEO_REQUEST_CODE case of onActivityResult.
     */
    private static final int VIDEO_REQUEST_CODE = 1;

    /**
     * Updates the done and preview buttons from the selected count. The label depends on the mode:
     * normalChoose, then isDynamic, then the chat-style default. For example, with isDynamic and
     * maxSelectNum 9, a count of 2 formats picture_done_front_num with 2 and 9. onChange and
     * clearSelectedData call it, the latter with 0.
     */
    @SuppressLint("StringFormatMatches")
    private void bntColor(int selectSize) {
        // A count of zero or less disables done. The preview button is left visible but made inert
        // by removing its listener and dimming it to half alpha.
        if (selectSize <= 0) {
            tvPer.setOnClickListener(null);
            tvPer.setAlpha(0.5F);
            if (config != null && config.normalChoose) {
                tv_total_done.setText("确定");
            } else {
                if (config != null && config.isDynamic) {
                    tv_total_done.setText("完成");
                } else {
                    tv_total_done.setText("发送");
                }
            }
            tv_total_done.setEnabled(false);
        } else {
            if (config != null && config.normalChoose) {
                tv_total_done.setText(getString(R.string.picture_done_front_num_next_normal_choose, selectSize));
            } else {
                if (config != null && config.isDynamic) {
                    tv_total_done.setText(getString(R.string.picture_done_front_num, selectSize, config.maxSelectNum));
                } else {
                    tv_total_done.setText(getString(R.string.picture_done_front_num_next_chat, selectSize));
                }
            }
            // The listener is put back here because the zero branch removed it; without this,
            // tapping preview would do nothing after the first clear.
            tvPer.setOnClickListener(this);
            tvPer.setAlpha(1.0F);
            tv_total_done.setEnabled(true);
        }
    }

    /**
     * Opens PicturePreviewActivity in camera-review mode on a just-captured item shown alone.
     * Nothing happens for a null media or when the current page has no adapter, even though the
     * bundle is always built.
     */
    private void checkShootPic(LocalMedia media) {
        if (media == null) return;
        Bundle bundle = new Bundle();

        PictureSelectorFragment currentItem = getCurrentItem();
        if (currentItem != null && currentItem.getAdapter() != null) {
            // 预览
            List<LocalMedia> list = new ArrayList<>();

            list.add(media);
            // The one-item list is stored in ImagesObservable as well as in the bundle, the same
            // way startPreview hands lists to the preview screen.
            ImagesObservable.getInstance().saveLocalMedia(list);
            bundle.putSerializable("selectList", (Serializable) list);
            bundle.putInt("position", 0);
            bundle.putBoolean("camera_review", true);
            bundle.putBoolean("bottom_preview", false);
            bundle.putBoolean("bottom_check_preview", false);
            startActivity(PicturePreviewActivity.class, bundle, 609);
            overridePendingTransition(R.anim.a5, 0);
        }

    }

    /**
     * Returns true when a captured or picked video passes the checks. Under commTitle, a type or
     * path rejected by the PictureMimeType checks fails first. Durations are in milliseconds, and
     * both limits are inclusive: with the defaults, 3000 and 60000 pass while 2999 fails. Every
     * failure shows a toast and calls clearSelectedData before returning false.
     */
    private boolean checkShootVideo(LocalMedia media) {
        long maxTime;
        long minTime;
        if (media == null || config == null) return false;
        if (config.commTitle && (PictureMimeType.isPictureTypeVideo(media.getPictureType()) != 2 || !PictureMimeType.isRequestVideoType(media.getPath()))) {
            ToastUtil.showToast("暂不支持发送此格式视频，请重新选择");
            clearSelectedData();
            return false;
        }
        maxTime = 60000L;
        minTime = 3000L;
        if (videoConfig != null) {
            // VideoConfig limits are in seconds and are multiplied by 1000 here, so a max of 15
            // becomes 15000 ms and replaces both defaults.
            maxTime = videoConfig.getDurationMax() * 1000;
            minTime = videoConfig.getDurationMin() * 1000;
        }
        if (media.getDuration() > maxTime) {
            ToastUtil.showToast("视频过长，请重新选择");
            clearSelectedData();
            return false;
        } else {
            if (media.getDuration() < minTime) {
                ToastUtil.showToast("视频太短，请重新选择");
                clearSelectedData();
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the pager index to the fragment list. It returns null when the index is past the end,
     * such as when no page was built, and every caller checks for that null.
     */
    private PictureSelectorFragment getCurrentItem() {
        if (fragments.size() > picture_viewpager.getCurrentItem()) {
            return fragments.get(picture_viewpager.getCurrentItem());
        }
        return null;
    }

    /**
     * Builds the pages and tabs. The image page is added unless multiOnlyVideo is set; under
     * commTitle with multiOnlyPic it is titled with the camera-roll string. The video page is
     * added unless commTitle and multiOnlyPic are both true. Tabs then get custom MyTabItem views,
     * plus selection and page listeners that restyle them, and finally the default tab is applied.
     */
    private void initTitle() {
        if (!config.multiOnlyVideo) {
            Bundle bundle = new Bundle();
            // Both pages are the same fragment class. They differ only in the "mimetype" argument,
            // and the video page also gets videoConfig.
            bundle.putInt("mimetype", PictureMimeType.ofImage());
            PictureSelectorFragment pictureSelectorPicFragment = (PictureSelectorFragment) Fragment.instantiate(this, PictureSelectorFragment.class.getName(), bundle);
            // Registering the activity as listener routes the page's selection changes to onChange
            // and its item taps to onPictureClick.
            pictureSelectorPicFragment.setOnPictureSelectorChangeListener(this);
            fragments.add(pictureSelectorPicFragment);
            if (config.commTitle && config.multiOnlyPic) {
                titles.add(getString(R.string.picture_camera_roll));
            } else {
                titles.add(ALBUM);
            }
        }
        if (!config.commTitle || !config.multiOnlyPic) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("mimetype", PictureMimeType.ofVideo());
            bundle1.putSerializable("videoConfig", videoConfig);
            PictureSelectorFragment pictureSelectorVideoFragment = (PictureSelectorFragment) Fragment.instantiate(this, PictureSelectorFragment.class.getName(), bundle1);
            pictureSelectorVideoFragment.setOnPictureSelectorChangeListener(this);
            fragments.add(pictureSelectorVideoFragment);
            titles.add(VIDEO);
        }

        // With a single page, the tab layout's gradient colours are set to transparent. This
        // overrides the black or white set earlier in initView, which runs this method last.
        if (ObjectChecks.isNotEmpty(fragments) && fragments.size() == 1) {
            tab_layout.setGradientColor(new int[]{
                    getResources().getColor(R.color.transparent),
                    getResources().getColor(R.color.transparent)});
        }

        // The adapter returns the prebuilt fragment instances instead of creating new ones, so the
        // fragments list and the pages stay the same objects.
        picture_viewpager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Guards against titles being shorter than the page count by falling back to the
                // photo title.
                return titles.size() > position ? titles.get(position) : ALBUM;
            }
        });
        // setupWithViewPager creates one tab per page from getPageTitle. The loop below replaces
        // each tab's view with a MyTabItem.
        tab_layout.setupWithViewPager(picture_viewpager);

        // For each tab that has a title, a MyTabItem is built and also handed to the matching
        // fragment through setMyTabItem. The first tab then gets the selected colour and the
        // folder arrow, and every other tab is styled grey and unselected.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tab_layout.getTabAt(i);
            if (titles.size() > i) {
                MyTabItem tabItem = new MyTabItem(this);
                if (StringUtils2.nullToEmpty(titles.get(0)).equals("所有图片")) {
                    tabItem.getTv_picture_title().setText("相册");
                } else {
                    tabItem.getTv_picture_title().setText(titles.get(i));
                }
                //每次加载的时候都禁用tab素质加粗效果
                tabItem.getTv_picture_title().setTypeface(null);
                tabAt.setCustomView(tabItem);
                if (fragments.size() > i) {
                    fragments.get(i).setMyTabItem(tabItem);
                }
            }
            // On the first tab, this activity becomes the click listener for the item's view_click
            // area, so a tap reaches onClick and toggles the folder window. Under commTitle or
            // isDynamic, that area is hidden when multiOnlyVideo is set.
            if (tabAt.getCustomView() instanceof MyTabItem) {
                if (i == 0) {
                    if (config != null && (config.commTitle || config.isDynamic)) {
                        setPictureTitle((MyTabItem) tabAt.getCustomView(), drawableDown, this, config.multiOnlyVideo ? View.GONE : View.VISIBLE);
                    } else {
                        setPictureTitle((MyTabItem) tabAt.getCustomView(), drawableDown, this, View.VISIBLE);
                    }
                    // statusFont picks black text for a light status bar and white otherwise,
                    // matching the colours chosen in initView.
                    if (statusFont) {
                        updateItem((MyTabItem) tabAt.getCustomView(), R.color.black, true);
                    } else {
                        updateItem((MyTabItem) tabAt.getCustomView(), R.color.white, true);
                    }
                } else {
                    updateItem((MyTabItem) tabAt.getCustomView(), R.color.ucrop_color_b2b2b2, false);
                }
            }
        }
        // Selecting a tab clears the selections on all pages first, so a selection never spans
        // tabs, and then restyles the new tab.
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                clearSelectedData();
                if (tab.getCustomView() != null && tab.getCustomView() instanceof MyTabItem) {
                    if (statusFont) {
                        updateItem((MyTabItem) tab.getCustomView(), R.color.black, true);
                    } else {
                        updateItem((MyTabItem) tab.getCustomView(), R.color.white, true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Styling a tab as unselected also removes its arrows and click area through
                // updateItem.
                if (tab.getCustomView() != null && tab.getCustomView() instanceof MyTabItem) {
                    updateItem((MyTabItem) tab.getCustomView(), R.color.ucrop_color_b2b2b2, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        picture_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // The folder arrow and click area appear only on page 0, and not even there when
            // multiOnlyVideo is set under commTitle or isDynamic. The tab is looked up from the
            // selected tab position, not from the page position argument.
            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tab_layout.getTabAt(tab_layout.getSelectedTabPosition());
                if (tab != null && tab.getCustomView() != null && tab.getCustomView() instanceof MyTabItem) {
                    if (position == 0) {
                        if (config != null && (config.commTitle || config.isDynamic)) {
                            if (config.multiOnlyVideo) {
                                setPictureTitle((MyTabItem) tab.getCustomView(), null, null, View.GONE);
                            } else {
                                setPictureTitle((MyTabItem) tab.getCustomView(), drawableDown, MultiPictureSelectorActivity.this, View.VISIBLE);
                            }
                        } else {
                            setPictureTitle((MyTabItem) tab.getCustomView(), drawableDown, MultiPictureSelectorActivity.this, View.VISIBLE);
                        }
                    } else {
                        setPictureTitle((MyTabItem) tab.getCustomView(), null, null, View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Zero is skipped because the pager already starts on page 0. ViewPager clamps an index
        // past the last page.
        int defaultTab = config.multiDefaultTab;
        if (defaultTab != 0) {
            picture_viewpager.setCurrentItem(defaultTab);
        }
    }

    /**
     * Finds the views, sizes the drawables, sets up the status bar and the commTitle layout, and
     * calls initTitle last. It must come last because initTitle uses tab_layout, picture_viewpager
     * and drawableDown.
     */
    private void initView() {
        picture_left_back = findViewById(R.id.picture_left_back);
        picture_left_back.setOnClickListener(this);
        tv_total_done = findViewById(R.id.tv_total_done);
        tvPer = findViewById(R.id.tv_per);
        tv_total_done.setOnClickListener(this);
        // Preview starts without a listener; bntColor attaches one once something is selected.
        tvPer.setOnClickListener(null);
        tab_layout = findViewById(R.id.tab_layout);
        rel_bottom = findViewById(R.id.rel_bottom);
        picture_viewpager = findViewById(R.id.picture_viewpager);
        drawableDown = AttrsUtils.getTypeValuePopWindowImg(this, R.attr.picture_arrow_down_icon);
        if (drawableDown != null) {
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        }
        leftDrawable = ContextCompat.getDrawable(this, R.drawable.arrow_left);
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        // Built here, not in the field declaration, because RxPermissions needs the created
        // activity.
        rxPermissions = new RxPermissions(this);
        setRootViewFitsSystemWindows(false);
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setBarHeight(findViewById(R.id.statusBarTintView));
        // Under commTitle, the bottom bar is hidden and the picture_right view closes the screen
        // through onClick. When multiOnlyVideo is also set, zero bounds make both arrows draw
        // nothing while the drawables stay non-null.
        if (config != null && config.commTitle) {
            if (config.multiOnlyVideo) {
                drawableDown.setBounds(0, 0, 0, 0);
                leftDrawable.setBounds(0, 0, 0, 0);
            }
            rel_bottom.setVisibility(View.GONE);
            findViewById(R.id.picture_right).setOnClickListener(this);
        } else {
            rel_bottom.setVisibility(View.VISIBLE);
            findViewById(R.id.picture_right).setVisibility(View.GONE);
        }
        // Light status-bar icons and a black indicator go with statusFont; otherwise the icons are
        // light and the indicator is white.
        if (statusFont) {
            StatusBarUtils.setLightStatusBar(this, true);
            tab_layout.setGradientColor(new int[]{
                    getResources().getColor(R.color.black),
                    getResources().getColor(R.color.black)});
        } else {
            StatusBarUtils.setLightStatusBar(this, false);
            tab_layout.setGradientColor(new int[]{
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.white)});
        }

        initTitle();
    }

    /**
     * Builds the Uri that the camera app writes to. From API 23 it is a content Uri from
     * FileProvider with the authority "<package>.provider", so for package x.y the authority is
     * x.y.provider and must match a declared provider. Below API 23 it is a plain file Uri.
     */
    private Uri parUri(File file) {
        String authority = getPackageName() + ".provider";
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                /*通过FileProvider创建一个content类型的Uri*/
                FileProvider.getUriForFile(mContext, authority, file) : Uri.fromFile(file);
    }

    /**
     * Sets the title's compound drawables and the click area of a tab item. With several pages,
     * the left arrow shows only when a drop-down arrow is given. With one page, there is never a
     * left arrow. The parameter shadows the drawableDown field, so passing null removes the right
     * arrow. A null listener detaches the click handler.
     */
    private void setPictureTitle(MyTabItem tab_item, Drawable drawableDown, View.OnClickListener l, int visibility) {
        if (fragments.size() > 1) {
            if (drawableDown == null) {
                tab_item.getTv_picture_title().setCompoundDrawables(null, null, drawableDown, null);
            } else {
                tab_item.getTv_picture_title().setCompoundDrawables(leftDrawable, null, drawableDown, null);
            }
        } else {
            tab_item.getTv_picture_title().setCompoundDrawables(null, null, drawableDown, null);
        }
        tab_item.getView_click().setOnClickListener(l);
        tab_item.getView_click().setVisibility(visibility);
    }

    /**
     * Empties each page adapter's selection list in place and refreshes only the pages that had
     * selections, then resets the buttons. It runs on tab change, before the camera opens and
     * after a rejected video.
     */
    @SuppressLint("StringFormatMatches")
    public void clearSelectedData() {
        // 清空选中的
        for (int i = 0; i < fragments.size(); i++) {
            PictureSelectorFragment fragment = fragments.get(i);
            if (fragment.getAdapter() != null && fragment.getAdapter().getSelectedImages() != null && fragment.getAdapter().getSelectedImages().size() > 0) {
                fragment.getAdapter().getSelectedImages().clear();
                fragment.getAdapter().notifyDataSetChanged();
            }
        }
        bntColor(0);
    }

    /**
     * RxBus subscriber, registered in onCreate and delivered on the main thread. Event 2774
     * rebinds the current page's selection, and event 2771 delivers a finished list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(EventEntity event) {
        switch (event.what) {
            case 2774:
                // 在主线程更新选中数据
                List<LocalMedia> selectImages = event.medias;
                int position = event.position;
                PictureSelectorFragment currentItem = getCurrentItem();
                if (currentItem != null && currentItem.getAdapter() != null) {
                    boolean notifyDataSetChanged = false;
                    // The whole grid is redrawn when the selection is at or above maxSelectNum
                    // either before or after rebinding. With max 9, going from 9 to 8 or from 8 to
                    // 9 triggers a full refresh, while going from 3 to 4 only redraws the item at
                    // position.
                    if (config != null && currentItem.getAdapter().getSelectedImages().size() >= config.maxSelectNum) {
                        notifyDataSetChanged = true;
                    }
                    currentItem.getAdapter().bindSelectImages(selectImages);
                    currentItem.getAdapter().notifyItemChanged(position);
                    if (!notifyDataSetChanged) {
                        notifyDataSetChanged = config != null && currentItem.getAdapter().getSelectedImages().size() >= config.maxSelectNum;
                    }
                    if (notifyDataSetChanged) {
                        currentItem.getAdapter().notifyDataSetChanged();
                    }
                }
                break;
            case 2771:
                selectImages = event.medias;
                // An empty list is ignored. The first item's type decides the route: an image with
                // isCompress goes to compressImage, and anything else goes to onResult as a whole.
                if (selectImages.size() > 0) {
                    String currentMimeType = selectImages.get(0).getPictureType();
                    if (config.isCompress && currentMimeType.startsWith("image")) {
                        compressImage(selectImages);
                    } else {
                        onResult(selectImages);
                    }
                }
                break;
        }
    }

    /**
     * Handles results by request code when the result is OK. A cancel closes the screen only in
     * config.camera mode, and a UCrop error shows the message from its extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugUtil.i("Sam", "requestCode:" + requestCode);
        if (resultCode == RESULT_OK) {
            // 9911 is the request takePhoto uses for PermissionsActivity. On success, only the
            // "EVENT_CODE_0052" keyed event is sent and no other case runs.
            if (9911 == requestCode) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<Integer>("EVENT_CODE_0052", 0));
                return;
            }
            List<LocalMedia> images = new ArrayList<>();
            switch (requestCode) {
                // Returning from video playback: the played path is matched against the current
                // page's items, and the first match produces one result. Its path packs the
                // thumbnail, duration and video path joined by "#", for example
                // "/t.jpg#15000#/v.mp4", with mime type 2. Nothing is sent when the thumbnail is
                // empty or the duration is not positive.
                case VIDEO_REQUEST_CODE:// 选择视频，从视频播放回来
                    if (data != null) {
                        String videoPath = data.getStringExtra("video_path");
                        if (!TextUtils.isEmpty(videoPath)) {
                            PictureSelectorFragment currentItem = getCurrentItem();
                            if (currentItem == null || currentItem.getAdapter() == null)
                                return;
                            List<LocalMedia> images2 = currentItem.getAdapter().getImages();
                            if (images2 != null && images2.size() > 0) {
                                for (int i = 0; i < images2.size(); i++) {
                                    LocalMedia media = images2.get(i);
                                    if (videoPath.equals(media.getPath())) {
                                        String resultPath = PictureFileUtils.getVideoThumbnail(videoPath);
                                        if (!TextUtils.isEmpty(resultPath) && media.getDuration() > 0) {
                                            resultPath += "#" + media.getDuration() + "#" + videoPath;
                                            List<LocalMedia> selectList = new ArrayList<>();

                                            LocalMedia localMedia = new LocalMedia();
                                            localMedia.setPath(resultPath);
                                            localMedia.setMimeType(2);
                                            selectList.add(localMedia);
                                            onResult(selectList);
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Camera capture result. Both startOpenCamera and the system-video branch of
                // startOpenCameraVideo set cameraPath before launching the capture.
                case 909:
                    // on take photo success
                    isAudio(data);
                    // The new item always goes into the first page, not the current one, and
                    // nothing happens when no page exists.
                    if (ObjectChecks.isEmpty(fragments)) {
                        return;
                    }
                    PictureSelectorFragment pictureSelectorFragment = fragments.get(0);
                    List<LocalMedia> selectImages = pictureSelectorFragment.getImages();
                    PictureImageGridAdapter mAdapter = pictureSelectorFragment.getAdapter();
                    File cameraFile = new File(cameraPath);
                    // 通知相册更新
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                    String mimeType = PictureMimeType.fileToType(cameraFile);
                    DebugUtil.i(TAG, "camera result:" + mimeType);
                    int lastImageId;
                    int degree;
                    // Whether the capture is a video is decided from the type string of the file,
                    // not from config.mimeType.
                    boolean isHasVideo = mimeType.startsWith("video");
                    // Outside audio mode, the image is rotated by the degree read from the file
                    // before the LocalMedia is built.
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        // 不是录音
                        degree = PictureFileUtils.readPictureDegree(cameraFile.getAbsolutePath());
                        rotateImage(degree, cameraFile);
                    }
                    // 生成拍照的图片或视频对象
                    LocalMedia imageLocalMedia = new LocalMedia();
                    imageLocalMedia.setPath(cameraPath);
                    // Duration is read only for video and audio; images get 0.
                    int duration = isHasVideo ? PictureMimeType.getLocalVideoDuration(cameraPath) : 0;
                    String pictureType;
                    if (config.mimeType == PictureMimeType.ofAudio()) {
                        // 如果是录音
                        duration = PictureMimeType.getLocalVideoDuration(cameraPath);
                        pictureType = "audio/mpeg";
                    } else {
                        pictureType = isHasVideo ? PictureMimeType.createVideoType(cameraPath) : PictureMimeType.createImageType(cameraPath);
                    }
                    imageLocalMedia.setPictureType(pictureType);
                    imageLocalMedia.setDuration(duration);
                    imageLocalMedia.setMimeType(config.mimeType);
                    // In multi-select mode, and when not in camera-only mode, the capture is
                    // inserted at the top of the page's list. It is added to the selection only
                    // below maxSelectNum and only if it matches the first selected item's type or
                    // nothing is selected yet.
                    if (1 != config.selectionMode && !config.camera) {
                        // 多选，加入列表
                        selectImages.add(0, imageLocalMedia);
                        if (mAdapter != null) {
                            List<LocalMedia> selectedImages = mAdapter.getSelectedImages();
                            if (selectedImages.size() < config.maxSelectNum) {
                                String selectMimeType;
                                if (selectedImages.size() > 0) {
                                    selectMimeType = selectedImages.get(0).getPictureType();
                                } else {
                                    selectMimeType = "";
                                }
                                boolean eqImg = PictureMimeType.mimeToEqual(selectMimeType, imageLocalMedia.getPictureType());
                                if (config.commTitle)
                                    PictureMimeType.mimeToEqual(selectMimeType, imageLocalMedia.getPictureType());
                                // 类型相同或还没有选中才加进选中集合中
                                if (eqImg || selectedImages.size() == 0) {
                                    if (selectedImages.size() < config.maxSelectNum) {
                                        selectedImages.add(imageLocalMedia);
                                        mAdapter.bindSelectImages(selectedImages);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // 单选
                        boolean isImage = mimeType.startsWith("image");
                        if (config.enableCrop && isImage) {
                            // 如果支持裁剪
                            originalPath = cameraPath;
                            startCrop(originalPath);
                        } else if (config.isCompress && isImage) {
                            // 压缩图片
                            images.add(imageLocalMedia);
                            compressImage(images);
                            if (mAdapter != null) {
                                selectImages.add(0, imageLocalMedia);
                                mAdapter.notifyDataSetChanged();
                            }

                        } else if ("com.obdario.chatroom.activity.ChatRoomChatActivity".equals(config.fromActivity)
                                || "com.obdario.chat.activity.NewChatActivity".equals(config.fromActivity)) {
                            ARouter.getInstance()
                                    .build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", imageLocalMedia)
                                    .withInt("KEY_FROM_CHAT", 1)
                                    .withInt("KEY_FROM", 1)
                                    .navigation(this, 911);

                        } else {
                            images.add(imageLocalMedia);
                            onResult(images);
                        }
                    }

                    // Follow-up checks after the item was added. Under commTitle, a multiOnlyPic
                    // capture opens review, and a video in multiOnlyVideo or multiPicVideo mode
                    // must pass checkShootVideo. A rejected video returns early, so the page is
                    // not reloaded and no image is removed.
                    if (config != null && config.commTitle) {
                        if (config.multiOnlyPic) {
                            checkShootPic(imageLocalMedia);
                        } else {
                            if (config.multiOnlyVideo) {
                                if (imageLocalMedia.getMimeType() == 2 && !checkShootVideo(imageLocalMedia)) {
                                    return;
                                }
                            } else {
                                if (config.multiPicVideo) {
                                    if (imageLocalMedia.getMimeType() == 2) {
                                        if (!checkShootVideo(imageLocalMedia)) {
                                            return;
                                        }
                                    } else {
                                        checkShootPic(imageLocalMedia);
                                    }
                                }
                            }
                        }
                    } else if (config != null && config.isDynamic) {
                        // In isDynamic mode, mimeType 1 opens review and mimeType 2 applies the
                        // same duration limits as checkShootVideo, but without its format check.
                        if (config.mimeType == 1) {
                            checkShootPic(imageLocalMedia);
                        } else {
                            if (config.mimeType == 2) {
                                long maxTime;
                                long minTime;
                                maxTime = 60000L;
                                minTime = 3000L;
                                if (videoConfig != null) {
                                    maxTime = videoConfig.getDurationMax() * 1000;
                                    minTime = videoConfig.getDurationMin() * 1000;
                                }
                                if (imageLocalMedia.getDuration() > maxTime) {
                                    ToastUtil.showToast("视频过长，请重新选择");
                                    clearSelectedData();
                                    return;
                                } else {
                                    if (imageLocalMedia.getDuration() < minTime) {
                                        ToastUtil.showToast("视频太短，请重新选择");
                                        clearSelectedData();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // 通知相册更新文件信息
                    if (mAdapter != null) {
                        // Reloads the page's media only when the page has an adapter.
                        pictureSelectorFragment.readLocalMedia();
                    }
                    // 移除相册中最近一条记录
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        // Outside audio mode, the newest gallery record of the matching kind is
                        // removed when getLastImageId finds one; -1 means none was found.
                        lastImageId = getLastImageId(isHasVideo);
                        if (lastImageId != -1) {
                            removeImage(lastImageId, isHasVideo);
                        }
                    }
                    break;
                // The crop result is used only when isUseAspect is set. It pairs the original path
                // with the cut path from UCrop and passes the pair to handlerResult.
                case UCrop.REQUEST_CROP:
                    // 裁剪返回图片
                    if (config.isUseAspect) {
                        final Uri resultUri = UCrop.getOutput(data);
                        final String cutPath = resultUri.getPath();
                        LocalMedia originalPathMedia = new LocalMedia(originalPath, 0, false, 0, 0, config.mimeType);
                        originalPathMedia.setCutPath(cutPath);
                        originalPathMedia.setCut(true);
                        originalPathMedia.setPictureType(PictureMimeType.createImageType(cutPath));
                        images.add(originalPathMedia);
                        handlerResult(images);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            if (config.camera) {
                closeActivity();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable throwable = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
            ToastUtil.showToast(throwable.getMessage());
        }

    }

    /**
     * Called by the pages whenever their selection changes; only the count is used.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onChange(List<LocalMedia> selectImages) {
        bntColor(selectImages.size());
    }

    /**
     * Dispatches by view id: the folder toggle, done, back or close, and preview of the selection.
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onClick(View v) {
        // Toggles the current page's folder window. The window is not opened when the page has no
        // images or no adapter. When it opens, it is anchored under the selected tab's MyTabItem
        // and told which items are selected.
        if (v.getId() == R.id.view_click) {
            PictureSelectorFragment currentItem = getCurrentItem();
            if (currentItem != null) {
                if (currentItem.getFolderWindow().isShowing()) {
                    currentItem.getFolderWindow().dismiss();
                } else {
                    if (currentItem.getImages() == null || currentItem.getAdapter() == null || currentItem.getImages().size() <= 0) {
                        return;
                    }
                    MyTabItem myTabItem = (MyTabItem) tab_layout.getTabAt(tab_layout.getSelectedTabPosition()).getCustomView();
                    currentItem.getFolderWindow().showAsDropDown(myTabItem);//弹出文件夹列表
                    List<LocalMedia> selectedImages = currentItem.getAdapter().getSelectedImages();
                    currentItem.getFolderWindow().notifyDataCheckedStatus(selectedImages);
                }
            }
        } else if (v.getId() == R.id.tv_total_done) {
            // Done. In selectionMode 2 with minSelectNum > 0, a selection below the minimum stops
            // here. The video wording is used when the first selected item is not an image and the
            // page is not 0, or whenever videoMulti and commTitle are both set. The toast is shown
            // only without commTitle, but the method returns either way.
            PictureSelectorFragment currentItem = getCurrentItem();
            if (currentItem != null && currentItem.getAdapter() != null) {
                List<LocalMedia> selectedImages = currentItem.getAdapter().getSelectedImages();
                String pictureType = selectedImages.size() > 0 ? selectedImages.get(0).getPictureType() : "";
                int size = selectedImages.size();
                boolean eqImg = pictureType.startsWith("image");
                // 如果设置了图片最小选择数量，则判断是否满足条件
                int minSelectNum = config.minSelectNum;
                if (minSelectNum > 0) {
                    if (config.selectionMode == 2
                            && size < minSelectNum) {
                        String str = "";
                        if (eqImg || picture_viewpager.getCurrentItem() == 0) {
                            str = getString(R.string.picture_min_img_num, config.minSelectNum);
                        } else {
                            str = getString(R.string.picture_min_video_num, config.minSelectNum);
                        }
                        if (config.videoMulti && config.commTitle)
                            str = getString(R.string.picture_min_video_num, config.minSelectNum);
                        if (!config.commTitle)
                            ToastUtil.showToast(str);
                        return;
                    }
                }
                // With videoMulti set, PictureUtils.showToast checks the selection against
                // videoConfig, and a true result stops the send.
                if (config != null) {
                    if (config.videoMulti) {
                        if (PictureUtils.showToast(selectedImages, videoConfig, false))
                            return;
                    }
                }

                // Images go to crop when enableCrop is set: one path with isUseAspect uses single
                // crop, and any other count uses list crop. Otherwise images go to compression
                // when isCompress is set, and videos or plain images go straight to onResult.
                if (config.enableCrop && eqImg) {
                    ArrayList<String> originalPaths = new ArrayList<>();
                    for (LocalMedia media : selectedImages) {
                        originalPaths.add(media.getPath());
                    }
                    if (originalPaths.size() == 1 && config.isUseAspect) {
                        startCrop(originalPaths.get(0));
                    } else {
                        startCrop(originalPaths);
                    }
                } else if (config.isCompress && eqImg) {
                    // 图片才压缩，视频不需要
                    compressImage(selectedImages);
                } else {
                    onResult(selectedImages);
                }
            }
        } else if (v.getId() == R.id.picture_left_back || v.getId() == R.id.picture_right) {
            finish();
        } else if (v.getId() == R.id.tv_per) {// 预览
            PictureSelectorFragment currentItem = getCurrentItem();
            if (currentItem != null) {
                List<LocalMedia> images = currentItem.getImages();
                List<LocalMedia> selectedImages = currentItem.getAdapter().getSelectedImages();
                int position = -1;
                for (int i = 0; i < selectedImages.size(); i++) {
                    // Preview opens at the selected item numbered 1, and its index in the selected
                    // list is used as the position in the selected list.
                    if (selectedImages.get(i).getNum() == 1) {
                        position = i;
                        break;
                    }
                }
                // When no selected item carries number 1, nothing is previewed.
                if (position >= 0) {
                    startPreview(selectedImages, position, true);
                }
            }
        }
    }

    /**
     * Registers with RxBus only once, then reads videoConfig before initView, since initTitle puts
     * it into the video page's arguments.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_picture_multi_selector);
        videoConfig = (VideoConfig) getIntent().getSerializableExtra("common_key_video_config");
        initView();
    }

    /**
     * Tapping a grid item. A video (mime type 2) is first checked like checkShootVideo, but a
     * rejection here only shows a toast and leaves the selection intact. The too-long message
     * includes the limit in seconds, for example 60 with the defaults, unless commTitle is set.
     * Items that pass, and all non-video items, go to startPreview with the page's full list.
     */
    @Override
    public void onPictureClick(LocalMedia media, int position) {
        PictureSelectorFragment currentItem = getCurrentItem();
        if (currentItem == null || currentItem.getAdapter() == null) return;
        List<LocalMedia> images = currentItem.getAdapter().getImages();
        if (media.getMimeType() == 2) {
            if (config.commTitle && (PictureMimeType.isPictureTypeVideo(media.getPictureType()) != 2 || !PictureMimeType.isRequestVideoType(media.getPath()))) {
                ToastUtil.showToast("暂不支持发送此格式视频，请重新选择");
                return;
            }
            long maxTime;
            long minTime;
            maxTime = 60000L;
            minTime = 3000L;
            if (videoConfig != null) {
                maxTime = videoConfig.getDurationMax() * 1000;
                minTime = videoConfig.getDurationMin() * 1000;
            }
            if (media.getDuration() > maxTime) {
                String desText = "视频时长不能超过" + (maxTime / 1000) + "秒哦~";
                if (config.commTitle)
                    desText = "视频过长，请重新选择";
                ToastUtil.showToast(desText);
                return;
            } else {
                if (media.getDuration() < minTime) {
                    ToastUtil.showToast("视频太短，请重新选择");
                    return;
                }
            }
        }
        startPreview(images, position, false);
    }

    /**
     * Stops when the service reports taking pictures as forbidden; the service is fetched lazily
     * on first use. The fast double-click guard is bypassed in camera mode. The selection is
     * cleared, then isDynamic chooses by the isVideoType flag, while other modes use
     * config.mimeType: 0 follows the flag, 1 is photo, 2 is video, and any other value does
     * nothing.
     */
    public void startCamera(boolean isVideoType) {
        if (iObdarioModuleSeivice == null) {
            iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
        }
        boolean isForbidTakePic = iObdarioModuleSeivice.isForbidTakePic("1");
        if (isForbidTakePic) {
            return;
        }
        if (!DoubleUtils.isFastDoubleClick() || config.camera) {
            // 拍照前先清理已选择的图片
            clearSelectedData();
            if (config.isDynamic) {
                if (isVideoType) {
                    // 摄像头
                    startOpenCameraVideo();
                } else {
                    // 照相
                    startOpenCamera();
                }
            } else {
                switch (config.mimeType) {
                    case 0:
                        if (isVideoType) {
                            // 摄像头
                            startOpenCameraVideo();
                        } else {
                            // 照相
                            startOpenCamera();
                        }
                        break;
                    case 1:
                        // 照相
                        startOpenCamera();
                        break;
                    case 2:
                        // 录像
                        startOpenCameraVideo();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Launches only if some app handles image capture. A mimeType of 0 is treated as type 1 for
     * the file name. cameraPath is stored before launching so the 909 result can find the file,
     * and the front-camera extras are hints added alongside EXTRA_OUTPUT.
     */
    public void startOpenCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            int type = config.mimeType == 0 ? 1 : config.mimeType;
            File cameraFile = PictureFileUtils.createCameraFile(this, type, outputCameraPath, config.suffixType);
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = parUri(cameraFile);
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA",true);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(cameraIntent, 909);
        }
    }


    /**
     * Under commTitle or isDynamic, the route-based recorder is opened with request 609, passing
     * videoConfig along. Otherwise the system recorder writes to a new file at cameraPath with the
     * configured duration limit and quality, and its result comes back as 909.
     */
    public void startOpenCameraVideo() {
        if (config != null && (config.commTitle || config.isDynamic)) {
            ARouter.getInstance().build("/app/CameraVideoActivity").withSerializable("common_key_video_config", videoConfig).withBoolean("bottom_check_preview", false).withBoolean("isDynamic", config.isDynamic).navigation(this, 609);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                int type = config.mimeType == 0 ? 2 : config.mimeType;
                File cameraFile = PictureFileUtils.createCameraFile(this, type, outputCameraPath, config.suffixType);
                cameraPath = cameraFile.getAbsolutePath();
                Uri imageUri = parUri(cameraFile);
                DebugUtil.i(TAG, "video second:" + config.recordVideoSecond);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoSecond);
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.videoQuality);
                startActivityForResult(cameraIntent, 909);
            }
        }
    }

    /**
     * Acts on the item at position, so position must be a valid index into previewImages. Type 1
     * (image): single select crops non-GIF images when enableCrop is set, otherwise returns the
     * item; multi select stores either the selection or the whole list in ImagesObservable,
     * depending on fromSelectList, and opens PicturePreviewActivity. Type 2 (video): returned
     * directly in single select without isUseAspect; otherwise played, through the select-video
     * route under commTitle. Any other type does nothing.
     */
    public void startPreview(List<LocalMedia> previewImages, int position, boolean fromSelectList) {
        LocalMedia media = previewImages.get(position);
        String mimeType = media.getPictureType();
        Bundle bundle = new Bundle();
        List<LocalMedia> selectImages = new ArrayList<>();
        int mediaType = PictureMimeType.isPictureType(mimeType);
        switch (mediaType) {
            case 1:
                // image
                if (config.selectionMode == 1) {
                    if (config.enableCrop) {
                        originalPath = media.getPath();
                        if (PictureMimeType.isGif(mimeType)) {
                            selectImages.add(media);
                            handlerResult(selectImages);
                        } else {
                            startCrop(originalPath);
                        }
                    } else {
                        selectImages.add(media);
                        handlerResult(selectImages);
                    }

                } else {
                    // 预览图片 可自由切换
                    PictureSelectorFragment currentItem = getCurrentItem();
                    if (currentItem == null || currentItem.getAdapter() == null) return;
                    List<LocalMedia> currentSelectImages = currentItem.getAdapter().getSelectedImages();
                    if (fromSelectList)
                        ImagesObservable.getInstance().saveLocalMedia(currentSelectImages);
                    else
                        ImagesObservable.getInstance().saveLocalMedia(previewImages);
                    bundle.putSerializable("selectList", (Serializable) currentSelectImages);
                    bundle.putInt("position", position);
                    bundle.putBoolean("bottom_preview", false);
                    bundle.putBoolean("bottom_select_preview", fromSelectList);
                    bundle.putBoolean("bottom_check_preview", false);
                    startActivity(PicturePreviewActivity.class, bundle, 609);
                    overridePendingTransition(R.anim.a5, 0);
                }
                break;
            case 2:
                // video
                if (config.selectionMode == 1 && !config.isUseAspect) {
                    selectImages.add(media);
                    onResult(selectImages);
                } else {
                    bundle.putString("video_path", media.getPath());
                    Intent intent = new Intent(this, PictureVideoPlayActivity.class);
                    if (config.normalChoose) {
                        intent.putExtras(bundle);
                        startActivityForResult(intent, VIDEO_REQUEST_CODE);
                    } else if (config.commTitle) {
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        PictureSelectorFragment currentItem = getCurrentItem();
                        if (currentItem == null || currentItem.getAdapter() == null) return;
                        List<LocalMedia> currentSelectImages = currentItem.getAdapter().getSelectedImages();
                        if (fromSelectList)
                            ImagesObservable.getInstance().saveLocalMedia(currentSelectImages);
                        else
                            ImagesObservable.getInstance().saveLocalMedia(previewImages);
                        ARouter.getInstance().build("/app/PlaySelectVideoActivity").withSerializable("selectList", (Serializable) currentSelectImages).withSerializable("common_key_video_config", videoConfig).withInt("position", position).withBoolean("bottom_preview", false).withBoolean("bottom_select_preview", fromSelectList).withBoolean("bottom_check_preview", false).navigation(this, 609);
                        overridePendingTransition(R.anim.a5, 0);

                    } else {
                        intent.putExtras(bundle);
                        startActivityForResult(intent, VIDEO_REQUEST_CODE);
                    }
                }
                break;
        }
    }


    /**
     * Builds a "-"-joined permission string, adding RECORD_AUDIO for multi-video under commTitle
     * or for isDynamic video. If any permission is missing, PermissionsActivity is opened with
     * request 9911. Otherwise RxPermissions asks again and starts the camera on a grant; a denial
     * shows a toast and closes the screen in camera mode.
     */
    public void takePhoto(boolean isVideoType) {
        String camera = "";
        if (config.commTitle && config.videoMulti || (config.isDynamic && isVideoType)) {
            camera = Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            camera = Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        if (!PermissionUtils.hasPermission(this, camera)) {
            ARouter.getInstance()
                    .build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", camera)
                    .navigation(this, 9911);
            return;
        }

        Observable<Boolean> observable;
        observable = rxPermissions.request(Manifest.permission.CAMERA);
        // && binds tighter than ||, so this condition is the same as the one used for the
        // permission string above.
        if ((config.commTitle && config.videoMulti) || (config.isDynamic && isVideoType)) {
            observable = rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        observable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                if (aBoolean) {
                    startCamera(isVideoType);
                } else {
                    ToastUtil.showToast(getString(R.string.picture_camera));
                    if (config.camera) {
                        closeActivity();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Applies the text colour. When isPlus is false, it also strips the arrows and hides the click
     * area. The scale is reset to 1.0 in both cases.
     */
    public void updateItem(MyTabItem tabItem, int colorRes, boolean isPlus) {
        tabItem.getTv_picture_title().setTextColor(getResources().getColor(colorRes));
        if (isPlus) {
            tabItem.getTv_picture_title().setScaleX(1.0f);
            tabItem.getTv_picture_title().setScaleY(1.0f);

        } else {
            setPictureTitle(tabItem, null, null, View.GONE);
            tabItem.getTv_picture_title().setScaleX(1.0f);
            tabItem.getTv_picture_title().setScaleY(1.0f);
        }

    }
}
