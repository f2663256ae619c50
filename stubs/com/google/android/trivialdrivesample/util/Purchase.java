/*
 * Stand-in for Google Play in-app billing (see IabHelper): a purchase of one SKU. Nothing is ever
 * bought here, so none is made.
 */
package com.google.android.trivialdrivesample.util;

public class Purchase {
}
