/*
 * Supplies a result table with its contents from the owning panel's per-overlay arrays, always for
 * the panel's current overlay. A view row maps through SortedRow to a TabData row, and a view
 * column maps through DisplayIndexToColumnIndex to a data column, so sorting and reordering never
 * move the data itself. Edits are written to the server: setValueAt builds UPDATE statements for
 * every table holding the student's row and sends them as one batch. The new value is copied into
 * TabData only where a row's TQAccounts statement succeeded.
 */
package tq.respanel;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import tq.utils.ManagePassword;
import tq.utils.RES;
import tq.utils.TQDebug;
import tq.utils.TQOptionPane;

      class ResultTableModel extends AbstractTableModel
      { 

	  private final TQResultPanel panel;

      ResultTableModel(TQResultPanel panel)
      {
    	  this.panel = panel;
      }

	/**
	 * The headers of up to three sort columns are HTML with an image named for their sort level
	 * and direction: down for direction 0, up otherwise. All other headers are the plain display
	 * name. ColumnSort slot 0 is never consulted here.
	 */
	public String getColumnName(int col) 
	{
	    int ColumnIndex = panel.DisplayIndexToColumnIndex[panel.CurrOverlay][col];
	    if (panel.ColumnSort[panel.CurrOverlay][1]== ColumnIndex)
	    	{
	    	if (panel.ColumnSortDirection[panel.CurrOverlay][1] == 0)
	    		return "<html><img src='"+panel.ResourceBase+"images/down1.gif' >"+panel.DisplayName[panel.CurrOverlay][ColumnIndex]+"</html>";
	    	else
	    		return "<html><img src='"+panel.ResourceBase+"images/up1.gif' >"+panel.DisplayName[panel.CurrOverlay][ColumnIndex]+"</html>";
	    	}
	    else if (panel.ColumnSort[panel.CurrOverlay][2]== ColumnIndex)
	    	{
	    	if (panel.ColumnSortDirection[panel.CurrOverlay][2] == 0)
	    		return "<html><img src='"+panel.ResourceBase+"images/down2.gif' >"+panel.DisplayName[panel.CurrOverlay][ColumnIndex]+"</html>";
	    	else
	    		return "<html><img src='"+panel.ResourceBase+"images/up2.gif' >"+panel.DisplayName[panel.CurrOverlay][ColumnIndex]+"</html>";
	    	}
	    else if (panel.ColumnSort[panel.CurrOverlay][3]== ColumnIndex)
	    	{
	    	if (panel.ColumnSortDirection[panel.CurrOverlay][3] == 0)
	    		return "<html><img src='"+panel.ResourceBase+"images/down3.gif' >"+panel.DisplayName[panel.CurrOverlay][ColumnIndex]+"</html>";
	    	else
	    		return "<html><img src='"+panel.ResourceBase+"images/up3.gif' >"+panel.DisplayName[panel.CurrOverlay][ColumnIndex]+"</html>";
	    	}
	    else
	        return panel.DisplayName[panel.CurrOverlay][ColumnIndex];
	}

	public int getRowCount()
	{ return panel.NumDisplayedRows[panel.CurrOverlay]; }

	public int getColumnCount()
	{
	    return panel.NumDisplayedColumns[panel.CurrOverlay];
	}

	public Object getValueAt(int row, int col)
        {
        // A row at or past the end of SortedRow shows as empty text instead of throwing.
        if (panel.SortedRow[panel.CurrOverlay].length <= row)
            return "";
        else
            return panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][row].intValue()][panel.DisplayIndexToColumnIndex[panel.CurrOverlay][col]];
        }

	public boolean isCellEditable(int row, int col)
	{
	// Editing needs both the panel-wide switch toggled from the popup menu and the per-column
	// flag, which LoadOverlay sets only for overlay 0.
	if (panel.AllowEditing && panel.IsEditable[panel.CurrOverlay][panel.DisplayIndexToColumnIndex[panel.CurrOverlay][col]])
	    return true;
	else return false;
	}

/**
 * Writes one edited value for the edited student, or for every selected row when the column is not
 * the login column. Nothing changes when editing is off or more than one column is selected. A
 * login change is refused for ADMINISTRATOR or for a name already in TQAccounts, and a password is
 * checked for plain bytes and encoded first.
 */
