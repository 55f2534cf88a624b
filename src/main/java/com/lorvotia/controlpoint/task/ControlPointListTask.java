/*
 * Holds one task line that links a ControlPointTask to a ControlPoint, with a note, a status and a
 * report. Fields annotated save "1" are stored. The save "0" group is copied from the linked
 * ControlPoint by afterRecordLoad through caricaCampiVirtuali. When a ControlPointTask is about to
 * be deleted, whenRefClassModify finds every line carrying its id and deletes each one
 * definitively. The class lists are the links the framework uses: INTableUrlLink is named to call
 * after changes here, and ControlPointTask is named as the dependent table.
 */
package com.lorvotia.controlpoint.task;

import com.lorvotia.controlpoint.ControlPoint;
import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.db.model.INBaseRecord;
import com.inceptium.db.model.INBaseRecordTypeModify;
import com.inceptium.db.model.urllink.INTableUrlLink;
import com.inceptium.util.INConsole;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Si definiscono qui la lista delle task da eseguire.
 */
public class ControlPointListTask extends INBaseRecord {
    
    /**
     * Stored columns (save "1"); all of them default to "" rather than null.
     */
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String id_ControlPointListTask = ""; 
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String id_ControlPointTask = ""; 
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String id_ControlPoint = ""; 
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String note_b64 = ""; 
    @INAnnClass(type = 2, save = "1", json_Include = "1")
    private String status = "";
    /**
     * This is the only field here annotated with type 6; the other strings use type 2.
     */
    @INAnnClass(type = 6, save = "1", json_Include = "1")
    private String report_b64 = "";
    
    //GESTIONE CAMPI VIRTUALI------------------------------------------------------    
    @INAnnClass(type = 2, save = "0", json_Include = "1")
    private String id_CustomersAndSuppliers = ""; 
    @INAnnClass(type = 2, save = "0", json_Include = "1")
    private String personFullDesc = ""; 
    @INAnnClass(size = 254, type = 2, save = "0", json_Include = "1")
    private String sicepCode = ""; 
    @INAnnClass(size = 500, type = 2, save = "0", json_Include = "1")
    private String ip = ""; 
    @INAnnClass(size = 254, type = 2, save = "0", json_Include = "1")
    private String camNumber = ""; 
    @INAnnClass(size = 254, type = 2, save = "0", json_Include = "1")
    private String typeUsedProgramDefinition = "";
    
    //FUNZIONI UTILI-----------------------------------------------------------------------------------------------------------------------------
    
    public String getReport_b64() {
        return report_b64;
    }

    public void setReport_b64(String report_b64) {
        this.report_b64 = report_b64;
    }
            
    public String getId_ControlPointListTask() {
        return id_ControlPointListTask;
    }

    public void setId_ControlPointListTask(String id_ControlPointListTask) {
        this.id_ControlPointListTask = id_ControlPointListTask;
    }

    public String getId_ControlPointTask() {
        return id_ControlPointTask;
    }

    public void setId_ControlPointTask(String id_ControlPointTask) {
        this.id_ControlPointTask = id_ControlPointTask;
    }

    public String getId_ControlPoint() {
        return id_ControlPoint;
    }

    public void setId_ControlPoint(String id_ControlPoint) {
        this.id_ControlPoint = id_ControlPoint;
    }

    public String getNote_b64() {
        return note_b64;
    }

