/*
 * Dialog fragment that shows a list of TipsItem rows pinned to the bottom of the screen at full
 * width. setItems copies the given entries into the fragment's own list, and the adapter built in
 * onCreateDialog reads that list directly. A tap goes to the listener from setOnItemClickListener,
 * or closes the dialog when no listener is set.
 */
package com.obdario.common.view.tips;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.obdario.common.view.tips.model.TipsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项列表（视频/语音通话等），每项显示图标、文字和价格说明
 */
public class DataTipsFragmentDialog extends DialogFragment {

    public static final String TAG = "DataTipsFragmentDialog";

    private final List<TipsItem> items = new ArrayList<>();
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Replaces the contents but keeps the same list object, which the adapter holds; null leaves
     * the list empty.
     */
    public void setItems(List<TipsItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        ListView listView = new ListView(requireContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row only when it is a TextView; otherwise it builds a new one.
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                TipsItem item = items.get(position);
                // A null text becomes empty, and a non-empty price note is appended after two
                // spaces, so "Video" with "10/min" shows as "Video  10/min".
                String text = item.getText() == null ? "" : item.getText();
                if (!TextUtils.isEmpty(item.getPriceTips())) {
                    text += "  " + item.getPriceTips();
                }
                view.setText(text);
                view.setGravity(Gravity.CENTER);
                // 16 dp converted to pixels; at density 2.0 this is 32 px on every side.
                int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
                view.setPadding(pad, pad, pad, pad);
                // The icon goes on the left; a resource id of 0 shows no icon.
                view.setCompoundDrawablesWithIntrinsicBounds(item.getIconRes(), 0, 0, 0);
                return view;
            }
        });
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // When a listener is set it gets the tap instead of the dismiss, so it must close the
            // dialog itself if needed.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(parent, view, position, id);
            } else {
                dismiss();
            }
        });
        dialog.setContentView(listView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
