/*
 * Shows a paged list of families under a header that holds the user's own family, a member list
 * and ranking tabs. Each page comes from FamilyDataTask and returns through onSuccess3, where
 * parseFamilyJson fills both the adapter and the header from the same JSON. The first page is kept
 * per user in PrefsStore and shown again on the next onCreateView. The requesting flag lets only
 * one request run at a time: pull down, last item, header tab, resume flag and visibility all
 * check it, and a blocked trigger only ends the refresh animation. pageOffset is shared by all
 * triggers and advanced in parseFamilyJson.
 */
package com.obdario.family.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.family.View.FamilyListHeadView;
import com.obdario.family.activity.FamilyInfoDetailActivity;
import com.obdario.family.adapter.FamilyListAdapter;
import com.obdario.family.asynctask.FamilyDataTask;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.family.entity.FamilyInfoMembers;
import com.obdario.family.entity.FamilyMember;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.ranking.entity.RankingListType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家族列表Fragment
 */
public class FamilyFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener, AdapterView.OnItemClickListener, ResultListener2 {

    private PullToRefreshListView pull_refresh_list;
    private FamilyListHeadView          headView;
    private FamilyListAdapter           adapter;
    /**
     * requesting is set when a request starts and cleared in onSuccess3 for familyListRequestCode.
     */
    private boolean     visible, requesting = false;
    private static final String timeRequestKey    = "TIME_REQUEST_FAMILY_LIST";        //请求cache的key
    /**
     * onSuccess3 handles only results carrying this request code.
     */
    public static final int    familyListRequestCode = 0x65;

    /**
     * Offset of the next page: set to 0 for a reload and raised by 20 in parseFamilyJson whenever
     * a response has family_list.
     */
    private int    pageOffset = 0;
    private int    pageSize   = 20;
    /**
     * Third argument of every FamilyDataTask request; empty until the header reports a ranking
     * tab.
     */
    private String rankingType = "";

