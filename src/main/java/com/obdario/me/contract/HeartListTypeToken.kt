/*
 * Captures List<HeartListDataBean.DataBean> as a runtime type for Gson parsing.
 */
package com.obdario.me.contract

import com.google.gson.reflect.TypeToken
import com.obdario.me.model.bean.HeartListDataBean

class HeartListTypeToken : TypeToken<List<HeartListDataBean.DataBean>>() {

}
