/*
 * Fills in a reader's name, story title and story text on CitizenJournalism, presses send, and
 * checks that the latest alert dialog repeats the name and the title back.
 */
package com.quarifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.quarifen.activities.CitizenJournalism;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A reader's story is posted to the newsroom and its answer shown. */
@RunWith(RobolectricTestRunner.class)
public class CitizenJournalismTest {

    @Test
    public void storyIsSentAndTheAnswerShown() {
        AppDriver app = new AppDriver().start(CitizenJournalism.class, new Intent());
        ((EditText) app.top.findViewById(R.id.name)).setText("Ravi");
        ((EditText) app.top.findViewById(R.id.storyTitle)).setText("Potholes on MG Road");
        ((EditText) app.top.findViewById(R.id.story)).setText("Three deep potholes near the bus stop.");
        app.top.findViewById(R.id.send).performClick();
        // Settling first lets the send finish, so the dialog exists before it is read.
        app.settle();
        assertEquals("Thank you, Ravi. Your story \"Potholes on MG Road\" has reached our desk.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
