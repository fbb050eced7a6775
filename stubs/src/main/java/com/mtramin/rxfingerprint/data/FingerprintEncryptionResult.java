// Stand-in for RxFingerprint's FingerprintEncryptionResult (a device library; not served here): the outcome of a read and, once authenticated, the encrypted text.
package com.mtramin.rxfingerprint.data;

public class FingerprintEncryptionResult {
    private final FingerprintResult result;
    private final String message, encrypted;

    public FingerprintEncryptionResult(FingerprintResult result, String message, String encrypted) {
        this.result = result;
        this.message = message;
        this.encrypted = encrypted;
    }

    public FingerprintResult getResult() { return result; }

    public String getMessage() { return message; }

    public String getEncrypted() {
        if (result != FingerprintResult.AUTHENTICATED) throw new IllegalStateException("not authenticated");
        return encrypted;
    }
}
