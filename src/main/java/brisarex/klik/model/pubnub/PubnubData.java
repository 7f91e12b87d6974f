/*
 * Holds one decoded PubNub payload as a Gson model. Each field maps to the snake_case JSON key in
 * its @SerializedName, and @Expose keeps it when the Gson instance excludes unannotated fields.
 * Only the fields the payload carries are filled, and notification_type tells a reader which ones
 * to look at.
 */
package brisarex.klik.model.pubnub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import brisarex.klik.net.response.FriendRequest;

public class PubnubData {

    @Expose
    @SerializedName("friend_request")
    private FriendRequest friendRequest;

    public FriendRequest getFriendRequest() {
        return friendRequest;
    }

    public void setFriendRequest(FriendRequest friendRequest) {
        this.friendRequest = friendRequest;
    }

    @Expose
    @SerializedName("alert_message")
    private String alertMessage;

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    @Expose
    @SerializedName("conversation")
    private Conversation conversation;

    /**
     * Starts as an empty list, so a payload without a messages key yields an empty list, not null.
     * setMessages can still replace it with null.
     */
    @Expose
    @SerializedName("messages")
    private List<Message> messages = new ArrayList<>();

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    @Expose
    @SerializedName("notification_type")
    private String notificationType;
}
