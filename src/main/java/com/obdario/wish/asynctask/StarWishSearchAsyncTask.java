/*
 * Wraps StarWishSearchTask with a start() method that just runs executeTask(); results and errors
 * reach the AsyncTaskCallback given to the constructor.
 */
package com.obdario.wish.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.obdario.starwish.model.StarWishSearchBean;
import com.obdario.starwish.task.StarWishSearchTask;

/**
 * 加载星愿广场搜索筛选项, start() 即发起请求
 */
public class StarWishSearchAsyncTask extends StarWishSearchTask {

    public StarWishSearchAsyncTask(AsyncTaskCallback<StarWishSearchBean> callback) {
        super(callback);
    }

    public void start() {
        executeTask();
    }
}
