/*
 * Shows the visit list of type "visitme" in a ListView. It uses the same steps as the other
 * ListView visit fragment: a cached JSON copy first, then a request each time it becomes visible.
 * A reply with errno 0 is drawn and then cached. showVisitorList picks one of three screens: the
 * noVipView when rows exist but is_nobility is "0", the list when rows exist otherwise, or the
 * noUserView when there are no rows but button info is present. Row clicks open a profile, and
 * adapter event 102 starts an accost.
 */
package com.obdario.me.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.obdario.R;
import com.obdario.accost.AccostHelper;
import com.obdario.accost.AccostResultListener;
import com.obdario.chat.adapter.VisitorNewAdapter;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.view.view.VisitMeNoUser;
import com.obdario.me.view.view.VisitMeNoVip;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class VisitMeFragment extends BaseLazyFragment {

    private View rootView;
    private ListView listView;
    private VisitMeNoVip noVipView;
    private VisitMeNoUser noUserView;

    private VisitorNewAdapter visitorAdapter;
    /**
     * Shared by reference with the adapter, so it is refilled in place rather than replaced.
     */
    private List<VisitorEntity> visitorList = new ArrayList<>();
    private GetVisitorListAsynacTaskNew.GetVisitorListBean visitorBean;
    /**
     * Gives the cache key "KEY_GET_VISITOR_LIST_NEW_visitme", separate from the "myvisit" entry.
     */
    private String visitType = "visitme";

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // Only delegates to the base class; no state is set up here.
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The kept root view is detached from its previous parent, because a view that already has
        // one cannot be added again.
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.activity_visitor_me_list, container, false);
            initViews();
            // Must follow initViews, since showVisitorList uses the views and the adapter created
            // there.
            loadCachedList();
        }
        return rootView;
    }

    private void loadCachedList() {
        final String cachedResult = CacheManager.getInstance().getString("KEY_GET_VISITOR_LIST_NEW_" + visitType);
        if (StringUtils2.isNotEmpty(cachedResult)) {
            GetVisitorListAsynacTaskNew.GetVisitorListBean bean = new GsonParser().fromJson(cachedResult, GetVisitorListAsynacTaskNew.GetVisitorListBean.class);
            if (bean != null)
                showVisitorList(bean);
        }
    }

    @Override
    public void onLazyLoadVisible() {
        Logger2.log(TAG,"onLazyLoadVisible");
        // Sent on every visibility change; there is no first-load guard.
        requestVisitorList();
    }

    @Override
    public void onLazyLoadInvisible() {

    }

    private void requestVisitorList() {
        GetVisitorListAsynacTaskNew task = new GetVisitorListAsynacTaskNew(visitType, new AsyncTaskCallback<GetVisitorListAsynacTaskNew.GetVisitorListBean>() {
            @Override
            public void dobeforeAscTask() {

            }

            @Override
            public void doAfterAscTaskSuccess(GetVisitorListAsynacTaskNew.GetVisitorListBean dataBean) {
                // A non-zero errno leaves the screen and cache as they were; errors are ignored,
                // so cached content stays visible.
                if(dataBean.getErrno() == 0) {
                    showVisitorList(dataBean);
                    CacheManager.getInstance().put("KEY_GET_VISITOR_LIST_NEW_" + visitType, new GsonParser().toJson(dataBean));
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {

            }
        });
        task.executeTask(new String[0]);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VisitorEntity visitorBean = (VisitorEntity) parent.getItemAtPosition(position);

            // Tapping one's own row opens the profile without an avatar; any other user also
            // passes the row's avatar.
            if(visitorBean.getUserid().equals(ApplicationBase.getUserInfo().getUserid())) {
                UserProfileNavigator.openProfile(VisitMeFragment.this.getActivity(), visitorBean.getUserid(),"my_visitor");
            } else {
                UserProfileNavigator.openProfile(VisitMeFragment.this.getActivity(), visitorBean.getUserid(),"my_visitor", visitorBean.getAvatar());
            }
        }
    };

    private void initViews() {
        // All three state views start hidden until a result arrives.
        noVipView = rootView.findViewById(R.id.visitMeNoVip);
        noVipView.setVisibility(View.GONE);
        noUserView = rootView.findViewById(R.id.visitMeNoUser);
        noUserView.setVisibility(View.GONE);
        listView = rootView.findViewById(R.id.lv_visitor_list);
        listView.setOnItemClickListener(itemClickListener);
        visitorAdapter = new VisitorNewAdapter(getActivity(), visitorList, visitorListener);
        listView.setAdapter(visitorAdapter);
    }

    /**
     * EventBus 刷新
     *
     * @param eventGz
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> eventGz) {
        // 刷新列表
        super.onMessageEvent(eventGz);
        // Redraws the current rows only; nothing is reloaded.
        if ("me_EVENT_CODE_007".equals(eventGz.getKey())) {
            visitorAdapter.notifyDataSetChanged();
        }
    }

    EventCallback visitorListener = new EventCallback() {
        @Override
        public void onEvent(int tag, Object data) {

        }

        @Override
        public void onEventWithArgs(int type, Object data, Object data2, Object data3) {
            // Only type 102 with a String payload triggers an accost; other events are ignored.
            switch (type) {
                // 点击搭讪
                case 102:
                    if (data instanceof String) {
                        AccostHelper accostHelper = new AccostHelper(getContext(), (String) data, "visitorlist");
                        accostHelper.accost(new AccostResultListener() {
                            @Override
                            public void onSuccess(Object object) {
                            }

                            @Override
                            public void onFailed(int code, String msg) {

                            }
                        });
                    }
                    break;
            }
        }

    };

    private void showVisitorList(GetVisitorListAsynacTaskNew.GetVisitorListBean visitorListBean) {
        // Everything is hidden first, so at most one of the three views shows afterwards.
        noVipView.setVisibility(View.GONE);
        noUserView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        visitorBean = visitorListBean;
        if (ObjectChecks.isNotEmpty(visitorListBean.getData())) {
            // The match is on the exact string "0": a null or any other value, such as "1", shows
            // the list instead.
            if("0".equals(visitorBean.getIs_nobility())) {
                noVipView.setVisibility(View.VISIBLE);
                noVipView.setData(visitorBean);
            } else {
                listView.setVisibility(View.VISIBLE);
                visitorList.clear();
                visitorList.addAll(visitorListBean.getData());
                visitorAdapter.notifyDataSetChanged();
            }
        } else if(visitorListBean.getButton_info() != null){
            noUserView.setVisibility(View.VISIBLE);
            noUserView.setButtonInfo(visitorListBean.getButton_info());
        }
    }
}
