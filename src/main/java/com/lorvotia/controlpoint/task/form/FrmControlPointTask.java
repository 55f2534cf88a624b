package com.lorvotia.controlpoint.task.form;

import com.lorvotia.controlpoint.task.ControlPointTask;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;
import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.base.INComponentLayout;
import com.inceptium.gui.desktop.calendar.INCalendar;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.form.INForm;
import com.inceptium.gui.desktop.panel.INPanel;

/**
 * Calendar of control point tasks keyed on start_Date and end_Date. Double-clicking a task or an
 * empty cell opens FrmControlPointListTask.
 */
public class FrmControlPointTask extends INForm {

	public FrmControlPointTask() {

	}

	@Override
	public void initComponent(INHttpRequestParams param, INWebSession session) {
		super.initComponent(param, session);

		//set position on browser
        setPosition(0, 0);
        //set dimension
        setDimension(1300, 800);
        setTop(200);
        //create panel for calendar
		INPanel controlPanel = new INPanel(INComponentLayout.BORDER_LAYOUT);
		//set component group for detail form
		INComponentGroup controlPanelDetail = new INComponentGroup();
		// This alias is handed to FrmControlPointListTask as cardDetailAlias.
		controlPanelDetail.setAliasName("controlPanelDetail");
		//create datasource for control point tasks
		INDataSource data = new INDataSource(ControlPointTask.class, "id_ControlPointTask");
		data.setDataSourceClassNameForUpdate(ControlPointTask.class);

		// New tasks are created through ControlPointTask._createNewControlTask, which receives
		// start_Date and end_Date as ::-separated parameters.
		data.setNewRecordCommand(ControlPointTask.class, 
				"_createNewControlTask", 
				"start_Date=@start_Date::end_Date=@end_Date");
		//create calendar
		INCalendar calendar = new INCalendar("dbl_controlPanelDetail", data, controlPanelDetail);

		// The calendar is named dbl_controlPanelDetail, the name FrmControlPointListTask's data
		// source refers to. Each task is labelled with its currentStatus.
		calendar.setDescriptionDateField("currentStatus");
		calendar.setStartKeyDateField("start_Date");
		calendar.setEndKeyDateField("end_Date");

		//set params of the task list form
		INActionEvt_ShowComponent show = new INActionEvt_ShowComponent(
				FrmControlPointListTask.class);
		show.setParameter("::cardDetailAlias="
				+ controlPanelDetail.getAliasName() 
				+ "::cardRefAlias="
				+ this.getAliasName());
		//open the task list form on double click
		calendar.setDoubleClickOnRecordEvt(show);
		// An empty cell opens the same list form as an existing record.
		calendar.setDoubleClickOnCellEvt(show);
		//Add calendar on panel
		controlPanel.AddComponents(calendar);
		this.AddComponents(controlPanel);
	}
}
