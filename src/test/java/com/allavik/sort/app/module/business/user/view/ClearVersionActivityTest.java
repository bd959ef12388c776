/*
 * Tests the switch to the new clearance version from settings. After login the home shows the old
 * clearance block; choosing the new version in ClearVersionActivity updates the label on the
 * settings screen and swaps the home blocks. Each new block then starts ClearGoodsActivity with
 * its page number. The home activity stays alive under settings, so the test checks its views
 * directly after the switch.
 */
package com.allavik.sort.app.module.business.user.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;
import com.allavik.sort.app.module.business.clearOrder.view.ClearGoodsActivity;

import org.junit.Test;

public class ClearVersionActivityTest extends AppTestCase {

    @Test
    public void theNewClearVersionSwitchesTheHomeBlocks() {
        Activity home = logIn("zhanzhang", "123456");
        assertTrue(home.findViewById(R.id.old_clear_ll).isShown());
        assertFalse(home.findViewById(R.id.new_clear_ll).isShown());
        SettingActivity settings = SettingActivityTest.openSettings(home);
        // Taken before the switch, to show the same label updates in place.
        TextView label = settings.findViewById(R.id.tv_version_clear);
        assertEquals("旧版清运", label.getText().toString());
        click(R.id.clear_rv);
        next(settings, ClearVersionActivity.class);
        click(R.id.new_version_rv);

        assertEquals("新版清运", label.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.old_clear_ll).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.new_clear_ll).getVisibility());
        // Pairs of a home block's id and the page extra it must send: 0 and 1.
        for (int[] entry : new int[][]{{R.id.new_pend_settle, 0}, {R.id.new_settled, 1}}) {
            later();
            home.findViewById(entry[0]).performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // the one its own click started.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(ClearGoodsActivity.class.getName(), started.getComponent().getClassName());
            // The default of -1 makes a missing extra fail the check.
            assertEquals(entry[1], started.getIntExtra("page", -1));
        }
    }
}
