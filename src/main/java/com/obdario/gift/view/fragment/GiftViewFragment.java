/*
 * Shows one page of gifts in a five-column grid and turns taps into a gift-selection broadcast.
 * The pager passes the source tag and page index as arguments, read in onCreate, and the gift list
 * through setGifts, which must come before onCreateView because the grid adapter wraps that list.
 * A tap records the gift's column and page as row in GiftCommonFragment's static fields for the
 * current tab type, then broadcasts the gift. A long press opens the gift's tag URL, and becoming
 * visible rebinds the items whose func is "2".
 */
package com.obdario.gift.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.gift.adapter.GiftCommonItemAdapter;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 礼物选择fragment
 *
 */
public class GiftViewFragment extends BaseLazyFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, indexFrom stays null and the page index stays 0, so broadcasts use
        // the action that is not for "new_chat".
        if(this.getArguments() != null){
            indexFrom = this.getArguments().getString("indexfrom");
            selectedPosition = this.getArguments().getInt("pagerSelected");
        }
    }

    private View rootView;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private GiftCommonItemAdapter itemAdapter;
    private List<Gift> gifts = new ArrayList<>();
    private String indexFrom;
    private int selectedPosition = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is cached. When the view is built again it is detached from its old parent
        // so it can be returned again, keeping the existing adapter and listeners.
        if(rootView != null){
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null){
                parent.removeView(rootView);
            }
        }else {
            rootView = inflater.inflate(R.layout.live_gift_gridview, container, false);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.grid);
            ((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The five grid columns match the span count of 5 given to the spacing decoration
            // below.
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            // The two spacings are 2 dp and 8 dp, converted to pixels for this device.
            GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(5, DensityUtils.dp2px(mContext, 2), DensityUtils.dp2px(mContext, 8), false, false);
            recyclerView.addItemDecoration(decoration);
            // The adapter keeps this list object, so a later setGifts call replaces the field but
            // not the list the grid shows.
            adapter = new MultiTypeAdapter(gifts);
            itemAdapter = new GiftCommonItemAdapter(getActivity());
            adapter.register(Gift.class, itemAdapter);
            // The item adapter is told which page it draws.
            itemAdapter.setPageIndex(selectedPosition);
            itemAdapter.setOnItemClickListener(new BaseBinder.ItemClickListener<Gift>() {
                @Override
                public void OnItemClick(View v, Gift bean) {
                    if (v.getId() == R.id.rel_gift_item_root) {
                        // The position is the gift's index within this page, found by equals. An
                        // absent gift gives -1.
                        int position = gifts.indexOf(bean);
                        {
                            // 当前礼物面板为普通礼物面板
                            if (GiftCommonFragment.giftTabType == 0) {
                                // 已选中同一个礼物时直接返回
                                if (GiftCommonItemAdapter.currentGiftId != null && GiftCommonItemAdapter.currentGiftId.equals(bean.getId())) {
                                    return;
                                }
                                // Column is the index within the page and row is the pager page.
                                // For example, the third gift on the second page stores column 2
                                // and row 1.
                                GiftCommonFragment.savedNormalColumn = position;
                                GiftCommonFragment.savedNormalRow = selectedPosition;
                            }
                            // 当前礼物面板为贵族礼物面板
                            else if (GiftCommonFragment.giftTabType == 1) {
                                if (GiftCommonItemAdapter.currentGiftId != null && GiftCommonItemAdapter.currentGiftId.equals(bean.getId())) {
                                    return;
                                }
                                // The noble panel keeps its own column and row. Any tab type other
                                // than 0 or 1 saves nothing but still broadcasts.
                                GiftCommonFragment.savedNobleColumn = position;
                                GiftCommonFragment.savedNobleRow = selectedPosition;
                            }
                        }
                        // 发送礼物选中的广播(这里是选中，并不是赠送)
                        broadcastGift(bean);
                    }
                }
            });
            itemAdapter.setOnLongItemClickListener(new BaseBinder.OnLongItemClickListener<Gift>() {
                @Override
                public void OnLongItemClick(View v, Gift bean) {
                    if (v.getId() == R.id.rel_gift_item_root) {
                        // A blank tag URL makes the long press do nothing.
                        if (!StringUtils2.isBlank(bean.getTag_url())) {
                            NavigationHelper.handleUrl(bean.getTag_url(), getContext());
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onLazyLoadVisible() {
        Logger2.debug(TAG,"onLazyLoadVisible");
        // A null adapter means the view is not built yet, so there is nothing to refresh.
        if (adapter != null && ObjectChecks.isNotEmpty(gifts)) {
            for (int i = 0; i < gifts.size(); i++) {
                // Only gifts whose func equals "2" are rebound. Other items keep their current
                // binding.
                if ("2".equals(gifts.get(i).getFunc())) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    public void setGifts(List<Gift> gifts) {
        // A null list becomes an empty list, so size and index calls on the field never meet null.
        this.gifts = gifts;
        if (this.gifts == null) {
            this.gifts = new ArrayList<Gift>();
        }
    }

    private void broadcastGift(Gift bean) {
        // "new_chat" pages use their own broadcast action. Both actions carry the gift under the
        // same extra key and are sent through the application context.
        if ("new_chat".equals(indexFrom)) {
            Intent giftSelectedBroadcast = new Intent(BroadcastActions.liveGiftSelectedUpdateForNewChat);
            giftSelectedBroadcast.putExtra("live_selected_gift", bean);
            ApplicationBase.instance.sendBroadcast(giftSelectedBroadcast);
        } else {
            Intent giftSelectedBroadcast = new Intent(BroadcastActions.liveGiftSelectedUpdate);
            giftSelectedBroadcast.putExtra("live_selected_gift", bean);
            ApplicationBase.instance.sendBroadcast(giftSelectedBroadcast);
        }
    }
}
