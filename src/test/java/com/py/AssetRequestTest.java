/*
 * Checks two request builders: the survey service URL made from a parameter map, and an asset
 * download sent to a local MockWebServer and written into the app's files directory. The mock
 * server records the request path, which shows the prefix the asset service puts before the file
 * name.
 */
package com.py;

import static org.junit.Assert.assertEquals;

import com.py.network.AssetRequest;
import com.py.network.ServiceHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class AssetRequestTest extends AppTestCase {

    @Test
    public void requestsGoWhereTheirCallsSay() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("course", 1);
        assertEquals("https://survey.service.example/android/survey?course=1",
                AssetRequest.RequestGenerator.SURVEY.getService().survey(params).request().url().toString());

        MockWebServer assets = new MockWebServer();
        assets.enqueue(new MockResponse().setBody("var list;"));
        // The property is set before the asset service is used, so its requests go to the mock
        // server.
        System.setProperty(ServiceHost.PROPERTY, assets.url("/").toString());
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "list.js");
        AssetRequest.RequestGenerator asset = AssetRequest.RequestGenerator.ASSET;
        asset.downloadTo(asset.getService().asset("list.js"), file);

        assertEquals("/android/1.1.5/rendering/assets/list.js", assets.takeRequest().getPath());
        // The test polls for the file instead of reading it at once, so the check still holds if
        // the write ends after downloadTo returns.
        AppDriver.waitFor(file::exists);
        assertEquals("var list;", new String(Files.readAllBytes(file.toPath())));
        assets.shutdown();
    }
}
