/*
 * Fills the row's single text view from the string resource airdrop_detail_status, formatted with
 * four values in this order: received count, total count, received gold, total gold.
 */
package com.obdario.airdrop.binder.kt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.obdario.R
import com.obdario.airdrop.entity.AirDropDetailResult

/**
 * 空投详情的领取进度：已领个数/总个数，已领金币/总金币
 */
class AirDropStatusBinder : BaseBinder<AirDropDetailResult.DataBean, AirDropStatusBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_airdrop_detail_status, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, data: AirDropDetailResult.DataBean) {
        // Each missing value is shown as "0". A detail with only total_count = "10" therefore
        // reads as 0 of 10, with 0 of 0 gold.
        holder.status.text = holder.itemView.context.getString(
            R.string.airdrop_detail_status,
            data.receive_count ?: "0", data.total_count ?: "0",
            data.receive_gold ?: "0", data.total_gold ?: "0"
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val status: TextView = itemView.findViewById(R.id.itemAirDropStatusText)
    }
}
