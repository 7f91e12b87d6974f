package brisarex.klik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import brisarex.klik.server.KlikServer.Account;
import brisarex.klik.server.KlikServer.Fail;
import brisarex.klik.server.KlikServer.Handler;
import brisarex.klik.server.KlikServer.Req;

import static brisarex.klik.server.KlikServer.STATE;
import static brisarex.klik.server.KlikServer.account;
import static brisarex.klik.server.KlikServer.ok;
import static brisarex.klik.server.KlikServer.pairKey;
import static brisarex.klik.server.KlikServer.refused;
import static brisarex.klik.server.KlikServer.route;
import static brisarex.klik.server.KlikServer.userJson;

/**
 * Friends: GET (pending requests sent and received), POST (send; the requested user is told over PubNub),
 * PUT cmd=accept|decline user_id=the requestor (accept makes friends and opens their conversation).
 */
public final class Friends {

    private Friends() {
    }

    static void init() {
        route("GET", "/v2/friendrequests", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                JsonArray list = new JsonArray();
                for (String[] fr : STATE.friendRequests) {
                    if (fr[0].equals(r.me.userId) || fr[1].equals(r.me.userId)) {
                        list.add(requestJson(fr, r.me));
                    }
                }
                JsonObject o = ok(null);
                o.add("friend_requests", list);
                return o;
            }
        });
        route("POST", "/v2/friendrequests", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Account requested = account(r.require("requested_user_id"));
                if (requested == r.me) {
                    return refused("You cannot add yourself");
                }
                if (STATE.friends.contains(pairKey(r.me.userId, requested.userId))) {
                    return refused("You are already friends");
                }
                if (find(r.me.userId, requested.userId) != null || find(requested.userId, r.me.userId) != null) {
                    return refused("There is already a friend request between you");
                }
                request(r.me, requested);
                return ok("Friend request sent");
            }
        });
        route("PUT", "/v2/friendrequests", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                String cmd = r.require("cmd");
                if (!cmd.equals("accept") && !cmd.equals("decline")) {
                    throw new Fail(400, "cmd must be accept or decline");
                }
                String[] fr = find(account(r.require("user_id")).userId, r.me.userId);
                if (fr == null) {
                    throw new Fail(404, "No friend request from this user");
                }
                STATE.friendRequests.remove(fr);
                if (cmd.equals("decline")) {
                    return ok("Friend request declined");
                }
                STATE.friends.add(pairKey(fr[0], fr[1]));
                STATE.openConversation(fr[0], fr[1]);
                return ok("Friend request accepted");
            }
        });
    }

    /** Records a pending request and tells the requested user over PubNub (FRIEND_REQUEST). */
    public static void request(Account requestor, Account requested) {
        synchronized (KlikServer.LOCK) {
            String[] fr = {requestor.userId, requested.userId};
            STATE.friendRequests.add(fr);
            JsonObject payload = new JsonObject();
            payload.addProperty("notification_type", PubNub.FRIEND_REQUEST);
            payload.addProperty("alert_message", requestor.name() + " sent you a friend request");
            payload.add("friend_request", requestJson(fr, requested));
            PubNub.publish(requested.channel, payload);
        }
    }

    private static String[] find(String requestor, String requested) {
        for (String[] fr : STATE.friendRequests) {
            if (fr[0].equals(requestor) && fr[1].equals(requested)) {
                return fr;
            }
        }
        return null;
    }

    private static JsonObject requestJson(String[] fr, Account viewer) {
        JsonObject o = new JsonObject();
        o.add("requestor", userJson(STATE.accounts.get(fr[0]), viewer));
        o.add("requested", userJson(STATE.accounts.get(fr[1]), viewer));
        return o;
    }
}
