/*
 * Data access for a friend/follow cache: a table of followed users with follow state, from/to
 * dates, a handle_notice flag and cached blog JSON. Most methods hand their work to a
 * FriendDbHelper bound to a per-account file. getUserInfoById and getFriendList instead run raw
 * SQL joining this table with tab_user_detial (and, for lists, tab_user_black) and map the rows
 * into UserInfo or UserBaseInfo. The static instance and dbHelper are shared by every caller and
 * set only in getInstance, so getInstance must run before any other method. Each later getInstance
 * call replaces the helper.
 */
package com.obdario.cache2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.cache.FriendDbHelper;
import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;
import com.rensavio.android.sdk.base.config.GlobalConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.db.DBManager;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.family.entity.FamilyInfo;
import com.obdario.find.entity.XingguanEntity;
import com.obdario.live.entity.LiveCar;
import com.obdario.live.entity.LiveZhouxing;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.nearby.entity.UserHonor;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.Privacy;
import com.obdario.user.model.UserGuardInfo;
import com.obdario.user.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FriendDao extends BaseDao {

    /**
     * Table name reused in the join queries below, so renaming it changes both the CREATE
     * statement and the SELECTs that alias it as f.
     */
    public final static String TABLE_NAME = "tab_user_friend";
    /**
     * 创建数据库表的sql语句
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" 
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT," 
            + "userid text," 
            + "follow text," 
            + "fromdate text," 
            + "todate text," 
            + "blog_general text," 
            + "blog_list text" + ");";

    /**
     * Cached DAO, rebuilt by getInstance whenever DBManager hands back a different SQLiteDatabase
     * object for the requested name.
     */
    public static FriendDao instance;
    /**
     * Serialises getInstance only; the instance methods below use the object monitor through
     * synchronized instead.
     */
    public static Lock dbLock = new ReentrantLock();
    /**
     * Static helper read by nearly every method; it is null until the first getInstance call, so
     * any of those methods called earlier fails with a NullPointerException.
     */
    private static FriendDbHelper dbHelper;

    /**
     * Hands the open database and context to BaseDao, which keeps the database that getInstance
     * compares against.
     */
    public FriendDao(SQLiteDatabase database, Context context) {
        super(database, context);
    }
    
    /**
     * Returns the shared DAO for dbName, creating it on first use or when the underlying database
     * object has changed, and points dbHelper at the matching users file. Callers switching
     * accounts get a fresh DAO simply by passing the new name.
     */
    public static FriendDao getInstance(String dbName) {
        dbLock.lock();
        try {

            // Creates the first instance here, using the application-wide context.
            if (instance == null) { // 第一次使用, 初始化实例
                instance = new FriendDao(DBManager.getInstance().getDatabase(dbName), ApplicationBase.instance);
            } else {
                // Compares by reference, not by name: a new SQLiteDatabase object for the same
                // name, for example after the database was reopened, also triggers a rebuild.
                if (instance.database != DBManager.getInstance().getDatabase(dbName)) { // 数据库已更换, 需要重置实例
                    instance = new FriendDao(DBManager.getInstance().getDatabase(dbName), ApplicationBase.instance);
                }
            }

            // Runs on every call, even when the instance is reused; for dbName "abc" the helper
            // opens "abc_users.db".
            dbHelper = new FriendDbHelper(dbName + "_users.db");

        } catch (Exception e) {
            // The exception is printed and swallowed, so the caller receives whatever instance
            // already holds, which is null if the very first creation failed.
            e.printStackTrace();
        }
        dbLock.unlock();
        return instance;
    }

    /**
     * 插入好友表信息, 成功后发送 EVENT_CODE_0070 事件.
     */
    public synchronized boolean addFollow(String userid, String follow, String follow_fromdate) {

        // The event goes out only after a successful save and carries the userid as its value, so
        // listeners can refresh that one user.
        boolean isSuccess = dbHelper.saveFollow(userid, follow, follow_fromdate);
        if (isSuccess) {
            KeyedValue<String> keyedValue = new KeyedValue<>("EVENT_CODE_0070", userid);
            EventBusManager.getInstance().sendEvent(keyedValue);
        }
        return isSuccess;
    }

    public synchronized boolean updateFriend(String userid, String follow, String follow_todate) {

        // Uses the same helper write as addFollow, but the third argument is a to-date here and no
        // event is sent.
        return dbHelper.saveFollow(userid, follow, follow_todate);
    }

    public synchronized boolean deleteFriend(String userid, String isfollowed, String blog_general) {

        return dbHelper.addFriend(userid, isfollowed, blog_general);
    }

    public synchronized boolean updateFriendStatus(String userid, String follow, String fromdate) {

        // Passes follow and fromdate to the helper's dated add, returning its success flag.
        return dbHelper.addFriendWithDate(userid, follow, fromdate);
    }

    public synchronized boolean updateFriendRemark(String userid, String follow, String todate) {

        // The helper receives the follow value and todate; its result is returned unchanged.
        return dbHelper.updateFollowOrRemove(userid, follow, todate);
    }
    
    public synchronized boolean updateFriendGroup(String userid, String follow, String todate) {

        // Writes follow and todate together through the helper in one call.
        return dbHelper.updateFollowAndToDate(userid, follow, todate);
    }

    /**
     * Builds a full UserInfo for one user from the detail table, joined with this table for follow
     * and handle_notice. Returns null for an empty id, for no matching detail row, or if the query
     * itself fails.
     */
    public UserInfo getUserInfoById(String userid) {
        if (StringUtils2.isEmptyValue(userid))
            return null;

        UserInfo userInfo = null;
        Cursor cursor = null;

        try {

            // The left join starts from tab_user_detial, so a user with details but no friend row
            // still comes back, with null follow and handle_notice.
            cursor = dbHelper.rawQuery("select u.*,f.follow,f.handle_notice from tab_user_detial as u left join " + TABLE_NAME + " as f on u.userid=f.userid where u.userid =? ", new String[] { userid });

            // Reads only the first row; the joined userid is bound as a parameter, so at most the
            // first match per userid is used.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {

                // From here on userInfo is non-null, so an exception while reading later columns,
                // for example a column missing from the result (getColumnIndex gives -1), returns
                // a partly filled object instead of null.
                userInfo = new UserInfo();

                userInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                userInfo.setRegistertime(StringUtils2.parseLongOrZero(cursor.getString(cursor.getColumnIndex("registertime"))));
                userInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                userInfo.setMobile(cursor.getString(cursor.getColumnIndex("mobile")));
                // A missing friend row yields null follow, stored as "0" so callers always see a
                // value.
                userInfo.setIsfollowed(cursor.getString(cursor.getColumnIndex("follow")) == null ? "0" : cursor.getString(cursor.getColumnIndex("follow")));
                userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                userInfo.setAvatar_large(cursor.getString(cursor.getColumnIndex("avatar_large")));
                userInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                userInfo.setFriendly_icon_show(cursor.getString(cursor.getColumnIndex("friendly_icon_show")));
                userInfo.setFriendly_url(cursor.getString(cursor.getColumnIndex("friendly_url")));

                // The three message_tips_* columns are folded into one nested MessageTips object.
                UserInfo.MessageTips message_tips = new UserInfo.MessageTips();
                message_tips.setContent(cursor.getString(cursor.getColumnIndex("message_tips_content")));
                message_tips.setImage(cursor.getString(cursor.getColumnIndex("message_tips_image")));
                message_tips.setTag(cursor.getString(cursor.getColumnIndex("message_tips_tag")));
                userInfo.setMessage_tips(message_tips);

                // Nobility fields are grouped into MyNobilityInfo, while nobility_level is also
                // copied flat onto userInfo further down.
                MyNobilityInfo myNobilityInfo = new MyNobilityInfo();
                myNobilityInfo.setImg_info(cursor.getString(cursor.getColumnIndex("img_info")));
                myNobilityInfo.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
                myNobilityInfo.setNobility_page(cursor.getString(cursor.getColumnIndex("nobility_page")));
                myNobilityInfo.setNobility_name(cursor.getString(cursor.getColumnIndex("nobility_name")));
                userInfo.setNobility_info(myNobilityInfo);
                userInfo.setBadge_invisible_status(cursor.getString(cursor.getColumnIndex("badge_invisible_status")));
                userInfo.setMsglist_redheart_show(cursor.getString(cursor.getColumnIndex("msglist_redheart_show")));
                userInfo.setMsglist_friendly(cursor.getString(cursor.getColumnIndex("msglist_friendly")));

                // invisible_list holds a JSON array decoded into ArrayList<Privacy>; Gson returns
                // null for a null column, and malformed JSON throws into the catch below.
                Gson gsonPrivacy = new Gson();
                userInfo.setInvisible_list(gsonPrivacy.fromJson(cursor.getString(cursor.getColumnIndex("invisible_list")), new TypeToken<ArrayList<Privacy>>() {
                }.getType()));

                Gson gson = new Gson();
                // watch_angle is a JSON object decoded into UserGuardInfo through a TypeToken.
                userInfo.setWatch_angle(gson.fromJson(cursor.getString(cursor.getColumnIndex("watch_angle")), new TypeToken<UserGuardInfo>() {
                }.getType()));

                userInfo.setCharminfo_url(cursor.getString(cursor.getColumnIndex("charminfo_url")));
                userInfo.setRichinfo_url(cursor.getString(cursor.getColumnIndex("richinfo_url")));
                userInfo.setReal_position(cursor.getString(cursor.getColumnIndex("real_position")));
                userInfo.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));

                userInfo.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
                userInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
                userInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                userInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
                userInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
                userInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
                userInfo.setSignsoundstatus(cursor.getString(cursor.getColumnIndex("signsoundstatus")));
                userInfo.setCharm(cursor.getString(cursor.getColumnIndex("charm")));
                userInfo.setFollowers(cursor.getString(cursor.getColumnIndex("followers")));
                userInfo.setFollowing(cursor.getString(cursor.getColumnIndex("following")));
                userInfo.setPictrues(cursor.getString(cursor.getColumnIndex("pictrues")));
                userInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                userInfo.setJob(cursor.getString(cursor.getColumnIndex("job")));
                userInfo.setHobby(cursor.getString(cursor.getColumnIndex("hobby")));
                userInfo.setGift_num(cursor.getString(cursor.getColumnIndex("gift_num")));
                userInfo.setTuhao_value(cursor.getString(cursor.getColumnIndex("tuhao_value")));
                userInfo.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
                userInfo.setSoundsign_praised(cursor.getString(cursor.getColumnIndex("soundsign_praised")));
                userInfo.setSoundsignpraise(cursor.getString(cursor.getColumnIndex("soundsignpraise")));
                userInfo.setSignsound_verify(cursor.getString(cursor.getColumnIndex("signsound_verify")));
                userInfo.setDuration_verify(cursor.getString(cursor.getColumnIndex("duration_verify")));
                userInfo.setIsliveing(cursor.getString(cursor.getColumnIndex("isliveing")));
                userInfo.setPlayurl(cursor.getString(cursor.getColumnIndex("playurl")));
                userInfo.setRoomid(cursor.getString(cursor.getColumnIndex("roomid")));
                // The honor, car, family, zhouxing and xingguang columns are stored as JSON and
                // decoded with Gson into their entity types, so each column must match its
                // entity's field names.
                Gson tuhao_honorGson = new Gson();
                userInfo.setTuhao_honor(tuhao_honorGson.fromJson(cursor.getString(cursor.getColumnIndex("tuhao_honor")), UserHonor.class));
                Gson charm_honorGosnGson = new Gson();
                userInfo.setCharm_honor(charm_honorGosnGson.fromJson(cursor.getString(cursor.getColumnIndex("charm_honor")), UserHonor.class));
                Gson gsonCar = new Gson();
                userInfo.setCar(gsonCar.fromJson(cursor.getString(cursor.getColumnIndex("user_livecar")), LiveCar.class));
                Gson gsonFamily = new Gson();
                userInfo.setFamily(gsonFamily.fromJson(cursor.getString(cursor.getColumnIndex("family")), FamilyInfo.class));
                userInfo.setHeight(cursor.getString(cursor.getColumnIndex("height")));
                userInfo.setEducation(cursor.getString(cursor.getColumnIndex("education")));
                Gson gsonZhouxing = new Gson();
                // zhouxing is a JSON array, hence the TypeToken for ArrayList<LiveZhouxing> rather
                // than a plain class.
                userInfo.setZhouxing(gsonZhouxing.fromJson(cursor.getString(cursor.getColumnIndex("zhouxing")), new TypeToken<ArrayList<LiveZhouxing>>() {
                }.getType()));
                userInfo.setIsliver(cursor.getString(cursor.getColumnIndex("isliver")));
                Gson gsonXingguang = new Gson();
                userInfo.setXingguang(gsonXingguang.fromJson(cursor.getString(cursor.getColumnIndex("xingguang")), XingguanEntity.class));
                userInfo.setFriendly(cursor.getString(cursor.getColumnIndex("friendly")));
                userInfo.setCrown(cursor.getString(cursor.getColumnIndex("crown")));
                userInfo.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                // handle_notice comes from the friend table through the join, so it is null when
                // no friend row exists.
                userInfo.setHandle_notice(cursor.getString(cursor.getColumnIndex("handle_notice")));
                
                
                userInfo.setAvatar_verify(cursor.getString(cursor.getColumnIndex("avatar_verify")));
                userInfo.setTruenameverify(cursor.getString(cursor.getColumnIndex("truenameverify")));
                userInfo.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
                userInfo.setSuper_num_level(cursor.getString(cursor.getColumnIndex("super_num_level")));
                userInfo.setCar_icon(cursor.getString(cursor.getColumnIndex("car_icon")));
                userInfo.setIs_red_name_list(cursor.getString(cursor.getColumnIndex("is_red_name_list")));
                userInfo.setShow_tree(cursor.getString(cursor.getColumnIndex("show_tree")));
                userInfo.setVideo_redpoint(cursor.getString(cursor.getColumnIndex("video_redpoint")));
                userInfo.setMsglist_hollow_show(cursor.getString(cursor.getColumnIndex("msglist_hollow_show")));
                userInfo.setLove_crystal_icon(cursor.getString(cursor.getColumnIndex("love_crystal_icon")));
                userInfo.setMarriage_icon(cursor.getString(cursor.getColumnIndex("marriage_icon")));
                userInfo.setStone_icon(cursor.getString(cursor.getColumnIndex("stone_icon")));
                userInfo.setSame_day_icon(cursor.getString(cursor.getColumnIndex("same_day_icon")));
                userInfo.setRing_icon(cursor.getString(cursor.getColumnIndex("ring_icon")));
                userInfo.setLove_tree_icon(cursor.getString(cursor.getColumnIndex("love_tree_icon")));
                userInfo.setLove_looks_icon(cursor.getString(cursor.getColumnIndex("love_looks_icon")));
                userInfo.setGuard_each_other_icon(cursor.getString(cursor.getColumnIndex("guard_each_other_icon")));
                userInfo.setMedal_position(cursor.getString(cursor.getColumnIndex("medal_position")));
                userInfo.setGift_expire(cursor.getString(cursor.getColumnIndex("gift_expire")));
                userInfo.setNewslist_heart_icon(cursor.getString(cursor.getColumnIndex("newslist_heart_icon")));
                userInfo.setLight_icon(cursor.getString(cursor.getColumnIndex("light_icon")));
                userInfo.setWings_level(cursor.getString(cursor.getColumnIndex("wings_level")));
                userInfo.setVoice_price_tips(cursor.getString(cursor.getColumnIndex("voice_price_tips")));
                userInfo.setVideo_price_tips(cursor.getString(cursor.getColumnIndex("video_price_tips")));
                userInfo.setFace_num(cursor.getString(cursor.getColumnIndex("face_num")));
                userInfo.setPat_text(cursor.getString(cursor.getColumnIndex("pat_text")));
                userInfo.setSupport_video(cursor.getString(cursor.getColumnIndex("support_video")));
                userInfo.setTime_video(cursor.getString(cursor.getColumnIndex("time_video")));
                userInfo.setCp_user_id(cursor.getString(cursor.getColumnIndex("cp_user_id")));
                userInfo.setCp_list_icon(cursor.getString(cursor.getColumnIndex("cp_list_icon")));
                userInfo.setNo_heart_box(cursor.getString(cursor.getColumnIndex("no_heart_box")));
                userInfo.setAvatar_frame_image(cursor.getString(cursor.getColumnIndex("avatar_frame_image")));
                userInfo.setAvatar_frame_image_anim(cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim")));
                userInfo.setList_ring_icon(cursor.getString(cursor.getColumnIndex("list_ring_icon")));
                userInfo.setCall_icon(cursor.getString(cursor.getColumnIndex("call_icon")));
                userInfo.setSet_pwd(cursor.getString(cursor.getColumnIndex("set_pwd")));
                userInfo.setFriend_status(cursor.getString(cursor.getColumnIndex("friend_status")));
                userInfo.setDisturb_status(cursor.getString(cursor.getColumnIndex("disturb_status")));

            } else {
                userInfo = null;
            }

        } catch (java.lang.Exception e) {
            // Failures are reported under tag DBDAO with the exception message, and the method
            // returns whatever userInfo holds at that point.
            BuglyHelper.reportHint("DBDAO", "FriendDao selectUserInfoById查询异常:" + e.getLocalizedMessage());
        } finally {
            // Closes the cursor on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }

        }

        return userInfo;
    }

    /**
     * Returns the helper's count for the given follow value.
     */
    public synchronized int getFriendCount(String isfollowed) {

        return dbHelper.getFollowState(isfollowed);

    }

    /**
     * Adds a row for userid with fromdate and returns the helper's success flag.
     */
    public synchronized boolean addFriend(String userid, String fromdate) {
        return dbHelper.addFriend(userid, fromdate);
        
    }

    public synchronized String getFriendField(String userid) {

        // Returns the stored blog_general text for userid, as kept by updateBlogGeneral.
        return dbHelper.getBlogGeneral(userid);
    }

    public synchronized String getFriendValue(String userid) {

        // Returns the blog_list JSON stored by hasFriendRecord.
        return dbHelper.getBlogList(userid);
    }

    public synchronized boolean isFriend(String userid) {

        // True when the helper finds a friend row for userid.
        return dbHelper.exists(userid);
    }
    
    /**
     * Lists friends for a tab: click "2" selects follow 1 or 2 ordered by newest fromdate; "3"
     * selects follow 1 or 3 ordered by newest todate. Both exclude any userid in tab_user_black. A
     * null or non-numeric click throws NumberFormatException.
     */
    public synchronized List<UserBaseInfo> getFriendList(String click) {
        
        String sql = "";
        List<UserBaseInfo> userBaseInfoList = new ArrayList<>();
        if (Integer.parseInt(click) == 2) {
            // The join starts from the friend table, so a friend without a detail row still
            // appears, with null profile fields.
            sql = "select u.*,f.follow from " + TABLE_NAME + " as f left join tab_user_detial as u on u.userid = f.userid "
                    + "where (f.follow =1 or f.follow =2) and f.userid NOT IN (SELECT b.userid FROM tab_user_black as b) order by f.fromdate desc;";
        } else if (Integer.parseInt(click) == 3) {
            sql = "select u.*,f.follow from " + TABLE_NAME + " as f left join tab_user_detial as u on u.userid = f.userid "
                    + "where (f.follow =1 or f.follow =3) and f.userid NOT IN (SELECT b.userid FROM tab_user_black as b) order by f.todate desc;";
        }
        
        // No bind arguments are needed because the only varying part, the filter, is chosen above
        // from fixed strings.
        Cursor cursor = dbHelper.rawQuery(sql, null);
        if (cursor != null) {
            // moveToNext starts before the first row, so every row is visited and an empty result
            // gives an empty list, not null.
            while (cursor.moveToNext()) {
                UserBaseInfo userInfo = new UserBaseInfo();
                userInfo.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                userInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                userInfo.setSigntext(cursor.getString(cursor.getColumnIndex("signtext")));
                userInfo.setRemark(cursor.getString(cursor.getColumnIndex("remarkName")));
                userInfo.setAge(cursor.getString(cursor.getColumnIndex("age")));
                // Here the raw follow value is copied, possibly null, unlike getUserInfoById,
                // which turns null into "0".
                userInfo.setIsfollowed(cursor.getString(cursor.getColumnIndex("follow")));
                userInfo.setGender(cursor.getString(cursor.getColumnIndex("gender")));
                userInfo.setSignsound(cursor.getString(cursor.getColumnIndex("signsound")));
                userInfo.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                userInfo.setSignsoundtime(cursor.getString(cursor.getColumnIndex("signsoundtime")));
                userInfo.setNobility_level(cursor.getString(cursor.getColumnIndex("nobility_level")));
                userInfo.setUsername(cursor.getString(cursor.getColumnIndex("username")));
                userInfo.setAvatar_frame_image(cursor.getString(cursor.getColumnIndex("avatar_frame_image")));
                userInfo.setAvatar_frame_image_anim(cursor.getString(cursor.getColumnIndex("avatar_frame_image_anim")));
                userBaseInfoList.add(userInfo);
                // Nicknames are logged only when debug output is enabled.
                if (GlobalConfig.debugEnabled) {
                    AppLogs.logWarningWithTag("Devon","nickname==" + userInfo.getNickname());
                }
    
            }
            // Closed after the loop; the list is returned empty, not null, when the cursor is
            // null.
            cursor.close();
        }
        return userBaseInfoList;
    }
	public String getFollowState(String userId) {
		// Returns the helper's stored follow value for userId as a string, without
		// synchronization.
		return dbHelper.getFollow(userId);
	}

    /** setHandleNotice under the names the chat screen uses. */
    public boolean updateHandleNotice(String userid, String handle_notice) {
        return setHandleNotice(userid, handle_notice);
    }

    public boolean removeFriend(String userid, String handle_notice) {
        // Like updateHandleNotice, this writes only the handle_notice value for userid through
        // setHandleNotice.
        return setHandleNotice(userid, handle_notice);
    }

    public synchronized boolean setHandleNotice(String userid, String handle_notice) {

        // The single place handle_notice is written; both wrappers above end here.
        return dbHelper.setHandleNotice(userid, handle_notice);

    }

    public synchronized boolean saveFriend(String user_id, String follow, String fromdate, String todate) {

        // Stores follow with both dates in one helper call, for callers that know fromdate and
        // todate together.
        return dbHelper.addFollowWithDates(user_id, follow, fromdate, todate);
        
    }

    /** Keeps the first page of a blog list (JSON) under the key; read back by getFriendValue. */
    public synchronized boolean hasFriendRecord(String key, String blogList) {
        // Returns the helper's success flag for storing blogList under key.
        return dbHelper.setBlogList(key, blogList);
    }

    public synchronized boolean updateBlogGeneral(String userid, String blogGeneral) {
        // Stores the blog_general text read back by getFriendField.
        return dbHelper.setBlogGeneral(userid, blogGeneral);
    }
}
