/*
 * Stores one settings row per user in the table ext1_table_4, the name createTableSql(1, 4) in
 * DatabaseWrapper produces, and maps each UserSet field to an ext column. All methods are static
 * and get their DatabaseWrapper from getUserConfig(). Several writers read the current user id
 * from the shared-preferences key "userid", while the others take the id as a parameter or from
 * the UserSet. Writes are partial updates filtered on ext1 = user id, and only insertUserSet and
 * updateBackgroundMusic insert a row when the update changes nothing. Reads turn the stored
 * strings back into values, and several blank fields default to 1.
 */
package com.obdario.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.model.entity.UserSet;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

public class UserSettingsDao extends ConfigCache{

	public static final  String TABLE_NAME                     = "ext1_table_4";
	/**
	 * The column that every query and update here filters on.
	 */
	public static final  String USER_ID_COLUMN                 = "ext1";					// 用户id
	public static final  String RECEIVE_MESSAGE_NOMESSAGE_COLUMN = "ext2";
	public static final  String SYSTEM_SOUND_COLUMN            = "ext3";					// 系统声音
	public static final  String SHAKE_COLUMN                   = "ext4";					// 震动
	public static final  String BACKGROUND_MUSIC_COLUMN        = "ext5";					// 后台音乐
	public static final  String SOUND_OF_START_COLUMN          = "ext6";					// 声音提示开始时间
	public static final  String SOUND_OF_END_COLUMN            = "ext7";					// 声音提示结束时间
	public static final  String NOT_DISTURB_START_COLUMN       = "ext8";					// 免打扰提示开始时间
	public static final  String NOT_DISTURB_END_COLUMN         = "ext9";					// 免打扰提示结束时间
	public static final  String RECEIVE_MESSAGE_COLUMN		   = "ext10";				// 接受消息
	public static final  String SOUND_OF_START_BOOLEAN_COLUMN  = "ext11";				// 声音提示开关
	public static final  String NOT_DISTURB_START_BOOLEAN_COLUMN = "ext12";				// 免打扰提示开关
	public static final  String NOT_DISTURB_ALL_COLUMN         = "ext13";				// 全天免打扰提示开关
	private static final String HIDDEN_POSITION_COLUMN         = "ext14";				// 隐藏位置
    private static final String INVISIBLE_COLUMN               = "ext15";				// 隐身
    private static final String MSG_STYLE_COLUMN               = "ext16";				// 消息样式
    private static final String ANONYMOUS_COLUMN               = "ext17";				// 匿名
    private static final String LIVE_INVISIBLE_COLUMN          = "ext18";
    private static final String RANKING_INVISIBLE_COLUMN       = "ext19";				// 排行榜隐身
    private static final String VIDEO_SWITCH_COLUMN            = "ext20";				// 视频开关
    public static final  String MSG_PRICE_ENABLE_COLUMN        = "ext21";				// 消息价格启用
    public static final  String BADGE_INVISIBLE_COLUMN         = "ext22";				// 隐藏勋章
    public static final  String USER_COUNT_INVISIBLE_COLUMN    = "ext23";
    public static final  String USER_GIFT_INVISIBLE_COLUMN     = "ext24";				// 隐藏礼物值
    private static final String CHATROOM_INVISIBLE_COLUMN      = "ext25";				// 聊天室隐身
    private static final String VOICE_VIDEO_NOTICE_COLUMN      = "ext27";				// 语音视频通知
    private static final String SUMMON_MSG_NOTICE_COLUMN       = "ext28";				// 召唤消息通知
    private static final String BUTTON_DESC_COLUMN             = "ext29";				// 按钮文案
    private static final String CHARGE_TYPE_COLUMN             = "ext30";				// 收费类型
    private static final String RENEW_BUTTON_DESC_COLUMN       = "ext31";				// 续费按钮文案

	
	public UserSettingsDao() {}
	