public void setValueAt(Object value, int row, int col)
    {
    if (panel.AllowEditing == false)
        return;
    ArrayList ColumnResults;
    ArrayList ReturnedColumnNames;
    int ColumnNumber = panel.DisplayIndexToColumnIndex[panel.CurrOverlay][col];
    // Column 0 of a TabData row holds the login ID, which identifies the student in every table
    // updated below.
    String LoginID = panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][row].intValue()][0];
    
    StringBuffer e = new StringBuffer(500);
    String SQLString;
    int NumColumns = panel.DisplayTable[panel.CurrOverlay].getSelectedColumnCount();
    int i, j, k;
// if not a single column, don't allow editing, just return
    if (NumColumns > 1)
        return;
    // These are selected view rows; each is mapped through SortedRow below, so a sorted table
    // still updates the right students.
    int Rows[] = panel.DisplayTable[panel.CurrOverlay].getSelectedRows();

	// if user is changing a loginid, make sure is doesn't already exist!  Loginids must also be uppercase   
    if (ColumnNumber == 0) 
        {
// do not allow the player administrator created account to be over written
        if (LoginID.equalsIgnoreCase("ADMINISTRATOR"))
            {
            TQOptionPane.showError(RES.s("The login name ADMINISTRATOR cannot be changed"),RES.s("TQResultPanel"));
            return;
            }
            
// make sure the new value is in upper case!	
        value = ((String)value).toUpperCase();
        ColumnResults = new ArrayList();
        ReturnedColumnNames = new ArrayList();
        // The value is upper-cased before this lookup, so the check and the stored login agree;
        // any row returned means the name is taken.
        SQLString = "SELECT * FROM TQAccounts WHERE LoginID='"+TQResultPanel.addQuotes((String) value) +"'";
        i =panel.TQServer.SQLStatement(SQLString,ColumnResults, ReturnedColumnNames, e);
        if (i > 0)
            {
            TQOptionPane.showError(RES.s("The login name ")+((String) value)+RES.s(" is in use and can't be duplicated.\n"),RES.s("TQResultPanel"));
            return;
            }
// a login name belongs to one student: only the edited row gets it, whoever else is selected
        Rows = new int[] {row};
        }

// if someone is trying to change a password, do the encoding
	else if (ColumnNumber == 17)
		{
        // Re-entering the value already shown sends nothing.
        if (((String)getValueAt(row, col)).compareTo((String) value) == 0)
        	return;
 		// Any byte with its high bit set, or a zero byte, in the platform's default encoding
 		// counts as not plain text. For example, an accented letter encoded as UTF-8 gives bytes
 		// above 0x7F and is refused.
 		byte[] a = ((String) value).getBytes();
        boolean HasUTF = false;
        for (int ii = 0; ii < a.length; ii++)
            if ( ((a[ii] & 0x80) != 0) || (a[ii] == 0))
                HasUTF = true;
        if (HasUTF)
            {
            TQOptionPane.showError(RES.s("Passwords must be plain text."),RES.s("TQResultPanel"));
            return;
            }
        // The encoded form is what the statements below write.
        ManagePassword PasswordInstance = new ManagePassword();
        value = PasswordInstance.Encode((String) value);
		}
 	

// go through all selected rows, creating an array of SQL strings chich I later send to the 
    // server, updating all records for this student. 
    ArrayList SQLStrings = new ArrayList(2*Rows.length);
    // Each row gets its TQAccounts statement first, then one per product and course, so every row
    // adds the same number of statements. The error report and the local update below depend on
    // that fixed count.
    for (i = 0;i < Rows.length; i++)
        {
        String SQLStatement;
        j = panel.SortedRow[panel.CurrOverlay][Rows[i]];
        // The text (none) clears the field to NULL instead of being stored.
        if (((String) value).compareTo("(none)") == 0)
            SQLStatement = "UPDATE TQAccounts SET " + panel.ColumnName[panel.CurrOverlay][ColumnNumber] + "= NULL" + " WHERE LoginID='" + TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][j][0]) + "'";
        else
            SQLStatement = "UPDATE TQAccounts SET " + panel.ColumnName[panel.CurrOverlay][ColumnNumber] + "='" + TQResultPanel.addQuotes((String) value) + "' " + " WHERE LoginID='" + TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][j][0]) + "'";
        SQLStrings.add(SQLStatement);

        // Products and Courses are paired by index, and each pair names its own Summary tables;
        // the loop runs from the last pair down.
        for (k=panel.Products.length;k>0;k--)
        	{
            if (((String) value).compareTo("(none)") == 0)
            	SQLStatement="Update "+panel.Products[k-1]+panel.Courses[k-1]+"Summary set "+panel.ColumnName[panel.CurrOverlay][ColumnNumber]+"= NULL"+ " where LoginID='"+TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i]].intValue()][0])+"'";
            else 
            	SQLStatement="Update "+panel.Products[k-1]+panel.Courses[k-1]+"Summary set "+panel.ColumnName[panel.CurrOverlay][ColumnNumber]+"='"+TQResultPanel.addQuotes((String) value)+"' where LoginID='"+TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i]].intValue()][0])+"'";
            SQLStrings.add(SQLStatement);
