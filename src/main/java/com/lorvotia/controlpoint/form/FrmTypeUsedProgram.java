/*
 * Builds a two-card data form for TypeUsedProgram records. The consultation card lists definition
 * and description, and the detail card has entry boxes for definition, description and IP source,
 * with a save button. One INDataSource keyed on id_TypeUsedProgram is shared by the list and the
 * detail card. The list is constructed with the detail card as its target. The parent's
 * initComponent runs before any inherited card is used.
 */
package com.lorvotia.controlpoint.form;

import com.lorvotia.controlpoint.TypeUsedProgram;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_UpdateDB;
import com.inceptium.gui.desktop.base.INComponentDirection;
import com.inceptium.gui.desktop.button.INButton;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.dblist.INDBList;
import com.inceptium.gui.desktop.dblist.INDBListColumnType;
import com.inceptium.gui.desktop.form.data.INStandardDataForm;

/**
 * Mi defisco il tipo di programma utilizzato
 */
public class FrmTypeUsedProgram extends INStandardDataForm {

    
    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        super.initComponent(param, session); 
        setTitleColor("#FFFFFF");
        setToolBarColor("#8ad19d");
        setDimension(1200, 800);
        setTitle("Tipologie Programmi utilizzati");
        // The same data source instance goes to the list and to the detail card below.
        INDataSource datasource = new INDataSource(TypeUsedProgram.class, "id_TypeUsedProgram");
        //Creo la lista dei dati
        INDBList lista_dati = new INDBList("dbltypeusedprogram", datasource, getCard_detail());
        lista_dati.setDataSource(datasource);
        // Column field strings must match the record's property names exactly; a rename has to be
        // repeated in the entry boxes too.
        lista_dati.AddDBListColumn("Definizione", "typeUsedProgramDefinition", INDBListColumnType.TEXT);
        lista_dati.AddDBListColumn("Descrizione", "typeUsedProgramDescription", INDBListColumnType.TEXT);
        lista_dati.setHeight(450);
        getCard_consultation().AddComponents(lista_dati);
        //Creo la parte centrare
        getCard_detail().setDataSource(datasource);
        // Definition and description share cell (0, 0), while the IP source box sits alone in cell
        // (0, 1).
        getCard_detail().AddNewDataEntryBox("Definizione tipo", "typeUsedProgramDefinition", 0, 0);
        getCard_detail().AddNewDataEntryBox("Descrizione", "typeUsedProgramDescription", 0, 0);
        getCard_detail().AddNewDataEntryBox("Ip Source", "typeUsedProgramIpSource", 0, 1);
        // The button lives in cell (0, 2), and the panel at that position is right-aligned on the
        // next lines.
        INButton bt_salva = getCard_detail().AddNewComponentInGrid(INButton.class, "bt_salva", 0, 2);
        bt_salva.setText("Salva");
        getCard_detail()._getPanelFromPosition(0, 2).setComponentDirection(INComponentDirection.RIGHT);
        // Saving targets TypeUsedProgram and asks for confirmation with the given text first.
        bt_salva.setActionEvent(new INActionEvt_UpdateDB(TypeUsedProgram.class, true, "Salvo i dati della scheda?"));
    } 
    
}
