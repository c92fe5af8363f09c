// Stand-in for the channel SDK com.mchsdk.open (see README); a real integration uses the channel's own jar.
package com.mchsdk.open;

public interface IGPSDKInitObsv {
    void onInitFinish(int status);
}
