/*
 * Declares a LinearLayout subclass with no added behavior; @JvmOverloads generates the
 * constructors that XML inflation needs.
 */
package com.rensavio.obdario.history.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class LoveHistoryDetailTopInfo @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
}
