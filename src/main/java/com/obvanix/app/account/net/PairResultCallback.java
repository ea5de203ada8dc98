package com.obvanix.app.account.net;

/**
 * The callback of ApiClient's payment requests, whose reply carries two parts: data (the payment
 * order for the pay SDK) and extra_data (the app's order record).
 */
public interface PairResultCallback {

    <T, K> void onSuccess(T response1, K response2);
}
