package com.lorvotia.nvrinterface;

import com.lorvotia.controlpoint.ControlPoint;
import com.inceptium.io.file.INFile;

public interface INNVRInterface {

    public String getNVRStatus();

    public String getCameraStatus(int channell);

    public INFile getCaperaPicture(int channell);

    public void init_interface(ControlPoint controlPoint);

    public ControlPoint getControlPoint();
}
