/*
 * Binds one recipient entry of an airdrop detail to a row showing avatar, nickname, lucky badge,
 * receive time, gift price, gift image and gift name. onCreateViewHolder inflates the row, and the
 * ViewHolder looks up its views once. onBindViewHolder then refills them from the bean each time a
 * row is reused. Tapping the avatar passes the recipient's userid to whatever click listener the
 * activity has set.
 */
package com.obdario.airdrop.binder.kt

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.obdario.R
import com.obdario.airdrop.entity.AirDropDetailResult
import com.obdario.common.util.DeviceInfoUtils

/**
 * 空投已领取item数据绑定
 */
class AirDropRecipientBinder : BaseBinder<AirDropDetailResult.DataBean.ReceiveListBean,
        AirDropRecipientBinder.ViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): AirDropRecipientBinder.ViewHolder {
        val view = inflater.inflate(R.layout.item_airdrop_detail_recipient, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder, receiver: AirDropDetailResult.DataBean.ReceiveListBean
    ) {
        holder.run {
            // The listener is set again on every bind, so a recycled row reports the receiver it
            // currently shows; with no listener set, the tap does nothing.
            itemAirDropReceiveAvatar.setOnClickListener {
                onItemClickListener
                    ?.OnItemClick(it, receiver.userid)
            }
            // The last argument is 4dp converted to pixels for the current device.
            ImageLoadHelper.getInstance().display(
                context, receiver.avatar, itemAirDropReceiveAvatar,
                DeviceInfoUtils.dpToPx(this.context, 4f)
            )
            itemAirDropReceiveName.text = receiver.nickname
            // Only the exact string "1" shows the badge; null or any other value hides it with
            // GONE, so it takes no space.
            val isLucky = "1" == receiver.is_best
            itemAirDropReceiveLucky.visibility = if (isLucky) View.VISIBLE else View.GONE
            itemAirDropReceiveTime.text = receiver.receive_time
            // gift_price is inserted into the gold_coin_amount format string using the default
            // locale.
            val gift_price = String.format(context.getString(R.string.gold_coin_amount), receiver.gift_price)
            itemAirDropReceivePrice.text = gift_price
            ImageLoadHelper.getInstance().loadImage(context, receiver.gift_image as Any?, itemAirDropReceiveGiftImg)
            itemAirDropReceiveGiftName.text = receiver.gift_name
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Cached from the item view and reused for string lookup, image loading and dp conversion.
         */
        val context: Context = itemView.context
        var itemAirDropReceiveAvatar: ImageView = itemView.findViewById(R.id.itemAirDropRecipientAvatar)
        var itemAirDropReceiveName: TextView = itemView.findViewById(R.id.itemAirDropRecipientName)
        var itemAirDropReceiveLucky: TextView = itemView.findViewById(R.id.itemAirDropRecipientLucky)
        var itemAirDropReceiveTime: TextView = itemView.findViewById(R.id.itemAirDropRecipientTime)
        var itemAirDropReceiveGiftName: TextView = itemView.findViewById(R.id.itemAirDropRecipientGiftName)
        var itemAirDropReceiveGiftImg: ImageView = itemView.findViewById(R.id.itemAirDropRecipientGiftImg)
        var itemAirDropReceivePrice: TextView = itemView.findViewById(R.id.itemAirDropRecipientPrice)
    }
}
