/*
 * Builds a fixed-size info dialog that fetches a JSON notice from the update-notice URL with a
 * five-second limit. It shows the notice's subject, body, version and assistance mail as HTML in
 * one label. Each handled outcome adds one label named "info" at grid position (0, 0): the notice
 * on success, or a generic error heading when the request fails or the reply is not usable JSON.
 * Network errors are caught by the inner try and JSON errors by the outer one, and the finally
 * block closes the HTTP resources in between.
 */
package com.lorvotia.update;

import com.lorvotia.LorvoTia;
import com.lorvotia.nvrinterface.INNVRDahuaHTTP;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.base.INComponentLayout;
import com.inceptium.gui.desktop.form.INForm;
import com.inceptium.gui.desktop.label.INLabel;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FrmUpdateAllerts extends INForm {

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        super.initComponent(param, session);

        setComponentLayout(INComponentLayout.VERTICAL_GRID);
        setTitle("INFO SISTEMA");
        setDimension(900, 650);
        // The group is added before the request so the result label can be placed in it whatever
        // the outcome.
        INComponentGroup gruppocampi = new INComponentGroup();
        AddComponents(gruppocampi);

        try {

            // These defaults are shown when the reply has no "update" key: empty texts and version
            // 0.
            String result = "";
            String urltocall = "";
            String mail_assistance = "";
            String message_from_server_objet = "";
            String message_from_server_body = "";
            int version = 0;
            boolean update = false;

            HttpGet httpget = new HttpGet(LorvoTia.getUpdateNoticeUrl());
            CloseableHttpClient httpClient = null;
            CloseableHttpResponse response = null;

            try {
                // The value is in seconds, so each of the three limits below becomes 5 * 1000 =
                // 5000 ms, and an unreachable server ends the wait instead of holding up form
                // setup.
                final int timeout = 5;
                RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(timeout * 1000)
                    .setConnectionRequestTimeout(timeout * 1000)
                    .setSocketTimeout(timeout * 1000).build();

                httpClient
                    = HttpClientBuilder.create().setDefaultRequestConfig(config).build();

                response = httpClient.execute(httpget);
                HttpEntity entitystring = response.getEntity();
                // The whole body is read as a string using the entity's declared charset, or
                // ISO-8859-1 when none is given.
                result = EntityUtils.toString(entitystring);
                if (result != null) {

                    JSONObject json = new JSONObject(result);

                    // The other keys are read only when "update" is present. A missing key or a
                    // wrong type throws JSONException, which skips the label below and lands in
                    // the outer catch.
                    if (json.has("update")) {
                        update                          = json.getBoolean("update");
                        urltocall                       = json.getString("urltocall");
                        mail_assistance                 = json.getString("mail_assistance");
                        message_from_server_objet       = json.getString("message_from_server_objet");
                        message_from_server_body        = json.getString("message_from_server_body");
                        version                         = json.getInt("version");
                    }
                }
                System.out.println(result);

                INLabel label = gruppocampi.AddNewComponentInGrid(INLabel.class, "info", 0, 0);
                // The HTML is built by plain concatenation, so with the defaults it shows empty
                // headings and the number 0.
                label.setText("<h1>"+message_from_server_objet+"</h1>\n"
                        + "<p>"+message_from_server_body+"</p>\n"
                        + "<p>"+version+"</p>\n"
                        + "<p>"+mail_assistance+"</p>");

            } catch (IOException | ParseException ex) {
                Logger.getLogger(INNVRDahuaHTTP.class.getName()).log(Level.SEVERE, null, ex);
                INLabel label = gruppocampi.AddNewComponentInGrid(INLabel.class, "info", 0, 0);
                label.setText("<h1>ERRORE CONTATTARE L'ASSISTENZA</h1>\n");
            } finally {
                // This runs after the inner catch and before any outer JSONException handler.
                // closeQuietly accepts null, so a failure before the client or response exists
                // needs no extra check.
                HttpClientUtils.closeQuietly(response);
                HttpClientUtils.closeQuietly(httpClient);
            }

        } catch (JSONException ex) {
            // This is reached when the body is not valid JSON or a key read fails, after the inner
            // finally has already closed the connection.
            Logger.getLogger(LorvoTia.class.getName()).log(Level.SEVERE, null, ex);
            INLabel label = gruppocampi.AddNewComponentInGrid(INLabel.class, "info", 0, 0);
            label.setText("<h1>ERRORE CONTATTARE L'ASSISTENZA</h1>\n");

        }

    }
    
}
