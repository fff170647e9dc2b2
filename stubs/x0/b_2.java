// Stand-in for Play Billing's BillingClient (not served): lists three products and answers every purchase as not paid unless a test approves it.
package x0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class b_2 {
    /** The store's one-time products: id, title, description, price in micros of a dollar. */
    private static final Object[][] PRODUCTS = {
        {"product5", "1 play", "One more ticket to save", 990000L},
        {"product6", "5 plays", "Five more tickets to save", 3990000L},
        {"product7", "15 plays", "Fifteen more tickets to save", 9990000L}};

    private final Context context;
    private final l_2 listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Purchases not consumed yet, by token. */
    private final Map<String, Purchase> owned = new HashMap<>();
    private boolean connected;
    private boolean approving;

    b_2(Context context, l_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests only: the purchases launched after this call are answered as paid. */
    public void approvePurchases() {
        approving = true;
    }

    /** Connects; the state listener hears the result on the main thread. */
    public void e(q0.v_2 stateListener) {
        connected = true;
        // Always answers OK (0); the library's connection can fail, for example when the Play
        // Store app is missing.
        main.post(() -> stateListener.a(new f(0, "")));
    }

    /** Ends the connection. */
    public void b() {
        connected = false;
    }

    /** Queries the details of the asked products that the store sells. */
    public void d(q0.I_2 params, ProductDetailsListener answer) {
        List<k_2> found = new ArrayList<>();
        for (Object item : params.a) {
            com.google.android.gms.common.internal.n_2 asked = (com.google.android.gms.common.internal.n_2) item;
            for (Object[] product : PRODUCTS) {
                // Only the three fixed ids of type inapp are ever found here, whereas the library
                // asks the store for whatever products exist.
                if (product[0].equals(asked.a) && "inapp".equals(asked.b)) found.add(details(product));
            }
        }
        f result = connected ? new f(0, "") : new f(-1, "Service disconnected");
        n_2 products = new n_2(connected ? found : Collections.emptyList());
        main.post(() -> answer.onPurchasesUpdated(result, products));
    }

    /** Launches a purchase; the purchases listener hears the outcome. */
    public f c(Activity activity, N2.G params) {
        // No purchase screen appears and the calling thread is not checked, unlike the library;
        // before approvePurchases every launch reports code 1, as if the buyer had cancelled.
        if (!connected) return new f(-1, "Service disconnected");
        k_2 product = ((d_2) params.d.get(0)).a;
        f result;
        List<Purchase> purchases = null;
        if (approving) {
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase(json("orderId", "GPA." + token.substring(0, 8), "packageName", context.getPackageName(),
                "productId", product.getProductId(), "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                "purchaseToken", token, "quantity", 1));
            owned.put(token, purchase);
            purchases = Collections.singletonList(purchase);
            result = new f(0, "");
        } else {
            result = new f(1, "User canceled");
        }
        List<Purchase> answer = purchases;
        main.post(() -> listener.u(result, answer));
        return new f(0, "");
    }

    /** Consumes an owned purchase, so that it can be bought again. */
    public void a(A2.a_2 params, g_2 answer) {
        f result = !connected ? new f(-1, "Service disconnected")
            : owned.remove(params.b) != null ? new f(0, "") : new f(8, "Item not owned");
        main.post(() -> answer.b(result, params.b));
    }

    private k_2 details(Object[] product) {
        long micros = (Long) product[3];
        JSONObject offer = json("formattedPrice", String.format(java.util.Locale.US, "$%.2f", micros / 1e6),
            "priceAmountMicros", micros, "priceCurrencyCode", "USD");
        return new k_2(json("productId", product[0], "type", "inapp", "title", product[1], "name", product[1],
            "description", product[2], "packageName", context.getPackageName(), "oneTimePurchaseOfferDetails", offer));
    }

    private static JSONObject json(Object... pairs) {
        try {
            JSONObject object = new JSONObject();
            for (int i = 0; i < pairs.length; i += 2) object.put((String) pairs[i], pairs[i + 1]);
            return object;
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
