/*
 * Drives the rounds calendar end to end. A new task is made with the new command, whose JSON reply
 * must return its id and both dates. One control point gets a row under that task and a row under
 * another task, with picture links on each. The task's point list must show only its own row, with
 * the point's fields joined in. The QControlPointTaskList query must resolve the point's name. The
 * point's card must show its two pictures in the order the links were made.
 */
package com.lorvotia.controlpoint.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inceptium.db.model.urllink.INTableUrlLink;
import com.inceptium.gui.desktop.base.StandInComponent;
import com.inceptium.gui.desktop.image.INImage;
import com.lorvotia.HostFixture;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.task.form.QControlPointTaskList;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/** The rounds calendar: a new task, the round's points through QControlPointTaskList, and a point's card with its pictures. */
class RoundsCalendarTest {

    @Test
    void newTaskItsPointsAndAPointsPictures() throws Exception {
        HostFixture fx = new HostFixture();
        fx.host.handle("Effetuate");
        // The reply is parsed as JSON, and the dates must come back exactly as sent.
        JSONObject made = new JSONObject(fx.host.handle("new start_Date=1000 end_Date=2000"));
        String task = made.getString("id_ControlPointTask");
        assertEquals(1000, made.getLong("start_Date"));
        assertEquals(2000, made.getLong("end_Date"));

        ControlPoint cp = new ControlPoint();
        cp.setPersonFullDesc("Acme");
        cp.setSicepCode("S-1");
        cp.setIp("10.0.0.7");
        cp.setCamNumber("2");
        cp.setTypeUsedProgramDefinition("PSS");
        cp.setWeb_Session(fx.session);
        cp.addToDB();
        String point = listTask(fx, task, cp.getId_ControlPoint());
        // A row of the same point under another task, used to prove that the list filters by task.
        String otherPoint = listTask(fx, "another task", cp.getId_ControlPoint());
        // The two links for the task's row and the one for the other row must not mix on the card.
        link(fx, point, "file:/pictures/cam1.jpg");
        link(fx, point, "file:/pictures/cam2.jpg");
        link(fx, otherPoint, "file:/pictures/other.jpg");

        String rows = fx.host.handle("dbl_controlPanelDetail id_ControlPointTask=" + task);
        // The list row carries fields from the ControlPoint record (name, sicep code, program, ip,
        // cameras) next to the row's own status.
        assertTrue(rows.contains("row " + point + ": personFullDesc=Acme sicepCode=S-1 typeUsedProgramDefinition=PSS ip=10.0.0.7 status=OK camNumber=2"), rows);
        assertFalse(rows.contains("row " + otherPoint), rows);
        // The form's SQL is wrapped as a subquery so it can be filtered by the row id and checked
        // directly against the database.
        try (PreparedStatement ps = fx.session.getCnn_sql().prepareStatement(
                "select personFullDesc from (" + new QControlPointTaskList().getPersonalSQLQuery() + ") q where id_QControlPointTaskList=?")) {
            ps.setString(1, point);
            ResultSet rs = ps.executeQuery();
            assertTrue(rs.next());
            assertEquals("Acme", rs.getString(1));
        }

        fx.host.handle("card_detail id=" + point);
        List<String> images = new ArrayList<>();
        // Walks the components the card shows and collects the text of each image.
        collectImages(fx.host.getShown(), images);
        assertEquals(List.of("file:/pictures/cam1.jpg", "file:/pictures/cam2.jpg"), images);
    }

    private static String listTask(HostFixture fx, String task, String controlPoint) {
        ControlPointListTask row = new ControlPointListTask();
        row.setId_ControlPointTask(task);
        row.setId_ControlPoint(controlPoint);
        row.setStatus("OK");
        row.setWeb_Session(fx.session);
        row.addToDB();
        return row.getId_ControlPointListTask();
    }

    private static void link(HostFixture fx, String point, String url) throws InterruptedException {
        INTableUrlLink link = new INTableUrlLink();
        link.setId_record_Ref(point);
        link.setClass_TableRef(ControlPointListTask.class.getCanonicalName());
        link.setUrlLinkDomain(url);
        link.setWeb_Session(fx.session);
        link.addToDB();
        Thread.sleep(2); // the links are read back in the order they were made
    }

    /**
     * Depth-first with the parent before its children, so images are listed in the order the
     * component tree holds them.
     */
    private static void collectImages(StandInComponent c, List<String> images) {
        if (c instanceof INImage) images.add(c.getText());
        c.getChildren().forEach(child -> collectImages(child, images));
    }
}
