// Stand-in for the backend's vCRM support service: support tickets (create, list, view, reply with attachments
// uploaded to vSMS first, download an attachment) and feedback.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.StubServer.Fail;
import static server.StubServer.Req;
import static server.StubServer.failIf;
import static server.StubServer.obj;
import static server.StubServer.page;
import static server.StubServer.pub;
import static server.StubServer.str;
import static server.StubServer.success;

final class TicketRoutes {
    private final Store s;

    TicketRoutes(Store s) {
        this.s = s;
    }

    Object handle(Req r) {
        if (r.is("POST", "feedback")) {
            JsonObject caller = s.caller(r);
            failIf(r.p("rating") == null && r.p("feedback") == null, 400, 6001, "A rating or a message is required");
            s.feedback.add(obj("rating", r.p("rating"), "feedback", r.p("feedback"), "queryparams", r.p("queryparams"),
                    "subscriberid", str(caller, "_account"), "created", Store.iso(System.currentTimeMillis())));
            return success("true", "Thank you for your feedback");
        }
        JsonObject a = s.requireAccount(s.session(r));
        String me = str(a, "subscriberid");
        if (r.is("GET", "request")) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : s.tickets.values()) {
                String status = r.p("requeststatus");
                if (me.equals(str(t, "_account")) && (status == null || status.equalsIgnoreCase(str(t, "requeststatus")))) {
                    JsonObject v = view(t);
                    v.remove("messageData");
                    list.add(v);
                }
            }
            Collections.reverse(list);
            return page(list, r, 10);
        }
        if (r.is("GET", "request/*")) return view(ticket(a, r.arg(0)));
        if (r.is("GET", "request/comment/attachment/*")) return attachment(ticket(a, r.arg(0)), r.p("messageid"), r.p("attachmentid"));
        if (r.is("POST", "request")) {
            String id = s.next("REQ");
            long now = System.currentTimeMillis();
            JsonObject t = obj("requestid", id, "title", r.need("title", "Title"),
                    "category", r.p("category") == null ? "GENERAL" : r.p("category"),
                    "priority", "MEDIUM", "requeststatus", "OPEN", "initiator", me, "initiatorname", str(a, "subscribername"),
                    "assignee", "support", "assigneename", "Support team", "closed", "NO", "created", Store.iso(now), "subscriberid", me,
                    "_account", me, "messageData", new JsonArray());
            t.getAsJsonArray("messageData").add(message(r, a, id, r.need("message", "Message")));
            s.tickets.put(id, t);
            return success(id, "Your ticket " + id + " was created");
        }
        if (r.is("PUT", "request/*")) {
            JsonObject t = ticket(a, r.arg(0));
            String status = r.p("requeststatus");
            failIf("CLOSED".equals(str(t, "requeststatus")) && status == null, 400, 7002, "This ticket is closed");
            if (status != null) {
                t.addProperty("requeststatus", status.toUpperCase(java.util.Locale.ROOT));
                t.addProperty("closed", "CLOSED".equalsIgnoreCase(status) ? "YES" : "NO");
            }
            String text = r.p("message") == null && status == null ? r.need("message", "Message") : r.p("message");
            JsonObject m = message(r, a, r.arg(0), text);
            if (str(m, "message") != null || m.getAsJsonArray("documents").size() > 0) {
                t.getAsJsonArray("messageData").add(m);
            }
            return success(str(m, "messageid"), "Your reply was sent");
        }
        throw new Fail(404, 404, "No route for " + r.method + " " + r.path);
    }

    private JsonObject ticket(JsonObject a, String id) {
        JsonObject t = s.tickets.get(id);
        failIf(t == null || !str(a, "subscriberid").equals(str(t, "_account")), 404, 7001, "Ticket not found");
        return t;
    }

    /** An attached file of one of the ticket's messages, its content as a base64 data URL. */
    private JsonObject attachment(JsonObject t, String messageId, String attachmentId) {
        for (JsonElement m : t.getAsJsonArray("messageData")) {
            for (JsonElement d : m.getAsJsonObject().getAsJsonArray("documents")) {
                JsonObject doc = d.getAsJsonObject();
                if (str(m.getAsJsonObject(), "messageid").equals(messageId) && str(doc, "attachmentid").equals(attachmentId)) {
                    String url = str(doc, "fileurl");
                    byte[] bytes = s.uploads.get(url.substring(url.indexOf("uploads/") + 8, url.lastIndexOf('/')));
                    return obj("requestid", str(t, "requestid"), "messageid", messageId, "attachmentid", attachmentId,
                            "filetype", str(doc, "filetype"), "fileurl", "data:" + str(doc, "filetype") + ";base64,"
                                    + java.util.Base64.getEncoder().encodeToString(bytes));
                }
            }
        }
        throw new Fail(404, 7003, "Attachment not found");
    }

    /** The ticket with its counts and last update, as the app's Ticket / ViewTicket. */
    private static JsonObject view(JsonObject t) {
        JsonObject v = pub(t);
        JsonArray messages = t.getAsJsonArray("messageData");
        int files = 0;
        for (JsonElement m : messages) {
            files += m.getAsJsonObject().getAsJsonArray("documents").size();
        }
        JsonObject last = messages.get(messages.size() - 1).getAsJsonObject();
        v.addProperty("commentcount", messages.size() - 1);
        v.addProperty("attachmentcount", files);
        v.addProperty("updatedon", str(last, "messagedate"));
        v.addProperty("updatedby", str(last, "updatedby"));
        v.addProperty("updatedbyname", str(last, "updatedbyname"));
        return v;
    }

    /** A message with the files the app uploaded first (their URLs come in "filename"). */
    private JsonObject message(Req r, JsonObject a, String ticketId, String text) {
        JsonArray documents = new JsonArray();
        for (String url : r.list("filename")) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(java.util.Locale.ROOT);
            String type = ext.matches("png|jpe?g|gif") ? "image/" + ext : ext.equals("pdf") ? "application/pdf"
                    : ext.equals("txt") ? "text/plain" : "application/octet-stream";
            documents.add(obj("filetype", type, "fileurl", url, "attachmentid", s.next("ATT"), "name", name));
        }
        return obj("messageid", s.next("MSG"), "requestid", ticketId, "message", text, "messagedate", Store.iso(System.currentTimeMillis()),
                "updatedby", str(a, "subscriberid"), "updatedbyname", str(a, "subscribername"), "documents", documents);
    }
}
