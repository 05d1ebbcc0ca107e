package com.obdario.common.entity;

import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/**
 * Response bean that adds a list of AppLogEntity rows to the BaseBean fields; the list stays null
 * until setLogEntityList is called.
 */
public class AppLogResult extends BaseBean{
    private List<AppLogEntity> logEntityList;

    public List<AppLogEntity> getLogEntityList() {
        return logEntityList;
    }

    public void setLogEntityList(List<AppLogEntity> logEntityList) {
        this.logEntityList = logEntityList;
    }
}
