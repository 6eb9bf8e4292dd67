/*
 * Starts a Google Play in-app purchase for one product, consumes it, and reports it to the order
 * server. startBilling builds a billing client, and once the connection is set up it queries the
 * product's details and launches the purchase screen. The purchase outcome arrives in the listener
 * given to the builder, which consumes the purchase and then calls
 * ServiceInterface.payOrderComplete with the purchase token. Each failure along this chain shows a
 * tip or a dialog, and passes false to onComplete or hands onComplete to the dialog. The lambdas
 * read the static billingClient field when they run, so they use whichever client was built last.
 */
package cloud.dravenix.speedcnx;

import android.app.Activity;

import cloud.dravenix.speedcnx.utils.ServiceInterface;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeedUtilGoogle {
    /**
     * Replaced on every startBilling call, and read by the callbacks below when they run, not when
     * they are created.
     */
    private static BillingClient billingClient = null;

    /**
     * Returns at once; the result reaches onComplete later on a billing callback, and onComplete
     * may be null.
     */
    public static void startBilling(Activity context,
                                    String orderId,
                                    String orderKey,
                                    String purchaseId,
                                    final SpeedUtil.OnCompleteListener onComplete)
    {
        try {
            // Runs after launchBillingFlow, once the user finishes or leaves the purchase screen.
            billingClient = BillingClient.newBuilder(context).setListener((billingResult, purchases) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only exactly one purchase counts as success; an empty or null list, or more
                    // than one purchase, falls through to the failure tip below.
                    if (purchases != null && purchases.size() == 1) {
                        // 购买成功
                        billingClient.consumeAsync(
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchases.get(0).getPurchaseToken())
                                        .build(),
                                (result, purchaseToken) -> {
                                    // If consumption fails, no server report is made; the notice
                                    // dialog gets onComplete instead of it being called here.
                                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                        SpeedUtil.showNotifyDialog(context,
                                                SpeedUtil.getLangString("支付问题","Payment issues"),
                                                SpeedUtil.getLangString(
                                                        "由于网络问题，您本次订单还没有完成。通常情况下，如果支付成功，订单稍后会自动生效。如果您发现订单没有生效，请联系客服处理。",
                                                        "Due to network problems, your order has not been completed. Usually, if payment success, the order will be automatically effective soon. If you find that the order is not effective, please contact customer service."),
                                                onComplete);
                                        return;
                                    }
                                    // 支付成功后，需要通知服务器
                                    HashMap<String,String> params = new HashMap<>();
                                    // The server receives the package, the product id and the
                                    // purchase token from the consume callback, tied to orderId
                                    // and orderKey.
                                    params.put("googlePackage","cloud.dravenix.speedcnx");
                                    params.put("googleProduct",purchaseId);
                                    params.put("googleToken",purchaseToken);
                                    ServiceInterface.payOrderComplete(orderId,orderKey,params, new SpeedUtil.OnCompleteListener() {
                                        @Override
                                        public void onComplete(boolean result) {
                                            // If the server report fails, the same payment notice
                                            // is shown, but only when a listener exists;
                                            // onComplete is passed to the dialog rather than
                                            // called with false.
                                            if (!result) {
                                                if (onComplete != null) {
                                                    SpeedUtil.showNotifyDialog(context,
                                                            SpeedUtil.getLangString("支付问题", "Payment issues"),
                                                            SpeedUtil.getLangString(
                                                                    "由于网络问题，您本次订单还没有完成。通常情况下，如果支付成功，订单稍后会自动生效。如果您发现订单没有生效，请联系客服处理。",
                                                                    "Due to network problems, your order has not been completed. Usually, if payment success, the order will be automatically effective soon. If you find that the order is not effective, please contact customer service."),
                                                            onComplete);
                                                }
                                                return;
                                            }

                                            if (onComplete != null) {
                                                onComplete.onComplete(true);
                                            }
                                        }
                                    });


                                });
                        // Skips the failure tip below, because success or failure is reported from
                        // the consume and server callbacks.
                        return;
                    }
                }
                // 购买不成功
                SpeedUtil.showTips(context.getString(R.string.google_pay_error));
                if (onComplete != null) {
                    onComplete.onComplete(false);
                }

            }).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).enableAutoServiceReconnection().build();

            // The connection is asynchronous, so the product query and the purchase screen only
            // start from onBillingSetupFinished.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // A lost connection reports failure at whatever stage the purchase has
                    // reached.
                    SpeedUtil.showTips(context.getString(R.string.google_pay_error));
                    if (onComplete != null) {
                        onComplete.onComplete(false);
                    }
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Setup counts as done only with a non-null result whose code is OK; anything
                    // else reaches the failure path at the end of this method.
                    if (billingResult != null && billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
                        products.add(QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(purchaseId)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()
                        );
                        billingClient.queryProductDetailsAsync(
                                QueryProductDetailsParams.newBuilder()
                                        .setProductList(products)
                                        .build(),
                                (result, productDetailsList) -> {
                                    // an unknown product yields an empty list
                                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                                            || productDetailsList.getProductDetailsList().isEmpty()) {
                                        SpeedUtil.showTips(context.getString(R.string.google_pay_error));
                                        if (onComplete != null) {
                                            onComplete.onComplete(false);
                                        }
                                        return;
                                    }
                                    ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
                                    // Only the first product detail is used, matching the single
                                    // product id queried above.
                                    productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetailsList.getProductDetailsList().get(0))
                                                    .build());
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(productDetailsParams)
                                            .build();
                                    // The returned result is not checked here; the outcome is
                                    // delivered to the purchases listener built at the top.
                                    billingClient.launchBillingFlow(context,billingFlowParams);
                                }
                        );
                        // Returning here keeps the setup-failure tip below from also firing.
                        return;
                    }
                    SpeedUtil.showTips(context.getString(R.string.google_pay_error));
                    if (onComplete != null) {
                        onComplete.onComplete(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Covers exceptions thrown while building the client or starting the connection; code
            // inside the callbacks runs later, outside this try block.
            if (onComplete != null) {
                onComplete.onComplete(false);
            }
        }
    }
}
