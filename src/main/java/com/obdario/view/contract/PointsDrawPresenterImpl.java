/*
 * Serves the points prize-draw screens: the home view (PrizeDrawView) or the address picker
 * (AddressPickerView), one per instance depending on the constructor. Network loads run as async
 * tasks whose callbacks forward results to the view while it is attached. Two of them also store
 * the result as JSON in CacheManager under a per-user key, and drawPrize and loadPointsHome read
 * those keys back to show data without a request. loadPrizeDraw parses the bundled city file and
 * builds province, city and area lists for the picker, blocking the provinces named in
 * notSendAddresses.
 */
package com.obdario.view.contract;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.rensavio.obdario.commonlibrary.utils.CommonUtils;
import com.rensavio.obdario.commonlibrary.utils.EmptyUtils;
import com.google.gson.reflect.TypeToken;
import com.obdario.view.asynctask.AddressDataAsyncTask;
import com.obdario.view.asynctask.MultiParamRequestAsyncTask;
import com.obdario.view.asynctask.PointsDrawHomeAsyncTask;
import com.obdario.view.asynctask.PrizeDrawPrizeAsyncTask;
import com.obdario.view.asynctask.PrizeDrawRecordTask;
import com.obdario.view.asynctask.SimpleRequestAsyncTask;
import com.obdario.view.model.bean.AddressBean;
import com.obdario.view.model.bean.AddressDataBean;
import com.obdario.view.model.bean.CityBean;
import com.obdario.view.model.bean.PointsDrawHomeBean;
import com.obdario.view.model.bean.PrizeDrawPrizeBean;
import com.obdario.view.model.bean.PrizeDrawRecordBean;
import com.obdario.view.model.bean.ProvideBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * DESC：积分转盘
 */
public class PointsDrawPresenterImpl implements PrizeDrawContract.Presenter {

    /**
     * Used both to write and to read the cached JSON snapshots and to parse the city asset file.
     */
    private GsonParser gson = new GsonParser();
    /**
     * Province names for which the picker shows 暂不支持发货 instead of cities; it is replaced wholesale
     * by loadNotSendAddresses or setNotSendAddresses, so it can be null, which is why its readers
     * check for null.
     */
    private List<String> notSendAddresses = new ArrayList();
    /**
     * Only one of addressView and homeView is set, by the constructor used; calls aimed at the
     * other view do nothing on this instance.
     */
    private PrizeDrawContract.AddressPickerView addressView;
    private PrizeDrawContract.PrizeDrawView homeView;

    public PointsDrawPresenterImpl(PrizeDrawContract.PrizeDrawView homeview) {
        this.homeView = homeview;
        this.homeView.setPresenter(this);
    }

    @Override
    public void drawPrize(String type) {
        // Reads the snapshot loadAddressCities stores; the key is KEY_POINTS_HOME__ plus user id
        // plus "_" plus type, so it hits only when type equals the uid that call used, e.g. user 7
        // and type "a" read KEY_POINTS_HOME__7_a.
        String cacheString = CacheManager.getInstance().getValue("KEY_POINTS_HOME__" + UserSession.getInstance().getUserId() + "_" + type);
        if (this.homeView != null) {
            if (StringUtils2.isNotEmpty(cacheString)) {
                PointsDrawHomeBean result = gson.fromJson(cacheString, PointsDrawHomeBean.class);
                homeView.showCachedPointsHome(result);
            } else {
                // With no cache the view still gets this callback, with null.
                homeView.showCachedPointsHome(null);
            }

        }
    }

