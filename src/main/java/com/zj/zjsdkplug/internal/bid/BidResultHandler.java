/*
 * Base for ad loaders that holds the load listener, position id and slot, and turns a bidding
 * status into the codes each network's win/loss report expects. The constructor copies the
 * listener, id and slot into several alias fields, so a subclass reading any of them gets the same
 * objects. The conversion methods are switches on the status (STATUS_SUCCESS, STATUS_FAILURE, 3,
 * or anything else) and, for some, the winning network's adnType. Apart from toLossReason, which
 * hands off to AdCodeMapper, they read no instance field and keep no state.
 */
package com.zj.zjsdkplug.internal.bid;

import android.util.Pair;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.load.AdLoadListener;
import com.zj.zjsdkplug.internal.slot.AdSlot2;

import java.util.HashMap;
import java.util.Map;

/**
 * Abstract: subclasses supply loadAd and read the public fields below directly.
 */
public abstract class BidResultHandler implements AdLoader {
    public AdLoadListener adRequest;
    public String posId;
    public AdSlot2 callback;
    // the same load listener and slot under the names the adapters read them by
    public AdLoadListener loadListener;
    public AdLoadListener DaoManager;
    public AdSlot2 slot;
    public AdSlot2 adSlot;
    public AdSlot2 giftView;
    // the position id under the names some feed loaders read it by
    public String adnId;
    public String vendorCode;

    /**
     * Each alias is assigned once here, so a subclass that later reassigns one field leaves the
     * others still pointing at the original object.
     */
    public BidResultHandler(AdLoadListener adRequest, String posId, AdSlot2 callback) {
        this.adRequest = adRequest;
        this.posId = posId;
        this.callback = callback;
        this.loadListener = adRequest;
        this.DaoManager = adRequest;
        this.slot = callback;
        this.adSlot = callback;
        this.giftView = callback;
        this.adnId = posId;
        this.vendorCode = posId;
    }

    /**
     * Maps a status to a numeric code: STATUS_SUCCESS gives 203, STATUS_FAILURE and 3 give 100,
     * and any other value, e.g. 0 or 4, gives 900.
     */
    public int toErrorCode(int type) {
        switch (type) {
            case BidConstants.STATUS_SUCCESS:
                return 203;
            case BidConstants.STATUS_FAILURE:
            case 3:
                return 100;
            default:
                return 900;
        }
    }

    /**
     * Returns a pair of error code string and network name; only STATUS_SUCCESS fills in a name,
     * e.g. (1, 21) gives "1002" with the name for 21, (2, 4) gives "1005" with null, and (0, 4)
     * gives "1006" with null.
     */
    public Pair<String, String> toAdnPair(int type, int adnType) {
        String adnName = null;
        String errorCode;
        switch (type) {
            case BidConstants.STATUS_SUCCESS:
                errorCode = "1002";
                try {
                    // An adnType with no case of its own falls to the generic name, so on the
                    // success path the name is never null.
                    switch (adnType) {
                        case 2:
                            adnName = "GDT";
                            break;
                        case 3:
                            adnName = "CSJ";
                            break;
                        case 1:
                            adnName = "KUAISHOU";
                            break;
                        case 4:
                            adnName = "BAIDU";
                            break;
                        case 21:
                            adnName = "OCTOPUS";
                            break;
                        default:
                            adnName = "OTHER";
                            break;
                    }
                } catch (Throwable ignore) {
                }
                break;
            case BidConstants.STATUS_FAILURE:
            case 3:
                errorCode = "1005";
                break;
            default:
                errorCode = "1006";
                break;
        }
        return new Pair<>(errorCode, adnName);
    }

    /**
     * The loss notice of a bidding ad: code 2 lost to a higher bid (with the winner), 3 failed.
     * The reason is built as the DSP's type, which is also the other networks' type, so each
     * adapter takes it as its own network's.
     */
    @SuppressWarnings("unchecked")
    public <R extends com.kwad.sdk.api.model.AdExposureFailedReason> Pair<Integer, R> getLossReason(int type, int adnType, int winEcpm) {
        return (Pair<Integer, R>) (Pair) toExposureFailure(type, adnType, winEcpm);
    }

    /**
     * Any status outside the three cases leaves code 0 and a null reason, so callers get a pair
     * for every input.
     */
    @SuppressWarnings("unchecked")
    public <R extends com.kwad.sdk.api.model.AdExposureFailedReason> Pair<Integer, R> toExposureFailure(int type, int adnType, int winEcpm) {
        int code = 0;
        AdExposureFailedReason failedReason = null;
        switch (type) {
            case BidConstants.STATUS_SUCCESS:
                // e.g. (1, 3, 500) gives code 2 and a reason with winEcpm 500, adnType 2 and the
                // name string for 3.
                code = 2;
                failedReason = new AdExposureFailedReason();
                failedReason.winEcpm = winEcpm;
                // The reason's adnType is 1 only when adnType is 1, and 2 for every other value.
                // The name switch below still uses the original value.
                int adnTypAdId = (adnType == 1 ? 1 : 2);
                try {
                    failedReason.adnType = adnTypAdId;
                    switch (adnType) {
                        case 2:
                            failedReason.adnName = "gdt";
                            break;
                        case 3:
                            failedReason.adnName = "tt";
                            break;
                        case 4:
                            failedReason.adnName = "baidu";
                            break;
                        default:
                            failedReason.adnName = "other";
                            break;
                    }
                } catch (Throwable ignore) {
                }
                break;
            case BidConstants.STATUS_FAILURE:
            // Case 3 sets code 3 and falls into default, which only breaks, so no reason object is
            // made and the second element stays null.
            case 3:
                code = 3;
            default:
                break;
        }
        return (Pair<Integer, R>) (Pair) new Pair<>(code, failedReason);
    }

