package lanrenix.com.od.moneylender;

import static org.junit.Assert.assertEquals;

import lanrenix.com.od.moneylender.Activities.ForgetPasswordActivity;

import org.junit.Test;

public class ForgetPasswordActivityTest extends AppTest {

    @Test
    public void malformedEmailGetsItsSnackbar() {
        ForgetPasswordActivity a = start(ForgetPasswordActivity.class);
        type(a, R.id.eEmail, "demo@");
        a.findViewById(R.id.buttonSend).performClick();
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.register_message_not_valid_email_empty), snackbar(a));
    }
}
