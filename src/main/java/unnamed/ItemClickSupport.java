/*
 * Lets callers attach item click and long-click callbacks to a RecyclerView. One instance per
 * RecyclerView is kept in the view's tag, so from() hands back the same instance on repeat calls.
 * As each child view attaches to the window, shared internal listeners are set on it when the
 * matching callback is present. These listeners turn the clicked view into its adapter position
 * and forward it. Set callbacks before children attach, because views that are already attached
 * get no listener until they attach again.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import miretix.pemple.remover.R;

public class ItemClickSupport{
	/*
	utility class for attaching seperate click listeners to each element of the adapter view
	 */
   
    private final RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, int position, View v);
    }


    /**
     * A single listener serves all children and looks up the holder at click time, so a recycled
     * view reports its current position.
     */
    private View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder =  ItemClickSupport.this.recyclerView.getChildViewHolder(v);
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while adapter
                // changes are pending, and it is passed on as is.
                itemClickListener.onItemClick(ItemClickSupport.this.recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Stays false when no long-click callback is set, so the long press is not consumed.
            boolean value=false;
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder = ItemClickSupport.this.recyclerView.getChildViewHolder(v);
                value=itemLongClickListener.onItemLongClick(ItemClickSupport.this.recyclerView,holder.getAdapterPosition(),v);
            }
            return value;
        }
    };


    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                view.setOnClickListener(internalClickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(internalLongClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView=recyclerView;
        // The tag lets from() find this instance later instead of building a second one.
        this.recyclerView.setTag(R.id.item_click_support,this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);

    }


    public static ItemClickSupport from(RecyclerView recyclerView){
        ItemClickSupport support=(ItemClickSupport)recyclerView.getTag(R.id.item_click_support);
        // The constructor is private, so this is the only place an instance is created.
        if(support==null)
            support=new ItemClickSupport(recyclerView);
        return support;
    }


    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener){
        this.itemLongClickListener=listener;
        return this;
    }

}
