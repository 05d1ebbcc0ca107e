/*
 * Shows the popup for a successful sign-in. The constructor inflates the layout and wires the
 * close and sign buttons. onCreate then sets the content, fills the window and binds the popup
 * fields. The sign button dismisses the dialog and, if popup data was bound, hands its tag to
 * NavigationHelper.handleUrl. The close button only dismisses.
 */
package com.obdario.daily.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.router.NavigationHelper;
import com.obdario.daily.data.SignPopupInfoBean;
import com.obdario.daily.data.SignSuccessResultBean;

public class SignSuccessDialog extends BaseDialog {

    private SignSuccessResultBean successResult;

    private SignPopupInfoBean popupInfo;

    private ImageView posterImage;

    private TextView titleText;

    private TextView descText;

    private TextView signText;

    private ImageView closeImage;

    /**
     * context, window and contentView are inherited from BaseDialog. window is checked for null
     * before styling it with a transparent background and centre gravity.
     */
    public SignSuccessDialog(@NonNull Context context, SignSuccessResultBean result) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.CENTER);
        }
        // Inflated with no parent, so the layout params come from setContentView in onCreate.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_sign_success, null);
        this.successResult = result;
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width comes from getScreenWidth, and height -1 is MATCH_PARENT. window.setLayout(-1, -1)
        // then makes the window fill the screen.
        super.setContentView(contentView, new ViewGroup.LayoutParams(getScreenWidth(), -1));
        window.setLayout(-1, -1);
        // Data is bound when the dialog is first created, after the content view is in place.
        bindData();
    }


    protected void initViews() {
        closeImage = (ImageView) contentView.findViewById(R.id.imageClose);
        posterImage = (ImageView) contentView.findViewById(R.id.image);
        titleText = (TextView) contentView.findViewById(R.id.textTitle);
        descText = (TextView) contentView.findViewById(R.id.textViewDesc);
        signText = (TextView) contentView.findViewById(R.id.textViewSign);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        signText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // popupInfo is set only by bindData. Before onCreate runs, or when the result has
                // no popup, tapping sign just dismisses.
                if (null != popupInfo) {
                    NavigationHelper.handleUrl(popupInfo.getTag(), getContext());
                }
            }
        });
    }

    private void bindData() {
        // A null result or a null popup returns early and leaves every view with its layout
        // defaults.
        if (null == successResult) {
            return;
        }
        popupInfo = successResult.getPopup_info();
        if (null == popupInfo) {
            return;
        }
        ImageLoadHelper.getInstance()
                       .loadImage(getContext(), (Object) popupInfo.getImg_url_o(), posterImage, -1);
        titleText.setText(popupInfo.getMessage());
        if (StringUtils2.isNotEmpty(popupInfo.getDouble_desc())) {
            descText.setText(Html.fromHtml(popupInfo.getDouble_desc()));
        }
        signText.setText(popupInfo.getTag_text());
    }
}
