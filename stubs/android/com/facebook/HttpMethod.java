// Stand-in for the Facebook SDK's HttpMethod (Facebook login needs the Facebook app or web login).
package com.facebook;

public enum HttpMethod { GET, POST, DELETE }
