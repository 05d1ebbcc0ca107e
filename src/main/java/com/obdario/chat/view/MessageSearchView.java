/*
 * Inflates a search bar that opens MessageSearchActivity when tapped; initViews registers this
 * view as the bar's click listener, and onClick starts the activity.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.chat.activity.MessageSearchActivity;

public class MessageSearchView extends FrameLayout implements View.OnClickListener {

    private LinearLayout searchLayout;

    public MessageSearchView(@NonNull Context context) {
        this(context, null);
    }

    public MessageSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.message_search_view, this);
        initViews();
    }

    private void initViews() {
        searchLayout = findViewById(R.id.ll_message_search);
        searchLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the search bar is registered with this listener; the id check limits the action to
        // it.
        if (v.getId() == R.id.ll_message_search) {
            // The intent is built from the clicked view's context, which is the context this view
            // was inflated with.
            Intent intent = new Intent(v.getContext(), MessageSearchActivity.class);
            v.getContext().startActivity(intent);
        }
    }
}
