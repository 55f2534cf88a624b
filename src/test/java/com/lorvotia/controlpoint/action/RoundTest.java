package com.lorvotia.controlpoint.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.inceptium.bridge.INBridge;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.mail.INMailSpooler;
import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.db.model.urllink.INTableUrlLink;
import com.inceptium.io.file.INFile;
import com.inceptium.util.INJSonUtility;
import com.lorvotia.HostFixture;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.TypeUsedProgram;
import com.lorvotia.controlpoint.task.ControlPointListTask;
import com.lorvotia.controlpoint.task.ControlPointTask;
import com.lorvotia.nvrinterface.INNVRDahuaHTTP;
import com.lorvotia.nvrinterface.INNVRGeneric;
import com.lorvotia.nvrinterface.INNVRHikvision;
import com.lorvotia.nvrinterface.INNVRInterface;
import com.lorvotia.nvrinterface.INNVRLilin;
import com.lorvotia.nvrinterface.INNVRVirtual;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.CloudRoundSource;
import standin.NvrDevice;

/** One control round over NVR and cloud-source stand-ins, run as the scheduler runs it. */
class RoundTest {

    /**
     * Host fixture shared by every test, giving the session, the command handler and the files
     * directory.
     */
    static HostFixture fx;
    static HttpServer nvr, cloud;
    /**
     * What RunAction returned; the first test expects TASK_END.
     */
    static INTASK_STATUS status;
    /**
     * Wall-clock time taken just before RunAction, used as the lower bound for the task's end date
     * and for the cloud timing check.
     */
    static long roundStart;
    /**
     * Round rows keyed by sicep code; the ten codes in runRound are distinct, so a second row with
     * the same code would replace the first and the size check would fail.
     */
    static final Map<String, ControlPointListTask> bySicep = new HashMap<>();

    @BeforeAll
    static void runRound() throws Exception {
        fx = new HostFixture();
        // Opens the mail settings form, then saves the two recipients that the mail assertions
        // later expect on the To lines.
        fx.host.handle("Impostazioni Mail");
        fx.host.handle("bt_salvamail mail_room_manager=sala@localhost mail_tecnical_office=ufficio@localhost");
        // Port 0 lets the system pick a free port, read back on the next line; the note tests
        // expect camera 2 of the 3 to be reported in error.
        nvr = NvrDevice.start(0, "admin", "secret", 3, Set.of(2));
        String device = "127.0.0.1:" + nvr.getAddress().getPort();
        // Port 0 again; site-1 and site-2 are the ip values the cloud points below use instead of
        // an address.
        cloud = CloudRoundSource.start(0, 3, "pss,site-1,admin,secret,2,2", "hik,site-2,admin,secret,2");
        String source = "127.0.0.1:" + cloud.getAddress().getPort();
        // Both cloud program definitions point at the same source address, which the cloud points
        // reach through their program definition.
        program("PSS_CLOUD", source);
        program("IVMS_CLOUD", source);
        // Ten points: a right and a wrong password for each of PSS, IVMS and LILIN on the same
        // device, one XVR point with a single camera, and three cloud points, matching the count
        // of 10 checked later.
        point("dahua", "PSS", device, "secret", "3");
        point("dahua-badpw", "PSS", device, "wrong", "3");
        point("hik", "IVMS", device, "secret", "3");
        point("hik-badpw", "IVMS", device, "wrong", "3");
        point("lilin", "LILIN", device, "secret", "3");
        point("lilin-badpw", "LILIN", device, "wrong", "3");
        point("generic", "XVR", device, "wrong", "1");
        point("cloud-pss", "PSS_CLOUD", "site-1", "secret", "2");
        point("cloud-hik", "IVMS_CLOUD", "site-2", "secret", "2");
        point("cloud-badpw", "PSS_CLOUD", "site-1", "wrong", "2");

        INAction_Rounds round = new INAction_Rounds();
        // The task is made through the bridge and given no request parameters, as a scheduled run
        // has none.
        INTask task = INBridge.containerINWebTask.getNewTask(fx.session.getID_Session(), round.getPersonalAction(), "AutoRun");
        task.setInhttpparam(null);
        roundStart = System.currentTimeMillis();
        status = round.RunAction(task, fx.session);
        // Every ControlPointListTask record in the store is read back, so the map holds exactly
        // what the round saved.
        for (INAbstractRecordObject r : records(ControlPointListTask.class)) {
            ControlPointListTask t = (ControlPointListTask) r;
            bySicep.put(t.getSicepCode(), t);
        }
    }

