/*
 * Runs SplashScreen under Robolectric and moves the main looper's clock forward by hand, checking
 * the countdown text on the tvAguarde view and then the hand-off to MainActivity.
 */
package com.apps.hinosavulsos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void countsDownThenOpensHome() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView aguarde = splash.findViewById(R.id.tvAguarde);

        // At 100 ms the text must read 3. A further 1100 ms (1.2 s in all) must bring it to 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Aguarde 3", aguarde.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("Aguarde 2", aguarde.getText().toString());

        // Two more seconds (3.2 s in all) must take the countdown past its end, so MainActivity
        // has been started and the splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
