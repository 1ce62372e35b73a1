/*
 * One item of the catalogue. Only the id, the Arabic name and the price can be read back; the
 * other fields are only set.
 */
package com.belnovio.admin.moyasaudi.Models;

/**
 * One catalogue item from GetItems.
 */
public class ItemsDTO {
    private int id;
    private String nameEn;
    private String nameAr;
    private String type;
    private int supplierId;
    private String supplier;
    /**
     * The price is an int here, while the order models hold their prices as doubles.
     */
    private int price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }

    public void setNameAr(String nameAr) {
        this.nameAr = nameAr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSupplierId(int supplierId) {
        this.supplierId = supplierId;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
