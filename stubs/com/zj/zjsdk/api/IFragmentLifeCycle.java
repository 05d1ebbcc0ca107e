// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api;

public interface IFragmentLifeCycle {
    default void setHost(Object fragment) {}

    default void onCreateSetup(android.os.Bundle savedInstanceState) {}

    default void onAttachContext(android.content.Context context) {}

    default boolean onKeyBack(int keyCode) { return false; }

    default void onEvent(int type, Object object) {}

    default void onUserVisibility(boolean isVisibleToUser) {}

    default void onHostChanged(Object object) {}

    default void onAttach() {}

    default void onCreate(android.os.Bundle savedInstanceState) {}

    default android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) { return null; }

    default void onActivityCreated() {}

    default void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {}

    default void onResume2() {}

    default void onPause2() {}

    default void onDestroyView() {}

    default void onDestroy() {}

    default void onDetach() {}


    default android.view.View onCreateView2(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) { return null; }

    default android.view.View createView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) { return null; }
}
