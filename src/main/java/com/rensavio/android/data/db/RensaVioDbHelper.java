/*
 * Opens and migrates the app's greenDAO SQLite database and keeps one helper per database name.
 * getInstance creates a helper for a name on first use and reuses it afterwards. onCreate hands
 * schema creation to the parent helper. onUpgrade applies numbered migration steps, each gated by
 * `oldVersion < N`, so a database at any older version replays every later step in ascending
 * order. Most steps from 38 onward first call hasColumn and skip an ALTER whose column already
 * appears in the table's stored CREATE statement. Steps 24 and 26 also reset a value in
 * PreferenceStore.
 */
package com.rensavio.android.data.db;

import android.content.Context;
import android.database.Cursor;

import com.rensavio.android.data.db.greendao.AccostEntityDao;
import com.rensavio.android.data.db.greendao.AdInfoEntityDao;
import com.rensavio.android.data.db.greendao.AppCacheEntityDao;
import com.rensavio.android.data.db.greendao.AppCacheOldEntityDao;
import com.rensavio.android.data.db.greendao.AppLogEntityDao;
import com.rensavio.android.data.db.greendao.AvatarAlbumEntityDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.greendao.CpDailyDraftEntityDao;
import com.rensavio.android.data.db.greendao.DownloadEntityDao;
import com.rensavio.android.data.db.greendao.DynamicDraftEntityDao;
import com.rensavio.android.data.db.greendao.DynamicNoticeEntityDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.greendao.FamilyMemberEntityDao;
import com.rensavio.android.data.db.greendao.FriendNewEntityDao;
import com.rensavio.android.data.db.greendao.GiftDownloadEntityDao;
import com.rensavio.android.data.db.greendao.LocalMessageIdEntityDao;
import com.rensavio.android.data.db.greendao.MessageCountEntityDao;
import com.rensavio.android.data.db.greendao.MessageIdEntityDao;
import com.rensavio.android.data.db.greendao.NewchatTopMessageEntityDao;
import com.rensavio.android.data.db.greendao.RoomMessageEntityDao;
import com.rensavio.android.data.db.greendao.SoundTranslateEntityDao;
import com.rensavio.android.data.db.greendao.TaskBlogEntityDao;
import com.rensavio.android.data.db.greendao.TaskUpEntityDao;
import com.rensavio.android.data.db.greendao.UserBehaviorEntityDao;
import com.rensavio.android.data.db.greendao.UserGuardEntityDao;
import com.rensavio.android.data.db.greendao.UserLocalEntityDao;
import com.rensavio.android.data.db.greendao.UserMsgConfigEntityDao;
import com.rensavio.android.data.db.greendao.UserServerDataEntityDao;
import com.rensavio.android.data.prefs.PreferenceStore;
import com.rensavio.android.sdk.utils.log.Logger2;

import org.greenrobot.greendao.database.Database;

import java.util.HashMap;
import java.util.Map;

public class RensaVioDbHelper extends com.rensavio.android.data.db.greendao.DaoSessionFactory.DropAllOpenHelper {
    /**
     * Log tag passed to every Logger2.print call in this class.
     */
    private static final String TAG = "RensaVioOpenHelper";
    /**
     * Cache of helpers keyed by database name. It is only read or written inside the synchronized
     * getInstance, so the class lock guards it.
     */
    private static Map<String, RensaVioDbHelper> instances = new HashMap<>();
    /**
     * Equals the highest migration gate in onUpgrade (`oldVersion < 138`). A new migration step
     * needs a matching raise of this value.
     */
    public static final int DB_VERSION = 138;

    /**
     * Private, so getInstance is the only way to get a helper, and each name maps to at most one
     * instance.
     */
    private RensaVioDbHelper(Context context, String name) {
        super(context, name);
        Logger2.print(TAG, "数据库", "name:" + name);
    }

    /**
     * Synchronized so two threads asking for the same new name cannot both build a helper. The
     * first call for a name decides which Context that helper keeps. Later calls return the cached
     * helper and ignore the Context they pass. A different name always gets its own helper.
     */
    public synchronized static RensaVioDbHelper getInstance(Context context, String name) {
        if (instances.get(name) == null) {
            RensaVioDbHelper helper = new RensaVioDbHelper(context, name);
            instances.put(name, helper);
        }
        return instances.get(name);

    }


