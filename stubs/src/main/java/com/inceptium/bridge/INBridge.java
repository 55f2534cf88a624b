// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.bridge;

import com.inceptium.bridge.srvrequest.INServerRequest;
import com.inceptium.bridge.srvrequest.INServerRequestType;
import com.inceptium.core.task.INTask;
import com.inceptium.core.task.scheduler.INTaskActionScheduler;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.inceptiumid.WebInceptiumID;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/** The plug-in's way to the host: server requests, the task scheduler, new tasks and the server's identity. */
public class INBridge {

    public static final ServerRequests containerINServerRequest = new ServerRequests();
    public static final TaskScheduler controllerTaskScheduler = new TaskScheduler();
    public static final WebTasks containerINWebTask = new WebTasks();
    public static final InfoServer infoServer = new InfoServer();

    public static class ServerRequests {

        /** The JDBC address of each tenant's database, by tenant id. */
        public final Map<String, String> tenantDatabases = new ConcurrentHashMap<>();
        public volatile int notifications = 0;

        public INServerRequest addNewRequest(INServerRequestType type, String[] params, String body) {
            if (type == INServerRequestType.USER_REQUEST_NUMBER) return new INServerRequest(notifications);
            try {
                Connection cnn = DriverManager.getConnection(tenantDatabases.get(params[0]));
                return new INServerRequest(new INWebSession("admin", new WebInceptiumID(params[0]), cnn));
            } catch (SQLException ex) {
                Logger.getLogger(INBridge.class.getName()).log(Level.SEVERE, null, ex);
                return new INServerRequest(null);
            }
        }
    }

    public static class TaskScheduler {

        public final List<Class<? extends INTaskActionScheduler>> actions = new ArrayList<>();
        private ScheduledExecutorService executor = null;

        public void addTaskAction(Class<? extends INTaskActionScheduler> action, Class app) {
            actions.add(action);
        }

        /** Runs each registered action for the tenant, first after its delay, then after each sleep. */
        public synchronized void start(WebInceptiumID incID, Connection cnn) throws ReflectiveOperationException {
            executor = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "scheduler");
                t.setDaemon(true);
                return t;
            });
            for (Class<? extends INTaskActionScheduler> c : actions) {
                INTaskActionScheduler action = c.getDeclaredConstructor().newInstance();
                executor.scheduleWithFixedDelay(() -> {
                    try {
                        action.execute(incID, cnn);
                    } catch (RuntimeException ex) {
                        Logger.getLogger(INBridge.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }, action.getDelayTimeForFirstExecuteInMillisecond(),
                        action.getSleepTimeForAnyExecuteInMillisecond(), TimeUnit.MILLISECONDS);
            }
        }
    }

    public static class WebTasks {

        public INTask getNewTask(String id_Session, String action, String name) {
            return new INTask(UUID.randomUUID().toString(), name);
        }
    }

    public static class InfoServer {

        public String getServerID() {
            return System.getProperty("inceptium.serverid", "S0A");
        }
    }
}
