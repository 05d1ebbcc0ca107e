/*
 * Spaces the items of a four-column grid. Each item gets spacing above it, and left and right
 * offsets chosen by column, so that every gap between neighbouring columns adds up to spacing
 * while the two outer edges get none.
 */
package com.obdario.chat.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.media.utils.ScreenUtils;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;

public class SearchSpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * All four values are fixed when the decoration is built, from 3dp and the screen width at
     * that moment.
     */
    private int spacing = DensityUtils.dpToPx(GlobalConfig.appContext,3);
    private int halfSpace = spacing / 2;
    /**
     * firstSpace comes to about three quarters of spacing. For example, spacing 6 and width 1080
     * give 270 - 1062/4 = 270 - 265 = 5, so secondSpace is 1 and halfSpace 3, and the gaps come to
     * 5+1, 3+3 and 1+5.
     */
    private int firstSpace = ScreenUtils.getScreenWidth(GlobalConfig.appContext)/4 - (ScreenUtils.getScreenWidth(GlobalConfig.appContext)-spacing*3)/4;
    private int secondSpace = spacing -firstSpace;

    public SearchSpacesItemDecoration() {

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Top spacing is set before the position check, so items with no adapter position still
        // get it.
        outRect.top = spacing;

        if (position < 0){
            return;
        }

        switch (position % 4){
            case 0:

                outRect.left = 0;
                outRect.right = firstSpace;
                break;
            case 1:

                outRect.left = secondSpace;
                outRect.right = halfSpace;
                break;
            case 2:

                outRect.left = halfSpace;
                outRect.right = secondSpace;
                break;
            case 3:

                outRect.left = firstSpace;
                outRect.right = 0;
                break;
        }

    }
}
