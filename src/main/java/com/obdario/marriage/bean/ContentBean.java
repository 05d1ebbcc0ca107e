package com.obdario.marriage.bean;

import java.io.Serializable;

/**
 * 发布页内容输入项的配置
 */
public class ContentBean implements Serializable {
}
