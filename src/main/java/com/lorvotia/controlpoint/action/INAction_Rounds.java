/*
 * Runs one full inspection round over every stored control point, records each point's result in
 * the database and in two Excel workbooks, and then mails them. RunAction sorts the points into
 * direct NVR interfaces and cloud-backed virtual ones. It runs a thread per direct interface,
 * waits for the virtual sources to finish their own rounds, and then runs a thread per virtual
 * interface. Both sets of threads share the sinc monitor and the nthread counter, which cap how
 * many run at once and let RunAction wait for the last one. Only after that are the task's end
 * date, the workbooks and the mails written.
 */
package com.lorvotia.controlpoint.action;

import com.eterea.data.registry.person.PersonUtility;
import com.lorvotia.LorvoTia;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.INVirtual_Mail_To_Sent;
import com.lorvotia.controlpoint.TypeUsedProgram;
import com.lorvotia.controlpoint.task.ControlPointListTask;
import com.lorvotia.controlpoint.task.ControlPointTask;
import com.lorvotia.controlpoint.task.ExportExcelControlPoinTask;
import com.lorvotia.controlpoint.task.PointTaskReport;
import com.lorvotia.nvrinterface.INNVRDahuaHTTP;
import com.lorvotia.nvrinterface.INNVRGeneric;
import com.lorvotia.nvrinterface.INNVRHikvision;
import com.lorvotia.nvrinterface.INNVRInterface;
import com.lorvotia.nvrinterface.INNVRLilin;
import com.lorvotia.nvrinterface.INNVRVirtual;
import com.lorvotia.nvrinterface.INNVRVirtualHikvision;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.mail.INMailSpooler;
import com.inceptium.core.mail.INMessageMail;
import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.urllink.INTableUrlLink;
import com.inceptium.gui.action.INActionBasicImplementation;
import com.inceptium.gui.action.event.INActionEvt_ShowMessageBox;
import com.inceptium.io.file.INFile;
import com.inceptium.util.INDateUtility;
import com.inceptium.util.INJSonUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

public class INAction_Rounds extends INActionBasicImplementation {

    /**
     * Monitor shared by RunAction and the round threads: starters wait on it and each finishing
     * round notifies it, always under its own lock.
     */
    Object sinc = new Object();
    ExportExcelControlPoinTask export;
    ExportExcelControlPoinTask export_office;
    /**
     * Number of round threads started and not yet finished; incremented by the starter loops and
     * decremented once at the end of every round method.
     */
    AtomicInteger nthread = new AtomicInteger(0);
    /**
     * Counts failed points; RunAction sends the office mail only when it is above zero after all
     * rounds end.
     */
    AtomicInteger countError = new AtomicInteger(0);
    AtomicBoolean virtualRoundsEnd = new AtomicBoolean(false);
    /**
     * Mail bodies: the operator and start time are written at the start of RunAction, and the end
     * time is appended once every round has ended.
     */
    String corpoMessaggio = "";
    String corpoMessaggio_office = "";

    /**
     * Static, so shared by every instance; RunAction resets these at the start of each run and
     * clears current_task_id on both exits.
     */
    public static int totalNumberOfRounds = 0;
    public static AtomicInteger totalNumberOfRoundsEnded = new AtomicInteger(0);
    public static String current_task_id = "";
    
    /**
     * Direct interfaces, one thread each, all started before the virtual sources are polled.
     */
    List<INNVRInterface> listInterface = new ArrayList();
    /**
     * Cloud-backed interfaces, started only after no virtual source reports a round in progress.
     */
    List<INNVRVirtual> listVirtualInterface = new ArrayList();
    /**
     * IP sources whose round status RunAction polls.
     */
    List<String> virtualRoundToControl = new ArrayList();
    /**
     * TypeUsedProgram records that have a non-empty IP source; fillListINNVR reads them, so they
     * must be loaded before any point is classified.
     */
    List<INAbstractRecordObject> listOfTypeDrive = new ArrayList();

