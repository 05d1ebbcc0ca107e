/*
 * A process-wide singleton of mutable fields, unsynchronised apart from its lazy creation. A chat
 * page registers itself with setLabel or setTargetActivityName and fills in the text, title,
 * content and tabs. The emoji panel reads them back and uses isCurrentActivityTarget to check that
 * the ActivityStack top is still that page.
 */
package com.rensavio.obdario.commonlibrary.utils;

import android.app.Activity;

import com.rensavio.obdario.commonlibrary.view.emoji.EmojiFunctionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情面板的共享状态：当前聊天页（label，Activity 类名）、输入框文字、会话标题与内容、
 * 当前功能 tab（mode）及 tab 列表。
 */
public class EmojiConfig {

    /**
     * volatile so the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile EmojiConfig instance;

    /**
     * Holds a fully qualified class name, compared by exact equals with Class.getName.
     */
    private String label;
    private String hintText;
    private String title;
    private String content;
    private boolean enabled;
    private int mode;
    private List<EmojiFunctionBean> emojiFunctions = new ArrayList<>();

    public static EmojiConfig getInstance() {
        if (instance == null) {
            synchronized (EmojiConfig.class) {
                if (instance == null) {
                    instance = new EmojiConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Class name of the chat page the panel belongs to.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setTargetActivityName(String name) {
        this.label = name;
    }

    /**
     * True when the top activity is the page set with setLabel / setTargetActivityName.
     */
    public boolean isCurrentActivityTarget() {
        Activity top = ActivityStack.getInstance().getTopActivity();
        // False when no activity is on top or no label has been set; a subclass of the target page
        // has its own name and does not match.
        return top != null && label != null && label.equals(top.getClass().getName());
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    /**
     * setCurrentChat is the only setter of the content that getContent returns.
     */
    public void setCurrentChat(String content) {
        this.content = content;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public List<EmojiFunctionBean> getEmojiFunctions() {
        // Returns the stored list itself, so a caller's changes to it change the shared state.
        return emojiFunctions;
    }

    public void setEmojiFunctions(List<EmojiFunctionBean> emojiFunctions) {
        // null is replaced by an empty list, so getEmojiFunctions never returns null; a non-null
        // list is kept as the same object.
        this.emojiFunctions = emojiFunctions == null ? new ArrayList<>() : emojiFunctions;
    }
}
