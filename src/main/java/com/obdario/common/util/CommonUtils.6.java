package com.obdario.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.listener.ItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.dao.RecentMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.chat.utils.ChatMessageSender;
import com.obdario.chat.utils.MessageTypeUtils;
import com.obdario.chat.utils.RecentMessagePoster;
import com.obdario.common.asynctask.AccostResultTask;
import com.obdario.common.dialog.BlogMessageDialog1;
import com.obdario.common.dialog.BlogMessageDialog2;
import com.obdario.common.dialog.ReportListDialogs;
import com.obdario.common.entity.AccostResult;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.AppLogs;
import com.obdario.dynamic.adapter.MyBlogListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.DynamciBean;
import com.obdario.searchcache.FriendDataManager;
import com.obdario.live.entity.UserExt;
import com.obdario.share.ValueHolder;
import com.obdario.more.asynctask.WatermarkAsyncTask;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserInfo;
import com.obdario.view.activity.BindMobileActivity;
import com.obdario.view.activity.ReportPhotosDescAcivity;
import com.watermark_library.watermark.bean.VideoInfo;
import com.dorrerel.http.NetState;
import com.dorrerel.tools.SharePreferenceHelp;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import media.video.watermark.core.VideoWatermarkComposer;
import org.jetbrains.annotations.Nullable;

public class CommonUtils {

    public static final String DIVIDE_RED = "red";
    private static final String TAG = "CommonUtils";
    public static final String KEY_MEDAL_INVISIBLE = "user_medal_invisible";
    public static final String COUNT_INVISIBLE_KEY = "user_count_invisible";
    public static final String BADGE_INVISIBLE = "badge_invisible";

