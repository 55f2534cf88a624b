/*
 * Imports control points from the first sheet of an uploaded workbook, one per row after the
 * header. A row with text in columns 3 and 4 finds or creates a CustomersAndSuppliers by name and
 * street. It also finds or creates the optional TypeUsedProgram (column 1) and TypePossession
 * (column 8), then fills a new ControlPoint from columns 2, 5, 6, 7 and 9 and saves it. Created
 * records share one import code and time, which is saved last in the import-file record for
 * ActionCancelImportFileControlPoint.
 */
package com.lorvotia.controlpoint.action;

import com.eterea.data.registry.person.CustomersAndSuppliers;
import com.lorvotia.controlpoint.ControlPoint;
import com.lorvotia.controlpoint.TypePossession;
import com.lorvotia.controlpoint.TypeUsedProgram;
import com.inceptium.bridge.INBridge;
import com.inceptium.core.classtodb.INFactoryRecords;
import com.inceptium.core.exportdata.xlsx.INExcelImport;
import com.inceptium.core.task.INTASK_STATUS;
import com.inceptium.core.task.INTask;
import com.inceptium.core.websession.INWebSession;
import com.inceptium.gui.action.INActionImportFromFile;
import com.inceptium.gui.action.event.INActionEvt_ShowDialogFrame;
import com.inceptium.gui.desktop.form.uploadlink.INVirtualRecordImportFile;
import com.inceptium.io.file.INFile;
import com.inceptium.util.code.INCodeGeneration;

