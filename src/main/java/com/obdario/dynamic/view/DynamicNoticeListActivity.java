/*
 * Shows a paged list of notifications about posts and lets the user answer them from an inline
 * comment bar with an emoji panel, remove one or all of them, copy or report one, or start a new
 * post through a media picker. onCreate wires the list, refresh layout, input bar and keyboard
 * listener, then asks the presenter for the first page. The presenter answers through showNotices,
 * showNoticeUpdate, showCommentPublished and onRequestError. Event-bus messages patch the list in
 * place. Paging state (pageIndex, hasMore), the reply target fields and the sendingComment and
 * suppressInputRestore flags are shared between these callbacks, so their order matters.
 */
package com.obdario.dynamic.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.DynamicDraftRepository;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.TextUtil;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.service.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardChangeListener;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.utils.StatusBarUtils;
import com.rensavio.obdario.commonlibrary.view.comment.CommonCommentLayout;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiData;
import com.rensavio.obdario.commonlibrary.view.emoji.RensaVioEmojiManager;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFragment;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.loading.LoadingDataView;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.chat.activity.fragment.ExpressPanelFragment;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.view.face.FaceUtil;
import com.obdario.common.MaxLengthInputFilter;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.util.span.SpannableUtils;
import com.obdario.common.view.CommonItemTopPopupView;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.task.ProgressListener;
import com.obdario.control.tools.AnalyticsHelper;
import com.obdario.control.tools.DialogHelper;
import com.obdario.control.tools.FileUtils;
import com.obdario.control.tools.MediaManager;
import com.obdario.control.util.CompressOptions;
import com.obdario.dynamic.adapter.NoticeListAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.entity.BlogNoticeEntity;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.PublishCommentResult;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.config.switches.DynamicModuleManager;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.user.model.UserPhotos;
import com.obdario.view.ScreenUtil;
import com.obdario.view.dialog.MsCommonConfirmDialog;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's publish view, receives keyboard show and hide changes, and listens to
 * the expression and emoji panels hosted in toolPanel.
 */
@EventRegister
public class DynamicNoticeListActivity extends BaseDynamicActivity implements DynamicContract.PublishView, KeyboardChangeListener.KeyboardCallback, ExpressPanelFragment.OnExpressImageListener, EmojiFragment.OnEmojiPanelActionListener {

    private NoticeListAdapter    noticeAdapter;//数据源，适配器
    private LoadingDataView                   loadingView;//加载时动画
    private RecyclerView                      noticeRecyclerView;//列表
    private SmartRefreshLayout                refreshLayout;
    private CommonCommentLayout               commentLayout;
    private EditText                          inputEditText;

    private CommonTitleView titleBar;
    private DynamicContract.DynamicPresenter  presenter;//p层

    private int     keyboardHeight;//键盘高度
    private int     navigationBarHeight;//导航栏高度
    /**
     * Set in sendComment before any checks. It is cleared on each send outcome the code handles:
     * both service callbacks, showCommentPublished, the in-method rejections, and onRequestError
     * only for the publish tag.
     */
    private boolean sendingComment           = false;//标识是否正在发送评论/私聊
    private String  commentContent           = "";//输入内容

    /**
     * The reply target fields are filled only by replyToNotice and stay as they are until the next
     * notice is answered.
     */
    private String  replyToUserId;//评论回复的userid
    private String  replyToNickname;//评论回复的昵称
    private String  replyToRemarkName;//评论回复的备注名
    /**
     * Parent comment to reply under: the notice's f_comment_id when that is neither null nor zero,
     * otherwise its own comment_id.
     */
    private String  targetCommentId;//回复的主评论id

    private String  commentId;//对应评论id

    private TextView sendTextView;//发送按钮
    private CheckBox expressCheckBox;//表情选择器选择按钮
    private FrameLayout     toolPanelLayout;

    /**
     * Cached by obtainInputPopup and rebuilt only when the requested animation flag differs from
     * the cached one.
     */
    DialogToast              inputPopup                  = null;
    /**
     * When true, closing the emoji panel does not bring the keyboard back, and hiding the keyboard
     * collapses the input bar. toggleExpressPanel(false) resets it after one use.
     */
    private boolean          suppressInputRestore     = false;

    /**
     * Taken from the notice being answered; a classify of "2" sends the reply through
     * moduleService instead of the presenter.
     */
    private String           blogId;//动态id
    private String classify;//动态classify
    /**
     * Overwritten by each showNotices call with that call's refresh flag and passed back on the
     * next refreshBlogs request.
     */
    private boolean          hasMore = true;//是否下拉刷新
    /**
     * Reset to 0 before any reload; after a non-empty page it becomes the page offset plus 20, so
     * offset 40 leads to 60.
     */
    private int              pageIndex = 0;//下一页偏移量
    private int     pendingCount = 0;

    private TextView emptyChatButton;//空视图按钮
    private View              emptyView;

    private View headerView;//通知头
    private TextView headerTextView;//通知头文本
    /**
     * Supplied with the first page of a non-refresh load. While it is null, clearing all notices
     * uses a local confirm dialog instead of DialogHelper.
     */
    private DialogButton clearDialogButton;//清空通知弹框

