package com.rensavio.android.data.db.cache;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.data.util.ObjectUtils;
import com.rensavio.android.sdk.util.ObjectChecks;
import com.rensavio.android.sdk.util.StringChecks;
import com.rensavio.obdario.commonlibrary.core.UserSession;
import com.rensavio.obdario.commonlibrary.helper.BuglyHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class ExpressionDao extends BaseDao<ExpressionEntity> {
    public static final String TABLE_NAME = "tab_dynamic_notice";
    private ExpressionEntityDao dao;//数据操作对象
    private static volatile ExpressionDao instance;

    private ExpressionDao(String indentify) {
        super(indentify);
        dao = DaoManager.getInstance().getExpressionEntityDao();
    }

    public static ExpressionDao getInstance() {
        if (instance == null) {
            synchronized (ExpressionDao.class) {
                if (instance == null) {
                    String indentify = UserSession.getInstance().getDbName();
                    instance = new ExpressionDao(indentify);
                }
            }
        }
        return instance;
    }

    @Override
    public long insert(ExpressionEntity entity) {
        if (entity == null) {
            return 0;
        }
        return dao.g(entity);
    }

    @Override
    public void createTable() {
        instance = null;
    }


    public List<ExpressionEntity> loadAll() {
        return dao.o();
    }

    public List<ExpressionEntity> loadAllSortedByTime() {
        try {
            return dao.p().b(ExpressionEntityDao.Properties.Time).g();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean deleteAll() {
        dao.c();
        return true;
    }

    public void saveAll(List<ExpressionEntity> expressionEntities) {
        if (ObjectChecks.isEmpty(expressionEntities)) {
            return;
        }
        dao.d(expressionEntities);
    }

    public void update(List<ExpressionEntity> expressionEntities) {
        dao.f(expressionEntities);
    }

    public boolean deleteByType(int type) {
        try {
            List<ExpressionEntity> deleteEntities = dao.p().a(ExpressionEntityDao.Properties.ExpressType.a(type)).a().e();
            if (ObjectChecks.isNotEmpty(deleteEntities)) {
                dao.b(deleteEntities);
            }
        } catch (Exception e) {

        }
        return true;
    }

    public boolean deleteByIds(List<Long> ids) {
        if (ObjectChecks.isEmpty(ids)) {
            return false;
        }
        try {
            dao.a(ids);
        } catch (Exception e) {

        }
        return true;
    }

    public boolean deleteByExpressId(String expressId) {
        if (ObjectChecks.isEmpty(expressId)) {
            return false;
        }
        try {
            ExpressionEntity deleteEntity = findByExpressId(expressId);
            if (deleteEntity != null) {
                dao.delete(deleteEntity);
            }
        } catch (Exception e) {

        }
        return true;
    }

    public boolean deleteEntities(List<ExpressionEntity> entities) {
        if (ObjectChecks.isEmpty(entities)) {
            return false;
        }
        try {
            List<ExpressionEntity> deleteEntities = new ArrayList<>();
            for (ExpressionEntity entity : entities) {
                ExpressionEntity deleteEntity = findByExpressId(entity.getExpressId());
                if (deleteEntity != null) {
                    dao.delete(deleteEntity);
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    public List<ExpressionEntity> loadByType(int type) {
        try {
            return dao.p().a(ExpressionEntityDao.Properties.ExpressType.a(type)).b(ExpressionEntityDao.Properties._id).g();
        } catch (Exception e) {
            return null;
        }
    }

    //有重复数据时删除最早的一条，返回最新的一条
    public ExpressionEntity findByExpressId(String express_id) {
        if (StringChecks.isBlank(express_id))
            return null;
        ExpressionEntity entity = null;
        try {
            entity = dao.p().a(ExpressionEntityDao.Properties.ExpressId.a((Object) express_id)).a().i();
        } catch (Exception e) {
            if (e instanceof DaoException) {
                List<ExpressionEntity> list = dao.p()
                        .a(ExpressionEntityDao.Properties.ExpressId.a((Object) express_id))
                        .a(ExpressionEntityDao.Properties._id)
                        .a().e();
                if (ObjectUtils.isNotEmpty(list) && list.size() > 1) {
                    String detail = "第二条创建时间:" + list.get(0).getCreateTime() + "第一条创建时间:" + list.get(1).getCreateTime();
                    BuglyHelper.reportHint("", "ExpressionDBDao findOnByExpressionId 异常数据:" + list.size() + "" + express_id + "}," + detail + "error:" + e.getLocalizedMessage());
                    dao.b(list.get(0).get_id());
                    entity = list.get(list.size() - 1);
                }
            }
        }
        return entity;
    }

    public void upsertAll(List<ExpressionEntity> entities) {
        if (ObjectChecks.isEmpty(entities)) {
            return;
        }
        for (ExpressionEntity expressionEntity : entities) {
            ExpressionEntity entity = findByExpressId(expressionEntity.getExpressId());
            if (entity != null) {
                expressionEntity.set_id(entity.get_id());
                expressionEntity.setCreateTime(entity.getCreateTime());
                entity.setUpdateTime(System.currentTimeMillis());
                if (expressionEntity.getTime() <= 0)
                    expressionEntity.setTime(entity.getUpdateTime());
            }
        }
        dao.f(entities);
    }

    public boolean deleteById(long id) {
        dao.b(id);
        return true;
    }
}
