/*
 * One fragment serves two pickers, chosen by setType before the view is created: type 0 is the
 * paged PK gift list and type 1 is a fixed list of time limits. In gift mode, the list first fills
 * from a per-user JSON cache in PrefsStore and then requests a page through LiveDataFetchTask.
 * onSuccess3 caches that reply, parses it, merges it into giftList and advances the offset. In
 * time mode, a tapped entry is reported to the listener as event 1005 and kept in the static
 * selectedTimeText. For gift mode, setListener must come before view creation, because the adapter
 * receives the listener when it is built.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.b;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.data.ServerInfoParser;
import com.obdario.live.adapter.GiftListAdapter;
import com.obdario.live.adapter.TimeAdapter;
import com.obdario.live.asynctask.LiveDataFetchTask;
import com.obdario.live.entity.PKGiftEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class PKGiftListFragment extends BaseFragment implements ResultListener2 {

    private PullToRefreshListView listView;
    private TextView titleText;
    private GiftListAdapter giftAdapter;
    private TimeAdapter timeAdapter;
    private FrameLayout container;
    /**
     * Allows only one gift request at a time. It is set when a request starts and reset only in
     * onSuccess3 for PK_GIFT_TASK.
     */
    private boolean loading = false;
    /**
     * An item offset, not a page number: each successful reply adds pageSize, so it runs 0, 20,
     * 40.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private LinkedList<PKGiftEntity> giftList = new LinkedList<PKGiftEntity>();
    /**
     * onSuccess3 handles only replies carrying this request code.
     */
    public static final int PK_GIFT_TASK = 101;
    private EventCallback listener;
    /**
     * 0 selects gift mode and 1 selects time mode. Any other value sets up neither branch, leaving
     * only the inflated layout.
     */
    private int type=0;

    /**
     * Static, so it is shared by all instances and keeps the last chosen time after the fragment
     * is gone. It starts as "20分钟".
     */
    public static String selectedTimeText="20分钟";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_pk_gift_list, container, false);
        titleText = view.findViewById(R.id.tv_gift_title);
        listView = view.findViewById(R.id.plv_gift_list);
        this.container = view.findViewById(R.id.fl_container);
        if(type==0) {
            titleText.setText("选择pk礼物");
            // Pulling up loads from the current offset. Pulling down resets the offset to 0 first,
            // so that reply replaces the list instead of appending to it.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    loadGifts();
                }

                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    pageIndex = 0;
                    loadGifts();
                }
            });

            giftAdapter = new GiftListAdapter(getActivity(), giftList,listener);
            listView.setAdapter(giftAdapter);
            // The cache is read first so cached gifts can appear before the network reply. With
            // pageIndex still 0, the cache replaces the list.
            loadCachedGifts();
            loadGifts();
            b.a builder = new b.a(getActivity(), new b.b_2() {
                @Override
                public void a(int options1, int options2, int options3, View v) {
                }
            });
            builder.b("确定").a("取消")
                    .g(18).l(0xFF000000).h(0xFF9549FF).c(0xFF000000).k(0xFFF3F3F3).b(0xFFFFFFFF).d(18)
                    .a(this.container)
                    .a(false)
                    .a(false, false, false).d(true).b(false);
            b pvOptions = builder.a();
            pvOptions.a(giftList);

            pvOptions.k();
        }else if(type==1){
            titleText.setText("选择pk时限");
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            timeAdapter = new TimeAdapter(getActivity());
            listView.setAdapter(timeAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list's position is shifted down by one before indexing the adapter.
                    // Position 0 becomes -1 and is ignored.
                    position = position - 1;
                    if (position < 0) {
                        return;
                    }
                    String time = timeAdapter.getItem(position);
                    if(listener != null){
                        listener.onEvent(1005, time);
                    }
                    PKGiftListFragment.selectedTimeText=time;
                }
            });

            b.a builder =  new b.a(getActivity(), new b.b_2() {
                @Override
                public void a(int options1, int options2, int options3, View v) {
                }
            })
                    .a(R.layout.pk_custom_selector, new com.bigkoo.pickerview.e.a() {
                        @Override
                        public void customLayout(View v) {
                        }
                    });
            ArrayList<String> result = new ArrayList<String>();
            result.add("10分钟");
            result.add("20分钟");
            result.add("30分钟");
            result.add("60分钟");
            result.add("90分钟");
            result.add("120分钟");
            builder.a(false)
                    .a(false, false, false)
                    .d(false)
                    .b(false);
            b pvCustomOptions = builder.a();
            pvCustomOptions.a(result);
            pvCustomOptions.k();
        }
        return view;
    }

    public void  setType(int type){
        this.type=type;
    }

    private void loadCachedGifts() {
        // The key is the logged-in user's id plus "_asynctask_pk_list", the same key onSuccess3
        // writes, so each user reads only their own cached reply. An empty string means there is
        // no cache and nothing changes.
        String resultStr = PrefsStore.getString(ApplicationBase.getUserLoginInfo().getUserid()+"_asynctask_pk_list", "");
        if (!StringUtils2.isEmptyValue(resultStr)) {
            ServerInfoParser infoParser = new ServerInfoParser();
            LinkedList<PKGiftEntity> tmpAry = infoParser.parsePkGifts(resultStr);
            if (tmpAry != null && tmpAry.size() > 0) {
                if (pageIndex > 0) {
                    this.giftList.addAll(tmpAry);
                } else {
                    this.giftList.clear();
                    this.giftList.addAll(tmpAry);
                }
                giftAdapter.notifyDataSetChanged();
            }
        }
    }

    private void loadGifts() {
        if (!loading) {
            // Sends the offset and page size as strings, for example {"0","20"} on the first load.
            String[] values = {"" + pageIndex, "" + pageSize};
            loading = true;
            new LiveDataFetchTask(this).executeTask(values);
        } else {
            // A pull made while a request is in flight is not queued. The refresh indicator is
            // just closed after 200 ms.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 200);
        }
    }

    @Override
    public void onSuccess3(int requestCode, Map<String, Object> callbackDataMap) {
        // Replies that arrive after the fragment has left its activity are dropped before any view
        // or list is touched.
        if(getActivity()==null) return;

        if (PK_GIFT_TASK == requestCode) {
            String resultStr = (String) callbackDataMap.get("resultStr");
            if (!StringUtils2.isEmptyValue(resultStr)) {
                // Only the latest raw reply is stored. After the second page loads, the cache
                // holds just those items, and that is what loadCachedGifts shows next time.
                PrefsStore.commitString(ApplicationBase.getUserLoginInfo().getUserid()+"_asynctask_pk_list", resultStr);
                ServerInfoParser infoParser = new ServerInfoParser();
                LinkedList<PKGiftEntity> tmpAry = infoParser.parsePkGifts(resultStr);
                if (tmpAry != null && tmpAry.size() > 0) {
                    if (pageIndex > 0) {
                        this.giftList.addAll(tmpAry);
                    } else {
                        this.giftList.clear();
                        this.giftList.addAll(tmpAry);
                    }
                    giftAdapter.notifyDataSetChanged();
                }
                // The offset advances whenever the reply string is non-empty, even if parsing gave
                // no gifts. For example, the first reply moves it from 0 to 20.
                pageIndex += pageSize;
            }
            loading = false;
        }
        // The refresh indicator is closed for every request code, not only for gift replies.
        listView.onRefreshComplete();
    }

    @Override
    public void onStart2(int requestCode, Map<String, Object> callbackDataMap) {
    }

    @Override
    public void onProgress(int requestCode, Map<String, Object> callbackDataMap) {

    }

    @Override
    public void onError3(int requestCode, Map<String, Object> callbackDataMap) {

    }

    @Override
    public void onVisibleChanged(boolean visible) {

    }

    @Override
    public void refreshData() {

    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }
}
