package brisarex.klik.model.pubnub;

/**
 * One message of a PubNub payload; it reads as a message of a thread.
 */
public class Message extends brisarex.klik.net.response.messaging.Conversation {
}
