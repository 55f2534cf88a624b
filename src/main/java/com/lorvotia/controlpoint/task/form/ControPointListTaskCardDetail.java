/*
 * Builds the detail card for one control point list item. initComponent reads the record id and
 * two card aliases from the request and binds a ControlPointListTask data source. It then lays out
 * read-only fields, note and report editors and a mail button, and adds one image for each URL
 * linked to the record. The aliases come from the show action of FrmControlPointListTask, which
 * passes cardDetailAlias and cardRefAlias in its parameter string.
 */
package com.lorvotia.controlpoint.task.form;

import com.lorvotia.controlpoint.action.INAction_SendMailToClient;
import com.lorvotia.controlpoint.task.ControlPointListTask;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.db.model.urllink.INTableUrlLink;
import com.inceptium.gui.action.event.INActionEvt_ExecuteCommand;
import com.inceptium.gui.action.event.INActionParameterType;
import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.button.INButton;
import com.inceptium.gui.desktop.dataentry.INDataEntryBox;
import com.inceptium.gui.desktop.dataentry.INTextEdit;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.image.INImage;
import com.inceptium.gui.desktop.panel.INPanel;
import com.inceptium.util.INConsole;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ControPointListTaskCardDetail extends INPanel {

    public INComponentGroup cardDetail = new INComponentGroup();

    public ControPointListTaskCardDetail() {
        init();
    }

    /**
     * Sets the component type to the INPanel name and the component name to the runtime class
     * name.
     */
    private void init() {
        setComponentType(INPanel.class.getSimpleName());
        setComponentName(this.getClass().getSimpleName());
    }

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {

        try {
            super.initComponent(param, session);

            //get parameter input
            String id_RecordRef = param.getNoNullParamValue("id");
            String cardRefAlias = param.getNoNullParamValue("cardRefAlias");
            String cardDetailAlias = param.getNoNullParamValue("cardDetailAlias");

            INDataSource data_sourceScheda = new INDataSource(ControlPointListTask.class);
            setRefINPanelAlias(cardRefAlias);
            cardDetail.setDataSource(data_sourceScheda);
            cardDetail.setAliasName(cardDetailAlias);
            // Only the last argument changes between fields, so fields given the same value, such
            // as status, sicep code and camera count at 2, share a grid row; the button takes 4
            // and images start at 5.
            INDataEntryBox id_utente = cardDetail.AddNewDataEntryBox("ID Persona", "id_CustomersAndSuppliers", 0, 0);
            id_utente.setEditableBox(false);
            INDataEntryBox fullPersonDes = cardDetail.AddNewDataEntryBox("Persona", "personFullDesc", 0, 0);
            fullPersonDes.setEditableBox(false);
            INDataEntryBox ip = cardDetail.AddNewDataEntryBox("Indirizzo ip", "ip", 0, 1);
            ip.setEditableBox(false);
            INDataEntryBox status = cardDetail.AddNewDataEntryBox("Stato", "status", 0, 2);
            status.setEditableBox(false);
            INDataEntryBox brandCode = cardDetail.AddNewDataEntryBox("Codice sicep", "sicepCode", 0, 2);
            brandCode.setEditableBox(false);
            INDataEntryBox camN = cardDetail.AddNewDataEntryBox("Numero telecamere", "camNumber", 0, 2);
            camN.setEditableBox(false);           
            // Note and report are not set read-only, unlike the boxes above.
            INTextEdit note = (INTextEdit) cardDetail.AddNewDataBox(INTextEdit.class, "Note", "note_b64", 0, 3);
            INTextEdit report = (INTextEdit) cardDetail.AddNewDataBox(INTextEdit.class, "Report", "report_b64", 0, 3);
            INButton bt_send = cardDetail.AddNewComponentInGrid(INButton.class, "bt_send", 0, 4);
            bt_send.setText("Invia Mail al cliente");
            // The button runs INAction_SendMailToClient with the request id as its id_record
            // parameter and waits for the action to end.
            INActionEvt_ExecuteCommand action_send = new INActionEvt_ExecuteCommand(INAction_SendMailToClient.class);
            action_send.addNewRequestParameter("id_record", "ID Punto di Controllo", INActionParameterType.TEXT, id_RecordRef);
            action_send.setWaitForEnd(true);
            bt_send.setActionEvent(action_send);
            List<INAbstractRecordObject> link = INTableUrlLink._getTableLink(ControlPointListTask.class, id_RecordRef, session);
            String imageBlock = "<html><head><style></style></head><body>";
            int i = 0;
            int x = 0;
            // two images per grid row
            for (INAbstractRecordObject rec : link) {
                INTableUrlLink tab = (INTableUrlLink) rec;
                // Each image URL is also printed to the console.
                INConsole.println(tab.getUrlLinkDomain());
                INImage image = new INImage();
                image.setImageURL(tab.getUrlLinkDomain());
                image.setDimension(640, 480);
                // Row index is 5 + i, and i grows after every second image, so images 1 and 2 go
                // to row 5, 3 and 4 to row 6, and a fifth to row 7.
                cardDetail.AddComponentInGrid(image, imageBlock, 0, 5 + i);
                if (x == 1) {
                    i++;
                    x = 0;
                } else {
                    x++;
                }
            }
            AddComponents(cardDetail);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ControPointListTaskCardDetail.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
