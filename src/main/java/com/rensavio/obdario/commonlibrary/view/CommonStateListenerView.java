package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base container of the chat gift / banner views (GiftLongPressView, FloatGiftView,
 * ChatRoomBannerView): a plain FrameLayout that the subclasses fill and drive.
 */
public class CommonStateListenerView extends FrameLayout {

    /**
     * Adds no state or listeners of its own. The three constructors pass straight through to
     * FrameLayout so that inflation from XML works.
     */
    public CommonStateListenerView(@NonNull Context context) {
        super(context);
    }

    public CommonStateListenerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonStateListenerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
