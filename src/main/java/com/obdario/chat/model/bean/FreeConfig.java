/*
 * Holds the free-gift settings as three plain Strings with getters and setters. The count arrives
 * as text, so callers must parse free_times themselves and handle null.
 */
package com.obdario.chat.model.bean;

import java.io.Serializable;

/**
 * 免费礼物配置
 */
public class FreeConfig implements Serializable {
  private String free_times; // 总的免费礼物次数
  private String title; // 每天次数提示 (中英文关联)
  private String content; // 文案(中英文关联)

  public String getContent() {
    return content;
  }

  public String getFree_times() {
    return free_times;
  }

  public String getTitle() {
    return title;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setFree_times(String free_times) {
    this.free_times = free_times;
  }

  public void setTitle(String title) {
    this.title = title;
  }
}
