/*
 * Collects a prize shipping address (name, phone, province-city-district region and detail) and
 * submits it as the view of a PrizeDrawContract presenter. show() creates a
 * PointsDrawPresenterImpl for this view and, when presenter is set by then, asks it for the points
 * home, prize draw and default address; replies come back through the show* callbacks, which store
 * the picker option lists and fill the fields. Tapping the region opens a three-level picker
 * preselected from the current parts; submit checks name and phone, then sends the dash-joined
 * region. Each dismiss detaches the presenter.
 */
package com.obdario.view.custom.dialog;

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
import com.rensavio.android.sdk.status.ToastUtil;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.utils.ActivityUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.commonlibrary.utils.KeyboardUtils;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.picker.OptionPickerView;
import com.obdario.view.contract.PointsDrawPresenterImpl;
import com.obdario.view.contract.PrizeDrawContract;
import com.obdario.view.model.bean.AddressDataBean;
import com.obdario.view.model.bean.AddressInfoBean;

import java.util.List;

/**
 * @fileName PointsDrawAddressDialog.java
 */
public class PointsDrawAddressDialog extends BaseDialog implements View.OnClickListener, PrizeDrawContract.AddressPickerView {

    private TextView            regionView;
    private EditText            nameEdit;
    private EditText            phoneEdit;
    private EditText            addressDetailEdit;

    /**
     * Region parts start empty, so submitting with no region picked or loaded sends "--" ("" + "-"
     * + "" + "-" + "").
     */
    private String              province = "";
    private String              city = "";
    private String              district = "";

    private AddressInfoBean     addressInfo;

    private View                rootView;

    /**
     * Nested option lists: cities.get(p) holds the cities of provinces.get(p), and
     * districts.get(p).get(c) the districts of that city; only showAddressOptions sets them.
     */
    private List<String>        provinces;
    private List<List<String>>  cities;
    private List<List<List<String>>> districts;

    private EventCallback       listener;
    private PrizeDrawContract.Presenter presenter;
    private String              exchangeId;

