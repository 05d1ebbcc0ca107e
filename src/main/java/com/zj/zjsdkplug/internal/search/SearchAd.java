/*
 * Opens a search screen through an implicit ACTION_SEARCH intent restricted to the host app's own
 * package. Lifecycle events are reported back through the ZjSearchAd listener. show registers this
 * object as the AggregateSearch callback before starting the activity, so onFinishSearch and
 * onExitSearch reach it, and onExitSearch clears that registration. The listener and extra must be
 * set before show, because the intent's extra parameter is built at that moment.
 */
package com.zj.zjsdkplug.internal.search;

import com.obdario.common.util.StringUtils2;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.aggregate.searchlibrary.main.AggregateSearch;
import com.aggregate.searchlibrary.main.AggregateSearchApi;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSearchAd;
import com.zj.zjsdkplug.internal.ad3.BaseAdView;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.core.SdkCore;
import com.zj.zjsdkplug.internal.report.AdReporter;
import com.zj.zjsdkplug.internal.settings.PrivacyConfig;
import com.zj.zjsdkplug.internal.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索广告
 *
 */
public class SearchAd extends BaseAdView implements ZjSearchAd.ISearch, AggregateSearchApi {

    public static final String LOG_TAG = "-1001";

    public final String userId;
    public final AdSlot2 adItem;
    public ZjSearchAd.InteractionListener transfer;
    public String extra;

    public SearchAd(String posId, String userId, AdSlot2 adItem) {
        // 16 is the same code parseAdType gives for "search_ad".
        super(posId, 16);
        this.userId = userId;
        this.adItem = adItem;
    }

    @Override
    public void setInteractionListener(ZjSearchAd.InteractionListener l) {
        this.transfer = l;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public void show(Activity activity) {
        // A null or finishing activity fails with 992012, and nothing is registered or started.
        if (activity == null || activity.isFinishing()) {
            if (transfer != null) {
                transfer.onShowError(new ZjAdError(992012, "Activity为空或Finished"));
            }
            return;
        }
        try {
            AggregateSearch.getInstance().setSearchApi(this);
            Uri.Builder builder = Uri.parse("aggregatesearch://keyword").buildUpon();
            builder.appendQueryParameter("pid", adItem.adId);
            builder.appendQueryParameter("uid", userId);
            builder.appendQueryParameter("extra", buildSearchParams());
            Uri uri = builder.build();
            Intent intent = new Intent(Intent.ACTION_SEARCH);
            intent.setData(uri);
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
            // Runs right after startActivity. onAdShow reports a click for the slot, while the
            // exposure is reported only later, in onFinishSearch.
            onAdShow();
        } catch (Throwable e) {
            Logger2.error(LOG_TAG, "show error", e);
            if (transfer != null) {
                // Any exception, including a missing search activity, is reported as 993002. The
                // message is the tag plus the exception's simple class name, for example
                // "-1001_ActivityNotFoundException".
                transfer.onShowError(new ZjAdError(993002, LOG_TAG + "_" + e.getClass().getSimpleName()));
            }
        }
    }

    public final void onAdShow() {
        reportClick(adItem);
        AdReporter.report(adItem, 2);
    }

    @Override
    public void onFinishSearch(String data) {
        reportExpose(adItem);
        if (transfer != null) {
            transfer.onFinish();
        }
    }

    @Override
    public void onExitSearch() {
        if (transfer != null) {
            transfer.onClose();
        }
        // Unregisters this object, so the AggregateSearch singleton no longer holds it after the
        // search closes.
        AggregateSearch.getInstance().setSearchApi(null);
    }

    /**
     * Serialises the query as JSON. The slot params "type" (default 0) becomes
     * is_finish_all_step_notify, and "url" is copied as is. ad_id uses the constructor's posId,
     * while the URI's pid uses adItem.adId. extra is added only when it is non-empty, so a null or
     * empty value leaves the key out.
     */
    public final String buildSearchParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("is_finish_all_step_notify", adItem.params.getInt("type", 0x00));
        params.put("url", adItem.params.getString("url"));
        params.put("appid", SdkCore.Companion.getInstance().getAppKey());
        params.put("ad_id", posId);
        params.put("user_id", userId);
        params.put("uuid", PrivacyConfig.Companion.getInstance().getUuid());
        if (StringUtils2.isNotEmpty(extra)) {
            params.put("extra", extra);
        }
        return new JSONObject(params).toString();
    }

}
