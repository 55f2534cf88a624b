/*
 * Persists one control point as a database record whose saved and JSON columns are declared by the
 * INAnnClass annotations on its fields. A point is tied to a contact through
 * id_CustomersAndSuppliers, and that contact's full description is copied into personFullDesc when
 * the point is created. getControlPoint loads a stored point by its ID.
 * _createNewControlPointFromCustomer is exposed to the web and inserts a new point for a given
 * contact, answering with either the insert status or the record's JSON.
 */
package com.lorvotia.controlpoint;

import com.eterea.data.registry.person.PersonUtility;
import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.SQL_EXECUTE_STATUS;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.INBaseRecord;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ControlPoint  extends INBaseRecord {
    
    /**
     * Key that getControlPoint matches on; an empty value makes that lookup return null without
     * querying.
     */
    @INAnnClass(save = "1",type = 2,json_Include = "1")
    private String id_ControlPoint="";
    
    /**
     * Filled from the request parameter by _createNewControlPointFromCustomer, which also uses it
     * to fetch the contact's description.
     */
    @INAnnClass(save = "1",type = 2,json_Include = "1")
    private String id_CustomersAndSuppliers=""; //serve a collegare il controlPoint alla persona
    
    /**
     * Filled once from the contact at creation; nothing in this class refreshes it if the
     * contact's description later changes.
     */
    @INAnnClass(save = "1",type = 2,json_Include = "1")
    private String personFullDesc="";
    
    @INAnnClass(save="1",type=2,size=254,json_Include = "1")
    private String sicepCode="";
    
    /**
     * Declared with size 500, twice the 254 of most other strings here, like the two description
     * fields below.
     */
    @INAnnClass(save="1",type=2,size=500,json_Include = "1")
    private String ip="";
    
    @INAnnClass(save="1",type=2,size=254,json_Include = "1")
    private String userID="";
    
    @INAnnClass(save="1",type=2,size=254,json_Include = "1")
    private String password="";
    
    @INAnnClass(save="1",type=2,size=254,json_Include = "1")
    private String camNumber="";
    
    /**
     * Each type is held as a definition of size 254 plus a description of size 500, both copied
     * onto the point rather than referenced by ID.
     */
    @INAnnClass(save="1",type=2,size=254,json_Include = "1")
    private String typePossessionDefinition="";
    
    @INAnnClass(save="1",type=2,size=500,json_Include = "1")
    private String typePossessionDescription="";
    
    @INAnnClass(save="1",type=2,size=254,json_Include = "1")
    private String typeUsedProgramDefinition="";
    
    @INAnnClass(save="1",type=2,size=500,json_Include = "1")
    private String typeUsedProgramDescription="";
    
    /**
     * Ten boolean flags, all type 5 and false by default; a point created through
     * _createNewControlPointFromCustomer starts with every one of them false.
     */
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean controlli_VIDEO_AD_ORARIO=false;
    
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean controlli_VIDEO_SU_ALLARME=false;
    
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean controlli_VIDEO_LIVE=false;
            
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean controlli_VIDEO_GRAVINA=false;
    
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean controlli_VIDEO_DIURNI=false;
    
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean controlli_VIDEO_PREFESTIVI=false;
    
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean controlli_VIDEO_FESTIVI=false;
    
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean utenze_IN_ATTESA_DI_DATI=false;
    
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean altro_1=false;
    
    @INAnnClass(save="1",type=5,json_Include = "1")
    private boolean altro_2=false;
    
    /**
     * Type 6, unlike the type 2 string fields above; DataAutoRun declares a field with the same
     * name and annotation.
     */
    @INAnnClass(save="1",type=6,json_Include = "1")
    private String listChoice="";
    
    public String getId_ControlPoint() {
        return id_ControlPoint;
    }

    public void setId_ControlPoint(String id_ControlPoint) {
        this.id_ControlPoint = id_ControlPoint;
    }

    public String getId_CustomersAndSuppliers() {
        return id_CustomersAndSuppliers;
    }

    public void setId_CustomersAndSuppliers(String id_CustomersAndSuppliers) {
        this.id_CustomersAndSuppliers = id_CustomersAndSuppliers;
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

    public String getUserID() {
        return userID;
    }

     public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPersonFullDesc() {
        return personFullDesc;
    }

    public void setPersonFullDesc(String personFullDesc) {
        this.personFullDesc = personFullDesc;
    }

    public String getCamNumber() {
        return camNumber;
    }

    public void setCamNumber(String camNumber) {
        this.camNumber = camNumber;
    }

    public String getTypePossessionDefinition() {
        return typePossessionDefinition;
    }

    public void setTypePossessionDefinition(String typePossessionDefinition) {
        this.typePossessionDefinition = typePossessionDefinition;
    }

    public String getTypePossessionDescription() {
        return typePossessionDescription;
    }

    public void setTypePossessionDescription(String typePossessionDescription) {
        this.typePossessionDescription = typePossessionDescription;
    }

    public String getTypeUsedProgramDefinition() {
        return typeUsedProgramDefinition;
    }

    public void setTypeUsedProgramDefinition(String typeUsedProgramDefinition) {
        this.typeUsedProgramDefinition = typeUsedProgramDefinition;
    }

    public String getTypeUsedProgramDescription() {
        return typeUsedProgramDescription;
    }

    public void setTypeUsedProgramDescription(String typeUsedProgramDescription) {
        this.typeUsedProgramDescription = typeUsedProgramDescription;
    }    

    public boolean isControlli_VIDEO_AD_ORARIO() {
        return controlli_VIDEO_AD_ORARIO;
    }

    public void setControlli_VIDEO_AD_ORARIO(boolean controlli_VIDEO_AD_ORARIO) {
        this.controlli_VIDEO_AD_ORARIO = controlli_VIDEO_AD_ORARIO;
    }

    public boolean isControlli_VIDEO_SU_ALLARME() {
        return controlli_VIDEO_SU_ALLARME;
    }

    public void setControlli_VIDEO_SU_ALLARME(boolean controlli_VIDEO_SU_ALLARME) {
        this.controlli_VIDEO_SU_ALLARME = controlli_VIDEO_SU_ALLARME;
    }

    public boolean isControlli_VIDEO_LIVE() {
        return controlli_VIDEO_LIVE;
    }

    public void setControlli_VIDEO_LIVE(boolean controlli_VIDEO_LIVE) {
        this.controlli_VIDEO_LIVE = controlli_VIDEO_LIVE;
    }

    public boolean isControlli_VIDEO_GRAVINA() {
        return controlli_VIDEO_GRAVINA;
    }

    public void setControlli_VIDEO_GRAVINA(boolean controlli_VIDEO_GRAVINA) {
        this.controlli_VIDEO_GRAVINA = controlli_VIDEO_GRAVINA;
    }

    public boolean isControlli_VIDEO_DIURNI() {
        return controlli_VIDEO_DIURNI;
    }

    public void setControlli_VIDEO_DIURNI(boolean controlli_VIDEO_DIURNI) {
        this.controlli_VIDEO_DIURNI = controlli_VIDEO_DIURNI;
    }

    public boolean isControlli_VIDEO_PREFESTIVI() {
        return controlli_VIDEO_PREFESTIVI;
    }

    public void setControlli_VIDEO_PREFESTIVI(boolean controlli_VIDEO_PREFESTIVI) {
        this.controlli_VIDEO_PREFESTIVI = controlli_VIDEO_PREFESTIVI;
    }
 
    public boolean isControlli_VIDEO_FESTIVI() {
        return controlli_VIDEO_FESTIVI;
    }

    public void setControlli_VIDEO_FESTIVI(boolean controlli_VIDEO_FESTIVI) {
        this.controlli_VIDEO_FESTIVI = controlli_VIDEO_FESTIVI;
    }

    public boolean isUtenze_IN_ATTESA_DI_DATI() {
        return utenze_IN_ATTESA_DI_DATI;
    }

    public void setUtenze_IN_ATTESA_DI_DATI(boolean utenze_IN_ATTESA_DI_DATI) {
        this.utenze_IN_ATTESA_DI_DATI = utenze_IN_ATTESA_DI_DATI;
    }
    
    public boolean isAltro_1() {
        return altro_1;
    }

    public void setAltro_1(boolean altro_1) {
        this.altro_1 = altro_1;
    }

    public boolean isAltro_2() {
        return altro_2;
    }

    public void setAltro_2(boolean altro_2) {
        this.altro_2 = altro_2;
    }
    
    public String getListChoice() {
        return listChoice;
    }

    public void setListChoice(String listChoice) {
        this.listChoice = listChoice;
    }

    /**
     * Looks up one record whose id_ControlPoint column equals the argument, over the session's SQL
     * connection. Returns null with no query when the ID is null or empty or the session is null,
     * and also when the lookup throws (after logging), so callers cannot tell a missing record
     * from a failure.
     */
    public static ControlPoint getControlPoint(String id_ControlPoint,INWebSession session){
    try {
         if(id_ControlPoint==null || id_ControlPoint.isEmpty() || session==null) return null;
         return (ControlPoint)INFactoryRecords.getNewIstance(session).getSingleRecordObject(session.getCnn_sql(), ControlPoint.class, "id_ControlPoint", id_ControlPoint);
    } catch (Exception ex) {
         Logger.getLogger(ControlPoint.class.getName()).log(Level.SEVERE, null, ex);
         return null;
    }
    }
    
    @INAnnClass(exposeOnWeb = true)
    public String _createNewControlPointFromCustomer(INHttpRequestParams param,INWebSession session) throws UnsupportedEncodingException{
       String id_Cus = param.getNoNullParamValue("id_CustomersAndSuppliers");
       ControlPoint cp = new ControlPoint();
       cp.setId_CustomersAndSuppliers(id_Cus);
       // The contact is fetched by the same ID only to copy its full description; every other
       // field keeps its default of an empty string or false.
       cp.setPersonFullDesc(PersonUtility.getNewInstance(session).getPersonFromID(id_Cus).getPersonFullDescription());
       cp.setWeb_Session(session);
       SQL_EXECUTE_STATUS statusUpdate = cp.addToDB();
       
       if(statusUpdate!=SQL_EXECUTE_STATUS.SQL_UPDATE_SUCCESS) return statusUpdate.toString();
       return cp.toJsonString();
    }

    /**
     * Returns null rather than a list of classes.
     */
    public List<Class> _getClassDependentTable() {
       return null;
    }
}
