/*
 * Builds one DAO for each of three entity types (groups, devices and group-device links) over a
 * single database and registers each under its entity class, so the generic calls inherited from
 * AbstractDaoSession find the right DAO. The constructor copies each DAO's config from the shared
 * map before giving it an identity scope of the requested type, so the caches belong to this
 * session alone. The map must hold an entry for every one of the three DAO classes, or the lookup
 * returns null and the clone call throws. clear() empties all three caches.
 */
package com.quavidex.cshine.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.GroupDeviceBean;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Configs are kept after construction so that clear() can reach their identity scopes.
     */
    private final DaoConfig groupBeanDaoConfig;
    private final DaoConfig deviceBeanDaoConfig;
    private final DaoConfig groupDeviceBeanDaoConfig;

    /**
     * Each DAO receives this session, and the getters below return the same instances.
     */
    private final GroupBeanDao groupBeanDao;
    private final DeviceBeanDao deviceBeanDao;
    private final GroupDeviceBeanDao groupDeviceBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        groupBeanDaoConfig = daoConfigMap.get(GroupBeanDao.class).clone();
        groupBeanDaoConfig.initIdentityScope(type);

        deviceBeanDaoConfig = daoConfigMap.get(DeviceBeanDao.class).clone();
        deviceBeanDaoConfig.initIdentityScope(type);

        groupDeviceBeanDaoConfig = daoConfigMap.get(GroupDeviceBeanDao.class).clone();
        groupDeviceBeanDaoConfig.initIdentityScope(type);

        groupBeanDao = new GroupBeanDao(groupBeanDaoConfig, this);
        deviceBeanDao = new DeviceBeanDao(deviceBeanDaoConfig, this);
        groupDeviceBeanDao = new GroupDeviceBeanDao(groupDeviceBeanDaoConfig, this);

        registerDao(GroupBean.class, groupBeanDao);
        registerDao(DeviceBean.class, deviceBeanDao);
        registerDao(GroupDeviceBean.class, groupDeviceBeanDao);
    }
    
    /**
     * Only the cached entity objects are dropped; rows in the database are not touched.
     */
    public void clear() {
        groupBeanDaoConfig.clearIdentityScope();
        deviceBeanDaoConfig.clearIdentityScope();
        groupDeviceBeanDaoConfig.clearIdentityScope();
    }

    public GroupBeanDao getGroupBeanDao() {
        return groupBeanDao;
    }

    public DeviceBeanDao getDeviceBeanDao() {
        return deviceBeanDao;
    }

    public GroupDeviceBeanDao getGroupDeviceBeanDao() {
        return groupDeviceBeanDao;
    }

}
