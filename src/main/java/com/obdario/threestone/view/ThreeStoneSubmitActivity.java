/*
 * Lets the user carve their own name and the other person's onto a stone and publish it. onCreate
 * reads the to_userid, stone_id and to_user_name extras, binds the knife list to a
 * MultiTypeAdapter, and requests init data. onInitSuccess fills in the names, hint, length limit,
 * button text and knives. submit needs that init data and may first show a tips dialog, unless a
 * per-user preference holds "1"; it then publishes the edited name with the type of the knife
 * marked default. A successful publish shows the returned text, follows its tag and closes the
 * screen.
 */
package com.obdario.threestone.view;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.parse.ParseJsonData;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.threestone.adapter.binder.ThreeStoneSelectBinder;
import com.obdario.threestone.dialog.ThreeStoneTipsDialog;
import com.obdario.threestone.model.KnifeListBean;
import com.obdario.threestone.model.PublishBean;
import com.obdario.threestone.model.ThreeStoneInitBean;
import com.obdario.threestone.mvp.ThreeStoneContract;
import com.obdario.threestone.mvp.ThreeStonePresenterImpl;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 三生石：在石头上刻下自己与 TA 的名字。选一把刻刀（默认刀先选中），确认提示后发布。
 * 打开时带 to_userid、to_user_name（TA 的名字）、stone_id。
 */
public class ThreeStoneSubmitActivity extends BaseObdaRioActivity implements ThreeStoneContract.PublishView {

