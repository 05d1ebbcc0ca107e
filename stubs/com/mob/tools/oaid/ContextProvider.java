// Stand-in for the MobTech SDK (MobSDK, tools, SecVerify one-tap sign-in), which cannot be had here: only the members the app calls.
package com.mob.tools.oaid;

public class ContextProvider extends com.mob.tools.oaid.Provider {
    public ContextProvider(android.content.Context p0) {}
}
