package com.zj.zjsdkplug.internal.news;

/**
 * The user id the news pages open for: one value for every news placement. The ad-page news
 * loader (NewsAdLoader) keeps the id it is handed as pendingUserId of its holder.
 */
public class NewsSettings {
    /**
     * Static, so the last id set applies to every news placement.
     */
    public static String userId;

    public String pendingUserId;
}
