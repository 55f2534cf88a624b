// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.eterea.data.registry.person.form;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.button.INButton;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.panel.INPanel;

/** The host's card of one contact, with its own buttons. */
public class CardPanelPerson extends INPanel {

    public INComponentGroup cardDetail = new INComponentGroup();

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        cardDetail.setDataSource(new INDataSource(CustomersAndSuppliers.class, "id_CustomersAndSuppliers"));
        cardDetail.AddNewDataEntryBox("Ragione sociale", "companyName", 0, 0);
        cardDetail.AddNewDataEntryBox("Indirizzo", "residenceStreet", 0, 1);
        cardDetail.AddNewDataEntryBox("Citta'", "residenceCity", 0, 2);
        cardDetail.AddNewDataEntryBox("Mail", "emailAddress", 0, 3);
        for (String alias : new String[]{"bt_scadenzario", "bt_lista_dipendenti", "bt_skill_man"}) {
            cardDetail.AddNewComponentInGrid(INButton.class, alias, 0, 8).setText(alias);
        }
        AddComponents(cardDetail);
    }
}
