/*
 * List adapter for playlist entries. Each row shows a title, a network-loaded thumbnail and a
 * remove control. Touching the remove control reaches the onRemove hook, which is empty here. Like
 * the device adapter, it keeps its own swappable list and reuses row views through a tagged
 * holder.
 */
package com.jalnelin.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnelin.player.R;

import java.util.ArrayList;
import java.util.List;

import app.image.VolleyManager;

public class PlaylistAdapter extends ArrayAdapter<PlaylistItem> {
    private final Context context;
    private List<PlaylistItem> items = new ArrayList<PlaylistItem>();

    private String tag = PlaylistAdapter.class.getSimpleName();

    /**
     * Empty hook, called through RemoveTouchListener when a row's remove control is pressed.
     */
    protected void onRemove(PlaylistItem item) {
    }


    public PlaylistAdapter(Context context, List<PlaylistItem> values) {
        super(context, R.layout.vtn_cast_playlist_item, values);
        this.context = context;
        this.items = values;
    }

    public void setItems(List<PlaylistItem> items) {
        // A null list is ignored and the current rows stay.
        if ( items != null ) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Overridden so the count follows the swapped list.
     */
    public int getCount() {
        return items.size();
    }

    @Override
    public PlaylistItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PlaylistViewHolder holder;

        // Child views are looked up only for newly inflated rows; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater
                        .from(getContext())
                        .inflate(
                                R.layout.vtn_cast_playlist_item,
                                parent,
                                false);
            holder = new PlaylistViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.remove = (ImageView) convertView.findViewById(R.id.remove);
            convertView.setTag(holder);
        } else {
            holder = (PlaylistViewHolder)convertView.getTag();
        }

        PlaylistItem item = getItem(position);

        holder.title.setText(item.getTitle());

        String imageUrl = item.getImageUrl();

        // The layout's image view must be a NetworkImageView, or this cast throws.
        NetworkImageView thumbNail = (NetworkImageView) holder.icon;
        thumbNail.setImageUrl(
            imageUrl,
            VolleyManager.getInstance(context).getImageLoader());

        // A new listener is set on each bind with this row's position, so a recycled view removes
        // the entry it now shows.
        holder.remove.setOnTouchListener(new RemoveTouchListener(this, position));

        return convertView;
    }

    private static class PlaylistViewHolder {
        ImageView icon;
        TextView title;
        ImageView remove;
    }
}