    @Override
    public void onCreate(Database db) {
        // The parent builds the schema. The only addition here is a log line.
        super.onCreate(db);
        Logger2.print(TAG, "数据库", "onCreate");
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Logs both versions, so the log shows which gated steps below should have run.
        Logger2.print(TAG, "数据库", "onUpgrade oldVersion：" + oldVersion + "，newVersion：" + newVersion);
        // Tests the target version rather than the stored one. This ALTER runs only when the
        // upgrade target is exactly 2, whatever the starting version.
        if (newVersion == 2)
            db.execSQL("ALTER TABLE call_right ADD ifFlicked Integer DEFAULT (0)");
        // From here each block tests the stored version against its own step number. Example: a
        // database at version 135 skips every block up to `< 135` and runs only 136, 137 and 138,
        // in that order.
        if (oldVersion < 3) {
            db.execSQL("ALTER TABLE tab_recent_message ADD state Integer DEFAULT (0)");
        }
        if (oldVersion < 4) {
            db.execSQL("ALTER TABLE tab_user_detial ADD goldcoin text");
        }

        if (oldVersion < 5) {
            // The `true` argument is greenDAO's ifNotExists flag, so the table is created with IF
            // NOT EXISTS and this call does not fail if the table is already there.
            MessageCountEntityDao.createTable(db, true);
            db.execSQL("ALTER TABLE tab_user_detial ADD hobby text");
            db.execSQL("ALTER TABLE tab_user_detial ADD job text");
            db.execSQL("ALTER TABLE tab_user_detial ADD gift_num text");
            db.execSQL("ALTER TABLE tab_user_detial ADD tuhao_value text");
            db.execSQL("ALTER TABLE tab_user_detial ADD star_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD voice_value text");
            db.execSQL("ALTER TABLE tab_user_detial ADD cdr_time text");

            db.execSQL("ALTER TABLE tab_user_login ADD gender text");
            db.execSQL("ALTER TABLE tab_user_login ADD avatar text");
        }
        if (oldVersion < 6) {
            db.execSQL("ALTER TABLE tab_user_detial ADD allow_call text");

        }
        if (oldVersion < 7) {
            UserMsgConfigEntityDao.createTable(db, true);
        }
        if (oldVersion < 8) {
            UserBehaviorEntityDao.createTable(db, true);
        }
        if (oldVersion < 9) {
            UserGuardEntityDao.createTable(db, true);
        }
        if (oldVersion < 10) {
            db.execSQL("ALTER TABLE tab_user_detial ADD tuhao_honor text");
            db.execSQL("ALTER TABLE tab_user_detial ADD charm_honor text");
            db.execSQL("ALTER TABLE tab_user_detial ADD receive_pictrue text");
        }
        if (oldVersion < 11) {
            DownloadEntityDao.createTable(db, true);
            db.execSQL("ALTER TABLE tab_user_detial ADD vip_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD avatar_verify text");
        }
        if (oldVersion < 12) {
            TaskUpEntityDao.createTable(db, true);
            TaskBlogEntityDao.createTable(db, true);
        }
        if (oldVersion < 13) {
            db.execSQL("ALTER TABLE tab_user_detial ADD msg_style text");
            db.execSQL("ALTER TABLE tab_user_detial ADD medal_img text");
        }
        if (oldVersion < 14) {
            AdInfoEntityDao.createTable(db, true);
        }
        if (oldVersion < 15) {
            db.execSQL("ALTER TABLE tab_user_detial ADD soundsign_praised text");
            db.execSQL("ALTER TABLE tab_user_detial ADD soundsignpraise text");
        }
        if (oldVersion < 16) {
            db.execSQL("ALTER TABLE tab_task_blog_up ADD publictime text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD description text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD soundTime text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD soundPath text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD upstate INTEGER");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD retrytime INTEGER");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD picnums INTEGER");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD netBlogId text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD width text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD height text");
            db.execSQL("ALTER TABLE tab_task_blog_up ADD share text");
        }
        if (oldVersion < 17) {
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_gold_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_purple_level text");
            db.execSQL("ALTER TABLE tab_user_detial ADD privilege_red_level text");

            db.execSQL("ALTER TABLE tab_user_guard ADD watch_type text");
            db.execSQL("ALTER TABLE tab_user_guard ADD watch_honor_level text");
            db.execSQL("ALTER TABLE tab_user_guard ADD watch_honor text");
            db.execSQL("ALTER TABLE tab_user_guard ADD watch_name text");
        }
        if (oldVersion < 18) {
            db.execSQL("ALTER TABLE tab_user_detial ADD isliveing text");
            db.execSQL("ALTER TABLE tab_user_detial ADD playurl text");
            db.execSQL("ALTER TABLE tab_user_detial ADD roomid text");
        }
        if (oldVersion < 19) {
            db.execSQL("ALTER TABLE tab_user_detial ADD listincome text");
            db.execSQL("ALTER TABLE tab_user_detial ADD listguild text");
            db.execSQL("ALTER TABLE tab_user_detial ADD guildname text");
            db.execSQL("ALTER TABLE tab_user_detial ADD truenameverify text");
        }
        if (oldVersion < 20) {
            db.execSQL("ALTER TABLE tab_user_detial ADD canlive text");
        }
        if (oldVersion < 21) {
            db.execSQL("ALTER TABLE tab_recent_message ADD gender text");
        }
        if (oldVersion < 22) {
            db.execSQL("ALTER TABLE tab_recent_message ADD weight INTEGER");
            db.execSQL("ALTER TABLE tab_recent_message ADD top INTEGER default 0");
        }
        if (oldVersion < 23) {
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_call text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_img text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_private_image text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_video text");
            db.execSQL("ALTER TABLE tab_user_detial ADD usersend_msg text");
        }
        if (oldVersion < 24) {
            db.execSQL("ALTER TABLE adinfo ADD style text");
            db.execSQL("ALTER TABLE adinfo ADD src text");
            db.execSQL("ALTER TABLE adinfo ADD show_front text");
            db.execSQL("ALTER TABLE adinfo ADD href text");
            // Writes "0" under anim_list_time in the user_sjb store. The same write is repeated at
            // step 26, so a database starting below 24 gets it twice and one starting at 24 or 25
            // gets it once.
            PreferenceStore.getInstance().putStringInFileCommit("user_sjb", "anim_list_time", "0");
        }
        if (oldVersion < 25) {
            db.execSQL("ALTER TABLE tab_user_detial ADD user_livecar text");
        }
        if (oldVersion < 26) {
            GiftDownloadEntityDao.createTable(db, true);
            PreferenceStore.getInstance().putStringInFileCommit("user_sjb", "anim_list_time", "0");
        }
        if (oldVersion < 27) {
            db.execSQL("ALTER TABLE tab_user_detial ADD family text");
        }

