/*
 * Shows the first-meeting memorial page for one cp_id: both avatars with their frames, a
 * meeting-time line, two background images and a list of memorial items. Data is first drawn from
 * a single fixed cache key, then requested once, when the fragment first becomes visible, through
 * the presenter. Each successful result is cached again before it is bound. Tapping an item either
 * opens a light dialog, whose confirmation posts an "edit" request, or routes the item's tag as a
 * URL. Dragging items reorders them in place and posts one "sort" request per drag. Every
 * completed action re-requests the list.
 */
package com.obdario.cp.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.avatarframe.view.AvatarFrameLoadView;
import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.adapter.CpMemorialFirstAdapter;
import com.obdario.cp.bean.CpMemorialFirstBean;
import com.obdario.cp.bean.result.CpMemorialFirstResult;
import com.obdario.cp.dialog.CpMemorialFirstLightDialog;
import com.obdario.avatarframe.manager.AvatarFrameManager;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 初次见面
 */
public class CpMemorialFirstFragment extends BaseLazyFragment implements CpContract.DailyRecordView {

    private RecyclerView recyclerView;
    private CpContract.Presenter presenter;
    private CpMemorialFirstAdapter adapter;
    private ImageView bgImage1, bgImage2;
    private TextView timeText;
    private AvatarFrameLoadView meAvatarView, userAvatarView;
    private GsonParser jsonParser;
    /**
     * Kept so onMemorialAction can dismiss the dialog once the edit request returns.
     */
    private CpMemorialFirstLightDialog lightDialog;
    private String cpId;
    /**
     * Set by onMove during a drag and read and cleared in clearView, so a whole drag gesture
     * produces at most one sort request.
     */
    private boolean orderChanged;// 排序有无改变

    /**
     * Stays true until the first lazy-visible callback, which keeps refreshIfNeeded from loading
     * data before the page has been shown.
     */
    private boolean firstLoad = true;//第一次加载

    private void loadCache() {
        // The cache key does not include cpId, so this shows whatever result was cached last until
        // the network result replaces it.
        String cachedJson = CacheManager.getInstance().getString("KEY_CP_MEMORIAL_FIRST");
        if (StringUtils2.isNotEmpty(cachedJson)) {
            CpMemorialFirstResult result = jsonParser.fromJson(cachedJson, CpMemorialFirstResult.class);
            bindData(result);
        }
    }

    private void requestList() {
        // The null check covers the case where setPresenter has not run or the view is being torn
        // down; the result is delivered back through this view's callbacks.
        if (presenter != null) presenter.showCommentTip(cpId);
    }

