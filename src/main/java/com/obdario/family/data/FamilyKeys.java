/*
 * Defines the string keys used to store and pass family user name, id and avatar, at-me data,
 * type, send bean and room member, and setting status and family id.
 */
package com.obdario.family.data;

public interface FamilyKeys {

    String userNameKey = "family_user_name_key";
    String userIdKey = "FAMILY_USER_ID_KEY";
    String userAvatarKey = "FAMILY_USER_avatar_KEY";

    String atMeDataKey = "family_at_me_data_key";
    String atMeTypeKey = "family_at_me_type_key";
    String atMeSendBeanKey = "family_at_me_sendbean_key";
    String atMeRoomMemberKey = "family_at_me_room_member_key";
    String settingStatusKey = "family_setting_status_key";
    String settingFamilyIdKey = "family_setting_family_id_key";
}