        if (oldVersion < 28) {
            db.execSQL("ALTER TABLE tab_message ADD roomID text");
            db.execSQL("ALTER TABLE tab_recent_message ADD roomID text");
            db.execSQL("ALTER TABLE tab_message ADD isatme text");
            db.execSQL("ALTER TABLE tab_recent_message ADD isatme text");
        }
        if (oldVersion < 29) {
            FamilyMemberEntityDao.createTable(db, true);
        }
        if (oldVersion < 30) {
            db.execSQL("ALTER TABLE tab_user_detial ADD display text");
        }
        if (oldVersion < 31) {
            db.execSQL("ALTER TABLE tab_user_detial ADD height text");
            db.execSQL("ALTER TABLE tab_user_detial ADD education text");

        }
        if (oldVersion < 32) {
            db.execSQL("ALTER TABLE tab_user_detial ADD isfavorited text");

        }
        if (oldVersion < 33) {
            db.execSQL("ALTER TABLE tab_user_detial ADD zhouxing text");
        }
        if (oldVersion < 34) {
            db.execSQL("ALTER TABLE tab_user_detial ADD startimg text");
        }
        if (oldVersion < 35) {
            db.execSQL("ALTER TABLE tab_user_detial ADD isliver text");
        }
        if (oldVersion < 36) {
            db.execSQL("ALTER TABLE tab_user_detial ADD duration_verify text");
            db.execSQL("ALTER TABLE tab_user_detial ADD signsound_verify text");
        }
        if (oldVersion < 37) {
            db.execSQL("ALTER TABLE tab_user_detial ADD xingguang text");
        }

