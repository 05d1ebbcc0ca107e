/*
 * Acts as a presenter that relays calls from several kinds of screen to a module service and sends
 * the results back to whichever screen is bound. Each constructor binds one view, hands itself to
 * that view through setPresenter, then calls start() to look up the service through ARouter. Most
 * methods forward their arguments to a service call; the async ones wrap the response (and
 * sometimes build LoveHistoryDetailEntity rows) before passing it to one particular view field, so
 * a response reaches only the view kind that method targets. onDetached clears the view fields, so
 * any callback that arrives later is dropped.
 */
package com.rensavio.obdario.history.presenter

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.rensavio.android.sdk.net.ApiError
import com.obdario.common.util.StringUtils2
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.core.AppConstants
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.history.api.data.LoveHistoryCommentListResult
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBodyUpData
import com.rensavio.obdario.history.api.data.LoveHistoryDetailResult
import com.rensavio.obdario.history.api.data.LoveHistoryInitResult
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryCommentEntity
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity
import com.alibaba.android.arouter.launcher.ARouter

class LoveHistoryPresenter : LoveHistoryContract.Presenter {
    /**
     * Each view constructor sets only one of these view fields. Every callback reaches its view
     * through a safe call, so a result meant for a view kind that is unbound, or that arrives
     * after onDetached, is silently dropped.
     */
    var viewFragment: LoveHistoryContract.ViewListFragment? = null
    var viewPublish: LoveHistoryContract.ViewPublish? = null
    var viewList: LoveHistoryContract.ViewList? = null
    var viewDetail: LoveHistoryContract.ViewDetail? = null
    var viewShareHappiness: LoveHistoryContract.ViewShareHappiness? = null
    var viewShareHappiness2: LoveHistoryContract.ViewShareHappiness2? = null
    var rensaVioHotFragment: LoveHistoryContract.ViewRensavioHotFragment? = null

    /**
     * Stays null until start() runs. Every method reaches the service through a safe call, so
     * while it is null they do nothing, and the ones with return values give null or an empty
     * PhotoBean.
     */
    var iObdarioModuleSeivice: IObdarioModuleSeivice? = null

    /**
     * Binds no view and does not call start(), so the caller has to set a view field and call
     * start() before any other method has an effect.
     */
    constructor()

    /**
     * Every view constructor uses the same order: bind the view, call setPresenter, then call
     * start(). Any presenter call the view makes from inside setPresenter therefore runs while the
     * service is still null and does nothing.
     */
    constructor(viewPublish: LoveHistoryContract.ViewPublish?){
        this.viewPublish = viewPublish
        this.viewPublish?.setPresenter(this)
        start()
    }

    constructor(viewShareHappiness: LoveHistoryContract.ViewShareHappiness){
        this.viewShareHappiness = viewShareHappiness
        this.viewShareHappiness?.setPresenter(this)
        start()
    }

    constructor(viewList: LoveHistoryContract.ViewList?){
        this.viewList = viewList
        this.viewList?.setPresenter(this)
        start()
    }

    constructor(viewFragment: LoveHistoryContract.ViewListFragment){
        this.viewFragment = viewFragment
        this.viewFragment?.setPresenter(this)
        start()
    }

    constructor(hotFragment: LoveHistoryContract.ViewRensavioHotFragment?){
        this.rensaVioHotFragment = hotFragment
        this.rensaVioHotFragment?.setPresenter(this)
        start()
    }

    constructor(viewDetail: LoveHistoryContract.ViewDetail){
        this.viewDetail = viewDetail
        this.viewDetail?.setPresenter(this)
        start()
    }

    constructor(viewShareHappiness2: LoveHistoryContract.ViewShareHappiness2){
        this.viewShareHappiness2 = viewShareHappiness2
        this.viewShareHappiness2?.setPresenter(this)
        start()
    }

    /**
     * Resolves the service by route path. The cast to a non-null type means a route that yields
     * null or another type throws here instead of leaving the field null.
     */
    override fun start() {
        iObdarioModuleSeivice = ARouter.getInstance().build("/app/ObdarioModuleServiceImple")
            .navigation() as IObdarioModuleSeivice
    }

