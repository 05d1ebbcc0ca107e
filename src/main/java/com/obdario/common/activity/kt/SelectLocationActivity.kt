/*
 * Lets the user pick a place on a map and returns it to the calling screen, together with a PNG
 * snapshot of the map. On creation it starts device location. The first valid fix centers the map,
 * adds a marker and asks the presenter for nearby places around centerPosition; later map drags
 * repeat that request. Results arrive in showSelectedLocations, which rebuilds searchList, the
 * list the adapter also reads. Tapping a row moves the map, and the changeByUser flag suppresses
 * the reload that move would cause. A search fragment can hand back a place through closeSearch,
 * and send snapshots the map and sets the result.
 */
package com.obdario.common.activity.kt

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.rensavio.android.sdk.image.ImageLoadHelper
import com.rensavio.android.sdk.net.ApiError
import com.rensavio.android.sdk.status.ToastUtil
import com.rensavio.obdario.commonlibrary.utils.DensityUtils
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils
import com.rensavio.obdario.commonlibrary.view.RoundImageView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.model.LatLng
import com.obdario.R
import com.obdario.chat.entity.PositionInfo
import com.obdario.common.adapter.SelectPositionAdapter
import com.obdario.common.entity.PositionEntity
import com.obdario.common.fragment.kt.SearchLocationFragment
import com.obdario.common.presenter.LocationContract
import com.obdario.common.presenter.LocationPresenter
import com.obdario.common.util.FileManager
import com.obdario.common.util.DeviceInfoUtils
import com.obdario.common.util.StatusBarHelper
import com.obdario.control.init.ApplicationBase
import com.obdario.view.BaseObdaRioActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.b.j
import com.scwang.smartrefresh.layout.c.b

import java.io.FileOutputStream

/**
 * 选择地址
 */
class SelectLocationActivity : BaseObdaRioActivity(), LocationContract.ViewSelectLocation, View.OnClickListener, SelectPositionAdapter.OnPositionSelectedListener {

    /**
     * Taken from the MapView in onCreate; every use is null-safe, so calls made before then are
     * skipped.
     */
    private var map: BaiduMap? = null
    private var locationClient: LocationClient? = null
    /**
     * First valid location fix; openSearch refuses to open and moveToMyPosition does nothing until
     * it is set.
     */
    private var myPosition: PositionEntity? = null
    /**
     * Row that send will return; each refresh resets it to null and then sets it to the first row
     * if the refresh returned data.
     */
    private var selectPosition: PositionEntity? = null
    /**
     * Place picked in the search fragment; the next refresh puts it at the head of searchList and
     * clears it.
     */
    private var searchPosition: PositionEntity? = null
    /**
     * Point the nearby search runs around; it is set from the location fix, finished map drags,
     * row taps and search picks.
     */
    private var centerPosition: LatLng? = null
    private var adapter: SelectPositionAdapter? = null
    private var presenter: LocationContract.Presenter? = null
    /**
     * Set by onPositionSelected so that exactly one following map-move finish is skipped instead
     * of reloading the list.
     */
    private var changeByUser = false

    private var searchLocationFragment: SearchLocationFragment? = null

    /**
     * Key under which the search fragment is saved in onSaveInstanceState and looked up again in
     * onCreate.
     */
    private  val fragmentTag = "search_location"
    /**
     * Keeps the network toast to one per screen, because the location client keeps reporting on
     * every scan until it is stopped.
     */
    private var locationFail = false

