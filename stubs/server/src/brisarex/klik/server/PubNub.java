/*
 * Keeps published payloads and subscribers in memory, guarded by KlikServer.LOCK, and answers the
 * SDK's subscribe and presence requests from them. publish and leave call notifyAll, so a
 * subscribe waiting in LOCK.wait checks again and returns. Each subscribe replaces its uuid's
 * channels and raises its generation, which ends any older poll by the same uuid, and clear raises
 * the epoch to end all polls.
 */
package brisarex.klik.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for PubNub's server, as PubNub's Java SDK 3.7.10 calls it (learned by logging its requests):
 *  GET /v2/subscribe/SUBKEY/CH1,CH2/0?tt=T&uuid=U&pnsdk=..  tt=0 is the handshake: [[],"T0"] at once. Otherwise a
 *      long poll: [[msg,..],"T1","ch,.."] as soon as a message newer than T is on one of the channels, else
 *      [[],"T"] after HOLD_MS or when U leaves/subscribes anew.
 *  GET /v2/presence/sub_key/SUBKEY/channel/CHS/leave?uuid=U  ends U's subscription to CHS (its waiting poll returns).
 *  GET /v2/presence/sub_key/SUBKEY/channel/CHS/heartbeat     answers OK.
 * The SDK goes to pubsub.pubnub.com only with setCacheBusting(false); by default it calls pubsub-1.pubnub.com, and
 * after a network error pubsub-RANDOM.pubnub.com, which no hosts file can map.
 *
 * What the API publishes to a user's channel (the user's "channel") is PubnubData JSON, told apart by
 * notification_type:
 *  CHAT           {notification_type, alert_message, conversation:{conversation_id, involved, last_message, seen,
 *                 updated}, messages:[the new message]}
 *  FRIEND_REQUEST {notification_type, alert_message, friend_request:{requestor:User, requested:User}}
 *  LIKES_YOU      {notification_type, alert_message, user: the liker as a model.User (has_liked true)}
 */
public final class PubNub {

    public static final String CHAT = "CHAT";
    public static final String FRIEND_REQUEST = "FRIEND_REQUEST";
    public static final String LIKES_YOU = "LIKES_YOU";
    static final long HOLD_MS = 30000;

    private static final class Published {
        long tt;
        String channel;
        JsonObject payload;
    }

    /** One SDK instance (uuid) and what it is subscribed to. */
    private static final class Subscriber {
        final Set<String> channels = new LinkedHashSet<>();
        int generation;
    }

    private static final List<Published> PUBLISHED = new ArrayList<>();
    private static final Map<String, Subscriber> SUBSCRIBERS = new HashMap<>();
    private static long sLastTt;
    private static int sEpoch;

    private PubNub() {
    }

    /** Queues a payload on a channel; waiting long polls of that channel get it at once. */
    public static void publish(String channel, JsonObject payload) {
        synchronized (KlikServer.LOCK) {
            Published p = new Published();
            p.tt = nextTt();
            p.channel = channel;
            p.payload = payload;
            PUBLISHED.add(p);
            KlikServer.LOCK.notifyAll();
        }
    }

