/*
 * Translates this plugin's bidding status codes and its own network type numbers into the values
 * that each ad network's loss-report or exposure-failure API expects. Every method is a stateless
 * static lookup, and statuses 2 and 3 always share an outcome except in buildLossParams. The name
 * and exposure-failure builders attach the winning network only when the status is 1. Results come
 * back as a Pair or Map for the caller to hand to the network SDK. The Baidu parameters are built
 * only when its biddingFail method can be found by reflection.
 */
package com.zj.zjsdkplug.internal.bidding;

import android.util.Pair;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.zj.zjdsp.ad.assist.AdExposureFailedReason;
import com.zj.zjsdkplug.internal.constants.StatusType;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps bidding results to the loss and exposure-failure parameters of the individual ad networks.
 */
public class AdCodeMapper {

    /**
     * Status 1 gives 1, and statuses 2 and 3 both give 2. Any other status gives -1, for example 0
     * or 5.
     */
    public static int mapSdkCode(@StatusType final int sdkType) {
        switch (sdkType) {
            case 1:
                return 1;
            case 2:
            case 3:
                return 2;
            case 4:
                return 10001;
            default:
                return -1;
        }
    }

    /** the loss notice's two strings for the winner's channel and the loss status */
    public static Pair<String, String> mapLossInfo(final int winnerChannel, @StatusType final int lossReason) {
        // The loss status picks the first string and decides whether the winner's channel is named
        // at all. The channel is ignored unless the status is 1.
        return mapNetworkName(lossReason, winnerChannel);
    }

    /**
     * The first string stays "1006" for any status outside 1 to 3, and the second stays null
     * unless the status is 1. For example, (1, 21) gives ("1002", "OCTOPUS"), while (2, 21) gives
     * ("1005", null).
     */
    public static Pair<String, String> mapNetworkName(@StatusType final int sdkType, final int networkType) {
        String sdkName = "1006";
        if (sdkType == 1) {
            sdkName = "1002";
        } else if (sdkType == 2 || sdkType == 3) {
            sdkName = "1005";
        }
        String networkName = null;
        // The winning network is only reported when the status is 1
        if (sdkType == 1) {
            try {
                // Any type not listed is reported as OTHER.
                switch (networkType) {
                    case 1:
                        networkName = "KUAISHOU";
                        break;
                    case 3:
                        networkName = "CSJ";
                        break;
                    case 2:
                        networkName = "GDT";
                        break;
                    case 4:
                        networkName = "BAIDU";
                        break;
                    case 21:
                        networkName = "OCTOPUS";
                        break;
                    default:
                        networkName = "OTHER";
                        break;
                }
            } catch (Throwable t) {
            }
        }
        return new Pair<>(sdkName, networkName);
    }

    /**
     * The status picks the code: 1 gives 203, 2 or 3 gives 100, and anything else gives 900. The
     * map is null whenever the Baidu class or method lookup fails, so callers must null-check the
     * second element before passing it on.
     */
    public static Pair<Integer, HashMap<String, Object>> buildBiddingFailParams(
            @StatusType final int sdkType,
            final int networkType,
            final int loseEcpm) {
        int sdkCode;
        if (sdkType == 1) {
            sdkCode = 203;
        } else if (sdkType == 2 || sdkType == 3) {
            sdkCode = 100;
        } else {
            sdkCode = 900;
        }

        HashMap<String, Object> data = null;
        try {
            // Only a lookup probe, with the result discarded. If the class or its
            // biddingFail(String, HashMap) method is absent, it throws, and the catch below leaves
            // the map null.
            Class.forName("com.baidu.mobads.sdk.api.ExpressInterstitialAd")
                    .getDeclaredMethod("biddingFail", String.class, HashMap.class);
            data = new HashMap<>();
            data.put("ecpm", loseEcpm);
            int adnType;
            // This numbering differs from Baidu's adn values. Type 3 maps to 1, type 1 maps to 4,
            // and any unknown type maps to 5.
            switch (networkType) {
                case 1:
                    adnType = 4;
                    break;
                case 2:
                    adnType = 3;
                    break;
                case 3:
                    adnType = 1;
                    break;
                case 4:
                    adnType = 2;
                    break;
                default:
                    adnType = 5;
                    break;
            }
            data.put("adn", adnType);
        } catch (Throwable t) {
            // A failed probe yields null rather than an empty map, so the caller sees either both
            // keys or nothing.
            data = null;
        }
        return new Pair<>(sdkCode, data);
    }

