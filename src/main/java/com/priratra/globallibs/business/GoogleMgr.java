/*
 * Runs Google sign-in and Play Billing subscriptions from one singleton. Sign-in registers a
 * one-shot activity-result callback and keeps the caller's listener in loginListener until
 * handleLoginResult uses it. That result then logs in to the server through MainMgr with the id
 * token. Each billing call first goes through connect, which builds the BillingClient on first use
 * and starts a connection whenever it is not ready; queryDetails then fetches one SUBS product.
 * The same instance receives purchase updates, acknowledges new purchases and, once the user has
 * been refreshed, marks them paid.
 */
package com.priratra.globallibs.business;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.priratra.globallibs.AppInfo;
import com.priratra.globallibs.AppUtil;
import com.priratra.globallibs.entity.UserInfoEntity;
import com.priratra.globallibs.event.AppEvent;
import com.priratra.globallibs.listener.IGetDataListener;
import com.priratra.globallibs.ui.dialog.Tips;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google sign-in of Google builds (Play services auth: its id token logs in at /user/google_login; the server
 * client id is the manifest meta-data GOOGLE_CLIENT_ID).
 * Google Play subscriptions of Google builds, over Play Billing: store prices and the purchase flow.
 * A purchase the store reports refreshes the user, makes the user held VIP by its token and sends event 20001.
 * Where the store is unavailable prices stay unset and a purchase shows the store's error.
 */
public class GoogleMgr implements PurchasesUpdatedListener {
    private static GoogleMgr _instance;
    /**
     * Built lazily by connect and reused afterwards; null until the first billing call.
     */
    private BillingClient client;
    /**
     * One LiveData per product id, kept for the singleton's lifetime so that every getSkuPrice
     * caller for a sku observes the same object.
     */
    private final Map<String, MutableLiveData<String>> prices = new HashMap<>();
    /**
     * The request code handleLoginResult requires; login passes it itself, and results that carry
     * any other code are ignored.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Callback of the pending login; a newer login call replaces it, and it is cleared once a
     * result is handled.
     */
    private IGetDataListener<Boolean> loginListener;
    private ActivityResultLauncher<Intent> signIn;

    public static synchronized GoogleMgr getInstance() {
        if (_instance == null) {
            _instance = new GoogleMgr();
        }
        return _instance;
    }

    /** shows Google's sign-in; its result comes back to handleLoginResult */
    public void login(ComponentActivity activity, IGetDataListener<Boolean> listener) {
        loginListener = listener;
        // Email is always requested; an id token only when the manifest supplies a client id.
        GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail();
        String clientId = AppUtil.getMetaVal(activity, "GOOGLE_CLIENT_ID");
        // Without a client id the account comes back with no id token, so handleLoginResult fails
        // with lb_auth_failed.
        if (!clientId.isEmpty()) {
            options.requestIdToken(clientId);
        }
        Intent intent = GoogleSignIn.getClient(activity, options.build()).getSignInIntent();
        // This register overload takes no lifecycle owner, so it stays registered until unregister
        // is called, which the callback does first.
        signIn = activity.getActivityResultRegistry().register("GoogleMgr.login",
                new ActivityResultContracts.StartActivityForResult(), r -> {
                    signIn.unregister();
                    // The result is routed with RC_SIGN_IN so that it passes the request-code
                    // check in handleLoginResult.
                    handleLoginResult(RC_SIGN_IN, r.getResultCode(), r.getData());
                });
        signIn.launch(intent);
    }

    /** the sign-in's answer: its id token logs in; anything else fails the pending login */
    public void handleLoginResult(int requestCode, int resultCode, Intent data) {
        IGetDataListener<Boolean> listener = loginListener;
        // Returns silently when no login is pending, for example when a second result arrives
        // after the listener was used.
        if (requestCode != RC_SIGN_IN || listener == null) {
            return;
        }
        // Cleared before the server login starts, so a repeated result for the same login is
        // ignored by the check above.
        loginListener = null;
        try {
            // getResult throws ApiException when sign-in failed or was backed out of, and the
            // catch turns that into lb_auth_failed.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            String token = account == null ? null : account.getIdToken();
            if (token == null) {
                listener.onFailure(com.priratra.langlibs.R.string.lb_auth_failed);
                return;
            }
            MainMgr.getInstance().login(MainService.USER_GOOGLE_LOGIN, MainService.params("idtoken", token), listener);
        } catch (ApiException e) {
            listener.onFailure(com.priratra.langlibs.R.string.lb_auth_failed);
        }
    }

