/*
 * Sends the portrait verification request on a background thread and parses the reply into a
 * BaseBean. A failed request or any status other than 200 becomes empty text. Empty text returns
 * null instead of being parsed.
 */
package com.obdario.me.asynctask.auth

import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.rensavio.obdario.commonlibrary.bean.BaseBean
import com.obdario.api.request.ApiRequests
import com.obdario.me.model.request.kt.AuthAvatarRequest

/**
 * @Description: 人像认证提交
 */
class AuthAvatarTask(
    iAscTaskCallBack: AsyncTaskCallback<BaseBean>,
    var avatarRequest: AuthAvatarRequest?
) : BaseAsyncTask<String, Int?, BaseBean?>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String?): BaseBean? {
        var apiResponse = ApiRequests.submitIdentityVerify(avatarRequest)

        val responseText = if (apiResponse.RequestStatus && (apiResponse.code == 200)) apiResponse.ServerCallBackInfo else ""

        return if (StringUtils2.isNotEmpty(responseText))
            parser.fromJson(responseText, BaseBean::class.java)
        else null
    }

}