	/**
	 * Changes only the sound and shake columns for the given user. It creates no row, and returns
	 * false both when the user has no row and when update3 returns -1.
	 */
	public static boolean updateSoundAndShake(String userId,int systemSound,int shake){
		ContentValues values = new ContentValues();
		values.put(SYSTEM_SOUND_COLUMN, systemSound);
		values.put(SHAKE_COLUMN, shake);
		int affecte = getUserConfig().update3(TABLE_NAME, values, USER_ID_COLUMN + "=?", new String[]{userId});
		if(affecte > 0){	
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Despite its name, it updates first and inserts only as a fallback. It does not write the
	 * system sound or shake columns: an update leaves their stored values as they are, and an
	 * inserted row has them empty, which getUserSet then reads as shake 1.
	 */
	public static Boolean insertUserSet(UserSet m_userSet) {
		if (m_userSet == null) {
			return false;
		}
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(USER_ID_COLUMN, m_userSet.m_UserId);
		contentvalues.put(RECEIVE_MESSAGE_COLUMN, m_userSet.m_receive_message);
		contentvalues.put(RECEIVE_MESSAGE_NOMESSAGE_COLUMN, m_userSet.m_receive_message_nomessage);
        contentvalues.put(VOICE_VIDEO_NOTICE_COLUMN, m_userSet.voice_video_notice);
        contentvalues.put(SUMMON_MSG_NOTICE_COLUMN, m_userSet.summon_msg_notice);
        contentvalues.put(BUTTON_DESC_COLUMN, m_userSet.button_desc);
        contentvalues.put(CHARGE_TYPE_COLUMN, m_userSet.charge_type);
        contentvalues.put(RENEW_BUTTON_DESC_COLUMN, m_userSet.renew_button_desc);

        AppLogs.logWarningWithTag("Morgan", "m_receive_message==" + m_userSet.m_receive_message + " m_receive_message_nomessage==" + m_userSet.m_receive_message_nomessage);

		contentvalues.put(BACKGROUND_MUSIC_COLUMN, m_userSet.m_background_music);
		contentvalues.put(SOUND_OF_START_COLUMN, m_userSet.m_sound_of_start);
		contentvalues.put(SOUND_OF_END_COLUMN, m_userSet.m_sound_of_end);
		contentvalues.put(NOT_DISTURB_START_COLUMN, m_userSet.m_not_disturb_start);
		contentvalues.put(NOT_DISTURB_END_COLUMN, m_userSet.m_not_disturb_end);
		contentvalues.put(SOUND_OF_START_BOOLEAN_COLUMN, m_userSet.Sound_Of_Start_Boolean);
		contentvalues.put(NOT_DISTURB_START_BOOLEAN_COLUMN, m_userSet.Not_Disturb_Start_Boolean);
		contentvalues.put(NOT_DISTURB_ALL_COLUMN, m_userSet.m_not_disturb_all);
		contentvalues.put(HIDDEN_POSITION_COLUMN, m_userSet.hidden_position);
		contentvalues.put(INVISIBLE_COLUMN, m_userSet.invisible);
		contentvalues.put(LIVE_INVISIBLE_COLUMN, m_userSet.live_invisible);
        contentvalues.put(CHATROOM_INVISIBLE_COLUMN, m_userSet.chatroom_invisible);
		contentvalues.put(RANKING_INVISIBLE_COLUMN, m_userSet.ranking_invisible);
		contentvalues.put(MSG_STYLE_COLUMN, m_userSet.msg_style);
		contentvalues.put(ANONYMOUS_COLUMN, m_userSet.anonymous);
		contentvalues.put(VIDEO_SWITCH_COLUMN, m_userSet.video_switch);
        contentvalues.put(MSG_PRICE_ENABLE_COLUMN, m_userSet.msg_price_enable);
        contentvalues.put(BADGE_INVISIBLE_COLUMN, m_userSet.badge_invisible);
        contentvalues.put(USER_COUNT_INVISIBLE_COLUMN, m_userSet.user_count_invisible);
        contentvalues.put(USER_GIFT_INVISIBLE_COLUMN, m_userSet.user_gift_invisible);
		// Only this user's row is updated. It returns 0 when the user has no row yet, and only
		// then does the insert below run.
		int affecte = getUserConfig().update3(TABLE_NAME, contentvalues, USER_ID_COLUMN + "=?", new String[] {m_userSet.m_UserId});
		if(affecte > 0){
			return true;
		}else{
			// A positive row id means the insert succeeded, while -1 means it failed or the
			// database could not be opened.
			long result = getUserConfig().insertOrReplace(TABLE_NAME, contentvalues);
			return result > 0; 
		}
	}

	/**
	 * Expects a non-null UserSet. It writes the same columns as insertUserSet except the badge,
	 * user count and gift invisibility columns, which keep their stored values. It never inserts,
	 * so it returns false when the user has no row.
	 */
	public static Boolean updateUserSet(UserSet m_userSet) {
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(USER_ID_COLUMN, m_userSet.m_UserId);
		contentvalues.put(RECEIVE_MESSAGE_COLUMN, m_userSet.m_receive_message);
		contentvalues.put(RECEIVE_MESSAGE_NOMESSAGE_COLUMN, m_userSet.m_receive_message_nomessage);
		
		contentvalues.put(BACKGROUND_MUSIC_COLUMN, m_userSet.m_background_music);
		contentvalues.put(SOUND_OF_START_COLUMN, m_userSet.m_sound_of_start);
		contentvalues.put(SOUND_OF_END_COLUMN, m_userSet.m_sound_of_end);
		contentvalues.put(NOT_DISTURB_START_COLUMN, m_userSet.m_not_disturb_start);
		contentvalues.put(NOT_DISTURB_END_COLUMN, m_userSet.m_not_disturb_end);
		contentvalues.put(SOUND_OF_START_BOOLEAN_COLUMN, m_userSet.Sound_Of_Start_Boolean);
		contentvalues.put(NOT_DISTURB_START_BOOLEAN_COLUMN, m_userSet.Not_Disturb_Start_Boolean);
		contentvalues.put(NOT_DISTURB_ALL_COLUMN, m_userSet.m_not_disturb_all);
		contentvalues.put(HIDDEN_POSITION_COLUMN, m_userSet.hidden_position);
		contentvalues.put(INVISIBLE_COLUMN, m_userSet.invisible);
		contentvalues.put(LIVE_INVISIBLE_COLUMN, m_userSet.live_invisible);
        contentvalues.put(CHATROOM_INVISIBLE_COLUMN, m_userSet.chatroom_invisible);
		contentvalues.put(RANKING_INVISIBLE_COLUMN, m_userSet.ranking_invisible);
		contentvalues.put(MSG_STYLE_COLUMN, m_userSet.msg_style);
		contentvalues.put(ANONYMOUS_COLUMN, m_userSet.anonymous);
		contentvalues.put(VIDEO_SWITCH_COLUMN, m_userSet.video_switch);
        contentvalues.put(MSG_PRICE_ENABLE_COLUMN, m_userSet.msg_price_enable);

        contentvalues.put(VOICE_VIDEO_NOTICE_COLUMN, m_userSet.voice_video_notice);
        contentvalues.put(SUMMON_MSG_NOTICE_COLUMN, m_userSet.summon_msg_notice);
        contentvalues.put(BUTTON_DESC_COLUMN, m_userSet.button_desc);
        contentvalues.put(CHARGE_TYPE_COLUMN, m_userSet.charge_type);
        contentvalues.put(RENEW_BUTTON_DESC_COLUMN, m_userSet.renew_button_desc);
		
		int affecte = getUserConfig().update3(TABLE_NAME, contentvalues, USER_ID_COLUMN + "=?", new String[] {m_userSet.m_UserId});
		if(affecte > 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Reads the value for the user stored in preferences. It returns 0 when there is no row or no
	 * cursor, or when the stored text is not a number: for example, "3" gives 3, while null makes
	 * Integer.valueOf throw, the exception is logged, and 0 is returned.
	 */
	public static int getBackgroundMusic() {
		String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
		DatabaseWrapper db = getUserConfig();
		int backgroundMusic = 0;
		Cursor cursor = db.query(TABLE_NAME, new String[] { BACKGROUND_MUSIC_COLUMN }, USER_ID_COLUMN + "=?",
				new String[] { userId });
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					backgroundMusic = Integer.valueOf(cursor.getString(cursor.getColumnIndex(BACKGROUND_MUSIC_COLUMN)));
				}

				closeCursor(cursor);
			}
		} catch (Exception e) {
			AppLogs.logException(e);
		} finally {
			closeCursor(cursor);
		}
		
		return backgroundMusic;
	}
	
	/** 同 getUserSet */
	public static UserSet query(String userId) {
		return getUserSet(userId);
	}

	/** 同 saveUserSet：有记录时更新，否则插入 */
	public static void save(UserSet userSet) {
		saveUserSet(userSet);
	}

	public static void saveUserSet(UserSet m_usersetBean){
		// The existence check uses the id from preferences, but both writes target
		// m_usersetBean.m_UserId. The branch only decides whether a missing row may be created,
		// because updateUserSet never inserts.
		String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
		UserSet mUsetBean = getUserSet(userId);
		if(mUsetBean != null){
			updateUserSet(m_usersetBean);
		}else{
			insertUserSet(m_usersetBean);
		}
	}

	/**
	 * Returns null when the cursor is null or no row matches. If a conversion throws after the
	 * object is created, the exception is logged and the partly filled UserSet is still returned.
	 */
	public static UserSet getUserSet(String userId) {
		UserSet m_userSet = null;
		DatabaseWrapper db = getUserConfig();
		Cursor cursor = db.query(TABLE_NAME, null, USER_ID_COLUMN + "=?",
				new String[] { userId });
		if (cursor != null) {
			try {
				// The moveToFirst call inside this log already positions the cursor, and the check
				// below calls it again on the same row.
				AppLogs.logWarningWithTag("Morgan", "cursor.getCount==" + cursor.getCount() + " moveToFirst==" + cursor.moveToFirst());

				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					m_userSet = new UserSet();
					m_userSet.m_UserId = cursor.getString(cursor.getColumnIndex(USER_ID_COLUMN));
					m_userSet.m_receive_message_nomessage = StringUtil.cInt(cursor
							.getString(cursor.getColumnIndex(RECEIVE_MESSAGE_NOMESSAGE_COLUMN)));
					m_userSet.m_system_sound = StringUtil.cInt(cursor.getString(cursor.getColumnIndex(SYSTEM_SOUND_COLUMN)));
					String SHAKE_Vlaue = cursor.getString(cursor.getColumnIndex(SHAKE_COLUMN));
					// A blank stored shake value becomes 1. Any other value is converted by
					// StringUtil.cInt, so "0" stays off.
					if(StringUtils2.isBlank(SHAKE_Vlaue)){
						m_userSet.m_shake = 1;
					}
					else {
						m_userSet.m_shake = StringUtil.cInt(SHAKE_Vlaue);
					}
					m_userSet.m_background_music = StringUtil.cInt(cursor.getString(cursor
							.getColumnIndex(BACKGROUND_MUSIC_COLUMN)));
					m_userSet.m_sound_of_start = cursor.getString(cursor.getColumnIndex(SOUND_OF_START_COLUMN));
					m_userSet.m_sound_of_end = cursor.getString(cursor.getColumnIndex(SOUND_OF_END_COLUMN));
					m_userSet.m_not_disturb_start = cursor.getString(cursor.getColumnIndex(NOT_DISTURB_START_COLUMN));
					m_userSet.m_not_disturb_end = cursor.getString(cursor.getColumnIndex(NOT_DISTURB_END_COLUMN));
					// An empty value becomes "1" and so 1. Non-numeric text makes Integer.valueOf
					// throw, which is caught below and leaves the remaining fields unset.
					m_userSet.m_receive_message = Integer.valueOf(TextUtils.isEmpty(cursor.getString(cursor
							.getColumnIndex(RECEIVE_MESSAGE_COLUMN))) ? "1" : cursor.getString(cursor
							.getColumnIndex(RECEIVE_MESSAGE_COLUMN)));

                    AppLogs.logWarningWithTag("Morgan", "m_receive_message==" + m_userSet.m_receive_message + " m_receive_message_nomessage==" + m_userSet.m_receive_message_nomessage);


					m_userSet.Sound_Of_Start_Boolean = StringUtil.cInt(cursor.getString(cursor
							.getColumnIndex(SOUND_OF_START_BOOLEAN_COLUMN)));
					m_userSet.Not_Disturb_Start_Boolean = StringUtil.cInt(cursor.getString(cursor
							.getColumnIndex(NOT_DISTURB_START_BOOLEAN_COLUMN)));
					m_userSet.m_not_disturb_all = StringUtil.cInt(cursor.getString(cursor.getColumnIndex(NOT_DISTURB_ALL_COLUMN)));
					// These fields are copied as raw strings and may be null when the column was
					// never written.
					m_userSet.hidden_position = cursor.getString(cursor.getColumnIndex(HIDDEN_POSITION_COLUMN));
					m_userSet.invisible = cursor.getString(cursor.getColumnIndex(INVISIBLE_COLUMN));
					m_userSet.live_invisible = cursor.getString(cursor.getColumnIndex(LIVE_INVISIBLE_COLUMN));
					m_userSet.chatroom_invisible = cursor.getString(cursor.getColumnIndex(CHATROOM_INVISIBLE_COLUMN));
					m_userSet.ranking_invisible = cursor.getString(cursor.getColumnIndex(RANKING_INVISIBLE_COLUMN));
					m_userSet.msg_style = cursor.getString(cursor.getColumnIndex(MSG_STYLE_COLUMN));
					m_userSet.anonymous = cursor.getString(cursor.getColumnIndex(ANONYMOUS_COLUMN));
					m_userSet.video_switch = StringUtil.cInt(cursor.getString(cursor.getColumnIndex(VIDEO_SWITCH_COLUMN)));
                    m_userSet.msg_price_enable = cursor.getString(cursor.getColumnIndex(MSG_PRICE_ENABLE_COLUMN));
					String voice_notice_value = cursor.getString(cursor.getColumnIndex(VOICE_VIDEO_NOTICE_COLUMN));
					String summon_notice_value = cursor.getString(cursor.getColumnIndex(SUMMON_MSG_NOTICE_COLUMN));
					String buttondesc = cursor.getString(cursor.getColumnIndex(BUTTON_DESC_COLUMN));
					String charge_type = cursor.getString(cursor.getColumnIndex(CHARGE_TYPE_COLUMN));
                    String renew_button_desc = cursor.getString(cursor.getColumnIndex(RENEW_BUTTON_DESC_COLUMN));
					// Voice/video notice, summon notice and charge type each default to 1 when
					// blank.
					if (StringUtils2.isBlank(voice_notice_value)) {
						m_userSet.voice_video_notice = 1;
					} else {
						m_userSet.voice_video_notice = StringUtil.cInt(voice_notice_value);
					}
					if (StringUtils2.isBlank(summon_notice_value)) {
						m_userSet.summon_msg_notice = 1;
					} else {
						m_userSet.summon_msg_notice = StringUtil.cInt(summon_notice_value);
					}
					m_userSet.button_desc = buttondesc;
                    if (StringUtils2.isBlank(charge_type)) {
                        m_userSet.charge_type = 1;
                    } else {
                        m_userSet.charge_type = StringUtil.cInt(charge_type);
                    }
                    m_userSet.renew_button_desc = renew_button_desc;
				}
				closeCursor(cursor);
			} catch (Exception e) {
				AppLogs.logException(e);
			} finally {
				closeCursor(cursor);
			}
		}
		return m_userSet;
	}
	
