// Stand-in for the game channel SDK (served by no registry): the role data handed to it.
package com.bstsdk.usrcck.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class GameRoleData {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void setServerId(String serverId) { values.put("serverId", serverId); }
    public void setServerName(String serverName) { values.put("serverName", serverName); }
    public void setRoleId(String roleId) { values.put("roleId", roleId); }
    public void setRoleName(String roleName) { values.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }
    public void setRoleBalance(String roleBalance) { values.put("roleBalance", roleBalance); }
    public void setPartyRoleId(String partyRoleId) { values.put("partyRoleId", partyRoleId); }
    public void setRolePower(String rolePower) { values.put("rolePower", rolePower); }
    public void setVipLevel(String vipLevel) { values.put("vipLevel", vipLevel); }
    public void setRoleGender(String roleGender) { values.put("roleGender", roleGender); }
    public void setPartyName(String partyName) { values.put("partyName", partyName); }
    public void setProfessionId(String professionId) { values.put("professionId", professionId); }
    public void setProfession(String profession) { values.put("profession", profession); }
    public void setFriendList(String friendList) { values.put("friendList", friendList); }
    public void setEventName(String eventName) { values.put("eventName", eventName); }

    public String getRoleId() { return values.get("roleId"); }
    public String getEventName() { return values.get("eventName"); }

    @Override
    public String toString() {
        return "GameRoleData" + values;
    }
}