    /** Whether some client has subscribed to the channel (handshake done) and not left it. */
    public static boolean isSubscribed(String channel) {
        synchronized (KlikServer.LOCK) {
            for (Subscriber s : SUBSCRIBERS.values()) {
                if (s.channels.contains(channel)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** The payloads published on a channel so far, oldest first. */
    public static List<JsonObject> published(String channel) {
        synchronized (KlikServer.LOCK) {
            List<JsonObject> list = new ArrayList<>();
            for (Published p : PUBLISHED) {
                if (p.channel.equals(channel)) {
                    list.add(p.payload);
                }
            }
            return list;
        }
    }

    static void clear() {
        PUBLISHED.clear();
        SUBSCRIBERS.clear();
        sEpoch++;
    }

    private static long nextTt() {
        sLastTt = Math.max(sLastTt + 1, System.currentTimeMillis() * 10000L);
        return sLastTt;
    }

    static void handle(HttpExchange ex) throws IOException {
        String[] path = ex.getRequestURI().getRawPath().split("/");
        Map<String, String> query = new HashMap<>();
        KlikServer.parseParams(ex.getRequestURI().getRawQuery(), query);
        String uuid = query.get("uuid") == null ? "" : query.get("uuid");
        // ["", "v2", "subscribe", subkey, channels, callback]
        if (path.length >= 5 && path[1].equals("v2") && path[2].equals("subscribe")) {
            // The subscribe key in path[3] is never checked, while PubNub answers an unknown
            // subscribe key with an error.
            subscribe(ex, channels(path[4]), uuid, query.get("tt"));
        } else if (path.length >= 8 && path[2].equals("presence") && path[7].equals("leave")) {
            synchronized (KlikServer.LOCK) {
                Subscriber s = SUBSCRIBERS.get(uuid);
                if (s != null) {
                    s.channels.removeAll(channels(path[6]));
                    s.generation++;
                    if (s.channels.isEmpty()) {
                        SUBSCRIBERS.remove(uuid);
                    }
                    KlikServer.LOCK.notifyAll();
                }
            }
            // Leave only answers OK here, while PubNub also sends a leave event to presence
            // listeners of the channel; this stub never sends one.
            presence(ex, "leave");
        } else if (path.length >= 8 && path[2].equals("presence") && path[7].equals("heartbeat")) {
            presence(ex, null);
        } else {
            KlikServer.send(ex, 404, "text/plain", ("not served: " + ex.getRequestURI()).getBytes("UTF-8"));
        }
    }

    private static Set<String> channels(String raw) throws IOException {
        return new LinkedHashSet<>(Arrays.asList(URLDecoder.decode(raw, "UTF-8").split(",")));
    }

    private static void subscribe(HttpExchange ex, Set<String> channels, String uuid, String ttParam)
            throws IOException {
        long tt = ttParam == null ? 0 : Long.parseLong(ttParam);
        JsonArray answer = new JsonArray();
        JsonArray messages = new JsonArray();
        answer.add(messages);
        synchronized (KlikServer.LOCK) {
            Subscriber s = SUBSCRIBERS.get(uuid);
            if (s == null) {
                s = new Subscriber();
                SUBSCRIBERS.put(uuid, s);
            }
            s.channels.clear();
            s.channels.addAll(channels);
            s.generation++;
            KlikServer.LOCK.notifyAll();
            int generation = s.generation;
            int epoch = sEpoch;
            if (tt == 0) {
                answer.add(String.valueOf(nextTt()));
            } else {
                long deadline = System.currentTimeMillis() + HOLD_MS;
                StringBuilder from = new StringBuilder();
                long last = tt;
                while (true) {
                    for (Published p : PUBLISHED) {
                        if (p.tt > tt && channels.contains(p.channel)) {
                            messages.add(p.payload);
                            from.append(from.length() == 0 ? "" : ",").append(p.channel);
                            last = Math.max(last, p.tt);
                        }
                    }
                    long left = deadline - System.currentTimeMillis();
                    if (messages.size() > 0 || left <= 0 || s.generation != generation || epoch != sEpoch
                            || SUBSCRIBERS.get(uuid) != s) {
                        break;
                    }
                    try {
                        KlikServer.LOCK.wait(left);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                answer.add(String.valueOf(last));
                if (messages.size() > 0) {
                    answer.add(from.toString());
                }
            }
        }
        KlikServer.send(ex, 200, "text/javascript; charset=\"UTF-8\"", KlikServer.GSON.toJson(answer).getBytes("UTF-8"));
    }

    private static void presence(HttpExchange ex, String action) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", 200);
        if (action != null) {
            o.addProperty("action", action);
        }
        o.addProperty("message", "OK");
        o.addProperty("service", "Presence");
        KlikServer.send(ex, 200, "text/javascript; charset=\"UTF-8\"", KlikServer.GSON.toJson(o).getBytes("UTF-8"));
    }
}
