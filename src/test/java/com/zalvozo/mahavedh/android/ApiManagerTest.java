/*
 * Runs ApiManager calls against the test API server. One test registers a user and checks that
 * authentication answers a success line for the right password and a failure line for another. The
 * other checks that a district name containing a space still returns its tehsils, and that the
 * district and state lists carry known entries.
 */
package com.zalvozo.mahavedh.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalvozo.mahavedh.android.api.ApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's API classes against the API server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    @Test
    public void registeredUserAuthenticatesWithItsPasswordOnly() {
        String user = TestSupport.register("secret1", "351111111111111");
        assertEquals("SUCCESS::User Authenticated\n", ApiManager.userAuthentication(user, "secret1",
                "351111111111111", null, "1.0", null, TestSupport.context()));
        assertEquals("FAILURE::Invalid user name or password\n", ApiManager.userAuthentication(user, "secret2",
                "351111111111111", null, "1.0", null, TestSupport.context()));
    }

    @Test
    public void districtWithSpaceReachesTehsil() {
        // trim drops trailing whitespace, such as the newline the raw replies end with.
        assertEquals("[{\"Tehsil_Name\":\"Shrigonda\"},{\"Tehsil_Name\":\"Parner\"},{\"Tehsil_Name\":\"Rahuri\"}]",
                ApiManager.getTalukaList("Ahmed Nagar").trim());
        assertTrue(ApiManager.getDistrictsList().contains("\"Ahmed Nagar\""));
        assertTrue(ApiManager.getStatesList().contains("{\"State_Name\":\"Maharashtra\"}"));
    }
}
