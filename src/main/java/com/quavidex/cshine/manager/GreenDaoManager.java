/*
 * Keeps one shared greenDAO DaoSession over the SQLite database file "LightDeck.db" and wraps the
 * queries, inserts, updates and deletes for groups, devices and the rows that link devices to
 * groups. initGreenDao must run before any other call, because every DAO getter and query reads
 * daoSession, which stays null until then. Devices are looked up by MAC, and each lookup acts on
 * the first matching row. Link rows are matched by group id, and on insert also by device MAC.
 * deleteGroup(long) removes a group and its link rows together, while the no-argument deleteGroup
 * and deleteDevices clear whole tables.
 */
package com.quavidex.cshine.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.GroupDeviceBean;
import com.quavidex.cshine.greendao.DaoMaster;
import com.quavidex.cshine.greendao.DaoSession;
import com.quavidex.cshine.greendao.DeviceBeanDao;
import com.quavidex.cshine.greendao.GroupBeanDao;
import com.quavidex.cshine.greendao.GroupDeviceBeanDao;

import java.util.List;

public class GreenDaoManager {
    /**
     * Log tag used by logShow.
     */
    private static final String TAG = GreenDaoManager.class.getSimpleName();

    /**
     * Null until initGreenDao runs; only deleteGroup() and deleteDevices() check for null before
     * using it.
     */
    private DaoSession daoSession;

    private static volatile GreenDaoManager instance;

