/*
 * Binds top-level comments. Each row owns a nested list of replies backed by a fresh
 * DynamicChildCommentAdapter. Taps and long presses on replies are turned into integer-coded
 * events on one EventCallback. Four String payloads allow partial refreshes of a row: appending
 * the next page of replies, the row's own praise, and a reply's praise or removal. The reply
 * payloads locate their reply through the shared position field, so setPosition must be called
 * before notifying with them.
 */
package com.obdario.dynamic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.utils.DynamicCommentInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicCommentAdapter extends BaseQuickAdapter<CommentsInfo, BaseViewHolder> {

    /**
     * Payload that appends the replies stashed in nextPageList to the row's nested list.
     */
    public final static String PAYLOAD_UPDATE_CHILD_RV      = "UPDATE_CHILD_RV";
    public final static String PAYLOAD_UPDATE_PRAISE        = "UPDATE_PRAISE";
    /**
     * Forwarded unchanged to the child adapter, which matches the same string.
     */
    public final static String PAYLOAD_UPDATE_CHILD_PRAISE  = "UPDATE_CHILD_PRAISE";
    public final static String PAYLOAD_DELETE_CHILD_COMMENT = "DELETE_CHILD_COMMENT";

    private DynamicCommentInfoUtils commentInfoUtils;
    private EventCallback           listener;
    /**
     * Index into a row's reply list, not into this adapter; one value is shared by every row and
     * is read by the child praise and delete payloads.
     */
    private int position;//刷新的item pos

    public DynamicCommentAdapter( int layoutResId ,@Nullable List<CommentsInfo> data) {
        super(layoutResId, data);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setListener(EventCallback listener) {
        // May stay null; every event dispatch checks it first.
        this.listener = listener;
    }

    /**
     * 更新二级数据
     */
    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, CommentsInfo item, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, item, payloads);
        Logger2.info(TAG,"convertPayloads");
        // Only the first payload is handled, and only if it is a String.
        if (ObjectUtils.isNotEmpty(payloads) && payloads.get(0) instanceof String) {
            String type = StringUtils2.nullToEmpty((String) payloads.get(0));
            switch (type) {
                case PAYLOAD_UPDATE_CHILD_RV:
                    Logger2.info(TAG,"触发 " + PAYLOAD_UPDATE_CHILD_RV);
                    RecyclerView comments_items_view = helper.getView(R.id.comments_items_view);
                    LinearLayout load_more_layout = helper.getView(R.id.load_more_layout);
                    ImageView mIVLoading = helper.getView(R.id.loading_iv);
                    // Stops the loading animation started elsewhere for the load-more tap and
                    // restores the arrow icon.
                    mIVLoading.clearAnimation();
                    mIVLoading.setImageResource(R.drawable.icon_xia);
                    List<CommentsInfo> childList = item.getNextPageList();
                    if (ObjectChecks.isNotEmpty(childList) && comments_items_view.getAdapter() instanceof DynamicChildCommentAdapter) {
                        DynamicChildCommentAdapter childCommentAdapter = (DynamicChildCommentAdapter) comments_items_view.getAdapter();
                        childCommentAdapter.addData(childList);
                        // Clears the stash after appending so a repeated refresh can't add the
                        // same replies twice.
                        item.setNextPageList(null);
                    }
                    // next_page "1" means the server has more replies, so the load-more bar stays.
                    if ("1".equals(item.getNext_page())) {
                        load_more_layout.setVisibility(View.VISIBLE);
                    } else {
                        load_more_layout.setVisibility(View.GONE);
                    }
                    break;
                // Redraws the parent's own like count and heart, "1" meaning praised by the
                // current user, as in the child adapter.
                case PAYLOAD_UPDATE_PRAISE:
                    Logger2.info(TAG,"触发 " + PAYLOAD_UPDATE_PRAISE);
                    ImageView loveView = helper.getView(R.id.tv_blog_love);
                    TextView giftView = helper.getView(R.id.tv_blog_gift);

                    if ("1".equals(item.getIs_praises())) {
                        if (null != giftView) {
                            giftView.setText(item.getPraises());
                            giftView.setTextColor(ContextCompat.getColor(giftView.getContext(), R.color.common_app_color));
                        }
                        if (null != loveView) {
                            loveView.setImageResource(R.drawable.friend_icon_like2_select);
                        }
                    } else {
                        if (null != giftView) {
                            giftView.setText(item.getPraises());
                            giftView.setTextColor(Color.parseColor("#898B8C"));
                        }
                        if (null != loveView) {
                            loveView.setImageResource(R.drawable.friend_icon_like2);
                        }
                    }
                    break;
                case PAYLOAD_UPDATE_CHILD_PRAISE:
                    Logger2.info(TAG,"触发 " + PAYLOAD_UPDATE_CHILD_PRAISE);
                    RecyclerView mRVComments = helper.getView(R.id.comments_items_view);
                    if (mRVComments.getAdapter() instanceof DynamicChildCommentAdapter) {
                        DynamicChildCommentAdapter childCommentAdapter = (DynamicChildCommentAdapter) mRVComments.getAdapter();
                        // Skips an out-of-range index; e.g. with 3 replies, position 3 does
                        // nothing.
                        if (childCommentAdapter.getData().size() > position) {
                            childCommentAdapter.notifyItemChanged(position, PAYLOAD_UPDATE_CHILD_PRAISE);
                        }
                    }
                    break;
                case PAYLOAD_DELETE_CHILD_COMMENT:
                    Logger2.info(TAG, "触发 " + PAYLOAD_DELETE_CHILD_COMMENT);
                    RecyclerView rvComments = helper.getView(R.id.comments_items_view);
                    if (rvComments.getAdapter() instanceof DynamicChildCommentAdapter) {
                        DynamicChildCommentAdapter childAdapter = (DynamicChildCommentAdapter) rvComments.getAdapter();
                        // Same bounds rule as the child praise case: only an index inside the
                        // reply list removes an entry.
                        if (childAdapter.getData().size() > position) {
                            childAdapter.remove(position);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CommentsInfo item) {

        // Created on first bind because the constructor receives no Context.
        if (commentInfoUtils == null) {
            commentInfoUtils = new DynamicCommentInfoUtils(mContext);
        }
        commentInfoUtils.bindComment(helper, item);

        // The icon appears only on the first row and the divider on every row but the last; e.g.
        // with 3 rows, dividers show on rows 0 and 1.
        helper.setVisible(R.id.comment_log_iv, helper.getAdapterPosition() == 0);
        helper.setGone(R.id.tv_floor_host, "1".equals(item.getLandlord()));
        helper.setVisible(R.id.line, helper.getAdapterPosition() != mData.size() - 1);

        // Registers these ids so the parent's OnItemChildClickListener receives load-more and row
        // taps.
        helper.addOnClickListener(R.id.load_more_layout);
        helper.addOnClickListener(R.id.click_layout);

        RecyclerView comments_items_view = helper.getView(R.id.comments_items_view);
        // The inner list does not take part in nested scrolling, so scroll gestures are handled by
        // the outer list.
        comments_items_view.setNestedScrollingEnabled(false);
        LinearLayout load_more_layout = helper.getView(R.id.load_more_layout);
        List<CommentsInfo> _childList = item.child_list;
        int _showNum = StringUtils2.parseInt(item.show_child_num);

        // A new child adapter is built on every full bind and stored on the item, replacing the
        // one from any earlier bind.
        DynamicChildCommentAdapter childCommentAdapter = new DynamicChildCommentAdapter(R.layout.adapter_dynamic_child_comment, new ArrayList<CommentsInfo>());
        item.setChildCommentAdapter(childCommentAdapter);

        childCommentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo data = (CommentsInfo) adapter.getData().get(position);
                if (null != listener) {
                    listener.onEvent(0, data);
                }
            }
        });

        childCommentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo data = (CommentsInfo) adapter.getData().get(position);
                // Reply text sends event 0 and the reply's head sends event 1; the praise area
                // sends 10001 with the heart view found inside the tapped view.
                switch (view.getId()) {
                    case R.id.comments_content:
                        if (null != listener) {
                            listener.onEvent(0, data);
                        }
                        break;
                    case R.id.comments_head:
                        if (null != listener) {
                            listener.onEvent(1, data);
                        }
                        break;

                    case R.id.praise_layout:
                        View tv_blog_love = view.findViewById(R.id.tv_blog_love);
                        if (null != listener) {
                            listener.onEventWithArgs(10001, data, tv_blog_love, null);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        childCommentAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on reply text sends 10002.
                switch (view.getId()) {
                    case R.id.comments_content:
                        CommentsInfo data = (CommentsInfo) adapter.getData().get(position);
                        if (null != listener) {
                            listener.onEventWithArgs(10002, data, null, null);
                        }
                        break;
                }
                // Returns true, so the long press is consumed.
                return true;
            }
        });

        childCommentAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press on a reply row also sends 10002 but returns false, so it is not
                // consumed.
                CommentsInfo data = (CommentsInfo) adapter.getData().get(position);
                if (null != listener) {
                    listener.onEventWithArgs(10002, data, null, null);
                }
                return false;
            }
        });
        // Attaches the child adapter to the inner list before data is set on it.
        childCommentAdapter.bindToRecyclerView(comments_items_view);

        if (ObjectChecks.isNotEmpty(_childList)) {
            comments_items_view.setVisibility(View.VISIBLE);
            // Replies already expanded by load-more are shown in full, with the bar driven by
            // next_page alone.
            if (item.isClickMore()) {  // 点击后数据
                childCommentAdapter.setNewData(_childList);
                if ("1".equals(item.getNext_page())) {
                    load_more_layout.setVisibility(View.VISIBLE);
                } else {
                    load_more_layout.setVisibility(View.GONE);
                }
            } else {  // 默认数据
                // With 5 replies and show_child_num 2, the first 2 are shown, the other 3 go to
                // nextPageList and the load-more bar appears.
                if (_childList.size() > _showNum) {
                    // The tail is copied into a new list, while the kept head is a subList view
                    // over the original list.
                    item.setNextPageList(new ArrayList<>(_childList.subList(_showNum, _childList.size())));
                    _childList = _childList.subList(0, _showNum);
                    load_more_layout.setVisibility(View.VISIBLE);
                } else {
                    // After the first bind child_list already holds only the trimmed head, so a
                    // rebind takes this branch and relies on the stash to keep the load-more bar.
                    if (ObjectChecks.isNotEmpty(item.getNextPageList())) {
                        load_more_layout.setVisibility(View.VISIBLE);
                    } else {
                        load_more_layout.setVisibility(View.GONE);
                    }
                }
                // Writes the trimmed list back so later binds start from the shown replies only.
                item.child_list = _childList;
                childCommentAdapter.setNewData(_childList);
            }
        } else {
            comments_items_view.setVisibility(View.VISIBLE);
            // An empty or absent list is replaced with a new ArrayList, so the child adapter has a
            // list of its own to add to.
            item.child_list = new ArrayList<>();
            childCommentAdapter.setNewData(item.child_list);
            load_more_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Has no effect if no row was ever bound.
     */
    public void release() {
        if (commentInfoUtils != null) {
            commentInfoUtils.release();
        }
    }

}
