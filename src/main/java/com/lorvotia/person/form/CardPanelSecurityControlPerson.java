/*
 * Replaces the person detail card with a variant that drops three of the parent's buttons and adds
 * one that opens the control point form for the person whose id came with the request. Every
 * change acts on the cardDetail the parent builds, so all of them come after the parent's setup.
 */
package com.lorvotia.person.form;

import com.eterea.data.registry.person.form.CardPanelPerson;
import com.lorvotia.controlpoint.form.FrmControlPoint;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;
import com.inceptium.gui.desktop.button.INButton;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CardPanelSecurityControlPerson extends CardPanelPerson {

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        try {
            // This must run first, because the removals and the grid insert below act on the card
            // the parent creates here.
            super.initComponent(param, session); 
            String id=param.getNoNullParamValue("id");
            cardDetail.removeComponentFromAlias("bt_scadenzario");
            cardDetail.removeComponentFromAlias("bt_lista_dipendenti");
            cardDetail.removeComponentFromAlias("bt_skill_man");
            
            // The new button goes at grid position (0, 9) of the same card the three buttons were
            // removed from.
            INButton bt_controlPoint = cardDetail.AddNewComponentInGrid(INButton.class, "bt_controlPoint",0,9);
            bt_controlPoint.setText("Control Point");
            bt_controlPoint.setBackgroundColor("#8e52ef");
            INActionEvt_ShowComponent show = new INActionEvt_ShowComponent(FrmControlPoint.class);
            // The request's id is forwarded in the '::name=value' form, so the opened control
            // point form receives the id of the record shown.
            show.setParameter("::id_CustomerAndSuppliers="+id);
            
            bt_controlPoint.setActionEvent(show);
            
            
        } catch (UnsupportedEncodingException ex) {
            // One of the calls above declares this checked exception, and the handler only logs
            // it, so the card stays as far as it got.
            Logger.getLogger(CardPanelSecurityControlPerson.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

}
