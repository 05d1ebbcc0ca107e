/*
 * Shows the gifts received in one room as a paged list, first from a per-room cache and then from
 * the presenter. loadData fills dataList from the cache and asks the presenter for the page at
 * pageOffset; onGiftReceive and onLoadError handle the answer, the refresh view's callbacks ask
 * for more pages, and onMessageEvent puts gifts pushed through the event bus at the top. dataList
 * is the same list the adapter renders, so each change is followed by notifyDataSetChanged.
 * setRoomId must be called before onCreateView, because the cache key and every request use
 * roomId, and onDestroyView writes up to one page back to the cache.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.refresh.RensaVioRefreshView;
import com.rensavio.obdario.commonlibrary.view.refresh.RefreshListener;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.chat.activity.GiftDetailActivity;
import com.obdario.chat.entity.Gift;
import com.obdario.chat.message.ChatMessageManager;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.adapter.GiftReceiveListAdapter;
import com.obdario.family.data.bean.GiftReceiveBean;
import com.obdario.family.contract.FamilyPresenter;
import com.obdario.family.contract.FamilyContract.FamilyView;
import com.obdario.family.contract.FamilyContract.GiftReceiveView;
import com.obdario.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class FamilyAtMeGiftFragment extends BaseFragment implements GiftReceiveView {

    /**
     * Filled only by setPresenter; loadData and requestData call it without a null check, so it
     * must be set by the time onCreateView reaches loadData.
     */
    private FamilyView                 presenter;
    private RecyclerView               recyclerView;
    private List<GiftReceiveBean.DataBean> dataList;
    private GiftReceiveListAdapter     adapter;
    private String                     roomId;
    private RensaVioRefreshView          refreshView;
    /**
     * Offset of the next page to request: reset to 0 by onRefresh and raised by pageSize after
     * each successful response, e.g. 0, 20, 40.
     */
    private int                        pageOffset  = 0;
    private int                        pageSize = 20;

    /**
     * Must run before initViews, which hands this list to the adapter; replacing the list later
     * would leave the adapter rendering the old one.
     */
    private void initData() {
        dataList = new ArrayList<>();
        // The new presenter is not kept here; the field is set only through setPresenter.
        new FamilyPresenter(this);
    }

    private void initViews() {
        recyclerView = mRootView.findViewById(R.id.rv);

        adapter = new GiftReceiveListAdapter(dataList);
        // Opens the gift detail screen for the tapped row, passing the current user's nickname and
        // avatar as the to_ fields.
        adapter.setClickListener(bean -> {
            Intent it = new Intent(mContext, GiftDetailActivity.class);
            it.putExtra("to_nickname", ApplicationBase.getUserInfo().getNickname());
            it.putExtra("to_avatar", ApplicationBase.getUserInfo().getAvatar());
            // 复制一份gift，清空盲盒字段不影响原数据
            Gift giftBean = bean.getGift();
            // The copy is made by serializing to JSON and parsing back; if parsing yields null, no
            // screen is opened.
            String giftStr = new GsonParser().toJson(giftBean);
            giftBean = new GsonParser().fromJson(giftStr, Gift.class);
            if (giftBean == null) {
                return;
            }
            giftBean.setBlind_box_id("");
            giftBean.setBlind_box_image("");
            giftBean.setBlind_box_price("");
            giftBean.setGift_type("");
            it.putExtra("gift", giftBean);
            String uid = UserSession.getInstance().getUserId();
            // type is 2 when the row's userid equals the current user's id and 3 for anyone else.
            if (uid.equals(bean.getUserid())){
                it.putExtra("type", 2);
            }else {
                it.putExtra("type", 3);
            }
            it.putExtra("fromChatroom", true);
            it.putExtra("giftScene", "chat_room");
            it.putExtra("from_type", ChatMessageManager.familyFlag);
            it.putExtra("sendMe", true);
            it.putExtra("room_id", roomId);
            it.putExtra("receiver_id", bean.getUserid());
            it.putExtra("gift_total", com.obdario.common.util.StringUtils2.parseInt(bean.getGift_num()));
            it.putExtra("KEY_PLAY_NORMAL_ANIM", true);
            mContext.startActivity(it);
        });

        // Row taps open the sender's profile; isFastClick drops repeated taps, and position
        // indexes dataList directly because the adapter shows that list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (ActivityUtils.isFastClick()) {
                return;
            }
            GiftReceiveBean.DataBean bean = dataList.get(position);
            if (bean != null) {
                UserProfileNavigator.openProfile(getActivity(), bean.getUserid(), "room");
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setEmptyView(R.layout.layout_empty_gift_receive, recyclerView);
        recyclerView.setAdapter(adapter);

        refreshView = mRootView.findViewById(R.id.refresh_view);
        refreshView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore(View view) {
                requestData();
            }

            @Override
            public void onRefresh(View view) {
                // Resetting to 0 makes onGiftReceive clear dataList before adding the fresh first
                // page.
                pageOffset = 0;
                requestData();
            }
        });
    }

    private void loadData() {
        // Cached rows are shown at once, so the list is not blank while the request runs; the key
        // includes roomId, so each room keeps its own cache, and a null roomId gives a key ending
        // in "null".
        String dataJson = CacheManager.getInstance().getString("KEY_RECEIVE_GIFT_LIST_" + roomId);
        if (StringUtils2.isNotEmpty(dataJson)) {
            List<GiftReceiveBean.DataBean> beans = new GsonParser().fromJson(dataJson, new TypeToken<List<GiftReceiveBean.DataBean>>() {
            }.getType());
            if (EmptyUtils.isNotEmpty(beans)) {
                dataList.clear();
                dataList.addAll(beans);
                adapter.notifyDataSetChanged();
            }
        }
        // The request goes out even when the cache was shown; on create pageOffset is 0, so the
        // response clears the cached rows and replaces them.
        presenter.requestGiftReceive(roomId, String.valueOf(pageOffset), String.valueOf(pageSize));
    }

    private void requestData() {
        presenter.requestGiftReceive(roomId, String.valueOf(pageOffset), String.valueOf(pageSize));
    }

    /**
     * Writes at most one page: with 45 rows only the first 20 are stored, the same size as the
     * first request that will replace them; an empty list stores an empty string, clearing the
     * room's entry.
     */
    private void saveCache() {
        if (EmptyUtils.isNotEmpty(dataList)) {
            String dataJson;
            if (dataList.size() > pageSize) {
                dataJson = new GsonParser().toJson(dataList.subList(0, pageSize));
            } else {
                dataJson = new GsonParser().toJson(dataList);
            }
            CacheManager.getInstance().putString("KEY_RECEIVE_GIFT_LIST_" + roomId, dataJson);
        } else {
            CacheManager.getInstance().putString("KEY_RECEIVE_GIFT_LIST_" + roomId, "");
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_family_at_me_gift, container, false);
        initData();
        initViews();
        loadData();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView();
        }
        if (refreshView != null) {
            refreshView.releaseListeners();
        }
        // Runs last, so the cache holds the rows shown when the view goes away, including ones
        // added by events.
        saveCache();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // Gifts pushed with key EVENT_CODE_0096 go to the top; the null checks cover events that
        // arrive before onCreateView has built the list and adapter, and pageOffset is not changed
        // by them.
        if ("EVENT_CODE_0096".equals(event.getKey())
            && dataList != null && adapter != null && event.getValue() instanceof GiftReceiveBean.DataBean) {
            GiftReceiveBean.DataBean bean = (GiftReceiveBean.DataBean)event.getValue();
            dataList.add(0,bean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGiftReceive(GiftReceiveBean bean) {
        // A null bean or null data leaves the list, the offset and the refresh indicator
        // untouched.
        if (bean != null && bean.getData() != null) {
            boolean isFirst = false;
            // Offset 0 marks a first-page response (initial load or pull to refresh), so the old
            // rows, cached ones included, are dropped.
            if (pageOffset == 0) {
                isFirst = true;
                dataList.clear();
            }
            dataList.addAll(bean.getData());
            // Advances by pageSize however many rows came back, e.g. a page of 7 rows still moves
            // the offset from 20 to 40.
            pageOffset += pageSize;
            adapter.notifyDataSetChanged();
            refreshView.finishRefreshAndLoadMore();
            // Only a first page scrolls to the top, so loading more keeps the user's position.
            if (isFirst) {
                if (dataList.size() > 0){
                    recyclerView.scrollToPosition(0);
                }
            }
        }
    }

    @Override
    public void setPresenter(FamilyView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoadError(ApiError error) {
        // pageOffset stays as it was, so the next load more asks for the same page again.
        handleErrorAction(error);
        if (refreshView != null) {
            refreshView.finishRefreshAndLoadMore();
        }
    }
}
