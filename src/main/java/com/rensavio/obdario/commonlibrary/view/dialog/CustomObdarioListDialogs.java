/*
 * Shows a list of ListDialogBean entries in a RecyclerView under an optional title, and gives a
 * tapped entry to the caller's listener before closing. The caller sets the title, entries and
 * listener, then shows the dialog. onCreate sizes the content view, builds the adapter over the
 * items list and applies the title. The adapter wraps that same list, so entries set before
 * creation appear, and refreshItems or updateItem change them later. Any comment object can be
 * stored with the dialog and read back after a choice.
 */
package com.rensavio.obdario.commonlibrary.view.dialog;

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

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.utils.NumberUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.recyclerview.CommonDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

@SuppressLint("NewApi")
public class CustomObdarioListDialogs extends BaseDialog {
    private Context context5;
    private View contentView5;
    private MultiTypeAdapter adapter;
    private String title;
    private TextView titleView;
    private View dividerView;

    private RecyclerView recyclerView;
    private BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> itemClickListener;
    /**
     * Passed to the MultiTypeAdapter by reference in initViews and never reassigned, only cleared
     * and refilled, so the adapter always sees the current entries.
     */
    private ArrayList<ListDialogBinder.ListDialogBean> items = new ArrayList<>();

    public CustomObdarioListDialogs(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context5 = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent, so the layout root's own size is ignored; onCreate supplies
        // width and height instead.
        contentView5 = LayoutInflater.from(context).inflate(R.layout.common_list_dialog, null);
    }

    private int calculateWidth() {
        // Example: if getDialogWidth() returns 1080 and dp2px(60) returns 180, the content is 900
        // pixels wide.
        return getDialogWidth() - dp2px(60);
    }

    /**
     * Runs only from onCreate, so a title set afterwards never reaches the view; a null or blank
     * title hides both the title and its divider.
     */
    private void updateTitle() {
        if (StringUtils2.isBlank(title)) {
            titleView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }
        titleView.setText(NumberUtils.toDisplayText(title));
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        dividerView = findViewById(R.id.layout_divider);
        recyclerView = findViewById(R.id.recyclerView);

        adapter = new MultiTypeAdapter(items);
        ListDialogBinder listDialogBinder = new ListDialogBinder();
        listDialogBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean listDialogBean) {
                // Forwards only when both the listener and the bean exist, but dismisses on every
                // tap, so a menu without a listener still closes.
                if (itemClickListener != null && listDialogBean != null) {
                    itemClickListener.OnItemClick(view, listDialogBean);
                }
                dismiss();
            }
        });
        CommonDividerItemDecoration itemDecoration = new CommonDividerItemDecoration(context5, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(context5, R.drawable.common_divider);
        // The divider decoration is added only if the drawable resolves; otherwise rows have no
        // separators.
        if (dividerDrawable != null) {
            itemDecoration.setDrawable(dividerDrawable);
            recyclerView.addItemDecoration(itemDecoration);
        }
        adapter.register(ListDialogBinder.ListDialogBean.class, listDialogBinder);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, whose findViewById calls search this content view.
        super.setContentView(contentView5, new ViewGroup.LayoutParams(calculateWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();
        updateTitle();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Refills the shared list without redrawing, which suits calls before creation; a null list
     * throws after the old entries are already cleared.
     */
    public void setItems(List<ListDialogBinder.ListDialogBean> data) {
        items.clear();
        items.addAll(data);
    }

    public void setOnItemClickListener(BaseBinder.ItemClickListener<ListDialogBinder.ListDialogBean> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Same refill plus a redraw, skipped while the adapter does not exist yet.
     */
    public void refreshItems(List<ListDialogBinder.ListDialogBean> data) {
        items.clear();
        items.addAll(data);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Before onCreate the adapter is null: the replacement still lands in the list, the redraw's
     * exception is caught, and the bean shows once the list is built. A position outside the list
     * changes nothing.
     */
    public void updateItem(int position, ListDialogBinder.ListDialogBean listDialogBean) {
        if (listDialogBean != null) {
            try {
                items.set(position, listDialogBean);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Replaces every entry with an equal name by the same bean; e.g. names [Copy, Reply, Copy]
     * with name Copy replace positions 0 and 2. A null or empty name does nothing.
     */
    public void updateItemByName(String name, ListDialogBinder.ListDialogBean listDialogBean) {
        if (listDialogBean != null && StringUtils2.isNotEmpty(name)) {
            try {
                for (int i=0;i<items.size();i++) {
                    if (name.equals(items.get(i).getName())) {
                        items.set(i, listDialogBean);
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {

            }
        }
    }

    /** 操作所针对的评论，点选菜单后由调用方取回 */
    private Object comment;

    public void setData(List<ListDialogBinder.ListDialogBean> data) {
        setItems(data);
    }

    public void setDialogTitle(String title) {
        setTitle(title);
    }

    /**
     * Held only for the caller to fetch through getComment; nothing in the dialog reads it.
     */
    public void setComment(Object comment) {
        this.comment = comment;
    }

    public Object getComment() {
        return comment;
    }
}
