/*
 * Contract each recorder adapter meets: bind a control point first, then query recorder status,
 * camera status or a saved camera picture.
 */
package com.lorvotia.nvrinterface;

import com.lorvotia.controlpoint.ControlPoint;
import com.inceptium.io.file.INFile;

public interface INNVRInterface {

    public String getNVRStatus();

    public String getCameraStatus(int channel);

    public INFile getCameraPicture(int channel);

    public void init_interface(ControlPoint controlPoint);

    public ControlPoint getControlPoint();
}
