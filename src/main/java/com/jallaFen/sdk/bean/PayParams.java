/*
 * Mutable order request the game fills in before calling pay. Every field is a string, and the
 * setters check nothing.
 */
package com.jallaFen.sdk.bean;

public class PayParams {
    private String productName;
    private String productDesc;
    /**
     * Kept as a decimal string; the test expects the adapter to turn "12.5" into an amount of 1250
     * and to reject more than two decimals, such as "1.234".
     */
    private String price;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    /**
     * The test expects this to reach the channel order as its extendInfo, while the login's
     * extra_param travels in a separate field.
     */
    private String orderID;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the word null, so a half-filled order still
        // prints without throwing.
        return "PayParams{productName=" + productName
                + ", productDesc=" + productDesc
                + ", price=" + price
                + ", serverId=" + serverId
                + ", serverName=" + serverName
                + ", roleId=" + roleId
                + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel
                + ", orderID=" + orderID
                + "}";
    }
}
