/*
 * Defines the MVP contract for the 我的 screens: six view interfaces, each a BaseView bound to one
 * shared Presenter type, and a Presenter whose load and submit calls feed them. A presenter
 * instance drives whichever view it was built for, and each view receives only the show callbacks
 * declared on its own interface. The paged lists get back the startIndex they were requested with.
 */
package com.obdario.view.contract;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.result.MySuperNumResult;
import com.obdario.ring.entity.MineDataBean;
import com.obdario.ring.entity.OperationBean;
import com.obdario.ring.entity.RingInfoBean;
import com.obdario.view.model.bean.CarMineBean;
import com.obdario.view.model.bean.MineAvatarFrameResult;
import com.obdario.view.model.bean.PropsStoneBean;
import com.obdario.view.model.bean.PropsTabBean;

/**
 * DESC：我的
 */
public class MineContract {

    public interface MineDataView extends BaseView<Presenter> {
        void showMineData(MineDataBean mineDataBean);

    }

    public interface CarView extends BaseView<Presenter> {
        void showCarInfo(CarMineBean result);

        void showCarAction(BaseBean bean);

    }

    public interface SuperNumView extends BaseView<Presenter> {
        /**
         * startIndex is the offset given to loadSuperNumList, echoed back so the view knows which
         * page the result belongs to.
         */
        void showSuperNumList(MySuperNumResult result, int startIndex);

        void showSuperNumApply(BaseBean bean);

    }

    public interface AvatarFrameView2 extends BaseView<Presenter> {
        void showAvatarFrames(MineAvatarFrameResult result, int startIndex);

    }

    public interface PropsView extends BaseView<Presenter> {
        void showPropsTabs(PropsTabBean tabBean);
    }

    public interface RingView extends BaseView<Presenter> {
        void showRingOperation(OperationBean operationBean, RingInfoBean ringInfoBean);
        void showPropsStone(PropsStoneBean propsStoneBean);
    }

    public interface Presenter extends BasePresenter {
        void loadMineData();

        void loadCarInfo(String uid);

        void loadCarAction(String uid, String exchangeNid);

        void loadSuperNumList(int startIndex);

        void submitSuperNumApply(String uid);

        void loadAvatarFrames(int startIndex);

        void loadPropsTabs(String uid);

        /**
         * In MinePresenterImpl the ringInfoBean is not sent with the request; it is passed back
         * unchanged to showRingOperation next to the fetched OperationBean.
         */
        void loadRingOperation(String uid,String partnerNid,RingInfoBean ringInfoBean);

        void loadPropsStone(String uid);

    }
}
