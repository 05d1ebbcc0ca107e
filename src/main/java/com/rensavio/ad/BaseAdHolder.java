/*
 * Holds the state that both reward holders share: the activity, the user and position last
 * requested, the listener, and the loading, cached, ready and preload flags. Subclasses set
 * loading and cached from their SDK callbacks.
 */
package com.rensavio.ad;

import android.app.Activity;

public abstract class BaseAdHolder implements AdHolder {

    protected boolean loading;
    protected boolean ready;
    protected boolean cached;
    /**
     * When true, a cached video waits for an explicit showAd instead of playing at once.
     */
    protected boolean preload;
    protected Activity activity;
    protected String userId;
    protected String posId;
    protected RewardAdListener listener;

    public BaseAdHolder(Activity activity,boolean preload) {
        this.activity = activity;
        this.preload = preload;
    }

    protected abstract String getSdkVersion();

    public String getPosId() {
        return posId;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isReady() {
        return ready;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

}
