/*
 * Adapts three parallel lists of strings into grid cells: each cell shows the icon string at its
 * position, loaded by Glide into grid_icon, and the name at that position in grid_name. The names
 * list sets the cell count, so icons must hold at least as many entries. Cells handed back by the
 * grid are reused rather than inflated again.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quaravia.newvideoplayer.R;

import java.util.ArrayList;

/**
 * Grid of promoted apps for the start and exit screens: icon and name per cell.
 */
public class AppGridAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> links;
    public final ArrayList<String> icons;
    public final ArrayList<String> names;

    public AppGridAdapter(Context context, ArrayList<String> links, ArrayList<String> icons, ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes only from names; a shorter icons list would throw
        // IndexOutOfBoundsException in getView.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for a new cell; a reused cell keeps its old views, which is why
        // the icon and name are set again on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.app_grid_item, parent, false);
        }
        Glide.with(context).load(icons.get(position)).into((ImageView) convertView.findViewById(R.id.grid_icon));
        ((TextView) convertView.findViewById(R.id.grid_name)).setText(names.get(position));
        return convertView;
    }
}
