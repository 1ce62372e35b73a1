/*
 * Carries one order line's price, item id and quantity as public fields that Gson serializes under
 * the exact capitalized names given.
 */
package com.belnovio.admin.moyasaudi.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderDetailsCustom {
    @Expose
    @SerializedName("Price")
    public double Price;
    @Expose
    @SerializedName("ItemId")
    public int ItemId;
    @Expose
    @SerializedName("Quantity")
    public int Quantity;

    /**
     * For example (2.5, 3, 4) serializes as {"Price":2.5,"ItemId":3,"Quantity":4}.
     */
    public OrderDetailsCustom(double price,int itemId,int qty){
        this.Price=price;
        this.ItemId=itemId;
        this.Quantity=qty;
    }
}
