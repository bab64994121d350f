/*
 * Has a settings screen call showProgram only so that there is an activity to call it on. It then
 * checks that the call asks for the v5 programme card, starts that card from the captured intent,
 * and waits until the programme's name and description show.
 */
package ag.a24h.v5;

import static ag.a24h._leanback.settings.SettingsTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ag.a24h.AppTest;
import ag.a24h.settings2.Settings2Activity;
import ag.a24h.v5.program.ProgramActivity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** EventsActivity.showProgram opens the older programme card (v5 ProgramActivity) on the server's programme. */
public class ProgramTest extends AppTest {
    @Test
    public void showProgramOpensProgrammeFromServer() {
        Settings2Activity any = start(Settings2Activity.class, new Intent(RuntimeEnvironment.getApplication(), Settings2Activity.class)).get();
        any.showProgram(8001); // a guide programme id
        // started() returns the intent the activity asked the system for. Robolectric does not
        // launch it by itself, so the card is started by hand from this same intent below.
        Intent card = started();
        assertEquals(ProgramActivity.class.getName(), card.getComponent().getClassName());
        start(ProgramActivity.class, card);
        assertTrue(waitFor(() -> shown("Северный ветер") && shown("Смотритель маяка"))); // name and description
    }
}
