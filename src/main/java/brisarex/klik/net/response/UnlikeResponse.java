/*
 * Gson target for an unlike reply: a success flag and the server's description text.
 */
package brisarex.klik.net.response;

import com.google.gson.annotations.Expose;

public class UnlikeResponse {

    @Expose private boolean success;
    @Expose private String description;

    public boolean isSuccess() {
        return success;
    }

    public String getDescription() {
        return description;
    }
}
