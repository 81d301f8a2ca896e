/*
 * Game-side pay request; SDKPlatform.pay copies its id, name and price into an EasyOrder and adds
 * a random order ID.
 */
package com.lt.sdk.base.model;

/**
 * A pay request from the game; price is in cents.
 */
public class PayParams {
    public String productId;
    public String productName;
    public String productDesc;
    public int price;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * productDesc has no getter and is not copied into the EasyOrder that pay builds.
     */
    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
