/*
 * Looks up common tags for a category and keyword by calling ApiRequests.clearBlogNoticeList, and
 * parses the body into a CommonTagBean; null means no usable result.
 */
package com.obdario.dynamic.task;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.common.asynctask.TagPopupAsyncTask;
import com.obdario.me.model.bean.CommonTagBean;

import org.json.JSONException;

/**
 * 公共标签
 */
public class CommonTagListTask extends TagPopupAsyncTask<Void, Integer, CommonTagBean> {

    private String category;
    private String keyword;

    public CommonTagListTask(String category, String keyword, AsyncTaskCallback<CommonTagBean> listener) {
        super(listener);
        this.category = category;
        this.keyword = keyword;
    }

    @Override
    protected CommonTagBean doInBackground(Void... params) throws JSONException {
        String resultStr = null;
        HttpClient.ApiResponse response = ApiRequests.clearBlogNoticeList(category, keyword);
        // Only a successful 200 response sets resultStr. Otherwise it stays null and the emptiness
        // check below returns null.
        if (response.success && response.statusCode==200) {
            resultStr= response.body;
        }

        // The execute parameters are ignored: the query comes only from the constructor fields,
        // and the inherited jsonParser does the parsing.
        if (StringUtils2.isNotEmpty(resultStr)){
            //json解析
            CommonTagBean commonTagBean = jsonParser.fromJson(resultStr, CommonTagBean.class);

            return commonTagBean;
        }else {
            return null;
        }

    }
}
