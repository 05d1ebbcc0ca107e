/*
 * Base fragment that keeps the attaching context and turns ApiError values into toasts. When the
 * class is annotated with EventRegister, it subscribes to EventBus from onStart until onDestroy.
 * mListener holds the host only if the host implements OnFragmentInteractionListener, and it is
 * cleared on detach.
 */
package com.rensavio.obdario.commonlibrary.ui;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.android.sdk.status.ToastUtil;
import com.rensavio.obdario.commonlibrary.core.ErrorMapper;
import com.rensavio.obdario.commonlibrary.event.EventRegister;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基类
 */
public class BaseCommonFragment extends Fragment {

    /**
     * Set in onAttach and not cleared in onDetach.
     */
    protected Context mContext;

    public String TAG = getClass().getSimpleName();

    protected OnFragmentInteractionListener mListener;

    protected View mRootView;

    public String getFragmentTag() {
        return TAG;
    }

    protected void handleErrorAction(ApiError errorResp) {
        // A null error is ignored, and any exception while building or showing the message is sent
        // to BuglyHelper instead of propagating.
        if (errorResp == null) return;
        try {
            ToastUtil.show(ErrorMapper.getErrorMessage(GlobalConfig.appContext, String.valueOf(errorResp.getCode()), errorResp.getMessage(), true));
        }catch (Exception e){
            BuglyHelper.reportMessage(""+e.toString());
        }
    }

    /**
     * 空实现，子类重写此方法接收事件
     */
    public void onMessageEvent(KeyedValue<Object> keyedValue) {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        try {
            // The cast succeeds only when the host implements the listener. Every exception in
            // this block is caught, so attaching never fails.
            mListener = (OnFragmentInteractionListener) context;
            throw new ClassCastException(mContext.toString()
                    + " must implement OnFragmentInteractionListener");
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops calls into a host the fragment no longer belongs to.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            // onStart can run many times, and the isRegistered check avoids EventBus's exception
            // on a second registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getClass().isAnnotationPresent(EventRegister.class)) {
            // Unregistration waits until onDestroy, so events still arrive while the fragment is
            // stopped.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }


    public interface OnFragmentInteractionListener {
        /**
         * 在Activity中实现此方法
         *
         * @param value     value
         * @param tag eventTag
         */
        void onFragmentEvent(Object value, int tag);

    }

}
