/*
 * Lets the user view and manage a grid of collected expression images, whose first cell is always
 * an "add" placeholder. Picking a new image computes its MD5 to reject duplicates, makes a
 * thumbnail 240 pixels high, uploads the original and then the thumbnail through AliOssHelper, and
 * finally registers the entry through the presenter. Edit mode lets the user select cells, then
 * move them to the front or delete them. Each presenter callback updates both the local
 * expressionList and ExpressModuleManager's shared list, then broadcasts the shared list as event
 * "EVENT_CODE_0044". selectedList is shared state between the click handlers and the presenter
 * callbacks.
 */
package com.obdario.express.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.api.request.NetworkUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomizecLoadingProgress;
import com.rensavio.obdario.commonlibrary.view.dialog.DialogEnum;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.obdario.R;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.ApplicationUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.common.util.ImagePickerUtils;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.express.adapter.ExpressManagerListAdapter;
import com.obdario.express.manager.ExpressModuleManager;
import com.obdario.express.presenter.ExpressContract;
import com.obdario.express.presenter.ExpressPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/ExpressManagerActivity")
@EventRegister
public class ExpressManagerActivity extends BaseExpressActivity implements ExpressContract.View2 {

    private CommonTitleView titleBar;
    private RecyclerView  recyclerView;
    private RelativeLayout bottomLayout;
    private View           bottomLine;
    private TextView       moveText;
    private TextView       deleteText;
    private ExpressManagerListAdapter listAdapter;
    private CustomizecLoadingProgress  loadingDialog;// 加载
    /**
     * Backing list of the adapter; index 0 holds the placeholder with faceId "-1", so real entries
     * start at index 1 here but at index 0 in ExpressModuleManager's list.
     */
    private List<ExpressionImageInfo> expressionList = new ArrayList<>();
    /**
     * Entries ticked in edit mode; passed to the presenter for move or delete and cleared whenever
     * edit mode is left.
     */
    private List<ExpressionImageInfo> selectedList   = new ArrayList<>();
    private CustomObdarioDialogs deleteDialog;
    private CustomObdarioDialogs maxNumberDialog;
    private ExpressContract.Presenter presenter;
    /**
     * Default cap, replaced in initDatas by ExpressModuleManager's configured maximum.
     */
    private int maxCount = 300;
    @Override
    public void setPresenter(ExpressContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiError error) {
        handleErrorAction(error);
        dismissLoading();
    }

    @Override
    protected int initContentView() {
        return R.layout.express_activity_express_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // presenter.start() on the next line needs the presenter field already set through
        // setPresenter by this point.
        new ExpressPresenter(this);
        presenter.start();
        //刷新下最新配置的maxsize
        ExpressModuleManager.getInstance().refreshMaxSize();
        // When the module already holds expressions, the grid is filled from them at once instead
        // of waiting for a fetch.
        if (ObjectChecks.isNotEmpty(ExpressModuleManager.getInstance().getExpressions())) {
            onExpressionsFetched(ExpressModuleManager.getInstance().getExpressions());

        }
    }

