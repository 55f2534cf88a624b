// Stand-in for the host framework, which is not to be had: it only holds what the plug-in sets, as a tree that prints; nothing is rendered.
package com.inceptium.gui.desktop.form.data;

import com.inceptium.gui.desktop.base.INComponentGroup;
import com.inceptium.gui.desktop.form.INForm;

/** A form with a consultation card (the list), a detail card (the record) and a functions card. */
public class INStandardDataForm extends INForm {

    private final INComponentGroup card_consultation = AddNewComponentInGrid(INComponentGroup.class, "card_consultation", 0, 0);
    private final INComponentGroup card_detail = AddNewComponentInGrid(INComponentGroup.class, "card_detail", 0, 1);
    private final INComponentGroup card_functions = AddNewComponentInGrid(INComponentGroup.class, "card_functions", 0, 2);

    public INComponentGroup getCard_consultation() {
        return card_consultation;
    }

    public INComponentGroup getCard_detail() {
        return card_detail;
    }

    public INComponentGroup getCard_functions() {
        return card_functions;
    }
}
