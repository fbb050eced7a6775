// Stand-in for RxFingerprint's FingerprintDecryptionResult (a device library; not served here): the outcome of a read and, once authenticated, the decrypted text.
package com.mtramin.rxfingerprint.data;

public class FingerprintDecryptionResult {
    private final FingerprintResult result;
    private final String message, decrypted;

    public FingerprintDecryptionResult(FingerprintResult result, String message, String decrypted) {
        this.result = result;
        this.message = message;
        this.decrypted = decrypted;
    }

    public FingerprintResult getResult() { return result; }

    public String getMessage() { return message; }

    public String getDecrypted() {
        if (result != FingerprintResult.AUTHENTICATED) throw new IllegalStateException("not authenticated");
        return decrypted;
    }
}