    @Override
    public INTASK_STATUS RunAction(INTask running_task, INWebSession session) {
        try {
            // Global run state is set here and cleared again both on success and in the catch
            // block.
            current_task_id = running_task.getTaskID();
            LorvoTia.round_run = true;
            totalNumberOfRounds = 0;
            totalNumberOfRoundsEnded.set(0);
            // Two workbooks: the room one receives every point and the office one receives only
            // failing points; each is prepared before any round thread can add rows.
            export = new ExportExcelControlPoinTask(session, "Export_data_room");
            export.init();
            export.exportControlPointTask();
            export_office = new ExportExcelControlPoinTask(session, "Export_data_office");
            export_office.init();
            export_office.exportControlPointTask();

            String dataInizio = INDateUtility.getDateTimeNow("dd/MM/yyyy", "HH:mm:ss");
            long startDate = System.currentTimeMillis();
            corpoMessaggio = "Operatore: " + session.getCurrentWebUserStr() + "\n\nInizio Controllo: " + dataInizio + "\n\n";
            corpoMessaggio_office = "Operatore: " + session.getCurrentWebUserStr() + "\n\nInizio Controllo: " + dataInizio + "\n\n";
            // The parent task row is inserted first so that its id can be stored on every
            // per-point record the threads create.
            ControlPointTask cpTask = new ControlPointTask();
            cpTask.setWeb_Session(session);
            cpTask.setStart_Date(startDate);
            cpTask.addToDB();
            
            listOfTypeDrive = INFactoryRecords.getNewIstance(session).
                                getRecordsObjects("where typeUsedProgramIpSource <> '' AND typeUsedProgramIpSource IS NOT NULL ", "", "", TypeUsedProgram.class);
            for (INAbstractRecordObject iNAbstractRecordObject : listOfTypeDrive) {
                TypeUsedProgram drive = (TypeUsedProgram) iNAbstractRecordObject;
                // Each virtual source is told to start its own round now, so it works while the
                // direct rounds run.
                INNVRVirtual.startVirtualRounds(drive.getTypeUsedProgramIpSource());
                virtualRoundToControl.add(drive.getTypeUsedProgramIpSource());
            }
            List<INAbstractRecordObject> listOfControlPoint = INFactoryRecords.getNewIstance(session).
                    getRecordsObjects("", "", "", ControlPoint.class);

            List<Thread> listOfRounds = new ArrayList<>();

            // Progress total is the number of control points loaded.
            totalNumberOfRounds = listOfControlPoint.size();
            
            for (INAbstractRecordObject singleControlPoint : listOfControlPoint) {
                ControlPoint cp = (ControlPoint) singleControlPoint;

                // Classification fills listInterface or listVirtualInterface; a point can add
                // nothing, one entry or several.
                fillListINNVR(cp);
            }

            for (INNVRInterface singleINNVR : listInterface) {
                // Each thread runs the round for the control point its interface was built for.
                Thread t = new Thread(() -> {
                    roundForControlPoint(cpTask, singleINNVR.getControlPoint(), session, singleINNVR);
                });
                listOfRounds.add(t);
            }
            // Start the rounds, pausing when more than 20 are running until one finishes
            listOfRounds.forEach(thread -> {
                try {
                    // Threads are started while holding sinc, and a finishing round must take the
                    // same lock to decrement and notify, so no notification can slip in between
                    // the count check and the wait.
                    synchronized (sinc) {
                        thread.start();
                        nthread.incrementAndGet();
                        running_task.setProgressValue(totalNumberOfRoundsEnded.get(), totalNumberOfRounds);
                        // After the start that brings nthread to 21 the loop waits for one
                        // notifyAll; wait is called once, not in a loop, so any finishing round
                        // lets the next thread start.
                        if (nthread.get() > 20) {
                            sinc.wait();
                        }
                    }
                } catch (InterruptedException iex) {
                    Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, iex);
                }
            });
            
            // Poll the virtual sources until none reports a round in progress
            boolean end = false;
            while(!end){
                end = true;
                // One pass checks every source; a single in-progress source forces another full
                // pass.
                for (String ip : virtualRoundToControl) {
                    try {
                        System.out.println("IP GETSTATUS : " + ip);
                        // Each in-progress source adds a 30-second sleep to the pass; a status
                        // call that throws is logged and treated as not in progress, so that
                        // source does not keep the loop alive.
                        if(INNVRVirtual.getRoundsStatus(ip).contains("ROUND_IN_PROGRESS")){
                            Thread.sleep(30000);
                            end = false;
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }      
            // Always true here, since the loop only exits when a full pass found no round in
            // progress.
            virtualRoundsEnd.set(end);
            
            listOfRounds = new ArrayList<>();
            System.out.println("\n\nVirtual Rounds END\n\n");
            // Virtual rounds reuse the cpTask id and the same workbooks as the direct rounds.
            for (INNVRVirtual singleINNVRVirtual : listVirtualInterface) {
                Thread t = new Thread(() -> {
                    virtualRoundForControlPoint(cpTask, singleINNVRVirtual.getControlPoint(), session, singleINNVRVirtual);
                });
                listOfRounds.add(t);
            }
            // nthread may still count direct rounds that have not finished, so virtual starts
            // share the same limit of 21 running threads with them.
            listOfRounds.forEach(thread -> {
                try {
                    synchronized (sinc) {
                        thread.start();
                        nthread.incrementAndGet();
                        running_task.setProgressValue(totalNumberOfRoundsEnded.get(), totalNumberOfRounds);                        
                        if (nthread.get() > 20) {
                            sinc.wait();
                        }
                    }
                } catch (InterruptedException iex) {
                    Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, iex);
                }
            });

            // The workbooks and the mails are saved only once every point's round has ended.
            synchronized (sinc) {
                while (nthread.get() > 0) sinc.wait();
            }

            long endDate = System.currentTimeMillis();
            String dataFine = INDateUtility.getDateTimeNow("dd/MM/yyyy", "HH:mm:ss", System.currentTimeMillis()+30000);
            // The parent task row is updated with the end time once all per-point records exist.
            cpTask.setEnd_Date(endDate);
            cpTask.updateCurrentIDToDB(true);

            // Saved only now, because round threads append rows concurrently until the final wait
            // returns.
            export.saveWorkBook();
            export_office.saveWorkBook();
            
            // Recipients for both mails come from this stored record, loaded through the session.
            INVirtual_Mail_To_Sent mailtosent = new INVirtual_Mail_To_Sent();
            mailtosent.setSession(session);
            mailtosent.loadValue();
            List<INFile> fileList = new ArrayList();
            fileList.add(export.getFile());

            corpoMessaggio += "Fine Controllo: " + dataFine + "\n\n";
            corpoMessaggio_office += "Fine Controllo: " + dataFine + "\n\n";
            INMailSpooler spooler = new INMailSpooler();
            // The room mail is always sent, with the room workbook attached.
            INMessageMail mail = new INMessageMail("ACME Ronda di Controllo",
                    corpoMessaggio,
                    mailtosent.getMail_room_manager(),
                    session.getInceptiumID().getInceptiumID(), fileList);
            spooler.sentMessage(mail);

            // Example: if two points fail, countError is positive and the office mail goes out
            // with the office workbook listing only those points.
            if (countError.get() > 0) {
                List<INFile> fileErrorList = new ArrayList();
                fileErrorList.add(export_office.getFile());
                INMessageMail mail_office = new INMessageMail("ACME Ronda di Controllo - ANOMALIE",
                        corpoMessaggio_office,
                        mailtosent.getMail_tecnical_office(),
                        session.getInceptiumID().getInceptiumID(), fileErrorList);
                spooler.sentMessage(mail_office);
            }

            running_task.setNewEventFromTask(new INActionEvt_ShowMessageBox("Operazione Avviata con successo!!!!"));
            
            LorvoTia.round_run = false;
            current_task_id = "";
            return INTASK_STATUS.TASK_END;
        } catch (Exception e) {
            Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, e);
            current_task_id = "";
            LorvoTia.round_run = false;
            return INTASK_STATUS.TASK_ERROR;
        }
    }

