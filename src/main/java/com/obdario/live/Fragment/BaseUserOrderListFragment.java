/*
 * Abstract base for pull-to-refresh user list screens. onCreate reads the list's type name from
 * the arguments, and onCreateView inflates the list and registers the subclass as its refresh and
 * item-click listener, so subclasses supply those callbacks and fill the list.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.CommonBaseFragment;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

public abstract class BaseUserOrderListFragment extends CommonBaseFragment
        implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    public static final String ARG_ORDER_TYPE_NAME = "liveOrderTypeName";

    /**
     * Held weakly, so getListView returns null before onCreateView runs or after the view has been
     * collected; callers must check for null.
     */
    private WeakReference<PullToRefreshListView> listViewRef;

    protected String orderTypeName;

    protected PullToRefreshListView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set; a missing liveOrderTypeName key leaves orderTypeName null.
        orderTypeName = getArguments().getString(ARG_ORDER_TYPE_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ptr_live_userorderlist, container, false);

        PullToRefreshListView listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_user_list);
        // Image loading keeps running during ordinary scrolling and pauses only during flings
        // (pauseOnScroll false, pauseOnFling true).
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        listViewRef = new WeakReference<PullToRefreshListView>(listView);

        return rootView;
    }

}
