/*
 * Shows the live room's consumption-rule text as a page and lets the user close it. Before the
 * view is first created, the host calls setConsumeTips and setContentFragment. initViews copies
 * the rule text into the TextView once, when the layout is first inflated. Taps on the back
 * controls ask the ContentFragment to toggle the tips page, and the inflated root is cached and
 * reused whenever the view is recreated.
 */
package com.obdario.live.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdario.R;
import com.obdario.live.entity.LiveRoomInfo;
import com.obdario.live.streaming.Fragment.ContentFragment;

public class LiveConsumptionRuleFragment extends BaseFragment implements View.OnClickListener{
    private LinearLayout menuRootLayout;
    private LinearLayout leftLayout;
    private View dividerView;
    private TextView titleTextView;
    private CheckBox checkBox;
    private TextView tipsTextView;

    private View rootView;
    private ContentFragment contentFragment;

    /**
     * Must be set before the first onCreateView, because the rule text is read only in initViews.
     * A later call changes what getConsumeTips returns but does not update the TextView.
     */
    private LiveRoomInfo.ConsumeTipsBean consumeTips;
    private TextView ruleText;

    private void initViews(){
        ruleText = rootView.findViewById(R.id.ruler_tv);
        rootView.findViewById(R.id.left_ll).setOnClickListener(this);
        // The root layout gets this listener too, but onClick has no branch for its id, so taps on
        // it do nothing.
        rootView.findViewById(R.id.rel_live_menu_root).setOnClickListener(this);
        rootView.findViewById(R.id.left_back).setOnClickListener(this);
        if (this.consumeTips != null)
            ruleText.setText(this.consumeTips.getRule());
    }
    @Override
    public void refreshData() {

    }

    public void setConsumeTips(LiveRoomInfo.ConsumeTipsBean consumeTips) {
        this.consumeTips = consumeTips;
    }

    @Override
    public void onVisibleChange(boolean isOn) {

    }

    public LiveRoomInfo.ConsumeTipsBean getConsumeTips() {
        return consumeTips;
    }

    @Override
    public void onClick(View v) {
        // Only the two back views close the page. If no ContentFragment was set, the tap is
        // ignored.
        if (v.getId() == R.id.left_back || v.getId() == R.id.left_ll){
            if (contentFragment != null){
                contentFragment.toggleConsumeTipsPage();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When a view is reused, it is detached from its old parent so it can be returned and
        // attached again. A view that still has a parent cannot be added to another one.
        if (rootView!=null){
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent!=null){
                parent.removeView(rootView);
            }
        }else{
            rootView = inflater.inflate(R.layout.fragment_live_consumption_rule, container, false);
            initViews();
        }
        return rootView;
    }

    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }
}