    private EventCallback headCallback = new EventCallback() {
        @Override
        public void onEvent(int action, Object obj) {
            // Action 100 carries a RankingListType; a tab with a non-empty name becomes the new
            // rankingType and the list restarts from offset 0, while other actions are ignored.
            switch (action) {
                case 100: {
                    RankingListType item = (RankingListType) obj;
                    if (!StringUtils2.isEmptyValue(item.getName())){
                        rankingType = item.getName();
                        //刷新
                        startRefresh();
                    }
                }
                break;
            }
        }

        @Override
        public void onEventWithArgs(int action, Object obj, Object obj1, Object obj2) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_list, container, false);
        pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
        pull_refresh_list.setOnLastItemVisibleListener(this);
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener((AdapterView.OnItemClickListener) this);
        headView = new FamilyListHeadView(getActivity());
        headView.setCallback(headCallback);
        pull_refresh_list.getRefreshableView().addHeaderView(headView);
        pull_refresh_list.setOnRefreshListener(this);
        // Only pull from start is enabled at first; finishRefreshDelayed switches to BOTH once a
        // refresh ends.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first two list positions are not families, so position 2 maps to adapter
                // item 0; the range check drops taps on those rows and past the last item.
                int index = position -2;
                if (adapter != null && index >= 0 && index < adapter.getItems().size()) {
                    FamilyInfo bean = adapter.getItems().get(index);
                    if (bean != null){
                        Intent it_familyInfo = new Intent(getActivity(), FamilyInfoDetailActivity.class);
                        it_familyInfo.putExtra("familyId",bean.getId());
                        getActivity().startActivity(it_familyInfo);
                    }

                }
            }
        });
        // An adapter exists before loadLocalCache runs, so parseFamilyJson takes its append branch
        // instead of creating one.
        adapter = new FamilyListAdapter(getActivity(), new ArrayList<>());
        adapter.setRankingType(rankingType);
        pull_refresh_list.getRefreshableView().setAdapter(adapter);
        loadLocalCache();
        return view;
    }

    //从本地加载列表缓存数据
    private void loadLocalCache() {
        // The key is the logged-in user's id followed by family_list, so each account keeps its
        // own cached first page, stored as the raw response JSON by onSuccess3.
        String familyCache = PrefsStore.getString(ApplicationBase.getLoginInfo().getUserid() + "family_list", "");
        if (!StringUtils2.isEmptyValue(familyCache)) {
            // Parsing the cache also raises pageOffset to 20, so a last-item load before any
            // refresh asks for offset 20.
            parseFamilyJson(familyCache);
        }
    }

    /**
     * 启动刷新
     */
    private void startRefresh() {
        // While a request runs no new one starts; the indicator is ended after the delay instead.
        if (!requesting) {
            pageOffset = 0;
            requesting = true;
            requestList();
        } else {
            finishRefreshDelayed();
        }

    }


    //延迟刷新pulllist
    private void finishRefreshDelayed() {
        // The handler uses the calling thread's looper, and the runnable runs 1000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                PullToRefreshListView.loadingState = 2;
                // The label shows the completion time as month-day hour:minute.
                String time = formatTime(System.currentTimeMillis());
                pull_refresh_list.getLoadingLayoutProxy().setLastUpdatedLabel(time);
                pull_refresh_list.onRefreshComplete();
                // BOTH adds pull from end, whose handler loads the next page.
                pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);

            }
        }, 1000);
    }

    private void requestList() {
        // Arguments are offset, page size and ranking type as strings, e.g. {"0", "20", ""} for a
        // first page with no tab chosen.
        new FamilyDataTask(this).execute(new String[]{"" + pageOffset, "" + pageSize, rankingType});
    }


    /**
     * 超时刷新
     */
    private void refreshIfStale() {
        // The stored time defaults to 0, so with no stored value the difference is large and a
        // request is sent.
        long timeLast = PrefsStore.getLong(timeRequestKey, 0);
        long time = System.currentTimeMillis();
        // 180 * 1000 ms is three minutes: a stored time 200000 ms ago triggers a reload from
        // offset 0, one 60000 ms ago does not.
        if (time - timeLast >= 180 * 1000) {
            pageOffset = 0;
            requestList();
            requesting = true;
        }
    }


    @Override
    public void onSuccess3(int requestCode, Map<String, Object> data) {
        // Results arriving after the fragment has left its activity are dropped.
        if (getActivity() == null) {
            return;
        }
        switch (requestCode){
            case familyListRequestCode: { //家族列表请求
                final String json = (String) data.get("resultStr");
                if (!StringUtils2.isEmptyValue(json)) {
                    // pageOffset is checked before parseFamilyJson raises it, so only first-page
                    // responses replace the per-user cache.
                    if (pageOffset == 0) {
                        PrefsStore.commitString(ApplicationBase.getLoginInfo().getUserid() + "family_list", json);
                    }
                    parseFamilyJson(json);
                }
                // Runs even when the response string is empty, so the indicator ends and the next
                // request is allowed.
                finishRefreshDelayed();
                requesting = false;
            }
        }

    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> data) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> data) {

    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> data) {

    }

    @Override
    public void onLazyLoadInvisible() {
        visible = false;
    }

    @Override
    public void onLazyLoadVisible() {
        visible = true;
        // Becoming visible only checks staleness, and not while a request is already running.
        if (!requesting) {
            refreshIfStale();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // is_family_list_refresh is a one-shot flag: it triggers one refresh and is cleared right
        // after, so later resumes do nothing until it is set again.
        if (PrefsStore.getBoolean("is_family_list_refresh",false)){
            startRefresh();
            PrefsStore.commitBoolean("is_family_list_refresh",false);
        }

    }

    /**
     * Pull-up keeps the current offset, so it loads the next page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        onLastItemVisible();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }



    private String formatTime(long time) {
        String formatted = "";
        // A time of 0 gives an empty string.
        if (0l != time) {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            formatted = format.format(new Date(time));
        }
        return formatted;
    }

    /**
     * Pull-down resets pageOffset, so it reloads the first page.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Same guard as startRefresh: a pull during a running request only ends the animation.
        if (!requesting) {
            pageOffset = 0;
            requesting = true;
            requestList();
        } else {
            finishRefreshDelayed();
        }
    }

    @Override
    public void onLastItemVisible() {
        // pageOffset is kept, so this requests the page after those already parsed.
        if (!requesting) {
            requesting = true;
            requestList();
        } else {
            finishRefreshDelayed();
        }
    }

    private void parseFamilyJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // Only a response with errno 0 changes the list or the header; anything else, or a
            // JSONException, leaves both as they were.
            if (obj.has("errno") && obj.getInt("errno") == 0) {
                Gson gson = new Gson();
                if (obj.has("family_list")) {
                    List<FamilyInfo> familyInfoList = gson.fromJson(obj.getString("family_list"), new TypeToken<ArrayList<FamilyInfo>>(){}.getType());
                    if (familyInfoList != null && familyInfoList.size() > 0) {
                        if (adapter == null) {
                            adapter = new FamilyListAdapter(getActivity(), familyInfoList);
                            adapter.setRankingType(rankingType);
                            pull_refresh_list.getRefreshableView().setAdapter(adapter);
                        } else {
                            // A first-page response replaces the rows; later pages append.
                            if (pageOffset == 0) {
                                adapter.getItems().clear();
                            }
                            adapter.getItems().addAll(familyInfoList);
                            adapter.setRankingType(rankingType);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Advances by a fixed 20, equal to pageSize, whenever family_list is present,
                    // even when it holds no families.
                    pageOffset += 20;
                }
                // A fresh holder is built each time, so header data missing from this response is
                // not carried over from earlier ones.
                FamilyInfoMembers familyInfoMembers = new FamilyInfoMembers();
                if (obj.has("member_list")) {
                    List<FamilyMember> memberList = gson.fromJson(obj.getString("member_list"), new TypeToken<ArrayList<FamilyMember>>(){}.getType());
                    if (memberList != null && memberList.size() > 0) {
                        familyInfoMembers.setMember_list(memberList);
                    }
                }


                // A myfamily with a name goes into the header data and onto the global user info;
                // one without a name clears the user's family, and a response without the key
                // leaves the user info alone.
                if (obj.has("myfamily")) {
                    FamilyInfo familyInfo = gson.fromJson(obj.getString("myfamily"), FamilyInfo.class);

                    if (familyInfo != null && !StringUtils2.isEmptyValue(familyInfo.getName())) {
                        familyInfoMembers.setMyfamily(familyInfo);
                        if (ApplicationBase.getUserInfo() != null){
                            ApplicationBase.getUserInfo().setFamily(familyInfo);
                        }
                    }else {
                        if (ApplicationBase.getUserInfo() != null){
                            ApplicationBase.getUserInfo().setFamily(null);
                        }
                    }
                }

                if (obj.has("title")) {
                    String titleStr = obj.getString("title");
                    if (!StringUtils2.isEmptyValue(titleStr)) {
                        List<RankingListType> title = gson.fromJson(titleStr, new TypeToken<ArrayList<RankingListType>>(){}.getType());
                        familyInfoMembers.setTitle(title);
                    }
                }
                // The header is rebound on every errno 0 response, cached ones included.
                headView.bindFamilyInfo(familyInfoMembers);
            }
        } catch (JSONException e) {
        }
    }
}