    @AfterAll
    static void stop() {
        nvr.stop(0);
        cloud.stop(0);
    }

    /**
     * Stores a program type that ties a definition name to its source address.
     */
    static void program(String definition, String ipSource) {
        TypeUsedProgram program = new TypeUsedProgram();
        program.setTypeUsedProgramDefinition(definition);
        program.setTypeUsedProgramIpSource(ipSource);
        program.setWeb_Session(fx.session);
        program.addToDB();
    }

    /**
     * Stores a point with user admin; the camera count is passed as text, as the setter takes it.
     */
    static void point(String sicep, String program, String ip, String password, String cams) {
        ControlPoint cp = new ControlPoint();
        cp.setSicepCode(sicep);
        cp.setTypeUsedProgramDefinition(program);
        cp.setIp(ip);
        cp.setUserID("admin");
        cp.setPassword(password);
        cp.setCamNumber(cams);
        cp.setWeb_Session(fx.session);
        cp.addToDB();
    }

    /**
     * Reads back every stored record of the class; the tests use it to count tasks and round rows.
     */
    static List<INAbstractRecordObject> records(Class c) {
        return INFactoryRecords.getNewIstance(fx.session).getRecordsObjects("", "", "", c);
    }

    /**
     * Decodes the base64 note of the point's row; a sicep code missing from the map throws
     * NullPointerException.
     */
    static String note(String sicep) {
        return INJSonUtility.getNewInstance().getDataFromBase64String(bySicep.get(sicep).getNote_b64());
    }

    /**
     * Counts the url links that reference the point's row, which is how saved pictures are
     * counted.
     */
    static int links(String sicep) {
        return INTableUrlLink._getTableLink(ControlPointListTask.class, bySicep.get(sicep).getId_ControlPointListTask(), fx.session).size();
    }

    /**
     * The workbook sits under the files directory, in the tenant's id folder, at
     * TEMP/LorvoTia/<name>.xlsx.
     */
    static int dataRows(String workbook) throws Exception {
        File file = fx.files.resolve(fx.session.getInceptiumID().getInceptiumID()).resolve("TEMP/LorvoTia/" + workbook + ".xlsx").toFile();
        Sheet sheet = WorkbookFactory.create(file).getSheet("Rounds");
        // getLastRowNum is the zero-based index of the last row, so with a header in row 0 and ten
        // data rows it gives 10.
        return sheet.getLastRowNum();
    }

