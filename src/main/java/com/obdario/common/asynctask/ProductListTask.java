/*
 * Requests the product list for a key and source in the background and parses the body into a
 * ProductListBean with the inherited gsonParser. The params given to execute are ignored.
 */
package com.obdario.common.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.entity.ProductListBean;

public class ProductListTask extends BaseAsyncTask<String, Integer, ProductListBean> {
    /**
     * The constructor always replaces these defaults, so the request gets whatever the caller
     * passed, null included.
     */
    private String productKey = "";
    private String productSource = "";

    public ProductListTask(String productKey, String productSource, AsyncTaskCallback<ProductListBean> callback) {
        super(callback);
        this.productKey = productKey;
        this.productSource = productSource;
    }

    @Override
    protected ProductListBean doInBackground(String... params) {
        String body = "";
        HttpClient.ApiResponse apiResponse = ApiRequests.getProductList(productKey, productSource);
        if (apiResponse.success && apiResponse.code == 200) {
            body = apiResponse.data;
        }
        // A failed request leaves body as "", so this single check covers both a network failure
        // and an empty body.
        if (StringUtils2.isNotEmpty(body)) {
            return gsonParser.fromJson(body, ProductListBean.class);
        }
        return null;
    }
}
