// Stand-in for the channel SDK com.mchsdk.open (see README); a real integration uses the channel's own jar.
package com.mchsdk.open;

public class MCApiFactory {
    private static MCApi mcApi = new MCApi();

    public static MCApi getMCApi() {
        return mcApi;
    }
}
