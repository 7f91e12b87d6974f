/*
 * Holds one chat conversation or message in the shape Gson maps to and from JSON, with snake_case
 * keys set by @SerializedName on the multiword fields. One constructor starts from the local
 * user's identity and the other copies message data from a Chat. Fields neither constructor sets
 * stay null, false or 0 until a setter or Gson fills them. The list fields are handed out and
 * replaced by reference, with no copying.
 */
package brisarex.klik.model;

import android.content.Context;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import brisarex.klik.util.AppUtils;

public class Conversation {

  @Expose private String        orientation;
  @Expose private String        updated;
  @Expose private String        created;
  /**
   * Defaults to an empty list, but the class has no no-argument constructor, so a Gson-created
   * instance may skip this initializer and leave the list null when the JSON lacks the key.
   */
  @Expose private List<String>  involved         = new ArrayList<>();
  @Expose private String        photo;
  @Expose @SerializedName("last_message")     private String lastMessage;
  @Expose private String        message;
  @Expose @SerializedName("created_iso")      private String createdIso;
  @Expose @SerializedName("updated_iso")      private String updatedIso;
  @Expose @SerializedName("conversation_id")  private String conversationId;
  @Expose @SerializedName("involved_expanded")private List<User> involvedExpanded = new ArrayList<>();
  @Expose @SerializedName("receivers_user_ids")private List<String> receiversUserIds = new ArrayList<>();
  @Expose private boolean seen;
  @Expose private Aps aps;
  /**
   * A primitive long, so an absent message_id reads as 0 rather than null.
   */
  @Expose @SerializedName("message_id") private long messageId;
  @Expose @SerializedName("sender_user_id") private String senderUserId;
  @Expose @SerializedName("client_id") private String clientId;
  @Expose @SerializedName("photo_url_small") private String photoUrlSmall;
  @Expose @SerializedName("photo_url") private String photoUrl;


  /**
   * Sets senderUserId from AppUtils.getUsername for this context and starts photoUrl as an empty
   * string rather than null; every other field keeps its default.
   */
  public Conversation(Context context) {
    this.senderUserId = AppUtils.getUsername(context);
    this.photoUrl = "";
  }

  /**
   * Copies eleven message fields from the chat through the setters, leaving involved,
   * involvedExpanded, photo, lastMessage, seen, aps and the ISO timestamps unset. The receivers
   * list the chat returns replaces the empty default, so if it is null the getter returns null.
   */
  public Conversation(Chat chat){
    setUpdated(chat.getUpdated());
    setOrientation(chat.getOrientation());
    setCreated(chat.getCreated());
    setReceiversUserIds(chat.getReceiversUserIds());
    setPhotoUrlSmall(chat.getPhotoUrlSmall());
    setClientId(chat.getClientId());
    setConversationId(chat.getConversationId());
    setMessage(chat.getMessage());
    setSenderUserId(chat.getSenderUserId());
    setMessageId(chat.getMessageId());
    setPhotoUrl(chat.getPhotoUrl());
  }


  public String getCreatedIso() {
    return createdIso;
  }

  public void setCreatedIso(String createdIso) {
    this.createdIso = createdIso;
  }

  public String getUpdatedIso() {
    return updatedIso;
  }

  public void setUpdatedIso(String updatedIso) {
    this.updatedIso = updatedIso;
  }

  /**
   * Returns the live list, so changes made by a caller show up in this object.
   */
  public List<User> getInvolvedExpanded() {
    return involvedExpanded;
  }

  public void setInvolvedExpanded(List<User> involvedExpanded) {
    this.involvedExpanded = involvedExpanded;
  }

  public Aps getAps() {
    return aps;
  }

  public void setAps(Aps aps) {
    this.aps = aps;
  }

  public String getPhotoUrl() {
    return photoUrl;
  }

  public void setPhotoUrl(String photoUrl) {
    this.photoUrl = photoUrl;
  }

  public long getMessageId() {
    return messageId;
  }

  public void setMessageId(long messageId) {
    this.messageId = messageId;
  }

  public String getSenderUserId() {
    return senderUserId;
  }

  public void setSenderUserId(String senderUserId) {
    this.senderUserId = senderUserId;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public String getPhotoUrlSmall() {
    return photoUrlSmall;
  }

  public void setPhotoUrlSmall(String photoUrlSmall) {
    this.photoUrlSmall = photoUrlSmall;
  }

  public List<String> getReceiversUserIds() {
    return receiversUserIds;
  }

  public void setReceiversUserIds(List<String> receiversUserIds) {
    this.receiversUserIds = receiversUserIds;
  }

  public String getOrientation() {
    return orientation;
  }

  public void setOrientation(String orientation) {
    this.orientation = orientation;
  }

  public String getUpdated() {
    return updated;
  }

  public void setUpdated(String updated) {
    this.updated = updated;
  }

  public String getCreated() {
    return created;
  }

  public void setCreated(String created) {
    this.created = created;
  }

  public String getLastMessage() {
    return lastMessage;
  }

  public void setLastMessage(String lastMessage) {
    this.lastMessage = lastMessage;
  }

  public List<String> getInvolved() {
    return involved;
  }

  public void setInvolved(List<String> involved) {
    this.involved = involved;
  }

  public String getPhoto() {
    return photo;
  }

  public void setPhoto(String photo) {
    this.photo = photo;
  }

  public String getConversationId() {
    return conversationId;
  }

  public void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  public boolean isSeen() {
    return seen;
  }

  public void setSeen(boolean seen) {
    this.seen = seen;
  }
}
