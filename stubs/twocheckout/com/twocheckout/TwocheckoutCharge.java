// Stand-in for the 2Checkout billing API: declines every charge unless a test set it to pay.
package com.twocheckout;

import java.util.HashMap;

public class TwocheckoutCharge {

    private static boolean paidForTest = false;

    private final String responseMsg;

    private TwocheckoutCharge(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    /** Only tests call this; by default every charge is declined. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static TwocheckoutCharge authorize(HashMap<String, Object> params) {
        if (paidForTest) {
            return new TwocheckoutCharge("Successfully authorized the provided credit card");
        }
        return new TwocheckoutCharge("Payment declined: order " + params.get("merchantOrderId") + " is unpaid");
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
