package com.rendanix.apps.android.nlw;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TmpFormulasProbeTest {
    @Test
    public void panel() {
        FormulasActivity a = Robolectric.buildActivity(FormulasActivity.class, FormulasActivityTest.fromMainScreen(R.id.systemAll)).setup().visible().get();
        shadowOf(a).clickMenuItem(R.id.action_filter);
        assertEquals(View.VISIBLE, a.helpContainer.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("PROBE expanded height " + a.helpContainer.getHeight() + " lp " + a.helpContainer.getLayoutParams().height);
        a.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, a.helpContainer.getVisibility());
        a.getOnBackPressedDispatcher().onBackPressed();
        System.out.println("PROBE finishing " + a.isFinishing());
        SystemX s = Robolectric.buildActivity(SystemX.class, FormulasActivityTest.fromMainScreen(R.id.system5)).setup().visible().get();
        shadowOf(s).clickMenuItem(R.id.action_sort);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("PROBE sx height " + s.filterPanel.getHeight() + " third " + s.thirdOptionBox.getVisibility() + " second " + s.secondOptionBox.getVisibility());
        s.findViewById(R.id.FilterButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, s.filterPanel.getVisibility());
        shadowOf(s).clickMenuItem(R.id.action_info);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE info " + (s.getSupportFragmentManager().findFragmentByTag("dialog") != null));
        shadowOf(a).clickMenuItem(R.id.action_help);
    }
}
