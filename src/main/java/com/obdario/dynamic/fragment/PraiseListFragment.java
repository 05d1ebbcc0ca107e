/*
 * Shows the users who praised one post as a paged list and caches the first page in PrefsStore so
 * it can appear before the network answers. onCreateView builds the list and fills it from that
 * cache. The first time the fragment becomes visible, it asks the presenter for page 0, and the
 * presenter answers through showComments or onRequestError. offset grows by 20 for each non-empty
 * page and goes back to 0 when a refresh event arrives. Bus events also rename users in place, and
 * touches and taps reach the host as EventCallback codes.
 */
package com.obdario.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.StringUtil;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.decoration.VerticalSpaceDecoration;
import com.obdario.control.init.PrefsStore;
import com.obdario.dynamic.adapter.DynamicPraiseAdapter;
import com.obdario.dynamic.bean.DynamicCommentResult;
import com.obdario.dynamic.entity.CommentsInfo;
import com.obdario.dynamic.view.Dynamic_Details_Activity;
import com.obdario.dynamic.contract.DynamicContract;
import com.obdario.feed.contract.DynamicPresenterImpl;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.model.bean.StringPair;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.b.j;
import com.scwang.smartrefresh.layout.c.b;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class PraiseListFragment extends BaseLazyFragment implements DynamicContract.CommentView {


    /**
     * Offset of the next page to request. At 0, the next answer replaces both the list and the
     * cache. It rises by 20 after each non-empty page, for example 0, 20, 40.
     */
    private      int                         offset        = 0;
    private DynamicPraiseAdapter  praiseAdapter;
    /**
     * Read from the fragment arguments and used both in requests and in the cache key. With no
     * arguments it stays null, and the key becomes "nullTAB_TYPE_PRAISE" by string concatenation.
     */
    private String commentId;
    private List<CommentsInfo> praiseList = new ArrayList<>();
    /**
     * Stays true until the first request made on becoming visible. While it is true, refresh
     * events are ignored, so nothing loads before the fragment has been shown.
     */
    private boolean firstLoad= true;
    /**
     * Lets the touch listener send event 4 only once per gesture. It is cleared on the first touch
     * event and set again on ACTION_UP.
     */
    private boolean touchReady = true;
    private   SmartRefreshLayout  refreshLayout;
    private RecyclerView recyclerView;
    private DynamicContract.DynamicPresenter presenter;
    /**
     * Host receiver set through setCallback. Every use checks it for null, so events are dropped
     * while no host is attached.
     */
    private EventCallback callback;

    /**
     * Fills the list from the cached first page, if there is one. It must run after initViews
     * because it uses praiseAdapter. Nothing changes when the cache is empty or the JSON parses to
     * null.
     */
    private void loadCachedPraises() {
        String string = PrefsStore.getDynamicListId(commentId + "TAB_TYPE_PRAISE");
        if (StringUtils2.isNotEmptyValue(string)) {

            DynamicCommentResult jsonData = new GsonParser().fromJson(string, DynamicCommentResult.class);
            if (jsonData != null) {
                if (jsonData.getData() != null) {
                    // The cached rows replace the list only when the cached page carries data. The
                    // count and the redraw are applied either way.
                    praiseList.clear();
                    praiseList.addAll(jsonData.getData());
                }
                praiseAdapter.setSofaNum(jsonData.getCount());
                praiseAdapter.notifyDataSetChanged();
            }
        }
    }

    private void requestPraiseList() {
        // The offset is sent as a string. The answer arrives later through showComments or
        // onRequestError.
        presenter.loadPraiseList(commentId, String.valueOf(offset));
    }

    private void initViews() {
        // Without a root view there is nothing to bind, and praiseAdapter stays null.
        if (mRootView == null) {
            return;
        }
        refreshLayout = mRootView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mRootView.findViewById(com.obdario.R.id.dataRv);
        refreshLayout.t(false);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first event of a gesture sends code 4 with no data to the host. Later events
                // are skipped until ACTION_UP sets the flag again.
                if (touchReady) {
                    touchReady = false;
                    if (callback != null) {
                        callback.onEvent(4, null);
                    }
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchReady = true;
                }
                // Returning false leaves the event to the RecyclerView, so scrolling and item
                // clicks still work.
                return false;
            }
        });
        refreshLayout.a(new b() {
            @Override
            public void a(@NonNull j refreshlayout) {
                // Requests the page at the current offset without resetting it to 0.
                requestPraiseList();
            }
        });
        VerticalSpaceDecoration verticalSpaceDecoration = new VerticalSpaceDecoration(getContext(), ContextCompat.getColor(getContext(), com.obdario.R.color.divider_color), 1);
        verticalSpaceDecoration.setLeftOffset(DensityUtils.dpToPx(getContext(), 12));
        recyclerView.addItemDecoration(verticalSpaceDecoration);
        // The adapter is built over praiseList. Every later change the fragment makes to that list
        // is followed by notifyDataSetChanged.
        praiseAdapter = new DynamicPraiseAdapter(com.obdario.R.layout.adapter_dynamic_praise, praiseList);
        // Empty-state view with a tip line, handed to the adapter for when the list has no rows.
        View view = View.inflate(mContext, com.obdario.R.layout.layout_dynamic_comment_empty, null);
        TextView tvTips = view.findViewById(R.id.tv_tips);
        tvTips.setText("首个点赞可坐上沙发哟~");
        praiseAdapter.setEmptyView(view);
        praiseAdapter.bindToRecyclerView(recyclerView);
        praiseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo commentsInfo = (CommentsInfo) adapter.getData().get(position);
                if (callback != null) {
                    // Marks the row with "2" before handing it to the host as event 0. Nothing is
                    // marked when no callback is set.
                    commentsInfo.setCommentOrPraise("2");
                    callback.onEvent(0, commentsInfo);
                }
            }
        });
        praiseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CommentsInfo commentsInfo = (CommentsInfo) adapter.getData().get(position);
                // Only taps on the avatar view are forwarded, as event 1.
                if (view.getId() == com.obdario.R.id.comments_head && callback != null) {
                    callback.onEvent(1, commentsInfo);
                }
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new DynamicPresenterImpl(this);
        if (getArguments() != null) {
            commentId = getArguments().getString("dynamic_KEY_COMMENT_ID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(com.obdario.R.layout.fragment_comment_list, container, false);
        // initViews must come first, because loadCachedPraises uses the adapter that initViews
        // creates.
        initViews();
        loadCachedPraises();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter when the view is destroyed. showComments uses views that belong
        // to that view.
        if (presenter != null) {
            presenter.release();
        }
    }


    @Override
    public void onLazyLoadVisible() {
        // Only the first time the fragment becomes visible triggers a request. Later reloads come
        // from refresh events.
        if (firstLoad) {
            requestPraiseList();
            firstLoad = false;
        }
    }

    @Override
    public void onLazyLoadInvisible() {
        Logger2.info("onLazyLoadInvisible");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        switch (keyedValue.getKey()) {
            // The pair's first value is compared with user ids, and its second becomes the remark
            // name. Every row written by that user, or replying to them, is updated. The list
            // redraws only if at least one row changed.
            case "EVENT_CODE_0028":
                if (keyedValue.getValue() instanceof StringPair) {
                    StringPair stringPair = (StringPair) keyedValue.getValue();
                    if (StringUtil.isNotEmpty(stringPair.getFirst())) {
                        boolean oper = false;
                        if (EmptyUtils.isNotEmpty(praiseList)) {
                            for (int i = 0; i < praiseList.size(); i++) {
                                if (stringPair.getFirst().equals(praiseList.get(i).userid)) {
                                    praiseList.get(i).setRemark_name(stringPair.getSecond());
                                    oper = true;
                                }
                                if (stringPair.getFirst().equals(praiseList.get(i).replyto_userid)) {
                                    praiseList.get(i).setReplyto_remark_name(stringPair.getSecond());
                                    oper = true;
                                }
                            }
                        }
                        if (oper) {
                            praiseAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case "dynamic_EVENT_CODE_004":
                // Reloads from offset 0 only when a presenter exists and the first load has
                // already happened. The answer then replaces both the list and the cache.
                if (presenter != null && !firstLoad) {
                    offset = 0;
                    requestPraiseList();
                }
                break;
        }
    }

    public void setCallback(EventCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPresenter(DynamicContract.DynamicPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRequestError(ApiError error) {
        // Errors go to the base class handler, and offset and list stay as they were.
        handleErrorAction(error);
    }

    @Override
    public void showComments(DynamicCommentResult result) {
        // refreshLayout.f() runs before the null check, so it is called for every answer,
        // including null.
        refreshLayout.f();
        if (result == null) {
            return;
        }
        // First page: the whole answer is stored under the same key that loadCachedPraises reads,
        // and the old rows are dropped.
        if (offset == 0) {
            PrefsStore.saveDynamicListId(commentId + "TAB_TYPE_PRAISE", new GsonParser().toJson(result));
            praiseList.clear();
        }
        if (result.getData() != null) {
            praiseList.addAll(result.getData());
            // A non-empty page moves offset on by 20 (0 becomes 20) and passes true to
            // refreshLayout.o. An empty page passes false and leaves offset unchanged. A null data
            // list does neither.
            if (result.getData().size() > 0) {
                offset = offset + 20;
                refreshLayout.o(true);
            }else {
                refreshLayout.o(false);
            }
        }
        praiseAdapter.setSofaNum(result.getCount());
        // The total count is also pushed to the host activity when it is a
        // Dynamic_Details_Activity.
        if(getActivity()instanceof Dynamic_Details_Activity){
            Dynamic_Details_Activity dynDetailsActivity = (Dynamic_Details_Activity)getActivity();
            dynDetailsActivity.setPraiseCount(result.getCount());
            dynDetailsActivity.noOp();
        }
        praiseAdapter.notifyDataSetChanged();
    }
}