    /**
     * Creates the manager on the first call and returns that same object on later calls.
     */
    public static GreenDaoManager getInstance() {
        if (instance == null) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    /**
     * Opens or creates the database file in writable mode and starts a new session; calling it
     * again replaces the session that the other methods use.
     */
    public void initGreenDao(Context context) {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "LightDeck.db");
        SQLiteDatabase db = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public GroupBeanDao getGroupBeanModelDao() {
        return daoSession.getGroupBeanDao();
    }

    public DeviceBeanDao getDeviceBeanModelDao() {
        return daoSession.getDeviceBeanDao();
    }

    public GroupDeviceBeanDao getGroupDeviceBeanModelDao() {
        return daoSession.getGroupDeviceBeanDao();
    }

    /**
     * Returns every group sorted by Id, smallest first; the list is empty when there are none.
     */
    public List<GroupBean> queryGroups() {
        return getGroupBeanModelDao().queryBuilder().orderAsc(GroupBeanDao.Properties.Id).list();
    }

    /**
     * Returns the row id that greenDAO assigns to the new group.
     */
    public long insertGroup(GroupBean groupBeanModel) {
        return daoSession.insert(groupBeanModel);
    }

    /**
     * The id is used only to check that the row exists; the write then goes to whatever row
     * matches tempGroupBeanModel's own key. With no match this does nothing.
     */
    public void updateGroup(long id, GroupBean tempGroupBeanModel) {
        List<GroupBean> groupBeanModels = getGroupBeanModelDao().queryBuilder().where(GroupBeanDao.Properties.Id.eq(id)).list();
        if (groupBeanModels.size() == 0) {
            return;
        }
        daoSession.update(tempGroupBeanModel);
    }

    /**
     * Loads the first group with this id, sets its open flag and writes it back; does nothing if
     * the group is absent.
     */
    public void updateGroupSwitch(long id, boolean open) {
        List<GroupBean> groupBeanModels = getGroupBeanModelDao().queryBuilder().where(GroupBeanDao.Properties.Id.eq(id)).list();
        if (groupBeanModels.size() == 0) {
            return;
        }
        GroupBean tempGroupBeanModel = groupBeanModels.get(0);
        tempGroupBeanModel.setOpen(open);
        daoSession.update(tempGroupBeanModel);
    }

    public List<GroupBean> queryGroup(long id) {
        return getGroupBeanModelDao().queryBuilder().where(GroupBeanDao.Properties.Id.eq(id)).list();
    }

    /**
     * Clears the whole group table but leaves the group-device link rows in place; does nothing
     * before initialization.
     */
    public void deleteGroup() {
        if (daoSession == null) {
            return;
        }
        daoSession.deleteAll(GroupBean.class);
    }

    public List<DeviceBean> queryDevices() {
        return getDeviceBeanModelDao().queryBuilder().list();
    }

    public List<GroupDeviceBean> queryGroupDevices(long groupId) {
        return getGroupDeviceBeanModelDao().queryBuilder().where(GroupDeviceBeanDao.Properties.GroupId.eq(groupId)).list();
    }

    /**
     * Upsert keyed on (groupId, device MAC). When a link already exists, the stored row is saved
     * again with the same group id and the passed bean is not written. Otherwise the passed bean
     * is inserted.
     */
    public void insertGroupDevice(long groupId, GroupDeviceBean groupDeviceBeanModel) {
        List<GroupDeviceBean> groupDeviceBeanModels = getGroupDeviceBeanModelDao().queryBuilder().where(GroupDeviceBeanDao.Properties.GroupId.eq(groupId), GroupDeviceBeanDao.Properties.DeviceMac.eq(groupDeviceBeanModel.getDeviceMac())).list();
        if (groupDeviceBeanModels.size() > 0) {
            GroupDeviceBean tempGroupDeviceBeanModel = groupDeviceBeanModels.get(0);
            tempGroupDeviceBeanModel.setGroupId(groupId);
            daoSession.update(tempGroupDeviceBeanModel);
        } else {
            daoSession.insert(groupDeviceBeanModel);
        }

    }

    public void deleteGroupDevices(long groupId) {
        // Bulk delete in SQL; entities already loaded into the session are not detached from its
        // identity scope.
        getGroupDeviceBeanModelDao().queryBuilder().where(GroupDeviceBeanDao.Properties.GroupId.eq(groupId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Inserts only when no device with this MAC is stored, so a repeated MAC is silently ignored.
     */
    public void insertDevice(DeviceBean deviceBeanModel) {
        if (queryDevice(deviceBeanModel.getDeviceMac()) == null) {
            daoSession.insert(deviceBeanModel);
        }
    }

    /**
     * Renames the first device with this MAC; does nothing when none matches.
     */
    public void updateDeviceName(String mac, String name) {
        List<DeviceBean> deviceBeanModels = getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(mac)).list();
        if (deviceBeanModels.size() == 0) {
            return;
        }
        DeviceBean deviceBeanModel = deviceBeanModels.get(0);
        deviceBeanModel.setDeviceName(name);
        daoSession.update(deviceBeanModel);
    }

    /**
     * Same lookup as updateDeviceName, but it changes the stored light effect.
     */
    public void updateDeviceEffect(String mac, int lightEffect) {
        List<DeviceBean> deviceBeanModels = getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(mac)).list();
        if (deviceBeanModels.size() == 0) {
            return;
        }
        DeviceBean deviceBeanModel = deviceBeanModels.get(0);
        deviceBeanModel.setLightEffect(lightEffect);
        daoSession.update(deviceBeanModel);
    }

    public void updateDeviceAuto(String mac, boolean isAutoConnect) {
        List<DeviceBean> deviceBeanModels = getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(mac)).list();
        if (deviceBeanModels.size() == 0) {
            return;
        }
        DeviceBean deviceBeanModel = deviceBeanModels.get(0);
        // Logs the device state before the change, at error level through logShow.
        logShow("updateDeviceAuto: " + deviceBeanModel.toString() + "; autoConnect: " + isAutoConnect);
        deviceBeanModel.setAutoConnect(isAutoConnect);
        daoSession.update(deviceBeanModel);
    }

    /**
     * Returns the first device with this MAC, or null when there is none.
     */
    public DeviceBean queryDevice(String mac) {
        List<DeviceBean> deviceBeanModels = getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(mac)).list();
        if (deviceBeanModels.size() > 0) {
            return deviceBeanModels.get(0);
        }
        return null;
    }

    public void deleteDevice(String mac) {
        getDeviceBeanModelDao().queryBuilder().where(DeviceBeanDao.Properties.DeviceMac.eq(mac)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteDevices() {
        if (daoSession == null) {
            return;
        }
        // Clears the device table only; group link rows are kept.
        daoSession.deleteAll(DeviceBean.class);
    }

    /**
     * Removes the group row first, then every link row that refers to it.
     */
    public void deleteGroup(long id) {
        getGroupBeanModelDao().queryBuilder().where(GroupBeanDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        getGroupDeviceBeanModelDao().queryBuilder().where(GroupDeviceBeanDao.Properties.GroupId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * Exposes the raw session; it is null before initGreenDao.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Writes every message at error level.
     */
    private void logShow(String msg) {
        Log.e(TAG, msg);
    }

}
