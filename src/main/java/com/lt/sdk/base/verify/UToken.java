package com.lt.sdk.base.verify;

/**
 * Account token handed over on an account switch.
 */
public class UToken {
}
