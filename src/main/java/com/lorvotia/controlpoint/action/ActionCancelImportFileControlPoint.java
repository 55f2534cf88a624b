/*
 * Undoes the most recent import by deleting every row tagged with its import code from four
 * tables, then shows a dialog with the outcome. The code comes from the import-file record that
 * ActionImportFileControlPoint saves after walking its rows.
 */
package com.lorvotia.controlpoint.action;

import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.INActionBasicImplementation;
import com.inceptium.gui.action.event.INActionEvt_ShowDialogFrame;
import com.inceptium.gui.desktop.form.uploadlink.INVirtualRecordImportFile;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActionCancelImportFileControlPoint extends INActionBasicImplementation {
    @Override
    public INTASK_STATUS RunAction(INTask running_task, INWebSession session) {
        try {
            // The import-file record must be loaded first, because its last import code selects
            // what to delete.
            INVirtualRecordImportFile importaFile=new INVirtualRecordImportFile();
            importaFile.setSession(session);
            importaFile.loadValue();
            Statement st=session.getCnn_sql().createStatement();
            // A person that the import found already existing keeps its older code, so only
            // persons created by that import are deleted here; the same holds for the two type
            // tables.
            st.execute("delete from CustomersAndSuppliers where lastImportCode='"+importaFile.getLastImportCode()+"'");
            st.close();
            st=session.getCnn_sql().createStatement();
            st.execute("delete from ControlPoint where lastImportCode='"+importaFile.getLastImportCode()+"'");
            st.close();
            st=session.getCnn_sql().createStatement();
            st.execute("delete from TypeUsedProgram where lastImportCode='"+importaFile.getLastImportCode()+"'");
            st.close();
            st=session.getCnn_sql().createStatement();
            st.execute("delete from TypePossession where lastImportCode='"+importaFile.getLastImportCode()+"'");
            st.close();
            running_task.setNewEventFromTask(new INActionEvt_ShowDialogFrame(session, session.translate("Info Sistema"), session.translate("L'ultima importazione annullata!!!")));
            return INTASK_STATUS.TASK_END;
        } catch (SQLException ex) {
            Logger.getLogger(ActionCancelImportFileControlPoint.class.getName()).log(Level.SEVERE, null, ex);
            running_task.setNewEventFromTask(new INActionEvt_ShowDialogFrame(session, session.translate("Info Sistema"), session.translate("Ci sono stati problemi durante l'annullamento")));
            return INTASK_STATUS.TASK_ERROR;
        }
       
    }

    /**
     * The action may run for up to 120 seconds.
     */
    @Override
    public int getActionMaxTimeToRunInSecond() { return 120;}
   
}