    private ThreeStoneContract.ThreeStonePresenter presenter;
    /**
     * Null until onInitSuccess gets non-null data; while it is null, submit returns at once, so
     * taps before a load or after a failed load are ignored.
     */
    private ThreeStoneInitBean.DataBean initData;
    private TextView leftNameView;
    private EditText nameEdit;
    private TextView submitView;
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    /**
     * Backs the adapter's items and is refilled in place; the entry with is_default "1" is the
     * knife sent on publish.
     */
    private final List<KnifeListBean> knives = new ArrayList<>();
    private String toUserId;
    private String stoneId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_stone_submit);
        // Missing extras become empty strings, so later requests never receive null ids.
        toUserId = StringUtils2.nullToEmpty(getIntent().getStringExtra("to_userid"));
        stoneId = StringUtils2.nullToEmpty(getIntent().getStringExtra("stone_id"));
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("三生石");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        leftNameView = findViewById(R.id.left_name_tv);
        nameEdit = findViewById(R.id.right_name_et);
        // Pre-filled from the extra; onInitSuccess replaces it with right_name only if the field
        // is still empty.
        nameEdit.setText(StringUtils2.nullToEmpty(getIntent().getStringExtra("to_user_name")));
        submitView = findViewById(R.id.submit_tv);
        submitView.setOnClickListener(v -> submit());
        RecyclerView knifeView = findViewById(R.id.knife_rv);
        ThreeStoneSelectBinder binder = new ThreeStoneSelectBinder();
        // 选中的刀为默认刀，其余取消
        binder.setOnItemClickListener((view, item) -> {
            // The identity comparison sets "1" on the clicked knife and "0" on every other one, so
            // exactly one knife stays selected after a click.
            for (KnifeListBean knife : knives) {
                knife.setIs_default(knife == item ? "1" : "0");
            }
            adapter.notifyDataSetChanged();
        });
        adapter.register(KnifeListBean.class, binder);
        adapter.setItems(knives);
        knifeView.setAdapter(adapter);
        new ThreeStonePresenterImpl(this);
        // The token is empty when no login info is held; see token().
        presenter.loadInitData(UserSession.getInstance().getUserId(), token(), toUserId);
    }

    private String token() {
        // Returns an empty string when userLoginInfo is null, and otherwise whatever getToken
        // returns.
        return ApplicationBase.userLoginInfo == null ? "" : ApplicationBase.userLoginInfo.getToken();
    }

    private void submit() {
        if (initData == null) {
            return;
        }
        // The key ends with the user id, so whether the tips were acknowledged is tracked
        // separately for each account.
        String key = "KEY_THREE_STONE_TIPS_DIALOG_" + UserSession.getInstance().getUserId();
        // With no submit tips from the server, or a stored flag equal to "1", publishing goes
        // ahead without a dialog.
        if (initData.getSubmit_tips() == null || "1".equals(PreferenceStore.getInstance().getStringValue(key, ""))) {
            publish();
            return;
        }
        ThreeStoneTipsDialog dialog = new ThreeStoneTipsDialog(this);
        dialog.setTipsBean(initData.getSubmit_tips());
        // The dialog gets both the full tips bean and its content text; submit_tips is known to be
        // non-null here because of the check above.
        dialog.setContent(initData.getSubmit_tips().getContent());
        // 右边的按钮（1）确认发布，左边的按钮（2）取消
        dialog.setCallback(new EventCallback() {
            @Override
            public void onEvent(int eventCode, Object event) {
                // The dialog closes on every event, and only code 1 goes on to publish; any other
                // code acts as cancel.
                dialog.dismiss();
                if (eventCode == 1) {
                    publish();
                }
            }

            @Override
            public void onEventWithArgs(int eventCode, Object arg1, Object arg2, Object arg3) {
            }
        });
        dialog.show();
    }

    private void publish() {
        // Starts empty, so if no knife is marked default an empty category is sent; if several
        // were marked, the last one in the list wins.
        String category = "";
        for (KnifeListBean knife : knives) {
            if ("1".equals(knife.getIs_default())) {
                category = knife.getType();
            }
        }
        // Sends the name exactly as typed, with no trimming or empty check; the length filter set
        // during init is the only limit on it.
        presenter.publishThreeStone(UserSession.getInstance().getUserId(), token(), nameEdit.getText().toString(), toUserId, category, stoneId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Not null-checked, so this relies on setPresenter having run during onCreate.
        presenter.detach();
    }

    @Override
    public void setPresenter(ThreeStoneContract.ThreeStonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onInitSuccess(ThreeStoneInitBean bean) {
        // bean itself is read without a null check. Null data leaves initData null, which keeps
        // submit inert.
        initData = bean.getData();
        if (initData == null) {
            return;
        }
        // Uses left_name_default when left_name is null or empty.
        leftNameView.setText(StringUtils2.isNotEmpty(initData.getLeft_name()) ? initData.getLeft_name() : initData.getLeft_name_default());
        nameEdit.setHint(initData.getRight_name_default());
        // The server's right_name is applied only when the field is empty, so a name passed in the
        // intent takes precedence.
        if (StringUtils2.isNotEmpty(initData.getRight_name()) && nameEdit.length() == 0) {
            nameEdit.setText(initData.getRight_name());
        }
        // With the fallback of 0, a missing value, an unparsable one, or one that is 0 or below
        // adds no filter; for example, "8" caps the name at 8 characters.
        int max = StringUtil.parseInt(initData.getText_len(), 0);
        if (max > 0) {
            // setFilters replaces any filters the field already had.
            nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
        submitView.setText(initData.getButton());
        // Refilled in place because the adapter holds this list; a null knife_list leaves it
        // empty.
        knives.clear();
        if (initData.getKnife_list() != null) {
            knives.addAll(initData.getKnife_list());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInitError(ApiError error) {
        // Shows the error message; initData stays as it was, so submit still does nothing if it
        // was never loaded.
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void onPublishSuccess(PublishBean bean) {
        // Toasts the content only when it is non-empty, then passes a non-empty tag to
        // ParseJsonData.
        if (StringUtils2.isNotEmpty(bean.getContent())) {
            ToastUtil.show(bean.getContent());
        }
        if (StringUtils2.isNotEmpty(bean.getTag())) {
            ParseJsonData.parseTag(bean.getTag(), this);
        }
        // Every successful publish closes the screen, whether or not content or a tag came back.
        finish();
    }

    @Override
    public void onPublishError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }
}
