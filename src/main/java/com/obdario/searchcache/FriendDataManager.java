/*
 * Thin facade over the per-account local user, friend and blacklist stores (UserDao, FriendDao,
 * BlackUserDao). Each method, directly or through the method it delegates to, resolves the
 * signed-in account id and looks up that account's DAO. The id comes mostly from the "userid"
 * preference, and from UserSession in getUserInfo and clearUserEntry. The object keeps no state of
 * its own. Parameters named userId are the other user whose row is read or changed, while the
 * account id only selects the store. Six methods forward to saveUserRecord and three to
 * saveUserBaseInfo, which, like mergeUserBaseInfo, overlays a UserBaseInfo onto the stored
 * UserInfo and writes it through storeUserInfo.
 */
package com.obdario.searchcache;

import android.text.TextUtils;

import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.obdario.cache2.BlackUserDao;
import com.obdario.cache2.FriendDao;
import com.obdario.cache2.dao.UserDao;
import com.obdario.chat.model.bean.SearchItemInfoBean;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.entity.LiveCar;
import com.obdario.nearby.entity.UserBaseInfo;
import com.obdario.user.model.MyNobilityInfo;
import com.obdario.user.model.UserInfo;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class FriendDataManager {


    public FriendDataManager(){
    }


    /**
     * 更新好友车辆信息
     */
    public boolean updateLiveCar(LiveCar liveCar){
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // The account id picks the store and is also passed as the user whose car is updated, so
        // the row changed is the signed-in account's own.
        return UserDao.getInstance(userId).updateUserCar(userId, liveCar);
    }

    /**
     * 更新好友备注
     */
    public void updateUserNote(String userId, String remark, String redTitle, String imagePath) {
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // currentUserId only selects the account's UserDao; userId is the row whose remark,
        // redTitle and imagePath are passed on.
        UserDao.getInstance(currentUserId).updateUserRecord(userId, remark, redTitle, imagePath);
    }

    /**
     * 保存用户
     */
    public boolean saveUser(UserInfo userInfo){
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Returns whatever insertUserSafely reports; storeUserInfo makes the same call but drops
        // the result.
        return UserDao.getInstance(userId).insertUserSafely(userInfo);
    }

    /**
     * 更新用户
     */
    public void updateUser(UserInfo userInfo){

        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Uses insertUser, not the insertUserSafely call that saveUser and storeUserInfo make, and
        // returns nothing.
        UserDao.getInstance(userId).insertUser(userInfo);
    }

    /**
     * 用户是否存在
     */
    public boolean hasUser(UserInfo userInfo){
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // The answer is whatever UserDao.updateUser returns for this userInfo; no separate lookup
        // is made.
        return UserDao.getInstance(userId).updateUser(userInfo);
    }

    /**
     * 更新用户信息
     */
    public boolean updateUserRecord(String userId, String attr, String oldValue){
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Goes to FriendDao.updateFriendRemark, with attr and oldValue passed through unchanged.
        return FriendDao.getInstance(currentUserId).updateFriendRemark(userId, attr, oldValue);
    }

    /**
     * 添加用户属性
     */
    public boolean addUserEntry(String userId, String partition){
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        return UserDao.getInstance(currentUserId).setUserFieldIfValid(userId, partition);
    }

    /**
     * 删除用户属性
     */
    public boolean removeUserEntry(String userId, String column){
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // The booleans here and in addUserEntry come straight from UserDao, so false is whatever
        // that DAO reports.
        return UserDao.getInstance(currentUserId).removeUserField(userId, column);
    }

    /**
     * 获取与user对应的userInfo
     */
    /** getUserInfo under the name the pat messages use. */
    public UserInfo queryUserInfo(String userId) {
        return getUserInfo(userId);
    }

    /** The user is no longer blocked: the local blacklist row goes. */
    public boolean clearUserEntry(String userId) {
        return BlackUserDao.getInstance(UserSession.getInstance().getUserId()).removeBlackUser(userId);
    }

    public UserInfo getUserInfo(String userId){
        // Returns null when no FriendDao is available for the session's account. Otherwise the DAO
        // is looked up a second time for the actual query.
        if(null==FriendDao.getInstance(UserSession.getInstance().getUserId()))
            return null;
        return FriendDao.getInstance(UserSession.getInstance().getUserId()).getUserInfoById(userId);

    }

    /**
     * 更新用户表的属性
     */
    public void updateUserAttribute(final String userId, final String attr, String value) {
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // hasUserField receives the new value and its result is dropped, so the caller learns
        // nothing about the outcome.
        UserDao.getInstance(currentUserId).hasUserField(userId, attr, value);
    }

    /**
     * 保存关注记录（关注状态与关注时间）
     */
    public boolean saveUserRecord(String userId, String follow, String fromDate){
        // Central follow-record write. saveFollowed, saveUnfollowed, updateFollowState,
        // updateFollowStatus, saveFollow and cancelFollow all land here, and they differ only in
        // the follow and fromDate values their callers pass.
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        return FriendDao.getInstance(currentUserId).addFollow(userId, follow, fromDate);
    }

    /**
     * 新增记录
     */
    public boolean insertUserRecord(String userId, String attr, String value){
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // Forwards to FriendDao.updateFriendStatus with attr and value as given.
        return FriendDao.getInstance(currentUserId).updateFriendStatus(userId, attr, value);
    }

    /**
     * 添加对应字段username，如果存在则更新
     */
    public boolean syncUserRecord(String userId, String attr, String value){
        boolean result;

        FriendDao dao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Friends go through updateFriendGroup; everyone else goes through deleteFriend with the
        // same three arguments. Either call's boolean is returned.
        if (dao.isFriend(userId)) {
            result = dao.updateFriendGroup(userId, attr, value);
        } else {
            result = dao.deleteFriend(userId, attr, value);

        }
        return result;
    }

    /**
     * 插入用户DAO
     */
    public boolean tryUpdateUserRecord(String userId, String attr, String value){
        boolean result = false;
        FriendDao dao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));

            // Same addFollow call as saveUserRecord, but any Exception it throws becomes false.
            // The DAO lookup above sits outside the try, so failures there still propagate.
            try{
                result = dao.addFollow(userId, attr, value);
            }catch (Exception e){
                result = false;
            }
        return result;
    }

    /**
     * 初始化系统账号（8000）的好友记录，同 replaceUserRecord
     */
    public void initFriend(String userId, String createTime, String suscribername, String isVipUser) {
        replaceUserRecord(userId, createTime, suscribername, isVipUser);
    }

    /**
     * 更新对应username
     */
    public void replaceUserRecord(String userId, String createTime, String suscribername, String isVipUser){

        FriendDao dao = FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // The guard checks the fixed id "8000", not userId. Once that friend row exists, every
        // later call saves nothing whatever userId is passed: the first initFriend("8000", ...)
        // stores it and repeats skip it.
        if (!dao.isFriend("8000")) {
            FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance)
                    .getStringValue("userid")).saveFriend(userId, createTime, suscribername, isVipUser);
        }
    }

    /**
     * 删除记录
     */
    public boolean deleteUserRecord(String userId, String attr, String value){
        // Returns FriendDao.updateFriend's result for attr and value; no separate delete call is
        // made here.
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).updateFriend(userId, attr, value);
    }

    /**
     * 若为黑名单用户则移除
     */
    public boolean isBlackUser(String userId){
        BlackUserDao dao = BlackUserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Returns true only when the user was on the blacklist and removeBlackUser succeeded. A
        // user who is not blacklisted yields false with no write.
        boolean isBlack = dao.isBlackUser(userId);
        if(isBlack)
            return dao.removeBlackUser(userId);
        return false;
    }

    /**
     * 若不为黑名单用户则添加
     */
    public boolean addUserIfAbsent(String userId, String source){
        BlackUserDao dao = BlackUserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid"));
        // Mirror of isBlackUser: adds the user with the given source only when absent, so false
        // means either already blacklisted or the add failed.
        boolean isBlack = dao.isBlackUser(userId);
        if(!isBlack)
            return dao.addBlackUser(userId,source);
        return false;
    }


    /**
     * 获取所有好友username
     */
    public List<UserBaseInfo> getUserBaseInfoList(String userid){

        // The DAO is chosen by the preference account id, while the userid argument goes to
        // getFriendList; the two need not match.
        return FriendDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getFriendList(userid);
    }

    /**
     * 获取本地所有黑名单用户
     */
    public ArrayList<UserBaseInfo> getAllUserBaseInfo(){

        return BlackUserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).getBlackUsers();
    }

    /**
     * 更新数据
     */
    public void mergeUserBaseInfo(UserBaseInfo friendInfo) {
        // Starts from the stored UserInfo so that fields UserBaseInfo lacks are kept. With no
        // stored row, a blank UserInfo is filled. friendInfo must not be null, since its id is
        // read first.
        UserInfo userInfo = getUserInfo(friendInfo.getUserid());
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setUserid(friendInfo.getUserid());
        userInfo.setNickname(friendInfo.getNickname());
        userInfo.setAvatar(friendInfo.getAvatar());
        userInfo.setSigntext(friendInfo.getSigntext());
        userInfo.setRemark(friendInfo.getRemark());
        userInfo.setAge(friendInfo.getAge());
        userInfo.setGender(friendInfo.getGender());
        userInfo.setSignsound(friendInfo.getSignsound());
        userInfo.setDistance(friendInfo.getDistance());
        userInfo.setUsername(friendInfo.getUsername());
        userInfo.setSignsoundtime(friendInfo.getSignsoundtime());
        userInfo.setAvatar_frame_image(friendInfo.getAvatar_frame_image());
        userInfo.setAvatar_frame_image_anim(friendInfo.getAvatar_frame_image_anim());
        // Nobility is replaced only when a level is given; otherwise any stored nobility info is
        // left as it was.
        if(!TextUtils.isEmpty(friendInfo.getNobility_level())){
            MyNobilityInfo nobilityInfo = new MyNobilityInfo();
            nobilityInfo.setNobility_level(friendInfo.getNobility_level());
            userInfo.setNobility_info(nobilityInfo);
        }
        // The one difference from saveUserBaseInfo: the merged record is marked with friend status
        // "1", while saveUserBaseInfo keeps the stored status.
        userInfo.setFriend_status("1");

        storeUserInfo(userInfo);
    }

    /**
     *保存数据
     */
    public void saveUserBaseInfo(UserBaseInfo friendInfo) {

        // Same overlay as mergeUserBaseInfo, field for field, minus the friend status, so a user
        // saved here keeps whatever friend_status was stored.
        UserInfo userInfo = getUserInfo(friendInfo.getUserid());
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setUserid(friendInfo.getUserid());
        userInfo.setNickname(friendInfo.getNickname());
        userInfo.setAvatar(friendInfo.getAvatar());
        userInfo.setSigntext(friendInfo.getSigntext());
        userInfo.setRemark(friendInfo.getRemark());
        userInfo.setAge(friendInfo.getAge());
        userInfo.setGender(friendInfo.getGender());
        userInfo.setSignsound(friendInfo.getSignsound());
        userInfo.setDistance(friendInfo.getDistance());
        userInfo.setUsername(friendInfo.getUsername());
        userInfo.setSignsoundtime(friendInfo.getSignsoundtime());
        userInfo.setAvatar_frame_image(friendInfo.getAvatar_frame_image());
        userInfo.setAvatar_frame_image_anim(friendInfo.getAvatar_frame_image_anim());
        if(!TextUtils.isEmpty(friendInfo.getNobility_level())){
            MyNobilityInfo nobilityInfo = new MyNobilityInfo();
            nobilityInfo.setNobility_level(friendInfo.getNobility_level());
            userInfo.setNobility_info(nobilityInfo);
        }

        storeUserInfo(userInfo);
    }

    /**
     * 缓存用户信息，同 storeUserInfo
     */
    public void saveUserInfo(UserInfo userInfo) {
        storeUserInfo(userInfo);
    }

    /**
     *存储用户信息
     */
    public void storeUserInfo(UserInfo userInfo) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        // The result of insertUserSafely is dropped; saveUser(UserInfo) makes the same call and
        // returns it.
        UserDao.getInstance(userId).insertUserSafely(userInfo);
    }

    /**
     * 按用户id检查后保存用户信息
     */
    public void cacheUserInfo(UserInfo userInfo) {
        String userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        UserDao userDao = UserDao.getInstance(userId);
        // Writes with saveUser only when removeUser returns false. When removeUser returns true,
        // nothing is saved in this call.
        if (!userDao.removeUser(userInfo.getUserid()))
            userDao.saveUser(userInfo);

    }

    /**
     * 删除userinfo
     */
    public boolean deleteUserById(String userId){
        // The fixed id "8000" is never deleted, and the call reports success for it.
        if ("8000".equals(userId))
            return true;
        String currentUserId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
        return UserDao.getInstance(currentUserId).delete(userId);
    }

    /**
     * synchronized locks only this instance. SearchHelper.searchFriends builds a new
     * FriendDataManager per call, so those searches do not wait on each other.
     */
    public synchronized List<SearchItemInfoBean> searchUserInfos(String keyword, int num) {
        return UserDao.getInstance(SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid")).searchUsers(keyword, num);
    }

    /** 记录关注状态与时间，同 saveUserRecord */
    public boolean saveFollowed(String userId, String follow, String fromDate) {
        return saveUserRecord(userId, follow, fromDate);
    }

    /** 记录取消关注（follow 为 "0"），同 saveUserRecord */
    public boolean saveUnfollowed(String userId, String follow, String fromDate) {
        return saveUserRecord(userId, follow, fromDate);
    }

    /** 关注关系与时间，同 saveUserRecord */
    public boolean updateFollowState(String userId, String follow, String fromDate) {
        return saveUserRecord(userId, follow, fromDate);
    }

    /** 同 saveUserRecord */
    public boolean updateFollowStatus(String userId, String follow, String fromDate) {
        return saveUserRecord(userId, follow, fromDate);
    }

    /** 同 saveUserBaseInfo */
    public void saveUser(UserBaseInfo friendInfo) {
        // Overload of saveUser(UserInfo). A UserBaseInfo argument goes through the merge in
        // saveUserBaseInfo and returns nothing, while a UserInfo is written directly and its
        // result returned.
        saveUserBaseInfo(friendInfo);
    }

    /** 同 saveUserBaseInfo */
    public void saveUserInfo(UserBaseInfo friendInfo) {
        // Likewise overloads saveUserInfo(UserInfo), which skips the merge and writes the given
        // object as is.
        saveUserBaseInfo(friendInfo);
    }

    /** 记录关注状态，同 saveUserRecord（直播间用户卡片使用的名字） */
    public boolean saveFollow(String userId, String follow, String fromDate) {
        return saveUserRecord(userId, follow, fromDate);
    }

    /** 取消关注后记录状态，同 saveUserRecord */
    public boolean cancelFollow(String userId, String follow, String fromDate) {
        return saveUserRecord(userId, follow, fromDate);
    }

    /** 同 saveUserBaseInfo，并记入好友表（FriendNewDao，好友列表从中读取） */
    public void saveFriend(UserBaseInfo friendInfo) {
        saveUserBaseInfo(friendInfo);
        // Runs after the merged user record is stored and passes only the id and nickname.
        com.obdario.common.util.CommonUtils.saveFriendNew(friendInfo.getUserid(), friendInfo.getNickname());
    }
}
