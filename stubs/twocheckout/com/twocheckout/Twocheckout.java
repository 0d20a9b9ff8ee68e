// Stand-in for the 2Checkout Java library: the account settings the app assigns.
package com.twocheckout;

public class Twocheckout {

    public static String privatekey;
    public static String mode;
}
