/*
 * Turns Baidu map searches into filtered PositionEntity lists for one of two views. Each
 * constructor sets up a single search service. The select-location form gets a GeoCoder for
 * reverse geocoding around a point, and the search form gets a SuggestionSearch for keyword
 * suggestions. The other service stays null, so its request method does nothing. Requests go out
 * from onPositionSelected or onAddressResolved, and results come back through the inner listeners.
 * These listeners drop entries that match the configured keywords and pass the rest to the view.
 * onDetached destroys both services and drops the views.
 */
package com.obdario.common.presenter

import com.rensavio.android.sdk.net.ApiError
import com.obdario.common.util.StringUtils2
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.obdario.common.entity.PositionEntity
import com.obdario.control.init.ApplicationBase

/**
 * @description 位置模块
 */
class LocationPresenter : LocationContract.Presenter {

    private var geoCoder: GeoCoder? = null
    private var suggestionSearch: SuggestionSearch? = null
    private var viewSelectLocation: LocationContract.ViewSelectLocation? = null
    private var viewSearchLocation: LocationContract.ViewSearchLocation? = null

    private val onGetGeoCoderResultListener: ReverseGeoCodeListener = ReverseGeoCodeListener()
    private val onGetSuggestionResultListener: SuggestionListener = SuggestionListener()

    /**
     * Keywords from the app config: any entry found as a substring of a result's name or address
     * removes that result. An empty list means no keyword filtering.
     */
    private var filterSet = listOf<String>()
    /**
     * Set on each reverse-geocode request. Nearby POIs whose name occurs inside this text are also
     * dropped.
     */
    private var loadFilter : String ?= null
    /**
     * Page most recently requested. Page 0 marks the first page, and the listener passes
     * pageNumber == 0 to the view as its first-page flag.
     */
    private var pageNumber = 1

    constructor(viewSelectLocation: LocationContract.ViewSelectLocation?) {
        this.viewSelectLocation = viewSelectLocation
        initFilters()
        geoCoder = GeoCoder.newInstance()
        geoCoder?.setOnGetGeoCodeResultListener(onGetGeoCoderResultListener)
        viewSelectLocation?.setPresenter(this)
    }

    constructor(viewSearchLocation: LocationContract.ViewSearchLocation?) {
        this.viewSearchLocation = viewSearchLocation
        initFilters()
        suggestionSearch = SuggestionSearch.newInstance()
        suggestionSearch?.setOnGetSuggestionResultListener(onGetSuggestionResultListener)
        viewSearchLocation?.setPresenter(this)
    }

    override fun start() {
    }

    /**
     * A null city or keyword is sent as an empty string. Only a presenter built with the search
     * view has a SuggestionSearch; otherwise nothing is requested.
     */
    override fun onAddressResolved(city: String?, keyword: String?) {
        suggestionSearch?.requestSuggestion(SuggestionSearchOption().city(city ?: "").keyword(keyword ?: ""))
    }

    /**
     * 加载位置过滤关键字
     */
    private fun initFilters(){
        // Runs in both constructors, before any result can be filtered. The bean is dereferenced
        // with !!, so a missing bean throws here. A config value of "a,b" yields the keywords a
        // and b, and an empty value leaves filterSet empty.
        val bean = ApplicationBase.getAfterBean()
        val filterKeyword = bean!!.filter_position_keyword
        if(StringUtils2.isNotEmpty(filterKeyword)){
            filterSet = filterKeyword!!.split(",")
        }
    }

    //剔除当地地址数据中不需要的地址
    private fun filterSuggestList(suggestionList:List<SuggestionResult.SuggestionInfo>): List<PositionEntity> {
        val entityList = mutableListOf<PositionEntity>()
        if(suggestionList.isEmpty()){
            return  entityList
        }
        for (suggestion in suggestionList)
        {
            val name =  suggestion.key
            val sugAddress = suggestion.address ?: ""
            // A suggestion is dropped if a keyword matches it or if it has no coordinates.
            if(containFilter(name,sugAddress)){
                continue
            }
            if(suggestion.pt == null){
                continue
            }
            val entity = PositionEntity()
            entity.setLatitude(suggestion.pt.latitude)
            entity.setLongitude(suggestion.pt.longitude)
            entity.setName(suggestion.key)
            entity.setAddress(suggestion.address)
            // A missing address falls back to city-district-tag. For example, city Shanghai,
            // district Xuhui and tag food give Shanghai-Xuhui-food.
            if (entity.getAddress().isNullOrEmpty()){
                entity.setAddress(suggestion.city+"-"+suggestion.district+"-"+suggestion.tag)
            }
            entity.setCity(suggestion.city)
            entityList.add(entity)
        }
        return  entityList
    }

