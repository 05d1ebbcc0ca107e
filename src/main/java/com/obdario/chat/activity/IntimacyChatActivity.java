/*
 * Builds the intimacy page in code: both users' avatars and names, the intimacy line, the days
 * known, and a crystal-flower block that stays hidden until data includes it. The presenter
 * registers itself through setPresenter in its constructor. It then loads the cached details and
 * the server details for the current user and the other user, and both render through
 * showIntimacy. Tapping the crystal block asks the presenter for the flower details, which come
 * back in showCrystalFlowers and open a dialog. The presenter is detached in onDestroy.
 */
package com.obdario.chat.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.chat.data.bean.CrystalFlowerDetailsResult;
import com.obdario.chat.model.bean.IntimacyDetailsBean;
import com.obdario.chat.presenter.IntimacyPresenterImpl;
import com.obdario.chat.presenter.LoveHistoryContract;
import com.obdario.chat.view.dialog.CrystalFlowerDetailsDialog;
import com.obdario.common.util.StringUtils2;
import com.obdario.view.BaseActivity;

/**
 * 与 TA 的亲密度（obdario://native_intimacy?userid=..&title=..）：两人的头像昵称、默契度、相识天数；
 * 先显示缓存，再显示 getFriendlyDetail 的结果；点水晶花载入水晶花详情（getLoveCrystalDetail）并弹窗显示。
 */
public class IntimacyChatActivity extends BaseActivity implements LoveHistoryContract.IntimacyView {

    private LoveHistoryContract.IntimacyPresenter presenter;
    private String otherId;
    private ImageView myAvatarImage, otherAvatarImage, crystalImage;
    private TextView myNameText, otherNameText, friendlyText, knowDaysText, crystalText;
    private View crystalLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing userid becomes "", so the presenter calls never receive null.
        otherId = StringUtils2.nullToEmpty(getIntent().getStringExtra("userid"));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        centeredText(root).setText(StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_TITLE_COMMON")));

        LinearLayout pairLayout = new LinearLayout(this);
        pairLayout.setGravity(Gravity.CENTER);
        myAvatarImage = new ImageView(this);
        myNameText = new TextView(this);
        otherAvatarImage = new ImageView(this);
        otherNameText = new TextView(this);
        addUser(pairLayout, myAvatarImage, myNameText);
        addUser(pairLayout, otherAvatarImage, otherNameText);
        root.addView(pairLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        friendlyText = centeredText(root);
        knowDaysText = centeredText(root);

        LinearLayout crystal = new LinearLayout(this);
        crystal.setOrientation(LinearLayout.VERTICAL);
        crystal.setGravity(Gravity.CENTER);
        // The block stays GONE until a response contains crystal_pedal. It is never hidden again
        // once shown.
        crystal.setVisibility(View.GONE);
        crystalImage = new ImageView(this);
        crystal.addView(crystalImage, new LinearLayout.LayoutParams(dp(48), dp(48)));
        crystalText = new TextView(this);
        crystal.addView(crystalText);
        // The tap passes only the other user's id. The result comes back asynchronously through
        // showCrystalFlowers.
        crystal.setOnClickListener(v -> presenter.loadCrystalFlowers(otherId));
        crystalLayout = crystal;
        root.addView(crystal, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // presenter is assigned only in setPresenter, so the two loads below depend on this
        // constructor having called back into this view.
        new IntimacyPresenterImpl(this);
        String userId = UserSession.getInstance().getUserId();
        // The cached details are requested first so the page can fill in before the network
        // answer. Either result simply overwrites the views.
        presenter.loadCachedIntimacy(userId, otherId);
        presenter.loadIntimacyDetails(userId, otherId);
    }

    private void addUser(LinearLayout parent, ImageView avatar, TextView name) {
        LinearLayout user = new LinearLayout(this);
        user.setOrientation(LinearLayout.VERTICAL);
        user.setGravity(Gravity.CENTER);
        user.setPadding(dp(16), dp(8), dp(16), dp(8));
        user.addView(avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));
        user.addView(name);
        parent.addView(user);
    }

    private TextView centeredText(LinearLayout parent) {
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, dp(8), 0, dp(8));
        parent.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return text;
    }

    /**
     * Converts dp to pixels and truncates, e.g. 48 dp at density 1.5 gives 72 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setPresenter(LoveHistoryContract.IntimacyPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showIntimacy(IntimacyDetailsBean intimacyDetailsBean) {
        // A response that arrives after the activity started finishing is ignored, so no views or
        // images are updated on a closing screen.
        if (intimacyDetailsBean == null || intimacyDetailsBean.getData() == null || isFinishing()) {
            return;
        }
        IntimacyDetailsBean.DataBean data = intimacyDetailsBean.getData();
        // Each section is updated only when present, so a partial response keeps the values from
        // an earlier (cached) one.
        if (data.getUserinfo() != null) {
            ImageLoadHelper.getInstance().display(this, (Object) data.getUserinfo().getAvatar(), myAvatarImage, 0);
            myNameText.setText(StringUtils2.nullToEmpty(data.getUserinfo().getNickname()));
        }
        if (data.getUserinfo_friend() != null) {
            ImageLoadHelper.getInstance().display(this, (Object) data.getUserinfo_friend().getAvatar(), otherAvatarImage, 0);
            otherNameText.setText(StringUtils2.nullToEmpty(data.getUserinfo_friend().getNickname()));
        }
        if (data.getFriendly_info() != null) {
            // The title and value are joined with no separator, and a null part becomes "".
            friendlyText.setText(StringUtils2.nullToEmpty(data.getFriendly_info().getTitle())
                    + StringUtils2.nullToEmpty(data.getFriendly_info().getVal()));
        }
        knowDaysText.setText(StringUtils2.nullToEmpty(data.getKnow_days_text()));
        if (data.getCrystal_pedal() != null) {
            crystalLayout.setVisibility(View.VISIBLE);
            ImageLoadHelper.getInstance().display(this, (Object) data.getCrystal_pedal().getBg_img(), crystalImage, 0);
            crystalText.setText(StringUtils2.nullToEmpty(data.getCrystal_pedal().getTitle()));
        }
    }

    @Override
    public void showIntimacyUpdated(IntimacyDetailsBean intimacyDetailsBean) {
        showIntimacy(intimacyDetailsBean);
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void showCrystalFlowers(CrystalFlowerDetailsResult detailsResult) {
        // The dialog is not created for an empty result or on a finishing activity, where showing
        // a window could fail.
        if (detailsResult == null || detailsResult.getData() == null || isFinishing()) {
            return;
        }
        CrystalFlowerDetailsDialog dialog = new CrystalFlowerDetailsDialog(this);
        dialog.bindData(detailsResult.getData());
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // presenter can be null if it never called setPresenter, hence the check before detaching.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }
}
