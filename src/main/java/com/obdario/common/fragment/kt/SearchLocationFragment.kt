/*
 * Search page shown over the location picker. Each edit of the search box either clears the
 * results when the text is blank, or asks the presenter for places matching the keyword in the
 * passed-in position's city. The presenter's answer arrives in showSearchResults and refills the
 * results list behind the adapter. Picking a row or pressing cancel clears the box and hands the
 * chosen place, or null, to the hosting SelectLocationActivity.
 */
package com.obdario.common.fragment.kt

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdario.R
import com.obdario.common.activity.kt.SelectLocationActivity
import com.obdario.common.adapter.SelectPositionAdapter
import com.obdario.common.entity.PositionEntity
import com.obdario.common.presenter.LocationContract
import com.obdario.common.presenter.LocationPresenter
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.android.sdk.status.ToastUtil

/**
 * 位置搜索：按关键字搜索我所在城市的地点，选中后交回选择地址页
 */
class SearchLocationFragment : Fragment(), LocationContract.ViewSearchLocation, SelectPositionAdapter.OnPositionSelectedListener {

    private var presenter: LocationContract.Presenter? = null
    private var etSearch: EditText? = null
    private val results = mutableListOf<PositionEntity>()
    private var adapter: SelectPositionAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.common_fragment_search_location, container, false)
        // The created presenter is not kept here; the presenter field is filled only through
        // setPresenter, and until then every presenter?. call is skipped.
        LocationPresenter(this as LocationContract.ViewSearchLocation)
        // Null when no position was passed; then the adapter gets no coordinates and each search
        // is sent with a null city.
        val myPosition = arguments?.getSerializable("KEY_POSITION") as PositionEntity?
        adapter = SelectPositionAdapter(context, results).apply {
            // The adapter gets the user's coordinates only when a position was passed.
            myPosition?.let { setLocation(it.latitude, it.longitude) }
            setOnPositionSelectedListener(this@SearchLocationFragment)
        }
        view.findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager = LinearLayoutManager(context)
            // The qualified name is needed because inside run a plain adapter would mean the
            // RecyclerView's own property on both sides.
            adapter = this@SearchLocationFragment.adapter
        }
        etSearch = view.findViewById(R.id.et_search)
        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Trimmed so that a box holding only spaces counts as empty; for example "  "
                // clears the list instead of starting a search.
                val keyword = s?.toString()?.trim() ?: ""
                if (keyword.isEmpty()) {
                    // Takes the same path as a presenter answer, so the list and the selection
                    // reset together.
                    showSearchResults(listOf())
                } else {
                    presenter?.onAddressResolved(myPosition?.city, keyword)
                }
            }
        })
        // Cancel closes with null, telling the activity that nothing was chosen.
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { close(null) }
        return view
    }

    /** Whether the touch falls inside the search box (the page then keeps the keyboard open). */
    fun isTouchInSearchView(ev: MotionEvent): Boolean {
        // Before the view is created there is no box, so no touch counts as inside it.
        val box = etSearch ?: return false
        val rect = Rect()
        // Compares raw screen coordinates with the box's on-screen rectangle; a box that is not
        // visible at all gives false.
        return box.getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
    }

    /** The page's nearby list reloaded under this page: the search results stay, unselected. */
    fun onNearbyLoaded() {
        // -1 clears any highlighted row while the results themselves are left as they are.
        adapter?.setSelectedPosition(-1)
        adapter?.notifyDataSetChanged()
    }

    override fun onPositionSelected(position: Int) {
        // getOrNull turns an out-of-range index into a null selection, which the activity receives
        // the same way as a cancel.
        close(results.getOrNull(position))
    }

    private fun close(position: PositionEntity?) {
        // Clearing the text fires the watcher with empty text, which empties the results, so a
        // reopened search starts blank.
        etSearch?.setText("")
        (activity as? SelectLocationActivity)?.closeSearch(position)
    }

    override fun showSearchResults(positions: List<PositionEntity>) {
        // The list is cleared and refilled in place rather than reassigned, since it is the object
        // handed to the adapter when the adapter was built.
        results.clear()
        results.addAll(positions)
        adapter?.setSelectedPosition(-1)
        adapter?.notifyDataSetChanged()
    }

    override fun setPresenter(presenter: LocationContract.Presenter?) {
        this.presenter = presenter
    }

    override fun showError(error: ApiError?) {
        // An error without a message shows no toast.
        error?.message?.let { ToastUtil.show(it) }
    }

    override fun onDestroyView() {
        presenter?.onDetached()
        super.onDestroyView()
    }
}
