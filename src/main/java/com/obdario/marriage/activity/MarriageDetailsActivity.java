/*
 * Builds the detail page in code: a title bar, then a scroll view holding the name and age, title
 * and content texts, a picture list, and the condition text. bind fills all of these from one
 * ListBean. It is called first with the bean from the intent, if one is present. It is called
 * again when showDetails receives the server's data. The request goes out through the presenter's
 * delayPublish with the current user id and marriageId. The presenter is detached in onDestroy.
 */
package com.obdario.marriage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.marriage.adapter.binder.DetailsImageBinder;
import com.obdario.marriage.bean.ListBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.marriage.contract.MarriageContract;
import com.obdario.marriage.contract.MarriagePresenter;
import com.obdario.view.BaseObdaRioActivity;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 一条征婚的详情：列表点开时带来 marriage_id、bean（列表里的 ListBean，先显示）、title、scene，
 * 再向服务端取完整详情；照片（pictures）一张一行（DetailsImageBinder）。
 */
public class MarriageDetailsActivity extends BaseObdaRioActivity implements MarriageContract.DetailsView {

    private MarriageContract.Presenter presenter;
    private TextView nameView;
    private TextView titleText;
    private TextView contentView;
    private TextView conditionView;
    private final Items pictures = new Items();
    private MultiTypeAdapter pictureAdapter;
    /**
     * Stays empty when the intent has no marriage_id, and the request is still sent with that
     * empty id.
     */
    private String marriageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        marriageId = StringUtils2.nullToEmpty(getIntent().getStringExtra("marriage_id"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        CommonTitleView titleView = new CommonTitleView(this);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView.getTv_title().setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        titleView.getTv_title().setText(StringUtils2.isNotEmpty(title) ? title : "征婚详情");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());
        ScrollView scrollView = new ScrollView(this);
        // A height of 0 with weight 1 lets the scroll view take all the height left below the
        // title bar.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(36, 24, 36, 24);
        scrollView.addView(content);
        nameView = addText(content);
        titleText = addText(content);
        contentView = addText(content);
        RecyclerView pictureList = new RecyclerView(this);
        pictureList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the picture list scrolls together with the outer
        // ScrollView and not on its own.
        pictureList.setNestedScrollingEnabled(false);
        pictureAdapter = new MultiTypeAdapter(pictures);
        DetailsImageBinder imageBinder = new DetailsImageBinder();
        // The width is the screen width minus the 36 px left and right padding of content. For
        // example, a 1080 px wide screen gives 1008 px.
        imageBinder.setImageWidth(getResources().getDisplayMetrics().widthPixels - 72);
        pictureAdapter.register(MarriagePicBean.class, imageBinder);
        pictureList.setAdapter(pictureAdapter);
        content.addView(pictureList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        conditionView = addText(content);
        setContentView(root);

        // If there is no bean, or it has another type, the texts stay blank until showDetails
        // binds the server data.
        Object bean = getIntent().getSerializableExtra("bean");
        if (bean instanceof ListBean) {
            bind((ListBean) bean);
        }
        // presenter is assigned only in setPresenter, so the next call needs this constructor to
        // have passed the presenter there.
        new MarriagePresenter(this);
        presenter.delayPublish(UserSession.getInstance().getUserId(), marriageId, "");
    }

    private TextView addText(LinearLayout content) {
        TextView view = new TextView(this);
        view.setPadding(0, 12, 0, 12);
        content.addView(view);
        return view;
    }

    private void bind(ListBean bean) {
        // Nickname and age are joined by two spaces, and a null part becomes empty. For example,
        // nickname "A" with a null age shows "A  ".
        nameView.setText(StringUtils2.nullToEmpty(bean.getNickname()) + "  " + StringUtils2.nullToEmpty(bean.getAge()));
        titleText.setText(StringUtils2.nullToEmpty(bean.getTitle()));
        contentView.setText(StringUtils2.nullToEmpty(bean.getContent()));
        conditionView.setText(StringUtils2.nullToEmpty(bean.getCondition_desc()));
        // The list is cleared before it is refilled, so the second bind from showDetails replaces
        // the pictures from the intent bean instead of appending to them. Null pictures leave the
        // list empty.
        pictures.clear();
        if (bean.getPictures() != null) {
            pictures.addAll(bean.getPictures());
        }
        pictureAdapter.notifyDataSetChanged();
    }

    @Override
    public void setPresenter(MarriageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showDetails(MarriageDetailsBean details) {
        // A null response or null data keeps whatever the intent bean already put on screen.
        if (details != null && details.getData() != null) {
            bind(details.getData());
        }
    }

    @Override
    public void showDetailsError(ApiError apiError) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before setPresenter assigned a presenter.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
