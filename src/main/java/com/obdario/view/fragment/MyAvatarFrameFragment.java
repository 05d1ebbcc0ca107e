/*
 * Shows the user's own avatar frames in a two-column grid. The presenter is asked for them once,
 * when the root view is first built, and they arrive in showAvatarFrames. That method flattens the
 * server's groups into one list of typed rows: type 0 is a group title, 1 a single frame and 2 a
 * couple frame, and the span lookup turns those types into half or full rows. The server's tips
 * text and optional buy button fill the empty layout, and the button's tag is a link handed to
 * NavigationHelper on click.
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

import com.obdario.R;
import com.obdario.avatarframe.bean.AvatarFrameMallBean;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.adapter.PropsMyAvatarFrameAdapter;
import com.obdario.view.contract.MineContract;
import com.obdario.view.contract.MinePresenterImpl;
import com.obdario.view.model.bean.MineAvatarFrameResult;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的道具-头像框：按分组列出自己的头像框（组名一行，单人框两列，情侣框一行）；为空时显示提示和购买按钮。
 */
public class MyAvatarFrameFragment extends BaseCommonFragment implements MineContract.AvatarFrameView2, View.OnClickListener {
    private MineContract.Presenter presenter;

    private View dataLayout;
    private View emptyLayout;
    private TextView tipsText;
    private TextView buyButton;
    private PropsMyAvatarFrameAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new presenter is not kept here. The field is set only through setPresenter, and
        // while it is unset the null checks below skip loading and detaching.
        new MinePresenterImpl(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and kept when the fragment's view is recreated, so the data
        // request runs only on first creation.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_props_list, container, false);
            RecyclerView recyclerView = mRootView.findViewById(R.id.rv_data);
            dataLayout = mRootView.findViewById(R.id.rl_data);
            emptyLayout = mRootView.findViewById(R.id.ll_empty);
            tipsText = mRootView.findViewById(com.zq.ms.R.id.tv_empty);
            buyButton = mRootView.findViewById(R.id.tv_buy);
            buyButton.setOnClickListener(this);

            adapter = new PropsMyAvatarFrameAdapter(new ArrayList<>());
            final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Titles and couple frames take the whole row.
                    return adapter.getItemViewType(position) == 1 ? 1 : 2;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            adapter.bindToRecyclerView(recyclerView);
            if (presenter != null) {
                presenter.loadAvatarFrames(0);
            }
        } else {
            // A reused root may still be attached to its old container, and Android will not add a
            // view that already has a parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (null != parent) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void showAvatarFrames(MineAvatarFrameResult result, int startIndex) {
        if (result == null || result.getData() == null) {
            return;
        }
        MineAvatarFrameResult.DataBean data = result.getData();
        List<AvatarFrameMallBean> items = new ArrayList<>();
        if (EmptyUtils.isNotEmpty(data.getList_new())) {
            for (MineAvatarFrameResult.ListNewBean group : data.getList_new()) {
                // Null or empty groups are skipped entirely, so no title row appears without
                // frames under it.
                if (group == null || EmptyUtils.isEmpty(group.getList())) {
                    continue;
                }
                AvatarFrameMallBean title = new AvatarFrameMallBean();
                title.setName(group.getName());
                title.setItemType(0);
                items.add(title);
                for (AvatarFrameMallBean frame : group.getList()) {
                    // A frame with a couple avatar takes a full row. E.g. a group with one single
                    // and one couple frame gives a title row, the single frame in half a row, then
                    // the couple frame in a full row.
                    frame.setItemType(StringUtils2.isNotEmpty(frame.getCp_avatar()) ? 2 : 1);
                    items.add(frame);
                }
            }
        }
        adapter.setNewData(items);
        // With no tips block, the tips text and the button keep what they showed before.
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
        // Emptiness is judged by the built rows, so a response whose groups are all empty shows
        // the empty layout.
        boolean empty = items.isEmpty();
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
        dataLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPresenter(MineContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the button link from the last response; a null or non-text tag makes the
        // click do nothing.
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
