/*
 * Shows a centered, non-cancelable notice before a phone number change, filled from a
 * ChangeMobileBean with an icon, the number, tip text and a button. Both the close icon and the
 * button report 0 through the inherited callback; the button also passes the tag set by bindData,
 * so a listener can tell the two apart by the extra argument.
 */
package com.obdario.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;
import com.obdario.view.model.bean.ChangeMobileBean;

/**
 * 类描述：更换手机号前提示的dialog
 */
public class ChangeMobileTipsDialog extends BaseDialog {

    private TextView nextText;
    private ImageView stateImage;
    private TextView phoneText, tipsText;


    public ChangeMobileTipsDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // initViews attaches the content view immediately, so bindData can run before show. With
        // both flags off, back and outside taps do not cancel, and neither button dismisses here,
        // so closing is left to the callback.
        initViews();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_change_moblie_tips, null);
        // Width and height both come from the adapted screen size.
        setContentView(contentView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight)));
        stateImage = contentView.findViewById(R.id.state_iv);
        phoneText = contentView.findViewById(R.id.phone_tv);
        tipsText = contentView.findViewById(R.id.tips_tv);
        nextText = contentView.findViewById(R.id.next_tv);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelected(0);
                }
            }
        });
        nextText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelected(0, nextText.getTag());
                }
            }
        });
    }

    public void bindData(ChangeMobileBean bean) {
        // A null bean or null data leaves the views as they were.
        if (bean != null && bean.getData() != null) {
            ChangeMobileBean.DataBean data = bean.getData();
            ImageLoadHelper.getInstance().displayWithPlaceholder(stateImage.getContext(), (Object) data.getIcon(), stateImage, 0);
            phoneText.setText(data.getMobile());
            tipsText.setText(data.getTips_text());
            nextText.setText(data.getButton_text());
            // The tag is read back by the button's listener and passed to the callback.
            nextText.setTag(data.getButton_tag());
        }

    }
}
