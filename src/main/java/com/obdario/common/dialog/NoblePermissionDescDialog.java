package com.obdario.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.more.entity.NobleRight;

/**
 * 贵族权益说明弹窗
 */
public class NoblePermissionDescDialog extends BaseDialog implements View.OnClickListener{
    private Context dialogContext;
    /** 内容布局 */
    View rootView;
    private TextView okButton;
    private NobleRight nobleRight;

    private ImageView centerImage;
    private TextView descText;

    private ImageView titleLeftImage;
    private ImageView titleRightImage;
    private TextView titleText;

    private Window dialogWindow;

    public NoblePermissionDescDialog(Context context) {
        super(context, R.style.commonMyDialog2);
        this.dialogContext = context;
        if (null!=window) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        setCanceledOnTouchOutside(false);

        rootView = LayoutInflater.from(context).inflate(R.layout.noble_permission_desc_dialog, null);
    }

    private void updateViews() {
        if (nobleRight != null) {
            String title = StringUtils2.nullToEmpty(nobleRight.getDesc_title());
            titleText.setText(title);
            if (title.length() <= 4) {
                titleLeftImage.setImageResource(R.drawable.noble_top_title_left_1);
                titleRightImage.setImageResource(R.drawable.noble_top_title_right_1);
            } else if (title.length() <= 6) {
                titleLeftImage.setImageResource(R.drawable.noble_top_title_left_2);
                titleRightImage.setImageResource(R.drawable.noble_top_title_right_2);
            } else {
                titleLeftImage.setImageResource(R.drawable.noble_top_title_left_3);
                titleRightImage.setImageResource(R.drawable.noble_top_title_right_3);
            }
            descText.setText(StringUtils2.nullToEmpty(nobleRight.getDesc_text()));
            okButton.setText(StringUtils2.nullToEmpty(nobleRight.getDesc_button()));

            if (dialogContext != null) {
                ImageLoadHelper.getInstance().displayWithPlaceholder(dialogContext, (Object) StringUtils2.nullToEmpty(nobleRight.getDesc_img()), centerImage, 0);
            }
        }
    }

    private void initViews() {
        titleLeftImage = rootView.findViewById(R.id.iv_title_left);
        titleRightImage = rootView.findViewById(R.id.iv_title_right);
        titleText = rootView.findViewById(R.id.tv_title);
        centerImage = rootView.findViewById(R.id.iv_center);
        descText = rootView.findViewById(com.zq.ms.R.id.tv_desc);
        okButton = rootView.findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
    }

    public void setNobleRight(NobleRight nobleRight) {
        this.nobleRight = nobleRight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                dismiss();
                break;
            default:
                break;
        }

    }

    // 按返回键不能消退
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = DeviceInfoUtils.dpToPx(ApplicationBase.instance, 305.0F);
        super.setContentView(rootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
        updateViews();
    }
}
