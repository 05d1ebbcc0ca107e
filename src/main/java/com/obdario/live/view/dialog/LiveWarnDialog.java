/*
 * Shows a bottom dialog that lists LiveWarnEntity items in a vertical RecyclerView. Tapping an
 * item dismisses the dialog and passes that entity to the inherited callback with index 0, and the
 * cancel text only dismisses. recyclerView is assigned only in init, so init must have run before
 * the constructor attaches the adapter.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.view.dialog.CommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.R;
import com.obdario.live.adapter.LiveWaraingAdapter;
import com.obdario.live.entity.LiveWarnEntity;

import java.util.List;

public class LiveWarnDialog extends CommonDialog {

    private RecyclerView recyclerView;
    private LiveWaraingAdapter adapter;
    private TextView cancelTv;

    public LiveWarnDialog(Context context, List<LiveWarnEntity> list) {
        super(context);
        warnList = list;
        // The adapter is given the same list the caller passed in, so item positions index
        // straight into warnList.
        adapter = new LiveWaraingAdapter(R.layout.item_live_recycler_warning_tip,warnList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener receives a raw BaseQuickAdapter, so the item is cast back from its
                // data list at the tapped position.
                LiveWarnEntity data = (LiveWarnEntity) adapter.getData().get(position);
                // With no callback set, a tap does nothing at all, not even dismiss.
                if (callback != null){
                    dismiss();
                    callback.onSelected(0,data);
                }
            }
        });

    }

    private List<LiveWarnEntity> warnList;

    @Override
    public void dismiss() {
        // show and dismiss pass the same argument and contentView to the superclass helpers, so
        // both act on the view built in init.
        dismissDialog(3, contentView);
    }

    @Override
    public void show() {
        showDialog(3, contentView);
    }

    @Override
    protected void init(final Context context) {
        super.init(context);

        backgroundColorRes = R.color.transparent;
        //创建Dialog的view
        contentView = View.inflate(context, R.layout.dialog_live_bottom_tip, null);
        cancelTv = contentView.findViewById(R.id.textCancel);
        recyclerView = contentView.findViewById(com.zq.ms.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(context,DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context,R.drawable.common_shape_line);
        // If the line drawable cannot be resolved, no decoration is added at all, so the list has
        // no dividers rather than the default ones.
        if (drawable != null) {
            decoration.setDrawable(drawable);
            recyclerView.addItemDecoration(decoration);
        }

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

}
