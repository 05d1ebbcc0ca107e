/*
 * Writes a diary entry of text and photos for one CP id. onCreate applies the hint and length
 * limit from the JSON config extra, then restores the saved text draft and photo draft. Each photo
 * change is saved as a draft at once. The text is saved in onPause unless publish has succeeded.
 * publish hands the photo paths and trimmed text to the presenter. showPublishResult marks success
 * with errno 0 and closes the screen.
 */
package com.obdario.cp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.R;
import com.obdario.common.util.StringUtil;
import com.obdario.common.util.StringUtils2;
import com.obdario.cp.adapter.CpAlbumEditPhotosAdapter;
import com.obdario.cp.bean.CpAlbumConfigBean;
import com.obdario.cp.bean.CpAlbumEditPhotos;
import com.obdario.cp.bean.result.CpDailyPublishResult;
import com.obdario.cp.contract.CpContract;
import com.obdario.cp.contract.CpPresenter;
import com.obdario.cp.utils.CpDailyDraftHelper;
import com.obdario.cp.view.CpBaseActivity;
import com.rensavio.android.data.db.cache.CpDailyDraftDao;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.utils.FileStorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 写日记（obdario://cp_edit_diary?cp_id=...）：文字与照片，字数上限与提示语来自 KEY_CP_ALBUM_DATA；
 * 未发布的内容存为草稿（CpDailyDraftHelper），下次打开时带回；发布（CpDailyPublishTask）成功后草稿删除、页面关闭。
 */
public class CpDailyEditActivity extends CpBaseActivity implements CpContract.UnfoldSettingView {

    /**
     * Request code that ties the picker result back in onActivityResult.
     */
    private static final int PICK_GALLERY = 1;

    private CpContract.Presenter presenter;
    private String cpId;
    private EditText contentEdit;
    private CpAlbumEditPhotosAdapter photoAdapter;
    /**
     * Set only by a successful publish, so the onPause that follows finish() does not write the
     * text back as a draft.
     */
    private boolean published;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_daily_edit, "写日记");
        cpId = StringUtils2.nullToEmpty(getIntent().getStringExtra("cp_id"));
        // A missing extra is parsed as an empty string; config is null-checked before use.
        CpAlbumConfigBean config = new GsonParser().fromJson(StringUtils2.nullToEmpty(getIntent().getStringExtra("KEY_CP_ALBUM_DATA")), CpAlbumConfigBean.class);
        contentEdit = findViewById(R.id.content_et);
        if (config != null) {
            contentEdit.setHint(StringUtils2.nullToEmpty(config.getDefault_word()));
            // The limit is parsed with 0 as the fallback; for example "200" allows at most 200
            // characters, while 0 or a negative value adds no filter. setFilters replaces any
            // filters the field already had.
            int limit = StringUtil.parseInt(config.getWord_limit(), 0);
            if (limit > 0) {
                contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
            }
        }
        CpDailyDraftEntity draft = CpDailyDraftDao.getInstance().getDraft();
        if (draft != null) {
            contentEdit.setText(StringUtils2.nullToEmpty(draft.getCpDailyDesc()));
        }
        // A null photo draft becomes an empty list in the adapter.
        List<CpAlbumEditPhotos> photos = CpDailyDraftHelper.getPicDraft();

        RecyclerView photoView = findViewById(R.id.photo_rv);
        photoAdapter = new CpAlbumEditPhotosAdapter(photos == null ? new ArrayList<>() : photos);
        // A tap on any child view of a photo item removes that photo, and the remaining list is
        // saved as the photo draft straight away.
        photoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            photoAdapter.remove(position);
            CpDailyDraftHelper.savePicDraft(photoAdapter.getData());
        });
        photoView.setAdapter(photoAdapter);
        findViewById(R.id.add_photo_iv).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            // Opens a chooser over the system image picker; the choice comes back through
            // onActivityResult with PICK_GALLERY.
            startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.public_user_head_set_photo)), PICK_GALLERY);
        });
        findViewById(R.id.publish_tv).setOnClickListener(v -> publish());
        new CpPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_GALLERY && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The picked content URI is turned into a file path; an empty path means the picture
            // is dropped without a message.
            String path = FileStorageUtils.getPath(this, data.getData());
            if (StringUtils2.isNotEmpty(path)) {
                CpAlbumEditPhotos photo = new CpAlbumEditPhotos();
                photo.setPath(path);
                // Added photos show their delete control, so they can be removed through the
                // child-click listener.
                photo.setShowDel(true);
                photoAdapter.addData(photo);
                CpDailyDraftHelper.savePicDraft(photoAdapter.getData());
            }
        }
    }

    private void publish() {
        List<String> paths = new ArrayList<>();
        for (CpAlbumEditPhotos photo : photoAdapter.getData()) {
            paths.add(photo.getPath());
        }
        // The presenter gets the CP id, the current user id, the photo paths in adapter order and
        // the trimmed text; the zeros and empty strings fill the remaining arguments.
        presenter.submitPrintJob(cpId, UserSession.getInstance().getUserId(), paths, 0, 0,
                contentEdit.getText().toString().trim(), 0, 0, "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the untrimmed text each time the screen pauses, so leaving without publishing
        // keeps what was typed.
        if (!published) {
            CpDailyDraftHelper.saveDescDraft(contentEdit.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.releaseViews();
    }

    @Override
    public void setPresenter(CpContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(ApiError error) {
        ToastUtil.show(error.getMessage());
    }

    @Override
    public void showPublishResult(CpDailyPublishResult result) {
        // Only errno 0 counts as success; any other result leaves the screen open with the content
        // in place.
        if (result != null && result.getErrno() == 0) {
            published = true;
            finish();
        }
    }
}
