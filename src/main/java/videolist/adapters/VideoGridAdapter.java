/*
 * Shows the videos of one list in a RecyclerView. Each row gives the name, duration, resolution,
 * date, path, an optional size and a Glide thumbnail that a stored preference can turn off. Only
 * view type 1 gets a holder and bound data. A tap opens the player through the activity with the
 * tapped position, the column count and a bundle holding the whole list. A long press, or a tap in
 * selection mode, toggles the row in selectedItems, which also sets the selected background;
 * selection keys and item ids are both adapter positions.
 */
package videolist.adapters;

import util.Preconditions;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.quaravia.newvideoplayer.R;
import com.quaravia.newvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.quaravia.newvideoplayer.widgets1.CustomTextView;
import com.quaravia.newvideoplayer.widgets1.roundedimageview.RoundedImageView;

import models.VideoInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, preferences, Glide and MediaPlayer creation.
     */
    public final Context context;
    /**
     * The caller's list, kept without copying; the row count and every bind read it.
     */
    public final ArrayList<VideoInfo> videos;
    /**
     * Not used for layout here; it is only passed on to openPlayer on each tap.
     */
    public int columnCount = 0;
    /**
     * Position to flag; clearSelection swaps in a new empty array rather than clearing this one.
     */
    public SparseBooleanArray selectedItems;
    public boolean selectionMode = false;
    public com.quaravia.newvideoplayer.Ui.Activityes1.VideoListActivity11 activity;

    /**
     * The activity argument is only used to open the player. context serves resources and
     * preferences.
     */
    public VideoGridAdapter(VideoListActivity11 activity, Context context, ArrayList<VideoInfo> videoItems, int columnCount) {
        this.context = context;
        this.videos = videoItems;
        this.columnCount = columnCount;
        this.activity = activity;
        Log.e("TAG", "FilesGridAdapter1: " + videoItems.size());
        selectedItems = new SparseBooleanArray();
        // With getItemId returning the position, each stable id follows the position, not the
        // video.
        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        // Each VideoInfo carries its own view type, and only type 1 is inflated.
        return videos.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView1;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        switch (viewType) {
            case 1:
                itemView1 = inflater.inflate(R.layout.row_video_item1, parent, false);
                return new VideoViewHolder(itemView1);

        }
        return null;
    }

    /**
     * Flips the flag at position. A true entry is deleted and anything else is stored as true, and
     * selectionMode then ends true exactly when some entry remains. Every row is rebound each
     * time.
     */
    public void toggleSelection(int position) {
        boolean mm = !selectedItems.get(position);
        if (mm) {
            selectedItems.put(position, mm);
        } else {
            selectedItems.delete(position);
        }

        notifyDataSetChanged();

        if (!selectionMode)
            selectionMode = true;
        if (!(selectedItems.size() > 0))
            selectionMode = false;
    }

    /**
     * Drops every selection and leaves selection mode, then rebinds all rows.
     */
    public void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        VideoInfo video = videos.get(position);
        // Rows of any other view type are left as they are.
        if (holder1.getItemViewType() != 1) return;

        final VideoInfo f = videos.get(position);
        String fileName = f.name;

        VideoViewHolder holder = (VideoViewHolder) holder1;

        Log.e("Utils1", "Get:" + "thumbnail");
        // Thumbnails load only when the ConnectPreferences int "thumbnail" is 0 or unset.
        // Otherwise the image view keeps whatever it showed before, which for a recycled row is
        // another video's image.
        if (context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt("thumbnail", 0) == 0) {
            try {
                Glide.with(context).load(f.path).into(holder.thumbnail);
            } catch (Exception e) {
            }

        }

        // The duration view is made visible on every bind.
        holder.duration.setVisibility(View.VISIBLE);
        try {
            // A MediaPlayer is created and released on each bind only to read the duration. Any
            // failure, including create returning null, shows "00:00".
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(videos.get(position).path));
            int duration = mp.getDuration();
            mp.release();

            holder.duration.setText(formatDuration(duration));

        } catch (Exception e) {
            holder.duration.setText("00:00");
        }

        String fname = "";
        Log.e("Utils1", "Get:" + "file_extention");
        // When file_extention is 2, the name keeps its extension and loses one leading dot, so
        // ".clip.mp4" becomes "clip.mp4". Otherwise the text from the last dot is cut, but only
        // when the first dot is past index 0. So "a.b.mp4" becomes "a.b", while ".hidden" and
        // ".a.mp4" stay unchanged.
        if (context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt("file_extention", 30) == 2) {
            fname = videos.get(position).name;
            if (fname.startsWith(".")) {
                fname = fname.replaceFirst(".", "");
            }
        } else {
            fname = videos.get(position).name;
            int pos = fname.indexOf(".");
            if (pos > 0) {
                fname = fname.substring(0, fname.lastIndexOf("."));
            }
        }

        holder.name.setText(fname);
        // Shown as width x height, for example 1920x1080.
        holder.resolution.setVisibility(View.VISIBLE);
        holder.resolution.setText(videos.get(position).width + "x" +
                videos.get(position).height);
        // The date string is shown as stored, with no formatting.
        holder.date.setText(videos.get(position).date);

        // Size shows only when the int preference "size" is 5; the stored size string is parsed as
        // a byte count.
        if (Preconditions.getIntPreference(context, "size") == 5) {
            holder.size.setVisibility(View.VISIBLE);
            holder.size.setText(formatSize(Long.parseLong(videos.get(position).size)));
        } else {
            holder.size.setVisibility(View.GONE);
        }

        Preconditions.getPreference(context, videos.get(position).bucket).equals(videos.get(position).name);

        // Colors are set on every bind, so a recycled row never keeps colors from an earlier use.
        holder.duration.setTextColor(ContextCompat.getColor(context, R.color.white));


        holder.name.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.size.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.date.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.location.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.resolution.setTextColor(ContextCompat.getColor(context, R.color.gray));

        Log.i("jj", "onBindViewHolder: " + videos.get(position).details);

        // The location row shows the full file path.
        holder.location.setText(videos.get(position).path);

        // launch video player on click event
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: " + position + " >> " +
                        videos.get(position).viewType);
                // selectionMode is read when the tap happens, so a row bound before selection
                // began still toggles once selection is on.
                if (selectionMode) {
                    toggleSelection(position);
                } else {
                    selectionMode = false;

                    ArrayList<VideoInfo> alllist = new ArrayList<>();
                    for (VideoInfo list : videos) {
                        if (list.path != null) {
                            alllist.add(list);
                        }
                    }
                    Bundle bundleBucketItems = new Bundle();
                    // The bundle carries the full videos list under "Data", and position indexes
                    // into that same list.
                    bundleBucketItems.putSerializable("Data", videos);
                    activity.openPlayer(position, columnCount, bundleBucketItems);

                }

            }
        });

        // A missing key reads as false, so isSelected is never null and unselected rows get the
        // white background.
        Boolean isSelected = selectedItems.get(position);
        if (isSelected != null) {
            if (isSelected) {
                holder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        // A long press always toggles selection and consumes the event, so no click follows it.
        holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);

                return true;
            }
        });
    }

    /**
     * Works in whole seconds taken from milliseconds. For example, 3725000 ms gives "1:02:05" and
     * 65000 ms gives "01:05". A duration from -1000 to -1999 ms makes seconds -1, which returns an
     * empty string.
     */
    public static String formatDuration(int duration) {
        int seconds = (duration / 1000) % 60;
        int minute = (duration / 1000) / 60 % 60;
        int hour = (duration / 1000) / 3600;

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);
        return (hour > 0) ? formatter.format("%d:%02d:%02d", hour, minute, seconds).toString()
                : seconds == -1 ? formatter.format("").toString()
                : formatter.format("%02d:%02d", minute, seconds).toString();

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Divides by 1024 per step and takes the largest unit whose value is strictly above 1. For
     * example, 1572864 bytes gives "1.5 MB", while exactly 1024 bytes gives "1024.0 B" because 1.0
     * KB does not pass the test.
     */
    public String formatSize(long sizeBytes) {
        double sizeKB = (double) sizeBytes / 1024;
        double sizeMB = sizeKB / 1024;
        double sizeGB = sizeMB / 1024;
        double sizeTB = sizeGB / 1024;

        DecimalFormat dec = new DecimalFormat("0.0");

        if (sizeTB > 1) {
            return dec.format(sizeTB).concat(" TB");
        } else if (sizeGB > 1) {
            return dec.format(sizeGB).concat(" GB");
        } else if (sizeMB > 1) {
            return dec.format(sizeMB).concat(" MB");
        } else if (sizeKB > 1) {
            return dec.format(sizeKB).concat(" KB");
        } else {
            return dec.format(sizeBytes).concat(" B");
        }
    }

    /**
     * Holds the row's views looked up once by id; mainLayout receives the taps and selectionBg
     * shows the selected state.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView name;
        public CustomTextView size;
        public CustomTextView duration;
        public RoundedImageView thumbnail;
        public CustomTextView date;
        public CustomTextView location;
        public final FrameLayout mainLayout;
        public CustomTextView resolution;
        public final RelativeLayout selectionBg;

        public VideoViewHolder(View itemView) {
            super(itemView);

            duration = itemView.findViewById(R.id._time);
            selectionBg = itemView.findViewById(R.id.selection_bg);
            mainLayout = itemView.findViewById(R.id.mainlayout);
            thumbnail = itemView.findViewById(R.id.video_img);
            ImageView def_thumb = itemView.findViewById(R.id.default_img);
            name = itemView.findViewById(R.id.video_name);
            size = itemView.findViewById(R.id.size);
            date = itemView.findViewById(R.id.date);
            location = itemView.findViewById(R.id.location);
            resolution = itemView.findViewById(R.id.resolution);
        }
    }
}
