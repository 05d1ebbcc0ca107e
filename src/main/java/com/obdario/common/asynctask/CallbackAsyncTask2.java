package com.obdario.common.asynctask;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.gson.Gson;
import com.obdario.callback.AscTaskCallback;

/**
 * 执行完成后把 BaseBean 结果交给回调的异步任务
 */
public abstract class CallbackAsyncTask2<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    protected AscTaskCallback listener = null;
    protected Gson gson = new Gson();
    protected Gson jsonUtil = gson;

    /** Static parsing for subclasses, with the same Gson settings as gson. */
    protected static class GsonHelper {
        private static final Gson GSON = new Gson();

        public static <T> T fromJson(String json, Class<T> clazz) {
            return GSON.fromJson(json, clazz);
        }
    }

    public CallbackAsyncTask2(AscTaskCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Result result) {
        if (listener != null && result != null && result instanceof BaseBean) {
            listener.doAfterAscTask((BaseBean) result);
        }
    }
}
