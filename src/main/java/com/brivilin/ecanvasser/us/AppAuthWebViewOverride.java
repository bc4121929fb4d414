/*
 * Declares an empty public class with no fields, constructors beyond the default, or methods.
 */
package com.brivilin.ecanvasser.us;

public class AppAuthWebViewOverride {}
