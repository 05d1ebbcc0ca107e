/*
 * Shows a usage-rules notice whose body comes from the caller and whose title depends on a numeric
 * type. Only the confirm button closes it: back presses are ignored and outside touches do not
 * cancel it. Confirming dismisses the dialog first and then calls the listener's onConfirm.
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
import android.widget.TextView;

import com.rensavio.obdario.commonlibrary.utils.GrayscaleManager;
import com.obdario.R;

public class AnnounceDialog extends Dialog implements View.OnClickListener {
    private TextView             titleText;
    private TextView             descText;
    private TextView             ensureText;
    private ImageView            topImage;
    private AnnounceDialogListener listener;
    private String                 announceText;
    private Window                 window;

    public AnnounceDialog(Context context) {
        super(context, R.style.common_dialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View         view     = inflater.inflate(R.layout.announce_dialog, null);
        initView(view);
        // Cancelable is true, yet the back key still does nothing because onBackPressed is
        // overridden empty.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        window = getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (window != null && GrayscaleManager.getInstance().isGrayscaleEnabled()) {
            GrayscaleManager.getInstance().allApplication(window.getDecorView());
        }
    }

    private void initView(View view) {
        descText = view.findViewById(R.id.tv_announce_desc);
        ensureText = view.findViewById(com.zq.ms.R.id.tv_ensure);
        ensureText.setOnClickListener(this);
        titleText = view.findViewById(R.id.announce_title_tv);
        topImage = view.findViewById(R.id.top_bg_iv);
    }

    /**
     * Type 1 sets the video matching rules title, 0 voice matching and 3 live streaming, all with
     * the same top image. Any other type keeps the layout's own title and image, and null content
     * shows as empty.
     */
    public void showWithContent(String content, int type) {
        descText.setText(TextUtils.isEmpty(content) ? "" : content);
        if (type == 1) {
            titleText.setText("视频速配使用规范");
            topImage.setImageResource(R.drawable.data_empty);
        } else if (type == 0) {
            titleText.setText("语音速配使用规范");
            topImage.setImageResource(R.drawable.data_empty);
        }  else if (type == 3) {
            titleText.setText("直播使用规范");
            topImage.setImageResource(R.drawable.data_empty);
        }
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.zq.ms.R.id.tv_ensure) {
            // Dismisses before notifying, so the listener runs with the dialog already closed;
            // with no listener it just closes.
            dismiss();
            if (null != listener) {
                listener.onConfirm();
            }
        }
    }

    //禁止返回键
    @Override
    public void onBackPressed() {

    }

    public interface AnnounceDialogListener {
        void onConfirm();
        void cancel();
    }

    public void setListener(AnnounceDialogListener listener) {
        this.listener = listener;
    }
}
