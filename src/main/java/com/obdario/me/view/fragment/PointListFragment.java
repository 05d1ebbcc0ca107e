/*
 * Shows a paged detail list for one type, read from the fragment arguments, with an optional HTML
 * header, a load-more footer and an empty-state panel. On first view creation it shows the cached
 * first page, then asks the presenter for page 1. showPointDetail receives each page: on page 1 it
 * replaces and caches the list, on later pages it appends, and after a non-empty page it advances
 * page. Further pages are requested by a footer click or by an idle scroll at the bottom; the
 * scroll path also checks the loading flag, and both check the footer label. The presenter arrives
 * through setPresenter and must be set before onCreateView calls refreshData.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.router.NavigationHelper;
import com.obdario.me.contract.IncomeContract;
import com.obdario.me.contract.PointsMallPresenterImpl;
import com.obdario.me.model.bean.PointListDetailBean;
import com.obdario.me.view.activity.GoldListActivity;
import com.obdario.me.view.adapter.PointListItemImageAdapter;
import com.obdario.me.view.adapter.PointListItemNormalAdapter;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分/金币明细界面
 */
public class PointListFragment extends BaseCommonFragment implements IncomeContract.PointDetailView {
	public static final String GOLD_TYPE = "gold";
	private String                          pageType;
	private String                          type;
	private TextView                        loadMoreText;
	private View                            footerView;
	private List<PointListDetailBean.ListBean> dataList = new ArrayList<>();
	/**
	 * Next page to request, starting at 1; it only grows after a non-empty response, so a failed
	 * or empty request leaves it unchanged.
	 */
	private int                             page        = 1;
	private IncomeContract.Presenter        presenter;
	private LinearLayout                    emptyLayout;
	private TextView                        emptyTipsView;
	private TextView                        emptyConfirmView;
	private FaceGifHelper faceGifHelper;
	private BaseQuickAdapter                adapter;
	private FaceUtil.FaceImageGetter        faceConfig;
	private FaceUtil.FaceImageGetter        gifFaceConfig;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			type = getArguments().getString("KEY_TYPE");
			pageType = getArguments().getString("KEY_PAGE_TYPE");
		}
		// The returned object is not kept; presenter is assigned only in setPresenter.
		new PointsMallPresenterImpl(this);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The root view is inflated and loaded only once per fragment instance; on later calls the
		// same view is detached from its old parent first, because Android will not add a view
		// that already has a parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(com.obdario.R.layout.fragment_point_list, container, false);
			initView(mRootView);
			refreshData();
		} else {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		return mRootView;
	}

	/**
	 * Shows the cached first page right away, then requests page 1 again. showPointDetail then
	 * replaces the list, because page is still 1.
	 */
	private void refreshData() {
		// loading is set to true before the request and cleared in showPointDetail or showError,
		// which stops the scroll listener from starting a second request meanwhile.
		page = 1;
		loadCache();
		loading = true;
		presenter.loadPointDetail(type, page);
	}

	private void loadCache() {
		// The cache key includes type, so each list type keeps its own cached first page, written
		// only by showPointDetail when page is 1.
		String jsonString = CacheManager.getInstance().getString("KEY_POINT_LIST_DETAIL_DATA_" + type);
		if (StringUtils2.isBlank(jsonString)) {
			return;
		}
		PointListDetailBean pointListBean = new GsonParser().fromJson(jsonString, PointListDetailBean.class);
		if (pointListBean != null && pointListBean.getData() != null && pointListBean.getData().getList() != null) {
			dataList.clear();
			dataList.addAll(pointListBean.getData().getList());
			adapter.notifyDataSetChanged();

			// Runs after dataList is refilled, so the empty panel and footer reflect the cached
			// items.
			updateEmptyState(pointListBean);
			updateTitle(pointListBean.getData());
		}
	}

	private void initView(View view) {
		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		adapter = new PointListItemNormalAdapter(getContext(), dataList);
		adapter.setOnItemClickListener((adapter1, view1, position) -> {
			// Guards against positions outside dataList before the item's tag is passed to
			// navigation.
			if (position < dataList.size() && position >= 0) {
				PointListDetailBean.ListBean dataBean = dataList.get(position);
				if (dataBean != null) {
					NavigationHelper.handleUrl(dataBean.getTag(), getContext());
				}
			}
		});
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(adapter);

		// The footer is built here but only attached to the adapter by updateEmptyState, once the
		// list has at least one item.
		footerView = View.inflate(getContext(), com.obdario.R.layout.foot_point_list, null);
		loadMoreText = footerView.findViewById(com.obdario.R.id.tv_load_more);
		loadMoreText.setOnClickListener(v -> {
			// Acts only when the label shows the text set after a successful non-empty page;
			// switching it to the in-progress text first means repeated taps send no duplicate
			// request.
			if (loadMoreText.getText().toString().equals("\u52a0\u8f7d\u66f4\u591a")) {
				loadMoreText.setText("\u52a0\u8f7d\u4e2d...");
				loading = true;
				presenter.loadPointDetail(type, page);
			}
		});

		//配置空数据item
		emptyLayout = view.findViewById(com.obdario.R.id.ll_empty);
		emptyTipsView = view.findViewById(com.obdario.R.id.tv_empty_tips);
		emptyConfirmView = view.findViewById(com.obdario.R.id.tv_empty_confirm);
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {//优化滑动时候不开始网络请求
					// Loads only when idle, no request is pending, adapter position 0 is not fully
					// visible (the list has been scrolled) and the bottom is reached; an empty
					// response or an error hides the footer, which ends further scroll loads.
					if ((!loading) && (manager.findFirstCompletelyVisibleItemPosition() != 0)
							&& isScrolledToBottom(recyclerView)) {
						if (footerView.getVisibility() == View.VISIBLE) {
							if (loadMoreText.getText().toString().equals("\u52a0\u8f7d\u66f4\u591a")) {
								loadMoreText.setText("\u52a0\u8f7d\u4e2d...");
								loading = true;
								presenter.loadPointDetail(type, page);
							}
						}
					}
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != presenter) {
			presenter.destroy();
		}
		
		if (null != adapter) {
			// adapter is only ever created as PointListItemNormalAdapter in initView, so that
			// branch is the one taken here.
			if (adapter instanceof PointListItemImageAdapter) {
				((PointListItemImageAdapter) adapter).release();
			} else if (adapter instanceof PointListItemNormalAdapter) {
				((PointListItemNormalAdapter) adapter).release();
			}
		}
		
		if (faceGifHelper != null) {
			faceGifHelper.stopAll();
			faceGifHelper.wakeUp();
			faceGifHelper = null;
		}
	}

	private void updateEmptyState(final PointListDetailBean pointListBean) {
		// The tip text is only overwritten when the response carries one; otherwise the previous
		// text stays.
		if (StringUtils2.isNotEmpty(pointListBean.getData().getEmpty_tips())) { // 有空页面提示文案
			emptyTipsView.setText(pointListBean.getData().getEmpty_tips());
		}
		if (StringUtils2.isNotEmpty(pointListBean.getData().getEmpty_button_text())) { // 有空页面按钮
			emptyConfirmView.setText(pointListBean.getData().getEmpty_button_text());
			emptyConfirmView.setOnClickListener(view -> NavigationHelper.handleUrl(pointListBean.getData().getEmpty_button_tag(), getContext()));
			emptyConfirmView.setVisibility(View.VISIBLE);
		} else {
			emptyConfirmView.setVisibility(View.GONE);
		}
		if (ObjectChecks.isEmpty(dataList)) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			// The footer count check keeps the footer from being added twice across repeated
			// loads.
			if (adapter.getFooterLayoutCount() == 0) {
				if (footerView == null) {
					footerView = View.inflate(getContext(), com.obdario.R.layout.foot_point_list, null);
					loadMoreText = footerView.findViewById(com.obdario.R.id.tv_load_more);
					loadMoreText.setOnClickListener(v -> {
						if (loadMoreText.getText().toString().equals("\u52a0\u8f7d\u66f4\u591a")) {
							loadMoreText.setText("\u52a0\u8f7d\u4e2d...");
							loading = true;
							presenter.loadPointDetail(type, page);
						}
					});
				}
				footerView.setVisibility(View.VISIBLE);
				adapter.addFooterView(footerView);
			}
		}
	}

	/**
	 * 更新顶部显示
	 */
	private void updateHeader(PointListDetailBean pointListBean) {
		if (pointListBean.getData() == null) {
			return ;
		}
		// A blank top_html drops any header shown by an earlier response.
		if (StringUtils2.isBlank(pointListBean.getData().getTop_html())) {
			adapter.removeAllHeaderView();
		} else {
			// Any old header is removed and a new FaceGifHelper is created on every successful
			// load. The previous helper is stopped here before it is replaced; the last one is
			// stopped in onDestroy.
			if (adapter.getHeaderLayoutCount() > 0) {
				adapter.removeAllHeaderView();
			}
			if (faceGifHelper != null) {
				faceGifHelper.stopAll();
				faceGifHelper.wakeUp();
			}
			faceGifHelper = new FaceGifHelper(getContext());
			faceGifHelper.setShowLinks(false);
			faceGifHelper.setGifEnabled(true);
			faceGifHelper.startThread();
			
			View headerView = View.inflate(getContext(), com.obdario.R.layout.layout_head_point_list, null);
			TextView tvHeadTop = headerView.findViewById(com.obdario.R.id.tv_head_top);
			faceGifHelper.loadAndDisplayGif(pointListBean.getData().getTop_html(), tvHeadTop, pointListBean.getData().getTop_html(),
					getFaceConfig(FaceUtil.FaceType.DefaultFace), getGifFaceConfig(FaceUtil.FaceType.DefaultGifFace), true);
			adapter.addHeaderView(headerView);
		}
	}

	@Override
	public void showPointDetail(final PointListDetailBean pointListBean) {
		loading = false;
		// Any null level leaves the list as it is, but loading is still cleared so scroll loads
		// can resume.
		if (pointListBean == null || pointListBean.getData() == null || pointListBean.getData().getList() == null) {
			return;
		}
		updateTitle(pointListBean.getData());
		// Example: page 1 returns 20 items, so the list is replaced with them, cached, and page
		// becomes 2; page 2 returns 20 more, which are appended, and page becomes 3; page 3
		// returns none, so the footer is hidden and page stays 3.
		if (page == 1) {
			dataList.clear();
			CacheManager.getInstance().putString("KEY_POINT_LIST_DETAIL_DATA_" + type, new GsonParser().toJson(pointListBean));
		}
		dataList.addAll(pointListBean.getData().getList());
		if (ObjectChecks.isEmpty(pointListBean.getData().getList())) {
			if (footerView != null) {
				footerView.setVisibility(View.GONE);
			}
		}else {
			if (loadMoreText != null) {
				loadMoreText.setText("\u52a0\u8f7d\u66f4\u591a");
			}
			page++;
		}
		adapter.notifyDataSetChanged();
		// 更新顶部HTML显示
		updateHeader(pointListBean);
		// Called after the list is updated, since it decides the empty panel and footer from
		// dataList.
		updateEmptyState(pointListBean);
	}

	@Override
	public void showError(ApiError error) {
		loading = false;
		if (footerView != null) {
			// The footer label keeps the in-progress text after a failure, so the footer stops
			// offering further loads.
			footerView.setVisibility(View.GONE);
		}
	}

	/**
	 * True from each request until its showPointDetail or showError callback.
	 */
	private boolean loading = false;

	@Override
	public void setPresenter(@NonNull IncomeContract.Presenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * 判断RecyclerView是否已滚动到底部
	 *
	 * @param recyclerView RecyclerView
	 * @return true已经滚动到底部 false尚未滚动到底部
	 */
	private static boolean isScrolledToBottom(RecyclerView recyclerView) {
		if (recyclerView == null) {
			return false;
		} else {
			// At the bottom when visible height plus scrolled offset reaches the content height,
			// e.g. extent 800 + offset 1200 >= range 2000.
			return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
					>= recyclerView.computeVerticalScrollRange();
		}
	}

	private FaceUtil.FaceImageGetter getGifFaceConfig(FaceUtil.FaceType faceType) {
		// One getter is created lazily and reused; each call resets its face type, and the size is
		// set only for the default GIF type.
		if (gifFaceConfig == null) {
			gifFaceConfig = new FaceUtil.FaceImageGetter(false);
		}
		gifFaceConfig.setFaceType(faceType, true);
		if (faceType == FaceUtil.FaceType.DefaultGifFace) {
			gifFaceConfig.setFaceSize(27, 27);
		}
		return gifFaceConfig;
	}

	private void updateTitle(PointListDetailBean.DataBean dataBean) {
		if (dataBean == null) {
			return;
		}
		// The title is pushed only when the host is a GoldListActivity and the response title is
		// not empty.
		if (StringUtils2.isNotEmpty(dataBean.getTitle()) && getActivity() instanceof GoldListActivity) {
			((GoldListActivity) getActivity()).setTitleText(dataBean.getTitle());
		}
	}

	private FaceUtil.FaceImageGetter getFaceConfig(FaceUtil.FaceType faceType) {
		if (faceConfig == null) {
			faceConfig = new FaceUtil.FaceImageGetter(false);
		}
		faceConfig.setFaceType(faceType, true);
		if (faceType == FaceUtil.FaceType.DefaultFace) {
			faceConfig.setFaceSize(25, 25);
		}
		return faceConfig;
	}
	
}
