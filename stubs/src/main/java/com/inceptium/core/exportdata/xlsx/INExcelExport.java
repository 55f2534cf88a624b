// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.exportdata.xlsx;

import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** An xlsx workbook written to the stream once it is saved. */
public class INExcelExport {

    private final OutputStream out;
    private final Workbook workBook = new XSSFWorkbook();

    public INExcelExport(OutputStream out) {
        this.out = out;
    }

    public Workbook getWorkBook() {
        return workBook;
    }

    public void saveWorkBookToFile() {
        try (out) {
            workBook.write(out);
        } catch (IOException ex) {
            Logger.getLogger(INExcelExport.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
