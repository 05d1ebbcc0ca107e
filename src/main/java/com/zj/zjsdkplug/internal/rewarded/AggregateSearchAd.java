/*
 * Presents an in-app aggregate search page as a rewarded ad. Loading succeeds at once without a
 * network request, and the Impl from createAd opens the search screen through an ACTION_SEARCH
 * intent aimed at the host app's own package. Creating an Impl clears the wrapper's enabled flag,
 * so one wrapper yields one ad. The Impl registers as the search library's callback before launch
 * and unregisters when the user exits.
 */
package com.zj.zjsdkplug.internal.rewarded;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.aggregate.searchlibrary.main.AggregateSearch;
import com.aggregate.searchlibrary.main.AggregateSearchApi;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdkplug.internal.config.AdConfig;
import com.zj.zjsdkplug.internal.request.AdLoader.LoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;
import com.zj.zjsdkplug.internal.util.Logger2;

public class AggregateSearchAd extends BaseRewardedAd {
    public static final String logTag = "--226";

    public boolean enabled;

    public AggregateSearchAd(LoadListener<ZJRewardedAd> loadCallback, String adn, AdSlot2 adSlot, AdConfig adParams) {
        super(loadCallback, adn, adSlot, adParams);
        enabled = true;
    }

    @Override
    public boolean checkAdValidity() {
        return enabled;
    }

    @Override
    public void loadAd() {
        if (loadCallback == null) {
            return;
        }

        // No SDK request is needed, so the load succeeds right away by handing this wrapper
        // straight to the callback.
        loadCallback.onLoaded(this);
    }

    public static class AggregateSearchAdImpl extends Bridge implements AggregateSearchApi {
        public final String posId;
        public boolean active;

        public AggregateSearchAdImpl(AggregateSearchAd adWrap) {
            super(adWrap);

            active = true;
            adWrap.enabled = false;

            posId = adWrap.adConfig.posId;
        }

        @Override
        public void showAd(@NonNull Activity activity) {
            try {
                // Registered before startActivity so the search library can deliver onExitSearch
                // and onFinishSearch to this instance.
                AggregateSearch.getInstance().setSearchApi(this);

                Uri.Builder builder = Uri.parse("aggregatesearch://keyword").buildUpon();
                builder.appendQueryParameter("pid", posId);
                builder.appendQueryParameter("uid", adParams.thirdUserId);

                // The extra parameter is added only when extras exist and extraLevel is 2 or more;
                // at level 1 only pid and uid are sent.
                if (adParams.hasExtra && adParams.extraLevel > 1) {
                    builder.appendQueryParameter("extra", adParams.extraData);
                }
                Uri uri = builder.build();

                Intent intent = new Intent(Intent.ACTION_SEARCH);
                intent.setData(uri);
                intent.setPackage(activity.getPackageName());
                activity.startActivity(intent);

                onAdShow();
            } catch (Throwable error) {
                Logger2.error(logTag, "startActivity error", error);
                notifyError(993002, logTag + '_' + error.getClass().getSimpleName());
            }
            // Cleared after any attempt, whether or not it succeeded, so isValid stays false and
            // the ad is shown only once.
            this.active = false;
        }

        @Override
        public boolean isValid() {
            return active;
        }

        @Override
        public void onExitSearch() {
            onAdClose();
            AggregateSearch.getInstance().setSearchApi(null);
        }

        @Override
        public void onFinishSearch(String keyword) {
            // Finishing a search counts as earning the reward, so the result is sent before the ad
            // is finished.
            sendResult();
            finishAd();
        }
    }

    @Override
    public ZJRewardedAd createAd() {
        return new AggregateSearchAdImpl(this);
    }
}
