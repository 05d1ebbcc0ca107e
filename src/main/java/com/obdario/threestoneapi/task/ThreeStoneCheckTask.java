package com.obdario.threestoneapi.task;

import com.obdario.me.model.bean.CommonTagBean;
import com.obdario.threestone.asynctask.CommonTagTask;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;

/**
 * 三生石检查（obdario://three_stone_publish 的 to_userid、scene、stone_id）：the karma stone check of
 * CommonTagTask under the name the links use.
 */
public class ThreeStoneCheckTask extends CommonTagTask {

    public ThreeStoneCheckTask(AsyncTaskCallback<CommonTagBean> callback, String toUserId, String scene, String stoneId) {
        // The arguments are passed on unchanged, in the order to_userid, scene, stone_id.
        super(callback, toUserId, scene, stoneId);
    }
}
