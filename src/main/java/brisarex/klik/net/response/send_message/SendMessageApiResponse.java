/*
 * Gson target for a send-message reply, of which only the success flag is read.
 */
package brisarex.klik.net.response.send_message;

import com.google.gson.annotations.Expose;

public class SendMessageApiResponse {

    @Expose private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
