/*
 * Shows counselling videos as RecyclerView rows and opens a player screen when a row's thumbnail
 * is tapped. The adapter keeps the list it was given and changes it in place through addVideos and
 * clearVideos, refreshing every row after each change. onCreateViewHolder inflates a row binding
 * and onBindViewHolder fills it from the item at that position. Each holder's click handler reads
 * the same list at the holder's current adapter position.
 */
package app.counselling.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import co.valmera.app.data.model.counselling.CounsellingModel;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity;

import com.otpless.R;

import app.util.AmountCalculator;
import app.util.ViewUtils;

import androidx.core.content.ContextCompat;

import databinding.ItemCounsellingVideoBinding;

import java.util.ArrayList;

public class CounsellingVideoAdapter extends RecyclerView.Adapter<CounsellingVideoAdapter.VideoViewHolder> {
    public LayoutInflater inflater;
    /**
     * This is the caller's own list, not a copy, so adding or clearing here also changes the
     * caller's list, and getItemCount reads its size.
     */
    public ArrayList<CounsellingModel.CounsellingVideo> videos;
    public Context context;


    public class VideoViewHolder extends RecyclerView.ViewHolder {

        public ItemCounsellingVideoBinding binding;

        public VideoViewHolder(@NonNull ItemCounsellingVideoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // The listener is set once per holder, and the position is looked up at click time
            // rather than captured, so a recycled row opens the video it currently shows.
            this.binding.ivThumbnail.setOnClickListener((v) -> onVideoClick(v));
        }

        private void onVideoClick(View v) {
            // NO_POSITION is reported while a row is being removed or before a layout pass, and
            // reading the list with it would fail.
            if(getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // Only the id extracted from the video URL is passed to the player, under the
            // "PARAM_VIDEO_ID" extra.
            Intent i = new Intent(context, PlayVideoActivity.class).putExtra("PARAM_VIDEO_ID", AmountCalculator.extractVideoId(videos.get(getAdapterPosition()).getUrl()));
            context.startActivity(i);
        }
    }

    public CounsellingVideoAdapter(ArrayList<CounsellingModel.CounsellingVideo> videos, Context context) {
        this.videos = videos;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void clearVideos() {
        videos.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        CounsellingModel.CounsellingVideo currentVideo = videos.get(position);
        ViewUtils.setIconImage(holder.binding.ivThumbnail, currentVideo.getThumbnail(), new ColorDrawable(ContextCompat.getColor(context, R.color.black)));
        holder.binding.tvDuration.setText(currentVideo.getDuration());
        holder.binding.tvName.setText(currentVideo.getName());
        holder.binding.tvDescription.setText(currentVideo.getDescription());
        // TextUtils.isEmpty is true for both null and "", so a row with no description hides the
        // text view; the else branch is needed because a recycled view may still be GONE from an
        // earlier item.
        if(TextUtils.isEmpty(currentVideo.getDescription()))
            holder.binding.tvDescription.setVisibility(View.GONE);
        else
            holder.binding.tvDescription.setVisibility(View.VISIBLE);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemCounsellingVideoBinding binding = ItemCounsellingVideoBinding.inflate(inflater, parent, false);
        return new VideoViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void addVideos(ArrayList<CounsellingModel.CounsellingVideo> list) {
        // New items go after the existing ones, so pages build up, and notifyDataSetChanged
        // rebinds every row, not just the added range.
        videos.addAll(list);
        notifyDataSetChanged();
    }
}
