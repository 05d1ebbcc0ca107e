/*
 * Shows a half-height bottom sheet where the user picks photos and videos from tabs, each tab
 * being a PictureSelectorFragment built in initTitle and kept in fragments beside its label in
 * titles. The config flags commTitle, isDynamic, multiOnlyPic, multiOnlyVideo, normalChoose and
 * videoMulti decide which tabs exist, which rules apply and where the result goes. Selection
 * changes come back through onChange and the EVENT_CODE_0215 event, and both refresh the done
 * button. The done button, camera captures returned to onActivityResult and EVENT_CODE_0216 end in
 * crop, compress or onResult. The sheet slides in from onCreate, and finish plays a slide-out and
 * uses the collapsing view's tag to run it once.
 */
package com.luck.picture.lib;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.PermissionUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.adapter.PictureImageGridAdapter;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoConfig;
import com.luck.picture.lib.entity.EventEntity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.observable.ImagesObservable;
import com.luck.picture.lib.permissions.RxPermissions;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 半屏多媒体（照片/视频）选择页面
 */
@EventRegister
public class MultiPictureHalfSelectorActivity extends PictureBaseActivity implements View.OnClickListener, PictureSelectorFragment.OnPictureSelectorChangeListener {
    /**
     * Tab label for the image tab; getPageTitle also falls back to it when a position has no entry
     * in titles.
     */
    private static final String ALBUM = "照片";
    private static final String VIDEO = "视频";
    /**
     * Request code (value 1) for PictureVideoPlayActivity; onActivityResult matches it to turn a
     * previewed video path into a single result.
     */
    private static final int VIDEO_REQUEST_CODE = 0X001;
    /**
     * Done or send button; bntColor sets its text and enables it only while at least one item is
     * selected.
     */
    private TextView tv_total_done_chat;
    /**
     * Both views close the sheet when tapped, so a tap outside the content area dismisses it with
     * the slide-out in finish.
     */
    private View layout_4, iv_space;
    private RxPermissions rxPermissions;
    //标题点击展开下标动画
    private Drawable drawableDown, leftDrawable;
    private ImageView back_left_iv;
    /**
     * Animated container of the sheet; its tag holds "1" while the exit animation runs, and finish
     * returns early while the tag is a String.
     */
    private View collapsingToolbarLayout;
    private TabLayout tab_layout;
    /**
     * Pages are the entries of fragments; getCurrentItem reads this pager's index to find the
     * active fragment.
     */
    private ViewPager picture_viewpager;
    //多媒体配置参数
    private VideoConfig videoConfig;
    /**
     * Parallel to titles: index i of both describes tab i, and initTitle always adds to both lists
     * together.
     */
    List<PictureSelectorFragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    /**
     * Sets the done button text and enabled state from a selection count; with num 3 and isDynamic
     * it formats 3 against maxSelectNum, and with num 0 it shows a plain label and disables the
     * button.
     */
    @SuppressLint("StringFormatMatches")
    private void bntColor(int num) {
        if (num > 0) {
            // normalChoose is checked before isDynamic, so when both flags are set the
            // normal-choose wording wins.
            if (config != null && config.normalChoose) {
                tv_total_done_chat.setText(getString(R.string.picture_done_front_num_next_normal_choose, num));
            } else if (config != null && config.isDynamic) {
                tv_total_done_chat.setText(getString(R.string.picture_done_front_num, num, config.maxSelectNum));
            } else {
                tv_total_done_chat.setText(getString(R.string.picture_done_front_num_next_chat, num));
            }
            tv_total_done_chat.setEnabled(true);
        } else {
            // The zero-count labels follow the same flag order as the counted texts above, so each
            // mode keeps one wording for both states.
            if (config != null && config.normalChoose) {
                tv_total_done_chat.setText("确定");
            } else if (config != null && config.isDynamic) {
                tv_total_done_chat.setText("完成");
            } else {
                tv_total_done_chat.setText("发送");
            }
            tv_total_done_chat.setEnabled(false);
        }
    }

