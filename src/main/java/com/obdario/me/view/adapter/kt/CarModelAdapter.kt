/*
 * Binds each car model row with its name string, or an empty string when the item is null.
 */
package com.obdario.me.view.adapter.kt

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R

/**
 * 车型列表：车型名称
 */
class CarModelAdapter(data: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.me_item_car_model, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.setText(R.id.tv_car_model_name, item ?: "")
    }
}
