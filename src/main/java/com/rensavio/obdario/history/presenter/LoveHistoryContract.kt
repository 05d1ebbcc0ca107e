/*
 * Declares the MVP contract for the love-history screens. A single Presenter interface serves
 * every nested view type, and each view extends BaseView<Presenter> with the callbacks its screen
 * receives. Requests such as loadInitData, loadStoryPage or commitStory go in through Presenter,
 * and results come back through view methods such as onInitLoaded, onStoryList or onStoryResult.
 * Several views declare onError again to receive a nullable ApiError.
 */
package com.rensavio.obdario.history.presenter

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.rensavio.android.sdk.net.ApiError
import com.rensavio.obdario.commonlibrary.bean.MsUserInfoBean
import com.rensavio.obdario.commonlibrary.bean.PhotoBean
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter
import com.rensavio.obdario.commonlibrary.mvp.BaseView
import com.rensavio.obdario.commonlibrary.view.express.ExpressView
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBody
import com.rensavio.obdario.history.api.data.LoveHistoryCommitBodyUpData
import com.rensavio.obdario.history.api.data.LoveHistoryResult
import com.rensavio.obdario.history.api.data.LoveHistorySelectBean
import com.rensavio.obdario.history.api.data.StoryCommentDeleteResult
import com.rensavio.obdario.history.model.LoveHistoryDetailEntity
import com.rensavio.obdario.history.model.LoveHistoryInitEntity
import com.rensavio.obdario.history.model.LoveHistoryPosterEntity
import com.rensavio.obdario.history.ui.LoveHistoryDetailActivity

interface LoveHistoryContract {
    interface Presenter :BasePresenter{
        fun loadInitData()

        /**
         * Here listType is a String, while loadStoryList takes it as an Int. uid may be null.
         */
        fun loadStoryPage(listType: String, page: Int, type: Int, uid: String?)
        fun loadStoryList(id: String?, actionFlag: Int, listType: Int)

        fun appendPhoto(path: String?)

        /**
         * Both the path and the returned PhotoBean are non-null, so an implementation must return
         * a bean or throw when nothing matches.
         */
        fun findPhoto(path: String):PhotoBean

        /**
         * Looks up the photo by position and width instead of by path, and likewise returns a
         * non-null bean.
         */
        fun findPhotoAt(position :Int, width :Int):PhotoBean

        /**
         * The parameter type ties this method to LoveHistoryDetailActivity, so only that activity
         * can be passed here.
         */
        fun bindExpress(expEt: ExpressView, activity: LoveHistoryDetailActivity)

        fun formatText(text: String): String?

        fun clearCache()

        fun setTextStyle(content: String?, tv_content: TextView?, keyword: String?)

        fun getUserInfo(): MsUserInfoBean?

        fun getStoryKey(): String?

        fun showPopup(
            storyId: String,
            userIdStory: String,
            anchorView: View,
            replyEt: RelativeLayout
        )

        fun deleteStory(storyId: String)

        fun saveDraft(error: String?)

        fun commitStory(data: LoveHistoryCommitBody)
        fun commitStoryUpData(data: LoveHistoryCommitBodyUpData)
        fun openShare(
            context: Context,
            fxtsAlert: String,
            shareUrl: String
        )

        fun showShareDialog(target: String, context: Context)

        /**
         * Takes five Strings in a fixed order, and the implementation decides what each one means.
         */
        fun submit(first: String, second: String, third: String, fourth: String, fifth: String)

        fun addComment(storyKey: String?, storyId: String, replayUid: String?)

        fun reportAbuse(storyKey: String, reason: String, content: String)
        fun playVideo(storyId: String, toString: String)

        fun follow(userId: String?)

        fun cancelFollow(userId: String?)

        fun sendComment(storyId: String, playType: String, listType: String)
    }

    /** 故事详情页：评论列表、发表 / 删除 / 点赞评论、故事详情 */
    interface ViewDetail : BaseView<Presenter> {

        /**
         * The list is mutable, so the receiving view may change it in place. list_type may be
         * null.
         */
        fun onStoryList(list: MutableList<LoveHistoryDetailEntity>, list_type: String?)

        fun onStoryResult(data: LoveHistoryResult?)

        override fun onError(error: ApiError?)

        fun onCommentDeleted(data: StoryCommentDeleteResult?)

        /**
         * Takes a non-null entity, unlike the nullable result in onStoryResult.
         */
        fun onStoryDetail(data: LoveHistoryDetailEntity)

        fun onCommentLiked(commentId: String)
    }

    /** 故事列表页 */
    interface ViewList : BaseView<Presenter> {
        /**
         * Has the same signature as ViewPublish.onInitLoaded, and a null entity must be handled.
         */
        fun onInitLoaded(data: LoveHistoryInitEntity?)

        override fun onError(error: ApiError?)
    }

    /** 情史热门 */
    interface ViewRensavioHotFragment : BaseView<Presenter> {
        fun onMessage(data :String?)

        override fun onError(error: ApiError?)
    }

    interface ViewListFragment : BaseView<Presenter>{
        /** 详情加载完毕 */
        fun onDetailLoaded(entity: LoveHistoryDetailEntity)

        /** 海报列表加载完成 */
        fun onPostersLoaded(entity: List<LoveHistoryPosterEntity>?, key : String?)

        override fun onError(error: ApiError?)
    }

    interface ViewPublish :BaseView<Presenter>{
        /** 加载完毕 */
        fun onInitLoaded(entity: LoveHistoryInitEntity?)
    }

    interface ViewShareHappiness : BaseView<Presenter> {

        /** 加载完毕 */
        fun onUserInfo(data: MsUserInfoBean?)
    }

    interface ViewShareHappiness2 : BaseView<Presenter> {
        /**
         * Sits beside onError, and both take a nullable ApiError. Which one fires is up to the
         * presenter.
         */
        fun onNetError(error: ApiError?)

        /**
         * Also delivers a nullable MsUserInfoBean, as ViewShareHappiness.onUserInfo does.
         */
        fun onUserInfoLoaded(userInfo: MsUserInfoBean?)

        /**
         * Besides the nullable selection result, this passes the publish_images and publish_videos
         * values as plain non-null Strings.
         */
        fun onSelectResult(result: LoveHistorySelectBean?, publish_images :String, publish_videos: String)

        override fun onError(error: ApiError?)
    }


}
