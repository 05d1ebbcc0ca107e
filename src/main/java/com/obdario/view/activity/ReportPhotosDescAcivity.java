/*
 * Lets the user file a report with a chosen reason, a description of up to 200 characters and up
 * to MAX_PIC_COUNT screenshots, laid out in two four-column grids. onCreate must read the intent
 * extras first, then build the title bar, then run init, because init and later callbacks rely on
 * reportScene, imageUrl and titleView. Report reasons and page texts first come from local caches
 * and are then refreshed through the presenter, which calls back into showReportList. On submit,
 * selected local photos go to presenter.uploadReportPhotos; the presenter then calls
 * showReportResult, which forwards reportParams to presenter.submitReport. Failures come back
 * through showReportError or showError.
 */
package com.obdario.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.PhotoBean;
import com.rensavio.obdario.commonlibrary.bean.ReportListResult;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.obdario.R;
import com.obdario.api.request.ApiRequests;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.JsonUtils;
import com.obdario.common.util.SimpleTextWatcher;
import com.obdario.common.util.TextUtil;
import com.obdario.nearby.asynctask.ReportAsynctask;
import com.obdario.view.BaseObdaRioActivity;
import com.obdario.view.adapter.ReportTypeAdapter;
import com.obdario.view.contract.ReportContract;
import com.obdario.view.contract.ReportPresenterImpl;
import com.obdario.view.model.binder.ReportPicBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报(相册)
 */
public class ReportPhotosDescAcivity extends BaseObdaRioActivity implements ReportContract.ReportView {

    /*可拍/选照片*/
    public static final int TYPE_SELECT_PIC = 1;
    /*可拍,选照片张数*/
    public static final int MAX_PIC_COUNT = 9;
    private EditText            descEdit;
    private TextView            picTextView;
    private TextView            picTitleView;
    private TextView            maxLengthView;
    private RecyclerView        typeRecyclerView;
    private ReportContract.Presenter presenter;
    private RecyclerView        picRecyclerView;
    /**
     * Backing list of picAdapter, shared by the grid, the picker result handler and submit; when
     * present, the "add" item is kept as the last entry.
     */
    private List<ReportPicBinder.ReportPicBean> picBeans = new ArrayList<>();
    private MultiTypeAdapter    picAdapter;
    private TextView            typeTextView;
    private CommonTitleView     titleView;
    private ReportTypeAdapter   typeAdapter;
    private String              reportScene;
    /**
     * Built once from the intent extras in readIntentExtras; submitReport fills in image URL,
     * content, type and pic before handing it to the presenter.
     */
    private ReportAsynctask.ReportParams reportParams;
    private String              reportMid;

    /**
     * Initial image from the intent; submitReport overwrites this field with the trimmed or
     * cleared URL, so later submits start from that changed value.
     */
    private String              imageUrl;

    /**
     * 在列表末尾添加“添加图片”项
     */
    private void applyAgreementSettings() {
        // Empty path plus isAdd marks this as the placeholder tile; showDel is cleared so it has
        // no delete button and is skipped when photos are collected for upload.
        ReportPicBinder.ReportPicBean picBean = new ReportPicBinder.ReportPicBean("");
        picBean.setAdd(true);
        picBean.setShowDel(false);
        picBeans.add(picBean);
    }


    /**
     * 检查底部添加图标是否存在
     *
     */
    private void ensureAddPicItem() {
        /** 小视频,不添加 */
        if ("chat_video".equals(reportScene)) {
            return;
        }
        // Adds the placeholder only while fewer than MAX_PIC_COUNT items exist and the last item
        // is not already one, so repeated calls never stack duplicates; e.g. with 8 photos and no
        // placeholder one is appended, giving 9.
        if (picBeans.size() < MAX_PIC_COUNT) {
            if (picBeans.size() <= 0) {
                applyAgreementSettings();
            } else {
                if (!picBeans.get(picBeans.size() - 1).isAdd()) {
                    applyAgreementSettings();
                }
            }
        }
    }

