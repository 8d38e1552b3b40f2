package net.minenia.minenia.activity;

import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.minenia.minenia.Backend;
import net.minenia.minenia.R;
import net.minenia.minenia.dialog.RotationResultDialog;
import net.minenia.minenia.luckwheel.LuckyWheelView;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The lucky wheel. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest extends Backend {

    private static PlayActivity play(User user) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pwallet", user.getPvWallet()).apply();
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, Backend.data(user)).setup().get();
        idleMainLooper(4, TimeUnit.SECONDS);
        return play;
    }

    /** Spins and waits for the wheel to stop; returns the amount the result dialog shows. */
    private static String spin(PlayActivity play) {
        LuckyWheelView wheel = play.findViewById(R.id.luckyWheel);
        play.findViewById(R.id.btn_play).performClick();
        assertTrue(wheel.isRunning());
        idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(wheel.isRunning());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RotationResultDialog);
        String text = ((TextView) dialog.findViewById(R.id.result_text)).getText().toString();
        return text.replace("You won ", "").replace(" points", "");
    }

    @Test
    public void spinShowsTheWinAndUpdatesPointsAndRotationsHereAndOnTheServer() throws Exception {
        PlayActivity play = play(Backend.activated());
        assertEquals("5", ((TextView) play.findViewById(R.id.rotation_remain_count_tv)).getText().toString());
        int won = Integer.parseInt(spin(play));

        assertEquals(String.valueOf(20 + won), ((TextView) play.findViewById(R.id.amount_tv)).getText().toString());
        assertEquals("4", ((TextView) play.findViewById(R.id.rotation_remain_count_tv)).getText().toString());
        Backend.await(() -> Backend.log.stream().anyMatch(l -> l.contains("update_balance?id=1&amount=" + won + "&"))
                && Backend.log.stream().anyMatch(l -> l.contains("updaterotation?id=1&token=tok&count=4")));

        play.onBackPressed();
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(play).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWinTheServerDidNotSaveIsTakenBack() throws Exception {
        PlayActivity play = play(Backend.activated());
        Backend.stop();
        try {
            spin(play);
            Backend.await(() -> ShadowToast.showedToast("Points not saved..Please Try Again"));
        } finally {
            Backend.start();
        }
        assertEquals("20", ((TextView) play.findViewById(R.id.amount_tv)).getText().toString());
        assertEquals("20", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("pwallet", null));
    }

    @Test
    public void lastRotationShowsTheSixtyMinuteWait() {
        User user = new User("3", "Meena Iyer", "meena@example.com", "9000000003", "1", "Chennai", "2023-06-20", "1", "0", "250", "1", "P");
        PlayActivity play = play(user);
        spin(play);
        Button button = play.findViewById(R.id.btn_play);
        TextView wait = play.findViewById(R.id.waittime_tv);
        assertEquals(View.INVISIBLE, button.getVisibility());
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertTrue(wait.getText().toString().matches("Wait for 59:5\\d minutes to Play Again"));
        assertEquals("0", ((TextView) play.findViewById(R.id.rotation_remain_count_tv)).getText().toString());
    }
}
