package com.rensavio.android.data.db;

import java.io.Serializable;

/**
 * 数据库实体基类：所有表实体都可序列化，便于在 Intent / Bundle 中传递。
 */
public class DBEntity implements Serializable {
}
