/*
 * Submits an education certification request after making sure each picture in it has a remote
 * URL. doInBackground walks the request's picture list, uploads each local path through
 * AliOssHelper and writes the resulting object name back into that same PicUrlData. It then sends
 * the updated request and parses the reply into a BaseBean. A single failed upload stops the task
 * with null before anything is submitted.
 */
package com.obdario.me.asynctask;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.api.request.ApiRequests;
import com.obdario.api.request.HttpClient;
import com.obdario.me.model.bean.kt.PicUrlData;
import com.obdario.me.model.request.kt.AuthEduRequest;

public class AuthEduUploadTask extends BaseAsyncTask<String, Integer, BaseBean> {


    private AuthEduRequest eduRequest;

    public AuthEduUploadTask(AsyncTaskCallback<BaseBean> listener, AuthEduRequest eduRequest) {
        super(listener);
        this.eduRequest = eduRequest;
    }


    @Override
    protected BaseBean doInBackground(String... params) {
        if (EmptyUtils.isNotEmpty(eduRequest.getPic())) {
            for (int i = 0; i < eduRequest.getPic().size(); i++) {
                PicUrlData picUrlData = eduRequest.getPic().get(i);
                // Entries already starting with http are kept; a null URL becomes an empty string
                // here, goes to uploadImage, comes back null as blank and ends the task.
                if (!StringUtils2.nullToEmpty(picUrlData.getUrl()).startsWith("http")) {
                    String imgUrl = uploadImage(picUrlData.getUrl());
                    if (StringUtils2.isBlank(imgUrl)) return null;
                    picUrlData.setUrl(imgUrl);
                }
            }
        }

        String result = "";
        HttpClient.ApiResponse response = ApiRequests.submitAuthEdu(eduRequest);
        if (response.success && response.code == 200) {
            result = response.body;
        }

        if (!StringUtils2.isNullOrEmpty(result)) {
            return MallListTask.parseJson(result, BaseBean.class);
        }
        return null;
    }


    /**
     * 上传照片
     */
    private String uploadImage(String picPath) {
        if (StringUtils2.isBlank(picPath)) return null;
        String url = AliOssHelper.getInstance().createObjectName("user", picPath);
        // The object name is returned as the new URL only when uploadFile gives a non-blank
        // result.
        if (StringUtils2.isBlank(AliOssHelper.getInstance().uploadFile("type_user", url, picPath))) return null;
        return url;
    }
}
