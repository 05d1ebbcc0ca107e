/*
 * Base for nearby-user list fragments: reads its display arguments in onCreate, inflates one
 * shared list layout once and reuses it, and wires a RecyclerView with a linear layout manager
 * into a SmartRefreshLayout. getView returns this class's cached root, so repeated onCreateView
 * calls hand back the same view, and setView lets a caller replace it. autoLoad is always set to
 * the inverse of searchList. Subclasses still supply the lazy-load hooks from BaseLazyFragment and
 * the callbacks of the two implemented interfaces.
 */
package com.obdario.nearby.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.nearby.adapter.NearByNewListAdapter;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.e_2;

import java.util.List;

public abstract class BaseNearbyUserFragment extends BaseLazyFragment implements e_2, BaseQuickAdapter.OnItemClickListener {
    protected RelativeLayout accostContainer;
    protected NearByNewListAdapter adapter;
    protected boolean autoLoad = true;
    protected GridLayoutManager gridLayoutManager;
    protected boolean searchList;
    protected LinearLayout loadingView;
    protected LinearLayoutManager layoutManager;
    protected ImageView loadingImage;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * This private field, not BaseLazyFragment's protected rootView, is the one getView,
     * onCreateView and setView use.
     */
    private View rootView;
    /**
     * Read from the "show_tag" argument; 0 when the argument or the arguments bundle is missing.
     */
    protected int showTag;
    /**
     * Filled only for search lists, from the KEY_DATA argument.
     */
    protected List<SearchParameterEntity> savedParams;
    protected LoadingDataView loadingHelper;
    /** Rows are drawn on the translucent background unless a subclass turns it off. */
    protected boolean translucentBg = true;


    @Override
    @Nullable
    public View getView() {
        // Null until onCreateView first runs or setView is called.
        return this.rootView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // With no arguments, showTag stays 0 and searchList false, so autoLoad ends up true.
        if (getArguments() != null) {
            this.showTag = getArguments().getInt("show_tag", 0);
            this.searchList = getArguments().getBoolean("KEY_BOOLEAN", false);
        }
        if (this.searchList) {
            // Read only when searchList is true; a missing KEY_DATA leaves savedParams null.
            this.savedParams = (List) getArguments().getSerializable("KEY_DATA");
        }
        // Example: KEY_BOOLEAN = true gives searchList true and autoLoad false; with no arguments,
        // autoLoad is true.
        this.autoLoad = !this.searchList;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = this.rootView;
        if (view == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            this.rootView = layoutInflater.inflate(R.layout.fragment_nearbyuser_base, viewGroup, false);
            this.accostContainer = (RelativeLayout) this.rootView.findViewById(R.id.rel_accost_container);
            // The list and refresh-layout ids come from the com.zq.ms.R resource class, not this
            // module's R.
            this.recyclerView = (RecyclerView) this.rootView.findViewById(com.zq.ms.R.id.recyclerView);
            this.loadingView = (LinearLayout) this.rootView.findViewById(R.id.loadingView);
            this.loadingImage = (ImageView) this.rootView.findViewById(R.id.imageLoadingAnimation);
            this.refreshLayout = (SmartRefreshLayout) this.rootView.findViewById(com.zq.ms.R.id.smartRefreshLayout);
            this.loadingHelper = (LoadingDataView) this.rootView.findViewById(R.id.loading_view);
            this.refreshLayout.o(true);
            this.layoutManager = new LinearLayoutManager(this.mContext);
            this.recyclerView.setLayoutManager(this.layoutManager);
            // Passes this fragment, which implements e_2, to the refresh layout.
            this.refreshLayout.a(this);
        } else {
            // Reusing the cached root view: detach it from its previous parent first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                // Without this, adding a view that still has a parent to the new container throws
                // IllegalStateException.
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    public void setView(View view) {
        // The next onCreateView returns this view without inflating, and the widget fields keep
        // whatever they held before.
        this.rootView = view;
    }
}
