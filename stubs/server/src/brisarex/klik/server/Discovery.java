package brisarex.klik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import brisarex.klik.server.KlikServer.Account;
import brisarex.klik.server.KlikServer.Conversation;
import brisarex.klik.server.KlikServer.Handler;
import brisarex.klik.server.KlikServer.Req;

import static brisarex.klik.server.KlikServer.STATE;
import static brisarex.klik.server.KlikServer.account;
import static brisarex.klik.server.KlikServer.ok;
import static brisarex.klik.server.KlikServer.refused;
import static brisarex.klik.server.KlikServer.route;
import static brisarex.klik.server.KlikServer.userJson;

/**
 * Discovery: discovery, likes (a like back is a match and opens a conversation), seen, report, unlike.
 */
public final class Discovery {

    private Discovery() {
    }

    static void init() {
        route("GET", "/v2/discovery", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                JsonArray users = new JsonArray();
                for (Account a : STATE.accounts.values()) {
                    if (a != r.me && !STATE.of(STATE.likes, r.me.userId).contains(a.userId) && wants(r.me, a)) {
                        users.add(userJson(a, r.me));
                    }
                }
                JsonObject o = ok(null);
                o.add("users", users);
                return o;
            }
        });
        route("POST", "/v2/likes", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Account liked = account(r.require("user_id"));
                if (liked == r.me) {
                    return refused("You cannot like yourself");
                }
                return ok(like(r.me, liked) ? "It's a match" : "Liked");
            }
        });
        route("POST", "/v2/seen", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Account seen = account(r.require("user_id"));
                STATE.of(STATE.seen, r.me.userId).add(seen.userId);
                return ok("Seen");
            }
        });
        route("POST", "/v2/report", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Account reported = account(r.require("user_id"));
                STATE.of(STATE.reports, r.me.userId).add(reported.userId);
                return ok("Reported");
            }
        });
        route("POST", "/v2/unlike", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Account other = account(r.require("user_id"));
                if (!STATE.of(STATE.likes, r.me.userId).remove(other.userId)) {
                    return refused("You have not liked this user");
                }
                Conversation c = STATE.conversationOf(r.me.userId, other.userId);
                if (c != null && !STATE.friends.contains(KlikServer.pairKey(r.me.userId, other.userId))) {
                    STATE.conversations.remove(c.id);
                }
                return ok("Unmatched");
            }
        });
    }

    /** Whether the viewer's connect_men/connect_women take in the other's gender. */
    static boolean wants(Account viewer, Account other) {
        return "male".equals(other.gender) ? viewer.connectMen : "female".equals(other.gender) && viewer.connectWomen;
    }

    /**
     * Records the like and tells the liked user over PubNub (LIKES_YOU with the liker's user); a like back opens
     * the conversation of the two. Returns whether it is a match.
     */
    public static boolean like(Account liker, Account liked) {
        synchronized (KlikServer.LOCK) {
            STATE.of(STATE.likes, liker.userId).add(liked.userId);
            boolean match = STATE.of(STATE.likes, liked.userId).contains(liker.userId);
            if (match) {
                STATE.openConversation(liker.userId, liked.userId);
            }
            JsonObject payload = new JsonObject();
            payload.addProperty("notification_type", PubNub.LIKES_YOU);
            payload.addProperty("alert_message", liker.name() + " likes you");
            payload.add("user", userJson(liker, liked));
            PubNub.publish(liked.channel, payload);
            return match;
        }
    }
}
