/*
 * Registers four authenticated routes over the conversations held in STATE: listing the caller's
 * conversations, sending a text or photo message, reading a thread a page at a time that ends
 * before a given message, and marking a message sent to the caller as seen. send adds the message
 * while holding KlikServer.LOCK, then publishes a CHAT payload to the recipient's channel through
 * PubNub. That payload is built with the same conversationJson and messageJson that the routes use
 * for their replies.
 */
package brisarex.klik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import brisarex.klik.server.KlikServer.Account;
import brisarex.klik.server.KlikServer.Conversation;
import brisarex.klik.server.KlikServer.Fail;
import brisarex.klik.server.KlikServer.Handler;
import brisarex.klik.server.KlikServer.Message;
import brisarex.klik.server.KlikServer.Part;
import brisarex.klik.server.KlikServer.Req;

import static brisarex.klik.server.KlikServer.STATE;
import static brisarex.klik.server.KlikServer.account;
import static brisarex.klik.server.KlikServer.involvedJson;
import static brisarex.klik.server.KlikServer.ok;
import static brisarex.klik.server.KlikServer.route;

/**
 * Messages: conversations, send (form, or multipart "photo" with recipient_user_id and message as query; the
 * recipient is told over PubNub), read a thread (paged), mark a message seen.
 */
public final class Messages {

    private Messages() {
    }

    static void init() {
        route("GET", "/v2/conversations", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                JsonArray list = new JsonArray();
                for (Conversation c : STATE.conversations.values()) {
                    if (c.involves(r.me.userId)) {
                        JsonObject o = conversationJson(c, r.me.userId);
                        o.addProperty("photo", STATE.accounts.get(c.other(r.me.userId)).profilePhoto);
                        list.add(o);
                    }
                }
                JsonObject o = ok(null);
                o.add("conversations", list);
                return o;
            }
        });
        route("POST", "/v2/messages", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Account to = account(r.require("recipient_user_id"));
                Part photo = r.parts.get("photo");
                String text = r.param("message") == null ? "" : r.param("message");
                if (text.isEmpty() && (photo == null || photo.body.length == 0)) {
                    throw new Fail(400, "message or photo is required");
                }
                Message m = send(r.me, to, text, photo == null ? null : photo.body);
                JsonObject o = ok("Message sent");
                o.addProperty("conversation_id", m.conversationId);
                o.add("message", messageJson(m));
                return o;
            }
        });
        route("GET", "/v2/messages", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Conversation c;
                if (r.param("conversation_id") != null) {
                    c = STATE.conversations.get(r.param("conversation_id"));
                    if (c == null || !c.involves(r.me.userId)) {
                        throw new Fail(404, "No such conversation");
                    }
                } else {
                    c = STATE.conversationOf(r.me.userId, account(r.require("user_id")).userId);
                }
                JsonObject o = ok(null);
                JsonArray messages = new JsonArray();
                if (c == null) {
                    JsonArray involved = new JsonArray();
                    involved.add(involvedJson(r.me));
                    involved.add(involvedJson(STATE.accounts.get(r.param("user_id"))));
                    o.add("involved", involved);
                } else {
                    List<Message> all = c.messages;
                    int end = all.size();
                    if (r.param("before") != null) {
                        end = 0;
                        while (end < all.size() && !all.get(end).id.equals(r.param("before"))) {
                            end++;
                        }
                        if (end == all.size()) {
                            throw new Fail(404, "No such message in this conversation");
                        }
                    }
                    for (Message m : all.subList(Math.max(0, end - KlikServer.PAGE), end)) {
                        messages.add(messageJson(m));
                    }
                    o.addProperty("conversation_id", c.id);
                    o.add("involved", involvedJson(c));
                }
                o.add("messages", messages);
                return o;
            }
        });
        route("POST", "/v2/messages/seen", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                String id = r.require("message_id");
                for (Conversation c : STATE.conversations.values()) {
                    for (Message m : c.messages) {
                        if (m.id.equals(id) && r.me.userId.equals(m.receiverUserId)) {
                            m.seen = true;
                            return ok("Seen");
                        }
                    }
                }
                throw new Fail(404, "No such message to you");
            }
        });
    }

    /**
     * Adds a message (text, and a JPEG or null) to the conversation of the two, opening it when there is none,
     * and tells the recipient over PubNub (CHAT with the conversation and the message).
     */
    public static Message send(Account from, Account to, String text, byte[] jpeg) {
        synchronized (KlikServer.LOCK) {
            Conversation c = STATE.openConversation(from.userId, to.userId);
            Message m = new Message();
            m.id = KlikServer.newId();
            m.conversationId = c.id;
            m.senderUserId = from.userId;
            m.receiverUserId = to.userId;
            m.message = text;
            m.photoUrl = jpeg == null ? "" : KlikServer.storePhoto(jpeg);
            m.created = KlikServer.now();
            c.messages.add(m);
            c.updated = m.created;

            JsonObject payload = new JsonObject();
            payload.addProperty("notification_type", PubNub.CHAT);
            payload.addProperty("alert_message", from.name() + ": " + lastMessage(c));
            payload.add("conversation", conversationJson(c, to.userId));
            JsonArray messages = new JsonArray();
            messages.add(messageJson(m));
            payload.add("messages", messages);
            PubNub.publish(to.channel, payload);
            return m;
        }
    }

    /** A conversation as the viewer sees it (seen: nothing sent to the viewer is unseen). */
    static JsonObject conversationJson(Conversation c, String viewerId) {
        boolean seen = true;
        for (Message m : c.messages) {
            if (viewerId.equals(m.receiverUserId) && !m.seen) {
                seen = false;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("conversation_id", c.id);
        o.add("involved", involvedJson(c));
        o.addProperty("last_message", lastMessage(c));
        o.addProperty("seen", seen);
        o.addProperty("updated", c.updated);
        return o;
    }

    private static String lastMessage(Conversation c) {
        if (c.messages.isEmpty()) {
            return "";
        }
        Message last = c.messages.get(c.messages.size() - 1);
        return last.message.isEmpty() && !last.photoUrl.isEmpty() ? "Sent a photo" : last.message;
    }

    static JsonObject messageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("message_id", m.id);
        o.addProperty("conversation_id", m.conversationId);
        o.addProperty("sender_user_id", m.senderUserId);
        o.addProperty("message", m.message);
        o.addProperty("photo_url", m.photoUrl);
        o.addProperty("created", m.created);
        o.addProperty("seen", m.seen);
        return o;
    }
}