    @Override
    public int getActionMaxTimeToRunInSecond() {
        // Ten hours, allowed for the whole action, including the 30-second polling sleeps and the
        // throttled rounds.
        return 36000;
    }

    private List<INNVRInterface> fillListINNVR(ControlPoint cp) {
        // The order of the checks matters: "IVMS" and "PSS" are substrings of "IVMS_CLOUD" and
        // "PSS_CLOUD", so the cloud kinds must be tested first or they would be taken as direct
        // interfaces.
        if (cp.getTypeUsedProgramDefinition().contains("IVMS_CLOUD")) {
            
            // One virtual interface is created for each program whose definition equals the
            // point's, ignoring case; with no match the point gets no interface and no round.
            for (INAbstractRecordObject iNAbstractRecordObject : listOfTypeDrive) {
                TypeUsedProgram program = (TypeUsedProgram) iNAbstractRecordObject;
                if(program.getTypeUsedProgramDefinition().equalsIgnoreCase(cp.getTypeUsedProgramDefinition())){
                    INNVRVirtualHikvision virtual = new INNVRVirtualHikvision();
                    virtual.init_interface(cp);
                    // Binds the interface to that program's IP source, the same source polled in
                    // RunAction.
                    virtual.setIpSource(program.getTypeUsedProgramIpSource());
                    listVirtualInterface.add(virtual);
                }
            }  
            
        } else if (cp.getTypeUsedProgramDefinition().contains("IVMS")) {
            INNVRHikvision hikVision = new INNVRHikvision();
            hikVision.init_interface(cp);
            listInterface.add(hikVision);
        } else if (cp.getTypeUsedProgramDefinition().contains("PSS_CLOUD")) {
            
            for (INAbstractRecordObject iNAbstractRecordObject : listOfTypeDrive) {
                TypeUsedProgram program = (TypeUsedProgram) iNAbstractRecordObject;
                if(program.getTypeUsedProgramDefinition().equalsIgnoreCase(cp.getTypeUsedProgramDefinition())){
                    INNVRVirtual virtual = new INNVRVirtual();
                    virtual.init_interface(cp);
                    virtual.setIpSource(program.getTypeUsedProgramIpSource());
                    listVirtualInterface.add(virtual);
                }
            }
            
        } else if (cp.getTypeUsedProgramDefinition().contains("PSS")) {
            // A PSS point whose IP has no dot gets no interface, so it is skipped for this run.
            if (cp.getIp().contains(".")) {
                INNVRDahuaHTTP dahuaHTTP = new INNVRDahuaHTTP();
                dahuaHTTP.init_interface(cp);
                listInterface.add(dahuaHTTP);
            }
        } else if (cp.getTypeUsedProgramDefinition().contains("LILIN")) {
            INNVRLilin lilin = new INNVRLilin();
            lilin.init_interface(cp);
            listInterface.add(lilin);
        } else {
            INNVRGeneric generic = new INNVRGeneric();
            generic.init_interface(cp);
            listInterface.add(generic);
        }
        // Returns the shared direct list, which holds the entries added for every point classified
        // so far.
        return listInterface;
    }

