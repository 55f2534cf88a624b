/*
 * Builds a two-card data form for TypePossession records. The consultation card holds a list with
 * definition and description columns, and the detail card holds entry boxes for the same two
 * fields plus a save button. A single INDataSource keyed on id_TypePossession is given to both the
 * list and the detail card. The list is also built with the detail card as its target. The
 * parent's initComponent runs first, before any inherited card is touched.
 */
package com.lorvotia.controlpoint.form;

import com.lorvotia.controlpoint.TypePossession;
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
 * Classe che contiene le informazioni a riguardo della tipologia di possessione
 */
public class FrmTypePossession extends INStandardDataForm {

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        super.initComponent(param, session); 
        setTitleColor("#FFFFFF");
        setToolBarColor("#8ad19d");
        setDimension(1200, 800);
        setTitle("Proprietà Apparecchiature");
        // This one data source object is passed to the list's constructor, to the list's setter
        // and to the detail card, so all three refer to the same source.
        INDataSource datasource = new INDataSource(TypePossession.class, "id_TypePossession");
        //Creo la lista dei dati
        INDBList lista_dati = new INDBList("dbltypeusedprogram", datasource, getCard_detail());
        lista_dati.setDataSource(datasource);
        // Field names are plain strings, so renaming a TypePossession property means updating them
        // here and in the entry boxes below.
        lista_dati.AddDBListColumn("Definizione", "typePossessionDefinition", INDBListColumnType.TEXT);
        lista_dati.AddDBListColumn("Descrizione", "typePossessionDescription", INDBListColumnType.TEXT);
        lista_dati.setHeight(450);
        getCard_consultation().AddComponents(lista_dati);
        //Creo la parte centrare
        getCard_detail().setDataSource(datasource);
        // Both entry boxes are placed at grid cell (0, 0), one after the other.
        getCard_detail().AddNewDataEntryBox("Definizione", "typePossessionDefinition", 0, 0);
        getCard_detail().AddNewDataEntryBox("Descrizione", "typePossessionDescription", 0, 0);
        //Bottone salva dati
        INButton bt_salva = getCard_detail().AddNewComponentInGrid(INButton.class, "bt_salva", 0, 2);
        bt_salva.setText("Salva");
        getCard_detail()._getPanelFromPosition(0, 2).setComponentDirection(INComponentDirection.RIGHT);
        // The save event targets TypePossession and shows the confirmation text before it runs.
        bt_salva.setActionEvent(new INActionEvt_UpdateDB(TypePossession.class, true, "Salvo i dati della scheda?"));
    } 
    
}
