/*
 * Callback that delivers one value from a tapped control inside a list row.
 */
package com.rensavio.obdario.history.presenter

/** 列表条目上某个控件被点击时回传的结果（如证书角标的 cert_tag） */
interface ItemClick<T> {
    fun onResult(t: T)
}
