/*
 * Loads, reads and updates the user's conversations. getConversations queues a ConversationsJob at
 * UI_HIGH priority. getCachedConversations reads every stored Conversation row through DBFlow.
 * newMessage parses a PubNub JSON payload, builds a User for the other participant and a
 * Conversation from it, saves the conversation, then posts a SeenMessageEvent. The injected
 * JobManager, Gson and Context must be set before the user id is read, which is why the
 * constructor injects first.
 */
package brisarex.klik.controller;

import android.content.Context;

import com.google.gson.Gson;
import com.path.android.jobqueue.JobManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import brisarex.klik.di.component.AppComponent;
import brisarex.klik.event.SeenMessageEvent;
import brisarex.klik.job.BaseJob;
import brisarex.klik.job.ConversationsJob;
import brisarex.klik.model.pubnub.Involved;
import brisarex.klik.model.pubnub.PubnubData;
import brisarex.klik.util.AppUtils;
import brisarex.klik.vo.Conversation;
import brisarex.klik.vo.User;

public class ConversationsController {

    /**
     * transient excludes these from Java serialization; the members injector sets them.
     */
    @Inject transient JobManager mJobManager;
    @Inject transient Gson mGson;
    @Inject transient Context mContext;
    private String mToken;
    private String mMyUserId;

    public ConversationsController (AppComponent appComponent) {
        // Must run first: mContext is null until injection, and the next line needs it.
        appComponent.inject(this);
        mMyUserId = AppUtils.getUserId(mContext);
    }

    public void getConversations () {
        mJobManager.addJobInBackground(new ConversationsJob(BaseJob.UI_HIGH));
    }

    public List<Conversation> getCachedConversations () {
        return SQLite.select().from(Conversation.class).queryList();
    }

    public void newMessage (String msg) {

        // Gson throws JsonSyntaxException on malformed JSON, so a bad payload ends the call here.
        PubnubData pubnubData = mGson.fromJson(msg, PubnubData.class);

        brisarex.klik.model.pubnub.Conversation c = pubnubData.getConversation();
        // A payload with no conversation saves nothing and posts no event.
        if (c != null) {
            User user = null;
            String userPhoto = "";
            // The last involved user whose id differs from mMyUserId becomes the other
            // participant. If every id matches, user stays null and the photo stays an empty
            // string.
            for (Involved involved : c.getInvolved()) {
                if (!involved.getUserId().contentEquals(mMyUserId)) {
                    user = new User
                            .Builder()
                            .userId(involved.getUserId())
                            .username(involved.getUsername())
                            .name(involved.getName())
                            .profilePhoto(involved.getProfilePhoto())
                            .administrativeArea(involved.getAdministrativeArea())
                            .description(involved.getDescription())
                            .hasLikedYou(false)
                            .hasAlreadyBeenLiked(false)
                            .build();
                    userPhoto = involved.getProfilePhoto();
                }
            }

            Conversation conversation = new Conversation
                    .Builder()
                    .conversationId(c.getConversationId())
                    .user(user)
                    .lastMessage(c.getLastMessage())
                    .photo(userPhoto)
                    .seen(c.isSeen())
                    .updated(c.getUpdated())
                    .build();

            // Persists the conversation before the event is posted, so subscribers reading the
            // cache see it.
            conversation.save();
            EventBus.getDefault().post(new SeenMessageEvent(true));
        }

    }

}
