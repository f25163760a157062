/*
 * Binds a list of ItemData to rows that show the publish date, title, a shortened one-line
 * description and an image Picasso loads from the item's image URL. getCount follows the list
 * size, while getItem and getItemId both give back the position itself. getView inflates a new row
 * only when no recycled view is passed in, otherwise reuses the given one, and in both cases sets
 * all four views.
 */
package com.obletor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ListViewAdaptor extends BaseAdapter {

    Context mContext;
    private LayoutInflater inflater = null;
    ArrayList<ItemData> feedItems;

    public ListViewAdaptor(Context context, ArrayList<ItemData> feedItems) {
        this.mContext = context;
        // Keeps the caller's list rather than a copy, so the adapter reads whatever that list
        // holds when it is asked.
        this.feedItems = feedItems;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return feedItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the ItemData; callers index feedItems
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        ItemData data = feedItems.get(position);
        // Newlines become spaces so the preview reads as one line; previews over 100 characters
        // are cut to 95 plus " ...", so 150 characters become 99.
        String fullnews = data.getDescription().replaceAll("\n"," ");
        if (fullnews.length() > 100)
        {
            fullnews = fullnews.substring(0, 95).concat(" ...");
        }


        if (convertView == null) {
            // Inflated with no parent; the row is returned to the list, which attaches it.
            vi = inflater.inflate(R.layout.list_view_row, null);
            TextView post_time = (TextView) vi.findViewById(R.id.date_id);

            TextView heading = (TextView) vi.findViewById(R.id.heading_id);
            TextView description = (TextView) vi.findViewById(R.id.discription_id);
            ImageView image = (ImageView) vi.findViewById(R.id.image_id);

            post_time.setText(data.getPubdate());
            heading.setText(data.getTitle());
            description.setText(fullnews);
            Picasso.with(mContext).load(data.getImg()).into(image);
            convertView = vi;
        }
        else{
            // A recycled row still shows the item it last held, so every view is set again below.
            vi = convertView;
            TextView post_time = (TextView) vi.findViewById(R.id.date_id);

            TextView heading = (TextView) vi.findViewById(R.id.heading_id);
            TextView description = (TextView) vi.findViewById(R.id.discription_id);
            ImageView image = (ImageView) vi.findViewById(R.id.image_id);

            post_time.setText(data.getPubdate());
            heading.setText(data.getTitle());
            description.setText(fullnews);
            // Loading into an ImageView makes Picasso cancel any earlier request for the same
            // view, so a late image from the row's old item does not replace this one.
            Picasso.with(mContext).load(data.getImg()).into(image);

        }

        // convertView now holds the bound row in both branches.
        return convertView;
    }


}
