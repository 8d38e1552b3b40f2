package net.minenia.minenia.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.minenia.minenia.Backend;
import net.minenia.minenia.R;
import net.minenia.minenia.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The launcher, about us, log in and sign up. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Backend {

    @Test
    public void launcherEnablesNextAfterFourSecondsAndOpensAboutUs() {
        OneActivity one = Robolectric.buildActivity(OneActivity.class,
                new Intent().putExtra("token_id", "tok")).setup().get();
        Button next = one.findViewById(R.id.nextBtn);
        assertFalse(next.isEnabled());
        idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(next.isEnabled());
        next.performClick();
        Intent started = shadowOf(one).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tok", started.getStringExtra("token_id"));
    }

    @Test
    public void aboutUsShowsTheMissionAndOpensLogin() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                new Intent().putExtra("token_id", "tok")).setup().get();
        TextView text = about.findViewById(R.id.tv_long_text);
        assertTrue(text.getText().toString().contains("Our Mission"));
        Button login = about.findViewById(R.id.clickToLoginBtn);
        assertFalse(login.isEnabled());
        idleMainLooper(4, TimeUnit.SECONDS);
        login.performClick();
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("tok", started.getStringExtra("token_id"));
    }

    private LoginActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("token_id", "tok")).setup().get();
        idleMainLooper(4, TimeUnit.SECONDS);
        return login;
    }

    private static void type(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.editText_username)).setText(mobile);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
    }

    @Test
    public void loginOpensTheDashboardWithTheUserAndRemembersTheFields() throws Exception {
        LoginActivity login = login();
        type(login, "9876543210", "secret1");
        ((CheckBox) login.findViewById(R.id.rememberMeCheckBox)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), started.getComponent().getClassName());
        User user = (User) started.getSerializableExtra("userDetail");
        assertEquals("1", user.getId());
        assertEquals("Asha Verma", user.getName());
        assertEquals("P", user.getCount());
        assertEquals("tok", started.getStringExtra("token_id"));
        assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());

        LoginActivity again = login();
        assertEquals("9876543210", ((EditText) again.findViewById(R.id.editText_username)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.editText_password)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.rememberMeCheckBox)).isChecked());
        assertEquals(0, again.getApplicationInfo().flags & ApplicationInfo.FLAG_ALLOW_BACKUP);

        // Logging in without remember-me forgets what was remembered
        ((CheckBox) again.findViewById(R.id.rememberMeCheckBox)).setChecked(false);
        again.findViewById(R.id.btnLogin).performClick();
        Backend.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        LoginActivity third = login();
        assertEquals("", ((EditText) third.findViewById(R.id.editText_password)).getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.rememberMeCheckBox)).isChecked());
    }

    @Test
    public void loginChecksTheFieldsAndShowsTheServersMessage() throws Exception {
        LoginActivity login = login();
        EditText mobile = login.findViewById(R.id.editText_username);
        EditText password = login.findViewById(R.id.editText_password);
        Button loginBtn = login.findViewById(R.id.btnLogin);

        loginBtn.performClick();
        assertEquals("Enter Mobile No.", mobile.getError().toString());
        mobile.setText("9876543210");
        loginBtn.performClick();
        assertEquals("Enter the password", password.getError().toString());

        password.setText("wrong");
        loginBtn.performClick();
        Backend.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("savelogin", false));
    }

    @Test
    public void eyeButtonShowsAndHidesThePassword() {
        LoginActivity login = login();
        EditText password = login.findViewById(R.id.editText_password);
        login.findViewById(R.id.visibleImageButton).performClick();
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        login.findViewById(R.id.visibleImageButton).performClick();
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void signUpOpensThePortalInABrowser() {
        LoginActivity login = login();
        login.findViewById(R.id.btnSignup_login).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://portal.example/signup.aspx", started.getDataString());
    }
}
