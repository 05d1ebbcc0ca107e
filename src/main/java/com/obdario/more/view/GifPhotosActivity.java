/*
 * Previews one animated image whose path arrives in a serialized GifImageBean extra named
 * gifImageBean, and can save a copy to the camera directory. onCreate reads the extra and finishes
 * at once if it is absent; otherwise it sets up the title bar, finds the image view and hands the
 * path to ImageLoadHelper. The title's right icon opens a one-item menu whose save entry downloads
 * the file with FileDownloader and then asks the media scanner to index it.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.CustomObdarioListDialogs;
import com.rensavio.obdario.commonlibrary.view.dialog.ListDialogBinder;
import com.rensavio.obdario.commonlibrary.view.BaseBinder.ItemClickListener;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.FileManager;
import com.obdario.common.util.DownloadListener;
import com.obdario.common.view.CommonTitleView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil2;
import com.zq.ms.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览Gif图
 */
public class GifPhotosActivity extends FragmentActivity {

    private CommonTitleView titleView;
    private ImageView gifImageView;

    /**
     * Set only from the launch intent; later methods call it without a null check, which holds
     * because onCreate finishes before setup when it is missing.
     */
    private GifImageBean gifImageBean;

    private void saveGifToFile() {
        // Only completion gives feedback: a toast and a media scanner broadcast for the new file
        // so gallery apps can list it. The error and progress callbacks do nothing.
        FileDownloader downloader = new FileDownloader(gifImageBean.getGifPath(), new DownloadListener() {
            @Override
            public void onComplete(String filePath) {
                ToastUtil2.showToast("保存成功");
                ApplicationBase.instance.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(filePath))));
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onProgress(int progress) {
            }

        }, true);
        // Names the copy obdario_<current millis>.webp in the camera directory, so saves made at
        // different milliseconds get different names.
        downloader.setFilePath(FileManager.cameraDir + "/obdario" + "_" + System.currentTimeMillis() + ".webp");
        downloader.start();
    }

    private void showMoreMenu() {

        // No path means nothing to save, so no menu is shown.
        if (TextUtils.isEmpty(gifImageBean.getGifPath())) {
            return;
        }

        CustomObdarioListDialogs dialogs = new CustomObdarioListDialogs(this);

        List<ListDialogBinder.ListDialogBean> menuItems = new ArrayList<>();
        menuItems.add(new ListDialogBinder.ListDialogBean(1, "保存"));
        dialogs.setItems(menuItems);
        dialogs.setTitle("更多操作");
        dialogs.setOnItemClickListener(new ItemClickListener<ListDialogBinder.ListDialogBean>() {
            @Override
            public void OnItemClick(View view, ListDialogBinder.ListDialogBean item) {
                // Menu id 1 is the save entry added above.
                if (item.getMenuId() == 1) {
                    saveGifToFile();
                }
            }
        });
        dialogs.show();
    }

    private void initData() {
        // An empty path leaves the image view blank.
        if (!TextUtils.isEmpty(gifImageBean.getGifPath())) {
            ImageLoadHelper.getInstance().load2(gifImageBean.getGifPath(), gifImageView);
        }
    }

    private void initTitle() {
        titleView = (CommonTitleView) findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(com.obdario.R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The more icon is wired to showMoreMenu but starts hidden.
        titleView.getIv_right().setVisibility(View.GONE);
        titleView.getIv_right().setImageResource(com.obdario.R.drawable.detail_top_more);
        titleView.getIv_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu();
            }
        });
    }

    private void initView() {
        gifImageView = findViewById(com.obdario.R.id.iv_gif);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityUtils2.prepareOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(com.obdario.R.layout.activity_gif_photos);

        gifImageBean = (GifImageBean) getIntent().getSerializableExtra("gifImageBean");

        if (gifImageBean == null) {
            finish();
            return;
        }

        initTitle();
        initView();
        initData();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Lets ActivityUtils2 block orientation requests for this activity; when it says to skip,
        // the request is dropped.
        if (ActivityUtils2.shouldSkipOrientation(this)) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public static class GifImageBean implements Serializable {

        private String gifPath;

        public String getGifPath() {
            return gifPath;
        }

        public void setGifPath(String gifPath) {
            this.gifPath = gifPath;
        }
    }
}
