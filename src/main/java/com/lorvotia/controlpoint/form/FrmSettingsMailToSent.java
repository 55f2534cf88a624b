/*
 * Builds a small form for two mail settings, the room manager address and the technical office
 * address. Both are stored through the INVirtual_Mail_To_Sent data source, and a Save button
 * writes them back with an update action.
 */
package com.lorvotia.controlpoint.form;

import com.lorvotia.controlpoint.INVirtual_Mail_To_Sent;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_UpdateDB;
import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.button.INButton;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.form.INForm;

public class FrmSettingsMailToSent extends INForm{

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        super.initComponent(param, session);
        setTitle("Impostazioni Mail");
        setToolBarColor("#92908e");
        setDimension(750, 500);
        // The group is added to the form first and given its data source afterwards, and every box
        // and the button go inside it.
        INComponentGroup detail = new INComponentGroup();
        AddComponents(detail);
        INDataSource dataSource = new INDataSource(INVirtual_Mail_To_Sent.class, "id_INVirtual_Mail_To_Sent");
        detail.setDataSource(dataSource);
        detail.AddNewDataEntryBox("Mail Responsabile di sala","mail_room_manager", 0, 0); 
        detail.AddNewDataEntryBox("Mail Ufficio Tecnico", "mail_tecnical_office", 0, 1); 
        INButton bt_salva = detail.AddNewComponentInGrid(INButton.class, "bt_salvamail", 0, 2);
        // The button writes both boxes back as an INVirtual_Mail_To_Sent record, with no
        // confirmation step.
        bt_salva.setActionEvent(new INActionEvt_UpdateDB(INVirtual_Mail_To_Sent.class));
        bt_salva.setText("Salva");
    }
    
    
}
