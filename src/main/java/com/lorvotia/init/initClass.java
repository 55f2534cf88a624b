/*
 * Start-up hook: init registers the automatic-rounds action with the shared task scheduler under
 * LorvoTia, and com.lorvotia is given as the package prefix for finding new classes.
 */
package com.lorvotia.init;

import com.lorvotia.LorvoTia;
import com.lorvotia.controlpoint.action.INActionExecuteAutoRounds;
import com.inceptium.bridge.INBridge;
import com.inceptium.core.app.INAppInitClass;

public class initClass implements INAppInitClass {

    @Override
    public void init() {
        INBridge.controllerTaskScheduler.addTaskAction(INActionExecuteAutoRounds.class,LorvoTia.class);
        
    }

    @Override
    public String[] getPackagePrefixToFindNewClass() {
        return new String[]{"com.lorvotia"};
    }
    
}
