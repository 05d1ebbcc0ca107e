/*
 * Keeps an ordered list of base URLs and an index into it. It builds request URLs from the current
 * host and moves to the next host after every third counted server error. Subclasses supply the
 * default hosts, whether state persists, and a preference tag. When persistent, the constructor
 * loads the error count and index from SharedPreferences, and each counted error writes them back.
 * buildUrl and recordError are synchronized on the instance; setHosts and reset are not.
 */
package com.zj.zjsdkplug.internal.host;

import com.obdario.common.util.StringUtils2;
import android.content.Context;
import android.content.SharedPreferences;

import com.zj.zjsdkplug.internal.core.SdkCore;

import java.util.LinkedList;

public abstract class HostCache {

    public SharedPreferences prefs;
    /**
     * Field initializers run before the constructor body, so the subclass's createDefaultHosts is
     * called before that subclass's own fields are set.
     */
    public LinkedList<String> hosts = createDefaultHosts();
    public int errorCount, hostIndex;

    public abstract LinkedList<String> createDefaultHosts();

    public abstract boolean isPersistent();

    public HostCache() {
        SharedPreferences temp = null;
        // Any throw here leaves prefs null, so the cache then works in memory only and never
        // writes its counters back.
        if (isPersistent()) {
            try {
                final Context context = SdkCore.getInstance().getContext();
                temp = context.getSharedPreferences(getTag(), Context.MODE_PRIVATE);
                errorCount = temp.getInt("err", 0);
                hostIndex = temp.getInt("index", 0);
            } catch (Throwable ignore) {
                temp = null;
            }
        }
        prefs = temp;
    }

    /**
     * Splits on commas, skips empty entries and adds a trailing slash where one is missing, e.g.
     * "a.com,,b.com/" gives [a.com/, b.com/]. An empty string gives an empty list.
     */
    public static LinkedList<String> parseHosts(final String hosts) {
        LinkedList<String> result = new LinkedList<>();
        if (StringUtils2.isNotEmpty(hosts)) {
            final String[] vs = hosts.split(",");
            for (String host : vs) {
                if (StringUtils2.isNotEmpty(host)) {
                    final int last = host.length() - 1;
                    if (host.charAt(last) != '/') {
                        host = host + '/';
                    }
                    result.add(host);
                }
            }
        }
        return result;
    }

    public synchronized String buildUrl(final String postfix) {
        try {
            // The modulo keeps a restored index inside a shorter list. An empty list makes the
            // modulo throw, and the defaults are used instead.
            return hosts.get(hostIndex % hosts.size()) + postfix;
        } catch (Throwable ignore) {
        }
        LinkedList<String> temp = createDefaultHosts();
        return temp.get(hostIndex % temp.size()) + postfix;
    }

    public synchronized void recordError(final int responseCode) {
        // Only 5xx codes other than 514 count. A 404 or a 514 changes nothing, while three 502s in
        // a row advance hostIndex by one and reset errorCount.
        if (responseCode < 500 || responseCode == 514) {
            return;
        }
        ++errorCount;
        if (errorCount % 3 == 0) {
            errorCount = 0;
            ++hostIndex;
            if (hostIndex == hosts.size()) {
                hostIndex = 0;
            }
        }
        if (this.prefs != null) {
            this.prefs
                    .edit()
                    .putInt("err", errorCount)
                    .putInt("index", hostIndex)
                    .apply();
        }
    }

    public void setHosts(final LinkedList<String> hosts) {
        if (hosts != null && !hosts.isEmpty()) {
            if (this.hosts != null) {
                this.hosts.clear();
            }
            // A null or empty list is ignored, so the cache never ends up with no hosts.
            this.hosts = hosts;
        }
    }

    public String getTag() {
        return "";
    }

    public void reset() {
        if (prefs != null) {
            try {
                prefs.edit().clear().apply();
            } catch (Throwable ignore) {
            }
        }
        hostIndex = errorCount = 0;
    }
}
