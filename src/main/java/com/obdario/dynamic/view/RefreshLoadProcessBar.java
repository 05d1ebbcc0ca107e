/*
 * A status bar for refresh or load: it inflates a fixed layout into itself and offers setters to
 * change the title text, switch to a plain message, or toggle the main area's visibility. Both
 * constructors call initViews, so the child references exist before any setter runs.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.common.util.ApplicationUtils;

public class RefreshLoadProcessBar extends LinearLayout {

    public  Context context;
    private RelativeLayout contentLayout;
    private RelativeLayout refreshLayout;
    private TextView titleText;
    private TextView timeText;
    private ProgressBar progressBar;

    public RefreshLoadProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initViews();
    }

    public RefreshLoadProcessBar(Context context) {
        super(context);
        this.context = context;
        this.initViews();
    }

    void initViews() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true makes the layout's views children of this bar, so the
        // findViewById lookups below search them.
        inflater.inflate(R.layout.control_refreshloadprocessbar,this,true);
        contentLayout = (RelativeLayout) findViewById(R.id.control_refreshloadprocess_bar_main);
        refreshLayout = (RelativeLayout) findViewById(R.id.refreshload_rel);
        // The title and progress bar are looked up inside the main layout, so their ids must sit
        // under it.
        titleText = (TextView) contentLayout.findViewById(R.id.control_refreshloadprocess_bar_text);
        progressBar = (ProgressBar) contentLayout.findViewById(R.id.control_refreshloadprocess_bar_load);
        timeText = (TextView) findViewById(R.id.control_refreshloadprocess_bar_text_time);
    }

    void measureText() {
        titleText.getText().length();
    }

    public void setMainVisibility(int visibility) {
        contentLayout.setVisibility(visibility);
    }

    public void setTime(String time) {
    }

    public void setShowText(String text) {
        // The null checks allow layouts that lack the time text or the refresh row. When the time
        // text is present, the message is shown in it, and any refresh row is hidden.
        if (timeText != null) {
            timeText.setText(text);
            timeText.setVisibility(VISIBLE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(GONE);
        }
    }

    public void setTimeVisible(Boolean show){
        show.booleanValue();
    }

    public void setText(int resid) {
        // The resource id is resolved through ApplicationUtils rather than through this view's own
        // context.
        titleText.setText(ApplicationUtils.getStringFromApp(resid));
        measureText();
    }


    public void setText(CharSequence text) {
        titleText.setText(text);
        measureText();
    }
}
