/*
 * Builds one greenDAO session over a single database, with a data-access object for each of the 37
 * entity tables and a per-session identity cache for each. The constructor works in a fixed order:
 * it copies each table's configuration from the factory's shared map, starts that copy's identity
 * cache in the requested mode, builds the DAO on the copy, and then registers the DAO under its
 * entity class. Every DAO keeps a reference back to this session, and clearIdentityScopes empties
 * all of their caches at once. Callers obtain a session from DaoSessionFactory.newSession and then
 * fetch DAOs through the getters, which always return the instances built at construction.
 */
package com.rensavio.android.data.db.greendao;

import com.rensavio.android.data.db.table.entity.AccostEntity;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.rensavio.android.data.db.table.entity.AppCacheEntity;
import com.rensavio.android.data.db.table.entity.AppCacheOldEntity;
import com.rensavio.android.data.db.table.entity.AppLogEntity;
import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;
import com.rensavio.android.data.db.table.entity.CallRightEntity;
import com.rensavio.android.data.db.table.entity.ChatMessageEntity;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;
import com.rensavio.android.data.db.table.entity.CpDailyDraftEntity;
import com.rensavio.android.data.db.table.entity.DataEntity;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;
import com.rensavio.android.data.db.table.entity.FriendEntity;
import com.rensavio.android.data.db.table.entity.FriendNewEntity;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.rensavio.android.data.db.table.entity.LocalMessageIdEntity;
import com.rensavio.android.data.db.table.entity.MessageCountEntity;
import com.rensavio.android.data.db.table.entity.MessageIdEntity;
import com.rensavio.android.data.db.table.entity.NearByUserEntity;
import com.rensavio.android.data.db.table.entity.NewchatTopMessageEntity;
import com.rensavio.android.data.db.table.entity.RechentMessageEntity;
import com.rensavio.android.data.db.table.entity.RoomMessageEntity;
import com.rensavio.android.data.db.table.entity.SoundTranslateEntity;
import com.rensavio.android.data.db.table.entity.TaskBlogEntity;
import com.rensavio.android.data.db.table.entity.TaskUpEntity;
import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.android.data.db.table.entity.UserEntity;
import com.rensavio.android.data.db.table.entity.UserGuardEntity;
import com.rensavio.android.data.db.table.entity.UserLocalEntity;
import com.rensavio.android.data.db.table.entity.UserLoginEntity;
import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;
import com.rensavio.android.data.db.table.entity.UserServerDataEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Extending AbstractDaoSession gives callers generic insert, update, delete and load calls keyed
 * by entity class. Those calls work only because the constructor registers every DAO below; an
 * entity class left unregistered would have no DAO for them to find.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the factory's table configurations, one for each entity DAO. Each copy
     * owns the identity cache its DAO uses, so two sessions made from the same factory never share
     * cached entity objects.
     */
    private final DaoConfig accostConfig;
    private final DaoConfig adInfoConfig;
    private final DaoConfig appCacheConfig;
    private final DaoConfig appCacheOldConfig;
    private final DaoConfig appLogConfig;
    private final DaoConfig avatarAlbumConfig;
    private final DaoConfig blackUserConfig;
    private final DaoConfig callRightConfig;
    private final DaoConfig chatMessageConfig;
    private final DaoConfig chatUserExtCacheConfig;
    private final DaoConfig cpDailyDraftConfig;
    private final DaoConfig dataConfig;
    private final DaoConfig downloadConfig;
    private final DaoConfig dynamicDraftConfig;
    private final DaoConfig dynamicNoticeConfig;
    private final DaoConfig expressionConfig;
    private final DaoConfig familyMemberConfig;
    private final DaoConfig friendConfig;
    private final DaoConfig friendNewConfig;
    private final DaoConfig giftDownloadConfig;
    private final DaoConfig localMessageIdConfig;
    private final DaoConfig messageCountConfig;
    private final DaoConfig messageIdConfig;
    private final DaoConfig nearByUserConfig;
    private final DaoConfig newchatTopMessageConfig;
    private final DaoConfig rechentMessageConfig;
    private final DaoConfig roomMessageConfig;
    private final DaoConfig soundTranslateConfig;
    private final DaoConfig taskBlogConfig;
    private final DaoConfig taskUpConfig;
    private final DaoConfig userBehaviorConfig;
    private final DaoConfig userConfig;
    private final DaoConfig userGuardConfig;
    private final DaoConfig userLocalConfig;
    private final DaoConfig userLoginConfig;
    private final DaoConfig userMsgConfigConfig;
    private final DaoConfig userServerDataConfig;

    /**
     * One DAO per entity table, created once in the constructor and never replaced. Each is built
     * from the matching config field above, so a DAO and its config field must be added or removed
     * as a pair.
     */
    private final AccostEntityDao accostEntityDao;
    private final AdInfoEntityDao adInfoEntityDao;
    private final AppCacheEntityDao appCacheEntityDao;
    private final AppCacheOldEntityDao appCacheOldEntityDao;
    private final AppLogEntityDao appLogEntityDao;
    private final AvatarAlbumEntityDao avatarAlbumEntityDao;
    private final BlackUserEntityDao blackUserEntityDao;
    private final CallRightEntityDao callRightEntityDao;
    private final ChatMessageEntityDao chatMessageEntityDao;
    private final ChatUserExtCacheEntityDao chatUserExtCacheEntityDao;
    private final CpDailyDraftEntityDao cpDailyDraftEntityDao;
    private final DataEntityDao dataEntityDao;
    private final DownloadEntityDao downloadEntityDao;
    private final DynamicDraftEntityDao dynamicDraftEntityDao;
    private final DynamicNoticeEntityDao dynamicNoticeEntityDao;
    private final ExpressionEntityDao expressionEntityDao;
    private final FamilyMemberEntityDao familyMemberEntityDao;
    private final FriendEntityDao friendEntityDao;
    private final FriendNewEntityDao friendNewEntityDao;
    private final GiftDownloadEntityDao giftDownloadEntityDao;
    private final LocalMessageIdEntityDao localMessageIdEntityDao;
    private final MessageCountEntityDao messageCountEntityDao;
    private final MessageIdEntityDao messageIdEntityDao;
    private final NearByUserEntityDao nearByUserEntityDao;
    private final NewchatTopMessageEntityDao newchatTopMessageEntityDao;
    private final RechentMessageEntityDao rechentMessageEntityDao;
    private final RoomMessageEntityDao roomMessageEntityDao;
    private final SoundTranslateEntityDao soundTranslateEntityDao;
    private final TaskBlogEntityDao taskBlogEntityDao;
    private final TaskUpEntityDao taskUpEntityDao;
    private final UserBehaviorEntityDao userBehaviorEntityDao;
    private final UserEntityDao userEntityDao;
    private final UserGuardEntityDao userGuardEntityDao;
    private final UserLocalEntityDao userLocalEntityDao;
    private final UserLoginEntityDao userLoginEntityDao;
    private final UserMsgConfigEntityDao userMsgConfigEntityDao;
    private final UserServerDataEntityDao userServerDataEntityDao;

    /**
     * The map must hold an entry for every DAO class read below. A missing entry makes get return
     * null, and the clone call then throws NullPointerException, so each DAO used here must also
     * be registered in DaoSessionFactory's constructor. The type argument sets the caching mode
     * for all 37 tables together; one table cannot be given a different mode.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?,?>>, DaoConfig> daoConfigMap) {
        // The superclass keeps the database handle, and the generic entity methods and
        // transactions run on it. It must be set before any DAO is created, because each DAO
        // receives this session.
        super(db);

        // The map entry is shared by every session the factory creates, so it is cloned first.
        // Starting an identity scope on the shared entry directly would let separate sessions hand
        // out the same cached objects.
        accostConfig = daoConfigMap.get(AccostEntityDao.class).clone();
        // With IdentityScopeType.Session, later loads of the same primary key through this DAO
        // return the same object instance. With IdentityScopeType.None, nothing is cached and each
        // load builds a new object from the row.
        accostConfig.initIdentityScope(type);

        // Each table below follows the same two steps as the one above: clone, then start the
        // scope. A new table must copy both steps, or its DAO will be built on a config whose
        // scope has not been set up for this session.
        adInfoConfig = daoConfigMap.get(AdInfoEntityDao.class).clone();
        adInfoConfig.initIdentityScope(type);

        appCacheConfig = daoConfigMap.get(AppCacheEntityDao.class).clone();
        appCacheConfig.initIdentityScope(type);

        appCacheOldConfig = daoConfigMap.get(AppCacheOldEntityDao.class).clone();
        appCacheOldConfig.initIdentityScope(type);

        appLogConfig = daoConfigMap.get(AppLogEntityDao.class).clone();
        appLogConfig.initIdentityScope(type);

        avatarAlbumConfig = daoConfigMap.get(AvatarAlbumEntityDao.class).clone();
        avatarAlbumConfig.initIdentityScope(type);

        blackUserConfig = daoConfigMap.get(BlackUserEntityDao.class).clone();
        blackUserConfig.initIdentityScope(type);

        callRightConfig = daoConfigMap.get(CallRightEntityDao.class).clone();
        callRightConfig.initIdentityScope(type);

        chatMessageConfig = daoConfigMap.get(ChatMessageEntityDao.class).clone();
        chatMessageConfig.initIdentityScope(type);

        chatUserExtCacheConfig = daoConfigMap.get(ChatUserExtCacheEntityDao.class).clone();
        chatUserExtCacheConfig.initIdentityScope(type);

        cpDailyDraftConfig = daoConfigMap.get(CpDailyDraftEntityDao.class).clone();
        cpDailyDraftConfig.initIdentityScope(type);

        dataConfig = daoConfigMap.get(DataEntityDao.class).clone();
        dataConfig.initIdentityScope(type);

        downloadConfig = daoConfigMap.get(DownloadEntityDao.class).clone();
        downloadConfig.initIdentityScope(type);

        dynamicDraftConfig = daoConfigMap.get(DynamicDraftEntityDao.class).clone();
        dynamicDraftConfig.initIdentityScope(type);

        dynamicNoticeConfig = daoConfigMap.get(DynamicNoticeEntityDao.class).clone();
        dynamicNoticeConfig.initIdentityScope(type);

        expressionConfig = daoConfigMap.get(ExpressionEntityDao.class).clone();
        expressionConfig.initIdentityScope(type);

        familyMemberConfig = daoConfigMap.get(FamilyMemberEntityDao.class).clone();
        familyMemberConfig.initIdentityScope(type);

        friendConfig = daoConfigMap.get(FriendEntityDao.class).clone();
        friendConfig.initIdentityScope(type);

        friendNewConfig = daoConfigMap.get(FriendNewEntityDao.class).clone();
        friendNewConfig.initIdentityScope(type);

        giftDownloadConfig = daoConfigMap.get(GiftDownloadEntityDao.class).clone();
        giftDownloadConfig.initIdentityScope(type);

        localMessageIdConfig = daoConfigMap.get(LocalMessageIdEntityDao.class).clone();
        localMessageIdConfig.initIdentityScope(type);

        messageCountConfig = daoConfigMap.get(MessageCountEntityDao.class).clone();
        messageCountConfig.initIdentityScope(type);

        messageIdConfig = daoConfigMap.get(MessageIdEntityDao.class).clone();
        messageIdConfig.initIdentityScope(type);

        nearByUserConfig = daoConfigMap.get(NearByUserEntityDao.class).clone();
        nearByUserConfig.initIdentityScope(type);

        newchatTopMessageConfig = daoConfigMap.get(NewchatTopMessageEntityDao.class).clone();
        newchatTopMessageConfig.initIdentityScope(type);

        rechentMessageConfig = daoConfigMap.get(RechentMessageEntityDao.class).clone();
        rechentMessageConfig.initIdentityScope(type);

        roomMessageConfig = daoConfigMap.get(RoomMessageEntityDao.class).clone();
        roomMessageConfig.initIdentityScope(type);

        soundTranslateConfig = daoConfigMap.get(SoundTranslateEntityDao.class).clone();
        soundTranslateConfig.initIdentityScope(type);

        taskBlogConfig = daoConfigMap.get(TaskBlogEntityDao.class).clone();
        taskBlogConfig.initIdentityScope(type);

        taskUpConfig = daoConfigMap.get(TaskUpEntityDao.class).clone();
        taskUpConfig.initIdentityScope(type);

        userBehaviorConfig = daoConfigMap.get(UserBehaviorEntityDao.class).clone();
        userBehaviorConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userConfig.initIdentityScope(type);

        userGuardConfig = daoConfigMap.get(UserGuardEntityDao.class).clone();
        userGuardConfig.initIdentityScope(type);

        userLocalConfig = daoConfigMap.get(UserLocalEntityDao.class).clone();
        userLocalConfig.initIdentityScope(type);

        userLoginConfig = daoConfigMap.get(UserLoginEntityDao.class).clone();
        userLoginConfig.initIdentityScope(type);

        userMsgConfigConfig = daoConfigMap.get(UserMsgConfigEntityDao.class).clone();
        userMsgConfigConfig.initIdentityScope(type);

        userServerDataConfig = daoConfigMap.get(UserServerDataEntityDao.class).clone();
        userServerDataConfig.initIdentityScope(type);

        // DAOs are created only after every config has been cloned and initialized, because each
        // DAO reads its identity scope from the config at construction. Passing this lets each DAO
        // reach the session, for example to find DAOs of related entities.
        accostEntityDao = new AccostEntityDao(accostConfig, this);
        adInfoEntityDao = new AdInfoEntityDao(adInfoConfig, this);
        appCacheEntityDao = new AppCacheEntityDao(appCacheConfig, this);
        appCacheOldEntityDao = new AppCacheOldEntityDao(appCacheOldConfig, this);
        appLogEntityDao = new AppLogEntityDao(appLogConfig, this);
        avatarAlbumEntityDao = new AvatarAlbumEntityDao(avatarAlbumConfig, this);
        blackUserEntityDao = new BlackUserEntityDao(blackUserConfig, this);
        callRightEntityDao = new CallRightEntityDao(callRightConfig, this);
        chatMessageEntityDao = new ChatMessageEntityDao(chatMessageConfig, this);
        chatUserExtCacheEntityDao = new ChatUserExtCacheEntityDao(chatUserExtCacheConfig, this);
        cpDailyDraftEntityDao = new CpDailyDraftEntityDao(cpDailyDraftConfig, this);
        dataEntityDao = new DataEntityDao(dataConfig, this);
        downloadEntityDao = new DownloadEntityDao(downloadConfig, this);
        dynamicDraftEntityDao = new DynamicDraftEntityDao(dynamicDraftConfig, this);
        dynamicNoticeEntityDao = new DynamicNoticeEntityDao(dynamicNoticeConfig, this);
        expressionEntityDao = new ExpressionEntityDao(expressionConfig, this);
        familyMemberEntityDao = new FamilyMemberEntityDao(familyMemberConfig, this);
        friendEntityDao = new FriendEntityDao(friendConfig, this);
        friendNewEntityDao = new FriendNewEntityDao(friendNewConfig, this);
        giftDownloadEntityDao = new GiftDownloadEntityDao(giftDownloadConfig, this);
        localMessageIdEntityDao = new LocalMessageIdEntityDao(localMessageIdConfig, this);
        messageCountEntityDao = new MessageCountEntityDao(messageCountConfig, this);
        messageIdEntityDao = new MessageIdEntityDao(messageIdConfig, this);
        nearByUserEntityDao = new NearByUserEntityDao(nearByUserConfig, this);
        newchatTopMessageEntityDao = new NewchatTopMessageEntityDao(newchatTopMessageConfig, this);
        rechentMessageEntityDao = new RechentMessageEntityDao(rechentMessageConfig, this);
        roomMessageEntityDao = new RoomMessageEntityDao(roomMessageConfig, this);
        soundTranslateEntityDao = new SoundTranslateEntityDao(soundTranslateConfig, this);
        taskBlogEntityDao = new TaskBlogEntityDao(taskBlogConfig, this);
        taskUpEntityDao = new TaskUpEntityDao(taskUpConfig, this);
        userBehaviorEntityDao = new UserBehaviorEntityDao(userBehaviorConfig, this);
        userEntityDao = new UserEntityDao(userConfig, this);
        userGuardEntityDao = new UserGuardEntityDao(userGuardConfig, this);
        userLocalEntityDao = new UserLocalEntityDao(userLocalConfig, this);
        userLoginEntityDao = new UserLoginEntityDao(userLoginConfig, this);
        userMsgConfigEntityDao = new UserMsgConfigEntityDao(userMsgConfigConfig, this);
        userServerDataEntityDao = new UserServerDataEntityDao(userServerDataConfig, this);

        // Registration links each entity class to its DAO, so a generic call on the session such
        // as insert of an AccostEntity is routed to accostEntityDao. If an entity class has no
        // registration, the session cannot route that entity type through the generic calls.
        registerDao(AccostEntity.class, accostEntityDao);
        registerDao(AdInfoEntity.class, adInfoEntityDao);
        registerDao(AppCacheEntity.class, appCacheEntityDao);
        registerDao(AppCacheOldEntity.class, appCacheOldEntityDao);
        registerDao(AppLogEntity.class, appLogEntityDao);
        registerDao(AvatarAlbumEntity.class, avatarAlbumEntityDao);
        registerDao(BlackUserEntity.class, blackUserEntityDao);
        registerDao(CallRightEntity.class, callRightEntityDao);
        registerDao(ChatMessageEntity.class, chatMessageEntityDao);
        registerDao(ChatUserExtCacheEntity.class, chatUserExtCacheEntityDao);
        registerDao(CpDailyDraftEntity.class, cpDailyDraftEntityDao);
        registerDao(DataEntity.class, dataEntityDao);
        registerDao(DownloadEntity.class, downloadEntityDao);
        registerDao(DynamicDraftEntity.class, dynamicDraftEntityDao);
        registerDao(DynamicNoticeEntity.class, dynamicNoticeEntityDao);
        registerDao(ExpressionEntity.class, expressionEntityDao);
        registerDao(FamilyMemberEntity.class, familyMemberEntityDao);
        registerDao(FriendEntity.class, friendEntityDao);
        registerDao(FriendNewEntity.class, friendNewEntityDao);
        registerDao(GiftDownloadEntity.class, giftDownloadEntityDao);
        registerDao(LocalMessageIdEntity.class, localMessageIdEntityDao);
        registerDao(MessageCountEntity.class, messageCountEntityDao);
        registerDao(MessageIdEntity.class, messageIdEntityDao);
        registerDao(NearByUserEntity.class, nearByUserEntityDao);
        registerDao(NewchatTopMessageEntity.class, newchatTopMessageEntityDao);
        registerDao(RechentMessageEntity.class, rechentMessageEntityDao);
        registerDao(RoomMessageEntity.class, roomMessageEntityDao);
        registerDao(SoundTranslateEntity.class, soundTranslateEntityDao);
        registerDao(TaskBlogEntity.class, taskBlogEntityDao);
        registerDao(TaskUpEntity.class, taskUpEntityDao);
        registerDao(UserBehaviorEntity.class, userBehaviorEntityDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(UserGuardEntity.class, userGuardEntityDao);
        registerDao(UserLocalEntity.class, userLocalEntityDao);
        registerDao(UserLoginEntity.class, userLoginEntityDao);
        registerDao(UserMsgConfigEntity.class, userMsgConfigEntityDao);
        registerDao(UserServerDataEntity.class, userServerDataEntityDao);
    }
    
    /**
     * Returns the single DAO made in the constructor, so repeated calls share one identity cache.
     * The getters are split into two groups in the class body, but together they cover all 37
     * DAOs.
     */
    public LocalMessageIdEntityDao getLocalMessageIdEntityDao() {
        return localMessageIdEntityDao;
    }

    public MessageCountEntityDao getMessageCountEntityDao() {
        return messageCountEntityDao;
    }

    /**
     * Shares this session's database handle with every other DAO, so its writes take part in any
     * transaction run on the session.
     */
    public MessageIdEntityDao getMessageIdEntityDao() {
        return messageIdEntityDao;
    }

    public NearByUserEntityDao getNearByUserEntityDao() {
        return nearByUserEntityDao;
    }

    public NewchatTopMessageEntityDao getNewchatTopMessageEntityDao() {
        return newchatTopMessageEntityDao;
    }

    public RechentMessageEntityDao getRechentMessageEntityDao() {
        return rechentMessageEntityDao;
    }

    /**
     * As with every getter here, there is no null check and none is needed, because the field is
     * final and set in the constructor.
     */
    public RoomMessageEntityDao getRoomMessageEntityDao() {
        return roomMessageEntityDao;
    }

    public SoundTranslateEntityDao getSoundTranslateEntityDao() {
        return soundTranslateEntityDao;
    }

    public TaskBlogEntityDao getTaskBlogEntityDao() {
        return taskBlogEntityDao;
    }

    public TaskUpEntityDao getTaskUpEntityDao() {
        return taskUpEntityDao;
    }

    public UserBehaviorEntityDao getUserBehaviorEntityDao() {
        return userBehaviorEntityDao;
    }

    /**
     * Under IdentityScopeType.Session, two loads of the same key through this DAO return one
     * object, so a change made in memory to that object is seen by every later load in the session
     * until the scope is cleared.
     */
    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public UserGuardEntityDao getUserGuardEntityDao() {
        return userGuardEntityDao;
    }

    public UserLocalEntityDao getUserLocalEntityDao() {
        return userLocalEntityDao;
    }

    public UserLoginEntityDao getUserLoginEntityDao() {
        return userLoginEntityDao;
    }

    public UserMsgConfigEntityDao getUserMsgConfigEntityDao() {
        return userMsgConfigEntityDao;
    }

    /**
     * This is the last DAO in the constructor's order. A new entity added after it needs a config
     * field, a DAO field, the clone and init steps, construction, registration, a getter and a
     * line in clearIdentityScopes, or its cache will survive a clear.
     */
    public UserServerDataEntityDao getUserServerDataEntityDao() {
        return userServerDataEntityDao;
    }

    /**
     * Empties the identity cache of every table so later loads read fresh rows instead of
     * returning objects kept in memory. This matters when the database has been changed without
     * going through these DAOs. Objects the caller already holds stay as they are, but the session
     * no longer tracks them. Under IdentityScopeType.None a config has no scope, so the call has
     * nothing to clear for it.
     */
    public void clearIdentityScopes(){
        // The calls follow the constructor's order, one for each of the 37 configs. Leaving one
        // out would keep that single table's stale objects after a clear.
        accostConfig.clearIdentityScope();
        adInfoConfig.clearIdentityScope();
        appCacheConfig.clearIdentityScope();
        appCacheOldConfig.clearIdentityScope();
        appLogConfig.clearIdentityScope();
        avatarAlbumConfig.clearIdentityScope();
        blackUserConfig.clearIdentityScope();
        callRightConfig.clearIdentityScope();
        chatMessageConfig.clearIdentityScope();
        chatUserExtCacheConfig.clearIdentityScope();
        cpDailyDraftConfig.clearIdentityScope();
        dataConfig.clearIdentityScope();
        downloadConfig.clearIdentityScope();
        dynamicDraftConfig.clearIdentityScope();
        dynamicNoticeConfig.clearIdentityScope();
        expressionConfig.clearIdentityScope();
        familyMemberConfig.clearIdentityScope();
        friendConfig.clearIdentityScope();
        friendNewConfig.clearIdentityScope();
        giftDownloadConfig.clearIdentityScope();
        localMessageIdConfig.clearIdentityScope();
        messageCountConfig.clearIdentityScope();
        messageIdConfig.clearIdentityScope();
        nearByUserConfig.clearIdentityScope();
        newchatTopMessageConfig.clearIdentityScope();
        rechentMessageConfig.clearIdentityScope();
        roomMessageConfig.clearIdentityScope();
        soundTranslateConfig.clearIdentityScope();
        taskBlogConfig.clearIdentityScope();
        taskUpConfig.clearIdentityScope();
        userBehaviorConfig.clearIdentityScope();
        userConfig.clearIdentityScope();
        userGuardConfig.clearIdentityScope();
        userLocalConfig.clearIdentityScope();
        userLoginConfig.clearIdentityScope();
        userMsgConfigConfig.clearIdentityScope();
        // This is the last config. A config left off this list is never cleared by this method.
        userServerDataConfig.clearIdentityScope();
    }

    /**
     * Starts the second group of getters. Each one returns the DAO bound to this session's own
     * config copy, not a DAO shared with other sessions.
     */
    public AccostEntityDao getAccostEntityDao() {
        return accostEntityDao;
    }

    public AdInfoEntityDao getAdInfoEntityDao() {
        return adInfoEntityDao;
    }

    public AppCacheEntityDao getAppCacheEntityDao() {
        return appCacheEntityDao;
    }

    public AppCacheOldEntityDao getAppCacheOldEntityDao() {
        return appCacheOldEntityDao;
    }

    public AppLogEntityDao getAppLogEntityDao() {
        return appLogEntityDao;
    }

    public AvatarAlbumEntityDao getAvatarAlbumEntityDao() {
        return avatarAlbumEntityDao;
    }

    public BlackUserEntityDao getBlackUserEntityDao() {
        return blackUserEntityDao;
    }

    public CallRightEntityDao getCallRightEntityDao() {
        return callRightEntityDao;
    }

    /**
     * The returned DAO works on this session's database, so reads and writes through it share the
     * session's transactions and identity cache with the DAOs from the other getters.
     */
    public ChatMessageEntityDao getChatMessageEntityDao() {
        return chatMessageEntityDao;
    }

    public ChatUserExtCacheEntityDao getChatUserExtCacheEntityDao() {
        return chatUserExtCacheEntityDao;
    }

    public CpDailyDraftEntityDao getCpDailyDraftEntityDao() {
        return cpDailyDraftEntityDao;
    }

    public DataEntityDao getDataEntityDao() {
        return dataEntityDao;
    }

    public DownloadEntityDao getDownloadEntityDao() {
        return downloadEntityDao;
    }

    public DynamicDraftEntityDao getDynamicDraftEntityDao() {
        return dynamicDraftEntityDao;
    }

    public DynamicNoticeEntityDao getDynamicNoticeEntityDao() {
        return dynamicNoticeEntityDao;
    }

    public ExpressionEntityDao getExpressionEntityDao() {
        return expressionEntityDao;
    }

    public FamilyMemberEntityDao getFamilyMemberEntityDao() {
        return familyMemberEntityDao;
    }

    public FriendEntityDao getFriendEntityDao() {
        return friendEntityDao;
    }

    public FriendNewEntityDao getFriendNewEntityDao() {
        return friendNewEntityDao;
    }

    /**
     * Last getter. Like the rest, it returns the instance built in the constructor, so the caller
     * gets the same object for the life of the session.
     */
    public GiftDownloadEntityDao getGiftDownloadEntityDao() {
        return giftDownloadEntityDao;
    }

}
