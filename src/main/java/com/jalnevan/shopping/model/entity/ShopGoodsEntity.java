/*
 * Pairs a shop with one detailed goods record, as Gson parses them from the JSON keys shop and
 * goods; it only stores and returns the two objects.
 */
package com.jalnevan.shopping.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopGoodsEntity implements Serializable{
    @Expose
    @SerializedName("shop")
    private ShopHomeItemEntity shop;
    @Expose
    @SerializedName("goods")
    private NewGoodsInfoDetailEntity goods;
    public ShopHomeItemEntity getShop() {
        return shop;
    }
    public void setShop(ShopHomeItemEntity shop) {
        this.shop = shop;
    }
    public NewGoodsInfoDetailEntity getGoods() {
        return goods;
    }
    public void setGoods(NewGoodsInfoDetailEntity goods) {
        this.goods = goods;
    }
    
}
