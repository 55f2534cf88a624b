/*
 * Reads a DVR's status, camera list, camera status and pictures over HTTP from a round source,
 * instead of from the DVR itself. Each request builds a new client with 30-second connect, pool
 * and socket timeouts. It sends a GET to the source host followed by a path, then closes the
 * client. Before any instance call, init_interface must supply the control point and setIpSource
 * the source: getPointQuery reads the point's ip, user and password, and every URL starts with
 * ipSource. The static round calls need only the source. Channel numbers pass through
 * getSourceChannel, which the Hikvision subclass overrides.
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

/**
 * A control point reached through a cloud round source (program type with an Ip Source). The
 * source is asked to run its round first (/round/start, /round/status); then each point is read
 * from it: /dvr/status, /dvr/cameras, /dvr/camera and /dvr/picture, naming the DVR by the point's
 * ip, user and password (and the channel) as query parameters.
 */
public class INNVRVirtual implements INNVRInterface {

    /**
     * Stays null until init_interface runs; every call that builds a point query or a picture file
     * reads it.
     */
    private ControlPoint controlPoint = null;
    /**
     * Empty until setIpSource is called, which leaves the URL with no host.
     */
    private String ipSource = "";

    /**
     * Returns the source's trimmed answer, or "ERROR" when the request or the read fails.
     */
    public static String startVirtualRounds(String ipSource) {
        return getFromSource(ipSource, "/round/start");
    }

    public static String getRoundsStatus(String ipSource) {
        return getFromSource(ipSource, "/round/status");
    }

    private static CloseableHttpClient getHttpClient() {
        // Given in seconds and multiplied by 1000, because RequestConfig takes milliseconds; the
        // same limit applies to connecting, getting a pooled connection and waiting for data.
        int timeout = 30; // seconds
        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(timeout * 1000)
                .setConnectionRequestTimeout(timeout * 1000)
                .setSocketTimeout(timeout * 1000).build();
        return HttpClientBuilder.create().setDefaultRequestConfig(config).build();
    }

    /**
     * The status code is not checked, so the trimmed body of any answer is returned. "ERROR" comes
     * back only on an IO or parse failure, which is logged at SEVERE. pathAndQuery is appended as
     * it is, so it must start with "/" and carry already-encoded values.
     */
    private static String getFromSource(String ipSource, String pathAndQuery) {
        // try-with-resources closes the client after the body has been read into a string.
        try (CloseableHttpClient httpClient = getHttpClient()) {
            CloseableHttpResponse response = httpClient.execute(new HttpGet("http://" + ipSource + pathAndQuery));
            return EntityUtils.toString(response.getEntity()).trim();
        } catch (IOException | ParseException ex) {
            Logger.getLogger(INNVRVirtual.class.getName()).log(Level.SEVERE, null, ex);
            return "ERROR";
        }
    }

    /**
     * The channel number the source expects for camera channel (1, 2, ...).
     */
    protected int getSourceChannel(int channel) {
        // The identity mapping: camera 1 is channel 1. INNVRVirtualHikvision maps camera 2 to 200.
        return channel;
    }

    /**
     * Each value is URL-encoded as UTF-8, so a password such as "a&b c" is sent as "a%26b+c" and
     * cannot split the query. The query starts with "?", so callers add further parameters with
     * "&".
     */
    private String getPointQuery() {
        return "?ip=" + URLEncoder.encode(controlPoint.getIp(), StandardCharsets.UTF_8)
                + "&user=" + URLEncoder.encode(controlPoint.getUserID(), StandardCharsets.UTF_8)
                + "&password=" + URLEncoder.encode(controlPoint.getPassword(), StandardCharsets.UTF_8);
    }

    @Override
    public String getNVRStatus() {
        return getFromSource(ipSource, "/dvr/status" + getPointQuery());
    }

    /**
     * The DVR's cameras, one a line in the source's answer; empty when the source gives none.
     */
    public String[] getCamListFromDVR() {
        try (CloseableHttpClient httpClient = getHttpClient()) {
            CloseableHttpResponse response = httpClient.execute(new HttpGet("http://" + ipSource + "/dvr/cameras" + getPointQuery()));
            // The body is read before the status is checked, so the answer is consumed on every
            // path.
            String result = EntityUtils.toString(response.getEntity()).trim();
            // A non-200 answer or a blank body gives an empty array, never null, so callers can
            // loop over the result directly.
            if (response.getStatusLine().getStatusCode() != 200 || result.isEmpty()) {
                return new String[0];
            }
            // A body of "cam1\ncam2" gives two entries. Trailing empty strings are dropped by
            // split, and the earlier trim removes a final newline.
            return result.split("\n");
        } catch (IOException | ParseException ex) {
            Logger.getLogger(INNVRVirtual.class.getName()).log(Level.SEVERE, null, ex);
            return new String[0];
        }
    }

    @Override
    public String getCameraStatus(int channel) {
        return getFromSource(ipSource, "/dvr/camera" + getPointQuery() + "&channel=" + getSourceChannel(channel));
    }

    @Override
    public INFile getCameraPicture(int channel) {
        // The name joins the camera number and the current time in milliseconds, so channel 2
        // gives a name like "2_<millis>.jpg" in the session's private area, and repeated calls do
        // not reuse a name.
        INFile file = new INFile(LorvoTia.class, INAreaContext.PRIVATE, controlPoint.getWeb_Session(), channel + "_" + System.currentTimeMillis() + ".jpg");
        InputStream initialStream = null;
        OutputStream outStream = null;
        try (CloseableHttpClient httpClient = getHttpClient()) {
            // Uses the same channel mapping as getCameraStatus, so a subclass changes both
            // requests together.
            CloseableHttpResponse response = httpClient.execute(new HttpGet("http://" + ipSource + "/dvr/picture" + getPointQuery() + "&channel=" + getSourceChannel(channel)));
            // An error answer is no picture: nothing is saved and null is returned, as on a failure.
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            initialStream = response.getEntity().getContent();

            // false opens the file for overwrite rather than append.
            outStream = new FileOutputStream(file.getFile(), false);

            int read = 0;
            // The loop copies the body in 8192-byte blocks until read returns -1 at the end of the
            // stream.
            byte[] bytes = new byte[8192];

            while ((read = initialStream.read(bytes)) != -1) {
                outStream.write(bytes, 0, read);
            }

            // Returned only after the whole body has been written; the finally block still closes
            // both streams.
            return file;
        } catch (IOException | UnsupportedOperationException ex) {
            Logger.getLogger(INNVRVirtual.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            // Runs on every exit, so the file stream is closed even when the copy fails midway; on
            // the non-200 return neither stream was opened.
            IOUtils.closeQuietly(outStream);
            IOUtils.closeQuietly(initialStream);
        }
    }

    public void setIpSource(String ipSource) {
        this.ipSource = ipSource;
    }

    @Override
    public void init_interface(ControlPoint controlPoint) {
        // Must come before any DVR call, since the point supplies the ip, user, password and web
        // session.
        this.controlPoint = controlPoint;
    }

    @Override
    public ControlPoint getControlPoint() {
        return this.controlPoint;
    }
}
