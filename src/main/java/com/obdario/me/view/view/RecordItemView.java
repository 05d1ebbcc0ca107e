/*
 * Icon-plus-label item: the constructor inflates the layout into this FrameLayout and finds both
 * views. After that, setData fills them from a RecordItemBean, while setImageResource and setText
 * each update one view on its own.
 */
package com.obdario.me.view.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.me.model.bean.RecordItemBean;

public class RecordItemView extends FrameLayout {
    private ImageView icon;
    private TextView text;
    private Context context;

    public RecordItemView(@NonNull Context context) {
        this(context, null);
    }


    public RecordItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.record_item_view, this);
        initViews();

    }

    private void initViews() {
        icon = findViewById(R.id.iv_item);
        text = findViewById(R.id.tv_item);
    }

    public void setData(RecordItemBean data) {
        // A null bean is ignored, and the view keeps its current icon and text.
        if (data != null) {
            icon.setImageResource(data.getResId());
            text.setText(data.getText());
        }

    }

    public void setImageResource(int id) {
        icon.setImageResource(id);
    }

    public void setText(String str) {
        // Null and empty strings both become an empty label, so the text is never set to null.
        text.setText(TextUtils.isEmpty(str) ? "" : str);
    }

}
