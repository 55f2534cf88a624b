/*
 * Holds an id and two mail strings as a virtual record built on
 * INVirtualRecordBasicImplementation, with plain getters and setters and no other logic.
 */
package com.lorvotia.controlpoint;

import com.inceptium.core.classtodb.INAnnClass;
import com.inceptium.db.model.virtualrecord.INVirtualRecordBasicImplementation;

public class INVirtual_Mail_To_Sent extends INVirtualRecordBasicImplementation {

    /**
     * The id starts at "01" rather than empty, so a new instance already carries that value; all
     * three fields share the same INAnnClass settings, with no size given.
     */
    @INAnnClass(type=2,save="1",json_Include="1")
    private String id_INVirtual_Mail_To_Sent="01";
    /**
     * Both mail fields start empty, and the setters store any value given, null included, with no
     * checks.
     */
    @INAnnClass(type=2,save="1",json_Include="1")
    private String mail_tecnical_office="";
    @INAnnClass(type=2,save="1",json_Include="1")
    private String mail_room_manager="";
    
    /**
     * @return the id_INVirtual_Mail_To_Sent
     */
    public String getId_INVirtual_Mail_To_Sent() {
        return id_INVirtual_Mail_To_Sent;
    }

    /**
     * @param id_INVirtual_Mail_To_Sent the id_INVirtual_Mail_To_Sent to set
     */
    public void setId_INVirtual_Mail_To_Sent(String id_INVirtual_Mail_To_Sent) {
        this.id_INVirtual_Mail_To_Sent = id_INVirtual_Mail_To_Sent;
    }

    /**
     * @return the mail_tecnical_office
     */
    public String getMail_tecnical_office() {
        return mail_tecnical_office;
    }

    /**
     * @param mail_tecnical_office the mail_tecnical_office to set
     */
    public void setMail_tecnical_office(String mail_tecnical_office) {
        this.mail_tecnical_office = mail_tecnical_office;
    }

    /**
     * @return the mail_room_manager
     */
    public String getMail_room_manager() {
        return mail_room_manager;
    }

    /**
     * @param mail_room_manager the mail_room_manager to set
     */
    public void setMail_room_manager(String mail_room_manager) {
        this.mail_room_manager = mail_room_manager;
    }
    
}
