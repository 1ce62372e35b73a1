/*
 * An order in both directions. The payment type, requester, date and time fields have setters only
 * and are filled before sending. The fields that have getters (id, total, address, order date,
 * status) are what MainActivity fills from the list responses and the adapters read.
 */
package com.belnovio.admin.moyasaudi.Models;

import java.util.ArrayList;

/**
 * An order: what CurrentOrder fills before sending, and what GetUserOrders and GetDriverOrders
 * list.
 */
public class OrdersDTO {
    private int id;
    private double totalPrice;
    private int paymentTypeId;
    private String address;
    private String requesterName;
    private String requesterMobile;
    private String dateString;
    private String timeString;
    private String orderDate;
    /**
     * Adapters choose the status icon from this id; status 1 maps to the new-order icon, and
     * status 2 leaves no icon at all.
     */
    private int statusId;
    private String statusName;
    /**
     * Public and never initialised here, so it stays null until a caller assigns a list.
     */
    public ArrayList<OrderDetailsCustom> Details;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRequesterName(String requesterName) {
        this.requesterName = requesterName;
    }

    public void setRequesterMobile(String requesterMobile) {
        this.requesterMobile = requesterMobile;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
