// Stand-in for the Pangle (bytedance openadsdk) SDK, which cannot be had here: only the members the plug-in calls.
package com.bytedance.sdk.openadsdk.mediation.manager;

/** the mediation side of a loaded ad; destroy releases it */
public class MediationBaseManager {
    public void destroy() {}
}
