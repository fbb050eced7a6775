// Stand-in for RxFingerprint (a device library; not served here): no fingerprint hardware unless a run calls setAvailable(true).
// Then each read is accepted at once and encrypt/decrypt really do AES-GCM with a key kept per key name for this process;
// decrypting under a key this process never made fails as an invalidated key.
package com.mtramin.rxfingerprint;

import android.content.Context;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import com.mtramin.rxfingerprint.data.FingerprintDecryptionResult;
import com.mtramin.rxfingerprint.data.FingerprintEncryptionResult;
import com.mtramin.rxfingerprint.data.FingerprintResult;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

public final class RxFingerprint {
    private static volatile boolean available;
    private static final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

    private RxFingerprint() {}

    /** For a run: whether the device has fingerprint hardware with an enrolled finger. */
    public static void setAvailable(boolean value) { available = value; }

    public static boolean isAvailable(Context context) { return available; }

    public static boolean isUnavailable(Context context) { return !available; }

    public static boolean keyInvalidated(Throwable throwable) { return throwable instanceof KeyPermanentlyInvalidatedException; }

    private static <T> Observable<T> read(Callable<T> work) {
        return Observable.fromCallable(() -> {
            // Errors with IllegalStateException, unlike the library, which reports
            // FingerprintUnavailableException.
            if (!available) throw new IllegalStateException("Fingerprint authentication is not available on this device");
            return work.call();
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<FingerprintEncryptionResult> encrypt(Context context, String keyName, String toEncrypt) {
        return read(() -> {
            SecretKey key = keys.get(keyName);
            if (key == null) {
                // The key is a plain in-memory AES key with no Android Keystore entry or
                // user-authentication binding, unlike the library, which creates its key in the
                // Android Keystore.
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                keys.put(keyName, key = generator.generateKey());
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] data = cipher.doFinal(toEncrypt.getBytes(StandardCharsets.UTF_8));
            Base64.Encoder b64 = Base64.getEncoder();
            return new FingerprintEncryptionResult(FingerprintResult.AUTHENTICATED, null, b64.encodeToString(cipher.getIV()) + ":" + b64.encodeToString(data));
        });
    }

    public static Observable<FingerprintDecryptionResult> decrypt(Context context, String keyName, String toDecrypt) {
        return read(() -> {
            SecretKey key = keys.get(keyName);
            if (key == null) throw new KeyPermanentlyInvalidatedException("No key " + keyName);
            String[] parts = toDecrypt.split(":");
            if (parts.length != 2) throw new IllegalArgumentException("Not an encrypted value");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, Base64.getDecoder().decode(parts[0])));
            String text = new String(cipher.doFinal(Base64.getDecoder().decode(parts[1])), StandardCharsets.UTF_8);
            return new FingerprintDecryptionResult(FingerprintResult.AUTHENTICATED, null, text);
        });
    }
}
