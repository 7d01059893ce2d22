package com.lorsalin.shop;

import static org.junit.Assert.assertTrue;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// A screen tall enough for the goods rows below the banner header: the notice line alone names
// other goods once any draw has been made on the (shared) stand-in.
@Config(qualifiers = "h1600dp")
public class StartTest {
    @Test
    public void splashLeadsToMainScreenWithGoodsFromTheServer() {
        MainActivity main = AppDriver.startApp();
        String shown = AppDriver.texts(main);
        assertTrue(shown, shown.contains("Smartphone 64G"));
    }
}