    private void initAdapter() {
        // The presenter field is only assigned in setPresenter, so every later presenter call
        // depends on this construction reaching back to setPresenter.
        new CpPresenter(this);
        jsonParser = new GsonParser();
        // Starts with an empty list so the RecyclerView can be bound now and filled later by
        // bindData through setNewData.
        adapter = new CpMemorialFirstAdapter(R.layout.adapter_cp_memorial_first, new ArrayList<CpMemorialFirstBean>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a tap arriving within 200 ms of the previous one, so a double tap cannot
                // open two dialogs or navigate twice.
                if (ActivityUtils.isFastClick(200)) return;
                CpMemorialFirstBean itemBean = (CpMemorialFirstBean) adapter.getData().get(position);
                // Only tags with this prefix open the local dialog; any other tag, including a
                // null one (turned into an empty string), is passed to NavigationHelper.
                if (StringUtils2.nullToEmpty(itemBean.getTag()).startsWith("obdario://cp_first_detailst")) {
                    lightDialog = new CpMemorialFirstLightDialog(recyclerView.getContext());
                    lightDialog.setData(itemBean);
                    lightDialog.setCallback(new BaseDialog.DialogCallback() {
                        @Override
                        public void onSelected(int position) {
                        }

                        @Override
                        public void onSelected(int position, Object data) {
                            // The dialog hands back the item through the two-argument callback;
                            // any other payload type is ignored and no request is sent.
                            if (data instanceof CpMemorialFirstBean) {
                                CpMemorialFirstBean dataItem = (CpMemorialFirstBean) data;
                                HashMap<String, String> map = new HashMap<>();
                                map.put("cp_id", cpId);
                                map.put("method", "edit");
                                map.put("id", dataItem.getId());
                                map.put("daytime", dataItem.getDay());
                                // The status field is sent as "1" only when the item's status is
                                // not already "1"; for an item already at "1" the edit carries
                                // just id and daytime.
                                if (!"1".equals(dataItem.getStatus()))
                                    map.put("status", "1");
                                presenter.showDetailParams(map);
                            }
                        }
                    });
                    lightDialog.show();
                } else {
                    // getTag() is passed through unchanged here, so a null tag reaches handleUrl
                    // as null.
                    NavigationHelper.handleUrl(itemBean.getTag(), recyclerView.getContext());
                }
            }
        });
        // 创建ItemTouchHelper
        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {

            @Override
            public boolean isLongPressDragEnabled() {
                return super.isLongPressDragEnabled();
            }

            // Called for each step of a drag; the two positions are always neighbours, so a long
            // drag becomes a series of adjacent swaps on the adapter's own list.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                orderChanged = true;
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            // clearView runs when the dragged item is released, so the new order is saved once,
            // after the gesture ends.
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // A long press without any move leaves orderChanged false, and no sort request is
                // sent.
                if (orderChanged) saveSort();
                orderChanged = false;
            }
        };
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);
        // Runs last because it needs jsonParser and the bound adapter that were created above.
        loadCache();
    }

    private void initViews() {
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.first_rv);
        meAvatarView = (AvatarFrameLoadView) mRootView.findViewById(R.id.me_avatar_iv);
        userAvatarView = (AvatarFrameLoadView) mRootView.findViewById(R.id.user_avatar_iv);
        timeText = (TextView) mRootView.findViewById(R.id.cp_first_time_tv);
        bgImage2 = (ImageView) mRootView.findViewById(R.id.bg_iv_2);
        bgImage1 = (ImageView) mRootView.findViewById(R.id.bg_iv_1);

        // Adds a 12 dp gap under every item, the last one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull final Rect outRect, @NonNull View view, @NonNull final RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = DensityUtils.dp2px(recyclerView.getContext(), 12);
            }
        });
    }

    /**
     * Sends the full current order as weights keyed by item id, one-based: for ids A, B and C in
     * that order it sends weights[A]=1, weights[B]=2 and weights[C]=3.
     */
    private void saveSort() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cp_id", cpId);
        map.put("method", "sort");
        for (int i = 0; i < adapter.getData().size(); i++) {
            String key = "weights[" + adapter.getData().get(i).getId() + "]";
            map.put(key, String.valueOf(i + 1));
        }
        presenter.showDetailParams(map);
    }

    /**
     * 外部刷新
     */
    public void refreshIfNeeded() {
        // Before the first visible load this does nothing, because onLazyLoadVisible will make
        // that first request.
        if (!firstLoad) {
            requestList();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments cpId stays null, and requests carry a null cp_id.
        if (getArguments() != null) {
            cpId = getArguments().getString("cp_id");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_cp_memorial_first, container, false);
        // initViews must come first, because initAdapter binds to recyclerView and loadCache
        // writes into the views it finds.
        initViews();
        initAdapter();
        return mRootView;
    }

    @Override
    public void onLazyLoadVisible() {
        // Only the first visible callback requests data; later refreshes come from refreshIfNeeded
        // or onMemorialAction.
        if (firstLoad) {
            firstLoad = false;

            requestList();
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detached with the view because the presenter's callbacks update views that no longer
        // exist after this point.
        if (presenter != null) presenter.detach();
    }

    @Override
    public void setPresenter(CpContract.Presenter detailPresenter) {
        this.presenter = detailPresenter;
    }

    @Override
    public void onRequestFailed(ApiError apiError) {
        handleErrorAction(apiError);
    }

    @Override
    public void showMemorialFirst(CpMemorialFirstResult result) {
        // Empty or failed results are neither cached nor bound, so the cached or current data
        // stays on screen.
        if (result != null && result.getData() != null) {
            CacheManager.getInstance().putString("KEY_CP_MEMORIAL_FIRST", jsonParser.toJson(result));
            bindData(result);
        }
    }

    private void bindData(CpMemorialFirstResult result) {
        // Also guards loadCache, where the JSON parse may yield null or a result without data.
        if (result == null || result.getData() == null) return;
        CpMemorialFirstResult.DataBean data = result.getData();
        if (data.getUserinfo() != null) {
            CpMemorialFirstResult.UserinfoBean info = data.getUserinfo();
            if (info.getMy() != null) {
                ImageLoadHelper.getInstance()
                        .displayWithPlaceholder(meAvatarView.getContext(), (Object) info.getMy().getAvatar(), meAvatarView.getAvatarView(), 0);
                AvatarFrameManager.getInstance().showAvatarFrame(
                        info.getMy().getAvatar_frame_image(),info.getMy().getAvatar_frame_image_anim(), meAvatarView, "cp");
            }
            if (info.getTo() != null) {
                ImageLoadHelper.getInstance()
                        .displayWithPlaceholder(userAvatarView.getContext(), (Object) info.getTo().getAvatar(), userAvatarView.getAvatarView(), 0);
                AvatarFrameManager.getInstance().showAvatarFrame(
                        info.getTo().getAvatar_frame_image(),info.getTo().getAvatar_frame_image_anim(), userAvatarView, "cp");
            }
        }
        // The meeting string is rendered as HTML markup, and a null string renders as empty text.
        timeText.setText(Html.fromHtml(StringUtils2.nullToEmpty(data.getMeeting_str())));
        // A missing background URL leaves whatever image the view already had instead of clearing
        // it.
        if (StringUtils2.isNotEmpty(data.getBg1())) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(bgImage1.getContext(), (Object) data.getBg1(), bgImage1, 0);
        }
        if (StringUtils2.isNotEmpty(data.getBg2())) {
            ImageLoadHelper.getInstance().displayWithPlaceholder(bgImage2.getContext(), (Object) data.getBg2(), bgImage2, 0);
        }

        // Replaces the whole list, which also throws away any local order that has not been saved.
        adapter.setNewData(data.getList());
    }

    @Override
    public void onMemorialAction(BaseBean resultBean) {
        if (resultBean == null) return;
        // The dialog is open only for edit requests; after a sort there is none to dismiss.
        if (lightDialog != null && lightDialog.isShowing()) lightDialog.dismiss();
        if (StringUtils2.isNotEmpty(resultBean.getContent())) {
            ToastUtil.show(resultBean.getContent());
        }
        // Re-fetches after both edit and sort responses, so the list reflects the server's order
        // and state.
        requestList();
    }
}
