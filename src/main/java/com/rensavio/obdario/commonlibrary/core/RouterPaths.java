/*
 * Gathers the ARouter path strings used to open pages and look up services, grouped by module into
 * nested interfaces. Every value in the nested interfaces starts with a slash and a first segment
 * that ARouter treats as the route group: app, match, common, commondata, im, love or picture.
 * Only OTHER_PATH has no slash. Paths are matched by exact text, so a value must agree character
 * for character with the path its target registers, whatever the constant is called.
 */
package com.rensavio.obdario.commonlibrary.core;

/**
 * 路由路径汇总
 */
public final class RouterPaths {

    /**
     * PATH_OTHER has no leading slash or group segment, unlike every other value in this class.
     */
    public final static String OTHER_PATH = "PATH_OTHER";

    /**
     * app
     */
    public interface AppPaths{
        /**
         * Every entry in this interface starts with /app/, so all of them fall in the app group.
         */
        String AUDIO_CHAT_ACTIVITY = "/app/AudioChatActivity";
        String ALERT_DIALOG_ACTIVITY = "/app/AlertDialogActivity";
        String COMMON_DIALOG_ACTIVITY = "/app/CommonDialogActivity";
        String SET_HELP_ACTIVITY = "/app/SetHelpActivity";
        String PAY_WEB_ACTIVITY = "/app/PayWebActivity";
        String PERMISSIONS_ACTIVITY = "/app/PermissionsActivity";
        String PHOTOS_ACTIVITY = "/app/PhotosActivity";
        /**
         * The value reads DynamicBaiDuLoactionActivity, and route lookup uses exactly this text.
         */
        String DYNAMIC_BAIDU_LOCATION_ACTIVITY = "/app/DynamicBaiDuLoactionActivity";
        String AIR_DROP_DETAIL_ACTIVITY = "/app/AirDropDetailActivity";
        String LOCATION_DETAIL_ACTIVITY = "/app/LocationDetailActivity";
        String DAILY_SIGN_LOCAL_ACTIVITY = "/app/DailySignLocalActivity";
        String INTRADUTION_CERTIFICATE_ACTIVITY = "/app/IntradutionCertificateActivity";
        String DIVORCE_CERTIFICATE_ACTIVITY = "/app/DivorceCertificateActivity";
        String PLAY_SELECT_VIDEO_ACTIVITY = "/app/PlaySelectVideoActivity";
        String CAMERA_VIDEO_ACTIVITY = "/app/CameraVideoActivity";
        String SINGLE_CAMERA_PREVIEW_ACTIVITY = "/app/SingleCameraPreviewActivity";
        String LOVE_SELECT_LIST_ACTIVITY = "/app/LoveSelectListActivity";
        /**
         * Path of a service rather than a page; FileLogger resolves it with navigation() and casts
         * the result to IObdarioModuleSeivice.
         */
        String OBDARIO_MODULE_SERVICE = "/app/ObdarioModuleServiceImple";
        String MAIN_TAB_ACTIVITY = "/app/MainTabActivity";
        String APP_START_PAGER = "/app/AppStartPager";
        String USER_INFO_DETAIL_ACTIVITY = "/app/UserInfoDetailActivity";
        String APPLY_LIMIT_4_FAMILY_ACTIVITY = "/app/ApplyLimit4FamilyActivity";
        String NEW_CHAT_ACTIVITY = "/app/NewChatActivity";
        String BLOG_SHARE_VIEW = "/app/BlogShareView";
        String NEARBY_SEARCH_ACTIVITY = "/app/NearBySearchActivity";
        String NEARBY_SEARCH_NEW_ACTIVITY = "/app/NearBySearchNewActivity";
        /**
         * The underscore is part of the path text, so Dynamic_PublicActivity and
         * DynamicPublicActivity are different routes.
         */
        String DYNAMIC_PUBLIC_ACTIVITY = "/app/Dynamic_PublicActivity";
        String USER_SIGNATURE_AUDIO_ACTIVITY = "/app/UserSignatureAudioActivity";
        String DYNAMIC_POSTER_ACTIVITY = "/app/DynamicPosterActivity";
        String DYNAMIC_DETAILS_ACTIVITY = "/app/Dynamic_Details_Activity";
        String MULTIPIC_LOOK_BIG_IMAGE = "/app/Multipic_LookBigImage";
        String PLVIDEO_TEXTURE_VIEW_ACTIVITY = "/app/PLVideoTextureViewActivity";
        String SHOW_YOUR_PHOTO_ACTIVITY = "/app/ShowYourPhotoActivity";
        String RANK_ROOM_ACTIVITY = "/app/RankRoomActivity";
        String RANK_INDEX_ACTIVITY = "/app/RankIndexActivity";
        String FAMILY_INFO_DETAIL_ACTIVITY = "/app/FamilyInfoDetailActivity";
        String EXPRESS_MANAGER_ACTIVITY = "/app/ExpressManagerActivity";
        String REGIST_SEX_SET_ACTIVITY = "/app/RegistSexSetActivity";
        String REGIST_NICK_NAME_ACTIVITY = "/app/RegistNickNameActivity";
        String REGIST_PHOTO_MAIN_ACTIVITY = "/app/RegistPhotoMainActivity";
        String USER_DETAIL_ACTIVITY = "/app/UserDetailActivity";
        /**
         * USER_DETAIL_ACTIVITY, USER_DETAIL_ACTIVITY2 and USER_DETAIL_ACTIVITY5 are three distinct
         * paths that differ only in the trailing digit.
         */
        String USER_DETAIL_ACTIVITY2 = "/app/UserDetailActivity2";
        String USER_DETAIL_ACTIVITY5 = "/app/UserDetailActivity5";

    }

