/*
 * Defines one shared string key for the member type value.
 */
package com.obdario.chat.gif;

/**
 * 描述：会员类型的key
 */

public interface MemberTypeConst {

    String MEMBER_TYPE = "memberType";
}
