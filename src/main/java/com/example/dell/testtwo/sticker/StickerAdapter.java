/*
 * Shows a set of sticker drawables as 100x100 thumbnails in a RecyclerView and forwards taps to
 * the hosting context, which must implement StickerClickListener. Each tap reports the tapped
 * position together with this adapter, so one listener can serve several adapters and tell them
 * apart by identity.
 */
package com.example.dell.testtwo.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teamtrio.easterframes.R;

public class StickerAdapter extends RecyclerView.Adapter {
    /**
     * Set by the most recent onCreateViewHolder and passed along with clicks; it is null until a
     * holder has been created.
     */
    ViewGroup parentGroup;
    Context context;
    public int[] stickerResIds;

    StickerClickListener clickListener;

    @Override
    public int getItemCount() {
        return stickerResIds.length;
    }

    public StickerAdapter(Context context, int[] stickerResIds) {
        super();
        this.context = context;
        this.stickerResIds = stickerResIds;
        // The cast throws ClassCastException if the context does not implement
        // StickerClickListener.
        this.clickListener = (StickerClickListener) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImageViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        // This cast holds because onCreateViewHolder only ever creates ImageViewHolder.
        bindImage((ImageViewHolder) v, i);
    }

    /**
     * Forwards this adapter rather than the adapter argument.
     */
    public void onItemClick(ViewGroup parent, View view, int position, RecyclerView.Adapter adapter) {
        clickListener.onStickerClick(parent, view, position, this);
    }

    public void bindImage(ImageViewHolder viewHolder, final int i) {
        // Decodes the full-size resource on every bind before scaling to 100x100, so the cost
        // grows with the source image's size.
        viewHolder.imageView.setImageBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), stickerResIds[i]), 100, 100, true));
        // The listener is reset on each bind, so a recycled holder reports the position it was
        // last bound to.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(parentGroup, v, i, StickerAdapter.this);
            }
        });
    }

    public ImageViewHolder createImageViewHolder(ViewGroup parent, int viewType) {
        parentGroup = parent;
        View view = LayoutInflater.from(context).inflate(R.layout.effectlist_item, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.listImage);
        }
    }
}
