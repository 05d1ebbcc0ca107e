/*
 * Shows a bottom sheet that lists LiveWarnEntity warnings in a vertical RecyclerView, with each
 * row drawn by LiveWaraingAdapter from the item_live_recycler_warning_tip layout. The constructor
 * stores the list and then builds every view at once, so the list must be known when the dialog is
 * created. The cancel text only dismisses the sheet.
 */
package com.obdario.live.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obdario.R;
import com.obdario.live.adapter.LiveWaraingAdapter;
import com.obdario.live.entity.LiveWarnEntity;

import java.util.List;

@Deprecated
public class BottomFucTipDialog extends BottomSheetDialog {

    private RecyclerView recyclerView;
    private TextView cancelView;
    private List<LiveWarnEntity> warnList;

    private LiveWaraingAdapter adapter;
    private Context context;

    public BottomFucTipDialog(@NonNull Context context, List<LiveWarnEntity> warnList) {
        super(context);
        // The list is stored before initView runs because the adapter is built from it there.
        this.warnList = warnList;
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.dialog_live_bottom_tip);

        this.context = context;
        recyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        cancelView = findViewById(R.id.textCancel);

        adapter = new LiveWaraingAdapter(R.layout.item_live_recycler_warning_tip, warnList);
        LinearLayoutManager manager = new LinearLayoutManager(this.context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        // The divider is added only when the common_shape_line drawable resolves; if it is null,
        // the rows get no divider at all.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this.context, R.drawable.common_shape_line);
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
        recyclerView.setAdapter(adapter);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