    @Override
    public void exchangePrize(String prizeId, String from) {
        new PrizeDrawPrizeAsyncTask(new AsyncTaskCallback<PrizeDrawPrizeBean>() {
            @Override
            public void doAfterAscTaskSuccess(PrizeDrawPrizeBean bean) {
                // Replies without data are dropped, so neither the result nor an error reaches the
                // view.
                if (homeView != null && bean.getData() != null) {
                    homeView.showPrizeResult(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (homeView != null) {
                    homeView.showExchangeError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, prizeId, from).execute();
    }

    @Override
    public void loadPrizeRecords(String uid, final String type) {
        new PrizeDrawRecordTask(new AsyncTaskCallback<PrizeDrawRecordBean>() {

            @Override
            public void doAfterAscTaskSuccess(PrizeDrawRecordBean bean) {
                // type is final so it can be handed back to the view together with the records.
                if (homeView != null && bean.getData() != null) {

                    homeView.showPrizeRecords(bean, type);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (homeView != null) {
                    homeView.showPrizeRecordsError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {
            }
        }, uid, type).execute();
    }

    @Override
    public void submitAddress(String username, String phone, String province, String city, String address) {
        // The five address fields go to MultiParamRequestAsyncTask in this order; the reply goes
        // to the address view, not the home view.
        new MultiParamRequestAsyncTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean bean) {
                if (addressView != null && bean != null) {
                    addressView.showAddressSubmitResult(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (addressView != null) {
                    addressView.showAddressSubmitError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, username, phone, province, city, address).execute();
    }

    /**
     * Never returns null: a null field yields a fresh empty list that is not stored, so adding to
     * it does not change the field.
     */
    public List<String> getNotSendAddresses() {
        if (notSendAddresses == null) {
            return new ArrayList<>();
        } else {
            return notSendAddresses;
        }
    }

    public void loadNotSendAddresses() {
        // Reads a JSON array of province names stored under common_key_not_send_address, with the
        // empty string as the default when nothing is stored.
        String notSendAddressesString = PreferenceStore.getInstance().getStringValue("common_key_not_send_address", "");
        // A local parser does this parse, and its result replaces the field outright.
        GsonParser gson = new GsonParser();
        notSendAddresses = gson.fromJson(notSendAddressesString, new TypeToken<ArrayList<String>>() {
        }.getType());
    }

    @Override
    public void loadAddressCities(String uid) {
        // Fetches the points home data for uid, shows it, and caches it as JSON for drawPrize to
        // read back.
        new PointsDrawHomeAsyncTask(new AsyncTaskCallback<PointsDrawHomeBean>() {
            @Override
            public void doAfterAscTaskSuccess(PointsDrawHomeBean bean) {
                if (homeView != null && bean.getData() != null) {

                    homeView.showPointsHome(bean);
                    // The write happens only after the view is shown and only when data is
                    // present, so a reply without data leaves any older snapshot in place.
                    CacheManager.getInstance().putValue("KEY_POINTS_HOME__" + UserSession.getInstance().getUserId() + "_" + uid, gson.toJson(bean));

                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (homeView != null) {
                    homeView.showError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, uid).execute();
    }

    @Override
    public void loadAddressData() {
        new AddressDataAsyncTask(new AsyncTaskCallback<AddressDataBean>() {
            @Override
            public void doAfterAscTaskSuccess(AddressDataBean bean) {
                if (addressView != null && bean != null) {
                    // The snapshot loadPointsHome reads is written here, and only while the
                    // address view is attached, so a reply arriving after detach is not cached.
                    CacheManager.getInstance().putValue("KEY_POINTS_ADDRESS__" + UserSession.getInstance().getUserId(), gson.toJson(bean));
                    addressView.showAddressDataResult(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (addressView != null) {
                    addressView.showAddressLoadError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }).execute();
    }

    @Override
    public void loadPointsHome() {
        // Reads the address-data snapshot that loadAddressData caches, keyed by user id only.
        String cacheString = CacheManager.getInstance().getValue("KEY_POINTS_ADDRESS__" + UserSession.getInstance().getUserId());
        if (addressView != null) {
            if (StringUtils2.isNotEmpty(cacheString)) {
                AddressDataBean result = gson.fromJson(cacheString, AddressDataBean.class);
                addressView.showAddressData(result);
            } else {
                addressView.showAddressData((AddressDataBean) null);
            }
        }
    }

    @Override
    public void submitPrizeAddress(String adid) {
        // The reply goes to showExchangeResult and a failure to showPrizeError, both on the home
        // view.
        new SimpleRequestAsyncTask(new AsyncTaskCallback<BaseBean>() {
            @Override
            public void doAfterAscTaskSuccess(BaseBean bean) {
                if (homeView != null && bean != null) {
                    homeView.showExchangeResult(bean);
                }
            }

            @Override
            public void doAfterAscTaskError(ApiError error) {
                if (homeView != null) {
                    homeView.showPrizeError(error);
                }
            }

            @Override
            public void dobeforeAscTask() {

            }
        }, adid).execute();
    }

    /**
     * Builds three parallel lists for a province, city and area picker from the bundled
     * city_new.json: entry i of each outer list belongs to province i, and entry j of
     * cityList.get(i) matches areaList.get(i).get(j).
     */
    @Override
    public void loadPrizeDraw(final boolean android) {
        (new AsyncTask<Void, String, AddressBean>() {

            @Override
            protected AddressBean doInBackground(Void... params) throws JSONException {
                // Reading and parsing run in doInBackground; an empty file yields null, and
                // onPostExecute then skips everything, so the view gets no options.
                String result = CommonUtils.readAssetFile("city_new.json");
                if (EmptyUtils.isEmpty(result)) {
                    return null;
                } else {
                    return gson.fromJson(result, AddressBean.class);
                }
            }

            @Override
            protected void onPostExecute(AddressBean addressBean) {
                super.onPostExecute(addressBean);

                if (addressBean != null) {
                    try {
                        List<String> proivceList = new ArrayList<>();
                        List<List<String>> cityList = new ArrayList<>();
                        List<List<List<String>>> areaList = new ArrayList<>();
                        // true reloads the blocked provinces from preferences; false keeps the
                        // current list object but empties it, so every province lists its cities.
                        if (android) {
                            loadNotSendAddresses();
                        } else {
                            if (notSendAddresses == null) {
                                notSendAddresses = new ArrayList<>();
                            }
                            notSendAddresses.clear();
                        }

                        // loadNotSendAddresses may leave the field null, so it is reset to an
                        // empty list before contains is called on it.
                        if (notSendAddresses == null) {
                            notSendAddresses = new ArrayList<>();
                        }
                        List<String> area;
                        if (addressBean.getData() != null) {
                            for (ProvideBean provide : addressBean.getData()) {
                                List<String> city = new ArrayList<>();
                                List<List<String>> area2 = new ArrayList<>();
                                // A null province entry adds nothing to any list, which keeps the
                                // three lists aligned.
                                if (provide != null) {

                                    // A blocked province gets one city entry 暂不支持发货 with a single
                                    // empty area, so the picker still has a row at each level,
                                    // e.g. blocked ["X"] gives province X, cities [暂不支持发货] and
                                    // areas [[""]].
                                    if (notSendAddresses.contains(provide.getProvide())) {
                                        proivceList.add(provide.getProvide());
                                        city.add("暂不支持发货");
                                        cityList.add(city);
                                        area = new ArrayList<>();
                                        area.add("");
                                        area2.add(area);
                                        areaList.add(area2);
                                    } else {
                                        proivceList.add(provide.getProvide());
                                        if (provide.getCityData() != null) {
                                            List<String> areaCity;
                                            for (CityBean cb : provide.getCityData()) {
                                                city.add(cb.getCity());
                                                areaCity = cb.getAreaData();
                                                // Each city's area list is added as getAreaData
                                                // returns it, so a null there becomes a null entry
                                                // inside areaList.
                                                area2.add(areaCity);
                                            }
                                            cityList.add(city);
                                            areaList.add(area2);
                                        } else {
                                            // A province without city data still gets one empty
                                            // city and one empty area, mirroring the blocked case.
                                            city.add("");
                                            cityList.add(city);
                                            List<String> areaCity = new ArrayList<>();
                                            areaCity.add("");
                                            area2.add(areaCity);
                                            areaList.add(area2);
                                        }
                                    }
                                }
                            }
                        }

                        // Only the address view receives the options; on a home-view instance the
                        // lists are built and then discarded.
                        if (addressView != null) {
                            addressView.showAddressOptions(proivceList, cityList, areaList);
                        }

                    } catch (Exception e) {
                        // Any exception while building the lists is printed and swallowed, and the
                        // view then receives no options.
                        e.printStackTrace();
                    }

                }
            }
        }).execute();
    }

    /**
     * Stores the given list itself, not a copy; null is accepted because every reader checks for
     * it.
     */
    public void setNotSendAddresses(List<String> notSendAddresses) {
        this.notSendAddresses = notSendAddresses;
    }

    /**
     * Constructor for the address picker; homeView stays null, so home-view callbacks are skipped
     * on this instance.
     */
    public PointsDrawPresenterImpl(PrizeDrawContract.AddressPickerView addressView) {
        this.addressView = addressView;
        this.addressView.setPresenter(this);
    }

    @Override
    public void detach() {
        // Pending task callbacks then find both views null and do nothing, which also skips the
        // cache writes guarded by those checks.
        homeView = null;
        addressView = null;
    }

    @Override
    public void start() {

    }
}