    /** the store's price of a subscription, set once the store answers */
    public LiveData<String> getSkuPrice(String sku) {
        // The LiveData is created on the first request and reused, but the store query below runs
        // on every call, so each call refreshes the price.
        MutableLiveData<String> price = prices.get(sku);
        if (price == null) {
            price = new MutableLiveData<>();
            prices.put(sku, price);
        }
        MutableLiveData<String> p = price;
        queryDetails(sku, new IGetDataListener<ProductDetails>() {
            @Override
            public void onSuccess(ProductDetails pd) {
                // Formatted price of the first pricing phase of the first offer; postValue works
                // from whatever thread the billing callback runs on.
                p.postValue(offer(pd).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            }

            @Override
            public void onFailure(Object err) {
                // Failures are only logged, so the LiveData keeps its earlier value, or none for a
                // new sku.
                AppUtil.e("sku price " + sku + ": " + err);
            }
        });
        return price;
    }

    public void buySku(Activity activity, String sku) {
        queryDetails(sku, new IGetDataListener<ProductDetails>() {
            @Override
            public void onSuccess(ProductDetails pd) {
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(pd).setOfferToken(offer(pd).getOfferToken()).build()))
                        .build();
                // An OK result only means the purchase sheet opened; the outcome arrives later in
                // onPurchasesUpdated.
                BillingResult r = client.launchBillingFlow(activity, params);
                if (r.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // Uses this callback's own onFailure, so a launch error is shown through
                    // Tips.tipSysErr just like a query failure.
                    onFailure(r.getDebugMessage());
                }
            }

            @Override
            public void onFailure(Object err) {
                Tips.tipSysErr(err);
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // Cancellations, errors and updates with no purchases are dropped without telling the UI.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            // Play refunds purchases that are never acknowledged, so each new one is acknowledged;
            // the result is only logged.
            if (!purchase.isAcknowledged()) {
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), r -> AppUtil.d("acknowledged " + r.getResponseCode()));
            }
            String token = purchase.getPurchaseToken();
            // The user is refreshed from the server first; paid runs on either outcome, so the
            // purchase still counts locally when the refresh fails.
            MainMgr.getInstance().requestUserInfo(new IGetDataListener<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    paid(token);
                }

                @Override
                public void onFailure(Object err) {
                    paid(token);
                }
            });
        }
    }

    /** the user the app holds is VIP by this purchase */
    private static void paid(String token) {
        // Applies to whatever user MainMgr holds after the refresh; when no user is held, only the
        // event is sent.
        UserInfoEntity user = MainMgr.getInstance().getUserinfo();
        if (user != null) {
            user.setGoogleVIP(token);
        }
        AppEvent.getInstance().send(20001);
    }

    private static ProductDetails.SubscriptionOfferDetails offer(ProductDetails pd) {
        // Precondition: the product has at least one subscription offer; every caller uses the
        // first one.
        return pd.getSubscriptionOfferDetails().get(0);
    }

    private void queryDetails(String sku, IGetDataListener<ProductDetails> listener) {
        connect(new IGetDataListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Queries exactly one product, always as a subscription, so an in-app product id
                // finds no details.
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(sku).setProductType(BillingClient.ProductType.SUBS).build()))
                        .build();
                client.queryProductDetailsAsync(params, (r, list) -> {
                    // An OK response with an empty list, such as for an unknown product id, still
                    // fails, with the response's debug message as the error.
                    if (r.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null && !list.isEmpty()) {
                        listener.onSuccess(list.get(0));
                    } else {
                        listener.onFailure(r.getDebugMessage());
                    }
                });
            }

            @Override
            public void onFailure(Object err) {
                listener.onFailure(err);
            }
        });
    }

    private void connect(IGetDataListener<Boolean> listener) {
        if (client == null) {
            // Registers this instance as the purchases listener; Play Billing requires
            // enablePendingPurchases before the client is built.
            client = BillingClient.newBuilder(AppInfo.appContext).setListener(this).enablePendingPurchases().build();
        }
        // A ready client answers synchronously, so the listener may run before connect returns.
        if (client.isReady()) {
            listener.onSuccess(true);
            return;
        }
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult r) {
                if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    listener.onSuccess(true);
                } else {
                    listener.onFailure(r.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
