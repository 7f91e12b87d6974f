package brisarex.klik.net.response;

/**
 * A user taking part in a conversation of the conversations API: the same fields and JSON names
 * as model.pubnub.Involved.
 */
public class Involved extends brisarex.klik.model.pubnub.Involved {
}