    /**
     * Any extra not passed stays null, and the two long ids default to 0; all values are copied
     * into reportParams for the request.
     */
    private void readIntentExtras() {
        String userid = getIntent().getStringExtra("userid");
        String familyId = getIntent().getStringExtra("KEY_PHOTOS_FAMILYID");
        String roomId = getIntent().getStringExtra("KEY_PHOTOS_ROOMID");
        reportScene = getIntent().getStringExtra("KEY_REPORT_SCENE");
        long photoId = getIntent().getLongExtra("KEY_REPORT_IMAGE_ID", 0);
        reportMid = getIntent().getStringExtra("KEY_REPORT_MID");
        imageUrl = getIntent().getStringExtra("KEY_REPORT_IMAGEURL");
        long blogId = getIntent().getLongExtra("KEY_REPORT_DYNAMIC_ID", 0);
        String commentId = getIntent().getStringExtra("KEY_REPORT_COMMENT_ID");

        reportParams = new ReportAsynctask.ReportParams();
        reportParams.setUserid(userid);
        reportParams.setBlog_id(blogId);
        reportParams.setMid(reportMid);
        reportParams.setRoom_id(roomId);
        reportParams.setFamily_id(familyId);
        reportParams.setPhoto_id(photoId);
        reportParams.setComefrom(reportScene);
        reportParams.setComment_id(commentId);
    }

    private void loadReportTypes() {

        // A cached reason list is used when present; otherwise the hard-coded JSON below supplies
        // a built-in default list, so the grid is never empty before the network answer.
        String listJson = PreferenceStore.getInstance().getString4("common_KEY_REPORT_LIST1");
        if (StringUtils2.isBlank(listJson)) {
            listJson = "[{\"name\":\"诈骗欺诈\",\"type\":\"5\"},{\"name\":\"恶意骚扰\",\"type\":\"1\"},{\"name\":\"色情低俗\",\"type\":\"2\"}," +
                    "{\"name\":\"性别不符\",\"type\":\"3\"},{\"name\":\"广告\",\"type\":\"4\"},{\"name\":\"政治敏感\",\"type\":\"7\"},{\"name\":\"未成年人\",\"type\":\"8\"},{\"name\":\"其他\",\"type\":\"0\"}]";
        }
        // The TypeToken keeps the generic element type for Gson; a null parse result leaves the
        // adapter's empty list in place.
        List<ReportListResult.ReportListBean> lists = (List<ReportListResult.ReportListBean>) new GsonParser().fromJson(listJson, new TypeToken<List<ReportListResult.ReportListBean>>() {
        }.getType());
        if (lists != null) {
            typeAdapter.setNewData(lists);
        }

        // Page texts saved by showReportList on an earlier visit are shown immediately, before the
        // fresh request below answers.
        String desc = CacheManager.getInstance().getString("KEY_REPORT_DESC");
        if (StringUtils2.isNotBlank(desc)) {
            ReportListResult.PageData pageData = new GsonParser().fromJson(desc, ReportListResult.PageData.class);
            showPageData(pageData);
        }

        // Asynchronous refresh; the answer arrives in showReportList, which replaces both the
        // reason list and the page texts.
        presenter.loadReportList(reportScene);
    }

