/*
 * Renders a private-message thread in a RecyclerView with two row layouts: messages whose sender
 * id equals mWhoAmI use the outgoing layout, and the rest use the incoming one. onBindViewHolder
 * fills the matching holder with an optional photo, an optional text bubble and a formatted time.
 * It shows the delivery status only on the last row and reports unseen incoming messages through
 * the seen callback. Binding the row at position 5 asks the load callback for more messages, which
 * add(List) inserts at index 0. Photo taps reach the SelfieClickListener with the row's position
 * at click time.
 */
package brisarex.klik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brisarex.klik.R;
import brisarex.klik.callback.OnLoadMessageCallback;
import brisarex.klik.callback.OnSeenMessageCallback;
import brisarex.klik.callback.SelfieClickListener;
import brisarex.klik.content.PrivateMessageObserver;
import brisarex.klik.content.PrivateMessageStatus;
import brisarex.klik.net.response.messaging.Conversation;
import brisarex.klik.util.Common;
import brisarex.klik.util.DateUtils;

import timber.log.Timber;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Common {

    /**
     * Returned by getItemViewType and switched on in onCreateViewHolder, which returns null for
     * any other value.
     */
    private static final int TYPE_OUTGOING = 1;
    private static final int TYPE_INCOMING = 2;
    /**
     * Photos are resized to this many pixels per side, and it sets the corner radius of 200 / 8 =
     * 25 dp.
     */
    private static final int DIMENS = 200;

    /**
     * Batches from add(List) go to the front and single messages from add(Conversation) to the
     * end; the last index is the row that shows the status.
     */
    private List<Conversation> mConversations = new ArrayList<>();
    /**
     * Created by the first setStatus call; until then the last outgoing row shows an empty status.
     */
    private PrivateMessageStatus mStatus;
    private String mWhoAmI;

    private SelfieClickListener mPhotoClickListener;
    private OnLoadMessageCallback mLoadMessageCallback;
    private OnSeenMessageCallback mOnSeenMessageCallback;

    /**
     * The conversation list is stored by reference, so the add methods also change the caller's
     * list.
     */
    public MessagesAdapter(List<Conversation> conversations, String whoAmI,
                           SelfieClickListener listener,
                           OnLoadMessageCallback loadMessageCallback,
                           OnSeenMessageCallback seenMessageCallback) {
        mConversations = conversations;
        mWhoAmI = whoAmI;
        mPhotoClickListener = listener;
        mLoadMessageCallback = loadMessageCallback;
        mOnSeenMessageCallback = seenMessageCallback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_OUTGOING:
                View senderView = LayoutInflater.from(context).inflate(R.layout.item_pm_outgoing, parent, false);
                holder = OutgoingViewHolder.newInstance(senderView);
                break;
            case TYPE_INCOMING:
                View receiverView = LayoutInflater.from(context).inflate(R.layout.item_pm_incoming, parent, false);
                holder = IncomingViewHolder.newInstance(receiverView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Read once and made final so the click listeners below can capture them.
        final String photoUrl = mConversations.get(position).getPhotoUrl();
        final String msg = mConversations.get(position).getMessage();
        final String timeCreated = mConversations.get(position).getCreated();
        final String messageId = mConversations.get(position).getMessageId();
        final boolean isSeen = mConversations.get(position).isSeen();

        Timber.d(photoUrl);
        // getItemViewType uses the same isSender test, so each branch's cast matches the holder
        // created for this row.
        if (isSender(position)) {
            if (photoUrl.isEmpty()) {
                ((OutgoingViewHolder)holder).setOutgoingImageVisibility(View.GONE);
            } else if (!photoUrl.startsWith("https://")) {
                final Uri uri = Uri.fromFile(new File(photoUrl));

                ((OutgoingViewHolder)holder).setOutgoingImage(uri);
                ((OutgoingViewHolder)holder).setOutgoingImageVisibility(View.VISIBLE);
                ((OutgoingViewHolder)holder).setOutgoingSelfieClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row's position at click time: rows inserted above since this bind
                        // have moved it.
                        mPhotoClickListener.onUriSelfieClick(holder.getAdapterPosition(), uri, msg);
                    }
                });
            } else {
                ((OutgoingViewHolder)holder).setOutgoingImage(photoUrl);
                ((OutgoingViewHolder)holder).setOutgoingImageVisibility(View.VISIBLE);
                ((OutgoingViewHolder)holder).setOutgoingSelfieClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPhotoClickListener.onSelfieClick(holder.getAdapterPosition(), ((OutgoingViewHolder)holder).getOutgoingImage(), photoUrl, msg);
                    }
                });
            }

            // A null or empty message hides the bubble; only a non-empty one is shown with its
            // text.
            if (msg != null) {
                ((OutgoingViewHolder)holder).setOutgoingBubbleVisibility(View.VISIBLE);
                if (!msg.isEmpty()) {
                    ((OutgoingViewHolder)holder).setOutgoingMessage(msg);
                } else {
                    ((OutgoingViewHolder)holder).setOutgoingBubbleVisibility(View.GONE);
                }
            } else {
                ((OutgoingViewHolder)holder).setOutgoingBubbleVisibility(View.GONE);
            }

            ((OutgoingViewHolder)holder).setOutgoingDateTime(timeCreated);

            // Every outgoing row except the last hides the status, which also clears a status left
            // on a recycled holder.
            boolean isLastItem = (position == getItemCount() - 1);
            if (isLastItem) {
                ((OutgoingViewHolder)holder).setStatus(mStatus != null ? mStatus.getStatus() : "");
                ((OutgoingViewHolder)holder).setStatusVisibility(View.VISIBLE);
            } else {
                ((OutgoingViewHolder)holder).setStatusVisibility(View.GONE);
            }
        } else {
            if (photoUrl.isEmpty()) {
                ((IncomingViewHolder)holder).setIncomingImageVisibility(View.GONE);
            } else {
                ((IncomingViewHolder)holder).setIncomingImageVisibility(View.VISIBLE);
                ((IncomingViewHolder)holder).setIncomingImage(photoUrl);
                ((IncomingViewHolder)holder).setIncomingSelfieClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mPhotoClickListener.onSelfieClick(holder.getAdapterPosition(), ((IncomingViewHolder)holder).getIncomingImage(), photoUrl, msg);
                    }
                });
            }

            if (msg != null) {
                ((IncomingViewHolder)holder).setIncomingBubbleVisibility(View.VISIBLE);
                if (!msg.isEmpty()) {
                    ((IncomingViewHolder)holder).setIncomingMessage(msg);
                } else {
                    ((IncomingViewHolder)holder).setIncomingBubbleVisibility(View.GONE);
                }
            } else {
                ((IncomingViewHolder)holder).setIncomingBubbleVisibility(View.GONE);
            }

            ((IncomingViewHolder)holder).setIncomingDateTime(timeCreated);

            // This fires on every bind of an unseen incoming row, and the adapter never sets the
            // seen flag itself, so a rebind before the data changes reports the same message
            // again.
            if (!isSeen) {
                mOnSeenMessageCallback.onSeenMessage(messageId);
            }
        }

        // Request older messages once the sixth item from the top is bound
        int total = getItemCount();
        int loadMessageFlag = total - 5;
        // total - (total - 5) is always 5, e.g. 20 rows give a flag of 15 and 20 - 15 = 5, so the
        // size has no effect; a thread of five rows or fewer has no position 5 and never asks for
        // more.
        if (total - loadMessageFlag == position) {
            mLoadMessageCallback.onLoadMessage();
        }
    }

    @Override
    public int getItemCount() {
        return mConversations.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSender(position) ? TYPE_OUTGOING : TYPE_INCOMING;
    }

    private boolean isSender(int position) {
        String sender = mConversations.get(position).getSenderUserId();
        // contentEquals compares characters, so an equal id held in a different String object
        // still counts as outgoing.
        return mWhoAmI.contentEquals(sender);
    }

    public void add(Conversation conversation) {
        // Appends without notifying; the caller must notify the adapter before the row appears.
        mConversations.add(conversation);
    }

    public void add(List<Conversation> conversations) {
        // Inserting at 0 shifts every existing row down by the batch size, e.g. 10 rows plus a
        // batch of 15 move the old first row to 15; notifyItemRangeInserted marks only that front
        // range as new.
        mConversations.addAll(0, conversations);
        notifyItemRangeInserted(0, conversations.size());
    }

    public void setStatus(String status) {
        // The status object and its observer are made once, and later calls only pass the new
        // text; this method itself does not notify the adapter.
        if (mStatus == null) {
            mStatus = new PrivateMessageStatus(status);
            PrivateMessageObserver observer = new PrivateMessageObserver();
            mStatus.registerObserver(observer);
        }
        mStatus.setStatus(status);
    }

    public void setPhotoUrl(String photoUrl) {
        // Writes onto the last message, so the list must be non-empty or index -1 throws; nothing
        // is notified here.
        mConversations.get(getItemCount() - 1).setPhotoUrl(photoUrl);
    }

    /**
     * Holder for the local user's messages; newInstance looks up the views once and hands them to
     * the private constructor.
     */
    static class OutgoingViewHolder extends RecyclerView.ViewHolder {
        private ImageView mSenderImage;
        private TextView mSenderMsg;
        private TextView mTimeSent;
        private TextView mStatus;
        private View mSentBubble;

        private Picasso mPicasso;

        public static OutgoingViewHolder newInstance(View parent) {
            ImageView image = (ImageView) parent.findViewById(R.id.img_sender_item_pm);
            TextView message = (TextView) parent.findViewById(R.id.tv_sender_item_pm);
            TextView timeSent = (TextView) parent.findViewById(R.id.tv_timesent_item_pm);
            // findViewById returns null when the layout has no such view, and setStatus and
            // setStatusVisibility skip the status then.
            TextView status = (TextView) parent.findViewById(R.id.tv_sender_status_item_pm);
            View bubble = parent.findViewById(R.id.bubble_sender);
            // Picasso.with returns the shared default instance, which each holder keeps for its
            // loads.
            Picasso picasso = Picasso.with(parent.getContext());

            return new OutgoingViewHolder(parent, image, message, timeSent, status, bubble, picasso);
        }

        private OutgoingViewHolder(View parent, ImageView image, TextView message,
                                   TextView timeSent, TextView status, View bubble,
                                   Picasso picasso) {
            super(parent);
            mSenderImage = image;
            mSenderMsg = message;
            mTimeSent = timeSent;
            mStatus = status;
            mSentBubble = bubble;

            mPicasso = picasso;
        }

        public void setOutgoingImage(Uri uri) {
            // A transparent 2 dp border with 25 dp rounded corners, not an oval.
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(Color.TRANSPARENT)
                    .borderWidthDp(2)
                    .cornerRadiusDp(DIMENS / 8)
                    .oval(false)
                    .build();

            // The placeholder shows while loading; the image is scaled to 200 by 200 pixels,
            // center-cropped to fill that square, then rounded.
            mPicasso.load(uri)
                    .placeholder(R.drawable.l)
                    .resize(DIMENS, DIMENS)
                    .centerCrop()
                    .transform(transformation)
                    .into(mSenderImage);
        }

        public void setOutgoingImage(String photoUrl) {
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(Color.TRANSPARENT)
                    .borderWidthDp(2)
                    .cornerRadiusDp(DIMENS / 8)
                    .oval(false)
                    .build();

            mPicasso.load(photoUrl)
                    .placeholder(R.drawable.l)
                    .resize(DIMENS, DIMENS)
                    .centerCrop()
                    .transform(transformation)
                    .into(mSenderImage);
        }

        public ImageView getOutgoingImage() {
            return mSenderImage;
        }

        public void setOutgoingImageVisibility(int visibility) {
            mSenderImage.setVisibility(visibility);
        }

        public void setOutgoingMessage(String msg) {
            // A null message clears any text left from a recycled row.
            if (msg != null) {
                mSenderMsg.setText(msg);
            } else {
                mSenderMsg.setText("");
            }
        }

        public void setOutgoingDateTime(String dateTime) {
            // DateUtils.getDateTime turns the raw creation time into the text shown.
            String time = DateUtils.getDateTime(dateTime);
            mTimeSent.setText(time);
        }

        public void setStatus(String status) {
            if (mStatus != null) mStatus.setText(status);
        }

        public void setStatusVisibility(int visibility) {
            if (mStatus != null) mStatus.setVisibility(visibility);
        }

        public void setOutgoingBubbleVisibility(int visibility) {
            mSentBubble.setVisibility(visibility);
        }

        public void setOutgoingSelfieClickListener(View.OnClickListener onClick) {
            mSenderImage.setOnClickListener(onClick);
        }
    }

    /**
     * Holder for the other user's messages; it has no status view, so the last-row status rule
     * applies only to outgoing rows.
     */
    static class IncomingViewHolder extends RecyclerView.ViewHolder {
        private ImageView mReceiverImage;
        private TextView mReceiverMsg;
        private TextView mTimeReceived;
        private View mReceivedBubble;

        private Picasso mPicasso;

        public static IncomingViewHolder newInstance(View parent) {
            ImageView image = (ImageView) parent.findViewById(R.id.img_receiver_item_pm);
            TextView message = (TextView) parent.findViewById(R.id.tv_receiver_item_pm);
            TextView timeReceived = (TextView) parent.findViewById(R.id.tv_timereceived_item_pm);
            View bubble = parent.findViewById(R.id.bubble_receiver);
            Picasso picasso = Picasso.with(parent.getContext());

            return new IncomingViewHolder(parent, image, message, timeReceived, bubble, picasso);
        }

        private IncomingViewHolder(View parent, ImageView image, TextView message,
                                   TextView timeReceived, View bubble,
                                   Picasso picasso) {
            super(parent);
            mReceiverImage = image;
            mReceiverMsg = message;
            mTimeReceived = timeReceived;
            mReceivedBubble = bubble;

            mPicasso = picasso;
        }

        public void setIncomingImage(String photoUrl) {
            Transformation transformation = new RoundedTransformationBuilder()
                    .borderColor(Color.TRANSPARENT)
                    .borderWidthDp(2)
                    .cornerRadiusDp(DIMENS / 8)
                    .oval(false)
                    .build();
            mPicasso.load(photoUrl)
                    .placeholder(R.drawable.l)
                    .resize(DIMENS, DIMENS)
                    .centerCrop()
                    .transform(transformation)
                    .into(mReceiverImage);
        }

        public ImageView getIncomingImage() {
            return mReceiverImage;
        }

        public void setIncomingImageVisibility(int visibility) {
            mReceiverImage.setVisibility(visibility);
        }

        /**
         * There is no null check here; onBindViewHolder calls it only with a non-empty message.
         */
        public void setIncomingMessage(String msg) {
            mReceiverMsg.setText(msg);
        }

        public void setIncomingDateTime(String dateTime) {
            String time = DateUtils.getDateTime(dateTime);
            mTimeReceived.setText(time);
        }

        public void setIncomingBubbleVisibility(int visibility) {
            mReceivedBubble.setVisibility(visibility);
        }

        public void setIncomingSelfieClickListener(View.OnClickListener onClick) {
            mReceiverImage.setOnClickListener(onClick);
        }
    }
}
