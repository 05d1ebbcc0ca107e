/*
 * Base for grid-style ranking pages. onCreate reads the ranking type name from the fragment
 * arguments. onCreateView inflates the pull-to-refresh grid layout and registers this fragment as
 * both its refresh listener and its item-click listener, so subclasses must supply those
 * callbacks. Image loading pauses while the grid is flung. The grid is kept only through a weak
 * reference, so subclasses read it through getGridView and must handle null.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.pulltorefresh.library.HeaderGridView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshHeaderGridView;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.lang.ref.WeakReference;

public abstract class BaseRankingGridFragment extends BasePagerFragment 
implements PullToRefreshBase.OnRefreshListener2<HeaderGridView>, AdapterView.OnItemClickListener {
	
	@SuppressWarnings("unused")
	private static final String logTag = "BaseRankingListFragment";
	
	/**
	 * Weak so this fragment does not keep the grid alive; it is null before onCreateView and may
	 * be cleared once the view is collected.
	 */
	private WeakReference<PullToRefreshHeaderGridView> gridViewRef;
	public static final String RANKING_TYPE_NAME_KEY = "rankingTypeName";
	protected String rankingTypeName;
	private int pageIndex;
	protected LinearLayout authenticationTopLayout;
	
	
	protected PullToRefreshHeaderGridView getGridView() {
		// Returns null both when no view has been created yet and when the referent is gone.
		return (null != gridViewRef) ? gridViewRef.get() : null;
	}
	
	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set before onCreate, since getArguments returns null otherwise and
		// getString would throw.
		rankingTypeName = getArguments().getString(RANKING_TYPE_NAME_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.ptr_grid, container, false);
		authenticationTopLayout = (LinearLayout)root.findViewById(R.id.ll_authentication_top);
		PullToRefreshHeaderGridView gridView = (PullToRefreshHeaderGridView) root.findViewById(R.id.pull_refresh_grid);
		// With pauseOnScroll false and pauseOnFling true, images keep loading during a touch
		// scroll and pause only during a fling.
		gridView.setOnScrollListener(new PauseOnScrollListener(
				ImageLoaderConfig.imageLoader, false, true));
		gridView.setOnRefreshListener(this);
		gridView.setOnItemClickListener(this);
		
		this.gridViewRef = new WeakReference<PullToRefreshHeaderGridView>(gridView);
		return root;
	}
	
}
