/*
 * Shows the audience's live-room menu as a grid and maps each tapped entry's key to an action on
 * ContentFragment. The host calls setMenuList and setContentFragment, and the list must be set
 * before the first onCreateView, because the adapter is built only then. The root view is inflated
 * once and reused. The "closemirror" key is handled locally: it flips a mirror flag, broadcasts
 * the new value and updates the adapter.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveAudienceMenuAdapter;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;

public class LiveMenuAudienceFragment extends Fragment {
    private View rootView;
    private GridView menuGrid;
    private LiveAudienceMenuAdapter adapter;
    /**
     * The first setMenuList call keeps the caller's list by reference. Later calls copy into that
     * same list, so an adapter built on it sees the new items after notifyDataSetChanged.
     */
    private ArrayList<LiveMenu> menuList;
    private ContentFragment contentFragment;

    /**
     * The flag starts true, so the first toggle broadcasts false.
     */
    private boolean mirrorOn = true;

    private void initMenu(){
        menuGrid = rootView.findViewById(R.id.gv_live_menu);
        // Without a menu list or an attached activity, no adapter is created.
        if (menuList!=null&&getActivity()!=null) {
            if (adapter == null) {

                adapter = new LiveAudienceMenuAdapter(menuList, getActivity());
                menuGrid.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveMenu liveMenu = adapter.getItem(position);
                // If no ContentFragment is set, every tap does nothing, including "closemirror".
                // Keys not listed below are also ignored.
                if (contentFragment != null) {
                    if ("createpk".equals(liveMenu.getKey())) {
                        contentFragment.handleBackPressed();
                    } else if ("changelens".equals(liveMenu.getKey())) {
                        contentFragment.sendRefreshBroadcast();
                    } else if ("bigtext".equals(liveMenu.getKey())) {
                        contentFragment.enableBigFontMode();
                    } else if ("liverule".equals(liveMenu.getKey())) {
                        contentFragment.openHelpPage();
                    }else if ("beauty".equals(liveMenu.getKey())) {
                        contentFragment.showGiftPanelForActivity();
                    } else if ("setmedal".equals(liveMenu.getKey())) {
                        contentFragment.showMedalDialog();
                    } else if ("closemirror".equals(liveMenu.getKey())) {
                        toggleMirror();
                    }else if ("connect".equals(liveMenu.getKey())) {
                        contentFragment.showConnectPanel(true);
                    }else if ("screen".equals(liveMenu.getKey())) {
                        contentFragment.showScreenPanel(true);
                    }else if ("consume_tips".equals(liveMenu.getKey())) {
                        contentFragment.toggleConsumeTipsPage();
                    }
                }
            }
        });
    }

    private void toggleMirror() {
        if (mirrorOn) {
            mirrorOn = false;
        } else {
            mirrorOn = true;
        }
        // The new state is broadcast under "isMirror", and the adapter is then redrawn with it.
        Intent intent = new Intent(BroadcastActions.liveSetMirror);
        intent.putExtra("isMirror", mirrorOn);
        ApplicationBase.instance.sendBroadcast(intent);

        adapter.setMenuEnabled(mirrorOn);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root is detached from its old parent before being returned, because a view
        // cannot have two parents.
        if (rootView!=null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }else{
            rootView = inflater.inflate(R.layout.fragment_live_audience_menu, container, false);
            initMenu();
        }
        return rootView;
    }

    public void setMenuList(ArrayList<LiveMenu> menuList) {
        if (this.menuList == null) {
            this.menuList = menuList;
        }else {
            this.menuList.clear();
            this.menuList.addAll(menuList);
        }
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }
}
