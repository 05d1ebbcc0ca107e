/*
 * Reads a whole raw resource into a string once, at construction, closing the stream afterwards.
 */
package com.renrerio.util

import android.content.Context
import androidx.annotation.RawRes

class RawTextReader(context: Context, @RawRes resId: Int) {

    val text: String

    init {
        text = context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    }

}
