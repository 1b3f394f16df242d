/*
 * Backs a list of search suggestions showing VideoInfo names and filters it by case-insensitive
 * substring match. The first filtering pass snapshots the current items into orig_item, and every
 * later pass filters that snapshot. publishResults replaces items with the result list, so items
 * shrinks and grows while orig_item keeps the full set. Rows whose position is true in
 * selectedItems get a highlight background.
 */
package videolist.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.quaravia.newvideoplayer.R;

import models.VideoInfo;

import java.util.ArrayList;
import java.util.Locale;

public class SuggestionAdapter extends BaseAdapter implements Filterable{
    public SuggestionFilter filter;
    /**
     * The list currently shown; each published filter result replaces it.
     */
    public ArrayList<VideoInfo> items=new ArrayList<>();
    /**
     * Full snapshot taken on the first performFiltering call, null until then.
     */
    public ArrayList<VideoInfo> orig_item;
    public SparseBooleanArray selectedItems;
    public LayoutInflater mInflater;

    public SuggestionAdapter(Context context, ArrayList<VideoInfo> items) {
        this.items = items;
        mInflater = (LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedItems = new SparseBooleanArray();
    }

    @Override
    public int getCount() {
        // A null items list reads as zero rows through the caught exception.
        try {
            return items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override

    public Filter getFilter() {
        // The filter is created on first request and reused afterwards.
        if (filter == null){
            filter = new SuggestionFilter();
            notifyDataSetChanged();
        }
        return filter;
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;
        // Inflates a row and attaches its holder only when no recycled view is given; a recycled
        // row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.search_item, null);
            holder = new SearchViewHolder();
            holder.title = (TextView)convertView.findViewById(R.id.search_title);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder)convertView.getTag();
        }
        // change the row color based on selected state
        convertView.setBackgroundColor(selectedItems.get(position) ? 0x9934B5E4
                : Color.TRANSPARENT);

        holder.title.setText(items.get(position).name);
        return convertView;
    }
    public class SearchViewHolder {
        public TextView title;
    }
    public class SuggestionFilter extends Filter{

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            final Locale locale = Locale.getDefault();
            FilterResults results = new FilterResults();
            if (orig_item == null)
                orig_item = new ArrayList<VideoInfo>(items);

            // For example, with the constraint "cat", the names "Cat.mp4" and "Concatenated" both
            // match, since both sides are lowercased with the default locale.
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<VideoInfo> filtered_Items = new ArrayList<VideoInfo>();
                for (int i = 0, l = orig_item.size(); i < l; i++) {
                    VideoInfo s = orig_item.get(i);
                    if(orig_item.get(i).name.toString().toLowerCase(locale).contains(constraint.toString().toLowerCase(locale)))
                        filtered_Items.add(s);
                }
                results.count = filtered_Items.size();
                results.values = filtered_Items;
            } else {
                // A null or empty constraint returns the whole snapshot.
                synchronized(this) {
                    results.values = orig_item;
                    results.count = orig_item.size();
                }
            }
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            Log.e("published","published");
            Log.i("publish result","publish result");
            // The result list becomes items directly, so after an empty constraint items and
            // orig_item are the same list object.
            items = (ArrayList<VideoInfo>) results.values;
            // A non-empty result redraws the rows, and zero matches invalidates the list instead.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
