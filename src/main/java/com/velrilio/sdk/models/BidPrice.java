package com.velrilio.sdk.models;

/**
 * A client-side bid: the price a network answered, and its currency.
 */
public class BidPrice {
    public static final String CNY = "CNY";
    public static final String USD = "USD";

    private final String price;
    private String currency = CNY;

    public BidPrice(String price) {
        this.price = price;
    }

    public BidPrice(String price, String currency) {
        this.price = price;
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
