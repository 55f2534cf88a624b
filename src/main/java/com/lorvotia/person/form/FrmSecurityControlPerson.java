/*
 * Person form whose detail card shows CardPanelSecurityControlPerson when triggered. The card
 * passes that panel the alias names of the detail and consultation cards as two '::key=value'
 * pairs in one parameter string.
 */
package com.lorvotia.person.form;

import com.eterea.data.registry.person.form.FrmPerson;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_ShowComponent;

public class FrmSecurityControlPerson extends FrmPerson {

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        // The parent's setup runs before the inherited card components are read below.
        super.initComponent(param, session); 
        INActionEvt_ShowComponent show = new INActionEvt_ShowComponent(CardPanelSecurityControlPerson.class);
        show.setParameter("::cardDetailAlias="+getCard_detail().getAliasName()+"::cardRefAlias="+getCard_consultation().getAliasName());
        getCard_detail().setActionEvent(show);
    }

    
    
}
