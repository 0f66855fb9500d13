package com.evvavio.sdk;

/**
 * One item that the game sells: the price, its name and description, and the game's order ID.
 */
public class YHPayParams {
    private int price;
    private String productName;
    private String productDesc;
    private String orderID;

    public YHPayParams(int price, String productName, String productDesc, String orderID){
        this.price = price;
        this.productName = productName;
        this.productDesc = productDesc;
        this.orderID = orderID;
    }

    public int getPrice(){
        return price;
    }

    public String getProductName(){
        return productName;
    }

    public String getProductDesc(){
        return productDesc;
    }

    public String getOrderID(){
        return orderID;
    }
}
