/*
 * Contract for a reward-video holder: load for a user and position, with an optional listener,
 * then show and release.
 */
package com.rensavio.ad;

public interface AdHolder {

    void onRelease();

    void showAd();

    void load(String user, String pos,int width);

    void loadAd(String user, String pos);

    void loadWithCallback(String user,String pos,int width, RewardAdListener listener);

    void loadWithCallback(String user,String pos,RewardAdListener l);

}
