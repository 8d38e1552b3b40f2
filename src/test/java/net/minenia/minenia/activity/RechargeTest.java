package net.minenia.minenia.activity;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import net.minenia.minenia.Backend;
import net.minenia.minenia.R;
import net.minenia.minenia.model.Operator;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The recharge menu, prepaid and DTH recharges, and coming soon. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends Backend {

    private static String rwallet() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("rwallet", null);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void rechargeMenuShowsTheUserAndOpensEachService() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("rwallet", "500").apply();
        RechargeActivity menu = Robolectric.buildActivity(RechargeActivity.class, Backend.data(Backend.activated())).setup().get();
        assertEquals("Asha Verma", ((TextView) menu.findViewById(R.id.name_text)).getText().toString());
        assertEquals("9876543210", ((TextView) menu.findViewById(R.id.mobile_text)).getText().toString());
        assertEquals("500", ((TextView) menu.findViewById(R.id.wallet_text)).getText().toString());

        ShadowActivity shadow = shadowOf(menu);
        menu.findViewById(R.id.ll_prepaid).performClick();
        assertEquals(PrepaidActivity.class.getName(), screen(shadow.getNextStartedActivity()));
        menu.findViewById(R.id.ll_dth).performClick();
        assertEquals(DTHActivity.class.getName(), screen(shadow.getNextStartedActivity()));
        menu.findViewById(R.id.ll_electricity).performClick();
        assertEquals(ComingSoonActivity.class.getName(), screen(shadow.getNextStartedActivity()));

        menu.onBackPressed();
        Intent dashboard = shadow.getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), screen(dashboard));
        assertEquals("dev", dashboard.getStringExtra("device_id"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void comingSoonSaysSoAndBackCloses() {
        ComingSoonActivity soon = Robolectric.buildActivity(ComingSoonActivity.class).setup().get();
        TextView text = (TextView) ((android.view.ViewGroup) shadowOf(soon).getContentView()).getChildAt(0);
        assertEquals("This service is coming soon", text.getText().toString());
        soon.onBackPressed();
        assertTrue(soon.isFinishing());
    }

    private static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        idleMainLooper();
    }

    @Test
    public void prepaidChecksEachFieldThenRechargesAndStoresTheReducedWallet() throws Exception {
        PrepaidActivity prepaid = Robolectric.buildActivity(PrepaidActivity.class, Backend.data(Backend.activated())).setup().get();
        Spinner operators = prepaid.findViewById(R.id.spinner_operator);
        Backend.await(() -> operators.getAdapter() != null);
        assertEquals(5, operators.getAdapter().getCount());
        assertEquals("Jio", ((Operator) operators.getAdapter().getItem(2)).getOpname());

        EditText mobile = prepaid.findViewById(R.id.editText_enter_mobile);
        EditText amount = prepaid.findViewById(R.id.editText_amount);
        mobile.setText("912345678");
        prepaid.findViewById(R.id.rechargeBtn).performClick();
        assertEquals("Enter Mobile No.", mobile.getError().toString());
        mobile.setText("9123456780");
        prepaid.findViewById(R.id.rechargeBtn).performClick();
        assertEquals("Select Operator", ((TextView) operators.getSelectedView()).getText().toString());
        choose(operators, 2);
        prepaid.findViewById(R.id.rechargeBtn).performClick();
        assertEquals("Enter Recharge Amount", amount.getError().toString());

        amount.setText("9999");
        prepaid.findViewById(R.id.rechargeBtn).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        assertEquals(null, rwallet());

        amount.setText("150");
        prepaid.findViewById(R.id.rechargeBtn).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Recharge of Rs 150 to 9123456780 successful", ShadowToast.getTextOfLatestToast());
        assertEquals("350", rwallet());
        amount.setText("100");
        prepaid.findViewById(R.id.rechargeBtn).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("250", rwallet());
    }

    /** The contacts app's answer to a pick: one phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"+91 98765 43210"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactPickerFillsTheNumberWithoutSpacesOrCountryCode() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "com.android.contacts";
        picker.activityInfo.name = "Picker";
        Intent pick = new Intent(Intent.ACTION_PICK).setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, picker);

        PrepaidActivity prepaid = Robolectric.buildActivity(PrepaidActivity.class, Backend.data(Backend.activated())).setup().get();
        prepaid.findViewById(R.id.contact_iv).performClick();
        ShadowActivity.IntentForResult request = shadowOf(prepaid).getNextStartedActivityForResult();
        shadowOf(prepaid).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));
        assertEquals("9876543210", ((EditText) prepaid.findViewById(R.id.editText_enter_mobile)).getText().toString());
    }

    @Test
    public void dthChecksEachFieldThenRechargesAndStoresTheReducedWallet() throws Exception {
        DTHActivity dth = Robolectric.buildActivity(DTHActivity.class, Backend.data(Backend.activated())).setup().get();
        Spinner operators = dth.findViewById(R.id.spinner_dth_operator);
        Backend.await(() -> operators.getAdapter() != null);
        assertEquals(4, operators.getAdapter().getCount());

        EditText customer = dth.findViewById(R.id.editText_enter_customer_id);
        EditText amount = dth.findViewById(R.id.editText_dth_amount);
        dth.findViewById(R.id.dthRechargeBtn).performClick();
        assertEquals("Enter Mobile No.", customer.getError().toString());
        customer.setText("1122334455");
        dth.findViewById(R.id.dthRechargeBtn).performClick();
        assertEquals("Select DTH Operator", ((TextView) operators.getSelectedView()).getText().toString());
        choose(operators, 1);
        dth.findViewById(R.id.dthRechargeBtn).performClick();
        assertEquals("Enter Recharge Amount", amount.getError().toString());

        amount.setText("100");
        dth.findViewById(R.id.dthRechargeBtn).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Recharge of Rs 100 to 1122334455 successful", ShadowToast.getTextOfLatestToast());
        assertEquals("400", rwallet());
        amount.setText("50");
        dth.findViewById(R.id.dthRechargeBtn).performClick();
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("350", rwallet());
    }

    @Test
    public void withoutAnOperatorListRechargeAsksForTheOperator() throws Exception {
        Backend.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(System.getProperty("http.proxyPort"))), 0);
        failing.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            PrepaidActivity prepaid = Robolectric.buildActivity(PrepaidActivity.class, Backend.data(Backend.activated())).setup().get();
            Backend.await(() -> ShadowToast.shownToastCount() == 1);
            assertEquals("Operator List not display..Please Try Again!!", ShadowToast.getTextOfLatestToast());
            failing.stop(0);
            DTHActivity dth = Robolectric.buildActivity(DTHActivity.class, Backend.data(Backend.activated())).setup().get();
            Backend.await(() -> ShadowToast.shownToastCount() == 2);

            ((EditText) prepaid.findViewById(R.id.editText_enter_mobile)).setText("9123456780");
            prepaid.findViewById(R.id.rechargeBtn).performClick();
            assertEquals("Select Operator", ShadowToast.getTextOfLatestToast());
            ((EditText) dth.findViewById(R.id.editText_enter_customer_id)).setText("1122334455");
            dth.findViewById(R.id.dthRechargeBtn).performClick();
            assertEquals("Select DTH Operator", ShadowToast.getTextOfLatestToast());
        } finally {
            failing.stop(0);
            Backend.start();
        }
    }
}
