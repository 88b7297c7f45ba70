package solmevik.elsmobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void launcherStartsStarterFirstThenMainShowsSettingsAndMissions() throws Exception {
        launchMain();
        assertNotNull(starter.mostCurrent);
        assertEquals(1, mod_allgemein._main_ist_aktiv);
        assertEquals("unbekannt", main.mostCurrent._label_rufname.getText().toString());
        assertNotNull(shadowOf(starter.mostCurrent).getLastForegroundNotification());
    }
}
