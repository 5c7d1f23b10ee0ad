package com.beltebex.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.beltebex.driver.backgroundservice.BlueLinkCommService;
import com.beltebex.driver.backgroundservice.HosSession;

import org.junit.Test;

public class HosScreensTest extends HosTestBase {

    @Test
    public void driverConnectsTheEldFromTheScanScreen() {
        logInWithEld();
        assertEquals("AA:BB:CC:DD:EE:01", HosSession.INSTANCE.getBluetoothEld().getAddress());
        assertEquals(123456, BlueLinkCommService.INSTANCE.getOdometerMileage());

        HOSLoggingInfoActivity info = start(HOSLoggingInfoActivity.class, new Intent(app, HOSLoggingInfoActivity.class));
        assertEquals(app.getString(R.string.text_CONNECTED), ((TextView) info.findViewById(R.id.blueLinkStateView)).getText().toString());
        assertEquals("BlueLink 0001", ((TextView) info.findViewById(R.id.blueLinkNameView)).getText().toString());
        assertEquals("1FUJGLDR5CLBP8834", ((TextView) info.findViewById(R.id.vinField)).getText().toString());
        assertTrue(HosSession.INSTANCE.getDriverRecord().findLatestEventOfType("5") != null); // the HOS login event
    }
}
