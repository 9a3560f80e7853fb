/*
 * Assembles one table row as a Container whose first item is a TableRowCell that writes the TR
 * tag, followed by the added cells in order. Row-wide alignment and colors are set on that first
 * item, and toHTML renders the whole container and then a newline.
 */
package oracle.html;

public class TableRow extends Item {
    private    Container      cells_;
    /**
     * Every constructor places this object at container index 0.
     */
    TableRowCell rc_;

    public TableRow() {
      cells_ = new Container();
      rc_    = new TableRowCell();
      cells_.addItem(rc_);
    }

    public TableRow(int capacity) {
      cells_ = new Container(capacity);
      rc_    = new TableRowCell();
      cells_.addItem(rc_);
    }

    public TableRow(int capacity, int halign, int valign) {
      cells_ = new Container(capacity);
      rc_    = new TableRowCell(halign, valign);
      cells_.addItem(rc_);
    }

    public synchronized TableRow addCell(TableCell cell) {
      cells_.addItem(cell);
      return this;
    }

    public synchronized TableRow addCell(String cell) {
      cells_.addItem(new TableDataCell(new SimpleItem(cell)));
      return this;
    }

    /**
     * Counts the row cell too, so a row with two added cells reports 3.
     */
    public int cells() {
      return cells_.size();
    }

    public synchronized TableCell cellAt(int index) {
      // Adds 1 to skip the row cell at index 0, so cellAt(0) is the first added cell.
      return (TableCell)cells_.itemAt(index+1);
    }

    public TableRow setIHAlign(int val) {
      ((TableRowCell)cells_.itemAt(0)).setHAlign(val);
      return this;
    }

    public TableRow setIVAlign(int val) {
      ((TableRowCell)cells_.itemAt(0)).setVAlign(val);
      return this;
    }

    public synchronized TableRow setCellAt(int index, SimpleItem cell) {
      // Unlike cellAt, the index goes to the container unshifted, so index 0 addresses the row
      // cell.
      cells_.setItemAt(cell, index);
      return this;
    }

    public synchronized String toHTML() {
      StringBuffer sb = new StringBuffer();
      sb.append(cells_.toHTML()).append("\n");
      return sb.toString();
    }

    public TableRow setBackgroundColor(String color) {
      rc_.setBackgroundColor(color);
      return this;
    }

    public TableRow setBackgroundColor(Color color) {
      return setBackgroundColor(color.toString());
    }

    public TableRow setBorderColor(String color) {
      rc_.setBorderColor(color);
      return this;
    }

    public TableRow setBorderColor(Color color) {
      return setBorderColor(color.toString());
    }

    public synchronized String toString() {
      StringBuffer sb = new StringBuffer();
      // The row cell's toString is empty, so cells "a" and "b" give "  |a  |b  |" followed by a
      // newline.
      for (int i=0; i<cells_.size(); i++) {
        sb.append(cells_.itemAt(i).toString()).append("  |");
      }
      sb.append("\n");
      return sb.toString();
    }
}
