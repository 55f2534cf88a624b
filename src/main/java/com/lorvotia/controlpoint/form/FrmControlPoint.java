/*
 * Builds the control-point management form. A database list of ControlPoint records fills the
 * consultation card, and selecting a record shows FrmDetailControlPoint in the detail card. The
 * two card aliases are passed as parameters so that the detail panel can bind to this form's
 * cards. When the form is opened with a customer id, it becomes a dialog limited to that
 * customer's records, and new records are created for that customer. The functions card holds
 * buttons that import control points from an Excel file and cancel the last import.
 */
package com.lorvotia.controlpoint.form;

import com.lorvotia.LorvoTia;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.action.ActionCancelImportFileControlPoint;
import com.lorvotia.controlpoint.action.ActionImportFileControlPoint;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_ExecuteCommand;
import com.inceptium.gui.action.event.INActionEvt_ImportFile;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;
import com.inceptium.gui.desktop.base.INComponentDirection;
import com.inceptium.gui.desktop.base.INComponentLayout;
import com.inceptium.gui.desktop.button.INButton;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.dblist.INDBList;
import com.inceptium.gui.desktop.dblist.INDBListColumnType;
import com.inceptium.gui.desktop.form.data.INStandardDataForm;
import com.inceptium.gui.desktop.panel.INPanel;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FrmControlPoint extends INStandardDataForm{
    
    /**
     * Outer vertical panel placed on the functions card. It wraps the horizontal button panel p.
     */
    private INPanel panelFunzioni = new INPanel(INComponentLayout.VERTICAL_GRID);
    /**
     * Horizontal grid that holds the import and cancel-import buttons.
     */
    private INPanel p = new INPanel(INComponentLayout.HORIZONTAL_GRID); 

    /**
     * @return the panelFunzioni
     */
    public INPanel getPanelFunzioni() {
        return panelFunzioni;
    }

    /**
     * @return the p
     */
    public INPanel getP() {
        return p;
    }

    /**
     * @param p the p to set
     */
    public void setP(INPanel p) {
        this.p = p;
    }
    
    

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
    try {
        super.initComponent(param, session); 
        setToolBarColor("#c4a56a");
        setPosition(20, 20);
        setDimension(1200, 750);
        setTitle(session.translate("Punti di controllo"));
        // An empty value means the form was opened without a customer, so the list shows every
        // ControlPoint the default data source returns.
        String id_Cus = param.getNoNullParamValue("id_CustomerAndSuppliers");
        INDataSource datasource = new INDataSource(ControlPoint.class, "id_ControlPoint"); 
        // opened from a customer: show only that customer's control points
        if (!id_Cus.isEmpty()) {
            setDialogFrame(true);
            // the id is quoted inside the filter, so quotes and backslashes are escaped
            String escapedCus = id_Cus.replace("\\", "\\\\").replace("'", "''");
            datasource.setSelectRecordCommand("callappcommand?command=getrecords::class="+ControlPoint.class.getCanonicalName()+"::incfilter=id_CustomersAndSuppliers<eq>'"+escapedCus+"'");
            // The unescaped customer id is passed as a parameter to
            // _createNewControlPointFromCustomer, so new records are tied to this customer.
            datasource.setNewRecordCommand(ControlPoint.class, "_createNewControlPointFromCustomer", "id_CustomersAndSuppliers="+id_Cus+"");

        }
        // The list is linked to the detail card, so a selected row drives what the detail card
        // shows.
        INDBList lista_dati = new INDBList("dbl_controlpoint", datasource, getCard_detail()); 
        lista_dati.setDataSource(datasource);


        // Each column's second argument is a ControlPoint field name. The detail panel edits the
        // same fields.
        lista_dati.AddDBListColumn("Persona", "personFullDesc", INDBListColumnType.TEXT);
        lista_dati.AddDBListColumn("sicepCode", "sicepCode", INDBListColumnType.TEXT);
        lista_dati.AddDBListColumn("Indirizzo ip", "ip", INDBListColumnType.TEXT);
        lista_dati.AddDBListColumn("Sistema", "typeUsedProgramDefinition", INDBListColumnType.TEXT);
        lista_dati.AddDBListColumn("Username", "userID", INDBListColumnType.TEXT);
        lista_dati.AddDBListColumn("Numero telecamere", "camNumber", INDBListColumnType.TEXT);



        
        lista_dati.setHeight(450); 
        
        getCard_consultation().AddComponents(lista_dati);
        INActionEvt_ShowComponent show = new INActionEvt_ShowComponent(FrmDetailControlPoint.class); 
        // FrmDetailControlPoint reads these values back as its cardDetailAlias and cardRefAlias
        // parameters.
        show.setParameter("::cardDetailAlias="+this.getCard_detail().getAliasName()+"::cardRefAlias="+this.getCard_consultation().getAliasName()); 
        getCard_detail().setActionEvent(show);
        
        
        panelFunzioni.setPadding(10);
        panelFunzioni.setComponentDirection(INComponentDirection.TOP);
        
        p.setComponentDirection(INComponentDirection.TOP);
        p.setPadding(1);
        // Both buttons are added at grid cell 0,0. Their order comes from the order of the calls.
        INButton bt_importa = (INButton) p.AddNewComponentInGrid(INButton.class, "bt_importa", 0, 0);
        bt_importa.setText("Importa Da File EXCEL");
        // The Excel file is processed by ActionImportFileControlPoint for ControlPoint records.
        INActionEvt_ImportFile importa = new INActionEvt_ImportFile(session, LorvoTia.class, ControlPoint.class, "", ActionImportFileControlPoint.class); 
        bt_importa.setActionEvent(importa);
        
        
        INButton annulla_importa = (INButton) p.AddNewComponentInGrid(INButton.class, "annulla_importa", 0, 0); 
        annulla_importa.setText("Annulla Ultima Importazione Da File EXCEL");
        INActionEvt_ExecuteCommand annulla_importa_action = new INActionEvt_ExecuteCommand(ActionCancelImportFileControlPoint.class);
        annulla_importa.setActionEvent(annulla_importa_action); 
        // The user must confirm before the last import is cancelled, and the client waits until
        // the command finishes.
        annulla_importa_action.setConfirmAction(true);
        annulla_importa_action.setWaitForEnd(true);
        
        panelFunzioni.AddComponents(p); 
        
        getCard_functions().AddComponents(panelFunzioni);
    } catch (UnsupportedEncodingException ex) {
        Logger.getLogger(FrmControlPoint.class.getName()).log(Level.SEVERE, null, ex);
    }
}
}
