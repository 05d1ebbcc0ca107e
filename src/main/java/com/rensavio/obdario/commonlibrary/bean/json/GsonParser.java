/*
 * Parses JSON into objects with one shared Gson instance and serializes objects back to JSON.
 * Every parse overload ends in one of the two fromJson methods (parse and fromJsonType only
 * delegate). Those methods turn any exception into a logged error, a reported hint and a null
 * result, so callers must treat null as failure.
 */
package com.rensavio.obdario.commonlibrary.bean.json;

import com.rensavio.android.sdk.utils.log.Logger2;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.google.gson.Gson;
import com.google.gson.internal.Primitives;

import java.lang.reflect.Type;

public class GsonParser {
    public static final String TAG = "GsonParse";
    private Gson gson = new Gson();

    /**
     * json 转 bean
     * @param json json 数据
     * @param clazz 目标类对应的Class
     * @param <T> 泛型
     * @return 对象实例，解析失败时为 null
     */
    public <T> T fromJson (String json, Class<T> clazz) {
        try {
            Object obj = gson.fromJson(json, (Type) clazz);
            // Primitives.wrap maps a primitive class to its wrapper. For fromJson("5", int.class),
            // the Integer that Gson returns is cast with Integer.class instead of failing on
            // int.class.
            return Primitives.wrap(clazz).cast(obj);
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage() + "");
            BuglyHelper.reportHint("Gson解析异常","异常:" + e.getLocalizedMessage());
            return null;
        }
    }

    /** The same as fromJson(String, Class), under the name some tasks use. */
    public <T> T parse (String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public <T> T fromJson (String json, Type type) {
        try {
            // T is inferred unchecked here, so a result that does not match the caller's declared
            // type throws at the caller, outside this try.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage() + "");
            BuglyHelper.reportHint("Gson解析异常","异常:" + e.getLocalizedMessage());
            return null;
        }
    }

    public <T> T fromJsonType(String json, Type type) {
        return fromJson(json, type);
    }

    public <T> T parse(String json, Type type) {
        return fromJson(json, type);
    }

    public String toJson (Object object){
        return gson.toJson(object);
    }
}
