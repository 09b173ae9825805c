/*
 * STAND-IN for the client of the program's server, which can't be had. It answers the calls
 * that the results panel and the certificate make, on an H2 database over JDBC. The properties
 * file names the database (url) and the user that signs in (login); there is no real sign-in.
 */
package tq.TQServerConnection;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class TQServerConnection
{
    private URL PropertiesURL;
    private String DatabaseURL;
    private String Login;
    private Connection Database;

    /** Keeps the properties' URL; the window, label, button and the other arguments are not used. */
    public TQServerConnection(JFrame LogoPanel, JLabel StatusLine, JButton LogoButton, Object Owner,
                              URL PropertiesURL, boolean IsApplet, Object Listener, int Port)
    {
        this.PropertiesURL = PropertiesURL;
    }

    /** Reads the properties: url (the JDBC URL) and login. */
    public boolean init(StringBuffer e)
    {
        Properties Settings = new Properties();
        try (InputStream in = PropertiesURL.openStream())
        {
            Settings.load(in);
        }
        catch (Exception x)
        {
            e.append(x.toString());
            return false;
        }
        DatabaseURL = Settings.getProperty("url");
        Login = Settings.getProperty("login");
        return true;
    }

    /** Connects to the database. */
    public boolean LocateServer(StringBuffer e)
    {
        try
        {
            Database = DriverManager.getConnection(DatabaseURL);
            return true;
        }
        catch (SQLException x)
        {
            e.append(x.getMessage());
            return false;
        }
    }

    /** Sign-in stand-in: the user is the login setting. */
    public String Logon(String User, String Password, StringBuffer e, Object Owner, boolean Silent)
    {
        if (Login == null)
            e.append("No login setting");
        return Login;
    }

    public int SQLStatement(String SQL, ArrayList ColumnResults, ArrayList ReturnedColumnNames, StringBuffer e)
    {
        return SQLStatement(SQL, new Object[0], ColumnResults, ReturnedColumnNames, e);
    }

    /**
     * Runs one statement, its ? bound to Values. A query fills the column names and the rows (a
     * String[] a row) and returns the row count; an update returns its count. A failure returns
     * -1 with the database's message in e.
     */
    public int SQLStatement(String SQL, Object[] Values, ArrayList ColumnResults, ArrayList ReturnedColumnNames, StringBuffer e)
    {
        ColumnResults.clear();
        ReturnedColumnNames.clear();
        e.setLength(0);
        try (PreparedStatement Statement = Database.prepareStatement(SQL))
        {
            for (int i = 0; i < Values.length; i++)
                Statement.setObject(i + 1, Values[i]);
            if (!Statement.execute())
                return Statement.getUpdateCount();
            ResultSet Rows = Statement.getResultSet();
            ResultSetMetaData Meta = Rows.getMetaData();
            int NumColumns = Meta.getColumnCount();
            for (int i = 1; i <= NumColumns; i++)
                ReturnedColumnNames.add(Meta.getColumnLabel(i));
            while (Rows.next())
            {
                String[] Row = new String[NumColumns];
                for (int i = 0; i < NumColumns; i++)
                    Row[i] = Rows.getString(i + 1);
                ColumnResults.add(Row);
            }
            return ColumnResults.size();
        }
        catch (SQLException x)
        {
            e.append(x.getMessage());
            return -1;
        }
    }

    /** Runs each statement in turn: one return code (Integer) and one StringBuffer error each. */
    public ArrayList MultiSQLStatement(ArrayList SQLStrings, ArrayList ColumnResults, ArrayList ReturnedColumnNames, ArrayList ErrorStrings)
    {
        ArrayList RetCodes = new ArrayList();
        for (int i = 0; i < SQLStrings.size(); i++)
        {
            StringBuffer e = new StringBuffer();
            RetCodes.add(Integer.valueOf(SQLStatement((String) SQLStrings.get(i), ColumnResults, ReturnedColumnNames, e)));
            ErrorStrings.add(e);
        }
        return RetCodes;
    }
}
