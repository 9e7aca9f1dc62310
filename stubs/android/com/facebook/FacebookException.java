// Stand-in for the Facebook SDK's FacebookException (Facebook login needs the Facebook app or web login).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) { super(message); }
}
