/*
 * Builds an Excel workbook of today's control-point checks, with one sheet per round type, in a
 * temporary file, and hands its URL back to the client through the running task. RunAction lists
 * all round types and computes today's midnight-to-midnight range. For each round it creates a
 * sheet with a header row, then passes each matching ControlPointTask to ExportXLSX, which appends
 * one row per checked point. The two methods share the sheet and currentRow fields: RunAction sets
 * both before each call, and ExportXLSX advances currentRow as it writes.
 */
package com.lorvotia.controlpoint.action;

import com.eterea.AppEterea;
import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.eterea.data.registry.person.PersonUtility;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.TypeRounds;
import com.lorvotia.controlpoint.task.ControlPointListTask;
import com.lorvotia.controlpoint.task.ControlPointTask;
import com.lorvotia.controlpoint.task.PointTaskReport;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.exportdata.xlsx.INExcelExport;
import com.inceptium.core.io.INAreaContext;
import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.INActionBasicImplementation;
import com.inceptium.gui.action.event.INActionEvt_OpenURL;
import com.inceptium.io.file.INFile;
import com.inceptium.util.INJSonUtility;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * The instance keeps per-run state in its fields, so two runs sharing one instance at the same
 * time would write into each other's sheet and row counter.
 */
public class INAction_ExportRoundsInExcel extends INActionBasicImplementation {

    /**
     * The sheet ExportXLSX writes into; RunAction replaces it at the start of each round, and
     * while it is null ExportXLSX writes nothing.
     */
    Sheet sheet=null;
    /**
     * Index of the next row to write in the current sheet; it restarts at 0 for each round, and
     * the header takes row 0.
     */
    int currentRow=0;
   
    @Override
    public INTASK_STATUS RunAction(INTask running_task, INWebSession session) {
          OutputStream out=null;
          try {
            // The file name includes the task ID, so each running task writes its own file in the
            // temporary area.
            INFile file= new INFile(AppEterea.class, INAreaContext.TEMP, session, "Export_data"  +running_task.getTaskID()+".xlsx");
            out=file.getOutputStream();
            INExcelExport export = new INExcelExport(out);
            
            // Every round type is exported, as
            // ExportExcelControlPoinTask.exportAllControlPointTaskOfDay does.
            String rounds="";
            // Collects every round type ID into a comma-separated string, for example IDs 3 and 7
            // give "3,7", which is split back into single IDs below.
            for(INAbstractRecordObject li:INFactoryRecords.getNewIstance(session).getRecordsObjects("", "", "", TypeRounds.class)){
                rounds+=(rounds.isEmpty() ? "" : ",")+((TypeRounds)li).getId_TypeRounds();
            }
            Date dt=new Date();
            Calendar c = Calendar.getInstance(); 
            c.setTime(dt); 
            // today's range: from midnight to the next midnight
            c.set(Calendar.AM_PM,Calendar.AM);
            // HOUR is the 12-hour field, so AM_PM is forced to AM first; together they give 00:00
            // rather than noon for an afternoon run.
            c.set(Calendar.HOUR,0);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.SECOND,0);
            c.set(Calendar.MILLISECOND ,0);
            
            long startDate=c.getTimeInMillis();
            
            // Adding one calendar day keeps the wall-clock midnight, so on a daylight-saving
            // change the range spans 23 or 25 hours.
            c.add(Calendar.DATE, 1);
            
            long endDate=c.getTimeInMillis();

            // With no round type the list is empty: saving is skipped and TASK_ERROR returned.
            if (rounds !=null && !rounds.isEmpty()){
                String[] roundsArray=rounds.split(",");
                for(int i=0;i<roundsArray.length;i++){
                    // The round is reloaded by its ID. If no record came back, the next line
                    // throws, and the whole export ends with TASK_ERROR.
                    TypeRounds round=(TypeRounds)INFactoryRecords.getNewIstance(session).getSingleRecordObject(TypeRounds.class, "where id_TypeRounds='"+roundsArray[i]+"'");
                    
                    // The sheet is named after the round description.
                    sheet=export.getWorkBook().createSheet(round.getTypeRoundsDescritpion());
                    currentRow=0;
                    Row row=sheet.createRow(currentRow);

                    row.createCell(0).setCellValue("N°");
                    row.createCell(1).setCellValue("PROGRAMMA");
                    row.createCell(2).setCellValue("COD. SICEP");
                    row.createCell(3).setCellValue("CLIENTE");
                    row.createCell(4).setCellValue("INDIRIZZO UTENZA");
                    row.createCell(5).setCellValue("IP");
                    row.createCell(6).setCellValue("PROPRIETÀ APPARATI");
                    row.createCell(7).setCellValue("N° CAM");
                    row.createCell(8).setCellValue("Orari Controlli da contratto");
                    row.createCell(9).setCellValue("NOTE");
                    row.createCell(10).setCellValue("NOTE Aggiuntive");

                    currentRow++;

                    // Both bounds are inclusive and apply to different fields, so a task is taken
                    // only if it lies wholly inside today; one starting at 23:00 and ending at
                    // 01:00 the next day is left out.
                    List<INAbstractRecordObject> listTask = INFactoryRecords.getNewIstance(session).getRecordsObjects("where id_TypeRounds='"+round.getId_TypeRounds()+"' and start_Date>="+startDate+"  and end_Date<="+endDate, "", "", ControlPointTask.class);
                    System.out.println("Ciao Sto cercando qualcosa   : Start"+startDate+" end "+endDate+" Rounds "+round.getId_TypeRounds() );
                    for (INAbstractRecordObject singleTask : listTask) {
                       
                        System.out.println("Ciao ho trovato qualcosa   : Start"+startDate+" end "+endDate);
                        ControlPointTask task=(ControlPointTask)singleTask;
                        
                        ExportXLSX(task,session);
                    }

                }
                
                 // The workbook is written only after every round is built, so any earlier
                 // exception leaves the file empty and sends no URL event.
                 export.saveWorkBookToFile();
                
                 running_task.setNewEventFromTask(new INActionEvt_OpenURL(file.getInFileDomainUrl(),false));
               return INTASK_STATUS.TASK_END;
            }
            
        } catch (Exception ex) {
            // Any exception from building the workbook is logged here, and control falls through
            // to close the stream and report TASK_ERROR.
            Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Reached only when the workbook was not saved, so the file is closed here.
        if(out!=null) try{ out.close(); }catch(IOException ioex){
            Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ioex);
        }
        
