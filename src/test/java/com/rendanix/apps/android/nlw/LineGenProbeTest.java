package com.rendanix.apps.android.nlw;

import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LineGenProbeTest {
    @Test
    public void probe() {
        Intent i = new Intent().putExtra("mainnumbers", new String[]{"1","2","3","4","5","6","7","8","9"});
        RandomFromGroupKt r = Robolectric.buildActivity(RandomFromGroupKt.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        r.onOptionsItemSelected(new RoboMenuItem(R.id.field_help_icon));
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("PROBE help shown=" + d.isShowing() + " msg=" + ((TextView) d.findViewById(android.R.id.message)).getText());
        r.findViewById(R.id.field_toggle_bankoboard).performClick();
        System.out.println("PROBE toggle=" + ((TextView) r.findViewById(R.id.field_toggle_bankoboard)).getText() + " board h=" + r.findViewById(R.id.main_numbers).getHeight());
        r.findViewById(R.id.field_default_speed).performClick();
        System.out.println("PROBE delay=" + r.getAnimationDelay() + " busy=" + r.isBusy());
        r.findViewById(R.id.field_start_banko).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        r.findViewById(R.id.field_start_banko).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        System.out.println("PROBE lines after stop=" + r.getGeneratedLines() + " running=" + r.isRunning() + " save=" + r.findViewById(R.id.field_save_button).isEnabled());
        LineGenerator g = Robolectric.buildActivity(LineGenerator.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        g.onOptionsItemSelected(new RoboMenuItem(R.id.action_vbar_help));
        g.getSupportFragmentManager().executePendingTransactions();
        System.out.println("PROBE lg help=" + g.getSupportFragmentManager().findFragmentByTag("help") + " rows=" + g.getTable().getChildCount() + " cell=" + g.getCellSize());
    }
}
