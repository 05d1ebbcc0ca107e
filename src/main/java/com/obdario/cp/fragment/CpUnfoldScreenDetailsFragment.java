/*
 * Shows one entry's unfold-screen details (times, day count, picture, status, tips and up to two
 * action buttons), or an empty-state panel when the loaded data has no info. The entry id comes
 * from the "cp_id" argument and is passed to the presenter on the first lazy load. Each result
 * that reaches onDetailsLoaded is written to a shared cache and then rendered by showDetails.
 * Before any request, onCreateView binds the views and then draws cached data, so the page is not
 * blank. Button and dialog clicks end in handleUrl, which either asks the presenter for a lock tip
 * or hands the URL to NavigationHelper.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.activity.CpUnfoldScreenDetailsActivity;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.result.CpUnfoldScreenDetailsPageResult;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.user.model.UserPhotos;

import java.util.ArrayList;

public class CpUnfoldScreenDetailsFragment extends BaseLazyFragment implements CpContract.UnfoldDetailsView, View.OnClickListener {

    private TextView createTimeTitleTv, startTimeTitleTv, dayTitleTv;
    private TextView createTimeTv, startTimeTv, dayTv, statusTv, failTipsTv, emptyTextTv, emptyButtonTv;
    private TextView oneButtonTv, twoButtonTv;
    private View createTimeLine, startTimeLine, dayLine;
    private ImageView unfoldScreenIv;
    private NestedScrollView scrollView;
    private LinearLayout bottomButtonLayout;
    private RelativeLayout emptyLayout;
    /**
     * True until the first lazy load fires; refresh only sends a request once this is false, so it
     * never duplicates the initial load.
     */
    private boolean firstLoad = true;
    /**
     * Assigned only through setPresenter, so every use other than handleUrl checks it for null
     * first.
     */
    private CpContract.Presenter presenter;
    private GsonParser jsonConverter;
    /**
     * Read from the arguments in onCreate; stays null when no "cp_id" argument is given, which
     * also keeps loadCachedDetails from drawing anything.
     */
    private String cpId;

    /**
     * Renders a result into the views. A null result or null data returns early and leaves
     * whatever is already shown, so a bad cache entry or reply never blanks the page.
     */
    private void showDetails(CpUnfoldScreenDetailsPageResult cpUnfoldScreenDetailsPageResult) {
        if (cpUnfoldScreenDetailsPageResult == null || cpUnfoldScreenDetailsPageResult.getData() == null) {
            return;
        }
        CpUnfoldScreenDetailsPageResult.DataBean dataBean = cpUnfoldScreenDetailsPageResult.getData();
        // A non-null info object selects the details layout; otherwise the else branch shows the
        // empty-state panel with its own tip and button.
        if (dataBean.getInfo() != null) {
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            CpUnfoldScreenBean unfoldScreenBean = dataBean.getInfo();
            // Each row's value, title and divider are shown or hidden together, so an absent field
            // leaves no orphan title or line.
            if (StringUtils2.isNotEmpty(unfoldScreenBean.getCreate_time())) {
                createTimeTv.setVisibility(View.VISIBLE);
                createTimeTitleTv.setVisibility(View.VISIBLE);
                createTimeLine.setVisibility(View.VISIBLE);
                createTimeTv.setText(unfoldScreenBean.getCreate_time());
            } else {
                createTimeTv.setVisibility(View.GONE);
                createTimeTitleTv.setVisibility(View.GONE);
                createTimeLine.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(unfoldScreenBean.getOpen_time())) {
                startTimeTv.setVisibility(View.VISIBLE);
                startTimeTitleTv.setVisibility(View.VISIBLE);
                startTimeLine.setVisibility(View.VISIBLE);
                startTimeTv.setText(unfoldScreenBean.getOpen_time());
            } else {
                startTimeTv.setVisibility(View.GONE);
                startTimeTitleTv.setVisibility(View.GONE);
                startTimeLine.setVisibility(View.GONE);
            }

            if (StringUtils2.isNotEmpty(unfoldScreenBean.getDay())) {
                dayTv.setVisibility(View.VISIBLE);
                dayTitleTv.setVisibility(View.VISIBLE);
                dayLine.setVisibility(View.VISIBLE);
                dayTv.setText(unfoldScreenBean.getDay());
            } else {
                dayTv.setVisibility(View.GONE);
                dayTitleTv.setVisibility(View.GONE);
                dayLine.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(unfoldScreenBean.getPic())) {
                unfoldScreenIv.setVisibility(View.VISIBLE);
                // The URL stored as the view tag is what openPhotos later reads to open the
                // full-size viewer.
                unfoldScreenIv.setTag(unfoldScreenBean.getPic());
                ImageLoadHelper.getInstance().loadImage(unfoldScreenIv.getContext(), (Object) unfoldScreenBean.getPic(), unfoldScreenIv, 0);
            } else {
                unfoldScreenIv.setVisibility(View.GONE);
            }
            // Text is shown for any non-empty description, but only status codes "0", "1" and "2"
            // change the background, colour and icon; any other code keeps whatever style the view
            // had.
            if (StringUtils2.isNotEmpty(unfoldScreenBean.getStatus_desc())) {
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText(unfoldScreenBean.getStatus_desc());
                if ("1".equals(unfoldScreenBean.getStatus())) {    // 1:成功
                    statusTv.setBackgroundResource(R.drawable.shape_unfold_screen_status_succeed);
                    statusTv.setTextColor(Color.parseColor("#ff32affc"));
                    setStatusIcon(R.drawable.icon_cp_dzkp_icon_2);
                } else if ("2".equals(unfoldScreenBean.getStatus())) {  // 2:失败
                    statusTv.setBackgroundResource(R.drawable.shape_unfold_screen_status_fail);
                    statusTv.setTextColor(Color.parseColor("#FFFF2265"));
                    setStatusIcon(R.drawable.icon_cp_dzkp_icon_3);
                } else if ("0".equals(unfoldScreenBean.getStatus())) {//0 待审核
                    statusTv.setBackgroundResource(R.drawable.shape_unfold_screen_status_check);
                    statusTv.setTextColor(Color.parseColor("#FFFF8833"));
                    setStatusIcon(R.drawable.icon_cp_dzkp_icon_1);
                }
            } else {
                statusTv.setVisibility(View.GONE);
            }
            if (StringUtils2.isNotEmpty(unfoldScreenBean.getTop_tips())) {
                failTipsTv.setVisibility(View.VISIBLE);
                failTipsTv.setText(unfoldScreenBean.getTop_tips());
            } else {
                failTipsTv.setVisibility(View.GONE);
            }
            // Each button keeps its ButtonBean as its tag so onClick can choose between a dialog
            // and a URL. With one button the first view is widened to 160dp, with two it is set to
            // 120dp so both fit in the row.
            if (EmptyUtils.isNotEmpty(unfoldScreenBean.getButton())) {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                if (unfoldScreenBean.getButton().size() == 1) {
                    oneButtonTv.setVisibility(View.VISIBLE);
                    twoButtonTv.setVisibility(View.GONE);
                    CpUnfoldScreenBean.ButtonBean buttonBean = unfoldScreenBean.getButton().get(0);
                    oneButtonTv.setText(buttonBean.getText());
                    oneButtonTv.setTag(buttonBean);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) oneButtonTv.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(oneButtonTv.getContext(), 160);
                    oneButtonTv.setLayoutParams(layoutParams);
                } else if (unfoldScreenBean.getButton().size() == 2) {
                    oneButtonTv.setVisibility(View.VISIBLE);
                    twoButtonTv.setVisibility(View.VISIBLE);
                    CpUnfoldScreenBean.ButtonBean buttonBean0 = unfoldScreenBean.getButton().get(0);
                    oneButtonTv.setText(buttonBean0.getText());
                    oneButtonTv.setTag(buttonBean0);
                    CpUnfoldScreenBean.ButtonBean buttonBean1 = unfoldScreenBean.getButton().get(1);
                    twoButtonTv.setText(buttonBean1.getText());
                    twoButtonTv.setTag(buttonBean1);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) oneButtonTv.getLayoutParams();
                    layoutParams.width = DensityUtils.dp2px(oneButtonTv.getContext(), 120);
                    oneButtonTv.setLayoutParams(layoutParams);
                }
            } else {
                bottomButtonLayout.setVisibility(View.GONE);
            }
        } else {
            scrollView.setVisibility(View.GONE);
            bottomButtonLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // The empty button's tag holds the URL that onClick passes to NavigationHelper when it
            // is tapped.
            if (dataBean.getData_tips() != null) {
                CpUnfoldScreenDetailsPageResult.DataTipsBean dataTipsBean = dataBean.getData_tips();
                emptyTextTv.setText(dataTipsBean.getTips_text());
                if (StringUtils2.isNotEmpty(dataTipsBean.getBotton_text())) {
                    emptyButtonTv.setVisibility(View.VISIBLE);
                    emptyButtonTv.setText(dataTipsBean.getBotton_text());
                    emptyButtonTv.setTag(dataTipsBean.getBotton_tag());
                } else {
                    emptyButtonTv.setVisibility(View.GONE);
                }
            } else {
                emptyButtonTv.setVisibility(View.GONE);
            }
        }

        // The rule description is handed to the host activity in both branches, but only when the
        // fragment is hosted by CpUnfoldScreenDetailsActivity.
        if (getContext() instanceof CpUnfoldScreenDetailsActivity) {
            ((CpUnfoldScreenDetailsActivity) getContext()).setRuleBean(dataBean.getRule_desc());
        }
    }

    /**
     * Empty or null URLs are ignored. Links with the cancel scheme stay inside this page: their
     * query goes to the presenter's showLockTip. Every other URL is routed by NavigationHelper.
     */
    private void handleUrl(String url) {
        if (!StringUtils2.isNotEmpty(url)) {
            return;
        }
        if (url.startsWith("obdario://cp_unfold_screen_cancel")) { // 撤回
            String type = NavigationHelper.extractQuery(url);
            presenter.showLockTip(type);
        } else {
            NavigationHelper.handleUrl(url, getContext());
        }
    }

    /**
     * Reads the shared cache entry and renders it only when a value is stored for this cpId.
     */
    private void loadCachedDetails() {
        String cacheStr = CacheManager.getInstance().getString("KEY_UNFOLD_SCREEN_DETAILS");
        String cacheId = CacheManager.getInstance().getString("KEY_UNFOLD_SCREEN_DETAILS_CP_ID");
        // Both keys are shared by all entries, so the stored id must equal this cpId; a null cpId
        // or an empty cached string skips drawing altogether.
        if (cpId != null && cpId.equals(cacheId) && StringUtil.isNotEmptyValue(cacheStr)) {
            // The cache holds the JSON written by onDetailsLoaded, so it parses back into the same
            // result type.
            CpUnfoldScreenDetailsPageResult cacheData = jsonConverter.fromJson(cacheStr, CpUnfoldScreenDetailsPageResult.class);
            showDetails(cacheData);
        }
    }

    /**
     * Sends cpId to the presenter's showShareTip; rendering happens later, when the presenter
     * calls onDetailsLoaded or onLoadError.
     */
    private void requestDetails() {
        if (presenter != null) {
            presenter.showShareTip(cpId);
        }
    }

    private void initPresenter() {
        // The created presenter is not stored here; the field is filled only if setPresenter is
        // called.
        new CpPresenter(this);
        // The parser must exist before loadCachedDetails runs, and onDetailsLoaded needs it to
        // serialize results.
        jsonConverter = new GsonParser();
        // Cached details are drawn right after the views are bound. This means the page is not
        // blank before the first lazy load. The cache key is shared, not per cpId, so the cached
        // data is drawn only when its stored cpId matches this entry.
        loadCachedDetails();
    }

    /**
     * Binds every view from mRootView and registers this fragment as the click listener for the
     * picture, the two action buttons and the empty-state button.
     */
    private void initViews() {
        createTimeTitleTv = (TextView) mRootView.findViewById(R.id.create_time_title_tv);
        createTimeTv = (TextView) mRootView.findViewById(R.id.create_time_tv);
        createTimeLine = mRootView.findViewById(R.id.create_time_line);
        startTimeTitleTv = (TextView) mRootView.findViewById(R.id.start_time_title_tv);
        startTimeTv = (TextView) mRootView.findViewById(R.id.start_time_tv);
        startTimeLine = mRootView.findViewById(R.id.start_time_line);
        dayTitleTv = (TextView) mRootView.findViewById(R.id.day_title_tv);
        dayTv = (TextView) mRootView.findViewById(R.id.day_tv);
        dayLine = mRootView.findViewById(R.id.day_line);
        emptyTextTv = (TextView) mRootView.findViewById(R.id.empty_text_tv);
        emptyButtonTv = (TextView) mRootView.findViewById(R.id.empty_bt_tv);
        emptyButtonTv.setOnClickListener(this);
        emptyLayout = (RelativeLayout) mRootView.findViewById(R.id.empty_layout);
        scrollView = (NestedScrollView) mRootView.findViewById(R.id.scrollView);
        unfoldScreenIv = (ImageView) mRootView.findViewById(R.id.unfold_screen_iv);
        unfoldScreenIv.setOnClickListener(this);
        statusTv = (TextView) mRootView.findViewById(R.id.status_tv);
        failTipsTv = (TextView) mRootView.findViewById(R.id.fail_tips_tv);
        bottomButtonLayout = (LinearLayout) mRootView.findViewById(R.id.bottom_bt_layout);
        oneButtonTv = (TextView) mRootView.findViewById(R.id.one_bt_tv);
        oneButtonTv.setOnClickListener(this);
        twoButtonTv = (TextView) mRootView.findViewById(R.id.two_bt_tv);
        twoButtonTv.setOnClickListener(this);

        // 图片高度按 18:39 的宽高比计算
        unfoldScreenIv.post(new Runnable() {
            @Override
            public void run() {
                int width = CommonUtils.getScreenWidthPixels() - DensityUtils.dp2px(unfoldScreenIv.getContext(), 144);
                int height = width * 39 / 18;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) unfoldScreenIv.getLayoutParams();
                lp.height = height;
                unfoldScreenIv.setLayoutParams(lp);
            }
        });
    }

    /**
     * Opens the viewer with a one-item album built from the URL stored in the picture's tag. If no
     * non-empty string tag is present, nothing is started.
     */
    private void openPhotos() {
        UserPhotos userPhotos = new UserPhotos();
        ArrayList<DragUserAlbumInfo> albumInfos = new ArrayList<>();
        DragUserAlbumInfo userAlbumInfo = new DragUserAlbumInfo();
        if (unfoldScreenIv.getTag() instanceof String && StringUtils2.isNotEmpty((String) unfoldScreenIv.getTag())) {
            userAlbumInfo.m_imageNetWorkUrl = userAlbumInfo.m_icoNetWorkUrl = (String) unfoldScreenIv.getTag();
            // A user id is added only when a string is stored under R.id.id_tag; otherwise the
            // album item has no user id.
            if (unfoldScreenIv.getTag(R.id.id_tag) instanceof String) {
                userAlbumInfo.userid = (String) unfoldScreenIv.getTag(R.id.id_tag);
            }
            // The viewer receives the album under "userPhotos", starts at page 0 and is given 10
            // as "KEY_PHOTOS_FROM_INDEX".
            userAlbumInfo.status = "1";
            albumInfos.add(userAlbumInfo);
            userPhotos.setAlbumInfos(albumInfos);
            Intent toPhotosIntent = new Intent(getContext(), PhotosActivity.class);
            toPhotosIntent.putExtra("userPhotos", userPhotos);
            toPhotosIntent.putExtra("curretPage", 0);
            toPhotosIntent.putExtra("KEY_PHOTOS_FROM_INDEX", 10);
            startActivity(toPhotosIntent);
        }

    }

    /**
     * Scrolls back to the top whenever it is called, but sends a new request only after the first
     * lazy load has happened.
     */
    public void refresh() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        if (!firstLoad) {
            requestDetails();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unfold_screen_iv:
                openPhotos();
                break;
            case R.id.one_bt_tv:
            case R.id.two_bt_tv:
                // A dialog (pop) takes priority over the button's own URL tag; a button with
                // neither does nothing.
                if (v.getTag() instanceof CpUnfoldScreenBean.ButtonBean) {
                    CpUnfoldScreenBean.ButtonBean buttonBean = (CpUnfoldScreenBean.ButtonBean) v.getTag();
                    if (buttonBean.getPop() != null) {
                        handleDialogButton(buttonBean.getPop());
                    } else if (StringUtils2.isNotEmpty(buttonBean.getTag())) {
                        handleUrl(buttonBean.getTag());
                    }
                }
                break;

            case R.id.empty_bt_tv:
                // The tag is the URL set in showDetails; if no button URL was given, the tag is
                // not a String and the click is ignored.
                if (v.getTag() instanceof String) {
                    NavigationHelper.handleUrl((String) v.getTag(), v.getContext());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cpId = getArguments().getString("cp_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initPresenter, because it may render cached data through
        // showDetails right away.
        mRootView = inflater.inflate(R.layout.fragment_cp_unfold_screen_details, container, false);
        initViews();
        initPresenter();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the fragment is destroyed; skipped if no
        // presenter was ever set.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * Only the first time the page becomes visible triggers a request; later visits rely on
     * refresh or onUnfoldAction.
     */
    @Override
    public void onLazyLoadVisible() {
        if (firstLoad) {
            requestDetails();
            firstLoad = false;
        }
    }

    @Override
    public void onLoadError(ApiError simpleMessageError) {
        // A hidden scroll view means no details are on screen, so the empty panel is shown instead
        // of a blank page. Details already drawn, for example from the cache, stay visible.
        handleErrorAction(simpleMessageError);
        if (scrollView.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetailsLoaded(CpUnfoldScreenDetailsPageResult result) {
        // The id is stored along with the JSON so loadCachedDetails can tell whose data the shared
        // entry holds. Both values are overwritten on every successful load.
        if (result != null && result.getData() != null) {
            CacheManager.getInstance().putString("KEY_UNFOLD_SCREEN_DETAILS_CP_ID", cpId);
            CacheManager.getInstance().putString("KEY_UNFOLD_SCREEN_DETAILS", jsonConverter.toJson(result));
            showDetails(result);
        }
    }

    @Override
    public void onUnfoldAction(BaseBean baseBean) {
        if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
            ToastUtil.showToast(baseBean.getContent());
        }
        if (getContext() instanceof CpUnfoldScreenDetailsActivity) {
            ((CpUnfoldScreenDetailsActivity) getContext()).refreshPage("record", "2");
        }
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_015"));
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_026"));
        requestDetails();
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns early when the fragment is detached. A string returned from the dialog goes through
     * handleUrl, so a cancel link chosen there also reaches showLockTip.
     */
    private void handleDialogButton(DialogButton dialogButton) {
        if (getContext() == null) {
            return;
        }
        CommonUtils.showButtonDialog(getContext(), dialogButton, new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object returnObj) {
                if (returnObj instanceof String) {
                    CpUnfoldScreenDetailsFragment.this.handleUrl((String) returnObj);
                }
            }

            @Override
            public void onEventWithArgs(int eventCode, Object returnObj, Object arg1, Object arg2) {

            }
        });
    }

    /**
     * Sets the icon on the status text's left side. setCompoundDrawables draws with the drawable's
     * own bounds, so they are set to the intrinsic size first; without bounds the icon would have
     * zero size.
     */
    private void setStatusIcon(int resId) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), resId, null);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            statusTv.setCompoundDrawables(drawable, null, null, null);
        }
    }
}
