/*
 * Shows one page of gifts as a five-column grid and broadcasts the gift the user taps. The parent
 * supplies the list, the GiftFragment and the "indexfrom" and "pagerSelected" arguments before the
 * view is created, and the grid and adapters are built once and kept. A tap stores the gift's
 * index and this page number in static fields of GiftFragment for the current tab, then sends a
 * broadcast whose action depends on indexFrom. A long press opens the gift's tag URL. When the
 * lazy page becomes visible, items whose func is "2" are rebound.
 */
package com.obdario.live.Fragment;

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
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.chat.entity.Gift;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.GiftAdapter;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class LiveGridViewFragment extends BaseLazyFragment {
    private View rootView;
    /**
     * This list is shared by reference with MultiTypeAdapter and GiftAdapter when they are
     * created. Calling setGifts after the view exists changes this field but not the list those
     * adapters hold.
     */
    private List<Gift> gifts = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private GiftAdapter giftAdapter;
    private RecyclerView recyclerView;
    /**
     * 打开页面的来源
     */
    private int indexFrom;
    private int pagerSelected = 0;
    private GiftFragment giftFragment;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must not be null here. A missing key reads as 0 for both values.
        indexFrom = getArguments().getInt("indexfrom");
        pagerSelected = getArguments().getInt("pagerSelected");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.live_gift_gridview, container, false);
            recyclerView = rootView.findViewById(R.id.grid);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            adapter = new MultiTypeAdapter(gifts);
            // The GiftAdapter receives giftFragment only here, so setGiftFragment has to be called
            // before the first onCreateView.
            giftAdapter = new GiftAdapter(giftFragment,getActivity(), indexFrom, gifts);
            adapter.register(Gift.class, giftAdapter);
            giftAdapter.setSelectedPager(pagerSelected);
            giftAdapter.setOnItemClickListener(new BaseBinder.ItemClickListener<Gift>() {
                @Override
                public void OnItemClick(View view, Gift data) {
                    if (view.getId() == R.id.rel_gift_item_root) {
                        // The position comes from indexOf, which returns the first element equal
                        // to the tapped gift under Gift.equals.
                        int index = gifts.indexOf(data);
                        Logger2.log(TAG, "mGiftAdapter_POSITION==" + index);
                        // For example, on tab 1, tapping the third gift on page 2 stores
                        // nobleGiftIndex 2 and noblePageIndex 2. Any other tab value stores
                        // nothing, but the gift is still sent.
                        if (GiftFragment.selectedTab == 0) {
                            GiftFragment.normalGiftIndex = index;
                            GiftFragment.normalPageIndex = pagerSelected;
                        } else if (GiftFragment.selectedTab == 1) {
                            GiftFragment.nobleGiftIndex = index;
                            GiftFragment.noblePageIndex = pagerSelected;
                        }
                        sendGift(data);
                    }
                }
            });
            giftAdapter.setOnLongItemClickListener(new BaseBinder.OnLongItemClickListener<Gift>() {
                @Override
                public void OnLongItemClick(View view, Gift gift) {
                    // If the tag URL is blank, a long press does nothing.
                    if (view.getId() == R.id.rel_gift_item_root && !StringUtils2.isBlank(gift.getTag_url())) {
                        NavigationHelper.handleUrl(gift.getTag_url(),LiveGridViewFragment.this.getContext());
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onLazyLoadVisible() {
        Logger2.log(TAG, "onLazyLoadVisible");
        // Instead of redrawing the whole grid, one notifyItemChanged is issued for each item whose
        // func equals "2". If the list is empty or no adapter exists yet, nothing happens.
        if (adapter != null && ObjectChecks.isNotEmpty(gifts)) {
            for (int i = 0; i < gifts.size(); i++) {
                if ("2".equals(gifts.get(i).getFunc())) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    public void setGiftFragment(GiftFragment giftFragment) {
        this.giftFragment = giftFragment;
    }

    /**
     * A null list is replaced by an empty one, so later size and indexOf calls always have a list
     * to work on.
     */
    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }
    }

    private void sendGift(Gift gift){
        // An indexFrom of 2 selects the liveGiftSelectedUpdateForNewChat action. Every other
        // value, including the default 0, selects liveGiftSelectedUpdate. Both broadcasts carry
        // the gift under "live_selected_gift".
        if (indexFrom == 2){
            Intent intent = new Intent(BroadcastActions.liveGiftSelectedUpdateForNewChat);
            intent.putExtra("live_selected_gift", gift);
            ApplicationBase.instance.sendBroadcast(intent);
        }else{
            Intent intent = new Intent(BroadcastActions.liveGiftSelectedUpdate);
            intent.putExtra("live_selected_gift", gift);
            ApplicationBase.instance.sendBroadcast(intent);
        }
    }
}
