/*
 * Saves a control point with an ip and the video-live flag set, reads it back by the id the save
 * produced, and checks that an unknown id gives null instead of throwing.
 */
package com.lorvotia.controlpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.inceptium.core.classtodb.SQL_EXECUTE_STATUS;
import com.lorvotia.HostFixture;

import org.junit.jupiter.api.Test;

class ControlPointTest {

    @Test
    void savedControlPointIsReadBackByItsId() throws Exception {
        HostFixture fx = new HostFixture();
        ControlPoint cp = new ControlPoint();
        cp.setIp("127.0.0.1:8000");
        cp.setControlli_VIDEO_LIVE(true);
        cp.setWeb_Session(fx.session);
        // The id is assigned by addToDB, so it is read only after the save succeeds.
        assertEquals(SQL_EXECUTE_STATUS.SQL_UPDATE_SUCCESS, cp.addToDB());

        ControlPoint read = ControlPoint.getControlPoint(cp.getId_ControlPoint(), fx.session);
        assertEquals("127.0.0.1:8000", read.getIp());
        assertEquals(true, read.isControlli_VIDEO_LIVE());
        // A lookup of an id that was never stored returns null.
        assertNull(ControlPoint.getControlPoint("missing", fx.session));
    }
}
