/*
 * Keeps certificate-pin settings in PreferenceStore and attaches an OkHttp CertificatePinner to
 * client builders. saveCertificates and clearCertificates write the KEY_S_C state and the KEY_S_D
 * pin JSON. When the new settings differ from what applyCertificatePinner last cached, they drop
 * the AvatarApi client and rebuild it. mState and mCertJson record what was actually applied to
 * the last built client, and only applyCertificatePinner changes them, so change checks compare
 * against that client and not against the last save.
 */
package com.obdario.api.request;

import com.rensavio.android.sdk.util.ObjectChecks;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.rensavio.obdario.commonlibrary.helper.PreferenceStore;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.DeviceInfoUtils;
import com.obdario.model.net.bean.CertListBean;

import java.util.List;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;

/**
 * 证书公钥 pin 管理：保存配置，并给 OkHttpClient 挂上证书校验。
 * S_C 取值：
 *  "0" 不启用（默认）
 *  "1"、"2" 启用
 */
public class CertPinManager {

    private static final String STATE_OFF = "0";
    private static final String STATE_MODE_ONE = "1";
    private static final String STATE_MODE_TWO = "2";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly constructed instance.
     */
    private static volatile CertPinManager instance;

    /**
     * Set only by applyCertificatePinner: the applied state, or STATE_OFF when no pinner was
     * attached.
     */
    private String mState = STATE_OFF;
    private String mCertSource = "";
    private String mCertJson = "";

    private CertPinManager() {
    }

    public static CertPinManager getInstance() {
        // The second null check inside the lock keeps two racing threads from each creating an
        // instance.
        if (instance == null) {
            synchronized (CertPinManager.class) {
                if (instance == null) {
                    instance = new CertPinManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据当前偏好给 builder 挂上证书验证，并缓存当前 state / json。
     */
    public OkHttpClient.Builder applyCertificatePinner(OkHttpClient.Builder builder) {
        String state = PreferenceStore.getInstance().getStringValue("KEY_S_C", "");
        String json = "";
        boolean hasPin = false;
        if (StringUtils2.isBlank(state)) {
            json = DeviceInfoUtils.decryptString(mCertSource);
        }

        // Only states 1 and 2 attach pins. Each list entry adds pattern getD() with hash "sha256/"
        // + getK(), so one host can get several pins.
        if (STATE_MODE_ONE.equals(state) || STATE_MODE_TWO.equals(state)) {
            if (StringUtils2.isBlank(json)) {
                json = PreferenceStore.getInstance().getString("KEY_S_D");
            }
            if (StringUtils2.isNotEmpty(json)) {
                List<CertListBean> list = new GsonParser().fromJson(json, new TypeToken<List<CertListBean>>() {
                }.getType());
                if (ObjectChecks.isNotEmpty(list)) {
                    try {
                        CertificatePinner.Builder builder1 = new CertificatePinner.Builder();
                        for (CertListBean bean : list) {
                            builder1.add(bean.getD(), "sha256/" + bean.getK());
                        }
                        builder.certificatePinner(builder1.build());
                        hasPin = true;
                    } catch (Exception e) {
                        // 证书格式错误时不启用证书校验
                    }
                }
            }
        }

        // The cache records what was really applied. If parsing fails, the cache records off even
        // though the saved state was 1 or 2, so the next save with that state triggers a rebuild.
        if (hasPin) {
            mState = state;
            mCertJson = json;
        } else {
            mState = STATE_OFF;
            mCertJson = "";
        }
        return builder;
    }

    /**
     * 保存 S_C / S_D，配置有变化时重置客户端。
     * mState 由 {@link #applyCertificatePinner} 在下一次构建 OkHttpClient 时更新。
     *
     * @param state          S_C 值
     * @param certJson       证书配置，为空时清空 S_D
     * @param isLogin        为 true 且 state 为 "2" 时清空 state 与证书配置
     */
    public void saveCertificates(String state, String certJson, boolean isLogin) {
        // Null or blank arguments are turned into empty strings, so the comparisons below never
        // see null.
        String cs = StringUtils2.isBlank(state) ? "" : state;
        String rj = certJson == null ? "" : certJson;

        if (isLogin && STATE_MODE_TWO.equals(cs)) {
            cs = "";
            rj = "";
        }

        PreferenceStore.getInstance().putStringAsync("KEY_S_C", cs);

        boolean certUpdated = false;
        if (StringUtils2.isNotEmpty(rj)) {
            // The JSON is decrypted before it is stored, so applyCertificatePinner reads the
            // decrypted form from KEY_S_D.
            String source = DeviceInfoUtils.decryptString(rj);
            PreferenceStore.getInstance().putStringAsync("KEY_S_D", source);
            certUpdated = !rj.equals(mCertJson);
        } else {
            PreferenceStore.getInstance().putStringAsync("KEY_S_D", "");
            certUpdated = !"".equals(mCertJson);
        }

        // A rebuild happens only for a non-empty state that differs from the cached one, or when
        // certUpdated is set. For example, cached "0" and saved "1" rebuilds, while a blank saved
        // state never does, even if the JSON changed.
        if (StringUtils2.isNotEmpty(cs)) {
            if (!cs.equals(mState) || certUpdated) {
                AvatarApi.setClient(null);
                AvatarApi.rebuildClient();
            }
        }
    }

    /**
     * 显式关闭证书验证：当前 state 非 0 时重置客户端。
     */
    public void clearCertificates() {
        // The preference writes are asynchronous. The rebuild check uses only the cached state, so
        // the client is left alone if pinning is already off.
        PreferenceStore.getInstance().putStringAsync("KEY_S_C", STATE_OFF);
        PreferenceStore.getInstance().putStringAsync("KEY_S_D", "");
        if (!STATE_OFF.equals(mState)) {
            AvatarApi.setClient(null);
            AvatarApi.rebuildClient();
        }
    }
}
