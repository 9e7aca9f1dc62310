/*
 * Holds two in-app product identifiers as constants, plus a log tag taken from the class's
 * canonical name.
 */
package cz.mivovik.pivovary.util;

public class DonationHelper {

    public static final String SKU_NO_ADS = "cz.mivovik.pivovary.ads";
    public static final String SKU_BEER = "cz.mivovik.pivovary.beer";

private static String TAG = DonationHelper.class.getCanonicalName();


}
