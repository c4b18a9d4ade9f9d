/*
 * Tests the support chat against the local server that Stubs starts. Each test stores a
 * "questions" string set in the Login preferences and opens Support through Main_Screen. It then
 * picks a spinner entry and waits until the chat shows the question and the bot's reply.
 */
package com.zenvetec.babamatka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    private Support open(String... questions) {
        // commit writes synchronously, so the questions are stored before Support reads them when
        // it opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putStringSet("questions", new HashSet<>(Arrays.asList(questions))).commit();
        return Stubs.openFromMainScreen(R.id.support, Support.class);
    }

    /** Picks the spinner entry with this text and waits for the bot's answer under it. */
    private String[] ask(Support activity, String question) {
        Spinner spinner = activity.findViewById(R.id.idEdtMessage);
        SpinnerAdapter items = spinner.getAdapter();
        // There is no break, so the last matching entry wins. With no match nothing is selected,
        // and waitFor fails after 10 seconds.
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItem(i).equals(question)) {
                spinner.setSelection(i);
            }
        }
        RecyclerView chats = activity.findViewById(R.id.idRVChats);
        // Exactly two rows are expected: the question at index 0 and the reply at index 1.
        Stubs.waitFor(() -> chats.getChildCount() == 2);
        return new String[]{((TextView) chats.getChildAt(0)).getText().toString(), ((TextView) chats.getChildAt(1)).getText().toString()};
    }

    @Test
    public void pickedQueryIsShownWithTheBotsReply() {
        Support activity = open("How to withdraw & deposit #2", "How to deposit");
        SpinnerAdapter items = ((Spinner) activity.findViewById(R.id.idEdtMessage)).getAdapter();
        assertEquals(3, items.getCount());
        assertEquals("Select Query", items.getItem(0));
        // The entries come from a HashSet with no fixed order, so only "Select Query" is checked
        // by position and the rest are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("How to withdraw & deposit #2", "How to deposit")), new HashSet<>(Arrays.asList(items.getItem(1), items.getItem(2))));

        String[] shown = ask(activity, "How to withdraw & deposit #2");

        assertEquals("How to withdraw & deposit #2", shown[0]);
        // The reply must contain the question inside double quotes.
        assertTrue(shown[1], shown[1].contains("\"How to withdraw & deposit #2\""));
        RecyclerView chats = activity.findViewById(R.id.idRVChats);
        // Different view types mean the question uses user_msg and the reply uses bot_msg.
        assertNotEquals(chats.getAdapter().getItemViewType(0), chats.getAdapter().getItemViewType(1));
        assertEquals(View.GONE, activity.findViewById(R.id.query).getVisibility());
        // After a reply, the spinner is back on position 0, "Select Query".
        assertEquals(0, ((Spinner) activity.findViewById(R.id.idEdtMessage)).getSelectedItemPosition());
    }

    @Test
    public void failedRepliesShowTheirFallbacks() {
        // An empty string is stored as a question of its own, and picking it gives the fallback
        // "No response".
        assertEquals("No response", ask(open("", "How to deposit"), "")[1]);

        String port = System.getProperty("http.proxyPort");
        // With http.proxyPort set to 1, the test expects the fallback "No Internet Connection"
        // instead of a reply.
        System.setProperty("http.proxyPort", "1");
        try {
            assertEquals("No Internet Connection", ask(open("How to deposit"), "How to deposit")[1]);
        } finally {
            // The previous port is restored so later tests run with the usual setting.
            System.setProperty("http.proxyPort", port);
        }
    }
}
