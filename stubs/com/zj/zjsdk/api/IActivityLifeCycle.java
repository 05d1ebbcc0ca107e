// Stand-in for the zj ad SDK (com.zj.zjsdk), the host program that loads this plug-in: only the members the plug-in calls.
package com.zj.zjsdk.api;

public interface IActivityLifeCycle {
    default void attachHost(Object host) {}


    default void dispatchPause() { }

    default void dispatchFinish() { }

    default void dispatchStop() { }

    default void dispatchStart() { }

    default void dispatchDestroy() { }

    default void dispatchResume() { }

    default void dispatchCreate(android.os.Bundle savedInstanceState) { }

    default void dispatchActivityResult(int requestCode, int resultCode, android.content.Intent intent) { }

    default void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }

    default boolean dispatchKeyDown(int keyCode) { return false; }

    default boolean dispatchMenuItemSelected(Object item) { return false; }
}
