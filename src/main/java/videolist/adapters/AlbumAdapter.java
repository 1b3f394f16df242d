/*
 * Shows album buckets in a RecyclerView, each row giving the folder name and a video count. A tap
 * outside selection mode marks the tapped bucket and clears the previously marked one. It then
 * starts VideoListActivity11 with that bucket's videos, position and id, and afterwards shows the
 * interstitial if it has loaded. A long press, or a tap in selection mode, toggles the row in
 * selectedItems, and that map drives the selected background. Each bind creates a new
 * InterstitialAd, attaches an AlbumAdListener for this adapter and starts a load.
 */
package videolist.adapters;

import util.Preconditions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaravia.newvideoplayer.R;
import com.quaravia.newvideoplayer.Ui.Activityes1.MainActivity1;
import com.quaravia.newvideoplayer.Ui.Activityes1.VideoListActivity11;
import com.quaravia.newvideoplayer.widgets1.CustomTextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import models.AlbumItem;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * The first constructor replaces this with the caller's list without copying it, so changes
     * the caller makes show after a notify.
     */
    public ArrayList<AlbumItem> buckets = new ArrayList<>();
    /**
     * Keyed by adapter position; only true entries are stored, because toggling off deletes the
     * key.
     */
    public SparseBooleanArray selectedItems;
    /**
     * While true, a tap toggles selection instead of opening the bucket; toggleSelection keeps it
     * true exactly when some row is selected.
     */
    public boolean selectionMode = false;
    /**
     * Index of the last opened bucket. It starts at 0, so the first tap on another row clears
     * bucket 0's mark.
     */
    public int lastSelectedPosition = 0;
    public InterstitialAd interstitialAd;

    public AlbumAdapter(MainActivity1 activity, Context context, ArrayList<AlbumItem> videoBuckets) {
        this.buckets = videoBuckets;
        this.context = context;
        selectedItems = new SparseBooleanArray();
    }

    /**
     * Leaves buckets as the empty list and does not create selectedItems.
     */
    public AlbumAdapter(Activity context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_album_items, null);

        // create ViewHolder
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {
        AlbumViewHolder holder = (AlbumViewHolder) holder1;

        // The field is replaced on every bind, and the click handler reads it at click time, so a
        // tap uses the ad from the most recent bind, not from this row's bind.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));

            interstitialAd.setAdListener(new AlbumAdListener(AlbumAdapter.this));

            loadInterstitial();

        // bind data
        try {

            // A bucket name of "0" is shown as "Internal Memory". Any exception thrown while
            // binding these texts is caught and ignored, and the views then keep their earlier
            // text.
            if (buckets.get(position).bucketName.equalsIgnoreCase("0")) {
                holder.folderName.setText("Internal Memory");
            } else {
                holder.folderName.setText(buckets.get(position).bucketName);
            }

            // For example, a bucket with 3 videos shows "3 Video".
            holder.videoCount.setText(buckets.get(position).videos.size() + " Video");

            if (Preconditions.getPreference(context, "last_played").equals("1")) {
                Preconditions.getPreference(context, "last_bucket").equals(buckets.get(position).bucketName);
            }
        } catch (Exception e) {

        }

        // SparseBooleanArray.get returns a primitive false for missing keys, so isSelected is
        // never null and unselected rows get the white background.
        Boolean isSelected = selectedItems.get(position);
        if (isSelected != null) {
            if (isSelected) {
                holder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                holder.selectionBg.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // selectionMode is read when the tap happens, not when the row was bound.
                if (selectionMode) {
                    toggleSelection(position);
                    return;
                } else {
                    selectionMode = false;
                    Log.e("TAG", "onClick:-- " + position + " >>> " + lastSelectedPosition);
                    // Marks this bucket and clears the one at lastSelectedPosition, then
                    // remembers this bucket as the last selected one.
                    buckets.get(position).setSelected(1);
                    if (lastSelectedPosition != position) buckets.get(lastSelectedPosition).setSelected(0);
                    lastSelectedPosition = position;
                    Bundle bundleBucketItems = new Bundle();
                    // Extras are FilesList with the bucket's video list, group_pos with the
                    // position as a string, and bucket_id with the bucket's id.
                    bundleBucketItems.putSerializable("FilesList", buckets.get(position).videos);
                    bundleBucketItems.putString("group_pos", String.valueOf(position));
                    bundleBucketItems.putString("bucket_id", buckets.get(position).bucketId);
                    Intent intent = new Intent(context, VideoListActivity11.class);
                    intent.putExtras(bundleBucketItems);
                    context.startActivity(intent);
                }

                // Reached only after the activity has been started, since the selection branch
                // returns early.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return buckets.size();
    }

    /**
     * Acts on the interstitialAd from the latest bind, so onBindViewHolder must have run at least
     * once before this is called.
     */
    public final void loadInterstitial() {
        // reload the new interstitial ad
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static class AlbumViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout rootView;
        public RelativeLayout selectionBg;
        public com.quaravia.newvideoplayer.widgets1.CustomTextView folderName;
        public com.quaravia.newvideoplayer.widgets1.CustomTextView videoCount;


        public AlbumViewHolder(View v) {
            super(v);
            rootView = v.findViewById(R.id.rootview);
            selectionBg = v.findViewById(R.id.selection_bg);
            folderName = v.findViewById(R.id.folder_name);
            videoCount = v.findViewById(R.id.no_video);
        }
    }

    /**
     * A missing or false entry becomes a stored true; a true entry is deleted. Afterwards
     * selectionMode is true exactly when at least one entry remains, so toggling off the only
     * selected row turns it false. Every row is rebound on each toggle.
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
}