    public void setNote_b64(String note_b64) {
        this.note_b64 = note_b64;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    //GETTER E SETTER DEI CAMPO VIRTUALI-----------------------------------------------------------------------------------------------------
    public String getPersonFullDesc() {
        return personFullDesc;
    }

    public void setPersonFullDesc(String personFullDesc) {
        this.personFullDesc = personFullDesc;
    }

    public String getSicepCode() {
        return sicepCode;
    }

    public void setSicepCode(String sicepCode) {
        this.sicepCode = sicepCode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getCamNumber() {
        return camNumber;
    }

    public void setCamNumber(String camNumber) {
        this.camNumber = camNumber;
    }    

    public String getId_CustomersAndSuppliers() {
        return id_CustomersAndSuppliers;
    }

    public void setId_CustomersAndSuppliers(String id_CustomersAndSuppliers) {
        this.id_CustomersAndSuppliers = id_CustomersAndSuppliers;
    }

    public String getTypeUsedProgramDefinition() {
        return typeUsedProgramDefinition;
    }

    public void setTypeUsedProgramDefinition(String typeUsedProgramDefinition) {
        this.typeUsedProgramDefinition = typeUsedProgramDefinition;
    }
    
    // FINE CAMPI VIRTUALI------------------------------------------------------------------------------------------------------------------------
    
    @Override
    public boolean _isPermanentLog() {
        return true; 
    }

    @Override
    public boolean isSoftUpdate() {
        return false;
    } 
    
    //GESTIONE METODO CHIAMATI COME ELEMENTI AGGIUNTIVI
    private void caricaCampiVirtuali(){
        // Any exception thrown while fetching or copying is logged at SEVERE and swallowed, so
        // loading carries on. Fields copied before the failure keep their new values, and the rest
        // keep their old ones.
        try {
            // With an empty id_ControlPoint no lookup happens, and the virtual fields stay as they
            // were ("" on a new instance).
            if(!id_ControlPoint.isEmpty()){
                // The lookup uses this record's web session, so it depends on a session being
                // attached when the record is loaded.
                ControlPoint controlPoint = ControlPoint.getControlPoint(id_ControlPoint, getWeb_Session());
                setId_CustomersAndSuppliers(controlPoint.getId_CustomersAndSuppliers());
                setPersonFullDesc(controlPoint.getPersonFullDesc());
                setSicepCode(controlPoint.getSicepCode());
                setIp(controlPoint.getIp());
                setCamNumber(controlPoint.getCamNumber());
                setTypeUsedProgramDefinition(controlPoint.getTypeUsedProgramDefinition());
            }
        } catch (Exception ex) {
            Logger.getLogger(ControlPointListTask.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void afterRecordLoad() {
        // This runs on every record load, so each loaded line costs one extra ControlPoint lookup.
        caricaCampiVirtuali();
    }     

    @Override
    public void whenRefClassModify(INBaseRecord recordRef, INBaseRecordTypeModify type) {
        // Only BEFORE_DELETE triggers the cascade; every other modification type is ignored.
        if(type == INBaseRecordTypeModify.BEFORE_DELETE){
            INConsole.println("com.lorvotia.controlpoint.task.ControlPointListTask.whenRefClassModify()\n"+type.toString());
            // Without a session on the deleted record, nothing is removed and the lines stay in
            // place.
            if(recordRef.getWeb_Session() != null){
              // The cast assumes the reference record is a ControlPointTask, which matches
              // ControlPointTask listing this class in _getClassToCallAfterMyModify; any other
              // record type here throws ClassCastException.
              ControlPointTask cptask = (ControlPointTask) recordRef;  
              //devo andare a cercare nella tabella ControlPointListTask tutti quei record che sono legati alla scheda corrente da cancellare
                INFactoryRecords factor = new INFactoryRecords(recordRef.getSql_connection());
                factor.setCurrentSession(recordRef.getWeb_Session());
                // The id is embedded in the where clause after quote doubling; for example, ab'c
                // becomes where id_ControlPointTask='ab''c'.
                factor.loadFactoryResultSet("where id_ControlPointTask='"+quoteSqlLiteral(cptask.getId_ControlPointTask())+"'", "", "", ControlPointListTask.class);
                ControlPointListTask not = factor.nextINAbstractRecord();
                while(not != null){
                    // Each fetched line gets the parent's session before deletion, because lines
                    // built by the factory do not carry their own.
                    not.setWeb_Session(recordRef.getWeb_Session());
                    not.deleteRecordDefinitive();
                    // The loop ends when nextINAbstractRecord returns null, so every matching row
                    // is deleted one by one.
                    not = factor.nextINAbstractRecord();
                }
                factor.closeResultSet();
            }
        }
    } 

    /**
     * Doubles each single quote for use inside a SQL string literal and maps null to "", which
     * turns the filter into id_ControlPointTask=''.
     */
    private static String quoteSqlLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }

    @Override
    public List<Class> _getClassToCallAfterMyModify() {
        List<Class> lista = new ArrayList<>();
        // INTableUrlLink is the only class named to be called after this record changes.
        lista.add(INTableUrlLink.class);
        return lista;
    }

    @Override
    public List<Class> _getClassDependentTable() {
        List<Class> list = new ArrayList<>();
        // ControlPointTask, the parent whose id each line carries, is declared as this class's
        // dependent table.
        list.add(ControlPointTask.class);
        return list; 
    }
}
