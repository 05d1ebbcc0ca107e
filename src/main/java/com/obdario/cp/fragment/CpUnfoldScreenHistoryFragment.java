/*
 * Shows a paged history list for one cp id. The list is filled first from a cached first page and
 * then from presenter responses. requestData sends cpId with a timestamp and offset cursor.
 * showUnfoldHistory treats a response whose offset is 0 as a first page: it caches it, resets the
 * list, then appends the items and advances the cursor. Item buttons either open a confirm dialog
 * or route a link through handleScheme, whose four cp_unfold_screen prefixes become presenter
 * calls; those results come back through showUnfoldBase, which patches buttons in place or
 * reloads.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.chat.entity.DialogButton;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.cp.activity.CpUnfoldScreenDetailsActivity;
import com.obdario.cp.adapter.CpUnfoldScreenHistoryAdapter;
import com.obdario.cp.bean.CpUnfoldScreenBean;
import com.obdario.cp.bean.result.CpUnfoldScreenActionResult;
import com.obdario.cp.bean.result.CpUnfoldScreenHistoryResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.user.model.UserPhotos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;

import java.util.ArrayList;

/**
 * 历史开屏定制记录
 */
public class CpUnfoldScreenHistoryFragment extends BaseLazyFragment implements CpContract.UnfoldActionView, View.OnClickListener {
    /**
     * Filled only through setPresenter; the CpPresenter built in initAdapter is not kept here, and
     * requestData is skipped while this is null.
     */
    private CpContract.Presenter presenter;
    private RecyclerView recyclerView;
    private CpUnfoldScreenHistoryAdapter historyAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * True until the first visible callback sends a request; reload does nothing while it is true,
     * so nothing is requested before the page is first shown.
     */
    private boolean isFirstLoad = true;
    private String cpId;
    /**
     * Paging cursor sent with each request; reset to 0 for a fresh load and moved on by 20 after
     * each non-empty page.
     */
    private int offset = 0;
    /**
     * Server cursor copied from each response; the empty string is what a fresh load sends.
     */
    private String timestamp = "";

    private GsonParser jsonHelper;

    private View emptyView;
    /**
     * Empty-state text and button from the last first-page response; null selects the built-in
     * default text.
     */
    private CpUnfoldScreenHistoryResult.DataTipsBean dataTips;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments cpId stays null and is still passed with every request.
        if (getArguments() != null) {
            cpId = getArguments().getString("cp_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cp_unfold_screen_history, container, false);
        initViews();
        initAdapter();
        return mRootView;
    }

    private void initAdapter() {
        new CpPresenter(this);
        jsonHelper = new GsonParser();

        historyAdapter = new CpUnfoldScreenHistoryAdapter(R.layout.adapter_cp_unfold_screen_history, new ArrayList<>());
        historyAdapter.bindToRecyclerView(recyclerView);
        historyAdapter.setListener(new EventCallback() {
            @Override
            public void onEvent(int position, Object object) {
                // Button objects open their pop dialog when one is set; otherwise a non-empty tag
                // is handled as a link. Plain strings are image URLs opened in the photo viewer.
                if (object instanceof CpUnfoldScreenBean.ButtonBean) {
                    CpUnfoldScreenBean.ButtonBean buttonBean = (CpUnfoldScreenBean.ButtonBean) object;
                    if (buttonBean.getPop() != null) {
                        // 显示弹窗
                        showButtonDialog(buttonBean.getPop());
                    } else {
                        if (StringUtils2.isNotEmpty(buttonBean.getTag())) {
                            String url = buttonBean.getTag();
                            handleScheme(url);
                        }
                    }
                } else if (object instanceof String) {
                    // 打开图片
                    String imageUrl = (String) object;
                    if (StringUtils2.isNotEmpty(imageUrl)) {
                        openPhotos(imageUrl);
                    }
                }
            }

            @Override
            public void onEventWithArgs(int eventCode, Object action, Object target, Object args) {

            }
        });

        // Cached rows are shown at once, before any network request; this needs jsonHelper and the
        // adapter created just above.
        loadCache();
    }

    private void loadCache() {
        // One fixed key that does not include cpId, written only when showUnfoldHistory receives a
        // first page.
        String cache = CacheManager.getInstance().getString("KEY_UNFOLD_SCREEN_HISTORY");
        if (com.obdario.common.util.StringUtils2.isNotEmptyValue(cache)) {
            CpUnfoldScreenHistoryResult result = jsonHelper.fromJson(cache, CpUnfoldScreenHistoryResult.class);
            if (result != null && result.getData() != null) {
                if (result.getData().getData_list() != null) {
                    historyAdapter.setNewData(result.getData().getData_list());
                }
                // The rule text goes to the host only when it is a CpUnfoldScreenDetailsActivity;
                // other hosts get just the list.
                if (getContext() instanceof CpUnfoldScreenDetailsActivity) {
                    ((CpUnfoldScreenDetailsActivity) getContext()).setRuleDesc(result.getData().getRule_desc());
                }
            }
        }
    }

    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.history_rv);

