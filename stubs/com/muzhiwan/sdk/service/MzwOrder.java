// Stand-in for the MuZhiWan channel SDK, which no registry serves: only what MuZhiWanSDK calls.
package com.muzhiwan.sdk.service;

public class MzwOrder {
    private int money;
    private String productname;
    private String productdesc;
    private String extern;

    public void setMoney(int money) {
        this.money = money;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setProductdesc(String productdesc) {
        this.productdesc = productdesc;
    }

    public void setExtern(String extern) {
        this.extern = extern;
    }

    @Override
    public String toString() {
        return "MzwOrder{money=" + money + ", productname=" + productname
                + ", productdesc=" + productdesc + ", extern=" + extern + "}";
    }
}
