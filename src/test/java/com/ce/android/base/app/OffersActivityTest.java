/*
 * Runs OffersActivity under Robolectric with Intents built from home or loyalty items, then checks
 * the rows each adapter binds: which adapter the extras choose, text, times, caps and font styles,
 * the status badge, greying, card taps, sorting, id lookup and image loading. The home and loyalty
 * helpers make items dated two hours back, the intent helpers put them under the activity's
 * extras, and launch digs out the RecyclerView the activity sets as its content view. assertRow
 * checks a row's badge and grey state together, and tests that change points status or wait for
 * images idle the main looper so work posted to it runs.
 */
package com.ce.android.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ce.android.base.app.adapters.HomeOffersAdapter;
import com.ce.android.base.app.adapters.HomeOffersAdapter.HomeOffersItem;
import com.ce.android.base.app.adapters.LoyaltyOffersAdapter;
import com.ce.android.base.app.adapters.MessageArrayAdaptor.AppContentArrayItem;
import com.ce.android.base.app.adapters.MessageArrayAdaptor.AppContentItemType;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The h1600dp qualifier gives a tall screen, because a RecyclerView binds only the rows it lays
 * out, and getChildCount and row see only those.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OffersActivityTest {

    private static final AppContentItemType OFFER = AppContentItemType.OFFER;
    private static final AppContentItemType MESSAGE = AppContentItemType.MESSAGE;
    /**
     * Milliseconds in an hour; items dated 2 * HOUR back render as "2 hours ago", since
     * getTimeSpan reports in whole minutes or coarser.
     */
    private static final long HOUR = 3600_000L;

    /**
     * The instance IncentivioAplication.onCreate stored, so tests can change its Brand and read
     * its strings and colours.
     */
    private final IncentivioAplication app = (IncentivioAplication) RuntimeEnvironment.getApplication();

    /**
     * Title and short description embed the status, so status "NEW" gives "Title NEW" and "About
     * NEW", which tells the rows apart in asserts.
     */
    private static HomeOffersItem home(AppContentItemType type, String status, boolean eligible) {
        HomeOffersItem item = new HomeOffersItem();
        item.itemTitle = "Title " + status;
        item.shortDescription = "About " + status;
        item.itemUpdatedDate = new Date(System.currentTimeMillis() - 2 * HOUR);
        item.itemType = type;
        item.itemStatus = status;
        item.eligible = eligible;
        return item;
    }

    /**
     * Unlike home, sets itemID, which getItemPosition searches, and leaves shortDescription unset.
     */
    private static AppContentArrayItem loyalty(String id, AppContentItemType type, String status, boolean eligible) {
        AppContentArrayItem item = new AppContentArrayItem();
        item.itemID = id;
        item.itemTitle = "Title " + status;
        item.itemUpdatedDate = new Date(System.currentTimeMillis() - 2 * HOUR);
        item.itemType = type;
        item.itemStatus = status;
        item.eligible = eligible;
        return item;
    }

    /**
     * With no extras OffersActivity falls back to an empty home list in VIEW_HOME.
     */
    private static Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), OffersActivity.class);
    }

    /**
     * A null viewMode is still put as an extra and reads back as null, so OffersActivity uses
     * VIEW_HOME.
     */
    private static Intent homeIntent(HomeOffersAdapter.ViewMode viewMode, HomeOffersItem... items) {
        // Copies the varargs into an ArrayList because OffersActivity casts the extra to
        // ArrayList.
        return intent().putExtra(OffersActivity.EXTRA_HOME_OFFERS, new ArrayList<>(Arrays.asList(items)))
                .putExtra(OffersActivity.EXTRA_VIEW_MODE, viewMode);
    }

    private static Intent loyaltyIntent(AppContentArrayItem... items) {
        return intent().putExtra(OffersActivity.EXTRA_LOYALTY_OFFERS, new ArrayList<>(Arrays.asList(items)));
    }

    /**
     * setup() takes the activity through create, start and resume, so the list is laid out; the
     * RecyclerView is the content view's first child because OffersActivity passes it to
     * setContentView.
     */
    private static RecyclerView launch(Intent intent) {
        OffersActivity activity = Robolectric.buildActivity(OffersActivity.class, intent).setup().get();
        return (RecyclerView) activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    private static View row(RecyclerView list, int position) {
        // Works only for positions the list has laid out; for any other,
        // findViewHolderForAdapterPosition returns null and this throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /** label: the string the badge shows, or 0 for no badge; greyed: overlay and disabled text colours. */
    private void assertRow(View row, int label, boolean greyed) {
        TextView badge = text(row, R.id.txt_new_label);
        // Label 0 must hide the badge with GONE, not INVISIBLE.
        assertEquals(label == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
        if (label != 0) {
            assertEquals(app.getString(label), badge.getText().toString());
        }
        assertEquals(greyed ? View.VISIBLE : View.GONE, row.findViewById(R.id.image_layout_expired).getVisibility());
        int grey = app.getColor(R.color.drawer_menu_item_text_color_disabled);
        // Each of the three text views must be grey exactly when greyed, so a row that is only
        // partly grey fails.
        for (int id : new int[]{R.id.message_title, R.id.message_short_description, R.id.message_received_time}) {
            assertEquals(greyed, text(row, id).getCurrentTextColor() == grey);
        }
    }

    @Test
    public void launcherShowsOneRowPerOfferThroughTheAdapterItsExtrasName() {
        RecyclerView list = launch(homeIntent(null, home(OFFER, "NEW", true), home(MESSAGE, "READ", true)));
        // Also proves the application's onCreate stored the running instance.
        assertSame(app, IncentivioAplication.getIncentivioAplicationInstance());
        assertTrue(list.getAdapter() instanceof HomeOffersAdapter);
        assertEquals(2, list.getChildCount());

        list = launch(loyaltyIntent(loyalty("a", OFFER, "NEW", true), loyalty("b", OFFER, "OLD", true), loyalty("c", MESSAGE, "NEW", true)));
        assertTrue(list.getAdapter() instanceof LoyaltyOffersAdapter);
        assertEquals(3, list.getChildCount());

        // Neither extra gives an empty home list and no rows.
        assertEquals(0, launch(intent()).getChildCount());
    }

    @Test
    public void homeRowsShowTheirTextAndStatus() {
        // The test shares Brand's package, so it writes the field directly; the title and badge
        // are then expected in all caps.
        app.getBrand().messagesTitleUpperCase = true;
        // An expired offer whose lower-case status still counts as expired, a new message, and an
        // ineligible active offer that VIEW_HOME leaves without badge or grey.
        RecyclerView list = launch(homeIntent(HomeOffersAdapter.ViewMode.VIEW_HOME,
                home(OFFER, "expired", true), home(MESSAGE, "NEW", true), home(OFFER, "ACTIVE", false)));
        View expired = row(list, 0);
        assertFalse(isLoyaltyRow(expired));
        assertEquals("Title expired", text(expired, R.id.message_title).getText().toString());
        assertEquals("About expired", text(expired, R.id.message_short_description).getText().toString());
        assertEquals("2 hours ago", text(expired, R.id.message_received_time).getText().toString());
        assertTrue(text(expired, R.id.message_title).isAllCaps());
        assertTrue(text(expired, R.id.txt_new_label).isAllCaps());
        // Bold title and italic time match CommonUtils.setTextViewStyle for GROUP_ITEM_TITLE and
        // MESSAGE_RECIVED_TIME.
        assertEquals(Typeface.BOLD, text(expired, R.id.message_title).getTypeface().getStyle());
        assertEquals(Typeface.ITALIC, text(expired, R.id.message_received_time).getTypeface().getStyle());
        assertRow(expired, R.string.expire_label_expired_text, true);
        assertRow(row(list, 1), R.string.offer_new, false);
        assertRow(row(list, 2), 0, false);
        // An ungreyed title keeps offer_title_text_color.
        assertEquals(app.getColor(R.color.offer_title_text_color), text(row(list, 2), R.id.message_title).getCurrentTextColor());
    }

    private static boolean isLoyaltyRow(View row) {
        // only loyalty_offer_item puts the badge over the image
        return row.findViewById(R.id.txt_new_label).getParent() == row.findViewById(R.id.message_image).getParent();
    }

    @Test
    public void homeAdapterInLoyaltyModeGreysIneligibleOffers() {
        // In VIEW_LOYALTY the home adapter inflates the loyalty layout: an ineligible offer gets
        // the eligible badge and grey, an eligible new offer the new badge, and a message no badge
        // even when ineligible.
        RecyclerView list = launch(homeIntent(HomeOffersAdapter.ViewMode.VIEW_LOYALTY,
                home(OFFER, "NEW", false), home(OFFER, "NEW", true), home(MESSAGE, "READ", false)));
        assertTrue(isLoyaltyRow(row(list, 0)));
        assertRow(row(list, 0), R.string.eligible_label_eligible_text, true);
        assertRow(row(list, 1), R.string.offer_new, false);
        assertRow(row(list, 2), 0, false);
    }

    /**
     * Changing the flag alone does not touch bound rows; notifyDataSetChanged makes them rebind,
     * and idling the main looper lets the requested layout run before the asserts.
     */
    private static void setPointsZero(RecyclerView list, boolean isPointZero) {
        if (list.getAdapter() instanceof HomeOffersAdapter) {
            ((HomeOffersAdapter) list.getAdapter()).setPointsStatus(isPointZero);
        } else {
            ((LoyaltyOffersAdapter) list.getAdapter()).setPointsStatus(isPointZero);
        }
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void zeroPointsGreysEveryRowAtTheNextBindAndARecycledRowLosesTheGrey() {
        RecyclerView list = launch(homeIntent(HomeOffersAdapter.ViewMode.VIEW_LOYALTY, home(OFFER, "NEW", true)));
        assertRow(row(list, 0), R.string.offer_new, false);
        // Zero points greys even an eligible new offer and swaps its badge; setting it back
        // restores the new badge, so the grey is not left on a rebound row.
        setPointsZero(list, true);
        assertRow(row(list, 0), R.string.eligible_label_eligible_text, true);
        setPointsZero(list, false);
        assertRow(row(list, 0), R.string.offer_new, false);

        // The extra sets zero points from the first bind, so even the message row gets the
        // eligible badge and grey.
        list = launch(loyaltyIntent(loyalty("a", OFFER, "NEW", true), loyalty("b", MESSAGE, "READ", true))
                .putExtra(OffersActivity.EXTRA_POINTS_ZERO, true));
        assertRow(row(list, 1), R.string.eligible_label_eligible_text, true);
        setPointsZero(list, false);
        assertRow(row(list, 0), R.string.offer_new, false);
        assertRow(row(list, 1), 0, false);

        // with zero points neither the type nor the status is read
        list = launch(loyaltyIntent(loyalty("a", null, null, true)).putExtra(OffersActivity.EXTRA_POINTS_ZERO, true));
        assertRow(row(list, 0), R.string.eligible_label_eligible_text, true);
    }

    @Test
    public void loyaltyAdapterAppliesTheLoyaltyRules() {
        // In LoyaltyOffersAdapter a mixed-case "Expired" gives the expired badge and grey, an
        // ineligible new offer the eligible badge and grey, an eligible new offer the new badge,
        // and a message none.
        RecyclerView list = launch(loyaltyIntent(loyalty("a", OFFER, "Expired", true), loyalty("b", OFFER, "NEW", false),
                loyalty("c", OFFER, "NEW", true), loyalty("d", MESSAGE, "READ", true)));
        assertTrue(isLoyaltyRow(row(list, 0)));
        assertEquals("Title Expired", text(row(list, 0), R.id.message_title).getText().toString());
        assertEquals("2 hours ago", text(row(list, 0), R.id.message_received_time).getText().toString());
        assertRow(row(list, 0), R.string.expire_label_expired_text, true);
        assertRow(row(list, 1), R.string.eligible_label_eligible_text, true);
        assertRow(row(list, 2), R.string.offer_new, false);
        assertRow(row(list, 3), 0, false);
    }

    @Test
    public void cardTapsReachTheListenerWithTheRowPosition() {
        List<Integer> taps = new ArrayList<>();
        RecyclerView list = launch(homeIntent(null, home(MESSAGE, "NEW", true), home(MESSAGE, "NEW", true)));
        // A tap before any listener is set must not crash and records nothing, so taps holds only
        // the later tap.
        row(list, 1).findViewById(R.id.home_offer_card_item).performClick();
        ((HomeOffersAdapter) list.getAdapter()).setClickListener((view, position) -> taps.add(position));
        row(list, 1).findViewById(R.id.home_offer_card_item).performClick();

        list = launch(loyaltyIntent(loyalty("a", OFFER, "NEW", true), loyalty("b", OFFER, "NEW", true)));
        row(list, 1).findViewById(R.id.home_offer_card_item).performClick();
        ((LoyaltyOffersAdapter) list.getAdapter()).setClickListener((view, position) -> taps.add(10 + position));
        row(list, 1).findViewById(R.id.home_offer_card_item).performClick();
        assertEquals(Arrays.asList(1, 11), taps);
    }

    @Test
    public void bothOfferItemsSortOldestFirst() {
        // Both item classes sort by itemUpdatedDate ascending, so Date(0) comes before a date two
        // hours back.
        HomeOffersItem newer = home(OFFER, "NEW", true);
        HomeOffersItem older = home(OFFER, "NEW", true);
        older.itemUpdatedDate = new Date(0);
        List<HomeOffersItem> homeItems = new ArrayList<>(Arrays.asList(newer, older));
        Collections.sort(homeItems);
        assertEquals(Arrays.asList(older, newer), homeItems);

        // LoyaltyOffersAdapter has its own HomeOffersItem, separate from HomeOffersAdapter's; only
        // the dates are set, one millisecond apart.
        LoyaltyOffersAdapter.HomeOffersItem later = new LoyaltyOffersAdapter.HomeOffersItem();
        LoyaltyOffersAdapter.HomeOffersItem earlier = new LoyaltyOffersAdapter.HomeOffersItem();
        later.itemUpdatedDate = new Date(2);
        earlier.itemUpdatedDate = new Date(1);
        List<LoyaltyOffersAdapter.HomeOffersItem> loyaltyItems = new ArrayList<>(Arrays.asList(later, earlier));
        Collections.sort(loyaltyItems);
        assertEquals(Arrays.asList(earlier, later), loyaltyItems);
    }

    @Test
    public void getItemPositionFindsTheRowOfAnId() {
        // Built directly over a fixed-size list, without launching the activity.
        LoyaltyOffersAdapter adapter = new LoyaltyOffersAdapter(app, Arrays.asList(loyalty("a", OFFER, "NEW", true),
                loyalty("b", OFFER, "NEW", true), loyalty("c", OFFER, "NEW", true)), HomeOffersAdapter.ViewMode.VIEW_LOYALTY);
        assertEquals(2, adapter.getItemPosition("c"));
        // An unknown id gives 0, the same as the first row's position, so 0 alone does not prove a
        // match.
        assertEquals(0, adapter.getItemPosition("unknown"));
    }

    @Test
    public void rowImagesLoadFromTheirUrlAndAFailedLoadLeavesTheViewEmpty() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 PNG made in the JVM for the server to return.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which the base url reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /offer.png has a handler, so /missing.png gets a 404 and that row's load fails.
        server.createContext("/offer.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            HomeOffersItem served = home(MESSAGE, "NEW", true);
            HomeOffersItem missing = home(MESSAGE, "NEW", true);
            served.itemSmallImage = base + "/offer.png";
            missing.itemSmallImage = base + "/missing.png";
            RecyclerView list = launch(homeIntent(null, served, missing));
            View servedBar = row(list, 0).findViewById(R.id.progress_offer);
            View missingBar = row(list, 1).findViewById(R.id.progress_offer);
            // The loads run on real background threads, so this polls up to 200 times at 25 ms,
            // about five seconds, until both bars hide, idling the main looper each time so the
            // posted results apply.
            for (int i = 0; i < 200 && (servedBar.getVisibility() == View.VISIBLE || missingBar.getVisibility() == View.VISIBLE); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The served row shows a drawable; the failed row hides its bar but keeps no image.
            assertEquals(View.GONE, servedBar.getVisibility());
            assertNotNull(((ImageView) row(list, 0).findViewById(R.id.message_image)).getDrawable());
            assertEquals(View.GONE, missingBar.getVisibility());
            assertNull(((ImageView) row(list, 1).findViewById(R.id.message_image)).getDrawable());
        } finally {
            // Stops with no delay, in finally, so the server ends even when an assert fails.
            server.stop(0);
        }
    }
}
