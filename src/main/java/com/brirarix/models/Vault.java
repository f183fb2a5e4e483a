/*
 * Holds a card type and a last_4 string; as text, last_4 keeps any leading zeros, and nothing here
 * checks its length.
 */
package com.brirarix.models;

public class Vault {
    private String card_type;
    private String last_4;

    public String getCard_type() {
        return card_type;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }

    public String getLast_4() {
        return last_4;
    }

    public void setLast_4(String last_4) {
        this.last_4 = last_4;
    }
}
