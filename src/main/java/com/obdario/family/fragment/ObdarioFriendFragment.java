/*
 * Shows a paged, pull-to-refresh list of family members and opens a member's profile when a row is
 * tapped. The "type" argument picks the data source: "fans" runs FamilyQueryTask, and any other
 * value runs FamilyPageTask. Both tasks take the current page and page size and report back
 * through the ResultListener2 callbacks. A loading flag lets only one request run at a time; it is
 * set when a request starts and cleared in onSuccess3. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.obdario.family.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.callback.ResultListener2;
import com.obdario.common.dialog.CustomizeDialogMenu;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.util.UserProfileNavigator;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.control.tools.MediaManager;
import com.obdario.family.adapter.FamilyMemberAdapter;
import com.obdario.family.asynctask.FamilyPageTask;
import com.obdario.family.asynctask.FamilyQueryTask;
import com.obdario.family.entity.FamilyMember;
import com.obdario.view.pager.BasePagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ObdarioFriendFragment extends BasePagerFragment
    implements AdapterView.OnItemClickListener, ResultListener2 {
    private FamilyMemberAdapter adapter;
    CustomizeDialogMenu dialogMenu;
    private PullToRefreshListView listView;
    /**
     * Sent to both tasks as {page, pageSize}. Only requestPage changes page, so a pull-up repeats
     * the last requested index.
     */
    private int page = 0;
    private int pageSize = 20;
    /**
     * While this is true, requestPage starts no task and only ends the refresh animation. Only
     * onSuccess3 sets it back to false.
     */
    private boolean loading = false;
    private String keyword = "";
    /**
     * This is read once in onCreate. A null value fails "fans".equals, so it selects the friend
     * list.
     */
    private String listType;
    
    /**
     * Pull-down calls this with 0, and pull-up or reaching the last item calls it with the current
     * page. Storing newPage before the load matters because the load methods read the page field,
     * not the argument.
     */
    private void requestPage(int newPage) {
        if (!loading) {
            loading = true;
            page = newPage;
            if ("fans".equals(listType)) {
                loadFansList();
            } else {
                loadFriendList();
            }
        } else {
            // A request is already running, so the pull gesture that started this call still needs
            // its indicator closed.
            stopRefreshing();
        }
    }
    
    private void loadFansList() {
        new FamilyQueryTask(this).executeTask(new Integer[]{page, pageSize});
    }

    private void loadFriendList() {
        new FamilyPageTask(this).executeTask(new Integer[]{page, pageSize});
    }
    
    /**
     * The 200 ms delay lets the pull animation settle before it ends. refreshState is static, so
     * this value is seen by every list of that class. Mode BOTH enables pull-up after the
     * start-only mode set in onCreateView.
     */
    private void stopRefreshing() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PullToRefreshListView.refreshState = 2;
                listView.onRefreshComplete();
                listView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }, 200);
    }
    
    public void registerActionReceiver() {
        IntentFilter i = new IntentFilter();
        i.addAction(BroadcastActions.applyIgnoreAll);
        // This needs an attached activity, since getActivity() would be null before attach.
        getActivity().registerReceiver(receiver, i);
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || getActivity() == null) {
                return;
            }

            final String action = intent.getAction();
            if (BroadcastActions.applyIgnoreAll.equals(action)) {
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be supplied before onCreate. Without them getArguments() returns null and
        // this line throws.
        listType = getArguments().getString("type");
        registerActionReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_list, container, false);

        listView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up passes the current index rather than page + 1.
                requestPage(page);
                
            }

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestPage(0);
            }
        });

        // The list starts with pull-down only. The first stopRefreshing call widens this to both
        // directions.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() { // scroll down
                requestPage(page);
                
            }
        });

        listView.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            // The field is nulled so that a repeated onDestroy skips a second unregister.
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This cast assumes that every row item is a FamilyMember.
        FamilyMember user = (FamilyMember) parent.getItemAtPosition(position);
        UserProfileNavigator.navigateToUserProfile(getActivity(), user.getUserid());
    }


    @Override
    public void onRefreshData(boolean isRefresh, boolean success) {
        // A successful refresh reloads the stored page straight away. It bypasses requestPage, so
        // the loading flag is neither checked nor set.
        if (success) {
            if ("fans".equals(listType)) {
                loadFansList();
            } else {
                loadFriendList();
            }
        }
    }

    @Override
    public void onStart2(int dataType, Map<String, Object> paramMap) {

    }

    @Override
    public void onSuccess3(int dataType, Map<String, Object> paramMap) {
        // Clearing the flag here re-enables requestPage for the next pull or scroll.
        loading = false;
        if(getActivity()==null) {
        }
    }

    @Override
    public void onError3(int dataType, Map<String, Object> paramMap) {

    }

    @Override
    public void onProgress(int dataType, Map<String, Object> paramMap) {

    }

    /**
     * This builds a single-item menu with id 2. Its label depends on listType, and both header and
     * footer use the temporary JPG path. Clicks go to a listener that takes no action.
     */
    private void showActionMenu(final FamilyMember member) {
        dialogMenu = new CustomizeDialogMenu(getActivity());
        dialogMenu.headerText = MediaManager.getTempJpgPath();
        dialogMenu.footerText = MediaManager.getTempJpgPath();
        List<DialogMenuItem> dialogMenuItems = new ArrayList<DialogMenuItem>();
        if ("fans".equals(listType)) {
            dialogMenuItems.add(new DialogMenuItem(2, "忽略"));
        } else {
            dialogMenuItems.add(new DialogMenuItem(2, "拒绝"));
        }

        dialogMenu.setItems(dialogMenuItems, false);
        dialogMenu.setTitle("操作");
        dialogMenu.setMenuListener(new CustomizeDialogMenu.MenuListener() {
            @Override
            public void onMenuItemClick(int resultCode, CustomizeDialogMenu dialog, Object returnObj, Object o1) {
                //do nothing
            }
        });
        dialogMenu.show();
    }

}
