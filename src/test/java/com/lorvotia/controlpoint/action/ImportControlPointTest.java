/*
 * Writes an Excel sheet with a header row, a full row for an existing contact, a partial row for a
 * new contact and a row with only a name. It imports the sheet through FrmControlPoint and checks
 * how the cells map to control-point fields, that existing contacts and types are reused, and that
 * parentheses in names become spaces. Cancelling the import must then remove the points, contact
 * and types it created, and keep the point and contact that were there before.
 */
package com.lorvotia.controlpoint.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.lorvotia.HostFixture;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.TypePossession;
import com.lorvotia.controlpoint.TypeUsedProgram;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/** Import of control points from an Excel file through FrmControlPoint, and the cancel of that import. */
class ImportControlPointTest {

    @Test
    void importThenCancelRemovesOnlyThatImportsRows() throws Exception {
        HostFixture fx = new HostFixture();
        // Same name and street as the Acme row, so the import links the existing contact instead
        // of making a new one.
        CustomersAndSuppliers acme = new CustomersAndSuppliers();
        acme.setCompanyName("Acme");
        acme.setResidenceStreet("Via Roma 1");
        acme.setWeb_Session(fx.session);
        acme.addToDB();
        // Made before the import, so the cancel must leave it in place.
        ControlPoint byHand = new ControlPoint();
        byHand.setWeb_Session(fx.session);
        byHand.addToDB();

        Path xlsx = fx.files.resolve("points.xlsx");
        try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(xlsx)) {
            Sheet sheet = wb.createSheet();
            // Row 0 is a header. Neither it nor the Gamma row yields a point, since only three
            // points exist after the import, one of them byHand.
            sheet.createRow(0).createCell(3).setCellValue("CLIENTE");
            Row acmeRow = sheet.createRow(1);
            // Column mapping: 1 program type, 2 code, 3 contact, 4 street, 5 ip, 6 user, 7
            // password, 8 possession type, 9 camera count.
            acmeRow.createCell(1).setCellValue("PSS (v2)");
            // A numeric cell; it must come back as "12345", not "12345.0".
            acmeRow.createCell(2).setCellValue(12345);
            acmeRow.createCell(3).setCellValue("Acme");
            acmeRow.createCell(4).setCellValue("Via Roma 1");
            // The scheme before the host is dropped on import, as the getIp assertion shows.
            acmeRow.createCell(5).setCellValue("http://10.0.0.5");
            acmeRow.createCell(6).setCellValue("admin");
            acmeRow.createCell(7).setCellValue(4321);
            acmeRow.createCell(8).setCellValue("Comodato (uso)");
            acmeRow.createCell(9).setCellValue(4);
            Row betaRow = sheet.createRow(2);
            betaRow.createCell(1).setCellValue("PSS (v2)");
            betaRow.createCell(8).setCellValue("Comodato (uso)");
            // A text code instead of a number, and a name with parentheses. Cell 8 is created
            // before 2 to show that the order of creation does not matter.
            betaRow.createCell(2).setCellValue("S-2");
            betaRow.createCell(3).setCellValue("Beta (Nord)");
            betaRow.createCell(4).setCellValue("Via Po 2");
            sheet.createRow(3).createCell(3).setCellValue("Gamma");
            wb.write(out);
        }

        fx.host.handle("Archivio Punti di Controllo");
        // The import runs as a task, and TASK_END in the answer shows that it finished.
        assertTrue(fx.host.handle("bt_importa file=" + xlsx).contains("TASK_END"));

        // one asserts that exactly one record matches, then returns it.
        ControlPoint acmePoint = (ControlPoint) one(fx, ControlPoint.class, "where sicepCode='12345'");
        assertEquals(acme.getId_CustomersAndSuppliers(), acmePoint.getId_CustomersAndSuppliers());
        assertEquals("Acme", acmePoint.getPersonFullDesc());
        assertEquals("10.0.0.5", acmePoint.getIp());
        assertEquals("admin", acmePoint.getUserID());
        assertEquals("4321", acmePoint.getPassword());
        assertEquals("4", acmePoint.getCamNumber());
        assertEquals("PSS (v2)", acmePoint.getTypeUsedProgramDefinition());
        assertEquals("Comodato (uso)", acmePoint.getTypePossessionDescription());
        ControlPoint betaPoint = (ControlPoint) one(fx, ControlPoint.class, "where sicepCode='S-2'");
        // Each parenthesis becomes a space: "Beta (Nord)" turns into "Beta  Nord ", with two
        // spaces inside and one at the end.
        assertEquals("Beta  Nord ", betaPoint.getPersonFullDesc());
        // byHand plus the Acme and Beta points.
        assertEquals(3, all(fx, ControlPoint.class, "").size());
        // Acme is reused and Beta is created, so there are two contacts, not three.
        assertEquals(List.of("Acme", "Beta  Nord "), all(fx, CustomersAndSuppliers.class, "").stream()
                .map(p -> ((CustomersAndSuppliers) p).getPersonFullDescription()).sorted().toList());
        // The second row's types, parentheses and all, are found again, not made twice.
        assertEquals(1, all(fx, TypeUsedProgram.class, "").size());
        assertEquals(1, all(fx, TypePossession.class, "").size());
        assertEquals("PSS (v2)", betaPoint.getTypeUsedProgramDefinition());

        // The cancel also runs as a task and ends with TASK_END.
        assertTrue(fx.host.handle("annulla_importa").contains("TASK_END"));
        // Only the hand-made point remains.
        assertEquals(List.of(byHand.getId_ControlPoint()), all(fx, ControlPoint.class, "").stream().map(p -> ((ControlPoint) p).getId_ControlPoint()).toList());
        // Acme was there before the import and stays; the Beta contact made by the import is
        // removed.
        assertEquals(List.of(acme.getId_CustomersAndSuppliers()), all(fx, CustomersAndSuppliers.class, "").stream()
                .map(p -> ((CustomersAndSuppliers) p).getId_CustomersAndSuppliers()).toList());
        // The program and possession types made by the import are removed with it.
        assertEquals(0, all(fx, TypeUsedProgram.class, "").size());
        assertEquals(0, all(fx, TypePossession.class, "").size());
    }

    private static List<INAbstractRecordObject> all(HostFixture fx, Class<?> c, String where) {
        return INFactoryRecords.getNewIstance(fx.session).getRecordsObjects(where, "", "", c);
    }

    private static INAbstractRecordObject one(HostFixture fx, Class<?> c, String where) {
        List<INAbstractRecordObject> list = all(fx, c, where);
        assertEquals(1, list.size(), c.getSimpleName() + " " + where);
        return list.get(0);
    }
}
