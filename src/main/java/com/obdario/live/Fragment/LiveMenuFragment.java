/*
 * Shows the anchor's live-room menu as a grid and sends each tapped key to ContentFragment, in the
 * same structure as the audience menu. It also shows a red dot taken from LivePkState and drops
 * taps that ActivityUtils treats as too fast. For "createpk", it clears the dot only after
 * handleBackPressed returns true. The "share" key opens the gift PK panel and then shares the
 * room. Mirror toggling is kept locally and broadcast.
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

import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.obdario.R;
import com.obdario.broadcast.BroadcastActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveAnchorMenuAdapter;
import com.obdario.live.state.LivePkState;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;

import java.util.ArrayList;

public class LiveMenuFragment extends Fragment {
    private View rootView;
    private GridView menuGrid;
    private LiveAnchorMenuAdapter adapter;
    /**
     * The first setMenuList call keeps the caller's list by reference. Later calls copy into that
     * same list, which the adapter reads.
     */
    private ArrayList<LiveMenu> menuList;
    private ContentFragment contentFragment;

    /**
     * The flag starts true, so the first mirror toggle broadcasts false.
     */
    private boolean mirrorOn = true;

    private void initMenu(){
        menuGrid = rootView.findViewById(R.id.gv_live_menu);
        if (menuList!=null&&getActivity()!=null) {
            if (adapter == null) {

                adapter = new LiveAnchorMenuAdapter(menuList, getActivity());
                // The red dot reflects isMoreRedPacketAllowed at the time initMenu runs. A tap on
                // "createpk" can clear it afterwards.
                adapter.setRedDot(LivePkState.getInstance().isMoreRedPacketAllowed());
                menuGrid.setAdapter(adapter);
            } else {
                adapter.setRedDot(LivePkState.getInstance().isMoreRedPacketAllowed());
                adapter.notifyDataSetChanged();
            }
        }
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LiveMenu liveMenu = adapter.getItem(position);
                // The fast-click check runs before any key is examined, so a rejected tap triggers
                // no action at all.
                if (ActivityUtils.isFastClick())
                    return;
                if (contentFragment != null) {
                    if ("createpk".equals(liveMenu.getKey())) {
                        // The dot is cleared only when handleBackPressed returns true and the dot
                        // is showing. The cleared state is then saved asynchronously as true under
                        // "live_KEY_LIVE_MORE_RED".
                        if (contentFragment.handleBackPressed()){
                            if (adapter!=null){
                                if (adapter.getRedDot()) {
                                    adapter.setRedDot(false);
                                    adapter.notifyDataSetChanged();
                                    PreferenceStore.getInstance().putBooleanAsync("live_KEY_LIVE_MORE_RED", true);
                                }
                            }
                        }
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
                    }else if ("share".equals(liveMenu.getKey())) {
                        // For "share", the gift PK panel is shown first and then the room is
                        // shared, in that order.
                        contentFragment.showGiftPkPanel();
                        contentFragment.shareLiveRoom();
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
        // The new state is broadcast under "isMirror", and the adapter's mirror entry is redrawn
        // with it.
        Intent intent = new Intent(BroadcastActions.liveSetMirror);
        intent.putExtra("isMirror", mirrorOn);
        ApplicationBase.instance.sendBroadcast(intent);

        adapter.setMirrorEnabled(mirrorOn);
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
            rootView = inflater.inflate(R.layout.fragment_live_menu, container, false);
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
