/*
 * Loads discover data in the background using the request parameter given at construction and
 * ignores the varargs passed to runTask. A successful 200 body is parsed into DiscoverBean and
 * saved raw under "discover_menu". Its refresh value is saved under "discover_ranks_refresh_tag",
 * and the star wish location is passed to a new StarWishRedInfoBean. A failed or empty response
 * returns null and saves nothing.
 */
package com.obdario.discover.task;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.PrefsStore;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.starwish.model.StarWishRedInfoBean;

public class DiscoverLoadTask extends BaseAsyncTask<String, Integer, DiscoverBean> {

    private String requestParam;// 请求参数

    public DiscoverLoadTask(AsyncTaskCallback<DiscoverBean> listener, String requestParam) {
        super(listener);
        this.requestParam = requestParam;
    }

    @Override
    protected void onTaskStart() {
        super.onTaskStart();
    }

    @Override
    protected DiscoverBean runTask(String... params) {
        HttpClient.ApiResponse response = ApiRequests.getDiscover(requestParam);
        String responseBody = null;
        if (response.success && response.statusCode == 200) {
            responseBody = response.body;
        }
        if (StringUtils2.isEmptyValue(responseBody)) {//得不到返回值
            return null;
        }

        DiscoverBean discoverBean = new GsonParser().fromJson(responseBody, DiscoverBean.class);
        //保存返回的数据
        PrefsStore.commitString("discover_menu", responseBody);
        if (discoverBean != null) {
            PrefsStore.commitLong("discover_ranks_refresh_tag", discoverBean.getRefresh());
            if (discoverBean.getData() != null) {
                // The new instance is not kept here, so any lasting effect lies in setLocation
                // itself.
                new StarWishRedInfoBean().setLocation(discoverBean.getData().getStar_wish_location());
            }
        }
        return discoverBean;
    }
}