        if (oldVersion < 38) {
            // Only nobility_level is checked, but the result guards all three ALTERs. If that
            // column is already present, nobility_name and img_info are not added either.
            if (!hasColumn(db, "tab_user_detial", "nobility_level")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD nobility_name text");
                db.execSQL("ALTER TABLE tab_user_detial ADD nobility_level text");
                db.execSQL("ALTER TABLE tab_user_detial ADD img_info text");
            }
        }
        if (oldVersion < 39) {
            db.execSQL("ALTER TABLE tab_user_guard ADD anonymity text");
        }
        if (oldVersion < 40) {
            db.execSQL("ALTER TABLE adinfo ADD end_time INTEGER default 0");
            db.execSQL("ALTER TABLE adinfo ADD start_time INTEGER default 0");
            db.execSQL("ALTER TABLE adinfo ADD ad_tag INTEGER default 0");
        }
        if (oldVersion < 41) {
            db.execSQL("ALTER TABLE adinfo ADD timestamp INTEGER default 0");
        }
        if (oldVersion < 42) {
            db.execSQL("ALTER TABLE tab_user_detial ADD charminfo_url text");
            db.execSQL("ALTER TABLE tab_user_detial ADD richinfo_url text");
        }
        if (oldVersion < 43) {
            db.execSQL("ALTER TABLE tab_user_detial ADD real_position text");
        }
        if (oldVersion < 44) {
            db.execSQL("ALTER TABLE tab_user_detial ADD invisible_list text");
            db.execSQL("ALTER TABLE tab_user_detial ADD badge_invisible_status text");
        }
        if (oldVersion < 45) {
            db.execSQL("ALTER TABLE tab_user_guard ADD k_word text");
        }
        if (oldVersion < 46) {
            db.execSQL("ALTER TABLE tab_user_detial ADD watch_angle text");
        }
        if (oldVersion < 47) {
            db.execSQL("ALTER TABLE tab_user_detial ADD nobility_page text");
        }

        if (oldVersion < 48) {
            db.execSQL("ALTER TABLE tab_user_detial ADD private_live text");
        }
        if (oldVersion < 49) {
            db.execSQL("ALTER TABLE tab_user_detial ADD private_button text");
        }

        if (oldVersion < 50) {
            db.execSQL("ALTER TABLE tab_task_blog ADD video_url text");
            db.execSQL("ALTER TABLE tab_task_blog ADD video_time text");
        }
        if (oldVersion < 51) {
            // Existing rows get '1' from the update on the next line. Rows inserted later without
            // this column get the default '0'.
            db.execSQL("ALTER TABLE tab_user_detial ADD is_chatters text DEFAULT '0'");
            db.execSQL("update tab_user_detial set is_chatters='1'");
        }
        if (oldVersion < 52) {
            db.execSQL("ALTER TABLE tab_user_detial ADD show_video text DEFAULT '0'");
        }
        if (oldVersion < 53) {
            db.execSQL("ALTER TABLE tab_message ADD accostText text");
            db.execSQL("ALTER TABLE tab_message ADD giftCancled text DEFAULT '0'");
        }
        if (oldVersion < 54) {
            db.execSQL("ALTER TABLE tab_nearlist ADD tag text");
        }
        if (oldVersion < 55) {
            db.execSQL("ALTER TABLE tab_user_detial ADD message_tips_content text");
            db.execSQL("ALTER TABLE tab_user_detial ADD message_tips_image text");
            db.execSQL("ALTER TABLE tab_user_detial ADD message_tips_tag text");
            db.execSQL("ALTER TABLE tab_message ADD userExt text");
        }