	/**
	 * Changes only the video switch column for the user in preferences. It returns false if that
	 * user has no row, because nothing is inserted.
	 */
	public static Boolean updateVideoSwitch(int isSwitch){
		
		String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
		
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(VIDEO_SWITCH_COLUMN, isSwitch);
		int affecte = getUserConfig().update3(TABLE_NAME, contentvalues, USER_ID_COLUMN + "=?", new String[] {userId});
		if(affecte > 0){
			return true;
		}else{
			return false;
		}
	}

    /**
     * The price flag is stored as given, as a string in ext21.
     */
    public static Boolean updateMsgPriceEnable(String price){

        String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");

        ContentValues contentvalues = new ContentValues();
        contentvalues.put(MSG_PRICE_ENABLE_COLUMN, price);
        int affecte = getUserConfig().update3(TABLE_NAME, contentvalues, USER_ID_COLUMN + "=?", new String[] {userId});
        if(affecte > 0){
            return true;
        }else{
            return false;
        }
    }

	/**
	 * Updates the sound flag and its start and end times together. It inserts nothing when the row
	 * is missing.
	 */
	public static Boolean updateSoundSettings(int soundOfStartBoolean, String soundOfStart, String soundOfEnd) {
		String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");

		ContentValues contentvalues = new ContentValues();
		contentvalues.put(SOUND_OF_START_BOOLEAN_COLUMN, soundOfStartBoolean);
		contentvalues.put(SOUND_OF_START_COLUMN, soundOfStart);
		contentvalues.put(SOUND_OF_END_COLUMN, soundOfEnd);
		int affecte = getUserConfig().update3(TABLE_NAME, contentvalues, USER_ID_COLUMN + "=?", new String[] {
				userId});
		if (affecte > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * notarybark goes to the do-not-disturb start flag and notarybarkAll to the all-day flag.
	 */
	public static Boolean updateNotDisturbSettings(int notarybark, int notarybarkAll, String notDisturbStart, String notDisturbEnd) {
		String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
			
		ContentValues contentvalues = new ContentValues();
		contentvalues.put(NOT_DISTURB_START_BOOLEAN_COLUMN, notarybark);
		contentvalues.put(NOT_DISTURB_START_COLUMN, notDisturbStart);
		contentvalues.put(NOT_DISTURB_END_COLUMN, notDisturbEnd);
		contentvalues.put(NOT_DISTURB_ALL_COLUMN, notarybarkAll);
		int affecte = getUserConfig().update3(TABLE_NAME, contentvalues, USER_ID_COLUMN + "=?",new String[] {
				userId});
		if(affecte > 0){
			return true;
		}else{
			return false;
		}
	}

	public static Boolean updateBackgroundMusic(int currentPlayer) {
		String userId = SharePreferenceHelp.getInstance(ApplicationBase.context).getStringValue("userid");
			
		ContentValues contentvalues = new ContentValues();
		// Includes the user id so that the fallback insert creates a row keyed to this user. That
		// row holds only ext1 and ext5, so getUserSet later fills the other fields with their
		// defaults, for example 1 for receive message.
		contentvalues.put(USER_ID_COLUMN, userId);
		contentvalues.put(BACKGROUND_MUSIC_COLUMN, currentPlayer);
		int affecte = getUserConfig().update3(TABLE_NAME, contentvalues, USER_ID_COLUMN + "=?",new String[] {
				userId});
		if(affecte > 0){
			return true;
		}else{
			long result = getUserConfig().insertOrReplace(TABLE_NAME, contentvalues);
			return result > 0; 
		}
	}
}