    @Override
    protected void initDatas() {
        maxCount = ExpressModuleManager.getInstance().getMaxNum();
        updateTitle();
        listAdapter.notifyDataSetChanged();
        titleBar.getTv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                toggleEditMode();
                listAdapter.notifyDataSetChanged();
            }
        });
        // Only taps on the selection badge count; each tap flips isSelect and mirrors it in
        // selectedList, then recolours the bottom buttons as active when anything is selected and
        // grey when nothing is.
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ExpressionImageInfo imageInfo = (ExpressionImageInfo) adapter.getData().get(position);
                if (view.getId() == R.id.imageSelect) {
                    imageInfo.isSelect = !imageInfo.isSelect;
                    if (imageInfo.isSelect) {
                        selectedList.add(imageInfo);
                    } else {
                        selectedList.remove(imageInfo);
                    }
                    if (ObjectChecks.isNotEmpty(selectedList)) {
                        moveText.setTextColor(getResources().getColor(R.color.common_c_333333));
                        deleteText.setTextColor(getResources().getColor(R.color.common_c_f96348));
                    } else {
                        moveText.setTextColor(getResources().getColor(R.color.common_c_b2b2b2));
                        deleteText.setTextColor(getResources().getColor(R.color.common_c_fda194));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExpressionImageInfo imageInfo = (ExpressionImageInfo) adapter.getData().get(position);
                // In edit mode plain cell taps are ignored, so the placeholder cannot open the
                // picker while selecting.
                if (listAdapter.getEditMode()) {
                    return;
                } else {
                    // The size includes the placeholder, so with maxCount 300 a list of 301 (300
                    // real items) still opens the picker, and only 302 or more shows the limit
                    // dialog.
                    if ("-1".equals(imageInfo.faceId)&&expressionList.size()>maxCount){
                        showMaxNumberDialog();
                        return;
                    }
                }
                if ("-1".equals(imageInfo.faceId)) {
                    ImagePickerUtils.openPicker(ExpressManagerActivity.this, false);
                }
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the delete button does nothing, so no confirmation dialog
                // appears.
                if (ObjectChecks.isEmpty(selectedList)) {
                    return;
                }
                showDeleteDialog();
            }
        });
        moveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ObjectChecks.isEmpty(selectedList)) {
                    return;
                }
                // Sends the current selection to the presenter; the reordered result comes back
                // through onExpressionsSaved.
                presenter.saveExpressions(selectedList);
            }
        });
    }

    private void updateTitle() {
        // Subtracts one so the placeholder is not counted in the shown total.
        titleBar.getTv_title().setText("添加的表情(" + (listAdapter.getItemCount() - 1) + ")");
    }

    private void showDeleteDialog() {
        // The dialog is built once and reused; its text and listener are reset on every call.
        if (deleteDialog == null) {
            deleteDialog = new CustomObdarioDialogs(this);
        }
        deleteDialog.setTitle("温馨提示");
        deleteDialog.setMessage(ApplicationUtils.getString(R.string.express_del_confirm_tips));
        deleteDialog.setCancelable(true);
        deleteDialog.setButtonText("删除", "取消", null);
        deleteDialog.setDialogType(DialogEnum.DialogType.ok_cancel, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
                // Only the ok pick deletes; cancel or dismissing leaves the selection as it is.
                if (DialogEnum.DialogPick.ok.equals(dialogPick)) {
                    deleteSelected();
                }
            }
        });
        deleteDialog.show();
    }

    private void deleteSelected() {
        if (loadingDialog == null) {
            loadingDialog = new CustomizecLoadingProgress(this);
        }
        // The loading dialog stays up until onExpressionsUpdated or onError dismisses it.
        presenter.deleteExpressions(selectedList);
        loadingDialog.showMessage("正在删除...");
    }
    private void showMaxNumberDialog() {
        if (maxNumberDialog == null) {
            maxNumberDialog = new CustomObdarioDialogs(this);
        }
        maxNumberDialog.setTitle("温馨提示");
        maxNumberDialog.setMessage(ApplicationUtils.getString(R.string.express_max_number_tips));
        maxNumberDialog.setCancelable(true);
        maxNumberDialog.setButtonText("确定", null, null);
        maxNumberDialog.setDialogType(DialogEnum.DialogType.ok, new CustomObdarioDialogs.DialogEventListener() {
            @Override
            public void EventActivated(DialogEnum.DialogPick dialogPick, CustomObdarioDialogs customObdarioDialogs, Object o, Object o1) {
            }
        });
        maxNumberDialog.show();
    }

    @Override
    public void onExpressionUploaded(ExpressionImageInfo expressionInfo) {
        // Closes the progress shown by showUploadProgress, which stayed open across both file
        // uploads.
        dismissLoading();
        // Inserted at 1 to sit right after the placeholder, while the shared module list, which
        // has no placeholder, takes it at 0.
        expressionList.add(1, expressionInfo);
        ToastUtil.showWithIcon(GlobalConfig.appContext,getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
        listAdapter.notifyDataSetChanged();
        updateTitle();
        ExpressModuleManager.getInstance().getExpressions().add(0,expressionInfo);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));

    }

    @Override
    public void onExpressionsFetched(List<ExpressionImageInfo> data) {
        expressionList.clear();
        addPlaceholder();
        // Inserts at the adapter's item count, which after the clear and placeholder places the
        // fetched data behind the placeholder.
        expressionList.addAll(listAdapter.getItemCount(), data);
        listAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onExpressionsSaved(List<ExpressionImageInfo> data) {
        // Removing the selected items and reinserting the returned data at index 1 moves them to
        // the front, just behind the placeholder.
        expressionList.removeAll(selectedList);
        expressionList.addAll(1, data);
        ExpressModuleManager.getInstance().getExpressions().removeAll(selectedList);
        ExpressModuleManager.getInstance().getExpressions().addAll(0,data);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
        // toggleEditMode runs while edit mode is on, so it clears selections and flags and turns
        // edit mode off; the lines after switch edit mode and its title and bottom bar back on,
        // leaving the user in edit mode with an empty selection.
        toggleEditMode();
        listAdapter.setEditMode(true);
        titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_773eec));
        titleBar.getTv_right().setText("完成");
        bottomLine.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        listAdapter.notifyDataSetChanged();
        updateTitle();

    }

    @Override
    public void onExpressionsUpdated() {
        dismissLoading();
        // These removals must run before toggleEditMode, which clears selectedList; in the other
        // order nothing would be removed.
        expressionList.removeAll(selectedList);
        ExpressModuleManager.getInstance().getExpressions().removeAll(selectedList);
        EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0044", ExpressModuleManager.getInstance().getExpressions()));
        toggleEditMode();
        listAdapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * Reads the current mode and switches to the other; leaving edit mode also resets every
     * isSelect flag and empties selectedList so the next edit session starts clean.
     */
    private void toggleEditMode() {
        boolean currentEdit = listAdapter.getEditMode();
        if (currentEdit) {
            titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_7b7b7b));
            titleBar.getTv_right().setText("编辑");
            bottomLine.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            moveText.setTextColor(getResources().getColor(R.color.common_c_b2b2b2));
            deleteText.setTextColor(getResources().getColor(R.color.common_c_fda194));
            if (ObjectChecks.isNotEmpty(expressionList)) {
                for (ExpressionImageInfo data : expressionList) {
                    data.isSelect = false;
                }
            }
            selectedList.clear();
        } else {
            titleBar.getTv_right().setTextColor(getResources().getColor(R.color.common_c_773eec));
            titleBar.getTv_right().setText("完成");
            bottomLine.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // The adapter's flag is flipped last, after the views have been set for the new mode.
        listAdapter.setEditMode(!currentEdit);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void initViews() {
        titleBar = (CommonTitleView) findViewById(com.zq.ms.R.id.titleBar);
        bottomLayout = findViewById(R.id.layoutBottom);
        bottomLine = findViewById(R.id.lineBottom);
        moveText = findViewById(R.id.textViewMove);
        deleteText = findViewById(R.id.textViewDel);
        titleBar.getTv_right().setVisibility(View.VISIBLE);
        titleBar.getTv_right().setText("编辑");
        recyclerView = (RecyclerView) findViewById(com.zq.ms.R.id.recyclerView);
        // Five columns, with a 2 dp divider in both directions from the two decorations below.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // The placeholder is added before the adapter is built so the first cell is the add button
        // from the start.
        addPlaceholder();
        listAdapter = new ExpressManagerListAdapter(R.layout.express_item_manager, expressionList);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addItemDecoration(CommItemDecoration.createHorizontal(ApplicationBase.instance, -1, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 2.0F)));
        recyclerView.addItemDecoration(CommItemDecoration.createVertical(ApplicationBase.instance, -1, DeviceInfoUtils.dpToPx(ApplicationBase.instance, 2.0F)));
        // Counts expressionList at this moment, placeholder included; later updates go through
        // updateTitle, which leaves it out.
        titleBar.getTv_title().setText("添加的表情(" + expressionList.size() + ")");
    }

    // 列表首位的"添加"占位项
    private void addPlaceholder() {
        ExpressionImageInfo addItem = new ExpressionImageInfo();
        addItem.faceId = "-1";
        expressionList.add(addItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 188 is handled; an empty selection or a blank path
        // returns quietly.
        if (Activity.RESULT_OK == resultCode && requestCode == 188) {
            List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
            if (ObjectChecks.isEmpty(selected)) {
                return;
            }
            if (StringUtils2.isBlank(selected.get(0).getPath())) {
                return;
            }
            // Without a network the add fails at once with a toast, before any hashing, scaling or
            // upload.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastUtil.show("表情添加失败，请检查网络");
            } else {
                showUploadProgress();
                LocalMedia localMedia = selected.get(0);
                // For a GIF the original path is hashed and uploaded, while the thumbnail is
                // decoded from the compressed path; other images use the compressed path for the
                // hash, thumbnail and upload.
                if(localMedia.getPath().endsWith(".gif")){
                    String md5 = FileStorageUtils.getFileMd5(new File(localMedia.getPath()));
                    // An MD5 already known to ExpressModuleManager means the same file was added
                    // before, so the progress is closed and nothing is uploaded.
                    if (ExpressModuleManager.getInstance().containsFileMd5(md5)) {
                        dismissLoading();
                        ToastUtil.show("添加失败，已有相同表情！");
                        return;
                    }
                    Bitmap resizedBitmap = scaleBitmap(BitmapFactory.decodeFile(localMedia.getCompressPath()), 240);
                    // The thumbnail goes into FileManager.imagePath under a millisecond timestamp
                    // name.
                    String thumbPath = FileManager.imagePath + "/" + System.currentTimeMillis() + ".jpg";
                    PictureFileUtils.saveBitmapFile(resizedBitmap, new File(thumbPath));
                    uploadExpression(thumbPath, localMedia.getPath(), md5);
                }else{
                    String path = localMedia.getCompressPath();
                    String md5 = FileStorageUtils.getFileMd5(new File(path));
                    if (ExpressModuleManager.getInstance().containsFileMd5(md5)) {
                        dismissLoading();
                        ToastUtil.show("添加失败，已有相同表情！");
                        return;
                    }
                    Bitmap resizedBitmap = scaleBitmap(BitmapFactory.decodeFile(path), 240);
                    String thumbPath = FileManager.imagePath + "/" + System.currentTimeMillis() + ".jpg";
                    PictureFileUtils.saveBitmapFile(resizedBitmap, new File(thumbPath));
                    uploadExpression(thumbPath, path, md5);
                }



            }
        }
    }

    /**
     * Uploads run in sequence: original first, then the thumbnail under the original's object name
     * plus ".thumb.jpg"; the presenter is called only once both succeed, and either failure closes
     * the progress and shows a network toast.
     */
    private void uploadExpression(String thumbPath, String originPath, String md5) {
        String fileName = AliOssHelper.getInstance().buildObjectName("expression", originPath);
        AliOssHelper.getInstance().upload("type_expression", fileName, originPath, new AliOssHelper.UploadCallback() {
            @Override
            public void onSuccess(String url, String filePath, String objectKey) {
                ExpressionImageInfo expressionInfo = new ExpressionImageInfo();
                // The object key of the original's upload becomes the stored file name.
                expressionInfo.fileName = objectKey;
                expressionInfo.fileMd5 = md5;
                // The thumbnail name is built from the locally built fileName, not from the
                // objectKey returned by the upload.
                String thumbName = thumbFileName(fileName);
                AliOssHelper.getInstance().upload("type_expression", thumbName, thumbPath, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onSuccess(String url, String filePath, String objectKey) {
                        presenter.uploadExpression("1", expressionInfo);
                    }

                    @Override
                    public void onFailure(String filePath, String error) {
                        dismissLoading();
                        ToastUtil.show("表情添加失败，请检查网络");
                    }
                });
            }

            @Override
            public void onFailure(String filePath, String error) {
                dismissLoading();
                ToastUtil.show("表情添加失败，请检查网络");
            }
        });
    }

    private String thumbFileName(String fileName) {
        return fileName + ".thumb.jpg";
    }

    private void showUploadProgress() {
        if (loadingDialog == null) {
            loadingDialog = new CustomizecLoadingProgress(this);
        }
        loadingDialog.showMessage("正在上传");
    }

    /**
     * Scales to a height of size pixels keeping the aspect ratio; the width is cut to an integer
     * first, e.g. 480x320 with size 240 gives 240*480/320 = 360, so factors 360/480 = 0.75 and
     * 240/320 = 0.75, producing 360x240.
     */
    public Bitmap scaleBitmap(Bitmap origin, int size) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) (size * width / height) / width, (float) size / height);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }



    @Override
    protected void onDestroy() {
        presenter.destroy();

        // Drops the placeholder at index 0 and resets every isSelect flag, since the entries can
        // be the same objects held in ExpressModuleManager's list and would otherwise keep their
        // selection.
        expressionList.remove(0);
        if (ObjectChecks.isNotEmpty(expressionList)) {
            for (ExpressionImageInfo data : expressionList) {
                data.isSelect = false;
            }
        }
        super.onDestroy();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyedValue<Object> event) {
        super.onMessageEvent(event);
        // Event "express_001" carries a faceId to drop from the grid; List.remove compares through
        // ExpressionImageInfo's equals, so a probe holding only that faceId is built for the
        // comparison.
        if ("express_001".equals(event.getKey())) {
            String faceId = (String) event.getValue();
            if (ObjectChecks.isNotEmpty(expressionList)){
               ExpressionImageInfo expressionInfo= new ExpressionImageInfo();
               expressionInfo.faceId = faceId;
                expressionList.remove(expressionInfo);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    private ExpressionImageInfo buildExpressionInfo(LocalMedia localMedia) {
        ExpressionImageInfo expressionInfo = new ExpressionImageInfo();
        expressionInfo.localPath = localMedia.getPath();
        return expressionInfo;
    }
}
