package com.belnovio.admin.moyasaudi;

import static com.belnovio.admin.moyasaudi.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.belnovio.admin.moyasaudi.Models.KeyValueDTO;
import com.belnovio.admin.moyasaudi.standin.BackendStandIn;
import com.belnovio.admin.moyasaudi.database.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderingTest {
    /** The delivery date that pickDateAndTime picks: 15 January of next year. */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;
    /**
     * The home screen for the current test; addToCart and openCart both start from it, so each
     * call opens a new items or cart screen.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        backend();
        home = logIn();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        // Rows are the list's laid-out children, so row is a child index that holds only after
        // rows() has measured and laid out the list.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Taps the cart button of each given catalogue row on the items screen. */
    private RecyclerView addToCart(int... rows) throws Exception {
        home.findViewById(R.id.itemsBtn).performClick();
        // Each call builds a new ItemsActivity from the intent home started, so earlier taps carry
        // over only through the database.
        RecyclerView list = rows(next(home, ItemsActivity.class), R.id.requestList);
        // With no rows this only opens the items screen; a row given twice is tapped twice.
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.cartBtn).performClick();
        }
        return list;
    }

    /** The cart's rows as "itemId:qty", read from the orderDetails table. */
    private List<String> cart() {
        List<String> rows = new ArrayList<>();
        // The assertions compare these strings in cursor order, for example "[3:1, 1:2]" for item
        // 3 once and item 1 twice.
        Cursor cursor = new DataSource(home).getAllData("orderDetails", new ArrayList<KeyValueDTO>());
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(cursor.getColumnIndex("itemId")) + ":" + cursor.getInt(cursor.getColumnIndex("qty")));
        }
        cursor.close();
        return rows;
    }

    private CurrentOrder openCart() {
        home.findViewById(R.id.currentOrderBtn).performClick();
        return next(home, CurrentOrder.class);
    }

    /** Picks a date and a time through PopupDateTime on the given screen. */
    private static void pickDateAndTime(AppCompatActivity screen) {
        screen.findViewById(R.id.addDateBtn).performClick();
        // Idling runs the fragment transaction that shows the popup, so getFragments() holds it at
        // index 0 afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        // DatePicker months are zero-based, so (YEAR, 0, 15) below shows as "15/1/YEAR" in
        // dateTxt.
        View popup = screen.getSupportFragmentManager().getFragments().get(0).getView();
        ((DatePicker) popup.findViewById(R.id.dateOrder)).updateDate(YEAR, 0, 15);
        popup.findViewById(R.id.selectBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.addTimeBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Looked up again for the time popup; hour 10 and minute 30 later show as "10:30:00".
        popup = screen.getSupportFragmentManager().getFragments().get(0).getView();
        ((TimePicker) popup.findViewById(R.id.timeOrder)).setHour(10);
        ((TimePicker) popup.findViewById(R.id.timeOrder)).setMinute(30);
        popup.findViewById(R.id.selectBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itemsAreListedWithTheirPrices() throws Exception {
        RecyclerView list = addToCart();
        assertEquals(3, list.getChildCount());
        assertEquals("مياه 330 مل × 40", rowText(list, 0, R.id.itemName));
        assertEquals("12", rowText(list, 0, R.id.price));
        assertEquals("20", rowText(list, 2, R.id.price));
    }

    @Test
    public void theItemsRequestGivesUpAfterATimedOutAttempt() throws Exception {
        ItemsActivity items = Robolectric.buildActivity(ItemsActivity.class).setup().get();
        // Volley finishes a request on the main looper, so without idling it stays in the queue.
        items.requestItems();
        // cancelAll's filter stores each queued request's RetryPolicy and returns false, so
        // nothing is cancelled. Volley's retry rethrows the error once no attempt is left, so a
        // throw on the first timeout means the request is not tried again.
        Field queue = ItemsActivity.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        List<RetryPolicy> policies = new ArrayList<>();
        ((RequestQueue) queue.get(items)).cancelAll(request -> !policies.add(request.getRetryPolicy()));
        assertThrows(TimeoutError.class, () -> policies.get(0).retry(new TimeoutError()));
    }

    @Test
    public void addingAnItemTwiceRaisesItsQuantity() throws Exception {
        addToCart(0);
        assertEquals("[1:1]", cart().toString());
        // Row 0 is item 1 and row 2 is item 3. Tapping row 0 again raises item 1 to 2 rather than
        // adding a row, and the expected order lists item 3 first.
        addToCart(0, 2);
        assertEquals("[3:1, 1:2]", cart().toString());
    }

    @Test
    public void plusAndMinusChangeTheQuantityAndTheLastMinusGoesHome() throws Exception {
        addToCart(2);
        CurrentOrder order = openCart();
        // newUser registered the full name "User N" and this email, so the cart screen shows the
        // logged-in user.
        assertTrue(text(order, R.id.fullNameTxt).startsWith("User "));
        assertEquals(user, text(order, R.id.emailTxt));
        RecyclerView list = rows(order, R.id.currentordertList);
        // Item 3 costs 20, so two of it show as "40.0 S.R".
        list.getChildAt(0).findViewById(R.id.addQuantity).performClick();
        assertEquals("2", rowText(list, 0, R.id.qtyTxt));
        assertEquals("40.0 S.R", rowText(list, 0, R.id.pricePerItem));
        assertEquals("[3:2]", cart().toString());

        ((TextView) list.getChildAt(0).findViewById(R.id.qtyTxt)).setText("");
        // The quantity field was just emptied, yet the test expects 2 to drop to 1, so the count
        // must come from the cart, not from the shown text.
        list.getChildAt(0).findViewById(R.id.minQty).performClick();
        assertEquals("1", rowText(list, 0, R.id.qtyTxt));
        assertEquals("[3:1]", cart().toString());
        // While a unit remains the screen stays. The minus that reaches zero empties the cart and
        // must start MainActivity, which next() asserts.
        assertNull(shadowOf(order).peekNextStartedActivity());
        list.getChildAt(0).findViewById(R.id.minQty).performClick();
        assertEquals("[]", cart().toString());
        next(order, MainActivity.class);
    }

    @Test
    public void dateAndTimeArePickedInTheCartAndInCheckout() {
        CurrentOrder order = openCart();
        pickDateAndTime(order);
        assertEquals("15/1/" + YEAR, text(order, R.id.dateTxt));
        assertEquals("10:30:00", text(order, R.id.timeTxt));

        // Checkout is built on its own, not from the cart, to check its own date and time popups.
        ActivityController<Checkout> controller = Robolectric.buildActivity(Checkout.class).setup();
        Checkout checkout = controller.get();
        pickDateAndTime(checkout);
        assertEquals("15/1/" + YEAR, text(checkout, R.id.dateTxt));
        assertEquals("10:30:00", text(checkout, R.id.timeTxt));

        checkout.findViewById(R.id.addDateBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity as on a configuration change. The date
        // popup opened just before must come back in the new instance with its picker visible.
        controller.recreate();
        View popup = controller.get().getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.dateOrder).getVisibility());
    }

    @Test
    public void sendingNeedsADateAndAnAddressThenTheBackendHoldsTheOrder() throws Exception {
        // Rows 0, 0 and 2 give item 1 twice at 12 and item 3 once at 20, so 2 × 12 + 20 = 44.0,
        // the total checked at the end.
        addToCart(0, 0, 2);
        CurrentOrder order = openCart();
        order.findViewById(R.id.requestNow).performClick();
        confirm();
        assertEquals("من فضلك اختار تاريخ و وقت للتوصيل", ShadowToast.getTextOfLatestToast());
        assertTrue(backend().ordersOf(user).isEmpty());

        pickDateAndTime(order);
        // An empty address must leave an error on the field and send nothing.
        type(order, R.id.addressTxt, "");
        order.findViewById(R.id.requestNow).performClick();
        confirm();
        assertNotNull(((TextView) order.findViewById(R.id.addressTxt)).getError());
        type(order, R.id.addressTxt, "Tahlia street 5");
        SharedPreferences prefs = order.getSharedPreferences("login_shared", Context.MODE_PRIVATE);
        String token = prefs.getString("token", "");
        prefs.edit().putString("token", "expired").commit();
        order.findViewById(R.id.requestNow).performClick();
        confirm();
        waitFor(() -> "من فضلك حاول مرة اخرى".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[3:1, 1:2]", cart().toString());
        assertNull(shadowOf(order).peekNextStartedActivity());

        // With the real token restored, the same cart goes through.
        prefs.edit().putString("token", token).commit();
        order.findViewById(R.id.requestNow).performClick();
        confirm();
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        next(order, MainActivity.class);
        assertEquals("تم ارسال الطلب", ShadowToast.getTextOfLatestToast());
        assertEquals("[]", cart().toString());
        BackendStandIn.Order sent = backend().ordersOf(user).get(0);
        assertEquals(44.0, sent.totalPrice, 0);
        assertEquals("Tahlia street 5", sent.address);
        assertEquals("15/1/" + YEAR + " 10:30:00", sent.dateString + " " + sent.timeString);
        assertEquals(2, sent.lines.size());
        assertEquals(3, sent.lines.get(0).itemId);
        assertEquals(2, sent.lines.get(1).quantity);
        assertEquals(24.0, sent.lines.get(1).totalPrice, 0);
    }

    @Test
    public void cancellingEmptiesTheCartAndGoesHome() throws Exception {
        addToCart(1);
        CurrentOrder order = openCart();
        // Cancelling after the confirmation must clear the whole cart table and return home.
        order.findViewById(R.id.cancelOrderBtn).performClick();
        confirm();
        assertEquals("[]", cart().toString());
        next(order, MainActivity.class);
    }
}
