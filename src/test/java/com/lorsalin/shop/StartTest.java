package com.lorsalin.shop;

import static org.junit.Assert.assertTrue;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLeadsToMainScreenWithGoodsFromTheServer() {
        MainActivity main = AppDriver.startApp();
        String shown = AppDriver.texts(main);
        for (int i = 0; i < 50 && !shown.contains("Smartphone 64G"); i++) {
            AppDriver.settle(200);
            shown = AppDriver.texts(main);
        }
        assertTrue(shown, shown.contains("Smartphone 64G"));
    }
}
