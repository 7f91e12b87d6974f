package brisarex.klik.model.pubnub;

public class Message {
}
