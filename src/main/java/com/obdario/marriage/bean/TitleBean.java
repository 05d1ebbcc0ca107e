package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 发布页标题输入项的配置
 */
public class TitleBean implements Serializable {
}
