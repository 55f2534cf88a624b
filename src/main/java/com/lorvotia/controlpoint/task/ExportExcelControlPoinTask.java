/*
 * Builds an .xlsx report of control point checks in a temporary file of the session. init creates
 * the file and the Excel writer, and must run before any other call, because export is created
 * only there. Each sheet starts with createHeading, which resets the row cursor; the two add
 * methods then append one row per control point, sharing the sheet, currentRow and countPoint
 * fields. The day exports create one sheet per round type, fill it with that type's tasks for
 * today and save. exportControlPointTask instead opens a single sheet that callers fill item by
 * item and then write with saveWorkBook.
 */
package com.lorvotia.controlpoint.task;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.eterea.data.registry.person.PersonUtility;
import com.lorvotia.LorvoTia;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.TypeRounds;
import com.lorvotia.controlpoint.action.INAction_ExportRoundsInExcel;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.exportdata.xlsx.INExcelExport;
import com.inceptium.core.io.INAreaContext;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.io.file.INFile;
import com.inceptium.util.INJSonUtility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class ExportExcelControlPoinTask {

    private final INWebSession session;
    private INFile file;
    private INExcelExport export;

    public INFile getFile() {
        return file;
    }
    /**
     * Sheet the add methods write to; while it is null they add no rows.
     */
    Sheet sheet = null;
    /**
     * Index of the next row to create; createHeading sets it to 1 after writing the header in row
     * 0.
     */
    int currentRow = 0;
    /**
     * Running number put in column 0; nothing resets it, so numbering carries on across sheets,
     * e.g. after five rows on the first sheet the second sheet's first row gets 6.
     */
    int countPoint = 1;
    String filename = "";

    public ExportExcelControlPoinTask(INWebSession session, String filename) {
        this.session = session;
        this.filename = filename;

    }

    /**
     * Creates filename.xlsx in the TEMP area of the session and opens the Excel writer on its
     * output stream. With a null session, or if creation throws (the error is only logged), file
     * and export stay null.
     */
    public void init() {
        try {
            if (session != null) {
                file = new INFile(LorvoTia.class, INAreaContext.TEMP, session, filename + ".xlsx");
                export = new INExcelExport(file.getOutputStream());
            }

        } catch (Exception ex) {
            Logger.getLogger(ExportExcelControlPoinTask.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the twelve column titles in row 0 and leaves currentRow at 1; the cell order here
     * must match the columns filled by the add methods.
     */
    private void createHeading() {
        currentRow = 0;
        Row row = sheet.createRow(currentRow);
        row.createCell(0).setCellValue("N°");
        row.createCell(1).setCellValue("PROGRAMMA");
        row.createCell(2).setCellValue("COD. SICEP");
        row.createCell(3).setCellValue("CLIENTE");
        row.createCell(4).setCellValue("INDIRIZZO UTENZA");
        row.createCell(5).setCellValue("IP");
        row.createCell(6).setCellValue("PROPRIETÀ APPARATI");
        row.createCell(7).setCellValue("N° CAM");
        row.createCell(8).setCellValue("Orari Controlli da contratto");
        row.createCell(9).setCellValue("Esito Controllo");
        row.createCell(10).setCellValue("NOTE");
        row.createCell(11).setCellValue("NOTE Aggiuntive");

        currentRow++;
    }

    public void exportAllControlPointTaskOfDay() {
        //current date
        Date dt = new Date();

        Calendar c = Calendar.getInstance();
        c.setTime(dt);

        // Setting AM with HOUR 0 and zeroing minutes, seconds and milliseconds moves c to local
        // midnight of today; e.g. at 15:30 start is today 00:00 and end, one calendar day later,
        // is tomorrow 00:00.
        c.set(Calendar.AM_PM, Calendar.AM);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        long startDate = c.getTimeInMillis();
        c.add(Calendar.DATE, 1);
        long endDate = c.getTimeInMillis();

        // Every TypeRounds record gets its own sheet named after its description; POI rejects a
        // second sheet whose name is already in the workbook, so two rounds with the same
        // description make createSheet throw.
        List<INAbstractRecordObject> listRound = INFactoryRecords.getNewIstance(session).getRecordsObjects("", "", "", TypeRounds.class);
        for (INAbstractRecordObject li : listRound) {
            TypeRounds round = (TypeRounds) li;
            sheet = export.getWorkBook().createSheet(round.getTypeRoundsDescritpion());
            createHeading();
            // Only tasks that both start and end inside today's window are exported.
            List<INAbstractRecordObject> listTask = INFactoryRecords.getNewIstance(session).getRecordsObjects("where id_TypeRounds='" + round.getId_TypeRounds() + "' and start_Date>=" + startDate + "  and end_Date<=" + endDate, "", "", ControlPointTask.class);
            for (INAbstractRecordObject la : listTask) {
                ControlPointTask task = (ControlPointTask) la;
                addControlPointTaskToExcel(task);
            }

        }        
        // The workbook is written once, after all sheets are filled.
        export.saveWorkBookToFile();

    }

    /**
     * rounds is a comma-separated list of TypeRounds ids. If it is null or empty, no sheet is
     * added and nothing is saved. An id with no record adds no sheet.
     */
    public void exportControlPointTaskFromRoundsTypeOfDay(String rounds) {
        //current date
        Date dt = new Date();

        Calendar c = Calendar.getInstance();
        c.setTime(dt);

        c.set(Calendar.AM_PM, Calendar.AM);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        long startDate = c.getTimeInMillis();
        c.add(Calendar.DATE, 1);
        long endDate = c.getTimeInMillis();
        if (rounds != null && !rounds.isEmpty()) {
            // Parts are trimmed, so "1, 2" looks up the id "2".
            String[] roundsArray = rounds.split(",");
            for (int i = 0; i < roundsArray.length; i++) {
                // Single quotes are doubled before the id goes into the SQL literal, so an id such
                // as a'b is sent as a''b.
                TypeRounds round = (TypeRounds) INFactoryRecords.getNewIstance(session).getSingleRecordObject(TypeRounds.class, "where id_TypeRounds='" + roundsArray[i].trim().replace("'", "''") + "'");
                if (round == null) continue;
                sheet = export.getWorkBook().createSheet(round.getTypeRoundsDescritpion());
                createHeading();
                List<INAbstractRecordObject> listTask = INFactoryRecords.getNewIstance(session).getRecordsObjects("where id_TypeRounds='" + round.getId_TypeRounds() + "' and start_Date>=" + startDate + "  and end_Date<=" + endDate, "", "", ControlPointTask.class);
                for (INAbstractRecordObject la : listTask) {
                    ControlPointTask task = (ControlPointTask) la;
                    addControlPointTaskToExcel(task);
                }

            }
            export.saveWorkBookToFile();
        }

    }

    /**
     * Opens one sheet called Rounds with its heading, to be filled through
     * addControlPointTaskItemToExcel; nothing is written until saveWorkBook.
     */
    public void exportControlPointTask() {
        sheet = export.getWorkBook().createSheet("Rounds");
        createHeading();
    }

    /**
     * Loads the task's ControlPointListTask records and appends one row per item whose control
     * point is found; an item with no control point adds no row and uses no number.
     */
    public void addControlPointTaskToExcel(ControlPointTask task) {

        List<INAbstractRecordObject> listTask = INFactoryRecords.getNewIstance(session).getRecordsObjects("where id_ControlPointTask='" + task.getId_ControlPointTask() + "'", "", "", ControlPointListTask.class, true);
        //set value to columns
        try {
            for (INAbstractRecordObject la : listTask) {

                // With no sheet yet, for example before any export method ran, the loop adds
                // nothing.
                if (sheet != null) {
                    try {
                        ControlPointListTask taskPoint = (ControlPointListTask) la;
                        if (taskPoint != null) {
                            ControlPoint controlPoint = ControlPoint.getControlPoint(taskPoint.getId_ControlPoint(), session);
                            if (controlPoint != null) {
                                Row row = sheet.createRow(currentRow);
                                row.createCell(0).setCellValue(countPoint);
                                row.createCell(1).setCellValue(controlPoint.getTypeUsedProgramDescription());
                                row.createCell(2).setCellValue(controlPoint.getSicepCode());
                                // A missing person leaves the customer and address cells empty
                                // instead of failing the row; the address cell gets the residence
                                // city.
                                CustomersAndSuppliers person = PersonUtility.getNewInstance(session).getPersonFromID(controlPoint.getId_CustomersAndSuppliers());
                                row.createCell(3).setCellValue(person != null ? person.getPersonFullDescription() : "");
                                row.createCell(4).setCellValue(person != null ? person.getResidenceCity() : "");
                                row.createCell(5).setCellValue(controlPoint.getIp());
                                row.createCell(6).setCellValue(controlPoint.getTypePossessionDescription());
                                row.createCell(7).setCellValue(controlPoint.getCamNumber());
                                
                                // The last update time is shown as HH:mm at a fixed GMT+1 offset
                                // with no daylight saving; e.g. a lastupdate of 0 ms prints 01:00.
                                Date date = new Date(taskPoint.getLastupdate());
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                sdf.setTimeZone(TimeZone.getTimeZone("GMT+1"));
                                String formattedDate = sdf.format(date);
                                row.createCell(8).setCellValue(formattedDate);
                                row.createCell(9).setCellValue(taskPoint.getStatus());
                                // Column 10 gets the note decoded from base64; column 11 gets no
                                // value.
                                row.createCell(10).setCellValue(INJSonUtility.getNewInstance().getDataFromBase64String(taskPoint.getNote_b64()));
                                currentRow++;
                                countPoint++;
                            }

                        }
                    } catch (Exception ex) {
                        Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
                        // After a failure the counters still advance, so the next item starts on a
                        // new row; the failed row may stay partly filled and its number is
                        // skipped.
                        currentRow++;
                        countPoint++;
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Appends one row for a single list item with the same column layout as
     * addControlPointTaskToExcel; synchronized so concurrent calls on this instance cannot take
     * the same currentRow and countPoint.
     */
    public synchronized void addControlPointTaskItemToExcel(ControlPointListTask cpListTask) {
        try {
            if (sheet != null && cpListTask != null) {
                try {
                    ControlPoint controlPoint = ControlPoint.getControlPoint(cpListTask.getId_ControlPoint(), session);
                    if (controlPoint != null) {
                        Row row = sheet.createRow(currentRow);
                        row.createCell(0).setCellValue(countPoint);
                        row.createCell(1).setCellValue(controlPoint.getTypeUsedProgramDescription());
                        row.createCell(2).setCellValue(controlPoint.getSicepCode());
                        CustomersAndSuppliers person = PersonUtility.getNewInstance(session).getPersonFromID(controlPoint.getId_CustomersAndSuppliers());
                        row.createCell(3).setCellValue(person != null ? person.getPersonFullDescription() : "");
                        row.createCell(4).setCellValue(person != null ? person.getResidenceCity() : "");
                        row.createCell(5).setCellValue(controlPoint.getIp());
                        row.createCell(6).setCellValue(controlPoint.getTypePossessionDescription());
                        row.createCell(7).setCellValue(controlPoint.getCamNumber());
                        
                        Date date = new Date(cpListTask.getLastupdate());
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT+1"));
                        String formattedDate = sdf.format(date);
                        row.createCell(8).setCellValue(formattedDate);
                        row.createCell(9).setCellValue(cpListTask.getStatus());
                        row.createCell(10).setCellValue(INJSonUtility.getNewInstance().getDataFromBase64String(cpListTask.getNote_b64()));
                        currentRow++;
                        countPoint++;
                    }

                } catch (Exception ex) {
                    Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
                    currentRow++;
                    countPoint++;
                }

            }

        } catch (Exception ex) {
            Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes the workbook through the export created by init; used after exportControlPointTask
     * and the item additions.
     */
    public void saveWorkBook() {
        export.saveWorkBookToFile();
    }
}
