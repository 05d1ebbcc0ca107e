/*
 * Shows a dialog listing prize-draw records in a paged RecyclerView, with header text, a title
 * image and an empty-state message taken from a RecordBean. The adapter and its Items list live as
 * long as the dialog: bindData fills them in onCreate, and setRecordData appends later pages once
 * the views exist. Paging is driven from outside. The refresh layout's callback asks the listener
 * for the next page with event 3, and the caller passes the data back through setRecordData and
 * then calls finishRefresh. Item taps and the action button report event 1.
 */
package com.obdario.view.custom.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.custom.dialog.binder.RecordItemBinder;
import com.obdario.view.model.bean.PrizeDrawRecordBean;
import com.obdario.view.model.bean.RecordBean;
import com.obdario.view.model.bean.RecordDataItemBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.c.b;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class RecordPointsDialog extends BaseDialog {


    private View contentView;
    private TextView emptyText;
    private TextView buttonText;
    private ImageView titleImage;
    private TextView titleText;
    private View closeButton;
    private RecyclerView recyclerView;
    private ConstraintLayout contentLayout;
    private EventCallback listener;
    private PrizeDrawRecordBean recordData;
    private RecordBean recordBean;
    /**
     * Shared with the adapter through setItems, so changing it and then calling
     * notifyDataSetChanged updates the list directly.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Page number held as a string and set by the caller. The paging callback adds pageOffset to
     * it.
     */
    private String pageNumber = "1";
    private SmartRefreshLayout refreshLayout;
    private int pageOffset = 1;

    @SuppressLint("InflateParams")
    public RecordPointsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_record_points, null);
    }

    private void bindData() {
        if (recordBean != null) {
            buttonText.setText(StringUtils2.nullToEmpty(recordBean.getButton_text()));
            buttonText.setTag(StringUtils2.nullToEmpty(recordBean.getButton_tag()));
            titleText.setText(StringUtils2.nullToEmpty(recordBean.getTitle_text()));
            ImageLoadHelper.getInstance().displayWithPlaceholder(titleImage.getContext(), (Object) recordBean.getTitle_img(), titleImage, -1);
            emptyText.setText(StringUtils2.nullToEmpty(recordBean.getEmpty_text()));
        }
        // Empty covers a null bean, null data, a null list or zero rows. Each of these shows the
        // button and the empty text and sets a 227dp height, while rows give a 270dp box.
        if (recordData == null || recordData.getData() == null || recordData.getData().getList() == null || recordData.getData().getList().size() == 0) {
            buttonText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            refreshLayout.o(false);
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = DeviceInfoUtils.dpToPx(context, 227);
            contentLayout.setLayoutParams(layoutParams);
        } else {
            buttonText.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
            layoutParams.height = DeviceInfoUtils.dpToPx(context, 270);
            contentLayout.setLayoutParams(layoutParams);
            // Replaces any rows already held with the full current list.
            items.clear();
            items.addAll(recordData.getData().getList());
            adapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        recyclerView = findViewById(com.zq.ms.R.id.recycler_view);
        contentLayout = findViewById(R.id.content_ll);
        refreshLayout = findViewById(R.id.smart_layout);
        emptyText = findViewById(R.id.tips_content);
        buttonText = findViewById(R.id.bnt_text);
        titleImage = findViewById(R.id.iv_title);
        titleText = findViewById(R.id.title_tv);
        closeButton = findViewById(R.id.close_ll);
        RecordItemBinder binder = new RecordItemBinder();
        // Item taps forward event 1 only when the payload is a String, but always dismiss.
        binder.setOnItemClickListener((item, o) -> {
            if (listener != null && o instanceof String) {
                listener.onEvent(1, o);
            }
            dismiss();
        });
        // RecordDataItemBean is the only type registered, so every list element must be one.
        adapter.register(RecordDataItemBean.class, binder);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        refreshLayout.t(false);
        refreshLayout.o(true);
        // Sends event 3 with the next page number as a string. With pageNumber "3" and pageOffset
        // 1, it sends "4".
        refreshLayout.a((b) refreshLayout -> {
            if (listener != null) {
                listener.onEvent(3, StringUtil.parseInt(pageNumber, 1) + pageOffset + "");
            }
        });
        // A tap on the root content view dismisses the dialog.
        contentView.setOnClickListener(v -> dismiss());
        // Unlike item taps, this dismisses only when a listener is set, after sending event 1 with
        // the tag stored by bindData.
        buttonText.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEvent(1, buttonText.getTag());
                dismiss();
            }
        });
        closeButton.setOnClickListener(v -> dismiss());
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * Calls f() on the refresh layout. When the latest recordData has no rows, it also makes the
     * same o(false) call that bindData makes for the empty case. Before onCreate it does nothing,
     * because refreshLayout is still null.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.f();
            if (recordData == null || recordData.getData() == null || recordData.getData().getList() == null || recordData.getData().getList().size() == 0) {
                refreshLayout.o(false);
            }
        }
    }

    public EventCallback getListener() {
        return listener;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public PrizeDrawRecordBean getRecordData() {
        return recordData;
    }

    public RecordBean getRecordBean() {
        return recordBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        // initViews comes before bindData because bindData uses the views and the refresh layout
        // it assigns.
        initViews();
        bindData();
    }


    /**
     * Before onCreate this only stores the data for bindData to show. Afterwards it appends the
     * list after the rows already shown instead of replacing them.
     */
    public void setRecordData(PrizeDrawRecordBean recordData) {
        this.recordData = recordData;
        if (recyclerView != null && recordData != null && recordData.getData() != null && recordData.getData().getList() != null) {
            items.addAll(recordData.getData().getList());
            adapter.notifyDataSetChanged();
        }
    }

    public void setRecordBean(RecordBean recordBean) {
        this.recordBean = recordBean;
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }
}
