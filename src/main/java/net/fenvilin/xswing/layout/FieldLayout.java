/*
 * Arranges a container's children in a grid of labelled rows, as an AWT LayoutManager2. Components
 * go into Field cells, either by a constraint name matching a field declared through bracketed
 * definition strings, or into the next empty cell when the constraint is null or "wrap". FieldGrid
 * holds the rows, FieldRow holds the Field cells, and each Field is a Rectangle whose bounds the
 * grid computes and then copies onto its component, adjusted by alignment. Computed sizes are
 * cached between layoutContainer calls until invalidateLayout runs or the bounds change. With two
 * or more columns, even columns hold names, odd columns take the spare width, and the last cell of
 * a short row spans the remaining columns.
 */
package net.fenvilin.xswing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Delegates sizing and placement to one FieldGrid; the container's insets are subtracted before
 * the grid is laid out and added back to the sizes it reports.
 */
public class FieldLayout implements LayoutManager2
{
private FieldGrid ourGrid = new FieldGrid();

public FieldLayout()
 {
 // Without definitions the grid starts with two columns, and rows are created as components arrive
 // through getEmptyField.
 ourGrid.setColumnCount(2);
 }

public FieldLayout(int numColumns)
 {
 // A non-positive count falls back to one column, which calculateColumnWidths gives the whole grid
 // width.
 ourGrid.setColumnCount(numColumns > 0 ? numColumns : 1);
 }


public FieldLayout(String fieldDefs)
 {
 // Rows are separated by a closing bracket, an optional ';', ',' or ':' and an opening bracket, so
 // "[a][b];[c]" yields "[a][b" and "c]", whose stray brackets parseLines strips. No column count
 // is set here; FieldGrid.add widens the grid to the longest parsed row.
 parseLines(fieldDefs.trim().split("\\]\\s*[;,:]\\s*\\["));
 }

public void setColumnCount(int columnCount)
 {
 // The grid clamps negatives to zero and, when shrinking, drops cells beyond the new count from
 // every row.
 ourGrid.setColumnCount(columnCount);
 }

public FieldLayout(String[] fieldDefs)
 {
 parseLines(fieldDefs);
 }

public FieldLayout(String[][] fieldDefs)
 {
 // Each inner array is one row, with one "name,alignment" string per cell and no brackets.
 for (String[] fieldDef : fieldDefs)
 	parseLine(fieldDef);
 }

private void parseLines(String[] fieldDefs)
 {
 for (String fieldDef : fieldDefs)
  {
  String line = fieldDef.trim();
  if (line.startsWith("["))
   line = line.substring(1);
  if (line.endsWith("]"))
   line = line.substring(0, line.length() - 1);
  line += " ";
  // After the outer brackets are stripped, "[first,>][second]" becomes "first,>][second " and
  // splits into "first,>" and "second "; parseLine trims the trailing whitespace.
  String[] fields = line.split("\\]\\s*\\[");

  parseLine(fields);
  }
 }

private void parseLine(String[] fieldDefs)
 {
 FieldRow row = new FieldRow();
 for (String fieldDef : fieldDefs)
  {
  // Text before the first comma names the cell and text after it selects alignment; anything after
  // a second comma is ignored. Without a comma alignmentParams stays null, so setAlignment keeps
  // the Field defaults.
  String[] defs = fieldDef.split(",");
  String name = null;
  String alignParams = null;
  if (defs.length > 0)
   name = defs[0].trim();
  if (defs.length > 1)
   alignParams = defs[1].trim();
   // Every definition yields a cell, so the row's length matches the definition; an empty
   // definition gives a cell named with an empty string.
   Field field = new Field(name);
   field.setAlignment(alignParams);
   row.add(field);
  }
 // add grows the column count when this row has more cells than the grid so far.
 ourGrid.add(row);
 }

public int getColumnSpacing()
 {
 return ourGrid.getColumnSpacing();
 }

public void setColumnSpacing(int spacing)
 {
 ourGrid.setColumnSpacing(spacing);
 }

public int getRowSpacing()
 {
 return ourGrid.getRowSpacing();
 }

public void setRowSpacing(int spacing)
 {
 ourGrid.setRowSpacing(spacing);
 }

public int getFieldSpacing()
 {
 return ourGrid.getFieldSpacing();
 }

public void setFieldSpacing(int spacing)
 {
 ourGrid.setFieldSpacing(spacing);
 }


public void addLayoutComponent(String name, Component c)
 {
 if (c == null) return;
 // A name that matches no field leaves the component unplaced; only null or "wrap" allocate a
 // cell.
 Field field = getField(name);
 if (field != null)
  field.setComponent(c);
 }

public void addLayoutComponent(Component c, Object constraints)
 {
 if (c == null) return;
 // Container.add without constraints passes null here, which routes to the next empty cell; any
 // other constraint is matched by its toString value.
 if (constraints == null)
  addLayoutComponent((String)null, c);
 else
  addLayoutComponent(constraints.toString(), c);
 }

public void removeLayoutComponent(Component c)
 {
 if (c == null) return;
 // The Field stays in its row with no component, so getEmptyField can hand the same cell to the
 // next unnamed component unless the row is wrapped.
 Field field = ourGrid.getField(c);
 if (field != null)
  field.setComponent(null);
 }

public float getLayoutAlignmentX(Container target)
 {
 return 0.5f;
 }

public float getLayoutAlignmentY(Container target)
 {
 return 0.5f;
 }

public void invalidateLayout(Container target)
 {
 ourGrid.invalidate();
 }

public Dimension minimumLayoutSize(Container target)
 {
 Insets in = target == null ? new Insets(0, 0, 0, 0) : target.getInsets();
 Dimension d = ourGrid.getMinimumSize();
 d.width += in.left + in.right;
 d.height += in.top + in.bottom;
 return d;
 }

public Dimension preferredLayoutSize(Container target)
 {
 Insets in = target == null ? new Insets(0, 0, 0, 0) : target.getInsets();
 Dimension prefD = ourGrid.getPreferredSize();
 prefD.width += in.left + in.right;
 prefD.height += in.top + in.bottom;
 return prefD;
 }

public Dimension maximumLayoutSize(Container target)
 {
 return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
 }

public void layoutContainer(Container target)
 {
 Insets in = target.getInsets();
 Dimension d = target.getSize();
 // The grid area is the container size less its insets: a 300x200 panel with 8-pixel insets gives
 // x=8, y=8, w=284, h=184.
 final int x = in.left;
 final int y = in.top;
 final int w = d.width - (in.left + in.right);
 final int h = d.height - (in.top + in.bottom);
 // The grid counts its sizes as valid only when these bounds equal the previous ones and no
 // invalidateLayout came between. In that case validate skips the recalculation and only
 // repositions components.
 ourGrid.setBounds(x, y, w, h);
 ourGrid.validate();
 }


private Field getField(String name)
 {
 // Null and "wrap" both take the next empty cell; "wrap" also marks the row it lands in so later
 // searches skip it.
 return name == null || "wrap".equals(name) ? ourGrid.getEmptyField("wrap".equals(name)) : ourGrid.getField(name);
 }


/**
 * The inherited Rectangle fields hold the area passed by layoutContainer. Column widths are cached
 * in ourColumnWidths, whose length is the column count, while row heights and all positions live
 * in the Field rectangles.
 */
class FieldGrid extends Rectangle
{
private ArrayList<FieldRow> ourRows = new ArrayList<FieldRow>(8);
private int ourColumnWidths[] = null;
/**
 * Spacing after an even column is ourFieldSpacing and after an odd column ourColumnSpacing;
 * ourRowSpacing goes between rows.
 */
private int ourColumnSpacing = 12;
private int ourRowSpacing = 8;
private int ourFieldSpacing = 8;

public FieldGrid() { }

public void add(FieldRow row)
 {
 if (row == null) return;
 final int colCount = getColumnCount();
 final int fldCount = row.getFieldCount();
 ourRows.add(row);
 // A longer row widens the grid; shorter rows keep their length, so their last cell spans the
 // rest.
 if (fldCount > colCount) setColumnCount(fldCount);
 }

public void remove(FieldRow row)
 {
 ourRows.remove(row);
 }

public FieldRow firstRow()
 {
 if (ourRows.isEmpty()) return null;
 return ourRows.get(0);
 }

public FieldRow lastRow()
 {
 if (ourRows.isEmpty()) return null;
 return ourRows.get(ourRows.size() - 1);
 }

public FieldRow nextRow(FieldRow previous)
 {
 if (previous == null) return firstRow();
 if (!ourRows.contains(previous)) return null;
 int r = ourRows.indexOf(previous) + 1;
 if (r >= ourRows.size()) return null;
 return ourRows.get(r);
 }

/**
 * Scans rows top to bottom, skipping wrapped rows: first a cell with no component, then a new cell
 * appended to a row shorter than the column count, otherwise a new one-cell row at the bottom.
 * With 4 columns and an empty grid, eight unnamed adds fill two rows of four.
 */
public Field getEmptyField(boolean isWrapLine)
 {
 Field f;
 int rowCount = getRowCount();
 for (int i = 0; i < rowCount; i++)
  {
  FieldRow row = getRowAt(i);
  if (row == null || row.wrapped) continue;
  f = row.getFirstEmptyField();
  if (f != null) return f;
  if (!isFull(row))
   {
   f = new Field();
   row.add(f);
   // A "wrap" component closes the row it joins, so later searches pass it even if it has free
   // columns.
   row.wrapped = isWrapLine;
   return f;
   }
  }
 FieldRow row = new FieldRow();
 row.wrapped = isWrapLine;
 f = new Field();
 row.add(f);
 add(row);
 return f;
 }

public Field getField(String name)
 {
 if (name == null) throw new IllegalArgumentException("name cannot be null");
 final int rcount = getRowCount();
 for (int i = 0; i < rcount; i++)
  {
  FieldRow row = getRowAt(i);
  if (row == null) continue;
  Field f = row.getField(name);
  if (f != null) return f;
  }
 return null;
 }

public Field getField(Component c)
 {
 if (c == null) throw new IllegalArgumentException("Component cannot be null");
 final int rcount = getRowCount();
 for (int i = 0; i < rcount; i++)
  {
  FieldRow row = getRowAt(i);
  if (row == null) continue;
  Field f = row.getField(c);
  if (f != null) return f;
  }
 return null;
 }

public Field getField(int column, int row)
 {
 FieldRow r = getRowAt(row);
 if (r == null) return null;
 return r.getField(column);
 }

public Field getFieldAtColumn(int column, int row)
 {
  return getField(column, row);
 }

/**
 * Unlike getFieldAtColumn, this leaves out the spanning last cell of a short row, so a wide
 * spanning cell does not inflate its first column. With 4 columns, a row of 2 cells answers column
 * 0 only.
 */
public Field getFieldInColumn(int column, int row)
 {
 FieldRow r = getRowAt(row);
 if (r == null) return null;
 int fieldsInRow = r.getFieldCount();
 int columnCount = getColumnCount();
 if (fieldsInRow != columnCount)
  {
  // the last field of a short row spans several columns
  if (column >= fieldsInRow - 1) return null;
  }
 return r.getField(column);
 }

public int getColumnSpan(Field field)
 {
 return getColumnSpan(getRowOf(field), field);
 }

/**
 * Index of the row's last cell, or -1 for an unknown row.
 */
public int getLastColumn(int row)
 {
 FieldRow r = getRowAt(row);
 if (r != null) return r.getFieldCount() - 1;
 return -1;
 }

public int getColumn(Field field)
 {
 FieldRow row = getRowOf(field);
 if (row == null) return -1;
 return row.getColumn(field);
 }

public int getRow(Field field)
 {
 int size = ourRows.size();
 for (int i = 0; i < size; i++)
  {
  FieldRow row = getRowAt(i);
  if (row == null) continue;
  if (row.contains(field)) return i;
  }
 return -1;
 }

public FieldRow getRowOf(Field field)
 {
 int size = ourRows.size();
 for (int i = 0; i < size; i++)
  {
  FieldRow row = ourRows.get(i);
  if (row == null) continue;
  if (row.contains(field)) return row;
  }
 return null;
 }

public FieldRow getRowAt(int row)
 {
 if (row >= 0 && row < ourRows.size()) return ourRows.get(row);
 return null;
 }

public int getRowCount()
 {
 return ourRows.size();
 }

public int getColumnCount()
 {
 if (ourColumnWidths == null) return 0;
 return ourColumnWidths.length;
 }

/**
 * Growing keeps the old widths and adds zeros; shrinking keeps the leading widths and removes
 * cells beyond the new count from every row, so their components are no longer laid out.
 */
public void setColumnCount(int columnCount)
 {
 columnCount = Math.max(0, columnCount);
 if (ourColumnWidths == null || ourColumnWidths.length != columnCount)
  {
  int[] colWidths = new int[columnCount];
  int oldColumnCount = 0;
  if (ourColumnWidths != null)
   {
   final int minlength = Math.min(ourColumnWidths.length, columnCount);
   System.arraycopy(ourColumnWidths, 0, colWidths, 0, minlength);
   oldColumnCount = ourColumnWidths.length;
   }
  ourColumnWidths = colWidths;
  if (columnCount < oldColumnCount)
   {
   int rowCount = getRowCount();
   for (int i = 0; i < rowCount; i++)
    {
    FieldRow row = getRowAt(i);
    if (row != null)
     row.trimTo(columnCount);
    }
   }
  }
 }

public int getFieldCount()
 {
 int count = 0;
 int rowCount = getRowCount();
 for (int i = 0; i < rowCount; i++)
  {
  FieldRow row = getRowAt(i);
  if (row == null) continue;
  count += row.getFieldCount();
  }
 return count;
 }

public Dimension getPreferredSize()
 {
 // Computed fresh from the components on each call, independent of the cached widths validate
 // uses.
 final int w = getGridWidth(Field.PREF);
 final int h = getGridHeight(Field.PREF);
 return new Dimension(w, h);
 }

public Dimension getMinimumSize()
 {
 final int w = getGridWidth(Field.MIN);
 final int h = getGridHeight(Field.MIN);
 return new Dimension(w, h);
 }

public Dimension getMaximumSize()
 {
 return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
 }

public int getColumnSpacing()
 {
 return ourColumnSpacing;
 }

public void setColumnSpacing(int spacing)
 {
 ourColumnSpacing = spacing > 0 ? spacing : 0;
 }

public int getRowSpacing()
 {
 return ourRowSpacing;
 }

public void setRowSpacing(int spacing)
 {
 ourRowSpacing = spacing > 0 ? spacing : 0;
 }

public int getFieldSpacing()
 {
 return ourFieldSpacing;
 }

public void setFieldSpacing(int spacing)
 {
 ourFieldSpacing = spacing > 0 ? spacing : 0;
 }

/**
 * Tells whether ourColumnWidths and the Field rectangles still match the current bounds; cleared
 * by invalidate, checked by validate.
 */
private boolean ourSizesValid = false;

public void setBounds(int x, int y, int width, int height)
 {
 // Same bounds keep the sizes valid only if nothing has invalidated them since.
 ourSizesValid = ourSizesValid && x == this.x && y == this.y && width == this.width && height == this.height;
 super.setBounds(x, y, width, height);
 }

public void invalidate()
 {
 ourSizesValid = false;
 }

/**
 * Widths must precede x positions and heights y positions, because calculateXPositions reads
 * ourColumnWidths and calculateYPositions reads each row's first cell height. Components are
 * repositioned on every call, even when sizes are reused.
 */
public void validate()
 {
 if (!ourSizesValid)
  {
  calculateColumnWidths(width);
  calculateRowHeights(height);
  calculateXPositions(x);
  calculateYPositions(y);
  ourSizesValid = true;
  }
 positionComponents();
 }

/**
 * Takes the larger of the sum of per-column widest cells (spanning cells left out) and the widest
 * row summed cell by cell, spacing added to both. With 2 columns, widths 40+100 against a row
 * summing to 180, plus 8 spacing, gives 188.
 */
private int getGridWidth(int minOrPref)
 {
 int colCount = getColumnCount();
 int rowCount = getRowCount();
 int cwidth = 0;
 int rwidth = 0;

 for (int i = 0; i < colCount; i++)
  cwidth += getColumnWidth(i, minOrPref);

 for (int i = 0; i < rowCount; i++)
  rwidth = Math.max(rwidth, getRowWidth(i, minOrPref));

 int spaces = sumColumnSpacing(0);
 cwidth += spaces;
 rwidth += spaces;

 return Math.max(cwidth, rwidth);
 }

/**
 * Three rows of 20 with spacing 8 give 60 + 16 = 76.
 */
private int getGridHeight(int minOrPref)
 {
 int rheight = 0;

 int rowCount = getRowCount();
 for (int i = 0; i < rowCount; i++)
  rheight += getRowHeight(i, minOrPref);
 rheight += sumRowSpacing(0);
 return rheight;
 }

/**
 * calculateXPositions gives every cell at this index the same x, so the first row that has one
 * answers.
 */
int getColumnX(int column)
 {
 int size = ourRows.size();
 for (int i = 0; i < size; i++)
  {
  FieldRow row = getRowAt(i);
  if (row == null) continue;
  Field f = row.getField(column);
  if (f != null)
   return f.x;
  }
 return 0;
 }

/**
 * Writes x into the cell at this index in every row, including a spanning last cell that starts
 * there.
 */
private void setColumnX(int column, int x)
 {
 int size = ourRows.size();
 for (int i = 0; i < size; i++)
  {
  FieldRow row = getRowAt(i);
  if (row == null) continue;
  Field f = row.getField(column);
  if (f != null) f.x = x;
  }
 }

int getRowY(int row)
 {
 FieldRow r = getRowAt(row);
 return r == null ? 0 : r.getRowY();
 }

private void setRowY(int row, int y)
 {
 FieldRow r = getRowAt(row);
 if (r != null) r.setRowY(y);
 }

/**
 * Widest cell in the column over all rows, by minimum or preferred size; spanning cells are
 * excluded.
 */
private int getColumnWidth(int column, int minOrPref)
 {
 int cwidth = 0;
 int rowCount = getRowCount();
 for (int i = 0; i < rowCount; i++)
  {
  Field f = getFieldInColumn(column, i);
  if (f != null)
   cwidth = Math.max(cwidth, f.getSize(minOrPref, Field.WIDTH));
  }
 return cwidth;
 }

private int getColumnWidth(int column)
 {
 if (ourColumnWidths != null && column >= 0 && column < ourColumnWidths.length)
  return ourColumnWidths[column];
 return 0;
 }

/**
 * Also copies the width onto each row's cell at that index, including a spanning cell, which
 * calculateColumnWidths widens afterwards.
 */
private void setColumnWidth(int column, int width)
 {
 int colCount = getColumnCount();
 if (colCount == 0) return;
 if (column >= 0 && column < colCount)
  ourColumnWidths[column] = width;
 int rowCount = getRowCount();
 for (int i = 0; i < rowCount; i++)
  {
  Field f = getFieldAtColumn(column, i);
  if (f != null)
   f.width = width;
  }
 }

private int getRowWidth(int row, int minOrPref)
 {
 FieldRow r = getRowAt(row);
 return r == null ? 0 : r.getRowWidth(minOrPref);
 }

private int getRowHeight(int row, int minOrPref)
 {
 FieldRow r = getRowAt(row);
 return r == null ? 0 : r.getRowHeight(minOrPref);
 }



private int getRowHeight(int row)
 {
 FieldRow r = getRowAt(row);
 return r == null ? 0 : r.getRowHeight();
 }

private void setRowHeight(int row, int height)
 {
 FieldRow r = getRowAt(row);
 if (r != null) r.setRowHeight(height);
 }

/**
 * A full row gives 1 per cell. In a short row the last cell covers the remaining columns: with 4
 * columns and 2 cells, the cell in column 1 spans 4 - 2 + 1 = 3.
 */
private int getColumnSpan(FieldRow row, Field field)
 {
 if (row == null || field == null) return 0;
 int column = row.getColumn(field);
 if (column < 0) return 0;
 int fieldsInRow = row.getFieldCount();
 int colCount = getColumnCount();
 if (fieldsInRow == colCount) return 1;
 // the last field of a short row spans the remaining columns
 if (column >= fieldsInRow - 1)
  return column == fieldsInRow - 1 ? colCount - fieldsInRow + 1: 0;
 return 1;
 }

private int sumColumnWidths(int fromColumn)
 {
 int colCount = getColumnCount();
 if (fromColumn < 0 || fromColumn >= colCount)
  return 0;
 int width = 0;
 for (int i = fromColumn; i < colCount; i++)
  width += getColumnWidth(i);
 return width;
 }

/**
 * Counts the gaps after each column from fromColumn to the next-to-last: field spacing after even
 * columns, column spacing after odd ones. With 4 columns and defaults, 8 + 12 + 8 = 28.
 */
private int sumColumnSpacing(int fromColumn)
 {
 int colCount = getColumnCount();
 if (fromColumn < 0 || fromColumn >= colCount)
  return 0;
 int colSpacing = getColumnSpacing();
 int fldSpacing = getFieldSpacing();
 int spaces = 0;
 for (int i = fromColumn; i < colCount - 1; i++)
  spaces += (isFieldColumn(i)) ? fldSpacing : colSpacing;
 return spaces;
 }

/**
 * n rows have n - 1 gaps when counted from row 0; fewer than two rows give 0.
 */
private int sumRowSpacing(int fromRow)
 {
 int spaces = getRowCount() - fromRow - 1;
 if (spaces <= 0) return 0;
 return spaces * getRowSpacing();
 }

/**
 * Only a row with exactly as many cells as columns counts as full; getEmptyField appends to any
 * other.
 */
private boolean isFull(FieldRow row)
 {
 if (row.getFieldCount() == getColumnCount()) return true;
 return false;
 }

private boolean isFieldColumn(int column) // column is a name-column or a component-column
 {
 if (column % 2 == 0) return true;
 return false;
 }

/**
 * This returns the widest row at minimum size.
 */
protected int getAllWidth()
 {
 int width = 0;
 for (int i = 0; i < getRowCount(); i++)
  {
  FieldRow r = getRowAt(i);
  if (r == null) continue;
  width = Math.max(width, r.getRowWidth(Field.MIN));
  }
 return width;
 }


/**
 * Starts each column at its preferred width, then shares the gap between grid width and that total
 * (plus spacing) among the odd columns, the remainder going to the last odd one. Preferred
 * [40,100,30,50] use 220 + 28 spacing; in a 301-pixel grid the spare 53 splits 26 each plus 1,
 * giving [40,126,30,77].
 */
private void calculateColumnWidths(int gridWidth)
 {
 final int colCount = getColumnCount();
 if (ourColumnWidths == null || ourColumnWidths.length != colCount)
  ourColumnWidths = new int[colCount];

 // A single column has no spacing and takes the whole grid width.
 if (colCount == 1)
  {
  setColumnWidth(0, gridWidth);
  return;
  }

 int[] cwidths = ourColumnWidths;

 int totalFieldWidth = 0;
 for (int i = 0; i < colCount; i++)
  {
  cwidths[i] = getColumnWidth(i, Field.PREF);
  totalFieldWidth += cwidths[i];
  }

 totalFieldWidth += sumColumnSpacing(0);

 int totalFluff = gridWidth - totalFieldWidth;

 int fluffCols = colCount / 2;
 // When the grid is narrower than preferred, totalFluff is negative and odd columns shrink by the
 // same rule: -49 over 2 columns gives -24 each with remainder -1.
 int extraFluff = totalFluff % fluffCols;
 int fluff = totalFluff / fluffCols;
 for (int i = 1; i < colCount; i += 2)
  {
  cwidths[i] += fluff;
  totalFieldWidth += fluff;
  if (i + 2 >= colCount)
   {
   cwidths[i] += extraFluff;
   totalFieldWidth += extraFluff;
   }
  // An odd column stops at zero; the width it could not give up is added back to the total so the
  // next step removes it elsewhere.
  if (cwidths[i] < 0)
   {   
   totalFieldWidth -= cwidths[i];
   cwidths[i] = 0;
   }
  }

 // Remaining overflow is taken from the right, emptying columns until absorbed: widths [40,0,30,0]
 // with 38 to remove end as [32,0,0,0].
 fluff = totalFieldWidth - gridWidth;
 if (fluff > 0)
  {
  for (int i = colCount - 1; i >= 0 && fluff > 0; i--)
   {
   if (cwidths[i] >= fluff)
    {
    cwidths[i] -= fluff;
    fluff = 0;
    }
   else
    {
    fluff -= cwidths[i];
    cwidths[i] = 0;
    }
   }
  }

  // Widths go onto the cells before spanning cells are sized, because setColumnWidth also
  // overwrites a spanning cell's width.
  for (int i = 0; i < cwidths.length; i++)
   setColumnWidth(i, cwidths[i]);

  int rowCount = getRowCount();
  for (int i = 0; i < rowCount; i++)
   {
   FieldRow row = getRowAt(i);
   if (row == null) continue;
   // A short row's last cell covers its own and all following columns plus the gaps between them:
   // with [40,126,30,77], a row of 2 cells gives its cell at column 1 126+30+77 + 12+8 = 253.
   if (!isFull(row))
    {
    Field f = row.last();
    if (f == null) continue;
    int col = row.getColumn(f);
    f.width = sumColumnWidths(col);
    f.width += sumColumnSpacing(col);
    }
   }
  }

protected int getAllHeight()
 {
 int height = 0;
 for (int i = 0; i < getRowCount(); i++)
  {
  FieldRow r = getRowAt(i);
  if (r == null) continue;
  height += r.getRowHeight(Field.MIN);
  }
 return height;
 }



/**
 * Rows take preferred heights top to bottom; once the running total with spacing exceeds the grid
 * height, the crossing row is cut by the excess but not below its minimum. Grid 100, spacing 8,
 * three rows preferring 40: the third reaches 136, so it is cut by 36 to 4, or raised to its
 * minimum.
 */
private void calculateRowHeights(int gridHeight)
 {
 int[] rheights = new int[getRowCount()];
 int rowSpacing = getRowSpacing();
 int totalFieldHeight = 0;

 for (int i = 0; i < rheights.length; i++)
  {
  rheights[i] = getRowHeight(i, Field.PREF);
  totalFieldHeight += rheights[i];
  if (totalFieldHeight > gridHeight)
   {
   rheights[i] -= totalFieldHeight - gridHeight;
   int minRowHeight = getRowHeight(i, Field.MIN);
   if (rheights[i] < minRowHeight)
    rheights[i] = minRowHeight;
   }
  totalFieldHeight += rowSpacing;
  }

 for (int i = 0; i < rheights.length; i++)
  setRowHeight(i, rheights[i]);
 }

/**
 * Each column starts after the previous width and its gap: widths [40,126,30,77] from x=8 start at
 * 8, 56, 194 and 232.
 */
private void calculateXPositions(int gridX)
 {
 int colSpacing = getColumnSpacing();
 int fldSpacing = getFieldSpacing();

 int x = gridX;
 int colCount = getColumnCount();
 for (int i = 0; i < colCount; i++)
  {
  setColumnX(i, x);
  x += getColumnWidth(i);
  x += (isFieldColumn(i)) ? fldSpacing : colSpacing;
  }
 }

/**
 * setRowY clamps negative values to zero.
 */
private void calculateYPositions(int gridY)
 {
 int rowSpacing = getRowSpacing();
 int y = gridY;
 int rowCount = getRowCount();
 for (int i = 0; i < rowCount; i++)
  {
  setRowY(i, y);
  y += getRowHeight(i) + rowSpacing;
  }
 }

/**
 * Empty cells return early inside setComponentBounds.
 */
private void positionComponents()
 {
 int rowCount = getRowCount();
 for (int r = 0; r < rowCount; r++)
  {
  FieldRow row = getRowAt(r);
  if (row == null) continue;
  int fldCount = row.getFieldCount();
   for (int c = 0; c < fldCount; c++)
   {
   Field field = row.getField(c);
   if (field != null)
    field.setComponentBounds();
   }
  }
 }
}



/**
 * Ordered cells whose list index is their column; wrapped marks a row closed to getEmptyField.
 */
class FieldRow
{
private ArrayList<Field> ourFields = new ArrayList<Field>(8);
public boolean wrapped;

public FieldRow() { }

public void add(Field field)
 {
 ourFields.add(field);
 }

public void remove(Field field)
 {
 ourFields.remove(field);
 }

public boolean contains(Field field)
 {
 return ourFields.contains(field);
 }

public Field first()
 {
 if (ourFields.isEmpty()) return null;
 return ourFields.get(0);
 }

public Field last()
 {
 if (ourFields.isEmpty()) return null;
 return ourFields.get(ourFields.size() - 1);
 }

/**
 * The first cell with the name in row order wins; a duplicate later on is unreachable by name.
 */
public Field getField(String name)
 {
 if (name == null) throw new IllegalArgumentException("name cannot be null");
 final int size = ourFields.size();
 for (int i = 0; i < size; i++)
  {
  Field f = ourFields.get(i);
  if (f == null) continue;
  if (name.equals(f.getName()))
   {
   return f;
   }
  }
 return null;
 }

public Field getField(Component c)
 {
 if (c == null) throw new IllegalArgumentException("Component cannot be null");
 final int size = ourFields.size();
 for (int i = 0; i < size; i++)
  {
  Field f = ourFields.get(i);
  if (f == null) continue;
  if (c == f.getComponent())
   return f;
  }
 return null;
 }

public Field getField(int column)
 {
 if (column >= 0 && column < ourFields.size())
  return ourFields.get(column);
 return null;
 }

public Field getFirstEmptyField()
 {
 final int fldCount = getFieldCount();
 for (int i = 0; i < fldCount; i++)
  {
  Field f = getField(i);
  if (f != null && f.getComponent() == null) return f;
  }
 return null;
 }

public int getFieldCount()
 {
 return ourFields.size();
 }

/**
 * Removes cells from index columnCount onward; a row already that short is left unchanged.
 */
public void trimTo(int columnCount)
 {
 int fieldCount = getFieldCount();
 if (columnCount >= fieldCount) return;
 if (columnCount == 0)
  ourFields.clear();
 else
  ourFields.subList(columnCount, fieldCount).clear();
 }

public int getColumn(Field field)
 {
 if (field == null) return -1;
 return ourFields.indexOf(field);
 }

/**
 * Sum of cell widths without spacing; empty cells count 0.
 */
public int getRowWidth(int minOrPref)
 {
 int w = 0;
 final int size = ourFields.size();
 for (int i = 0; i < size; i++)
  {
  Field f = ourFields.get(i);
  if (f == null) continue;
  // getSize() checks for valid component
  w += f.getSize(minOrPref, Field.WIDTH);
  }
 return w;
 }

/**
 * Tallest cell; empty cells count 0, so a row of empty cells has height 0.
 */
public int getRowHeight(int minOrPref)
 {
 int h = 0;
 final int size = ourFields.size();
 for (int i = 0; i < size; i++)
  {
  Field f = ourFields.get(i);
  if (f == null) continue;
  // getSize() checks for valid component
  h = Math.max(h, f.getSize(minOrPref, Field.HEIGHT));
  }
 return h;
 }

/**
 * Reading the first cell suffices because setRowHeight gives every cell the same height.
 */
public int getRowHeight()
 {
 Field f = first();
 return f == null ? 0 : f.height;
 }

public void setRowHeight(int height)
 {
 final int size = ourFields.size();
 for (int i = 0; i < size; i++)
  {
  Field f = ourFields.get(i);
  if (f == null) continue;
  f.height = Math.max(0, height);
  }
 }

public int getRowY()
 {
 Field f = first();
 return f == null ? 0 : f.y;
 }

public void setRowY(int y)
 {
 final int size = ourFields.size();
 for (int i = 0; i < size; i++)
  {
  Field f = ourFields.get(i);
  if (f == null) continue;
  f.y = Math.max(0, y);
  }
 }
}



public class Field extends Rectangle
{
/**
 * PREF and MIN choose which component size getSize reads, WIDTH and HEIGHT the axis. The alignment
 * values work out to CENTER 0, TOP 1, LEFT 2, BOTTOM 3, RIGHT 4 and FILL 10, so they stay
 * distinct.
 */
public static final int PREF = 0;
public static final int MIN = -1;
public static final int WIDTH = PREF;
public static final int HEIGHT = PREF + 1;
public static final int TOP = HEIGHT;
public static final int BOTTOM = TOP + 2;
public static final int LEFT = BOTTOM - 1;
public static final int RIGHT = LEFT + 2;
public static final int CENTER = 0;
public static final int FILL = BOTTOM + 7;
/**
 * By default a component fills its cell horizontally and sits at the top when shorter than the
 * cell.
 */
private int ourVerticalAlignment = TOP;
private int ourHorizontalAlignment = FILL;
private String ourName = "";
private Component ourComponent = null;

public Field() { }

public Field(String name)
 {
 setName(name);
 }

public Field(Component c)
 {
 setComponent(c);
 }

public Field(String name, Component c)
 {
 setName(name);
 setComponent(c);
 }


public String getName()
 {
 return ourName;
 }

public void setName(String name)
 {
 ourName = name;
 }

public Component getComponent()
 {
 return ourComponent;
 }

public void setComponent(Component c)
 {
 ourComponent = c;
 }

public int getVerticalAlignment()
 {
 return ourVerticalAlignment;
 }

public void setVerticalAlignment(int alignment)
 {
 // LEFT, RIGHT or any other value makes the component fill vertically.
 if (alignment == TOP || alignment == BOTTOM || alignment == CENTER)
  ourVerticalAlignment = alignment;
 else
  ourVerticalAlignment = FILL;
 }

public int getHorizontalAlignment()
 {
 return ourHorizontalAlignment;
 }

public void setHorizontalAlignment(int alignment)
 {
 if (alignment == LEFT || alignment == RIGHT || alignment == CENTER)
  ourHorizontalAlignment = alignment;
 else
  ourHorizontalAlignment = FILL;
 }

/**
 * '<' left, '>' right, '|' or '+' centre horizontally; '^' top, '_' or 'v' bottom, '-' or '+'
 * centre vertically. Earlier tests win, so "<>" is left; '+' alone centres both axes and an axis
 * with no character fills. ">^" gives RIGHT and TOP.
 */
public void setAlignment(String alignmentParams)
 {
 if (alignmentParams == null) return;
 int halign = FILL;
 int valign = FILL;

 if (alignmentParams.indexOf("<") >= 0)
  halign = LEFT;
 else if (alignmentParams.indexOf(">") >= 0)
  halign = RIGHT;
 else if (alignmentParams.indexOf("|") >= 0 || alignmentParams.indexOf("+") >= 0)
  halign = CENTER;

 if (alignmentParams.indexOf("^") >= 0)
  valign = TOP;
 else if (alignmentParams.indexOf("_") >= 0 || alignmentParams.indexOf("v") >= 0)
  valign = BOTTOM;
 else if (alignmentParams.indexOf("-") >= 0 || alignmentParams.indexOf("+") >= 0)
  valign = CENTER;

 setVerticalAlignment(valign);
 setHorizontalAlignment(halign);
 }

/**
 * Only when the component prefers less than its cell and alignment is not FILL does it shrink to
 * preferred size and move: cell x=10, width 100, preferred 60 gives x=50 for RIGHT and x=30 for
 * CENTER.
 */
public void setComponentBounds()
 {
 if (ourComponent == null) return;
 int cx = x;
 int cy = y;
 int cw = width;
 int ch = height;
 Dimension d = ourComponent.getPreferredSize();

// use preferred size if alignment not fill
 if (d.width < width)
  {
  int halign = getHorizontalAlignment();
  if (halign != FILL) cw = d.width;
  if (halign == LEFT) cx = x;
  else if (halign == RIGHT) cx = x + width - cw;
  else if (halign == CENTER) cx = x + (width - cw) / 2;
  }
 if (d.height < height)
  {
  int valign = getVerticalAlignment();
  if (valign != FILL) ch = d.height;
  if (valign == TOP) cy = y;
  else if (valign == BOTTOM) cy = y + height - ch;
  else if (valign == CENTER) cy = y + (height - ch) / 2;
  }
 // Toggle buttons such as check boxes and radio buttons get their preferred width whether the cell
 // is wider or narrower.
 ourComponent.setBounds(cx, cy, ourComponent instanceof JToggleButton ? d.width : cw, ch);
 }

public int getPreferredWidth()
 {
 return getSize(Field.PREF, Field.WIDTH);
 }

public int getPreferredHeight()
 {
 return getSize(Field.PREF, Field.HEIGHT);
 }

public int getMinimumWidth()
 {
 return getSize(Field.MIN, Field.WIDTH);
 }

public int getMinimumHeight()
 {
 return getSize(Field.MIN, Field.HEIGHT);
 }

/**
 * Empty cells measure 0. Any minOrPref other than PREF reads the minimum size, and any axis other
 * than HEIGHT reads the width.
 */
public int getSize(int minOrPref, int widthOrHeight)
 {
 Component c = getComponent();
 if (c == null)
  {
   return 0;
  }
 boolean isPref = minOrPref == Field.PREF;
 boolean isHeight = widthOrHeight == Field.HEIGHT;
 Dimension d = isPref ? c.getPreferredSize() : c.getMinimumSize(); // always returns copy
 return isHeight ? d.height : d.width;
 }
}

/**
 * The two label/field pairs fill the first row of four; "Comment" and its scroll pane start the
 * second, and the last label and button panel complete it before pack sizes the frame from
 * preferredLayoutSize.
 */
public static void main(String[] args)
 {
 JFrame f = new JFrame("Our window");
 f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
 Container c = f.getContentPane();
  // The 8-pixel insets are subtracted in layoutContainer and added to the reported sizes.
  JPanel cp = new JPanel(new FieldLayout(4)) {
   public Insets getInsets() { return new Insets(8, 8, 8, 8); }
  };
 c.add(cp);

 cp.add(new JLabel("Name"));
 cp.add(new JTextField());
 cp.add(new JLabel("Age"));
 cp.add(new JTextField(3));
 cp.add(new JLabel("Comment"));
 cp.add(new JScrollPane(new JTextArea()));

 JPanel p = new JPanel(new WrappingLayout(FlowLayout.LEFT));
 p.add(new JButton("AAAA"));
 p.add(new JButton("AAAA"));
 p.add(new JButton("AAAA"));
 p.add(new JButton("AAAA"));
 p.add(new JButton("AAAA"));

 cp.add(new JLabel("dafdaf"));
 cp.add(p);

 f.pack();
 f.setVisible(true);
 }


} // end of FieldLayout
