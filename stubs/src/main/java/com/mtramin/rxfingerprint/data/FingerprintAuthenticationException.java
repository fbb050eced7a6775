// Stand-in for RxFingerprint's FingerprintAuthenticationException (a device library; not served here): the stand-in never rejects a finger.
package com.mtramin.rxfingerprint.data;

public class FingerprintAuthenticationException extends Exception {}
