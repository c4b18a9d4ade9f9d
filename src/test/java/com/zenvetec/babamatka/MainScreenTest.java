/*
 * Clicks each Main_Screen button under Robolectric and checks which activity class the recorded
 * Intent names.
 */
package com.zenvetec.babamatka;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void buttonsOpenWithdrawalFormAndSupport() {
        Main_Screen activity = Robolectric.buildActivity(Main_Screen.class).setup().get();

        activity.findViewById(R.id.withdraw).performClick();
        // getNextStartedActivity removes the Intent it returns, so the next check sees only the
        // support click.
        assertEquals(WithdrawPoint.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.support).performClick();
        assertEquals(Support.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
