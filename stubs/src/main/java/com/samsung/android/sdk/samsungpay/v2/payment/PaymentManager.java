// Stand-in for the Samsung Pay SDK's PaymentManager (a wallet; not available here): the wallet holds no card unless a
// test calls setCards.
package com.samsung.android.sdk.samsungpay.v2.payment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo;
import java.util.ArrayList;
import java.util.List;

public class PaymentManager {
    public interface CardInfoListener {
        void onResult(List<CardInfo> cards);

        void onFailure(int errorCode, Bundle errorData);
    }

    private static List<CardInfo> cards = new ArrayList<>();

    public PaymentManager(Context context, PartnerInfo partnerInfo) {}

    /** For a test: the cards every wallet then holds. */
    public static void setCards(List<CardInfo> value) { cards = new ArrayList<>(value); }

    public void requestCardInfo(Bundle data, CardInfoListener listener) {
        List<CardInfo> result = new ArrayList<>(cards);
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(result));
    }
}