    /**
     * Resolved by route at the end of onCreate; every use checks it for null and silently does
     * nothing without it.
     */
    private IObdarioModuleSeivice moduleService;
    /**
     * The fragment shown in toolPanel; switchFragment detaches it before attaching the next one.
     */
    private Fragment currentFragment;
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * ADJUST_NOTHING is set before hiding the keyboard so the window is not resized as it drops;
     * toggleExpressPanel and onKeyboardChange switch back to ADJUST_RESIZE later.
     */
    public void hideKeyboard(){
        // 设置软键盘模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // 隐藏软键盘
        hideInputMethod(this, inputEditText);
    }

    /**
     * Builds a cancelable dialog with only an OK button that tells the user the text is over the
     * allowed length.
     */
    protected void showWordLimitDialog() {
        CustomObdarioDialogs dialogs = new CustomObdarioDialogs(this);
        dialogs.setMessageText("你输入的文字超过了规定的字数,请重新编辑");
        dialogs.setCancelable(true);
        dialogs.setButtonTexts(getString(R.string.dialog_ok), null, null);
        dialogs.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs dialog, Object eventData, Object tag) {
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                }
            }
        });
        dialogs.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        String fileSavePath;
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(intent);
            if (mediaList != null && mediaList.size() > 0) {
                // Only the first item is checked, so a selection whose first item is an image goes
                // down the image path for all items.
                if (PictureMimeType.ofVideo() == mediaList.get(0).getMimeType()) {
                Intent videoIntent = new Intent(this, Dynamic_PublicActivity.class);
                videoIntent.putExtra("videPath", mediaList.get(0).getPath());
                startActivity(videoIntent);
            } else {
                UserPhotos userPhotos = new UserPhotos();
                ArrayList albumInfos = new ArrayList();
                for (int i = 0; i < mediaList.size(); i++) {
                    LocalMedia localMedia = mediaList.get(i);
                    boolean saved = false;
                    // The cache name comes from the source path, so picking the same image again
                    // reuses the compressed copy found on disk instead of compressing it a second
                    // time.
                    String fileName = MediaManager.getSaveFileName(localMedia.getPath());
                    fileSavePath = FileManager.imageCachePath + "/" + fileName;
                    if (FileUtils.fileExists(fileSavePath)) {
                        saved = true;
                    }
                    if (!saved) {
                        // Compression is bounded by the screen size; when it reports failure the
                        // image is left out of the album.
                        saved = MediaManager.compressImage(localMedia.getPath(), fileSavePath, new CompressOptions(ScreenUtil.screenWidth, ScreenUtil.screenHeight), 0, 50);
                    }
                    // Images that failed are skipped without notice; if all of them fail, the
                    // publish screen still opens with an empty album list.
                    if (saved && !StringUtil.isEmpty(fileSavePath)) {
                        UserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                        dragUserAlbumInfo.m_saveName = fileSavePath;
                        albumInfos.add(dragUserAlbumInfo);
                    }
                }
                userPhotos.setAlbumInfos(albumInfos);
                Intent photosIntent = new Intent(this, Dynamic_PublicActivity.class);
                photosIntent.putExtra("userPhotos", userPhotos);
                startActivity(photosIntent);
            }
            }
        }
    }

    /**
     * A saved draft takes priority: the publish screen opens directly so the draft is kept, and
     * the picker opens only when no draft exists, with its result handled in onActivityResult.
     */
    private void openPublish(){
        if (DynamicDraftRepository.getInstance().getDraft() != null) {
            startActivity(new Intent(this, Dynamic_PublicActivity.class));
        } else {
            ImagePickerUtils.openPicker(this);
        }
    }

    /**
     * Inflates and registers the empty view once; later calls find emptyView set and do nothing.
     * The adapter shows it whenever its data list is empty.
     */
    private void showEmptyView(){
        if(emptyView == null){
            emptyView = View.inflate(this,R.layout.item_empty_dynamic_notice,null);
            emptyChatButton = emptyView.findViewById(R.id.tv_chat);

            TextView descTextView = emptyView.findViewById(R.id.empty_desc_tv);
            descTextView.setText("发布真实日常能吸引更多人哦~");
            noticeAdapter.setEmptyView(emptyView);
            // The empty view's button leads to the same draft-or-picker flow as publishing.
            emptyChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPublish();
                }
            });
        }
    }

    /**
     * Both branches end in deleteNotice with type "all", whose result returns through
     * showNoticeUpdate and empties the list.
     */
    private void showClearAllDialog(){
        if(clearDialogButton == null){
            MsCommonConfirmDialog dialog = new MsCommonConfirmDialog(DynamicNoticeListActivity.this);
            dialog.setButtonTexts("","");
            dialog.setTitle("");
            dialog.setDescription("确定要清空所有通知吗？清空后通知将无法找回");
            dialog.setCallback(new BaseDialog.DialogCallback() {
                @Override
                public void onSelected(int output, Object object) {
                    // Only output 0 clears the notices; any other choice leaves the list as is.
                    if(output == 0){
                        presenter.deleteNotice("","all");
                    }
                }

                @Override
                public void onSelected(int output) {

                }
            });
            dialog.show();
        } else {
            DialogHelper dialogHelper = new DialogHelper();
            dialogHelper.setListener(new EventCallback() {
                @Override
                public void onEvent(int id, Object params) {

                }

                @Override
                public void onEventWithArgs(int id, Object arg1, Object arg2, Object arg3) {
                    DialogButton dialog = null;
                    if(arg3 instanceof  DialogButton){
                        dialog = (DialogButton) arg3;
                    }
                    if(dialog != null){
                        String tag = dialog.getTag();
                        // Only the confirm tag on the server-supplied button clears the list; any
                        // other tag is ignored.
                        if("obdario://tag_confirm".equals(tag)){
                            presenter.deleteNotice("","all");
                        }
                    }
                }
            });
            dialogHelper.handleButtonClick(this, 5, "", clearDialogButton);
        }


    }
    private void sendComment() {
        String trim = inputEditText.getText().toString();
        // Returns at once on empty text or while a previous send is still in progress, which stops
        // double sends from repeated taps.
        if (!StringUtil.isNotEmpty(trim) || this.sendingComment) {
            return;
        }
        String parseEmoji = RensaVioEmojiManager.getInstance().parseEmoji(trim);
        String replyPrefix = null;
        // The flag is raised before validation, so each rejecting branch below has to lower it
        // again.
        this.sendingComment = true;
        if(StringUtil.isNotEmpty(this.replyToNickname)){
            replyPrefix = "@"+this.replyToNickname+":";
        }
        // The mention without the colon is also checked, for the case where the user deleted the
        // colon but left the name.
        String replyMention = StringUtil.isNotEmpty(this.replyToNickname) ?
                "@" + this.replyToNickname : null;
        if (
                (!StringUtil.isEmpty(replyPrefix) && replyPrefix.equals(parseEmoji))
                        || (!StringUtil.isEmpty(replyMention) && replyMention.equals(parseEmoji))
        ) {
            ToastUtil.show("");
            this.sendingComment = false;
            return;
        }
        // The colon form is tried first; trying "@Ann" first on "@Ann:hi" would leave ":hi".
        // replace removes every occurrence, not just the leading one.
        if (StringUtil.isNotEmpty(this.replyToNickname) && parseEmoji.contains("@" + this.replyToNickname + ":")) {
            this.commentContent = parseEmoji.replace("@" + this.replyToNickname + ":", "");
        } else if (StringUtil.isNotEmpty(this.replyToNickname) && parseEmoji.contains("@" + this.replyToNickname)) {
            this.commentContent = parseEmoji.replace("@" + this.replyToNickname, "");
        } else {
            this.commentContent = parseEmoji;
        }
        if (StringUtil.isEmpty(this.commentContent)) {
            ToastUtil.show("");
            this.sendingComment = false;
        } else if ("2".equals(this.classify)) {
            sendCommentViaService();
        } else {
            this.presenter.requestPublish(this.blogId, this.commentContent, this.replyToUserId, this.targetCommentId, this.commentId);
        }
    }

    /**
     * Sends only the post id, text and reply user; targetCommentId and commentId are not passed on
     * this route. Success mirrors showCommentPublished by clearing the text, hiding the keyboard
     * and collapsing the input bar.
     */
    private void sendCommentViaService(){
        if (moduleService  != null) {
            moduleService.publishComment(blogId, commentContent, replyToUserId, new DataCallback() {
                @Override
                public void onError(ApiError apiError) {
                    sendingComment = false;
                    handleErrorAction(apiError);
                }
                @Override
                public void onSuccess(Object o) {
                    sendingComment = false;
                    inputEditText.setText("");
                    hideKeyboard();
                    commentLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Fetches data for the id first and opens the history detail screen only after that succeeds;
     * an error goes to handleErrorAction and no screen opens.
     */
    private void openLoveHistory(String id){
        if (moduleService  != null) {
            moduleService.fetchData(id, new DataCallback() {
                @Override
                public void onError(ApiError apiError) {
                    handleErrorAction(apiError);
                }
                @Override
                public void onSuccess(Object o) {
                    ARouter.getInstance().build("/love/LoveHistoryDetailActivity")
                            .withString("KEY_ID", id).navigation();
                }
            });
        }
    }

    /**
     * Asks for confirmation before deleting a single notice; showItemMenu uses it only for the
     * user's first deletion.
     */
    private void confirmDeleteNotice(String noticeId){
        MsCommonConfirmDialog dialog = new MsCommonConfirmDialog(DynamicNoticeListActivity.this);
        dialog.setButtonTexts("","");
        dialog.setTitle("");
        dialog.setDescription("");
        dialog.setCallback(new BaseDialog.DialogCallback() {
            @Override
            public void onSelected(int output, Object object) {
                if(output == 0){
                    presenter.deleteNotice(noticeId,"one");
                }
            }
            @Override
            public void onSelected(int output) {
            }
        });
        dialog.show();
    }

    /**
     * presenter is assigned only in setPresenter, so creating DynamicPresenter here must call back
     * into it before refreshBlogs runs at the end of this method. The keyboard listener set up
     * next feeds onKeyboardChange for the life of the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ms_activity_dynamic_notice_list);
        new DynamicPresenter(this);


        new KeyboardChangeListener(this).setCallback(this);

        titleBar = findViewById(com.zq.ms.R.id.titleBar);

        commentLayout = findViewById(R.id.layout_input);
        commentLayout.initView();
        // Each string reported by the comment layout is logged to analytics as a one-entry map.
        commentLayout.setCommentCallBack((String s) -> {
            HashMap input = new HashMap<>();
            input.put("", s);
            AnalyticsHelper.onEventWithParams(AnalyticsHelper.sdkKey, input);
        });
        inputEditText = commentLayout.getEditText();
        expressCheckBox = commentLayout.getExpressCheckBox();
        toolPanelLayout = findViewById(R.id.toolPanel);
        loadingView = findViewById(R.id.loadingDataView);
        // The loading animation stays until the first showNotices call hides it.
        loadingView.showLoading();
        refreshLayout = findViewById(com.zq.ms.R.id.smartRefreshLayout);

        titleBar.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String titleText = "";
        titleBar.getTv_right().setText(titleText);
        titleBar.getTv_right().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        titleBar.getTv_right().setTextColor(Color.BLACK);
        titleBar.getTv_right().setBackgroundColor(Color.TRANSPARENT);
        // Only the right padding is zeroed; the other sides keep their current values.
        titleBar.getTv_right().setPadding(titleBar.getTv_right().getPaddingLeft(), titleBar.getTv_right().getPaddingTop(), 0, titleBar.getTv_right().getPaddingBottom());
        titleBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearAllDialog();
            }
        });

        sendTextView = commentLayout.getTextSend();
        sendTextView.setVisibility(View.VISIBLE);
        sendTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the raw text only; sendComment checks again after emoji parsing and
                // mention stripping.
                if(TextUtil.isEmpty(inputEditText.getText().toString())){
                    ToastUtil.show("");
                } else {
                    sendComment();
                    // The flag must be set before unchecking, because setChecked fires the
                    // listener at once and toggleExpressPanel(false) reads the flag to skip
                    // reopening the keyboard after a send.
                    if(toolPanelLayout.getVisibility() == View.VISIBLE){
                        suppressInputRestore = true;
                        expressCheckBox.setChecked(false);
                    }
                }
            }
        });

        expressCheckBox.setChecked(false);
        expressCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking opens the emoji panel and hides the keyboard; the flag is reset so a
                // later manual uncheck brings the keyboard back.
                if (isChecked){
                    suppressInputRestore = false;
                    toggleExpressPanel(true);
                    hideKeyboard();
                } else {
                    toggleExpressPanel(false);
                }
            }
        });


        noticeRecyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        noticeRecyclerView.setLayoutManager(layoutManager);

        // noticeItemListener is a field initializer, so it already exists when the adapter is
        // built here.
        noticeAdapter = new NoticeListAdapter(DynamicNoticeListActivity.this, R.layout.ms_dynamic_item_notice, new ArrayList<>(), noticeItemListener);//初始为空静态列表视图
        // The header starts hidden; EVENT_CODE_0015 shows it when new notices arrive while the
        // list already has data.
        headerView = View.inflate(this, R.layout.dynamic_header_notice, null);
        headerTextView = headerView.findViewById(R.id.textView);
        headerView.setVisibility(View.GONE);
        noticeAdapter.addHeaderView(headerView);
        noticeRecyclerView.setAdapter(noticeAdapter);
        // Tapping the header hides it before control passes to the refresh layout.
        headerTextView.setOnClickListener(view -> {
            headerView.setVisibility(View.GONE);
            refreshLayout.i();
        });
        noticeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // getData holds only notices, so the header view is not part of this list.
                BlogNoticeEntity entity = (BlogNoticeEntity) adapter.getData().get(position);
                showItemMenu(view,entity);
                return true;//拦截长按事件
            }
        });
        noticeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BlogNoticeEntity noticeEntity = (BlogNoticeEntity) adapter.getData().get(position);
                // Type 1 notices open their post, using the history route for classify "2"; every
                // other type starts a reply.
                if (1==noticeEntity.getType()) {
                    if ("2".equals(noticeEntity.getClassify())) {
                        String blog_id = noticeEntity.blog_id;
                        openLoveHistory(blog_id);
                    } else {
                        presenter.requestBlogDetail(noticeEntity.blog_id);
                    }
                } else {
                    replyToNotice(noticeEntity);
                }

            }
        });
        noticeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BlogNoticeEntity noticeEntity = (BlogNoticeEntity) adapter.getData().get(position);
                // The left image opens the author's profile; the right image opens the post in the
                // same way as a type 1 tap.
                if (view.getId() == R.id.image_left) {
                    UserProfileNavigator.openUserInfo(DynamicNoticeListActivity.this, noticeEntity.getUserid());
                } else if (view.getId() == R.id.image_right) {
                    if ("2".equals(noticeEntity.getClassify())) {
                        String blog_id = noticeEntity.blog_id;
                        openLoveHistory(blog_id);
                    } else {
                        presenter.requestBlogDetail(noticeEntity.blog_id);
                    }
                }


            }
        });
        // The first callback asks for the page at the current pageIndex without the refresh flag;
        // the second resets pageIndex to 0 and asks with the refresh flag set.
        refreshLayout.a(new com.scwang.smartrefresh.layout.c.e_2() {
            @Override
            public void a(@NonNull j refreshLayout) {
                presenter.refreshBlogs(false, pageIndex, hasMore);
            }

            @Override
            public void b(@NonNull j refreshLayout) {
                pageIndex = 0;
                presenter.refreshBlogs(true, pageIndex, hasMore);
            }
        });
        refreshLayout.o(false);


        inputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expressCheckBox.setChecked(false);
            }
        });

        // When the configured maximum parses to 0, the input limit falls back to 140.
        int blogCommentEditMax = StringUtil.parseInt(ApplicationBase.getAfterBean().getBlog_comment_edit_max());
        if(blogCommentEditMax == 0){
            blogCommentEditMax = 140;
        }
        inputEditText.setFilters(new InputFilter[]{new MaxLengthInputFilter(blogCommentEditMax)});

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            // When the whole trimmed text is an image-emoji token, it is replaced by the converted
            // emoji and the cursor is moved to the end. setText calls this watcher again with the
            // new text.
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String input = charSequence.toString().trim();
                if (TextUtil.isEmpty(input)) {
                    return;
                }
                if(RensaVioEmojiManager.getInstance().isImageEmoji(input)){
                    String emojiStr = RensaVioEmojiManager.getInstance().convertToEmoji(input);
                    inputEditText.setText(emojiStr);
                    inputEditText.setSelection(emojiStr.length());
                } else {
                    CommonUtils.setEmojiTextSize(inputEditText,0.0f);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The listener only calls super; keeping it in a field lets onDestroy remove the same
        // instance.
        if(scrollListener == null){
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            };
        }
        noticeRecyclerView.addOnScrollListener(scrollListener);

        // Any drag over the list clears the input, hides the keyboard and collapses the bar and
        // panel. Returning false leaves the touch to the list, so scrolling still works.
        noticeRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        inputEditText.setText("");
                        hideKeyboard();
                        commentLayout.setVisibility(View.GONE);
                        toolPanelLayout.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
        // The first load asks for offset 0 without the refresh flag, which replaces the list in
        // showNotices.
        presenter.refreshBlogs(false, pageIndex, hasMore);
    }

    @Override
    protected void onDestroy() {
        // The keyboard is hidden before super.onDestroy; then the adapter is released, the scroll
        // listener removed and the presenter destroyed.
        hideKeyboard();
        super.onDestroy();
        if(noticeAdapter != null){
            noticeAdapter.release();
        }
        noticeRecyclerView.removeOnScrollListener(scrollListener);
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        switch (keyedValue.getKey()) {
            // A StringPair holding a user id and a new remark name. The remark is updated wherever
            // that id is the notice author or the reply target, and the list is redrawn only if
            // something matched.
            case "EVENT_CODE_0028":
                if (keyedValue.getValue() instanceof StringPair) {
                    StringPair remarkInfo = (StringPair) keyedValue.getValue();
                    if (TextUtil.isNotEmpty(remarkInfo.getFirst())) {
                        boolean isNotic = false;

                        if (ObjectChecks.isNotEmpty(noticeAdapter.getData())) {
                            for (int i = 0; i < noticeAdapter.getData().size(); i++) {
                                if (remarkInfo.getFirst().equals(noticeAdapter.getData().get(i).userid)) {
                                    noticeAdapter.getData().get(i).setRemark_name(remarkInfo.getSecond());
                                    isNotic = true;
                                }
                                if (remarkInfo.getFirst().equals(noticeAdapter.getData().get(i).replyto_userid)) {
                                    noticeAdapter.getData().get(i).setReplyto_remark_name(remarkInfo.getSecond());
                                    isNotic = true;
                                }
                            }
                        }
                        if (isNotic) {
                            noticeAdapter.notifyDataSetChanged();
                        }

                    }

                }
                break;
            // A deleted comment: the new-notice header is hidden once no new count remains, and
            // matching notices are removed from the list.
            case "EVENT_CODE_0214":
                if (headerView.getVisibility() == View.VISIBLE && DynamicModuleManager.getInstance().getNewCount() <= 0) {
                    headerView.setVisibility(View.GONE);
                }
                if (keyedValue.getValue() instanceof DynamicNoticeEntity) {
                    if (ObjectChecks.isNotEmpty(noticeAdapter.getData())) {
                        DynamicNoticeEntity dynamicNoticeEntity = (DynamicNoticeEntity) keyedValue.getValue();
                        // The iterator's own remove is used so entries can be dropped during the
                        // loop without a ConcurrentModificationException.
                        Iterator<BlogNoticeEntity> iterator = noticeAdapter.getData().iterator();
                        while (iterator.hasNext()) {
                            CommentsInfo next = iterator.next();
                            // With a parent id, both parent and comment ids must match, so only
                            // that one reply goes. Without one, any notice whose comment_id
                            // matches is removed; a null id counts as an empty string.
                            if (TextUtil.isNotEmpty(dynamicNoticeEntity.getF_comment_id())) {
                                if (dynamicNoticeEntity.getF_comment_id().equals(next.getF_comment_id())
                                        && TextUtil.nullToEmpty(dynamicNoticeEntity.getComment_id()).equals(next.comment_id)) {
                                    iterator.remove();
                                }
                            } else if (TextUtil.nullToEmpty(dynamicNoticeEntity.getComment_id()).equals(next.comment_id)) {
                                iterator.remove();
                            }
                        }
                        noticeAdapter.notifyDataSetChanged();
                        // If the removals empty the list, the first page is loaded again.
                        if (ObjectChecks.isEmpty(noticeAdapter.getData())) {
                            pageIndex = 0;
                            presenter.refreshBlogs(false, pageIndex, hasMore);
                        }
                    }

                }
                break;
            // New notices: with no new count the header is hidden; an empty list reloads the first
            // page; otherwise the header invites a refresh.
            case "EVENT_CODE_0015":
                if (DynamicModuleManager.getInstance().getNewCount() <= 0) {
                    headerView.setVisibility(View.GONE);
                } else {
                    if (ObjectChecks.isEmpty(noticeAdapter.getData())) {
                        pageIndex = 0;
                        presenter.refreshBlogs(false, pageIndex, false);
                    } else {
                        headerView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Opening sizes the panel to the keyboard height plus the emoji area so it takes the
     * keyboard's place, then shows EmojiFragment and broadcasts EVENT_CODE_0078. Closing shrinks
     * it and makes it INVISIBLE so it keeps its space while the keyboard may come back.
     */
    private void toggleExpressPanel(boolean open) {
        if (open) {
            commentLayout.setKeyboardMode(false);
            toolPanelLayout.setVisibility(View.VISIBLE);
            toolPanelLayout.getLayoutParams().height = keyboardHeight+ commentLayout.getEmojiHeight();
            switchFragment(EmojiFragment.class);
            EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0078"));
        } else {
            toolPanelLayout.getLayoutParams().height = keyboardHeight;
            toolPanelLayout.setVisibility(View.INVISIBLE);
            // suppressInputRestore is used once here: it either blocks the keyboard restore or is
            // reset for the next close.
            if(!suppressInputRestore){
                commentLayout.setKeyboardMode(true);
                setInputVisible(true);
            } else {
                suppressInputRestore = false;
            }
            // After 200 ms the panel is removed from layout and ADJUST_RESIZE is restored, letting
            // the keyboard resize the window again.
            toolPanelLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolPanelLayout.setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }, 200);
        }
    }

    @Override
    public void showNoticeUpdate(String dyNoticeId, String type) {
        if ("one".equals(type)) {
            for (int i = 0; i < noticeAdapter.getData().size(); i++) {
                if (dyNoticeId.equals(noticeAdapter.getData().get(i).getId())) {
                    noticeAdapter.remove(i);
                    break;
                }
            }
            if (ObjectChecks.isEmpty(noticeAdapter.getData())) {
                pageIndex = 0;
                presenter.refreshBlogs(false, pageIndex, false);
            }
        } else {
            noticeAdapter.setNewData(new ArrayList<>());
            noticeAdapter.removeAllFooterView();
            showEmptyView();
            titleBar.getTv_right().setVisibility(View.GONE);
        }
    }

    /**
     * With false, the panel is hidden and ADJUST_RESIZE restored before the keyboard opens; with
     * true the panel's visibility is left alone. Both cases show the keyboard.
     */
    public void setInputVisible(boolean visible) {
        if(!visible){
            toolPanelLayout.setVisibility(View.GONE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        showInputMethod(this, this.inputEditText);
    }

    @Override
    public void setPresenter(DynamicContract.DynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ApiError apiError) {
        if ("PUSH_COMMENT_TAG".equals(apiError.getTag())) {
            this.sendingComment = false;
        }
        handleErrorAction(apiError);
    }

    @Override
    public void showNotices(List<BlogNoticeEntity> list, boolean refresh, int pageOffset, DialogButton clearDialogButton) {
        refreshLayout.c();
        refreshLayout.f();
        loadingView.hideLoading();
        hasMore = refresh;

        if(refresh){
            if(ObjectChecks.isNotEmpty(list)){
                if (ObjectChecks.isNotEmpty(noticeAdapter.getData())) {
                    noticeAdapter.addData(0,list);
                } else {
                    noticeAdapter.setNewData(list);
                }
                if(noticeAdapter.getFooterLayoutCount() == 0){
                    View footerView = View.inflate(this, R.layout.view_blog_notice_db_footer, null);
                    footerView.findViewById(R.id.more_tv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pageIndex = 0;
                            presenter.refreshBlogs(false, pageIndex, false);
                        }
                    });
                    noticeAdapter.addFooterView(footerView);
                }
            }
            // A refresh counts as seeing every new notice, so the notification count is cleared
            // and the header hidden.
            DynamicModuleManager.getInstance().clearNotifications();
            this.headerView.setVisibility(View.GONE);
            this.refreshLayout.o(false);
            titleBar.getTv_right().setVisibility(View.VISIBLE);
        } else {
            // A non-refresh load drops the footer. Offset 0 also empties the list and stores the
            // clear-all button for showClearAllDialog.
            noticeAdapter.removeAllFooterView();
            if(pageOffset == 0){
                noticeAdapter.setNewData(new ArrayList<>());
                this.headerView.setVisibility(View.GONE);
                DynamicModuleManager.getInstance().clearNotifications();
                this.clearDialogButton = clearDialogButton;
            }
            if(ObjectUtils.isNotEmpty(list)){
                noticeAdapter.addData(list);
                // The next request starts 20 past this page's offset: offset 20 leads to 40.
                pageIndex = pageOffset + 20;
                refreshLayout.o(true);
            } else {
                refreshLayout.o(false);//无更多数据
            }
            // The clear-all button is shown only while the list has items.
            if (ObjectChecks.isEmpty(noticeAdapter.getData())) {
                titleBar.getTv_right().setVisibility(View.GONE);
            } else {
                titleBar.getTv_right().setVisibility(View.VISIBLE);
            }
            showEmptyView();
        }
        noticeAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPublishSuccess(BlogEntity blogEntity) {
        Intent intent = new Intent(this, Dynamic_Details_Activity.class);
        intent.putExtra("entity", blogEntity);
        intent.putExtra("boolean", false);
        startActivity(intent);
    }

    @Override
    public void showCommentPublished(final PublishCommentResult publishCommentResult) {
        this.sendingComment = false;
        inputEditText.setText("");
        hideKeyboard();
        commentLayout.setVisibility(View.GONE);
        if (StringUtil.isEmpty(publishCommentResult.content)) {
            ToastUtil.showMessage("");
            return;
        }
        ToastUtil.showMessage(publishCommentResult.content);
    }

    /**
     * Prepares a reply: stores the author as target and sets the hint to the author's remark or
     * nickname followed by a colon. It then shows the keyboard with the panel hidden, records the
     * post id and classify, and shows the bar.
     */
    private void replyToNotice(BlogNoticeEntity entity){
        inputEditText.setText("");
        replyToUserId = entity.userid;
        replyToNickname = entity.nickname;
        replyToRemarkName = entity.remark_name;

        // Top-level comments have a null or zero parent id, so the reply goes under the comment
        // itself; otherwise it goes under the parent.
        if(AppUtils.isNullOrZero(entity.getF_comment_id())){
            targetCommentId = entity.comment_id;
        } else {
            targetCommentId = entity.getF_comment_id();
        }
        commentId = entity.comment_id;

        String tempHint = ""+entity.getRemarkAndNickName()+":";
        inputEditText.setHint(tempHint);
        setInputVisible(false);

        blogId = entity.getBlog_id();
        classify = entity.getClassify();
        if (commentLayout.getVisibility() == View.GONE) {
            commentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Item callbacks from the adapter: id 1 starts a reply, id 2 opens the reply target's profile,
     * id 3 opens the menu for the notice stored in the view's tag.
     */
    private EventCallback noticeItemListener = new EventCallback() {
        @Override
        public void onEvent(int id, Object params) {
            if(id == 1){
                BlogNoticeEntity noticeEntity = (BlogNoticeEntity) params;
                replyToNotice(noticeEntity);
            } else if(id == 2){
                CommentsInfo noticeEntity = (BlogNoticeEntity) params;
                if(noticeEntity != null && StringUtil.isNotEmpty(noticeEntity.replyto_userid)){
                    UserProfileNavigator.openUserInfo(DynamicNoticeListActivity.this, noticeEntity.replyto_userid, "blog");
                }
            } else if(id == 3){
                if(params instanceof View){
                    View view = (View)params;
                    if(view.getTag() instanceof BlogNoticeEntity){
                        BlogNoticeEntity noticeEntity = (BlogNoticeEntity)view.getTag();
                        showItemMenu(view,noticeEntity);
                    }
                }
            }
        }

        @Override
        public void onEventWithArgs(int id, Object param1, Object param2, Object params) {

        }
    };

    /**
     * Reuses the cached popup while its mode matches the requested flag; otherwise the old one is
     * reset and replaced.
     */
    public DialogToast obtainInputPopup(Boolean showAnimation) {
        if(inputPopup == null) {
            this.inputPopup = new DialogToast(this, showAnimation);
        } else if(inputPopup.isSystemToast() != showAnimation.booleanValue() ) {
            inputPopup.reset();
            this.inputPopup = new DialogToast(this, showAnimation);
        }
        return this.inputPopup;
    }

    @Override
    public void onKeyboardChange(boolean isVisible, int keyboardHeightVal) {
        if (keyboardHeightVal > 0 && StatusBarUtils.hasNavigationBar(this)) {
            if(navigationBarHeight == 0){
                navigationBarHeight = StatusBarUtils.getNavigationBarHeight(getRootView());
            }
            if (keyboardHeightVal - navigationBarHeight > 0) {//减去导航栏高度
                keyboardHeight = keyboardHeightVal - navigationBarHeight;
            }
        } else if(keyboardHeightVal > 0){
            keyboardHeight = keyboardHeightVal;
        }
        // Showing the keyboard sets the flag before unchecking the emoji box. If the box was
        // checked, its listener closes the panel and uses the flag up; if not, the flag stays set
        // until the keyboard hides.
        if (isVisible) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            commentLayout.setVisibility(View.VISIBLE);
            suppressInputRestore = true;
            expressCheckBox.setChecked(false);
            commentLayout.setKeyboardMode(true);
            toolPanelLayout.getLayoutParams().height = keyboardHeight + commentLayout.getEmojiHeight();
            toolPanelLayout.setVisibility(View.GONE);
        } else {
            // The keyboard hiding while the flag is set collapses the bar and clears the draft
            // text.
            if(suppressInputRestore){
                commentLayout.setKeyboardMode(false);
                commentLayout.setVisibility(View.GONE);
                inputEditText.setText("");
            }
        }

    }

    /**
     * Reuses a fragment found by its class-name tag or creates and adds one into toolPanel. The
     * pending commit is executed at once, so the fragment is attached before currentFragment is
     * updated.
     */
    private void switchFragment(Class<? extends Fragment> cls) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        if (currentFragment != null) {
            beginTransaction.detach(currentFragment);
        }
        Fragment findFragmentByTag = supportFragmentManager.findFragmentByTag(cls.getName());
        if (findFragmentByTag == null) {
            findFragmentByTag = Fragment.instantiate(this, cls.getName());
            beginTransaction.add(R.id.toolPanel, findFragmentByTag, cls.getName());
        } else {
            beginTransaction.attach(findFragmentByTag);
        }
        // The emoji panel is always given KEY_OPEN_EXPRESS set to false in its arguments.
        if (EmojiFragment.class == cls) {//表情
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_OPEN_EXPRESS", false);
            findFragmentByTag.setArguments(bundle);
        }
        beginTransaction.commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
        currentFragment = findFragmentByTag;
    }


    @Override
    public void onExpressImageClick(int tag, ExpressionImageInfo imageInfo) {
        if (imageInfo == null) {
            return;
        }
        String faceId = imageInfo.faceId;
        if (faceId.startsWith("")) {
            FaceUtil.deleteFaceTag(this.inputEditText, true, null);
            return;
        }
        String faceText = FaceUtil.getFaceText(faceId);
        if (tag == 1 && Arrays.asList(getResources().getStringArray(R.array.internal_emoji_strings)).contains(faceId)) {
            SpannableString faceSpan = SpannableUtils.getImageSpan(this, FaceUtil.getFaceResource(faceId, FaceUtil.FaceType.WXFace), faceText);
            inputEditText.getText().insert(inputEditText.getSelectionStart(), faceSpan);
        } else {
            inputEditText.getText().insert(inputEditText.getSelectionStart(), faceText);
        }
    }

    @Override
    public void onEmojiDeleteClick(boolean delete, RensaVioEmojiData emojiData) {
        if (delete) {
            KeyboardUtils.deleteText(inputEditText);
        } else {
            if (emojiData == null) {
                return;
            }
            inputEditText.getText().insert(inputEditText.getSelectionStart(), StringUtil.nullToEmpty(emojiData.getFormatContent()));
        }
    }

    /**
     * Type 1 notices get only a delete item; other notices get copy, delete and report. The item
     * id picks the action in the callback below.
     */
    private void showItemMenu(View view,BlogNoticeEntity noticeEntity){
        CommonItemTopPopupView commonWrapperPopupView = new CommonItemTopPopupView(this);
        List<CommonItemTopPopupView.ItemInfo> dataList = new ArrayList<>();
        if(1 == noticeEntity.type){
            dataList.add(new CommonItemTopPopupView.ItemInfo(2,"",R.drawable.press_delete_icon));
        } else {
            CommonItemTopPopupView.ItemInfo copy = new CommonItemTopPopupView.ItemInfo(1,"",R.drawable.press_copy_icon);
            CommonItemTopPopupView.ItemInfo delete = new CommonItemTopPopupView.ItemInfo(2,"",R.drawable.press_delete_icon);
            CommonItemTopPopupView.ItemInfo report = new CommonItemTopPopupView.ItemInfo(3,"",R.drawable.press_report_icon);
            dataList.add(copy);
            dataList.add(delete);
            dataList.add(report);
        }
        commonWrapperPopupView.setData(dataList, new ProgressListener() {
            @Override
            public void onProgress(int id, Object params) {
                if(id == 1){
                    //复制
                    if(TextUtil.isNotEmpty(noticeEntity.getContent())){
                        // The copied text is the emoji-parsed form of the notice content; empty
                        // content copies nothing.
                        String newValue = RensaVioEmojiManager.getInstance().parseEmoji(noticeEntity.getContent());
                        DeviceInfoUtils.copyToClipboard(DynamicNoticeListActivity.this, newValue);
                    }
                } else if(id == 2){
                    //删除
                    if (TextUtil.isEmpty(PreferenceStore.getInstance().getString("dynamic_KEY_FIRST_DELETE_NOTICE"))) {
                        // Only the first deletion ever asks for confirmation; the stored key is
                        // written asynchronously and skips the dialog on later deletions.
                        PreferenceStore.getInstance().putStringAsync("dynamic_KEY_FIRST_DELETE_NOTICE", "1");
                        confirmDeleteNotice(noticeEntity.getId());
                    } else {
                        presenter.deleteNotice(noticeEntity.getId(),"one");
                    }
                } else if(id == 3){
                    //举报
                    ReportParamsBean reportParamsBean = new ReportParamsBean(DynamicNoticeListActivity.this);
                    reportParamsBean.setUserid(noticeEntity.getBlog_userid());
                    reportParamsBean.setReportScene("blog_comment");
                    // The blog id is parsed as a long with 0 used on failure; the notice id serves
                    // as the comment id, with null turned into an empty string.
                    reportParamsBean.setBlogId(StringUtil.parseLongOrZero(noticeEntity.getBlog_id()));
                    reportParamsBean.setCommentId(TextUtil.nullToEmpty(noticeEntity.getId()));
                    AppUtils.openReportDialog(reportParamsBean);
                }
            }
        });
        commonWrapperPopupView.show(view);
    }

}
