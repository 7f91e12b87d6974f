/*
 * Feeds a list widget with one row per Conversation, showing the partner photo, name and last
 * message, in bold and darker text while the conversation is unseen. Each row is inflated once and
 * then reused through a ViewHolder kept in its tag. The list given to the constructor is kept and
 * changed in place by update and remove.
 */
package brisarex.klik.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import brisarex.klik.R;
import brisarex.klik.vo.Conversation;

public class Conversations2Adapter extends BaseAdapter {
  private List<Conversation> mList;

  /**
   * Keeps the caller's list reference, so later changes made through update or remove also show up
   * in that list.
   */
  public Conversations2Adapter(List<Conversation> list) {
    mList = list;
  }

  @Override
  public int getCount() {
    return mList.size();
  }

  @Override
  public Conversation getItem(int i) {
    return mList.get(i);
  }

  @Override
  public long getItemId(int i) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder holder;
    Context context = parent.getContext();

    LayoutInflater layoutInflater = LayoutInflater.from(context);

    // A new row is inflated without attaching it to the parent, and its holder goes into the tag
    // so recycled rows skip the view lookups.
    if (convertView == null) {
      convertView = layoutInflater.inflate(R.layout.item_conversation, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // Picasso cancels any earlier request on the same ImageView, so a recycled row cannot show the
    // previous item's photo. noFade avoids a fade on every rebind. A partner without a photo ("")
    // gets the placeholder.
    if (getItem(position).getPhoto().isEmpty()) {
      Picasso.with(context).load(R.drawable.lyk_placeholder).noFade().into(holder.image);
    } else {
      Picasso.with(context)
        .load(getItem(position).getPhoto())
        .noFade()
        .into(holder.image);
    }

    holder.name.setText(getItem(position).getUser().getName());
    holder.msg.setText(getItem(position).getLastMessage());

    // Both branches set typeface and color because a recycled row may still carry the style of the
    // item it showed before.
    if (!getItem(position).isSeen()) {
      int color = ContextCompat.getColor(context, R.color.primary_text);
      holder.name.setTypeface(null, Typeface.BOLD);
      holder.msg.setTypeface(null, Typeface.BOLD);
      holder.msg.setTextColor(color);
    } else {
      int color = ContextCompat.getColor(context, R.color.secondary_text);
      holder.name.setTypeface(null, Typeface.NORMAL);
      holder.msg.setTypeface(null, Typeface.NORMAL);
      holder.msg.setTextColor(color);
    }

    return convertView;
  }

  static class ViewHolder {

    @Bind(R.id.img_item_chat) CircleImageView image;
    @Bind(R.id.tv_name_item_chat) TextView name;
    @Bind(R.id.tv_msgtype_item_chat) TextView msg;

    public ViewHolder(View view) {
      ButterKnife.bind(this, view);
    }


  }

  /**
   * Empties and refills the same list object, then notifies so the visible rows are rebound with
   * the new data.
   */
  public void update(List<Conversation> updatedList) {
    mList.clear();
    mList.addAll(updatedList);
    notifyDataSetChanged();
  }

  /**
   * Removes from the backing list only; no change notification is sent here, and an index out of
   * range throws.
   */
  public void remove(int position) {
    mList.remove(position);
  }

}
