/*
 * A title bar that inflates title_layout into itself and exposes a left image button, a right text
 * button and a centered title. Clicks on the two buttons reach this class and are forwarded to the
 * ClickAdapter set by setOnTitleLayoutListener; without a listener they do nothing. The visibility
 * setters store a flag and update the matching button, and setBackgroundResource is redirected to
 * the inner container.
 */
package com.obdario.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.common.interfaces.ClickAdapter;

public class TitleLayout extends FrameLayout implements View.OnClickListener {
    private ImageView leftButton;
    private Button rightButton;
    private TextView titleText;

    private RelativeLayout titleContainer;
    private ClickAdapter listener;

    private boolean rightVisible = true;
    private boolean leftVisible = true;

    private LayoutInflater inflater;

    public TitleLayout(@NonNull Context context) {
        this(context, null);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and added with addView only after the buttons are
        // bound.
        View view = inflater.inflate(R.layout.title_layout, this, false);

        titleContainer = view.findViewById(R.id.title_layout);
        leftButton = view.findViewById(R.id.button_left);
        // The flags still hold their initial true here, so both buttons start out visible.
        leftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        leftButton.setOnClickListener(this);

        rightButton = view.findViewById(R.id.button_right);
        rightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
        rightButton.setOnClickListener(this);

        titleText = view.findViewById(R.id.tv_title_center);

        addView(view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dispatches by view id; any other id is ignored.
        if (id == R.id.button_left) {
            if (null != listener) {
                listener.leftClick();
            }
        } else if (id == R.id.button_right) {
            if (null != listener) {
                listener.rightClick();
            }
        }
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Applies the background to the inner container rather than to this frame.
        titleContainer.setBackgroundResource(resId);
    }

    public void setLeftVisibilty(boolean leftVisibilty) {
        leftVisible = leftVisibilty;
        if (null != leftButton) {
            leftButton.setVisibility(leftVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnTitleLayoutListener(ClickAdapter listener) {
        this.listener = listener;
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    public void setRightVisibilty(boolean rightVisibilty) {
        rightVisible = rightVisibilty;
        rightButton.setVisibility(rightVisible ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        if (null != titleText) {
            titleText.setText(title);
        }
    }
}