        if (oldVersion < 56) {
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly_icon_show text DEFAULT '0'");
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly_url text");
        }
        if (oldVersion < 57) {
            NewchatTopMessageEntityDao.createTable(db, true);
        }
        // There is no step 58, so a database at 57 or 58 starts with this block.
        if (oldVersion < 59) {
            db.execSQL("ALTER TABLE tab_user_detial ADD friendly text");
            db.execSQL("ALTER TABLE tab_user_detial ADD msglist_redheart_show text");
        }
        if (oldVersion < 60) {
            db.execSQL("ALTER TABLE tab_user_friend ADD blog_general text");
        }
        if (oldVersion < 61) {
            db.execSQL("ALTER TABLE tab_user_friend ADD blog_list text");
        }
        if (oldVersion < 62) {
            db.execSQL("ALTER TABLE tab_user_detial ADD accost_timestamp text DEFAULT '0'");
        }
        if (oldVersion < 63) {
            FriendNewEntityDao.createTable(db, true);
            AppCacheOldEntityDao.createTable(db, true);
        }

        if (oldVersion < 64) {
            db.execSQL("ALTER TABLE tab_recent_message ADD fromUserid text");
            db.execSQL("ALTER TABLE tab_recent_message ADD giftCancled text DEFAULT '0'");
            db.execSQL("ALTER TABLE tab_recent_message ADD accostText text");
            db.execSQL("ALTER TABLE tab_recent_message ADD msgSendType text");
            db.execSQL("ALTER TABLE tab_recent_message ADD localFileName text");
        }
        if (oldVersion < 65) {
            // These statements have no IF NOT EXISTS. In SQLite, index names share one namespace
            // per database, so a name that already exists makes the statement throw.
            db.execSQL("CREATE INDEX fromUserid ON tab_message (fromUserid)");
            db.execSQL("CREATE INDEX toUserid ON tab_message (toUserid)");
            db.execSQL("CREATE INDEX msgID ON tab_message (msgID)");
        }
        if (oldVersion < 66) {
            // SQLite treats BIGINT(14) as INTEGER affinity. The width has no effect on storage.
            db.execSQL("ALTER TABLE tab_message ADD retractTime BIGINT(14) default 0");

        }

        // Steps 67 and 70 do not exist. A database at 66 or 67 starts here, and one at 69 or 70
        // starts at step 71.
        if (oldVersion < 68) {
            db.execSQL("CREATE INDEX userid ON tab_user_detial (userid)");
        }
        if (oldVersion < 69) {
            db.execSQL("ALTER TABLE tab_user_detial ADD from_type INTEGER default 0");
        }
        if (oldVersion < 71) {
            ChatUserExtCacheEntityDao.createTable(db, true);
        }
        if (oldVersion < 72) {
            // Each of these two steps logs its own marker line, so the log shows whether it ran.
            Logger2.print(TAG, "数据库", "小于72 升级一次");
            AppCacheEntityDao.createTable(db, true);
        }
        if (oldVersion < 73) {
            Logger2.print(TAG, "数据库", "小于73 升级一次");
            AccostEntityDao.createTable(db, true);
        }
        if (oldVersion < 74) {
            db.execSQL("ALTER TABLE tab_user_detial ADD msglist_friendly text");
        }
        if (oldVersion < 75) {
            db.execSQL("ALTER TABLE tab_user_detial ADD remark_nearby text");
        }
        if (oldVersion < 76) {
            db.execSQL("ALTER TABLE tab_task_blog ADD topicType text");
        }
        if (oldVersion < 77) {
            db.execSQL("ALTER TABLE tab_message ADD gameState INTEGER default 0");
            db.execSQL("ALTER TABLE tab_recent_message ADD userExt text");

        }
        if (oldVersion < 78) {
            db.execSQL("ALTER TABLE tab_recent_message ADD fileLength INTEGER default 0");
        }
        if (oldVersion < 79) {
            db.execSQL("ALTER TABLE tab_family_member ADD roomid text");
        }

