/*
 * Shows star wish notices as a single block of text under a title bar, all built in code. onCreate
 * creates the presenter, which must have reached setPresenter before the next line, and asks for
 * the notices. The reply's content and an error's message both go into the same TextView.
 * onDestroy releases the presenter.
 */
package com.obdario.starwish.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.starwish.presenter.StarWishContract;
import com.obdario.starwish.presenter.StarWishPresenterImpl;
import com.obdario.view.BaseObdaRioActivity;

/**
 * 星愿消息：别人对我的星愿的祝福等通知（星愿首页的“消息”入口，isFromHome），
 * 显示服务端给的通知文字。
 */
public class StarWishNoticeActivity extends BaseObdaRioActivity implements StarWishContract.NoticeView {

    private StarWishContract.Presenter presenter;
    /**
     * The only body view; success and error both write into it, so whichever callback comes last
     * decides what is shown.
     */
    private TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("星愿消息");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        contentView = new TextView(this);
        // setPadding takes raw pixels, so this 36-pixel inset looks smaller on denser screens.
        contentView.setPadding(36, 36, 36, 36);
        // A height of 0 with a weight of 1 makes the text fill the space below the title bar.
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        setContentView(root);
        // The new instance is not stored here; presenter is set only through setPresenter, and the
        // next line depends on that having happened.
        new StarWishPresenterImpl(this);
        // Same argument pattern as the list screen, except the last value is "20" instead of an
        // empty string.
        presenter.loadNotice(UserSession.getInstance().getUserId(), 0, 1, "20");
    }

    @Override
    public void setPresenter(StarWishContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNotice(BaseBean result, int sortType) {
        // A null result and null content both show as empty text, so a bad reply clears the view
        // instead of throwing; sortType is ignored.
        contentView.setText(result == null ? "" : StringUtils2.nullToEmpty(result.getContent()));
    }

    @Override
    public void showNoticeError(ApiError e) {
        // The error replaces any earlier text, showing its message, or nothing if the message is
        // null.
        contentView.setText(e == null ? "" : StringUtils2.nullToEmpty(e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips the release when setPresenter was never called.
        if (presenter != null) {
            presenter.release();
        }
    }
}
