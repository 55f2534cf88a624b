/*
 * Stores two round types and three tasks, two from today and one from three days earlier, each
 * task with its points. It then exports today's rounds in two ways: through the "Esporta in Excel"
 * menu item, and through ExportExcelControlPoinTask for all types or for a comma list of type ids.
 * assertSheets opens each workbook and checks for exactly two sheets named after the type
 * descriptions, each with its title row and the ips of today's points only. The menu export is
 * also checked for the last-update time in column 8.
 */
package com.lorvotia.controlpoint.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.inceptium.util.INJSonUtility;
import com.lorvotia.HostFixture;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.TypeRounds;
import com.lorvotia.controlpoint.task.ControlPointListTask;
import com.lorvotia.controlpoint.task.ControlPointTask;
import com.lorvotia.controlpoint.task.ExportExcelControlPoinTask;
import com.lorvotia.controlpoint.task.PointTaskReport;

import java.io.File;
import java.net.URI;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Today's rounds exported to Excel, a sheet per round type: the "Ronde" menu's action and ExportExcelControlPoinTask. */
class ExportRoundsInExcelTest {

    /**
     * Round type ids; their descriptions, "Giorno" and "Notte", become the sheet names.
     */
    static final String DAY = "R-GIORNO", NIGHT = "R-NOTTE";
    /** A point whose NVR did not answer: its round stored no report. */
    static final String OFFLINE = "10.0.0.4";
    /** The ips of today's points by sheet; the old task's point is left out. */
    static final Map<String, List<String>> EXPECTED = Map.of("Giorno", List.of("10.0.0.1", "10.0.0.2"), "Notte", List.of("10.0.0.3", OFFLINE));
    /** Today at 15:30, when every point was last updated. */
    static final long AFTERNOON = afternoon();
    /**
     * Replaced before each test, so every test starts on its own empty database.
     */
    HostFixture fx;

    @BeforeEach
    void todaysRounds() throws Exception {
        fx = new HostFixture();
        roundType(DAY, "Giorno");
        roundType(NIGHT, "Notte");
        // Both of today's tasks start and end at the same moment, so they fall on the current day.
        long now = System.currentTimeMillis();
        task(DAY, now, "10.0.0.1", "10.0.0.2");
        task(NIGHT, now, OFFLINE, "10.0.0.3");
        // Three days earlier is 3 × 86,400,000 = 259,200,000 ms before now, outside today; its
        // point must not appear.
        task(DAY, now - 3 * 86_400_000L, "10.0.0.9");
    }

    @Test
    void rondeMenuExportsTodaysRoundsPerType() throws Exception {
        // The menu item returns an open-URL event whose argument is the file's URI.
        String out = fx.host.handle("Esporta in Excel");
        Matcher url = Pattern.compile("INActionEvt_OpenURL (\\S+)").matcher(out);
        assertEquals(true, url.find(), out);
        // URI.create followed by new File needs a file: URI, so the match must capture the whole
        // URI.
        File xlsx = new File(URI.create(url.group(1)));
        assertSheets(xlsx);
        try (Workbook wb = WorkbookFactory.create(xlsx)) {
            for (Sheet sheet : wb) {
                // Row 0 is the title. Each point row shows its last update as hours and minutes,
                // and AFTERNOON gives "15:30".
                for (int r = 1; r <= sheet.getLastRowNum(); r++) assertEquals("15:30", sheet.getRow(r).getCell(8).getStringCellValue());
            }
        }
    }

    @Test
    void exportCallsGiveEachSheetItsTitleRow() throws Exception {
        ExportExcelControlPoinTask all = new ExportExcelControlPoinTask(fx.session, "all");
        // init must come before the export.
        all.init();
        all.exportAllControlPointTaskOfDay();
        assertSheets(all.getFile().getFile());
        ExportExcelControlPoinTask some = new ExportExcelControlPoinTask(fx.session, "some");
        some.init();
        // A space after a comma, and an id with no round type, which adds no sheet.
        some.exportControlPointTaskFromRoundsTypeOfDay(DAY + ", " + NIGHT + ",R-NONE");
        assertSheets(some.getFile().getFile());
    }

    /** A sheet per round type: the title row, then one row per point of today's tasks, its ip in column 5. */
    private static void assertSheets(File xlsx) throws Exception {
        try (Workbook wb = WorkbookFactory.create(xlsx)) {
            // Exactly two sheets: one per round type with tasks today, with no extra sheet.
            assertEquals(2, wb.getNumberOfSheets());
            for (Map.Entry<String, List<String>> expected : EXPECTED.entrySet()) {
                Sheet sheet = wb.getSheet(expected.getKey());
                assertNotNull(sheet, expected.getKey());
                assertEquals("N°", sheet.getRow(0).getCell(0).getStringCellValue());
                assertEquals("IP", sheet.getRow(0).getCell(5).getStringCellValue());
                List<String> ips = new ArrayList<>();
                for (int r = 1; r <= sheet.getLastRowNum(); r++) {
                    Row row = sheet.getRow(r);
                    ips.add(row.getCell(5).getStringCellValue());
                }
                // The ips are sorted before comparing, so the rows' order is not checked. OFFLINE
                // is listed although its round stored no report.
                assertEquals(expected.getValue(), ips.stream().sorted().toList(), expected.getKey());
            }
        }
    }

    private void roundType(String id, String description) {
        TypeRounds type = new TypeRounds();
        type.setId_TypeRounds(id);
        type.setTypeRoundsDescritpion(description);
        type.setWeb_Session(fx.session);
        type.addToDB();
    }

    /**
     * Saves the task with both of its dates set to at, then for each ip a new control point and a
     * ControlPointListTask linking that point to the task.
     */
    private void task(String type, long at, String... ips) throws Exception {
        ControlPointTask task = new ControlPointTask();
        task.setId_TypeRounds(type);
        task.setStart_Date(at);
        task.setEnd_Date(at);
        task.setWeb_Session(fx.session);
        task.addToDB();
        // One empty report, turned into a JSON string and Base64-encoded, is stored for every
        // point except OFFLINE.
        List<PointTaskReport> listOfPointTaskReport = List.of(new PointTaskReport());
        for (String ip : ips) {
            ControlPoint cp = new ControlPoint();
            cp.setIp(ip);
            cp.setWeb_Session(fx.session);
            cp.addToDB();
            ControlPointListTask point = new ControlPointListTask();
            point.setId_ControlPointTask(task.getId_ControlPointTask());
            point.setId_ControlPoint(cp.getId_ControlPoint());
            if (!ip.equals(OFFLINE)) point.setReport_b64(INJSonUtility.getNewInstance().getBase64String(INJSonUtility.getNewInstance().getJSONArrayTOStringFiltering(listOfPointTaskReport)));
            point.setWeb_Session(fx.session);
            point.addToDB();
            // Written with SQL after addToDB, so every row has AFTERNOON as its last update,
            // whatever the save stored.
            try (PreparedStatement update = fx.session.getCnn_sql().prepareStatement("update ControlPointListTask set lastupdate=? where id_ControlPointListTask=?")) {
                update.setLong(1, AFTERNOON);
                update.setString(2, point.getId_ControlPointListTask());
                update.executeUpdate();
            }
        }
    }

    private static long afternoon() {
        // Only the hour and minute are changed, so the date stays today and the seconds and
        // milliseconds stay those of the current time, which the sheet does not show.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 15);
        c.set(Calendar.MINUTE, 30);
        return c.getTimeInMillis();
    }
}