    override fun onPositionSelected(point: LatLng?, filter : String?, refresh: Boolean) {
        if (point == null) {
            return
        }
        this.loadFilter = filter
        // Refresh restarts at page 0; otherwise the next page is requested. After a refresh, three
        // further calls request pages 1, 2 and 3.
        if(refresh){
            pageNumber = 0
        }else{
            pageNumber++
        }
        // Asks for 20 POIs per page within radius 2000 of the point. The results arrive in
        // ReverseGeoCodeListener.
        geoCoder?.reverseGeoCode((ReverseGeoCodeOption()).location(point).pageSize(20).pageNum(pageNumber).radius(2000))
    }

    //剔除周边数据中不需要的地址
    private fun filterPointList(pointList:List<PoiInfo>):List<PositionEntity>{
        val entityList = mutableListOf<PositionEntity>()
        if(pointList.isEmpty()){
            return  entityList
        }
        // With a non-empty loadFilter, POIs whose name occurs inside it are also skipped. For
        // example, loadFilter "Central Station East" drops a POI named "Central Station". Apart
        // from this check, both branches build entities the same way.
        if (loadFilter != null && loadFilter!!.isNotEmpty()) {
            for (poiInfo in pointList) {
                val name = poiInfo.name
                val sugAddress = poiInfo.address ?: ""
                if(containFilter(name,sugAddress)||loadFilter!!.contains(poiInfo.name)){
                    continue
                }
                if(poiInfo.location == null){
                    continue
                }
                val entity = PositionEntity()
                entity.setLatitude(poiInfo.location.latitude)
                entity.setLongitude(poiInfo.location.longitude)
                entity.setName(poiInfo.name)
                entity.setAddress(poiInfo.address)
                entity.setCity(poiInfo.city)
                entityList.add(entity)
            }
        }
        else {
            for (poiInfo in pointList) {
                val name = poiInfo.name
                val sugAddress = poiInfo.address ?: ""
                if(containFilter(name,sugAddress)){
                    continue
                }
                if(poiInfo.location == null){
                    continue
                }
                val entity = PositionEntity()
                entity.setLatitude(poiInfo.location.latitude)
                entity.setLongitude(poiInfo.location.longitude)
                entity.setName(poiInfo.name)
                entity.setAddress(poiInfo.address)
                entity.setCity(poiInfo.city)
                entityList.add(entity)
            }
        }
        return  entityList
    }

    //包含过滤关键字,返回true
    private fun containFilter(name:String,address : String):Boolean{
        // Returns true at the first keyword found in either the name or the address.
        if(filterSet.isEmpty()){
            return false
        }
        for(str in filterSet){
            if(name.contains(str)){
                return true
            }
            if(address.contains(str)){
                return true
            }
        }
        return false
    }

    /**
     * Releases both search services. Nulling the views turns the view calls of any later callback
     * into no-ops.
     */
    override fun onDetached() {
        geoCoder?.destroy()
        suggestionSearch?.destroy()
        viewSelectLocation = null
        viewSearchLocation = null
    }

    private inner class ReverseGeoCodeListener : OnGetGeoCoderResultListener {
        override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {

        }

        override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
            if (result == null) {
                // The first-page flag reads pageNumber when the callback runs, so it reflects the
                // most recent onPositionSelected call.
                viewSelectLocation?.showSelectedLocations(listOf(), pageNumber == 0)
                return
            }

            val errorno = result.error
            // A network failure or timeout reports an ApiError with code 404 and a network message
            // instead of a list. Any other non-success code gives an empty list.
            if (errorno === SearchResult.ERRORNO.NETWORK_ERROR || errorno == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                viewSelectLocation?.showError(ApiError(404, "网络异常，请检查网络"))
            } else {
                if (errorno != SearchResult.ERRORNO.NO_ERROR) {
                    viewSelectLocation?.showSelectedLocations(listOf(), pageNumber == 0)
                    return
                }
                val pointList = result.poiList ?: listOf()
                val entity = filterPointList(pointList)
                viewSelectLocation?.showSelectedLocations(entity, pageNumber == 0)
            }
        }
    }

    private inner class SuggestionListener : OnGetSuggestionResultListener {

        override fun onGetSuggestionResult(suggestionResult: SuggestionResult?) {
            // Mirrors the reverse-geocode handling. A null result or a non-network error gives an
            // empty list, and a network failure gives an error.
            if (suggestionResult == null) {
                viewSearchLocation?.showSearchResults(listOf())
                return
            }

            val errno = suggestionResult.error
            if (errno == SearchResult.ERRORNO.NETWORK_ERROR || errno == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                viewSearchLocation?.showError(ApiError(404, "网络异常，请检查网络"))
            } else {
                if (errno != SearchResult.ERRORNO.NO_ERROR) {
                    viewSearchLocation?.showSearchResults(listOf())
                    return
                }
                val suggestionList = suggestionResult.allSuggestions ?: listOf()
                val entityList = filterSuggestList(suggestionList)
                viewSearchLocation?.showSearchResults(entityList)
            }
        }
    }
}
