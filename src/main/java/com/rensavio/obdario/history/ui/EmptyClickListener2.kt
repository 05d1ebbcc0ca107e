/*
 * A second shared listener instance that likewise ignores every click.
 */
package com.rensavio.obdario.history.ui

import android.view.View

object EmptyClickListener2 : View.OnClickListener {
    override fun onClick(v: View?) {}
}