        if (oldVersion < 80) {
            DynamicNoticeEntityDao.createTable(db, true);
        }
        // There is no step 81. From here on, ALTERs are wrapped in hasColumn checks because SQLite
        // rejects adding a column that already exists, which would abort the whole upgrade.
        if (oldVersion < 82) {
            // Step 80 may have just created tab_dynamic_notice in this same run. The check keeps
            // the ALTER from running on a column that is already there.
            if (!hasColumn(db, "tab_dynamic_notice", "notice_id")) {
                db.execSQL("ALTER TABLE tab_dynamic_notice ADD notice_id text");
            }
        }
        if (oldVersion < 83) {
            if (!hasColumn(db, "tab_user_detial", "crown")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD crown text");
            }
        }
        if (oldVersion < 84) {
            ExpressionEntityDao.createTable(db, true);
        }
        if (oldVersion < 85) {
            RoomMessageEntityDao.createTable(db, true);
        }
        if (oldVersion < 86) {
            DynamicDraftEntityDao.createTable(db, true);
        }
        if (oldVersion < 87) {
            AvatarAlbumEntityDao.createTable(db, true);
        }
        if (oldVersion < 88) {
            if (!hasColumn(db, "tab_user_detial", "location")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD location text");
            }
            if (!hasColumn(db, "tab_recent_message", "mwStatus")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD mwStatus text");
            }
        }

        if (oldVersion < 89) {
            if (!hasColumn(db, "tab_user_detial", "registertime")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD registertime text");
            }
        }
        if (oldVersion < 90) {
            if (!hasColumn(db, "tab_user_friend", "handle_notice")) {
                db.execSQL("ALTER TABLE tab_user_friend ADD handle_notice text");
            }
        }
        if (oldVersion < 91) {
            // Table creation and two independent column checks share one step. Each hasColumn
            // result affects only its own ALTER.
            UserLocalEntityDao.createTable(db, true);
            if (!hasColumn(db, "tab_user_detial", "car_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD car_icon text");
            }
            if (!hasColumn(db, "tab_recent_message", "is_red_name_list")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD is_red_name_list text");
            }
        }
        if (oldVersion < 92) {
            if (!hasColumn(db, "tab_user_detial", "is_red_name_list")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD is_red_name_list text");
            }
        }
        if (oldVersion < 93) {
            if (!hasColumn(db, "tab_recent_message", "saccost_girl_replay")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD saccost_girl_replay text");
            }
            if (!hasColumn(db, "tab_recent_message", "saccost_boy_replay")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD saccost_boy_replay text");
            }
            if (!hasColumn(db, "tab_recent_message", "system_accost_tag")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD system_accost_tag text");
            }
        }
        if (oldVersion < 94) {
            if (!hasColumn(db, "tab_user_detial", "show_tree")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD show_tree text");
            }
        }
        if (oldVersion < 95) {

            if (!hasColumn(db, "tab_user_detial", "video_redpoint")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD video_redpoint text");
            }
        }
        if (oldVersion < 96) {
            // UserBehavior is the table name stored in sqlite_master and must match it exactly,
            // because hasColumn compares the name with `=`.
            if (!hasColumn(db, "UserBehavior", "isReply")) {
                db.execSQL("ALTER TABLE UserBehavior ADD isReply integer");
            }
            if (!hasColumn(db, "UserBehavior", "replyType")) {
                db.execSQL("ALTER TABLE UserBehavior ADD replyType integer");
            }
            if (!hasColumn(db, "UserBehavior", "replyName")) {
                db.execSQL("ALTER TABLE UserBehavior ADD replyName text");
            }
            if (!hasColumn(db, "UserBehavior", "replyContent")) {
                db.execSQL("ALTER TABLE UserBehavior ADD replyContent text");
            }
        }
        if (oldVersion < 97) {
            if (!hasColumn(db, "tab_user_detial", "msglist_hollow_show")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD msglist_hollow_show text");
            }

            if (!hasColumn(db, "tab_user_detial", "isfollowed")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD isfollowed text");
            }
        }
        if (oldVersion < 98) {
            if (!hasColumn(db, "tab_user_detial", "love_crystal_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD love_crystal_icon text");
            }
        }
        if (oldVersion < 99) {
            if (!hasColumn(db, "tab_user_detial", "love_looks_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD love_looks_icon text");
            }
        }
        if (oldVersion < 100) {
            if (!hasColumn(db, "tab_nearlist", "signsound_show")) {
                db.execSQL("ALTER TABLE tab_nearlist ADD signsound_show text");
            }
            // Creating AppLog with ifNotExists makes this part safe to repeat, alongside the
            // guarded ALTER above.
            AppLogEntityDao.createTable(db, true);
        }
        if (oldVersion < 101) {
            if (!hasColumn(db, "tab_user_detial", "medal_position")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD medal_position text");
            }
            UserServerDataEntityDao.createTable(db, true);
        }
        if (oldVersion < 102) {
            if (!hasColumn(db, "tab_message", "realRead")) {
                db.execSQL("ALTER TABLE tab_message ADD realRead integer");
            }
        }
        if (oldVersion < 103) {
            if (!hasColumn(db, "tab_recent_message", "chatRoomType")) {
                db.execSQL("ALTER TABLE tab_recent_message ADD chatRoomType text");
            }
        }
        if (oldVersion < 104) {
            if (!hasColumn(db, "tab_nearlist", "photo_list")) {
                db.execSQL("ALTER TABLE tab_nearlist ADD photo_list text");
            }
            if (!hasColumn(db, "tab_nearlist", "ext_json")) {
                db.execSQL("ALTER TABLE tab_nearlist ADD ext_json text");
            }
        }
        if (oldVersion < 105) {
            if (!hasColumn(db, "tab_user_detial", "gift_expire")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD gift_expire text");
            }
        }

