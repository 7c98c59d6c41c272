/*
 * An empty contact message is refused with a snackbar; a typed one is sent, confirmed with a
 * snackbar and cleared from the field.
 */
package lanrenix.com.od.moneylender;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import lanrenix.com.od.moneylender.Activities.ContactActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

public class ContactActivityTest extends AppTest {

    @Test
    public void emptyMessageRejectedAndMessageSent() {
        logIn();
        ContactActivity a = start(ContactActivity.class);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_send));
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.contact_message_empty), snackbar(a));
        // Advances the main looper's clock ten seconds so the first snackbar times out. Otherwise
        // snackbar(a) would still return its text and the next wait would end at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        type(a, R.id.eMessage, "Necesito ayuda con un recibo");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.nav_send));
        waitFor(() -> snackbar(a) != null);
        assertEquals(a.getString(R.string.contact_update_correct), snackbar(a));
        assertEquals("", text(a, R.id.eMessage));
    }
}
