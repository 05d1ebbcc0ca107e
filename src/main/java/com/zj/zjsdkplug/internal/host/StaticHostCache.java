/*
 * Singleton host cache with two built-in hosts. It keeps its error count and host index in the
 * SharedPreferences file named by getTag, so host rotation survives a restart. Holder builds the
 * instance on first access. errorListener routes response codes from HostException errors under
 * code 990003 into recordError, which moves to the next host after three counted server errors and
 * wraps after the second.
 */
package com.zj.zjsdkplug.internal.host;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.util.Base64Util;

import java.util.LinkedList;

public class StaticHostCache extends HostCache {

    public static class Holder {
        public static final StaticHostCache INSTANCE = new StaticHostCache();

        public static StaticHostCache get() {
            return INSTANCE;
        }
    }

    public static StaticHostCache getInstance() {
        return Holder.get();
    }

    public final ErrorListener errorListener = new ErrorListener() {

        @Override
        public boolean onError(int code, String message, @Nullable Throwable err) {
            if (code != 990004) {
                if (code == 990003 && err instanceof HostException) {
                    recordError(((HostException) err).responseCode);
                }
            }
            return false;
        }
    };

    @Override
    public LinkedList<String> createDefaultHosts() {
        LinkedList<String> result = new LinkedList<>();
        result.add(Base64Util.decode("aHR0cHM6Ly9zdGF0aWMubHVja2FzLmNuLw=="));
        result.add(Base64Util.decode("aHR0cHM6Ly9zdGF0aWMuOHppYmVuLmNvbS8="));
        return result;
    }

    @Override
    public String getTag() {
        return "zj_api_1";
    }

    /**
     * The HostCache constructor calls this before this class's fields are set, so it returns a
     * constant.
     */
    @Override
    public boolean isPersistent() {
        return true;
    }
}
