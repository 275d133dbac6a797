/*
 * Binds a list of HFKColor entries to grid cells inflated from item_swatch. Each cell's image
 * button takes the entry's colour int as its background. A click anywhere on the cell passes the
 * holder's current colour to the listener and plays a short Tada animation. The holder keeps the
 * colour it was last bound to, and the click handler reads it when the click happens, so a
 * recycled cell reports its newest binding.
 */
package com.fenleria.hueforkids.colorswatch;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fenleria.hueforkids.R;
import com.fenleria.hueforkids.learning.HFKColor;

import java.util.List;

public final class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.ColorViewHolder> {

    /**
     * May be null, in which case clicks only play the animation.
     */
    private final OnColorClickListener listener;

    /**
     * Positions from the RecyclerView index straight into this list, and its size is the item
     * count.
     */
    private final List<HFKColor> colors;

    public interface OnColorClickListener {
        void onColorSelected(HFKColor color);
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        private HFKColor color;
        private final View view;

        public ColorViewHolder(View view) {
            super(view);
            this.view = view;

            // findViewById returns null when the layout has no iv_color, which is why
            // onBindViewHolder checks the button before using it.
            button = (ImageButton) view.findViewById(R.id.iv_color);
        }

        public final HFKColor getColor() {
            return this.color;
        }

        public final void setColor(HFKColor color) {
            this.color = color;
        }

        private ImageButton button;

        public final ImageButton getButton() {
            return this.button;
        }

        public final View getView() {
            return this.view;
        }
    }

    public ColorSwatchAdapter(List<HFKColor> colors, OnColorClickListener listener) {
        super();
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.colors.size();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swatch, parent, false);

        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int pos) {
        // If the entry is null, no background is set, so a recycled cell keeps the colour of its
        // previous binding.
        holder.setColor(colors.get(pos));

        HFKColor currentColor = holder.getColor();
        if (currentColor != null) {

            int color = currentColor.getColor();

            ImageButton colorBtn = holder.getButton();
            if (colorBtn != null) {
                colorBtn.setBackgroundColor(color);
            }

        }

        // A new listener replaces the old one on each bind, so a recycled view never keeps a
        // handler for an earlier position.
        holder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                OnColorClickListener clickListener = getListener(ColorSwatchAdapter.this);
                if (clickListener != null) {
                    clickListener.onColorSelected(holder.getColor());
                }

                // Plays a 500 ms Tada on the whole cell whether or not a listener was notified.
                YoYo.with(Techniques.Tada)
                        .duration(500)
                        .playOn(holder.getView());
            }
        });
    }

    /**
     * Static accessor that the anonymous click handler in onBindViewHolder uses to reach the
     * listener.
     */
    public static final OnColorClickListener getListener(ColorSwatchAdapter adapter) {
        return adapter.listener;
    }
}
