/*
 * Minimal recorder adapter that only checks whether the control point's IP answers an HTTP GET
 * sent without credentials. Camera status and camera pictures are stubs that return an empty
 * string and null. init_interface must set the control point before getNVRStatus is called.
 */
package com.lorvotia.nvrinterface;

import com.lorvotia.controlpoint.ControlPoint;
import com.inceptium.io.file.INFile;

import java.io.IOException;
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

public class INNVRGeneric implements INNVRInterface {
    
    /**
     * Package-private, so classes in this package can read it too. init_interface sets it and
     * getNVRStatus reads it.
     */
    ControlPoint controlPoint = null;
    
    @Override
    public String getNVRStatus() {
        String result = "";
        String status = "";
        
        // Only the root of the host is requested, with no path and no credentials.
        HttpGet httpget = new HttpGet("http://" + controlPoint.getIp());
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
            result = EntityUtils.toString(response.getEntity());

            // A 200 gives OK. Any other status is returned as its bare number, e.g. 404 gives
            // "404". Transport or parse failures give INTERNAL ERROR instead.
            if (response.getStatusLine().getStatusCode() == 200) {
                status = "OK";
            } else {
                status = String.valueOf(response.getStatusLine().getStatusCode());
            }

            System.out.println(result);
            return status;
        } catch (IOException | ParseException ex) {
            Logger.getLogger(INNVRHikvision.class.getName()).log(Level.SEVERE, null, ex);
            return "INTERNAL ERROR";
        } finally {
            IOUtils.closeQuietly(response);
            IOUtils.closeQuietly(httpClient);
        }
    }
    
    @Override
    public String getCameraStatus(int channel) {

        // Always the empty string; this adapter sends no per-camera request.
        return "";
    }
    
    @Override
    public INFile getCameraPicture(int channel) {

        // Null, the same value the other adapters return when no picture could be saved.
        return null;
    }
    
    @Override
    public void init_interface(ControlPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public ControlPoint getControlPoint() {

        return this.controlPoint;
    }
    
}
