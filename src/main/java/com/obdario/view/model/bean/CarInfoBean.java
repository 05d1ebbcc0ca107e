/*
 * Groups two lists of LiveCar entries, mycarlist and myshowcar. Both are null until their setters
 * run, and the setters keep the caller's list reference rather than copying it.
 */
package com.obdario.view.model.bean;

import com.obdario.live.entity.LiveCar;

import java.io.Serializable;
import java.util.List;

public class CarInfoBean implements Serializable {

    private List<LiveCar> mycarlist;
    private List<LiveCar> myshowcar;

    public List<LiveCar> getMycarlist() {
        return mycarlist;
    }

    public List<LiveCar> getMyshowcar() {
        return myshowcar;
    }

    public void setMycarlist(List<LiveCar> mycarlist) {
        this.mycarlist = mycarlist;
    }

    public void setMyshowcar(List<LiveCar> myshowcar) {
        this.myshowcar = myshowcar;
    }
}
