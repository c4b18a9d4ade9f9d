/*
 * Tests the withdrawal form against the local server that Stubs starts. Before each test, a token
 * and username are stored in the Login preferences and the form is opened from Main_Screen.
 * Helpers type into fields, tap Submit and run the main looper until the progress overlay is
 * hidden or a dialog appears. recorded() exposes the JSON lines the server received, so tests can
 * check the exact fields sent.
 */
package com.zenvetec.babamatka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WithdrawPointTest {
    /**
     * The extras test replaces this with a form built from its own Intent.
     */
    private WithdrawPoint activity;

    @BeforeClass
    public static void startStubs() throws Exception {
        Stubs.start();
    }

    @Before
    public void login() {
        // commit writes synchronously, so the form sees the token and username as soon as it
        // opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("TOKEN", "tok-ravi-1").putString("USERNAME", "ravi").commit();
        activity = Stubs.openFromMainScreen(R.id.withdraw, WithdrawPoint.class);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps Submit and returns the toast it ends with, once the progress overlay is hidden. */
    private String submit() {
        // The reset keeps a toast from an earlier submit from being returned. getTextOfLatestToast
        // gives null if no toast was shown.
        ShadowToast.reset();
        activity.findViewById(R.id.submit).performClick();
        // waitFor tests the condition before idling, so an overlay that is already GONE returns at
        // once without running the looper.
        Stubs.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return ShadowToast.getTextOfLatestToast();
    }

    private Dialog submitAndWaitForPopup() {
        activity.findViewById(R.id.submit).performClick();
        // Waits until any dialog has been shown, which here is the success popup.
        Stubs.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void walletRequestReachesServerAndPopupReturnsToMainScreen() throws Exception {
        type(R.id.name, "600");
        // pay3 is the Paytm method. The expected remarks join the method and the typed number as
        // "Paytm - 9876543210".
        activity.findViewById(R.id.pay3).performClick();
        type(R.id.upiid, "9876543210");

        Dialog popup = submitAndWaitForPopup();

        // The expected text follows the server's log format, which uses ", " and ": " separators.
        assertTrue(Stubs.recorded().contains("\"payWith\": \"Paytm\", \"subdomain\": \"babamatka\", \"type\": \"withdraw\", \"remarks\": \"Paytm - 9876543210\""));
        popup.findViewById(R.id.btnOk).performClick();
        // The popup's OK button starts Main_Screen.
        assertEquals(Main_Screen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bankRequestReachesServer() throws Exception {
        type(R.id.name, "700");
        activity.findViewById(R.id.pay4).performClick();
        // pay4 makes the bank fields in screen2 visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen2).getVisibility());
        type(R.id.accountname, "Ravi Kumar");
        type(R.id.account1, "1234567890");
        type(R.id.account2, "1234567890");
        type(R.id.ifsc, "SBIN0001234");

        submitAndWaitForPopup();

        // For a bank request transactionId is empty. remarks reads " - " + holder name + " - " +
        // account number + " " + IFSC, and the amount goes as the string "700".
        assertTrue(Stubs.recorded().contains("\"amount\": \"700\", \"transactionId\": \"\", \"payWith\": \"Bank\", \"subdomain\": \"babamatka\", \"type\": \"withdraw\", \"remarks\": \" - Ravi Kumar - 1234567890 SBIN0001234\""));
    }

    @Test
    public void checksRunInOrder() {
        // The checks run in this order: empty amount, a non-whole amount ("600.5"), an amount
        // below 500 (499 fails, 500 passes), no method, no number for pay1, then each bank field
        // and the account match after switching to pay4.
        assertEquals("Fill Amount", submit());
        type(R.id.name, "600.5");
        assertEquals("Enter Valid Amount", submit());
        type(R.id.name, "499");
        assertEquals("Point are not enough for Withdrawal", submit());
        type(R.id.name, "500");
        assertEquals("Select Method", submit());
        activity.findViewById(R.id.pay1).performClick();
        assertEquals("Enter Number", submit());
        activity.findViewById(R.id.pay4).performClick();
        assertEquals("Fill Account Holder Name", submit());
        type(R.id.accountname, "Ravi Kumar");
        assertEquals("Fill Account Number", submit());
        type(R.id.account1, "1234567890");
        assertEquals("Fill Confirm Account Number", submit());
        type(R.id.account2, "1234567899");
        assertEquals("Account Number & Confirm Account Number Not Match", submit());
        type(R.id.account2, "1234567890");
        assertEquals("Fill IFSC Code", submit());
    }

    @Test
    public void refusedOrUnreachableServerIsReported() {
        // 99999999 passes the local checks, but the toast it draws starts with "You have only ".
        type(R.id.name, "99999999");
        activity.findViewById(R.id.pay2).performClick();
        type(R.id.upiid, "9876543210");
        assertTrue(submit().startsWith("You have only "));

        System.setProperty("server.url", "http://127.0.0.1:1/");
        try {
            assertEquals("No Internet !", submit());
        } finally {
            System.clearProperty("server.url");
        }
    }

    @Test
    public void extrasFillNumberAndStoredNoticeShows() {
        // A stored "digit55" text makes the notice view ntext visible.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", Context.MODE_PRIVATE).edit()
                .putString("digit55", "Withdrawals are paid by 12 noon").commit();
        // Built directly because Main_Screen sends no extras. pay1, pay2 and pay3 then fill the
        // number field from wgoogle, wphone and wpaytm.
        activity = Robolectric.buildActivity(WithdrawPoint.class, new Intent()
                .putExtra("wgoogle", "111").putExtra("wphone", "222").putExtra("wpaytm", "333")).setup().get();
        EditText number = activity.findViewById(R.id.upiid);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ntext).getVisibility());
        activity.findViewById(R.id.pay1).performClick();
        assertEquals("111", number.getText().toString());
        activity.findViewById(R.id.pay2).performClick();
        assertEquals("222", number.getText().toString());
        activity.findViewById(R.id.pay3).performClick();
        assertEquals("333", number.getText().toString());
    }
}
