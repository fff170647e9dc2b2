/*
 * Shows a screen of three in-app products, sends the chosen product to the billing client and,
 * when a purchase comes back as completed, adds credits for the device in Firestore, logs the buy
 * and consumes the purchase. onCreate binds the views and builds billingClient with this activity
 * as its purchase listener. onStart fetches the record keyed by androidId and hands the result to
 * PurchaseUpdateListener. u() turns purchaseType and fromActivity into a credit change, sets the
 * activity result, finishes and consumes each purchase. The fields purchaseType, fromActivity and
 * creditCount are shared between the purchase launch and the u() callback.
 */
package com.rendanix.apps.android.nlw

import L2.m_2

import N2.G

import a.a_2
import a2.e_2

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.addCallback

import com.android.billingclient.api.Purchase
import com.google.android.gms.common.internal.n_2
import com.google.android.gms.internal.play_billing.zzbg
import com.google.android.gms.internal.play_billing.zzbt
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import androidx.appcompat.app.AppCompatActivity

import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

import app.handlers.PurchaseCallbacks
import app.handlers.PurchaseUpdateListener
import app.handlers.DialogButtonListener

import q0.I_2

import x0.b_2
import x0.d_2
import x0.f
import x0.k_2
import x0.l_2

class MainPurchaseKt : AppCompatActivity(), l_2 {

    /**
     * u() reads this to pick a pack: 1, 2 or 3; any other value grants no credits but still
     * finishes and consumes the purchase.
     */
    var purchaseType = 0
    lateinit var billingClient: b_2
    lateinit var viewLayout: LinearLayout
    lateinit var progressBar: ProgressBar
    lateinit var close: TextView
    lateinit var sku1title: TextView
    lateinit var sku1description: TextView
    lateinit var sku1price: TextView
    lateinit var sku2title: TextView
    lateinit var sku2description: TextView
    lateinit var sku2price: TextView
    lateinit var sku3title: TextView
    lateinit var sku3description: TextView
    lateinit var sku3price: TextView
    lateinit var one: TextView
    lateinit var two: TextView
    lateinit var three: TextView
    val firestore: FirebaseFirestore = FirebaseFirestore.b()
    var androidId: String = ""

    companion object {
        const val defaultMode = 0
    }
    /**
     * Taken from the "fromActivity" intent extra, defaulting to defaultMode; it picks the result
     * intent and whether packs 2 and 3 give one credit less.
     */
    var fromActivity = 0
    var purchases: List<Purchase>? = null
    var productDetailsList: ArrayList<k_2> = ArrayList()
    /**
     * u() adds pack credits to this running total and writes the new total, so it must hold the
     * current count before a purchase completes.
     */
    var creditCount = 0
    override fun onCreate(savedInstanceState: android.os.Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_purchase)

        fromActivity = intent.getIntExtra("fromActivity", defaultMode)

        ObserverRegistry.register(Observer())
        setFinishOnTouchOutside(false)
        FirebaseAnalytics.getInstance(this)
        // Every Firestore read and write in this activity is keyed by this device ID.
        androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        viewLayout = findViewById(R.id.layout)
        viewLayout.visibility = View.INVISIBLE
        progressBar = findViewById<ProgressBar>(R.id.loadingProgressBar)
        close = findViewById(R.id.closeTextView)
        sku1title = findViewById(R.id.option1)
        sku1description = findViewById(R.id.option2)
        sku1price = findViewById(R.id.option3)
        sku2title = findViewById(R.id.option4)
        sku2description = findViewById(R.id.option5)
        sku2price = findViewById(R.id.option6)
        sku3title = findViewById(R.id.option7)
        sku3description = findViewById(R.id.option8)
        sku3price = findViewById(R.id.option9)
        one = findViewById(R.id.adRemover1)
        two = findViewById(R.id.adRemover2)
        three = findViewById(R.id.adRemover3)
        // Closing by the text view or by back only finishes, so setResult is never called on those
        // paths.
        close.setOnClickListener { finish() }
        onBackPressedDispatcher.addCallback(this) {
            finish()
        }

