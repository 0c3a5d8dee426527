/*
 * Wraps one CommunciationImp for BleApi, passing channel lookup and setup through, and adds an
 * adapter-on and connected-state check before asking whether a device can communicate.
 */
package com.quavidex.cshine.ble;

import android.util.Log;

public class CommunciationAllImp {
    private static final String TAG = CommunciationAllImp.class.getSimpleName();
    CommunciationImp mCommunciationImp;
    BleApi mBleApi;

    public CommunciationAllImp(BleApi bleApi) {
        this.mBleApi = bleApi;
        mCommunciationImp = new CommunciationImp(bleApi);
    }

    public synchronized Object getCommunicationChannel(String addr) {
        if (addr == null) {
            Log.e(TAG, "removeCommunicationChannel addr == null");
        }
        return mCommunciationImp.getCommunicationChannel(addr);
    }

    public void commucateInitAall() {

    }

    public void commucateInit(String deviceAddress) {

    }

    public boolean getCommunication(String deviceAddress) {
        return mCommunciationImp.getCommunication(deviceAddress);
    }

    /**
     * The same two state checks run again inside CommunciationImp.isCommunicte, so once both pass
     * the result depends only on the stored channel.
     */
    public boolean isCommunicte(String address) {
        // 0: 蓝牙已打开
        if (mBleApi.getBleAdapterState() == 0) {
            // 8: 已连接
            if (mBleApi.getConnectState(address) == 8) {
                return mCommunciationImp.isCommunicte(address);
            }
        }
        return false;
    }


}
