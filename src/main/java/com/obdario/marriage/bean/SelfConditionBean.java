package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 本人资料中的一个条件项
 */
public class SelfConditionBean implements Serializable {
}
