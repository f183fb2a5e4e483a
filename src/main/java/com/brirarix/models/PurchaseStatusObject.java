/*
 * Wraps one purchased flag, which reads false until setPurchased(true) is called.
 */
package com.brirarix.models;

public class PurchaseStatusObject {
    private boolean purchased;

    public boolean isPurchased() {
        return purchased;
    }

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
