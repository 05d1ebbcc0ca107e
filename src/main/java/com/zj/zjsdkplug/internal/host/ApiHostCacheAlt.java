/*
 * Singleton host cache that works like the other API cache but has its own single built-in host.
 * Because isPersistent returns false, its error count and host index live only in memory. Holder
 * creates the instance when first used. errorListener sends response codes of HostException errors
 * under code 990003 to recordError and ignores code 990004.
 */
package com.zj.zjsdkplug.internal.host;

import androidx.annotation.Nullable;

import com.zj.zjsdkplug.internal.util.Base64Util;

import java.util.LinkedList;

public class ApiHostCacheAlt extends HostCache {
    public static class Holder {
        public static final ApiHostCacheAlt INSTANCE = new ApiHostCacheAlt();

        public static ApiHostCacheAlt get() {
            return INSTANCE;
        }
    }

    public static ApiHostCacheAlt getInstance() {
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
        // Unless setHosts replaces this list, the single host means each rotation in recordError
        // wraps straight back to index 0.
        result.add(Base64Util.decode("aHR0cHM6Ly9hcGktaW5jZW50aXZlLjh6aWJlbi5jb20v"));
        return result;
    }

    @Override
    public boolean isPersistent() {
        return false;
    }
}
