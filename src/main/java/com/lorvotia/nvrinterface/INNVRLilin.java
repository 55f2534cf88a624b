/*
 * Talks to a Lilin recorder for one control point stored by init_interface, sending credentials as
 * a Basic Authorization header rather than in the URL. Recorder status and camera status both come
 * from the same /system?get=all request, judged by its status code alone. The picture comes from
 * /snap? and is copied into a JPEG file. Each call builds and closes its own client with 30-second
 * limits, and errors are logged and reported as ERROR or null.
 */
package com.lorvotia.nvrinterface;

import com.lorvotia.LorvoTia;
import com.lorvotia.controlpoint.ControlPoint;
import com.inceptium.core.io.INAreaContext;
import com.inceptium.io.file.INFile;
import com.inceptium.util.INJSonUtility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.poi.util.IOUtils;

public class INNVRLilin implements INNVRInterface {

    /**
     * Assigned by init_interface; each request reads the IP and login from it, so a call before
     * that fails with a NullPointerException.
     */
    private ControlPoint controlPoint = null;

    @Override
    public String getNVRStatus() {
        String result = "";
        // The URL holds no credentials; they are sent in a header added after the client is built.
        HttpGet httpget = new HttpGet("http://" + controlPoint.getIp() + "/system?get=all");
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;

        try {
            // 30 seconds is turned into 30000 ms for the connect, pool and socket timeouts.
            int timeout = 30; // seconds
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(timeout * 1000)
                    .setConnectionRequestTimeout(timeout * 1000)
                    .setSocketTimeout(timeout * 1000).build();
            httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
            // The header value is Basic followed by the base64 form of userID and password joined
            // by a colon.
            httpget.setHeader("Authorization", "Basic " + INJSonUtility.getNewInstance().getBase64String(controlPoint.getUserID() + ':' + controlPoint.getPassword()));
            response = httpClient.execute(httpget);

            // Only a 200 counts as OK; the body is not examined.
            if (response.getStatusLine().getStatusCode() == 200) {
                result = "OK";
            } else {
                result = "ERROR";
            }
            return result;
        } catch (IOException ex) {
            Logger.getLogger(INNVRLilin.class.getName()).log(Level.SEVERE, null, ex);
            return "ERROR";
        } finally {
            IOUtils.closeQuietly(response);
            IOUtils.closeQuietly(httpClient);
        }
    }

    @Override
    public String getCameraStatus(int channel) {
        String result = "";
        // The channel is not part of this URL, so every channel sends the same system query, and
        // the result shows only whether the recorder answers with 200.
        HttpGet httpget = new HttpGet("http://" + controlPoint.getIp() + "/system?get=all");
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;

        try {
            int timeout = 30; // seconds
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(timeout * 1000)
                    .setConnectionRequestTimeout(timeout * 1000)
                    .setSocketTimeout(timeout * 1000).build();
            httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
            httpget.setHeader("Authorization", "Basic " + INJSonUtility.getNewInstance().getBase64String(controlPoint.getUserID() + ':' + controlPoint.getPassword()));
            response = httpClient.execute(httpget);

            if (response.getStatusLine().getStatusCode() == 200) {
                result = "OK";
            } else {
                result = "ERROR";
            }
            return result;
        } catch (IOException ex) {
            Logger.getLogger(INNVRLilin.class.getName()).log(Level.SEVERE, null, ex);
            return "ERROR";
        } finally {
            IOUtils.closeQuietly(response);
            IOUtils.closeQuietly(httpClient);
        }
    }

    @Override
    public INFile getCameraPicture(int channel) {
        // The channel only shapes the file name, e.g. channel 4 at 1234 ms gives 4_1234.jpg; the
        // /snap? request that follows carries no channel.
        INFile file = new INFile(LorvoTia.class, INAreaContext.PRIVATE, controlPoint.getWeb_Session(), channel + "_" + System.currentTimeMillis() + ".jpg");
        CloseableHttpClient httpClient = null;
        CloseableHttpResponse response = null;
        InputStream initialStream = null;
        OutputStream outStream = null;
        try {
            HttpGet httpget = new HttpGet("http://" + controlPoint.getIp() + "/snap?");

            int timeout = 30; // seconds
            RequestConfig config = RequestConfig.custom()
                    .setConnectTimeout(timeout * 1000)
                    .setConnectionRequestTimeout(timeout * 1000)
                    .setSocketTimeout(timeout * 1000).build();
            httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();
            // Same Basic header as in the status calls, built from the control point's user ID and
            // password.
            httpget.setHeader("Authorization", "Basic " + INJSonUtility.getNewInstance().getBase64String(controlPoint.getUserID() + ':' + controlPoint.getPassword()));
            response = httpClient.execute(httpget);
            // An error answer is no picture: nothing is saved and null is returned, as on a failure.
            if (response.getStatusLine().getStatusCode() != 200) {
                return null;
            }
            initialStream = response.getEntity().getContent();

            // false makes the stream overwrite an existing file instead of appending.
            outStream = new FileOutputStream(file.getFile(), false);

            int read = 0;
            // Copies the snapshot in 8192-byte chunks until read returns -1.
            byte[] bytes = new byte[8192];

            while ((read = initialStream.read(bytes)) != -1) {
                outStream.write(bytes, 0, read);
            }

            return file;
        } catch (IOException | UnsupportedOperationException ex) {
            Logger.getLogger(INNVRLilin.class.getName()).log(Level.SEVERE, null, ex);
            return null;
        } finally {
            // Streams close before the response and client, each quietly, so a failure while
            // closing one does not leave the others open.
            IOUtils.closeQuietly(outStream);
            IOUtils.closeQuietly(initialStream);
            IOUtils.closeQuietly(response);
            IOUtils.closeQuietly(httpClient);
        }
    }

    @Override
    public void init_interface(ControlPoint controlPoint) {
        // Must be called before any request method, since they all read this point.
        this.controlPoint = controlPoint;

    }

    @Override
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

}
