/*
 * Submits an order through OrderCommitTask and forwards the outcome to its view. The view is bound
 * in the constructor and cleared in onDetached, so results that arrive later are ignored.
 */
package com.obdario.common.presenter

import com.rensavio.android.sdk.net.ApiError
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback
import com.obdario.common.asynctask.OrderCommitTask
import com.obdario.common.entity.OrderCommitBean

class NewerGiftPresenter : NewerGiftContract.Presenter {

    private var viewOrderCommit: NewerGiftContract.ViewOrderCommit? = null

    constructor(viewOrderCommit: NewerGiftContract.ViewOrderCommit?) {
        this.viewOrderCommit = viewOrderCommit
        viewOrderCommit?.setPresenter(this)
    }

    override fun start() {
    }

    override fun onDetached() {
        this.viewOrderCommit = null
    }

    /**
     * Each call starts a new task. On success the result is passed to showOrderCommit, and on
     * failure the ApiError goes to showError.
     */
    override fun orderCommit(productid: String?, paymode: String) {
       val task= OrderCommitTask(productid, paymode, "", "", "", object : AsyncTaskCallback<OrderCommitBean> {
            override fun dobeforeAscTask() {}

            override fun doAfterAscTaskSuccess(result: OrderCommitBean?) {
                viewOrderCommit?.showOrderCommit(result)
            }

            override fun doAfterAscTaskError(taskerror: ApiError?) {
                viewOrderCommit?.showError(taskerror)
            }
        })
        task.executeTask()
    }
}
