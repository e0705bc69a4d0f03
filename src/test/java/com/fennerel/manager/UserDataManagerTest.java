/*
 * Tests that UserDataManager saves lives across starts, clears the next-prize time, and appends
 * and resets events. Each test starts the activity first, so the manager has a context to work
 * with.
 */
package com.fennerel.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fennerel.crossyskyguriko.CrossySkyMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserDataManagerTest {

    private static void start() {
        Robolectric.buildActivity(CrossySkyMainActivity.class).setup();
    }

    @Test
    public void livesAreSavedAcrossStarts() {
        start();
        assertEquals("5", UserDataManager.EXT_getLives());
        UserDataManager.EXT_setLives("3");
        // Zeroing the in-memory field means the "3" after the second start can only come from
        // saved data.
        UserDataManager.getInstance().lives = 0;
        start();
        assertEquals("3", UserDataManager.EXT_getLives());
    }

    @Test
    public void resetClearsTheTimeOfTheNextPrize() {
        start();
        UserDataManager data = UserDataManager.getInstance();
        data.setTimeNextPrize(1234L);
        assertTrue(data.isTimeNextPrize());
        // resetTimeNextLife must also clear the time of the next prize.
        data.resetTimeNextLife();
        assertFalse(data.isTimeNextPrize());
    }

    @Test
    public void eventsAreAppendedAndReset() {
        start();
        UserDataManager data = UserDataManager.getInstance();
        // Events are joined with no separator added, so the ";" comes from the caller.
        data.addEvent("a;");
        data.addEvent("b;");
        assertEquals("a;b;", data.getEvents());
        data.resetEvents();
        assertEquals("", data.getEvents());
    }
}
