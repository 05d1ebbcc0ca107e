/*
 * A dot indicator that inflates the dot_tabview layout into itself and shows its selected state by
 * swapping the dot's background drawable.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

public class DotTabView extends FrameLayout {

    public View dotView;

    public DotTabView(@NonNull Context context) {
        this(context, null);
    }

    public DotTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated and dotView is looked up
     * once, before setSelected can be called.
     */
    public DotTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dot_tabview, this);
        initDotView();
    }

    private void initDotView(){
        dotView = findViewById(R.id.view_dot);
    }

    /**
     * Overrides View.setSelected without calling super, so only the dot's background changes and
     * the FrameLayout's own selected state stays as it was.
     */
    @Override
    public void setSelected(boolean isSelected){
        dotView.setBackgroundResource(isSelected ? R.drawable.emoji_dot_selected : R.drawable.emoji_dot_unselected);
    }
}
