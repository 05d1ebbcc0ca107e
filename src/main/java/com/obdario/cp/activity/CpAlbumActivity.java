package com.obdario.cp.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.common.view.CommonTitleView;
import com.obdario.cp.bean.CpAlbumPhotosBean;
import com.obdario.cp.fragment.CpAlbumPhotosFragment;
import com.obdario.cp.fragment.CpAlbumTimeLineFragment;
import com.obdario.cp.view.CpBaseActivity;

/**
 * CP 相册（obdario://cp_photo_album?cp_id=...）：照片与时间轴两页。
 * 两个页面从这里读 cpId；照片页的列表放在 photos 里。
 */
public class CpAlbumActivity extends CpBaseActivity {

    private static final String[] TITLES = {"照片", "时间轴"};

    public String cpId = "";
    public CpAlbumPhotosBean photos;

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("cp_id") != null) {
            cpId = getIntent().getStringExtra("cp_id");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("相册");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());

        LinearLayout tabs = new LinearLayout(this);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(TITLES[i]);
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new CpAlbumPhotosFragment() : new CpAlbumTimeLineFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
    }

    /**
     * 照片页“添加照片”：打开写日记页（照片随日记发布到相册）。
     */
    public void applyAgreementSettings() {
        NavigationHelper.handleUrl("obdario://cp_edit_diary?cp_id=" + cpId, this);
    }
}
