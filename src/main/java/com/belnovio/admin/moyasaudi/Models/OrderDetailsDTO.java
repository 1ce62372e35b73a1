/*
 * One order line, filled either from a local cart row or from a line of a sent order. Only the row
 * id has no getter.
 */
package com.belnovio.admin.moyasaudi.Models;

/**
 * One line of an order: a cart row from SQLite, or a line of a sent order from GetOrderById.
 */
public class OrderDetailsDTO {
    private int id;
    private int itemId;
    private String itemNameAr;
    private int qty;
    private double price;
    /**
     * Stored as given, never worked out from qty and price here; OrderDetails takes it straight
     * from the JSON "totalPrice".
     */
    private double totalPrice;

    public void setId(int id) {
        this.id = id;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemNameAr() {
        return itemNameAr;
    }

    public void setItemNameAr(String itemNameAr) {
        this.itemNameAr = itemNameAr;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