    /**
     * 拍照后检测
     */
    private void checkShootPic(LocalMedia localMedia) {
        // Opens PicturePreviewActivity in camera-review mode on a freshly shot picture, so the
        // user confirms it before it is sent.
        if (localMedia == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Preview is only launched when the current tab has an adapter, so a capture that arrives
        // before the grid exists opens nothing.
        PictureSelectorFragment pictureSelectorFragment = getCurrentItem();
        if (pictureSelectorFragment != null && pictureSelectorFragment.getAdapter() != null) {
            List<LocalMedia> list = new ArrayList<>();
            list.add(localMedia);
            ImagesObservable.getInstance().saveLocalMedia(list);
            // The one-item list is saved to ImagesObservable and passed in the bundle as well, at
            // position 0, with camera_review set and bottom preview off.
            bundle.putSerializable("selectList", (Serializable) list);
            bundle.putInt("position", 0);
            bundle.putBoolean("camera_review", true);
            bundle.putBoolean("bottom_preview", false);
            startActivity(PicturePreviewActivity.class, bundle, 609);
            overridePendingTransition(R.anim.a5, 0);
        }
    }

    /**
     * 拍照后视频检测
     */
    private boolean checkShootVideo(LocalMedia localMedia) {
        // Validates a captured or picked video: returns false and clears all selections when the
        // format or duration is rejected, true otherwise.
        if (localMedia == null) {
            return false;
        }
        if (config == null) {
            return false;
        }
        if (config.commTitle) {
            // Under commTitle the item must pass both the type check on its picture type and the
            // path check; failing either one rejects it.
            if (PictureMimeType.isPictureTypeVideo(localMedia.getPictureType()) != 2 || !PictureMimeType.isRequestVideoType(localMedia.getPath())) {
                ToastUtil.show("暂不支持发送此格式视频，请重新选择");
                clearSelectedData();
                return false;
            }
        }
        // Defaults are 60000 ms and 3000 ms. A videoConfig with durationMax 15 and durationMin 5
        // gives 15000 and 5000, so a 16000 ms clip is too long and a 4000 ms clip is too short.
        long durationMax = 60000;
        long durationMin = 3000;
        if (videoConfig != null) {
            durationMax = videoConfig.getDurationMax() * 1000;
            durationMin = videoConfig.getDurationMin() * 1000;
        }
        // Bounds are exclusive: a duration exactly equal to durationMax or durationMin is
        // accepted.
        if (localMedia.getDuration() > durationMax) {
            ToastUtil.show("视频过长，请重新选择");
            clearSelectedData();
            return false;
        }
        if (localMedia.getDuration() < durationMin) {
            ToastUtil.show("视频太短，请重新选择");
            clearSelectedData();
            return false;
        }
        return true;
    }

    /**
     * Returns the fragment of the visible page, or null when the pager index is outside fragments,
     * for example before initTitle has filled the list.
     */
    private PictureSelectorFragment getCurrentItem() {
        if (fragments.size() > picture_viewpager.getCurrentItem()) {
            return fragments.get(picture_viewpager.getCurrentItem());
        }
        return null;
    }

    /**
     * Builds the tab fragments and labels, wires the pager and tab strip, styles every tab and
     * attaches listeners that restyle and clear the selection on each switch; it needs config and
     * the views from initView to be ready first.
     */
    private void initTitle() {
        // Image tab is skipped only for video-only mode, so in that mode the video fragment is at
        // index 0.
        if (!config.multiOnlyVideo) {
            Bundle bundle = new Bundle();
            bundle.putInt("mimetype", PictureMimeType.ofImage());
            PictureSelectorFragment pictureSelectorFragment = (PictureSelectorFragment) Fragment.instantiate(this, PictureSelectorFragment.class.getName(), bundle);
            pictureSelectorFragment.setOnPictureSelectorChangeListener(this);
            fragments.add(pictureSelectorFragment);
            // The image label comes from a string resource only when commTitle and multiOnlyPic
            // are both set; otherwise it is the ALBUM constant.
            if (config.commTitle && config.multiOnlyPic) {
                titles.add(getString(R.string.picture_camera_roll));
            } else {
                titles.add(ALBUM);
            }
        }
        // Video tab is omitted only when commTitle and multiOnlyPic are both set; in every other
        // case it is appended after the optional image tab.
        if (!config.commTitle || !config.multiOnlyPic) {
            Bundle bundle = new Bundle();
            bundle.putInt("mimetype", PictureMimeType.ofVideo());
            // The video fragment receives videoConfig in its arguments, so the duration limits it
            // applies match the ones this activity checks.
            bundle.putSerializable("videoConfig", videoConfig);
            PictureSelectorFragment pictureSelectorFragment = (PictureSelectorFragment) Fragment.instantiate(this, PictureSelectorFragment.class.getName(), bundle);
            pictureSelectorFragment.setOnPictureSelectorChangeListener(this);
            fragments.add(pictureSelectorFragment);
            titles.add(VIDEO);
        }

        // The pager adapter reads fragments and titles live, so its count and pages follow
        // whatever initTitle put into those lists.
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
                // Positions past the end of titles fall back to the ALBUM label instead of
                // throwing.
                return titles.size() > position ? titles.get(position) : ALBUM;
            }
        });

        // setupWithViewPager creates one tab per page, and the loop below replaces each default
        // tab view with a MyTabItem.
        tab_layout.setupWithViewPager(picture_viewpager);
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (titles.size() > i) {
                MyTabItem item = new MyTabItem(this);
                // Compares titles.get(0), not titles.get(i): if the first label equals "所有图片",
                // every tab shows "相册"; otherwise each tab shows its own title.
                if (StringUtils2.nullToEmpty(titles.get(0)).equals("所有图片")) {
                    item.getTv_picture_title().setText("相册");
                } else {
                    item.getTv_picture_title().setText(titles.get(i));
                }
                item.getTv_picture_title().setTypeface(null);
                tab.setCustomView(item);
                if (fragments.size() > i) {
                    fragments.get(i).setMyTabItem(item);
                }
            }
            // Tab 0 starts out selected, so it gets the arrow, the click target and bold text,
            // while every other tab gets the grey unselected style.
            if (tab.getCustomView() instanceof MyTabItem) {
                if (i == 0) {
                    // Under commTitle or isDynamic the folder-switch target on tab 0 is hidden in
                    // video-only mode; otherwise it is always visible.
                    if (config != null && (config.commTitle || config.isDynamic)) {
                        //仅视频时隐藏相册切换入口
                        setPictureTitle((MyTabItem) tab.getCustomView(), drawableDown, MultiPictureHalfSelectorActivity.this, config.multiOnlyVideo ? View.GONE : View.VISIBLE);
                    } else {
                        setPictureTitle((MyTabItem) tab.getCustomView(), drawableDown, MultiPictureHalfSelectorActivity.this, View.VISIBLE);
                    }

                    // statusFont picks black or white for the selected label so it contrasts with
                    // the status bar style.
                    if (statusFont) {
                        updateItem((MyTabItem) tab.getCustomView(), R.color.black, true);
                    } else {
                        updateItem((MyTabItem) tab.getCustomView(), R.color.white, true);
                    }
                } else {
                    updateItem((MyTabItem) tab.getCustomView(), R.color.ucrop_color_b2b2b2, false);
                }
            }
        }
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab switch first drops every selection in all fragments, so a selection
                // never carries over from one tab to another.
                clearSelectedData();
                if (tab.getCustomView() != null
                        && tab.getCustomView() instanceof MyTabItem) {
                    if (statusFont) {
                        updateItem((MyTabItem) tab.getCustomView(), R.color.black, true);
                    } else {
                        updateItem((MyTabItem) tab.getCustomView(), R.color.white, true);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the grey style; through updateItem this also removes the arrow and
                // hides the folder click target of the tab being left.
                if (tab.getCustomView() != null
                        && tab.getCustomView() instanceof MyTabItem) {
                    updateItem((MyTabItem) tab.getCustomView(), R.color.ucrop_color_b2b2b2, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the folder dropdown entry only on page 0; pages past 0 lose the arrow and click
        // target whenever they are shown.
        picture_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Uses the tab strip's selected position rather than the page argument to find the
                // tab view to update.
                final TabLayout.Tab tab = tab_layout.getTabAt(tab_layout.getSelectedTabPosition());
                if (tab != null) {
                    if (tab.getCustomView() != null
                            && tab.getCustomView() instanceof MyTabItem) {
                        // Page 0 mirrors the startup styling in the loop above, including hiding
                        // the entry in video-only mode under commTitle or isDynamic.
                        if (position == 0) {
                            if (config != null && (config.commTitle || config.isDynamic)) {
                                if (config.multiOnlyVideo) {
                                    setPictureTitle((MyTabItem) tab.getCustomView(), null, null, View.GONE);
                                } else {
                                    setPictureTitle((MyTabItem) tab.getCustomView(), drawableDown, MultiPictureHalfSelectorActivity.this, View.VISIBLE);
                                }
                            } else {
                                setPictureTitle((MyTabItem) tab.getCustomView(), drawableDown, MultiPictureHalfSelectorActivity.this, View.VISIBLE);
                            }
                        } else {
                            setPictureTitle((MyTabItem) tab.getCustomView(), null, null, View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A non-zero multiDefaultTab opens the sheet on that page; 0 keeps the first tab, which
        // the pager shows by default.
        int multiDefaultTab = config.multiDefaultTab;
        if (multiDefaultTab != 0) {
            picture_viewpager.setCurrentItem(multiDefaultTab);
        }
    }

    /**
     * Loads the layout, sets a transparent status bar, reads the video limits from the intent
     * before initView so initTitle can pass them on, then posts the slide-in animation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate so the flag is already false while the base class sets
        // itself up.
        isSetTheme = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_half_multi_selector);
        setStatusBarFullTransparent();
        // May be null; then every duration check in this activity falls back to its built-in
        // defaults.
        videoConfig = (VideoConfig) getIntent().getSerializableExtra("common_key_video_config");
        initView();
        // Posted so the sheet is shown and animated after the first layout pass; clearing the tag
        // here also resets the guard that finish checks.
        collapsingToolbarLayout.post(new Runnable() {
            @Override
            public void run() {
                collapsingToolbarLayout.setVisibility(View.VISIBLE);
                collapsingToolbarLayout.setTag(null);
                Animation animation = AnimationUtils.loadAnimation(MultiPictureHalfSelectorActivity.this, R.anim.anim_half_ad_up_in);
                collapsingToolbarLayout.startAnimation(animation);
            }
        });
    }

    /**
     * Binds the views and their click handlers, sizes the tap-to-close gap, loads the title
     * drawables and creates RxPermissions, then finishes with initTitle, which relies on all of
     * these.
     */
    private void initView() {
        back_left_iv = findViewById(R.id.back_left_iv);
        layout_4 = findViewById(R.id.layout);
        iv_space = findViewById(R.id.iv_space);
        layout_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Tap-to-close gap height is half the screen minus 60 dp; on a 1920 px screen at density 3
        // that is 960 − 180 = 780 px.
        ViewGroup.LayoutParams layoutParams = iv_space.getLayoutParams();
        layoutParams.height = CommonUtils.getScreenHeight() / 2 - DensityUtils.dp2px(this, 60);
        iv_space.setLayoutParams(layoutParams);
        back_left_iv.setOnClickListener(this);
        findViewById(R.id.picture_left_back).setVisibility(View.GONE);
        findViewById(R.id.rl_picture_title).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        tv_total_done_chat = findViewById(R.id.tv_total_done_chat);
        tv_total_done_chat.setOnClickListener(this);

        collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout);
        collapsingToolbarLayout.setVisibility(View.GONE);
        tab_layout = findViewById(R.id.tab_layout);
        picture_viewpager = findViewById(R.id.picture_viewpager);

        // Bounds must be set because setCompoundDrawables draws nothing for a drawable without
        // bounds.
        drawableDown = AttrsUtils.getTypeValuePopWindowImg(this, R.attr.picture_arrow_down_icon);
        if (drawableDown != null) {
            drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
        }
        leftDrawable = ContextCompat.getDrawable(this, R.drawable.arrow_left);
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        }
        rxPermissions = new RxPermissions(this);
        // For commTitle video-only mode both title drawables are shrunk to zero size, so the
        // arrows take no space.
        if (config != null && config.commTitle) {
            // The two drawables are used here without the null checks applied to them above.
            if (config.multiOnlyVideo) {
                drawableDown.setBounds(0, 0, 0, 0);
                leftDrawable.setBounds(0, 0, 0, 0);
            }
            findViewById(R.id.picture_right).setOnClickListener(this);
        } else {
            findViewById(R.id.picture_right).setVisibility(View.GONE);
        }
        // Both gradient stops are transparent, so the tab strip draws no visible gradient.
        tab_layout.setGradientColor(new int[]{getResources().getColor(R.color.transparent), getResources().getColor(R.color.transparent)});
        AppBarLayout appbarLayout = findViewById(R.id.appbarLayout);
        // Without commTitle the app bar starts collapsed; with it the outer layout is made
        // transparent instead.
        if (config != null
                && (config.commTitle)) {
            layout_4.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        } else {
            appbarLayout.setExpanded(false);
        }
        // Must run last: it uses config, drawableDown, leftDrawable and the pager and tab views
        // bound above.
        initTitle();
    }

    /**
     * 生成拍照输出文件的 Uri
     */
    private Uri parUri(File file) {
        // Builds the capture output Uri: on API 23 and up a FileProvider content Uri with
        // authority "<package>.provider", below that a plain file Uri.
        Uri imageFileUri;
        String packageName = getPackageName();
        String authority = packageName + ".provider";
        // The authority must match a provider declared for this package, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageFileUri = FileProvider.getUriForFile(mContext, authority, file);
        } else {
            imageFileUri = Uri.fromFile(file);
        }
        return imageFileUri;
    }

    /**
     * Sets the title arrows and the folder click target of one tab; status is a View visibility
     * such as VISIBLE or GONE.
     */
    private void setPictureTitle(MyTabItem myTabItem, Drawable drawable, View.OnClickListener onClickListener, int status) {
        // With several tabs a non-null arrow also adds leftDrawable on the left; with a single tab
        // only the right drawable is set.
        if (fragments.size() > 1) {
            if (drawable == null) {
                myTabItem.getTv_picture_title().setCompoundDrawables(null, null, drawable, null);
            } else {
                myTabItem.getTv_picture_title().setCompoundDrawables(leftDrawable, null, drawable, null);
            }
        } else {
            myTabItem.getTv_picture_title().setCompoundDrawables(null, null, drawable, null);
        }
        // The listener passed is this activity, so taps on the click target arrive in onClick
        // under the id view_click.
        myTabItem.getView_click().setOnClickListener(onClickListener);
        myTabItem.getView_click().setVisibility(status);
    }

    /**
     * 设置全屏状态栏透明
     */
    private void setStatusBarFullTransparent() {
        // From Lollipop the layout extends under a transparent status bar; on KitKat only the
        // translucent status flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The translucent flag is cleared first so the status bar color set below is the one
            // that is drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏设为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 清空选择的图片数据缓存
     */
    @SuppressLint("StringFormatMatches")
    public void clearSelectedData() {
        // Each fragment that has an adapter with a non-empty selection is cleared and redrawn, not
        // only the visible one; the button is then reset to its empty state.
        for (int i = 0; i < fragments.size(); i++) {
            PictureSelectorFragment fragment = fragments.get(i);
            // Fragments whose adapter is not created yet are skipped, so this is safe to call
            // before every page has been shown.
            if (fragment.getAdapter() != null && fragment.getAdapter().getSelectedImages() != null) {
                if (fragment.getAdapter().getSelectedImages().size() > 0) {
                    fragment.getAdapter().getSelectedImages().clear();
                    fragment.getAdapter().notifyDataSetChanged();
                }
            }
        }
        bntColor(0);
    }

    /**
     * Listener callback from a PictureSelectorFragment; only the list size is used, to update the
     * done button.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onChange(List<LocalMedia> selectData) {
        bntColor(selectData.size());
    }


    /**
     * Handles the folder dropdown toggle, the done button, the back arrow and the
     * preview-selection button.
     */
    @Override
    @SuppressLint("StringFormatMatches")
    public void onClick(View v) {
        // The folder window belongs to the current fragment: a tap hides it if shown, otherwise
        // opens it under the tab and marks the folders holding selected items.
        if (v.getId() == R.id.view_click) {
            PictureSelectorFragment pictureSelectorFragment = getCurrentItem();
            if (pictureSelectorFragment != null) {
                if (pictureSelectorFragment.getFolderWindow().isShowing()) {
                    pictureSelectorFragment.getFolderWindow().dismiss();
                } else {
                    // Opens the dropdown only when the fragment has loaded at least one item, so
                    // an empty gallery shows no folder list.
                    if (pictureSelectorFragment.getImages() != null && pictureSelectorFragment.getAdapter() != null && pictureSelectorFragment.getImages().size() > 0) {
                        TabLayout.Tab tab = tab_layout.getTabAt(tab_layout.getSelectedTabPosition());
                        MyTabItem myTabItem = (MyTabItem) (tab.getCustomView());
                        pictureSelectorFragment.getFolderWindow().showAsDropDown(myTabItem);
                        List<LocalMedia> selectedImages = pictureSelectorFragment.getAdapter().getSelectedImages();
                        pictureSelectorFragment.getFolderWindow().notifyDataCheckedStatus(selectedImages);
                    }
                }
            }
        } else if ((v.getId() == R.id.tv_total_done || v.getId() == R.id.tv_total_done_chat)) {
            // The result is built from the current tab's selection only, since switching tabs
            // clears all others.
            PictureSelectorFragment pictureSelectorFragment = getCurrentItem();
            if (pictureSelectorFragment != null && pictureSelectorFragment.getAdapter() != null) {
                List<LocalMedia> selectedImages = pictureSelectorFragment.getAdapter().getSelectedImages();
                // Kind of the whole selection is read from its first item; an empty selection
                // gives "" and so counts as not an image.
                LocalMedia image = selectedImages.size() > 0 ? selectedImages.get(0) : null;
                String pictureType = image != null ? image.getPictureType() : "";
                // 如果设置了图片最小选择数量，则判断是否满足条件
                int size = selectedImages.size();
                boolean eqImg = pictureType.startsWith("image");
                // The minimum count applies only when selectionMode is 2. For example, with
                // minSelectNum 2 and one item selected, the method returns; the toast is shown
                // only when commTitle is off.
                if (config.minSelectNum > 0) {
                    if (config.selectionMode == 2) {
                        if (size < config.minSelectNum) {
                            // The video wording is used when the first item is not an image and
                            // the pager is past page 0; otherwise the image wording is used, and
                            // commTitle with videoMulti always forces the video wording.
                            String str = !eqImg && picture_viewpager.getCurrentItem() != 0 ? getString(R.string.picture_min_video_num, config.minSelectNum) :
                                    getString(R.string.picture_min_img_num, config.minSelectNum);
                            if (config.videoMulti && config.commTitle) {
                                str = getString(R.string.picture_min_video_num, config.minSelectNum);
                            }
                            if (!config.commTitle) {
                                ToastUtil.show(str);
                            }
                            return;
                        }
                    }
                }
                // With videoMulti, PictureUtils.showToast is run over the selection and a true
                // result stops the send.
                if (config != null && config.videoMulti) {
                    //混合多图 视频时长限制
                    if (PictureUtils.showToast(selectedImages, videoConfig, false)) {
                        return;
                    }
                }
                // Crop takes precedence over compress, and both apply only to image selections;
                // videos and empty selections go straight to onResult.
                if (config.enableCrop && eqImg) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (LocalMedia media : selectedImages) {
                        paths.add(media.getPath());
                    }
                    // A single image with isUseAspect is cropped through the single-path overload;
                    // anything else goes through the list overload.
                    if (paths.size() == 1 && config.isUseAspect) {
                        // 单图处理
                        startCrop(paths.get(0));
                    } else {
                        // 多图裁剪处理 单独处理
                        startCrop(paths);
                    }
                } else if (config.isCompress && eqImg) {
                    // 是否压缩
                    compressImage(selectedImages);
                } else {
                    // 不裁剪、不压缩，直接返回结果
                    onResult(selectedImages);
                }
            }
        } else if (v.getId() == R.id.back_left_iv) {
            finish();
        } else if (v.getId() == R.id.tv_per) {
            // Previews the selection starting at the item whose number is 1; if no item has number
            // 1, nothing opens.
            PictureSelectorFragment pictureSelectorFragment = getCurrentItem();
            if (pictureSelectorFragment != null) {
                List<LocalMedia> imageData = pictureSelectorFragment.getImages();
                List<LocalMedia> selectedImages = pictureSelectorFragment.getAdapter().getSelectedImages();
                // -1 means not found; the loop stops at the first match.
                int last = -1;
                for (int i = 0; i < selectedImages.size(); i++) {
                    if (selectedImages.get(i).getNum() == 1) {
                        last = i;
                        break;
                    }
                }
                if (last >= 0) {
                    startPreview(selectedImages, last, true);
                }
            }
        }

    }

    /**
     * Routes activity results: 9911 from the permission screen, VIDEO_REQUEST_CODE from video
     * preview, 909 from the camera and the crop request code; on cancel or crop error it follows
     * the branches at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code is logged before any branch runs.
        DebugUtil.i("Taylor", "requestCode:" + requestCode);
        if (resultCode == RESULT_OK) {
            // Permission screen success only posts EVENT_CODE_0052 with value 0 on the event bus
            // and does not start the camera itself.
            if (9911 == requestCode) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0052", 0));
                return;
            }
            List<LocalMedia> result = new ArrayList<>();
            switch (requestCode) {
                // 视频
                case VIDEO_REQUEST_CODE:
                    // Finds the returned path among the current adapter's items and, on a match
                    // with a thumbnail and a positive duration, returns a single combined result.
                    if (intent != null) {
                        String videoPath = intent.getStringExtra("video_path");
                        if (!TextUtils.isEmpty(videoPath)) {
                            PictureSelectorFragment currentItem = getCurrentItem();
                            if (currentItem != null && currentItem.getAdapter() != null) {
                                List<LocalMedia> images = currentItem.getAdapter().getImages();
                                if (images != null && images.size() > 0) {
                                    for (int i = 0; i < images.size(); i++) {
                                        LocalMedia image = images.get(i);
                                        if (videoPath.equals(image.getPath())) {
                                            String videoThumbnail = PictureFileUtils.getVideoThumbnail(videoPath);
                                            if (!TextUtils.isEmpty(videoThumbnail) && image.getDuration() > 0) {
                                                // Packs thumbnail, duration and path into one
                                                // string: "/t.jpg", 5000 and "/v.mp4" become
                                                // "/t.jpg#5000#/v.mp4".
                                                videoPath = videoThumbnail + "#" + image.getDuration() + "#" + videoPath;
                                                List<LocalMedia> selectorList = new ArrayList<>();
                                                LocalMedia selectorMedia = new LocalMedia();
                                                selectorMedia.setPath(videoPath);
                                                selectorMedia.setMimeType(2);
                                                selectorList.add(selectorMedia);
                                                onResult(selectorList);
                                            }
                                            // Returns on the first matching path whether or not a
                                            // result was sent, so a missing thumbnail or zero
                                            // duration ends silently.
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Camera or recorder result; cameraPath was set by startOpenCamera or
                // startOpenCameraVideo before the capture started.
                case 909:// 拍照返回
                    isAudio(intent);
                    // No fragments means no grid to update, so the capture is ignored.
                    if (ObjectChecks.isEmpty(fragments)) {
                        return;
                    }
                    // Captures are always added to fragment 0, whatever tab is showing.
                    PictureSelectorFragment fragment = fragments.get(0);
                    List<LocalMedia> images = fragment.getImages();
                    PictureImageGridAdapter pictureImageGridAdapter = fragment.getAdapter();
                    // The media scan broadcast makes the new file visible to the system media
                    // store.
                    File file = new File(cameraPath);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    String newType = PictureMimeType.fileToType(file);
                    DebugUtil.i(TAG, "camera result:" + newType);
                    // Rotation is corrected for every mime type except audio, using the
                    // orientation read from the file.
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        int degree = PictureFileUtils.readPictureDegree(file.getAbsolutePath());
                        rotateImage(degree, file);
                    }
                    LocalMedia imageMedia = new LocalMedia();
                    imageMedia.setPath(cameraPath);
                    // newType comes from the file itself, so a recording is treated as video even
                    // when config.mimeType is 0.
                    boolean isVideo = newType.startsWith("video");
                    // Video duration is read from the file; images get 0, and audio mode reads the
                    // duration again below.
                    int duration = isVideo ? PictureMimeType.getLocalVideoDuration(cameraPath) : 0;
                    String pictureType;
                    if (config.mimeType == PictureMimeType.ofAudio()) {
                        duration = PictureMimeType.getLocalVideoDuration(cameraPath);
                        pictureType = "audio/mpeg";
                    } else {
                        pictureType = isVideo ? PictureMimeType.createVideoType(cameraPath) : PictureMimeType.createImageType(cameraPath);
                    }
                    // The stored mimeType is config.mimeType, not the detected type, so the later
                    // checks for 2 depend on the configured mode.
                    imageMedia.setPictureType(pictureType);
                    imageMedia.setDuration(duration);
                    imageMedia.setMimeType(config.mimeType);

                    // 单选或直接拍照：裁剪、压缩或直接返回；否则加入列表及选中集合
                    if (config.selectionMode == 1 || config.camera) {
                        // Single selection or direct-camera mode ends the flow here: crop,
                        // compress, a chat preview or an immediate result.
                        boolean eqImg = newType.startsWith("image");
                        // originalPath is kept because the crop result handler builds its
                        // LocalMedia from it.
                        if (config.enableCrop && eqImg) {
                            // 去裁剪
                            originalPath = cameraPath;
                            startCrop(originalPath);
                        } else if (config.isCompress && eqImg) {
                            // The compressed item is also put at the top of the grid so it shows
                            // if the sheet stays open.
                            result.add(imageMedia);
                            compressImage(result);
                            if (pictureImageGridAdapter != null) {
                                images.add(0, imageMedia);
                                pictureImageGridAdapter.notifyDataSetChanged();
                            }
                        } else if ("com.obdario.chatroom.activity.ChatRoomChatActivity".equals(config.fromActivity)
                                || "com.obdario.chat.activity.NewChatActivity".equals(config.fromActivity)) {
                            // When the caller matches one of the two chat activity names, the
                            // capture opens PicturePreviewExpressActivity with request 911 instead
                            // of returning at once.
                            ARouter.getInstance().build("/picture/PicturePreviewExpressActivity")
                                    .withParcelable("KEY_DATA", imageMedia)
                                    .withInt("KEY_FROM_CHAT", 1)
                                    .withInt("KEY_FROM", 1)
                                    .navigation(this, 911);
                        } else {
                            result.add(imageMedia);
                            onResult(result);
                        }
                    } else {
                        // Multi-select mode: the capture goes to the top of the grid and, when
                        // allowed, into the selection.
                        images.add(0, imageMedia);
                        if (pictureImageGridAdapter != null) {
                            List<LocalMedia> selectedImages = pictureImageGridAdapter.getSelectedImages();
                            // Nothing is added once the selection is already at maxSelectNum; the
                            // capture then only appears in the grid.
                            if (selectedImages.size() < config.maxSelectNum) {
                                // The type of the existing selection comes from its first item; an
                                // empty selection gives "".
                                String mimeType = selectedImages.size() > 0 ? selectedImages.get(0).getPictureType() : "";
                                boolean mimeTypeSame = PictureMimeType.mimeToEqual(mimeType, imageMedia.getPictureType());
                                if (config.commTitle) {
                                    if (!PictureMimeType.mimeToEqual(mimeType, imageMedia.getPictureType())) {
                                    }
                                }
                                // 类型相同或还没有选中才加进选中集合中
                                if (mimeTypeSame || selectedImages.size() == 0) {
                                    // A capture joins the selection only when the selection is
                                    // empty or already holds the same type, so kinds are not
                                    // mixed.
                                    if (selectedImages.size() < config.maxSelectNum) {
                                        selectedImages.add(imageMedia);
                                        pictureImageGridAdapter.bindSelectImages(selectedImages);
                                    }
                                }
                                pictureImageGridAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Post-capture checks under commTitle: pictures open a review preview, and
                    // videos must pass checkShootVideo or the method returns before the grid
                    // reload.
                    if (config != null && config.commTitle) {
                        if (config.multiOnlyPic) {
                            checkShootPic(imageMedia);
                        } else if (config.multiOnlyVideo) {
                            // Mode 2 is the video case here, matching the mimeType 2 used for
                            // videos elsewhere in this activity.
                            if (imageMedia.getMimeType() == 2) {
                                if (!checkShootVideo(imageMedia)) {
                                    return;
                                }
                            }
                        } else if (config.multiPicVideo) {
                            if (imageMedia.getMimeType() == 2) {
                                if (!checkShootVideo(imageMedia)) {
                                    return;
                                }
                            } else {
                                checkShootPic(imageMedia);
                            }
                        }
                    } else if (config != null && config.isDynamic) {
                        // In isDynamic mode config.mimeType 1 reviews the picture and 2 applies
                        // the same duration bounds and defaults as checkShootVideo, without its
                        // format check.
                        if (config.mimeType == 1) {
                            checkShootPic(imageMedia);
                        } else if (config.mimeType == 2) {
                            long durationMax = 60000;
                            long durationMin = 3000;
                            if (videoConfig != null) {
                                durationMax = videoConfig.getDurationMax() * 1000;
                                durationMin = videoConfig.getDurationMin() * 1000;
                            }
                            if (imageMedia.getDuration() > durationMax) {
                                ToastUtil.show("视频过长，请重新选择");
                                clearSelectedData();
                                return;
                            }
                            if (imageMedia.getDuration() < durationMin) {
                                ToastUtil.show("视频太短，请重新选择");
                                clearSelectedData();
                                return;
                            }
                        }
                    }
                    // Reloads the fragment's media from storage after a capture so the grid
                    // reflects what is on disk.
                    if (pictureImageGridAdapter != null) {
                        fragment.readLocalMedia();
                    }
                    // Outside audio mode, getLastImageId is asked for an id, and removeImage is
                    // called only when it returns something other than -1.
                    if (config.mimeType != PictureMimeType.ofAudio()) {
                        int lastImageId = getLastImageId(isVideo);
                        if (lastImageId != -1) {
                            removeImage(lastImageId, isVideo);
                        }
                    }
                    break;
                // Only the single-image crop path is handled here; without isUseAspect this
                // request code produces nothing.
                case UCrop.REQUEST_CROP:
                    // This is the UCrop result. Only the single-image crop path is handled
                    // here. The cut path is stored on a media built from originalPath.
                    if (config.isUseAspect) {
                        // 裁剪单图
                        final Uri resultUri = UCrop.getOutput(intent);
                        // The crop output path goes into the cut path, while the media keeps
                        // originalPath as its main path.
                        String path = resultUri.getPath();
                        LocalMedia cropMedia = new LocalMedia(originalPath,
                                0, false, 0, 0, config.mimeType);
                        cropMedia.setCutPath(path);
                        cropMedia.setCut(true);
                        cropMedia.setPictureType(PictureMimeType.createImageType(path));
                        result.add(cropMedia);
                        handlerResult(result);
                    }
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Cancelling a camera that was opened directly in camera mode closes the activity,
            // since there is no picker behind it.
            if (config.camera) {
                closeActivity();
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // The crop error is read from the intent extra and its message shown; the selection is
            // left as it was.
            Throwable throwable = (Throwable) intent.getSerializableExtra("com.yalantis.ucrop.Error");
            ToastUtil.show(throwable.getMessage());
        }
    }

    /**
     * Runs on the main thread: EVENT_CODE_0215 syncs the selection back from a preview screen and
     * EVENT_CODE_0216 sends the previewed selection as the result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> eventObj) {
        super.onMessageEvent(eventObj);
        // Other keys fall through; the superclass call above still handles them.
        switch (eventObj.getKey()) {
            case "EVENT_CODE_0215":
                if (eventObj.getValue() instanceof EventEntity) {
                    EventEntity eventEntity = (EventEntity) eventObj.getValue();
                    List<LocalMedia> selectedImages = eventEntity.medias;
                    int position = eventEntity.position;
                    PictureSelectorFragment pictureSelectorFragment = getCurrentItem();
                    if (pictureSelectorFragment != null) {
                        if (pictureSelectorFragment.getAdapter() != null) {
                            // Records whether the count was at maxSelectNum before the update;
                            // after binding it is checked again.
                            boolean isRefresh = config != null && pictureSelectorFragment.getAdapter().getSelectedImages().size() >= config.maxSelectNum;
                            // Replaces the adapter's selection with the preview's list, then
                            // redraws only the touched position.
                            pictureSelectorFragment.getAdapter().bindSelectImages(selectedImages);
                            pictureSelectorFragment.getAdapter().notifyItemChanged(position);
                            // 设置最新的显示数据
                            isRefresh = isRefresh || (config != null && pictureSelectorFragment.getAdapter().getSelectedImages().size() >= config.maxSelectNum);
                            if (isRefresh) {
                                pictureSelectorFragment.getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            case "EVENT_CODE_0216":
                if (eventObj.getValue() instanceof EventEntity) {
                    EventEntity eventEntity = (EventEntity) eventObj.getValue();
                    List<LocalMedia> selectedImages = eventEntity.medias;
                    // An empty list is ignored; otherwise the first item's type decides between
                    // compressing images and returning at once.
                    if (selectedImages.size() > 0) {
                        String pictureType = selectedImages.get(0).getPictureType();
                        if (config.isCompress && pictureType.startsWith("image")) {
                            compressImage(selectedImages);
                        } else {
                            onResult(selectedImages);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Item tap in a grid: videos must pass format and duration checks before the preview opens,
     * and images go straight to preview.
     */
    @Override
    public void onPictureClick(LocalMedia media, int position) {
        PictureSelectorFragment pictureSelectorFragment = getCurrentItem();
        if (pictureSelectorFragment != null && pictureSelectorFragment.getAdapter() != null) {
            List<LocalMedia> images = pictureSelectorFragment.getAdapter().getImages();
            if (media.getMimeType() == 2) {
                // The format check applies only under commTitle, as in checkShootVideo, but here
                // the selection is not cleared on failure.
                if (config.commTitle) {
                    if (PictureMimeType.isPictureTypeVideo(media.getPictureType()) != 2 || !PictureMimeType.isRequestVideoType(media.getPath())) {
                        ToastUtil.show("暂不支持发送此格式视频，请重新选择");
                        return;
                    }
                }
                long durationMax = 60000;
                long durationMin = 3000;
                if (videoConfig != null) {
                    durationMax = videoConfig.getDurationMax() * 1000;
                    durationMin = videoConfig.getDurationMin() * 1000;
                }
                if (media.getDuration() > durationMax) {
                    // Without commTitle the message shows the limit in seconds: a durationMax of
                    // 15000 ms gives 15.
                    String str = "视频时长不能超过" + (durationMax / 1000) + "秒哦~";
                    ToastUtil.show(config.commTitle ? "视频过长，请重新选择" : str);
                    return;
                }
                if (media.getDuration() < durationMin) {
                    ToastUtil.show("视频太短，请重新选择");
                    return;
                }
            }
            // Passes the adapter's full item list with the tapped position, not only the selected
            // items.
            startPreview(images, position, false);
        }
    }

    /**
     * 启动拍照
     */
    public void startCamera(boolean isVideo) {
        // The camera service is fetched lazily from PictureUtils and kept in the field for later
        // calls.
        if (iObdarioModuleSeivice == null) {
            iObdarioModuleSeivice = PictureUtils.getiObdarioModuleSeivice();
        }
        // Returns without doing anything when the service reports the camera as occupied.
        if (iObdarioModuleSeivice.checkCameraOccupied("1")) {
            return;
        }

        // The fast double-click guard applies only when not in direct camera mode, so camera mode
        // always proceeds.
        if (DoubleUtils.isFastDoubleClick() && !config.camera) {
            return;
        }
        // Every selection is cleared before capturing, so the capture starts from an empty
        // selection.
        clearSelectedData();
        // isDynamic lets the argument pick photo or video; otherwise config.mimeType decides, and
        // only type 0 (all types) falls back to the argument.
        if (config.isDynamic) {
            if (isVideo) {
                startOpenCameraVideo();
            } else {
                startOpenCamera();
            }
        } else {
            // A mimeType other than 0, 1 or 2 matches no case, so nothing starts.
            switch (config.mimeType) {
                case 1:
                    // 拍照
                    startOpenCamera();
                    break;
                case 2:
                    // 录视频
                    startOpenCameraVideo();
                    break;
                case 0:
                    // 全部类型时按入参决定拍照或录视频
                    if (isVideo) {
                        startOpenCameraVideo();
                    } else {
                        startOpenCamera();
                    }
                    break;
            }
        }
    }

    /**
     * 启动相机拍照
     */
    public void startOpenCamera() {
        // Launches the system photo capture with an output file; if no app handles the intent,
        // nothing happens and cameraPath keeps its old value.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            // Type 0 is mapped to 1 so the output file is created as an image file.
            int mimeType = config.mimeType == 0 ? 1 : config.mimeType;
            File cameraFile = PictureFileUtils.createCameraFile(this, mimeType,
                    outputCameraPath, config.suffixType);
            cameraPath = cameraFile.getAbsolutePath();
            Uri imageUri = parUri(cameraFile);
            // Three extras request the front camera; which of them a camera app honours depends on
            // that app.
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
            cameraIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
            cameraIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // Request 909 routes the result into the camera branch of onActivityResult.
            startActivityForResult(cameraIntent, 909);
        }
    }

    /**
     * 调用摄像机
     */
    public void startOpenCameraVideo() {
        // Under commTitle or isDynamic recording goes to the app's CameraVideoActivity with the
        // video limits and request 609; otherwise the system recorder is used with request 909.
        if (config != null && (config.commTitle || config.isDynamic)) {
            ARouter.getInstance().build("/app/CameraVideoActivity")
                    .withSerializable("common_key_video_config", videoConfig)
                    .withBoolean("isDynamic", config.isDynamic)
                    .navigation(this, 609);
        } else {
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                // Type 0 is mapped to 2 so the output file is created as a video file.
                int mimeType = config.mimeType == 0 ? 2 : config.mimeType;
                File cameraFile = PictureFileUtils.createCameraFile(this, mimeType,
                        outputCameraPath, config.suffixType);
                cameraPath = cameraFile.getAbsolutePath();
                Uri imageUri = parUri(cameraFile);
                DebugUtil.i(TAG, "video second:" + this.config.recordVideoSecond);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // The system recorder gets recordVideoSecond as its duration limit and
                // videoQuality as its quality.
                cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, config.recordVideoSecond);
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, config.videoQuality);
                startActivityForResult(cameraIntent, 909);
            }
        }
    }

    /**
     * 预览
     *
     * @param images          当前列表数据
     * @param position        点击位置
     * @param isSelectRestore 是否只预览已选中的数据
     */
    public void startPreview(List<LocalMedia> images, int position, boolean isSelectRestore) {
        // position must be a valid index into images; images.get throws otherwise.
        LocalMedia media = images.get(position);
        String pictureType = media.getPictureType();
        Bundle bundle = new Bundle();
        List<LocalMedia> result = new ArrayList<>();
        // Cases 1 and 2 handle images and videos as the comments mark them; any other type opens
        // nothing.
        int mediaType = PictureMimeType.isPictureType(pictureType);
        switch (mediaType) {
            case 1://图片
                //单选预览支持裁剪
                if (config.selectionMode == 1) {
                    // Single selection with crop enabled crops the image unless it is a GIF, which
                    // is returned uncropped; without crop the image is returned at once.
                    if (config.enableCrop) {
                        originalPath = media.getPath();
                        if (PictureMimeType.isGif(pictureType)) {
                            result.add(media);
                            handlerResult(result);
                        } else {
                            startCrop(originalPath);
                        }
                    } else {
                        result.add(media);
                        handlerResult(result);
                    }
                } else {
                    //多选预览
                    PictureSelectorFragment pictureSelectorFragment = getCurrentItem();
                    // Multi-select preview: ImagesObservable gets either the selection or the
                    // whole list, while the bundle always carries the current selection.
                    if (pictureSelectorFragment != null && pictureSelectorFragment.getAdapter() != null) {
                        List<LocalMedia> selectedImages = pictureSelectorFragment.getAdapter().getSelectedImages();
                        if (isSelectRestore) {
                            ImagesObservable.getInstance().saveLocalMedia(selectedImages);
                        } else {
                            ImagesObservable.getInstance().saveLocalMedia(images);
                        }
                        bundle.putSerializable("selectList", (Serializable) selectedImages);
                        bundle.putInt("position", position);
                        bundle.putBoolean("bottom_preview", false);
                        bundle.putBoolean("bottom_select_preview", isSelectRestore);
                        // Opens PicturePreviewActivity with request 609 and the a5 enter
                        // animation.
                        startActivity(PicturePreviewActivity.class, bundle, 609);
                        overridePendingTransition(R.anim.a5, 0);
                    }
                }
                break;
            case 2://视频
                // Single selection without isUseAspect returns the video at once; other cases open
                // a preview.
                if (config.selectionMode == 1 && !config.isUseAspect) {
                    result.add(media);
                    onResult(result);
                } else {
                    // 预览视频
                    bundle.putString("video_path", media.getPath());
                    Intent intent = new Intent(this, PictureVideoPlayActivity.class);
                    // normalChoose plays the video in PictureVideoPlayActivity for a
                    // VIDEO_REQUEST_CODE result, whose returned path onActivityResult looks up.
                    if (config.normalChoose) {
                        intent.putExtras(bundle);
                        startActivityForResult(intent, VIDEO_REQUEST_CODE);
                    } else if (config.commTitle) {
                        // Under commTitle a fast second tap is ignored before
                        // PlaySelectVideoActivity opens.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        PictureSelectorFragment pictureSelectorFragment = getCurrentItem();
                        if (pictureSelectorFragment != null && pictureSelectorFragment.getAdapter() != null) {
                            List<LocalMedia> selectedImages = pictureSelectorFragment.getAdapter().getSelectedImages();
                            if (isSelectRestore) {
                                ImagesObservable.getInstance().saveLocalMedia(selectedImages);
                            } else {
                                ImagesObservable.getInstance().saveLocalMedia(images);
                            }
                            // Same data as the image preview, plus the video limits, sent through
                            // the router with request 609.
                            ARouter.getInstance().build("/app/PlaySelectVideoActivity")
                                    .withSerializable("selectList", (Serializable) selectedImages)
                                    .withSerializable("common_key_video_config", videoConfig)
                                    .withInt("position", position)
                                    .withBoolean("bottom_preview", false)
                                    .withBoolean("bottom_select_preview", isSelectRestore)
                                    .navigation(this, 609);
                            overridePendingTransition(R.anim.a5, 0);
                        }
                    } else {
                        intent.putExtras(bundle);
                        startActivityForResult(intent, VIDEO_REQUEST_CODE);
                    }
                }
                break;
        }
    }

    /**
     * 拍照或录视频记录
     *
     * @param isVideo 是否是视频录制
     */
    public void takePhoto(boolean isVideo) {
        // Builds a "-"-joined permission string: camera, audio and storage for commTitle with
        // videoMulti or isDynamic video, otherwise camera and storage.
        String permission = Manifest.permission.CAMERA;
        if ((config.commTitle && config.videoMulti) || (config.isDynamic && isVideo)) {
            permission = Manifest.permission.CAMERA + "-" + Manifest.permission.RECORD_AUDIO + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.CAMERA + "-" + Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }
        // When PermissionUtils reports the set as missing, PermissionsActivity opens with request
        // 9911 and the camera is not started here.
        if (!PermissionUtils.hasPermission(MultiPictureHalfSelectorActivity.this, permission)) {
            ARouter.getInstance().build("/app/PermissionsActivity")
                    .withString("KEY_PERMISSION", permission)
                    .navigation(this, 9911);
            return;
        }
        // RxPermissions is then asked for the camera, plus audio in the same cases that needed it
        // above, and the result decides whether to start capturing.
        Observable<Boolean> observable = rxPermissions.request(Manifest.permission.CAMERA);
        if ((config.commTitle && config.videoMulti) || (config.isDynamic && isVideo)) {
            observable = rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        // The subscription is not kept, and errors are ignored, so a failed request neither starts
        // the camera nor shows a message.
        observable.subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Granted starts startCamera with the same video flag; denied shows a toast and,
                // in direct camera mode, closes the activity.
                if (aBoolean) {
                    startCamera(isVideo);
                } else {
                    ToastUtil.show(getString(R.string.picture_camera));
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
     * 消息item tabitem状态处理
     *
     * @param item    标签项
     * @param colorId 文字颜色资源
     * @param isBold  是否选中（加粗）
     */
    public void updateItem(MyTabItem item, int colorId, boolean isBold) {
        // Sets label color, unit scale and bold or normal style; the unselected branch also
        // removes the arrow and hides the folder click target.
        item.getTv_picture_title().setTextColor(getResources().getColor(colorId));
        if (isBold) {
            item.getTv_picture_title().setScaleX(1f);
            item.getTv_picture_title().setScaleY(1f);
            item.getTv_picture_title().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            // setPictureTitle runs first so an unselected tab never keeps a dropdown entry.
            setPictureTitle(item, null, null, View.GONE);
            item.getTv_picture_title().setScaleX(1f);
            item.getTv_picture_title().setScaleY(1f);
            item.getTv_picture_title().setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    /**
     * Plays the slide-out before closing; the real finish runs at the end of the animation, so
     * taps during it do not close the activity twice.
     */
    @Override
    public void finish() {
        try {
            // A String tag means the exit animation is already running, so this call returns.
            if (null != collapsingToolbarLayout.getTag() && collapsingToolbarLayout.getTag() instanceof String) {
                return;
            }
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_half_ad_down_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    collapsingToolbarLayout.setVisibility(View.GONE);
                    collapsingToolbarLayout.setTag(null);
                    // super.finish is called through the outer class reference because this code
                    // runs inside the animation listener.
                    MultiPictureHalfSelectorActivity.super.finish();
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Tagged before the animation starts so repeated taps during the slide-out are
            // ignored.
            collapsingToolbarLayout.setTag("1");
            collapsingToolbarLayout.startAnimation(animation);
        } catch (Exception e) {
            // If anything above throws, for example before the view is bound, the activity closes
            // at once without the animation.
            super.finish();
        }
    }
}
