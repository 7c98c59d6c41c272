/*
 * Submits the registration form through fill, which varies only the username, and checks three
 * outcomes. A new name opens MainActivity, logged in as user 2 and flagged as a new user. The
 * existing name gets the duplicate-user message and no next screen. A stopped server gets the
 * generic request-failed alert.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import lanrenix.com.od.moneylender.Activities.*;

import org.junit.Test;

public class RegisterActivityTest extends AppTest {

    private static RegisterActivity fill(String username) {
        RegisterActivity a = start(RegisterActivity.class);
        type(a, R.id.eUsername, username);
        type(a, R.id.eFirstName, "Ana");
        type(a, R.id.eMobilePhone, "809-555-0199");
        type(a, R.id.eEmail, "ana@example.com");
        type(a, R.id.ePassword, "clave1");
        type(a, R.id.eConfirmPassword, "clave1");
        ((CheckBox) a.findViewById(R.id.cTerms)).setChecked(true);
        a.findViewById(R.id.buttonRegister).performClick();
        return a;
    }

    @Test
    public void newUserIsRegisteredAndLoggedIn() {
        RegisterActivity a = fill("ana");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        assertFalse(prefSetting().getString("AccessToken", "").isEmpty());
        // User ID 2 follows the existing user's ID 1 that the login test expects.
        assertEquals(2, prefSetting().getInt("UserID", 0));
        assertTrue(prefSetting().getBoolean("IsNewUser", false));
    }

    @Test
    public void takenUsernameGetsItsAlertAndTermsLinkOpensTerms() {
        RegisterActivity a = fill(USER);
        // Compared word for word because the message embeds the rejected username.
        String taken = "Este usuario [ demo ] ya existe. Por favor intente con otro nombre de usuario diferente.";
        waitFor(() -> alert() != null);
        assertEquals(taken, alert());
        // No screen may start after the rejection, so the next start read is the one caused by the
        // terms link.
        assertNull(nextStarted(a));
        a.findViewById(R.id.tTerms).performClick();
        assertEquals(TermsConditionsActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void failedRegistrationIsAlerted() {
        // Stopping the server before the click makes the request fail, and the alert must use the
        // generic request-failed string.
        server.stop();
        RegisterActivity a = fill("ana");
        waitFor(() -> alert() != null);
        assertEquals(a.getString(R.string.message_request_failed), alert());
    }
}
