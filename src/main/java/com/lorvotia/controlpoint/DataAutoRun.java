/*
 * Stores a run window as a record: a control point description, a start date, an end date and a
 * start time, each time value in epoch milliseconds. setDate_Start and setDate_End widen the given
 * instant to the start and the end of its local day through removeTime and addTime, while
 * setTime_Start keeps its value unchanged.
 */
package com.lorvotia.controlpoint;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.db.model.INBaseRecord;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataAutoRun extends INBaseRecord {
    
    @INAnnClass(save = "1",type = 2,json_Include = "1")
    private String id_DataAutoRun="";
    
    /**
     * Indexed and searchable; it is the only field in this record that names a control point.
     */
    @INAnnClass(save = "1",type = 2,size=254,json_Include = "1",createIndex=true,search_Include=true)
    private String controlPointDescription=""; 
    
    /**
     * All three times start at construction time with no rounding; only the setters truncate or
     * extend them.
     */
    @INAnnClass(save="1",type=3,size=254,json_Include = "1")
    private long date_Start = System.currentTimeMillis();
    
    @INAnnClass(save="1",type=3,size=254,json_Include = "1")
    private long date_End = System.currentTimeMillis();
    
    @INAnnClass(save="1",type=3,size=254,json_Include = "1")
    private long time_Start = System.currentTimeMillis();
    
    @INAnnClass(save="1",type=6,json_Include = "1")
    private String listChoice = "";

    public String getId_DataAutoRun() {
        return id_DataAutoRun;
    }

    public void setId_DataAutoRun(String id_DataAutoRun) {
        this.id_DataAutoRun = id_DataAutoRun;
    }

    public String getControlPointDescription() {
        return controlPointDescription;
    }

    public void setControlPointDescription(String controlPointDescription) {
        this.controlPointDescription = controlPointDescription;
    }

    public long getDate_Start() {
        return date_Start;
    }

    public void setDate_Start(long date_Start) {
        Date date = new Date(date_Start); 
        this.date_Start = removeTime(date);
    }

    public long getDate_End() {
        return date_End;
    }

    public void setDate_End(long date_End) {
        Date date = new Date(date_End); 
        this.date_End = addTime(date);
    }

    public long getTime_Start() {
        return time_Start;
    }

    /**
     * Stored as given, with no truncation, unlike the two date setters.
     */
    public void setTime_Start(long time_Start) {
        this.time_Start = time_Start;
    }

    public String getListChoice() {
        return listChoice;
    }

    public void setListChoice(String listChoice) {
        this.listChoice = listChoice;
    }
    
    
    /**
     * Uses the JVM's default time zone; example: 14:37:12.250 on a day becomes 00:00:00.000 of
     * that same local day.
     */
    public static long removeTime(Date date) {    
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }
    
    /**
     * Milliseconds are set to 0, so the end falls at 23:59:59.000 and instants in the last 999 ms
     * of the day lie after it; example: 08:05 becomes 23:59:59.000 of the same day.
     */
    public static long addTime(Date date) {    
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
            cal.set(Calendar.HOUR_OF_DAY, 23);
            cal.set(Calendar.MINUTE, 59);
            cal.set(Calendar.SECOND, 59);
            cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Returns null rather than a list of classes.
     */
    public List<Class> _getClassDependentTable() {
        return null;
    }
}
