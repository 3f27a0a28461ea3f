/*
 * Route-level tests of ad data: fetching a type from a stub server, reading it back, filling
 * defaults from the shipped asset, and rejecting an empty type or kind. Answers are route strings,
 * so an absent value shows as "success null".
 */
package com.jalnoren.bbmodule.system.route.action;

import static org.junit.Assert.assertEquals;

import com.jalnoren.app.R;
import com.jalnoren.engine.AdServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

public class AdDataTest extends AppTestBase {

    private static final String BANNER_DEFAULT = "success [{\"id\":\"default-banner\",\"image\":\"banner_default.png\",\"url\":\"\"}]";

    @Test
    public void requestAdListKeepsTheServersListOfThatTypeOnly() throws Exception {
        Properties lists = new Properties();
        // Expected server lists per type, read from the stubs file relative to the working
        // directory.
        try (InputStream in = new FileInputStream("stubs/ad-lists.properties")) {
            lists.load(in);
        }
        // The stub server listens on the address the app requests, taken from the same string
        // resource.
        HttpServer server = AdServer.start(app.getString(R.string.ad_server));
        try {
            assertEquals("success null", route("getADData?kind=banner"));
            assertEquals("success", route("requestAdList?type=nothing"));
            assertEquals("success", route("requestAdList?type=banner"));
            // requestAdList works on a background thread, so this polls up to 500 times at 10 ms,
            // about five seconds, until data appears.
            for (int i = 0; i < 500 && route("getADData?kind=banner").equals("success null"); i++) {
                Thread.sleep(10);
            }
        } finally {
            server.stop(0);
        }
        // Checked after stopping the server, so the data must have been kept in preferences.
        assertEquals("success " + lists.getProperty("banner"), route("getADData?kind=banner"));
        assertEquals("success null", route("getADData?kind=nothing"));
        // Existing data must survive handleLocalData, which only fills types with no data.
        route("handleLocalData?type=banner");
        assertEquals("success " + lists.getProperty("banner"), route("getADData?kind=banner"));
    }

    @Test
    public void defaultDataComesFromTheShippedFile() {
        assertEquals(BANNER_DEFAULT, route("getDefaultData?kind=banner"));
        assertEquals("success null", route("getDefaultData?kind=nothing"));
    }

    @Test
    public void handleLocalDataKeepsTheDefaultWhenNothingIsKept() {
        // With nothing kept, handleLocalData stores the default, so getADData answers the same
        // text as getDefaultData.
        assertEquals("success", route("handleLocalData?type=banner"));
        assertEquals(BANNER_DEFAULT, route("getADData?kind=banner"));
    }

    @Test
    public void emptyTypeOrKindFails() {
        for (String route : List.of("requestAdList?type=", "getADData?kind=", "handleLocalData?type=", "getDefaultData?kind=")) {
            assertEquals("failure", route(route));
        }
    }
}