    @SuppressLint("InflateParams")
    public PointsDrawAddressDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_points_draw_address, null);
    }

    /**
     * Each view is null-checked so a reply that arrives before bindViews does not fail.
     */
    private void fillAddress() {
        if (addressInfo == null) {
            return;
        }
        if (nameEdit != null) {
            nameEdit.setText(StringUtils2.nullToEmpty(addressInfo.getTruename()));
        }
        if (phoneEdit != null) {
            phoneEdit.setText(StringUtils2.nullToEmpty(addressInfo.getMobile()));
        }
        if (regionView != null) {
            regionView.setText(StringUtils2.nullToEmpty(addressInfo.getAddress()));
        }
        if (addressDetailEdit != null) {
            addressDetailEdit.setText(StringUtils2.nullToEmpty(addressInfo.getAddress_detail()));
        }
        try {
            if (StringUtils2.isNotEmpty(addressInfo.getAddress())) {
                // Cases fall through: "A-B-C" sets district C, city B and province A; "A-B" sets
                // city B and province A and leaves district as it was; more than three parts match
                // no case and change nothing.
                if (addressInfo.getAddress().contains("-")) {
                    String[] addressArr = addressInfo.getAddress().split("-");
                    switch (addressArr.length) {
                        case 3:
                            district = addressArr[2];
                        case 2:
                            city = addressArr[1];
                        case 1:
                            province = addressArr[0];
                            break;
                    }
                } else {
                    // An address without a dash is taken whole as the province.
                    province = addressInfo.getAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        findViewById(R.id.close_ll).setOnClickListener(v -> dismiss());
        regionView  = rootView.findViewById(R.id.receive_local_tv);
        nameEdit    = rootView.findViewById(R.id.receive_name_et);
        phoneEdit   = rootView.findViewById(R.id.receive_phone_et);
        addressDetailEdit = rootView.findViewById(R.id.receive_detailed_local_et);

        rootView.findViewById(R.id.close_ll).setOnClickListener(this);
        rootView.findViewById(R.id.submit_tv).setOnClickListener(this);
        regionView.setOnClickListener(this);
    }

    /**
     * Everything runs inside a try, so any exception is printed and no picker appears.
     */
    private void showRegionPicker() {
        try {
            KeyboardUtils.hideKeyboard(ApplicationBase.appContext, nameEdit);
            KeyboardUtils.hideKeyboard(ApplicationBase.appContext, phoneEdit);
            KeyboardUtils.hideKeyboard(ApplicationBase.appContext, addressDetailEdit);
            OptionPickerView.HourPickerView hourPickerView = OptionPickerView.HourPickerView.create(ApplicationBase.appContext,
                    (options1, options2, options3, v) -> updateRegion(options1, options2, options3), getWindow());
            hourPickerView.setCyclic(false);
            ViewGroup.LayoutParams params = hourPickerView.pickerContainer.getLayoutParams();
            params.width = CommonUtils.getRealScreenWidth();
            params.height = CommonUtils.getRealScreenHeight();
            hourPickerView.pickerContainer.setLayoutParams(params);
            // A province not in the list, including the empty default, falls back to index 0; city
            // and district are then searched within that province's lists, keeping 0 when not
            // found. E.g. province at index 2 and city third in cities.get(2), with an unknown
            // district, preselect 2, 2, 0.
            int provinceItem = provinces.indexOf(province);
            if (provinceItem < 0) {
                provinceItem = 0;
            }
            int cityItem = 0;
            if (EmptyUtils.isNotEmpty(cities)) {
                for (int i = 0; i < cities.get(provinceItem).size(); i++) {
                    String content = cities.get(provinceItem).get(i);
                    if (city.equals(content)) {
                        cityItem = i;
                        break;
                    }
                }
            }
            int districtItem = 0;
            if (EmptyUtils.isNotEmpty(districts)) {
                for (int i = 0; i < districts.get(provinceItem).get(cityItem).size(); i++) {
                    String content = districts.get(provinceItem).get(cityItem).get(i);
                    if (district.equals(content)) {
                        districtItem = i;
                        break;
                    }
                }
            }

            hourPickerView.setSelectedOptions(provinceItem, cityItem, districtItem);
            OptionPickerView pvOptions = hourPickerView.build();
            // The picker is built first but shown only when all three option lists have been
            // stored by showAddressOptions.
            if (EmptyUtils.isEmpty(provinces) || EmptyUtils.isEmpty(cities) || EmptyUtils.isEmpty(districts)) {
                return;
            }
            pvOptions.setPicker(provinces, cities, districts);
            pvOptions.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is sent without a presenter. Name, then phone, must be non-blank, each failure
     * showing a toast and returning; the detail may be empty.
     */
    private void submitAddress() {
        if (presenter != null) {
            if (nameEdit != null) {
                if (StringUtils2.isBlank(nameEdit.getText().toString())) {
                    ToastUtil.show("请填写姓名！");
                    return;
                }
            }
            String name = "";
            if (nameEdit != null) {
                name = nameEdit.getText().toString();
            }
            if (phoneEdit != null) {
                if (StringUtils2.isBlank(phoneEdit.getText().toString())) {
                    ToastUtil.show("请填写电话号码！");
                    return;
                }
            }
            String phone = "";
            if (phoneEdit != null) {
                phone = phoneEdit.getText().toString();
            }
            String addressDetail = "";
            if (addressDetailEdit != null) {
                addressDetail = addressDetailEdit.getText().toString();
            }
            // The region is always sent as three dash-joined parts, even when the label omits the
            // province.
            presenter.submitAddress(exchangeId, phone, name, province + "-" + city + "-" + district, addressDetail);
        }
    }

    @Override
    public void showAddressLoadError(ApiError error) {
        if (error != null && StringUtils2.isNotEmpty(error.getMessage())) {
            ToastUtil.show(error.getMessage());
        }
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    @Override
    public void showAddressSaved(AddressDataBean result) {
        if (result != null && result.getData() != null) {
            this.addressInfo = result.getData();
            fillAddress();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (presenter != null) {
            presenter.detach();
        }
    }

    public EventCallback getListener() {
        return listener;
    }

    @SuppressLint("SetTextI18n")
    private void updateRegion(int options1, int options2, int options3) {
        try {
            if (EmptyUtils.isEmpty(provinces) || EmptyUtils.isEmpty(cities) || EmptyUtils.isEmpty(districts)) {
                return;
            }
            // Picking a city entry equal to the unsupported-shipping text only shows that text as
            // a toast; the earlier selection is kept.
            if ("暂不支持发货".equals(cities.get(options1).get(options2))) {
                ToastUtil.show("暂不支持发货");
                return;
            }
            // Options index the nested lists: 1, 0, 2 gives provinces[1], cities[1][0] and
            // districts[1][0][2].
            province = provinces.get(options1);
            city = cities.get(options1).get(options2);
            district = districts.get(options1).get(options2).get(options3);
            // When province equals city the label shows "city-district" so the name appears once;
            // all three stored parts are still submitted.
            if (province.equals(city)) {
                regionView.setText(city + "-" + district);
            } else {
                regionView.setText(province + "-" + city + "-" + district);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.close_ll) {
            // 关闭
            dismiss();
        } else if (v.getId() == R.id.submit_tv) {
            // 提交
            if (ActivityUtils.isFastClick(100)) {
                return;
            }
            submitAddress();
        } else if (v.getId() == R.id.receive_local_tv) {
            // 选择地区
            if (ActivityUtils.isFastClick(100)) {
                return;
            }
            showRegionPicker();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height is the adapted screen height minus the status bar height; with cancel on back
        // press and outside touch turned off, the dialog closes through its own controls.
        super.setContentView(rootView, new ViewGroup.LayoutParams(adaptWidth(ApplicationBase.screenWidth), adaptHeight(ApplicationBase.screenHeight) - DeviceInfoUtils.getStatusBarHeight()));
        bindViews();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Fills the views from any address stored before they were bound.
        fillAddress();
    }

    public void setListener(EventCallback listener) {
        this.listener = listener;
    }

    @Override
    public void setPresenter(PrizeDrawContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showAddressOptions(List<String> provinces, List<List<String>> cities, List<List<List<String>>> districts) {
        // Null or empty lists are ignored, keeping any lists stored earlier, so the picker stays
        // hidden until valid ones arrive.
        if (EmptyUtils.isEmpty(provinces) || provinces.size() == 0 || EmptyUtils.isEmpty(cities) || cities.size() == 0 || EmptyUtils.isEmpty(districts) || districts.size() == 0) {
            return;
        }
        this.provinces = provinces;
        this.cities = cities;
        this.districts = districts;
    }

    @Override
    public void showAddressData(AddressDataBean result) {
        if (result != null && result.getData() != null) {
            this.addressInfo = result.getData();
            fillAddress();
        }
    }

    @Override
    public void showAddressSubmitResult(BaseBean result) {
        // The dialog closes after any submit result, showing the returned content as a toast when
        // there is some.
        if (result != null && StringUtils2.isNotEmpty(result.getContent())) {
            ToastUtil.show(result.getContent());
        }
        dismiss();
    }

    @Override
    public void showError(ApiError error) {

    }

    @Override
    public void showSubmitError(ApiError error) {

    }

    @Override
    public void show() {
        super.show();
        // The presenter created here is not stored by this method; the loads below run only if
        // setPresenter has supplied one by this point.
        new PointsDrawPresenterImpl(this);
        if (presenter != null) {
            presenter.loadPointsHome();
            presenter.loadPrizeDraw(true);
            presenter.loadDefaultAddress();
        }
    }

    /** obdario://points_sure_address?id=...: the id of the exchange whose address is filled in. */
    public void setAddressId(String id) {
        setExchangeId(id);
    }
}
