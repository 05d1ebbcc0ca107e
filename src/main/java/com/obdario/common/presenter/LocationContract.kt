/*
 * Groups the MVP contracts for the location pages, where one Presenter type serves both a
 * selection view and a search view, each tied to it through BaseView.
 */
package com.obdario.common.presenter

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.baidu.mapapi.model.LatLng
import com.obdario.common.entity.PositionEntity

/**
 * 页面合约
 */
class LocationContract {


    interface Presenter : BasePresenter {
        /**
         * The first argument is a LatLng coordinate, not a text name, and it may be null.
         */
        fun onPositionSelected(cityName: LatLng?, address: String?, isClean: Boolean)
        fun onAddressResolved(first: String?, second: String?)
    }

    interface ViewSelectLocation : BaseView<Presenter> {
        fun showSelectedLocations(positions: List<PositionEntity>, isClean: Boolean)
    }

    interface ViewSearchLocation : BaseView<Presenter> {
        fun showSearchResults(positions: List<PositionEntity>)
    }
}
