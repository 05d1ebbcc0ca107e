/*
 * Shows a fixed-size share prompt whose title, description, button text, icon and button
 * background come from a ShareInfo, and reports a share or close tap to a ShareListener. The
 * constructor inflates the layout and sizes the window. showWithInfo fills the views and then
 * shows the dialog only while its context is still alive. The share button calls onShare before
 * closing, while the close icon closes first and then calls cancel.
 */
package com.obdario.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;

/**
 * 转发分享弹框
 */
public class ShareImageVideoDialog extends Dialog implements View.OnClickListener{

    private Window window;

    private TextView titleView;
    private TextView descView;

    private TextView shareTextView;
    private ImageView shareIcon;
    private LinearLayout shareLayout;

    private ImageView closeIcon;

    /**
     * Can be set directly or through setShareListener. When it is null, taps only close the
     * dialog.
     */
    public ShareListener listener;

    public ShareImageVideoDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.save_succ_dialog_layout, null);
        initView(layout);
        setCancelable(true);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        // The window is fixed at 300 by 330 dp, and the content, which asks to fill its parent,
        // fills that window.
        window.setLayout(DeviceInfoUtils.dpToPx(context,300f), DeviceInfoUtils.dpToPx(context,330f));
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            // Gray-scale is applied to the whole decor view only when GrayscaleManager reports it
            // enabled.
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void initView(View view) {
        titleView = view.findViewById(R.id.tv_save_title);
        descView = view.findViewById(R.id.tv_save_desc);
        shareTextView = view.findViewById(R.id.tv_share);
        shareLayout = view.findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        shareIcon = view.findViewById(R.id.iv_share);
        closeIcon = view.findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
    }

    public void showWithInfo(ShareInfo info) {
        // A null info shows the dialog with whatever texts and images the views already hold.
        if (null != info) {
            titleView.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
            descView.setText(TextUtils.isEmpty(info.getDescription()) ? "" : info.getDescription());
            shareTextView.setText(!TextUtils.isEmpty(info.getShareText()) ? info.getShareText() : "");
            // iconRes and backgroundRes are ints that are 0 when never set, and they are passed
            // through unchecked.
            shareIcon.setImageResource(info.getIconRes());
            shareLayout.setBackgroundResource(info.getBackgroundRes());
        }
        // A destroyed host context skips showing, and any exception from show is ignored.
        if (CommonUtils.isContextDestroyed(getContext())) {
            return;
        }
        try {
            show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                if (null != listener){
                    listener.onShare();
                }
                dismiss();
                break;
            // Only this icon calls cancel; a back-key cancel closes the dialog without notifying
            // the listener.
            case R.id.iv_close:
                dismiss();
                if (null != listener){
                    listener.cancel();
                }
                break;
            default:
                break;
        }
    }

    public interface ShareListener {
        void onShare();

        void cancel();
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * Plain holder that the caller fills before showWithInfo; null or empty strings in it are
     * shown as empty text.
     */
    public static class ShareInfo {
        private int backgroundRes;

        private String description;
        private String shareText;
        private String title;
        private int iconRes;

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareText() {
            return shareText;
        }

        public String getTitle() {
            return title;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public void setShareText(String shareText) {
            this.shareText = shareText;
        }

        public int getIconRes() {
            return iconRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
