/*
 * Collects a recipient's name, phone, region and detailed address for a certificate and submits
 * them through a DivorceContract presenter. Each show creates a new DivorcePresenterImpl and
 * requests the city list; showCityList stores provinces and cities for a two-level picker whose
 * choice fills the region field. A successful submit notifies the result listener with code 1,
 * opens an IntradutionCertificateResultDialog for the same certificate and dismisses, and every
 * dismiss detaches the presenter.
 */
package com.obdario.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.picker.OptionPickerView;
import com.obdario.view.contract.DivorceContract;
import com.obdario.view.contract.DivorcePresenterImpl;

import java.util.List;

/**
 * 类描述：证件接收信息dialog
 */
public class IntradutionCertificateDialog extends BaseDialog implements View.OnClickListener, DivorceContract.CityPickerView {

    private View dialogView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailEdit;
    private TextView localText;


    /**
     * Set only through setPresenter. It is null until show has created the presenter, so submit
     * does nothing before then.
     */
    private DivorceContract.Presenter presenter;
    private String certId;
    private DivorceCertificateBean certificate;
    /**
     * Parallel lists: cities.get(i) holds the cities of provinces.get(i), and the picker's first
     * and second indices address them.
     */
    private List<String> provinces;
    private List<List<String>> cities;


    /**
     * Both start empty, so a submit without a region choice sends just "-" as the region.
     */
    private String selectedProvince = "";
    private String selectedCity = "";

