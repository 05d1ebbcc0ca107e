/*
 * Computes an integer status for an ad event dispatcher or an ad slot. It first calls a method on
 * the object through reflection. If the lookup fails, it falls back to a field value, chosen only
 * when a digest of a setting from entry 10 matches a stored string. The result is wrapped in
 * ConfigResult, whose map records the reflected value, the status and any exception name. The
 * single-argument overloads route into the two-argument readValue. When a dispatcher is given, its
 * own adSlot replaces the slot argument.
 */
package com.zj.zjsdkplug.internal.reflect;

import com.zj.zjsdk.api.i.IObject;
import com.zj.zjsdkplug.internal.config.ConfigRepository;
import com.zj.zjsdkplug.internal.event.AdEventDispatcher;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.CryptoUtil;
import com.zj.zjsdkplug.internal.util.Logger2;
import com.zj.zjsdkplug.internal.util.WrappedException;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 
 * @ClassName ConfigReader 
 */

public class ConfigReader {

    /**
     * Pairs the status with an optional map of details. get() exposes the status through IObject.
     */
    public static class ConfigResult implements IObject<Integer> {

        public final int status;
        public final HashMap<String, Object> data;
        public ConfigResult(final int status, final HashMap<String, Object> data) {
            this.status = status;
            this.data = data;
        }

        @Override
        public Integer get() {
            return this.status;
        }

        public HashMap<String, Object> getData() {
            // Instead of null, callers get a new empty map on each call, so anything written to it
            // is not kept.
            if (this.data == null) {
                return new HashMap<String, Object>();
            }
            return this.data;
        }

    }

