/*
 * Serializable model of one emoji entry. content holds comma-separated hex code points,
 * formatContent holds the decoded text, and type selects TYPE_APPLE or TYPE_ANIMATION. isTime
 * marks the entry whose slot in the recent list is replaced rather than added to. Identity rests
 * on content alone.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.rensavio.obdario.commonlibrary.utils.NumberUtils;

import java.io.Serializable;
import java.util.Objects;

public class RensaVioEmojiData implements Serializable {
    private static final long serialVersionUID = -2626990490966975118L;
    public static final int TYPE_APPLE = 0;//苹果表情
    public static final int TYPE_ANIMATION = 1;//动画表情

    private String content;
    private String formatContent;
    private String title;
    private int type;//表情种类
    /**
     * Defaults to 1 when not set.
     */
    private int viewType = 1;//数据列表展示类型
    private boolean isTime = false;
    private String name;

    @Override
    public boolean equals(@Nullable Object obj) {
        // Only content is compared, so two items with content "1f600" but different type or title
        // are equal. If this item's content is null, the comparison is always false.
        return obj instanceof RensaVioEmojiData && NumberUtils.getSafeString(((RensaVioEmojiData) obj).getContent()).equals(content);
    }

    public boolean isTime() {
        return isTime;
    }

    public void setTime(boolean time) {
        isTime = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFormatContent() {
        return formatContent;
    }

    public int getType() {
        return type;
    }

    public void setFormatContent(String formatContent) {
        this.formatContent = formatContent;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getName() {
        return name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.name = name;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public int hashCode() {
        // Hashes content alone, keeping it consistent with equals for list and hash lookups.
        return Objects.hash(content);
    }
}
