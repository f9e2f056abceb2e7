/*
 * Deserializes a payment-init response through the ResponseDeserializer base. By default it hands
 * the base a customizer that lets Gson choose the concrete ReferenceData subclass from an object's
 * "gwprovider" value. Fifteen provider codes are mapped, each to one credential class.
 */
package app.content.adapter

import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import app.network.parsing.ApiErrorDeserializer
import app.network.parsing.ResponseDeserializer
import com.api.model.payment.PaymentInit
import com.api.model.payment.ReferenceData
import com.api.model.payment.credentials.CheckoutCredential
import com.api.model.payment.credentials.DuUaeCredentials
import com.api.model.payment.credentials.EtisaletUaeCredentials
import com.api.model.payment.credentials.InAppCredential
import com.api.model.payment.credentials.MobilePesaCredential
import com.api.model.payment.credentials.OredoOMCredential
import com.api.model.payment.credentials.OredoQTCredential
import com.api.model.payment.credentials.PayPalCredential
import com.api.model.payment.credentials.PayPalSubCredential
import com.api.model.payment.credentials.RazorpayCredential
import com.api.model.payment.credentials.StcBahrainCredential
import com.api.model.payment.credentials.StripeCredentials
import com.api.model.payment.credentials.ZainJordanCredentials
import com.api.model.payment.credentials.ZainKsaCredentials
import com.api.model.payment.credentials.ZainKuwaitCredentials
import com.google.gson.GsonBuilder

/**
 * Passing another customizer replaces the subtype mapping entirely, since only this one function
 * reaches the base.
 */
class PaymentInitAdapter(
    gsonCustomizer: (GsonBuilder) -> GsonBuilder = PaymentInitRegistrarCustomizer
) : ResponseDeserializer<PaymentInit>(gsonCustomizer) {

    /**
     * A stateless singleton, so every adapter built with the default shares it. It mutates the
     * builder it receives and returns that same builder for further chaining.
     */
    object PaymentInitRegistrarCustomizer : (GsonBuilder) -> GsonBuilder {

        // Picks the credential subtype by the "gwprovider" field
        override operator fun invoke(typeRegistrar: GsonBuilder): GsonBuilder {
            // Example: an object with "gwprovider":"STRIPE" where a ReferenceData is expected
            // becomes StripeCredentials. A code not listed here, or an object without gwprovider,
            // makes the factory throw JsonParseException. Registering one code or class twice
            // throws IllegalArgumentException while the chain is built.
            typeRegistrar.registerTypeAdapterFactory(
                RuntimeTypeAdapterFactory
                    .of(ReferenceData::class.java, "gwprovider")
                    .registerSubtype(RazorpayCredential::class.java, "RAZORPAY")
                    .registerSubtype(InAppCredential::class.java, "GOOGLEINAPP")
                    .registerSubtype(CheckoutCredential::class.java, "CHECKOUT")
                    .registerSubtype(PayPalCredential::class.java, "PBRAINTREE")
                    .registerSubtype(StcBahrainCredential::class.java, "TELCOSTCBH")
                    .registerSubtype(PayPalSubCredential::class.java, "PAYPALSUB")
                    .registerSubtype(OredoOMCredential::class.java, "TELOOREDOOOM")
                    .registerSubtype(OredoQTCredential::class.java, "TELOOREDOOQT")
                    .registerSubtype(DuUaeCredentials::class.java, "TIMWEDUUAE")
                    .registerSubtype(ZainKuwaitCredentials::class.java, "TELCOZAINKWT")
                    .registerSubtype(ZainJordanCredentials::class.java, "TELCOZAINJOR")
                    .registerSubtype(ZainKsaCredentials::class.java, "TELCOZAINKSA")
                    .registerSubtype(MobilePesaCredential::class.java, "MOBILEPESA")
                    .registerSubtype(EtisaletUaeCredentials::class.java, "ETISALETUAE")
                    .registerSubtype(StripeCredentials::class.java, "STRIPE")


            )
            return typeRegistrar
        }
    }

    override fun getErrorDeserializer(): ApiErrorDeserializer? {
        return null
    }
}
