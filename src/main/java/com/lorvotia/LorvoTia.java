/*
 * Loads the application: on load it registers virtual records, asks a remote JSON notice whether
 * an update is pending and, if one is flagged, queues the update alert form before marking the
 * task ended. The web dock is built lazily from one shared menu factory and cached on the
 * instance, and each getWebIncDock call refreshes the notification count on the calendar menus
 * from a server request. The session lives in a field that load and both dock getters overwrite,
 * so create_local_Virtual_Record and createWebDock use whichever session arrived last. The mobile
 * dock is an empty dock, also built once.
 */
package com.lorvotia;

import com.eterea.AppEterea;
import com.eterea.data.docmanag.activitysetting.form.FrmImpAzienda;
import com.eterea.data.registry.person.form.FrmPersonContactSource;
import com.eterea.data.registry.person.form.FrmPersonType;
import com.eterea.data.setting.form.FrmInGestSettings;
import com.incalendar.data.form.FrmINCalendar;
import com.lorvotia.controlpoint.INVirtual_Mail_To_Sent;
import com.lorvotia.controlpoint.action.INAction_ExportRoundsInExcel;
import com.lorvotia.controlpoint.form.FrmControlPoint;
import com.lorvotia.controlpoint.form.FrmDataAutoRun;
import com.lorvotia.controlpoint.form.FrmSettingsMailToSent;
import com.lorvotia.controlpoint.form.FrmTypePossession;
import com.lorvotia.controlpoint.form.FrmTypeRounds;
import com.lorvotia.controlpoint.form.FrmTypeUsedProgram;
import com.lorvotia.controlpoint.task.form.FrmControlPointTask;
import com.lorvotia.nvrinterface.INNVRDahuaHTTP;
import com.lorvotia.person.form.FrmSecurityControlPerson;
import com.lorvotia.update.FrmUpdateAllerts;
import com.inceptium.bridge.INBridge;
import com.inceptium.bridge.srvrequest.INServerRequest;
import com.inceptium.bridge.srvrequest.INServerRequestType;
import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_ExecuteCommand;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;
import com.inceptium.gui.menu.INDock;
import com.inceptium.gui.menu.INMenu;
import com.inceptium.gui.menu.INMenu_Factory;

