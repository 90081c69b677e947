/*
 * Stand-in for the SecVerify SDK's failure (a sign-in service, not rebuilt).
 */
package com.mob.secverify.common.exception;

public class VerifyException extends Exception {
    public VerifyException(int code, String message) {
        super(code + " " + message);
    }
}
