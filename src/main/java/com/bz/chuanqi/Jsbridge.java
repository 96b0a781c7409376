/*
 * Exposes two methods to page JavaScript. pay parses an order JSON and copies its fields into a
 * role object and an order object. It then signs amount, app id, order id, timestamp and user id
 * with MD5 and opens the SDK's recharge screen. report parses role JSON, maps its role_type to an
 * SDK event code and uploads the role info. Each read uses JSONObject.get, so a missing key throws
 * JSONException to the caller before any SDK call.
 */
package com.bz.chuanqi;

import android.webkit.JavascriptInterface;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.BaseTools;
import com.bstsdk.usrcck.units.BstConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class Jsbridge {
    @JavascriptInterface
    public void pay(String data) throws JSONException {
        System.out.println("调用支付");
        System.out.println(data);

        JSONObject jsondata = new JSONObject(data);
        System.out.println(jsondata);

        //订单号
        String orderId = jsondata.get("orderId").toString();
        System.out.println("订单号：" + orderId);
        //充值道具价格
        String price = jsondata.get("money").toString();
        System.out.println("充值道具价格：" + price);
        //充值道具ID
        String goodsId = jsondata.get("RechargeId").toString();
        System.out.println("充值道具ID：" + goodsId);
        //充值道具名字
        String goodsName = jsondata.get("name").toString();
        System.out.println("充值道具名字：" + goodsName);
        //充值道具描述
        String goodsDesc = jsondata.get("desc").toString();
        System.out.println("充值道具描述：" + goodsDesc);
        //服务器id
        String serverId = jsondata.get("serverId").toString();
        System.out.println("服务器ID：" + serverId);
        //服务器名称
        String serverName = jsondata.get("serverName").toString();
        System.out.println("服务器名称：" + serverName);
        //玩家id
        String roleId = jsondata.get("roleId").toString();
        System.out.println("玩家id：" + roleId);
        //玩家名字
        String roleName = jsondata.get("roleName").toString();
        System.out.println("玩家名字：" + roleName);
        //玩家等级
        String roleLevel = jsondata.get("Level").toString();
        System.out.println("玩家等级：" + roleLevel);
        //玩家VIP等级
        String vipLevel = jsondata.get("vipLvl").toString();
        System.out.println("玩家vip等级：" + vipLevel);
        //余额
        String roleBalance = jsondata.get("role_balance").toString();
        System.out.println("余额：" + roleBalance);

        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setServerId(serverId);//服务器ID
        gameRoleData.setServerName(serverName);//服务器名称
        gameRoleData.setRoleId(roleId);//玩家角色ID
        gameRoleData.setRoleName(roleName);//玩家角色名称
        gameRoleData.setRoleLevel(roleLevel);//角色等级
        gameRoleData.setRoleBalance(roleBalance);//角色余额
        gameRoleData.setPartyRoleId("");//角色所属公会ID
        gameRoleData.setRolePower("");//角色战力
        gameRoleData.setVipLevel(vipLevel);//VIP角色等级
        // Gender, profession id, friend list and event name are fixed here rather than read from
        // the page.
        gameRoleData.setRoleGender("男");//角色性别
        gameRoleData.setPartyName("");//工会名称
        gameRoleData.setProfessionId("1");//职业ID
        gameRoleData.setProfession("");//职业
        gameRoleData.setFriendList("[]");//好友关系列表
        gameRoleData.setEventName("1");//角色创建

        //设置订单信息
        OrderInfo orderInfo = new OrderInfo();

        orderInfo.setCpOrderID(orderId);//订单号
        // A non-numeric money value throws NumberFormatException before the SDK is called.
        orderInfo.setAmount(Double.parseDouble(price));//充值金额
        orderInfo.setCount(1);//道具数量
        orderInfo.setGoodsID(goodsId);//道具id
        orderInfo.setGoodsName(goodsName);//道具名称
        orderInfo.setGoodsDesc(goodsDesc);//道具描述
        orderInfo.setExtrasParams(orderId);//额外参数


        //唤起支付
        String timestamp = String.valueOf(System.currentTimeMillis());
        // 签名原文：参数模板后拼接签名密钥
        String rawStr = "amount={amount}&app_id={app_id}&cporder={cporder}&timestamp={timestamp}&uid={uid}YOUR_SIGN_KEY"
                .replace("{amount}", (int) (orderInfo.getAmount() * 100) + "").replace("{app_id}", BstConfig.APP_ID).replace("{cporder}", orderInfo.getCpOrderID())
                .replace("{uid}", MainActivity.userId).replace("{timestamp}", timestamp);
        // The amount enters the signature as integer cents, truncated by the cast: money 6.5 gives
        // 650, but 0.29 gives 28 because 0.29 * 100 is 28.999999999999996. The template lists its
        // keys alphabetically. A null MainActivity.userId makes replace throw
        // NullPointerException.
        String sign = BaseTools.md5(rawStr);
        BstSDKManager.getInstance().SdkShowRecharge(gameRoleData, orderInfo, timestamp, sign);

    }


    @JavascriptInterface
    public void report(String data) throws JSONException {
        System.out.println("调用上报");
        int roleInfoType = 1;
        JSONObject jsondata = new JSONObject(data);
        System.out.println(jsondata);
        //上报类型
        String roleType = jsondata.get("role_type").toString();
        System.out.println("角色类型：" + roleType);


        // Maps the page's role_type to the event code: 2 becomes 3, 3 becomes 2, 4 stays 4, and
        // any other integer, 1 included, becomes 1. A non-integer value such as 2.0 throws
        // NumberFormatException.
        if (Integer.parseInt(roleType) == 2) {
            roleInfoType = 3;
        } else {
            roleInfoType = 1;
        }

        if (Integer.parseInt(roleType) == 3) {
            roleInfoType = 2;
        }
        if (Integer.parseInt(roleType) == 4) {
            roleInfoType = 4;
        }
        System.out.println("上报类型" + roleInfoType);
        //服务器id
        String serverId = jsondata.get("server_id").toString();
        System.out.println("服务器ID：" + serverId);
        //服务器名称
        String serverName = jsondata.get("server_name").toString();
        System.out.println("服务器名称：" + serverName);
        //玩家id
        String roleId = jsondata.get("role_id").toString();
        System.out.println("玩家id：" + roleId);
        //玩家名字
        String roleName = jsondata.get("role_name").toString();
        System.out.println("玩家名字：" + roleName);
        //工会名字
        String guildName = jsondata.get("party_name").toString();
        System.out.println("工会名字：" + guildName);
        //玩家等级
        String roleLevel = jsondata.get("role_level").toString();
        System.out.println("玩家等级：" + roleLevel);
        //玩家VIP等级
        String vipLevel = jsondata.get("vip_level").toString();
        System.out.println("玩家vip等级：" + vipLevel);
        //余额
        String roleBalance = jsondata.get("role_balance").toString();
        System.out.println("余额：" + roleBalance);

        GameRoleData gameRoleData = new GameRoleData();

        gameRoleData.setServerId(serverId);//服务器ID
        gameRoleData.setServerName(serverName);//服务器名称
        gameRoleData.setRoleId(roleId);//玩家角色ID
        gameRoleData.setRoleName(roleName);//玩家角色名称
        gameRoleData.setRoleLevel(roleLevel);//角色等级
        gameRoleData.setRoleBalance(roleBalance);//角色余额
        gameRoleData.setPartyRoleId("");//角色所属公会ID
        gameRoleData.setRolePower("");//角色战力
        gameRoleData.setVipLevel(vipLevel);//VIP角色等级
        // Gender is left empty and profession is fixed, unlike the values pay sends.
        gameRoleData.setRoleGender("");//角色性别 男|女
        gameRoleData.setPartyName(guildName);//工会名称
        gameRoleData.setProfessionId("1");//职业ID
        gameRoleData.setProfession("战士");//职业
        gameRoleData.setFriendList("[]");//好友关系列表

        gameRoleData.setEventName(String.valueOf(roleInfoType));//角色创建 : 1 ， 角色升级 : 2 ， 角色登录 : 3 ， 角色退出 : 4
        BstSDKManager.getInstance().SdkUploadGameRoleInfo(gameRoleData);


    }
}
