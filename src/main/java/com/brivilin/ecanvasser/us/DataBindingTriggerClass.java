/*
 * Declares an empty public class with no fields or methods.
 */
package com.brivilin.ecanvasser.us;

public class DataBindingTriggerClass {}
