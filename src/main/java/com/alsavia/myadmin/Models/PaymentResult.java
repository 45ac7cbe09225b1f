/*
 * Holds one payment record decoded by Gson, covering the payer's name and address, the expiry, the
 * institute, the amounts, the payment status and method, and an image. Each field is bound to the
 * JSON key in its annotation, and the getters and setters only read and write these fields.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

public class PaymentResult {

    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    /**
     * The JSON key "exp_date" is stored under the Java name expiry, so code that searches for
     * exp_date finds only this annotation.
     */
    @SerializedName("exp_date")
    private String expiry;
    @SerializedName("institute_id")
    private int institute_id;
    /**
     * total, paid_amount and amount are kept as text exactly as received, so a caller must parse
     * them before any arithmetic. A missing or non-numeric value then fails at that parse, not
     * during decoding.
     */
    @SerializedName("total")
    private String total;
    @SerializedName("paid_amount")
    private String paid_amount;
    /**
     * A plain int; if the key is absent it reads as 0, which cannot be told apart from a status
     * the server sent as 0.
     */
    @SerializedName("payment_status")
    private int paymentStatus;
    /**
     * Also 0 when absent, so a zero count may mean either no items or no "total_count" key in the
     * reply.
     */
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("amount")
    private String amount;
    @SerializedName("payment_method")
    private String payment_method;
    @SerializedName("image")
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public int getInstitute_id() {
        return institute_id;
    }

    public void setInstitute_id(int institute_id) {
        this.institute_id = institute_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public void setPaid_amount(String paid_amount) {
        this.paid_amount = paid_amount;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(int paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
