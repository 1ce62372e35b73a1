/*
 * Robolectric tests of the order lists, the order detail screen, the status icons in both list
 * adapters, and DataSource on SQLite. homeWithOrder logs in and posts an order straight through
 * the service interface before any list is opened. That way the lists have a known order, with a
 * total of 40.0 and one line of quantity 2, to show and open. The DataSource tests write rows
 * directly and check seeding, filtering, and AND-joined conditions.
 */
package com.belnovio.admin.moyasaudi;

import static com.belnovio.admin.moyasaudi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.admin.moyasaudi.Data.OrderDeliveryViewAdaptor;
import com.belnovio.admin.moyasaudi.Data.OrderViewAdaptor;
import com.belnovio.admin.moyasaudi.Models.DataItem;
import com.belnovio.admin.moyasaudi.Models.IMoyaService;
import com.belnovio.admin.moyasaudi.Models.KeyValueDTO;
import com.belnovio.admin.moyasaudi.Models.OrdersDTO;
import com.belnovio.admin.moyasaudi.database.DataSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Retrofit;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /** Logs in and sends an order of two gallons (item 3) to the address, answering the home screen. */
    private static MainActivity homeWithOrder(String address) throws Exception {
        backend();
        MainActivity home = logIn();
        // Uses the token that logIn left in the preferences.
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("login_shared", Context.MODE_PRIVATE).getString("token", "");
        Map<String, String> lines = new HashMap<>();
        // One line, given as indexed map keys: a price of 20.0 times a quantity of 2 gives the
        // order total of 40.0, which is passed as the second argument to AddOrder.
        lines.put("Details[0][Price]", "20.0");
        lines.put("Details[0][Quantity]", "2");
        lines.put("Details[0][ItemId]", "3");
        new Retrofit.Builder().baseUrl(backend().url()).build().create(IMoyaService.class)
                .AddOrder("Bearer " + token, 40.0, 1, address, "", "", "", "", "Nora", "0555", "1/2/2030", "9:0:00", lines)
                .execute();
        return home;
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void myOrdersShowTheOrderAndItsLines() throws Exception {
        MainActivity home = homeWithOrder("Olaya 7");
        home.findViewById(R.id.myOrdersBtn).performClick();
        RecyclerView list = rows(home, R.id.ordersList);
        // Each test starts with a newly prepared backend, so the user's list holds only this
        // order.
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("40.0", rowText(row, R.id.amountTxt));
        assertEquals("جديد", rowText(row, R.id.statusTxt));
        ImageView status = row.findViewById(R.id.statusImage);
        // Status id 1 must show the new-order icon.
        assertEquals(R.drawable.neworder_icon, shadowOf(status.getDrawable()).getCreatedFromResId());

        row.performClick();
        OrderDetails details = next(home, OrderDetails.class);
        RecyclerView lines = rows(details, R.id.orderDetailsList);
        assertEquals(1, lines.getChildCount());
        assertEquals("جالون مياه 19 لتر", rowText(lines.getChildAt(0), R.id.itemName));
        assertEquals("2", rowText(lines.getChildAt(0), R.id.qtyTxt));
        // The line shows 40.0, twice the unit price of 20.0.
        assertEquals("40.0 S.R", rowText(lines.getChildAt(0), R.id.pricePerItem));
    }

    @Test
    public void deliveryListShowsTheOrderWithItsAddress() throws Exception {
        MainActivity home = homeWithOrder("Malaz 12");
        home.findViewById(R.id.deliveryOrdersBtn).performClick();
        RecyclerView list = rows(home, R.id.ordersList);
        View ours = null;
        // The delivery list may hold other orders, so the row is found by its address. If no row
        // matches, ours stays null and the test fails at the next line.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list.getChildAt(i), R.id.addressTxt).equals("Malaz 12")) {
                ours = list.getChildAt(i);
            }
        }
        assertEquals("40.0", rowText(ours, R.id.amountTxt));
        ours.performClick();
        assertNotNull(next(home, OrderDetails.class));
    }

    @Test
    public void aStatusWithoutAnIconClearsTheIconOfARecycledRow() {
        Context context = RuntimeEnvironment.getApplication();
        OrdersDTO known = new OrdersDTO();
        known.setStatusId(1);
        OrdersDTO other = new OrdersDTO();
        other.setStatusId(2);
        List<OrdersDTO> orders = Arrays.asList(known, other);
        // Both adapters get the same check.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[] {
                new OrderViewAdaptor(context, orders), new OrderDeliveryViewAdaptor(context, orders)}) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
            adapter.bindViewHolder(holder, 0);
            // The same holder is bound to status 1 and then to status 2. Status 2 has no icon, so
            // binding must clear the drawable left over from status 1.
            adapter.bindViewHolder(holder, 1);
            assertNull(((ImageView) holder.itemView.findViewById(R.id.statusImage)).getDrawable());
        }
    }

    @Test
    public void orderDetailsShowsAToastWhenTheOrderCannotBeHad() throws Exception {
        backend();
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetails.class).putExtra("orderId", 9999);
        OrderDetails details = Robolectric.buildActivity(OrderDetails.class, intent).setup().get();
        // The spinner being hidden shows that the callback has run before the toast is checked.
        waitFor(() -> details.findViewById(R.id.progressOrderDetails).getVisibility() == View.GONE);
        assertEquals("من فضلك حاول مرة اخرى", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The supplier goes into the category column, and every item costs 2.5.
     */
    private static DataItem item(String id, String name, String supplier) {
        DataItem item = new DataItem();
        item.setItemId(id);
        item.setItemName(name);
        item.setCategory(supplier);
        item.setPrice(2.5);
        return item;
    }

    @Test
    public void dataSourceSeedsOnceAndFiltersBySupplier() {
        DataSource source = new DataSource(RuntimeEnvironment.getApplication());
        source.seedDatabase(Arrays.asList(item("1", "Cup", "s1"), item("2", "Bottle", "s2"), item("3", "Can", "s1")));
        // Seeding again with the table already filled adds nothing, so the count stays at 3.
        source.seedDatabase(Collections.singletonList(item("4", "Jug", "s1")));
        assertEquals(3, source.getDataItemsCount());

        List<DataItem> s1 = source.getAllItems("s1");
        assertEquals(2, s1.size());
        // Of the two s1 items, "Can" must come back first.
        assertEquals("Can", s1.get(0).toValues().getAsString("itemName"));
        assertEquals(2.5, s1.get(1).toValues().getAsDouble("price"), 0);
        // A null supplier gives no filter, so all three items come back.
        assertEquals(3, source.getAllItems(null).size());
    }

    @Test
    public void dataSourceJoinsSeveralConditionsWithAnd() {
        DataSource source = new DataSource(RuntimeEnvironment.getApplication());
        for (String id : new String[] {"1", "2"}) {
            source.createItem(Arrays.asList(new KeyValueDTO("itemId", id), new KeyValueDTO("itemName", "Jug"),
                    new KeyValueDTO("qty", "1")), "orderDetails");
        }
        // Two "=" conditions on name and id. Both rows share the name "Jug", so only the AND with
        // itemId 1 narrows the match to one row.
        List<KeyValueDTO> first = Arrays.asList(new KeyValueDTO("itemName", "Jug", "="), new KeyValueDTO("itemId", "1", "="));
        source.updateItem(Collections.singletonList(new KeyValueDTO("qty", "5")), "orderDetails", first);
        Cursor cursor = source.getAllData("orderDetails", first);
        assertTrue(cursor.moveToNext());
        assertEquals(5, cursor.getInt(cursor.getColumnIndex("qty")));
        // Exactly one row matches, and its qty is now 5.
        assertFalse(cursor.moveToNext());
        cursor.close();
        source.deleteItem("orderDetails", first);
        // Deleting with the same conditions removes only that row, leaving the row with itemId 2.
        assertEquals(1, source.getDataItemsCount("orderDetails"));
    }
}
