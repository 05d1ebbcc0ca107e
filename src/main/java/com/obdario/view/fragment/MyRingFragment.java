/*
 * Shows the user's rings in a two-column grid, or an empty panel with tips text and a buy button
 * when there are none. On the first view creation a cached MineDataBean JSON snapshot is bound at
 * once, and then the presenter is asked for fresh data. showMineData overwrites that cache and
 * rebinds, so cached and live results go through the same bindData path. Tapping a ring opens
 * RingInfoActivity for it. An event keyed EVENT_CODE_0100 reloads the data, and onDestroy detaches
 * the presenter.
 */
package com.obdario.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.ring.activity.RingInfoActivity;
import com.obdario.ring.activity.RingStoreActivity;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.activity.MyPropsActivity;
import com.obdario.view.adapter.PropsMyRingAdapter;
import com.obdario.view.contract.MineContract;
import com.obdario.view.contract.MinePresenterImpl;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class MyRingFragment extends BaseCommonFragment implements MineContract.MineDataView, View.OnClickListener {

    private RecyclerView recyclerView;
    private View dataLayout;
    private View emptyLayout;
    private TextView tipsText;
    private TextView buyButton;
    private MineContract.Presenter presenter;
    private PropsMyRingAdapter adapter;
    /**
     * Gap in pixels that the item decoration adds to the outer edge of each grid cell. It is
     * converted once from 0.7 dp through the application instance, so it does not depend on the
     * fragment being attached.
     */
    private int itemSpacing = DensityUtils.dpToPx(ApplicationBase.instance, 0.7F);

    /**
     * A single parser serves both writing and reading the snapshot stored under KEY_PROPS_ME_RING.
     */
    private GsonParser jsonParser = new GsonParser();

    /**
     * Must run before initViews, loadCachedData and bindData, because they all dereference these
     * fields. The tips text view is looked up through another module's R class.
     */
    private void findView(View mRootView) {
        recyclerView = mRootView.findViewById(R.id.rv_data);
        dataLayout = mRootView.findViewById(R.id.rl_data);
        emptyLayout = mRootView.findViewById(R.id.ll_empty);
        tipsText = mRootView.findViewById(com.zq.ms.R.id.tv_empty);
        buyButton = mRootView.findViewById(R.id.tv_buy);
        SmartRefreshLayout smartRefreshLayout = mRootView.findViewById(R.id.smart);
        smartRefreshLayout.t(false);
        smartRefreshLayout.o(false);
    }

    /**
     * Gives the grid content while the request is in flight. A missing or empty cache string, or
     * one that parses to null, leaves the views exactly as they were inflated.
     */
    private void loadCachedData() {
        String cacheJson = CacheManager.getInstance().getString("KEY_PROPS_ME_RING");
        if (StringUtil.isNotEmpty(cacheJson)) {
            MineDataBean bean = jsonParser.fromJson(cacheJson, MineDataBean.class);
            if (bean != null) {
                bindData(bean);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this view but is not kept here. The presenter field stays
        // null until setPresenter is called, and requestData and onMessageEvent both skip the call
        // while it is null.
        new MinePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mRootView outlives view destruction, so when the view is recreated the same tree is
        // reused. It is first detached from its old parent, because a View with a parent cannot be
        // added again. Caching, listeners and the first request run only on the first inflation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_props_list, container, false);
            findView(mRootView);
            initViews();
            loadCachedData();
            requestData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void showEmpty(boolean isShow) {
        if (isShow) {
            emptyLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tips are shown whenever they are present, even when the empty panel follows. A null bean or
     * null data shows the empty state. For example, a wear_ring with rid "r1" and a ring_list of
     * [a, b] produces [wear_ring, a, b], so the worn ring is always at position 0.
     */
    private void bindData(@Nullable MineDataBean dataBean) {
        if (dataBean != null && dataBean.getData_tips() != null) {
            showDataTips(dataBean.getData_tips());
        }

        if (dataBean != null && dataBean.getData() != null) {
            if (ObjectChecks.isEmpty(dataBean.getData().getWear_ring()) && ObjectChecks.isEmpty(dataBean.getData().getRing_list())) {
                //空数据
                showEmpty(true);
                return;
            }

            // Catches a wear_ring object that passes the first check but has an empty rid. For
            // example, a wear_ring with rid "" and an empty ring_list gives the empty state.
            if (dataBean.getData().getWear_ring() != null && StringUtils2.isEmpty(dataBean.getData().getWear_ring().getRid()) && ObjectChecks.isEmpty(dataBean.getData().getRing_list())) {
                //空数据
                showEmpty(true);
                return;
            }

            showEmpty(false);
            List<RingInfoBean> list = new ArrayList<>();
            // A worn ring without a rid is left out. With a non-empty ring_list, the grid then
            // shows only the ring_list items.
            if (ObjectChecks.isNotEmpty(dataBean.getData().getWear_ring()) && StringUtils2.isNotEmpty(dataBean.getData().getWear_ring().getRid())) {
                list.add(dataBean.getData().getWear_ring());
            }
            if (dataBean.getData().getRing_list() != null) {
                list.addAll(dataBean.getData().getRing_list());
            }

            // setNewData replaces the contents rather than appending, so binding the cache and
            // then the network result does not duplicate items.
            adapter.setNewData(list);
        } else {
            showEmpty(true);
        }

    }


    private void requestData() {
        if (presenter != null) {
            presenter.loadMineData();
        }
    }

    private void initViews() {
        recyclerView.setPadding(
                DensityUtils.dpToPx(ApplicationBase.instance, 9.0F),
                DensityUtils.dpToPx(ApplicationBase.instance, 16.0F),
                DensityUtils.dpToPx(ApplicationBase.instance, 9.0F),
                0);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PropsMyRingAdapter(R.layout.item_props_my_ring_adapter, new ArrayList<>());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                try {
                    // The click can arrive after the host is finishing. Any exception in building
                    // or launching the intent is printed and swallowed.
                    if (CommonUtils.isContextDestroyed(getActivity())) {
                        return;
                    }
                    //快速点击拦截
                    if (ActivityUtils.isFastClick()) {
                        return;
                    }
                    // position is the adapter position, so the list order built in bindData decides
                    // which bean opens.
                    RingInfoBean bean = adapter.getData().get(position);
                    Intent intent = new Intent(getActivity(), RingInfoActivity.class);
                    intent.putExtra("bean", bean);
                    // equals is called on the literal, so a null ring_state is safe. Only exactly
                    // "1" sends "1"; any other value sends "0".
                    intent.putExtra("wearStatus", "1".equals(bean.getRing_state()) ? "1" : "0");
                    intent.putExtra("isShowWear", true);
                    intent.putExtra("type", "1");
                    intent.putExtra("fromType", "17");
                    intent.putExtra("oid", bean.getOid());
                    intent.putExtra("give_oid", bean.getGive_oid());
                    // The giver's user id is forwarded only when the host is MyPropsActivity and
                    // the id is non-empty.
                    if (getActivity() instanceof MyPropsActivity) {
                        MyPropsActivity propsActivity = (MyPropsActivity) getActivity();
                        if (StringUtils2.isNotEmpty(propsActivity.giveUserId)) {
                            intent.putExtra("KEY_USERID_RING", propsActivity.giveUserId);
                        }
                    }
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);


        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // In a two-span grid, even layout positions sit in the left column and get the gap
                // on their left, while odd positions get it on their right. For example, positions
                // 0 and 1 are offset outward on opposite sides, and this adds to the 9 dp side
                // padding.
                int childLayoutPosition = parent.getChildLayoutPosition(view);
                if (childLayoutPosition % 2 == 0) {
                    outRect.right = 0;
                    outRect.left = itemSpacing;
                } else {
                    outRect.right = itemSpacing;
                    outRect.left = 0;
                }
            }
        });

    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // Only triggers the request. The cache and the views update later, when the presenter
        // calls showMineData.
        if ("EVENT_CODE_0100".equals(keyedValue.getKey())) {
            if (presenter != null) {
                presenter.loadMineData();
            }
        }
    }

    /**
     * Errors are ignored, so whatever was last bound, from the cache or the network, stays on
     * screen.
     */
    public void onError(ApiError error) {

    }

    @Override
    public void showMineData(MineDataBean dataBean) {
        // The cache is written before binding, so the next first-time view creation shows this
        // response at once.
        CacheManager.getInstance().putString("KEY_PROPS_ME_RING", jsonParser.toJson(dataBean));
        bindData(dataBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onClick(View v) {
        // A String tag comes from botton_tag in showDataTips and is routed as a URL. Without a
        // String tag, the ring store opens.
        if (v.getId() == R.id.tv_buy) {//购买戒指
            if (v.getTag() instanceof String) {
                //handle url
                NavigationHelper.handleUrl((String) v.getTag(), getActivity());
            } else {
                //进入戒指商城
                Intent intent = new Intent(getActivity(), RingStoreActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * When tips are given, a null tips text shows as an empty string. An empty button text hides
     * the button; otherwise the button gets the text, the tag and this click listener. A null
     * argument instead sets fixed default texts and attaches the listener.
     */
    private void showDataTips(MySuperNumResult.DataTipsBean dataTipsBean) {
        if (dataTipsBean != null) {
            tipsText.setText(StringUtils2.nullToEmpty(dataTipsBean.getTips_text()));
            if (StringUtils2.isEmpty(dataTipsBean.getBotton_text())) {
                buyButton.setVisibility(View.GONE);
            } else {
                buyButton.setText(dataTipsBean.getBotton_text());
                buyButton.setTag(dataTipsBean.getBotton_tag());
                buyButton.setOnClickListener(this);
                buyButton.setVisibility(View.VISIBLE);
            }
        } else {
            tipsText.setText("\u4f60\u8fd8\u6ca1\u6709\u6212\u6307\uff0c\u53bb\u6212\u6307\u5546\u57ce\u770b\u770b\u5427~");
            buyButton.setText("\u8d2d\u4e70\u6212\u6307");
            buyButton.setOnClickListener(this);
        }
    }
}
