/*
 * ListView adapter that shows each Conversation as one row with a photo, the other participant's
 * name and the last message, in bold when the conversation is unseen. getView reuses row views
 * through a ViewHolder kept in the view tag. remove deletes an entry from the backing list.
 */
package brisarex.klik.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import brisarex.klik.R;
import brisarex.klik.net.response.Conversation;
import brisarex.klik.net.response.Involved;
import brisarex.klik.util.AppUtils;

public class ConversationsAdapter extends BaseAdapter {

    private List<Conversation> mList;

    public ConversationsAdapter(List<Conversation> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Conversation getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_conversation, parent, false);
            holder = new ViewHolder();
            holder.image = (CircleImageView) view.findViewById(R.id.img_item_chat);
            holder.name = (TextView) view.findViewById(R.id.tv_name_item_chat);
            holder.msg = (TextView) view.findViewById(R.id.tv_msgtype_item_chat);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Conversation conv = mList.get(position);
        String me = AppUtils.getUsername(context);
        // The name shown is that of the last involved user whose username differs from the current
        // user's; in a two-person conversation, that is the other participant.
        for (Involved user : conv.getInvolved()) {
            if (!me.contentEquals(user.getUsername())) {
                holder.name.setText(user.getName());
            }
        }

        Picasso.with(context)
                .load(conv.getPhoto())
                .noFade()
                .into(holder.image);
        holder.msg.setText(conv.getLastMessage());
        // Both branches set the typeface of the name and the message and the message colour, so a
        // recycled row does not keep the previous conversation's styling.
        if (!conv.isSeen()) {
            int unread = context.getResources().getColor(R.color.primary_text);
            holder.name.setTypeface(null, Typeface.BOLD);
            holder.msg.setTypeface(null, Typeface.BOLD);
            holder.msg.setTextColor(unread);
        } else {
            int def = parent.getContext().getResources().getColor(R.color.secondary_text);
            holder.name.setTypeface(null, Typeface.NORMAL);
            holder.msg.setTypeface(null, Typeface.NORMAL);
            holder.msg.setTextColor(def);
        }
        return view;
    }

    public void remove(int position) {
        // Only the backing list changes here; the ListView redraws after notifyDataSetChanged is
        // called.
        mList.remove(position);
    }

    static class ViewHolder {
        CircleImageView image;
        TextView name;
        TextView msg;
    }

}
