/*
 * Carries the CP invite user list: data is an ArrayList of CpUserListData, with a getter and
 * setter and no other logic.
 */
package com.obdario.cp.bean.result;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.cp.bean.CpUserListData;

import java.util.ArrayList;

/**
 * CP邀请用户列表（obdario://cp_invite_userlist）：data 是用户行的列表，原样作为 KEY_DATA 交给 CpSelectUserActivity。
 */
public class CpUserListResult extends BaseBean {

    private ArrayList<CpUserListData> data;

    public ArrayList<CpUserListData> getData() {
        return data;
    }

    public void setData(ArrayList<CpUserListData> data) {
        this.data = data;
    }
}
