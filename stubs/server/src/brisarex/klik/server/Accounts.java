package brisarex.klik.server;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

import brisarex.klik.server.KlikServer.Account;
import brisarex.klik.server.KlikServer.Conversation;
import brisarex.klik.server.KlikServer.Fail;
import brisarex.klik.server.KlikServer.Handler;
import brisarex.klik.server.KlikServer.Part;
import brisarex.klik.server.KlikServer.Req;

import static brisarex.klik.server.KlikServer.STATE;
import static brisarex.klik.server.KlikServer.ok;
import static brisarex.klik.server.KlikServer.refused;
import static brisarex.klik.server.KlikServer.route;
import static brisarex.klik.server.KlikServer.userJson;

/**
 * Accounts: register, login, forgot_password, users?email=, settings, terminate, profile_photo.
 */
public final class Accounts {

    private Accounts() {
    }

    static void init() {
        route("POST", "/v2/register", false, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                String gender = r.param("gender");
                if (isEmpty(r.param("first_name")) || isEmpty(r.param("email")) || isEmpty(r.param("password"))
                        || isEmpty(gender)) {
                    return refused("Name, email, password and gender are required");
                }
                if (!gender.equalsIgnoreCase("male") && !gender.equalsIgnoreCase("female")) {
                    return refused("Gender must be male or female");
                }
                if (byEmail(r.param("email")) != null) {
                    return refused("Email is already registered");
                }
                String username = r.param("username");
                if (!isEmpty(username) && byUsername(username) != null) {
                    return refused("Username is already taken");
                }
                Account a = register(r.param("first_name"), r.param("email"), r.param("password"), gender);
                if (!isEmpty(username)) {
                    a.username = username;
                }
                if (r.param("last_name") != null) {
                    a.lastName = r.param("last_name");
                }
                if (r.param("birthdate") != null) {
                    a.birthdate = r.param("birthdate");
                }
                return signedIn(a, "Registered");
            }
        });
        route("POST", "/v2/login", false, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                String login = r.param("username");
                Account a = isEmpty(login) ? null : byUsername(login);
                if (a == null && login != null) {
                    a = byEmail(login);
                }
                if (a == null || !a.password.equals(r.param("password"))) {
                    return refused("Wrong username or password");
                }
                a.lastActive = KlikServer.now();
                return signedIn(a, "Logged in");
            }
        });
        route("POST", "/v2/forgot_password", false, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Account a = byEmail(r.require("email"));
                if (a == null) {
                    return refused("No account with that email");
                }
                STATE.passwordResets.add(a.email);
                return ok("Password reset instructions were sent to " + a.email);
            }
        });
        route("GET", "/v2/users", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Account a = byEmail(r.require("email"));
                if (a == null) {
                    return refused("No user with that email");
                }
                JsonObject o = ok(null);
                o.add("user_searched", userJson(a, r.me));
                return o;
            }
        });
        route("POST", "/v2/settings", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                return settings(r);
            }
        });
        route("POST", "/v2/terminate", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                delete(r.me);
                return ok("Account deleted");
            }
        });
        route("POST", "/v2/profile_photo", true, new Handler() {
            @Override
            public JsonObject handle(Req r) throws Exception {
                Part photo = r.parts.get("photo");
                if (photo == null || photo.body.length == 0) {
                    throw new Fail(400, "photo is required");
                }
                r.me.profilePhoto = KlikServer.storePhoto(photo.body);
                r.me.updated = KlikServer.now();
                JsonObject o = ok("Photo uploaded");
                o.add("user", userJson(r.me, r.me));
                return o;
            }
        });
    }

    /** Creates a user (as POST /v2/register does) and gives it a channel; the caller holds LOCK or none is needed. */
    public static Account register(String firstName, String email, String password, String gender) {
        synchronized (KlikServer.LOCK) {
            Account a = new Account();
            a.userId = KlikServer.newId();
            a.firstName = firstName;
            a.email = email;
            a.password = password;
            a.gender = gender.toLowerCase();
            a.channel = "klik-" + a.userId + "-" + KlikServer.newToken().substring(0, 8);
            a.created = KlikServer.now();
            a.updated = a.created;
            a.lastActive = a.created;
            STATE.accounts.put(a.userId, a);
            return a;
        }
    }

    /** A new login token for the user. */
    public static String newToken(Account a) {
        synchronized (KlikServer.LOCK) {
            String token = KlikServer.newToken();
            STATE.tokens.put(token, a.userId);
            return token;
        }
    }

    private static JsonObject signedIn(Account a, String description) {
        JsonObject user = userJson(a, a);
        user.addProperty("login_token", newToken(a));
        JsonObject o = ok(description);
        o.add("user", user);
        return o;
    }

    private static JsonObject settings(Req r) throws Fail {
        Account me = r.me;
        String password = r.param("password");
        String description;
        if (r.param("old_password") != null || r.param("new_password") != null) {
            if (!me.password.equals(r.param("old_password"))) {
                return refused("Wrong password");
            }
            if (isEmpty(r.param("new_password"))) {
                return refused("The new password is empty");
            }
            me.password = r.param("new_password");
            description = "Password changed";
        } else if (r.param("username") != null) {
            if (!me.password.equals(password)) {
                return refused("Wrong password");
            }
            Account other = byUsername(r.param("username"));
            if (isEmpty(r.param("username")) || other != null && other != me) {
                return refused(isEmpty(r.param("username")) ? "The username is empty" : "Username is already taken");
            }
            me.username = r.param("username");
            description = "Username changed";
        } else if (r.param("email") != null) {
            if (!me.password.equals(password)) {
                return refused("Wrong password");
            }
            Account other = byEmail(r.param("email"));
            if (isEmpty(r.param("email")) || other != null && other != me) {
                return refused(isEmpty(r.param("email")) ? "The email is empty" : "Email is already registered");
            }
            me.email = r.param("email");
            description = "Email changed";
        } else if (r.param("gender") != null) {
            String gender = r.param("gender").toLowerCase();
            if (!gender.equals("male") && !gender.equals("female")) {
                return refused("Gender must be male or female");
            }
            me.gender = gender;
            description = "Gender changed";
        } else if (r.param("connect_men") != null || r.param("connect_women") != null) {
            if (r.param("connect_men") != null) {
                me.connectMen = flag(r, "connect_men");
            }
            if (r.param("connect_women") != null) {
                me.connectWomen = flag(r, "connect_women");
            }
            description = "Discovery settings changed";
        } else if (r.param("push_notifications") != null) {
            me.pushNotifications = flag(r, "push_notifications");
            description = "Push notifications changed";
        } else if (r.param("first_name") != null || r.param("description") != null) {
            if (r.param("first_name") != null) {
                me.firstName = r.param("first_name");
            }
            if (r.param("description") != null) {
                me.description = r.param("description");
            }
            description = "Profile updated";
        } else {
            throw new Fail(400, "Nothing to change");
        }
        me.updated = KlikServer.now();
        JsonObject o = ok(description);
        o.add("user", userJson(me, me));
        return o;
    }

    private static boolean flag(Req r, String name) throws Fail {
        String v = r.param(name);
        if (v.equals("1") || v.equalsIgnoreCase("true")) {
            return true;
        }
        if (v.equals("0") || v.equalsIgnoreCase("false")) {
            return false;
        }
        throw new Fail(400, name + " must be 1 or 0");
    }

    /** Removes the user with its tokens, likes, requests, friendships and conversations. */
    static void delete(Account a) {
        String id = a.userId;
        STATE.accounts.remove(id);
        STATE.tokens.values().removeIf(v -> v.equals(id));
        for (Map<String, java.util.Set<String>> rel : java.util.Arrays.asList(STATE.likes, STATE.seen, STATE.reports)) {
            rel.remove(id);
            for (java.util.Set<String> s : rel.values()) {
                s.remove(id);
            }
        }
        STATE.friendRequests.removeIf(fr -> fr[0].equals(id) || fr[1].equals(id));
        STATE.friends.removeIf(p -> p.startsWith(id + ":") || p.endsWith(":" + id));
        for (Iterator<Conversation> it = STATE.conversations.values().iterator(); it.hasNext(); ) {
            if (it.next().involves(id)) {
                it.remove();
            }
        }
    }

    static Account byEmail(String email) {
        for (Account a : STATE.accounts.values()) {
            if (a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    static Account byUsername(String username) {
        for (Account a : STATE.accounts.values()) {
            if (!a.username.isEmpty() && a.username.equalsIgnoreCase(username)) {
                return a;
            }
        }
        return null;
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
