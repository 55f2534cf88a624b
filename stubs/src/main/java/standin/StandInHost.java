// Stand-in for the web application host that loads this plug-in (the host is not to be had): it
// loads the app, prints the dock and the forms as text, and fires what a typed menu or component names.
package standin;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.inceptium.bridge.INBridge;
import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.classtodb.mysql.INQueryView;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.INBaseRecord;
import com.inceptium.db.model.inceptiumid.WebInceptiumID;
import com.inceptium.db.model.urllink.INTableUrlLink;
import com.inceptium.db.model.virtualrecord.INVirtualRecordBasicImplementation;
import com.inceptium.gui.action.INActionBasicImplementation;
import com.inceptium.gui.action.INActionImportFromFile;
import com.inceptium.gui.action.event.INActionEvt;
import com.inceptium.gui.action.event.INActionEvt_ExecuteCommand;
import com.inceptium.gui.action.event.INActionEvt_ImportFile;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;
import com.inceptium.gui.action.event.INActionEvt_UpdateDB;
import com.inceptium.gui.desktop.base.StandInComponent;
import com.inceptium.gui.desktop.calendar.INCalendar;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.dblist.INDBList;
import com.inceptium.gui.desktop.panel.INPanel;
import com.inceptium.gui.menu.INDock;
import com.inceptium.io.file.INFile;
import com.lorvotia.LorvoTia;
import com.lorvotia.init.initClass;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Drives the app from a console rather than a browser. The constructor points the tenant at a JDBC
 * database and creates the tables of each concrete record class it finds, and load prints the dock
 * as text. Each typed line names something in the last shown component or, failing that, in the
 * dock. That item's action event is then run directly, and its task is printed with whatever the
 * task raised.
 */
public class StandInHost {

    public static final String TENANT = "lorvotia";

    private final INWebSession session;
    private final LorvoTia app = new LorvoTia();
    private INDock dock = null;
    private StandInComponent shown = null;

