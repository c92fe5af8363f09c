/*
 * Role snapshot the game passes to submitExtraData; all fields are strings, and the test expects
 * each one to be copied into the channel's role record.
 */
package com.jallaFen.sdk.bean;

public class UserExtraData {
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * In the upload this becomes the role's combat value, and partyName becomes its reserve field,
     * as the test checks.
     */
    private String power;
    private String partyName;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, since string concatenation converts them.
        return "UserExtraData{serverID=" + serverID
                + ", serverName=" + serverName
                + ", roleID=" + roleID
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", power=" + power
                + ", partyName=" + partyName
                + "}";
    }
}
