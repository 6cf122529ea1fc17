/*
 * Adapts an array of image resources to a RecyclerView list in which one item is marked as
 * selected by its background and items past proThreshold can show a pro badge. The adapter is the
 * click listener of every item view: a click finds the clicked position through recyclerView,
 * turns the old item back to normalBackground, stores the new position and paints it with
 * selectedBackground, then calls changeListener and clickListener. onBindViewHolder reapplies the
 * background from selectedPosition, so recycled views stay in step. recyclerView and
 * changeListener must be set before the first click or selection call.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FaceDetector extends RecyclerView.Adapter<FaceDetector.FilterViewHolder> implements View.OnClickListener {
    private static final String TAG = FaceDetector.class.getSimpleName();

    public interface OnFilterChangeListener{
        void onFilterChanged(int position);
    }

    public interface OnFilterClickListener{
        void onFilterClicked(int position);
    }
    /**
     * selectedBackground and normalBackground are resource ids handed to setBackgroundResource.
     */
    int selectedBackground;
    OnFilterChangeListener changeListener;
    /**
     * Positions strictly above this count as locked when showProBadge is true; the constructor
     * replaces the default 100.
     */
    public int proThreshold = 100;
    boolean showProBadge = false;
    int normalBackground;
    public int [] filterImages;

    /**
     * Set when the adapter is attached; onClick and selectItem read it.
     */
    RecyclerView recyclerView;

    /*
        Listener object for click events
     */
    OnFilterClickListener clickListener;

    /*
        Currently selected position
     */
    private int selectedPosition ;

    //Last selected view
    View selectedView;


    public void setChangeListener(OnFilterChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stores and reports the position without repainting any view; changeListener must be non-null
     * here.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        changeListener.onFilterChanged(this.selectedPosition);
    }

    /*
        Constructor for recyclerview
     */
    public FaceDetector(int[] filterImages, OnFilterClickListener clickListener, int normalBackground, int selectedBackground,int proTreshold, boolean showProBadge) {
        this.filterImages = filterImages;
        this.clickListener = clickListener;
        this.normalBackground = normalBackground;
        this.selectedBackground = selectedBackground;
        this.proThreshold = proTreshold;
        this.showProBadge = showProBadge;
    }
    /*
        Implemented functions for recycler view
     */
    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Inflates the item layout and builds its ViewHolder.
     */
    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(miretix.pemple.remover.R.layout.lyrebird_library_viewitem, null);
        FilterViewHolder holder = new FilterViewHolder(v);
        holder.setClickListener(clickListener);
        // The adapter, not the holder, handles the click, so one handler sees every item.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        // With proThreshold 100, position 101 is locked and 100 is not; with showProBadge false no
        // position is.
        boolean shouldLock = (showProBadge ? (position > proThreshold): false);
        holder.bindImage(filterImages[position],shouldLock);
        // Both branches set a background because a recycled view may still carry the highlight of
        // another position.
        if(selectedPosition == position){
            holder.itemView.setBackgroundResource(selectedBackground);
        }else {
            holder.itemView.setBackgroundResource(normalBackground);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        int selectedListItem = recyclerView.getChildAdapterPosition(v);
        // Null when the old item is off screen; it then gets normalBackground from
        // onBindViewHolder when shown again, since selectedPosition changes below.
        RecyclerView.ViewHolder prevItem = recyclerView.findViewHolderForAdapterPosition(selectedPosition);
        if(prevItem!=null){
            View prevView = prevItem.itemView;
            if(prevView!=null){
                prevView.setBackgroundResource(normalBackground);
            }
        }

        if(selectedView!=null){
            // changeListener hears the position before clickListener does, and both get the same
            // value.
            selectedPosition = selectedListItem;
            changeListener.onFilterChanged(selectedPosition);
            v.setBackgroundResource(selectedBackground);
            selectedView = v;
            clickListener.onFilterClicked(selectedListItem);
        }else {
            selectedPosition = selectedListItem;
            changeListener.onFilterChanged(selectedPosition);
            v.setBackgroundResource(selectedBackground);
            selectedView = v;
            clickListener.onFilterClicked(selectedListItem);
        }
    }

    /**
     * Moves the highlight to the item view shown for position, which is null when it is off
     * screen. Then it stores the position and notifies changeListener.
     */
    public void selectItem(int position){
        if(selectedView!=null){
            selectedView.setBackgroundResource(normalBackground);
        }
        // Null when the position is not laid out; onBindViewHolder paints it once it is bound.
        selectedView = recyclerView.getLayoutManager().findViewByPosition(position);
        if(selectedView!=null){
            selectedView.setBackgroundResource(selectedBackground);
        }
        setSelectedPosition(position);
    }

    @Override
    public int getItemCount() {
        // One item per entry of filterImages.
        return filterImages.length;
    }

    //Holds the filter preview and the pro badge of one item.
    public static class FilterViewHolder extends RecyclerView.ViewHolder  {

        private static final String TAG = FilterViewHolder.class.getSimpleName();
        /**
         * Both are looked up once, in the constructor, from the item layout.
         */
        public ImageView filterImage;
        public ImageView proImage;

        OnFilterClickListener clickListener;

        public void setClickListener(OnFilterClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void bindImage(int imageResource, boolean shouldLock){
            // When shouldLock is false, proImage keeps whatever image it already has.
            filterImage.setImageResource(imageResource);
            if(shouldLock){
                proImage.setImageResource(miretix.pemple.remover.R.drawable.pro);
            }
        }

        public FilterViewHolder(View v) {
            super(v);
            filterImage = (ImageView)v.findViewById(miretix.pemple.remover.R.id.filter_image);
            proImage = (ImageView)v.findViewById(miretix.pemple.remover.R.id.pro_imageview);
        }
    }
}
