/*
 * Checks ApiSettings URL building. With no stored root, the pulmonary family's default server URL
 * is used. Once the apilib preferences hold rootUrl, getApiUrl joins that root, /api/ and the
 * path, giving the same URL whether the path has leading and trailing slashes or not.
 */
package com.brivitec.apilib.apis.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brivitec.apilib.utils.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiSettingsTest {
    @Test
    public void serverRootComesFromTheRootUrlSettingElseTheFamilyDefault() {
        Context context = App.getContext();
        ApiSettings settings = new ApiSettings(context);
        assertEquals(ApiSettingsIFace.ServerEndPoint.PULMONARY, ApiSettings.getAppFamily());
        assertEquals(ApiSettingsIFace.DEFAULT_PULMONARY_SERVER_URL, settings.getServerUrl());

        // This is written after settings was built, yet that older instance also returns the new
        // root below, so the root is not fixed when ApiSettings is constructed.
        context.getSharedPreferences("apilib", Context.MODE_PRIVATE).edit()
                .putString("rootUrl", "https://127.0.0.1:8443").apply();
        assertEquals("https://127.0.0.1:8443/api/auth/token/", new ApiSettings(context).getApiUrl("auth/token"));
        assertEquals("https://127.0.0.1:8443/api/auth/token/", settings.getApiUrl("/auth/token/"));
    }
}
