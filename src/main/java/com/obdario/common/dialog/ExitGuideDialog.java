/*
 * Shows an exit prompt built from a QuitPopup, with a top image, a description and two text
 * buttons. The layout is inflated in the constructor, but views are looked up and filled only in
 * onCreate, so setPopup must come before the first show. Only the match_video and match_voice
 * types get button labels, an analytics event and an image. The image is read from a local file
 * path saved in PreferenceStore, and the remote image is downloaded again to refresh that path and
 * the cached AfterBean JSON. A tap on either button goes to the base onClick and then to the item
 * listener together with the popup.
 */
package com.obdario.common.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageDownloadListener;
import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.cache2.AppCacheDao;
import com.obdario.common.entity.AfterBean;
import com.obdario.common.util.StringUtil;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AnalyticsHelper;

import java.io.File;

/**
 * <p>Description: 退出引导弹出框 <p>
 * <p> extends BaseDialog </p>
 *
 */
@SuppressLint("NewApi")
public class ExitGuideDialog extends BaseDialog {

    private static final String TAG                    = "ExitGuideDialog";
    public static final String RANDOM_VIDEO_CHAT_URL = "obdario://randomVideoChat";
    public static final String RANDOM_CHAT_URL = "obdario://randomchat";
    public static final String EMPTY_URL = "";
    public static final String EMPTY_URL_ALT ="";

    /** 取消 */
    private TextView              leftButton;
    /** 确定 */
    private TextView              rightButton;
    /** 描述信息 */
    private TextView              descView;
    /** 顶部图片 */
    private ImageView             topImage;

