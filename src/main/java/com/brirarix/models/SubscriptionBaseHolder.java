/*
 * Pairs a boolean result flag with a Subscription; the two are set independently, so a true result
 * does not by itself mean the subscription is non-null.
 */
package com.brirarix.models;

public class SubscriptionBaseHolder {
    private boolean result;
    private Subscription subscription;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
}
