package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * CP成就等级信息
 */
public class CpAchieveLevelBean implements Serializable {
}
