/*
 * Shows the wish-wall home screen: a header with counts and a banner, a paged list of wishes, a
 * notice badge, a search filter and an empty state. On creation it binds any cached first page
 * from CacheManager and then asks the presenter for a fresh page. The presenter answers through
 * showList or showListError, which feed bindListData and updateEmptyView. The paging state
 * (pageOffset, lastTimestamp) and the filter string searchTags are shared by requestList, the
 * refresh-layout callbacks and the search dialog. A pageOffset of 0 marks a response as a first
 * page, which replaces the list, rewrites the header and is cached; banner taps and full
 * pull-downs both go through openBannerTarget.
 */
package com.obdario.starwish.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.activity.CommonVideoListPlayActivity;
import com.obdario.common.model.bean.VideoListBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StatusBarHelper;
import com.obdario.common.util.SvgaManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.starwish.adapter.StarWishListAdapter;
import com.obdario.starwish.callback.PlaybackCallback;
import com.obdario.starwish.model.StarWishListBean;
import com.obdario.starwish.model.StarWishRedInfoBean;
import com.obdario.starwish.presenter.StarWishContract;
import com.obdario.starwish.presenter.StarWishPresenterImpl;
import com.obdario.starwish.view.dialog.StarWishSearchDialog;
import com.obdario.starwish.view.view.CommonFullRefresh;
import com.obdario.starwish.view.view.FullImageView;
import com.obdario.starwish.view.view.StarWishPublishAnimView;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.b;
import com.scwang.smartrefresh.layout.c.d_2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class StarWishHomeActivity extends BaseObdaRioActivity implements StarWishContract.ListView2 {

    /**
     * Request code used when the publish screen is started for a result.
     */
    private static final int REQUEST_CODE_PUBLISH = 100;

    private ImageView searchIcon;
    private ImageView bgImage;
    private TextView lightNumberText;
    private TextView loveNumberText;

    private View bannerTop, titleBar16;
    private SmartRefreshLayout refreshLayout; //下拉刷新

    private TextView badgeText; // 通知icon上的红点

    /**
     * Filter sent with every list request; "0" stands for no filter, otherwise it is the
     * comma-joined list built by buildSearchTags.
     */
    private String searchTags = "0";
    /**
     * Last filter chosen in the search dialog, passed back to the dialog as its preselection; it
     * is empty until the first choice is made.
     */
    private String appliedSearchTags = "";
    /**
     * Offset of the next page to request; showList advances it by 20 after each non-empty page, so
     * 0 means the next response is treated as a first page.
     */
    private int pageOffset = 0; //分页偏移量
    /**
     * Timestamp from the latest response, sent as the cursor for pages after the first; a
     * first-page request always sends "0" instead.
     */
    private String lastTimestamp = "0";

    /**
     * Single Gson wrapper used for every JSON conversion here: the cached list, the dialog's tag
     * array and the video list passed to the player.
     */
    private GsonParser pageState = new GsonParser();

    private FullImageView fullImageView;
    private StarWishListAdapter listAdapter;
    /**
     * Backing list of rows; it is handed to the adapter in initView and mutated in place by
     * bindListData, which then calls notifyDataSetChanged.
     */
    private List<StarWishListBean.ListBean> wishList = new ArrayList<>();
    /**
     * Source of the count read by updateNoticeBadge.
     */
    private StarWishRedInfoBean redInfo = new StarWishRedInfoBean();

    private View emptyLayout;
    private ImageView emptyImage;
    private TextView emptyButton;
    private TextView emptyText;
    private TextView emptyNotDataButton;
    private CommonFullRefresh fullRefresh;
    private StarWishPublishAnimView publishAnimView;

    private StarWishContract.Presenter presenter;
    /**
     * True while a filter other than "0" is applied; it selects which empty-state variant
     * updateEmptyView shows.
     */
    private boolean searchActive = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initFullStatusBar = false;
        super.onCreate(savedInstanceState);
        fitsSystemWindows = false;
        setContentView(R.layout.activity_star_wish_list);
        setRootViewFitsSystemWindows(false);
        StatusBarHelper.Companion.setupStatusBar(this);

        StatusBarUtils.setBarHeight(findViewById(com.zq.ms.R.id.statusBarTintView));

        // the presenter hands itself over through setPresenter
        new StarWishPresenterImpl(this);
        // initView must run before loadCachedList, because binding cached data writes to the
        // header views and to the adapter created there.
        initView();

        // The cached page is bound while pageOffset is still 0, so it fills the list and header
        // until the network page arrives; requestList dereferences presenter, so it must follow
        // the presenter construction above.
        loadCachedList();
        requestList();

        updateNoticeBadge();
        // Runs after the cache is bound, so a cached non-empty list keeps the empty layout hidden.
        updateEmptyView();
        // An intent carrying go_notification "1" opens the notice screen right away, on top of
        // this one.
        if ("1".equals(getIntent().getStringExtra("go_notification"))) {
            openNotice();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the SVGA views tied to this activity, then the presenter and the publish
        // animation started in initView.
        SvgaManager.getInstance().releaseSvgaViews(this);
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
        if (publishAnimView != null) {
            publishAnimView.stopAnim();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // The MAIN thread mode delivers events on the UI thread, so the badge views can be changed
        // directly; null events are ignored.
        if (keyedValue == null)
            return;

        // Only this key refreshes the badge; every event is still passed to the base class handler
        // first.
        if ("EVENT_CODE_0148".equals(keyedValue.getKey())) {
            updateNoticeBadge();
        }
    }

    /**
     * 我的心愿列表
     */
    private void applyAgreementSettings() {
        Intent intent = new Intent(this, StarWishMyListActivity.class);
        intent.putExtra("isFromHome", true);
        startActivity(intent);
    }

    /**
     * 消息通知
     */
    private void openNotice() {
        Intent intent = new Intent(this, StarWishNoticeActivity.class);
        intent.putExtra("isFromHome", true);
        startActivity(intent);
    }

    /**
     * 发布心愿
     */
    private void openPublish() {
        Intent intent = new Intent(this, StarWishPublishActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PUBLISH);
    }

    /**
     * 搜索筛选
     */
    private void showSearchDialog() {
        // Returns early when ActivityUtils.isFastClick reports a repeated tap, so rapid taps do
        // not open several dialogs.
        if (ActivityUtils.isFastClick())
            return;

        StarWishSearchDialog dialog = new StarWishSearchDialog(this);
        // The dialog result is a JSON string array. It becomes the new filter, the search icon
        // switches to its highlighted form for any filter other than "0", and the list restarts
        // from the first page.
        dialog.setListener(data -> {
            searchTags = buildSearchTags(data);
            appliedSearchTags = searchTags;
            if ("0".equals(appliedSearchTags)) {
                searchIcon.setImageResource(R.drawable.home_screen_icon_n);
                searchActive = false;
            } else {
                searchIcon.setImageResource(R.drawable.home_screen_icon_h);
                searchActive = true;
            }

            reloadFirstPage();
        });
        // The last applied filter is passed back so the dialog reopens with the current choice.
        dialog.setSelectedValues(appliedSearchTags);
        dialog.show();
    }

    /**
     * 加载缓存列表
     */
    private void loadCachedList() {
        // A missing or empty cache entry, or one that parses to null, leaves the list untouched.
        String data = CacheManager.getInstance().getString("KEY_STAR_LIST_CACHE");
        if (StringUtils2.isNotEmpty(data)) {
            StarWishListBean listBean = pageState.fromJson(data, StarWishListBean.class);
            if (listBean != null) {
                bindListData(listBean);
            }
        }
    }

    /**
     * 请求列表数据
     */
    private void requestList() {
        // The page size of 20 matches the step that showList adds to pageOffset; for example, the
        // second page sends offset 20 together with the timestamp saved from the first response.
        presenter.loadList(searchTags, 20, pageOffset, pageOffset == 0 ? "0" : lastTimestamp);
    }

    /**
     * 通知红点
     */
    private void updateNoticeBadge() {
        int number = redInfo.getNewCount();
        // A count of zero hides the badge but keeps its space, since it is set to INVISIBLE rather
        // than GONE.
        if (number == 0) {
            badgeText.setText("");
            badgeText.setVisibility(View.INVISIBLE);
            return;
        }

        // Worked cases: 5 shows "5" with a 3 dp negative right margin and ms_red_point; 42 shows
        // "42" with 10 dp and ms_red_point_2; 150 shows "99+" with 15 dp and ms_red_point_3.
        String newDisplayNum = number > 99 ? "99+" : String.valueOf(number);
        RelativeLayout.LayoutParams badgeLayoutParams = (RelativeLayout.LayoutParams) badgeText.getLayoutParams();
        if (number > 99) {
            badgeLayoutParams.rightMargin = -DeviceInfoUtils.dpToPx(this, 15.0F);
            badgeText.setBackgroundResource(R.drawable.ms_red_point_3);
        } else if (number < 10) {
            badgeLayoutParams.rightMargin = -DeviceInfoUtils.dpToPx(this, 3.0F);
            badgeText.setBackgroundResource(R.drawable.ms_red_point);
        } else {
            badgeLayoutParams.rightMargin = -DeviceInfoUtils.dpToPx(this, 10.0F);
            badgeText.setBackgroundResource(R.drawable.ms_red_point_2);
        }

        badgeText.setLayoutParams(badgeLayoutParams);
        badgeText.setText(newDisplayNum);
        badgeText.setVisibility(View.VISIBLE);
    }

    /**
     * 更新空态数据
     */
    private void updateEmptyView() {
        // The result depends only on the current row count and searchActive, so callers run this
        // after every change to either.
        if (wishList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            // With a filter applied, the prompt offers to reopen the search dialog; without one,
            // it offers to publish a wish.
            if (searchActive) {
                emptyImage.setImageResource(R.drawable.data_empty);
                emptyNotDataButton.setText("设置搜索条件");
                // Click listeners are reassigned on every call, so each button always matches the
                // variant just shown.
                emptyNotDataButton.setOnClickListener(v -> {
                    showSearchDialog();
                });
                emptyNotDataButton.setVisibility(View.VISIBLE);

                emptyButton.setVisibility(View.GONE);
                emptyText.setText("亲，还没找到您想要的心愿灯，\n适当放宽条件试试吧~");
            } else {
                emptyImage.setImageResource(R.drawable.data_empty);
                emptyNotDataButton.setVisibility(View.GONE);

                emptyButton.setVisibility(View.VISIBLE);
                emptyButton.setText("发布心愿");
                emptyButton.setOnClickListener(v -> {
                    openPublish();
                });
                emptyText.setText("将你的心愿写在心愿墙上~");
            }
        }
    }

    /**
     * 重新加载列表
     */
    private void reloadFirstPage() {
        // Resetting the offset makes requestList send timestamp "0". It also makes the response
        // replace the list, refresh the header and overwrite the cache.
        pageOffset = 0;
        requestList();
    }

    /**
     * init view
     */
    private void initView() {
        findViewById(R.id.iv_left).setOnClickListener(v -> {
            finish();
        });
        searchIcon = findViewById(R.id.iv_search);

        bgImage = findViewById(R.id.iv_bg);
        // Clears the banner image until bindListData loads the one from the response.
        bgImage.setImageResource(0);

        lightNumberText = findViewById(R.id.tv_star_light_number);
        loveNumberText = findViewById(R.id.tv_star_love_number);

        findViewById(R.id.iv_my).setOnClickListener(v -> {
            applyAgreementSettings();
        });

        findViewById(R.id.iv_notice).setOnClickListener(v -> {
            openNotice();
        });

        findViewById(R.id.layoutSearch).setOnClickListener(v -> {
            showSearchDialog();
        });

        RecyclerView recyclerView = findViewById(R.id.rv_list);

        titleBar16 = findViewById(com.zq.ms.R.id.title_bar);
        bannerTop = findViewById(R.id.ll_banner_top);
        fullImageView = findViewById(R.id.full_image_view);
        refreshLayout = findViewById(com.zq.ms.R.id.refresh_layout);
        // The first callback restarts from page one; the second requests the next page at the
        // current offset and timestamp.
        refreshLayout.a((d_2) refreshlayout -> {
            reloadFirstPage();
        });
        refreshLayout.a((b) refreshlayout -> {
            requestList();
        });
        refreshLayout.e(0.5f);

        // Header tied to fullImageView; bindListData turns its full mode on or off depending on
        // whether the response has a drop-down background.
        fullRefresh = new CommonFullRefresh(this);
        fullRefresh.setFullImageView(fullImageView);
        refreshLayout.a((com.scwang.smartrefresh.layout.b.g_2) fullRefresh);

        listAdapter = new StarWishListAdapter(wishList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);

        badgeText = findViewById(R.id.badge_iv_sub);

        publishAnimView = findViewById(R.id.anim_view);
        // The animation started here is stopped in onDestroy.
        publishAnimView.startAnim();
        publishAnimView.setOnClickListener(v -> {
            openPublish();
        });

        emptyLayout = findViewById(R.id.empty_layout);
        emptyText = findViewById(R.id.empty_tv);
        emptyImage = findViewById(R.id.empty_iv);
        emptyButton = findViewById(R.id.empty_bnt);
        emptyNotDataButton = findViewById(R.id.empty_btn_not_data);
        // Stays hidden until updateEmptyView decides from the data.
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * 拼接搜索条件
     */
    private String buildSearchTags(String data) {
        // Example: ["3","7"] yields "3,7" and ["5"] yields "5"; null, empty text or an empty array
        // yields "0", which the rest of the screen treats as no filter.
        if (StringUtils2.isNotEmpty(data)) {
            List<String> tempList = pageState.fromJson(data, new TypeToken<List<String>>() { }.getType());
            if (EmptyUtils.isNotEmpty(tempList)) {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < tempList.size(); ++i) {
                    // The last element is appended without a trailing comma.
                    if (i == tempList.size() - 1) {
                        stringBuilder.append(tempList.get(i));
                    } else {
                        stringBuilder.append(tempList.get(i));
                        stringBuilder.append(",");
                    }
                }
                return stringBuilder.toString();
            }
        }
        return "0";
    }

    @Override
    public void showError(ApiError error) {

    }

    @Override
    public void showListError(ApiError error) {
        // Makes the same two refresh-layout calls showList makes after a response, then recomputes
        // the empty state so a failed load with no rows still shows the prompt.
        refreshLayout.c();
        refreshLayout.f();
        updateEmptyView();
    }

    @Override
    public void setPresenter(StarWishContract.Presenter presenter) {
        // Called during onCreate when the presenter is constructed.
        this.presenter = presenter;
    }

    /**
     * 列表数据返回，首页写入缓存
     */
    @Override
    public void showList(StarWishListBean param) {
        // Only first pages are cached, so loadCachedList always restores a first page.
        if (pageOffset == 0) {
            CacheManager.getInstance().putString("KEY_STAR_LIST_CACHE", pageState.toJson(param));
        }

        bindListData(param);
        // A response without data skips the paging update, leaving pageOffset and the refresh
        // layout unchanged.
        if (param.getData() != null) {
            if (ObjectUtils.isNotEmpty(param.getData().getList())) {
                // The offset advances only when rows came back; after an empty page it stays put,
                // so a later load-more asks for the same offset.
                pageOffset += 20;
                refreshLayout.o(true);
                refreshLayout.a(false);
            } else {
                refreshLayout.o(false);
                refreshLayout.a(true);
            }

            refreshLayout.c();
            refreshLayout.f();
        }

        updateEmptyView();
    }

    /**
     * 绑定列表数据到UI
     */
    private void bindListData(StarWishListBean param) {
        if (param != null && param.getData() != null) {
            // On a first page the header counts, banner and rows are replaced; later pages only
            // append rows.
            if (pageOffset == 0) {
                lightNumberText.setText(param.getData().getStar_wish_num());
                loveNumberText.setText(param.getData().getPraises_num());
                ImageLoadHelper.getInstance().displayWithPlaceholder((Context) this, (Object) param.getData().getBanner(), bgImage, 0);
                // The handler captures this response, so a tap opens the banner target of the most
                // recently bound first page.
                bgImage.setOnClickListener(v -> {
                    if (ActivityUtils.isFastClick())
                        return;
                    AnalyticsHelper.onEvent(AnalyticsHelper.xyxyHomeClick);
                    openBannerTarget(param.getData().getBanner_tag(), param.getData().getVideo_list());
                });

                wishList.clear();
                if (param.getData().getList() != null) {
                    wishList.addAll(param.getData().getList());
                }

                // The decor view height is 0 before the window is laid out, as when cached data is
                // bound during onCreate, so the app-wide stored height is used instead.
                int fullScreenHeight = 0;
                if (getWindow() != null) {
                    fullScreenHeight = getWindow().getDecorView().getHeight();
                }

                if (fullScreenHeight == 0) {
                    fullScreenHeight = ApplicationBase.activityFullHeight;
                }

                // Full mode is enabled only when the response carries a drop-down background
                // image.
                if (StringUtils2.isNotEmpty(param.getData().getBanner_drop_down_bg())) {
                    fullRefresh.setFullEnabled(true);
                    fullImageView.loadImage(param.getData().getBanner_drop_down_bg(), fullScreenHeight);
                    fullImageView.setOnFullListener(new PlaybackCallback() {
                        @Override
                        public void onStart() {
                            AnalyticsHelper.onEvent(AnalyticsHelper.xyxyHomeDrop);
                            // When full mode starts, it opens the same target as tapping the
                            // banner.
                            openBannerTarget(param.getData().getBanner_tag(), param.getData().getVideo_list());
                        }

                        @Override
                        public void onStop() {
                            bgImage.setAlpha(1.0f);
                            bannerTop.setAlpha(1.0f);
                            titleBar16.setAlpha(1.0f);
                        }

                        @Override
                        public void onProgress(float progress) {
                            // The background, top banner and title bar fade with the pull
                            // progress, and onStop restores them to full opacity.
                            bgImage.setAlpha(progress);
                            bannerTop.setAlpha(progress);
                            titleBar16.setAlpha(progress);
                        }
                    });
                } else {
                    fullRefresh.setFullEnabled(false);
                }
            } else {
                if (param.getData().getList() != null) {
                    wishList.addAll(param.getData().getList());
                }
            }

            // Saved for every page, first or later, as the cursor for the next request.
            lastTimestamp = param.getData().getTimestamp();
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 分发头部banner点击事件
     */
    private void openBannerTarget(String url, List<VideoListBean> dataList) {
        // Blank targets are ignored.
        if (StringUtils2.isBlank(url))
            return;

        // A tag_media link with videos opens the video player with the list serialized as JSON; a
        // tag_media link with no videos, and any other link, goes to NavigationHelper instead.
        if (url.startsWith("obdario://tag_media") && EmptyUtils.isNotEmpty(dataList)) {
            Intent intent = new Intent(this, CommonVideoListPlayActivity.class);
            intent.putExtra("jsonData", pageState.toJson(dataList));
            startActivity(intent);
        } else {
            NavigationHelper.handleUrl(url, this);
        }
    }

}
