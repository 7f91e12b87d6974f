package brisarex.klik.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the Klik API server (api.service/app/chatapp/friends-app.example) and PubNub's subscribe
 * server: one HTTPS server on 127.0.0.1:443, in-memory state. Start: {@code KlikServer.start()}.
 *
 * Calls outside ApiService (the screens' own Retrofit interfaces, and the photos that Picasso loads):
 *  POST /v2/register        form first_name, email, password, gender (male|female); optional username, last_name,
 *                           birthdate. Answers like /v2/login (the new user, signed in). username starts as "".
 *  POST /v2/login           form username (a username or an email), password.
 *  POST /v2/forgot_password form email.
 *  GET  /v2/messages        query conversation_id, or user_id (the other user) when the conversation is unknown;
 *                           optional before (a message_id: the page older than it). Answers {success, conversation_id,
 *                           involved, messages}, oldest first, at most PAGE messages.
 *  POST /v2/messages/seen   form message_id.
 *  GET  /v2/photos/NAME.jpg the uploaded photos (profile and chat), no token needed.
 * Every other call sends "Authorization: Bearer TOKEN" (AppUtils stores "Bearer " + login_token); a missing or wrong
 * one gets 401. Mistakes a user can make (wrong password, email taken, nobody found) answer 200 with success false and
 * a description; a request naming an unknown user or lacking a field answers 4xx.
 * Areas: Accounts, Discovery, Friends, Messages, PubNub (each registers its routes in its init()).
 */
public final class KlikServer {

    public static final int PORT = 443;
    public static final String PHOTO_HOST = "https://api.service.example";
    public static final int PAGE = 20;

    /** Guards all state; long polls wait on it. */
    public static final Object LOCK = new Object();
    public static final State STATE = new State();
    static final Gson GSON = new Gson();

    private static final String OWNER_KEY = "brisarex.klik.server.owner";
    private static final AtomicLong IDS = sharedCounter();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static HttpsServer sServer;
    private static ExecutorService sExecutor;
    private static final Runnable STOPPER = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    private KlikServer() {
    }

    // ---------------------------------------------------------------- state

    public static final class Account {
        public String userId, username = "", email, password, firstName, lastName = "", gender, birthdate = "";
        public String description = "", administrativeArea = "", lat = "", lng = "", profilePhoto = "", channel;
        public String created, updated, lastActive;
        public boolean connectMen = true, connectWomen = true, pushNotifications = true, sounds = true;

        public String name() {
            return lastName.isEmpty() ? firstName : firstName + " " + lastName;
        }
    }

    public static final class Conversation {
        public String id, userA, userB, created, updated;
        public final List<Message> messages = new ArrayList<>();

        public boolean involves(String userId) {
            return userA.equals(userId) || userB.equals(userId);
        }

        public String other(String userId) {
            return userA.equals(userId) ? userB : userA;
        }
    }

    public static final class Message {
        public String id, conversationId, senderUserId, receiverUserId, message = "", photoUrl = "", created;
        public boolean seen;
    }

    /** All data of the stand-in; read it under LOCK. */
    public static final class State {
        public final Map<String, Account> accounts = new LinkedHashMap<>();
        public final Map<String, String> tokens = new HashMap<>();
        /** liker id -> ids liked; seen and reported likewise. */
        public final Map<String, Set<String>> likes = new HashMap<>();
        public final Map<String, Set<String>> seen = new HashMap<>();
        public final Map<String, Set<String>> reports = new HashMap<>();
        /** Pending friend requests as {requestor id, requested id}. */
        public final List<String[]> friendRequests = new ArrayList<>();
        /** Friend pairs as pairKey(a, b). */
        public final Set<String> friends = new LinkedHashSet<>();
        public final Map<String, Conversation> conversations = new LinkedHashMap<>();
        public final Map<String, byte[]> photos = new HashMap<>();
        /** Emails a password reset was asked for. */
        public final List<String> passwordResets = new ArrayList<>();

        void clear() {
            accounts.clear();
            tokens.clear();
            likes.clear();
            seen.clear();
            reports.clear();
            friendRequests.clear();
            friends.clear();
            conversations.clear();
            photos.clear();
            passwordResets.clear();
        }

        public Set<String> of(Map<String, Set<String>> relation, String userId) {
            Set<String> s = relation.get(userId);
            if (s == null) {
                s = new LinkedHashSet<>();
                relation.put(userId, s);
            }
            return s;
        }

        public Conversation conversationOf(String a, String b) {
            for (Conversation c : conversations.values()) {
                if (c.involves(a) && c.involves(b)) {
                    return c;
                }
            }
            return null;
        }

        /** The conversation of the two, created when there is none. */
        public Conversation openConversation(String a, String b) {
            Conversation c = conversationOf(a, b);
            if (c == null) {
                c = new Conversation();
                c.id = newId();
                c.userA = a;
                c.userB = b;
                c.created = now();
                c.updated = c.created;
                conversations.put(c.id, c);
            }
            return c;
        }
    }

    public static String pairKey(String a, String b) {
        return a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
    }

    /** Ids are never reused within a JVM, so a client left over from an earlier test can't see a new user's data. */
    public static String newId() {
        return String.valueOf(IDS.incrementAndGet());
    }

    /** One counter for the JVM, also when Robolectric sandboxes load this class more than once. */
    private static AtomicLong sharedCounter() {
        synchronized (System.getProperties()) {
            Object counter = System.getProperties().get("brisarex.klik.server.ids");
            if (!(counter instanceof AtomicLong)) {
                counter = new AtomicLong(1000);
                System.getProperties().put("brisarex.klik.server.ids", counter);
            }
            return (AtomicLong) counter;
        }
    }

    public static String now() {
        return OffsetDateTime.now(ZoneOffset.UTC).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSxxx"));
    }

    // ---------------------------------------------------------------- start / reset

    /** Starts the server once per JVM (idempotent). */
    public static synchronized void start() {
        Object owner = System.getProperties().get(OWNER_KEY);
        if (owner == STOPPER && sServer != null) {
            return;
        }
        // another Robolectric sandbox of this JVM loaded its own copy of this class: take the port over
        if (owner instanceof Runnable) {
            ((Runnable) owner).run();
        }
        if (ROUTES.isEmpty()) {
            Accounts.init();
            Discovery.init();
            Friends.init();
            Messages.init();
        }
        try {
            sExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "klik-server");
                    t.setDaemon(true);
                    return t;
                }
            });
            sServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 64);
            sServer.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            sServer.setExecutor(sExecutor);
            sServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    dispatch(ex);
                }
            });
            sServer.start();
            System.getProperties().put(OWNER_KEY, STOPPER);
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore", "stubs/server/klik.p12");
        char[] password = "klikstub".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(path);
        try {
            ks.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
        }
        if (System.getProperties().get(OWNER_KEY) == STOPPER) {
            System.getProperties().remove(OWNER_KEY);
        }
        synchronized (LOCK) {
            LOCK.notifyAll();
        }
    }

    /** Forgets every user, relation, conversation, photo and PubNub message; ends waiting long polls. */
    public static void reset() {
        synchronized (LOCK) {
            STATE.clear();
            PubNub.clear();
            LOCK.notifyAll();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    private static final class Route {
        final boolean auth;
        final Handler handler;

        Route(boolean auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    /** Registers METHOD path; with auth the caller's account is req.me. */
    static void route(String method, String path, boolean auth, Handler handler) {
        ROUTES.put(method + " " + path, new Route(auth, handler));
    }

    /** An answer other than 200: {success:false, description}. */
    static final class Fail extends Exception {
        final int status;

        Fail(int status, String description) {
            super(description);
            this.status = status;
        }
    }

    static final class Part {
        String name, filename, contentType;
        byte[] body;
    }

    static final class Req {
        HttpExchange ex;
        String method, path;
        Account me;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> form = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();

        /** A form (or multipart text) field, else a query parameter. */
        String param(String name) {
            String v = form.get(name);
            return v != null ? v : query.get(name);
        }

        String require(String name) throws Fail {
            String v = param(name);
            if (v == null) {
                throw new Fail(400, name + " is required");
            }
            return v;
        }
    }

    static JsonObject ok(String description) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        if (description != null) {
            o.addProperty("description", description);
        }
        return o;
    }

    static JsonObject refused(String description) {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("description", description);
        return o;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains("pubnub.com")) {
            try {
                PubNub.handle(ex);
            } catch (IOException dropped) {
                // the SDK closed a long poll it no longer waits for
            } finally {
                ex.close();
            }
            return;
        }
        try {
            Req req = new Req();
            req.ex = ex;
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getRawPath();
            parseParams(ex.getRequestURI().getRawQuery(), req.query);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(body, "UTF-8"), req.form);
            } else if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type, body, req);
            }
            if (req.method.equals("GET") && req.path.startsWith("/v2/photos/")) {
                byte[] photo;
                synchronized (LOCK) {
                    photo = STATE.photos.get(req.path.substring("/v2/photos/".length()));
                }
                if (photo == null) {
                    send(ex, 404, "text/plain", "no such photo".getBytes("UTF-8"));
                } else {
                    send(ex, 200, "image/jpeg", photo);
                }
                return;
            }
            Route route = ROUTES.get(req.method + " " + req.path);
            if (route == null) {
                sendJson(ex, 404, refused("no such endpoint: " + req.method + " " + req.path));
                return;
            }
            JsonObject answer;
            synchronized (LOCK) {
                if (route.auth) {
                    req.me = caller(ex.getRequestHeaders().getFirst("Authorization"));
                    if (req.me == null) {
                        throw new Fail(401, "Unauthorized");
                    }
                    req.me.lastActive = now();
                }
                answer = route.handler.handle(req);
            }
            sendJson(ex, 200, answer);
        } catch (Fail f) {
            sendJson(ex, f.status, refused(f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, refused(String.valueOf(e)));
        }
    }

    private static Account caller(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String userId = STATE.tokens.get(authorization.substring("Bearer ".length()));
        return userId == null ? null : STATE.accounts.get(userId);
    }

    static void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", GSON.toJson(json).getBytes("UTF-8"));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseParams(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static void parseMultipart(String type, byte[] body, Req req) throws Exception {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            throw new Fail(400, "multipart without boundary");
        }
        String boundary = type.substring(b + "boundary=".length()).replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, delim, headersEnd);
            if (headersEnd < 0 || next < 0) {
                throw new Fail(400, "bad multipart body");
            }
            Part part = new Part();
            for (String line : new String(body, start, headersEnd - start, "UTF-8").split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    // form-data, then ; key="value" pairs and nothing after the last quote
                    if (!line.substring("content-disposition:".length()).trim()
                            .matches("form-data(\\s*;\\s*[\\w-]+=\"[^\"]*\")*")) {
                        throw new Fail(400, "malformed part header: " + line);
                    }
                    part.name = attribute(line, "name");
                    part.filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.body = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.body, 0, part.body.length);
            if (part.name != null) {
                req.parts.put(part.name, part);
                if (part.filename == null) {
                    req.form.put(part.name, new String(part.body, "UTF-8"));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String header, String key) {
        int i = header.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = header.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        int e = header.indexOf('"', s);
        return e < 0 ? null : header.substring(s, e);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON of users

    /** A user as model.User reads it; email and channel only for the user themself. */
    static JsonObject userJson(Account a, Account viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.userId);
        o.addProperty("username", a.username);
        o.addProperty("first_name", a.firstName);
        o.addProperty("last_name", a.lastName);
        o.addProperty("name", a.name());
        o.addProperty("gender", a.gender);
        o.addProperty("birthdate", a.birthdate);
        o.addProperty("description", a.description);
        o.addProperty("administrativeArea", a.administrativeArea);
        o.addProperty("lat", a.lat);
        o.addProperty("lng", a.lng);
        o.addProperty("profile_photo", a.profilePhoto);
        o.addProperty("connect_men", a.connectMen);
        o.addProperty("connect_women", a.connectWomen);
        o.addProperty("push_notifications", a.pushNotifications);
        o.addProperty("sounds", a.sounds);
        o.addProperty("created", a.created);
        o.addProperty("updated", a.updated);
        o.addProperty("last_active", a.lastActive);
        if (viewer != null && viewer != a) {
            o.addProperty("has_liked", STATE.of(STATE.likes, a.userId).contains(viewer.userId));
            o.addProperty("is_liked", STATE.of(STATE.likes, viewer.userId).contains(a.userId));
        }
        if (viewer == a) {
            o.addProperty("email", a.email);
            o.addProperty("channel", a.channel);
        }
        return o;
    }

    /** A participant of a conversation, as net.response.Involved / model.pubnub.Involved read it. */
    static JsonObject involvedJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.userId);
        o.addProperty("username", a.username);
        o.addProperty("name", a.name());
        o.addProperty("first_name", a.firstName);
        o.addProperty("last_name", a.lastName);
        o.addProperty("profile_photo", a.profilePhoto);
        o.addProperty("administrativeArea", a.administrativeArea);
        o.addProperty("description", a.description);
        return o;
    }

    static JsonArray involvedJson(Conversation c) {
        JsonArray a = new JsonArray();
        a.add(involvedJson(STATE.accounts.get(c.userA)));
        a.add(involvedJson(STATE.accounts.get(c.userB)));
        return a;
    }

    static Account account(String userId) throws Fail {
        Account a = userId == null ? null : STATE.accounts.get(userId);
        if (a == null) {
            throw new Fail(404, "No such user");
        }
        return a;
    }

    /** Keeps the bytes and gives the https URL that GET /v2/photos/ serves them at. */
    static String storePhoto(byte[] jpeg) {
        String name = "p" + newId() + ".jpg";
        STATE.photos.put(name, jpeg);
        return PHOTO_HOST + "/v2/photos/" + name;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
