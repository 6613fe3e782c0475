/*
 * Inflates six data-bound layouts against a shown new order screen and runs one binding pass on
 * each before any variable is set. The root of every layout must still be VISIBLE after that pass.
 */
package ru.zaltania.taxisms.databinding;

import static org.junit.Assert.assertEquals;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.zaltania.taxisms.OrderSteps;
import ru.zaltania.taxisms.R;
import ru.zaltania.taxisms.StandIns;
import ru.zaltania.taxisms.UI.Activities.NewOrderActivity;

/** The bindings whose views follow a Boolean field: a pass before their control or item is set. */
@RunWith(RobolectricTestRunner.class)
public class FirstBindingPassTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIns.start();
    }

    @After
    public void close() {
        OrderSteps.closeAll();
    }

    @Test
    public void aPassWithNothingSetLeavesTheViewsAsTheyAre() {
        OrderSteps.located();
        // The shown screen supplies the layout inflater; its own content is not checked.
        NewOrderActivity activity = OrderSteps.show(NewOrderActivity.class, null);
        int[] layouts = {R.layout.control_order_address, R.layout.dialog_phone_input, R.layout.dialog_phone_verify,
                R.layout.fragment_address_input, R.layout.fragment_address_selection_map, R.layout.item_address_input_block};
        for (int layout : layouts) {
            // Inflated with no parent and not attached, so the root's visibility reflects only the
            // binding. executePendingBindings then forces the pass at once rather than on the next
            // frame.
            ViewDataBinding binding = DataBindingUtil.inflate(activity.getLayoutInflater(), layout, null, false);
            binding.executePendingBindings();
            assertEquals(View.VISIBLE, binding.getRoot().getVisibility());
        }
    }
}
