/*
 * List adapter that shows cast devices as rows, each with a name and a network-loaded icon, and
 * highlights any device marked playable. It keeps its own device list, which setDevices can swap.
 * Count and item lookups read that list, not the superclass's. Rows reuse recycled views through a
 * holder stored in the view's tag.
 */
package com.jalnelin.player.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.jalnelin.cast.CastDevice;
import com.jalnelin.player.R;

import java.util.ArrayList;
import java.util.List;

import app.core.util.AppLog;
import app.image.VolleyManager;

public class DeviceAdapter extends ArrayAdapter<CastDevice> {
    private final Context context;
    /**
     * The constructor replaces this empty list, and the same list object is also handed to the
     * superclass.
     */
    private List<CastDevice> devices = new ArrayList<CastDevice>();

    private  String tag = DeviceAdapter.class.getSimpleName();

    public DeviceAdapter(Context context, List<CastDevice> values) {
        super(context, R.layout.vtn_cast_device_item, values);
        this.context = context;
        this.devices = values;
    }

    public void setDevices(List<CastDevice> devices) {
        // A null list is ignored and the current rows stay.
        if ( devices != null ) {
            this.devices = devices;
            notifyDataSetChanged();
        }
    }

    /**
     * Overridden so the count follows the swapped list rather than the list given to the
     * superclass.
     */
    public int getCount() {
        return devices.size();
    }

    @Override
    public CastDevice getItem(int position) {
        return devices.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeviceViewHolder holder;

        // Child views are looked up only for newly inflated rows; recycled rows take their holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater
                        .from(getContext())
                        .inflate(
                                R.layout.vtn_cast_device_item,
                                parent,
                                false);
            holder = new DeviceViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder)convertView.getTag();
        }

        CastDevice item = getItem(position);

        holder.title.setText(item.getDeviceName());

        // The icon is requested as a square, using the prompt image dimension for both width and
        // height.
        int imageSize =  context.getResources().getDimensionPixelSize(R.dimen.vtn_cast_promt_image_size);
        String imageUrl = item.getIconUrl(imageSize,imageSize);

        AppLog.trace(tag, "set cast icon: "+ imageUrl);

        // The layout's image view must be a NetworkImageView, or this cast throws.
        NetworkImageView thumbNail = (NetworkImageView) holder.icon;
        thumbNail.setImageUrl(
            imageUrl,
            VolleyManager.getInstance(context).getImageLoader());

        // Both colors are set on every bind because recycled views keep earlier colors; 0 is fully
        // transparent.
        convertView.setBackgroundColor(item.isPlayable()?Color.BLUE:0);
        holder.title.setTextColor(item.isPlayable()?Color.WHITE:Color.BLACK);

        return convertView;
    }

    private static class DeviceViewHolder {
        ImageView icon;
        TextView title;
    }
}
