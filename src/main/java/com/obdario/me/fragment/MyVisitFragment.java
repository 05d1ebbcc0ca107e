/*
 * Shows the visit list of type "myvisit" in a ListView. It shows a cached JSON copy first, then
 * asks the server each time the fragment becomes visible. onCreateView inflates the layout once
 * and reuses it. Both loadCachedList and the task callback feed showVisitorList, which shows
 * either the list or the empty-state view. A server reply with errno 0 is drawn and then written
 * back to the cache under a key built from a prefix and visitType. Row clicks open a profile, and
 * adapter event 102 starts an accost for a user id string.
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
import com.obdario.me.view.view.MyVisitNoUser;
import com.obdario.model.entity.VisitorEntity;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.obdario.view.asynctask.GetVisitorListAsynacTaskNew;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EventRegister
public class MyVisitFragment extends BaseLazyFragment {

    private View rootView;
    private ListView listView;
    private MyVisitNoUser noUserView;

    private VisitorNewAdapter visitorAdapter;
    /**
     * The adapter holds this same list object; showVisitorList refills it in place, so assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<VisitorEntity> visitorList = new ArrayList<>();
    /**
     * Last result shown, handed to the empty-state view when the list is empty.
     */
    private GetVisitorListAsynacTaskNew.GetVisitorListBean visitorBean;
    /**
     * Selects which list the task fetches and suffixes the cache key, giving
     * "KEY_GET_VISITOR_LIST_NEW_myvisit".
     */
    private String visitType = "myvisit";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation; it must be detached from its old
        // parent first, because Android refuses to add a view that already has one.
        if (rootView != null) {
            ViewGroup vg = (ViewGroup) rootView.getParent();
            if (vg != null) {
                vg.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.activity_visitor_list, container, false);
            listView = rootView.findViewById(R.id.listView);
            noUserView = rootView.findViewById(R.id.myVisitNoUser);
            noUserView.setVisibility(View.GONE);
            visitorAdapter = new VisitorNewAdapter(getActivity(), visitorList,visitorListener);
            listView.setOnItemClickListener(itemClickListener);
            listView.setAdapter(visitorAdapter);
            // Runs only on first inflation, so cached rows appear before any network reply.
            loadCachedList();
        }
        return rootView;
    }

    private void loadCachedList() {
        final String cachedResult = CacheManager.getInstance().getString("KEY_GET_VISITOR_LIST_NEW_" + visitType);
        // A missing or empty cache entry shows nothing; a parse that returns null is skipped too.
        if (StringUtils2.isNotEmpty(cachedResult)) {
            GetVisitorListAsynacTaskNew.GetVisitorListBean bean = new GsonParser().fromJson(cachedResult, GetVisitorListAsynacTaskNew.GetVisitorListBean.class);
            if (bean != null)
                showVisitorList(bean);
        }
    }

    @Override
    public void onLazyLoadVisible() {
        // No first-load guard: every time the fragment turns visible, a new request is sent.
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
                // A non-zero errno leaves both the screen and the cache unchanged, and the error
                // callback does nothing, so cached rows stay on screen after a failure.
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
                UserProfileNavigator.openProfile(MyVisitFragment.this.getActivity(), visitorBean.getUserid(),"my_visitor");
            } else {
                UserProfileNavigator.openProfile(MyVisitFragment.this.getActivity(), visitorBean.getUserid(),"my_visitor", visitorBean.getAvatar());
            }
        }
    };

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
        // Only redraws the current rows; no new data is fetched.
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
            // Only type 102 with a String payload acts; any other type or payload is ignored, and
            // the accost outcome is not used here.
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
        // Both views are hidden first, so at most one of the list and the empty view ends up
        // visible.
        noUserView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        visitorBean = visitorListBean;
        if (ObjectChecks.isNotEmpty(visitorListBean.getData())) {
            listView.setVisibility(View.VISIBLE);
            visitorList.clear();
            visitorList.addAll(visitorListBean.getData());
            visitorAdapter.notifyDataSetChanged();
        } else {
            // With no rows, the old entries stay in visitorList but the list is hidden behind the
            // empty-state view.
            noUserView.setVisibility(View.VISIBLE);
            noUserView.setData(visitorBean);
        }
    }
}
