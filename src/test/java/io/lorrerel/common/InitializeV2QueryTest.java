/*
 * Checks the InitializeV2 GraphQL operation on its own, without the app or Robolectric. The
 * request body it composes carries the operation name, the query text, and the project and store
 * ids as variables. Parsing a reply in the GraphQL response shape yields the country and the
 * config entries.
 */
package io.lorrerel.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.apollographql.apollo.api.Response;

import okio.Buffer;

import org.json.JSONObject;
import org.junit.Test;

public class InitializeV2QueryTest {

    @Test
    public void composesTheBodyFromTheIdsAndParsesTheReply() throws Exception {
        InitializeV2Query query = new InitializeV2Query("proj-7", "google");
        JSONObject body = new JSONObject(query.composeRequestBody().utf8());
        assertEquals("InitializeV2", body.getString("operationName"));
        assertEquals("proj-7", body.getJSONObject("variables").getString("projectId"));
        assertEquals("google", body.getJSONObject("variables").getString("storeId"));
        assertTrue(body.getString("query").startsWith("query InitializeV2("));

        String reply = "{\"data\":{\"initializeV2\":{\"__typename\":\"Init\",\"country\":\"KR\",\"sendbox\":false,"
                + "\"config\":[{\"__typename\":\"Config\",\"key\":\"chat\",\"value\":\"on\"}]}}}";
        // The reply goes in as an okio Buffer holding UTF-8 text. parse returns an Apollo Response
        // whose data holds the initializeV2 object, with config read as a list.
        Response<InitializeV2Query.Data> response = query.parse(new Buffer().writeUtf8(reply));
        InitializeV2Query.InitializeV2 init = response.getData().initializeV2();
        assertEquals("KR", init.country());
        assertEquals("on", init.config().get(0).value());
    }
}