// if this is an edit of the name of a student, the name used in the *LessonPartSummary and *KeySummary need
// to be modified also.      
            if (ColumnNumber == 0)
                {
                SQLStatement="Update "+panel.Products[k-1]+panel.Courses[k-1]+"LessonPartSummary set "+panel.ColumnName[panel.CurrOverlay][ColumnNumber]+"='"+TQResultPanel.addQuotes((String) value)+"' where LoginID='"+TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i]].intValue()][0])+"'";
                SQLStrings.add(SQLStatement);
                SQLStatement="Update "+panel.Products[k-1]+panel.Courses[k-1]+"KeySummary set "+panel.ColumnName[panel.CurrOverlay][ColumnNumber]+"='"+TQResultPanel.addQuotes((String) value)+"' where LoginID='"+TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i]].intValue()][0])+"'";
                SQLStrings.add(SQLStatement);
                }
        	}
// also change the other tables associated with a student if the name
// is changing
        if (ColumnNumber == 0)
            {
            SQLStatement="Update TQAdminPreferences set LoginID='"+TQResultPanel.addQuotes((String) value)+"' where LoginID='"+TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i]].intValue()][0])+"'";
            SQLStrings.add(SQLStatement);
            SQLStatement="Update TQClientPreferences set LoginID='"+TQResultPanel.addQuotes((String) value)+"' where LoginID='"+TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i]].intValue()][0])+"'";
            SQLStrings.add(SQLStatement);
            SQLStatement="Update TQQueries set LoginID='"+TQResultPanel.addQuotes((String) value)+"' where LoginID='"+TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i]].intValue()][0])+"'";
            SQLStrings.add(SQLStatement);
            SQLStatement="Update TQDisplayedColumns set LoginID='"+TQResultPanel.addQuotes((String) value)+"' where LoginID='"+TQResultPanel.addQuotes(panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i]].intValue()][0])+"'";
            SQLStrings.add(SQLStatement);
            }
        }
    ArrayList ErrorStrings = new ArrayList(2*Rows.length);
    ColumnResults = new ArrayList(2*Rows.length);
    ReturnedColumnNames = new ArrayList(2*Rows.length);
    // Statements per row are 1 + P for an ordinary column and 1 + 3P + 4 for the login column,
    // where P is the number of products. For example, P = 2 with an ordinary column and two
    // selected rows gives 6 statements: result 4 belongs to row 4 / 3 = 1, and results 0 and 3 are
    // the TQAccounts updates that refresh TabData.
    ArrayList RetCodes = panel.TQServer.MultiSQLStatement(SQLStrings, ColumnResults, ReturnedColumnNames, ErrorStrings);
    for (i = 0;i < RetCodes.size(); i++)
        {
        // A negative return code marks a failed statement. Each failure gets its own message
        // naming the statement and the student, and the loop goes on through the rest of the
        // batch.
        if (((Integer) RetCodes.get(i)).intValue() < 0)
            {
            TQOptionPane.showError(RES.s("Unable to update table:\n")+SQLStrings.get(i)+"\n"+RES.s("for student ")+panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i / (SQLStrings.size() / Rows.length)]].intValue()][0]+".\n("+ErrorStrings.get(i).toString()+")",RES.s("TQResultPanel"));
            }
// update the local copy of my data too, once the student's TQAccounts row (the first statement) is written
        else if ((i % (SQLStrings.size() / Rows.length)) == 0)
            panel.TabData[panel.CurrOverlay][panel.SortedRow[panel.CurrOverlay][Rows[i / (SQLStrings.size() / Rows.length)]].intValue()][ColumnNumber] = (String) value;
        // keep encoded passwords out of the log
        if (ColumnNumber != 17)
            TQDebug.TQLogger.severe((String)SQLStrings.get(i));
        // The server's message for each statement is logged whatever the column.
        TQDebug.TQLogger.severe(((StringBuffer) ErrorStrings.get(i)).toString());
        }
    // The repaint shows the updated TabData without a structure change.
    panel.DisplayTable[panel.CurrOverlay].repaint();
    }
      }