    /**
     * match
     */
    public interface MatchPaths{
        /**
         * Each of the next four interfaces holds a single path in its own group: match, common,
         * commondata and im.
         */
        String MATCH_MODULE = "/match/MatchModuleImple";
    }

    /**
     * 公共资源路径
     */
    public interface CommonPaths{
        String COMMON_MODULE = "/common/CommonModuleImple";
    }

    /**
     * data
     */
    public interface CommonDataPaths{
        String COMMON_DATA_MODULE_SERVICE = "/commondata/DataModuleServiceImp";
    }

    /**
     * im
     */
    public interface ImPaths{
        String IM_MODULE_SERVICE = "/im/IMModuleServiceImpl";
    }

    public interface LovePaths {
        String LOVE_HISTORY_LIST_ACTIVITY = "/love/LoveHistoryListActivity";
        /**
         * This service path sits in the love group beside the activity paths, so it shares their
         * /love/ prefix.
         */
        String LOVE_HISTORY_MODULE_SERVICE = "/love/LoveHistoryModuleServiceImpl";
        String LOVE_HISTORY_PUBLISH_ACTIVITY = "/love/LoveHistoryPublishActivity";
        String SHARE_HAPPINESS_ACTIVITY = "/love/ShareHappinessActivity";
        String LOVE_HISTORY_DETAIL_ACTIVITY = "/love/LoveHistoryDetailActivity";
        String SHARE_HAPPINESS_STEP2_ACTIVITY = "/love/ShareHappinessStep2Activity";

    }

    public interface PicturePaths {
        /**
         * Every entry here starts with /picture/, which makes picture their shared route group.
         */
        String PICTURE_PREVIEW = "/picture/PicturePreviewActivity";//多图片预览
        String PICTURE_PREVIEW_VIDEO = "/picture/PicturePreviewVideoActivity";//视频预览
        String PICTURE_EXTERNAL_PREVIEW = "/picture/PictureExternalPreviewActivity";
        String PICTURE_PREVIEW_EXPRESS = "/picture/PicturePreviewExpressActivity";//表情预览
        String PICTURE_CAMERA = "/picture/CameraActivity";//图片拍摄
        String PICTURE_CAMERA_NATIVE = "/picture/CameraNativeActivity";//native原生图片拍摄
    }
}