    /**
     * Set through setPopup and read in onCreate. The download callbacks read it again and skip
     * saving when it is null.
     */
    private AfterBean.QuitPopup    popup;
    private BaseBinder.ItemClickListener itemClickListener;
    private              View contentView;
    /**
     * 构造方法<br>
     *
     * @param context
     */
    public ExitGuideDialog(@NonNull Context context) {
        // window and context come from the base class. The window background is made transparent
        // so that only the inflated layout draws.
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.exit_guide_dialog, null);
    }

    /**
     * 内容区域宽度
     *
     * @return
     */
    protected int getContentWidth() {
        // The dialog width from the base class minus 60 dp, used as the content view width in
        // onCreate.
        return getDialogWidth() - dp2px(60);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (itemClickListener != null) {
            // The listener receives the tapped view, so callers tell the two buttons apart by id,
            // and it receives the popup as data, which may be null.
            itemClickListener.OnItemClick(v, popup);
        }
    }

    /**
     * 内容更新<br>
     */
    private void updateContent() {
        if (popup != null) {
            descView.setText(StringUtil.nullToEmpty(popup.getDesc()));
            // A null type becomes an empty string, so a missing or unknown type reaches default
            // and the buttons keep the text from the layout.
            String type = StringUtil.nullToEmpty(popup.getType());
            switch (type) {
                case "match_video":
                    AnalyticsHelper.onEvent(AnalyticsHelper.exitVideo);
                    // A blank label is set as an empty string, replacing the layout's default
                    // text.
                    rightButton.setText(StringUtils2.nullToEmpty(StringUtils2.isBlank(popup.getRight_button()) ? "" : popup.getRight_button()));
                    leftButton.setText(StringUtils2.nullToEmpty(StringUtils2.isBlank(popup.getLeft_button()) ? "" : popup.getLeft_button()));
                    // Resource 0 is the placeholder: when no local file is saved yet, loadImage
                    // clears the image with it.
                    loadImage(popup.getType(), 0);
                    break;
                case "match_voice":
                    AnalyticsHelper.onEvent(AnalyticsHelper.exitVoice);
                    rightButton.setText(StringUtils2.nullToEmpty(StringUtils2.isBlank(popup.getRight_button()) ? "" : popup.getRight_button()));
                    leftButton.setText(StringUtils2.nullToEmpty(StringUtils2.isBlank(popup.getLeft_button()) ? "" : popup.getLeft_button()));
                    loadImage(popup.getType(), 0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set through super at the computed width. Views are looked up only
        // after it is set, and updateContent needs them.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateContent();
    }

    private void initViews() {
        topImage = (ImageView) contentView.findViewById(R.id.iv_top);
        leftButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        leftButton.setOnClickListener(this);
        rightButton = (TextView) contentView.findViewById(R.id.tv_ok);
        rightButton.setOnClickListener(this);
        descView = (TextView) contentView.findViewById(com.zq.ms.R.id.tv_desc);
    }

    private void loadImage(final String type, int resid) {
        // The key is the fixed prefix plus the popup type; for example, type match_video gives
        // common_key_local_imgurl_path_match_video.
        final String key = "common_key_local_imgurl_path_" + type;
        final String localPath = PreferenceStore.getInstance().getStringValue(key, "");
        // With no saved path, the placeholder is shown and the image is downloaded. The downloaded
        // file is only recorded for later shows and is not displayed in this dialog.
        if (StringUtils2.isBlank(localPath)) {
            topImage.setImageResource(resid);
            if (!StringUtils2.isBlank(popup.getImg_url())) {
                ImageLoadHelper.getInstance().downloadToFile(popup.getImg_url(), new ImageDownloadListener<File>() {
                    @Override
                    public void onLoadingComplete(String uri, @NonNull File loadedobj, View view) {
                        if (loadedobj != null && loadedobj.exists()) {
                            Logger2.log(TAG, new StringBuilder().append("path_").append(type).append("==").append(loadedobj.getAbsolutePath()).toString());
                            if (popup != null) {
                                PreferenceStore.getInstance().putString(key, loadedobj.getAbsolutePath());
                                // After the path is saved, the current AfterBean is turned into
                                // JSON and stored in the AppCacheDao of the current user. A blank
                                // result is not saved.
                                String json = new GsonParser().toJson(ApplicationBase.getAfterBean());
                                Logger2.log(TAG, new StringBuilder().append("path_").append(type).append("_json==").append(json).toString());
                                if (!StringUtils2.isBlank(json)) {
                                    AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).saveJson(json);
                                }
                            }
                        }
                    }
                    // A failed download is ignored, and the dialog keeps whatever image it has.
                    @Override
                    public void onLoadingFailed(String s, View view) {
                    }
                });
            }
        } else {
            // If the saved path no longer points to a file, the image stays empty. The remote
            // image is still fetched so that the saved path can be refreshed.
            File imageFile = new File(localPath);
            if (imageFile.exists() && imageFile.isFile()) {
                ImageLoadHelper.getInstance().display(context, imageFile, topImage);
            }
            if (!StringUtils2.isBlank(popup.getImg_url())) {
                ImageLoadHelper.getInstance().downloadToFile(popup.getImg_url(), new ImageDownloadListener<File>() {

                    @Override
                    public void onLoadingComplete(String uri, @NonNull File loadedobj, View view) {
                        if (loadedobj != null && loadedobj.exists()) {
                            if (popup != null) {
                                Logger2.log(TAG, new StringBuilder().append("path_").append(type).append("_local_path==").append(localPath).toString());
                                // Only a download that lands at a different absolute path rewrites
                                // the saved key and the cached JSON. The same path leaves both
                                // untouched.
                                if (!StringUtils2.nullToEmpty(localPath).equals(loadedobj.getAbsolutePath())) {
                                    PreferenceStore.getInstance().putString(key, loadedobj.getAbsolutePath());
                                    String json = new GsonParser().toJson(ApplicationBase.getAfterBean());
                                    Logger2.log(TAG, new StringBuilder().append("path_").append(type).append("_local_json==").append(json).toString());
                                    if (!StringUtils2.isBlank(json)) {
                                        AppCacheDao.getInstance(ApplicationBase.getUserInfo().getUserid()).saveJson(json);
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void onLoadingFailed(String s, View view) {
                    }
                });
            }
        }
    }

    /**
     * Must be called before the dialog is first shown, because content is applied only in
     * onCreate.
     */
    public void setPopup(AfterBean.QuitPopup popup) {
        this.popup = popup;
    }

    public void setItemClickListener(BaseBinder.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Item单击事件回调<br>
     *
     */
    public interface ItemClickListener<T> {
        /**
         * A generic callback type. setItemClickListener takes BaseBinder.ItemClickListener, not
         * this interface.
         */
        void OnItemClick(View tempView, T tempIntPosition);
    }

}