import java.io.IOException;
import java.sql.Connection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.http.ParseException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.HttpClientUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LorvoTia extends AppEterea{    
    
    /**
     * Returns true unconditionally, with no check of state or session.
     */
    public boolean isForceLoadApp(){return true;}

     /**
      * Built by createWebDock and handed back on every later getWebIncDock call; see createWebDock
      * for when it is rebuilt.
      */
     private INDock dockWeb = null;
    /**
     * Given an empty dock by createMobileDock on first use; nothing in this class adds menus to
     * it.
     */
    private INDock dockMobile = null;
    /**
     * One factory per instance; each dock getter resets its session and sets its object ID to this
     * class's canonical name before menus are made.
     */
    private final INMenu_Factory factoryMenu = new INMenu_Factory();    
    
    /**
     * Overwritten by load, getWebIncDock and getMobileIncDock, so code that reads the field works
     * with the last session stored.
     */
    private INWebSession web_session = null;
    private Connection appConnection=null;
    public static boolean round_run=false;       
    
    /**
     * Kept as fields because getWebIncDock sets their notification counts after createWebDock
     * returns; both stay null until a build reaches their creation.
     */
    INMenu calendar = null;
    INMenu notifiche = null;
      
    @Override
    public void load(INTask task,INWebSession web_session){
       
       // Stored first so create_local_Virtual_Record, which reads this field rather than a
       // parameter, builds its record with this session.
       this.web_session = web_session;            
       super.load(task, web_session);
      
       //CODICE ESECUZIONE
       createVirtualRecord(web_session);
       create_local_Virtual_Record();
      
       // The update check blocks load while the HTTP call runs, bounded by the five-second limits
       // in verifyUpdate; any failure there counts as no update, so load still goes on.
       if(verifyUpdate())task.setNewEventFromTask(new INActionEvt_ShowComponent(FrmUpdateAllerts.class));
       
       // Set last so the task is reported ended only after the records are built and any alert
       // event has been queued.
       task.setCurrentStatus(INTASK_STATUS.TASK_END);
    }
    
    /**
     * Fetches the notice and returns its "update" field. A missing field, an I/O or parse error, a
     * body that is not JSON, or a value that is neither a boolean nor the string true or false all
     * give false. Example: a body of {"update":true} returns true, while {"version":2} returns
     * false.
     */
    public static boolean verifyUpdate(){
        try {
            String result = "";
            boolean update=false;
            HttpGet httpget = new HttpGet(getUpdateNoticeUrl());    
            CloseableHttpClient httpClient = null;
            CloseableHttpResponse response = null;
            try {    
                // In seconds; the connect, pool-request and socket limits below each get 5 * 1000
                // = 5000 ms, so an unreachable server fails instead of hanging load.
                int timeout=5; 
                RequestConfig config = RequestConfig.custom()    
                  .setConnectTimeout(timeout * 1000)    
                  .setConnectionRequestTimeout(timeout * 1000)    
                  .setSocketTimeout(timeout * 1000).build();    
                httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();    
                response   = httpClient.execute(httpget);    
               
                // A body that is not valid JSON makes the JSONObject constructor throw
                // JSONException, which leaves this inner try and is caught by the outer handler,
                // returning false.
                result = EntityUtils.toString(response.getEntity());
            
                 if (result!=null){
                    JSONObject json=new JSONObject(result);
                    if (json.has("update")) update= json.getBoolean("update");
                }
               System.out.println(result);
            } catch (IOException | ParseException ex) {
                Logger.getLogger(INNVRDahuaHTTP.class.getName()).log(Level.SEVERE, null, ex);
                return false;
            } finally {
                // Runs on success and on every exception path, including a JSONException raised
                // above, so the response and client are closed before either catch returns.
                HttpClientUtils.closeQuietly(response);
                HttpClientUtils.closeQuietly(httpClient);
            }
            return update;
        } catch (JSONException ex) {
            Logger.getLogger(LorvoTia.class.getName()).log(Level.SEVERE, null, ex);
            return false;
        }
    }
    
    /**
     * The update notice's address, read by verifyUpdate and FrmUpdateAllerts alike; the system
     * property lorvotia.update.url points it at another server.
     */
    public static String getUpdateNoticeUrl(){
        return System.getProperty("lorvotia.update.url", "https://portal.updates.example/AppMedia/mwg/round_update.json");
    }
    
    /**
     * Builds the mail virtual record with the stored session; any exception is logged and
     * swallowed so load goes on to the update check.
     */
    public void create_local_Virtual_Record(){
        try {
            INVirtual_Mail_To_Sent mailtosent = new INVirtual_Mail_To_Sent();
            mailtosent.setSession(web_session);//DEVO SEMPRE PASSARE LA SESSIONE
            mailtosent.BuildRecord();
        } catch (Exception e) {
            Logger.getLogger(LorvoTia.class.getName()).log(Level.SEVERE, null, e);
        }
    }
   

    /**
     * Does nothing; the cached docks and session stay on the instance.
     */
    public void close(INTask task) {}
    
    /**
     * Builds the web dock if needed, then, when a session is given, queues a USER_REQUEST_NUMBER
     * request carrying AppEterea's canonical name, the user's full path, the user string and the
     * getInceptiumID value, and shows its result on the calendar menus. With a null session the
     * field becomes null, createWebDock fails at its first translate call and logs, and the empty
     * dock is returned without a query.
     */
    public INDock getWebIncDock(INWebSession web_session) {
        this.web_session=web_session;
        factoryMenu.setWeb_session(web_session);
        factoryMenu.setObjectID(LorvoTia.class.getCanonicalName());
        createWebDock();
        
        if(web_session!=null){
            INServerRequest req = INBridge.containerINServerRequest.addNewRequest(INServerRequestType.USER_REQUEST_NUMBER,
                    new String[]{AppEterea.class.getCanonicalName(),web_session.getCurrentWebUserFullPath(),web_session.getCurrentWebUserStr(),web_session.getInceptiumID().getInceptiumID()},"");
            // The same returned object is cast to Integer for both menus, so Calendario and its
            // Notifiche child show the same number.
            calendar.setNumberOfNotification((Integer) req.getReturnedObject());
            notifiche.setNumberOfNotification((Integer) req.getReturnedObject());
        }
        
        return dockWeb; 
    }
    
    /**
     * Only stores the session and configures the factory; the dock it returns is the empty one
     * from createMobileDock.
     */
    public INDock getMobileIncDock(INWebSession web_session){
        this.web_session=web_session;
        factoryMenu.setWeb_session(web_session);
        factoryMenu.setObjectID(LorvoTia.class.getCanonicalName());
        createMobileDock();
        return dockMobile; 
    }
    
    /**
     * The dock is built once per instance and reused afterwards. dockWeb is assigned before the
     * try, so if an exception occurs before the notification menus are made, that call returns the
     * empty dock and the next call builds it again. Labels are translated with whichever session
     * was current on the build that succeeded.
     */
    private void createWebDock(){
        if(dockWeb==null || notifiche==null){
            dockWeb = new INDock();
            try {
                INMenu anagrafiche = factoryMenu.createNewMenu("men_registry", web_session.translate("Anagrafiche"),250,true);
                INMenu controlpoint = factoryMenu.createNewMenu("men_controlpoint", web_session.translate("Punti di controllo"),250,true);
                // This label and the other literal ones are not passed through
                // web_session.translate, unlike the labels wrapped in translate.
                INMenu controlForm = factoryMenu.createNewMenu("controlForm", "Archivio Punti di Controllo",250,true);
                controlForm.setActionEvent(new INActionEvt_ShowComponent(FrmControlPoint.class));
                
                INMenu possessionType = factoryMenu.createNewMenu("possessionType", "Proprietà Apparati",250,true);
                possessionType.setActionEvent(new INActionEvt_ShowComponent(FrmTypePossession.class));
                INMenu usedProgramType = factoryMenu.createNewMenu("usedProgramType", "Tipologia Programmi",250,true);
                usedProgramType.setActionEvent(new INActionEvt_ShowComponent(FrmTypeUsedProgram.class));
                INMenu roundsType = factoryMenu.createNewMenu("roundsType", "Tipologia Ronde",250,true);
                roundsType.setActionEvent(new INActionEvt_ShowComponent(FrmTypeRounds.class));
                
                INMenu data_auto_start = factoryMenu.createNewMenu("data_auto_start", "Programma avvio ronde automatico",250,true);
                data_auto_start.setActionEvent(new INActionEvt_ShowComponent(FrmDataAutoRun.class));
                
                INMenu persone = factoryMenu.createNewMenu("persone", web_session.translate("Contatti"),250,true);
                INMenu personType = factoryMenu.createNewMenu("personType", web_session.translate("Tipologia Contatti"),250,true);
                personType.setActionEvent(new INActionEvt_ShowComponent(FrmPersonType.class));
                INMenu fonti_contatti = factoryMenu.createNewMenu("fonti_contatti", web_session.translate("Tipologia Fonti Contatti"),250,true);
                fonti_contatti.setActionEvent(new INActionEvt_ShowComponent(FrmPersonContactSource.class));
                INMenu rubrica = factoryMenu.createNewMenu("rubrica", web_session.translate("Archivio Contatti"),250,true);
                rubrica.setActionEvent(new INActionEvt_ShowComponent(FrmSecurityControlPerson.class));
                
                // Rounds gets two leaves: one opens FrmControlPointTask, the other runs
                // INAction_ExportRoundsInExcel as a command instead of opening a component.
                INMenu rounds = factoryMenu.createNewMenu("rounds", "Ronde",250,true); 
                INMenu roundsMaked = factoryMenu.createNewMenu("roundsMaked", "Effetuate",200,true); 
                rounds.addChildren(roundsMaked);
                roundsMaked.setActionEvent(new INActionEvt_ShowComponent(FrmControlPointTask.class));
                INMenu roundsExport = factoryMenu.createNewMenu("roundsExport", "Esporta in Excel",200,true);
                rounds.addChildren(roundsExport);
                roundsExport.setActionEvent(new INActionEvt_ExecuteCommand(INAction_ExportRoundsInExcel.class));
                            
                // Made with the two-argument factory call, unlike the other menus; Notifiche opens
                // FrmINCalendar and is nested under Calendario.
                calendar = factoryMenu.createNewMenu("Calendario",250);            
                notifiche = factoryMenu.createNewMenu("Notifiche",250);  
                notifiche.setActionEvent(new INActionEvt_ShowComponent(FrmINCalendar.class));
                calendar.addChildren(notifiche);
                
                persone.addChildren(rubrica);
                persone.addChildren(personType);
                persone.addChildren(fonti_contatti);
                
                controlpoint.addChildren(controlForm);
                controlpoint.addChildren(possessionType);
                controlpoint.addChildren(usedProgramType);
                controlpoint.addChildren(roundsType);
                controlpoint.addChildren(data_auto_start);
                
                // Only persone goes under anagrafiche; its three children were attached just
                // above.
                anagrafiche.addChildren(persone);            
                
                // The settings children are made through impostazioni.addNewChildren rather than
                // createNewMenu followed by addChildren.
                INMenu impostazioni = factoryMenu.createNewMenu("men_setting",web_session.translate("Impostazioni"),100, true);
                impostazioni.setIconPath("https://cdn.icon-icons.com/icons2/1154/PNG/512/1486564402-settings_81520.png");        
                INMenu impostazioniInGest = impostazioni.addNewChildren("men_imp_app",web_session.translate("Applicazione"),200, true);         
                impostazioniInGest.setActionEvent(new INActionEvt_ShowComponent(FrmInGestSettings.class));
                INMenu impostazioniAzienda = impostazioni.addNewChildren("men_imp_azienda",web_session.translate("Azienda"),200, true);         
                impostazioniAzienda.setActionEvent(new INActionEvt_ShowComponent(FrmImpAzienda.class));
                INMenu impostazioneMailToSent = impostazioni.addNewChildren("men_mail_to_sent","Impostazioni Mail",100,true);
                impostazioneMailToSent.setActionEvent(new INActionEvt_ShowComponent(FrmSettingsMailToSent.class));
            
                // Nothing reaches the dock until every menu above has been built, so a failure
                // partway leaves the dock with no menus at all rather than half of them.
                dockWeb.addDockMenu(anagrafiche);            
                dockWeb.addDockMenu(controlpoint);    
                dockWeb.addDockMenu(rounds);
                dockWeb.addDockMenu(calendar);
                dockWeb.addDockMenu(impostazioni);
            } catch (Exception e) {
                Logger.getLogger(LorvoTia.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }
    
    /**
     * Creates the empty mobile dock on the first call; later calls leave it as it is.
     */
    private void createMobileDock(){
        if(dockMobile==null){
            dockMobile = new INDock();
        }
    }
    
    //Restituisce la factory usata per la creazione dei menu
    public INMenu_Factory getWebIncMenuFactory() {return factoryMenu;}
}
