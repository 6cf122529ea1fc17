/*
 * Adapts an array of colors to a RecyclerView list of ColorCircle items, marking the selected one
 * by setting its isStartAnimation flag and invalidating it. The adapter is every item view's click
 * listener: a click clears the flag on the old item, stores the new position, reports it to
 * changeListener, sets the flag on the clicked item and then reports it to clickListener.
 * onBindViewHolder reapplies the flag from selectedPosition for recycled views. recyclerView and
 * changeListener must be set before the first click.
 */
package unnamed;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elvalia.beautylib.ColorCircle;

public class ProgressSlider extends RecyclerView.Adapter<ProgressSlider.ColorViewHolder> implements View.OnClickListener {

    public interface SliderChangeListener{
        void onColorClicked(int position);
    }

    public interface SliderValueListener{
        void onColorChanged(int position);
    }
    /**
     * Must be set before any click or setSelectedPosition call, which use it without a null check.
     */
    SliderValueListener changeListener;
    int colorCount = 100;
    public int [] colors;
    boolean highlightEnabled = false;

    RecyclerView recyclerView;

    /*
        Listener object for click events
     */
    SliderChangeListener clickListener;

    /*
        Currently selected position
     */
    private int selectedPosition ;

    //Last selected view
    View selectedView;


    public void setChangeListener(SliderValueListener changeListener) {
        this.changeListener = changeListener;
    }
    /**
     * Reports the position but repaints no item; views pick it up when next bound.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        changeListener.onColorChanged(this.selectedPosition);
    }

    /*
        Constructor for recyclerview
     */
    public ProgressSlider(int[] colors, SliderChangeListener clickListener, int colorCount, boolean highlightEnabled) {
        this.colors = colors;
        this.clickListener = clickListener;
        this.colorCount = colorCount;
        this.highlightEnabled = highlightEnabled;
    }
    /*
        Implemented functions for recycler view
     */
    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates the item layout and builds its ViewHolder.
     */
    public ColorViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(miretix.pemple.remover.R.layout.beauty_viewitem, null);
        ColorViewHolder holder = new ColorViewHolder(v);
        holder.setClickListener(clickListener);
        // The adapter handles every item's click itself, so one handler sees each one.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
       holder.setColor(colors[position]);
        // Both branches run because a recycled view may still carry the flag of another position.
        if(selectedPosition == position){
            holder.colorCircle.isStartAnimation = true;
            holder.colorCircle.invalidate();
        }else {
            holder.colorCircle.isStartAnimation = false;
            holder.colorCircle.invalidate();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        int selectedListItem = recyclerView.getChildAdapterPosition(v);
        // Null when the old item is off screen; binding resets its flag once it is shown again.
        RecyclerView.ViewHolder prevItem = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if(prevItem!=null) {
            // The item root must be a RelativeLayout whose first child is the ColorCircle, or
            // these casts throw ClassCastException.
            RelativeLayout prevRelativeLayout = (RelativeLayout) prevItem.itemView;
            if(prevRelativeLayout!=null){
                ((ColorCircle)prevRelativeLayout.getChildAt(0)).isStartAnimation = false;
                prevRelativeLayout.getChildAt(0).invalidate();
            }

        }
        if(selectedView!=null){
            Log.d("Adapter","selectedListItem "+selectedListItem);
        }
        Log.d("Adapter","selectedListItem "+selectedListItem);
        // changeListener hears the position before clickListener, and both get the same value.
        selectedPosition = selectedListItem;
        changeListener.onColorChanged(selectedPosition);
        RelativeLayout selectedRelativeLayout = (RelativeLayout) v;
        ((ColorCircle)selectedRelativeLayout.getChildAt(0)).isStartAnimation = true;
        selectedRelativeLayout.getChildAt(0).invalidate();
        selectedView = v;
        Log.d("Adapter","onClick "+selectedListItem);
        clickListener.onColorClicked(selectedListItem);
    }

    @Override
    public int getItemCount() {
        // One item per color.
        return colors.length;
    }

    //Holds the color circle of one item.
    public static class ColorViewHolder extends RecyclerView.ViewHolder  {

        public ColorCircle colorCircle;

        SliderChangeListener clickListener;

        public void setClickListener(SliderChangeListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setColor(int color){
            // Writes into the circle's own paint, so the color stays until the next setColor.
            colorCircle.paint.setColor(color);
            colorCircle.invalidate();
        }

        public ColorViewHolder(View v) {
            super(v);
            colorCircle = (ColorCircle)v.findViewById(miretix.pemple.remover.R.id.color_picker);
            // Gives the circle an anti-aliased paint when it has none, so setColor always has one
            // to write to.
            if(colorCircle.paint==null){
                colorCircle.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }

        }
    }
}
