/*
 * Shows a paged timeline of the album for the user whose id comes from the hosting
 * CpAlbumActivity, with pull-to-refresh and load-more on a SmartRefreshLayout. A CpPresenter is
 * created in onCreate and reaches this view through setPresenter, and its showCountdown(userId,
 * page) requests are answered through showAlbumTimeline or showError. The first page is drawn from
 * a cache before the network answer arrives, and every page-1 answer rewrites that cache. pageNo
 * holds the next page to request and moves forward only when a page comes back non-empty.
 */
package com.obdario.cp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.obdario.cp.activity.CpAlbumActivity;
import com.obdario.cp.adapter.CpAlbumTimelineAdapter;
import com.obdario.cp.bean.CpAlbumPhotosInfo;
import com.obdario.cp.bean.CpAlbumTimelineBean;
import com.obdario.cp.bean.CpAlbumTimelineInfo;
import com.obdario.cp.bean.result.CpAlbumTimelineResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.more.view.PhotosActivity;
import com.obdario.user.model.UserPhotos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zq.ms.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class CpAlbumTimeLineFragment extends BaseCommonFragment implements CpContract.AlbumView {
    private CpContract.Presenter presenter;
    private CpAlbumTimelineAdapter      timelineAdapter;
    private List<CpAlbumTimelineInfo>           timelineList = new ArrayList<>();
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh and on the reload event, and
     * is advanced in showAlbumTimeline.
     */
    private int                         pageNo = 1;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * 获取CP相册用户ID
     */
    private String getUserId() {
        // Outside CpAlbumActivity the id is an empty string, which then goes into both the
        // requests and the cache key.
        if (getContext() instanceof CpAlbumActivity) {
            return ((CpAlbumActivity) getContext()).cpId;
        }
        return "";
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The created presenter is not kept here; the presenter field is only assigned through
        // setPresenter, so every later call depends on that having happened.
        new CpPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating, wiring and starting the first load happen only on the first onCreateView;
        // later calls reuse the cached root.
        if (mRootView == null) {
            mRootView = inflater.inflate(com.obdario.R.layout.fragment_cp_timeline, container, false);
            initView(mRootView);
            loadFirstPage();
        } else {
            // Detached from any previous parent because a view can have only one parent.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }

        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter cleanup runs only if one was attached through setPresenter.
        if (presenter != null) {
            presenter.releaseViews();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> keyedValue) {
        super.onMessageEvent(keyedValue);
        // The reload event resets paging to 1 and asks for the first page; the page-1 answer then
        // clears the list and rewrites the cache.
        if ("cp_EVENT_CODE_017".equals(keyedValue.getKey())) {
            pageNo = 1;
            if (presenter != null)
                presenter.showCountdown(getUserId(), 1);
        }
    }

    /**
     * 加载首页
     */
    private void loadFirstPage() {
        // The cached copy is shown first so the list is not blank while waiting, and the server's
        // page-1 reply later replaces it; presenter must already be set at this point because it
        // is used directly.
        loadCachedTimeline();
        //从服务器拉取数据
        presenter.showCountdown(getUserId(), pageNo);
    }

    /**
     * 初始化控件
     */
    private void initView(View rootView) {
        smartRefreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        RecyclerView rv_timeline = rootView.findViewById(com.obdario.R.id.rv_timeline);
        timelineAdapter = new CpAlbumTimelineAdapter(timelineList);
        // A photo tap opens the viewer over that one entry's pic_list, not the whole timeline, so
        // the position passed as the starting page must index into that pic_list.
        timelineAdapter.setListener((timelineInfo, position) -> {
            // 照片点击事件
            if (timelineInfo == null || timelineInfo.getPic_list() == null) {
                return;
            }
            UserPhotos userPhotos = new UserPhotos();
            ArrayList<DragUserAlbumInfo> dragAlbumInfos = new ArrayList<>();
            for (CpAlbumPhotosInfo photosInfo : timelineInfo.getPic_list()) {
                DragUserAlbumInfo dragUserAlbumInfo = new DragUserAlbumInfo();
                dragUserAlbumInfo.m_icoNetWorkUrl = photosInfo.getPic_url();
                dragUserAlbumInfo.m_imageNetWorkUrl = photosInfo.getPic_url();
                dragUserAlbumInfo.userid = photosInfo.getUserid();
                dragUserAlbumInfo.status = "1";
                dragAlbumInfos.add(dragUserAlbumInfo);
            }
            userPhotos.setAlbumInfos(dragAlbumInfos);
            Intent intent = new Intent(getContext(), PhotosActivity.class);
            intent.putExtra("userPhotos", userPhotos);
            intent.putExtra("KEY_CP_ALBUM_PHOTOS", new GsonParser().toJson(timelineInfo.getPic_list()));
            intent.putExtra("curretPage", position);
            intent.putExtra("KEY_PHOTOS_FROM_INDEX", 9);
            startActivity(intent);
        });
        rv_timeline.setLayoutManager(new LinearLayoutManager(mContext));
        rv_timeline.setAdapter(timelineAdapter);
        // The cast picks which listener interface the lambda implements, choosing between the two
        // overloads of a.
        smartRefreshLayout.a((OnRefreshListener) refreshLayout -> {
            //下拉刷新页数设置为1
            pageNo = 1;
            // A refresh resets paging to 1, sends cp_EVENT_CODE_020 on the event bus and requests
            // page 1; nothing is sent or requested when no presenter has been set.
            if (null != presenter) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_020"));
                presenter.showCountdown(getUserId(), pageNo);
            }
        });
        // Load-more requests the current pageNo, which showAlbumTimeline moved forward after the
        // last non-empty page; after page 1 returns items, this asks for page 2.
        smartRefreshLayout.a((OnLoadMoreListener) refreshLayout -> {
            if (null != presenter) {
                presenter.showCountdown(getUserId(), pageNo);
            }
        });
    }

    @Override
    public void showAlbumTimeline(CpAlbumTimelineResult result, int pageNo) {
        // A null result or null data skips every list and paging change; the two calls at the end
        // still run in every case.
        if (result != null && result.getData() != null) {
            // The pageNo parameter is the page that was answered, and it shadows the field.
            if (pageNo == 1) {
                //第一页的相册时间轴存入缓存
                CacheManager.getInstance().put("KEY_CP_ALBUM_TIMELINE_" + getUserId(), new GsonParser().toJson(result.getData()));
                // Page 1 replaces the list, including anything restored from the cache; later
                // pages append to it.
                timelineList.clear();
                if (EmptyUtils.isNotEmpty(result.getData().getList())) {
                    timelineList.addAll(result.getData().getList());
                }
                timelineAdapter.notifyDataSetChanged();
            } else {
                if (EmptyUtils.isNotEmpty(result.getData().getList())) {
                    timelineList.addAll(result.getData().getList());
                }
                timelineAdapter.notifyDataSetChanged();
            }
            // A non-empty page sets the field to the page after the one answered, so page 3 with
            // items makes the next load-more ask for page 4; an empty page leaves pageNo
            // unchanged, so another load-more asks for the same page again.
            if(ObjectUtils.isNotEmpty(result.getData().getList())) {//有数据
                this.pageNo = pageNo+1;
                smartRefreshLayout.o(true);
                smartRefreshLayout.a(false);
            } else {//无更多数据
                smartRefreshLayout.o(false);
                smartRefreshLayout.a(true);
            }
        }
        smartRefreshLayout.c();
        smartRefreshLayout.f();
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        //请求异常，重置结束状态
        smartRefreshLayout.c();
        smartRefreshLayout.f();
    }

    /**
     * 加载缓存相册时间轴
     */
    private void loadCachedTimeline() {
        // Reads the JSON that showAlbumTimeline stored for page 1 under the same user-keyed entry.
        String cpAlbumTimeline = CacheManager.getInstance().getString("KEY_CP_ALBUM_TIMELINE_" + getUserId());
        if (StringUtils2.isNotEmpty(cpAlbumTimeline)) {
            // The local name shadows the field, which is why the adapter's list is reached through
            // this.timelineList below.
            CpAlbumTimelineBean timelineList = new GsonParser().fromJson(cpAlbumTimeline, CpAlbumTimelineBean.class);
            // If parsing yields null, the list keeps its current contents.
            if (timelineList != null) {
                this.timelineList.clear();
                if (EmptyUtils.isNotEmpty(timelineList.getList())) {
                    this.timelineList.addAll(timelineList.getList());
                }
                timelineAdapter.notifyDataSetChanged();
            }
        }
    }
}
