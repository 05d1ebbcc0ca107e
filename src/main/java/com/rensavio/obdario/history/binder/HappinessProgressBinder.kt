/*
 * Binds relationship-stage cards to RecyclerView rows through a multitype ItemViewBinder and keeps
 * at most one card selected. Each bound row stores its bean as the tag of rel_happiness and sends
 * clicks to this binder, so onClick reads the clicked bean back from that tag. A click clears the
 * previous bean's flag, marks the clicked bean, stores it in selectedItem and redraws the whole
 * adapter. onBindViewHolder then paints the highlight and check icon from each bean's selected
 * flag.
 */
package com.rensavio.obdario.history.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.history.R
import com.rensavio.obdario.history.model.LoveHistoryInitEntity

import me.drakeet.multitype.ItemViewBinder

class HappinessProgressBinder(
        private var initEntity: LoveHistoryInitEntity?) : ItemViewBinder<HappinessProgressBinder.HappinessProgressBean, HappinessProgressBinder.ViewHolder>(), View.OnClickListener {

    /**
     * The type and status parameters are not properties; the fields below start at their defaults
     * and init always overwrites them with the passed values.
     */
    class HappinessProgressBean(var resId: Int, type: String, var selected: Boolean, status: String) {
        var type = ""

        var status = STATUS_1

        companion object {
            const val STAGE_LABEL_1 = "约会了"
            const val STAGE_LABEL_2 = "恋爱了"
            const val STAGE_LABEL_3 = "订婚了"
            const val STAGE_LABEL_4 = "结婚了"
            const val STAGE_LABEL_5 = "互守了"
            const val STATUS_0 = "0"
            const val STATUS_1 = "1"
            const val STATUS_2 = "2"
            const val STATUS_3 = "3"
            const val STATUS_4 = "4"
        }

        init {
            this.type = type
            this.status = status
        }
    }

    /**
     * Shared by every row; null until the first click.
     */
    var selectedItem: HappinessProgressBean? = null
    var userInfo: MsUserInfoBean? = null
    var comefrom = ""
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rel_happiness -> {
                // Deselect the previous item and select the clicked one
                var item = v.tag as HappinessProgressBean
                // A plain class compares by identity here, so only a different bean instance is
                // cleared.
                if (selectedItem != null) {
                    if (selectedItem != item) {
                        if (selectedItem != null) {
                            selectedItem!!.selected = false
                        }
                    }
                }
                selectedItem = item
                // A second click on a selected card keeps it selected.
                if (!item.selected) {
                    item.selected = !item.selected
                }
                // A full refresh is used because both the old and the new row change.
                adapter.notifyDataSetChanged()
            }
        }
    }

    inner class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {}
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.love_item_happiness_progress, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: HappinessProgressBean) {
        holder.itemView.findViewById<ImageView>(R.id.iv_select_bg).setBackgroundResource(if (item.selected) R.drawable.love_step2_shape_item_selected else R.color.white)
        holder.itemView.findViewById<ImageView>(R.id.iv_select_icon).visibility = if (item.selected) View.VISIBLE else View.GONE
        // The tag is set on every bind because recycled holders receive new beans, and onClick
        // relies on it.
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).tag = item
        holder.itemView.findViewById<RelativeLayout>(R.id.rel_happiness).setOnClickListener(this)
        holder.itemView.findViewById<ImageView>(R.id.iv_pic).setImageResource(item.resId)
        holder.itemView.findViewById<TextView>(R.id.tv_title).setText(item.type)
    }
}
