/*
 * Builds a tabbed pager for a live room whose single tab, keyed "apply", hosts an
 * ApplymicUserFragment. onCreate reads the anchor id, room id and starting index from the
 * arguments. onCreateView wires the views, creates ApplymicPagerAdapter with those ids and the
 * listener, and calls setupPager to fill the tabs. The adapter turns each RankingListType into a
 * page fragment, choosing its class from the type's sub-rankings or name and passing the ids in a
 * Bundle. setApplymicListener must run before onCreateView, because the adapter copies the
 * listener when it is constructed.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.view.viewpagerindicator.TabPageIndicator;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.ranking.entity.RankingListType;
import com.obdario.ranking.views.fragments.SubRankFragment;
import com.obdario.view.pager.BaseFragmentStatePagerAdapter;
import com.obdario.view.pager.BasePagerFragment;
import com.obdario.view.pager.RealVisibleOnStatePageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class UserApplymicFragment extends BaseFragment {
    private View rootView;
    private ViewPager viewPager;
    private ApplymicPagerAdapter pagerAdapter;
    private TabPageIndicator tabIndicator;
    private LinearLayout titleLayout;
    private TextView rightText;
    private LinearLayout userOrderLayout;
    /**
     * Tab to open first, read from the "index" argument; 0 or a negative value leaves the pager on
     * its first page.
     */
    private int initialIndex;
    private String liveAnchorId;
    private String liveRoomId;

    /**
     * Handed to the adapter in onCreateView and from there to each generated ApplymicUserFragment;
     * setting it later does not reach an adapter that is already built.
     */
    private EventCallback applymicListener;


    /**
     * Fills the adapter with one "apply" tab titled 连麦 and reattaches the adapter so the pager
     * rebuilds from that list. It then jumps to initialIndex when it is positive and tells the
     * indicator to redraw its tabs.
     */
    private void setupPager() {
        List<RankingListType> list = new ArrayList<>();
        list.add(new RankingListType("apply", "连麦"));
        tabIndicator.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
        pagerAdapter.setTypeList(list);
        viewPager.setAdapter(pagerAdapter);
        if (initialIndex > 0) {
            viewPager.setCurrentItem(initialIndex);
        }
        tabIndicator.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be present, since getString is called on the bundle directly.
        Bundle args = getArguments();
        liveAnchorId = args.getString("liveAnchorId");
        liveRoomId = args.getString("liveRoomId");
        initialIndex = args.getInt("index");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_applymic_list, container, false);

        viewPager = rootView.findViewById(R.id.pager);
        tabIndicator = rootView.findViewById(R.id.indicator);
        titleLayout = rootView.findViewById(R.id.ll_title);
        rightText = rootView.findViewById(R.id.tv_live_userlist_right);
        rightText.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // The click can arrive after the fragment is
                                             // detached, when getActivity() returns null; the
                                             // launch is skipped in that case.
                                             if(getActivity() != null){
                                                 Intent carintent = new Intent(getActivity(), CarStoreActivity.class);
                                                 getActivity().startActivity(carintent);
                                             }
                                         }
                                     });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides the right-side car store link when the page at index 1 is selected and
                // shows it on any other page.
                if(position == 1){
                    rightText.setVisibility(View.GONE);
                }else{
                    rightText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        titleLayout.setVisibility(View.GONE);

        // Reads applymicListener at this point, so the listener must already be set; the adapter
        // stays empty until setupPager supplies the list.
        pagerAdapter = new ApplymicPagerAdapter(getActivity(), liveAnchorId, liveRoomId, applymicListener);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(new RealVisibleOnStatePageChangeListener(pagerAdapter));
        setupPager();

        userOrderLayout = rootView.findViewById(R.id.live_userorder_layout);

        // Setting a listener, even one that does nothing, makes the layout clickable, so taps on
        // it are consumed here instead of reaching views behind it.
        userOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onLazyLoad() {

    }

    public void setApplymicListener(EventCallback applymicListener) {
        this.applymicListener = applymicListener;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    private static class ApplymicPagerAdapter extends BaseFragmentStatePagerAdapter<RankingListType> {
        private String anchorId;
        private String roomId;
        private EventCallback listener;

        public ApplymicPagerAdapter(FragmentActivity activity, String anchorId, String roomId, EventCallback listener) {
            super(activity);
            this.anchorId = anchorId;
            this.roomId = roomId;
            this.listener = listener;
        }

        /**
         * A type with a non-empty sub-ranking list gets a SubRankFragment carrying the whole type.
         * Otherwise the name picks the page: "user" gives LiveUserFragment with the room id and
         * from 4, while "apply" gives ApplymicUserFragment with room id, anchor id, from 3 and
         * jspk 0. For example, the setupPager entry ("apply", 连麦) at position 0 yields an
         * ApplymicUserFragment.
         */
        @Override
        public Fragment generateFragment(int position, RankingListType data) {
            Class fragmentClass = null;
            Bundle bundle = new Bundle();

            if (data.getSubrank() != null && !data.getSubrank().isEmpty()) {
                bundle.putSerializable("rankingType", data);
                fragmentClass = SubRankFragment.class;
            } else {
                String name = data.getName();
                if ("user".equals(name)) {
                    fragmentClass = LiveUserFragment.class;
                    bundle.putString("liveRoomId", roomId);
                    bundle.putInt("from", 4);
                } else if ("apply".equals(name)) {
                    fragmentClass = ApplymicUserFragment.class;
                    bundle.putString("liveRoomId", roomId);  //房间ID
                    bundle.putString("liveAnchorId", anchorId);  //主播ID
                    bundle.putInt("from", 3);
                    bundle.putInt("jspk", 0);
                }
            }

            // The last argument is true only for position 0. The listener is set directly on the
            // created instance rather than passed in the Bundle.
            final Fragment genFragment = BasePagerFragment.newFragment(context, fragmentClass, bundle, position == 0);
            if (genFragment instanceof ApplymicUserFragment) {
                ((ApplymicUserFragment) genFragment).setListener(listener);
            }
            return genFragment;
        }


        @Override
        public CharSequence getPageTitle(int position, RankingListType data) {
            return data.getTitle();
        }
    }
}
