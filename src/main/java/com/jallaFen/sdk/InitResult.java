/*
 * Immutable result of channel init: a single switch-account flag, fixed when the object is built.
 */
package com.jallaFen.sdk;

public class InitResult {
    private final boolean supportSwitchAccount;

    public InitResult(boolean supportSwitchAccount) {
        this.supportSwitchAccount = supportSwitchAccount;
    }

    public boolean isSupportSwitchAccount() {
        return supportSwitchAccount;
    }
}