    /**
     * 动态点赞/评论后的私信引导弹窗
     *
     * @param type        "1"点赞  "2"评论
     */
    public static void showBlogGuideMessage(final Activity activity, final BlogEntity mBlogEntity, final String type) {
        // The dialog is only shown for a user not yet in the recent-conversation list and only
        // when the remote config enables it with "1". Every preference key is suffixed with the
        // current user id, so each account keeps its own choices.
        if (null == activity || null == mBlogEntity) {
            return;
        }
        RecentMessage findMessage = RecentMessageDao.getInstance(UserSession.getInstance().getUserId()).findByUserid(StringUtils2.nullToEmpty(mBlogEntity.getUserid()));
        //会话列表没有此人
        if (findMessage != null) {
            return;
        }
        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() == null ||
                !"1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_enable())) {
            return;
        }

        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf() == null || ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf() == null) {
            return;
        }

        // Type "1" shows its dialog once per user. Confirming stores both the shown flag and the
        // send flag. After that, each like or comment sends the guide message silently, but only
        // if the send flag is "1".
        if ("1".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
            //只显示一次
            if (!"1".equals(PreferenceStore.getInstance().getString4("common_key_show_blog_message_type1_" + UserSession.getInstance().getUserId()))) {
                final BlogMessageDialog1 dialog1 = new BlogMessageDialog1(activity);
                dialog1.setBlogGuideMessagePopupConfBean(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
                dialog1.setCallback(new BlogMessageDialog1.OnClickListener<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
                    @Override
                    public void onClick(@Nullable View v, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean message) {
                        // v is dereferenced without a check, so the dialog must always pass the
                        // clicked view.
                        if (v.getId() == R.id.tv_ok) {
                            AnalyticsHelper.onEvent(AnalyticsHelper.dtNewsPop1Know);
                            PreferenceStore.getInstance().putString("common_key_show_blog_message_type1_" + UserSession.getInstance().getUserId(), "1");
                            PreferenceStore.getInstance().putString("common_key_blog_send_msg_" + UserSession.getInstance().getUserId(), "1");
                            sendBlogGuideMessage(mBlogEntity, type);
                            dialog1.dismiss();
                        }
                    }
                });
                dialog1.show();
            } else {
                if ("1".equals(PreferenceStore.getInstance().getStringValue("common_key_blog_send_msg_" + UserSession.getInstance().getUserId(), "0"))) {
                    sendBlogGuideMessage(mBlogEntity, type);
                }
            }
        } else if ("2".equals(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf().getType())) {
            // Type "2" keeps prompting until the notips flag for this user is "1". Cancel stores
            // the send flag as "0", OK stores it as "1". Once prompting stops, sending depends
            // only on that send flag, which defaults to "0".
            if (!"1".equals(PreferenceStore.getInstance().getString4("common_key_show_blog_message_notips_type2_" + UserSession.getInstance().getUserId()))) {
                final BlogMessageDialog2 dialog2 = new BlogMessageDialog2(activity);
                dialog2.setBlogGuideMessagePopupConfBean(ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_popup_conf());
                dialog2.setCallback(new BlogMessageDialog2.ClickCallback<AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean>() {
                    @Override
                    public void onClick(@Nullable View v, AfterBean.BlogGuideMessageConf.BlogGuideMessagePopupConfBean bean) {
                        switch (v.getId()) {
                            case R.id.tv_cancel:
                                AnalyticsHelper.onEvent(AnalyticsHelper.dtNewsPop2Refuse);
                                PreferenceStore.getInstance().putString("common_key_blog_send_msg_" + UserSession.getInstance().getUserId(), "0");
                                dialog2.dismiss();
                                break;
                            case R.id.tv_ok:
                                AnalyticsHelper.onEvent(AnalyticsHelper.dtNewsPop2Agree);
                                PreferenceStore.getInstance().putString("common_key_blog_send_msg_" + UserSession.getInstance().getUserId(), "1");
                                dialog2.dismiss();
                                sendBlogGuideMessage(mBlogEntity, type);
                                break;
                        }
                    }
                });
                dialog2.show();
            } else {
                if ("1".equals(PreferenceStore.getInstance().getStringValue("common_key_blog_send_msg_" + UserSession.getInstance().getUserId(), "0"))) {
                    sendBlogGuideMessage(mBlogEntity, type);
                }
            }
        }
    }

    /**
     * Precondition: getBlog_guide_message_conf() must be non-null, because it is dereferenced
     * without a check. showBlogGuideMessage only calls this after verifying that. The entity's
     * user is removed from FriendDataManager before the message is sent.
     */
    public static void sendBlogGuideMessage(BlogEntity mBlogEntity, String type) {
        if (null == mBlogEntity) {
            return;
        }
        if (!StringUtils2.isBlank(mBlogEntity.getUserid())) {
            FriendDataManager friendDataManager = new FriendDataManager();
            friendDataManager.deleteUserById(mBlogEntity.getUserid());
        }
        UserExt ext = new UserExt();
        ext.setType("1");
        UserExt.Blog blog = new UserExt.Blog();
        blog.setBlogId(StringUtils2.nullToEmpty(mBlogEntity.getId()));
        if (ObjectChecks.isNotEmpty(mBlogEntity.getPictures())) {
            BlogImageEntity image = mBlogEntity.getPictures().get(0);
            if (image != null) {
                blog.setImg(StringUtils2.nullToEmpty(image.getThumb()));
            }
        }
        // A non-empty video URL marks the blog as video ("2"); otherwise it is an image blog
        // ("1"). Any type other than "1" is treated as a comment ("2").
        blog.setBlogType(StringUtil.isNotEmptyValue(mBlogEntity.getVideo_url()) ? "2" : "1");
        if ("1".equals(type)) {
            blog.setActionType("1");
        } else {
            blog.setActionType("2");
        }
        AfterBean.BlogGuideMessageConf.BlogGuideMessageContentBean content = null;
        if (ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_content() != null) {
            content = ApplicationBase.getAfterBean().getBlog_guide_message_conf().getBlog_guide_message_content();
            if ("1".equals(type)) {
                blog.setContent(content.getPraise());
            } else {
                blog.setContent(content.getComments());
            }
        }
        ext.setBlog(blog);
        String body = "";
        // Without content config, the body falls back to ChatMessageSender.UPGRADE_TIP. The ext
        // blog content is also left unset in that case.
        if ("1".equals(type)) {
            if (content != null) {
                body = StringUtils2.nullToEmpty(content.getPraise_body());
            } else {
                body = ChatMessageSender.UPGRADE_TIP;
            }
        } else {
            if (content != null) {
                body = StringUtils2.nullToEmpty(content.getComments_body());
            } else {
                body = ChatMessageSender.UPGRADE_TIP;
            }
        }
        // The message is sent first and the same returned message object is then posted to the
        // recent-message list.
        ChatMessage message = ChatMessageSender.sendMessage(StringUtils2.nullToEmpty(mBlogEntity.getNickname()), body, StringUtils2.nullToEmpty(mBlogEntity.getUserid()), ext);
        RecentMessagePoster.postRecentMessage(message);
    }

    /**
     * The conversation with the current user's own id is never deleted; all other ids are deleted
     * via the DAO.
     */
    public static void removeChatMessage(ChatMessageDao mChatMessageDao, String userId) {
        if (mChatMessageDao == null) {
            return;
        }
        if (!StringUtil.nullToEmpty(UserSession.getInstance().getUserId()).equals(userId)) {
            mChatMessageDao.deleteByUserid(userId);
        }
    }

    /**
     * A missing stored user id is normalised to "", so the peer is the sender unless the sender is
     * the current user. message must be non-null.
     */
    public static String getChatPeerUserid(ChatMessage message) {
        String userId = "";
        userId = TextUtils.isEmpty(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")) ? "" : SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        if (userId.equals(message.getFromUserid())) {
            return message.getToUserid();
        } else {
            return message.getFromUserid();
        }
    }

    /**
     * The output goes to a new file in FileManager.cameraDir named by the current millisecond. Its
     * path is stored in mValueHolder before start, so the listener can read it on completion. The
     * end bound is the value from VideoUtil.getVideoDuration multiplied by 1000, and that
     * multiplication is done in long arithmetic. mWatermarkBean must be non-null.
     */
    public static void addWatermarkToVideo(String filepath, WatermarkAsyncTask.WatermarkBean mWatermarkBean, ValueHolder mValueHolder) throws IOException {
        AppLogs.logWarningWithTag("Robin", "filepath==" + filepath);
        VideoWatermarkComposer composer = new VideoWatermarkComposer();
        composer.setInputPath(filepath);
        VideoInfo.Watermark addMask = new VideoInfo.Watermark();
        Bitmap bitmap = createWatermarkBitmap(filepath, mWatermarkBean.getInvite_code(), mWatermarkBean.getWatermark());
        addMask.setBitmap(bitmap);
        composer.addWatermark(addMask);
        String filePath = FileManager.cameraDir + "/" + System.currentTimeMillis() + ".mp4";
        composer.setOutputPath(filePath);
        mValueHolder.setValue(filePath);
        composer.setListener(mValueHolder);
        composer.start(0L, VideoUtil.getVideoDuration(filepath) * 1000L);
    }

    /**
     * listView目标位置自动播放动态中的视频.
     */
    public static void autoPlayVisibleVideo(ListView listView, MyBlogListAdapter mBlogListAdapter, List<BlogEntity> mListBlogEntity) {
        // Picks which visible video item should play. Rows are sorted by list position and walked
        // top-down. A row counts as "in view" when its top y is above the list height minus a
        // third of the row's height. A view with no children has no player attached yet, so
        // notifyDataSetChanged is used to rebind it. A view with children that is out of range
        // gets clearPlayback.
        if (!isVideoAutoPlayAllowed()) {
            return;
        }
        // With no tracked views, nothing can be playing on screen, so any playback is cleared.
        if (mBlogListAdapter.getViewPositions().size() <= 0) {
            mBlogListAdapter.clearPlayback();
            return;
        }
        List<DynamciBean> listY = new ArrayList<>();
        for (Map.Entry<View, Integer> viewItem : mBlogListAdapter.getViewPositions().entrySet()) {
            Integer position = viewItem.getValue();
            // Only positions in [currentPage, currentPage + selectedPosition - 1] are considered;
            // both values come from setVisibleRange. Positions beyond the data list are skipped,
            // so a stale view map cannot index out of bounds.
            if (position < mBlogListAdapter.getCurrentPage() || position > (mBlogListAdapter.getCurrentPage() + mBlogListAdapter.getSelectedPosition() - 1) || mListBlogEntity == null || mListBlogEntity.size() <= position) {
                continue;
            }
            BlogEntity model = mListBlogEntity.get(position);
            if (model == null || viewItem.getKey() == null) {
                continue;
            }
            int[] location = new int[2];
            viewItem.getKey().getLocationOnScreen(location);
            // Converts the screen y to a y below a 50dp header and the status bar, so y < 0 means
            // the row's top has scrolled under that area.
            int y = location[1] - DeviceInfoUtils.dpToPx(ApplicationBase.instance, 50.0F) - DeviceInfoUtils.getStatusBarHeight();
            Logger2.debug(TAG, "Y===" + y + " mListView.getHeight()==" + listView.getHeight() + " position===" + position);
            DynamciBean dynamciBean = new DynamciBean();
            dynamciBean.setY(y);
            dynamciBean.setVideoUrl(model.getVideo_url());
            dynamciBean.setPosition(position);
            // The cast requires every tracked view in getViewPositions to be a FrameLayout; any
            // other view type throws ClassCastException here.
            dynamciBean.setView((FrameLayout) viewItem.getKey());
            listY.add(dynamciBean);
        }
        // The view map has no defined order, so the rows are sorted by adapter position to make
        // "the next row" below mean the next item in the list.
        Collections.sort(listY, new Comparator<DynamciBean>() {
            @Override
            public int compare(DynamciBean o1, DynamciBean o2) {
                return o1.getPosition().compareTo(o2.getPosition());
            }
        });
        int i = 0;
        while (i < listY.size()) {
            DynamciBean dynamciBean = listY.get(i);

            AppLogs.logWarningWithTag(TAG, "dynamciBean.getY==" + dynamciBean.getY());
            // When the top row is partly hidden, the decision moves to the row after it. If that
            // row is also above the top edge (y < 0), the adapter is refreshed and the method
            // stops. If it sits exactly at 0, the method stops without a refresh.
            if (dynamciBean.getY() < 0) {
                // 当前条目已部分滑出顶部，看下一条
                i++;
                if (listY.size() > i) {
                    DynamciBean dynamciBean1 = listY.get(i);
                    AppLogs.logWarningWithTag(TAG, "dynamciBean.getY==222 " + dynamciBean1.getY() + "  mListView.getHeight==" + listView.getHeight());
                    if (dynamciBean1.getY() <= 0) {
                        if (dynamciBean1.getY() < 0) {
                            mBlogListAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // Worked threshold: with a list height of 1200 and a row height of 600, the
                    // limit is 1200 - 200 = 1000. A row whose top is at 900 is in view and gets
                    // bound; a row at 1000 or more is not.
                    if (dynamciBean1.getY() < listView.getHeight() - dynamciBean1.getView().getHeight() / 3 && dynamciBean1.getView().getChildCount() <= 0) {
                        mBlogListAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (dynamciBean1.getY() >= listView.getHeight() - dynamciBean1.getView().getHeight() / 3 && dynamciBean1.getView().getChildCount() > 0) {
                        mBlogListAdapter.clearPlayback();
                        if (Math.abs(dynamciBean.getY()) < dynamciBean.getView().getHeight() * 2 / 3 && dynamciBean.getView().getChildCount() <= 0 && !TextUtils.isEmpty(dynamciBean.getVideoUrl())) {
                            mBlogListAdapter.clearPlayback();
                        }
                        return;
                    }
                } else {
                    // The hidden top row is the last one collected. It still counts as visible
                    // while less than its full height has scrolled off.
                    if (Math.abs(dynamciBean.getY()) < dynamciBean.getView().getHeight() && dynamciBean.getView().getChildCount() <= 0) {
                        mBlogListAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (Math.abs(dynamciBean.getY()) > dynamciBean.getView().getHeight() && dynamciBean.getView().getChildCount() > 0) {
                        mBlogListAdapter.clearPlayback();
                        return;
                    }
                }
                AppLogs.logWarningWithTag(TAG, "dynamciBean===" + dynamciBean.getPosition() + "  y===" + dynamciBean.getY() + " height====" + listView.getHeight());
                continue;
            }
            if (dynamciBean.getY() < listView.getHeight() - dynamciBean.getView().getHeight() / 3 && dynamciBean.getView().getChildCount() <= 0) {
                mBlogListAdapter.notifyDataSetChanged();
            } else if (dynamciBean.getY() >= listView.getHeight() - dynamciBean.getView().getHeight() / 3 && dynamciBean.getView().getChildCount() > 0) {
                mBlogListAdapter.clearPlayback();
            }
            // Only the first row that is not above the top edge is evaluated; rows below it never
            // affect playback in this pass.
            break;
        }
    }

    public static void setVisibleRange(MyBlogListAdapter mBlogListAdapter, int currentPage, int selectedPosition) {
        if (mBlogListAdapter != null) {
            mBlogListAdapter.setCurrentPage(currentPage);
            mBlogListAdapter.setSelectedPosition(selectedPosition);
        }
    }

    /********************
     * 打招呼
     *********************/
    public static void sendAccost(String userid, String recommendType, String type, String matchid) {
        // The callbacks are empty, so the result and any error are discarded.
        new AccostResultTask(userid, recommendType, type, matchid, new AsyncTaskCallback<AccostResult>() {

            @Override
            public void doAfterAscTaskSuccess(AccostResult result) {
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
            }

            @Override
            public void dobeforeAscTask() {
            }
        }).execute(new String[0]);
    }

    /**
     * Returns true only when the first Privacy entry whose id equals id has status "1". Later
     * entries with the same id are ignored. With page style "5", the current user's own profile is
     * never hidden. id must be non-null, because equals is called on it.
     */
    public static boolean isPrivacyHidden(UserInfo userInfo, String id) {
        if (userInfo == null || userInfo.getInvisible_list() == null || userInfo.getInvisible_list().size() <= 0) {
            return false;
        }
        if ("5".equals(ApplicationBase.getAfterBean().getUserinfo_page_style()) && isCurrentUser(userInfo.getUserid())) {
            return false;
        }
        for (int i = 0; i < userInfo.getInvisible_list().size(); i++) {
            Privacy privacy = userInfo.getInvisible_list().get(i);
            if (id.equals(privacy.getId())) {
                if ("1".equals(privacy.getStatus())) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean isUserInfoEmpty(UserInfoDetailActivity activity) {
        return activity.userInfo == null || StringUtil.isEmptyValue(activity.userInfo.getUserid());
    }

    public static boolean isTopMessage(RecentMessage mRecentMessage) {
        if (mRecentMessage == null) {
            return false;
        }
        if (mRecentMessage.getFlag_top() == 1) {
            return true;
        } else {
            return false;
        }
    }

    /*********************举报*************************/

    /**
     * 举报信息
     */
    public static void reportChatMessage(String reportScene, ChatMessage mChatMessage, String familyId, Activity context) {
        ReportParamsBean reportParams = new ReportParamsBean(context);
        reportParams.setUserid(mChatMessage.getFromUserid());
        fillReportContent(reportParams, mChatMessage);
        reportParams.setReportScene(reportScene);
        // Every scene except "msg_chat" also carries the room id and family id.
        if (!"msg_chat".equals(reportScene)) {
            reportParams.setRoomId(mChatMessage.getRoomID());
            reportParams.setFamilyId(familyId);
        }
        openReportDialog(reportParams);
    }

    /**
     * 举报消息
     * @param userId 对方id
     * @param reportType 举报场景
     * @param familyId 家族id
     */
    public static void reportMessage(String userId, String reportType, ChatMessage mChatMessage, String familyId, Activity context) {
        ReportParamsBean reportParams = new ReportParamsBean(context);
        reportParams.setUserid(userId);
        fillReportContent(reportParams, mChatMessage);
        reportParams.setReportScene(reportType);
        if (!"msg_chat".equals(reportType)) {
            reportParams.setRoomId(mChatMessage.getRoomID());
            reportParams.setFamilyId(familyId);
        }
        openReportDialog(reportParams);
    }

    /**
     * 聊天消息 设置内容
     */
    private static void fillReportContent(ReportParamsBean reportParams, ChatMessage chatMessgae) {
        if (MessageTypeUtils.isPlainTextMessage(chatMessgae)) {
            reportParams.setContent(chatMessgae.getBody());
        } else if (chatMessgae.getUserExt() != null && (chatMessgae.getUserExt().getImage_type() == 2 || chatMessgae.getUserExt().getImage_type() == 1)) {
            reportParams.setImageUrl(chatMessgae.getUserExt().getImage_url());
        } else if (chatMessgae.getCommType() == 1) {
            reportParams.setImageUrl(ApiRequests.getUrl(chatMessgae.getBody(), "0"));
        } else if (chatMessgae.getCommType() == 2) {
            reportParams.setImageUrl(ApiRequests.getUrl(chatMessgae.getBody(), "1"));
        } else if (chatMessgae.getCommType() == 9) {
            reportParams.setImageUrl(ApiRequests.getMessageUrl(chatMessgae.getBody()));
        } else if (chatMessgae.getCommType() == 10) {
            reportParams.setImageUrl(ApiRequests.getUrl(chatMessgae.getBody(), "1"));
        }
    }

    /**
     * 弹出举报对话框
     */
    public static void openReportDialog(final ReportParamsBean reportParams) {
        if (reportParams == null) return;
        if (!"msg_chat".equals(reportParams.getReportScene())
                && !"msg_family".equals(reportParams.getReportScene())
                && !"msg_hall".equals(reportParams.getReportScene())) {
            Intent intent = new Intent(reportParams.getActivity(), ReportPhotosDescAcivity.class);
            intent.putExtra("KEY_REPORT_SCENE", StringUtil.nullToEmpty(reportParams.getReportScene()));
            intent.putExtra("userid", reportParams.getUserid());
            intent.putExtra("KEY_REPORT_DYNAMIC_ID", reportParams.getBlogId());
            intent.putExtra("KEY_REPORT_COMMENT_ID", reportParams.getCommentId());
            intent.putExtra("KEY_REPORT_IMAGEURL", StringUtil.nullToEmpty(reportParams.getImageUrl()));
            intent.putExtra("KEY_REPORT_IMAGE_ID", reportParams.getImageId());
            intent.putExtra("KEY_REPORT_MID", reportParams.getMid());
            intent.putExtra("KEY_PHOTOS_ROOMID", reportParams.getRoomId());
            intent.putExtra("KEY_PHOTOS_FAMILYID", reportParams.getFamilyId());
            reportParams.getActivity().startActivity(intent);
        } else {
            String list1 = PreferenceStore.getInstance().getString4("common_KEY_REPORT_LIST1");
            // The reason list comes from a cached JSON string. When it is missing or parses to an
            // empty list, the built-in list below is used.
            List<ReportListResult.ReportListBean> result = (List<ReportListResult.ReportListBean>) new GsonParser().fromJson(list1, new TypeToken<List<ReportListResult.ReportListBean>>() {
            }.getType());
            ReportListDialogs dialog = new ReportListDialogs(reportParams.getActivity());
            List<ListDialogBinder.ListDialogBean> listDialogBeans = new ArrayList<>();
            if (EmptyUtils.isNotEmpty(result)) {
                for (ReportListResult.ReportListBean bean : result) {
                    listDialogBeans.add(new ListDialogBinder.ListDialogBean(StringUtil.parseInt(bean.getType()), bean.getName()));
                }
            } else {
                ListDialogBinder.ListDialogBean abuse = new ListDialogBinder.ListDialogBean(1, "恶意骚扰");
                ListDialogBinder.ListDialogBean obscene = new ListDialogBinder.ListDialogBean(2, "色情低俗");
                ListDialogBinder.ListDialogBean violation;
                // Only the exact scene "family" replaces reason 3 with reason 6. The message
                // scenes that reach this branch never equal "family".
                if ("family".equals(reportParams.getReportScene())) {
                    violation = new ListDialogBinder.ListDialogBean(6, "内容违规");
                } else {
                    violation = new ListDialogBinder.ListDialogBean(3, "性别不符");
                }
                ListDialogBinder.ListDialogBean advert = new ListDialogBinder.ListDialogBean(4, "广告");
                ListDialogBinder.ListDialogBean fraud = new ListDialogBinder.ListDialogBean(5, "诈骗欺诈");
                ListDialogBinder.ListDialogBean po = new ListDialogBinder.ListDialogBean(7, "政治敏感");
                ListDialogBinder.ListDialogBean other = new ListDialogBinder.ListDialogBean(0, "其他");
                // Insertion order is display order, so fraud is listed first regardless of its id
                // of 5.
                listDialogBeans.add(fraud);
                listDialogBeans.add(abuse);
                listDialogBeans.add(obscene);
                listDialogBeans.add(violation);
                listDialogBeans.add(advert);
                listDialogBeans.add(po);
                listDialogBeans.add(other);
            }
            dialog.setItems(listDialogBeans);
            dialog.setTitleText("选择举报的原因");
            dialog.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                    // Connectivity is checked before the task is created, so an offline tap only
                    // shows a toast and sends nothing. The reason id is sent as the string form of
                    // the menu id.
                    if (!NetState.checkNetConnection()) {
                        ToastUtil.show("网络异常，请检查网络");
                        return;
                    }
                    ReportAsynctask.ReportParams params = new ReportAsynctask.ReportParams();
                    params.setUserid(reportParams.getUserid());
                    params.setBlog_id(reportParams.getBlogId());
                    params.setRoom_id(reportParams.getRoomId());
                    params.setFamily_id(reportParams.getFamilyId());
                    params.setType(String.valueOf(item.getMenuId()));
                    params.setImg_url(reportParams.getImageUrl());
                    params.setComefrom(StringUtils2.nullToEmpty(reportParams.getReportScene()));
                    params.setContent(StringUtils2.nullToEmpty(reportParams.getContent()));
                    new ReportAsynctask(null, params).execute(new String[0]);
                }
            });
            dialog.setRequestUrl(reportParams.getReportScene());
            dialog.show();
        }
    }
    /**
     * A stored sip flag of 1 forces the bind prompt. Otherwise the prompt appears only when the
     * config says "1" and the shown counter is still 0. The prompt opens only if the caller's
     * position matches the configured position; a null position is compared as "".
     */
    public static void checkBindMobilePopup(Activity activity, String position) {
        AfterBean.BindingNumberPopup bindingNumberPopup = ApplicationBase.getAfterBean().getBinding_number_popup();
        if (bindingNumberPopup != null) {
            //sip绑定手机号弹窗
            if (PreferenceStore.getInstance().getInt3("common_key_sip_bind_mobile_show_"+UserSession.getInstance().getUserId()) == 1) {
                startBindMobile(activity, position, bindingNumberPopup);
            } else {
                int bind_mobile_showed = PreferenceStore.getInstance().getInt3("common_key_bind_mobile_showed_"+UserSession.getInstance().getUserId());
                if ("1".equals(bindingNumberPopup.getMobile_popup()) && bind_mobile_showed == 0) {
                    startBindMobile(activity, position, bindingNumberPopup);
                }
            }
        }
    }

    private static void startBindMobile(Activity activity, String position, AfterBean.BindingNumberPopup bindingNumberPopup) {
        if (StringUtil.nullToEmpty(position).equals(bindingNumberPopup.getPosition())) {
            Intent intent = new Intent(activity, BindMobileActivity.class);
            intent.putExtra("KEY_BIND_MOBILE_TYPE", 1);
            intent.putExtra("KEY_BIND_VOIP_TYPE", 0);
            activity.startActivity(intent);
        }
    }

    /*************************************
     * 裁剪图片
     **************************************/
    public static Bitmap cropToSquare(Bitmap bitmap) {
        // 获取位图的宽度和高度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 确定裁剪区域的边长
        int squareSize = Math.min(width, height);
        // 创建新的位图并裁剪为正方形
        return Bitmap.createBitmap(bitmap, 0, 0, squareSize, squareSize, null, false);
    }
    /**
     * Crops from the top-left so the result has a height:width ratio of longSide:shortSide. The
     * crop first takes the full width and derives the height; if that height would not fit, it
     * keeps the full height and shrinks the width instead. For example, with a 1000x1000 source
     * and shortSide 3, longSide 4: the ratio is 1.333 and the derived height is 1333. That is at
     * least 1000, so the width becomes 1000/1333*1000, which is about 750, and the height becomes
     * 1000.
     */
    public static Bitmap scaleBitmap(Bitmap originalBitmap, int shortSide, int longSide) {
        // 获取原始图片的宽高
        int cloneWidth = originalBitmap.getWidth();
        int cloneHeight = originalBitmap.getHeight();
        int heightScale;
        int widthScale;
        float ratio;
        ratio = ((float) longSide) / shortSide;
        widthScale = cloneWidth;
        heightScale = (int) (ratio * cloneWidth);

        // The check is >= rather than >, so an exact fit also takes this branch, which computes
        // the same width. shortSide must not be 0, or the ratio becomes infinite.
        if (heightScale >= cloneHeight) {
            widthScale = (int) ((float) cloneHeight / heightScale * cloneWidth);
            heightScale = cloneHeight;
        }

        // 从左上角按 longSide:shortSide 的高宽比裁剪
        return Bitmap.createBitmap(originalBitmap, 0, 0, widthScale, heightScale, null, false);
    }

}