    @SuppressLint("InflateParams")
    public IntradutionCertificateDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated here, but attached and wired in onCreate.
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_intradution_certificate, null);
    }

    private void initViews() {
        localText = dialogView.findViewById(R.id.receive_local_tv);
        nameEdit = dialogView.findViewById(R.id.receive_name_et);
        phoneEdit = dialogView.findViewById(R.id.receive_phone_et);
        detailEdit = dialogView.findViewById(R.id.receive_detailed_local_et);
        dialogView.findViewById(R.id.close_ll).setOnClickListener(this);
        dialogView.findViewById(R.id.submit_tv).setOnClickListener(this);
        localText.setOnClickListener(this);
    }

    private void showPicker() {
        try {
            // The keyboard is hidden for all three inputs before the picker opens over them.
            KeyboardUtils.hideKeyboard(ApplicationBase.instance, nameEdit);
            KeyboardUtils.hideKeyboard(ApplicationBase.instance, phoneEdit);
            KeyboardUtils.hideKeyboard(ApplicationBase.instance, detailEdit);
            // The picker reports first and second column indices; the third is ignored.
            OptionPickerView.HourPickerView pickerBuilder = OptionPickerView.HourPickerView.create(ApplicationBase.instance, (options1, option2, options3, v) -> {
                onPickerSelected(options1, option2);
            }, getWindow());
            pickerBuilder.setCyclic(false);
            ViewGroup.LayoutParams layoutParam = pickerBuilder.contentContainer.getLayoutParams();
            layoutParam.width = adaptWidth(ApplicationBase.screenWidth);
            layoutParam.height = adaptHeight(ApplicationBase.screenHeight);
            pickerBuilder.contentContainer.setLayoutParams(layoutParam);
            // Preselects the previous choice: an unknown province falls back to index 0, and the
            // city index stays 0 unless the stored city is found in that province's list.
            int pFirst = provinces.indexOf(selectedProvince);
            if (pFirst < 0) {
                pFirst = 0;
            }
            int pSecond = 0;
            if (EmptyUtils.isNotEmpty(cities)) {
                for (int i = 0; i < cities.get(pFirst).size(); i++) {
                    String item = cities.get(pFirst).get(i);
                    if (selectedCity.equals(item)) {
                        pSecond = i;
                        break;
                    }
                }
            }

            pickerBuilder.setSelectOptions(pFirst, pSecond, 0);

            OptionPickerView pickerView = pickerBuilder.build();
            // The picker is shown only when both lists are non-empty. If the city list has not yet
            // arrived, provinces is null and indexOf above throws; that and any other exception
            // here is printed, and no picker appears.
            if (!EmptyUtils.isEmpty(provinces) && !EmptyUtils.isEmpty(cities)) {
                pickerView.setPicker(provinces, cities, null);
                pickerView.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Name and phone must be non-blank, checked in that order; each failure shows a toast and
     * stops. The detailed address may be empty. For example, province "A" and city "B" are sent as
     * the region "A-B".
     */
    private void submit() {
        if (presenter != null) {
            if (nameEdit != null && StringUtils2.isBlank(nameEdit.getText().toString())) {
                ToastUtil.showToast("请填写姓名！");
                return;
            }
            String name = nameEdit != null ? nameEdit.getText().toString() : "";
            if (phoneEdit != null && StringUtils2.isBlank(phoneEdit.getText().toString())) {
                ToastUtil.showToast("请填写电话号码！");
                return;
            }
            String phone = phoneEdit != null ? phoneEdit.getText().toString() : "";
            String detailAddress = detailEdit != null ? detailEdit.getText().toString() : "";
            presenter.submitDivorceApply(certId, phone, name, selectedProvince + "-" + selectedCity, detailAddress);
        }

    }

    @Override
    public void showLoadError(ApiError apiError) {
        // Only load errors with a non-empty message are shown as a toast; showError shows nothing.
        if (apiError != null && StringUtils2.isNotEmpty(apiError.getErrorMsg())) {
            ToastUtil.showToast(apiError.getErrorMsg());
        }
    }

    @Override
    public void showError(ApiError apiError) {

    }

    public void setCertificate(DivorceCertificateBean certificate) {
        this.certificate = certificate;
    }

    @Override
    public void dismiss() {
        // Detaching on every dismiss pairs with show creating a fresh presenter each time.
        super.dismiss();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void showSubmitResult(BaseBean baseBean) {
        // The listener gets code 1 and true before the result dialog opens. This dialog is
        // dismissed last, which also detaches the presenter.
        if (resultListener != null) {
            resultListener.onEvent(1, true);
        }
        IntradutionCertificateResultDialog resultDialog = new IntradutionCertificateResultDialog(context);
        resultDialog.setCertificate(certificate);
        resultDialog.show();
        dismiss();
    }

    private EventCallback resultListener;

    public DivorceCertificateBean getCertificate() {
        return certificate;
    }

    public EventCallback getResultListener() {
        return resultListener;
    }

    public void setResultListener(EventCallback resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.close_ll) {
            dismiss();
        } else if (v.getId() == R.id.submit_tv) {
            // Rapid repeat taps, as judged by ActivityUtils.isFastClick(100), are ignored for both
            // submit and the region picker.
            if (ActivityUtils.isFastClick(100)) {
                return;
            }
            submit();
        } else if (v.getId() == R.id.receive_local_tv) {
            if (ActivityUtils.isFastClick(100)) {
                return;
            }
            showPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height is the adapted screen height minus the status bar.
        super.setContentView(dialogView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight) - DeviceInfoUtils.getStatusBarHeight()));
        initViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        // presenter is assigned only in setPresenter, so loading the cities on the next line
        // depends on this constructor having passed the new presenter back through setPresenter.
        new DivorcePresenterImpl(this);
        presenter.loadCityList();
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }


    @Override
    public void setPresenter(DivorceContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @SuppressLint("SetTextI18n")
    private void onPickerSelected(int options1, int options2) {
        if (EmptyUtils.isEmpty(provinces) || EmptyUtils.isEmpty(cities)) return;
        selectedProvince = provinces.get(options1);
        selectedCity = cities.get(options1).get(options2);
        // When province and city are the same string, the field shows it once; otherwise it shows
        // "province-city". The stored pair is what submit and the next picker preselection use.
        if (selectedProvince.equals(selectedCity)) {
            localText.setText(selectedCity);
        } else {
            localText.setText(selectedProvince + "-" + selectedCity);
        }
    }

    @Override
    public void showCityList(List<String> provinces, List<List<String>> cities) {
        // Drops the first entry of each list before storing them. Both caller lists are changed in
        // place, and removing one entry from each keeps province and city indices aligned.
        if (EmptyUtils.isNotEmpty(provinces)) {
            provinces.remove(0);
        }
        if (EmptyUtils.isNotEmpty(cities)) {
            cities.remove(0);
        }
        this.provinces = provinces;
        this.cities = cities;
    }

}
