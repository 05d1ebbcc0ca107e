/*
 * Serves as the base for live-list pages built on a lazy-loading fragment. onCreate copies the
 * name, show location, show title, column count and first-page flag from the arguments into
 * protected fields. onCreateView inflates the layout only on its first call and keeps the refresh
 * layout, empty-state views, loading view and recycler view in fields for subclasses. On later
 * calls it detaches the cached root from its previous parent and returns it again, so the same
 * view objects and their state survive view recreation.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.obdario.R;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;

/**
 * 直播列表Fragment基类
 */
public abstract class BaseLiveListFragment extends BaseLazyFragment implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * These are argument keys read in onCreate. LiveFragment's adapter writes "KEY_LIVE_NAME" as a
     * literal, so the two strings must stay equal.
     */
    public static final String LIVE_NAME_EXTRA = "KEY_LIVE_NAME";
    public static final String LIVE_COL_NUM_EXTRA = "KEY_LIVE_COLNUM";
    public static final String LIVE_IS_FIRST_PAGE_EXTRA = "KEY_LIVE_ISFIRSTPAGE";

    protected SmartRefreshLayout refreshLayout;
    protected String liveName;
    protected String showLoc;
    protected String showName;
    protected int colNum;
    /**
     * This is an int flag from the arguments. It is 0 when the key is absent.
     */
    protected int isFirstPage;
    protected RelativeLayout emptyLayout;
    protected View emptyView;
    public TextView reloadText;
    public ImageView emptyImage;
    public TextView emptyText;
    private View rootView;
    /**
     * The strong recyclerView field keeps the referent reachable, so getListView returns null only
     * until the first onCreateView.
     */
    private WeakReference<RecyclerView> listViewRef;
    private RecyclerView recyclerView;

    protected RecyclerView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }

    protected LoadingDataView loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveName = getArguments().getString(LIVE_NAME_EXTRA);
        // The location and title default to "", while liveName stays null when its key is missing.
        showLoc = getArguments().getString("KEY_SHOW_LOC", "");
        showName = getArguments().getString("KEY_SHOW_NAME", "");
        colNum = getArguments().getInt(LIVE_COL_NUM_EXTRA);
        // getInt returns 0 for a missing key, so both an absent and an explicit 0 column count
        // become 2 columns.
        if (colNum == 0) {
            colNum = 2;
        }
        isFirstPage = getArguments().getInt(LIVE_IS_FIRST_PAGE_EXTRA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated once per fragment instance. Every later call reuses rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_live_hot_follow, container, false);
            // This refresh layout id comes from the com.zq.ms R class, not from the app's own R.
            refreshLayout = (SmartRefreshLayout) rootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
            emptyView = rootView.findViewById(R.id.sv_local_empty);
            recyclerView = (RecyclerView) rootView.findViewById(R.id.plv_live);
            listViewRef = new WeakReference<>(recyclerView);

            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live_list_empty);
            reloadText = (TextView) rootView.findViewById(R.id.tv_reload);
            emptyImage = (ImageView) rootView.findViewById(R.id.iv_msg_empty);
            emptyText = (TextView) rootView.findViewById(R.id.tv_msg_empty);
            loadingView = (LoadingDataView) rootView.findViewById(R.id.loading_view);
            return rootView;
        } else {
            // A view can have only one parent. Re-adding the cached root while it is still
            // attached would throw IllegalStateException, so it is removed from the old container
            // first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