    public static IObject<Integer> readValue(final AdEventDispatcher adEventDispatcher, AdSlot2 adSlot) {
        int status = 0;
        HashMap<String, Object> data = null;
        try {
            if (adEventDispatcher != null) {
                // The dispatcher's slot overrides the argument, so every later fallback reads that
                // slot.
                adSlot = adEventDispatcher.adSlot;
            }
            // code is the reflected value on success, or -1/-2/-3 for the lookup failure that occurred
            int code;
            try {
                Class cls = adEventDispatcher != null ? adEventDispatcher.getClass() : adSlot.getClass();
                Method declaredMethod;
                if (adEventDispatcher != null) {
                    // getMethod finds only public methods, though it also searches superclasses.
                    // The dispatcher path needs one int parameter and the slot path needs two.
                    // With both arguments null, adSlot.getClass() throws and control lands in the
                    // NullPointerException branch.
                    declaredMethod = cls.getMethod("oooO0", new Class[]{Integer.TYPE});
                } else {
                    declaredMethod = cls.getMethod("ooo0O", new Class[]{Integer.TYPE, Integer.TYPE});
                }
                // The map exists only once the lookup succeeds. If getMethod fails, the map stays
                // null and the result carries no details.
                data = new HashMap<String, Object>();

                Object invoke;
                if (adEventDispatcher != null) {
                    // An exception thrown inside the invoked method arrives as
                    // InvocationTargetException. It skips the catches below and reaches the outer
                    // handler, leaving status at 0.
                    invoke = declaredMethod.invoke(adEventDispatcher, new Object[]{Integer.valueOf(1)});
                    data.put("key", invoke);
                } else {
                    invoke = declaredMethod.invoke(adSlot, new Object[]{Integer.valueOf(1), Integer.valueOf(-1)});
                    data.put("key_v2", invoke);
                }
                // Any nonzero Integer becomes a code that is later reported, and status stays 0.
                // For example, a result of 7 reports a WrappedException with message 7. A result
                // of 0, a non-Integer or null leads to status = adSlot.value.
                if (invoke instanceof Integer) {
                    code = ((Integer) invoke).intValue();
                    data.put("value", Integer.valueOf(code));
                } else {
                    code = 0;
                }
            } catch (NullPointerException npe) {
                // Without a matching digest of nullCheck, status is -11 and the map is dropped.
                // With a match, status comes from a field.
                if (!CryptoUtil.hashHex(String.valueOf(
                        ConfigRepository.AdConfigManager.getInstance().getSettings().getEntry(10).nullCheck))
                        .equals("4adb6aa4d125e992f977d2b65ec81e5a")) {
                    status = -11;
                    data = null;
                } else {
                    try {
                        // The dynamic flag is read from the slot in use. For example, a slot
                        // baseValue of 3 gives 300. A null slot throws here and is reported,
                        // giving -10.
                        if (adEventDispatcher != null && adSlot.dynamic) {
                            status = adEventDispatcher.dynamicBase;
                        } else {
                            status = adSlot.baseValue * 100;
                        }
                    } catch (Exception ex) {
                        Logger2.report(new WrappedException(ex));
                        status = -10;
                    }
                }
                code = -1;
            } catch (NoSuchMethodException nsme) {
                // A missing method follows the same pattern, but uses a different digest of
                // methodCheck. The fallbacks are dynamicAmount or amount times 100, with -21 when
                // the digest does not match and -20 when the fallback throws.
                if (!CryptoUtil.md5Prefix16(String.valueOf(
                        ConfigRepository.AdConfigManager.getInstance().getSettings().getEntry(10).methodCheck))
                        .equals("4d5fd9cca2da5841")) {
                    status = -21;
                } else {
                    try {
                        if (adEventDispatcher != null && adSlot.dynamic) {
                            status = adEventDispatcher.dynamicAmount;
                        } else {
                            status = adSlot.amount * 100;
                        }
                    } catch (Exception ex) {
                        Logger2.report(new WrappedException(ex));
                        status = -20;
                    }
                }
                code = -2;
            } catch (SecurityException se) {
                code = -3;
                if (CryptoUtil.deriveKey(String.valueOf(
                        ConfigRepository.AdConfigManager.getInstance().getSettings().getEntry(10).securityCheck))
                        .equals("60d172f2d7f4169f")) {
                    try {
                        // The times-100 multiplier applies only to the slot branch. On the
                        // dispatcher path, level is used as is.
                        status = adEventDispatcher != null ? adEventDispatcher.adSlot.level
                                : (adSlot.dynamic ? adSlot.dynamicValue : adSlot.value) * 100;
                    } catch (Exception ex) {
                        Logger2.report(new WrappedException(ex));
                        status = -30;
                    }
                } else {
                    status = -31;
                }
                if (data != null) {
                    data.put("ex", se.getClass().getName());
                }
            }

            Throwable failure = null;
            // Each nonzero code is reported as a WrappedException whose message is the code,
            // without changing status. Only code 0 replaces status with adSlot.value.
            if (code == 0) {
                try {
                    status = adSlot.value;
                } catch (Throwable t) {
                    failure = t;
                }
            } else {
                failure = new WrappedException(String.valueOf(code));
            }
            if (failure != null) {
                try {
                    Logger2.report(failure);
                } catch (Exception ex) {
                    // A failure while reporting is printed to the stack trace instead of
                    // propagating.
                    ex.printStackTrace();
                }
            }
        } catch (Throwable th) {
            try {
                // If reporting itself throws NullPointerException, the message and the slot's text
                // are logged instead.
                Logger2.report(th);
            } catch (NullPointerException e6) {
                String name = ConfigReader.class.getSimpleName();
                StringBuilder sb = new StringBuilder();
                sb.append(e6.getMessage());
                sb.append(adSlot != null ? adSlot.toString() : null);
                Logger2.log(name, sb.toString());
            }
        }
        if (data != null) {
            // Status is copied into the map only when the map exists, which is after a successful
            // method lookup.
            data.put("status", Integer.valueOf(status));
        }
        return new ConfigResult(status, data);
    }

    public static IObject<Integer> readValue(Object obj) {
        // Any other object, including null, gets status 0 and no details.
        if (obj instanceof AdEventDispatcher) {
            return readValue((AdEventDispatcher) obj, (AdSlot2) null);
        }
        return new ConfigResult(0, null);
    }

    public static IObject<Integer> readValue(AdSlot2 adSlot) {
        return readValue(null, adSlot);
    }
}
