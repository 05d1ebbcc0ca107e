/*
 * Sends an error to the mapper chosen by a numeric category and returns that mapper's level.
 * Mappers that take only a code do not receive the message. Category numbers with no case here,
 * such as 9 or 11 to 14, give 0.
 */
package com.zj.zjsdkplug.internal.errorlevel;

public class ErrorMapperDispatcher {

    // 按类别选择对应的错误等级映射，未知类别返回0
    public static int classifyError(int category, int errorCode, String errorMsg) {
        int level;
        switch (category) {
            // Example: category 16 with code 700300 goes to AuctionErrorMapper and gives 5, while
            // the same code under category 6 matches no BidErrorMapper case and gives 0.
            case 1:
                level = SdkErrorMapper.classifyError(errorCode);
                break;
            case 2:
                level = NetworkErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 3:
                level = LoadErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 4:
                level = CacheErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 5:
                level = AdSourceErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 6:
                level = BidErrorMapper.classifyError(errorCode);
                break;
            case 7:
                level = ProtocolErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 8:
                level = PlatformErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 10:
                level = ProviderErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 15:
                level = GenericErrorMapper.classifyError(errorCode);
                break;
            case 16:
                level = AuctionErrorMapper.classifyError(errorCode);
                break;
            case 19:
                level = ResponseErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 20:
                level = RenderErrorMapper.classifyError(errorCode, errorMsg);
                break;
            case 21:
                level = PlacementErrorMapper.classifyError(errorCode);
                break;
            // An unknown category gives 0, the same value a mapper returns for an unmatched code,
            // so the caller cannot tell the two cases apart from the result.
            default:
                level = 0;
                break;
        }
        return level;
    }
}
