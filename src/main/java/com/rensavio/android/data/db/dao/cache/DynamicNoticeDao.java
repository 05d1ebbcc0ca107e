package com.rensavio.android.data.db.dao.cache;

/**
 * The dynamic notice table (com.rensavio.android.data.db.dao.notice.DynamicNoticeDao) under the
 * name the dynamic presenter imports.
 */
public class DynamicNoticeDao extends com.rensavio.android.data.db.dao.notice.DynamicNoticeDao {
}