    /**
     * Maps a status to the SDK's own code: 1 gives 1, 2 and 3 give 2, 4 gives 10001, and every
     * other value gives -1.
     */
    public int toSdkCode(int type) {
        switch (type) {
            case BidConstants.STATUS_SUCCESS:
                return 1;
            case BidConstants.STATUS_FAILURE:
            case 3:
                return 2;
            case 4:
                return 10001;
            default:
                return -1;
        }
    }

    /** the loss reason code of the Tencent networks for a bidding status */
    public int toLossReason(int type) {
        return com.zj.zjsdkplug.internal.bidding.AdCodeMapper.mapSdkCode(type);
    }

    /** the Kuaishou exposure failure of a lost bid: the winner's network, the reason, its price */
    public Pair<Integer, com.kwad.sdk.api.model.AdExposureFailedReason> createLossReason(int adnType, int type, int winEcpm) {
        // The parameters arrive as adnType then type, but they are passed on as type then adnType,
        // matching the conversion's own order.
        return toKuaishouExposureFailure(type, adnType, winEcpm);
    }

    /**
     * Same status mapping as toExposureFailure, but it builds the kwad SDK's own reason class with
     * that network's name strings, so no cast is involved.
     */
    public Pair<Integer, com.kwad.sdk.api.model.AdExposureFailedReason> toKuaishouExposureFailure(int type, int adnType, int winEcpm) {
        int code = 0;
        com.kwad.sdk.api.model.AdExposureFailedReason failedReason = null;
        switch (type) {
            case BidConstants.STATUS_SUCCESS:
                code = 2;
                failedReason = new com.kwad.sdk.api.model.AdExposureFailedReason();
                failedReason.winEcpm = winEcpm;
                // As above, only adnType 1 keeps 1, and every other value, e.g. 4, becomes 2.
                int adnTypAdId = (adnType == 1 ? 1 : 2);
                try {
                    failedReason.adnType = adnTypAdId;
                    switch (adnType) {
                        case 2:
                            failedReason.adnName = "guangdiantong";
                            break;
                        case 3:
                            failedReason.adnName = "chuanshanjia";
                            break;
                        case 4:
                            failedReason.adnName = "baidu";
                            break;
                        default:
                            failedReason.adnName = "other";
                            break;
                    }
                } catch (Throwable ignore) {
                }
                break;
            case BidConstants.STATUS_FAILURE:
            case 3:
                // No reason object is built for a failed status. The pair carries code 3 and null,
                // and any other status carries 0 and null.
                code = 3;
            default:
                break;
        }
        return new Pair<>(code, failedReason);
    }

    /**
     * Builds the loss notice map for the sigmob SDK. LOSS_REASON holds the code of the
     * WindAdBiddingLossReason chosen by errorType, and AND_ID holds a network id string chosen by
     * adnType.
     */
    public Map<String, Object> buildWinLossParams(int errorType, int adnType) {
        Map<String, Object> params = new HashMap<>();
        WindAdBiddingLossReason windAdBiddingLossReason;
        // STATUS_SUCCESS maps to the low-price reason and STATUS_FAILURE to timeout. Every other
        // value, including 3, maps to the return-error reason.
        switch (errorType) {
            case BidConstants.STATUS_SUCCESS:
                windAdBiddingLossReason = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE;
                break;
            case BidConstants.STATUS_FAILURE:
                windAdBiddingLossReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT;
                break;
            default:
                windAdBiddingLossReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR;
                break;
        }
        // The map stores the enum's code, not the enum itself.
        params.put("LOSS_REASON", windAdBiddingLossReason.getCode());
        String adNetId;
        // adnType 1 to 6 map to "4", "3", "2", "5", "6" and "1". Any other value, e.g. 0 or 21,
        // gives "10001".
        switch (adnType) {
            case 1:
                adNetId = "4";
                break;
            case 2:
                adNetId = "3";
                break;
            case 3:
                adNetId = "2";
                break;
            case 4:
                adNetId = "5";
                break;
            case 5:
                adNetId = "6";
                break;
            case 6:
                adNetId = "1";
                break;
            default:
                adNetId = "10001";
                break;
        }
        params.put("AND_ID", adNetId);
        return params;
    }
}
