/*
 * A single shared click listener whose onClick ignores every click.
 */
package com.rensavio.obdario.history.ui

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
