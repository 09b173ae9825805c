package tq.respanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.DocAttributeSet;
import javax.print.attribute.HashDocAttributeSet;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.event.PrintJobAdapter;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.swing.JTable;
import javax.swing.RepaintManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import tq.utils.DateUtility;
import tq.utils.RES;
import tq.utils.SwingWorker;
import tq.utils.TQDebug;
import tq.utils.UnixNames;

//===========================================================================================
//This extends JTable but will pretty print the table using the current cell renderers
//===========================================================================================
public class AnalysisTable extends JTable implements Printable
{
    //--- String Resources ---
    private String       sPage = RES.s("Page: ");                                             // "Page: "
    private String       sPrinted = RES.s("Printed: ");                                       // "Printed: "
    private String       sResults = RES.s(" results for ");                                   // " results for "
    private String       sOf = RES.s(" of ");                                                 // " of "
    private String       sCourseName = "Course Name Missing";
    private String       sStudentName = "Student Name Missing";
    private String       sDate = "Current Date";
    private String       sResourceBase;


    //--- Members needed for printing ---
    PrintJobListener     pjlistener = new PrintJobAdapter() {
                                        public void printDataTransferCompleted(PrintJobEvent e) {
                                            // Runs on a print-system thread. It only sets the flag
                                            // that the worker's wait loop polls.
                                            bFinishedPrint = true;
                                        }
                                        // A failed or cancelled job, or one that reports nothing
                                        // more, ends the wait too.
                                        public void printJobFailed(PrintJobEvent e) { bFinishedPrint = true; }
                                        public void printJobCanceled(PrintJobEvent e) { bFinishedPrint = true; }
                                        public void printJobNoMoreEvents(PrintJobEvent e) { bFinishedPrint = true; }
                                     };
    /**
     * Each table has its own flag, so two tables can print at once. It is cleared just before
     * each print call.
     */
    public volatile boolean bFinishedPrint;

    //--- Members needed for Print Dialog Set-up
    Frame                printParentFrame;
    PrintRequestAttributeSet        printAttributes;
    PrintService         printService;
    DocAttributeSet      docAttributes;
    DocFlavor            docFlavor;

    AnalysisTable     printObject;
    PrinterJob        printerJob;
    static boolean       bisApplet = false;

    public AnalysisTable(TableModel tmData)
    {
        super(tmData);
    }

    public void setup(String sCourseName, String sStudentName, String sResourceBase)
    {
        this.sCourseName = sCourseName;
        this.sStudentName = sStudentName;
        this.sResourceBase = sResourceBase;
        DateUtility du = new DateUtility();
        sDate = DateUtility.Format(du.Today());
    }

