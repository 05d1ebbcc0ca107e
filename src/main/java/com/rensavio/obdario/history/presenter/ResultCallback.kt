package com.rensavio.obdario.history.presenter

/** 回调处理 */
interface ResultCallback<T> { fun onResult(t: T)}
