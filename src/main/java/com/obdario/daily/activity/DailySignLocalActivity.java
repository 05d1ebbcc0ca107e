/*
 * Builds the sign-in page in code and keeps it in step with SignPresenter. onCreate creates the
 * views and a SignPresenter, shows any cached sign-in info at once, then asks for fresh info.
 * showSignInfo redraws the title, the grid and the button from each result. After a successful
 * sign-in, showSignSuccess opens the dialog and fetches the info again, so the button changes to
 * the signed state. onDestroy detaches the view from the presenter.
 */
package com.obdario.daily.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.obdario.daily.constant.ComeFromKeys;
import com.obdario.daily.constant.SignInfoManager;
import com.obdario.daily.data.SignInfoResultBean;
import com.obdario.daily.data.SignItemInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;
import com.obdario.daily.sign.SignContract;
import com.obdario.daily.sign.SignPresenter;
import com.obdario.daily.view.DailySignBinder;
import com.obdario.daily.view.SignSuccessDialog;
import com.obdario.view.BaseActivity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 每日签到页（obdario://daily_sign 取到签到信息后打开，key_come_from 为来源）：七天的签到奖励，
 * 未签到时点“签到”提交（SignPresenter.signIn），成功后弹出 SignSuccessDialog 并刷新签到信息。
 */
@Route(path = "/app/DailySignLocalActivity")
public class DailySignLocalActivity extends BaseActivity implements SignContract.View2 {

    private SignContract.Presenter presenter;
    /**
     * Defaults to "" when the extra is absent. It is passed unchanged to both getSignInfo and
     * signIn.
     */
    private String comeFrom = "";
    private TextView titleView;
    private TextView subTitleView;
    private Button signButton;
    /**
     * The same list object is handed to the adapter, so clearing and refilling it and then calling
     * notifyDataSetChanged redraws the grid.
     */
    private final Items items = new Items();
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comeFrom = StringUtils2.nullToEmpty(getIntent().getStringExtra(ComeFromKeys.COME_FROM_KEY));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(this);
        titleView.setTextSize(18);
        root.addView(titleView);
        subTitleView = new TextView(this);
        root.addView(subTitleView);
        RecyclerView recyclerView = new RecyclerView(this);
        // Four columns, so a list of seven items fills one row of four and one row of three.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter.register(SignItemInfoBean.class, new DailySignBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        root.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        signButton = new Button(this);
        signButton.setText("签到");
        // The presenter is looked up at click time, so it must already be set through setPresenter
        // before the first click.
        signButton.setOnClickListener(v -> presenter.signIn(comeFrom));
        root.addView(signButton);
        setContentView(root);

        // The result is not stored here. The field is filled only when the SignPresenter
        // constructor calls setPresenter, and that must happen before getSignInfo is called below.
        new SignPresenter(this);
        // Showing the cached result first keeps the page from being empty while the request runs.
        if (SignInfoManager.getInstance().getSignInfo() != null) {
            showSignInfo(SignInfoManager.getInstance().getSignInfo());
        }
        presenter.getSignInfo(comeFrom);
    }

    @Override
    public void setPresenter(SignContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSignInfo(SignInfoResultBean result) {
        titleView.setText(StringUtils2.nullToEmpty(result.getTitle()));
        subTitleView.setText(StringUtils2.nullToEmpty(result.getTitle_sub()));
        // Old items are cleared first. A null sign_list leaves the grid empty.
        items.clear();
        if (result.getSign_list() != null) {
            items.addAll(result.getSign_list());
        }
        adapter.notifyDataSetChanged();
        // Only the exact string "1" counts as signed. Null, "0" or any other value leaves the
        // button enabled.
        boolean signed = "1".equals(result.getIs_sign());
        signButton.setEnabled(!signed);
        // When the user has not signed in and no server text is given, the button keeps the text
        // from an earlier call. On first display that text is "签到".
        if (signed) {
            signButton.setText("今日已签到");
        } else if (result.getButton_info() != null && result.getButton_info().getFirst() != null
                && StringUtils2.isNotEmpty(result.getButton_info().getFirst().getButton_text())) {
            signButton.setText(result.getButton_info().getFirst().getButton_text());
        }
    }

    @Override
    public void showSignSuccess(SignSuccessResultBean result) {
        // Skips showing a dialog on an activity that is closing. The info refetch is skipped too.
        if (isFinishing()) {
            return;
        }
        new SignSuccessDialog(this, result).show();
        // Fetches again so that showSignInfo sees the new sign-in state and disables the button.
        presenter.getSignInfo(comeFrom);
    }

    /**
     * Shows a toast only when the error has a non-empty message. Otherwise the error is dropped
     * silently.
     */
    public void showError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getErrorMessage())) {
            android.widget.Toast.makeText(this, error.getErrorMessage(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where setPresenter was never called.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
