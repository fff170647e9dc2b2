/*
 * Opens StoreActivity the way the main screen does and checks both outcomes of tapping an app row.
 * An app that is not installed brings up a dialog whose positive button opens its market page; an
 * installed app is launched and the store finishes. openStore() takes the intent the store button
 * would start and builds the store from it, so the tests get the same extras the main screen
 * sends. The main looper is idled before the list is read.
 */
package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.handlers.MessageDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    /** The store as the main screen's store button opens it. */
    private static StoreActivity openStore() {
        MainActivity main = MainActivityTest.start("device-store");
        main.findViewById(R.id.store).performClick();
        // Robolectric records started intents instead of starting them, so the intent is taken
        // here and replayed into buildActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    @Test
    public void notInstalledAppAsksThenOpensItsMarketPage() {
        StoreActivity store = openStore();
        ViewGroup list = store.findViewById(R.id.appList);
        // Row order matters: the next steps tap index 1, and installedAppIsLaunched taps index 0
        // and expects the pbs package.
        assertEquals(2, list.getChildCount());
        assertEquals("Our first app", ((TextView) list.getChildAt(0).findViewById(R.id.titleView)).getText().toString());
        assertEquals("Our second app", ((TextView) list.getChildAt(1).findViewById(R.id.titleView)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(1).findViewById(R.id.iconView)).getDrawable());

        list.getChildAt(1).performClick();
        // The dialog is shown through a fragment transaction. Running pending transactions now
        // lets findFragmentByTag find it under the app's package name.
        store.getSupportFragmentManager().executePendingTransactions();
        MessageDialogFragment ask = (MessageDialogFragment)
                store.getSupportFragmentManager().findFragmentByTag("com.rendanix.apps.android.onnumara");
        ((AlertDialog) ask.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The market URI carries the same package id that tags the dialog.
        assertEquals("market://details?id=com.rendanix.apps.android.onnumara", market.getDataString());
    }

    @Test
    public void installedAppIsLaunched() {
        // Robolectric's package manager knows only what is registered. The package, a pbs.Main
        // activity and a MAIN/LAUNCHER filter for it are all added here, before openStore builds
        // the store, so the tap below takes the installed path.
        String pbs = "com.rendanix.apps.android.pbs";
        ShadowPackageManager packages = shadowOf(ApplicationProvider.getApplicationContext().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pbs;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pbs;
        packages.installPackage(info);
        ComponentName launcher = new ComponentName(pbs, pbs + ".Main");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);

        StoreActivity store = openStore();
        ((ViewGroup) store.findViewById(R.id.appList)).getChildAt(0).performClick();
        // Only the package is compared, so the test passes whichever pbs component is started.
        assertEquals(pbs, shadowOf(store).getNextStartedActivity().getComponent().getPackageName());
        // Starting the app also finishes the store.
        assertTrue(store.isFinishing());
    }
}
