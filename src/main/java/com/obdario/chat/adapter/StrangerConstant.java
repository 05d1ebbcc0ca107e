/*
 * Same stranger-conversation id value as RecentMessageAdapter.STRANGER_MSG_ID.
 */
package com.obdario.chat.adapter;

public class StrangerConstant {
    public static final String STRANGER_MSG_ID = "stranger_msg_id";
}
