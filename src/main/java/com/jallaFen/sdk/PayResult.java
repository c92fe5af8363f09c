/*
 * Empty marker handed to onPayResult; it carries no payment details.
 */
package com.jallaFen.sdk;

public class PayResult {
}
