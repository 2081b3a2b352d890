/*
 * Describes one recommended product as it travels in a chat message: name, cover, id, type and
 * current and original price, all plain fields with getters and setters.
 */
package com.fentaro.livettxn.http.bean;

/**
 * Product card sent in chat as the msg of a type 1003 message. Prices are in cents.
 */
public class RecommdMsgBean {

    private String productName;
    /**
     * Prices are int, so an unset price reads 0, and filling them from a nullable Integer needs a
     * null check first. Example: originPrice 2990 with currentPrice 1990 is a 10.00 reduction.
     */
    private int currentPrice;
    private String coverImg;
    private int originPrice;
    private String productId;
    private int productType;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
