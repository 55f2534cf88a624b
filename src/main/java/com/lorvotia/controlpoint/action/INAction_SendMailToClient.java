/*
 * Sends a customer an email report for one control-point check task. RunAction loads the task
 * named by the "id_record" parameter and formats its start and end times. It then looks up the
 * customer, decodes the task's base64 JSON report to count offline cameras, and collects the files
 * linked to the task. The message text and attachments go to the mail spooler, addressed to the
 * customer's email.
 */
package com.lorvotia.controlpoint.action;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.eterea.data.registry.person.PersonUtility;
import com.lorvotia.controlpoint.task.ControlPointListTask;
import com.lorvotia.controlpoint.task.PointTaskReport;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.mail.INMailSpooler;
import com.inceptium.core.mail.INMessageMail;
import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.urllink.INTableUrlLink;
import com.inceptium.gui.action.INActionBasicImplementation;
import com.inceptium.io.file.INFile;
import com.inceptium.util.INJSonUtility;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public class INAction_SendMailToClient extends INActionBasicImplementation{

    @Override
    public INTASK_STATUS RunAction(INTask running_task, INWebSession session) {
        try {
            // getNoNullParamValue is used so that the replace calls below always have a string to
            // work on.
            String id = running_task.getInhttpparam().getNoNullParamValue("id_record"); 
            // the id is quoted inside the where clause, so quotes and backslashes are escaped
            String safeId = id.replace("\\", "\\\\").replace("'", "''");
            ControlPointListTask cpTask = (ControlPointListTask) INFactoryRecords.getNewIstance(session).getSingleRecordObject(ControlPointListTask.class, "where id_ControlPointListTask='"+safeId+"'"); 
            Date startDate = new Date(cpTask.getCreated()); 
            // Both times use this one GMT formatter, so start and end share a time zone and
            // format, for example 2024/01/05 14:30.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm"); 
            sdf.setTimeZone(TimeZone.getTimeZone("GMT")); 
            String start = sdf.format(startDate); 
            
            // the check is reported as ending four minutes after the task was created
            Date endDate = new Date(cpTask.getCreated()+240000);
            String end = sdf.format(endDate); 
            // When no customer matches the task's id_CustomersAndSuppliers, the whole mail block
            // is skipped and the run still ends with TASK_END.
            CustomersAndSuppliers person = PersonUtility.getNewInstance(session).getPersonFromID(cpTask.getId_CustomersAndSuppliers()); 
            if(person != null){
                String report = INJSonUtility.getNewInstance().getDataFromBase64String(cpTask.getReport_b64());
                // The decoded report text is filtered into a JSON array and mapped to one
                // PointTaskReport per camera.
                List<PointTaskReport> taskreport = INJSonUtility.getNewInstance().getListOfObjectFromString(INJSonUtility.getNewInstance().getJSONArrayFromStringFiltering(report).toString(), PointTaskReport.class);  
                // cameras whose status is not OK count as offline
                int camError = 0; 
                for(PointTaskReport pointTaskReport : taskreport){
                    // The match ignores case, so "ok" and "Ok" also count as online.
                    if(!pointTaskReport.getCam_status().equalsIgnoreCase("OK")){
                        camError++;
                    }
                } 
                // ONLINE is the task's camera count minus the offline count. For camNumber "8"
                // with 2 non-OK reports the body reads "Controllate 8 - ONLINE 6 - OFFLINE 2". The
                // task status fills both the Connessione and STATO lines.
                String corpoMessaggio = "Operatore: "+session.getCurrentWebUserStr()+"\n\nInizio Controllo: "+start+"\n\nFine Controllo: "+end+"\n\nSito: "+person.getResidenceCity()+", "+person.getResidenceProvince()+", "+person.getResidenceStreet()+"\nConnessione: "+cpTask.getStatus()+"\nCam: Controllate "+cpTask.getCamNumber()+" - ONLINE "+(Integer.parseInt(cpTask.getCamNumber()) - camError)+" - OFFLINE "+camError+"\nSTATO: "+cpTask.getStatus()+"\n\n"; 
                List<INFile> listFile = new ArrayList<INFile>(); 
                // files linked to the task are sent as attachments
                List<INAbstractRecordObject> link = INTableUrlLink._getTableLink(ControlPointListTask.class, id, session); 
                for(INAbstractRecordObject rec : link){
                    INTableUrlLink tab = (INTableUrlLink) rec ; 
                    listFile.add(new INFile(tab.getUrlLinkDomain(), session)); 
                }
                INMailSpooler spooler = new INMailSpooler(); 
                // The sender is taken from the session's Inceptium ID, and the recipient is the
                // customer's stored email address.
                spooler.sentMessage(new INMessageMail("SECURAX Ronda di Controllo", corpoMessaggio, person.getEmailAddress(), session.getInceptiumID().getInceptiumID(), listFile)); 
            }
            return INTASK_STATUS.TASK_END;
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(INAction_SendMailToClient.class.getName()).log(Level.SEVERE, null, ex);
        }
        return INTASK_STATUS.TASK_ERROR; 
    }

    @Override
    public int getActionMaxTimeToRunInSecond() {
        // The action is given at most 60 seconds to run.
        return 60; 
    }
    
}
