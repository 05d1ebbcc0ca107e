/*
 * Reads the publish settings from the intent. They supply the texts and hints for the title and
 * content, the condition list, the list of valid periods and the photo limit. The user picks one
 * period, which works as a single choice. Photos are added from the gallery until the limit is
 * reached. submit checks the required title and period, then sends every field, with each photo's
 * local path, to submitMarriage as "publish". On success the server message is shown and the page
 * closes; on error the message is shown and the page stays open.
 */
package com.obdario.marriage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.common.view.CommonTitleView;
import com.obdario.dynamic.entity.DynamicImageEntity;
import com.obdario.marriage.adapter.MarriageMultilImageAdapter;
import com.obdario.marriage.adapter.binder.MarriageSubSelectBinder;
import com.obdario.marriage.adapter.binder.MarriageSubTimeBinder;
import com.obdario.marriage.bean.DartConditionBean;
import com.obdario.marriage.bean.ListInitBean;
import com.obdario.marriage.bean.ListRecycleBean;
import com.obdario.marriage.bean.MarriageDetailsBean;
import com.obdario.marriage.bean.MarriageInitBean;
import com.obdario.marriage.bean.MarriagePicBean;
import com.obdario.marriage.bean.SearchParameterEntity;
import com.obdario.marriage.contract.MarriageContract;
import com.obdario.marriage.contract.MarriagePresenter;
import com.obdario.chat.entity.DialogButton;
import com.obdario.view.BaseObdaRioActivity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 发布征婚：bean 为发布设置（MarriageInitBean：标题、简介、征婚要求、有效时间、靓照的限制）。
 * 从相册选照片，选一个有效时间，发布后关闭页面。
 */
public class MarriageProposalSubmitActivity extends BaseObdaRioActivity implements MarriageContract.PublishView {

    /**
     * Request code of the gallery pick, matched in onActivityResult.
     */
    private static final int PICK_GALLERY = 1;

