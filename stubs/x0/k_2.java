// Stand-in for Play Billing's ProductDetails (not served), which the app also reads as billing.Purchase2: one product, its JSON in b.
package x0;

import org.json.JSONObject;

public final class k_2 {
    public final JSONObject b;

    public k_2(JSONObject b) {
        this.b = b;
    }

    public String getProductId() {
        return b.optString("productId");
    }

    public String getTitle() {
        return b.optString("title");
    }

    public String getDescription() {
        return b.optString("description");
    }

    /** The one-time purchase offer, or null for a product without one. */
    public Offer oneTimeOffer() {
        JSONObject offer = b.optJSONObject("oneTimePurchaseOfferDetails");
        return offer == null ? null : new Offer(offer);
    }

    public Offer a() {
        return oneTimeOffer();
    }

    /** A one-time purchase offer: its price as shown and its offer token (b, null when none). */
    public static final class Offer {
        public final String formattedPrice;
        public final String b;

        Offer(JSONObject offer) {
            formattedPrice = offer.optString("formattedPrice");
            b = offer.optString("offerToken", null);
        }
    }
}
