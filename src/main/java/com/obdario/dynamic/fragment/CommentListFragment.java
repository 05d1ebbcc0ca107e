/*
 * Shows the comments on the item identified by dynamicId, first from a JSON copy of the last first
 * page kept in PrefsStore, then from pages fetched through CommentListPresenter. The presenter's
 * results come back through showCommentList, showReplyResult, showPraiseResult, showDeleteResult
 * and onRequestError. Each finds the target row or child by id and updates the adapter with either
 * a full refresh or a partial notify that carries a string payload. Taps and long presses on rows
 * go either to the host's EventCallback or to the presenter, and long presses open a menu with
 * reply, copy, delete and report entries. Event-bus messages insert newly posted comments and
 * apply remark names. The comment count is held as a string and pushed to Dynamic_Details_Activity
 * when that activity is the host.
 */
package com.obdario.dynamic.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.emoji.EmojiManager;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.entity.ReportParamsBean;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.control.util.ToastUtil2;
import com.obdario.dynamic.adapter.DynamicCommentAdapter;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.entity.DeleteDyCommentResult;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.contract.DynamicPresenter;
import com.obdario.feature.dynamic.contract.CommentListPresenter;
import com.obdario.dynamic.contract.DeleteCommentView;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.b;
import com.dorrerel.tools.SharePreferenceHelp;
import com.zq.ms.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class CommentListFragment extends BaseLazyFragment implements DeleteCommentView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private DynamicCommentAdapter commentAdapter;
    /**
     * Host-supplied callback set through setCommentListener; it may stay null, so every use checks
     * it first. It receives type 0 with a comment for content taps and the reply menu entry, type
     * 1 for avatar taps, type 4 with null on the first touch of a gesture, and any plain event the
     * adapter forwards.
     */
    private EventCallback commentListener;
    private CommentListPresenter commentPresenter;
    private String dynamicId;
    /**
     * Server count kept as a string; it is replaced by each page and by delete results, and raised
     * by one for each posted comment.
     */
    private String commentCount;
    /**
     * Offset sent with the next page request. At 0 the next result replaces the list and is
     * cached. Each non-empty page then adds 20, so the offsets go 0, 20, 40.
     */
    private int loadOffset = 0;
    /**
     * Ensures onLazyLoadVisible starts the network load only the first time the fragment becomes
     * visible.
     */
    private boolean firstLoad = true;
    /**
     * True between gestures; the touch listener clears it on the first event so the type-4
     * callback fires once per gesture.
     */
    private boolean isTouchingList = true;
    /**
     * Passed to the adapter so that events raised inside rows reach this fragment.
     */
    private EventCallback adapterListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter hands itself back through setPresenter
        new DynamicPresenter(this);
        // Without arguments dynamicId stays null, and the cache key below becomes the text "null"
        // followed by the suffix.
        if (getArguments() != null) {
            dynamicId = getArguments().getString("dynamic_KEY_COMMENT_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(com.obdario.R.layout.fragment_comment_list, container, false);
        // setupViews must run first, because loadCachedComments returns early while commentAdapter
        // is still null.
        setupViews();
        loadCachedComments();
        return mRootView;
    }

    /**
     * Restores the first page that showCommentList saved, so rows show before the network reply
     * arrives. An empty cache, or JSON that yields no result or no data, leaves the empty list
     * untouched.
     */
    private void loadCachedComments() {
        if (commentAdapter == null) {
            return;
        }
        // Same key that showCommentList writes when loadOffset is 0.
        String cache = PrefsStore.getDynamicListId(dynamicId + "TAB_TYPE_COMMENT");
        if (StringUtils2.isNotEmptyValue(cache)) {
            DynamicCommentResult cached = new GsonParser().fromJson(cache, DynamicCommentResult.class);
            if (cached != null && cached.getData() != null) {
                commentCount = cached.getCount();
                commentAdapter.setNewData(cached.getData());
            }
        }
    }

    private void setupViews() {
        if (mRootView == null) {
            return;
        }
        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(com.obdario.R.id.dataRv);
        // The listener returns false, so the RecyclerView still receives every event and scrolls
        // normally. It only notifies the host.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isTouchingList) {
                    isTouchingList = false;
                    if (commentListener != null) {
                        commentListener.onEvent(4, null);
                    }
                }
                // Only ACTION_UP rearms the flag. A gesture that ends in ACTION_CANCEL leaves it
                // false until some later gesture ends with ACTION_UP.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    isTouchingList = true;
                }
                return false;
            }
        });
        refreshLayout.t(false);
        // Whenever this callback fires it asks for the page at the current loadOffset.
        refreshLayout.a(new b() {
            @Override
            public void a(@NonNull j refreshLayout) {
                requestComments();
            }
        });
        // The divider is added only while a Context is available. The 67 dp and 13 dp insets are
        // converted to pixels for the device density.
        if (getContext() != null) {
            VerticalSpaceDecoration itemDecoration = new VerticalSpaceDecoration(getContext(), ContextCompat.getColor(getContext(), com.obdario.R.color.divider_color), 1);
            itemDecoration.setLeftOffset(DensityUtils.dp2px(getContext(), 67));
            itemDecoration.setRightOffset(DensityUtils.dp2px(getContext(), 13));
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Starts with an empty list so that the empty view is shown until cached or fetched rows
        // arrive.
        commentAdapter = new DynamicCommentAdapter(com.obdario.R.layout.adapter_dynamic_comment, new ArrayList<>());
        View emptyView = View.inflate(mContext, com.obdario.R.layout.layout_dynamic_comment_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_tips)).setText("首个评论可坐上沙发哟~");
        commentAdapter.setEmptyView(emptyView);
        commentAdapter.bindToRecyclerView(recyclerView);
        // A long press anywhere on a row opens the same menu as a long press on its text.
        commentAdapter.setOnItemLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo commentsInfo = (CommentsInfo) adapter.getData().get(position);
                showCommentMenu(commentsInfo);
                return false;
            }
        });
        commentAdapter.setOnItemChildLongClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Among child views, only the comment text reacts to a long press.
                if (id == com.obdario.R.id.comments_content) {
                    CommentsInfo commentsInfo = (CommentsInfo) adapter.getData().get(position);
                    showCommentMenu(commentsInfo);
                }
                return false;
            }
        });
        commentAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, final int position) {
                final CommentsInfo commentsInfo = (CommentsInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    // Avatar taps send event 1 to the host. Taps on the row body or the text send
                    // event 0.
                    case com.obdario.R.id.comments_head:
                        if (commentListener != null) {
                            commentListener.onEvent(1, commentsInfo);
                        }
                        break;
                    case com.obdario.R.id.click_layout:
                    case com.obdario.R.id.comments_content:
                        if (commentListener != null) {
                            commentListener.onEvent(0, commentsInfo);
                        }
                        break;
                    // The comment is flagged as having had its load-more tapped. If the loading
                    // icon still carries an animation, the tap returns at once, so repeated taps
                    // do not queue a second load.
                    case com.obdario.R.id.load_more_layout:
                        commentsInfo.setClickMore(true);
                        ImageView loadingImageView = view.findViewById(com.obdario.R.id.loading_iv);
                        if (loadingImageView.getAnimation() != null) {
                            return;
                        }
                        loadingImageView.setImageResource(com.obdario.R.drawable.icon_dt_loading);
                        Animation animation = AnimationUtils.loadAnimation(getContext(), com.obdario.R.anim.comment_load_more_animation);
                        loadingImageView.setAnimation(animation);
                        // Replies already buffered in nextPageList by showReplyResult are shown by
                        // a partial refresh 250 ms later, with no request. Otherwise replies are
                        // fetched after the last child shown.
                        if (EmptyUtils.isNotEmpty(commentsInfo.getNextPageList())) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    commentAdapter.notifyItemChanged(position, "UPDATE_CHILD_RV");
                                }
                            }, 250);
                        } else if (commentsInfo.getChildCommentAdapter() != null
                                && commentsInfo.getChildCommentAdapter().getData().size() > 0) {
                            // Cursor is the id of the last child in the row's child adapter; for
                            // children with ids a, b, c the request asks for replies after c under
                            // this comment's id.
                            String commendId = commentsInfo.getChildCommentAdapter().getData().get(commentsInfo.getChildCommentAdapter().getData().size() - 1).id;
                            String parentId = commentsInfo.id;
                            commentPresenter.requestChildComments(commendId, parentId);
                        }
                        break;
                    case com.obdario.R.id.praise_layout:
                        // Only a comment not yet marked "1" is praised. The count view goes along
                        // so that showPraiseResult can play the animation on it; otherwise a toast
                        // is shown.
                        if (!"1".equals(commentsInfo.getIs_praises())) {
                            View praisedView = view.findViewById(com.obdario.R.id.tv_blog_love);
                            commentPresenter.praiseComment(dynamicId, commentsInfo.getId(), commentsInfo.comment_id, commentsInfo.userid, praisedView);
                        } else {
                            ToastUtil2.showToast("你已经赞过了");
                        }
                        break;
                }
            }
        });
        // Plain events from rows go straight to the host. Two typed events are handled here: 10001
        // praises the comment with the view given, and 10002 opens the long-press menu.
        adapterListener = new EventCallback() {
            @Override
            public void onEvent(int type, Object object) {
                if (commentListener != null) {
                    commentListener.onEvent(type, object);
                }
            }

            @Override
            public void onEventWithArgs(int type, Object object1, Object object2, Object object3) {
                if (type == 10001) {
                    // Both arguments are type-checked, so an event with missing or wrong objects
                    // is dropped silently.
                    if (object1 instanceof CommentsInfo && object2 instanceof View) {
                        CommentsInfo commentsInfo = (CommentsInfo) object1;
                        View view = (View) object2;
                        if (!"1".equals(commentsInfo.getIs_praises())) {
                            commentPresenter.praiseComment(dynamicId, commentsInfo.getId(), commentsInfo.comment_id, commentsInfo.userid, view);
                        } else {
                            ToastUtil2.showToast("你已经赞过了");
                        }
                    }
                } else if (type == 10002) {
                    if (object1 instanceof CommentsInfo) {
                        CommentsInfo commentsInfo = (CommentsInfo) object1;
                        showCommentMenu(commentsInfo);
                    }
                }
            }
        };
        commentAdapter.setListener(adapterListener);
    }

    private void requestComments() {
        // Page position is sent as a string, e.g. "40" for the third page.
        commentPresenter.requestCommentList(dynamicId, String.valueOf(loadOffset));
    }

    private void syncCommentCountToActivity() {
        // With any other host activity, the count stays local to this fragment.
        if (getActivity() instanceof Dynamic_Details_Activity) {
            Dynamic_Details_Activity activity = (Dynamic_Details_Activity) getActivity();
            activity.setCommentCount(commentCount);
            activity.refreshCommentCount();
        }
    }

    /**
     * Scrolls to position 0 only when the first visible item is already 0. This keeps a reader at
     * the top after rows are inserted above, while a reader who has scrolled down stays where they
     * are.
     */
    private void scrollListToTop() {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            layoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both may still be null if the view was never built or no presenter arrived, hence the
        // checks.
        if (commentAdapter != null) {
            commentAdapter.release();
        }
        if (commentPresenter != null) {
            commentPresenter.release();
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // The flag is cleared after the request, so later visibility changes never reload.
        if (firstLoad) {
            requestComments();
            firstLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> event) {
        // The base class sees every event before the keys handled here.
        super.onMessageEvent(event);
        String key = event.getKey();
        Object value = event.getValue();
        switch (key) {
            // The pair holds a user id and that user's new remark name. It is applied wherever the
            // user is the author or the reply target, in top-level rows and in their child_list.
            // The list refreshes once, and only if something matched.
            case "EVENT_CODE_0028":
                if (value instanceof StringPair) {
                    StringPair stringPair = (StringPair) value;
                    if (StringUtils2.isNotEmpty(stringPair.getFirst())) {
                        boolean isSetAdapter = false;
                        if (EmptyUtils.isNotEmpty(commentAdapter.getData())) {
                            for (int i = 0; i < commentAdapter.getData().size(); i++) {
                                CommentsInfo commentsInfo = commentAdapter.getData().get(i);
                                if (stringPair.getFirst().equals(commentsInfo.userid)) {
                                    isSetAdapter = true;
                                    commentsInfo.setRemark_name(stringPair.getSecond());
                                }
                                if (stringPair.getFirst().equals(commentsInfo.replyto_userid)) {
                                    isSetAdapter = true;
                                    commentsInfo.setReplyto_remark_name(stringPair.getSecond());
                                }
                                if (EmptyUtils.isNotEmpty(commentsInfo.child_list)) {
                                    for (int j = 0; j < commentsInfo.child_list.size(); j++) {
                                        CommentsInfo subCommentInfo = commentsInfo.child_list.get(j);
                                        if (stringPair.getFirst().equals(subCommentInfo.userid)) {
                                            isSetAdapter = true;
                                            subCommentInfo.setRemark_name(stringPair.getSecond());
                                        }
                                        if (stringPair.getFirst().equals(subCommentInfo.replyto_userid)) {
                                            isSetAdapter = true;
                                            subCommentInfo.setReplyto_remark_name(stringPair.getSecond());
                                        }
                                    }
                                }
                            }
                        }
                        if (isSetAdapter) {
                            commentAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // A comment with an empty or "0" comment_id is top-level. It goes to the top of the
            // list, and it is marked as the sofa when the list was empty.
            case "dynamic_EVENT_CODE_005":
                if (value instanceof CommentsInfo) {
                    CommentsInfo commentsInfo = (CommentsInfo) event.getValue();
                    if (StringUtils2.isEmptyValue(commentsInfo.comment_id) || "0".equals(commentsInfo.comment_id)) {
                        if (commentAdapter.getData().size() == 0) {
                            commentsInfo.setSofa("1");
                        }
                        commentAdapter.addData(0, commentsInfo);
                        scrollListToTop();
                    } else {
                        // Otherwise comment_id is the parent's id. The comment is prepended to
                        // that parent's child adapter, or the whole list is refreshed when the
                        // parent has no child adapter yet. If no parent matches, nothing changes
                        // on screen.
                        String commentId = commentsInfo.comment_id;
                        int position = -1;
                        for (int i = 0; i < commentAdapter.getData().size(); i++) {
                            CommentsInfo temp = commentAdapter.getData().get(i);
                            String curId = temp.getId();
                            if (commentId.equals(curId)) {
                                position = i;
                                break;
                            }
                        }
                        if (position != -1) {
                            CommentsInfo data = commentAdapter.getData().get(position);
                            final BaseQuickAdapter adapter = data.getChildCommentAdapter();
                            if (adapter != null) {
                                adapter.addData(0, commentsInfo);
                            } else {
                                commentAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Counted whether or not a row changed; with a count of "12", the new value is
                    // "13".
                    commentCount = String.valueOf(StringUtils2.parseInt(commentCount) + 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(ApiError apiError) {
        handleErrorAction(apiError);
        // After the shared error handling, an error carrying a comment finds the row whose id
        // equals that comment's comment_id. It sets next_page to "1" on that row and refreshes
        // only its child area.
        if (apiError.getExtra() instanceof CommentsInfo) {
            CommentsInfo errorInfo = (CommentsInfo) apiError.getExtra();
            String apiCommentId = errorInfo.comment_id;
            if (EmptyUtils.isNotEmpty(commentAdapter.getData())) {
                for (int i = 0; i < commentAdapter.getData().size(); i++) {
                    CommentsInfo data = commentAdapter.getData().get(i);
                    String commentID = StringUtils2.nullToEmpty(apiCommentId);
                    if (commentID.equals(data.getId())) {
                        data.setNext_page("1");
                        commentAdapter.notifyItemChanged(i, "UPDATE_CHILD_RV");
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setPresenter(CommentListPresenter presenter) {
        this.commentPresenter = presenter;
    }

    @Override
    public void showCommentList(DynamicCommentResult commentResult) {
        // Called before the null check, so the refresh layout gets this call even when there is no
        // result.
        refreshLayout.f();
        if (commentResult == null) {
            return;
        }
        // Only the first page is cached, even when it holds no rows; this is what
        // loadCachedComments reads on the next visit.
        if (loadOffset == 0) {
            PrefsStore.saveDynamicListId(dynamicId + "TAB_TYPE_COMMENT", new GsonParser().toJson(commentResult));
        }
        if (EmptyUtils.isNotEmpty(commentResult.getData())) {
            // Later pages are appended. A first page replaces all rows, including cached ones, and
            // keeps the view at the top.
            if (loadOffset > 0) {
                commentAdapter.addData(commentResult.getData());
            } else {
                commentAdapter.setNewData(commentResult.getData());
                scrollListToTop();
            }
            // Advances only when rows came back; an empty page keeps the offset, so the next
            // request asks for the same position.
            loadOffset = loadOffset + 20;
            refreshLayout.o(true);
        } else {
            refreshLayout.o(false);
        }
        // Every non-null result, empty or not, resets the count and pushes it to the host
        // activity.
        commentCount = commentResult.getCount();
        syncCommentCountToActivity();
    }

    public void setCommentListener(EventCallback commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public void showDeleteResult(DeleteDyCommentResult deleteCommentResult, String commentId, String parentId) {
        // Nothing happens, not even the count update, while the list is empty.
        if (EmptyUtils.isNotEmpty(commentAdapter.getData())) {
            // Without a parent id the comment is top-level, and its row is removed by id. An id
            // not found leaves the list unchanged.
            if (CommonUtils.isNullOrZero(parentId)) {
                int position = -1;
                for (int i = 0; i < commentAdapter.getData().size(); i++) {
                    CommentsInfo commentsInfo = commentAdapter.getData().get(i);
                    if (StringUtils2.nullToEmpty(commentId).equals(commentsInfo.getId())) {
                        position = i;
                        break;
                    }
                }
                if (position > -1) {
                    commentAdapter.remove(position);
                }
            } else {
                // For a reply, the parent row is found by parentId and the reply's index within
                // child_list is looked up. The index is stored with setPosition before the partial
                // notify that carries the DELETE_CHILD_COMMENT payload.
                for (int i = 0; i < commentAdapter.getData().size(); i++) {
                    CommentsInfo commentsInfo = commentAdapter.getData().get(i);
                    if (StringUtils2.nullToEmpty(parentId).equals(commentsInfo.getId())) {
                        if (EmptyUtils.isNotEmpty(commentsInfo.child_list)) {
                            int subPos = -1;
                            for (int j = 0; j < commentsInfo.child_list.size(); j++) {
                                CommentsInfo subComment = commentsInfo.child_list.get(j);
                                if (StringUtils2.nullToEmpty(commentId).equals(subComment.getId())) {
                                    subPos = j;
                                    break;
                                }
                            }
                            if (subPos > -1) {
                                commentAdapter.setPosition(subPos);
                                commentAdapter.notifyItemChanged(i, "DELETE_CHILD_COMMENT");
                            }
                            break;
                        }
                    }
                }
            }
            // The count is taken from the result only when the server returned one that is not
            // empty.
            if (deleteCommentResult != null && StringUtils2.isNotEmptyValue(deleteCommentResult.getCount())) {
                commentCount = deleteCommentResult.getCount();
                syncCommentCountToActivity();
            }
        }
    }

    @Override
    public void showReplyResult(String commentId, DynamicCommentResult replyResult) {
        //接受并保存正常回复的数据
        if (replyResult == null) {
            return;
        }
        // The row is matched by its own id against commentId, the parent whose replies were
        // fetched. Replies are appended to its buffer, which is created on first use, and its
        // next_page comes from the result.
        for (int i = 0; i < commentAdapter.getData().size(); i++) {
            CommentsInfo commentsInfo = commentAdapter.getData().get(i);
            if (StringUtils2.nullToEmpty(commentId).equals(commentsInfo.getId())) {
                if (commentsInfo.getNextPageList() == null) {
                    commentsInfo.setNextPageList(new ArrayList<>());
                }
                commentsInfo.getNextPageList().addAll(replyResult.getData());
                commentsInfo.setNext_page(replyResult.getNext_page());
                commentAdapter.notifyItemChanged(i, "UPDATE_CHILD_RV");
                break;
            }
        }
    }

    @Override
    public void showPraiseResult(String commentId, String parentId, View view) {
        // Top-level praise marks the row, raises its count by parsing the string and adding one
        // ("4" becomes "5"), refreshes it with the UPDATE_PRAISE payload and plays the host's
        // praise animation.
        if (CommonUtils.isNullOrZero(parentId)) {
            for (int i = 0; i < commentAdapter.getData().size(); i++) {
                CommentsInfo commentsInfo = commentAdapter.getData().get(i);
                if (StringUtils2.nullToEmpty(commentId).equals(commentsInfo.getId())) {
                    commentsInfo.setIs_praises("1");
                    commentsInfo.setPraises(String.valueOf(StringUtils2.parseInt(commentsInfo.getPraises()) + 1));
                    commentAdapter.notifyItemChanged(i, "UPDATE_PRAISE");
                    if (getActivity() instanceof Dynamic_Details_Activity) {
                        Dynamic_Details_Activity activity = (Dynamic_Details_Activity) getActivity();
                        activity.playPraiseAnimation(view);
                    }
                    return;
                }
            }
        } else {
            // For a reply, the parent row is found first, then the child. The child's index is
            // stored with setPosition before notifying the parent row with UPDATE_CHILD_PRAISE.
            for (int position = 0; position < commentAdapter.getData().size(); position++) {
                CommentsInfo commentInfo = commentAdapter.getData().get(position);
                if (StringUtils2.nullToEmpty(parentId).equals(commentInfo.getId())) {
                    if (commentInfo.child_list != null) {
                        for (int i = 0; i < commentInfo.child_list.size(); i++) {
                            CommentsInfo subComment = commentInfo.child_list.get(i);
                            if (StringUtils2.nullToEmpty(commentId).equals(subComment.getId())) {
                                subComment.setIs_praises("1");
                                subComment.setPraises(String.valueOf(StringUtils2.parseInt(subComment.getPraises()) + 1));
                                commentAdapter.setPosition(i);
                                commentAdapter.notifyItemChanged(position, "UPDATE_CHILD_PRAISE");
                                if (getActivity() instanceof Dynamic_Details_Activity) {
                                    Dynamic_Details_Activity activity = (Dynamic_Details_Activity) getActivity();
                                    activity.playPraiseAnimation(view);
                                }
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    private void showCommentMenu(CommentsInfo commentsInfo) {
        if (commentsInfo != null && getContext() != null) {
            // Reply and copy are always offered.
            ArrayList<ListDialogBinder.ListDialogBean> beans = new ArrayList<>(4);
            beans.add(new ListDialogBinder.ListDialogBean(0, "回复"));
            beans.add(new ListDialogBinder.ListDialogBean(1, "复制"));
            // Current user's id is read from shared preferences under "userid".
            String mineId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
            String contentId = commentsInfo.getBlog_userid();
            // Delete is offered only when both ids are present and the user wrote the comment or
            // owns the blog it belongs to.
            if (StringUtils2.isNotEmptyValue(mineId) && StringUtils2.isNotEmptyValue(commentsInfo.userid)) {
                if (commentsInfo.userid.equals(mineId) || mineId.equals(contentId)) {
                    beans.add(new ListDialogBinder.ListDialogBean(2, "删除"));
                }
            }
            // Report is offered for any comment that has an author id.
            if (StringUtils2.isNotEmpty(commentsInfo.userid)) {
                beans.add(new ListDialogBinder.ListDialogBean(3, "举报"));
            }
            final CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(getContext());
            dialogs.setCanceledOnTouchOutside(true);
            dialogs.setItems(beans);
            // The comment is stored on the dialog and read back in the click handler.
            dialogs.setFirstTag(commentsInfo);
            dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
                @Override
                public void OnItemClick(View v, ListDialogBinder.ListDialogBean data) {
                    CommentsInfo commentsInfo = (CommentsInfo) dialogs.getFirstTag();
                    switch (data.getMenuId()) {
                        case 0:
                            if (commentListener != null) {
                                commentListener.onEvent(0, commentsInfo);
                            }
                            break;
                        case 1:
                            // Emoji codes in the text are converted before it is copied, and an
                            // empty comment copies nothing.
                            if (commentsInfo != null && !TextUtils.isEmpty(commentsInfo.getContent())) {
                                String commentContent = EmojiManager.getInstance().parseEmoji(commentsInfo.getContent());
                                final Context context = CommentListFragment.this.getContext();
                                DeviceInfoUtils.copyTextWithToast(context, commentContent);
                            }
                            break;
                        case 2:
                            // A comment with no parent sends "" as parentId. A reply sends its
                            // parent's id, which showDeleteResult later uses to find the child.
                            String parentId = CommonUtils.isNullOrZero(commentsInfo.comment_id) ? ""
                                    : commentsInfo.comment_id;
                            commentPresenter.deleteComment(commentsInfo.getId(), parentId);
                            break;
                        case 3:
                            // Reporting needs both the author id and the blog id, which is parsed
                            // to a long, or zero if it cannot be parsed.
                            if (TextUtils.isEmpty(commentsInfo.getUserid())
                                    || TextUtils.isEmpty(dynamicId)) {
                                return;
                            }
                            ReportParamsBean paramsBean = new ReportParamsBean(CommentListFragment.this.getActivity());
                            paramsBean.setUserid(commentsInfo.getUserid());
                            paramsBean.setReportScene("blog_comment");
                            paramsBean.setBlogId(StringUtils2.parseLongOrZero(dynamicId));
                            paramsBean.setCommentId(StringUtils2.nullToEmpty(commentsInfo.getId()));
                            CommonUtils.openReportDialog(paramsBean);
                            break;
                    }
                }
            });
            dialogs.show();
        }
    }


}
