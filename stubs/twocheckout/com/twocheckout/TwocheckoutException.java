// Stand-in for the 2Checkout Java library: the error an authorization request can raise.
package com.twocheckout;

public class TwocheckoutException extends Exception {

    public TwocheckoutException(String message) {
        super(message);
    }
}
