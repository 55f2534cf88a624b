/*
 * Builds a dialog form for editing the time periods that drive automatic rounds, stored as
 * DataAutoRun records. A list showing each period's dates, start time and days fills the
 * consultation card and allows adding and deleting records. The detail card, bound to the same
 * data source, edits one period and saves it through an update action.
 */
package com.lorvotia.controlpoint.form;

import com.lorvotia.controlpoint.DataAutoRun;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_UpdateDB;
import com.inceptium.gui.desktop.base.INComponentDirection;
import com.inceptium.gui.desktop.button.INButton;
import com.inceptium.gui.desktop.dataentry.INDataEntryBox;
import com.inceptium.gui.desktop.dataentry.INDataEntryBoxType;
import com.inceptium.gui.desktop.dataentry.INListChoice;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.dblist.INDBList;
import com.inceptium.gui.desktop.dblist.INDBListColumnType;
import com.inceptium.gui.desktop.form.data.INStandardDataForm;

public class FrmDataAutoRun extends INStandardDataForm{

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        super.initComponent(param, session);
        setTitleColor("#FFFFFF");
        
        setDimension(1200, 800);
        setTitle("Periodi Auto Ronda");
        setDialogFrame(true);
        INDataSource datasource = new INDataSource(DataAutoRun.class, "id_DataAutoRun");
        // The list is linked to the detail card so that selecting a row loads that record for
        // editing.
        INDBList lista_dati = new INDBList("dbldataAutoRun", datasource, getCard_detail());
        lista_dati.setDataSource(datasource);

        lista_dati.AddDBListColumn("Inizio Data Validit\u00e0", "date_Start", INDBListColumnType.DATE);
        lista_dati.AddDBListColumn("Fine Data Validit\u00e0", "date_End", INDBListColumnType.DATE);
        lista_dati.AddDBListColumn("Inizio Ora Validit\u00e0", "time_Start", INDBListColumnType.TIME);
        lista_dati.AddDBListColumn("Giorni", "listChoice", INDBListColumnType.TEXT);
        // Records can be added and deleted directly from the list.
        lista_dati.setAddRecord(true);
        lista_dati.setDeleteRecord(true);

        lista_dati.setHeight(450); 
        getCard_consultation().AddComponents(lista_dati);

        
        // The detail card uses the same data source object as the list, so both work on
        // DataAutoRun by id_DataAutoRun.
        getCard_detail().setDataSource(datasource);
        
        // The generated code is shown but cannot be edited.
        INDataEntryBox code_Generated =  getCard_detail().AddNewDataEntryBox("Code", "code_Generated", 0, 0);
        code_Generated.setEditableBox(false);
        // Start and end dates share grid cell 0,1, placed in the order they are added.
        getCard_detail().AddNewDataEntryBox("Data Inizio", "date_Start", 0, 1, INDataEntryBoxType.DATE);
        getCard_detail().AddNewDataEntryBox("Data Fine", "date_End", 0, 1, INDataEntryBoxType.DATE);
        getCard_detail().AddNewDataEntryBox("Ora Inizio", "time_Start", 0, 2, INDataEntryBoxType.TIME);
        
        // day codes follow the week numbering starting from Sunday (01)
        INListChoice listChoice = (INListChoice) getCard_detail().AddNewDataBox(INListChoice.class, "Lista Giorni", "listChoice", 0, 3);
        // Items are listed Monday first, while Sunday keeps code 01. A stored choice therefore
        // uses the codes, not the display order.
        listChoice.addNewItem("02", "Lunedi");
        listChoice.addNewItem("03", "Martedi");
        listChoice.addNewItem("04", "Mercoledi");
        listChoice.addNewItem("05", "Giovedi");
        listChoice.addNewItem("06", "Venerdi");
        listChoice.addNewItem("07", "Sabato");
        listChoice.addNewItem("01", "Domenica");
        INButton bt_salva = getCard_detail().AddNewComponentInGrid(INButton.class, "bt_salva", 0, 4);
        bt_salva.setText("Salva");
        // Saving writes the detail card's fields back as a DataAutoRun record.
        INActionEvt_UpdateDB salva_record = new INActionEvt_UpdateDB(DataAutoRun.class);
        bt_salva.setActionEvent(salva_record);
        getCard_detail()._getPanelFromPosition(0, 4).setComponentDirection(INComponentDirection.RIGHT);
    }
    
}