        if (getContext() != null) {
            // Divider drawn between items with 15dp insets on each side, converted to pixels;
            // skipped when no context is attached.
            VerticalSpaceDecoration spaceDecoration = new VerticalSpaceDecoration(getContext(),
                    ContextCompat.getColor(getContext(), R.color.common_c_cccccc), 1, true);
            spaceDecoration.setLeftOffset(DensityUtils.dp2px(getContext(), 15));
            spaceDecoration.setRightOffset(DensityUtils.dp2px(getContext(), 15));
            recyclerView.addItemDecoration(spaceDecoration);
        }

        refreshLayout = mRootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
        refreshLayout.t(false);
        // The callback registered here calls requestData with the current timestamp and offset
        // unchanged, so it asks for the page after those already shown rather than restarting from
        // the top.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.b() {

            @Override
            public void a(@NonNull j refreshLayout) {
                requestData();
            }
        });
    }

    @Override
    public void onLazyLoadVisible() {
        // Only the first visible callback loads; later visibility changes keep the current list.
        if (isFirstLoad) {
            timestamp = "";
            offset = 0;

            requestData();

            isFirstLoad = false;
        }
    }

    /**
     * 请求历史开屏定制数据
     */
    private void requestData() {
        if (presenter != null) {
            presenter.showPhotoTip(cpId, timestamp, offset);
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    /**
     * 刷新列表：链接带 id 时移除该项，否则重新加载
     *
     * @param id 含 id 参数的链接
     */
    @Override
    public void refreshList(String id) {
        // The argument is a link, and its id= value selects one row to drop. For example, a link
        // carrying id=42 removes the first row whose id is 42, with no request sent.
        String cpUnfoldId = NavigationHelper.getParamValue(id, "id=");
        if (StringUtils2.isNotEmpty(cpUnfoldId)) {
            for (int i = 0; i < historyAdapter.getData().size(); i++) {
                if (cpUnfoldId.equals(historyAdapter.getData().get(i).getId())) {
                    // Stops after the first match because removal shifts the following indexes.
                    historyAdapter.remove(i);
                    break;
                }
            }
        } else {
            // Links without an id fall back to a full first-page reload.
            reload();
        }
    }

    /**
     * 刷新列表
     */
    public void reload() {
        // Before the first lazy load this does nothing; onLazyLoadVisible requests the first page
        // itself.
        if (!isFirstLoad) {
            timestamp = "";
            offset = 0;

            requestData();
        }
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        refreshLayout.f();
        refreshLayout.c();

        handleErrorAction(error);

        // The empty view keeps the last dataTips, so an error after a first page that had tips
        // shows those same tips.
        showEmptyView();
    }

    @Override
    public void showUnfoldHistory(CpUnfoldScreenHistoryResult result, int offset) {
        refreshLayout.f();
        refreshLayout.c();

        if (result != null && result.getData() != null) {
            CpUnfoldScreenHistoryResult.DataBean data = result.getData();

            // The offset argument is the one the request was made with, so 0 marks a first page.
            // That page is cached, the list is cleared and the tips are reset before the items are
            // appended below.
            if (offset == 0) {
                CacheManager.getInstance().putString("KEY_UNFOLD_SCREEN_HISTORY", jsonHelper.toJson(result));

                historyAdapter.setNewData(new ArrayList<>());

                if (getContext() instanceof CpUnfoldScreenDetailsActivity) {
                    ((CpUnfoldScreenDetailsActivity) getContext()).setRuleDesc(data.getRule_desc());
                }

                dataTips = data.getData_tips();
                // Runs before addData; it only installs or updates the empty view, and whether
                // that view is shown is left to the adapter.
                showEmptyView();
            }

            if (data.getData_list() != null) {
                historyAdapter.addData(data.getData_list());
            }

            // Taken from every response, so the next request continues from this page.
            timestamp = data.getTimestamp();

            // An empty page ends paging without moving offset, while a non-empty one advances it
            // from the request's offset. For example, a page fetched at 20 sets the next offset to
            // 40.
            if (EmptyUtils.isEmpty(data.getData_list())) {
                refreshLayout.o(false);
            } else {
                refreshLayout.o(true);
                this.offset = offset + 20;
            }
        }
    }

    @Override
    public void showUnfoldBase(BaseBean result) {
        // Any non-empty message content is toasted first, for both kinds of result.
        if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtil.show(result.getContent());
        }

        if (result instanceof CpUnfoldScreenActionResult) {
            CpUnfoldScreenActionResult actionResult = (CpUnfoldScreenActionResult) result;

            // Returned entries replace the buttons of rows with the same id; a row whose id is
            // null compares as an empty string.
            if (EmptyUtils.isNotEmpty(actionResult.getData())) {
                int dataCount = actionResult.getData().size();
                for (int i = 0; i < historyAdapter.getData().size(); i++) {
                    CpUnfoldScreenBean item = historyAdapter.getData().get(i);

                    for (int j = 0; j < actionResult.getData().size(); j++) {
                        CpUnfoldScreenActionResult.DataBean dataBean = actionResult.getData().get(j);
                        if (StringUtils2.nullToEmpty(item.getId()).equals(dataBean.getId())) {
                            item.setButton(dataBean.getButton());
                            // Counts down once per matched row. For example, two returned entries
                            // matched at rows 1 and 4 stop the outer scan at row 4 instead of
                            // walking the whole list.
                            dataCount--;
                            break;
                        }
                    }
                    if (dataCount == 0) {
                        break;
                    }
                }
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            // Other result types trigger a full reload from offset 0.
            reload();
        }
    }

    /**
     * 通过scheme 跳转页面
     *
     * @param url
     */
    private void handleScheme(String url) {
        if (StringUtils2.isNotEmpty(url)) {
            // The extracted query is what each presenter call below receives; links with none of
            // the four prefixes go to generic navigation.
            String id = NavigationHelper.extractQuery(url);
            if (url.startsWith("obdario://cp_unfold_screen_cancel")) { // 取消
                presenter.showLockTip(id);
            } else if (url.startsWith("obdario://cp_unfold_screen_delete")) { // 删除
                presenter.showSummary(id);
            } else if (url.startsWith("obdario://cp_unfold_screen_close")) { // 关闭
                presenter.showSaveFailed(id);
            } else if (url.startsWith("obdario://cp_unfold_screen_open")) { // 开屏
                presenter.showExpireTip(id);
            } else {
                NavigationHelper.handleUrl(url, getContext());
            }
        }
    }

    private void openPhotos(String imageUrl) {
        // Builds a one-image album whose thumbnail and full image share the same URL, and opens
        // the viewer at its first page.
        UserPhotos userPhotos = new UserPhotos();

        ArrayList<DragUserAlbumInfo> list = new ArrayList<>();
        DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
        dragUserAlbumInfo.m_icoNetWorkUrl = imageUrl;
        dragUserAlbumInfo.m_imageNetWorkUrl = imageUrl;
        dragUserAlbumInfo.status = "1";
        list.add(dragUserAlbumInfo);

        userPhotos.setAlbumInfos(list);

        Intent intent = new Intent(getContext(), PhotosActivity.class);
        intent.putExtra("userPhotos", userPhotos);
        intent.putExtra("curretPage", 0);
        intent.putExtra("KEY_PHOTOS_FROM_INDEX", 10);
        startActivity(intent);
    }

    /**
     * 显示按钮弹窗
     *
     * @param pop
     */
    private void showButtonDialog(DialogButton pop) {
        // Without a context no dialog is shown; the dialog callback sends a returned string link
        // back through handleScheme.
        if (getContext() == null) {
            return;
        }

        CommonUtils.showConfirmDialog(getContext(), pop, new EventCallback() {

            @Override
            public void onEvent(int position, Object object) {
                if (object instanceof String) {
                    String url = (String) object;
                    handleScheme(url);
                }
            }

            @Override
            public void onEventWithArgs(int eventCode, Object action, Object target, Object args) {

            }
        });
    }

    private void showEmptyView() {
        if (getContext() == null) {
            return;
        }

        // Inflated once and reused; each call only rewrites its text and button.
        if (emptyView == null) {
            emptyView = View.inflate(getContext(), R.layout.layout_empty_unfold_screen, null);
        }
        TextView textEmpty = emptyView.findViewById(R.id.empty_text_tv);
        TextView btEmpty = emptyView.findViewById(R.id.empty_bt_tv);

        if (dataTips == null) {
            textEmpty.setText("暂无历史开屏定制记录");
            btEmpty.setVisibility(View.GONE);
        } else {
            textEmpty.setText(dataTips.getTips_text());
            // With empty button text, the button's visibility is left as an earlier call set it.
            if (StringUtils2.isNotEmpty(dataTips.getBotton_text())) {
                btEmpty.setVisibility(View.VISIBLE);
                btEmpty.setText(dataTips.getBotton_text());
                // The tag carries the link that onClick opens.
                btEmpty.setTag(dataTips.getBotton_tag());
                btEmpty.setOnClickListener(this);
            }
        }
        // Installed on the adapter only once.
        if (historyAdapter.getEmptyViewCount() == 0) {
            historyAdapter.setEmptyView(emptyView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the empty-state button is handled, and its tag is opened as a link when it is a
        // string.
        if (id == R.id.empty_bt_tv) {
            if (v.getTag() instanceof String) {
                String tag = (String) v.getTag();
                NavigationHelper.handleUrl(tag, v.getContext());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.destroy();
        }
    }
}
