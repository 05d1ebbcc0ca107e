/*
 * Shows a popup with one button that closes it; its title and body come from the introduce part of
 * a DivorceCertificateBean. The layout is inflated in the constructor, but its child views are
 * looked up only in onCreate. So setCertificate may be called before or after show: before, the
 * bean is only stored and initViews applies it later; after, setCertificate writes the texts
 * straight away.
 */
package com.obdario.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.R;
import com.obdario.control.init.ApplicationBase;

/**
 * 离婚证介绍结果弹窗
 */
public class IntradutionCertificateResultDialog extends BaseDialog {
    private DivorceCertificateBean certificate;
    private TextView               resultText;
    private TextView               titleText;
    private View                   rootView;





    @SuppressLint("InflateParams")
    public IntradutionCertificateResultDialog(@NonNull Context context) {
        super(context,R.style.commonMyDialog2);

        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated without a parent; onCreate attaches it with an explicit width and a
        // wrap-content height, so the XML root's own layout params are not used.
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_intradution_result_certificate,null);
    }


    /**
     * 初始化view
     */
    private void initViews() {
        resultText = rootView.findViewById(R.id.result_tv);
        titleText = rootView.findViewById(R.id.title_tv);
        TextView submitTv = rootView.findViewById(R.id.submit_tv);
        // When the bean or its introduce part is null, the texts stay as the layout defines them.
        if (certificate != null && certificate.getIntroduce() != null) {
            if (resultText != null) {
                resultText.setText(certificate.getIntroduce().getPopup_text());
            }
            if (titleText != null) {
                titleText.setText(certificate.getIntroduce().getPopup_header());
            }
        }
        submitTv.setOnClickListener(v ->{
            dismiss();

        });

    }


    /**
     * 设置获取数据
     */
    public void setCertificate(DivorceCertificateBean certificate){
        this.certificate = certificate;
        // Before onCreate the text views are still null, so this only stores the bean; initViews
        // repeats the same writes once the views exist.
        if(certificate!=null && certificate.getIntroduce()!=null){
            if (resultText != null) {
                resultText.setText(certificate.getIntroduce().getPopup_text());
            }
            if (titleText != null) {
                titleText.setText(certificate.getIntroduce().getPopup_header());
            }
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public DivorceCertificateBean getCertificate(){
        return this.certificate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The width is what adaptWidth returns for the screen width held by ApplicationBase; the
        // height wraps the content.
        super.setContentView(rootView, new ViewGroup.LayoutParams(
                adaptWidth(ApplicationBase.screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }
}
