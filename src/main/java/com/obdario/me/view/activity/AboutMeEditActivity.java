/*
 * Edits the user's self-introduction. onCreate sets up the title bar, the picture list and a text
 * watcher, then creates ProfilePresenter and calls loadAboutMeData. The presenter's callbacks fill
 * in the text and pictures, the length limits and tips, and the reward rows. submit checks the
 * minimum length and sends the trimmed text, a copy of the current pictures and the loaded video
 * URL through uploadPics. Success opens a dialog, and errors with a message show it as a toast.
 */
package com.obdario.me.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.me.contract.ProfileContract;
import com.obdario.me.contract.ProfilePresenter;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.view.adapter.AboutMeDataUserInfoAdapter;
import com.obdario.me.view.view.AboutMeSubmitDialog;
import com.obdario.view.BaseActivity;
import com.rensavio.android.sdk.net.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * 自我介绍（资料页的“关于我”、obdario://aboutme）：取自己的介绍、图片和编辑限制（ProfileContract.AboutMeView），
 * 改写文字后连同已有图片、视频提交（uploadPics），成功后弹 AboutMeSubmitDialog。
 */
public class AboutMeEditActivity extends BaseActivity implements ProfileContract.AboutMeView {

    private ProfileContract.Presenter presenter;
    private EditText introEdit;
    private TextView countText;
    private TextView tipsText;
    private LinearLayout rewardLayout;
    private AboutMeDataUserInfoAdapter picAdapter;
    /**
     * Null until showAboutMeData runs. Until then submit sends an empty video URL.
     */
    private UserAboutMeDataBean.DataBean data;
    /**
     * Null until showAboutMeConf runs. showCount and submit treat null as no minimum and no
     * maximum.
     */
    private UserAboutMeDataBean.ConfBean conf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me_edit);
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("自我介绍");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("提交");
        titleView.getTv_right().setOnClickListener(v -> submit());
        introEdit = findViewById(R.id.et_intro);
        countText = findViewById(R.id.tv_count);
        tipsText = findViewById(R.id.tv_tips);
        rewardLayout = findViewById(R.id.ll_reward);
        RecyclerView pics = findViewById(R.id.rv_pics);
        picAdapter = new AboutMeDataUserInfoAdapter(new ArrayList<>());
        // Each picture item is 100dp wide, which is 200 px at density 2.0.
        picAdapter.setItemWidth((int) (100 * getResources().getDisplayMetrics().density));
        pics.setAdapter(picAdapter);
        introEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshes the counter on every edit, including the setText in showAboutMeData.
                showCount();
            }
        });
        // The constructor must hand the presenter back through setPresenter, because the next line
        // calls it straight away.
        new ProfilePresenter(this);
        presenter.loadAboutMeData();
    }

    @Override
    public void setPresenter(ProfileContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAboutMeData(UserAboutMeDataBean.DataBean data) {
        this.data = data;
        // A null description shows as empty, and the cursor moves to the end of the text.
        introEdit.setText(StringUtils2.nullToEmpty(data.getDescription()));
        introEdit.setSelection(introEdit.length());
        // A null picture list is replaced by an empty one, so the adapter never receives null.
        picAdapter.setNewData(data.getPic() != null ? data.getPic() : new ArrayList<>());
    }

    @Override
    public void showAboutMeConf(UserAboutMeDataBean.ConfBean conf) {
        this.conf = conf;
        tipsText.setText(StringUtils2.nullToEmpty(conf.getTips_text()));
        // Parsed leniently: a missing or non-numeric text_max becomes 0, and 0 leaves the input
        // unlimited.
        int max = number(conf.getText_max());
        if (max > 0) {
            // Replaces any filters already on the field with this single length cap.
            introEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
        // Redraws the counter now that the maximum is known.
        showCount();
    }

    @Override
    public void showRewardInfo(List<String> rewardInfo) {
        rewardLayout.removeAllViews();
        // Hidden for a null or empty list. The old rows are cleared first, so repeated calls don't
        // stack rows.
        rewardLayout.setVisibility(rewardInfo == null || rewardInfo.isEmpty() ? View.GONE : View.VISIBLE);
        if (rewardInfo == null) {
            return;
        }
        for (String reward : rewardInfo) {
            TextView row = new TextView(this);
            row.setText(reward);
            row.setTextSize(13);
            rewardLayout.addView(row);
        }
    }

    private void showCount() {
        int max = conf == null ? 0 : number(conf.getText_max());
        // For example, 12 characters with a max of 200 shows "12/200", and with no max it shows
        // "12". The count includes spaces that submit trims away.
        countText.setText(max > 0 ? introEdit.length() + "/" + max : String.valueOf(introEdit.length()));
    }

    private void submit() {
        String intro = introEdit.getText().toString().trim();
        int min = conf == null ? 0 : number(conf.getText_min());
        // For example, with text_min "10" and 7 characters left after trimming, a toast is shown
        // and nothing is sent.
        if (intro.length() < min) {
            showToast("至少写" + min + "个字");
            return;
        }
        // Copies the adapter's data, so later changes to the adapter don't alter what is being
        // sent.
        ArrayList<UserAboutMeDataBean.DataBean.PicData> pics = new ArrayList<>(picAdapter.getData());
        String video = data == null ? "" : StringUtils2.nullToEmpty(data.getVideo_url());
        // The trailing empty string and four zeros are passed unchanged on every submit from this
        // screen.
        presenter.uploadPics(intro, pics, video, "", 0, 0, 0, 0);
    }

    @Override
    public void onPicsUploaded() {
        // Called only after the upload succeeds. The activity stays open behind the dialog.
        new AboutMeSubmitDialog(this).show();
    }

    @Override
    public void showError(ApiError error) {
        // An error with no message is silent.
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            showToast(error.getMessage());
        }
    }

    /**
     * Parses the trimmed text. Null, blank or non-numeric input gives 0, so " 30 " gives 30 and
     * "abc" gives 0.
     */
    private static int number(String value) {
        try {
            return Integer.parseInt(StringUtils2.nullToEmpty(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }
}
