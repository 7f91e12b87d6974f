/*
 * Binds a list of conversations to RecyclerView rows, one row per list entry. Each row shows the
 * other participant's name as the title, the last message as the subtitle, and the conversation
 * photo, which Picasso loads with a placeholder. Rows whose conversation is not seen are styled
 * bold. Tapping a row passes its position, the other participant's username and name, and the
 * conversation id to the IndexClickListener given at construction. The adapter reads the list
 * passed to its constructor on every bind and count, so list changes show only after the adapter
 * is notified.
 */
package brisarex.klik.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import brisarex.klik.R;
import brisarex.klik.callback.IndexClickListener;
import brisarex.klik.model.Conversation;
import brisarex.klik.model.User;
import brisarex.klik.util.AppUtils;

public class MessagesRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Adapter positions index this list directly; it is read again on each bind.
     */
    private List<Conversation> data;
    /**
     * Receives every row tap set up in onBindViewHolder.
     */
    private IndexClickListener listener;

    public MessagesRecyclerAdapter(List<Conversation> data, IndexClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params of the row resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        return ItemViewHolder.newInstance(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // position must be a valid index into data, which holds while the list and getItemCount
        // agree.
        final Conversation conversation = data.get(position);

        // The current user's username, used below to tell the other participant from the current
        // user.
        String me = AppUtils.getUsername(((ItemViewHolder) holder).getContext());

        String message = conversation.getLastMessage();
        String imageUrl = conversation.getPhoto();

        ((ItemViewHolder) holder).setSubtitle(message);
        ((ItemViewHolder) holder).setImage(imageUrl);

        // Title shows the other participant of the conversation
        String otherUsername = "", otherName = "";
        // Each involved user whose username differs from the current one overwrites the title and
        // the captured values, so with several others the last one wins. If every user matches,
        // setTitle is not called in this bind and the click passes empty strings.
        for (User user : conversation.getInvolvedExpanded()) {
            // contentEquals compares character content, so me must be non-null here.
            if (!me.contentEquals(user.getUsername())) {
                ((ItemViewHolder) holder).setTitle(user.getName());
                otherUsername = user.getUsername();
                otherName = user.getName();
            }
        }


        // Anonymous classes in this style capture only final locals, hence the final copies of the
        // loop results.
        final String conversationId = conversation.getConversationId();
        final String username = otherUsername;
        final String name = otherName;

        ((ItemViewHolder) holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, not looked up at click time.
                listener.onIndexClick(position, username, name, conversationId);
            }
        });

        ((ItemViewHolder) holder).setTextStyle(conversation.isSeen() ? Typeface.NORMAL : Typeface.BOLD);

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the three child views and a Picasso instance so binding does no view lookups.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        private View parent;
        private TextView name, msgType;
        private CircleImageView image;
        private Picasso picasso;

        /**
         * Looks up the title, subtitle and image views once, when the row is created.
         */
        public static ItemViewHolder newInstance(View parent) {
            TextView name = (TextView) parent.findViewById(R.id.tv_name_item_chat);
            TextView msgType = (TextView) parent.findViewById(R.id.tv_msgtype_item_chat);
            CircleImageView image = (CircleImageView) parent.findViewById(R.id.img_item_chat);
            Picasso picasso = Picasso.with(parent.getContext());
            return new ItemViewHolder(parent, name, msgType, image, picasso);
        }

        private ItemViewHolder(View parent, TextView name, TextView msgType,
                               CircleImageView image, Picasso picasso) {
            super(parent);
            this.parent = parent;
            this.name = name;
            this.msgType = msgType;
            this.image = image;
            this.picasso = picasso;
        }

        public void setTitle(String text) {
            name.setText(text);
        }

        public void setSubtitle(String text) {
            msgType.setText(text);
        }

        /**
         * Only NORMAL and BOLD change anything; any other value leaves the views as they were.
         * Both texts take the typeface, but only the subtitle changes color: secondary_text when
         * read, primary_text when unread.
         */
        public void setTextStyle(int style) {
            int color;
            switch (style) {
                case Typeface.NORMAL:
                    color = parent.getContext().getResources()
                            .getColor(R.color.secondary_text);
                    name.setTypeface(null, style);
                    msgType.setTypeface(null, style);
                    msgType.setTextColor(color);
                    break;
                case Typeface.BOLD:
                    color = parent.getContext().getResources()
                            .getColor(R.color.primary_text);
                    name.setTypeface(null, style);
                    msgType.setTypeface(null, style);
                    msgType.setTextColor(color);
                    break;
            }
        }

        /**
         * The placeholder shows until the image loads, and noFade skips the fade-in animation.
         */
        public void setImage(String imageUrl) {
            picasso
                    .load(imageUrl)
                    .placeholder(R.drawable.l)
                    .noFade()
                    .into(image);
        }

        /**
         * The listener goes on the whole row view, not a single child.
         */
        public void setOnClickListener(View.OnClickListener listener) {
            parent.setOnClickListener(listener);
        }

        public Context getContext() {
            return parent.getContext();
        }
    }
}
