// Stand-in for the 2Checkout billing API: checks the request, then declines it unless a test set it to pay.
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

    public static TwocheckoutCharge authorize(HashMap<String, Object> params) throws TwocheckoutException {
        String[] required = {"sellerId", "merchantOrderId", "token", "currency", "total", "billingAddr"};
        for (String key : required) {
            Object value = params.get(key);
            if (value == null || value.toString().isEmpty()) {
                throw new TwocheckoutException("Bad request - missing parameter: " + key);
            }
        }
        if (Twocheckout.privatekey == null || Twocheckout.privatekey.isEmpty()) {
            throw new TwocheckoutException("Unauthorized - no private key set");
        }
        if (paidForTest) {
            return new TwocheckoutCharge("Successfully authorized the provided credit card");
        }
        return new TwocheckoutCharge("Payment declined: order " + params.get("merchantOrderId") + " is unpaid");
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
