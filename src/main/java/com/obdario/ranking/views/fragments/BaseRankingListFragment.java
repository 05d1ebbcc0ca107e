/*
 * Base for list-style ranking pages, the list counterpart of the grid base. onCreate reads the
 * ranking type name from the arguments. The first onCreateView inflates the pull-to-refresh list
 * layout, looks up the authentication header views, and registers this fragment as the refresh and
 * item-click listener. Later calls reuse that root view, so the list, its adapter and its scroll
 * state survive view recreation. Subclasses supply the refresh and click callbacks and can use
 * showToast, which does nothing without a context.
 */
package com.obdario.ranking.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.ImageLoaderConfig;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public abstract class BaseRankingListFragment extends BasePagerFragment 
implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	
	@SuppressWarnings("unused")
	private static final String logTag = "BaseRankingListFragment";
	
	protected String rankingTypeName;
	public static final String RANKING_TYPE_NAME_KEY = "rankingTypeName";
	
	/**
	 * Held strongly, unlike the grid base, because the cached root view keeps it in use across
	 * onCreateView calls.
	 */
	private PullToRefreshListView listView;
	protected LinearLayout authenticationTopLayout;
	protected TextView authenticationTextView;
	protected ImageView authenticationImageView;
	/**
	 * Cached after the first inflation and returned on every later call.
	 */
	private View rootView;
	
	protected PullToRefreshListView getListView() {
		return listView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rankingTypeName = getArguments().getString(RANKING_TYPE_NAME_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Lookups and listener wiring run only once, so the cached view keeps its listeners.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.ptr_list, container, false);
			authenticationTopLayout = (LinearLayout)rootView.findViewById(R.id.ll_authentication_top);
			authenticationImageView = (ImageView) rootView.findViewById(R.id.img_authentication);
			authenticationTextView = (TextView) rootView.findViewById(R.id.tv_authentication);
			listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
			listView.setOnScrollListener(new PauseOnScrollListener(
					ImageLoaderConfig.imageLoader, false, true));
			listView.setOnRefreshListener(this);
			listView.setOnItemClickListener(this);
		} else {
			// A view that still has a parent cannot be attached to the new container, so the
			// cached root is detached from its old one first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}


	/** 显示一条提示（字符串资源） */
	protected void showToast(int resId) {
		// Skipped when the fragment is not attached, because makeText needs a context.
		if (getContext() != null) {
			android.widget.Toast.makeText(getContext(), resId, android.widget.Toast.LENGTH_SHORT).show();
		}
	}
}
