/*
 * Shows a four-column grid of rings and a send-ring button, both filled from a CpRingBoxPageBean.
 * setPageBean may be called before or after the view exists. refreshData copies the bean's list
 * into ringList, which backs the adapter, and updates the button only when the views exist.
 * initRecyclerView calls refreshData again once the adapter is created, so a bean set early still
 * appears. A grid item click follows the ring's tag URL or opens ring details, and a button click
 * follows the URL stored in the button's tag.
 */
package com.obdario.cp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.cp.adapter.CpHomeRingAdapter;
import com.obdario.cp.bean.CpRingBoxPageBean;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.entity.RingInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CpRingBoxFragment extends BaseCommonFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView sendRingButton;
    public String type;
    private CpRingBoxPageBean pageBean;
    private CpHomeRingAdapter adapter;
    /**
     * Shared with the adapter; refreshData clears and refills this same list instead of replacing
     * it, so notifyDataSetChanged reflects the new rings.
     */
    private List<RingInfoBean> ringList = new ArrayList<>();
    private String emptyText;
    private String source;

    /**
     * The empty layout is inflated only once. Later calls fetch the adapter's empty-view
     * FrameLayout and reuse its first child, which is that inflated layout.
     */
    private void showEmptyText(String msg) {
        if (adapter == null) {
            return;
        }
        View emptyView;
        if (adapter.getEmptyViewCount() == 0) {
            emptyView = View.inflate(getContext(), R.layout.layout_cp_ring_list_empty, null);
            adapter.setEmptyView(emptyView);
        } else {
            FrameLayout holder = (FrameLayout) adapter.getEmptyView();
            emptyView = holder.getChildAt(0);
        }
        if (emptyView != null) {
            TextView mTvEmpty = emptyView.findViewById(com.zq.ms.R.id.tv_empty);
            mTvEmpty.setText(msg);
        }
    }

    private void initRecyclerView(){
        // Four columns per row. The change animation duration is set to 0, so notifyDataSetChanged
        // redraws items without a change animation.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(),4));
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }

        adapter = new CpHomeRingAdapter(R.layout.adapter_cp_ring,ringList);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps in quick succession are ignored.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                RingInfoBean ring = (RingInfoBean) adapter.getData().get(position);
                // A non-empty tag is handled as a navigation URL; otherwise ring details are
                // fetched with fixed arguments "2" and "18" plus the stored source.
                if (StringUtils2.isNotEmpty(ring.getTag())){
                    NavigationHelper.handleUrl(ring.getTag(), getContext());
                } else {
                    RingInfoActivity.fetchAndStartRingInfo("2", ring.getRid(),
                            ring.getOid(), ring.getOid_a(), ring.getOid_b(), getContext(), true, "18", source);
                }
         }
        });
        // Fills the grid from a pageBean that may have been set before the view was created.
        refreshData();
    }

    private void initViews(){
        recyclerView = mRootView.findViewById(com.zq.ms.R.id.recyclerView);
        sendRingButton = mRootView.findViewById(R.id.tv_rv_send_ring);
        mRootView.findViewById(R.id.ll_item).setOnClickListener(v -> {
            // 拦截点击，不做处理
        });
        //送戒指跳转
        sendRingButton.setOnClickListener(this);
        initRecyclerView();
    }

    private void refreshData(){
        // Cleared first, so a null pageBean leaves the grid empty while the empty text keeps its
        // previous value, initially null.
        ringList.clear();
        if (pageBean != null){
            ringList.addAll(pageBean.getList());
            emptyText = pageBean.getEmpty_text();
            // Before onCreateView the button is still null, so its text and tag are set later by
            // the refreshData call inside initRecyclerView.
            if (sendRingButton != null){
                sendRingButton.setText(pageBean.getButton_text());
                sendRingButton.setTag(pageBean.getButton_tag());
            }
        }
        // Before the view exists there is no adapter to notify.
        if (adapter != null){
            adapter.notifyDataSetChanged();
            showEmptyText(emptyText);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public void onClick(View v) {
        // The tag is the button tag copied from the page bean in refreshData; without one, clicks
        // do nothing.
        if (v.getTag() != null){
            NavigationHelper.handleUrl((String) v.getTag(),getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates once; when the view is recreated, the cached root is detached from its old
        // parent before being returned.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_cp_ring_box, container, false);
            initViews();
        } else {
            ViewGroup parent = (ViewGroup) this.mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Safe to call at any time: before the view exists the data is only stored in the list until
     * initRecyclerView runs.
     */
    public void setPageBean(CpRingBoxPageBean pageBean) {
        this.pageBean = pageBean;
        refreshData();
    }

}