    @Test
    void roundStoresEveryPointFillsTheWorkbooksAndMailsThem() throws Exception {
        assertEquals(INTASK_STATUS.TASK_END, status);
        List<INAbstractRecordObject> tasks = records(ControlPointTask.class);
        // One round makes one ControlPointTask, and it must have ended after roundStart.
        assertEquals(1, tasks.size());
        assertTrue(((ControlPointTask) tasks.get(0)).getEnd_Date() >= roundStart);
        assertEquals(10, bySicep.size());
        // The room workbook has a row for each of the ten points, while the office workbook holds
        // 4.
        assertEquals(10, dataRows("Export_data_room"));
        assertEquals(4, dataRows("Export_data_office"));
        List<String> mails;
        // Files.readString throws a checked IOException, which a stream lambda cannot throw, so it
        // is rethrown unchecked.
        try (Stream<Path> files = Files.list(INMailSpooler.outbox())) {
            mails = files.map(p -> {
                try {
                    return Files.readString(p);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            }).collect(Collectors.toList());
        }
        // Exactly two mails: the room manager gets the room workbook, and the technical office
        // gets the office workbook with ANOMALIE in the text.
        assertEquals(2, mails.size());
        assertTrue(mails.stream().anyMatch(m -> m.startsWith("To: sala@localhost") && m.contains("Export_data_room.xlsx")));
        assertTrue(mails.stream().anyMatch(m -> m.startsWith("To: ufficio@localhost") && m.contains("ANOMALIE") && m.contains("Export_data_office.xlsx")));
    }

    @Test
    void eachProgramTypeGetsItsInterface() {
        // The status text depends on the interface: Dahua and Hikvision give Unauthorized, Lilin
        // gives ERROR, and the cloud gives UNAUTHORIZED; the generic point stays OK even with a
        // wrong password.
        assertEquals("Unauthorized", bySicep.get("dahua-badpw").getStatus());
        assertEquals("Unauthorized", bySicep.get("hik-badpw").getStatus());
        assertEquals("ERROR", bySicep.get("lilin-badpw").getStatus());
        assertEquals("OK", bySicep.get("generic").getStatus());
        assertEquals("ONLINE", bySicep.get("cloud-pss").getStatus());
        assertEquals("UNAUTHORIZED", bySicep.get("cloud-badpw").getStatus());
    }

    @Test
    void onlyGoodCamerasGetPicturesAndTheOthersGoInTheNote() {
        // Only good cameras get a picture link and cameras in error are listed in the note; dahua
        // has 3 cameras with camera 2 in error, so it keeps 2 links.
        assertEquals("Cam: 2 ,  In Errore", note("dahua"));
        assertEquals(2, links("dahua"));
        assertEquals("Cam: 2 ,  In Errore", note("hik"));
        // Lilin reports no camera in error, so its note is empty and all 3 cameras get links.
        assertEquals("", note("lilin"));
        assertEquals(3, links("lilin"));
        assertEquals("Cam: 1 ,  In Errore", note("generic"));
        assertEquals(0, links("generic"));
        // The cloud point has 2 cameras with camera 2 in error, which leaves 1 link, while
        // cloud-hik keeps both.
        assertEquals("Cam: 2 ,  In Errore", note("cloud-pss"));
        assertEquals(1, links("cloud-pss"));
        assertEquals("", note("cloud-hik"));
        assertEquals(2, links("cloud-hik"));
        // A rejected login stores neither a note nor a camera report.
        assertEquals("", note("dahua-badpw"));
        assertEquals("", bySicep.get("dahua-badpw").getReport_b64());
    }

    /** Every NVR call closes its connection, and an error answer (here a wrong password's 401) is saved as no picture. */
    @Test
    void nvrInterfacesCloseTheirConnectionsAndSaveNoErrorAsPicture() throws Exception {
        // The virtual interface needs the cloud source address before init_interface, and its
        // points take the site id as ip.
        INNVRVirtual virtual = new INNVRVirtual();
        virtual.setIpSource("127.0.0.1:" + cloud.getAddress().getPort());
        // Each of the five interfaces runs status, camera status and camera 1's picture with both
        // passwords; only the wrong password's picture is asserted to be null.
        for (INNVRInterface nvrInterface : List.of(new INNVRDahuaHTTP(), new INNVRHikvision(), new INNVRLilin(), new INNVRGeneric(), virtual)) {
            for (String password : List.of("secret", "wrong")) {
                ControlPoint cp = new ControlPoint();
                cp.setIp(nvrInterface == virtual ? "site-1" : "127.0.0.1:" + nvr.getAddress().getPort());
                cp.setUserID("admin");
                cp.setPassword(password);
                cp.setWeb_Session(fx.session);
                nvrInterface.init_interface(cp);
                nvrInterface.getNVRStatus();
                nvrInterface.getCameraStatus(1);
                INFile picture = nvrInterface.getCameraPicture(1);
                if (password.equals("wrong")) assertNull(picture, nvrInterface.getClass().getSimpleName());
            }
        }
        assertEquals(0, HostFixture.establishedTo(nvr.getAddress().getPort()));
    }

    @Test
    void cloudPointsAreCheckedOnlyOnceTheSourceEndedItsRound() {
        // The cloud point's row was created at least 3000 ms after the round started, while a
        // direct NVR point was stored before that.
        assertTrue(bySicep.get("cloud-pss").getCreated() >= roundStart + 3000);
        assertTrue(bySicep.get("dahua").getCreated() < roundStart + 3000);
    }
}
