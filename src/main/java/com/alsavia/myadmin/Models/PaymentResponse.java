/*
 * Wraps a payment listing: a status flag, the payments under result, and the paid and invoice
 * totals read as strings from their own keys, not summed from the list.
 */
package com.alsavia.myadmin.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PaymentResponse {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private List<PaymentResult> paymentResults;
    /**
     * Both totals are strings, so subtracting a paid 500 from an invoiced 1200 to get 700 needs
     * parsing first.
     */
    @SerializedName("paid_amount")
    private String paid_amount;
    @SerializedName("invoice_amount")
    private String invoice_amount;

    public boolean isStatus() {
        return status;
    }

    public List<PaymentResult> getPaymentResults() {
        return paymentResults;
    }

    public String getPaid_amount() {
        return paid_amount;
    }

    public String getInvoice_amount() {
        return invoice_amount;
    }
}
