/*
 * Gson model of a push payload that maps the aps, conversation_id, pn_gcm and notification_type
 * keys to fields with plain getters and setters; fields absent from the JSON stay null.
 */
package brisarex.klik.model.pubnub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushData {

    @Expose
    @SerializedName("aps")
    private Aps aps;

    @Expose
    @SerializedName("conversation_id")
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Aps getAps() {
        return aps;
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }

    @Expose
    @SerializedName("pn_gcm")
    private PnGcm pnGcm;

    public PnGcm getPnGcm() {
        return pnGcm;
    }

    public void setPnGcm(PnGcm pnGcm) {
        this.pnGcm = pnGcm;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    /**
     * Read from the same JSON key as PubnubData's notificationType.
     */
    @Expose
    @SerializedName("notification_type")
    private String notificationType;
}