    private MarriageContract.Presenter presenter;
    private MarriageInitBean.DataBean config;
    private EditText titleEdit;
    private EditText contentEdit;
    private View addPhotoView;
    private final MultiTypeAdapter conditionAdapter = new MultiTypeAdapter();
    private final MultiTypeAdapter daysAdapter = new MultiTypeAdapter();
    /**
     * Backs the period adapter; its items carry the is_default flag that submit reads to find the
     * chosen period.
     */
    private final List<ListRecycleBean> days = new ArrayList<>();
    private MarriageMultilImageAdapter photoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marriage_proposal_submit);
        Object bean = getIntent().getSerializableExtra("bean");
        // A missing bean, a bean of another type, or one with null data falls back to a new
        // DataBean, and the section checks below then decide what is filled in.
        config = bean instanceof MarriageInitBean && ((MarriageInitBean) bean).getData() != null ? ((MarriageInitBean) bean).getData() : new MarriageInitBean.DataBean();
        CommonTitleView titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        titleView.getTv_title().setText(StringUtils2.isNotEmpty(title) ? title : "发布征婚");
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(v -> finish());

        titleEdit = findViewById(R.id.title_et);
        contentEdit = findViewById(R.id.content_et);
        if (config.getTitle() != null) {
            ((TextView) findViewById(R.id.title_desc_tv)).setText(config.getTitle().getDesc());
            titleEdit.setHint(config.getTitle().getDefault_desc());
        }
        if (config.getContent() != null) {
            ((TextView) findViewById(R.id.content_desc_tv)).setText(config.getContent().getDesc());
            contentEdit.setHint(config.getContent().getDefault_desc());
        }

        RecyclerView conditionView = findViewById(R.id.condition_rv);
        conditionAdapter.register(ListInitBean.class, new MarriageSubSelectBinder());
        List<ListInitBean> conditions = new ArrayList<>();
        // The condition texts are set only when both the section and its list exist. Otherwise the
        // adapter gets an empty list.
        if (config.getMarriage_conditions() != null && config.getMarriage_conditions().getList() != null) {
            ((TextView) findViewById(R.id.condition_desc_tv)).setText(config.getMarriage_conditions().getDesc());
            conditions.addAll(config.getMarriage_conditions().getList());
        }
        conditionAdapter.setItems(conditions);
        conditionView.setAdapter(conditionAdapter);

        RecyclerView daysView = findViewById(R.id.days_rv);
        MarriageSubTimeBinder timeBinder = new MarriageSubTimeBinder();
        // 有效时间单选
        timeBinder.setOnItemClickListener((view, item) -> {
            // The tapped item is found by identity: it gets "1" and every other period gets "0".
            // For example, tapping the second of three gives 0, 1, 0.
            for (ListRecycleBean day : days) {
                day.setIs_default(day == item ? "1" : "0");
            }
            daysAdapter.notifyDataSetChanged();
        });
        daysAdapter.register(ListRecycleBean.class, timeBinder);
        if (config.getDays() != null && config.getDays().getList() != null) {
            ((TextView) findViewById(R.id.days_desc_tv)).setText(config.getDays().getDesc());
            days.addAll(config.getDays().getList());
        }
        // The same days list is given to the adapter, so flag changes show once
        // notifyDataSetChanged runs.
        daysAdapter.setItems(days);
        daysView.setAdapter(daysAdapter);

        RecyclerView photoView = findViewById(R.id.photo_rv);
        photoAdapter = new MarriageMultilImageAdapter(R.layout.item_marriage_photo, new ArrayList<>());
        // A click on any child view of a photo item removes that photo, and the add button is
        // checked again because a slot has been freed.
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            photoAdapter.remove(position);
            updateAddPhoto();
        });
        photoView.setAdapter(photoAdapter);
        if (config.getPic() != null) {
            ((TextView) findViewById(R.id.pic_desc_tv)).setText(StringUtils2.nullToEmpty(config.getPic().getDesc()) + StringUtils2.nullToEmpty(config.getPic().getDesc_sub()));
        }
        addPhotoView = findViewById(R.id.add_photo_iv);
        addPhotoView.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), PICK_GALLERY);
        });
        findViewById(R.id.submit_tv).setOnClickListener(v -> submit());
        new MarriagePresenter(this);
    }

    private int maxPhotos() {
        // Reads the limit from pic.max, with 0 given to parseInt as the fallback, and uses 0 when
        // the pic section is absent.
        return config.getPic() == null ? 0 : StringUtil.parseInt(config.getPic().getMax(), 0);
    }

    private void updateAddPhoto() {
        // Example: with max "3" the button shows for 0 to 2 photos and is hidden at 3. It is only
        // updated after adds and removes, so until then it keeps the layout's visibility.
        addPhotoView.setVisibility(photoAdapter.getData().size() < maxPhotos() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for this request, a successful pick and a returned URI. A URI that gives
        // no non-empty path adds nothing.
        if (requestCode == PICK_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = FileStorageUtils.getPath(this, data.getData());
            if (StringUtils2.isNotEmpty(path)) {
                DynamicImageEntity image = new DynamicImageEntity();
                image.setLocal(path);
                image.setShowDel(true);
                photoAdapter.addData(image);
                updateAddPhoto();
            }
        }
    }

    private void submit() {
        String title = titleEdit.getText().toString().trim();
        // Checked only when required is "1". The minimum length is the config's min, but never
        // below 1. For example, min "5" rejects a 4-character title. A missing or unparseable min
        // becomes 1, so then only an empty title fails.
        if (config.getTitle() != null && "1".equals(config.getTitle().getRequired())
                && title.length() < Math.max(1, StringUtil.parseInt(config.getTitle().getMin(), 1))) {
            ToastUtil.show(config.getTitle().getRequired_tips());
            return;
        }
        String day = "";
        // The last period flagged "1" wins. If none is flagged, day stays empty.
        for (ListRecycleBean bean : days) {
            if ("1".equals(bean.getIs_default())) {
                day = bean.getDay_value();
            }
        }
        // The period is required only when the config marks it with "1"; an empty day is accepted
        // otherwise.
        if (config.getDays() != null && "1".equals(config.getDays().getRequired()) && StringUtils2.isEmpty(day)) {
            ToastUtil.show(config.getDays().getRequired_tips());
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The title is not put into params; it is passed to submitMarriage as its own argument.
        params.put("content", contentEdit.getText().toString().trim());
        params.put("days", day);
        // Each condition is added under its own key with its default_value, null becoming empty. A
        // later condition with the same key, including "content" or "days", overwrites the earlier
        // value.
        for (Object item : conditionAdapter.getItems()) {
            ListInitBean condition = (ListInitBean) item;
            params.put(condition.getKey(), StringUtils2.nullToEmpty(condition.getDefault_value()));
        }
        List<MarriagePicBean> pics = new ArrayList<>();
        // Photos are sent as their local file paths, placed in MarriagePicBean.url.
        for (DynamicImageEntity image : photoAdapter.getData()) {
            MarriagePicBean pic = new MarriagePicBean();
            pic.setUrl(image.getLocal());
            pics.add(pic);
        }
        // The marriage_id, scene and use_draft values come from the intent, with use_draft true
        // only for "1". The condition list passed is empty. The reply arrives in showPublishResult
        // or showPublishError.
        presenter.submitMarriage(params, pics, "publish", StringUtils2.nullToEmpty(getIntent().getStringExtra("marriage_id")), title,
                StringUtils2.nullToEmpty(getIntent().getStringExtra("scene")), UserSession.getInstance().getUserId(), new ArrayList<DartConditionBean>(), "1".equals(getIntent().getStringExtra("use_draft")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void setPresenter(MarriageContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPublishOptions(List<String> list, List<List<String>> options) {
    }

    @Override
    public void showPublishDialog(DialogButton dialogButton, List<SearchParameterEntity> conditionList, String text, String title) {
    }

    @Override
    public void showPublishResult(BaseBean baseBean, HashMap<String, String> mapData, List<MarriagePicBean> setPicData, String create, String draftId, String title, String extraInfo, String userId, List<DartConditionBean> list, boolean clearDraft) {
        // The server message is shown only when present, and the page closes in every case, a null
        // bean included.
        if (baseBean != null && StringUtils2.isNotEmpty(baseBean.getContent())) {
            ToastUtil.show(baseBean.getContent());
        }
        finish();
    }

    @Override
    public void showEditDetails(MarriageDetailsBean details) {
    }

    @Override
    public void showPublishError(ApiError apiError) {
        // The page stays open, so the user can change the input and submit again.
        ToastUtil.show(apiError.getMessage());
    }

    @Override
    public void showLoadError(ApiError apiError) {
    }

    @Override
    public void showPublishConfig(String json) {
    }
}
