/*
 * Robolectric tests that build DashboardActivity with an activated user, token "tok" and device
 * "dev". They check the tabs, the menu, the wallet and profile values shown, and that each row
 * opens its screen with the same three values in a "data" bundle. Rows on Home and Account go
 * through a wait dialog and a 10-second countdown before anything starts; openThroughWait drives
 * that timing by advancing the main looper.
 */
package net.minenia.minenia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.minenia.minenia.Backend;
import net.minenia.minenia.R;
import net.minenia.minenia.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The dashboard, its Home, Play and Account tabs, and logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * Builds the activity through its full lifecycle, then lets 4 s of main-looper time pass
     * before the test reads any views.
     */
    private DashboardActivity dashboard() {
        Intent intent = new Intent().putExtra("userDetail", Backend.activated())
                .putExtra("token_id", "tok").putExtra("device_id", "dev");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, intent).setup().get();
        idleMainLooper(4, TimeUnit.SECONDS);
        return dashboard;
    }

    /**
     * Checks the started component, and that the data bundle carries the name, token and device id
     * given in dashboard().
     */
    private static void assertData(Intent started, Class<?> screen) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Bundle data = started.getBundleExtra("data");
        assertEquals("Asha Verma", ((User) data.getSerializable("userDetail")).getName());
        assertEquals("tok", data.getString("token_id"));
        assertEquals("dev", data.getString("device_id"));
    }

    /** Taps a row; with no video ready, OK on the wait dialog starts the 10 s countdown. */
    private static Intent openThroughWait(DashboardActivity dashboard, int row) {
        View rowView = dashboard.findViewById(row);
        rowView.performClick();
        AlertDialog wait = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) wait.findViewById(android.R.id.message)).getText().toString().startsWith("Please Wait for 10 second"));
        wait.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One second in, the countdown must be visible and no activity started yet; the further 10
        // s end it, hide the timer and start the screen, whose intent is returned.
        idleMainLooper(1, TimeUnit.SECONDS);
        // The timer is found through the row's parent, so it must be a sibling of the row in the
        // layout.
        TextView timer = ((View) rowView.getParent()).findViewById(R.id.timerTV);
        assertEquals(View.VISIBLE, timer.getVisibility());
        assertTrue(timer.getText().toString().startsWith("seconds remaining: "));
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.GONE, timer.getVisibility());
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void dashboardHasThreeTabsAndItsMenuOpensNotificationsAndLogsOut() {
        DashboardActivity dashboard = dashboard();
        TabLayout tabs = dashboard.findViewById(R.id.tabs);
        // There are three pages, titled in the order Home, Play, Account.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Play", tabs.getTabAt(1).getText());
        assertEquals("Account", tabs.getTabAt(2).getText());

        shadowOf(dashboard).clickMenuItem(R.id.action_notification);
        assertEquals(NotificationActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        shadowOf(dashboard).clickMenuItem(R.id.action_logout);
        Intent login = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("tok", login.getStringExtra("token_id"));
        // Logout must also finish the dashboard.
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void homeShowsTheWalletsAndOpensItsScreensAfterTheWait() {
        DashboardActivity dashboard = dashboard();
        // Both wallet values come from Backend.activated().
        assertEquals("500", ((TextView) dashboard.findViewById(R.id.recharge_wallet_text)).getText().toString());
        assertEquals("20", ((TextView) dashboard.findViewById(R.id.point_wallet_text)).getText().toString());

        assertData(openThroughWait(dashboard, R.id.ll_recharge), RechargeActivity.class);
        assertTrue(dashboard.isFinishing());
        // Each row finishes the dashboard it was tapped on, so the later rows are tried on a fresh
        // dashboard().
        assertData(openThroughWait(dashboard(), R.id.ll_redeem), RedeemActivity.class);
        Intent payments = openThroughWait(dashboard(), R.id.ll_addMoney);
        // Add Money opens a browser on a URL built with the device id "dev".
        assertEquals(Intent.ACTION_VIEW, payments.getAction());
        assertEquals("https://payments.example/EnterInUserDashboard.aspx?device=dev&refid=0&target=payment",
                payments.getDataString());
    }

    @Test
    public void playTabOpensTheWheel() {
        DashboardActivity dashboard = dashboard();
        ((ViewPager) dashboard.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling after the page switch lets the Play page's view exist before its button is
        // clicked.
        idleMainLooper();
        dashboard.findViewById(R.id.btn_open_play).performClick();
        assertData(shadowOf(dashboard).getNextStartedActivity(), PlayActivity.class);
        assertTrue(dashboard.isFinishing());
    }

    @Test
    public void accountShowsTheProfileAndOpensHistoryAndLedgerAfterTheWait() {
        DashboardActivity dashboard = dashboard();
        ((ViewPager) dashboard.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Looper time is advanced 4 s before the profile fields are read.
        idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("Asha Verma", ((EditText) dashboard.findViewById(R.id.userName_profile)).getText().toString());
        assertEquals("9876543210", ((EditText) dashboard.findViewById(R.id.mobile_profile)).getText().toString());
        assertEquals("asha@example.com", ((EditText) dashboard.findViewById(R.id.email_profile)).getText().toString());
        assertEquals("Pune", ((EditText) dashboard.findViewById(R.id.address_profile)).getText().toString());
        assertEquals("2023-01-15", ((EditText) dashboard.findViewById(R.id.joinDate_profile)).getText().toString());

        assertData(openThroughWait(dashboard, R.id.ll_recharge_history), RechargeHistoryActivity.class);
        // The history row finished the first dashboard, so the ledger row is opened on a new one.
        dashboard = dashboard();
        ((ViewPager) dashboard.findViewById(R.id.viewpager)).setCurrentItem(2);
        idleMainLooper(4, TimeUnit.SECONDS);
        assertData(openThroughWait(dashboard, R.id.ll_ledger_report), LedgerReportActivity.class);
    }
}
