// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.eterea.data.registry.person.form;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.dblist.INDBList;
import com.inceptium.gui.desktop.dblist.INDBListColumnType;
import com.inceptium.gui.desktop.form.data.INStandardDataForm;

/** The host's contacts archive: the list, and CardPanelPerson as the detail card. */
public class FrmPerson extends INStandardDataForm {

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        setTitle("Contatti");
        INDBList list = new INDBList("dbl_person", new INDataSource(CustomersAndSuppliers.class, "id_CustomersAndSuppliers"), getCard_detail());
        list.AddDBListColumn("Ragione sociale", "companyName", INDBListColumnType.TEXT);
        list.AddDBListColumn("Indirizzo", "residenceStreet", INDBListColumnType.TEXT);
        getCard_consultation().AddComponents(list);
        getCard_detail().setActionEvent(new INActionEvt_ShowComponent(CardPanelPerson.class));
    }
}