        if (oldVersion < 106) {
            LocalMessageIdEntityDao.createTable(db, true);
        }
        if (oldVersion < 107) {
            if (!hasColumn(db, "tab_user_detial", "newslist_heart_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD newslist_heart_icon text");
            }
        }
        if (oldVersion < 108) {
            if (!hasColumn(db, "tab_user_detial", "wings_level")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD wings_level text");
            }
        }
        if (oldVersion < 109) {
            if (!hasColumn(db, "tab_user_detial", "voice_price_tips")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD voice_price_tips text");
            }
            if (!hasColumn(db, "tab_user_detial", "video_price_tips")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD video_price_tips text");
            }
        }
        if (oldVersion < 110) {
            MessageIdEntityDao.createTable(db, true);
        }
        if (oldVersion < 111) {
            if (!hasColumn(db, "tab_user_detial", "light_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD light_icon text");
            }
        }
        if (oldVersion < 112) {
            if (!hasColumn(db, "tab_user_detial", "marriage_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD marriage_icon text");
            }
        }
        if (oldVersion < 113) {
            if (!hasColumn(db, "tab_user_detial", "stone_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD stone_icon text");
            }
            if (!hasColumn(db, "tab_user_detial", "same_day_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD same_day_icon text");
            }
        }
        if (oldVersion < 114) {
            SoundTranslateEntityDao.createTable(db, true);
        }
        if (oldVersion < 115) {
            if (!hasColumn(db, "tab_message", "serverId")) {
                db.execSQL("ALTER TABLE tab_message ADD serverId text");
            }
        }

        if (oldVersion < 116) {
            if (!hasColumn(db, "tab_user_detial", "face_num")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD face_num text");
            }
            if (!hasColumn(db, "tab_user_detial", "ext_json")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD ext_json text");
            }
        }
        if (oldVersion < 117) {
            if (!hasColumn(db, "tab_newchat_top_message", "dialog_level")) {
                // The trailing space inside the SQL is harmless to SQLite.
                db.execSQL("ALTER TABLE tab_newchat_top_message ADD dialog_level text ");
            }
        }
        if (oldVersion < 118) {
            if (!hasColumn(db, "tab_user_detial", "love_tree_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD love_tree_icon text");
            }
        }
        if (oldVersion < 119) {
            if (!hasColumn(db, "tab_user_detial", "ring_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD ring_icon text");
            }
        }
        if (oldVersion < 120) {
            if (!hasColumn(db, "tab_user_detial", "guard_each_other_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD guard_each_other_icon text");
            }
        }
        if (oldVersion < 121) {
            if (!hasColumn(db, "tab_user_detial", "pat_text")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD pat_text text");
            }
        }
        if (oldVersion < 122) {
            if (!hasColumn(db, "tab_user_detial", "super_num_level")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD super_num_level text");
            }
        }
        if (oldVersion < 123) {
            if (!hasColumn(db, "tab_user_detial", "time_video")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD time_video text");
            }
            if (!hasColumn(db, "tab_user_detial", "support_video")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD support_video text");
            }
        }
        if (oldVersion < 124) {
            if (!hasColumn(db, "tab_user_detial", "cp_user_id")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD cp_user_id text");
            }
        }
        if (oldVersion < 125) {
            if (!hasColumn(db, "tab_user_detial", "cp_list_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD cp_list_icon text");
            }
        }
        if (oldVersion < 126) {
            if (!hasColumn(db, "tab_user_detial", "no_heart_box")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD no_heart_box text");
            }
        }
        if (oldVersion < 127) {
            CpDailyDraftEntityDao.createTable(db, true);
        }
        if (oldVersion < 128) {
            if (!hasColumn(db, "tab_user_detial", "avatar_frame_image")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD avatar_frame_image text");
            }
        }
        if (oldVersion < 129) {
            if (!hasColumn(db, "tab_user_detial", "avatar_frame_image_anim")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD avatar_frame_image_anim text");
            }
        }

