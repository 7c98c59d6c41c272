/*
 * Drives the login screen through three outcomes. Valid credentials start MainActivity and leave
 * an access token, a bearer token type and user ID 1 in the preferences. A wrong password raises
 * the failed-login alert. An empty password raises its snackbar, and the register link opens
 * RegisterActivity.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import lanrenix.com.od.moneylender.Activities.LoginActivity;
import lanrenix.com.od.moneylender.Activities.MainActivity;
import lanrenix.com.od.moneylender.Activities.RegisterActivity;

import org.junit.Test;

public class LoginActivityTest extends AppTest {

    @Test
    public void seededUserReachesHomeWithTokenStored() {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.eUsername, USER);
        type(activity, R.id.ePassword, PASSWORD);
        activity.findViewById(R.id.buttonLogin).performClick();

        // The login answer arrives later, so the test peeks without consuming until some activity
        // has been started, and only then reads it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Only emptiness is checked because the token value comes from the server; the type is
        // lowercased so any capitalisation of bearer passes.
        assertFalse(prefSetting().getString("AccessToken", "").isEmpty());
        assertEquals("bearer", prefSetting().getString("TokenType", "").toLowerCase());
        assertEquals(1, prefSetting().getInt("UserID", 0));
    }

    @Test
    public void wrongPasswordGetsTheFailureAlert() {
        LoginActivity activity = start(LoginActivity.class);
        type(activity, R.id.eUsername, USER);
        type(activity, R.id.ePassword, "wrong");
        activity.findViewById(R.id.buttonLogin).performClick();

        // The alert can only appear after the rejected request returns, so the test waits for it
        // before comparing it with the login-failed string.
        waitFor(() -> alert() != null);
        assertEquals(activity.getString(R.string.login_message_login_failed), alert());
    }

    @Test
    public void emptyPasswordGetsItsSnackbarAndRegisterLinkOpensRegistration() {
        LoginActivity activity = start(LoginActivity.class);
        // Only the username is typed, leaving the password empty, so the password-empty message is
        // the expected snackbar.
        type(activity, R.id.eUsername, USER);
        activity.findViewById(R.id.buttonLogin).performClick();
        waitFor(() -> snackbar(activity) != null);
        assertEquals(activity.getString(R.string.register_message_password_empty), snackbar(activity));

        // The register link is checked on the same activity after the validation message, and its
        // click must start RegisterActivity.
        activity.findViewById(R.id.tRegister).performClick();
        assertEquals(RegisterActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
