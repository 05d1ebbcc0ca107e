/*
 * Shows a list of report reasons fetched from a URL, in a RecyclerView driven by a
 * MultiTypeAdapter over a shared items list. setRequestUrl starts ReportListTask at once. On
 * success, while the dialog is showing, each returned entry becomes a ListDialogBean of parsed
 * type and name, and these replace the items. onCreate sizes the window, builds the adapter and
 * binder over that same list, and shows or hides the title. Tapping an item passes it to the
 * caller's listener and always closes the dialog.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;
import com.obdario.R;
import com.obdario.common.asynctask.ReportListTask;
import com.obdario.common.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 举报列表弹框
 */
@SuppressLint("NewApi")
public class ReportListDialogs extends BaseDialog {

    private View contentView;

    /**
     * Backing list for the adapter. It is changed in place, so the adapter created in onCreate
     * sees items added both before and after that point.
     */
    private ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();

    private TextView titleView;
    private View dividerView;
    private RecyclerView recyclerView;

    private MultiTypeAdapter adapter;

    private BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;

    private String titleText;
    private String requestUrl;

    /**
     * The constructor context, used to build the divider decoration and load its drawable.
     */
    private Context hostContext;

    /**
     * 对话框宽度：屏幕宽度减去 dp2px(60)
     */
    private int calculateWidth() {
        // Example: a 1080 px screen with dp2px(60) returning 180 gives a 900 px wide dialog.
        return getScreenWidth() - dp2px(60);
    }

    public ReportListDialogs(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.hostContext = context;
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        LayoutInflater inflater_dialog = LayoutInflater.from(context);
        contentView = inflater_dialog.inflate(R.layout.common_list_dialog, null);
    }

    private void loadReportList() {
        new ReportListTask(new AsyncTaskCallback<ReportListResult>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(ReportListResult result) {
                // Results are dropped when the dialog is not showing, so the URL should be set
                // after show. A null result, empty data or a failed request leaves the list
                // unchanged.
                if (isShowing() && null != result && EmptyUtils.isNotEmpty(result.getData())) {
                    List<ListDialogBinder.ListDialogBean> list = new ArrayList<>();
                    for (ReportListResult.ReportListBean bean : result.getData()) {
                        // Each type string is converted with StringUtil.parseInt; the name is
                        // passed on as received.
                        list.add(new ListDialogBinder.ListDialogBean(StringUtil.parseInt(bean.getType()), bean.getName()));
                    }
                    setItemsAndRefresh(list);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError apiError) {

            }
        }, requestUrl).executeTask(new Void[0]);
    }

    private void updateTitleVisibility(){
        if (StringUtils2.isBlank(titleText)) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        // The text is set even when the title is hidden, after passing through
        // NumberUtils.formatText.
        titleView.setText(NumberUtils.formatText(titleText));
    }

    private void initViews(){
        // Looks up views through the dialog itself, which works only after setContentView in
        // onCreate.
        titleView = findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.layout_divider);
        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        BaseBinder binder = new ListDialogBinder();
        binder.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View v, ListDialogBinder.ListDialogBean listDialogBean) {
                if (null != itemClickListener && null != listDialogBean) {
                    itemClickListener.OnItemClick(v, listDialogBean);
                }
                // Closes after every tap, even when no listener is set or the bean is null.
                dismiss();
            }
        });
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(hostContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(hostContext, R.drawable.common_divider);
        // Without the divider drawable no decoration is added, and the items show without
        // separators.
        if (null != drawable) {
            itemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter.register(ListDialogBinder.ListDialogBean.class, binder);
        recyclerView.setAdapter(adapter);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(calculateWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateTitleVisibility();
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        loadReportList();
    }

    /**
     * beans must not be null, since addAll would throw. Before onCreate the adapter is null, so
     * the list is only stored.
     */
    public void setItemsAndRefresh(List<ListDialogBinder.ListDialogBean> beans) {
        items.clear();
        items.addAll(beans);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the items without notifying the adapter, which suits use before the dialog is
     * created.
     */
    public void setItems(List<ListDialogBinder.ListDialogBean> beans) {
        items.clear();
        items.addAll(beans);
    }

    public void setOnItemClickListener(BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
