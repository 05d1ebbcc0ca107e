/*
 * Shows a dialog built from a DialogBean: a title, then either a text body or a three-column grid
 * of day choices, and up to two buttons that report back through a ProgressListener. Callers set
 * the bean and listener before showing the dialog. onCreate then attaches the view inflated in the
 * constructor, finds the views, wires the grid adapter to dayList and renders the bean. The day
 * selection lives in the is_default flag of each DialogDayBean: a tap clears the flag on every
 * item, sets it on the tapped one and copies that item's text into the description line. When day
 * choices exist, neither back nor an outside touch cancels the dialog, so only the buttons close
 * it.
 */
package com.obdario.marriage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.task.ProgressListener;
import com.obdario.marriage.adapter.binder.MarriageDialogTimeBinder;
import com.obdario.marriage.bean.DialogBean;
import com.obdario.marriage.bean.DialogDayBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 相亲弹框
 */

public class MarriageDialog extends BaseDialog {

    private View            rootView;
    /**
     * The adapter keeps a reference to this list from setupRecycler on, and renderContent clears
     * and refills it in place, so the grid shows the new days without a second setItems call.
     */
    private List<DialogDayBean> dayList = new ArrayList<>();

    private ProgressListener listener;
    private DialogBean dialogBean;
    private String tagValue;
    private String extraValue;

    public DialogBean getDialogBean() {
        return dialogBean;
    }

    public ProgressListener getListener() {
        return listener;
    }

    public List<DialogDayBean> getDayList() {
        return dayList;
    }

    public String getTagValue() {
        return tagValue;
    }

    public String getExtraValue() {
        return extraValue;
    }

    private TextView leftButton, rightButton, titleView, contentView, descView;

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter = new MultiTypeAdapter();

    /**
     * Inflated with no parent, so the root view gets its size in onCreate: the width from
     * getContentWidth and a wrap-content height.
     */
    public MarriageDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        Window window = this.window;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_marriage, null);
    }

    /**
     * Cancelable by default; the day branch below turns both cancel options off. When dialogBean
     * is null nothing is written, and the inflated layout keeps its own texts.
     */
    private void renderContent() {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (null != dialogBean) {
            titleView.setText(dialogBean.getTitle());
            contentView.setText(dialogBean.getText());
            if (dialogBean.getButton_left() != null) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(dialogBean.getButton_left().getText());
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // 199 marks the left button and 200 the right, and both send the same
                            // dialogBean. Its delay_config items are the same objects the grid
                            // edits, so the chosen is_default flag can be read from the bean.
                            listener.onProgress(199, dialogBean);
                        }
                        dismiss();
                    }
                });
            } else {
                leftButton.setVisibility(View.GONE);
            }

            //天数
            dayList.clear();
            // dayList was just cleared, so a bean without delay_config leaves the grid empty. The
            // items added are the bean's own objects, not copies.
            if (null != dialogBean.getDelay_config() && dialogBean.getDelay_config().size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                dayList.addAll(dialogBean.getDelay_config());
                // If several items have is_default "1", the last one sets the description. If none
                // does, descView keeps whatever text it had.
                for (DialogDayBean bean : dayList) {
                    if ("1".equals(bean.getIs_default())) {
                        descView.setText(bean.getText());
                    }
                }
                setCanceledOnTouchOutside(false);
                setCancelable(false);
                contentView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
            }

            if (dialogBean.getButton_right() != null) {
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setText(dialogBean.getButton_right().getText());
                rightButton.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onProgress(200, dialogBean);
                    }
                    dismiss();
                });
            } else {
                rightButton.setVisibility(View.GONE);
            }
        }
    }

    private void setupRecycler() {
        // Three columns, so five day options fill two rows: three, then two.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItems(dayList);
        BaseBinder dialogDayItemBinder = new MarriageDialogTimeBinder();
        // Runs on each cell tap. Every flag is reset first, so at most one item is left at "1",
        // and none if the tapped data is not a DialogDayBean.
        dialogDayItemBinder.setOnItemClickListener((view, data) -> {
            for (DialogDayBean bean : dayList) {
                bean.setIs_default("0");
            }
            if (data instanceof DialogDayBean) {
                DialogDayBean bean = (DialogDayBean) data;
                bean.setIs_default("1");
                descView.setText(bean.getText());
            }
            // A full refresh is used because every item's flag may have changed, not only the
            // tapped one.
            adapter.notifyDataSetChanged();
        });
        adapter.register(DialogDayBean.class, dialogDayItemBinder);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        leftButton = rootView.findViewById(R.id.left_bnt);
        rightButton = rootView.findViewById(R.id.right_bnt);
        titleView = rootView.findViewById(R.id.title_tv);
        contentView = rootView.findViewById(R.id.content_tv);
        descView = rootView.findViewById(R.id.desc_content);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        // setupRecycler must follow the findViewById calls because it uses recyclerView.
        setupRecycler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(rootView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // renderContent runs after initViews because it writes into the views that initViews
        // finds. Both run only when onCreate runs, so setter calls made after the dialog is first
        // created are not drawn.
        initViews();
        renderContent();
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    /**
     * If the list is replaced after onCreate, the adapter still points at the old list. If it is
     * replaced before onCreate, renderContent clears the new list and refills it, so its previous
     * contents are lost.
     */
    public void setDayList(List<DialogDayBean> dayList) {
        this.dayList = dayList;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setDialogBean(DialogBean dialogBean) {
        this.dialogBean = dialogBean;
    }

    /** The same as setDialogBean, under the name the marriage links use. */
    public void setData(DialogBean dialogBean) {
        setDialogBean(dialogBean);
    }

    /** Buttons report 199 (left) or 200 (right) with the dialog bean; see renderContent. */
    public void setOnActionListener(ProgressListener listener) {
        setListener(listener);
    }
}
