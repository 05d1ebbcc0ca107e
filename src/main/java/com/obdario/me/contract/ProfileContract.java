/*
 * Declares the presenter operations and the view callbacks for the profile screens. Each load
 * method on Presenter starts a request, and the result comes back through the matching view
 * interface. Every view interface extends BaseView typed on this Presenter, so a screen implements
 * only the callbacks it needs and registers through setPresenter. ProfileView, View and View2 put
 * screen-specific names on CityOccupationView, AuthenticityView and UniversityView, and
 * ProfileView's defaults forward the generic callbacks to its own hooks.
 */
package com.obdario.me.contract;

import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.common.entity.UniversityBean;
import com.obdario.me.asynctask.GetVerifyinfoAsyncTask;
import com.obdario.me.model.bean.CheckNobilityLevelBean;
import com.obdario.me.model.bean.LoveSelectResult;
import com.obdario.me.model.bean.NoblePriceBean;
import com.obdario.me.model.bean.SingsoundConfBean;
import com.obdario.me.model.bean.UserAboutMeDataBean;
import com.obdario.me.model.bean.UserExtConfBean;
import com.obdario.me.model.result.AuthenticityResult;
import com.obdario.model.entity.RealNameCenterResult;
import com.obdario.view.model.bean.OccupationCheckBean;

import java.util.ArrayList;
import java.util.List;

public interface ProfileContract {

    /**
     * In ProfilePresenter each of these starts a task and reports to the one view interface that
     * handles that result.
     */
    interface Presenter extends BasePresenter {
        void loadAboutMeData();
        void loadUniversities();
        void loadCities();
        void loadOccupations();
        void loadVerifyInfo();
        void checkAuthenticity(String name, String cardNo);
        void loadUserExtConf();
        void loadRealNameCenter(String aliPrice);
        void loadSingsoundConf();
        void loadLoveSelect(int sex, int page);
        void checkNobilityLevel(NoblePriceBean object, String userid, String map_key);
        void uploadPics(String introduction, ArrayList<UserAboutMeDataBean.DataBean.PicData> picList, String videoPath, String videoCoverPath,
                        int width, int height, int bitrate, int type);

        /**
         * Hometown data is the same province and city list that loadCities produces, so an
         * implementer only has to provide loadCities; the result arrives through showCities.
         */
        default void loadHometownData() {
            loadCities();
        }

        /**
         * Same delegation for the occupation check, answered through showOccupationCheck.
         */
        default void loadOccupationCheck() {
            loadOccupations();
        }
    }

    /** The base-info screen: hometown lists and occupation check, as CityOccupationView delivers them. */
    interface ProfileView extends CityOccupationView {
        /**
         * provinces and cities are parallel: the city names at index i belong to the province name
         * at index i.
         */
        void onHometownDataLoaded(List<String> provinces, List<List<String>> cities);
        void onOccupationCheckLoaded(OccupationCheckBean bean);

        /**
         * Routes the presenter's generic city callback to the hometown hook, so ProfileView
         * implementers override onHometownDataLoaded rather than showCities.
         */
        @Override
        default void showCities(List<String> options1Items, List<List<String>> options2Items) {
            onHometownDataLoaded(options1Items, options2Items);
        }

        /**
         * Same routing for the occupation check result.
         */
        @Override
        default void showOccupationCheck(OccupationCheckBean data) {
            onOccupationCheckLoaded(data);
        }
    }

    /** The photo screen: authenticity check and user ext conf. */
    interface View extends AuthenticityView {
    }

    /** The university picker. */
    interface View2 extends UniversityView {
    }

    interface AboutMeView extends BaseView<Presenter> {
        void showAboutMeData(UserAboutMeDataBean.DataBean data);
        void showAboutMeConf(UserAboutMeDataBean.ConfBean conf);
        void showRewardInfo(List<String> rewardInfo);
        /**
         * Called only when uploadPics succeeds; failures reach onError instead.
         */
        void onPicsUploaded();

    }

    /**
     * Shared by the hometown and occupation pickers; showCities receives a list of province names
     * plus a list holding each province's city names.
     */
    interface CityOccupationView extends BaseView<Presenter> {
        void showCities(List<String> options1Items, List<List<String>> options2Items);
        void showOccupationCheck(OccupationCheckBean data);

    }

    interface UniversityView extends BaseView<Presenter> {
        void showUniversities(List<UniversityBean> list);
    }

    interface VerifyInfoView extends BaseView<Presenter> {
        void showVerifyInfo(GetVerifyinfoAsyncTask.GetVerifyInfoBean data);
    }

    /**
     * Besides the authenticity result, this view also receives the user ext conf that
     * loadUserExtConf fetches.
     */
    interface AuthenticityView extends BaseView<Presenter> {
        void showAuthenticity(AuthenticityResult data);
        void showUserExtConf(UserExtConfBean data);
    }

    interface NobilityView extends BaseView<Presenter> {
        void showNobilityLevel(CheckNobilityLevelBean result);
    }

    interface SingsoundView extends BaseView<Presenter> {
        void showSingsoundConf(SingsoundConfBean data);
    }

    interface LoveSelectView extends BaseView<Presenter> {
        void showLoveSelect(LoveSelectResult result);
    }

    interface RealNameView extends BaseView<Presenter> {
        void showRealNameCenter(RealNameCenterResult data);
    }
}
