/*
 * Sets up a single-list form for TypeRounds records. The parent's initComponent runs first, then
 * the inherited list is given a data source keyed on id_TypeRounds, an alias, two text columns
 * (round type and distinctive colour) and a height.
 */
package com.lorvotia.controlpoint.form;

import com.eterea.forms.DataFormSingleList;
import com.lorvotia.controlpoint.TypeRounds;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.dblist.INDBListColumnType;

public class FrmTypeRounds extends DataFormSingleList {
    
    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        super.initComponent(param, session); 
        setTitleColor("#FFFFFF");
        setToolBarColor("#8ad19d");
        setDimension(800, 600);
        setTitle("Tipologie di Ronde");
        INDataSource datasource = new INDataSource(TypeRounds.class, "id_TypeRounds");
        getDblist().setDataSource(datasource);
        getDblist().setAliasName("dblRoundsType");
        // The field string must stay spelt exactly as typeRoundsDescritpion, the same spelling
        // used by ControlPointTask's field.
        getDblist().AddDBListColumn("Tipologia Ronda", "typeRoundsDescritpion", INDBListColumnType.TEXT);
        getDblist().AddDBListColumn("Colore Distintivo", "distinctiveColor", INDBListColumnType.TEXT);
        getDblist().setHeight(400);
    }
    
}