import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ActionImportFileControlPoint extends INActionImportFromFile {
    @Override
    public INTASK_STATUS RunAction(INTask running_task, INWebSession session, INFile file) {
        try(InputStream in=file.getInputStream()){
            System.out.println(" importo file -> " + file.getFileName() );
            INExcelImport imp=new INExcelImport();
            Workbook wb=imp.importFile(in);
            Sheet sheet=wb.getSheetAt(0);
            // getLastRowNum is the zero-based index of the last row, so the loop includes it and
            // starts at 1 to skip the header: a header plus 10 data rows gives 10, and rows 1 to
            // 10 are read.
            int allrow=sheet.getLastRowNum();
            
            // Loaded now but updated only after the loop, so the stored code changes only once the
            // whole sheet has been walked.
            INVirtualRecordImportFile importRecordFile=new INVirtualRecordImportFile();
            importRecordFile.setSession(session);
            importRecordFile.loadValue();
            // The first generated code is drawn and discarded; the import code joins the server
            // ID, two more generated codes and the current milliseconds with hyphens.
            INCodeGeneration codGen=new INCodeGeneration("AAAA", true);
            codGen.getNewCode();
            String importCode=INBridge.infoServer.getServerID()+"-"+codGen.getNewCode()+"-"+codGen.getNewCode()+"-"+System.currentTimeMillis();
            
            // One timestamp stamps every record of this run; it is read apart from the
            // milliseconds inside the import code, so the two may differ.
            long currentImportTime=System.currentTimeMillis();
            
            for(int i=1;i<=allrow;i++){
                // Each row has its own catch. A missing row or cell throws a NullPointerException,
                // and a column 3 or 4 cell that is not text throws from getStringCellValue, so the
                // row is logged and skipped. Records the row already saved, such as a new person,
                // stay in the database.
                try {
                    if(!sheet.getRow(i).getCell(3).getStringCellValue().isEmpty() && !sheet.getRow(i).getCell(4).getStringCellValue().isEmpty()){
                        // Brackets become spaces and apostrophes are removed, e.g. Alpha (North)
                        // becomes Alpha  North with a trailing space; the same cleanup runs before
                        // lookup and before create, so importing the same text again finds this
                        // person.
                        String companyName=sheet.getRow(i).getCell(3).getStringCellValue().replaceAll("\\)", " ").replaceAll("\\("," ").replaceAll("\\'","");
                        String residenceStreet=sheet.getRow(i).getCell(4).getStringCellValue().replaceAll("\\)", " ").replaceAll("\\("," ").replaceAll("\\'","");
                        // Both name and street must be equal, so the same name at another street
                        // makes a new person.
                        CustomersAndSuppliers person=(CustomersAndSuppliers) INFactoryRecords.getNewIstance(session).getSingleRecordObject(CustomersAndSuppliers.class,"where companyName='"+toSqlLiteral(companyName)+"' and residenceStreet='"+toSqlLiteral(residenceStreet)+"'",true);
                        
                        // Only a new person gets this import code; a person found here keeps its
                        // earlier code, so cancelling this import leaves it in place.
                        if(person==null){
                            person=new CustomersAndSuppliers();
                            person.setCompanyName(companyName);
                            person.setResidenceStreet(residenceStreet);
                            person.setLastImportCode(importCode);
                            person.setLastImportTime(currentImportTime);
                            person.setWeb_Session(session);
                            person.addToDB();
                        }
                        
                        ControlPoint cp=new ControlPoint();
                        cp.setId_CustomersAndSuppliers(person.getId_CustomersAndSuppliers());
                        cp.setPersonFullDesc(person.getPersonFullDescription());
                        
                        // Column 1 is optional: a null or empty cell leaves the control point's
                        // program fields at their defaults.
                        if(sheet.getRow(i).getCell(1)!=null){
                            if(!sheet.getRow(i).getCell(1).getStringCellValue().isEmpty()){
                                
                                // Unlike name and street, this cell text is not cleaned of
                                // brackets or apostrophes; toSqlLiteral escapes it and the match
                                // is exact.
                                TypeUsedProgram program=(TypeUsedProgram) INFactoryRecords.getNewIstance(session).getSingleRecordObject(TypeUsedProgram.class,"where typeUsedProgramDefinition='"+toSqlLiteral(sheet.getRow(i).getCell(1).getStringCellValue())+"'");
                                
                                if(program==null){
                                    program=new TypeUsedProgram();
                                    // Definition and description both take the raw cell text, the
                                    // same text the lookup above searches for. The control point
                                    // copies them from the found or new type.
                                    program.setTypeUsedProgramDefinition(sheet.getRow(i).getCell(1).getStringCellValue());
                                    program.setTypeUsedProgramDescription(sheet.getRow(i).getCell(1).getStringCellValue());
                                    program.setLastImportCode(importCode);
                                    program.setLastImportTime(currentImportTime);
                                    program.setWeb_Session(session);
                                    program.addToDB();
                                }
                                cp.setTypeUsedProgramDefinition(program.getTypeUsedProgramDefinition());
                                cp.setTypeUsedProgramDescription(program.getTypeUsedProgramDescription());
                            }
                        }
                        // Column 8 follows the same find-or-create steps as column 1, for the
                        // possession type.
                        if(sheet.getRow(i).getCell(8)!=null){
                            if(!sheet.getRow(i).getCell(8).getStringCellValue().isEmpty()){
                                
                                TypePossession possession=(TypePossession) INFactoryRecords.getNewIstance(session).getSingleRecordObject(TypePossession.class,"where typePossessionDefinition='"+toSqlLiteral(sheet.getRow(i).getCell(8).getStringCellValue())+"'");
                                
                                if(possession==null){
                                    possession=new TypePossession();
                                    possession.setTypePossessionDefinition(sheet.getRow(i).getCell(8).getStringCellValue());
                                    possession.setTypePossessionDescription(sheet.getRow(i).getCell(8).getStringCellValue());
                                    possession.setLastImportCode(importCode);
                                    possession.setLastImportTime(currentImportTime);
                                    possession.setWeb_Session(session);
                                    possession.addToDB();
                                }
                                cp.setTypePossessionDefinition(possession.getTypePossessionDefinition());
                                cp.setTypePossessionDescription(possession.getTypePossessionDescription());
                            }
                        }
                        
                        // getStringCellValue throws on a numeric cell, so the catch reads the
                        // number and casts it to int, dropping any fraction: 1234.0 gives 1234 and
                        // 12.7 gives 12. A boolean cell, for example, throws again in the catch
                        // and skips the whole row.
                        if(sheet.getRow(i).getCell(2)!=null){
                            try{
                                if(!sheet.getRow(i).getCell(2).getStringCellValue().isEmpty()){
                                    cp.setSicepCode(sheet.getRow(i).getCell(2).getStringCellValue());
                                }
                            }catch(Exception ex){
                                cp.setSicepCode(String.valueOf((int) sheet.getRow(i).getCell(2).getNumericCellValue()));
                                
                            }
                        }
                        
                        if(sheet.getRow(i).getCell(5)!=null){
                            try{
                                if(!sheet.getRow(i).getCell(5).getStringCellValue().isEmpty()){
                                    cp.setIp(sheet.getRow(i).getCell(5).getStringCellValue().replaceAll("https://", "").replaceAll("http://", "").replaceAll("HTTPS://", "").replaceAll("HTTP://", ""));
                                }
                            }catch(Exception ex){
                                cp.setIp(String.valueOf((int) sheet.getRow(i).getCell(5).getNumericCellValue()));
                            }
                        }
                        
                        // Columns 6, 7 and 9 repeat the text-or-number handling of column 2 for
                        // user ID, password and camera number.
                        if(sheet.getRow(i).getCell(6)!=null){
                            try{
                                if(!sheet.getRow(i).getCell(6).getStringCellValue().isEmpty()){
                                    cp.setUserID(sheet.getRow(i).getCell(6).getStringCellValue());
                                }
                            }catch(Exception ex){
                                cp.setUserID(String.valueOf((int) sheet.getRow(i).getCell(6).getNumericCellValue()));
                            }
                        }
                            
                        if(sheet.getRow(i).getCell(7)!=null){
                            try{
                                if(!sheet.getRow(i).getCell(7).getStringCellValue().isEmpty()){
                                    cp.setPassword(sheet.getRow(i).getCell(7).getStringCellValue());
                                }
                            }catch(Exception ex){
                                cp.setPassword(String.valueOf((int) sheet.getRow(i).getCell(7).getNumericCellValue()));
                            }
                        }
                        
                        if(sheet.getRow(i).getCell(9)!=null){
                            try{
                                if(!sheet.getRow(i).getCell(9).getStringCellValue().isEmpty()){
                                    cp.setCamNumber(sheet.getRow(i).getCell(9).getStringCellValue());
                                }
                            }catch(Exception ex){
                                cp.setCamNumber(String.valueOf((int) sheet.getRow(i).getCell(9).getNumericCellValue()));
                            }
                        }
                        
                        // A new ControlPoint is made for each accepted row with no lookup, so
                        // importing the same sheet twice doubles the control points while persons
                        // and types are reused.
                        cp.setLastImportCode(importCode);
                        cp.setLastImportTime(currentImportTime);
                        cp.setWeb_Session(session);
                        cp.addToDB();
                    }
                } catch (Exception e) {
                    Logger.getLogger(ActionImportFileControlPoint.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            // The code is saved even when some rows failed; if an exception reaches the outer
            // catch first, the record keeps the previous import's code.
            importRecordFile.setLastImportCode(importCode);
            importRecordFile.setLastImportTime(currentImportTime);
            importRecordFile.SaveRecord(true);
            
            running_task.setNewEventFromTask(new INActionEvt_ShowDialogFrame(session, session.translate("Info Sistema"), session.translate("Importazione Avvenuta Con succetto !!!")));
            return INTASK_STATUS.TASK_END;
        }catch(Exception ex){
            Logger.getLogger(ActionImportFileControlPoint.class.getName()).log(Level.SEVERE, null, ex);
            running_task.setNewEventFromTask(new INActionEvt_ShowDialogFrame(session, session.translate("Info Sistema"), session.translate("Ci sono stati problemi durante l'importazione")));
            return INTASK_STATUS.TASK_ERROR;
        }
    }

    /**
     * Doubles each backslash and each single quote, so it's becomes it''s and a\b becomes a\\b
     * inside the quoted literal; a null value throws NullPointerException.
     */
    private static String toSqlLiteral(String value) {
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * The import may run for up to 120 seconds.
     */
    @Override
    public int getActionMaxTimeToRunInSecond() { return 120;}
   
}
