/*
 * Lists the user's own cars in a two-column grid and opens a MyCarDialog for a tapped car. Data is
 * requested from the presenter for the session's user id when the root view is first built, and
 * again after every showCarAction callback. showCarInfo replaces the list and switches between the
 * grid and the empty layout. The empty layout's tips text and buy button come from the same
 * response, and the button's tag is a link handed to NavigationHelper on click.
 */
package com.obdario.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.adapter.PropsMyCarAdapter;
import com.obdario.view.contract.MineContract;
import com.obdario.view.contract.MinePresenterImpl;
import com.obdario.view.dialog.MyCarDialog;
import com.obdario.view.model.bean.CarMineBean;
import com.obdario.view.model.bean.MyCarBean;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.ArrayList;

/**
 * 我的道具-座驾：列出自己的座驾，点开座驾详情弹窗；为空时显示提示和购买按钮。
 */
public class MyCarFragment extends BaseCommonFragment implements MineContract.CarView, View.OnClickListener {
    private MineContract.Presenter presenter;

    private View dataLayout;
    private View emptyLayout;
    private TextView tipsText;
    private TextView buyButton;
    private PropsMyCarAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not stored here; the field stays null until setPresenter is called,
        // and until then requestData and onDestroy do nothing with it.
        new MinePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once and reused when the fragment's view is recreated, so the first request runs
        // only here.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_props_list, container, false);
            RecyclerView recyclerView = mRootView.findViewById(R.id.rv_data);
            dataLayout = mRootView.findViewById(R.id.rl_data);
            emptyLayout = mRootView.findViewById(R.id.ll_empty);
            tipsText = mRootView.findViewById(com.zq.ms.R.id.tv_empty);
            buyButton = mRootView.findViewById(R.id.tv_buy);
            buyButton.setOnClickListener(this);

            adapter = new PropsMyCarAdapter(R.layout.item_props_my_car, new ArrayList<>());
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            adapter.bindToRecyclerView(recyclerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    MyCarDialog dialog = new MyCarDialog(getActivity());
                    // Adapter rows are cast to MyCarBean, and each tap builds a new dialog for the
                    // tapped car.
                    dialog.setCar((MyCarBean) baseQuickAdapter.getData().get(position));
                    dialog.show();
                }
            });
            requestData();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void requestData() {
        if (presenter != null) {
            // Uses the id of whoever is signed in at the time of the call.
            presenter.loadCarInfo(UserSession.getInstance().getUserId());
        }
    }

    @Override
    public void showCarInfo(CarMineBean result) {
        if (result == null || result.getData() == null) {
            return;
        }
        CarMineBean.DataBean data = result.getData();
        // A null or empty list becomes an empty one, so cars from an earlier response are cleared.
        adapter.setNewData(EmptyUtils.isNotEmpty(data.getDate_list()) ? data.getDate_list() : new ArrayList<>());
        // Without a tips block, the tips text and the button keep their earlier state.
        if (data.getData_tips() != null) {
            tipsText.setText(StringUtils2.nullToEmpty(data.getData_tips().getTips_text()));
            if (StringUtil.isNotEmpty(data.getData_tips().getBotton_text())) {
                buyButton.setVisibility(View.VISIBLE);
                buyButton.setText(data.getData_tips().getBotton_text());
                buyButton.setTag(data.getData_tips().getBotton_tag());
            } else {
                buyButton.setVisibility(View.GONE);
            }
        }
        boolean empty = EmptyUtils.isEmpty(adapter.getData());
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        dataLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCarAction(BaseBean bean) {
        if (bean != null && StringUtil.isNotEmpty(bean.content)) {
            ToastUtil.show(bean.content);
        }
        // Reloads even when bean is null or has no message, so the list is fetched again after
        // every action reply.
        requestData();
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // Only a String tag, the button link from the last response, leads anywhere; any other
        // click is ignored.
        if (v.getTag() instanceof String) {
            NavigationHelper.handleUrl((String) v.getTag(), getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
