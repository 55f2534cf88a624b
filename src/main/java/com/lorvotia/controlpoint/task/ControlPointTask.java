/*
 * Holds a control task with a status, start and end values stored as long, a description and a
 * round type. The constructor keeps events enabled. _createNewControlTask is exposed on the web:
 * it reads start_Date and end_Date from the request, inserts a fresh record and returns either its
 * JSON or the failure status text. ControlPointListTask is listed as the class to call after this
 * record changes, and its BEFORE_DELETE hook deletes the task lines that carry this task's id.
 */
package com.lorvotia.controlpoint.task;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.classtodb.SQL_EXECUTE_STATUS;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.INBaseRecord;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Si definiscono qui la lista delle task da eseguire
 */
public class ControlPointTask extends INBaseRecord {
    
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String id_ControlPointTask = ""; 
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String currentStatus = ""; 
    /**
     * Both dates default to 0 and are set only as parsed long values in _createNewControlTask.
     */
    @INAnnClass(type = 3, save = "1", json_Include = "1")
    private long start_Date = 0; 
    @INAnnClass(type = 3, save = "1", json_Include = "1")
    private long end_Date = 0; 
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String description = "";
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String id_TypeRounds = "";
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String typeRoundsDescritpion = "";
    
    //FUNZIONI UTILI-----------------------------------------------------------------------------------------------------------------------------
    public String getId_ControlPointTask() {
        return id_ControlPointTask;
    }

    public void setId_ControlPointTask(String id_ControlPointTask) {
        this.id_ControlPointTask = id_ControlPointTask;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public long getStart_Date() {
        return start_Date;
    }

    public void setStart_Date(long start_Date) {
        this.start_Date = start_Date;
    }

    public long getEnd_Date() {
        return end_Date;
    }

    public void setEnd_Date(long end_Date) {
        this.end_Date = end_Date;
    }
    
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId_TypeRounds() {
        return id_TypeRounds;
    }

    public void setId_TypeRounds(String id_TypeRounds) {
        this.id_TypeRounds = id_TypeRounds;
    }

    public String getTypeRoundsDescritpion() {
        return typeRoundsDescritpion;
    }

    public void setTypeRoundsDescritpion(String typeRoundsDescritpion) {
        this.typeRoundsDescritpion = typeRoundsDescritpion;
    }
    
    @Override
    public boolean _isPermanentLog() {
        return true; 
    } 
    
    public ControlPointTask() {
        //Gli eventi sulla classe restano abilitati
        _setDisableEvent(false);
    }      

    @INAnnClass(exposeOnWeb = true)
    public String _createNewControlTask(INHttpRequestParams param, INWebSession session) throws UnsupportedEncodingException {
        // Long.parseLong below throws NumberFormatException for any value that is not a decimal
        // long. For example, "123" parses, while "abc" or an empty value throws before any record
        // exists.
        String startDate = param.getNoNullParamValue("start_Date");
        String endDate = param.getNoNullParamValue("end_Date");
        if (this != null) {
            // A new instance is built and saved, so the object receiving the call is left
            // unchanged. Every field except the two dates keeps its default.
            ControlPointTask cpt = new ControlPointTask();
            cpt.setStart_Date(Long.parseLong(startDate));
            cpt.setEnd_Date(Long.parseLong(endDate));
            // The session is attached before addToDB, which runs in the context of that session.
            cpt.setWeb_Session(session);
            SQL_EXECUTE_STATUS statusUpdate = cpt.addToDB();
            //Ritorno al client un errore nel caso sia presente qui
            if (statusUpdate != SQL_EXECUTE_STATUS.SQL_UPDATE_SUCCESS) {
                return statusUpdate.toString();
            }
            // On success the client gets the new record as JSON, including whatever addToDB has
            // set on it.
            return cpt.toJsonString();
        }
        return SQL_EXECUTE_STATUS.SQL_RECORD_NOT_FOUND.toString();
    }

    @Override
    public List<Class> _getClassToCallAfterMyModify() {
        List<Class> lista = new ArrayList<>();
        // ControlPointListTask is notified after changes here, and that is how its BEFORE_DELETE
        // hook receives this task.
        lista.add(ControlPointListTask.class);
        return lista;
    }

    @Override
    public List<Class> _getClassDependentTable() {
        // This returns null rather than an empty list, unlike ControlPointListTask, which returns
        // a list.
        return null;
    }
}
