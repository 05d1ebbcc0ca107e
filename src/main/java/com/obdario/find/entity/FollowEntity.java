package com.obdario.find.entity;

import java.io.Serializable;

/**
 * One entry of the "follows" list that ServerInfoParser.parseFollowList reads with Gson.
 */
public class FollowEntity implements Serializable {
}
