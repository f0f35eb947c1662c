/*
 * Adapter that shows one asset image per MaskItem. getView reuses or inflates the image_item
 * layout, then decodes mask/ plus the item's name from assets into its icon ImageView on every
 * call.
 */
package app.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import lib.support.common.ContextHelper;

public class MaskAdapter extends BaseAdapter {
    public ArrayList<MaskItem> items = new ArrayList<MaskItem>();
    public Context context;

    public MaskAdapter(Context context, ArrayList<MaskItem> items) {
        this.context = context;
        // Keeps the caller's own list in place of the empty default, so later edits to that list
        // appear once the adapter is notified.
        this.items = items;
        ContextHelper.init(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.image_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(ViewIds.icon_item);

        try {
            // A name "star.png" opens assets/mask/star.png; the image is decoded again on each
            // bind, with no cache.
            String path = "mask/" + items.get(position).name;
            InputStream stream = context.getResources().getAssets().open(path);
            imageView.setImageDrawable(Drawable.createFromStream(stream, null));
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
