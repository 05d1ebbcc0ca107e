/*
 * Asks the server, on a background thread, to start user verification for the given comefrom
 * value. The reply is parsed into an AuthInitResult. A failed request, a status other than 200 or
 * a blank reply returns null.
 */
package com.obdario.me.asynctask.auth

import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.rensavio.obdario.commonlibrary.asynctask.BaseAsyncTask
import com.obdario.api.request.ApiRequests
import com.obdario.me.model.result.kt.AuthInitResult

/**
 * @Description: 用户认证初始化
 */
class AuthInitTask(
    iAscTaskCallBack: AsyncTaskCallback<AuthInitResult>,
    var comefrom: String
) : BaseAsyncTask<String, Int?, AuthInitResult?>(iAscTaskCallBack) {

    override fun doInBackground(vararg params: String?): AuthInitResult? {
        var apiResponse = ApiRequests.initVerify(comefrom)

        val responseText = if (apiResponse.RequestStatus && (apiResponse.code == 200)) apiResponse.ServerCallBackInfo else ""

        return if (StringUtils2.isBlank(responseText))
            null
        else
            parser.fromJson(responseText, AuthInitResult::class.java)
    }
}
