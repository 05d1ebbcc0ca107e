/*
 * Shows one category of gifts, sent or received depending on giftType, in a four-column grid, with
 * an empty placeholder when there are none. The gifts are pushed in from outside through
 * updateGifts, which refills the list the adapter was built over and switches between the content
 * panel and the empty panel. Tapping a gift opens GiftDetailActivity to send a single copy to
 * receiverId, or to the current user's cp_user_id when receiverId is blank. Both send buttons call
 * back into a hosting CpGiftListActivity.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.obdario.cp.activity.CpGiftListActivity;
import com.obdario.cp.adapter.CpGiftListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CpGiftListFragment extends BaseCommonFragment {
    /**
     * 礼物类型
     */
    public  String                  giftType;
    private RecyclerView            recyclerView;
    private View                    emptyView;
    private View                    contentView;
    private CpGiftListAdapter       adapter;
    /**
     * Optional; when it is blank at click time, the item click fills it from the logged-in user's
     * cp_user_id and keeps that value for later taps.
     */
    private String                  receiverId;
    /**
     * Live list shared with the adapter and returned as it is by getGifts; updateGifts refills it
     * in place rather than replacing it.
     */
    private List<Gift>              gifts = new ArrayList<>();

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    /**
     * This value does not last if the fragment has arguments, because onCreate then overwrites
     * giftType with the KEY_RANK_TYPE argument.
     */
    public void setType(String type) {
        this.giftType = type;
    }

    public CpGiftListAdapter getAdapter() {
        return adapter;
    }

    public String getType() {
        return giftType;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments, when present, take precedence over setType; a missing key gives a null type,
        // which selects the sent-gift empty text.
        if (getArguments() != null) {
            giftType = getArguments().getString("KEY_RANK_TYPE");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built once per fragment instance; later calls detach the cached root from its old parent
        // and return it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_cp_gift, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void initView() {
        recyclerView = (RecyclerView) mRootView.findViewById(com.zq.ms.R.id.recyclerView);
        contentView = mRootView.findViewById(R.id.ll_rv_comm);
        emptyView = mRootView.findViewById(R.id.ll_empty);
        View nullLL = mRootView.findViewById(R.id.ll_item);
        View tv_bnt_send_gift = mRootView.findViewById(R.id.tv_bnt_send_gift);
        View tv_rv_send_gift = mRootView.findViewById(R.id.tv_rv_send_gift);
        TextView tv_empty = (TextView) mRootView.findViewById(com.zq.ms.R.id.tv_empty);
        // An empty listener still makes the view clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        nullLL.setOnClickListener(v -> {

        });
        // Both send buttons do the same thing and only act when the host is CpGiftListActivity.
        tv_bnt_send_gift.setOnClickListener(v -> {
            if (getActivity() instanceof CpGiftListActivity) {
                ((CpGiftListActivity) getActivity()).removeAddedGiftViews();
            }
        });
        tv_rv_send_gift.setOnClickListener(v -> {
            if (getActivity() instanceof CpGiftListActivity) {
                ((CpGiftListActivity) getActivity()).removeAddedGiftViews();
            }
        });
        initAdapter();
        // Putting the constant first means a null giftType takes the else branch and shows the
        // sent-gift message.
        if (CpGiftListActivity.RECEIVE_TYPE.equals(giftType)) {
            tv_empty.setText("暂未收到对方送出的礼物");
        } else {
            tv_empty.setText("暂未向对方送出礼物");
        }
        // Runs at creation so a view built before any updateGifts call starts on the empty panel.
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Exactly one of the two panels ends up visible; the null checks matter when updateGifts
        // runs before onCreateView, while both panels are still unset.
        if (EmptyUtils.isEmpty(gifts)) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initAdapter() {
        // Four columns; a change duration of 0 makes change animations take no time when items are
        // refreshed.
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setChangeDuration(0);
        }

        adapter = new CpGiftListAdapter(R.layout.item_cp_gift_binder, gifts);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rapid repeat taps are dropped before any other work is done.
                if (ActivityUtils.isFastClick()) {
                    return;
                }
                // Falls back to the current user's cp_user_id and stores it in the field; if that
                // is blank too, the tap is ignored.
                if (StringUtils2.isBlank(receiverId)) {
                    receiverId = ApplicationBase.getUserInfo().getCp_user_id();
                }
                if (StringUtils2.isBlank(receiverId)) {
                    return;
                }
                // The gift is read from the adapter's own data at the clicked position.
                Gift gift = (Gift) adapter.getData().get(position);

                Intent intent = new Intent(view.getContext(), GiftDetailActivity.class);
                intent.putExtra("gift", gift);
                // Fixed extras: type 1, not sent to self, and a total of one gift.
                intent.putExtra("type", 1);
                //是否是发送给自己
                intent.putExtra("sendMe", false);
                intent.putExtra("receiver_id", receiverId);
                intent.putExtra("gift_total", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * The argument must not be null, because addAll(null) throws, while an empty list switches to
     * the empty panel. It can run before onCreateView: the adapter check skips the notify, and
     * initAdapter later builds the adapter over the already-filled list.
     */
    public void updateGifts(List<Gift> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        updateEmptyState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
