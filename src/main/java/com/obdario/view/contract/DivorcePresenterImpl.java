/*
 * Serves the divorce screens by running background tasks and handing their results to whichever
 * view the constructor stored. loadCityList reads city.json from assets in doInBackground and
 * parses it with Gson. In onPostExecute it builds two index-aligned lists, headed by a catch-all
 * "不限" entry, and passes them to the city view. Submission results go to the city view and
 * certificate results to the certificate view. detachView nulls both so late callbacks are
 * dropped.
 */
package com.obdario.view.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.rensavio.obdario.history.api.data.DivorceCertificateBean;
import com.google.gson.Gson;
import com.obdario.common.model.bean.AssetJsonData;
import com.obdario.model.entity.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import dynamic.publish.ActionTask;
import dynamic.publish.DivorceCertificateTask;

public class DivorcePresenterImpl implements DivorceContract.Presenter {

    /**
     * Only one of these two view fields is set per instance, depending on the constructor.
     */
    private DivorceContract.CityPickerView cityView;
    private DivorceContract.View2 divorceView;
    private GsonParser jsonParser = new GsonParser();

    /**
     * Registers this presenter with the given view, which must not be null.
     */
    public DivorcePresenterImpl(DivorceContract.CityPickerView city_view) {
        this.cityView = city_view;
        this.cityView.setPresenter(this);
    }

    public DivorcePresenterImpl(DivorceContract.View2 divorce_view) {
        this.divorceView = divorce_view;
        this.divorceView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadCertificate(String mediaid) {
        // mediaid goes to the task constructor, so execute is given an empty array.
        new DivorceCertificateTask(mediaid, new AsyncTaskCallback<DivorceCertificateBean>() {
            @Override
            public void doAfterAscTaskSuccess(DivorceCertificateBean bean) {
                if (divorceView != null) {
                    divorceView.showCertificate(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (divorceView != null) {
                    divorceView.showLoadError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute(new String[0]);
    }

    @Override
    public void submitDivorceApply(String uid,String marriedid,String reason,String contact,String remark) {
        // ActionTask receives uid, reason, marriedid, contact, remark in that order, which differs
        // from this method's own parameter order.
        new ActionTask(uid, reason, marriedid, contact, remark, new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean t) {
                if (cityView != null) {
                    cityView.showSubmitResult(t);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (cityView != null) {
                    // Unless the view overrides it, showApplyError falls through to showLoadError.
                    cityView.showApplyError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute(new String[]{});
    }

    @Override
    public void loadCityList() {
        new AsyncTask<Void, String, AssetJsonData>() {
            @Override
            protected AssetJsonData doInBackground(Void... voids) throws JSONException {
                String jsonStr = CommonUtils.readAssetFile("city.json");
                // A missing or empty asset returns null, and onPostExecute then makes no view
                // callback.
                if (EmptyUtils.isEmpty(jsonStr)) {
                    return null;
                }
                Gson gson = new Gson();
                return gson.fromJson(jsonStr, AssetJsonData.class);
            }

            @Override
            protected void onPostExecute(AssetJsonData assetJsonData) {
                super.onPostExecute(assetJsonData);
                // A null parse result or an empty DATA list leaves the view without any callback.
                if (assetJsonData != null) {
                    try {
                        List<Province> citys = assetJsonData.DATA;
                        if (EmptyUtils.isNotEmpty(citys)) {
                            List<String> options1Items = new ArrayList<>();
                            List<List<String>> options2Items = new ArrayList<>();
                            // A first province "不限" with the single city "不限" is placed at index
                            // 0. Each real province at DATA index i therefore lands at i+1, so two
                            // provinces give lists of three entries.
                            Province province = new Province();
                            province.setProvince("不限");
                            ArrayList<String> city_item = new ArrayList<>();
                            city_item.add("不限");
                            province.setCityArray(city_item);

                            options1Items.add(province.getProvince());
                            options2Items.add(province.getCityArray());

                            if (EmptyUtils.isNotEmpty(citys)) {
                                for (Province cityObj : citys) {
                                    // Each province's state label and its cities list are added at
                                    // the same position in both lists, which keeps them aligned.
                                    options1Items.add(cityObj.state);
                                    options2Items.add(cityObj.cities);
                                }
                            }

                            if (cityView != null) {
                                cityView.showCityList(options1Items, options2Items);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while building the lists is only printed, and the view
                        // receives nothing.
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    public void detachView() {
        // Any later task callback finds both views null and does nothing.
        cityView = null;
        divorceView = null;
    }
}
