/*
 * Carries the friend requests FriendRequestsJob fetched, together with the request type that job
 * was built with, so a subscriber can tell which kind of query produced the list.
 */
package brisarex.klik.event;

import java.util.List;

import brisarex.klik.net.response.FriendRequest;

public class FriendRequestsEvent {

    private List<FriendRequest> mFriendRequests;

    private RequestsType mRequestsType;

    public enum RequestsType {
        ALL_REQUESTS, REQUESTS_RECEIVED;
    }
    public FriendRequestsEvent(List<FriendRequest> requests, RequestsType requestsType) {
        mFriendRequests = requests;
        mRequestsType = requestsType;
    }

    /**
     * Null-safe: both a null list and an empty list give false.
     */
    public boolean hasFriendRequests() {
        return mFriendRequests != null && mFriendRequests.size() > 0;
    }

    public List<FriendRequest> getFriendRequests() {
        return mFriendRequests;
    }

    public RequestsType getRequestsType() {
        return mRequestsType;
    }

}
