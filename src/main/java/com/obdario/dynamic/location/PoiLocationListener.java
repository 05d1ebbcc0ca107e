/*
 * Receives Baidu location updates and, when a result carries at least one nearby POI, posts the
 * whole BDLocation on the app event bus under the key "dynamic_EVENT_CODE_003" for subscribers to
 * read.
 */
package com.obdario.dynamic.location;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;

public class PoiLocationListener extends BDAbstractLocationListener {
    @Override
    public void onReceiveLocation(BDLocation location){
        // A null location or an empty POI list posts nothing, so subscribers only see results that
        // have POIs.
        if (location != null && !EmptyUtils.isEmpty(location.getPoiList())){
            Poi info = location.getPoiList().get(0);
            String adString = info.getName();
            String theString = info.getTags();
            String addString = info.getAddr();
            EventBusManager.getInstance().sendEvent(new KeyedValue<BDLocation>("dynamic_EVENT_CODE_003",location));
        }
    }

}
