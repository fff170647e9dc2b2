/*
 * Tests the main screen. The start helper writes a device id as ANDROID_ID, builds MainActivity
 * and idles the main looper, so work queued at creation has run before any assertion. The tests
 * cover the credits text, the intents of the ring buttons, the info, help and advice dialogs, the
 * logo's light and rating prompt, and removal of unreadable saved line files. They also cover the
 * tenth-launch rating prompt, whose state lives in the MainActivity SharedPreferences file and in
 * a static launchCounted flag that tenthLaunch resets by reflection.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.handlers.MessageDialogFragment;

import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(String deviceId) {
        Context context = ApplicationProvider.getApplicationContext();
        // The id written here is the one the info dialog later copies to the clipboard.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String shown(MainActivity main) {
        return ((TextView) main.findViewById(R.id.plays_available)).getText().toString();
    }

    @Test
    public void newDeviceSignsInAndGetsTwoCredits() throws Exception {
        MainActivity main = start("device-new");
        // A device with nothing stored is expected to show the plural formula text for 2.
        assertEquals(main.getResources().getQuantityString(R.plurals.formula, 2, 2), shown(main));
        assertEquals(2, FirebaseFirestore.getInstance().a().b("device-new").b().getResult().a());
    }

    @Test
    public void storedDocumentShowsItsCount() {
        // A map with play set to 5 is handed over for this device id before start, and the screen
        // then shows 5 instead of 2.
        FirebaseFirestore.getInstance().a().b("device-five").c(Collections.singletonMap("play", 5));
        MainActivity main = start("device-five");
        assertEquals("5 formulas to save", shown(main));
    }

    @Test
    public void ringButtonsOpenTheirScreens() {
        MainActivity main = start("device-ring");
        // Each row holds the button id, the expected activity class, an extra key or null, and
        // that extra's expected value. Tapping the credits text also opens the store.
        Object[][] ring = {
                {R.id.store, StoreActivity.class, null, null},
                {R.id.plays, Plays.class, null, null},
                {R.id.random_plays, LineGenerator.class, null, null},
                {R.id.system3, SystemX.class, "systemX", 3},
                {R.id.system4, SystemX.class, "systemX", 4},
                {R.id.system5, SystemX.class, "systemX", 5},
                {R.id.systemFree, FormulasActivity.class, "whichFormulas", "FREE"},
                {R.id.systemAll, FormulasActivity.class, "whichFormulas", "ALL"},
                {R.id.plays_available, StoreActivity.class, null, null}};
        for (Object[] button : ring) {
            main.findViewById((Integer) button[0]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            // Rows without a key skip the extra check; assertEquals on Object compares the
            // Integers 3, 4 and 5 and the strings FREE and ALL with equals.
            if (button[2] != null) assertEquals(button[3], intent.getExtras().get((String) button[2]));
        }
        main.findViewById(R.id.plays).performLongClick();
        // A long press on plays starts an intent whose intent extra is view_history.
        assertEquals("view_history", shadowOf(main).getNextStartedActivity().getStringExtra("intent"));
    }

    @Test
    public void infoDialogCopiesTheCustomerId() {
        MainActivity main = start("device-info");
        main.findViewById(R.id.info).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.customer_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("device-info", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.restore).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("restore", false));
        dialog.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.buy).performClick();
        Intent purchase = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPurchaseKt.class.getName(), purchase.getComponent().getClassName());
        // The -1 default means a 0 here can only come from the extra itself being set.
        assertEquals(0, purchase.getIntExtra("fromActivity", -1));
    }

    /** The help text's image comes through DrawableImageGetter; the advice dialog has its title. */
    @Test
    public void helpAndAdviceDialogsShow() {
        MainActivity main = start("device-help");
        main.findViewById(R.id.help).performClick();
        TextView message = messageDialog(main).getDialog().findViewById(R.id.message);
        // The help message is spanned text with exactly one ImageSpan, whose drawable is 64 px
        // wide.
        ImageSpan[] images = ((Spanned) message.getText()).getSpans(0, message.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(64, images[0].getDrawable().getBounds().width());
        // dismissNow removes the help fragment at once, so the next lookup by the shared tag finds
        // the advice dialog instead.
        messageDialog(main).dismissNow();
        main.findViewById(R.id.advice).performClick();
        TextView title = messageDialog(main).getDialog().findViewById(R.id.title);
        assertEquals(main.getString(R.string.title_advice), title.getText().toString());
    }

    private static MessageDialogFragment messageDialog(MainActivity main) {
        // Commits pending transactions so the dialog fragment can be found by its tag.
        main.getSupportFragmentManager().executePendingTransactions();
        return (MessageDialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
    }

    @Test
    public void logoTapRunsTheLightThenAsksForARating() throws Exception {
        MainActivity main = start("device-logo");
        main.findViewById(R.id.logo).performClick();
        assertTrue(main.getChecked());
        // getChecked stays true while the light runs. The loop waits up to 30 rounds of 100 ms,
        // idling the looper each round, until it turns false.
        for (int i = 0; i < 30 && main.getChecked(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // The prompt shown after the light has no neutral button, and system3's text ends in the
        // panel_back color.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(main.getColor(R.color.panel_back), ((TextView) main.findViewById(R.id.system3)).getCurrentTextColor());
    }

    @Test
    public void logoLongPressRemovesUnreadableTickets() throws Exception {
        MainActivity main = start("device-clean");
        File tickets = new File(main.getFilesDir(), "tickets");
        tickets.mkdirs();
        // Twelve numbers: either one line or two lines of six.
        String twoLines = "01 02 03 04 05 06 01 02 03 04 05 07";
        Files.write(new File(tickets, "t_030410b_2").toPath(), twoLines.getBytes());
        Files.write(new File(tickets, "t_030410b_3").toPath(), twoLines.getBytes());
        Files.write(new File(tickets, "broken").toPath(), twoLines.getBytes());
        Files.write(new File(tickets, "t_000009r_2").toPath(), "01 02 03 04 05 06 \n01 02 03 04 05 07 \n".getBytes());
        main.findViewById(R.id.logo).performLongClick();
        String[] left = tickets.list();
        Arrays.sort(left);
        // Both _2 files survive, whether their twelve numbers sit on one line or on two lines with
        // trailing spaces. The _3 file with the same numbers and the file named broken are
        // removed.
        assertEquals(Arrays.asList("t_000009r_2", "t_030410b_2"), Arrays.asList(left));
        assertEquals(main.getString(R.string.message_tickets_cleaned), ShadowToast.getTextOfLatestToast());
    }

    /** Each button of the prompt on the tenth launch, on a fresh launch count. */
    @Test
    public void tenthLaunchAsksForARating() throws Exception {
        SharedPreferences prefs = tenthLaunch(DialogInterface.BUTTON_NEUTRAL, "device-later");
        // Choosing later moves the next check to launch 40 and sets the date check in the future.
        assertEquals(40, prefs.getInt("nextCheck", 0));
        assertTrue(prefs.getLong("dateCheck", 0) > System.currentTimeMillis());

        prefs = tenthLaunch(DialogInterface.BUTTON_POSITIVE, "device-rate");
        // Rate and never both set nextCheck to Integer.MAX_VALUE, which the launch count cannot
        // pass. Never also stores the never flag.
        assertEquals(Integer.MAX_VALUE, prefs.getInt("nextCheck", 0));
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());

        prefs = tenthLaunch(DialogInterface.BUTTON_NEGATIVE, "device-never");
        assertEquals(Integer.MAX_VALUE, prefs.getInt("nextCheck", 0));
        assertTrue(prefs.getBoolean("never", false));
    }

    private static SharedPreferences tenthLaunch(int button, String deviceId) throws Exception {
        Field counted = MainActivity.class.getDeclaredField("launchCounted");
        counted.setAccessible(true);
        // setBoolean with a null receiver works only on a static field. Resetting it lets this
        // start count a launch again within the same process.
        counted.setBoolean(null, false);
        SharedPreferences prefs = ApplicationProvider.getApplicationContext()
                .getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
        // Clearing the prefs and setting launchCount to 9 makes this start the tenth launch, the
        // one that shows the prompt.
        prefs.edit().clear().putInt("launchCount", 9).commit();
        MainActivity main = start(deviceId);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button opens the app's store page, with ACTION_VIEW and the package's
        // details URI.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            Intent market = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertEquals("market://details?id=com.rendanix.apps.android.nlw", market.getDataString());
        }
        return prefs;
    }
}
