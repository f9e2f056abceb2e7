// Stand-in for the backend's vSMS plan, subscription, availability, purchase and bill services and its vCHARGE
// payment service. Payments stay PENDING: only the test's markPaid turns one PAID and grants what it paid for.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static server.StubServer.Fail;
import static server.StubServer.Raw;
import static server.StubServer.Req;
import static server.StubServer.failIf;
import static server.StubServer.obj;
import static server.StubServer.page;
import static server.StubServer.pub;
import static server.StubServer.str;
import static server.StubServer.success;

/**
 * Answers the billing and payment routes from in-memory maps held in a shared Store. vsms and
 * vcharge each test the request's method and path against fixed patterns in order. Routes matched
 * before the requireAccount call need no account record, and any request left unmatched fails with
 * 404. A repeated request for the same plan or title returns the account's existing PENDING
 * subscription or purchase rather than creating another one. init attaches a payment to that
 * record, and markPaid is the only step that sets the _until time, which live and entitled compare
 * with the clock.
 */
final class BillingRoutes {
    private static final String V = "subscriberv2/v1/";
    private final Store s;

    BillingRoutes(Store s) {
        this.s = s;
    }

    Object vsms(Req r) {
        if (r.is("GET", V + "plan")) {
            s.caller(r);
            List<JsonObject> plans = new ArrayList<>();
            for (JsonElement e : s.billing.getAsJsonArray("plans")) {
                JsonObject p = e.getAsJsonObject();
                if (has(p, "category", r.p("category")) && has(p, "plantype", r.p("plantype")) && has(p, "planid", r.p("planid"))) {
                    plans.add(p);
                }
            }
            return page(plans, r, 20);
        }
        if (r.is("GET", V + "plan/*")) {
            s.session(r);
            return plan(r.arg(0));
        }
        if (r.is("GET", V + "availability/*")) {
            s.caller(r);
            JsonObject av = s.availability(r.arg(0));
            failIf(av == null, 404, 5040, "Availability not found");
            return av;
        }
        if (r.is("GET", V + "availability")) {
            s.caller(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.billing.getAsJsonArray("availabilities")) {
                JsonObject av = e.getAsJsonObject();
                // every availability of the viewer's country (none listed: every country) with its price model and prices;
                // what the caller holds comes with its plans and purchases
                JsonArray countries = av.getAsJsonArray("country");
                boolean here = countries == null || countries.size() == 0
                        || countries.contains(AccountRoutes.country(s).get("code"));
                if (here && has(av, "availabilityid", r.p("availabilityid")) && has(av, "pricemodel", r.p("pricemodel"))) {
                    list.add(av);
                }
            }
            return page(list, r, 20);
        }
        JsonObject a = s.requireAccount(s.session(r));
        if (r.is("GET", V + "subscription")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sub : mine(s.subscriptions, a)) {
                String status = r.p("subscriptionstatus");
                if (status == null ? live(sub) : status.equalsIgnoreCase(str(sub, "subscriptionstatus"))) {
                    JsonObject view = pub(plan(str(sub, "planid")));
                    for (String k : sub.keySet()) {
                        if (!k.startsWith("_")) {
                            view.add(k, sub.get(k));
                        }
                    }
                    list.add(view);
                }
            }
            // none is an error the app knows (2001), not an empty list
            failIf(list.isEmpty(), 404, 2001, "No subscriptions found");
            return page(list, r, 20);
        }
        if (r.is("GET", V + "subscription/precheck")) {
            JsonObject plan = plan(r.need("planid", "Plan"));
            checkNotSubscribed(a, plan, r.p("transactionpurpose"));
            return quote(plan, r.p("couponid"), current(a, str(plan, "planid")));
        }
        if (r.is("POST", V + "subscription")) {
            JsonObject plan = plan(r.need("planid", "Plan"));
            checkNotSubscribed(a, plan, r.p("transactionpurpose"));
            return pub(pendingSubscription(a, plan, r.p("couponid")));
        }
        if (r.is("PUT", V + "subscription/*")) {
            JsonObject sub = null;
            for (JsonObject o : mine(s.subscriptions, a)) {
                if (r.arg(0).equals(str(o, "planid")) || r.arg(0).equals(str(o, "subscriptionid"))) {
                    sub = o;
                }
            }
            String to = r.need("planstatus", "Plan status").toUpperCase(Locale.ROOT);
            failIf(sub == null || !live(sub), 400, 5020, "There is no running subscription to this plan");
            if (to.startsWith("CANCEL") && !"CANCELLED".equals(str(sub, "subscriptionstatus"))) {
                sub.addProperty("subscriptionstatus", "CANCELLED");
                return success("CANCELLED", "The subscription was cancelled" + (r.p("comment") == null ? "" : " (" + r.p("comment") + ")")
                        + "; it runs until " + str(sub, "nextbilling"));
            }
            if (to.equals("ACTIVE") && "CANCELLED".equals(str(sub, "subscriptionstatus"))) {
                sub.addProperty("subscriptionstatus", "ACTIVE");
                return success("ACTIVE", "The subscription was reactivated");
            }
            throw new Fail(400, 5021, "The subscription is already " + str(sub, "subscriptionstatus"));
        }
        if (r.is("GET", V + "purchase")) {
            // the purchases the viewer holds (paid, running), as the app takes each listed one for held
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : mine(s.purchases, a)) {
                if ("ACTIVE".equals(str(p, "purchasestatus")) && p.get("_until").getAsLong() > System.currentTimeMillis()) {
                    list.add(pub(p));
                }
            }
            return page(list, r, 20);
        }
        if (r.is("GET", V + "purchase/precheck") || r.is("POST", V + "purchase")) {
            JsonObject info = purchaseQuote(a, r.need("objectid", "Content"), r.need("availabilityid", "Availability"),
                    r.p("priceclassid"), r.p("couponid"));
            if (r.method.equals("POST")) {
                pendingPurchase(a, info);
            }
            return info;
        }
        if (r.is("GET", V + "bill")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : mine(s.bills, a)) {
                list.add(pub(b));
            }
            return page(list, r, 20);
        }
        throw new Fail(404, 404, "No route for " + r.method + " " + r.path);
    }

    Object vcharge(Req r) {
        if (r.is("GET", "checkout/*")) {
            JsonObject pay = payment(r.arg(0));
            String html = "<html><body><h1>Test gateway</h1><p>Payment " + r.arg(0) + ": "
                    + (pay == null ? "unknown" : str(pay, "paymentstatus")) + "</p><p>This gateway takes no payments.</p></body></html>";
            return new Raw(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        JsonObject a = s.requireAccount(s.session(r));
        if (r.is("GET", "subscriber/v1/gateway")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.billing.getAsJsonArray("gateways")) {
                JsonObject g = e.getAsJsonObject();
                JsonArray plans = g.getAsJsonArray("ApplicaplePlanList");
                if (r.p("planid") == null || plans == null || plans.contains(new com.google.gson.JsonPrimitive(r.p("planid")))) {
                    list.add(g);
                }
            }
            return page(list, r, 20);
        }
        if (r.is("POST", "subscriber/v1/payment/init/*")) return init(r, a, gateway(r.arg(0)));
        if (r.is("GET", "subscriber/v1/payment/*")) return pub(ownPayment(a, r.arg(0)));
        if (r.is("POST", "pgclienthandler/v1/*/accesstoken")) {
            gateway(r.arg(0));
            if (r.p("code") == null) {
                return success("PG" + Long.toHexString(s.random.nextLong()), "Gateway access token");
            }
            JsonObject coupon = coupon(r.p("code"));
            return success(str(coupon, "couponid"), "Coupon applied: " + str(coupon, "discount") + "% off");
        }
        if (r.is("POST", "callback/v1/*") || r.is("POST", "subscriber/v1/payment/verify")) {
            // the gateway's answer is kept; it does not make the payment paid
            JsonObject pay = ownPayment(a, r.need("referenceid", "Reference"));
            String otp = r.p("referencedata") == null || !r.p("referencedata").startsWith("{") ? null
                    : str(com.google.gson.JsonParser.parseString(r.p("referencedata")).getAsJsonObject(), "otpverify");
            if (str(pay, "gwprovider").startsWith("TELCO")) {
                // a carrier-billed payment goes ahead with the code texted at its start
                s.useOtp(Store.address(a), otp, "PAYMENT");
            }
            pay.getAsJsonArray("_callbacks").add(r.p("referencedata") == null ? "" : r.p("referencedata"));
            if ("VERIFY".equals(str(pay, "transactionpurpose")) && "CHECKOUT".equals(str(pay, "gwprovider"))
                    && r.p("referencedata") != null && r.p("referencedata").startsWith("{")) {
                // a card update: the card gateway's token for the checked card becomes the account's card
                a.addProperty("_card", str(com.google.gson.JsonParser.parseString(r.p("referencedata")).getAsJsonObject(), "chargeid"));
            }
            return pub(pay);
        }
        if (r.is("GET", "subscriber/v1/carddetails/checkout")) {
            s.checkCaptcha(obj("text", r.p("captcha[text]"), "referenceid", r.p("captcha[referenceid]")).toString());
            // the card's digits stay with the card gateway, which can't be had: whether a card is saved
            return obj("success", a.has("_card") ? "true" : "false");
        }
        throw new Fail(404, 404, "No route for " + r.method + " " + r.path);
    }

    // ---- plans and subscriptions ----

    private JsonObject plan(String id) {
        JsonObject p = s.find("plans", "planid", id);
        failIf(p == null, 404, 5030, "Plan not found");
        return p;
    }

    private JsonObject coupon(String code) {
        JsonObject c = code == null ? null : s.find("coupons", "couponid", code);
        failIf(code != null && c == null, 400, 5001, "Invalid coupon code");
        return c;
    }

    private JsonObject gateway(String id) {
        JsonObject g = s.find("gateways", "gatewayid", id);
        failIf(g == null, 400, 5050, "Unknown payment gateway " + id);
        return g;
    }

    private static boolean has(JsonObject o, String field, String value) {
        return value == null || value.equalsIgnoreCase(str(o, field)) || "ALL".equalsIgnoreCase(value);
    }

    private static List<JsonObject> mine(java.util.Map<String, JsonObject> all, JsonObject a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all.values()) {
            if (str(a, "subscriberid").equals(str(o, "_account"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Paid and not yet past its next billing date (a cancelled one runs to that date). */
    private static boolean live(JsonObject sub) {
        return sub.has("_until") && sub.get("_until").getAsLong() > System.currentTimeMillis();
    }

    private JsonObject current(JsonObject a, String planId) {
        JsonObject found = null;
        for (JsonObject sub : mine(s.subscriptions, a)) {
            if (planId.equals(str(sub, "planid"))) {
                found = sub;
            }
        }
        return found;
    }

    private void checkNotSubscribed(JsonObject a, JsonObject plan, String purpose) {
        JsonObject sub = current(a, str(plan, "planid"));
        failIf(sub != null && live(sub) && (purpose == null || purpose.equalsIgnoreCase("SUBSCRIPTION")),
                400, 5010, "You already have the plan " + str(plan, "planname"));
    }

    private static long interval(String planInterval) {
        String i = planInterval == null ? "MONTH" : planInterval;
        int days = i.equals("DAY") ? 1 : i.equals("WEEK") ? 7 : i.equals("QUARTER") ? 91
                : i.equals("HALFYEAR") ? 182 : i.equals("YEAR") ? 365 : 30;
        return days * Store.DAY;
    }

    /** The app's Subscription body: the plan's price less the coupon's percentage. */
    private JsonObject quote(JsonObject plan, String couponId, JsonObject sub) {
        JsonObject coupon = coupon(couponId);
        double amount = plan.get("amount").getAsDouble();
        double discount = coupon == null ? 0 : Math.round(amount * coupon.get("discount").getAsDouble()) / 100.0;
        long now = System.currentTimeMillis();
        JsonArray set = plan.getAsJsonArray("availabilityset");
        return obj("currency", str(plan, "currency"), "planid", str(plan, "planid"), "planname", str(plan, "planname"),
                "plantype", str(plan, "plantype"), "planinterval", str(plan, "planinterval"), "amount", str(plan, "amount"),
                "discount", discount, "finalamount", amount - discount, "couponid", coupon == null ? null : str(coupon, "couponid"),
                "trialperioddays", plan.has("trialperioddays") ? plan.get("trialperioddays").getAsInt() : 0,
                "subscriptionstatus", sub == null ? "NEW" : str(sub, "subscriptionstatus"), "planstartdate", Store.iso(now),
                "nextbilling", Store.iso(now + interval(str(plan, "planinterval"))),
                "availabilityid", set == null || set.size() == 0 ? null : set.get(0).getAsString());
    }

    /** L4 and payment init: the account's PENDING subscription to the plan (made once) with its unpaid bill. */
    private JsonObject pendingSubscription(JsonObject a, JsonObject plan, String couponId) {
        JsonObject sub = current(a, str(plan, "planid"));
        JsonObject q = quote(plan, couponId, null);
        if (sub != null && "PENDING".equals(str(sub, "subscriptionstatus"))) {
            for (String k : new String[] {"discount", "finalamount", "couponid"}) {
                sub.add(k, q.get(k));
            }
            return sub;
        }
        long now = System.currentTimeMillis();
        String billId = s.next("BILL");
        s.bills.put(billId, obj("billid", billId, "billstatus", "UNPAID", "billfrom", Store.iso(now),
                "billto", Store.iso(now + interval(str(plan, "planinterval"))), "created", Store.iso(now),
                "currency", str(plan, "currency"),
                "duedate", Store.iso(now + Store.DAY), "invoiceamount", String.valueOf(q.get("finalamount").getAsDouble()),
                "invoiceid", s.next("INV"), "_account", str(a, "subscriberid")));
        sub = q;
        sub.addProperty("subscriptionid", s.next("SUB"));
        sub.addProperty("subscriptionstatus", "PENDING");
        sub.addProperty("subscriberid", str(a, "subscriberid"));
        sub.addProperty("billid", billId);
        sub.addProperty("renewtype", str(plan, "renewtype"));
        sub.addProperty("clientcancancel", "YES");
        sub.addProperty("_account", str(a, "subscriberid"));
        s.subscriptions.put(str(sub, "subscriptionid"), sub);
        return sub;
    }

    // ---- purchases ----

    static boolean isFree(JsonObject av) {
        String model = str(av, "pricemodel");
        return "FREE".equals(model) || "ADBASED".equals(model);
    }

    /** Whether the account may play the availability (of the content, when given): free, a live plan, or a paid purchase. */
    static boolean entitled(Store s, JsonObject a, String objectId, String availabilityId) {
        JsonObject av = s.availability(availabilityId);
        if (av == null) {
            return false;
        }
        if (isFree(av)) {
            return true;
        }
        for (JsonObject sub : mine(s.subscriptions, a)) {
            JsonObject plan = s.find("plans", "planid", str(sub, "planid"));
            if (live(sub) && plan != null
                    && plan.getAsJsonArray("availabilityset").contains(new com.google.gson.JsonPrimitive(availabilityId))) {
                return true;
            }
        }
        for (JsonObject p : mine(s.purchases, a)) {
            if ((objectId == null || objectId.equals(str(p, "objectid"))) && availabilityId.equals(str(p, "availabilityid"))
                    && "ACTIVE".equals(str(p, "purchasestatus")) && p.get("_until").getAsLong() > System.currentTimeMillis()) {
                return true;
            }
        }
        return false;
    }

    /** U1/U2: the app's PurchaseInfo for buying or renting one title under an availability with a price class. */
    private JsonObject purchaseQuote(JsonObject a, String objectId, String availabilityId, String priceClassId, String couponId) {
        JsonObject content = s.contents.get(objectId);
        JsonObject av = s.availability(availabilityId);
        failIf(content == null, 404, 4040, "Content not found");
        boolean offered = false;
        for (JsonElement d : content.has("contentdetails") ? content.getAsJsonArray("contentdetails") : new JsonArray()) {
            offered |= d.getAsJsonObject().getAsJsonArray("availabilityset").contains(new com.google.gson.JsonPrimitive(availabilityId));
        }
        failIf(!offered || av == null || !av.has("priceclassdetail"), 400, 5041, "This content is not for sale under " + availabilityId);
        failIf(entitled(s, a, objectId, availabilityId), 400, 5011, "You can already watch this content");
        JsonObject price = null;
        for (JsonElement e : av.getAsJsonArray("priceclassdetail")) {
            if (price == null || str(e.getAsJsonObject(), "priceclassid").equals(priceClassId)) {
                price = e.getAsJsonObject();
            }
        }
        JsonObject coupon = coupon(couponId);
        double amount = price.get("price").getAsDouble();
        double discount = coupon == null ? 0 : Math.round(amount * coupon.get("discount").getAsDouble()) / 100.0;
        long hours = av.has("licenseduration") ? av.get("licenseduration").getAsLong() : 48;
        return obj("objectid", objectId, "availabilityid", availabilityId, "priceclassid", str(price, "priceclassid"),
                "currency", str(price, "currency"), "amount", amount, "discount", discount, "creditbalance", 0,
                "expiry", Store.iso(System.currentTimeMillis() + hours * Store.HOUR), "purchasetype", str(av, "pricemodel"),
                "couponid", coupon == null ? null : str(coupon, "couponid"), "finalamount", amount - discount);
    }

    private JsonObject pendingPurchase(JsonObject a, JsonObject info) {
        for (JsonObject p : mine(s.purchases, a)) {
            if ("PENDING".equals(str(p, "purchasestatus")) && str(info, "objectid").equals(str(p, "objectid"))
                    && str(info, "availabilityid").equals(str(p, "availabilityid"))) {
                return p;
            }
        }
        String id = s.next("PUR");
        JsonObject p = obj("purchaseid", id, "objectid", str(info, "objectid"), "availabilityid", str(info, "availabilityid"),
                "amount", str(info, "finalamount"), "couponid", str(info, "couponid"), "created", Store.iso(System.currentTimeMillis()),
                "purchasestatus", "PENDING", "purchasetype", str(info, "purchasetype"), "subscriberid", str(a, "subscriberid"),
                "initiatedby", str(a, "subscriberid"), "_account", str(a, "subscriberid"), "_currency", str(info, "currency"));
        s.purchases.put(id, p);
        return p;
    }

    // ---- payments ----

    /** Y2/Y3: a PENDING payment for the plan (its pending subscription) or the title (its pending purchase). */
    private Object init(Req r, JsonObject a, JsonObject gateway) {
        String purpose = r.need("transactionpurpose", "Transaction purpose");
        JsonObject sub = null;
        JsonObject purchase = null;
        double amount;
        String currency;
        if (purpose.equalsIgnoreCase("VERIFY")) {
            // a card check (the saved card's update): nothing is bought, nothing is charged
            amount = 0;
            currency = r.p("currency") == null ? "USD" : r.p("currency");
        } else if (r.p("planid") != null && r.p("objectid") == null && purpose.equalsIgnoreCase("PURCHASE")) {
            // Play's restore of a title: its in-app key (the availability, as the credential gave it) names the pending purchase
            for (JsonObject p : mine(s.purchases, a)) {
                if ("PENDING".equals(str(p, "purchasestatus")) && r.p("planid").equals(str(p, "availabilityid"))) {
                    purchase = p;
                }
            }
            failIf(purchase == null, 404, 5061, "No purchase is waiting under " + r.p("planid"));
            amount = purchase.get("amount").getAsDouble();
            currency = str(purchase, "_currency");
        } else if (r.p("planid") != null) {
            JsonObject plan = plan(r.p("planid"));
            checkNotSubscribed(a, plan, purpose);
            sub = pendingSubscription(a, plan, r.p("couponid"));
            amount = sub.get("finalamount").getAsDouble();
            currency = str(sub, "currency");
        } else if (r.p("objectid") != null) {
            JsonObject info = purchaseQuote(a, r.p("objectid"), r.need("availabilityid", "Availability"), r.p("priceclassid"),
                    r.p("couponid"));
            purchase = pendingPurchase(a, info);
            amount = info.get("finalamount").getAsDouble();
            currency = str(info, "currency");
        } else {
            throw new Fail(400, 6001, "A plan or a content is required");
        }
        int paymentId = s.payments.size() + 1;
        String ref = s.next("REF");
        String provider = str(gateway, "gwprovider");
        JsonObject pay = obj("paymentid", paymentId, "referenceid", ref, "amount", (int) Math.round(amount), "currency", currency,
                "paymentstatus", "PENDING", "transactionstatus", "INITIATED", "gwprovider", provider, "transactionpurpose", purpose,
                "transactionmode", r.p("transactionmode"), "devicetype", r.p("devicetype"), "initiatedby", str(a, "subscriberid"),
                "created", Store.iso(System.currentTimeMillis()), "_account", str(a, "subscriberid"), "_callbacks", new JsonArray(),
                "_subscription", sub == null ? null : str(sub, "subscriptionid"),
                "_purchase", purchase == null ? null : str(purchase, "purchaseid"));
        s.payments.put(ref, pay);
        if (provider.startsWith("TELCO")) {
            s.issueOtp(Store.address(a), "PAYMENT", str(a, "subscriberid"), ref);
        }
        if (sub != null) {
            sub.addProperty("paymentid", String.valueOf(paymentId));
            s.bills.get(str(sub, "billid")).addProperty("paymentid", String.valueOf(paymentId));
        } else if (purchase != null) {
            purchase.addProperty("paymentid", String.valueOf(paymentId));
        }
        JsonObject data = obj("gwprovider", provider, "subscriberid", str(a, "subscriberid"), "paymentid", paymentId,
                "providerid", s.providerId, "amount", String.valueOf((int) Math.round(amount)), "currency", currency,
                "subscribername", str(a, "subscribername"), "email", str(a, "email"), "mobileno", str(a, "mobileno"), "receipt", ref,
                "orderid", "order_" + ref, "transactionpurpose", purpose, "availabilityid", r.p("availabilityid"),
                // Play sells a title as the in-app product config.json's inAppProduct keys by its availability
                "planid", purchase != null && provider.equals("GOOGLEINAPP") ? str(purchase, "availabilityid") : r.p("planid"),
                "checkoutUrl", s.base + "vcharge/checkout/" + ref, "redirectUrl", s.base + "vcharge/checkout/" + ref, "session_id", ref,
                "confirmurl", s.base + "vcharge/callback/v1/" + str(gateway, "gatewayid"));
        return obj("referenceid", ref, "referencedata", data);
    }

    private JsonObject payment(String id) {
        for (JsonObject p : s.payments.values()) {
            if (id.equals(str(p, "referenceid")) || id.equals(str(p, "paymentid"))) {
                return p;
            }
        }
        return null;
    }

    private JsonObject ownPayment(JsonObject a, String id) {
        JsonObject p = payment(id);
        failIf(p == null || !str(a, "subscriberid").equals(str(p, "_account")), 404, 5060, "Payment not found");
        return p;
    }

    /** For tests: the payment becomes PAID; its subscription runs a plan interval, its purchase its licence time. */
    void markPaid(String referenceId) {
        JsonObject pay = payment(referenceId);
        if (pay == null) {
            throw new IllegalArgumentException("No payment " + referenceId);
        }
        long now = System.currentTimeMillis();
        pay.addProperty("paymentstatus", "PAID");
        pay.addProperty("transactionstatus", "SUCCESS");
        pay.addProperty("paidon", Store.iso(now));
        pay.addProperty("updatedon", Store.iso(now));
        JsonObject sub = s.subscriptions.get(str(pay, "_subscription"));
        if (sub != null) {
            long until = now + interval(str(sub, "planinterval"));
            sub.addProperty("subscriptionstatus", "ACTIVE");
            sub.addProperty("gwprovider", str(pay, "gwprovider"));
            sub.addProperty("planstartdate", Store.iso(now));
            sub.addProperty("nextbilling", Store.iso(until));
            sub.addProperty("_until", until);
            JsonObject bill = s.bills.get(str(sub, "billid"));
            bill.addProperty("billstatus", "PAID");
            bill.addProperty("paidon", Store.iso(now));
            sub.addProperty("lastbillid", str(sub, "billid"));
        }
        JsonObject purchase = s.purchases.get(str(pay, "_purchase"));
        if (purchase != null) {
            JsonObject av = s.availability(str(purchase, "availabilityid"));
            long until = now + (av.has("licenseduration") ? av.get("licenseduration").getAsLong() : 48) * Store.HOUR;
            purchase.addProperty("purchasestatus", "ACTIVE");
            purchase.addProperty("expiry", Store.iso(until));
            purchase.addProperty("updatedon", Store.iso(now));
            purchase.addProperty("_until", until);
        }
    }
}