        // declare a billing client
        val builder = x0.a_2(this)
        // The activity itself is set on the builder, and u() is overridden here, so purchase
        // results arrive in u().
        builder.c = this
        builder.a = x0.i_2()
        builder.d = true
        billingClient = builder.a()
        // Called on billingClient right after it is built, so it must follow builder.a().
        billingClient.e(q0.v_2(this, 4))

    }

    override fun onStart() {
        super.onStart()
        val mAuth = FirebaseAuth.getInstance()
        if(mAuth.f == null) {
            mAuth.e().addOnCompleteListener(this, PurchaseCallbacks(0))
        }
        // The completed read goes to PurchaseUpdateListener, which gets this activity so it can
        // call back into it.
        firestore.a().b(androidId).b()
            .addOnCompleteListener(PurchaseUpdateListener(this))
    }

    /**
     * Sends a consume request for each purchase, taking the token from the "token" key and falling
     * back to "purchaseToken"; a null list does nothing. u() calls this for response code 7.
     */
    fun consumePurchases(purchases: List<Purchase>?) {
        purchases?.forEach { purchase ->
            val token = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
                ?: throw IllegalArgumentException("Purchase token must be set")
            val consumeParams = A2.a_2()
            consumeParams.b = token

            billingClient.a(consumeParams,
                PurchaseCallbacks(1)
            )
        }
    }

    /**
     * Stores a map of time and amount under the "buys" path of the androidId record; amount is the
     * pack size (1, 5 or 15), not the credits granted.
     */
    fun recordPurchase(amount: Int) {
        val map = HashMap<String, Any?>()
        map["time"] = m_2.a
        map["amount"] = amount
        firestore.a()
            .b(androidId)
            .a("buys")
            .a()
            .c(map)
    }

    fun launchBillingFlow(productDetail: k_2) {
        val paramsBuilder = d4.j_2(29, false)
        paramsBuilder.b = productDetail
        // The offer token is optional; when the product has none, paramsBuilder.c_2 keeps its
        // default.
        val offerToken = productDetail.a()
            ?.b
        offerToken?.let {
            paramsBuilder.c_2 = it
        }
        zzbg.zzc(paramsBuilder.b, "ProductDetails is required for constructing ProductDetailsParams.")
        val productDetailsParams = d_2(paramsBuilder)
        val elements = arrayOf<Any?>(productDetailsParams)
        a_2.d(1, elements)
        // The list holds exactly the one params object built above, so the empty and null checks
        // only guard this single entry.
        val productDetailsParamsList = ArrayList(e_2.j(1, elements))
        val empty = productDetailsParamsList.isEmpty()
        if (empty) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        for (params in productDetailsParamsList) {
            if (params == null) {
                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            }
        }
        val billingFlowParams = G()
        // True only when the first product's JSON has a non-empty "packageName".
        billingFlowParams.b = !empty && !(productDetailsParamsList[0] as d_2).a.b.optString("packageName").isEmpty()
        val hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null)
        val noExternalTransactionId = TextUtils.isEmpty(null)
        if (hasOldPurchase && !noExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        billingFlowParams.c = x0.e_2()
        billingFlowParams.e = ArrayList<Any?>()
        billingFlowParams.d = zzbt.zzj(productDetailsParamsList)
        // The billing flow is started against this activity, and its outcome is delivered to u().
        billingClient.c(this, billingFlowParams)
    }

    /**
     * Response code 0 with a list grants credits per purchase; code 1 does nothing; code 7
     * consumes the purchases given; any other code shows the error dialog.
     */
    override fun u(billingResult: f, purchases: List<Purchase>?) {
        android.util.Log.d("tag","purchase updated")
        val responseCode = billingResult.a
        purchases?.let { ps ->
            this.purchases = ps.toMutableList()
        }
        if(responseCode == 0 && purchases != null) {
            purchases.forEach { purchase ->
                if(purchase.c.optInt("purchaseState", 1) != 4) {
                    when(purchaseType) {
                        1 -> {
                            // The default caller gets creditCount + 1 written, without changing
                            // the field; other callers get no write for this pack.
                            if(fromActivity == defaultMode) {
                                firestore.a().b(androidId).d(creditCount + 1)
                            }
                            recordPurchase(1)
                        }
                        2 -> {
                            // Example: with creditCount 3, the default caller gets 3 + 5 = 8;
                            // other callers get 3 + 4 = 7; recordPurchase logs 5 either way.
                            creditCount = if(fromActivity == defaultMode) creditCount + 5 else creditCount + 4
                            firestore.a().b(androidId).d(creditCount)
                            recordPurchase(5)
                        }
                        3 -> {
                            creditCount = if(fromActivity == defaultMode) creditCount + 15 else creditCount + 14
                            firestore.a().b(androidId).d(creditCount)
                            recordPurchase(15)
                        }
                    }
                    // The result intent names MainActivity for the default caller and
                    // ResultActivityKt otherwise.
                    val intent = if(fromActivity == defaultMode) Intent(applicationContext, MainActivity::class.java)
                    else Intent(applicationContext, ResultActivityKt::class.java)
                    setResult(RESULT_OK, intent)
                    // When the activity is not yet finishing, finish is posted to the UI thread
                    // because this callback may run elsewhere.
                    if(!isFinishing()) {
                        runOnUiThread { finish() }
                    } else {
                        billingClient.b()
                        finish()
                    }
                    val token = purchase.c.optString("token", purchase.c.optString("purchaseToken"))
                        ?: throw IllegalArgumentException("Purchase token must be set")
                    val consumeParams = A2.a_2()
                    consumeParams.b = token
                    // The consume result goes to PurchaseUpdateListener, unlike consumePurchases,
                    // which uses PurchaseCallbacks(1).
                    billingClient.a(consumeParams, PurchaseUpdateListener(this))
                } else {
                    showErrorDialog()
                }
            }
        } else if(responseCode != 1) {
            if(responseCode == 7) {
                consumePurchases(purchases)
            } else {
                showErrorDialog()
            }
        }
    }

    /**
     * The OK button is handled by DialogButtonListener with mode 0 and this activity.
     */
    fun showErrorDialog() {
        val alertDialog = AlertDialog.Builder(this)
        with(alertDialog) {
            setTitle(R.string.app_name)
            setMessage(R.string.purchase_error)
            setPositiveButton(android.R.string.ok, DialogButtonListener(this@MainPurchaseKt, 0))
        }
        alertDialog.show()
    }

    /**
     * Asks billingClient for details of product5, product6 and product7, all of type "inapp", and
     * passes the answer to PurchaseUpdateListener.
     */
    fun queryProductDetails() {
        val product5 = n_2()
        product5.a = "product5"
        product5.b = "inapp"
        val product6 = n_2()
        product6.a = "product6"
        product6.b = "inapp"
        val product7 = n_2()
        product7.a = "product7"
        product7.b = "inapp"
        val productList = listOf(
            product5.a(),
            product6.a(),
            product7.a()
        )
        val query = q0.v_2(16)
        if (productList.isEmpty()) {
            throw IllegalArgumentException("Product list cannot be empty.")
        }
        val productTypes = HashSet<String?>()
        for (product in productList) {
            if ("play_pass_subs" != product.b) {
                productTypes.add(product.b)
            }
        }
        // Example: three "inapp" entries give a set of size 1, so the check passes;
        // "play_pass_subs" entries are never counted.
        if (productTypes.size > 1) {
            throw IllegalArgumentException("All products should be of the same product type.")
        }
        query.b = zzbt.zzj(productList)
        if (query.b == null) {
            throw IllegalArgumentException("Product list must be set to a non empty list.")
        }
        billingClient.d(I_2(query), PurchaseUpdateListener(this))
    }

}
