/*
 * ListView adapter that shows one list of FriendRequest objects in two row layouts, chosen per row
 * by comparing the requested user's id with the current user's id. getView asks getItemViewType
 * for the type, then inflates or reuses the matching layout with its holder and fills it through
 * displayRequested or displayRequestor. Rows for received requests carry accept and decline
 * buttons. These start FriendRequestService with the requestor's user id and the chosen command.
 */
package brisarex.klik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import brisarex.klik.R;
import brisarex.klik.model.User;
import brisarex.klik.net.response.FriendRequest;
import brisarex.klik.service.FriendRequestService;
import brisarex.klik.util.Common;

/**
 * Lists both the requests sent by the user and the friend requests received by the user.
 * */
public class AllRequestsAdapter extends BaseAdapter implements Common {

    /**
     * Both type values must lie between 0 and LAYOUT_COUNT minus one, because ListView uses them
     * to index its pools of recycled views.
     */
    private static final int TYPE_FRIEND_REQUEST = 1;
    private static final int TYPE_MY_REQUEST = 0;

    /**
     * Must equal the number of distinct values getItemViewType can return, so that ListView only
     * passes getView a convertView inflated for the same type.
     */
    private static final int LAYOUT_COUNT = 2;

    private List<FriendRequest> mList;

    private String mMyUserId;

    public AllRequestsAdapter(List<FriendRequest> list, String myUserId) {
        mList = list;
        mMyUserId = myUserId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public FriendRequest getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell requests apart.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return LAYOUT_COUNT;
    }

    /**
     * A request whose requested user is the current user is a received friend request,
     * any other one is a request sent by the current user.
     * */
    @Override
    public int getItemViewType(int position) {
        // For example, with mMyUserId "u1", a request whose requested user id is "u1" gives
        // TYPE_FRIEND_REQUEST (1). A request sent by "u1" to "u2" gives TYPE_MY_REQUEST (0).
        return mList.get(position)
                .getRequested()
                .getUserId()
                .contentEquals(mMyUserId) ? TYPE_FRIEND_REQUEST : TYPE_MY_REQUEST;
    }

    /**
     * Renders the view and sets the required data onto the views.
     * */
    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        int type = getItemViewType(position);
        FriendRequestsViewHolder viewHolder;
        MyRequestsViewHolder myHolder;

        // ListView recycles views per view type, so the tag read in each branch is the holder
        // class stored when that layout was first inflated.
        switch (type) {
            case TYPE_MY_REQUEST:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_my_requests, parent, false);
                    myHolder = new MyRequestsViewHolder(convertView);
                    convertView.setTag(myHolder);
                } else {
                    myHolder = (MyRequestsViewHolder) convertView.getTag();
                }
                // Sent requests show the other party, who is the requested user; received requests
                // show the requestor.
                displayRequested(context, myHolder, mList.get(position).getRequested());
                break;

            case TYPE_FRIEND_REQUEST:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_friend_request, parent, false);
                    viewHolder = new FriendRequestsViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (FriendRequestsViewHolder) convertView.getTag();
                }
                displayRequestor(context, viewHolder, mList.get(position).getRequestor(), position);
                break;
            default: break;
        }
        return convertView;
    }

    private void displayRequested(Context context, MyRequestsViewHolder viewHolder, User user) {
        String profile = user.getProfilePhoto();

        // A null or empty photo URL falls back to the bundled placeholder, so either branch loads
        // an image and a recycled row does not keep the previous user's picture.
        if (profile != null && !profile.isEmpty()) {
            Picasso.with(context)
                    .load(profile)
                    .noFade()
                    .into(viewHolder.image);
        } else {
            Picasso.with(context)
                    .load(R.drawable.lyk_placeholder)
                    .noFade()
                    .into(viewHolder.image);
        }
        viewHolder.name.setText(user.getName());
        // The status text is fixed and does not come from the request itself.
        viewHolder.status.setText("Request Sent");
    }

    private void displayRequestor(final Context context, FriendRequestsViewHolder viewHolder,
                               User user, int position) {
        String profile = user.getProfilePhoto();
        if (profile != null && !profile.isEmpty()) {
            Picasso.with(context)
                    .load(profile)
                    .noFade()
                    .into(viewHolder.image);
        } else {
            Picasso.with(context)
                    .load(R.drawable.lyk_placeholder)
                    .noFade()
                    .into(viewHolder.image);
        }
        viewHolder.name.setText(user.getName());
        // The position is stored on the button at every bind. The listener reads it from the tag
        // at click time and uses it to find the request in mList.
        viewHolder.cancel.setTag(position);
        viewHolder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                Bundle bundle = new Bundle();
                // Both buttons send the same action code under this key and differ only in the
                // command string: decline here, accept below. In both cases the service receives
                // the requestor's id, not the current user's.
                bundle.putInt("service:accept_friend", ACTION_RESPOND_FRIEND_REQUEST);
                bundle.putString("command:friend_request", "decline");
                bundle.putString("user_id",
                        mList.get(pos).getRequestor().getUserId());
                Intent service = new Intent(context, FriendRequestService.class);
                service.putExtras(bundle);
                context.startService(service);
            }
        });
        viewHolder.accept.setTag(position);
        viewHolder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                Bundle bundle = new Bundle();
                bundle.putInt("service:accept_friend", ACTION_RESPOND_FRIEND_REQUEST);
                bundle.putString("command:friend_request", "accept");
                bundle.putString("user_id",
                        mList.get(pos).getRequestor().getUserId());
                Intent service = new Intent(context, FriendRequestService.class);
                service.putExtras(bundle);
                context.startService(service);
            }
        });
    }

    static class MyRequestsViewHolder {

        @Bind(R.id.img_item_my_request)
        CircleImageView image;

        @Bind(R.id.txt_item_my_request_name)
        TextView name;

        @Bind(R.id.txt_item_my_request_status)
        TextView status;

        public MyRequestsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class FriendRequestsViewHolder {

        @Bind(R.id.img_item_friend_request)
        CircleImageView image;

        @Bind(R.id.txt_friend_request_name)
        TextView name;

        @Bind(R.id.btn_cancel_friend_request)
        ImageButton cancel;

        @Bind(R.id.btn_accept_friend_request)
        ImageButton accept;

        public FriendRequestsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
