package com.obvanix.app.account.net;

import com.obvanix.app.account.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The signing that BetterHttpService puts on every request (net/NetUtils.kt over util/MD5).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestSigningTest {

    /**
     * The fields go out sorted by name, and _api_sign is the MD5 of "/" + path, the sorted
     * "name=value" pairs joined by "&", then the private key (the digests computed elsewhere).
     */
    @Test
    public void signsTheSortedFieldsAfterThePath() {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("user_id", "42");
        fields.put("order_id", "7");
        fields.put("_api_time", "1700000000");
        fields.put("_api_key", NetUtilsKt.NET_KEY);

        HashMap<String, String> signed = NetUtilsKt.parserMap(new HashMap<String, String>(fields), "api/get_orderdetail");

        assertEquals(Arrays.asList("_api_key", "_api_time", "order_id", "user_id", "_api_sign"), new ArrayList<>(signed.keySet()));
        assertEquals("759614b0165b99a32f97e18424293774", signed.get("_api_sign"));

        fields.put("order_id", "8");
        String other = NetUtilsKt.parserMap(new HashMap<String, String>(fields), "api/get_orderdetail").get("_api_sign");
        assertEquals("51f3055aaf0b9178739b9da2a262f784", other);
        assertNotEquals(signed.get("_api_sign"), other);
    }

    /** The common fields carry the clock in seconds and the session: empty for a guest, the login's after it. */
    @Test
    public void commonFieldsCarryTheLogin() {
        BaseApplication.setLoginInfo("");
        HashMap<String, String> guest = NetUtilsKt.getMap();
        assertEquals("", guest.get("_api_token"));
        assertEquals("", guest.get("user_id"));
        assertEquals("2", guest.get("_api_device"));
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(now - Long.parseLong(guest.get("_api_time"))) <= 2);

        BaseApplication.setLoginInfo("{\"user_id\":\"42\",\"token\":\"t0k\"}");
        HashMap<String, String> user = NetUtilsKt.getMap();
        assertEquals("t0k", user.get("_api_token"));
        assertEquals("42", user.get("user_id"));
    }
}
