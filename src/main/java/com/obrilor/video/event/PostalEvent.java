package com.obrilor.video.event;

/**
 * Posted on the EventBus once a cash withdrawal was sent; carries the amount.
 */
public class PostalEvent {

    private String postalMoney;

    public String getPostalMoney() {
        return postalMoney;
    }

    public void setPostalMoney(String postalMoney) {
        this.postalMoney = postalMoney;
    }
}
