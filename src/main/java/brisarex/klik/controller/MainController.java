/*
 * Delegates cached-conversation reads to an injected ConversationsModel. The constructor must
 * inject before getCachedConversations is used, or mModel is null.
 */
package brisarex.klik.controller;

import java.util.List;

import javax.inject.Inject;

import brisarex.klik.di.component.AppComponent;
import brisarex.klik.model.ConversationsModel;
import brisarex.klik.vo.Conversation;

public class MainController {

    @Inject transient ConversationsModel mModel;

    public MainController (AppComponent appComponent) {
        appComponent.inject(this);
    }

    public List<Conversation> getCachedConversations () {
        return mModel.getCachedConversations();
    }

}
