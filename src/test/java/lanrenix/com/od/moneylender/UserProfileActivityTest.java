/*
 * Robolectric tests of the profile screen and of the change-password screen it starts. They cover
 * loading the logged-in user's plan, rejecting a bad e-mail before any request, and storing an
 * update that a fresh profile screen reads back. They also cover checking the current password
 * before a change and alerting on a failed load or a failed request. A password change is
 * confirmed against the server by asking for a token with the new password and then with the old
 * one.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.*;


import lanrenix.com.od.moneylender.Activities.*;
import lanrenix.com.od.moneylender.ApiService.ApiClient;
import lanrenix.com.od.moneylender.ApiService.TokenInterface;
import lanrenix.com.od.moneylender.Data.Layers.UserLayer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class UserProfileActivityTest extends AppTest {

    /**
     * Returns only once the username field holds the logged-in USER, the sign that the profile has
     * loaded.
     */
    private static UserProfileActivity profile() {
        UserProfileActivity a = start(UserProfileActivity.class);
        waitFor(() -> text(a, R.id.eUsername).equals(USER));
        return a;
    }

    @Test
    public void profileLoadsAndUpdateIsStored() {
        logIn();
        UserProfileActivity a = profile();
        // The plan values come from the logged-in user's stored plan. The payment and loan
        // descriptions are resource strings picked by that plan.
        assertEquals("Bronze", text(a, R.id.tPlanValue));
        assertEquals(a.getString(R.string.plan_free), text(a, R.id.tPaymentValue));
        assertEquals(a.getString(R.string.plan_bronze), text(a, R.id.tDescLoanValue));

        // "ana@" fails the e-mail check on the device, so the alert comes at once with no request
        // and no wait.
        type(a, R.id.eEmail, "ana@");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_update_user));
        assertEquals(a.getString(R.string.register_message_not_valid_email_empty), alert());
        type(a, R.id.eEmail, "ana@example.com");
        type(a, R.id.eFirstName, "Ana");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_update_user));
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.user_profile_update_correct), snackbar(a));

        // A second screen loads the profile from the server again, which proves the update was
        // stored and not only shown.
        UserProfileActivity b = profile();
        assertEquals("Ana", text(b, R.id.eFirstName));
        assertEquals("ana@example.com", text(b, R.id.eEmail));
    }

    @Test
    public void changePasswordChecksCurrentOneAndStoresNewOne() {
        logIn();
        UserProfileActivity p = profile();
        p.findViewById(R.id.btnChangePassword).performClick();
        // The intent started by the button opens the password screen, so the test goes through the
        // same path as a user.
        ChangePasswordActivity a = start(ChangePasswordActivity.class, nextStarted(p));
        // A wrong current password with a matching new pair is refused and reported in a snackbar,
        // using the string for an empty current password.
        type(a, R.id.eCurrentPassword, "wrong");
        type(a, R.id.eNewPassword, "nueva1");
        type(a, R.id.eConfirmNewPassword, "nueva1");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_update_password));
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.user_profile_message_current_password_empty), snackbar(a));

        // With the right current password the same request succeeds and is confirmed in an alert.
        type(a, R.id.eCurrentPassword, PASSWORD);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_update_password));
        waitFor(() -> alert() != null);
        assertEquals(a.getString(R.string.user_profile_password_update_correct), alert());
        TokenInterface t = ApiClient.getApiClient().create(TokenInterface.class);
        // Only the new password now gets a token, and the old one is refused.
        assertTrue(UserLayer.doGetToken(t, prefSetting(), USER, "nueva1"));
        assertFalse(UserLayer.doGetToken(t, prefSetting(), USER, PASSWORD));
    }

    /** Without a log-in the profile does not load: that is alerted, and update and password stay shut. */
    @Test
    public void failedLoadIsAlertedAndLeavesUpdateAndPasswordShut() {
        UserProfileActivity a = start(UserProfileActivity.class);
        waitFor(() -> alert() != null);
        assertEquals(a.getString(R.string.message_request_failed), alert());
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_update_user));
        a.findViewById(R.id.btnChangePassword).performClick();
        // Neither the update item nor the button may start anything, and nextStarted gives null
        // when nothing was started.
        assertNull(nextStarted(a));
    }

    @Test
    public void failedUpdatesAreAlerted() {
        logIn();
        UserProfileActivity p = profile();
        p.findViewById(R.id.btnChangePassword).performClick();
        ChangePasswordActivity a = start(ChangePasswordActivity.class, nextStarted(p));
        // The server is stopped after both screens are open, so each request below fails on the
        // network and not on validation.
        server.stop();
        p.onOptionsItemSelected(new RoboMenuItem(R.id.nav_update_user));
        waitFor(() -> alert() != null);
        assertEquals(p.getString(R.string.message_request_failed), alert());

        // Valid fields are typed so that the request is actually sent and the failure comes from
        // the stopped server.
        type(a, R.id.eCurrentPassword, PASSWORD);
        type(a, R.id.eNewPassword, "nueva1");
        type(a, R.id.eConfirmNewPassword, "nueva1");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_update_password));
        waitFor(() -> alert() != null);
        assertEquals(a.getString(R.string.message_request_failed), alert());
    }
}
