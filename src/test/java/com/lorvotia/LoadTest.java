/*
 * Tests the host's load: it registers the automatic-rounds action with the scheduler, creates the
 * mail-settings record with id "01", and reads an update notice as JSON from the URL in
 * lorvotia.update.url. loadWithNotice serves a chosen body from a local HTTP server and returns
 * the text of the load, which is searched for the notice form and its fields. The tests also check
 * that the reads leave no connection open, and that a false notice, a body that is not JSON or an
 * unreachable server adds no form and no events.
 */
package com.lorvotia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inceptium.bridge.INBridge;
import com.inceptium.core.task.INTask;
import com.lorvotia.controlpoint.action.INActionExecuteAutoRounds;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The host's load: initClass, the mail-settings record and the update notice. */
class LoadTest {

    /**
     * Static so the handler lambda always serves the latest body; it is set before each load.
     */
    static String notice = "";

    static String loadWithNotice(HostFixture fx, String body) throws Exception {
        notice = body;
        // Port 0 lets the system choose a free port, which getAddress reports afterwards.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = notice.getBytes(StandardCharsets.UTF_8);
            // The exact length is sent, so the client reads just the body and the exchange can
            // end.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The property is read during load, so it must be set before host.load.
        System.setProperty("lorvotia.update.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/AppMedia/mwg/round_update.json");
        try {
            String shown = fx.host.load();
            // The notice's reads have closed their connections.
            assertEquals(0, HostFixture.establishedTo(server.getAddress().getPort()));
            return shown;
        } finally {
            // Stops at once, with no delay, and in finally, so a failed assertion does not leave
            // the server running.
            server.stop(0);
        }
    }

    @Test
    void loadRegistersTheSchedulerBuildsTheMailSettingsAndShowsTheNotice() throws Exception {
        HostFixture fx = new HostFixture();
        // HostFixture has already run a load once, so this checks the registration that load made.
        assertTrue(INBridge.controllerTaskScheduler.actions.contains(INActionExecuteAutoRounds.class));
        try (ResultSet rs = fx.session.getCnn_sql().createStatement().executeQuery("select id_INVirtual_Mail_To_Sent from INVirtual_Mail_To_Sent")) {
            assertTrue(rs.next());
            assertEquals("01", rs.getString(1));
        }
        String shown = loadWithNotice(fx, "{\"update\": true, \"urltocall\": \"u\", \"mail_assistance\": \"help@localhost\","
                + " \"message_from_server_objet\": \"Nuova versione\", \"message_from_server_body\": \"Aggiornare\", \"version\": 7}");
        assertTrue(shown.contains("INActionEvt_ShowComponent -> FrmUpdateAllerts"));
        // The notice's object appears as the heading, its version in a paragraph, and the
        // assistance mail in the page.
        assertTrue(shown.contains("<h1>Nuova versione</h1>") && shown.contains("<p>7</p>") && shown.contains("help@localhost"));
    }

    @Test
    void noNoticeFormWhenTheNoticeSaysFalseOrCannotBeRead() throws Exception {
        HostFixture fx = new HostFixture();
        assertFalse(loadWithNotice(fx, "{\"update\": false}").contains("FrmUpdateAllerts"));
        assertFalse(loadWithNotice(fx, "not json").contains("FrmUpdateAllerts"));
        // Nothing listens on port 1, so the notice cannot be fetched.
        System.setProperty("lorvotia.update.url", "http://127.0.0.1:1/round_update.json");
        INTask task = new INTask("t", "load");
        new LorvoTia().load(task, fx.session);
        // With the notice unreadable, load adds no event at all to the task.
        assertTrue(task.getEvents().isEmpty());
    }
}
