/*
 * Checks the quantity analysis opened from home: ordered and unordered device counts, order money,
 * shipped weight and number of shipments, first over all time and then for a picked range, where
 * the shipment count drops to 0 and the PET瓶 row goes.
 */
package com.allavik.sort.app.module.business.other.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allavik.sort.app.AppTestCase;
import com.allavik.sort.app.R;

import org.junit.Test;

public class NumAnalysisActivityTest extends AppTestCase {

    @Test
    public void quantitiesOfAllTimeAndOfToday() {
        openFromHome(R.id.home_analyse, NumAnalysisActivity.class);
        // The figures arrive from the server, so this waits until the shipment count has text.
        waitFor("the figures", () -> text(R.id.out_once).length() > 0);
        assertEquals("2", text(R.id.device_ordered));
        assertEquals("4", text(R.id.device_unOrder));
        assertEquals("395.00", text(R.id.device_money));
        assertEquals("2590.00", text(R.id.out_shipment));
        assertEquals("2", text(R.id.out_once));
        assertTrue(shows("PET瓶"));

        click(R.id.selected_rv);
        pickDate(R.id.start_time, false);
        pickDate(R.id.end_time, false);
        click(R.id.queryTv);
        // A count of 0 marks the range's reply; one unordered device falls in it.
        waitFor("today's figures", () -> text(R.id.out_once).equals("0"));
        assertEquals("0", text(R.id.device_ordered));
        assertEquals("1", text(R.id.device_unOrder));
        assertFalse(shows("PET瓶"));
    }
}
