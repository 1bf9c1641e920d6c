/*
 * Checks that each of the home screen's five buttons starts its own screen. It also checks that
 * Restaurantes shows an action bar whose home item finishes it. Each click is matched by taking
 * the next started intent, so nothing may remain after the loop. That shows no button started more
 * than one screen.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.mainPueblos, R.id.mainRutas, R.id.mainTips, R.id.mainPublicaciones, R.id.mainRestaurantes};
        // Index i here must name the screen that the button at index i of buttons opens.
        Class<?>[] screens = {PueblosActivity.class, RutasActivity.class, TipsActivity.class, SocialInActivity.class, Restaurantes.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void restaurantesShowsItsLayoutWithActionBarAndHomeCloses() {
        ActivityController<Restaurantes> controller = Robolectric.buildActivity(Restaurantes.class).setup();
        Restaurantes restaurantes = controller.get();
        assertTrue(restaurantes.getSupportActionBar().isShowing());
        // Home must be reported as handled and must leave the activity finishing.
        assertTrue(restaurantes.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(restaurantes.isFinishing());
    }
}
