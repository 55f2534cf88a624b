/*
 * Builds one contact with an address and a mail, a three-camera control point for it, one round
 * row whose base64 JSON report holds camera statuses OK, OK and ERROR, and two picture files
 * linked to that row. It then walks the user interface path: the rounds calendar, the task's point
 * list, the point's card, and the card's send button. It checks that exactly one mail reached the
 * outbox. That mail must be addressed to the contact and show the site built from city, province
 * and street, the connection status and camera counts from the report, and each picture as an
 * attachment.
 */
package com.lorvotia.controlpoint.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.inceptium.core.mail.INMailSpooler;
import com.inceptium.db.model.urllink.INTableUrlLink;
import com.inceptium.util.INJSonUtility;
import com.lorvotia.HostFixture;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.task.ControlPointListTask;
import com.lorvotia.controlpoint.task.PointTaskReport;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** The point card's mail button sends the round's result for that point to its customer. */
class SendMailToClientTest {

    @Test
    void cardsSendButtonMailsTheCustomer() throws Exception {
        HostFixture fx = new HostFixture();
        CustomersAndSuppliers person = new CustomersAndSuppliers();
        person.setCompanyName("Acme");
        person.setResidenceStreet("Via Roma 1");
        // CustomersAndSuppliers has no setters for these fields, so they are set by field name.
        person.setFieldFromText("residenceCity", "Bari");
        person.setFieldFromText("residenceProvince", "BA");
        person.setFieldFromText("emailAddress", "acme@localhost");
        person.setWeb_Session(fx.session);
        person.addToDB();
        ControlPoint cp = new ControlPoint();
        cp.setId_CustomersAndSuppliers(person.getId_CustomersAndSuppliers());
        cp.setCamNumber("3");
        cp.setWeb_Session(fx.session);
        cp.addToDB();

        List<PointTaskReport> listOfPointTaskReport = new ArrayList<>();
        // The mail's Cam line counts these reports: 3 checked, 2 OK shown as ONLINE, 1 ERROR shown
        // as OFFLINE.
        for (String status : new String[]{"OK", "OK", "ERROR"}) {
            PointTaskReport report = new PointTaskReport();
            report.setCam_status(status);
            listOfPointTaskReport.add(report);
        }
        ControlPointListTask point = new ControlPointListTask();
        // task-1 is the id that the point-list command below filters on; no ControlPointTask
        // record is stored for it.
        point.setId_ControlPointTask("task-1");
        point.setId_ControlPoint(cp.getId_ControlPoint());
        // This status is what the mail shows as Connessione.
        point.setStatus("OK");
        point.setReport_b64(INJSonUtility.getNewInstance().getBase64String(INJSonUtility.getNewInstance().getJSONArrayTOStringFiltering(listOfPointTaskReport)));
        point.setWeb_Session(fx.session);
        point.addToDB();
        List<Path> pictures = new ArrayList<>();
        for (String name : new String[]{"cam1.jpg", "cam2.jpg"}) {
            // One-byte files in the fixture's directory; each link stores the file URI, and the
            // mail is expected to list the absolute path.
            Path picture = Files.write(fx.files.resolve(name), new byte[]{1});
            pictures.add(picture);
            INTableUrlLink link = new INTableUrlLink();
            link.setId_record_Ref(point.getId_ControlPointListTask());
            link.setClass_TableRef(ControlPointListTask.class.getCanonicalName());
            link.setUrlLinkDomain(picture.toUri().toString());
            link.setWeb_Session(fx.session);
            link.addToDB();
        }

        // The commands follow the screen path: calendar, the task's point list, the point's card,
        // then the send button, whose answer must contain TASK_END.
        fx.host.handle("Effetuate");
        fx.host.handle("dbl_controlPanelDetail id_ControlPointTask=task-1");
        fx.host.handle("card_detail id=" + point.getId_ControlPointListTask());
        assertTrue(fx.host.handle("bt_send").contains("TASK_END"));

        List<Path> mails;
        try (Stream<Path> files = Files.list(INMailSpooler.outbox())) {
            mails = files.toList();
        }
        assertEquals(1, mails.size());
        String mail = Files.readString(mails.get(0));
        assertTrue(mail.startsWith("To: acme@localhost\n"), mail);
        assertTrue(mail.contains("Sito: Bari, BA, Via Roma 1\nConnessione: OK\nCam: Controllate 3 - ONLINE 2 - OFFLINE 1\n"), mail);
        for (Path picture : pictures) assertTrue(mail.contains("Attachment: " + picture.toAbsolutePath() + "\n"), mail);
    }
}
