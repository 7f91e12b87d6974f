/*
 * Shows pending friend requests as list rows, each with the requestor's photo and name and decline
 * and accept buttons. getView recycles rows through a ButterKnife-bound ViewHolder, and
 * displayRequestor fills that holder from the FriendRequest at the row's position. Either button
 * starts FriendRequestService with a command string and the requestor's user id. It then drops the
 * request from mList and redraws the list at once, without waiting for the service.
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
 * Implementing Common is what lets ACTION_RESPOND_FRIEND_REQUEST be used unqualified below.
 */
public class FriendRequestAdapter extends BaseAdapter implements Common {

    /**
     * The caller's list itself is stored, and the click handlers remove from it, so the caller
     * sees the same removals.
     */
    private List<FriendRequest> mList;

    public FriendRequestAdapter(List<FriendRequest> list) {
        mList = list;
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
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered; its holder rides on the
        // view's tag so reuse skips the id lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_friend_request, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        displayRequestor(context, holder, mList.get(position).getRequestor(), position);

        return convertView;
    }

    private void displayRequestor(final Context context, ViewHolder holder, User user, final int position) {
        String profilePhoto = user.getProfilePhoto();
        // A null or empty photo URL falls back to the bundled placeholder drawable; noFade shows
        // the image without Picasso's fade-in.
        if (profilePhoto != null && !profilePhoto.isEmpty()) {
            Picasso.with(context).load(profilePhoto).noFade().into(holder.image);
        } else {
            Picasso.with(context).load(R.drawable.lyk_placeholder).noFade().into(holder.image);
        }
        holder.name.setText(user.getName());

        // The handlers read the index from the button's tag, and each rebind after
        // notifyDataSetChanged overwrites it, so a click uses the row's current index.
        holder.cancel.setTag(position);
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unboxing to a primitive int makes mList.remove below pick the remove-by-index
                // overload, not remove(Object).
                int pos = (int) v.getTag();

                Bundle bundle = new Bundle();
                // Both buttons send the same action code under this key; only the command string,
                // "decline" here and "accept" below, tells them apart.
                bundle.putInt("service:accept_friend", ACTION_RESPOND_FRIEND_REQUEST);
                bundle.putString("command:friend_request", "decline");
                bundle.putString("user_id", mList.get(pos).getRequestor().getUserId());

                Intent intent = new Intent(context, FriendRequestService.class);
                intent.putExtras(bundle);
                context.startService(intent);

                // Declining the row at index 2 of 5 leaves 4 rows, and after the redraw the former
                // index 3 shows at index 2.
                mList.remove(pos);
                notifyDataSetChanged();
            }
        });

        holder.accept.setTag(position);
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();

                Bundle bundle = new Bundle();
                bundle.putInt("service:accept_friend", ACTION_RESPOND_FRIEND_REQUEST);
                bundle.putString("command:friend_request", "accept");
                bundle.putString("user_id", mList.get(pos).getRequestor().getUserId());

                Intent intent = new Intent(context, FriendRequestService.class);
                intent.putExtras(bundle);
                context.startService(intent);

                mList.remove(pos);
                notifyDataSetChanged();
            }
        });
    }

    static class ViewHolder {
        @Bind(R.id.img_item_friend_request) CircleImageView image;
        @Bind(R.id.txt_friend_request_name) TextView name;
        @Bind(R.id.btn_cancel_friend_request) ImageButton cancel;
        @Bind(R.id.btn_accept_friend_request) ImageButton accept;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