    /** The database is a file under the working folder, unless the system property lorvotia.db names another. */
    public static void main(String[] args) throws Exception {
        StandInHost host = new StandInHost(System.getProperty("lorvotia.db", "jdbc:h2:./lorvotia-db;MODE=MySQL"));
        System.out.print(host.load());
        host.startScheduler();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Lines are read until input ends or a line reads quit. A failing line prints its
        // exception, unwrapping an InvocationTargetException to its cause, and the loop goes on.
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                System.out.print(host.handle(line));
            } catch (Exception e) {
                System.out.println("error: " + (e instanceof java.lang.reflect.InvocationTargetException && e.getCause() != null ? e.getCause() : e));
            }
        }
        System.exit(0);
    }

    /** Opens the tenant's database and a user's session, and creates the tables of the host and of the app's records. */
    public StandInHost(String databaseUrl) throws Exception {
        INBridge.containerINServerRequest.tenantDatabases.put(TENANT, databaseUrl);
        session = new INWebSession("operatore", new WebInceptiumID(TENANT), DriverManager.getConnection(databaseUrl));
        initClass init = new initClass();
        init.init();
        List<Class<?>> records = new ArrayList<>(List.of(CustomersAndSuppliers.class, INTableUrlLink.class));
        for (String prefix : init.getPackagePrefixToFindNewClass()) records.addAll(classes(prefix));
        for (Class<?> c : records) {
            if (INAbstractRecordObject.class.isAssignableFrom(c) && !INQueryView.class.isAssignableFrom(c) && !java.lang.reflect.Modifier.isAbstract(c.getModifiers())) {
                INAbstractRecordObject.ensureTable(session.getCnn_sql(), c);
            }
        }
    }

    private static List<Class<?>> classes(String prefix) throws Exception {
        List<Class<?>> found = new ArrayList<>();
        for (URL url : java.util.Collections.list(StandInHost.class.getClassLoader().getResources(prefix.replace('.', '/')))) {
            if (!url.getProtocol().equals("file")) continue;
            Path root = Paths.get(url.toURI());
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = prefix + "." + root.relativize(p).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                    found.add(Class.forName(name, false, StandInHost.class.getClassLoader()));
                }
            }
        }
        return found;
    }

    public INWebSession getSession() {
        return session;
    }

    public INDock getDock() {
        return dock;
    }

    public StandInComponent getShown() {
        return shown;
    }

    /** Loads the app, shows what its task raised, then prints the dock. */
    public String load() throws Exception {
        INTask task = INBridge.containerINWebTask.getNewTask(session.getID_Session(), "load", "load");
        app.load(task, session);
        StringBuilder out = new StringBuilder(report(task));
        dock = app.getWebIncDock(session);
        return out.append(dock.tree()).toString();
    }

    public void startScheduler() throws ReflectiveOperationException {
        INBridge.controllerTaskScheduler.start(session.getInceptiumID(), session.getCnn_sql());
    }

    /** One typed line: a name of the dock or of the last shown component, then key=value pairs. */
    public String handle(String line) throws Exception {
        Map<String, String> typed = new LinkedHashMap<>();
        StringBuilder name = new StringBuilder();
        for (String word : line.trim().split("\\s+")) {
            int eq = word.indexOf('=');
            if (eq > 0) typed.put(word.substring(0, eq), word.substring(eq + 1));
            else name.append(name.length() == 0 ? "" : " ").append(word);
        }
        if (name.toString().equals("new")) return newRecord(typed);
        if (name.toString().startsWith("delete ")) return delete(name.substring(7));
        // The last shown component is searched before the dock, so a name that both hold fires the
        // shown one.
        StandInComponent target = shown == null ? null : shown.find(name.toString());
        if (target == null && dock != null) target = dock.find(name.toString());
        if (target == null) return "nothing shown is named '" + name + "'\n";
        if (target.getActionEvent() == null) return "'" + name + "' fires nothing\n";
        return fire(target.getActionEvent(), typed);
    }

    private String fire(INActionEvt event, Map<String, String> typed) throws Exception {
        INTask task = INBridge.containerINWebTask.getNewTask(session.getID_Session(), event.getTarget().getCanonicalName(), event.getTarget().getSimpleName());
        if (event instanceof INActionEvt_ShowComponent) {
            INHttpRequestParams params = new INHttpRequestParams().putAll(((INActionEvt_ShowComponent) event).getParameter());
            typed.forEach(params::put);
            return show((INPanel) event.getTarget().getDeclaredConstructor().newInstance(), params);
        } else if (event instanceof INActionEvt_ExecuteCommand) {
            ((INActionEvt_ExecuteCommand) event).getRequestParameters().forEach(task.getInhttpparam()::put);
            typed.forEach(task.getInhttpparam()::put);
            INActionBasicImplementation action = (INActionBasicImplementation) event.getTarget().getDeclaredConstructor().newInstance();
            task.setCurrentStatus(action.RunAction(task, session));
        } else if (event instanceof INActionEvt_ImportFile) {
            INActionImportFromFile action = (INActionImportFromFile) event.getTarget().getDeclaredConstructor().newInstance();
            task.setCurrentStatus(action.RunAction(task, session, new INFile(typed.getOrDefault("file", ""), session)));
        } else if (event instanceof INActionEvt_UpdateDB) {
            return updateDB(event.getTarget(), typed);
        } else {
            return event + " is not run by this stand-in\n";
        }
        return report(task);
    }

    private String show(INPanel component, INHttpRequestParams params) throws Exception {
        component.initComponent(params, session);
        shown = component;
        return component.tree() + rows(component, params);
    }

    /** The status of a task and what it raised; a component it asks for is shown. */
    private String report(INTask task) throws Exception {
        StringBuilder out = new StringBuilder(task + "\n");
        // Each ShowComponent event the task raised is opened at once with no typed values, and its
        // tree and rows are added to this report.
        for (INActionEvt event : new ArrayList<>(task.getEvents())) {
            out.append("  ").append(event).append("\n");
            if (event instanceof INActionEvt_ShowComponent) out.append(fire(event, new LinkedHashMap<>()));
        }
        return out.toString();
    }

    /** The rows of each list or calendar in the component, filtered as its data source says. */
    private String rows(StandInComponent component, INHttpRequestParams params) throws Exception {
        StringBuilder out = new StringBuilder();
        INDataSource ds = component.getDataSource();
        if (isListOrCalendar(component)) {
            String where = "";
            List<Object> values = new ArrayList<>();
            String select = ds.getSelectRecordCommand();
            if (select.contains("incfilter=")) {
                String[] filter = select.substring(select.indexOf("incfilter=") + 10).split("<eq>");
                where = "where " + filter[0] + "=?";
                // For example, a select command ending in incfilter=status<eq>'O''K' gives the
                // clause where status=? and the value O'K: the outer quotes are cut off and each
                // doubled quote is made single.
                values.add(filter[1].substring(1, filter[1].length() - 1).replace("''", "'").replace("\\\\", "\\"));
            } else if (!ds.getParentKeyField().isEmpty()) {
                where = "where " + ds.getParentKeyField() + "=?";
                values.add(params.getNoNullParamValue(ds.getParentKeyField()));
            }
            for (INAbstractRecordObject row : INFactoryRecords.getNewIstance(session).query(ds.getRecordClass(), where, "", "", values.toArray())) {
                out.append("  row ").append(row.getFieldValue(ds.getKeyField().isEmpty() ? row.keyField() : ds.getKeyField())).append(":");
                List<String> fields = new ArrayList<>();
                component.getChildren().forEach(c -> fields.add(c.getField()));
                fields.add(component.getField());
                for (String field : fields) if (!field.isEmpty()) out.append(" ").append(field).append("=").append(row.getFieldValue(field));
                out.append("\n");
            }
        }
        for (StandInComponent child : component.getChildren()) out.append(rows(child, params));
        return out.toString();
    }

    /** Saves the typed fields: into the record whose key is typed, a new record, or a settings record's one row. */
    private String updateDB(Class c, Map<String, String> typed) throws Exception {
        INAbstractRecordObject record = (INAbstractRecordObject) c.getDeclaredConstructor().newInstance();
        String key = typed.getOrDefault(record.keyField(), "");
        if (record instanceof INVirtualRecordBasicImplementation) {
            INVirtualRecordBasicImplementation settings = (INVirtualRecordBasicImplementation) record;
            settings.setSession(session);
            settings.loadValue();
            typed.forEach(settings::setFieldFromText);
            settings.SaveRecord(true);
            return "saved " + settings.toJsonString() + "\n";
        }
        INBaseRecord base = (INBaseRecord) record;
        if (!key.isEmpty()) {
            base = (INBaseRecord) INFactoryRecords.getNewIstance(session).getSingleRecordObject(session.getCnn_sql(), c, record.keyField(), key);
            if (base == null) return "no " + c.getSimpleName() + " " + key + "\n";
        }
        base.setWeb_Session(session);
        typed.forEach(base::setFieldFromText);
        return (key.isEmpty() ? base.addToDB() : base.updateCurrentIDToDB(true)) + " " + base.toJsonString() + "\n";
    }

    /** Runs the web-callable new-record command of the shown list or calendar, its @field values taken from the typed pairs. */
    private String newRecord(Map<String, String> typed) throws Exception {
        StandInComponent source = shown == null ? null : shown.find(c -> c.getDataSource() != null && c.getDataSource().getNewRecordClass() != null);
        INDataSource ds = source == null ? null : source.getDataSource();
        if (ds == null) return "nothing shown makes new records\n";
        INHttpRequestParams params = new INHttpRequestParams();
        for (Map.Entry<String, String> pair : new INHttpRequestParams().putAll(ds.getNewRecordParameters()).getValues().entrySet()) {
            String value = pair.getValue();
            params.put(pair.getKey(), value.startsWith("@") ? typed.getOrDefault(value.substring(1), "") : value);
        }
        Method method = ds.getNewRecordClass().getMethod(ds.getNewRecordMethod(), INHttpRequestParams.class, INWebSession.class);
        if (method.getAnnotation(INAnnClass.class) == null || !method.getAnnotation(INAnnClass.class).exposeOnWeb()) return "not web-callable\n";
        return method.invoke(ds.getNewRecordClass().getDeclaredConstructor().newInstance(), params, session) + "\n";
    }

    /** Deletes the record with the key through the shown list or calendar, unless that list has deleting switched off. */
    private String delete(String key) throws Exception {
        StandInComponent list = shown == null ? null : shown.find(StandInHost::isListOrCalendar);
        if (list == null) return "nothing shown deletes records\n";
        if (list instanceof INDBList && !((INDBList) list).isDeleteRecord()) return "'" + list.getAliasName() + "' does not delete records\n";
        Class c = list.getDataSource().getUpdateClass();
        String keyField = ((INAbstractRecordObject) c.getDeclaredConstructor().newInstance()).keyField();
        INBaseRecord record = (INBaseRecord) INFactoryRecords.getNewIstance(session).getSingleRecordObject(session.getCnn_sql(), c, keyField, key);
        if (record == null) return "no " + c.getSimpleName() + " " + key + "\n";
        record.setWeb_Session(session);
        return record.deleteRecordDefinitive() + "\n";
    }

    private static boolean isListOrCalendar(StandInComponent component) {
        return component.getDataSource() != null && (component instanceof INDBList || component instanceof INCalendar);
    }
}
