/*
 * Binds a sender entry into a RecyclerView row. The holder looks up the avatar and name views
 * once, when the row is created. Each bind then sets a new click listener on the avatar, loads the
 * avatar image as a circle and writes the nickname.
 */
package com.obdario.airdrop.binder.kt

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

/**
 * 空投详情的发起人：头像和昵称，点头像报告其 userid
 */
class AirDropSenderBinder : BaseBinder<AirDropDetailResult.DataBean.UserinfoBean,
        AirDropSenderBinder.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_airdrop_detail_sender, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, sender: AirDropDetailResult.DataBean.UserinfoBean) {
        // The listener is replaced on every bind, so a recycled row reports the userid of the
        // entry it shows now, not of the one it held before. When no listener is set, the ?. call
        // does nothing.
        holder.avatar.setOnClickListener {
            onItemClickListener?.OnItemClick(it, sender.userid)
        }
        ImageLoadHelper.getInstance().displayCircle(holder.itemView.context, sender.avatar, holder.avatar, 0)
        holder.name.text = sender.nickname
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView = itemView.findViewById(R.id.itemAirDropSenderAvatar)
        val name: TextView = itemView.findViewById(R.id.itemAirDropSenderName)
    }
}
