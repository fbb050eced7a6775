// Stand-in for RxFingerprint's FingerprintResult (a device library; not served here).
package com.mtramin.rxfingerprint.data;

public enum FingerprintResult { FAILED, HELP, AUTHENTICATED }
