/*
 * Checks that GreenDaoManager's shared instance keeps devices keyed by MAC address and groups with
 * their member rows, through inserts, updates, queries and deletes, under Robolectric.
 */
package com.quavidex.cshine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavidex.cshine.bean.DeviceBean;
import com.quavidex.cshine.bean.GroupBean;
import com.quavidex.cshine.bean.GroupDeviceBean;
import com.quavidex.cshine.manager.GreenDaoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {
    private final GreenDaoManager dao = GreenDaoManager.getInstance();

    @Test
    public void devicesAreStoredByMacAndUpdatedInPlace() {
        dao.insertDevice(new DeviceBean("Strip", "AA:BB:CC:DD:EE:01", false));
        // A second insert with the same MAC must not add a row, because the size check below
        // expects 1. Name and auto-connect are set again afterwards, so the test does not tell
        // whether this insert replaces the first row or is dropped.
        dao.insertDevice(new DeviceBean("Copy", "AA:BB:CC:DD:EE:01", true));
        dao.updateDeviceName("AA:BB:CC:DD:EE:01", "Desk");
        dao.updateDeviceAuto("AA:BB:CC:DD:EE:01", true);

        List<DeviceBean> devices = dao.queryDevices();
        assertEquals(1, devices.size());
        DeviceBean device = dao.queryDevice("AA:BB:CC:DD:EE:01");
        assertEquals("Desk", device.getDeviceName());
        assertTrue(device.getAutoConnect());

        dao.deleteDevice("AA:BB:CC:DD:EE:01");
        assertNull(dao.queryDevice("AA:BB:CC:DD:EE:01"));
    }

    @Test
    public void groupsKeepTheirMembersUntilDeleted() {
        long id = dao.insertGroup(new GroupBean("Living room", 2));
        dao.insertGroupDevice(id, new GroupDeviceBean("AA:BB:CC:DD:EE:01", id));
        dao.insertGroupDevice(id, new GroupDeviceBean("AA:BB:CC:DD:EE:02", id));
        // A repeated (MAC, group) pair is not stored twice: two distinct MACs give exactly 2
        // members below.
        dao.insertGroupDevice(id, new GroupDeviceBean("AA:BB:CC:DD:EE:02", id));
        dao.updateGroupSwitch(id, true);

        GroupBean group = dao.queryGroup(id).get(0);
        assertEquals("Living room", group.getGroupName());
        assertEquals(2, group.getGroupBgIndex());
        assertTrue(group.isOpen());
        assertEquals(2, dao.queryGroupDevices(id).size());

        dao.deleteGroupDevices(id);
        assertTrue(dao.queryGroupDevices(id).isEmpty());
        // A member added after the members were cleared must still go when its group is deleted,
        // as the last assertion checks.
        dao.insertGroupDevice(id, new GroupDeviceBean("AA:BB:CC:DD:EE:01", id));
        dao.deleteGroup(id);
        assertTrue(dao.queryGroups().isEmpty());
        assertTrue(dao.queryGroupDevices(id).isEmpty());
    }
}
