// Stand-in for the backend's vSMS subscriber service: device token, sign-up, login (password, OTP, social token),
// lookups, OTPs, captcha, password reset, subscriber details, profiles, parental control, devices, device pairing and image upload.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static server.StubServer.Fail;
import static server.StubServer.Req;
import static server.StubServer.failIf;
import static server.StubServer.obj;
import static server.StubServer.pub;
import static server.StubServer.str;
import static server.StubServer.success;

final class AccountRoutes {
    private static final int MAX_DEVICES = 5;
    private static final int MAX_PROFILES = 5;
    private static final String V = "subscriberv2/v1/";
    private final Store s;
    /** Pairing keys handed out and not yet entered, by key. */
    private final Map<String, JsonObject> pairing = new HashMap<>();
    private final Random random = new Random();

    AccountRoutes(Store s) {
        this.s = s;
    }

    Object handle(Req r) {
        if (r.is("POST", V + "device/register/*")) return registerDevice(r);
        if (r.is("GET", V + "login")) return login(r, s.caller(r));
        if (r.is("POST", V + "login")) {
            // the password travels under "otp" in this JSON form of the login
            JsonObject caller = s.caller(r);
            JsonObject a = known(r.need("email", "Email"));
            checkPassword(a, r.need("otp", "Password"));
            return success(open(a, r, caller, null), "Login successful");
        }
        if (r.is("POST", V + "subscriber")) return signUp(r);
        if (r.is("POST", V + "verifyuser") || r.is("GET", V + "verifyuser") || r.is("POST", V + "lookup")) {
            s.caller(r);
            s.checkCaptcha(r.p("captcha"));
            JsonObject found = s.accountBy(identifier(r));
            if (found != null && found.has("_mobilePending") && r.p("mobileno") != null) {
                // the verification screen's resend: a new code for a mobile signed up and not yet verified
                s.issueOtp(r.p("mobileno"), "verify", str(found, "subscriberid"), null);
            }
            boolean known = found != null;
            return obj("isVerified", known, "success", String.valueOf(known));
        }
        if (r.is("POST", V + "captcha")) {
            s.caller(r);
            return s.newCaptcha();
        }
        if (r.is("GET", V + "getcountry")) {
            s.caller(r);
            JsonObject c = country(s);
            return obj("CountryCode", str(c, "code"), "CountryName", str(c, "name"));
        }
        if (r.is("GET", V + "country")) {
            s.caller(r);
            return s.json("country-phone.json");
        }
        if (r.is("POST", V + "otp")) {
            s.caller(r);
            String to = identifier(r);
            s.checkCaptcha(r.p("captcha"));
            s.issueOtp(to, "login", null, null);
            return success("OTP sent", "An OTP was sent to " + to);
        }
        if (r.is("POST", V + "otp/verify") || r.is("POST", V + "otp/verifymobile")) return verifyOtp(r);
        if (r.is("POST", V + "forgotpassword")) {
            s.caller(r);
            s.checkCaptcha(r.p("captcha"));
            String to = identifier(r);
            JsonObject a = known(to);
            s.issueOtp(to, "password", str(a, "subscriberid"), null);
            return success("OTP sent", "An OTP to reset the password was sent to " + to);
        }
        if (r.is("PUT", V + "forgotpassword") || r.is("POST", V + "lookup/account")) return resetPassword(r);
        if (r.is("POST", V + "resend")) {
            s.caller(r);
            JsonObject a = known(identifier(r));
            s.issueOtp(Store.address(a), "verify", str(a, "subscriberid"), null);
            return success("OTP sent", "A verification code was sent to " + Store.address(a));
        }
        if (r.is("POST", "image/v1/upload")) {
            s.session(r);
            return upload(r);
        }
        if (r.rest.startsWith(V + "parentalcontrol")) {
            return parental(r);
        }
        JsonObject ses = s.session(r);
        JsonObject a = s.requireAccount(ses);
        String id = str(a, "subscriberid");
        if (r.is("GET", V + "subscriber")) return subscriberView(a, ses);
        if (r.is("PUT", V + "subscriber")) return update(r, a);
        if (r.is("POST", V + "subscriber/emailconfirm")) {
            String to = r.p("email") != null ? r.p("email") : r.p("mobileno") != null ? r.p("mobileno") : str(a, "_pendingContact");
            s.useOtp(to, r.need("otp", "OTP"), "contact");
            a.addProperty(to.contains("@") ? "email" : "mobileno", to);
            return success("Confirmed", "Your contact details were updated");
        }
        if (r.is("GET", V + "subscriber/otp") || r.is("POST", V + "subscriber/otp") || r.is("POST", V + "subscriber/delete/otp")) {
            String type = r.p("otp_type") != null ? r.p("otp_type") : r.rest.contains("delete") ? "deleteAccount" : "verify";
            s.issueOtp(Store.address(a), type, id, null);
            return success(Store.address(a), "An OTP was sent to " + Store.address(a));
        }
        if (r.is("POST", V + "subscriber/otp/validate")) {
            JsonObject o = s.useOtp(Store.address(a), r.need("otp", "OTP"), null);
            if ("deleteAccount".equals(str(o, "type"))) {
                deleteAccount(id);
                return success("Deleted", "Your account was deleted");
            }
            return success("Verified", "OTP verified");
        }
        if (r.is("DELETE", V + "subscriber/delete")) {
            if (r.p("otp") != null) {
                s.useOtp(Store.address(a), r.p("otp"), "deleteAccount");
            } else if (r.p("password") == null || !s.passwordMatches(a, r.p("password"))) {
                throw new Fail(400, 6040, "Confirm the deletion with the OTP or your password");
            }
            deleteAccount(id);
            return success("Deleted", "Your account was deleted");
        }
        if (r.is("GET", V + "logout")) {
            s.sessions.remove(str(ses, "_sid"));
            return success("true", "Logged out successfully");
        }
        if (r.is("GET", V + "device")) {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, JsonElement> d : a.getAsJsonObject("_devices").entrySet()) {
                JsonObject v = d.getValue().getAsJsonObject().deepCopy();
                v.addProperty("iscurrentdevice", d.getKey().equals(str(ses, "_device")) ? "YES" : "NO");
                list.add(v);
            }
            return obj("data", list, "maxdevicelimit", MAX_DEVICES);
        }
        if (r.is("PUT", V + "device/*") || r.is("DELETE", V + "device/*")) {
            failIf(!a.getAsJsonObject("_devices").has(r.arg(0)), 404, 6070, "Device not found");
            failIf(r.arg(0).equals(str(ses, "_device")), 400, 6071, "This is the device you are using");
            a.getAsJsonObject("_devices").remove(r.arg(0));
            s.closeSessions(id, r.arg(0));
            return success("Removed", "The device was removed");
        }
        if (r.is("POST", V + "device/pin")) {
            // G6: a six-digit key for a device of the type, paired by the account that enters it
            String pin;
            do {
                pin = String.format("%06d", random.nextInt(1000000));
            } while (pairing.containsKey(pin));
            pairing.put(pin, obj("devicetype", r.need("devicetype", "Device type"), "created", Store.iso(System.currentTimeMillis())));
            return success(pin, "Enter this key on the device");
        }
        if (r.is("POST", V + "profile/pairdevice")) {
            JsonObject d = pairing.remove(r.need("pin", "PIN"));
            failIf(d == null, 400, 6090, "Invalid or expired pairing key");
            JsonObject devices = a.getAsJsonObject("_devices");
            failIf(devices.size() >= MAX_DEVICES, 400, 9902, "Device limit reached. Remove a device to continue");
            String device = str(d, "devicetype").toLowerCase(Locale.ROOT) + "-" + r.p("pin");
            devices.add(device, obj("deviceid", device, "devicetype", str(d, "devicetype"), "devicename", str(d, "devicetype"),
                    "devicestatus", "ENABLED", "created", str(d, "created"), "lastlogin", Store.iso(System.currentTimeMillis())));
            return success("true", "The device was paired");
        }
        return profiles(r, a, ses);
    }

    // ---- device token, login, sign-up ----

    /** G1: the body is the device JSON, AES-encrypted by the app; the hash is the hex SHA-1 of that JSON. */
    private Object registerDevice(Req r) {
        failIf(!r.arg(0).equals(s.providerId), 400, 6080, "Unknown provider " + r.arg(0));
        String hash = r.need("hash", "hash");
        failIf(!hash.matches("[0-9a-fA-F]{40}"), 400, 6081, "Invalid hash");
        String deviceId = "D" + hash.substring(0, 16).toLowerCase(Locale.ROOT);
        String plain = decrypt(r.body);
        if (plain != null) {
            failIf(!sha1(plain).equalsIgnoreCase(hash), 400, 6081, "The hash does not match the device data");
            JsonObject device = JsonParser.parseString(plain).getAsJsonObject();
            if (str(device, "deviceid") != null) {
                deviceId = str(device, "deviceid");
            }
        }
        return success(s.deviceToken(deviceId), "Device registered");
    }

    private static String decrypt(byte[] body) {
        String key = System.getProperty("stub.aesKey", "YOUR_AES_KEY_16B");
        String text = new String(body, StandardCharsets.UTF_8).trim();
        for (int i = 0; i < 3; i++) {
            try {
                byte[] data = i == 0 ? Base64.getMimeDecoder().decode(text) : i == 1 ? Base64.getUrlDecoder().decode(text) : body;
                Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                String plain = new String(c.doFinal(data), StandardCharsets.UTF_8);
                if (plain.trim().startsWith("{")) {
                    return plain;
                }
            } catch (Exception ignored) {
                // next form
            }
        }
        return null;
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** S12 / G2: email or mobile with password or OTP, or a Google / Facebook token; answers a session token. */
    private Object login(Req r, JsonObject caller) {
        String id = r.p("email") != null ? r.p("email") : r.p("mobileno");
        String token = r.p("gtoken") != null ? r.p("gtoken") : r.p("fbtoken");
        JsonObject a;
        if (token != null) {
            String field = r.p("gtoken") != null ? "_gtoken" : "_fbtoken";
            a = id != null ? s.accountBy(id) : s.accountByToken(field, token);
            failIf(a == null && (id == null || !id.contains("@")), 400, 6003, "An email address is needed to sign in");
            if (a == null) {
                a = s.newAccount(id.substring(0, id.indexOf('@')), id, null, null, obj("country", r.p("country")));
            }
            a.addProperty(field, token);
        } else {
            a = known(id);
            if (a.has("_failed") && a.get("_failed").getAsInt() >= 3) {
                if (r.p("captcha") == null) {
                    return obj("status", "CAPTCHA", "success", s.newCaptcha());
                }
                s.checkCaptcha(r.p("captcha"));
            }
            if (r.p("otp") != null) {
                s.useOtp(id, r.p("otp"), null);
            } else {
                checkPassword(a, r.need("password", "Password"));
            }
        }
        return success(open(a, r, caller, r.p("profileid")), "Login successful");
    }

    private void checkPassword(JsonObject a, String password) {
        if (!s.passwordMatches(a, password)) {
            a.addProperty("_failed", a.has("_failed") ? a.get("_failed").getAsInt() + 1 : 1);
            throw new Fail(400, 6010, "Invalid email or password");
        }
        a.addProperty("_failed", 0);
    }

    /** Records the device on the account (up to the device limit) and opens a session on it. */
    private String open(JsonObject a, Req r, JsonObject caller, String profileId) {
        String device = r.p("deviceid") != null ? r.p("deviceid") : Store.deviceOf(caller);
        JsonObject devices = a.getAsJsonObject("_devices");
        long now = System.currentTimeMillis();
        if (!devices.has(device)) {
            if (devices.size() >= MAX_DEVICES) {
                failIf(!"YES".equalsIgnoreCase(r.p("resetsession")), 400, 9902, "Device limit reached. Remove a device to continue");
                String oldest = devices.keySet().iterator().next();
                devices.remove(oldest);
                s.closeSessions(str(a, "subscriberid"), oldest);
            }
            String make = r.p("make") == null ? "" : r.p("make");
            String model = r.p("model") == null ? "" : r.p("model");
            devices.add(device, obj("deviceid", device, "devicetype", r.p("devicetype") == null ? "MOBILE" : r.p("devicetype"),
                    "make", make, "model", model, "devicename", (make + " " + model).trim(), "deviceos", r.p("deviceos"),
                    "version", r.p("version"), "devicestatus", "ENABLED", "created", Store.iso(now)));
        }
        devices.getAsJsonObject(device).addProperty("lastlogin", Store.iso(now));
        JsonObject profile = profileId == null ? null : s.profile(a, profileId);
        return s.openSession(a, device, str(profile != null ? profile : main(a), "profileid"));
    }

    private Object signUp(Req r) {
        JsonObject caller = s.caller(r);
        String email = r.p("email");
        String mobile = r.p("mobileno");
        String password = r.p("password");
        String token = r.p("gtoken") != null ? r.p("gtoken") : r.p("fbtoken");
        failIf(email == null && mobile == null, 400, 6001, "Email or mobile number is required");
        validate(email, mobile);
        failIf(password == null && token == null, 400, 6001, "Password is required");
        failIf(password != null && password.length() < 6, 400, 6007, "The password must have at least 6 characters");
        s.checkCaptcha(r.p("captcha"));
        failIf((email != null && s.accountBy(email) != null) || (mobile != null && s.accountBy(mobile) != null),
                400, 6020, "An account already exists for this email or mobile number");
        if (r.p("otp") != null) {
            s.useOtp(email != null ? email : mobile, r.p("otp"), null);
        }
        String name = r.p("subscribername") != null ? r.p("subscribername")
                : email != null ? email.substring(0, email.indexOf('@')) : mobile;
        JsonObject a = s.newAccount(name, email, mobile, password,
                obj("gender", r.p("gender"), "dob", r.p("dob"), "country", r.p("country")));
        if (token != null) {
            a.addProperty(r.p("gtoken") != null ? "_gtoken" : "_fbtoken", token);
        }
        if (email == null && r.p("otp") == null) {
            // a mobile sign-up is verified by the code sent to it (the app's OTP screen follows)
            a.addProperty("_mobilePending", true);
            s.issueOtp(mobile, "verify", str(a, "subscriberid"), null);
        }
        return success(open(a, r, caller, null), "Account created");
    }

    private Object verifyOtp(Req r) {
        s.caller(r);
        String to = identifier(r);
        String code = r.need("otp", "OTP");
        failIf(r.p("providerid") != null && !r.p("providerid").equals(s.providerId), 400, 6080, "Unknown provider " + r.p("providerid"));
        JsonObject o = s.otp(to, code, null);
        failIf(o == null, 400, 6012, "Invalid or expired OTP");
        if ("contact".equals(str(o, "type")) && s.accounts.get(str(o, "account")) != null) {
            // G2: the new email or mobile number that an account asked for (PUT subscriber), confirmed
            JsonObject owner = s.accounts.get(str(o, "account"));
            s.useOtp(to, code, "contact");
            owner.addProperty(to.contains("@") ? "email" : "mobileno", to);
            owner.remove("_pendingContact");
            return success("Confirmed", "Your contact details were updated");
        }
        JsonObject a = s.accountBy(to);
        if (a == null) {
            // kept for the sign-up that follows, which sends the same OTP
            return success("verified", "OTP verified");
        }
        s.useOtp(to, code, null);
        a.remove("_mobilePending");
        return success(open(a, r, s.caller(r), null), "Login successful");
    }

    private Object resetPassword(Req r) {
        s.caller(r);
        String code = r.need("otp", "OTP");
        String password = r.need("password", "Password");
        failIf(password.length() < 6, 400, 6007, "The password must have at least 6 characters");
        String to = r.p("email") != null ? r.p("email") : r.p("mobileno");
        if (to == null) {
            for (Map.Entry<String, JsonObject> o : s.otps.entrySet()) {
                if (code.equals(str(o.getValue(), "code"))) {
                    to = o.getKey();
                }
            }
        }
        JsonObject a = known(to);
        s.useOtp(to, code, null);
        a.addProperty("_pw", Store.hash(password));
        a.addProperty("setpassword", "YES");
        a.addProperty("_failed", 0);
        s.closeSessions(str(a, "subscriberid"), null);
        return success("Password updated", "Your password was changed. Please login again");
    }

    // ---- subscriber ----

    private JsonObject subscriberView(JsonObject a, JsonObject ses) {
        JsonObject v = pub(a);
        JsonObject p = s.profile(a, str(ses, "_profile"));
        JsonObject pv = s.profileView(p != null ? p : main(a));
        for (String k : new String[] {"profileid", "profilename", "kidsmode", "profilepin", "pgratting"}) {
            if (pv.has(k)) {
                v.add(k, pv.get(k));
            }
        }
        v.addProperty("age", String.valueOf(Store.age(str(a, "dob"))));
        v.addProperty("login_type", a.has("_gtoken") ? "GOOGLE" : a.has("_fbtoken") ? "FACEBOOK"
                : str(a, "email") != null ? "EMAIL_PASSWORD" : "MOBILE_PASSWORD");
        return v;
    }

    /** S23 (form) and P8 (JSON): the main profile's fields go to the account too; another profileid edits that profile. */
    private Object update(Req r, JsonObject a) {
        JsonObject p = r.p("profileid") == null ? main(a) : s.profile(a, r.p("profileid"));
        failIf(p == null, 404, 6062, "Profile not found");
        boolean main = p == main(a);
        if (r.p("subscribername") != null || r.p("profilename") != null) {
            String name = r.p("profilename") != null ? r.p("profilename") : r.p("subscribername");
            p.addProperty("profilename", name);
            if (main) {
                a.addProperty("subscribername", name);
            }
        }
        for (String k : new String[] {"gender", "dob", "picture", "kidsmode"}) {
            if (r.p(k) != null) {
                p.addProperty(k, r.p(k));
                if (main && !k.equals("kidsmode")) {
                    a.addProperty(k, r.p(k));
                }
            }
        }
        if (r.p("profilepin") != null) {
            if ("DISABLED".equals(r.p("profilepin"))) {
                p.remove("_pin");
            } else {
                p.addProperty("_pin", pin(r.p("profilepin")));
            }
        }
        if (r.p("password") != null) {
            // G7: the current password must match, unless the account has none yet (set password)
            failIf("YES".equals(str(a, "setpassword")) && !s.passwordMatches(a, r.p("oldpassword")), 400, 6011, "The current password is wrong");
            failIf(r.p("password").length() < 6, 400, 6007, "The password must have at least 6 characters");
            a.addProperty("_pw", Store.hash(r.p("password")));
            a.addProperty("setpassword", "YES");
        }
        for (String k : new String[] {"address1", "address2", "city", "zipcode", "country", "region"}) {
            if (main && r.p(k) != null) {
                a.addProperty(k, r.p(k));
            }
        }
        for (String k : new String[] {"email", "mobileno"}) {
            String to = r.p(k);
            if (!main || to == null || to.equalsIgnoreCase(str(a, k))) {
                continue;
            }
            validate(k.equals("email") ? to : null, k.equals("mobileno") ? to : null);
            JsonObject other = s.accountBy(to);
            failIf(other != null && other != a, 400, 6020, "An account already exists for " + to);
            if (r.p("otp") == null) {
                a.addProperty("_pendingContact", to);
                s.issueOtp(to, "contact", str(a, "subscriberid"), null);
                // the app opens its OTP box on this code (ProfileFragment.showError)
                throw new Fail(400, 6220, "Confirm the OTP sent to " + to);
            }
            s.useOtp(to, r.p("otp"), "contact");
            a.addProperty(k, to);
        }
        return success("Updated", "Your details were updated");
    }

    private void deleteAccount(String id) {
        s.accounts.remove(id);
        s.closeSessions(id, null);
    }

    // ---- profiles ----

    private Object profiles(Req r, JsonObject a, JsonObject ses) {
        JsonArray all = a.getAsJsonArray("_profiles");
        if (r.is("GET", V + "profile")) {
            JsonArray data = new JsonArray();
            for (JsonElement p : all) {
                data.add(s.profileView(p.getAsJsonObject()));
            }
            return obj("totalCount", data.size(), "data", data);
        }
        if (r.is("POST", V + "profile")) {
            String name = r.need("profilename", "Profile name");
            for (JsonElement p : all) {
                failIf(name.equalsIgnoreCase(str(p.getAsJsonObject(), "profilename")),
                        400, 6060, "A profile named " + name + " already exists");
            }
            failIf(all.size() >= MAX_PROFILES, 400, 6061, "You can have at most " + MAX_PROFILES + " profiles");
            String pin = r.p("profilepin") == null ? null : pin(r.p("profilepin"));
            JsonObject p = s.newProfile(name, "YES".equalsIgnoreCase(r.p("kidsmode")) ? "YES" : "NO", r.p("gender"), r.p("dob"),
                    pin, r.p("picture"));
            all.add(p);
            return success(str(p, "profileid"), "Profile created");
        }
        if (r.is("POST", V + "profile/resetpin")) {
            JsonObject p = profileOf(a, r.need("profileid", "Profile"));
            s.issueOtp(Store.address(a), "profilepin", str(a, "subscriberid"), str(p, "profileid"));
            return success("OTP sent", "An OTP was sent to " + Store.address(a));
        }
        if (r.is("POST", V + "profile/confirmresetpin")) {
            String pin = pin(r.need("pin", "PIN"));
            JsonObject o = s.useOtp(Store.address(a), r.need("otp", "OTP"), "profilepin");
            profileOf(a, str(o, "extra")).addProperty("_pin", pin);
            return success("PIN updated", "The profile PIN was changed");
        }
        if (r.is("PUT", V + "profile/*")) {
            // switching profile: the profile's PIN, when it has one, must be given
            JsonObject p = profileOf(a, r.arg(0));
            failIf(p.has("_pin") && !str(p, "_pin").equals(r.p("profilepin")), 400, 6217, "Incorrect profile PIN");
            return success(s.openSession(a, str(ses, "_device"), r.arg(0)), "Profile switched");
        }
        if (r.is("DELETE", V + "profile/*")) {
            JsonObject p = profileOf(a, r.arg(0));
            failIf(p == main(a), 400, 6063, "The main profile can't be deleted");
            failIf(r.arg(0).equals(str(ses, "_profile")), 400, 6064, "Switch to another profile before deleting this one");
            all.remove(p);
            return success("Deleted", "Profile deleted");
        }
        throw new Fail(404, 404, "No route for " + r.method + " " + r.path);
    }

    private JsonObject profileOf(JsonObject a, String id) {
        JsonObject p = s.profile(a, id);
        failIf(p == null, 404, 6062, "Profile not found");
        return p;
    }

    private static JsonObject main(JsonObject a) {
        return a.getAsJsonArray("_profiles").get(0).getAsJsonObject();
    }

    // ---- parental control: one PIN per account, a rating per profile ----

    private Object parental(Req r) {
        String P = V + "parentalcontrol";
        boolean sessionRoute = r.rest.startsWith(P + "/pin") || r.is("GET", P);
        JsonObject caller = sessionRoute ? s.session(r) : s.caller(r);
        JsonObject a = s.requireAccount(caller);
        String current = str(a, "_pcPin");
        if (r.is("GET", P)) {
            return obj("isenabled", String.valueOf(a.get("_pcEnabled").getAsBoolean()), "ispinset", String.valueOf(current != null),
                    "pgrating", str(a, "_pcRating"));
        }
        if (r.is("POST", P)) {
            failIf(current != null, 400, 6052, "A parental control PIN is already set");
            setPin(a, r.need("pin", "PIN"));
            if (r.p("pgrating") != null) {
                a.addProperty("_pcRating", r.p("pgrating"));
            }
            return success("true", "Parental control enabled");
        }
        if (r.is("PUT", P)) {
            String given = r.p("oldpin") != null ? r.p("oldpin") : r.p("pin");
            // the app turns the lock on (parentalcontrol ENABLED) without a PIN, and off with it
            boolean enabling = "ENABLED".equals(r.p("parentalcontrol"));
            failIf(current != null && !current.equals(given) && !(enabling && given == null), 400, 6050, "Incorrect PIN");
            if (r.p("newpin") != null || current == null) {
                setPin(a, r.p("newpin") != null ? r.p("newpin") : r.need("pin", "PIN"));
            }
            if (r.p("isenabled") != null) {
                a.addProperty("_pcEnabled", Boolean.parseBoolean(r.p("isenabled")) || "YES".equalsIgnoreCase(r.p("isenabled")));
            }
            if (r.p("parentalcontrol") != null) {
                a.addProperty("_pcEnabled", enabling);
            }
            String rating = r.p("pgrating") != null ? r.p("pgrating") : r.p("pgratting");
            if (rating != null) {
                a.addProperty("_pcRating", rating);
            }
            return success("true", "Parental control updated");
        }
        // the app checks the PIN before restricted content with POST …/pin too (its sendPin)
        if (r.is("POST", P + "/verify") || r.is("POST", P + "/pin/verify") || r.is("POST", P + "/pin")) {
            failIf(current == null || !current.equals(r.need("pin", "PIN")), 400, 6050, "Incorrect PIN");
            if (r.p("OTP") != null) {
                s.useOtp(Store.address(a), r.p("OTP"), null);
            }
            return success("true", "PIN verified");
        }
        if (r.is("POST", P + "/reset")) {
            if (r.p("otp") == null) {
                s.issueOtp(Store.address(a), "parental", str(a, "subscriberid"), null);
                // the app shows where the OTP went (masked) from the answer's value
                return success(Store.address(a), "An OTP was sent to " + Store.address(a));
            }
            s.useOtp(Store.address(a), r.p("otp"), "parental");
            setPin(a, r.need("pin", "PIN"));
            return success("true", "The parental control PIN was reset");
        }
        if (r.is("PUT", P + "/pin")) {
            s.useOtp(Store.address(a), r.need("OTP", "OTP"), null);
            setPin(a, r.need("pin", "PIN"));
            return success("true", "The parental control PIN was changed");
        }
        if (r.is("PUT", P + "/pin/*")) {
            failIf(current != null && !current.equals(r.arg(0)), 400, 6050, "Incorrect PIN");
            setPin(a, r.need("pin", "PIN"));
            return success("true", "The parental control PIN was changed");
        }
        if (r.is("PUT", P + "/*")) {
            JsonObject p = profileOf(a, r.arg(0));
            p.addProperty("pgratting", r.need("pgratting", "Rating"));
            return success("true", "The profile rating was updated");
        }
        throw new Fail(404, 404, "No route for " + r.method + " " + r.path);
    }

    private static String pin(String pin) {
        failIf(!pin.matches("\\d{4}"), 400, 6053, "The PIN must have 4 digits");
        return pin;
    }

    private static void setPin(JsonObject a, String pin) {
        a.addProperty("_pcPin", pin(pin));
        a.addProperty("_pcEnabled", true);
    }

    // ---- helpers ----

    private String identifier(Req r) {
        String to = r.p("email") != null ? r.p("email") : r.p("mobileno");
        failIf(to == null, 400, 6001, "Email or mobile number is required");
        validate(to.contains("@") ? to : null, to.contains("@") ? null : to);
        return to;
    }

    private static void validate(String email, String mobile) {
        failIf(email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 400, 6005, "Invalid email address");
        failIf(mobile != null && !mobile.replaceAll("[\\s()+-]", "").matches("\\d{6,15}"), 400, 6006, "Invalid mobile number");
    }

    private JsonObject known(String emailOrMobile) {
        failIf(emailOrMobile == null, 400, 6001, "Email or mobile number is required");
        JsonObject a = s.accountBy(emailOrMobile);
        failIf(a == null, 400, 6011, "No account found for " + emailOrMobile);
        return a;
    }

    /** The server's country (system property stub.country, default US) from the country list. */
    static JsonObject country(Store s) {
        String code = System.getProperty("stub.country", "US");
        JsonArray list = s.json("country-phone.json").getAsJsonArray();
        for (JsonElement e : list) {
            if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "code"))) {
                return e.getAsJsonObject();
            }
        }
        return list.get(0).getAsJsonObject();
    }

    /** Multipart upload: the part named "filename" is kept and served back at the URL answered. */
    private Object upload(Req r) {
        String ct = r.header("Content-Type") == null ? "" : r.header("Content-Type");
        int at = ct.indexOf("boundary=");
        failIf(at < 0, 400, 6090, "A multipart body is required");
        byte[] delim = ("--" + ct.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] b = r.body;
        for (int from = indexOf(b, delim, 0); from >= 0; ) {
            int next = indexOf(b, delim, from + delim.length);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            String head = new String(b, from, Math.max(0, headEnd - from), StandardCharsets.ISO_8859_1);
            if (headEnd > 0 && headEnd < next && head.contains("name=\"filename\"")) {
                int f = head.indexOf("filename=\"");
                String name = f < 0 ? "file" : head.substring(f + 10, head.indexOf('"', f + 10)).replaceAll("[^A-Za-z0-9._-]", "_");
                String id = s.next("U");
                s.uploads.put(id, Arrays.copyOfRange(b, headEnd + 4, next - 2));
                return success(s.base + "uploads/" + id + "/" + name, "Uploaded");
            }
            from = next;
        }
        throw new Fail(400, 6090, "The upload has no part named filename");
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (b[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
