package group.flowbird.mpp.model.card;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import group.flowbird.mpp.enumeration.CardType;
import group.flowbird.mpp.fragments.creditCard.CreditCardRegistrationFragment;
import group.flowbird.mpp.model.models.CardFormRespModel;
import group.flowbird.mpp.payments.DataProcessJSI;
import group.flowbird.mpp.reimpl.SerializablePair;
import group.flowbird.mpp.utils.errorManagement.ParkeonApiError;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A payment service provider (PSP) that registers bank cards through its web form.
 */
public interface PaymentProvider extends Serializable {

	/** Told the outcome of a card registration read from the PSP's answer. */
	interface CardRegistrationCallback {
		void onCardRegistered(Map<String, String> values);

		void onError(ParkeonApiError parkeonApiError);
	}

	String getId();

	String getMerchantId();

	String getCreationFormUrl();

	String getUpdateFormUrl();

	String getDataCheckUrl();

	String getDefaultCurrency();

	boolean getInitialParamsAsBody();

	String getSalt();

	String getAccessToken();

	boolean getCertificatePinningActive();

	boolean isCertificatePinningActive();

	String getSuccessUrl();

	String getErrorUrl();

	List<CardType> getCards();

	Collection<SerializablePair> getParams();

	CreditCardRegistrationFragment.HttpMethod getWord();

	/** The form data: url-encoded text, or a request object when sent as body. */
	Object getInitCardFormData() throws java.io.UnsupportedEncodingException;

	void init(Map<String, String> paymentData, boolean isUpdate, Context ctx);

	void addCard(String strCardType);

	boolean hasCardSelection();

	void setChosendCard(CardType cardType);

	CardType getCardTypeByKey(String nameKey);

	String getRequestFormatedExpiryDate(String expiryDate);

	boolean verifyUrl(String url);

	/** The values of the PSP's answer URL, or null when they come through the callback. */
	Map<String, String> parseQuery(String url, CardRegistrationCallback callback);

	boolean isCardAddingSuccessfull(String data);

	void showCardForm(CardFormRespModel response, WebView webView);

	boolean webViewRequestInterception(WebView view, WebResourceRequest request, DataProcessJSI jsi, OkHttpClient httpClient) throws java.io.IOException;

	void flush();

	boolean isSpecial();
}
