/*
 * Holds an order line's item id, two names, unit price, total and quantity, and plugs into
 * Android's Parcelable mechanism through CREATOR, which rebuilds instances from a Parcel via the
 * protected constructor.
 */
package com.belnovio.admin.moyasaudi.Models;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderDetailsSqlite implements Parcelable {
    private int itemId;
    private String itemName;
    private String itemNameEn;
    private double price;
    private double totalPrice;
    private int qty;

    protected OrderDetailsSqlite(Parcel in) {
    }

    /**
     * Android looks up this static field by name when unparcelling; newArray sizes typed arrays
     * for parcelled lists.
     */
    public static final Creator<OrderDetailsSqlite> CREATOR = new Creator<OrderDetailsSqlite>() {
        @Override
        public OrderDetailsSqlite createFromParcel(Parcel in) {
            return new OrderDetailsSqlite(in);
        }

        @Override
        public OrderDetailsSqlite[] newArray(int size) {
            return new OrderDetailsSqlite[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero declares that the parcelled form carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
