/*
 * Shows gift members in a vertical RecyclerView backed by a shared list and relays list events to
 * an outside listener. initView wires the adapter and click binder over list, then takes counts
 * and selections from the list's current contents. Each callback carries type, so one listener can
 * serve several of these fragments. Clicks toggle an item's selection in place and refresh only
 * that row.
 */
package com.obdario.family.fragment.kt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.rensavio.obdario.commonlibrary.view.BaseBinder
import com.obdario.R
import com.obdario.family.adapter.binder.GiftMemberBinder
import com.obdario.family.entity.GiftUsersMember
import com.obdario.nearby.view.fragment.BaseLazyFragment
import me.drakeet.multitype.MultiTypeAdapter

class GiftMemberListFragment : BaseLazyFragment() {

    var multiTypeAdapter: MultiTypeAdapter? = null
    var memberCount = 0
    var recyclerView: RecyclerView? = null
    /**
     * The adapter wraps this same list instance, so changes to it appear only after a notify call
     * on multiTypeAdapter.
     */
    val list: MutableList<GiftUsersMember> = ArrayList()

    /**
     * Rebuilt only in initView from items already flagged selected; later clicks change isSelected
     * but do not update this list.
     */
    val selectedList: MutableList<GiftUsersMember> = ArrayList()

    var onGiftMemberListListener: OnGiftMemberListListener? = null
    var type: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_gift_member_list, container, false)
        initView()
        return mRootView
    }



    /**
     * Fires each time the lazy fragment becomes visible, letting the listener load or refresh data
     * for this type.
     */
    override fun onLazyLoadVisible() {
        onGiftMemberListListener?.onMemberListVisible(type)
    }

    override fun onLazyLoadInvisible() {

    }

    fun initView() {
        recyclerView = mRootView.findViewById(com.zq.ms.R.id.recyclerView)
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = linearLayoutManager
        multiTypeAdapter = MultiTypeAdapter(list)
        val giftMemberBinder = GiftMemberBinder()
        giftMemberBinder.setOnItemClickListener(object : BaseBinder.ItemClickListener<GiftUsersMember?> {
            override fun OnItemClick(view: View?, item: GiftUsersMember?) {
                item?.isSelected = !item?.isSelected!!
                // The row position comes from the item's index in list, so the toggled row is
                // redrawn at that index.
                multiTypeAdapter?.notifyItemChanged(list.indexOf(item))
                onGiftMemberListListener?.onGiftMemberClick(type, item)
            }
        })
        multiTypeAdapter?.register(GiftUsersMember::class.java, giftMemberBinder)

        recyclerView?.adapter = multiTypeAdapter
        multiTypeAdapter?.notifyDataSetChanged()

        // These values reflect list as it stands when the view is created, e.g. three members with
        // one preselected give memberCount 3 and one entry in selectedList.
        memberCount = list.size
        selectedList.clear()
        for (item in list) {
            if (item.isSelected) {
                selectedList.add(item)
            }
        }
        onGiftMemberListListener?.onMemberListRefreshed(type)
    }

    override fun onDestroyView() {

        super.onDestroyView()
    }


    interface OnGiftMemberListListener {
        fun onMemberListRefreshed(type: String?)
        fun onMemberListVisible(type: String?)
        fun onGiftMemberClick(type: String?, item: GiftUsersMember?)
    }

}
