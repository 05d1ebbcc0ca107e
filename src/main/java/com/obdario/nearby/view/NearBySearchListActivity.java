/*
 * Shows nearby users matching the search parameters passed in the intent under KEY_DATA, by
 * placing a single NearByUserFragment in the fragment container. The left title icon finishes the
 * screen.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.R;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.view.BaseFragmentActivity;

import java.util.List;

public class NearBySearchListActivity extends BaseFragmentActivity {


    private CommonTitleView titleView;
    private NearByUserFragment userFragment;
    private List<SearchParameterEntity> parameterList;


    /**
     * Adds and shows the fragment in one transaction. Committing with state loss allowed means a
     * commit after state has been saved does not throw.
     */
    private void addFragment(Fragment fragment, int resId) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(resId, fragment);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast. The list is null when the extra is absent, and it is passed on to the
        // fragment unchanged.
        parameterList = (List<SearchParameterEntity>) getIntent().getSerializableExtra("KEY_DATA");
        setContentView(R.layout.ms_activity_near_by_search_list);
        titleView = (CommonTitleView) findViewById(com.zq.ms.R.id.titleBar);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores the earlier one and adding again would stack a duplicate. For the same reason
        // userFragment stays null after recreation.
        if (savedInstanceState == null) {
            userFragment = NearByUserFragment.newInstance(0, true, parameterList);
            addFragment(userFragment, R.id.fragment);
        }
    }
}