        if (oldVersion < 130) {
            if (!hasColumn(db, "tab_user_detial", "list_ring_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD list_ring_icon text");
            }
        }
        if (oldVersion < 131) {
            if (!hasColumn(db, "tab_user_detial", "call_icon")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD call_icon text");
            }
        }
        if (oldVersion < 132) {
            if (!hasColumn(db, "tab_user_detial", "show_boom_timestamp")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD show_boom_timestamp text");
            }
        }
        if (oldVersion < 133) {
            if (!hasColumn(db, "tab_user_detial", "set_pwd")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD set_pwd text");
            }
        }
        if (oldVersion < 134) {
            // Takes the column name from the generated AppCacheEntityDao properties, so the index
            // follows that entity's key column. IF NOT EXISTS lets the step run even if the index
            // already exists.
            db.execSQL("CREATE INDEX IF NOT EXISTS IDX_tab_app_cache_db_KEY ON tab_app_cache_db(" + AppCacheEntityDao.Properties.Key.columnName+" ASC);");
        }

        if (oldVersion < 135) {
            if (!hasColumn(db, "tab_user_detial", "friend_status")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD friend_status text");
            }
            if (!hasColumn(db, "tab_user_detial", "disturb_status")) {
                db.execSQL("ALTER TABLE tab_user_detial ADD disturb_status text");
            }
        }


        // Two independent guards. Either column may already exist while the other is still
        // missing.
        if (oldVersion < 136) {
            if (!hasColumn(db, "UserBehavior", "replyMsgId")) {
                db.execSQL("ALTER TABLE UserBehavior ADD replyMsgId text");
            }
            if (!hasColumn(db, "UserBehavior", "replyIsMe")) {
                db.execSQL("ALTER TABLE UserBehavior ADD replyIsMe text");
            }

        }
        if (oldVersion < 137) {
            if (!hasColumn(db, "tab_dynamic_notice", "comment_id")) {
                db.execSQL("ALTER TABLE tab_dynamic_notice ADD comment_id text");
            }
        }
        // This block matches DB_VERSION. A database already at 138 runs none of the blocks,
        // because every gate is below its version.
        if (oldVersion < 138) {
            if (!hasColumn(db, "tab_dynamic_notice", "f_comment_id")) {
                db.execSQL("ALTER TABLE tab_dynamic_notice ADD f_comment_id text");
            }
        }
    }

    /**
     * 判断数据库中该表是否存在某个字段
     * (matches the column name as a substring of the table's CREATE statement)
     */
    public static boolean hasColumn(Database db, String tableName, String columnName) {
        // Starts as false, so a failed query leaves the column reported as missing, and the caller
        // then attempts the ALTER.
        boolean result = false;
        Cursor cursor = null;
        try {
            // Searches sqlite_master, which holds one row per schema object with its original
            // CREATE text in `sql`. The name must equal tableName exactly, and the `%`-wrapped
            // pattern finds columnName anywhere in that text. Example: for "crown" on
            // tab_user_detial, any table SQL containing "crown" yields a row.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{tableName, "%" + columnName + "%"});
            // moveToFirst is true only when at least one schema row matched. A null cursor also
            // gives false.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
            // query failure is treated as a missing column
        } finally {
            // The cursor is closed in finally, so it is released on success and also after an
            // exception is swallowed.
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }
}