    private void openPicSelector() {
        // Counts photos already in the list, excluding the placeholder, so that the picker allows
        // only the remaining slots; e.g. [a, b, add] gives 2 and maxSelectNum 7, while 9 items
        // ending in a placeholder give 8 and maxSelectNum 1.
        int selectionNum = 0;
        if (picBeans.size() >= MAX_PIC_COUNT) {
            if (picBeans.get(picBeans.size() - 1).isAdd()) {
                selectionNum = picBeans.size() - 1;
            } else {
                selectionNum = picBeans.size();
            }
        } else {
            selectionNum = picBeans.size() - 1;
        }
        // Results come back in onActivityResult under PictureConfig.CHOOSE_REQUEST, using the
        // compressed file paths.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())

                .theme(R.style.picture_white_style)
                .maxSelectNum(MAX_PIC_COUNT - selectionNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .selectionMedia(null)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 提交
     */
    private void submitReport() {
        // Real pictures are every entry except the placeholder, including the preset image or
        // video from init, so a report with only a preset item still passes this check.
        List<ReportPicBinder.ReportPicBean> currentPicBeans = new ArrayList();
        for (ReportPicBinder.ReportPicBean bean : picBeans) {
            if (!bean.isAdd()) {
                currentPicBeans.add(bean);
            }
        }

        if (ObjectChecks.isEmpty(currentPicBeans)) {
            ToastUtil.showToast("请上传证据截图");
            return;
        }

        // For blog reports only the part after "pic=" is kept, ending right after ".mp4" when the
        // URL contains a video name; e.g. "x?pic=a/b.mp4&s=1" becomes "a/b.mp4".
        if ("blog".equals(reportScene)) {
            if (StringUtils2.isNotBlank(imageUrl) && imageUrl.contains("pic=")) {
                try {
                    if (imageUrl.contains(".mp4")) {
                        // If ".mp4" occurs before "pic=" the substring bounds are invalid; the
                        // empty catch then leaves imageUrl unchanged.
                        imageUrl = imageUrl.substring(imageUrl.indexOf("pic=") + "pic=".length(), imageUrl.indexOf(".mp4") + ".mp4".length());
                    } else {
                        imageUrl = imageUrl.substring(imageUrl.indexOf("pic=") + "pic=".length());
                    }
                } catch (Exception e) {
                }
            }
        } else if ("chat".equals(reportScene) || "roomchat".equals(reportScene)) {
            // Chat reports send no image URL; their evidence is only the uploaded screenshots.
            imageUrl = "";
        }

        reportParams.setImg_url(imageUrl);
        reportParams.setContent(TextUtil.formatContent(descEdit.getText().toString()));
        reportParams.setType(typeAdapter.getSelectedType());
        // Sent empty here; when there are photos to upload, the presenter is expected to supply
        // the uploaded result before submitting.
        reportParams.setPic("");


        // 关联一般上传图片
        showLoadingProgress();
        ArrayList<PhotoBean> photoBeans = new ArrayList<>();
        PhotoBean photoBean;
        for (ReportPicBinder.ReportPicBean photoBeanBinder : picBeans) {
            // Skips the placeholder and every item with showDel cleared, which includes the preset
            // image or video from init, so only picker-added photos are uploaded.
            if (!photoBeanBinder.isShowDel() || photoBeanBinder.isAdd()) {
                continue;
            }
            // Entries whose local file no longer exists are silently dropped; if none remain the
            // report goes out without an upload step.
            if (FileManager.existsFile(photoBeanBinder.getPic())) {
                photoBean = new PhotoBean();
                photoBean.setLocalPath(photoBeanBinder.getPic());
                photoBeans.add(photoBean);
            }
        }

        // Upload path: the presenter uploads first and then calls showReportResult, which submits;
        // otherwise the report is submitted directly.
        if (ObjectChecks.isNotEmpty(photoBeans)) {
            presenter.uploadReportPhotos(photoBeans, reportParams);
        } else {
            presenter.submitReport(reportParams);
        }
    }

    /**
     * 检查右上角按钮是否可以点击
     */
    private void checkRightClick() {
        // 判断右上角按钮是否可以点击
        boolean commitBtnClickFlag = true;

        // Only sets the look of the submit button; the click handler in initTitle repeats the type
        // and content checks, and submitReport checks the pictures.
        if (StringUtils2.isBlank(typeAdapter.getSelectedType())) {
            commitBtnClickFlag = false;
        }
        // 判断举报内容是否为空
        if (StringUtils2.isBlank(descEdit.getText().toString())) {
            // Only the reason with type "0" makes a description mandatory; every other type may be
            // sent with an empty text.
            if ("0".equals(typeAdapter.getSelectedType())) {
                commitBtnClickFlag = false;
            }
        }

        // 判断图片是否为空
        if (commitBtnClickFlag) {
            // A list that is empty or holds only the placeholder counts as having no picture; the
            // preset image or video from init counts as one.
            if (picBeans.size() == 0 || (picBeans.size() == 1 && picBeans.get(0).isAdd())) {
                commitBtnClickFlag = false;
            }
        }
        // Enabled style is a white label on the title button background; otherwise a light
        // background with translucent black text.
        if (commitBtnClickFlag) {
            titleView.getTv_right().setBackgroundResource(R.drawable.common_title_right_button_bg);
            titleView.getTv_right().setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            titleView.getTv_right().setBackgroundResource(R.drawable.common_bg_f2_6);
            titleView.getTv_right().setTextColor(Color.parseColor("#4D000000"));
        }
    }

    private void initTitle() {
        titleView = findViewById(com.zq.ms.R.id.commonTitleView);

        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getTv_title().setText("举报");

        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView.getTv_right().setVisibility(View.VISIBLE);
        titleView.getTv_right().setText("提交");
        // Stays clickable in every state; a missing reason is reported here, while missing
        // pictures are reported in submitReport.
        titleView.getTv_right().setOnClickListener(v -> {
            if (StringUtils2.isBlank(typeAdapter.getSelectedType())) {
                ToastUtil.showToast("请选择举报原因");
                return;
            }

            // 判断举报内容是否为空
            if (StringUtils2.isBlank(descEdit.getText().toString())) {
                if ("0".equals(typeAdapter.getSelectedType())) {
                    ToastUtil.showTip("请输入内容");
                    return;
                }
            }

            submitReport();
        });

    }

    public void init() {
        // 构造时通过 setPresenter 回调注入 presenter
        new ReportPresenterImpl(this);
        // Video-chat reports show the message's video as a fixed, undeletable tile with a play
        // mark, and ensureAddPicItem adds no placeholder for them, so no further photos can be
        // added.
        if ("chat_video".equals(reportScene)) {
            String videoUrl = ApiRequests.getVideoUrl(reportMid);
            ReportPicBinder.ReportPicBean bean = new ReportPicBinder.ReportPicBean(videoUrl);
            bean.setShowDel(false);
            bean.setShowPlay(true);
            picBeans.add(bean);
        } else if (!TextUtil.isEmptyValue(imageUrl)) {
            ReportPicBinder.ReportPicBean bean = new ReportPicBinder.ReportPicBean(imageUrl);
            bean.setShowDel(false);
            picBeans.add(bean);
        }
        // Runs before the adapter is created so that the first layout already shows the
        // placeholder when it applies.
        ensureAddPicItem();

        typeTextView = findViewById(R.id.report_type_tv);
        picTextView = findViewById(R.id.report_pic_tv);
        picTitleView = findViewById(R.id.tv_pic_title);
        picRecyclerView = findViewById(com.zq.ms.R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        picRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter holds the same list instance, so every change to picBeans needs a notify
        // call to redraw.
        picAdapter = new MultiTypeAdapter(picBeans);
        BaseBinder picBinder = new ReportPicBinder();
        picBinder.setOnItemClickListener(new BaseBinder.ItemClickListener<ReportPicBinder.ReportPicBean>() {
            @Override
            public void OnItemClick(View view, ReportPicBinder.ReportPicBean item) {
                switch (view.getId()) {
                    case R.id.imageViewDefault:
                    case com.zq.ms.R.id.iv_pic:
                        if (item.isAdd()) {
                            openPicSelector();
                        }
                        break;
                    // 删除
                    case R.id.iv_del:
                        // After removal the placeholder is restored if needed; e.g. deleting one
                        // of 9 photos leaves 8, and a placeholder is appended as the ninth item.
                        picBeans.remove(item);
                        // 如果满足条件则添加一个添加图标
                        ensureAddPicItem();
                        picAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        picAdapter.register(ReportPicBinder.ReportPicBean.class, picBinder);
        picRecyclerView.setAdapter(picAdapter);

        descEdit = findViewById(R.id.et_input);
        // The 200-character cap here matches the counter text built in the watcher below.
        descEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        descEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                checkRightClick();

                // maxLengthView is looked up later in init; this works because the watcher fires
                // only on text changes, which happen after init has finished.
                int inputLength = s.toString().length();
                String maxLength = inputLength + "/" + 200;
                maxLengthView.setText(maxLength);
            }
        });

        typeRecyclerView = findViewById(R.id.report_type_rv);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        typeRecyclerView.setLayoutManager(manager);
        typeAdapter = new ReportTypeAdapter(R.layout.adapter_report_type, new ArrayList<>());
        typeAdapter.bindToRecyclerView(typeRecyclerView);
        // Selecting a reason stores its type string, redraws every item so that the previous
        // highlight clears, and re-evaluates the submit button.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> {
            ReportListResult.ReportListBean listBean = (ReportListResult.ReportListBean) adapter.getData().get(position);
            typeAdapter.setSelectedType(listBean.getType());
            typeAdapter.notifyDataSetChanged();
            checkRightClick();
        });

        typeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // With four columns, adapter positions above 3 are in the second row or later and
                // get a 9dp top gap; the 4.5dp side margins on each item add up to 9dp between
                // neighbours.
                if (itemPosition > 3) {
                    outRect.top = DensityUtils.dp2px(ReportPhotosDescAcivity.this, 9);
                }
                outRect.left = DensityUtils.dp2px(ReportPhotosDescAcivity.this, 4.5f);
                outRect.right = DensityUtils.dp2px(ReportPhotosDescAcivity.this, 4.5f);
            }
        });

