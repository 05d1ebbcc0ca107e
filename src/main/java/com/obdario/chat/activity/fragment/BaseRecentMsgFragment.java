/*
 * Abstract base for recent-message list fragments. In onCreate it reads an optional ranking type
 * name from its arguments. In onCreateView it inflates one list layout whose root and child views
 * it keeps for the fragment's lifetime. Subclasses reach the list through getRecyclerView and the
 * notification tips through the protected fields.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.chat.view.NotificationFloatingView;
import com.obdario.chat.view.NotificationView;
import com.obdario.nearby.view.fragment.BaseLazyFragment;

/**
 * @Description: 聊天最近消息基类
 */
public abstract class BaseRecentMsgFragment extends BaseLazyFragment implements AdapterView.OnItemClickListener {
    /**
     * Argument key read in onCreate; a caller stores the ranking type name under it in the
     * fragment's arguments bundle.
     */
    public static final String RANKING_TYPE_NAME_KEY = "rankingTypeName";
    /**
     * Stays null when the fragment has no arguments or the key is absent.
     */
    protected String rankingTypeName;
    private View rootView;
    private RecyclerView recyclerView;

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected NotificationView notificationView;
    protected NotificationFloatingView notificationFloatingView;
    /** The same floating-permission tip under the name the message tab uses. */
    protected NotificationFloatingView floatingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rankingTypeName = getArguments().getString(RANKING_TYPE_NAME_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and looked up only once; later calls hand back the same view, so
        // state held in its children survives the view being recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ptr_list_recentmsg, container, false);
            notificationView = (NotificationView) rootView.findViewById(com.obdario.R.id.notificationView);
            notificationFloatingView = (NotificationFloatingView) rootView.findViewById(R.id.notificationFloatingView);
            // Both fields refer to the same view object.
            floatingView = notificationFloatingView;
            recyclerView = (RecyclerView) rootView.findViewById(com.zq.ms.R.id.recyclerView);
        } else {
            // A reused view may still be attached to its old container, and adding a view that
            // already has a parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

}
