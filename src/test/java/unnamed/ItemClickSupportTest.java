/*
 * Builds a RecyclerView of three 40 px TextView rows in a plain Activity, attaches click and
 * long-click listeners through ItemClickSupport.from, and checks that each listener gets the
 * adapter position of the row tapped. It also checks that from returns the instance stored under
 * the item_click_support tag, so both listeners belong to one object.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemClickSupportTest {

    @Test
    public void reportsThePositionOfTheClickedAndTheLongClickedItem() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // A fixed count of 3 rows, each 40 px tall, is small enough that all of them are laid out
        // as children.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // -1 marks that no click has been reported yet.
        final int[] clicked = {-1};
        ItemClickSupport.from(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, View v) {
                clicked[0] = position;
            }
        });
        final int[] pressed = {-1};
        // from is called a second time on the same list; the tag check at the end shows that it
        // returns the first call's instance.
        ItemClickSupport.from(list).setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, int position, View v) {
                pressed[0] = position;
                // Returning true consumes the long click.
                return true;
            }
        });
        // The listeners are set before the list is attached; idling the looper then runs layout so
        // that the three children exist.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, list.getChildCount());
        // With no scrolling, the LinearLayoutManager's child index equals the adapter position, so
        // child 2 must report position 2.
        list.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
        list.getChildAt(1).performLongClick();
        assertEquals(1, pressed[0]);
        assertEquals(ItemClickSupport.from(list), list.getTag(miretix.pemple.remover.R.id.item_click_support));
    }
}
