/*
 * Bottom-anchored dialog that lets the user pick search filters from a four-column grid and
 * returns the picked values as a JSON array string. On creation it binds any filter list cached
 * under KEY_STAR_SEARCH_CACHE at once, then starts an async request whose result, if the dialog is
 * still showing, replaces the cache and is bound again. Each item's selected flag ("1" or "0")
 * holds the state, and the option whose value is "0" is exclusive with all the others. A
 * comma-separated string given to setSelectedValues overrides the server's flags on each bind.
 */
package com.obdario.starwish.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.table.cache.CacheStore;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.net.NetError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.starwish.adapter.StarWishSearchAdapter;
import com.obdario.starwish.model.StarWishSearchBean;
import com.obdario.wish.asynctask.StarWishSearchAsyncTask;
import com.obdario.wish.listener.OnSearchConfirmListener;

import java.util.ArrayList;
import java.util.List;

public class StarWishSearchDialog extends BaseDialog {
    private View contentView;
    /**
     * Backs the adapter; its contents are replaced by bindData and its flags changed in place by
     * updateClick.
     */
    private ArrayList<StarWishSearchBean.SearchDataBean> searchDataList = new ArrayList<>();
    private OnSearchConfirmListener listener;
    private ImageView tipsIconView;
    private TextView tipsNameView;
    private StarWishSearchAdapter adapter;
    /**
     * Comma-separated item values to preselect; when empty, the server's own flags are kept.
     */
    private String selectedValues;//搜索条件

    /**
     * The content view is inflated here so onCreate can attach it with explicit layout params.
     */
    public StarWishSearchDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (this.window != null) {
            this.window.setBackgroundDrawableResource(android.R.color.transparent);
            this.window.setWindowAnimations(R.style.half_ad_animate_dialog);// 添加动画
            this.window.setGravity(Gravity.BOTTOM);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_star_wish_search, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On an enabled fold screen the height wraps the content; otherwise it is derived from the
        // screen height.
        if (com.rensavio.obdario.commonlibrary.config.FoldScreenConfig.getInstance().isFoldScreen() && com.rensavio.obdario.commonlibrary.config.FoldScreenConfig.getInstance().isEnabled()) {
            super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            super.setContentView(contentView, new ViewGroup.LayoutParams(getDialogWidth(ApplicationBase.screenWidth), getDialogHeight(ApplicationBase.screenHeight)));
        }
        initView();
        // Cached data is bound first so the grid fills at once, before the network request below
        // returns.
        loadCache();
        requestSearchData();
    }

    private void loadCache() {
        String cacheStr = CacheStore.getInstance().getString("KEY_STAR_SEARCH_CACHE");
        if (StringUtil.isNotEmpty(cacheStr)) {
            com.rensavio.obdario.commonlibrary.bean.json.GsonParser senatorSearchParser = new com.rensavio.obdario.commonlibrary.bean.json.GsonParser();
            StarWishSearchBean senatorSearchBean = senatorSearchParser.fromJson(cacheStr, StarWishSearchBean.class);
            if (senatorSearchBean != null) {
                bindData(senatorSearchBean);
            }
        }
    }

    private void requestSearchData() {
        new StarWishSearchAsyncTask(new AsyncTaskCallback<StarWishSearchBean>() {
            @Override
            public void doAfterAscTaskSuccess(StarWishSearchBean obj) {
                // Skips caching and binding once the dialog has been closed; on error nothing
                // happens and the cached list stays shown.
                if (!isShowing()) {
                    return;
                }
                CacheStore.getInstance().putString("KEY_STAR_SEARCH_CACHE", new com.rensavio.obdario.commonlibrary.bean.json.GsonParser().toJson(obj));
                bindData(obj);
            }

            @Override
            public void doAfterAscTaskError(ApiError exception) {

            }

            @Override
            public void dobeforeAscTask() {

            }
        }).start();
    }

