/*
 * Hosts a CP album as two pages, photos and timeline, in a ViewPager under a title bar and tab row
 * built in code. It loads the album's photos into the public photos field, then posts an event so
 * the photo page rereads them. When the photo page asks to add photos, applyAgreementSettings
 * opens the picker and onActivityResult sends the chosen paths to the presenter. onDailyBaseAction
 * then reloads the photos after the upload. Errors appear as a toast.
 */
package com.obdario.cp.activity;

import android.content.Intent;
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

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.view.CommonTitleView;
import com.obdario.cp.bean.CpAlbumPhotosBean;
import com.obdario.cp.bean.result.CpAlbumPhotosResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.fragment.CpAlbumPhotosFragment;
import com.obdario.cp.fragment.CpAlbumTimeLineFragment;
import com.obdario.cp.task.CpAlbumPhotosTask;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;

import java.util.ArrayList;

/**
 * CP 相册（obdario://cp_photo_album?cp_id=...）：照片与时间轴两页。
 * 两个页面从这里读 cpId；照片页的列表放在 photos 里（CpAlbumPhotosTask 加载，加载后发 cp_EVENT_CODE_018 让照片页重读）。
 * 照片页的添加格用选图页选照片，经 CpPresenter.showSelectedItems（CpImageUploadTask：传到存储再发到相册）上传，
 * 成功后时间轴收到 cp_EVENT_CODE_017 重新加载，照片重新加载。
 */
public class CpAlbumActivity extends CpBaseActivity implements CpContract.DailyView {

    private static final String[] TITLES = {"照片", "时间轴"};

    /**
     * Stays empty when the intent has no cp_id.
     */
    public String cpId = "";
    /**
     * Null until the first load succeeds; a failed load keeps the previous value.
     */
    public CpAlbumPhotosBean photos;

    private ViewPager viewPager;
    private CpContract.Presenter presenter;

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
        // FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs an id
        // before an adapter is set.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 makes the pager take all height left under the title and tabs.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(TITLES[i]);
            // The loop variable is copied to a final local so each tab's listener keeps its own
            // page index.
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        }
        // With this behavior only the page on screen is moved to the resumed state; the other
        // stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is the photo page; any other position gives the timeline.
                return position == 0 ? new CpAlbumPhotosFragment() : new CpAlbumTimeLineFragment();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        // The constructor is expected to call setPresenter, the only place presenter is set;
        // onActivityResult and onDestroy rely on it.
        new CpPresenter(this);
        loadPhotos();
    }

    /** 相册的照片：放进 photos 后通知照片页 */
    private void loadPhotos() {
        new CpAlbumPhotosTask(new AsyncTaskCallback<CpAlbumPhotosResult>() {
            @Override
            public void dobeforeAscTask() {
            }

            @Override
            public void doAfterAscTaskSuccess(CpAlbumPhotosResult result) {
                // isFinishing stops a late reply from updating a page that is closing; the event
                // goes out only after photos is set so the photo page reads the new list.
                if (result != null && result.getData() != null && !isFinishing()) {
                    photos = result.getData();
                    EventBusManager.getInstance().sendEvent(new KeyedValue<>("cp_EVENT_CODE_018"));
                }
            }

            // Errors are ignored, so the photo page keeps what it had.
            @Override
            public void doAfterAscTaskError(ApiError e) {
            }
        }, cpId).execute();
    }

    /**
     * 照片页“添加照片”：选图页多选照片，回到 onActivityResult 上传。
     */
    public void applyAgreementSettings() {
        ImagePickerUtils.openPicker(this, false, false, 9, true, 4);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own request code with an OK result is handled; a cancelled pick does
        // nothing.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            ArrayList<String> paths = new ArrayList<>();
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                paths.add(media.getPath());
            }
            // An empty selection sends nothing.
            if (!paths.isEmpty()) {
                presenter.showSelectedItems(cpId, paths, "");
            }
        }
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /** 照片已传到相册 */
    @Override
    public void onDailyBaseAction(BaseBean result) {
        // Reloading the photos sends the event again, so the photo page refreshes.
        loadPhotos();
    }

    @Override
    public void showError(ApiError error) {
        // A null error is skipped instead of shown.
        if (error != null) {
            ToastUtil.show(error.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.releaseViews();
    }
}
