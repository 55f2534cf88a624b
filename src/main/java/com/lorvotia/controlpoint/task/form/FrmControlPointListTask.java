/*
 * Lists the items of a control point task in a form that FrmControlPointTask opens on a double
 * click in its calendar. Rows are read from QControlPointTaskList and saved through
 * ControlPointListTask, and the detail card shows ControPointListTaskCardDetail for the selected
 * row.
 */
package com.lorvotia.controlpoint.task.form;

import com.lorvotia.controlpoint.task.ControlPointListTask;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.dblist.INDBList;
import com.inceptium.gui.desktop.dblist.INDBListColumnType;
import com.inceptium.gui.desktop.form.data.INStandardDataForm;

public class FrmControlPointListTask extends INStandardDataForm {


	@Override
	public void initComponent(INHttpRequestParams param, INWebSession session) {
		super.initComponent(param, session);
		//set position on browser
		setToolBarColor("#bc42f5");
        setPosition(20, 20);
        //set dimension
        setDimension(1400, 750);
		setTitle(session.translate("Ronda effettuata"));
		//set datasource for data list
		INDataSource datasource = new INDataSource(
				QControlPointTaskList.class, "id_QControlPointTaskList",
				"id_ControlPointTask", "dbl_controlPanelDetail"); 
		// Reads go to QControlPointTaskList but edits are saved to ControlPointListTask; the last
		// constructor argument, dbl_controlPanelDetail, is the name FrmControlPointTask gives its
		// calendar.
		datasource.setDataSourceClassNameForUpdate(
				ControlPointListTask.class);
		//define datalist
		INDBList lista_dati = new INDBList(
				"dbl_controlpointListTask", datasource,
				getCard_detail());
		lista_dati.AddDBListColumn("Persona", "personFullDesc",
				INDBListColumnType.TEXT);
		lista_dati.AddDBListColumn("sicepCode", "sicepCode",
				INDBListColumnType.TEXT);
		lista_dati.AddDBListColumn("Programma", "typeUsedProgramDefinition",
				INDBListColumnType.TEXT);
		lista_dati.AddDBListColumn("Indirizzo ip", "ip",
				INDBListColumnType.TEXT);
		lista_dati.AddDBListColumn("Stato", "status",
				INDBListColumnType.TEXT);
		lista_dati.AddDBListColumn("Numero telecamere", "camNumber",
				INDBListColumnType.TEXT);

		lista_dati.setHeight(450);

		//disable adding and deleting records
		lista_dati.setAddRecord(false);
		// The list can still change existing rows, since only adding and deleting are turned off.
		lista_dati.setDeleteRecord(false);
		//add data list to consultation card
		getCard_consultation().AddComponents(lista_dati);
		//add parameter for detail card

		INActionEvt_ShowComponent show = new INActionEvt_ShowComponent(
				ControPointListTaskCardDetail.class);
		// The string holds ::name=value pairs; ControPointListTaskCardDetail reads cardDetailAlias
		// and cardRefAlias from it, so these names must match on both sides.
		show.setParameter("::cardDetailAlias="
				+ getCard_detail().getAliasName() 
				+ "::cardRefAlias="
				+ getCard_consultation().getAliasName());
		getCard_detail().setActionEvent(show);
	}
}