        maxLengthView = findViewById(R.id.maxLength_tv);

        // Needs typeAdapter and the title and text views, which is why it runs after they are all
        // set up.
        loadReportTypes();
        checkRightClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    List<LocalMedia> mediaList = PictureSelector.obtainMultipleResult(data);

                    if (mediaList != null && mediaList.size() > 0) {
                        /*图片*/
                        if (PictureMimeType.ofImage() == mediaList.get(0).getMimeType()) {
                            // Each picked photo is inserted before the last entry; e.g. [a, add]
                            // plus one photo becomes [a, p, add].
                            for (int i = 0; i < mediaList.size(); i++) {
                                String picPath = mediaList.get(i).getCompressPath();
                                // 添加到列表最后一项的前面
                                if (picBeans.size() > 0) {
                                    ReportPicBinder.ReportPicBean bean = new ReportPicBinder.ReportPicBean(picPath);
                                    // If the list is empty nothing is inserted, so picks are
                                    // ignored in that state.
                                    picBeans.add(picBeans.size() - 1, bean);
                                }
                                /** 超过最大张数时移除最后一项 */
                                if (picBeans.size() > MAX_PIC_COUNT) {
                                    // Once a tenth entry appears the last one is dropped; e.g. 8
                                    // photos, a placeholder and one new photo make 10, and the
                                    // placeholder is removed, leaving 9 photos.
                                    picBeans.remove(picBeans.size() - 1);
                                }
                            }
                            // Only one redraw is done after the whole batch is inserted, rather
                            // than one per photo.
                            picAdapter.notifyDataSetChanged();
                        }
                    }
                    // Runs even when no image was returned, so the button style always matches the
                    // current list.
                    checkRightClick();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_photos_layout);
        // Must come before initTitle and init, because both read reportScene, imageUrl and
        // reportMid.
        readIntentExtras();
        // Opens the keyboard on entry and resizes the layout so the input stays visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initTitle();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Presenter may still be null if init did not complete; otherwise detaching stops
        // callbacks into a destroyed activity.
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showReportList(ReportListResult result) {
        if (result != null) {
            if (result.getData() != null) {
                // A previously chosen type missing from the new list is cleared, so a stale reason
                // is never sent.
                if (StringUtils2.isNotBlank(typeAdapter.getSelectedType()) && ObjectChecks.isNotEmpty(result.getData())) {
                    boolean flag2 = true;
                    for (ReportListResult.ReportListBean listBean : result.getData()) {
                        if (typeAdapter.getSelectedType().equals(listBean.getType())) {
                            flag2 = false;
                            break;
                        }
                    }
                    if (flag2) {
                        typeAdapter.setSelectedType("");
                        checkRightClick();
                    }
                }
                // An empty list from the server still replaces the current reasons.
                typeAdapter.setNewData(result.getData());
            }

            if (result.getPage_data() != null) {
                // Saved for the next visit, where loadReportTypes shows it before the network
                // answer arrives.
                String json = new GsonParser().toJson(result.getPage_data());
                CacheManager.getInstance().putString("KEY_REPORT_DESC", json);
                showPageData(result.getPage_data());
            }
        }
    }

    private void showPageData(ReportListResult.PageData pageData) {
        if (pageData != null) {
            titleView.getTv_title().setText(pageData.getPage_title());
            typeTextView.setText(pageData.getReport_reason_title());
            descEdit.setHint(pageData.getReport_reason_edit_hint());
            picTextView.setText(pageData.getReport_pic_title());
            picTitleView.setText(pageData.getReport_pic_desc());
        }
    }

    @Override
    public void showReportError(Map<String, Object> map) {
        dismissLoadingProgress();
        if (map != null) {
            // The map's "result" entry holds a raw JSON string; a value of any other type would
            // throw ClassCastException here.
            String result = (String) map.get("result");
            try {
                if (!TextUtil.isEmptyValue(result)) {
                    JSONObject json = JsonUtils.parseJsonObject(result, false);
                    if (json != null) {
                        if (json.has("content")) {
                            ToastUtil.showToast(json.getString("content"));
                        }
                        if (json.has("errno")) {
                            // Any message in "content" is shown first; an errno of 0 then closes
                            // the screen.
                            if (json.getInt("errno") == 0) {
                                finish();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void showReportResult(ReportAsynctask.ReportParams reportParams) {
        // Called by the presenter after the upload step; the final request goes out with the
        // params the presenter passes back.
        presenter.submitReport(reportParams);
    }

    @Override
    public void setPresenter(ReportContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError apiError) {
        dismissLoadingProgress();
        if (apiError != null) {
            handleErrorAction(apiError);
        }
    }
}
