package com.project.WhiteCoat.purchase;

import com.project.WhiteCoat.AppDriver;
import com.project.WhiteCoat.StandInServerRule;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What each purchase test class shares: the stand-in server, and the app its test runs. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = StandInServerRule.SANDBOX)
abstract class PurchaseTestBase {

    @BeforeClass
    public static void server() {
        StandInServerRule.start();
    }

    AppDriver app;

    /** The app is closed after each test, so that nothing of it runs on into the next. */
    @After
    public void closeApp() {
        // A test that never started the app leaves app null and is skipped here.
        if (app != null) {
            Purchase.finishRequests(app);
            app.close();
        }
    }
}
