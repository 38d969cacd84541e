package com.plugin.sphonesdk;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SphoneSdkTest {
    private final UniAppHost host = new UniAppHost(false);

    @After
    public void stopService() {
        if (host.service != null) host.service.destroy();
    }

    @Test
    public void startServiceAnswersCodeOne() throws Exception {
        assertEquals(1, host.start().getIntValue("code"));
    }
}
