/*
 * Plain data holder for a cached conversation, filled either through its setters or through the
 * nested Builder, which writes the same fields directly.
 */
package brisarex.klik.vo;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A conversation as cached in the local database (table `Conversation`, key conversationId). The
 * partner is kept whole in the user column through UserConverter.
 */
public class Conversation extends BaseModel {

  String conversationId;
  /**
   * The partner is held by reference; a setter or the Builder stores the very instance it is
   * given.
   */
  User user;
  String lastMessage;
  String photo;
  /**
   * seen is a nullable Boolean; unboxing a null from isSeen into a boolean throws
   * NullPointerException.
   */
  Boolean seen;
  /**
   * updated is kept as text exactly as received; nothing here parses or compares it.
   */
  String updated;

  public Conversation() {
  }

  public String getConversationId() {
    return conversationId;
  }

  public void setConversationId(String conversationId) {
    this.conversationId = conversationId;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public String getLastMessage() {
    return lastMessage;
  }

  public void setLastMessage(String lastMessage) {
    this.lastMessage = lastMessage;
  }

  public String getPhoto() {
    return photo;
  }

  public void setPhoto(String photo) {
    this.photo = photo;
  }

  public Boolean isSeen() {
    return seen;
  }

  public void setSeen(Boolean seen) {
    this.seen = seen;
  }

  public String getUpdated() {
    return updated;
  }

  public void setUpdated(String updated) {
    this.updated = updated;
  }

  /**
   * The builder writes into one instance that build() returns as is; calling build twice returns
   * the same object, and builder calls made after build still change it.
   */
  public static class Builder {
    private final Conversation conversation = new Conversation();

    public Builder conversationId(String conversationId) {
      conversation.conversationId = conversationId;
      return this;
    }

    public Builder user(User user) {
      conversation.user = user;
      return this;
    }

    public Builder lastMessage(String lastMessage) {
      conversation.lastMessage = lastMessage;
      return this;
    }

    public Builder photo(String photo) {
      conversation.photo = photo;
      return this;
    }

    public Builder seen(Boolean seen) {
      conversation.seen = seen;
      return this;
    }

    public Builder updated(String updated) {
      conversation.updated = updated;
      return this;
    }

    public Conversation build() {
      return conversation;
    }
  }
}
