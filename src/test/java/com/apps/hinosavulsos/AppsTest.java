/*
 * Checks, under Robolectric, that the list screen's apps menu item starts Apps, and that tapping
 * Apps' first row starts a view intent for that app's store page; started intents are recorded
 * rather than launched, so each is read back and checked.
 */
package com.apps.hinosavulsos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    @Test
    public void menuOpensAppsAndARowOpensItsStorePage() {
        HinosAvulsosListas lista = Robolectric.buildActivity(HinosAvulsosListas.class).setup().get();
        shadowOf(lista).clickMenuItem(R.id.action_apps);
        Intent intent = shadowOf(lista).getNextStartedActivity();
        assertEquals(Apps.class.getName(), intent.getComponent().getClassName());

        Apps apps = Robolectric.buildActivity(Apps.class, intent).setup().get();
        ListView list = apps.findViewById(R.id.listApps);
        assertEquals("Hinos Avulsos", list.getAdapter().getItem(0));
        // Row 0 makes the listener read pacotes[0], the package paired with the first name.
        list.performItemClick(null, 0, 0);
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market form shows the first store intent started without falling back to the web
        // page.
        assertEquals("market://details?id=com.apps.hinosavulsos", store.getDataString());
    }
}
