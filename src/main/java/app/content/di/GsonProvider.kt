/*
 * Assembles the app's Gson: a Date deserializer plus one response adapter for each ApiResult type
 * held in TypeTokens. Most types use the generic DefaultResponseDeserializer. Success, genre-list
 * and payment-init responses get the custom adapters for CAPTCHA replies, keyed genre arrays and
 * credential subtypes. registerTypeAdapter matches the exact Type, so a response must be requested
 * as that same parameterised ApiResult, e.g. ApiResult<Plan>, for its adapter to apply.
 */
package app.content.di

import app.content.adapter.CaptchaAdapter
import app.content.adapter.GenreAdapter
import app.content.adapter.PaymentInitAdapter
import app.network.parsing.DateDeserializer
import app.network.parsing.DefaultResponseDeserializer
import com.api.model.FaqList
import com.api.model.config.Config
import com.api.model.content.Content
import com.api.model.payment.PaymentMethods
import com.api.model.payment.PaymentProvider
import com.api.model.payment.PaymentStatus
import com.api.model.plan.Plan
import com.api.model.subscriber.Device
import com.api.model.subscriber.EncryptValue
import com.api.model.subscriber.ProfileList
import com.api.model.subscriber.Subscriber
import com.api.model.ticket.Attachment
import com.api.model.ticket.Ticket
import com.api.model.ticket.TicketData
import com.api.model.ticket.ViewTicket
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.util.Date
import javax.inject.Provider

class GsonProvider(private val typeTokens: TypeTokens) : Provider<Gson> {

    /**
     * Every get() builds a new Gson with new adapter instances; nothing is cached here.
     */
    override fun get() = typeTokens.run {
        GsonBuilder().apply {
            registerTypeAdapter(Date::class.java, DateDeserializer())
            // This inner apply has the same builder as receiver, so every registration lands on
            // one builder.
            apply {
                // The type argument is erased at runtime; the token alone decides which responses
                // each deserializer serves.
                registerTypeAdapter(stringResponseType, DefaultResponseDeserializer<String>())

                registerTypeAdapter(subscriberResponseType, DefaultResponseDeserializer<Subscriber>())

                // Registered for ApiResult<JsonObject>, so a request for ApiResult<JsonElement>
                // would not use it.
                registerTypeAdapter(jsonElementResponseType, DefaultResponseDeserializer<JsonObject>())

                // CaptchaAdapter parses the inner objects with its own plain Gson, not this one.
                registerTypeAdapter(successResponseType, CaptchaAdapter())

                registerTypeAdapter(contentResponseType, DefaultResponseDeserializer<Content>())

                registerTypeAdapter(genreContractResponseType, GenreAdapter())

                registerTypeAdapter(faqListResponseType, DefaultResponseDeserializer<FaqList>())

                registerTypeAdapter(profileListResponseType, DefaultResponseDeserializer<ProfileList>())

                registerTypeAdapter(deviceResponseType, DefaultResponseDeserializer<Device>())

                registerTypeAdapter(planResponseType, DefaultResponseDeserializer<Plan>())

                registerTypeAdapter(paymentProviderResponseType, DefaultResponseDeserializer<PaymentProvider>())

                // Built with its default customizer, so credential subtypes are resolved by
                // gwprovider.
                registerTypeAdapter(paymentInitResponseType, PaymentInitAdapter())

                registerTypeAdapter(ticketResponseType, DefaultResponseDeserializer<Ticket>())

                registerTypeAdapter(viewTicketResponseType, DefaultResponseDeserializer<ViewTicket>())

                registerTypeAdapter(configResponseType, DefaultResponseDeserializer<Config>())

                registerTypeAdapter(paymentMethodsResponseType, DefaultResponseDeserializer<PaymentMethods>())

                registerTypeAdapter(encryptValueResponseType, DefaultResponseDeserializer<EncryptValue>())

                registerTypeAdapter(paymentStatusResponseType, DefaultResponseDeserializer<PaymentStatus>())

                registerTypeAdapter(ticketDataResponseType, DefaultResponseDeserializer<TicketData>())

                registerTypeAdapter(attachmentResponseType, DefaultResponseDeserializer<Attachment>())


            }
        }.create()
    }

}
