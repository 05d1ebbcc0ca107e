/*
 * Binds each car brand row with its name and logo; a null item or field gives an empty name and an
 * empty image address.
 */
package com.obdario.me.view.adapter.kt

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.obdario.R
import com.obdario.me.model.bean.CarBrandData
import com.rensavio.android.sdk.image.ImageLoadHelper

/**
 * 车辆品牌列表：品牌图标和名称
 */
class CarBrandAdapter(data: List<CarBrandData>) :
    BaseQuickAdapter<CarBrandData, BaseViewHolder>(R.layout.me_item_car_brand, data) {

    override fun convert(helper: BaseViewHolder, item: CarBrandData?) {
        helper.setText(R.id.tv_car_brand_name, item?.name ?: "")
        ImageLoadHelper.getInstance()
            .displayWithPlaceholder(mContext, item?.image ?: "", helper.getView<ImageView>(R.id.iv_car_brand_logo), 0)
    }
}
