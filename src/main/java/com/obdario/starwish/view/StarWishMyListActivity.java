/*
 * Shows the current user's own star wishes in a vertical list built in code: a title bar with a
 * back button above a RecyclerView that fills the rest of the screen. onCreate creates the
 * presenter, relies on it arriving through setPresenter before the next line runs, and requests
 * the list. showMyList refills the shared items list in place and refreshes the adapter. A
 * successful delete reloads the list, and onDestroy releases the presenter.
 */
package com.obdario.starwish.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.starwish.adapter.StarWishMyListAdapter;
import com.obdario.starwish.model.StarWishListBean;
import com.obdario.starwish.presenter.StarWishContract;
import com.obdario.starwish.presenter.StarWishPresenterImpl;
import com.obdario.view.BaseObdaRioActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的星愿：自己发布过的星愿列表（星愿首页的“我的”入口，isFromHome）。
 */
public class StarWishMyListActivity extends BaseObdaRioActivity implements StarWishContract.ManageView {

    private StarWishContract.Presenter presenter;
    /**
     * The adapter is built over this exact list instance, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private final List<StarWishListBean.ListBean> items = new ArrayList<>();
    private StarWishMyListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("我的星愿");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A height of 0 with a weight of 1 lets the list take all the vertical space left below
        // the title bar.
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
        adapter = new StarWishMyListAdapter(items);
        recyclerView.setAdapter(adapter);
        // The new instance is not stored here, so presenter is non-null only if setPresenter ran
        // during construction; the next line dereferences it.
        new StarWishPresenterImpl(this);
        // Requests the list for the current user id with 0, 1 and an empty string;
        // showDeleteResult repeats exactly this call.
        presenter.loadMyList(UserSession.getInstance().getUserId(), 0, 1, "");
    }

    @Override
    public void setPresenter(StarWishContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showMyList(StarWishListBean result, int sortType) {
        // The list is cleared first, so a null reply or a missing list empties the screen instead
        // of leaving stale rows; sortType is not used.
        items.clear();
        if (result != null && result.getData() != null && result.getData().getList() != null) {
            items.addAll(result.getData().getList());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMyListError(ApiError e) {
    }

    @Override
    public void showDeleteResult(BaseBean result) {
        // After a successful delete the whole list is fetched again with the same arguments as
        // onCreate, rather than the row being removed locally; the result itself is not inspected.
        presenter.loadMyList(UserSession.getInstance().getUserId(), 0, 1, "");
    }

    @Override
    public void showDeleteError(ApiError e) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the case where setPresenter was never called, so onDestroy does not
        // throw.
        if (presenter != null) {
            presenter.release();
        }
    }
}
