/*
 * Holds one catalogue item and turns it into ContentValues for a database insert, keyed by the
 * OrderDetailsLocal column names. There are setters only, so toValues is the single way the values
 * are read.
 */
package com.belnovio.admin.moyasaudi.Models;

import android.content.ContentValues;

import com.belnovio.admin.moyasaudi.database.ItemsTable;

/**
 * One row of the orderDetails table as DataSource writes (toValues) and reads it.
 */
public class DataItem {
    private String itemId;
    private String itemName;
    private String description;
    private String category;
    private int sortPosition;
    private double price;
    private String image;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ContentValues toValues() {
        // The capacity of 7 matches the seven puts below.
        ContentValues values = new ContentValues(7);
        values.put(ItemsTable.OrderDetailsLocal.COLUMN_ID, itemId);
        values.put(ItemsTable.OrderDetailsLocal.COLUMN_NAME, itemName);
        values.put(ItemsTable.OrderDetailsLocal.COLUMN_DESCRIPTION, description);
        values.put(ItemsTable.OrderDetailsLocal.COLUMN_CATEGORY, category);
        // sortPosition and price are primitives, so an item built without them stores 0 and 0.0.
        // String fields that were never set are put as null.
        values.put(ItemsTable.OrderDetailsLocal.COLUMN_POSITION, sortPosition);
        values.put(ItemsTable.OrderDetailsLocal.COLUMN_PRICE, price);
        values.put(ItemsTable.OrderDetailsLocal.COLUMN_IMAGE, image);
        return values;
    }
}
