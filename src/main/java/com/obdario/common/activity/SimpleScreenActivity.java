package com.obdario.common.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.view.CommonTitleView;
import com.obdario.view.BaseObdaRioActivity;

/**
 * A plain screen: the common title bar with a back button over a scrolling column of rows.
 * Screens of the app that only show what they are opened with build on it.
 */
public abstract class SimpleScreenActivity extends BaseObdaRioActivity {

    /**
     * Null until onCreate has built it. setTitle checks for that.
     */
    protected CommonTitleView titleView;
    protected LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is built in code: a title bar, then a scroll view holding the content column.
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        ScrollView scrollView = new ScrollView(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 makes the scroll view fill all the height left below the title
        // bar.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Before onCreate builds the bar, only super.setTitle keeps the title.
        if (titleView != null) {
            titleView.getTv_title().setText(title);
        }
    }

    /** Adds one text row to the screen and returns it. */
    protected TextView addRow(CharSequence text) {
        TextView row = new TextView(this);
        // This is 16dp in pixels. For example, density 2.0 gives 32px left and right and 16px top
        // and bottom.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        row.setText(text);
        content.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    /** The extra under key as text, "" when it was not passed. */
    protected String extra(String key) {
        Bundle extras = getIntent().getExtras();
        // Both "no extras" and "no such key" read as "".
        Object value = extras == null ? null : extras.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /** Shows one row per text or number extra the screen was opened with (beans are skipped). */
    protected void showExtras(String... keys) {
        Bundle extras = getIntent().getExtras();
        // Without extras no rows are added at all.
        if (extras == null) {
            return;
        }
        for (String key : keys) {
            Object value = extras.get(key);
            // A row is added only for non-empty text or a number, in the order of keys. For
            // example, a missing key, "" or a Serializable bean adds nothing.
            if ((value instanceof CharSequence || value instanceof Number) && String.valueOf(value).length() > 0) {
                addRow(String.valueOf(value));
            }
        }
    }
}
