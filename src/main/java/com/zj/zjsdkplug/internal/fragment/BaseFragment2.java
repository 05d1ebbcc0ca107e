/*
 * Hosts fragment logic in an object that only knows its real fragment as a plain Object, which
 * setHost stores. Each IFragmentLifeCycle callback is forwarded to an overridable hook, and most
 * hooks do nothing by default. Subclasses must implement setup and readArguments, which are driven
 * by onCreateSetup and onCreate. The host's Context and child fragment manager are reached by
 * reflection on the host object. The Context is cached in hostContext after the first successful
 * lookup, while the child manager is looked up again on every call.
 */
package com.zj.zjsdkplug.internal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdk.api.IFragmentLifeCycle;
import com.zj.zjsdkplug.internal.util.Logger2;

public abstract class BaseFragment2 implements IFragmentLifeCycle {
    /**
     * Stays null until setHost runs, and requireContext and getChildManager both reflect on it.
     */
    public Object host;

    /**
     * Filled lazily by requireContext; once it is non-null, the host is no longer consulted for a
     * context.
     */
    public Context hostContext;

    @Override
    public void setHost(Object fragment) {
        this.host = fragment;
    }

    @Override
    public void onCreateSetup(Bundle savedInstanceState) {
        setup(savedInstanceState);
    }

    @Override
    public void onAttachContext(Context context) {
        onContextAttached(context);
    }

    @Override
    public boolean onKeyBack(int keyCode) {
        return onBackPressed(keyCode);
    }

    @Override
    public void onEvent(int type, Object object) {
        onEventReceived(type, object);
    }

    /**
     * Default no-op that receives every event passed to onEvent; subclasses override it to react.
     */
    public void onEventReceived(int type, Object object) {
    }

    @Override
    public void onUserVisibility(boolean isVisibleToUser) {
        setUserVisible(isVisibleToUser);
    }

    @Override
    public void onHostChanged(Object object) {
        // The object goes to onMessage only; the host field is not replaced here.
        onMessage(object);
    }

    public void onMessage(Object object) {

    }

    @Override
    public void onAttach() {
        afterAttach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readArguments(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView4(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated() {
        afterActivityCreated();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        onViewReady(view, savedInstanceState);
    }

    @Override
    public void onResume2() {
        afterResume();
    }

    @Override
    public void onPause2() {
        afterPause();
    }

    @Override
    public void onDestroyView() {
        afterDestroyView();
    }

    @Override
    public void onDestroy() {
        afterDestroy();
    }

    @Override
    public void onDetach() {
        afterDetach();
    }

    public View onCreateView4(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the fragments name their view hook onCreateView2 or createView
        View view = onCreateView2(inflater, container, savedInstanceState);
        return view != null ? view : createView(inflater, container, savedInstanceState);
    }

    public Context getHostContext() {
        return hostContext;
    }

    public void onViewReady(View view, Bundle savedInstanceState) {

    }

    /**
     * Returns false unless a subclass overrides it, and onKeyBack hands that value back unchanged.
     */
    public boolean onBackPressed(int keyCode) {
        return false;
    }

    public void setUserVisible(boolean isVisibleToUser) {

    }

    public void onContextAttached(Context context) {

    }

    /**
     * Invoked from onCreateSetup; subclasses build their content here.
     */
    public abstract void setup(Bundle savedInstanceState);

    public void afterDetach() {

    }

    public void afterDestroy() {

    }

    public void afterDestroyView() {

    }

    public void afterPause() {

    }

    public void afterResume() {

    }

    public void afterAttach() {

    }

    public void afterActivityCreated() {

    }

    /**
     * Invoked from onCreate with the Bundle it receives; subclasses read their argument keys from
     * it, so fields they set are only valid afterwards.
     */
    public abstract void readArguments(Bundle savedInstanceState);

    // The host fragment is only known as Object, so its context is fetched reflectively
    public Context requireContext() {
        // A cached context short-circuits the reflective lookup.
        if (hostContext != null) {
            return hostContext;
        }
        if (host != null) {
            try {
                Object obj = host.getClass().getMethod("getContext").invoke(host);
                // The cast runs before the null check, so a non-Context result raises
                // ClassCastException, which the catch below logs.
                hostContext = (Context) obj;
                if (hostContext == null) {
                    // Throwing sends a null result to the same logging path, and because
                    // hostContext is left null, the next call tries the lookup again.
                    throw new NullPointerException("getContext return null object");
                }
                return hostContext;
            } catch (Throwable e) {
                Logger2.error("requireContext", e);
            }
        }
        // Null when no host was set or the lookup failed; subclasses pass this straight into view
        // constructors.
        return null;
    }

    public Object getChildManager() {
        try {
            // Nothing is cached, and a null host raises NullPointerException, which is logged
            // before null is returned.
            return host.getClass().getMethod("getChildFragmentManager").invoke(host);
        } catch (Throwable e) {
            Logger2.error("BPFI", e);
        }
        return null;
    }
}
