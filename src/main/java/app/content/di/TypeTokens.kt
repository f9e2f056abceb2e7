/*
 * Holds the reflected Type of each ApiResult<T> the app parses, built from anonymous TypeToken
 * subclasses because a class literal would lose the type argument to erasure. GsonProvider
 * registers one adapter per value, so a new response type needs both a token here and a
 * registration there. Each instance computes every token when constructed.
 */
package app.content.di

import app.sdk.network.ApiResult
import com.api.model.FaqList
import com.api.model.Success
import com.api.model.config.Config
import com.api.model.content.Content
import com.api.model.content.genre.GenreContract
import com.api.model.payment.PaymentInit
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
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class TypeTokens {
    val stringResponseType: Type =
        object : TypeToken<ApiResult<String>>() {}.type

    val subscriberResponseType: Type =
        object : TypeToken<ApiResult<Subscriber>>() {}.type

    /**
     * The argument is JsonObject, not JsonElement; a request for ApiResult<JsonElement> would not
     * match.
     */
    val jsonElementResponseType: Type =
        object : TypeToken<ApiResult<JsonObject>>() {}.type

    /**
     * Served by CaptchaAdapter rather than the default deserializer.
     */
    val successResponseType: Type =
        object : TypeToken<ApiResult<Success>>() {}.type

    val contentResponseType: Type =
        object : TypeToken<ApiResult<Content>>() {}.type

    /**
     * Keeps the full List<GenreContract> argument; a List of another element type would not reach
     * GenreAdapter.
     */
    val genreContractResponseType: Type =
        object : TypeToken<ApiResult<List<GenreContract>>>() {}.type

    val faqListResponseType: Type =
        object : TypeToken<ApiResult<FaqList>>() {}.type

    val profileListResponseType: Type =
        object : TypeToken<ApiResult<ProfileList>>() {}.type

    val deviceResponseType: Type =
        object : TypeToken<ApiResult<Device>>() {}.type

    val planResponseType: Type =
        object : TypeToken<ApiResult<Plan>>() {}.type


    val paymentProviderResponseType: Type =
        object : TypeToken<ApiResult<PaymentProvider>>() {}.type


    /**
     * Served by PaymentInitAdapter, which adds the gwprovider subtype mapping.
     */
    val paymentInitResponseType: Type =
        object : TypeToken<ApiResult<PaymentInit>>() {}.type

    val ticketResponseType: Type =
        object : TypeToken<ApiResult<Ticket>>() {}.type

    val viewTicketResponseType: Type =
        object : TypeToken<ApiResult<ViewTicket>>() {}.type

    val configResponseType: Type =
        object : TypeToken<ApiResult<Config>>() {}.type

    val encryptValueResponseType: Type =
        object : TypeToken<ApiResult<EncryptValue>>() {}.type

    val paymentMethodsResponseType: Type =
        object : TypeToken<ApiResult<PaymentMethods>>() {}.type

    val paymentStatusResponseType: Type =
        object : TypeToken<ApiResult<PaymentStatus>>() {}.type

    val ticketDataResponseType: Type =
        object : TypeToken<ApiResult<TicketData>>() {}.type

    /**
     * Gson compares types by structure, so the same ApiResult<Attachment> type obtained elsewhere,
     * such as from a method's declared return type, matches this token.
     */
    val attachmentResponseType: Type =
        object : TypeToken<ApiResult<Attachment>>() {}.type
}
