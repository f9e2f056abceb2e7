/*
 * Enumerates the payment providers a purchase can be routed through, one constant per provider.
 */
package app.payment.gateway

enum class PaymentGateway {
    RAZORPAY,
    MOBILEPESA,
    PBRAINTREE,
    INAPP,
    CHECKOUT,
    TELOOREDOOQT,
    TELOOREDOOOM,
    TELCOSTCBH,
    TIMWEDUUAE,
    TELCOZAINKWT,
    TELCOZAINKSA,
    ETISALETUAE,
    TELCOZAINJOR,
    STRIPE
}
