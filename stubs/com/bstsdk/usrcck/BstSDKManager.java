// Stand-in for the game channel SDK (served by no registry): sign-in, recharge and role reports.
// Sign-in answers at once with a guest user id; recharge opens no payment and never reports one as paid.
// It keeps the last values it was handed.
package com.bstsdk.usrcck;

import android.app.Activity;

import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.BstLog;

import java.util.UUID;

public class BstSDKManager {
    public interface LoginCallback {
        void onLoginSuccess(String uid);
    }

    private static BstSDKManager instance;
    private final String guestId = "guest_" + UUID.randomUUID().toString().substring(0, 8);

    public GameRoleData lastRoleData;
    public OrderInfo lastOrderInfo;
    public String lastTimestamp;
    public String lastSign;

    public static synchronized BstSDKManager getInstance() {
        if (instance == null) {
            instance = new BstSDKManager();
        }
        return instance;
    }

    public void SdkLogin(Activity activity, LoginCallback callback) {
        BstLog.d("SdkLogin -> " + guestId);
        callback.onLoginSuccess(guestId);
    }

    public void SdkShowRecharge(GameRoleData roleData, OrderInfo orderInfo, String timestamp, String sign) {
        BstLog.d("SdkShowRecharge " + roleData + " " + orderInfo + " timestamp=" + timestamp + " sign=" + sign);
        lastRoleData = roleData;
        lastOrderInfo = orderInfo;
        lastTimestamp = timestamp;
        lastSign = sign;
    }

    public void SdkUploadGameRoleInfo(GameRoleData roleData) {
        BstLog.d("SdkUploadGameRoleInfo " + roleData);
        lastRoleData = roleData;
    }
}
