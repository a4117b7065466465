/*
 * Binds each video's title and duration to an item_video row and tracks a multi-row selection by
 * adapter position in a SparseBooleanArray. toggleSelection flips one position and redraws that
 * row, and onBindViewHolder turns the stored flag into the row's activated state. clearSelections
 * wipes all flags and redraws every row. removeItem edits the very list the constructor received,
 * so the caller's list loses the entry too.
 */
package com.calratra.videoplayer.Adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calratra.videoplayer.Models.Video;
import com.calratra.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a video, on the list it is given; selected rows are shown activated.
 */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {
    private final Context context;
    private final List<Video> videos;
    /**
     * Holds only true entries, since an unselected position is deleted rather than set to false;
     * an absent key reads as false.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();

    public VideosAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(videos.get(position).getTitle());
        holder.duration.setText(videos.get(position).getDuration());
        holder.itemView.setActivated(selectedItems.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void toggleSelection(int position) {
        if (selectedItems.get(position)) {
            selectedItems.delete(position);
        } else {
            selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Equals the number of selected rows, because only selected positions are stored.
     */
    public int getSelectedItemCount() {
        return selectedItems.size();
    }

    // SparseBooleanArray keeps its keys in ascending order.
    public List<Integer> getSelectedItems() {
        // Selecting rows 2 then 0 gives [0, 2].
        List<Integer> items = new ArrayList<>();
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }
        return items;
    }

    public void clearSelections() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        videos.remove(position);
        // notifyItemRemoved shifts the positions of the rows below the removed one.
        notifyItemRemoved(position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView duration;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.video_title);
            duration = itemView.findViewById(R.id.video_duration);
        }
    }
}