    /**
     * Only the view fields are cleared; the service reference stays. Requests already in flight
     * still finish, but their callbacks find no view.
     */
    override fun onDetached() {
        this.viewShareHappiness = null
        this.viewShareHappiness2 = null
        this.viewList = null
        this.viewPublish = null
        this.viewDetail = null
        this.viewFragment = null
        this.rensaVioHotFragment = null
    }

    override fun openShare(context: Context, titl: String, content: String) {
        iObdarioModuleSeivice?.showFinishOnCancelDialog(context, titl, content)
    }

    /**
     * Returns whatever path the service gives for the compressed copy in the dynamic image
     * directory, or null when start() has not run.
     */
    override fun formatText(path: String): String? {
        return iObdarioModuleSeivice?.compressImage(AppConstants.DYNAMIC_IMAGE_DIR, path)
    }

    /**
     * Requests user data for the given name and sends the bean, or the error, only to
     * viewShareHappiness2.
     */
    override fun deleteStory(username: String) {
        iObdarioModuleSeivice?.requestData(username, object : DataCallback<MsUserInfoBean> {
            override fun onSuccess(bean: MsUserInfoBean?) {
                viewShareHappiness2?.onUserInfoLoaded(bean)
            }

            override fun onError(error: ApiError?) {
                viewShareHappiness2?.onError(error)
            }
        })
    }

    /**
     * Loads a story's publish detail and wraps it as a single row with itemTypes 1, the same shape
     * appendPhoto and follow build. loadStoryList uses 2 for comment rows.
     */
    override fun saveDraft(id: String?) {
        iObdarioModuleSeivice?.fetchStoryPublishDetail(id, object : DataCallback<LoveHistoryDetailResult> {
            override fun onSuccess(result: LoveHistoryDetailResult?) {
                viewFragment?.onDetailLoaded(LoveHistoryDetailEntity().apply {
                    itemTypes = 1
                    entity = result?.data
                    shareBean = result?.share
                })
            }

            override fun onError(error: ApiError?) {
                viewFragment?.onError(error)
            }
        })
    }


    override fun showShareDialog(tag: String, context: Context) {
        iObdarioModuleSeivice?.handleUrl(tag, context)
    }

    override fun setTextStyle(id: String?, textView: TextView?, content: String?) {
        iObdarioModuleSeivice?.displayFaceText(id, textView, content)
    }

    /**
     * Same wrapping as saveDraft but through fetchData; results go to viewFragment. follow makes
     * the same call but reports to viewDetail instead.
     */
    override fun appendPhoto(id: String?) {
        iObdarioModuleSeivice?.fetchData(id, object : DataCallback<LoveHistoryDetailResult> {
            override fun onSuccess(result: LoveHistoryDetailResult?) {
                viewFragment?.onDetailLoaded(LoveHistoryDetailEntity().apply {
                    itemTypes = 1
                    entity = result?.data
                    shareBean = result?.share
                })
            }

            override fun onError(error: ApiError?) {
                viewFragment?.onError(error)
            }
        })
    }

    override fun getUserInfo(): MsUserInfoBean? {
        return iObdarioModuleSeivice?.getUserInfo()
    }

    override fun getStoryKey(): String? {
        return iObdarioModuleSeivice?.createTempJpgPath()
    }

    override fun bindExpress(expressView: ExpressView, activiey: LoveHistoryDetailActivity) {
        iObdarioModuleSeivice?.bindExpressView(expressView, activiey)
    }


    override fun clearCache() {
        iObdarioModuleSeivice?.releaseFaceGif()
    }

    /**
     * Sends a like for a comment. On success, the detail view is told the comment was liked
     * whether or not the animation plays.
     */
    override fun showPopup(commentId: String, sId: String, view: View, parent: RelativeLayout) {
        iObdarioModuleSeivice?.praiseComment(commentId, sId, object : DataCallback<String> {
            override fun onSuccess(str: String?) {
                // The animation plays only when the view's context is an Activity that is neither
                // finishing nor destroyed. A view whose context is some other Context type skips
                // the animation but still reaches onCommentLiked.
                if (view.context is Activity && !(view.context as Activity).isDestroyed && !(view.context as Activity).isFinishing) {
                    iObdarioModuleSeivice?.showLikeAnim(view, parent)
                }
                viewDetail?.onCommentLiked(commentId)
            }

            override fun onError(error: ApiError?) {
                viewDetail?.onError(error)
            }
        })
    }



