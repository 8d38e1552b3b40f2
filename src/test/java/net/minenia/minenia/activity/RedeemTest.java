package net.minenia.minenia.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.minenia.minenia.Backend;
import net.minenia.minenia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Redeeming points, after verifying the mobile number by OTP where needed. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest extends Backend {

    private static void awaitToast(int count, String text) throws InterruptedException {
        Backend.await(() -> ShadowToast.shownToastCount() == count);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inactiveUserVerifiesByOtpThenRedeemsThePoints() throws Exception {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        preferences.edit().putString("pwallet", "15").apply();
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class, Backend.data(Backend.inactive())).setup().get();
        TextView points = redeem.findViewById(R.id.pointsTV);
        assertEquals("15", points.getText().toString());
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.inactivateid_tv).getVisibility());
        assertEquals(View.GONE, redeem.findViewById(R.id.activatedid_tv).getVisibility());

        redeem.findViewById(R.id.redeem_btn).performClick();
        awaitToast(1, "Verify your mobile number first");

        redeem.findViewById(R.id.verify_btn).performClick();
        awaitToast(2, "OTP sent to 9123456780");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText otp = dialog.findViewById(R.id.editText_otp);
        dialog.findViewById(R.id.submit_BT_dialog).performClick();
        assertEquals("Please enter valid otp", otp.getError().toString());
        otp.setText("00000");
        dialog.findViewById(R.id.submit_BT_dialog).performClick();
        awaitToast(3, "Invalid OTP");
        assertTrue(dialog.isShowing());

        String sent = null;
        for (String line : Backend.log) {
            if (line.startsWith("OTP for user 2: ")) {
                sent = line.substring("OTP for user 2: ".length());
            }
        }
        otp.setText(sent);
        dialog.findViewById(R.id.submit_BT_dialog).performClick();
        awaitToast(4, "Mobile number verified");
        assertFalse(dialog.isShowing());

        redeem.findViewById(R.id.redeem_btn).performClick();
        awaitToast(5, "Points redeemed");
        assertEquals("0", points.getText().toString());
        assertEquals("0", preferences.getString("pwallet", null));
        assertEquals("115", preferences.getString("rwallet", null));

        redeem.onBackPressed();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(redeem).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void activatedUserIsNotAskedToVerify() {
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class, Backend.data(Backend.activated())).setup().get();
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.activatedid_tv).getVisibility());
        assertEquals(View.GONE, redeem.findViewById(R.id.verify_btn).getVisibility());
    }
}
