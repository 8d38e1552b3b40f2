/*
 * Robolectric tests that run with the server process Backend starts around the class. They send
 * real top-up calls through the app's ApiService, open the history, ledger and notification
 * screens, and use Backend.await until the RecyclerView has laid out rows. They check the first
 * row's fields, that rows bound again during scrolling show the right amount, the toast for an
 * empty answer and for a failed call, how notification cards handle links, and the retry in the
 * offline dialog.
 */
package net.minenia.minenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.minenia.minenia.Backend;
import net.minenia.minenia.MineniaApplication;
import net.minenia.minenia.R;
import net.minenia.minenia.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** Recharge history, ledger report and notifications from the servers. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest extends Backend {

    /**
     * Sends one top-up synchronously with execute, so the server has recorded it before the next
     * call; the response itself is not checked.
     */
    private static void recharge(String id, String amount) throws Exception {
        MineniaApplication.get(RuntimeEnvironment.getApplication()).getApiService()
                .getTopUpResponse(id, "tok", "9123456780", "JO", amount).execute();
    }

    /**
     * Waits until an adapter is set, at least one child exists and no layout is pending, so the
     * children show bound rows.
     */
    private static RecyclerView awaitList(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        Backend.await(() -> list.getAdapter() != null && list.getChildCount() > 0 && !list.isLayoutRequested());
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Recharges of 1 to 20 for the user, so the lists hold more rows than the screen shows. */
    private static void twentyRecharges(String id) throws Exception {
        // Amounts run from 1 up to 20, so the newest recharge is 20 and sits at position 0 in a
        // newest-first list.
        for (int amount = 1; amount <= 20; amount++) {
            recharge(id, String.valueOf(amount));
        }
    }

    /** Scrolls to the end and back; each shown row has the amount of the recharge at its place. */
    private static void assertRowsWhenScrolled(RecyclerView list, int amountId) {
        // Scrolling to 19 and back to 0 makes rows get bound again. Position p must show 20 - p:
        // position 0 shows 20, position 19 shows 1.
        for (int position : new int[]{19, 0}) {
            list.smoothScrollToPosition(position);
            idleMainLooper(2, TimeUnit.SECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                View shown = list.getChildAt(i);
                assertEquals(String.valueOf(20 - list.getChildAdapterPosition(shown)), text(shown, amountId));
            }
        }
    }

    @Test
    public void historyListsTheUsersRechargesNewestFirstAlsoWhenScrolled() throws Exception {
        // User "1" is Backend.activated(), whose history the screen then lists.
        twentyRecharges("1");
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class,
                Backend.data(Backend.activated())).setup().get();
        RecyclerView list = awaitList(history, R.id.rvClub);
        View row = list.getChildAt(0);
        // The operator code JO sent in recharge is shown in the row as Jio.
        assertEquals("Jio", text(row, R.id.tv1_text));
        assertEquals("9123456780", text(row, R.id.tv2_text));
        assertEquals("20", text(row, R.id.tv3_text));
        assertEquals("SUCCESS", text(row, R.id.tv5_text));
        assertRowsWhenScrolled(list, R.id.tv3_text);

        // Up navigation must start the dashboard.
        history.onSupportNavigateUp();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ledgerListsTheWalletBeforeAndAfterEachRecharge() throws Exception {
        // User "3" is built below rather than taken from Backend, with its own wallet values
        // passed in data.
        twentyRecharges("3");
        User user = new User("3", "Meena Iyer", "meena@example.com", "9000000003", "1", "Chennai", "2023-06-20", "0", "0", "250", "1", "60");
        LedgerReportActivity ledger = Robolectric.buildActivity(LedgerReportActivity.class, Backend.data(user)).setup().get();
        RecyclerView list = awaitList(ledger, R.id.rvClub);
        View row = list.getChildAt(0);
        assertEquals("9123456780", text(row, R.id.tv1_text));
        assertEquals("20", text(row, R.id.tv2_text));
        assertEquals("40", text(row, R.id.tv4_text));
        assertEquals("DEBIT", text(row, R.id.tv5_text));
        assertEquals("Recharge of Jio 9123456780", text(row, R.id.tv6_text));
        assertRowsWhenScrolled(list, R.id.tv2_text);
    }

    @Test
    public void emptyAnswerAndFailedCallAreToldWithNoList() throws Exception {
        // User "2" has no recharges, so the screen shows a toast and never sets an adapter.
        RechargeHistoryActivity history = Robolectric.buildActivity(RechargeHistoryActivity.class,
                Backend.data(Backend.inactive())).setup().get();
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("No recharge found", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) history.findViewById(R.id.rvClub)).getAdapter());

        // Stopping the server makes the ledger call fail. The finally block restarts it even if
        // the wait fails, so later tests in the class still have a server.
        Backend.stop();
        try {
            Robolectric.buildActivity(LedgerReportActivity.class, Backend.data(Backend.activated())).setup();
            // The count is 2 because the earlier toast in this test is still counted.
            Backend.await(() -> ShadowToast.shownToastCount() == 2);
        } finally {
            Backend.start();
        }
        assertEquals("Something went wrong..Try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsListTheAppsOnesAndALinkOpensInTheBrowser() throws Exception {
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView list = awaitList(notifications, R.id.rv_noti);
        // The server answers with two notifications, and only the first carries a link.
        assertEquals(2, list.getChildCount());
        View offer = list.getChildAt(0);
        assertEquals("Weekend offer", text(offer, R.id.notification_title));
        assertEquals(View.VISIBLE, offer.findViewById(R.id.notification_link).getVisibility());
        // Tapping the card with a link starts a VIEW intent for that link.
        offer.performClick();
        Intent browser = shadowOf(notifications).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://portal.example/offers.aspx", browser.getDataString());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.notification_link).getVisibility());

        // The card with the link, bound again to the one without, keeps neither link nor click
        RecyclerView.Adapter adapter = list.getAdapter();
        // bindViewHolder is called directly, the way RecyclerView rebinds on recycling, with the
        // linked card's holder and position 1.
        adapter.bindViewHolder(list.getChildViewHolder(offer), 1);
        assertEquals(View.GONE, offer.findViewById(R.id.notification_link).getVisibility());
        assertFalse(offer.hasOnClickListeners());
    }

    @Test
    public void offlineNotificationsOfferTryAgain() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be restored before the retry.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the activity shows the offline dialog instead of loading.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotificationActivity notifications = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        AlertDialog offline = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet connection.Please check Internet Setting.",
                ((TextView) offline.findViewById(android.R.id.message)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The positive button retries, and with the network back the list loads both
        // notifications.
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, awaitList(notifications, R.id.rv_noti).getChildCount());
    }
}