    private void roundForControlPoint(ControlPointTask cpTask, ControlPoint cp, INWebSession session, INNVRInterface innvr) {
        try {
            // The progress counter is bumped as the round begins, so the value the starter loop
            // reports counts rounds already started.
            totalNumberOfRoundsEnded.incrementAndGet();
            boolean notify_office = false;
            List<String> camError = new ArrayList();
            ControlPointListTask cpListTask = new ControlPointListTask();
            cpListTask.setId_ControlPointTask(cpTask.getId_ControlPointTask());
            cpListTask.setId_ControlPoint(cp.getId_ControlPoint());
            cpListTask.setWeb_Session(session);

            // Any exception from the status call becomes status "ERROR", which the check below
            // treats as a failure.
            try {
                String rest = innvr.getNVRStatus();
                cpListTask.setStatus(rest);

            } catch (Exception ex) {
                cpListTask.setStatus("ERROR");
            }

            // The record is inserted before the camera loop, which stores its id on every picture
            // link.
            cpListTask.addToDB();

            // A status passes when it equals "OK", ignoring case, or contains "200"; for example
            // "HTTP 200" passes and "ERROR" fails, marking the point for the office workbook.
            if (!cpListTask.getStatus().equalsIgnoreCase("OK") && !cpListTask.getStatus().contains("200")) {
                countError.incrementAndGet();
                notify_office = true;

            } else {

                List<PointTaskReport> listReport = new ArrayList<>();
                try {
                    // Cameras are numbered from 1 to the configured count; a null count means zero
                    // cameras, and a non-numeric one throws NumberFormatException, which is caught
                    // below and leaves the report empty.
                    for (int i = 1; i <= Integer.parseInt(cp.getCamNumber() != null ? cp.getCamNumber() : "0"); i++) {
                        PointTaskReport report = new PointTaskReport();
                        report.setId_camera(String.valueOf(i));
                        report.setCam_num(String.valueOf(i));

                        try {
                            // A camera whose status call throws is recorded as "ERROR" and so
                            // counts as a camera in error.
                            report.setCam_status(innvr.getCameraStatus(i));
                        } catch (Exception ex) {
                            report.setCam_status("ERROR");
                        }

                        if (!report.getCam_status().equalsIgnoreCase("OK")) camError.add(report.getCam_num());

                        listReport.add(report);

                        try {
                            // Pictures are fetched only for cameras reporting "OK"; a failed fetch
                            // is logged, and the camera stays OK in the report.
                            if (report.getCam_status().equalsIgnoreCase("OK")) {
                                INTableUrlLink tableUrlLink = new INTableUrlLink();
                                // The link points back to this point's record by its id and the
                                // canonical class name.
                                tableUrlLink.setId_record_Ref(cpListTask.getId_ControlPointListTask());
                                tableUrlLink.setClass_TableRef(ControlPointListTask.class.getCanonicalName());
                                tableUrlLink.setWeb_Session(session);
                                INFile file = innvr.getCameraPicture(i);
                                tableUrlLink.setFileName(file.getFileName());
                                tableUrlLink.setUrlLink(file.getInFileUrl());
                                tableUrlLink.setUrlLinkDomain(file.getInFileDomainUrl());
                                tableUrlLink.addToDB();
                            }
                        } catch (Exception ex) {
                            Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                } catch (NumberFormatException ex) {
                    Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                // The camera reports are stored as JSON encoded in Base64.
                String json = INJSonUtility.getNewInstance().getJSONArrayTOStringFiltering(listReport);
                cpListTask.setReport_b64(INJSonUtility.getNewInstance().getBase64String(json));
            }
            
            if(!camError.isEmpty()) {
                // Builds a note such as "Cam: 2 , 5 ,  In Errore" for cameras 2 and 5, stored in
                // Base64.
                String errorCam = "Cam: ";                
                for (String error : camError) {                    
                    errorCam += error+" , ";                
                }
                errorCam += " In Errore";
                cpListTask.setNote_b64(INJSonUtility.getNewInstance().getBase64String(errorCam));
            }
            
            // Writes the status, report and note fields that were set after the insert.
            cpListTask.updateCurrentIDToDB(true);
            
            PersonUtility.getNewInstance(session).getPersonFromID(cp.getId_CustomersAndSuppliers());
            
            // Every point goes into the room workbook, whatever its result.
            export.addControlPointTaskItemToExcel(cpListTask);
            
            // Failing points are also added to the office workbook, and countError is raised
            // again.
            if(notify_office) {                
                export_office.addControlPointTaskItemToExcel(cpListTask);
                countError.incrementAndGet();
            }
        } catch (Exception e) {
            Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, e);
        }
        // Placed after the try/catch so it runs after any caught exception; without it the starter
        // loops and the final wait in RunAction would never see this round end.
        synchronized (sinc) {
            nthread.decrementAndGet();
            sinc.notifyAll();
        }
    }
    /**
     * Same flow as roundForControlPoint, with two differences: the status also passes when it
     * contains "ONLINE", and a camera counts as working only when its status is "ONLINE".
     */
    private void virtualRoundForControlPoint(ControlPointTask cpTask, ControlPoint cp, INWebSession session, INNVRVirtual innvr) {
        try {
            totalNumberOfRoundsEnded.incrementAndGet();
            boolean notify_office = false;
            List<String> camError = new ArrayList();
            ControlPointListTask cpListTask = new ControlPointListTask();
            cpListTask.setId_ControlPointTask(cpTask.getId_ControlPointTask());
            cpListTask.setId_ControlPoint(cp.getId_ControlPoint());
            cpListTask.setWeb_Session(session);

            try {
                String rest = innvr.getNVRStatus();
                cpListTask.setStatus(rest);

            } catch (Exception ex) {
                cpListTask.setStatus("ERROR");
            }

            cpListTask.addToDB();

            if (!cpListTask.getStatus().equalsIgnoreCase("OK") 
                    && !cpListTask.getStatus().contains("200")
                    && !cpListTask.getStatus().contains("ONLINE")) {
               
                countError.incrementAndGet();
                notify_office = true;

            } else {

                List<PointTaskReport> listReport = new ArrayList<>();
                
                // The camera list comes from the recorder itself and sets how many cameras are
                // checked.
                String[] camList = innvr.getCamListFromDVR();
                
                try {
                    int camNumber = 0;
                    System.out.println("CAMERA Number: " + camList.length);
                    // When the configured count parses, either branch yields camList.length; for
                    // example, a list of 8 with a configured "6" gives 8. An empty or null count
                    // is read as "0", and a non-numeric count throws before the loop and leaves
                    // the report empty.
                    if (camList.length != Integer.parseInt(cp.getCamNumber() != null && !cp.getCamNumber().isEmpty() ? cp.getCamNumber() : "0")) {
                        camNumber = camList.length;
                    } else {
                        System.out.println("CAMERA Number: SuperError");
                        camNumber = Integer.parseInt(cp.getCamNumber() != null && !cp.getCamNumber().isEmpty() ? cp.getCamNumber() : "0");
                    }
                    
                    for (int i = 1; i <= camNumber; i++) {
                        System.out.println("CAMERA Number: "+i);
                        PointTaskReport report = new PointTaskReport();
                        report.setId_camera(String.valueOf(i));
                        report.setCam_num(String.valueOf(i));

                        System.out.println("Prima del TRY");
                        
                        try {
                            System.out.println("Nel del TRY");
                            System.out.println("CAMERA: "+innvr.getCameraStatus(i));
                            // A camera whose status call throws is logged and recorded as "ERROR".
                            report.setCam_status(innvr.getCameraStatus(i));
                        } catch (Exception ex) {
                            Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, ex);
                            report.setCam_status("ERROR");
                        }

                        if (!report.getCam_status().equalsIgnoreCase("ONLINE")) camError.add(report.getCam_num());

                        listReport.add(report);

                        try {
                            // Pictures are fetched only for "ONLINE" cameras; a failed fetch is
                            // logged and does not change the camera's status.
                            if (report.getCam_status().equalsIgnoreCase("ONLINE")) {
                                INTableUrlLink tableUrlLink = new INTableUrlLink();
                                tableUrlLink.setId_record_Ref(cpListTask.getId_ControlPointListTask());
                                tableUrlLink.setClass_TableRef(ControlPointListTask.class.getCanonicalName());
                                tableUrlLink.setWeb_Session(session);
                                INFile file = innvr.getCameraPicture(i);
                                tableUrlLink.setFileName(file.getFileName());
                                tableUrlLink.setUrlLink(file.getInFileUrl());
                                tableUrlLink.setUrlLinkDomain(file.getInFileDomainUrl());
                                tableUrlLink.addToDB();
                            }
                        } catch (Exception ex) {
                            Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                } catch (NumberFormatException ex) {
                    Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, ex);
                }
                
                String json = INJSonUtility.getNewInstance().getJSONArrayTOStringFiltering(listReport);
                cpListTask.setReport_b64(INJSonUtility.getNewInstance().getBase64String(json));
            }
            
            if(!camError.isEmpty()) {
                String errorCam = "Cam: ";                
                for (String error : camError) {                    
                    errorCam += error+" , ";                
                }
                errorCam += " In Errore";
                // The note lists every camera that was not "ONLINE", in the same format as the
                // direct rounds.
                cpListTask.setNote_b64(INJSonUtility.getNewInstance().getBase64String(errorCam));
            }
            
            cpListTask.updateCurrentIDToDB(true);
            
            PersonUtility.getNewInstance(session).getPersonFromID(cp.getId_CustomersAndSuppliers());
            
            export.addControlPointTaskItemToExcel(cpListTask);
            
            // As in the direct rounds, a failing point goes into the office workbook and raises
            // countError.
            if(notify_office) {                
                export_office.addControlPointTaskItemToExcel(cpListTask);
                countError.incrementAndGet();
            }
        } catch (Exception e) {
            Logger.getLogger(INAction_Rounds.class.getName()).log(Level.SEVERE, null, e);
        }
        // Always reached after the try/catch, so the thread count falls even when this round
        // failed.
        synchronized (sinc) {
            nthread.decrementAndGet();
            sinc.notifyAll();
        }
    }
}