    //地址搜索数据
    val searchList = mutableListOf<PositionEntity>()
    /**
     * Receives location reports; the first usable one starts everything else on the screen.
     */
    private val myLocationListener = object :BDAbstractLocationListener(){
        /**
         * 定位回调
         */
        override fun onReceiveLocation(location: BDLocation?) {
            //如果页面退出来，执行回调会空指针
            if (findViewById<MapView>(R.id.map_view) ==null){
                return
            }
            location ?: return
            // A latitude whose text form is 4.9E-324 is treated as a failed fix: nothing is stored
            // and the method returns, leaving the client scanning.
            if ("4.9E-324" == location.latitude.toString() || "4.9E-324" == location.latitude.toString()) {
                //网络异常，请检查网络
                if(!locationFail) {
                    locationFail = true
                    ToastUtil.show("网络异常，请检查网络")
                }
                return
            }
            myPosition = PositionEntity().apply {
                latitude = location.latitude
                longitude = location.longitude
                city = location.city
            }
            centerPosition = LatLng(location.latitude, location.longitude)
            //移动地图到我的位置
            map?.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(centerPosition, 16f))

            val mMarker = BitmapDescriptorFactory.fromResource(R.drawable.icon_position)
            val option =  MarkerOptions().position(centerPosition).icon(mMarker)
            //设置底部绑定在地图上
            if (mMarker.bitmap!=null){
                // Offsets the marker by half the icon's height; for example, a 60 px tall icon is
                // offset by 30 px.
                option.yOffset(mMarker.bitmap.height/2)
            }
            map?.addOverlay(option)
            //地图发生变化 回调
            map?.setOnMapStatusChangeListener(onMapStatusChangeListener)
            //关闭定位服务
            locationClient?.stop()
            //加载附近列表
            startSearch(true)
            changeSendButton(true)
        }
    }


    /**
     * Only the finish callback acts; the start and in-progress callbacks are left empty.
     */
    private val onMapStatusChangeListener = object :BaiduMap.OnMapStatusChangeListener{
        override fun onMapStatusChangeStart(status: MapStatus?) {
        }
        override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
        }
        override fun onMapStatusChange(status: MapStatus?) {
        }
        override fun onMapStatusChangeFinish(status: MapStatus?) {
            /*点选列表引起的地图移动不重新加载*/
            if (changeByUser){
                changeByUser = false
                return
            }
            status?.let {
                // The new map center becomes the search point, and the list is rebuilt from the
                // first page.
                centerPosition = status.target
                //重新加载附近位置列表
                startSearch(true)
            }
        }
    }


    /**
     * 初始化点击事件
     */
    private fun initTitleView() {
        findViewById<ImageView>(R.id.ivFinish).setOnClickListener {
            finish()
        }
        // The send button stays disabled until the first fix or a search pick enables it.
        changeSendButton(false)
        findViewById<TextView>(R.id.tvSend).setOnClickListener(){
            send()
        }
    }


    /**
     * 移动到我的位置
     */
    private fun moveToMyPosition() {
        myPosition?.let {
            // This move is not flagged with changeByUser, so when it finishes the list reloads
            // around the user's position.
            centerPosition = LatLng(it.latitude, it.longitude)
            map?.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerPosition))
        }
    }

    /**
     *  打开搜索框
     */
    private fun openSearch() {
        // myPosition is required because it is passed to the fragment under KEY_POSITION.
        if (myPosition == null){
            ToastUtil.show("网络异常，请检查网络")
            return
        }
        // The fragment is created once (or restored in onCreate), added only if it is not yet
        // added, and otherwise just shown again.
        if(searchLocationFragment == null){
            searchLocationFragment = SearchLocationFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable("KEY_POSITION", myPosition)
                arguments = bundle
            }
        }
        searchLocationFragment?.let {
          supportFragmentManager.beginTransaction().run {
              if (!it.isAdded){
                  this.add(R.id.fragment_container,it)
              }
              show(it)
              commit()
          }
        }

       // 显示搜索页并调整布局
        findViewById<View>(R.id.fragment_container).visibility = View.VISIBLE
        findViewById<View>(R.id.space_view).run {
            // With search open, the spacer grows to 486 dp (376 + 110), and the location icon is
            // anchored above the fragment container; closeSearch undoes both.
            this.layoutParams.height = DensityUtils.dp2px(this@SelectLocationActivity,376 + 110)
        }
        findViewById<ImageView>(R.id.my_location_icon).run {
            (this.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = R.id.fragment_container
        }
    }


    /**
     * 发送
     */
    private fun send() {
        //先定位  发送经纬度 如果  没定位到 就关闭
        selectPosition ?: run {
            // With nothing selected, the screen closes without a result; the toast shows only when
            // the list still holds rows.
            if (searchList.isNotEmpty()){
                ToastUtil.show("网络异常，请检查网络")
            }
            finish()
            return
        }
        // A named selection clears the overlays, then takes the snapshot 200 ms later; exceptions
        // are dropped, so a failure leaves the screen open. An empty name closes without a result.
        if (!TextUtils.isEmpty(selectPosition?.name)){
            //移除覆盖物
            map?.clear()
            findViewById<MapView>(R.id.map_view).postDelayed(object :Runnable{
                override fun run() {
                    try {
                        snapshot()
                    }catch (e:Exception){
                    }
                }
            },200)
        }else{
            finish()
        }
    }

    /**
     * 截取地图
     */
    private fun snapshot() {
        //map_view region-->截图
        val imageHeight = DeviceInfoUtils.dpToPx(this, 200f);
        val mapView = findViewById<MapView>(R.id.map_view)
        // Takes a band imageHeight tall, centered vertically across the full width; for example, a
        // 1000 px map with a 600 px image gives top 200 and bottom 800.
        val top = (mapView.getHeight() - imageHeight) / 2

        val rectF = Rect(0, top, mapView.getWidth(), (mapView.getHeight() - imageHeight) / 2 + imageHeight)

        map?.snapshotScope(rectF, object : BaiduMap.SnapshotReadyCallback{
            override fun onSnapshotReady(bmp: Bitmap) {
                val mapUrl = saveMap(bmp)
                // An empty path means saving failed; no result is set and the screen stays open.
                if (mapUrl.isEmpty()){
                    return
                }
                val positionInfo = PositionInfo().apply {
                    this.name = selectPosition?.name
                    this.address = selectPosition?.address
                    // Coordinates are sent as strings, built with toString on the selected values.
                    this.latitude = selectPosition?.latitude.toString()
                    this.longitude = selectPosition?.longitude.toString()
                    this.mapUrl = mapUrl
                }
                // The caller receives the place under KEY_POSITION_INFO with RESULT_OK; the image
                // is referenced by its file path.
                Intent().run {
                    putExtra("KEY_POSITION_INFO", positionInfo)
                    setResult(Activity.RESULT_OK,this)
                }
                finish()
            }

        })
    }


    /**
     * 百度定位
     */
    private fun startMyLocation() {
        // Requests high-accuracy bd09ll coordinates with an address; the listener then decides
        // when to stop.
        locationClient = LocationClient(this)
        val option = LocationClientOption().apply {
            locationMode = LocationClientOption.LocationMode.Hight_Accuracy
            setCoorType("bd09ll");
            setIsNeedAddress(true)
            // The client reports every 2000 ms, which is why failed fixes keep arriving until a
            // good one stops it.
            setScanSpan(2000)
            isNeedDeviceDirect = true
        }
        locationClient?.run {
            setLocOption(option)
            registerLocationListener(myLocationListener)
            start()
        }
    }


    /**
     * Every exit, including the back key in onKeyDown, goes through here so the slide-down
     * animation plays.
     */
    override fun finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_keep, R.anim.activity_up_to_down);
    }

    //判断点击位置是否需要隐藏软键盘
    override fun isShouldHideKeyBord(v: View?, ev: MotionEvent): Boolean {
        // Returns true only for a touch outside the EditText's window bounds. Touches inside the
        // search fragment's search view return false, so the keyboard stays while searching.
        if (v is EditText){
            //点击键盘已外的区域会隐藏键盘  所以 位置搜索fragment 显示的时候  需要特殊处理
            if (searchLocationFragment?.isVisible == true){
                if (searchLocationFragment?.isTouchInSearchView(ev) == true) return false
            }
            val leftTop = intArrayOf(0,0)
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            // Bounds are strict, so a touch exactly on an edge counts as outside.
            return !(ev.x > left && ev.x < right && ev.y > top && ev.y < bottom);
        }
        return false
    }






    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.search_click_view -> openSearch()
            R.id.my_location_icon -> moveToMyPosition()
            else -> {
            }
        }
    }

    /**
     * The enter animation is set before super.onCreate. A saved search fragment is restored before
     * the views are wired, so openSearch reuses it instead of making a second one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.activity_down_to_up, R.anim.activity_keep)
        initFullStatusBar = false
        super.onCreate(savedInstanceState)
        fitsSystemWindows = false //android systemWindows属性
        setContentView(R.layout.activity_select_location)
        setRootViewFitsSystemWindows(false)
        StatusBarHelper.initStatusBar(this)
        StatusBarUtils.setBarHeight(findViewById<Space>(R.id.statusBarTintView))
        savedInstanceState?.let {
            searchLocationFragment = supportFragmentManager.getFragment(it, fragmentTag) as SearchLocationFragment?
        }
        initTitleView()

        findViewById<SmartRefreshLayout>(R.id.refresh_layout).t(false)
        // The callback registered here runs startSearch(false), which keeps the current list
        // rather than resetting it.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).a(object : b {
            override fun a(it: j) {
                startSearch(false)
            }
        })

        //显示头像
        ImageLoadHelper.getInstance().displayWithPlaceholder(this, ApplicationBase.getUserInfo().avatar, findViewById<RoundImageView>(R.id.iv_mark), 0)
        // The adapter reads searchList directly, so changes to that list show only after
        // notifyDataSetChanged.
        adapter = SelectPositionAdapter(this, searchList)
        adapter?.setShowSelectIcon(true)
        adapter?.setOnPositionSelectedListener(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<View>(R.id.search_click_view).setOnClickListener(this)
        findViewById<ImageView>(R.id.my_location_icon).setOnClickListener(this)
        findViewById<MapView>(R.id.map_view).showZoomControls(false)
        findViewById<MapView>(R.id.map_view).showScaleControl(false)
        map = findViewById<MapView>(R.id.map_view).map
        // The constructed presenter is not kept here; the presenter field is filled only through
        // setPresenter, and startSearch does nothing until then. Location starts last, once map is
        // set.
        LocationPresenter(this)
        //百度定位
        startMyLocation()
    }

    /**
     * The listeners are removed and the client is stopped before the map is cleared and the
     * MapView is destroyed, so no callback touches a destroyed map.
     */
    override fun onDestroy() {
        presenter?.detach()
        locationClient?.unRegisterLocationListener(myLocationListener)
        locationClient?.stop()
        //地图地点变化取消监听
        map?.setOnMapStatusChangeListener(null)
        map?.clear()
        findViewById<MapView>(R.id.map_view).onDestroy();
        super.onDestroy();
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        // MapView lifecycle calls are forwarded here and in onResume.
        findViewById<MapView>(R.id.map_view).onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.map_view).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the fragment under fragmentTag so that onCreate can find it after the activity is
        // recreated.
        searchLocationFragment?.let {
            supportFragmentManager.putFragment(outState,fragmentTag,it)
        }
    }



    /**
     * The enabled state and the styling are always changed together, so the button's look matches
     * whether it can be pressed.
     */
    private fun changeSendButton(enable: Boolean) {
        findViewById<TextView>(R.id.tvSend).isEnabled = enable
        if (enable) {
            findViewById<TextView>(R.id.tvSend).setBackgroundResource(R.drawable.common_title_right_button_bg);
            findViewById<TextView>(R.id.tvSend).setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            findViewById<TextView>(R.id.tvSend).setBackgroundResource(R.drawable.common_bg_f2_6)
            findViewById<TextView>(R.id.tvSend).setTextColor(Color.parseColor("#4D000000"))
        }
    }

    /**
     * 加载附近位置列表
     */
    private fun startSearch(refresh: Boolean) {
        // Does nothing without centerPosition; a pending search pick's name is passed along, and
        // the refresh flag decides whether the list is rebuilt.
        centerPosition?.let {
            presenter?.onPositionSelected(it,searchPosition?.name,refresh)
        }
    }

    fun setOpenCheckSoftInput(openCheckSoftInput: Boolean) {
        this.openCheckSoftInput = openCheckSoftInput
    }


    /**
     * 将地图保存到文件夹
     */
    private fun saveMap(bitmap :Bitmap):String{

        // The name comes from the current time in milliseconds, so each snapshot gets its own file
        // in the images folder.
        var fileName = FileManager.imagesDir + "/" + System.currentTimeMillis() + ".png"
        var out: FileOutputStream? =null
        try {
            out = FileOutputStream(fileName)
            bitmap.compress(Bitmap.CompressFormat.PNG,100,out)
            out.flush()
            out.close()
        }catch (e:Exception){
            // An empty string is the failure signal that the snapshot callback checks.
            fileName = ""
            out?.run {
                this.flush()
                this.close()
            }
        }finally {
            // The bitmap is recycled whether or not the save succeeded, so callers must not use it
            // afterwards.
            if (bitmap!=null) bitmap.recycle()
        }
        return fileName
    }

    /**
     * 地址选择
     */
    override fun onPositionSelected(position: Int) {
        //忽略无效位置
        if (position == -1){
            return
        }
        if (position >= searchList.size){
            return
        }
        // Flags the coming map move so the finish callback does not reload the list and wipe this
        // selection.
        changeByUser = true
        selectPosition = searchList[position]
        centerPosition = LatLng(
                    selectPosition!!.latitude,
                   selectPosition!!.longitude
                   )
        map?.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerPosition))
    }

    /**
     * 加载附近列表完成
     */
    override fun showSelectedLocations(dataList: List<PositionEntity>, refresh: Boolean) {
        // On refresh the list is rebuilt. For example, with a pending search pick and 5 results,
        // searchList holds 6 rows: the pick at index 0, which is preselected and sent by default.
        if (refresh){
            //选初始状态
            selectPosition = null
            searchList.clear()
            searchPosition?.let {
                searchList.add(it)
                searchPosition = null
            }
        }
        if (dataList.isNotEmpty()){
            searchList.addAll(dataList)
            if (refresh){
                centerPosition?.let {
                    // Row 0 takes the current center's coordinates, so the first row matches where
                    // the map is pointing.
                    searchList[0].latitude = it.latitude
                    searchList[0].longitude = it.longitude
                }
                adapter?.setSelectedPosition(0)
                selectPosition = searchList[0]
            }
        }
        adapter?.notifyDataSetChanged()
        if (refresh){
            findViewById<RecyclerView>(R.id.recycler_view).scrollToPosition(0)
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.f()
        // The send button is enabled when this page returned data or a place is already
        // selected from earlier pages.
        changeSendButton(enable = dataList.isNotEmpty() || selectPosition != null)
        // The search fragment is told only while its container is visible.
        if (findViewById<View>(R.id.fragment_container).visibility == View.VISIBLE){
            searchLocationFragment?.onNearbyLoaded()
        }
    }
    /**
     * 关闭搜索页，有选中的搜索结果时移动地图并重新加载
     */
    fun closeSearch(searchLocation: PositionEntity?) {
        // Only hides the fragment, keeping it for the next openSearch.
        val fragment = searchLocationFragment
        fragment ?.let { fragment ->
            if (fragment.isAdded){
                supportFragmentManager.beginTransaction().run {
                    hide(fragment)
                    commit()
                }
            }
        }
        findViewById<View>(R.id.fragment_container).visibility = View.GONE
        findViewById<View>(R.id.space_view).run {
            // Restores the 376 dp spacer and anchors the icon above the list again, undoing
            // openSearch's layout.
            this.layoutParams!!.height = DensityUtils.dp2px(this@SelectLocationActivity, 376)
        }
        findViewById<ImageView>(R.id.my_location_icon).run {
            (this.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = R.id.ll_refresh_layout
        }
        if (searchLocation != null) {
            searchPosition = searchLocation
            //地图地点变化取消监听
            map?.setOnMapStatusChangeListener(null)
            centerPosition = LatLng(
                    searchLocation.latitude,
                    searchLocation.longitude
            )
            map?.animateMapStatus(MapStatusUpdateFactory.newLatLng(centerPosition))
            // The old rows are dropped at once, so stale places are not shown while the new search
            // runs.
            adapter?.run {
                //清空当前列表
                searchList.clear()
                this.notifyDataSetChanged()
            }
            startSearch(true)
            findViewById<MapView>(R.id.map_view).postDelayed(object :Runnable{
                override fun run() {
                    map?.setOnMapStatusChangeListener(onMapStatusChangeListener)
                }
            },500)
        }
        // Enabled even when nothing was picked, unlike showSelectedLocations, which checks for
        // data.
        changeSendButton(enable = true)
    }

    /**
     * The only place the presenter field is set; onDestroy detaches it.
     */
    override fun setPresenter(presenter: LocationContract.Presenter?) {
        this.presenter = presenter
    }





    /**
     * Errors are handled by the base activity, and the refresh indicator is stopped so it does not
     * stay spinning.
     */
    override fun showError(errorItem: ApiError?) {
        //处理错误
        this.handleErrorAction(errorItem)
        //关闭刷新
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.f()
    }
}
