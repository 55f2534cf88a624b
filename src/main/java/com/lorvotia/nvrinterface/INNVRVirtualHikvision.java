package com.lorvotia.nvrinterface;

/**
 * A Hikvision control point reached through a cloud round source: the cameras are addressed as
 * Hikvision channels as INNVRHikvision does (camera 1 is channel 100, camera 2 is 200, ...).
 */
public class INNVRVirtualHikvision extends INNVRVirtual {

    @Override
    protected int getSourceChannel(int channel) {
        return channel * 100;
    }
}