        // Also returned when there are no round types, with the stream closed and nothing saved.
        return INTASK_STATUS.TASK_ERROR;
        
    }

    /**
     * Appends one row per point of the given task to the current sheet, starting at currentRow.
     * The point query runs before the try, so a failure there propagates to RunAction and aborts
     * the whole export.
     */
    private void ExportXLSX(ControlPointTask task,INWebSession session) {
        System.out.println("Ciao Sono dentro TaskID"+task.getId_ControlPointTask());
         List<INAbstractRecordObject> listTask=INFactoryRecords.getNewIstance(session).getRecordsObjects("where id_ControlPointTask='"+task.getId_ControlPointTask()+"'", "", "", ControlPointListTask.class,true);
             
              
        try {
            for(INAbstractRecordObject singleTask:listTask){
                if (sheet!=null){
                 
                  
                   // A failing point is logged and its row kept with the cells written so far, as
                   // currentRow still advances.
                   try{
                        ControlPointListTask taskPoint=(ControlPointListTask)singleTask;

                        if (taskPoint !=null){
                            ControlPoint controlPoint=ControlPoint.getControlPoint(taskPoint.getId_ControlPoint(), session);

                            if (controlPoint !=null){
                              Row row=sheet.createRow(currentRow);

                              // Column 0 numbers the row by its index; since the header is row 0,
                              // the first point shows "1".
                              row.createCell(0).setCellValue(String.valueOf(currentRow));
                              row.createCell(1).setCellValue(controlPoint.getTypeUsedProgramDescription());
                              row.createCell(2).setCellValue(controlPoint.getSicepCode());

                              CustomersAndSuppliers person=PersonUtility.getNewInstance(session).getPersonFromID(controlPoint.getId_CustomersAndSuppliers());
                              // A missing customer leaves both customer cells empty instead of
                              // skipping the row.
                              row.createCell(3).setCellValue( (person!=null ) ? person.getPersonFullDescription() :"");
                              // The address column is filled with the customer's residence city.
                              row.createCell(4).setCellValue( (person!=null ) ? person.getResidenceCity() :"");

                              row.createCell(5).setCellValue(controlPoint.getIp());
                              row.createCell(6).setCellValue(controlPoint.getTypePossessionDescription());
                              row.createCell(7).setCellValue(controlPoint.getCamNumber());

                              // lastupdate is read as milliseconds since the epoch.
                              Date date = new Date(taskPoint.getLastupdate());

                              // Uses a 24-hour clock in the JVM's default time zone, so an update
                              // at 14:05 shows as 14:05.
                              SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                              String formattedDate = sdf.format(date);
                              row.createCell(8).setCellValue(formattedDate);
                              row.createCell(9).setCellValue(INJSonUtility.getNewInstance().getDataFromBase64String(taskPoint.getNote_b64()));
                              
                              // The report is stored base64-encoded, like the note, and is decoded
                              // before parsing.
                              String report=INJSonUtility.getNewInstance().getDataFromBase64String(taskPoint.getReport_b64());
                              
                              // The report must hold a "PointTaskReport" array. Otherwise
                              // getJSONArray throws, and the catch below keeps the row as written.
                              JSONObject jobj=INJSonUtility.getNewInstance().getJSONObjectFromStringFiltering(report);
                              List<PointTaskReport> taskreport=INJSonUtility.getNewInstance().getListOfObjectFromString(jobj.getJSONArray("PointTaskReport").toString(), PointTaskReport.class);
                              
                              
                                // Advanced only when the control point was found, so a point with
                                // no control point leaves neither a row nor a gap in the
                                // numbering.
                                currentRow++;
                            }
                        }
                     }catch(Exception ex){
                         Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
                         // If the failure came before the row was created, this increment leaves a
                         // blank row in the sheet.
                         currentRow++;
                     }
                   
                }
            }
        } catch (Exception ex) {
            // Catches failures while iterating the point list; it ends only this task's rows, and
            // the caller goes on with the next task.
            Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
        }
    
    }

    @Override
    public int getActionMaxTimeToRunInSecond() {
        // Declares 60 seconds as the run-time limit reported to the action framework for this
        // export.
        return 60;
    }
    
    
    
}
