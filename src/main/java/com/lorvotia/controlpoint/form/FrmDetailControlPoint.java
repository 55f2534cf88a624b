/*
 * Builds the detail panel for a single control point. It is shown inside the detail card of
 * FrmControlPoint. The panel binds its public cardDetail group to a ControlPoint data source and
 * to the card aliases passed in by that form. It then lays out entry boxes for the customer,
 * connection credentials, program, ownership and the checks to run. Three lookup actions fill an
 * id or definition box together with a read-only description box. The check list is built from
 * every TypeRounds record, and a Save button writes the record after the user confirms.
 */
package com.lorvotia.controlpoint.form;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.TypePossession;
import com.lorvotia.controlpoint.TypeRounds;
import com.lorvotia.controlpoint.TypeUsedProgram;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.classtodb.mysql.INAbstractRecordObject;
import com.inceptium.core.httpparameter.INHttpRequestParams;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.event.INActionEvt_DataChoice;
import com.inceptium.gui.action.event.INActionEvt_UpdateDB;
import com.inceptium.gui.desktop.base.INComponentDirection;
import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.button.INButton;
import com.inceptium.gui.desktop.dataentry.INDataEntryBox;
import com.inceptium.gui.desktop.dataentry.INDataEntryBoxType;
import com.inceptium.gui.desktop.dataentry.INListChoice;
import com.inceptium.gui.desktop.db.INDataSource;
import com.inceptium.gui.desktop.label.INLabel;
import com.inceptium.gui.desktop.panel.INPanel;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FrmDetailControlPoint extends INPanel {
    
    /**
     * Holds every entry box of the panel. It is public and is added to the panel as its only
     * component at the end of initComponent.
     */
    public INComponentGroup cardDetail = new INComponentGroup(); 
    
    public FrmDetailControlPoint(){
        // Setting the component type and name in the constructor makes the panel identify itself
        // by its own class name.
        init(); 
    }
    
    private void init(){
        this.setComponentType(INPanel.class.getSimpleName()); 
        this.setComponentName(this.getClass().getSimpleName());  
    }

    @Override
    public void initComponent(INHttpRequestParams param, INWebSession session) {
        try {
            super.initComponent(param, session);
            String id = param.getNoNullParamValue("id");
            // Both aliases come from the show action set up in FrmControlPoint. The reference
            // alias links this group to that form's consultation card.
            String cardRefAlias = param.getNoNullParamValue("cardRefAlias");
            String cardDetailAlias = param.getNoNullParamValue("cardDetailAlias");
            INDataSource data_sourceScheda = new INDataSource(ControlPoint.class, "id_ControlPoint");
            cardDetail.setRefINPanelAlias(cardRefAlias);
            cardDetail.setDataSource(data_sourceScheda);
            cardDetail.setAliasName(cardDetailAlias); 
            INDataEntryBox id_utente = cardDetail.AddNewDataEntryBox("ID Persona", "id_CustomersAndSuppliers", 0, 0);
            INDataEntryBox fullPersonDes = cardDetail.AddNewDataEntryBox("Persona", "personFullDesc", 0, 0);
            fullPersonDes.setEditableBox(false);
            // Choosing a customer fills both the id box and the description box, and the action is
            // triggered from the id box.
            INActionEvt_DataChoice cat_choice = new INActionEvt_DataChoice(CustomersAndSuppliers.class, "Seleziona l'utente");
            cat_choice.addNewAliasToPut(id_utente, "id_CustomersAndSuppliers", INDataEntryBoxType.TEXT);
            cat_choice.addNewAliasToPut(fullPersonDes,"personFullDescription",INDataEntryBoxType.TEXT);
            id_utente.setActionEvent(cat_choice);
            cardDetail.AddNewDataEntryBox("Indirizzo ip", "ip", 0, 0);
            cardDetail.AddNewDataEntryBox("Username", "userID", 0, 0);
            cardDetail.AddNewDataEntryBox("Password", "password", 0, 1);
            cardDetail.AddNewDataEntryBox("Codice sicep", "sicepCode", 0, 1);
            cardDetail.AddNewDataEntryBox("Numero telecamere", "camNumber", 0, 1);
            INDataEntryBox typeUsedProgramDefinition = cardDetail.AddNewDataEntryBox("Programma", "typeUsedProgramDefinition", 0, 2);
            INDataEntryBox typeUsedProgramDescription = cardDetail.AddNewDataEntryBox("Descrizione Programma", "typeUsedProgramDescription", 0, 2);
            typeUsedProgramDescription.setEditableBox(false);
            // Same pattern for the program: the definition box opens the choice, and the
            // description box is read-only.
            INActionEvt_DataChoice program_choice = new INActionEvt_DataChoice(TypeUsedProgram.class, "Seleziona il programma");
            program_choice.addNewAliasToPut(typeUsedProgramDefinition, "typeUsedProgramDefinition", INDataEntryBoxType.TEXT);
            program_choice.addNewAliasToPut(typeUsedProgramDescription, "typeUsedProgramDescription", INDataEntryBoxType.TEXT); 
            typeUsedProgramDefinition.setActionEvent(program_choice);
            INDataEntryBox typePossessionDefinition = cardDetail.AddNewDataEntryBox("Proprieta'", "typePossessionDefinition", 0, 2);
           
            INDataEntryBox typePossessionDescription = cardDetail.AddNewDataEntryBox("Descrizione Proprieta'", "typePossessionDescription", 0, 2);
            typePossessionDescription.setEditableBox(false);
            INActionEvt_DataChoice possession_choice = new INActionEvt_DataChoice(TypePossession.class, "Seleziona il possesso del prodotto");
            possession_choice.addNewAliasToPut(typePossessionDefinition, "typePossessionDefinition", INDataEntryBoxType.TEXT);
            possession_choice.addNewAliasToPut(typePossessionDescription, "typePossessionDescription", INDataEntryBoxType.TEXT); 
            typePossessionDefinition.setActionEvent(possession_choice);
            // every round type becomes a selectable check
            List<INAbstractRecordObject> listRounds = INFactoryRecords.getNewIstance(session).getRecordsObjects("", "", "", TypeRounds.class, true);
            INListChoice listChoice = (INListChoice) cardDetail.AddNewDataBox(INListChoice.class, "Lista Controlli", "listChoice", 0, 3);
            for(INAbstractRecordObject singleRound : listRounds){
                TypeRounds round = (TypeRounds) singleRound ; 
                // Each item stores the round id and shows its description, so the saved listChoice
                // holds round ids.
                listChoice.addNewItem(round.getId_TypeRounds(), round.getTypeRoundsDescritpion());
            }
            // The label sits at grid row 4 and the Save button at row 6, whose panel is
            // right-aligned.
            INLabel label = cardDetail.AddNewComponentInGrid(INLabel.class, "label_bt_validità", 0, 4); 
            label.setText("Imposta periodi per la Ronda Automatica"); 
            INButton bt_salva = cardDetail.AddNewComponentInGrid(INButton.class, "bt_salva", 0, 6);
            bt_salva.setText("Salva");
            cardDetail._getPanelFromPosition(0, 6).setComponentDirection(INComponentDirection.RIGHT);
            // The update asks "Salvo i dati della scheda?" before writing the ControlPoint.
            INActionEvt_UpdateDB updateDB = new INActionEvt_UpdateDB(ControlPoint.class, true, "Salvo i dati della scheda?");
            bt_salva.setActionEvent(updateDB);
            this.AddComponents(cardDetail); 
        } catch (UnsupportedEncodingException ex) {
            // If this exception is thrown, cardDetail is not added, so the panel shows nothing.
            Logger.getLogger(FrmDetailControlPoint.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
}
