/*
 * Serves as the base for pull-to-refresh list pages. onCreate reads a type name from the
 * arguments, and onCreateView inflates the list layout and makes the fragment its refresh and
 * item-click listener, so subclasses only implement those callbacks. Subclasses reach the list
 * through getListView.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

/**
 * 发现-列表-Fragment基类
 */
public abstract class BaseFindListFragment extends BasePagerFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private static final String TAG = "BaseFindListFragment";

    public static final String FIND_TYPE_NAME = "findTypeName";

    protected String findTypeName;

    /**
     * A weak reference is kept, so getListView returns null before onCreateView has run or once
     * the view has been collected.
     */
    private WeakReference<PullToRefreshListView> listViewRef;

    protected PullToRefreshListView getListView() {
        return listViewRef != null ? listViewRef.get() : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here. A missing key leaves findTypeName null.
        findTypeName = getArguments().getString(FIND_TYPE_NAME);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ptr_list, container, false);
        PullToRefreshListView listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        // Image loading keeps running during a normal scroll (pauseOnScroll false) and pauses only
        // during a fling (pauseOnFling true).
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoaderConfig.imageLoader, false, true));
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listViewRef = new WeakReference<>(listView);
        return rootView;
    }
}