    override fun sendComment(userId: String, postId: String, commentId: String) {
        iObdarioModuleSeivice?.reportComment(userId, postId, commentId)
    }

    /**
     * Deletes a comment by id. A successful response that EmptyUtils reports as empty is neither
     * passed on nor treated as an error, so the view hears nothing.
     */
    override fun cancelFollow(comment_id: String?) {
        iObdarioModuleSeivice?.deleteStoryComment(comment_id, object : DataCallback<StoryCommentDeleteResult> {
            override fun onSuccess(result: StoryCommentDeleteResult?) {
                if (EmptyUtils.isNotEmpty(result)) {
                    viewDetail?.onCommentDeleted(result)
                }
            }

            override fun onError(error: ApiError?) {
                viewDetail?.onError(error)
            }
        })
    }


    /**
     * Reads only the image header (inJustDecodeBounds), so no pixels are loaded. If the file
     * cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1. An empty path leaves
     * the PhotoBean at its defaults.
     */
    override fun findPhoto(local: String): PhotoBean {
        val start = System.currentTimeMillis()
        val photoBean = PhotoBean()
        if (StringUtils2.isNotEmpty(local)) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(local, options)
            //获取到图片宽度
            photoBean.width = options.outWidth
            //获取图片高度
            photoBean.height = options.outHeight
        }
        return photoBean
    }

    /**
     * Takes width from index 0 and height from index 1 of the service's result, so that result
     * needs at least two entries. When the service returns null, the PhotoBean keeps its defaults.
     */
    override fun findPhotoAt(width: Int, height: Int): PhotoBean {
        val photoBean = PhotoBean()
        val sizes = iObdarioModuleSeivice?.computeSizes(width, height)
        sizes?.let {
            photoBean.width = it[0]
            photoBean.height = it[1]
        }
        return photoBean
    }


    /**
     * Unpacks the body's fields positionally into publishDynamic, so the order here has to match
     * that method's parameter order.
     */
    override fun commitStory(body: LoveHistoryCommitBody) {
        iObdarioModuleSeivice?.publishDynamic(body.video_url, body.video_time, body.width, body.height, body.urlList, body.story_status, body.description, body.rotation, body.bitrate, body.picture, body.to_userid, body.sync, body.comeFrom, object : DataCallback<LoveHistoryResult> {
            override fun onSuccess(result: LoveHistoryResult?) {
            }

            override fun onError(error: ApiError?) {
            }
        })
    }

    /**
     * Same unpacking as commitStory, with the body's id passed first to publishPost.
     */
    override fun commitStoryUpData(body: LoveHistoryCommitBodyUpData) {
        iObdarioModuleSeivice?.publishPost(body.id, body.video_url, body.video_time, body.width, body.height, body.urlList, body.story_status, body.description, body.rotation, body.bitrate, body.picture, body.to_userid, body.sync, body.comeFrom, object : DataCallback<LoveHistoryResult> {
            override fun onSuccess(result: LoveHistoryResult?) {
            }

            override fun onError(error: ApiError?) {
            }
        })
    }

    /**
     * Runs a publish check for the user. The original userId and status are handed back along with
     * the result, so the view can tell which request a response belongs to.
     */
    override fun reportAbuse(userId: String, status: String, comefrom: String) {
        iObdarioModuleSeivice?.checkStoryPublish(userId, status, comefrom, object : DataCallback<LoveHistorySelectBean> {
            override fun onSuccess(result: LoveHistorySelectBean?) {
                viewShareHappiness2?.onSelectResult(result, userId, status)
            }

            override fun onError(error: ApiError?) {
                viewShareHappiness2?.onNetError(error)
            }
        })
    }


    /**
     * Asks the service to open the video player screen at this route path with the given URL and
     * cover.
     */
    override fun playVideo(videoUrl: String, cover: String) {
        iObdarioModuleSeivice?.playVideo("/app/PLVideoTextureViewActivity", videoUrl, cover)
    }


    /**
     * A missing reply target is sent as an empty string, because the service call takes a non-null
     * value.
     */
    override fun addComment(story_id: String?, content: String, replyToUserId: String?) {
        iObdarioModuleSeivice?.addStoryComment(story_id, content, replyToUserId ?: "", object : DataCallback<LoveHistoryResult> {
            override fun onSuccess(result: LoveHistoryResult?) {
                viewDetail?.onStoryResult(result)
            }

            override fun onError(error: ApiError?) {
                viewDetail?.onError(error)
            }
        })
    }

    override fun follow(id: String?) {
        iObdarioModuleSeivice?.fetchData(id, object : DataCallback<LoveHistoryDetailResult> {
            override fun onSuccess(result: LoveHistoryDetailResult?) {
                viewDetail?.onStoryDetail(LoveHistoryDetailEntity().apply {
                    itemTypes = 1
                    entity = result?.data
                    shareBean = result?.share
                })
            }

            override fun onError(error: ApiError?) {
                viewDetail?.onError(error)
            }
        })
    }

    /**
     * Loads a page of comments and turns each comment into a row with itemTypes 2 that carries the
     * page slogan. For example, a result holding three comments gives three rows, each with the
     * same slogan. A null result gives an empty list and a null slogan.
     */
    override fun loadStoryList(story_id: String?, offset: Int, limit: Int) {
        iObdarioModuleSeivice?.loadListPage(story_id, offset, limit, object : DataCallback<LoveHistoryCommentListResult> {
            override fun onSuccess(result: LoveHistoryCommentListResult?) {
                val list: MutableList<LoveHistoryDetailEntity> = ArrayList()
                val slogan = result?.slogan
                if (EmptyUtils.isNotEmpty(result)) {
                    // A non-null result with null data, such as a story with no comments, gives
                    // no comment rows, because the emptiness check covers the result, not its data.
                    for (storyComment in result!!.data.orEmpty()) {
                        list.add(LoveHistoryDetailEntity().apply {
                            itemTypes = 2
                            commentEntity = storyComment
                            this.slogan = slogan
                        })
                    }
                }
                // Called on every success, even with an empty list, so the view always gets an
                // answer for the page it asked for.
                viewDetail?.onStoryList(list, slogan)
            }

            override fun onError(error: ApiError?) {
                viewDetail?.onError(error)
            }
        })
    }

    /**
     * Loads one page of posts for the given type. The list and the server timestamp from the
     * result are both passed to viewFragment.
     */
    override fun loadStoryPage(type: String, offse: Int, limit: Int, timestamp: String?) {
        iObdarioModuleSeivice?.loadListPageWithTag(type, offse, limit, timestamp, object : DataCallback<LoveHistoryResult> {
            override fun onSuccess(result: LoveHistoryResult?) {
                viewFragment?.onPostersLoaded(result?.data, result?.timestamp)
            }

            override fun onError(error: ApiError?) {
                viewFragment?.onError(error)
            }
        })
    }

    /**
     * A successful init result goes to both viewList and viewPublish, whichever is bound. Errors
     * go only to viewList, so a bound publish view gets no failure callback.
     */
    override fun loadInitData() {
        iObdarioModuleSeivice?.fetchLoveHistoryInit(object : DataCallback<LoveHistoryInitResult> {
            override fun onSuccess(result: LoveHistoryInitResult?) {
                viewList?.onInitLoaded(result?.data)
                viewPublish?.onInitLoaded(result?.data)
            }

            override fun onError(error: ApiError?) {
                viewList?.onError(error)
            }
        })
    }

    /**
     * Every paging argument is passed through as a string. The raw string response, or the error,
     * goes only to the hot fragment view.
     */
    override fun submit(offset: String, limit: String, type: String, timestamp: String, scene: String) {
        iObdarioModuleSeivice?.fetchRealTimeNews(offset, limit, type, timestamp, scene, object : DataCallback<String> {
            override fun onSuccess(tag: String?) {
                rensaVioHotFragment?.onMessage(tag)
            }

            override fun onError(error: ApiError?) {
                rensaVioHotFragment?.onError(error)
            }
        })
    }
}
