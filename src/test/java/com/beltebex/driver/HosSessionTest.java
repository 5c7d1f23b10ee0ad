package com.beltebex.driver;

import static org.junit.Assert.assertEquals;

import com.beltebex.driver.backgroundservice.HosSession;

import org.junit.Test;

public class HosSessionTest extends HosTestBase {

    @Test
    public void loginWithHosFetchesTrucksTrailersAndHistory() throws Exception {
        logIn();
        HosSession session = HosSession.INSTANCE;
        assertEquals("dana", session.getDriver().getUserName());
        assertEquals(2, session.getTruckList().size());
        assertEquals(1, session.getTrailerList().size());
        assertEquals(1, backend.requests("retrieveTrucks").size());
        assertEquals(1, backend.requests("syncELDRecords").size());
    }
}
