/*
 * Talks to a Dahua recorder over HTTP for one control point. init_interface stores the point's
 * address and login and must run before any other call. Each method builds a fresh client with
 * 30-second limits, sends one GET to a CGI path on the recorder, and turns the answer into a
 * status string or a saved JPEG. Response and client are closed in each finally block, and
 * failures are logged and reported as ERROR or null rather than thrown.
 */
package com.lorvotia.nvrinterface;

import com.lorvotia.LorvoTia;
import com.lorvotia.controlpoint.ControlPoint;
import com.inceptium.core.io.INAreaContext;
import com.inceptium.io.file.INFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.ParseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.apache.poi.util.IOUtils;

public class INNVRDahuaHTTP implements INNVRInterface {

    /**
     * Set only through init_interface. Every request reads IP, user ID and password from it, so a
     * call made before that fails with a NullPointerException.
     */
    private ControlPoint controlPoint = null;

    @Override
    public String getNVRStatus() {
        try {
            String result = "";
            String status = "";

            // The password is URL-encoded so characters such as @ or : cannot break the
            // user:password@host part of the URL. This encoding step is what can throw the
            // UnsupportedEncodingException caught at the end of the method.
            HttpGet httpget = new HttpGet("http://" + controlPoint.getUserID() + ":" + URLEncoder.encode(controlPoint.getPassword(), "UTF-8") + "@" + controlPoint.getIp() + "/cgi-bin/magicBox.cgi?action=getSystemInfo");
            CloseableHttpClient httpClient = null;
            CloseableHttpResponse response = null;
            try {
                // 30 seconds becomes 30000 ms each for connecting, for obtaining a pooled
                // connection and for waiting on socket data.
                int timeout = 30; // seconds
                RequestConfig config = RequestConfig.custom()
                        .setConnectTimeout(timeout * 1000)
                        .setConnectionRequestTimeout(timeout * 1000)
                        .setSocketTimeout(timeout * 1000).build();
                httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();

                response = httpClient.execute(httpget);
                // The whole body is read as text so it can be checked and then printed.
                result = EntityUtils.toString(response.getEntity());

                // An empty body leaves status as the empty string. Otherwise a body starting with
                // processor, or an HTTP 200, counts as OK. A 401 maps to Unauthorized, and any
                // other code, e.g. 500, gives Dahua RESPONSE: 500.
                if (result != null && !result.isEmpty()) {
                    if (result.startsWith("processor") || response.getStatusLine().getStatusCode()==200) {
                        status = "OK";
                    } else {
                        if (response.getStatusLine().getStatusCode()==401) {
                             status = "Unauthorized";
                        }else{
                        status = "Dahua RESPONSE: " + response.getStatusLine().getStatusCode();
                        }
                    }
                }

                System.out.println(result);
                return status;
            } catch (IOException | ParseException ex) {
                Logger.getLogger(INNVRDahuaHTTP.class.getName()).log(Level.SEVERE, null, ex);
                return "ERROR";
            } finally {
                IOUtils.closeQuietly(response);
                IOUtils.closeQuietly(httpClient);
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(INNVRDahuaHTTP.class.getName()).log(Level.SEVERE, null, ex);
            return "ERROR";
        }
    }

    @Override
    public String getCameraStatus(int channel) {
        try {
            String result = "";

            // The snapshot URL serves only as a probe here: the image body is not read, and the
            // status code alone decides OK or ERROR.
            HttpGet httpget = new HttpGet("http://" + controlPoint.getUserID() + ":" + URLEncoder.encode(controlPoint.getPassword(), "UTF-8") + "@" + controlPoint.getIp() + "/cgi-bin/snapshot.cgi?channel=" + channel);
            CloseableHttpClient httpClient = null;
            CloseableHttpResponse response = null;
            try {
                int timeout = 30; // seconds
                RequestConfig config = RequestConfig.custom()
                        .setConnectTimeout(timeout * 1000)
                        .setConnectionRequestTimeout(timeout * 1000)
                        .setSocketTimeout(timeout * 1000).build();
                httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
                response = httpClient.execute(httpget);
                if (response.getStatusLine().getStatusCode() == 200) {
                    result = "OK";
                } else {
                    result = "ERROR";
                }

                return result;
            } catch (IOException ex) {
                Logger.getLogger(INNVRDahuaHTTP.class.getName()).log(Level.SEVERE, null, ex);
                return "ERROR";
            } finally {
                IOUtils.closeQuietly(response);
                IOUtils.closeQuietly(httpClient);
            }
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(INNVRDahuaHTTP.class.getName()).log(Level.SEVERE, null, ex);
            return "ERROR";
        }
    }

    @Override
    public INFile getCameraPicture(int channel) {
        // The file name joins the channel and the current milliseconds, e.g. channel 3 at 1234 ms
        // gives 3_1234.jpg, so snapshots taken at different milliseconds get separate names.
        INFile file = new INFile(LorvoTia.class, INAreaContext.PRIVATE, controlPoint.getWeb_Session(), channel + "_" + System.currentTimeMillis() + ".jpg");
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;
        InputStream initialStream = null;
        OutputStream outStream = null;
        try {
            HttpGet httpget = new HttpGet("http://" + controlPoint.getUserID() + ":" + URLEncoder.encode(controlPoint.getPassword(), "UTF-8") + "@" + controlPoint.getIp() + "/cgi-bin/snapshot.cgi?channel=" + channel);

            int timeout = 30; // seconds
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(timeout * 1000)
                    .setConnectionRequestTimeout(timeout * 1000)
                    .setSocketTimeout(timeout * 1000).build();
            httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
            response = httpClient.execute(httpget);
            // An error answer is no picture: nothing is saved and null is returned, as on a failure.
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            initialStream = response.getEntity().getContent();

            // false truncates any existing file instead of appending to it.
            outStream = new FileOutputStream(file.getFile(), false);

            int read = 0;
            // Copies the image in 8192-byte chunks until read returns -1 at the end of the body.
            byte[] bytes = new byte[8192];

            while ((read = initialStream.read(bytes)) != -1) {
                outStream.write(bytes, 0, read);
            }

            return file;
        } catch (IOException | UnsupportedOperationException ex) {
            Logger.getLogger(INNVRDahuaHTTP.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            // Output and input streams are closed before the response and the client, each one
            // quietly, so a failing close does not stop the rest.
            IOUtils.closeQuietly(outStream);
            IOUtils.closeQuietly(initialStream);
            IOUtils.closeQuietly(response);
            IOUtils.closeQuietly(httpClient);
        }
    }

    @Override
    public void init_interface(ControlPoint controlPoint) {
        // Must be called first, since every other method dereferences this point.
        this.controlPoint = controlPoint;

    }

    @Override
    public ControlPoint getControlPoint() {
        return this.controlPoint;
    }
}
