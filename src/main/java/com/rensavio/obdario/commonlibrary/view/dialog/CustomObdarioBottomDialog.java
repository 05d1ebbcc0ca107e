/*
 * Shows a bottom sheet that lists ListDialogBean rows with a cancel action and reports the tapped
 * row to a listener set by the caller. The constructor inflates the layout and sets the window to
 * bottom gravity, full width and wrap-content height. onCreate installs the content and only then
 * wires up the views. Rows are drawn by a MultiTypeAdapter over the shared items list, using a
 * ListDialogBinder in bottom style, and a tap on any row or on cancel dismisses the dialog.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class CustomObdarioBottomDialog extends BaseDialog {
    private View contentView4;
    private TextView cancelText;
    private View cancelDivider;
    private Context context3;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;

    /**
     * This is the list handed to the adapter in initViews. setItems changes its contents in place
     * and never replaces the reference, so the adapter keeps reading this same list.
     */
    private ArrayList items = new ArrayList();

    public CustomObdarioBottomDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        context3 = context;
        contentView4 = LayoutInflater.from(context).inflate(R.layout.common_bottom_dialog, null);
        applyWindowParams();
    }

    private void initViews() {
        // These lookups go through the dialog itself, so they resolve only after onCreate has set
        // contentView4 as the content.
        cancelDivider = findViewById(R.id.cancel_divider);
        cancelText = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new MultiTypeAdapter(items);
        ListDialogBinder itemViewBinder = new ListDialogBinder();
        itemViewBinder.setBottomStyle(true);
        itemViewBinder.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View itemView, ListDialogBinder.ListDialogBean itemBean) {
                // A null bean is not passed to the listener, but the dialog is dismissed after
                // every row tap either way.
                if (itemClickListener != null && itemBean != null) {
                    itemClickListener.OnItemClick(itemView, itemBean);
                }
                dismiss();
            }
        });
        CommonDividerItemDecoration dividerItemDecoration = new CommonDividerItemDecoration(context3, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context3, R.drawable.common_divider);
        // The divider decoration is added only when the drawable resolves; otherwise the rows have
        // no divider.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        // Registering the bean class with the binder tells the adapter how to render each
        // ListDialogBean in items.
        adapter.register(ListDialogBinder.ListDialogBean.class, itemViewBinder);
        recyclerView.setAdapter(adapter);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * This runs from the constructor, so gravity, size and animation are set before onCreate gives
     * the content the screen width.
     */
    public void applyWindowParams() {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(null);
        window.setWindowAnimations(R.style.common_bottom_dialog);
        setWindowParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView4, new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    public void setOnItemClickListener(ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItems(List<ListDialogBinder.ListDialogBean> items) {
        // Clearing first means each call replaces the rows instead of appending to them; for
        // example, two calls with three beans each leave three rows, not six.
        this.items.clear();
        this.items.addAll(items);
    }

}
