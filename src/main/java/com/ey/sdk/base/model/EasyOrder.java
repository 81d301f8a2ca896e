/*
 * Mutable order record passed between a pay request and the channel's pay callbacks;
 * SDKPlatform.pay fills the product fields and a random order ID, and sendPayResult reads them
 * back.
 */
package com.ey.sdk.base.model;

/**
 * 订单信息, price 以分为单位
 */
public class EasyOrder {
    public String productID;
    public String productName;
    public int price;
    public String orderID;
    /**
     * state has a setter but no getter; other code reads it through the public field or toString.
     */
    public boolean state;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "EasyOrder{" +
                "productID='" + productID + '\'' +
                ", productName='" + productName + '\'' +
                ", price=" + price +
                ", orderID='" + orderID + '\'' +
                ", state=" + state +
                '}';
    }
}
