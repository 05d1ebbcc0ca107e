package com.obdario.cp.bean;

import java.io.Serializable;

/**
 * CP等级信息
 */
public class LevelInfoBean implements Serializable {
}
