// Stand-in for the Facebook SDK's LoginBehavior (Facebook login needs the Facebook app or web login).
package com.facebook.login;

public enum LoginBehavior { NATIVE_WITH_FALLBACK, DIALOG_ONLY }
