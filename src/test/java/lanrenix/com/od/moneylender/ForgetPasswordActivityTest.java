/*
 * Covers the password reset form. An address without a domain is refused locally with a snackbar,
 * and an unknown address gets the not-found alert. The account's address in different letter case
 * gets the sent snackbar, so the lookup must ignore case.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.assertEquals;

import lanrenix.com.od.moneylender.Activities.ForgetPasswordActivity;

import org.junit.Test;

public class ForgetPasswordActivityTest extends AppTest {

    /**
     * Types the address and presses send; this screen needs no log-in.
     */
    private static void send(ForgetPasswordActivity a, String email) {
        type(a, R.id.eEmail, email);
        a.findViewById(R.id.buttonSend).performClick();
    }

    @Test
    public void malformedEmailGetsItsSnackbar() {
        ForgetPasswordActivity a = start(ForgetPasswordActivity.class);
        send(a, "demo@");
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.register_message_not_valid_email_empty), snackbar(a));
    }

    @Test
    public void accountEmailIsSentAndUnknownOneAlerted() {
        ForgetPasswordActivity a = start(ForgetPasswordActivity.class);
        send(a, "nadie@example.com");
        waitFor(() -> alert() != null);
        assertEquals(a.getString(R.string.forget_password_message_not_found), alert());

        send(a, "Demo@Example.com");
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.forget_password_message_sent), snackbar(a));
    }
}
