/*
 * Fetches the current user's conversations inside a persisted job that waits for network, converts
 * each server conversation into a view object built around the other participant, stores the list
 * in ConversationsModel and posts it on the event bus. It then posts one SeenMessageEvent summing
 * up unseen state. Dependencies must be filled through inject before onRun; the token and user id
 * are read from the context at run time rather than kept in the job.
 */
package brisarex.klik.job;

import android.content.Context;

import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import brisarex.klik.api.ApiService;
import brisarex.klik.di.component.AppComponent;
import brisarex.klik.event.ConversationsEvent;
import brisarex.klik.event.SeenMessageEvent;
import brisarex.klik.model.ConversationsModel;
import brisarex.klik.net.response.Conversation;
import brisarex.klik.net.response.ConversationsApiResponse;
import brisarex.klik.net.response.Involved;
import brisarex.klik.util.AppUtils;
import brisarex.klik.vo.User;

public class ConversationsJob extends BaseJob {

    /**
     * Transient keeps these out of the persisted job's serialized form, so they must be set again
     * through inject before onRun.
     */
    @Inject transient Context mContext;
    @Inject transient ApiService mApiService;
    @Inject transient ConversationsModel mConversationsModel;

    public ConversationsJob(int priority) {
        // Only the priority is supplied; persist lets the queue keep the job across restarts, and
        // requireNetwork holds it until a connection exists.
        super(new Params(priority).requireNetwork().persist());
    }

    @Override
    public void inject(AppComponent appComponent) {
        super.inject(appComponent);
        // Hands this job to the component so its @Inject fields get filled.
        appComponent.inject(this);
    }

    @Override
    public void onAdded() {
        // No-op
    }

    @Override
    public void onRun() throws Throwable {
        String token = AppUtils.getToken(mContext);
        // Synchronous call; an IO failure throws out of onRun into shouldReRunOnThrowable, while a
        // non-2xx response just skips the whole block, so nothing is saved or posted.
        Response<ConversationsApiResponse> response = mApiService.conversations(token).execute();

        if (response.isSuccessful()) {
            String me = AppUtils.getUserId(mContext);
            List<Conversation> oldConvs = response.body().getConversations();
            // Presized to the server list; exactly one view conversation is produced per server
            // conversation, none are skipped.
            List<brisarex.klik.vo.Conversation> conversations = new ArrayList<brisarex.klik.vo.Conversation>(oldConvs.size());
            brisarex.klik.vo.Conversation c;
            User u;
            String userPhoto;
            for (int i = 0; i < oldConvs.size(); i++) {
                // Reset per conversation so a participant from the previous conversation never
                // carries over.
                u = null;
                userPhoto = "";
                // Picks the participant whose id differs from the current user's; if several do,
                // the last one wins, and if none does, u stays null and the photo stays an empty
                // string.
                for(Involved involved : oldConvs.get(i).getInvolved()) {
                    if (!involved.getUserId().contentEquals(me)) {
                        u = new User.Builder()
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
                c = new brisarex.klik.vo.Conversation.Builder()
                    .conversationId(oldConvs.get(i).getConversationId())
                    .user(u)
                    .lastMessage(oldConvs.get(i).getLastMessage())
                    .photo(userPhoto)
                    .seen(oldConvs.get(i).isSeen())
                    .updated(oldConvs.get(i).getUpdated()).build();
               conversations.add(c);
            }
            // The model is updated before either event is posted.
            mConversationsModel.save(conversations);

            EventBus.getDefault().post(new ConversationsEvent(conversations));

            // Posts one SeenMessageEvent: true when any conversation is unseen, false when none is.
            boolean hasUnseen = false;
            for(brisarex.klik.vo.Conversation conversation : conversations) {
                if(!conversation.isSeen()) {
                    hasUnseen = true;
                }
            }
            EventBus.getDefault().post(new SeenMessageEvent(hasUnseen));
        }
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable that shouldRetry accepts is retried with exponential backoff on a 1000 ms
        // base; a NetworkException with code 404 gives CANCEL instead.
        return (shouldRetry(throwable)) ? RetryConstraint.createExponentialBackoff(runCount, 1000) : RetryConstraint.CANCEL;
    }

    @Override
    protected void onCancel() {
        // No-op
    }

}
