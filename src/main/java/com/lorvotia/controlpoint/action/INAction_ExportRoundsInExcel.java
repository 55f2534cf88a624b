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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONObject;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

public class INAction_ExportRoundsInExcel extends INActionBasicImplementation {

    /**
     * Shared between RunAction and ExportXLSX, which appends rows to whichever sheet was created
     * last, starting at currentRow.
     */
    Sheet sheet=null;
    int currentRow=0;
   
    @Override
    public INTASK_STATUS RunAction(INTask running_task, INWebSession session) {
          try {
            // The task id in the file name keeps concurrent exports from writing the same file.
            INFile file= new INFile(AppEterea.class, INAreaContext.TEMP, session, "Export_data"  +running_task.getTaskID()+".xlsx");
            INExcelExport export = new INExcelExport(file.getOutputStream());
            
            String rounds="S0A-KYFXZO-1668620786367,S0A-QJTQQU-1668619787787";
            Date dt=new Date();
            Calendar c = Calendar.getInstance(); 
            c.setTime(dt); 
            // today's range: from midnight to the next midnight
            c.set(Calendar.AM_PM,Calendar.AM);
            c.set(Calendar.HOUR,0);
            c.set(Calendar.MINUTE,0);
            c.set(Calendar.SECOND,0);
            c.set(Calendar.MILLISECOND ,0);
            
            long startDate=c.getTimeInMillis();
            
            // This adds a calendar day rather than 86,400,000 ms, so on a daylight-saving change
            // the range spans 23 or 25 hours.
            c.add(Calendar.DATE, 1);
            
            long endDate=c.getTimeInMillis();

            // An empty list skips saving and returns TASK_ERROR.
            if (rounds !=null && !rounds.isEmpty()){
                String[] roundsArray=rounds.split(",");
                for(int i=0;i<roundsArray.length;i++){
                    TypeRounds round=(TypeRounds)INFactoryRecords.getNewIstance(session).getSingleRecordObject(TypeRounds.class, "where id_TypeRounds='"+roundsArray[i]+"'");
                    
                    // The sheet is named after the round description. A round id with no record
                    // makes round null, and the exception ends the export with TASK_ERROR.
                    sheet=export.getWorkBook().createSheet(round.getTypeRoundsDescritpion());
                    // Each round gets its own sheet, so numbering restarts at the header row.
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

                    // Only tasks that both start and end inside today's range are listed, so a
                    // task crossing midnight is left out.
                    List<INAbstractRecordObject> listTask = INFactoryRecords.getNewIstance(session).getRecordsObjects("where id_TypeRounds='"+round.getId_TypeRounds()+"' and start_Date>="+startDate+"  and end_Date<="+endDate, "", "", ControlPointTask.class);
                    System.out.println("Ciao Sto cercando qualcosa   : Start"+startDate+" end "+endDate+" Rounds "+round.getId_TypeRounds() );
                    for (INAbstractRecordObject singleTask : listTask) {
                       
                        System.out.println("Ciao ho trovato qualcosa   : Start"+startDate+" end "+endDate);
                        ControlPointTask task=(ControlPointTask)singleTask;
                        
                        ExportXLSX(task,session);
                    }

                }
                
                 // The workbook is written only after every round is built, so any earlier
                 // exception leaves no file and sends no URL event.
                 export.saveWorkBookToFile();
                
                 running_task.setNewEventFromTask(new INActionEvt_OpenURL(file.getInFileDomainUrl(),false));
               return INTASK_STATUS.TASK_END;
            }
            
        } catch (Exception ex) {
            Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return INTASK_STATUS.TASK_ERROR;
        
    }

    private void ExportXLSX(ControlPointTask task,INWebSession session) {
        System.out.println("Ciao Sono dentro TaskID"+task.getId_ControlPointTask());
         List<INAbstractRecordObject> listTask=INFactoryRecords.getNewIstance(session).getRecordsObjects("where id_ControlPointTask='"+task.getId_ControlPointTask()+"'", "", "", ControlPointListTask.class,true);
             
              
        try {
            for(INAbstractRecordObject singleTask:listTask){
                if (sheet!=null){
                 
                  
                   // A failing point is logged and skipped without advancing currentRow, so the
                   // next point is written at the same row index.
                   try{
                        ControlPointListTask taskPoint=(ControlPointListTask)singleTask;

                        if (taskPoint !=null){
                            ControlPoint controlPoint=ControlPoint.getControlPoint(taskPoint.getId_ControlPoint(), session);

                            if (controlPoint !=null){
                              Row row=sheet.createRow(currentRow);

                              row.createCell(0).setCellValue("1");
                              row.createCell(1).setCellValue(controlPoint.getTypeUsedProgramDescription());
                              row.createCell(2).setCellValue(controlPoint.getSicepCode());

                              // With no matching person, the client and address cells stay blank
                              // instead of failing the row.
                              CustomersAndSuppliers person=PersonUtility.getNewInstance(session).getPersonFromID(controlPoint.getId_CustomersAndSuppliers());
                              row.createCell(3).setCellValue( (person!=null ) ? person.getPersonFullDescription() :"");
                              row.createCell(4).setCellValue( (person!=null ) ? person.getResidenceCity() :"");

                              row.createCell(5).setCellValue(controlPoint.getIp());
                              row.createCell(6).setCellValue(controlPoint.getTypePossessionDescription());
                              row.createCell(7).setCellValue(controlPoint.getCamNumber());

                              Date date = new Date(taskPoint.getLastupdate());

                              // Uses a 12-hour clock in the JVM's default time zone, so an update
                              // at 14:05 shows as 02:05.
                              SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                              String formattedDate = sdf.format(date);
                              row.createCell(8).setCellValue(formattedDate);
                              row.createCell(9).setCellValue(INJSonUtility.getNewInstance().getDataFromBase64String(taskPoint.getNote_b64()));
                              
                              String report=INJSonUtility.getNewInstance().getDataFromBase64String(taskPoint.getReport_b64());
                              
                              // The report must hold a "PointTaskReport" array. Otherwise
                              // getJSONArray throws, and the point's row is not counted.
                              JSONObject jobj=INJSonUtility.getNewInstance().getJSONObjectFromStringFiltering(report);
                              List<PointTaskReport> taskreport=INJSonUtility.getNewInstance().getListOfObjectFromString(jobj.getJSONArray("PointTaskReport").toString(), PointTaskReport.class);
                              
                              for(PointTaskReport report1:taskreport){
                                  
                              }
                              
                              
                                // The row index advances only after all cells of the point are
                                // written.
                                currentRow++;
                            }
                        }
                     }catch(Exception ex){
                         Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
                     }
                   
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(INAction_ExportRoundsInExcel.class.getName()).log(Level.SEVERE, null, ex);
        }
    
    }

    @Override
    public int getActionMaxTimeToRunInSecond() {
        // The export has at most 60 seconds to run.
        return 60;
    }
    
    
    
}