    /**
     * Uses the same codes that the exposure-failure builders return. Status 1 gives 2, status 2 or
     * 3 gives 3, and anything else gives 0.
     */
    public static int mapExposureCode(final int sdkType) {
        switch (sdkType) {
            case 1:
                return 2;
            case 2:
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * The reason object exists only for status 1, carrying the win eCPM plus the adn type and
     * name. Status 2 or 3 gives (3, null), and any other status gives (0, null). For example, (1,
     * 3, 500) gives code 2 with winEcpm 500, adnType 2 and adnName "tt".
     */
    public static Pair<Integer, AdExposureFailedReason> buildExposureFailedReason(
            @StatusType final int sdkType,
            final int networkType,
            final int winEcpm) {
        AdExposureFailedReason reason = null;
        int code = 0;

        if (sdkType == 1) {
            reason = new AdExposureFailedReason();
            reason.winEcpm = winEcpm;
            code = 2;
            try {
                int adnType;
                String adnName;
                // Type 1 is the only network given adnType 1. Its name "other" matches the
                // default, so only the type tells it apart from an unknown network.
                switch (networkType) {
                    case 1:
                        adnType = 1;
                        adnName = "other";
                        break;
                    case 2:
                        adnType = 2;
                        adnName = "gdt";
                        break;
                    case 3:
                        adnType = 2;
                        adnName = "tt";
                        break;
                    case 4:
                        adnType = 2;
                        adnName = "baidu";
                        break;
                    default:
                        adnType = 2;
                        adnName = "other";
                        break;
                }
                reason.adnType = adnType;
                reason.adnName = adnName;
            } catch (Throwable t) {
            }
        } else if (sdkType == 2 || sdkType == 3) {
            code = 3;
        }
        return new Pair<>(code, reason);
    }

    /**
     * Always returns a new, non-null map with exactly the LOSS_REASON and AND_ID keys. Status 3 is
     * not grouped with 2 here, so it falls to the return-error reason along with every unlisted
     * status.
     */
    public static Map<String, Object> buildLossParams(
            @StatusType final int sdkType,
            final int networkType) {
        Map<String, Object> data = new HashMap<>();
        int lossReason;
        if (sdkType == 1) {
            lossReason = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode();
        } else if (sdkType == 2) {
            lossReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode();
        } else {
            lossReason = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
        }
        data.put("LOSS_REASON", lossReason);

        String network;
        // AND_ID is stored as a string, not an int. For example, type 6 maps to "1", and an
        // unknown type maps to "10001".
        switch (networkType) {
            case 1:
                network = "4";
                break;
            case 2:
                network = "3";
                break;
            case 3:
                network = "2";
                break;
            case 4:
                network = "5";
                break;
            case 5:
                network = "6";
                break;
            case 6:
                network = "1";
                break;
            default:
                network = "10001";
                break;
        }
        data.put("AND_ID", network);

        return data;
    }

    /**
     * Mirrors buildExposureFailedReason but fills the Kuaishou kwad SDK's own reason class, with
     * different adn names. For example, type 3 becomes "chuanshanjia" here instead of "tt".
     */
    public static Pair<Integer, com.kwad.sdk.api.model.AdExposureFailedReason> buildKwadExposureFailedReason(
            @StatusType final int sdkType,
            final int networkType,
            final int winEcpm) {
        com.kwad.sdk.api.model.AdExposureFailedReason reason = null;
        int code = 0;

        if (sdkType == 1) {
            reason = new com.kwad.sdk.api.model.AdExposureFailedReason();
            reason.winEcpm = winEcpm;
            code = 2;
            try {
                int adnType;
                String adnName;
                switch (networkType) {
                    case 2:
                        adnType = 2;
                        adnName = "guangdiantong";
                        break;
                    case 3:
                        adnType = 2;
                        adnName = "chuanshanjia";
                        break;
                    case 4:
                        adnType = 2;
                        adnName = "baidu";
                        break;
                    case 1:
                        adnType = 1;
                        adnName = "other";
                        break;
                    default:
                        adnType = 2;
                        adnName = "other";
                        break;
                }
                reason.adnType = adnType;
                reason.adnName = adnName;
            } catch (Throwable t) {
            }
        } else if (sdkType == 2 || sdkType == 3) {
            code = 3;
        }
        return new Pair<>(code, reason);
    }
}