    private void initView() {
        tipsIconView = contentView.findViewById(R.id.iv_tips_icon);
        tipsNameView = contentView.findViewById(R.id.tv_tips_name);
        RecyclerView rv = contentView.findViewById(R.id.rv);
        adapter = new StarWishSearchAdapter(searchDataList);
        rv.setLayoutManager(new GridLayoutManager(rv.getContext(), 4));
        // Gap between the four 70 dp cells inside 19 dp side margins: (screen width − 2·19 dp −
        // 4·70 dp) / 3. Example: 1080 px at 3x density gives (1080 − 114 − 840) / 3 = 42 px.
        int space = (DeviceInfoUtils.getScreenWidth() - DensityUtils.dp2px(ApplicationBase.appContext, 19) * 2 - DensityUtils.dp2px(ApplicationBase.appContext, 70) * 4) / 3;
        rv.addItemDecoration(new GridSpacingItemDecoration(4, space, 0, false, false));
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> updateClick(position));
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(view -> dismiss());
        contentView.findViewById(R.id.tv_ok).setOnClickListener(view -> confirm());
        // A tap on the outer area also confirms; the empty listener on rl_content consumes taps
        // inside the panel so they do not reach rl_parent.
        contentView.findViewById(R.id.rl_parent).setOnClickListener(view -> confirm());
        contentView.findViewById(R.id.rl_content).setOnClickListener(view -> {
        });
    }

    /**
     * Collects the values of items flagged "1" in list order, passes them to the listener if one
     * is set, and always dismisses.
     */
    private void confirm() {
        List<String> ids = new ArrayList<>();
        for (StarWishSearchBean.SearchDataBean searchDataBean : searchDataList) {
            if ("1".equals(searchDataBean.getSelected())) {
                ids.add(searchDataBean.getValue());
            }
        }
        if (listener != null) {
            listener.onConfirm(new com.rensavio.obdario.commonlibrary.bean.json.GsonParser().toJson(ids));
        }
        dismiss();
    }

    // value为"0"的选项与其他选项互斥，至少保留一个选中项
    private void updateClick(int position) {
        // Tapping the "0" option selects it alone; tapping an unselected other option selects it
        // and clears "0"; tapping a selected one clears it, and if it was the only selected item,
        // "0" is selected again. Example: only A selected, tapping A gives count 1, so A is
        // cleared and "0" is flagged.
        StarWishSearchBean.SearchDataBean searchDataBean = searchDataList.get(position);
        if (searchDataBean == null) {
            return;
        }
        if ("0".equals(searchDataBean.getValue())) {
            for (StarWishSearchBean.SearchDataBean searchData : searchDataList) {
                if ("0".equals(searchData.getValue())) {
                    searchData.setSelected("1");
                } else {
                    searchData.setSelected("0");
                }
            }
        } else {
            if ("0".equals(searchDataBean.getSelected())) {
                searchDataBean.setSelected("1");
                for (StarWishSearchBean.SearchDataBean searchData : searchDataList) {
                    if ("0".equals(searchData.getValue())) {
                        searchData.setSelected("0");
                    }
                }
            } else {
                int count = 0;
                for (StarWishSearchBean.SearchDataBean searchData : searchDataList) {
                    if ("1".equals(searchData.getSelected())) {
                        count++;
                    }
                }
                if (count > 1) {
                    searchDataBean.setSelected("0");
                } else {
                    searchDataBean.setSelected("0");
                    for (StarWishSearchBean.SearchDataBean searchData : searchDataList) {
                        if ("0".equals(searchData.getValue())) {
                            searchData.setSelected("1");
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Loads the icon and description, then replaces the list. With selectedValues set, every item
     * is reset to "0" and only those whose value appears among the comma-split values are flagged
     * "1". Example: "2,5" flags the items with values 2 and 5.
     */
    private void bindData(StarWishSearchBean bean) {
        if (bean != null && bean.getData() != null) {
            com.rensavio.android.sdk.image.ImageLoader.getInstance().loadImage(tipsIconView.getContext(), (Object) bean.getData().getSearch_icon(), tipsIconView, 0);
            tipsNameView.setText(bean.getData().getSearch_desc());
            searchDataList.clear();
            if (bean.getData().getSearch_data() != null) {
                searchDataList.addAll(bean.getData().getSearch_data());
            }
            if (StringUtil.isNotEmpty(selectedValues)) {
                String[] strs = selectedValues.split(",");
                for (StarWishSearchBean.SearchDataBean searchDataBean : searchDataList) {
                    searchDataBean.setSelected("0");
                    for (String value : strs) {
                        if (searchDataBean.getValue().equals(value)) {
                            searchDataBean.setSelected("1");
                            break;
                        }
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setListener(OnSearchConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Read on each bindData call, so it takes effect for both the cached and the fresh list when
     * set before the dialog is shown.
     */
    public void setSelectedValues(String selectedValues) {
        this.selectedValues = selectedValues;
    }

}
