/*
 * Submits property verification on a background thread, first making sure every picture has a
 * remote address. A picture whose url does not start with "http" is uploaded, and the object key
 * replaces that url. The request is sent only if every upload succeeds. A failed upload, failed
 * request or non-200 status returns null.
 */
package com.obdario.me.asynctask.auth

import com.rensavio.android.data.util.ObjectUtils
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper
import com.obdario.api.request.ApiRequests
import com.obdario.me.model.request.kt.AuthHouseRequest

/**
 * @Description: 房产认证提交
 */
class AuthHouseTask(
    iAscTaskCallBack: AsyncTaskCallback<BaseBean>,
    var request: AuthHouseRequest
) : BaseAsyncTask<String, Int?, BaseBean?>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String?): BaseBean? {
        var responseText = ""
        if (ObjectUtils.isNotEmpty(request.pic)) {
            request.pic?.forEach {
                //如果url不是网络地址，需要上传到OSS 否则passthrough 不用上传
                if (!(it.url ?: "").startsWith("http")) {
                    val url = uploadToOss(it.url ?: "") ?: ""
                    if (StringUtils2.isBlank(url)) {
                        // The lambda is inline, so this returns from doInBackground itself.
                        // Pictures handled earlier keep their new keys in the request. A null url
                        // becomes "", which fails the upload and ends here.
                        return null
                    } else {
                        it.url = url
                    }
                }
            }
        }
        val apiResponse = ApiRequests.submitHouseVerify(request)
        if (apiResponse.RequestStatus && (apiResponse.code == 200)) responseText =
            apiResponse.ServerCallBackInfo

        return if (StringUtils2.isNotEmpty(responseText))
            GsonParser().fromJson(responseText, BaseBean::class.java)
        else null
    }

    /**
     * Returns the generated object key, not the upload's result. It returns null when the path is
     * blank or the upload gives back blank text.
     */
    private fun uploadToOss(filePath: String): String? {
        //上传本地文件
        if (StringUtils2.isBlank(filePath)) return null
        val key = AliOssHelper.getInstance().getObjectKey("user", filePath)
        if (StringUtils2.isBlank(AliOssHelper.getInstance().uploadFile("type_user", key, filePath))) return null
        return key
    }

}
