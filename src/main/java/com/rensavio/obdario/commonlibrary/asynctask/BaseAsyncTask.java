package com.rensavio.obdario.commonlibrary.asynctask;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.google.gson.Gson;
import com.rensavio.android.sdk.utils.log.Logger2;

import org.json.JSONException;

public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected AsyncTaskCallback<Result> callback = null;
    @Deprecated
    protected Gson gson = new Gson();
    protected final String tag = getClass().getSimpleName();
    protected final String TAG = tag;
    protected ApiError error = new ApiError(404, NETWORK_ERROR_MESSAGE);
    protected GsonParser data = new GsonParser();
    protected GsonParser parser = data;
    protected GsonParser jsonParser = data;
    protected GsonParser gsonParser = data;
    protected GsonParser jsonHelper = data;
    protected GsonParser jsonUtil = data;
    protected GsonParser beanParser = data;
    /**
     * A compile-time constant, so the error field initializer above already sees its value.
     */
    public static final String NETWORK_ERROR_MESSAGE = "网络异常，请检查网络";

    /**
     * Static JSON parsing for subclasses that parse without the instance parsers above.
     */
    protected static class JsonParseHelper {
        private static final GsonParser PARSER = new GsonParser();

        public static <T> T fromJson(String json, Class<T> clazz) {
            return PARSER.fromJson(json, clazz);
        }

        public static String toJson(Object object) {
            return PARSER.toJson(object);
        }

        public static <T> T parse(String json, Class<T> clazz) {
            return PARSER.fromJson(json, clazz);
        }

        /** The JSON object between the first { and the last } of the text; on bad text an empty object when createIfException, else null. */
        public static org.json.JSONObject parseJsonObject(String json, boolean createIfException) {
            try {
                return new org.json.JSONObject(json.substring(json.indexOf("{"), json.lastIndexOf("}") + 1));
            } catch (Exception e) {
                return createIfException ? new org.json.JSONObject() : null;
            }
        }
    }

    /** The same static parsing under the names other subclasses use. */
    protected static class JsonParser extends JsonParseHelper {
    }

    protected static class GsonHelper extends JsonParseHelper {
    }

    protected static class JsonUtil extends JsonParseHelper {
    }

    protected static class JsonUtils extends JsonParseHelper {
    }

    protected static class GsonUtils extends JsonParseHelper {
    }

    protected static class BeanParser extends JsonParseHelper {
    }

    protected static class JsonHelper extends JsonParseHelper {
    }

    /** Static parsing through the task class itself (e.g. GiftSendTask.fromJson). */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return JsonParseHelper.fromJson(json, clazz);
    }

    /**
     * Records a server error of a response (a parsed BaseBean with errno != 0, or the raw body);
     * the result itself still reaches the callback through onPostExecute.
     */
    protected static class ResponseHandler {
        public static void handle(Object response) {
            if (response instanceof BaseBean) {
                BaseBean bean = (BaseBean) response;
                if (bean.getErrno() != 0) {
                    Logger2.error("BaseAsyncTask", "errno:" + bean.getErrno() + ",content:" + bean.getContent());
                }
            } else if (response != null) {
                Logger2.error("BaseAsyncTask", "error response:" + response);
            }
        }
    }

    /** The same shared handling under the names other subclasses use. */
    protected static class ResultHandler extends ResponseHandler {
    }

    protected static class ChatResultHelper {
        public static void handleResult(Object response) {
            ResponseHandler.handle(response);
        }
    }

    protected final ResponseHandler errorHandler = new ResponseHandler();
    protected final ResponseHandler resultHandler = errorHandler;
    /** The shared error object ({@link #error}) under the names other subclasses use. */
    protected final ApiError errorCode = error;
    protected final ApiError errorResult = error;
    protected final ApiError apiError = error;

    public BaseAsyncTask(AsyncTaskCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * Subclasses override either doInBackground or runInBackground.
     */
    @Override
    protected Result doInBackground(Params... params) throws JSONException {
        return runInBackground(params);
    }

    protected Result runInBackground(Params... params) throws JSONException {
        return fetchInBackground(params);
    }

    /** The same hook under the names other subclasses override. */
    protected Result fetchInBackground(Params... params) throws JSONException {
        return doRequest(params);
    }

    protected Result doRequest(Params... params) throws JSONException {
        return requestInBackground(params);
    }

    protected Result requestInBackground(Params... params) throws JSONException {
        return runTask(params);
    }

    protected Result runTask(Params... params) throws JSONException {
        return null;
    }

    @Override
    protected void onPostExecute(Result bean) {
        // Null or non-BaseBean results report the default 404 error. Errno 0 counts as success.
        // Otherwise the shared error object is overwritten with the server code and content, and carries the
        // returned bean as its data (the callers' error.getData() instanceof <Bean>) unless the task set its own.
        if (callback != null) {
            if (bean == null || !(bean instanceof BaseBean)) {
                callback.doAfterAscTaskError(error);
            } else {
                BaseBean baseBean = (BaseBean) bean;
                int errno = baseBean.getErrno();
                if (errno == 0) {
                    callback.doAfterAscTaskSuccess(bean);
                } else {
                    error.setCode(baseBean.getErrno());
                    error.setMessage(baseBean.getContent());
                    if (error.getData() == null) {
                        error.setData(bean);
                    }
                    callback.doAfterAscTaskError(error);
                }
            }
        }
        onTaskResult(bean);
        onResult(bean);
    }

    /** Runs the start hooks (onTaskStart, onPrepare) before the work is submitted. */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        onTaskStart();
        onPrepare();
    }

    /** Called on the calling thread before the work starts. */
    protected void onTaskStart() {
    }

    /** The same hook under the name other subclasses override. */
    protected void onPrepare() {
    }

    /** The same hook under the name other subclasses override. */
    protected void onResult(Result result) {
    }

    /** Called after the callback has been told the result; subclasses add their own handling. */
    protected void onTaskResult(Result result) {
    }

}