    //=======================================================================================
    //This is called to do the printing of the Analysis Page
    //=======================================================================================
    public void DoPrint(Frame fParentFrame, boolean isApplet)
    {
        printParentFrame = fParentFrame;
        bisApplet = isApplet;

        try
        {
            printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // Applets and macOS use the PrinterJob dialog path. Everything else uses the
            // javax.print service dialog. The worker below branches on the same test, so both
            // places must stay in step.
            if ( (isApplet == true) || (UnixNames.bMacOS) )
            {
                // Double buffering is off while the PrinterJob path renders. The worker's finally
                // turns it back on, but only on this path.
                RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);

                //set up job
                printerJob = PrinterJob.getPrinterJob();
                printerJob.setPrintable(this);
                // A cancelled dialog leaves printerJob null, so the early return below skips
                // printing; double buffering goes back on here, as no worker will.
                if (printerJob.printDialog()==false)
                {
                    printerJob = null;
                    RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
                }
            }
            else // not an applet and not on Mac OS
            {
                docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;          //We send the results as a java printable
                docAttributes = new HashDocAttributeSet();                  //Set up the Document description
                printAttributes = new HashPrintRequestAttributeSet();       //Set up the print request description
                printAttributes.add(new JobName(sStudentName+RES.s(" results"), null));

                //Print Servicelookup checks to see if we have a service to send to.
                PrintService[] printServices =
                  PrintServiceLookup.lookupPrintServices(docFlavor, printAttributes);
                PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
                //Show the print dialog on the screen
                Point loc = this.getLocationOnScreen();
                int iXPos = loc.x + 20;
                int iYPos = loc.y + 20;
                // printService is null when the dialog is cancelled.
                printService = ServiceUI.printDialog(null, iXPos, iYPos, printServices, defaultService, docFlavor, printAttributes);
            }
        }
        catch(Exception e)
        {
            TQDebug.printStackTrace(e);
        }
        finally
        {
            printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        //If no printer is selected, return.
        if (printService == null && printerJob == null) return;
        // The worker prints and restores double buffering through this reference.
        printObject = this;

        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                try
                {
                    printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    if ( (bisApplet == true) || (UnixNames.bMacOS) )   // Send the job to a printer
                        printerJob.print();
                    else
                    {
                        DocPrintJob printJob = printService.createPrintJob();
                        printJob.addPrintJobListener(pjlistener);
                        Doc print = new SimpleDoc(printObject, docFlavor, docAttributes);
                        //before print command swap in the print header renderer
                        JTableHeader jtHeader = getTableHeader();
                        // The header gets a print renderer for the job. The original is restored
                        // once the data transfer finishes, or the job fails.
                        TableCellRenderer oldRenderer = jtHeader.getDefaultRenderer();
                        jtHeader.setDefaultRenderer(new AnalysisHeaderRenderer());

                        try
                        {
                            //--- This line is the printer command ---
                            bFinishedPrint = false;
                            printJob.print(print, printAttributes);
                            // This blocks the worker thread, not the caller, polling every 10 ms. The
                            // header renderer must stay swapped until the printer has taken the data.
                            while(bFinishedPrint == false)
                            {
                                try
                                {
                                    Thread.sleep(10);
                                }
                                catch(Exception e){}
                            }
                        }
                        finally
                        {
                            jtHeader.setDefaultRenderer(oldRenderer);   //restore the original renderer
                        }
                    }
                }
                catch(PrintException pe)
                {
                    TQDebug.printStackTrace(pe);
                }
               catch(PrinterException pe)
                {
                    TQDebug.printStackTrace(pe);
                }
                finally
                {
                    if ( (bisApplet == true) || (UnixNames.bMacOS) )
                       RepaintManager.currentManager(printObject).setDoubleBufferingEnabled(true);
                    printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                // The value from construct() is the parent frame.
                return printParentFrame;
            }
        };
        worker.start();
    }

    //=======================================================================================
    //This takes the data in the Analysis Table and draws it onto a page.
    //=======================================================================================
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    {
        int         iStringWidth;
        Graphics2D g2 = (Graphics2D) g;
        int fontHeight = g2.getFontMetrics().getHeight();
        int fontHeight2 = 2 * fontHeight;

        // Space is kept for the logo (40 high at y=0), the title baseline at 50 + fontHeight, and
        // the footer line with a line's gap above it. With an imageable height of 648 and
        // fontHeight 12, this gives 648 - 24 - 50 - 24 = 550.
        double      pageHeight = pageFormat.getImageableHeight() - fontHeight2 - 50 - fontHeight2;   //save room for title and footer
        double      pageWidth = pageFormat.getImageableWidth();
        double      tableWidth = this.getColumnModel().getTotalColumnWidth();
        double      scale = 1.0;   //Default scale factor for table

        // Wide tables are only ever shrunk, never enlarged. An 800-wide table on a 468-wide page
        // gives a scale of 0.585.
        if (tableWidth >= pageWidth)  //shrink wide tables to fit the page
        {
            scale = pageWidth / tableWidth;
        }

        double  headerHeightOnPage = this.getTableHeader().getHeight() * scale;
        double  tableWidthOnPage = tableWidth * scale;

        double oneRowHeight = (this.getRowHeight()) * scale;
        // Only whole rows fit on a page. Example: (550 - 10 header) / 8 row = 67.5, so 67 rows and
        // pageHeightForTable = 536.
        int numRowsOnAPage =
            (int)((pageHeight - headerHeightOnPage) / oneRowHeight);
        double pageHeightForTable = oneRowHeight * numRowsOnAPage;
        // Example: 150 rows at 67 per page gives ceil(2.24) = 3 pages.
        int totalNumPages = (int)Math.ceil((double)this.getRowCount() / numRowsOnAPage);
        // Returning NO_SUCH_PAGE tells the print system the document has ended.
        if(pageIndex >= totalNumPages)
        {
            return NO_SUCH_PAGE;
        }

        g2.setColor(Color.black);
        // From here on, every coordinate is relative to the imageable area.
        g2.translate(pageFormat.getImageableX(),pageFormat.getImageableY());


        //Draw the logo and the title at the top of the page.
        Image tqLogo = TQLogo.getLogo(this, sResourceBase);
              if (tqLogo != null)
                 g2.drawImage(tqLogo  , (int)(pageWidth/2) - 90, 0, 180, 40, null);
        g2.drawString(sCourseName + sResults + sStudentName, 0, 50 + fontHeight);

        //Since this could be on a non-letter page, place the date right justified and page left justified
        String sPrintDate = sPrinted + sDate;
        FontRenderContext frcContext = g2.getFontRenderContext();
        Font font = g.getFont();
        Rectangle2D rectString = font.getStringBounds(sPrintDate, frcContext);
        iStringWidth = (int)rectString.getWidth();
        // The footer baseline sits one font height above the bottom of the imageable area.
        int iPageEnd = (int)pageFormat.getImageableHeight() - fontHeight;
        int iLineEnd = (int)pageWidth - iStringWidth;

        // The page number is shown only when the table spans more than one page.
        if(1 != totalNumPages)
             g2.drawString(sPage + (pageIndex + 1) + sOf + totalNumPages, 0, iPageEnd);

        g2.drawString(sPrintDate, iLineEnd, iPageEnd);  //write the page and date at the bottom

        // The origin moves below the title area and the header. It then moves up by this page's
        // share of the table, so this page's first row lands at the top.
        g2.translate(0f, headerHeightOnPage + fontHeight2 + 50);
        g2.translate(0f,-pageIndex * pageHeightForTable);

        //If this piece of the table is smaller than the size available,
        //clip to the appropriate bounds.
        if (pageIndex + 1 == totalNumPages)
        {
            int lastRowPrinted = numRowsOnAPage * pageIndex;
            int numRowsLeft = this.getRowCount() - lastRowPrinted;
            g2.setClip(0,
                (int)(pageHeightForTable * pageIndex),
                (int) Math.ceil(tableWidthOnPage),
                (int) Math.ceil(oneRowHeight * numRowsLeft));
        }
      //else clip to the entire area available.
        else
        {
            g2.setClip(0,
                (int)(pageHeightForTable*pageIndex),
                (int) Math.ceil(tableWidthOnPage),
                (int) Math.ceil(pageHeightForTable));
        }

        // The clip was set in page units before scaling. The table is painted in its own units
        // inside that clip.
        g2.scale(scale, scale);
        this.paint(g2);   //actual table entries are drawn here
        // The scale and the page shift are undone. The origin then moves up by the header height,
        // so the header sits just above the rows.
        g2.scale(1/scale, 1/scale);
        g2.translate(0f, pageIndex * pageHeightForTable);
        g2.translate(0f, -headerHeightOnPage);
        g2.setClip(0, 0,
            (int) Math.ceil(tableWidthOnPage),
            (int) Math.ceil(headerHeightOnPage));
        g2.scale(scale, scale);

        //Repaint the global header
        JTableHeader jtHeader = this.getTableHeader();
        // The header is painted again on every page.
        jtHeader.paint(g2);
        return Printable.PAGE_EXISTS;
      }
}
