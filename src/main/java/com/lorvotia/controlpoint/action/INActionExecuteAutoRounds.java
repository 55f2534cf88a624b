/*
 * Scheduled job that starts automatic rounds. Each run opens an admin session and loads the
 * DataAutoRun records whose day list contains today's weekday number. For any record whose start
 * minute contains the current time, it runs INAction_Rounds in the same thread, unless a
 * ControlPointTask was created since the current minute began. The scheduler fires every 10
 * seconds, so each one-minute window is checked several times. The session is closed and true
 * returned on both success and failure.
 */
package com.lorvotia.controlpoint.action;

import com.lorvotia.LorvoTia;
import com.lorvotia.controlpoint.DataAutoRun;
import com.lorvotia.controlpoint.task.ControlPointTask;
import com.lorvotia.controlpoint.task.ExportExcelControlPoinTask;
import com.lorvotia.nvrinterface.INNVRInterface;
import com.inceptium.bridge.INBridge;
import com.inceptium.bridge.srvrequest.INServerRequest;
import com.inceptium.bridge.srvrequest.INServerRequestType;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.task.INTask;
import com.inceptium.core.task.scheduler.INTaskActionScheduler;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.inceptiumid.WebInceptiumID;

import java.sql.Connection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class INActionExecuteAutoRounds extends INTaskActionScheduler {

    Object sinc=new Object();
    ExportExcelControlPoinTask export;
    ExportExcelControlPoinTask export_office;
    AtomicInteger nthread=new AtomicInteger(0);
    AtomicInteger countError=new AtomicInteger(0);
    String corpoMessaggio="";
    String corpoMessaggio_office="";
    List<INNVRInterface> listInterface=new ArrayList<INNVRInterface>();
    
    
    @Override
    public boolean execute(WebInceptiumID incID, Connection cnn_on_icID) {

        // The session belongs to this run and is closed on both the normal and the exception path.
        INServerRequest req = INBridge.containerINServerRequest.addNewRequest(INServerRequestType.NEW_INWEBSessionAdminUser, new String[]{incID.getInceptiumID(), "1800"}, "");
        INWebSession session = (INWebSession) req.getReturnedObject();
        session.setCurrentApp(new LorvoTia());

        try {
            Date date=new Date(System.currentTimeMillis());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and LIKE matches it anywhere
            // in listChoice, e.g. on Tuesday 3 matches a list such as 1,3,5.
            List<INAbstractRecordObject> roundsToStart=INFactoryRecords.getNewIstance(session).getRecordsObjects("where listChoice Like '%"+cal.get(Calendar.DAY_OF_WEEK)+"%'", "", "",DataAutoRun.class);
            
            for(INAbstractRecordObject roundToStart:roundsToStart){
                DataAutoRun autorun=(DataAutoRun)roundToStart;
                // The window runs from the start minute at :00 up to, but not including, the next
                // minute at :00, e.g. a start of 08:15:40 gives 08:15:00 to 08:16:00. Only the time
                // of day is compared, so the date part of Time_Start plays no part.
                Calendar calStartTime = Calendar.getInstance();
                calStartTime.setTime(new Date(autorun.getTime_Start()));
                calStartTime.set(Calendar.SECOND, 0);
                calStartTime.set(Calendar.MILLISECOND,0);
                Calendar calEndTime = Calendar.getInstance();
                calEndTime.setTime(new Date(autorun.getTime_Start()));
                calEndTime.add(Calendar.MINUTE, 1);
                calEndTime.set(Calendar.SECOND, 0);
                calEndTime.set(Calendar.MILLISECOND,0);
                // The three times are formatted as HH:mm:ss and compared by CompareHours on
                // today's date.
                DateFormat datos = new SimpleDateFormat("HH:mm:ss");
                String start = datos.format(new Date(calStartTime.getTimeInMillis()));
                String end = datos.format(new Date(calEndTime.getTimeInMillis()));
                String now = datos.format(date);
                
                System.out.println("\n\nORario NOw:"+now+"\nORario start:"+start+"\nORario End:"+end+"\n\n");
                if(CompareHours(now, start, end)){
                    System.out.println("Orario Compatibile:"+now);
                 
                    Calendar calTime=Calendar.getInstance();
                    
                    // cal still holds the date and AM/PM half taken at the start of the run, so
                    // setting the 12-hour HOUR field and the minute from the clock gives the start
                    // of the current minute, e.g. 08:15:00 at 08:15:40.
                    cal.set(Calendar.HOUR,  calTime.get(Calendar.HOUR));
                    cal.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND,0);
                    
                    // The round starts only when no ControlPointTask record was created after that
                    // instant.
                    ControlPointTask task=(ControlPointTask)INFactoryRecords.getNewIstance(session).getSingleRecordObject(ControlPointTask.class, "where created > "+cal.getTimeInMillis());
                    
                    System.out.println("Task alle ore:"+cal.getTimeInMillis());
                    if(task==null){
                        System.out.println("Task In esecuzione:");
                        // RunAction is called directly, so this run waits for the round to return
                        // before checking the next DataAutoRun record.
                        INAction_Rounds round=new INAction_Rounds();
                        INTask taskAutoRun=INBridge.containerINWebTask.getNewTask(session.getID_Session(), round.getPersonalAction(), "AutoRun");
                        taskAutoRun.setInhttpparam(null);
                        String taskStatus=round.RunAction(taskAutoRun, session).toString();
                        if(taskStatus!=null){
                            System.out.println("TaskID"+taskStatus);
                        }
                    }
                }
            }
            session.close();
            return true;
        } catch (Exception e) {
            Logger.getLogger(INActionExecuteAutoRounds.class.getName()).log(Level.SEVERE, null, e);
            // Errors are only logged, and the result is true here as on success.
            session.close();
            return true;
        }
    }
    
    /**
     * Returns the same instant with seconds and milliseconds cleared, e.g. 08:15:40.250 becomes
     * 08:15:00.000 on the same day.
     */
    public static long removeTime(Date date) {    
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND,0);
        return cal.getTimeInMillis();
    }
    
    /**
     * Sets each "HH:mm:ss" string onto today's date at millisecond 0; an after before before counts
     * as the next day. Returns true when actual is not before before and is before after, so the
     * start counts as inside and the end does not.
     */
    private static boolean CompareHours (String actual, String before,String after){
        String[] parts = actual.split(":");
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        cal1.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        cal1.set(Calendar.SECOND, Integer.parseInt(parts[2]));
        cal1.set(Calendar.MILLISECOND, 0);
        
        
        parts = before.split(":");
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        cal2.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        cal2.set(Calendar.SECOND, Integer.parseInt(parts[2]));
        cal2.set(Calendar.MILLISECOND, 0);
        
        parts = after.split(":");
        Calendar cal3 = Calendar.getInstance();
        cal3.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        cal3.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        cal3.set(Calendar.SECOND, Integer.parseInt(parts[2]));
        cal3.set(Calendar.MILLISECOND, 0);
        // An end before the start means the window crosses midnight, e.g. start 23:59:00 and end
        // 00:00:00. The end moves to tomorrow, so 23:59:30 matches, while 00:00:10 is set on
        // today's date, falls before the start and does not match.
        if (cal3.before(cal2)) cal3.add(Calendar.DAY_OF_MONTH, 1);
        if (cal1.before(cal2)) {
            return false;
        }
        if (!cal1.before(cal3)) {
            return false;
        }
        return true;
    }

    /**
     * The scheduler waits 10 seconds between runs and 5 seconds before the first.
     */
    @Override
    public int getSleepTimeForAnyExecuteInMillisecond() {
        return 10000;
    }

    @Override
    public int getDelayTimeForFirstExecuteInMillisecond() {
        return 5000;
    }

    @Override
    public String getTaskName() {
        return "";
    }
}
