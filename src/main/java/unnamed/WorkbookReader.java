/*
 * Opens an .xlsx workbook with Apache POI and works on its first sheet only. The constructor
 * records the sheet's physical row count, the cell count of row 0 and row 0's cell texts, then
 * reverts the package. getRows hands back every physical row, header included, and rowToStrings
 * turns a row into a fixed-width string array sized by that first-row cell count.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.openxml4j.opc.OPCPackage;

/**
 * Helper class for reading workbook files.
 */
public class WorkbookReader {

   private int rowCount, columnCount;
   private Workbook workbook;
   private Vector rows;
   private Sheet sheet;
   private String filePath;

   public WorkbookReader(final String workbookFilePathName) {
      this.filePath = workbookFilePathName;
      try {
         this.workbook = new XSSFWorkbook(this.filePath);
         this.sheet = this.workbook.getSheetAt(0);
         this.rowCount = this.sheet.getPhysicalNumberOfRows();
         Row firstRow = this.sheet.getRow(0);
         this.columnCount = firstRow.getPhysicalNumberOfCells();
         Vector columnHeaders = new Vector();
         for (Iterator i = firstRow.iterator(); i.hasNext();) {
            columnHeaders.add(((Cell) i.next()).toString());
         }
         this.rows = columnHeaders;
      } catch (IOException ex) {
         // On an IOException the error is only logged, so sheet and the counts keep their defaults
         // and later calls cannot use them.
         Logger.getLogger(WorkbookReader.class.getName()).log(Level.SEVERE, null, ex);
      } finally {
         if (this.workbook != null) {
            // The sheet content is already in memory; release the file without writing to it.
            OPCPackage pkg = ((XSSFWorkbook) this.workbook).getPackage();
            pkg.revert();
         }
      }
   }

   public final String describe() {
      StringBuffer description = new StringBuffer();
      description.append("\nThe workbook file: " + this.filePath + "\n");
      description.append(this.rowCount + " rows; " + this.columnCount + " coloumns");
      return description.toString();
   }

   public final Vector getRows() {
      Vector rows = new Vector();
      for (Iterator i = this.sheet.iterator(); i.hasNext();) {
         rows.add(i.next());
      }
      return rows;
   }

   public final String[] rowToStrings(final Row row) {
      // The width comes from the first row, so cells past that count are dropped and empty
      // positions become "#####"; with a three-column header, a row missing its middle cell gives
      // "a", "#####", "c".
      String[] records = new String[this.columnCount];
      for (int i = 0; i < this.columnCount; i++) {
         Cell cell = row.getCell(i);
         if (cell == null) {
            records[i] = "#####";
         } else {
            records[i] = cell.toString();
         }
      }
      return records;
   }
}
