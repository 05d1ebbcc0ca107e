/*
 * Shows a grid of followed live rooms, or an empty layout when there are none. The first non-empty
 * setFocusData creates a LiveGridAdapter over focusList with a GridLayoutManager; later calls only
 * notify it. The column count and page index are read only at that creation, so setNumColumns and
 * setIsfirstpage must run first. updateLiveState patches one room's fettle in place and refreshes
 * only that row.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.R;
import com.obdario.find.adapter.LiveGridAdapter;
import com.obdario.find.entity.LiveListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：关注的直播列表View。
 *
 */
public class LiveListFocusView extends LinearLayout {

    private Context context;
    /**
     * 空布局
     */
    private LinearLayout emptyLayout;

    private int numColumns;

    private RecyclerView recyclerView;
    private LiveGridAdapter adapter;

    /**
     * Handed to the adapter once. Later data replaces its contents rather than the list object.
     */
    private List<LiveListEntity> focusList = new ArrayList<LiveListEntity>();

    // 是否是第一页
    private int pageIndex;
    private boolean translucentEnabled = true;

    public LiveListFocusView(Context context) {
        this(context, null);
    }

    public LiveListFocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveListFocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        View rootView = View.inflate(context, R.layout.ms_live_header_focus, this);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        // The recycler id comes from the com.zq.ms R class, not the app's own R.
        recyclerView = rootView.findViewById(com.zq.ms.R.id.recyclerView);
    }

    public void setFocusData(List<LiveListEntity> list) {
        if (EmptyUtils.isEmpty(list)) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            // 刷新
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            focusList.clear();
            focusList.addAll(list);
            if (adapter == null) {
                adapter = new LiveGridAdapter(focusList);
                adapter.setPageIndex(pageIndex);
                recyclerView.setLayoutManager(new GridLayoutManager(context, numColumns));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setIsfirstpage(int pageIndex) {
        this.pageIndex = pageIndex;
        // pageIndex is stored before this check, so a later first setFocusData still hands it to
        // the adapter.
        if (emptyLayout == null || getContext() == null) {
            return;
        }
        // Page 0 gets the translucent background while translucentEnabled is set; any other page
        // gets white.
        if (translucentEnabled && pageIndex == 0) {
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.translucent_background));
        } else {
            emptyLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    public void updateLiveState(LiveListEntity liveInfo) {
        if (liveInfo == null) {
            return;
        }

        if (adapter == null || EmptyUtils.isEmpty(adapter.getData())) {
            return;
        }

        LiveListEntity livelistBean = null;
        for (int i = 0; i < adapter.getData().size(); i++) {
            livelistBean = adapter.getData().get(i);
            // Rooms match on roomid, with a null stored id treated as empty. The loop stops at the
            // first match even when fettle is unchanged.
            if (StringUtils2.nullToEmpty(livelistBean.getRoomid()).equals(liveInfo.getRoomid())) {
                if (!StringUtils2.nullToEmpty(liveInfo.getFettle()).equals(livelistBean.getFettle())) {
                    livelistBean.setFettle(liveInfo.getFettle());
                    // Positions are shifted by the header count: with one header, a match at index
                    // 2 refreshes adapter position 3. The payload goes to the adapter's partial
                    // bind.
                    adapter.notifyItemChanged(i + adapter.getHeaderLayoutCount(), "refresh_live_state");
                }
                break;
            }
        }
    }
}
