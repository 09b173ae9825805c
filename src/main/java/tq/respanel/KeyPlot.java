package tq.respanel;

import com.jrefinery.chart.CategoryItemRenderer;
import com.jrefinery.chart.ChartPanel;
import com.jrefinery.chart.JFreeChart;
import com.jrefinery.chart.LineAndShapeRenderer;
import com.jrefinery.chart.OverlaidVerticalCategoryPlot;
import com.jrefinery.chart.Plot;
import com.jrefinery.chart.ValueAxis;
import com.jrefinery.chart.VerticalBarRenderer;
import com.jrefinery.chart.VerticalCategoryPlot;
import com.jrefinery.chart.tooltips.CategoryToolTipGenerator;
import com.jrefinery.chart.tooltips.StandardCategoryToolTipGenerator;
import com.jrefinery.data.DefaultCategoryDataset;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.RepaintManager;

import tq.utils.DateUtility;
import tq.utils.RES;
import tq.utils.SwingWorker;
import tq.utils.TQDebug;
import tq.utils.TQOptionPane;
import tq.utils.UnixNames;

public
class KeyPlot extends JPanel
	implements Printable
{
private ChartPanel			AccuracyPanel;
private DefaultCategoryDataset		AccuracyDataSet;
private JFreeChart			AccuracyChart;
private ChartPanel			SpeedPanel;
private DefaultCategoryDataset		SpeedDataSet;
private DefaultCategoryDataset		GoalDataSet;
private JFreeChart			SpeedChart;

	// Printing Members
private String	sPrinted		= RES.s("Printed: ");
private String	sResults		= RES.s(" results for ");
private String	sLessonTitle		= RES.s("Lesson: ");
private String	sCourseName		= "Course Name Missing";
private String	sLessonName		= "Lesson Name Missing";
private String	sStudentName		= "Student Name Missing";
private String	sDate			= "Current Date";
private String	sResourceBase;

	// Printing Members
PrintJobListener		pjlistener;
public volatile boolean		bFinishedPrint;
Frame				printParentFrame;
PrintRequestAttributeSet	printAttributes;
PrintService			printService;
DocAttributeSet			docAttributes;
DocFlavor			docFlavor;
KeyPlot				printObject;
PrinterJob			printerJob;
static boolean			bisApplet	= false;

public KeyPlot
	( String UserID
	, boolean IsWPM
	, int GoalInt
	, String[] LetterData  // Must be same length as SpeedData and AccuracyData
	, double[][] SpeedData
	, double[][] AccuracyData
	, Color BackColour
	, double SkillAverage
	)

{
// NumRows comes from the first speed row; LetterData and AccuracyData[0] must have at least this
// many entries, because the loops below index them by LetterData.length.
int NumRows = SpeedData[0].length;

// With no rows the panel is left empty and the chart fields stay unset.
if (NumRows <= 0)
   {
   TQOptionPane.showError
		( RES.s("No data available for charting.")
		, RES.s("TQResultPanel"));
   return;
   }

double Goal = GoalInt;
sStudentName = UserID;

// The finally block restores the default cursor even if chart setup throws.
try
   {
   this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // collate the data
   ArrayList alKeyIndex = new ArrayList();

   // The data arrays are never reordered; this list of positions 0..n-1 is sorted instead, and
   // sorted position i then reads original position alKeyIndex.get(i).
   for( int i=0; i < LetterData.length; i++)
      alKeyIndex.add( i, new Integer(i) );

      // sort the index list by the letters
   QSortAlgorithm.sort( alKeyIndex, LetterData );

      //Reformat the space character. --- Needed for the plot
   for( int i=0; i < LetterData.length; i++)
      if( LetterData[i].compareTo(" ") == 0 )
         LetterData[i] = RES.s("space");

      //Create second series
   double[][] GoalData = new double[2][NumRows];

   double av = 0.0;
   int numzeros = 0;

   // A NaN speed is written back into the caller's SpeedData as 0 and left out of the average,
   // e.g. {30, NaN, 50} gives av = 80 / 2 = 40.
   for( int i=0; i<NumRows; i++ )
      if( Double.isNaN( SpeedData[0][i] ) )
         {
         numzeros++;
         SpeedData[0][i] = 0.0;
         GoalData[0][i]  = Goal;
         }
      else
         {
         av += SpeedData[0][i];
         GoalData[0][i] = Goal;
         }

   // If every speed was NaN the average is 0, not 0/0.
   if ( NumRows != numzeros )
      av /= ( NumRows - numzeros );
   else
      av = 0;

      //Does the call has a set average
   if (SkillAverage!=0) av = SkillAverage;

   // Row 0 (goal) and row 1 (average) are constant across all keys, so GoalData needs no
   // reordering and draws as two flat lines.
   for( int i=0; i<NumRows; i++ )
	GoalData[1][i] = av;

      //data must be sorted system wide at least for now
   double[][] SortedAccuracyData = new double[1][AccuracyData[0].length];

   // Accuracy values are not NaN-filtered; they only follow the sorted key order.
   for( int i=0; i < LetterData.length; i++)
      SortedAccuracyData[0][i] = AccuracyData[0][((Integer)alKeyIndex.get(i)).intValue()];

      //create the data
   AccuracyDataSet = new DefaultCategoryDataset(SortedAccuracyData);

      //data must be sorted system wide at least for now
   String[] SortedLetterData = new String[LetterData.length];

   for( int i=0; i < LetterData.length; i++)
      SortedLetterData[i] = LetterData[((Integer)alKeyIndex.get(i)).intValue()];

   AccuracyDataSet.setCategories(SortedLetterData);
   AccuracyDataSet.setSeriesName (0 ,RES.s("Errors (%)"));

      //create the plots from the data
   CategoryToolTipGenerator tipsAccuracy = new StandardCategoryToolTipGenerator();
   CategoryItemRenderer renderAccuracy = new VerticalBarRenderer(tipsAccuracy);
   VerticalCategoryPlot plotAccuracyRenderer = new VerticalCategoryPlot(AccuracyDataSet, null,null, renderAccuracy);
   // The overlaid plot supplies the category axis from the sorted labels and the range axis label.
   OverlaidVerticalCategoryPlot plotAccuracy = new OverlaidVerticalCategoryPlot(null, RES.s("Errors (%)"), SortedLetterData);

   plotAccuracy.add(plotAccuracyRenderer);
      
      //create the chart from the plots
   AccuracyChart = new JFreeChart(null, null, plotAccuracy, true);
      
      //Draw the chart!!
   AccuracyPanel = new ChartPanel(AccuracyChart, false, false, false, false, false);

      // Use the base layer as a dummy plot to get the correct background 
   Plot accuracyPlot = AccuracyChart.getPlot();
   accuracyPlot.setBackgroundPaint(BackColour);
   AccuracyChart.setBackgroundPaint(BackColour);

   ValueAxis accuracyAxis = AccuracyChart.getCategoryPlot().getRangeAxis();
   // The error axis is fixed at 0 to 100 because the values are percentages.
   accuracyAxis.setAutoRange(false);
   accuracyAxis.setMaximumAxisValue(100);
   accuracyAxis.setMinimumAxisValue(  0);
   AccuracyChart.getCategoryPlot().setRangeAxis(accuracyAxis);

      // Fill this with  Datasets
      // Data set 1

   double[][] SortedSpeedData = new double[1][SpeedData[0].length];

   for( int i=0; i < LetterData.length; i++)
      SortedSpeedData[0][i]= SpeedData[0][((Integer)alKeyIndex.get(i)).intValue()];

   SpeedDataSet = new DefaultCategoryDataset(SortedSpeedData);
   SpeedDataSet.setCategories(SortedLetterData);
   SpeedDataSet.setSeriesName(0,RES.s("Speed"));

      // Create the plot renderer format
   CategoryToolTipGenerator tipsSpeed = new StandardCategoryToolTipGenerator();

   CategoryItemRenderer renderSpeed = new VerticalBarRenderer(tipsSpeed);
   VerticalCategoryPlot plotSpeedRenderer = new VerticalCategoryPlot(SpeedDataSet, null,null, renderSpeed);

      //Add Average and Goal Series
   GoalDataSet = new DefaultCategoryDataset(GoalData);
   GoalDataSet.setSeriesName (0,RES.s("Goal"));
   GoalDataSet.setSeriesName (1,RES.s("Average"));
   GoalDataSet.setCategories(SortedLetterData);

   CategoryItemRenderer renderAverageAndGoal = new LineAndShapeRenderer();
   VerticalCategoryPlot plotAverageAndGoal = new VerticalCategoryPlot(GoalDataSet, null,null, renderAverageAndGoal);
      //Add Serie Colours
   plotAverageAndGoal.setSeriesPaint(0, Color.yellow);
   plotAverageAndGoal.setSeriesPaint(1, Color.green);

      // Configure the plot to take all the Datasets
   OverlaidVerticalCategoryPlot plotSpeed = new OverlaidVerticalCategoryPlot(null, RES.s("Speed"), SortedLetterData);

   plotSpeed.add( plotSpeedRenderer );
   plotSpeed.add( plotAverageAndGoal );

   // The speed plot copies the accuracy plot's outline paint so both charts look alike.
   plotSpeed.setOutlinePaint(accuracyPlot.getOutlinePaint());

      // create the chart from the plot, with a legend
   SpeedChart = new JFreeChart(null, null, plotSpeed, true);

      //Draw the chart
   SpeedPanel = new ChartPanel(SpeedChart, false, false, false, false, false);

      // Use the base layer as a dummy plot to get the correct background 
   Plot speedPlot = SpeedChart.getPlot();
   speedPlot.setBackgroundPaint(BackColour);
   SpeedChart.setBackgroundPaint(BackColour);

      //Final Layout Stage
   this.setLayout(new GridBagLayout());
   {
   JPanel spacer = new JPanel();

   spacer.add(new JLabel(" \n"));
   spacer.add(new JLabel(UserID));
   spacer.setBackground(BackColour);
   // Row 0 holds the user name with zero vertical weight, so it never grows.
   add(spacer, new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
   }
   // Both charts have weighty 1, so they split the spare height equally.
   add(SpeedPanel,    new GridBagConstraints(0,1,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0), 0, 0));
   add(AccuracyPanel, new GridBagConstraints(0,2,1,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0), 0, 0));
   AccuracyPanel.setVisible(true);
   SpeedPanel.setVisible(true);

      // Printing related variables.
   pjlistener = new PrintJobAdapter()
           {
           public void printDataTransferCompleted( PrintJobEvent e )
                   {
                   bFinishedPrint = true;
                   }
           // A failed or cancelled job, or one that reports nothing more, ends the wait too.
           public void printJobFailed( PrintJobEvent e ) { bFinishedPrint = true; }
           public void printJobCanceled( PrintJobEvent e ) { bFinishedPrint = true; }
           public void printJobNoMoreEvents( PrintJobEvent e ) { bFinishedPrint = true; }
           };
   }
finally
   {
   this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
   }
} //end of constructor

   //////////////////////////////////////////////////////////////////////////////

public
 void setup( String sCourseName
           , String sLessonName
           , String sStudentName
           , String sResourceBase
           )
{
// These values are used only for the printed heading, job name and logo lookup; the date is fixed
// when this runs, not when printing.
this.sCourseName   = sCourseName;
this.sLessonName   = sLessonName;
this.sStudentName  = sStudentName;
this.sResourceBase = sResourceBase;

DateUtility du = new DateUtility();

this.sDate = DateUtility.Format(du.Today());
}

   //////////////////////////////////////////////////////////////////////////

	public
 void DoPrint( Frame fParentFrame, boolean isApplet )
		{
		printParentFrame = fParentFrame;
		bisApplet = isApplet;
		try
			{
			// Setup the print job
			printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Applets and macOS use PrinterJob with this panel as the Printable; everything else
			// goes through a javax.print service dialog.
			if (isApplet || UnixNames.bMacOS)
				{ // Use OLD print method
				// Double buffering is turned off while printing and turned back on in the worker's
				// finally block.
				RepaintManager.currentManager(this).setDoubleBufferingEnabled(false);
				printerJob = PrinterJob.getPrinterJob();
				printerJob.setPrintable(this);
				// A cancelled dialog leaves printerJob null, which makes the early return below
				// fire; double buffering goes back on here, as no worker will.
				if (!printerJob.printDialog())
					{
					printerJob = null;
					RepaintManager.currentManager(this).setDoubleBufferingEnabled(true);
					}
				}
			else
				{ // Setup data for modern print method
				docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
				docAttributes = new HashDocAttributeSet();
				printAttributes = new HashPrintRequestAttributeSet();
				printAttributes.add(
					new JobName(
						sStudentName+RES.s(" results"),null));
				PrintService[] printServices = 
					PrintServiceLookup.lookupPrintServices(docFlavor, printAttributes);
				PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();
				// getLocationOnScreen throws if the panel is not showing; the catch below logs it
				// and no dialog appears.
				Point loc = getLocationOnScreen();
				int iXPos = loc.x + 20;
				int iYPos = loc.y + 20;
				printService =
					ServiceUI.printDialog
						(null, iXPos, iYPos, printServices, defaultService, docFlavor, printAttributes);
				}
			}
		catch (Exception e)
			{
			TQDebug.printStackTrace(e);
			}
		finally
			{ printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); }

			// if no print service and no printer job the user cancelled
		if (printService == null && printerJob == null)
			return;

		// Invoke the printing in a background thread
		printObject = this;
		// Printing runs in a SwingWorker so the UI thread is not blocked while the job runs.
		SwingWorker worker = new SwingWorker()
			{
			public Object construct()
				{
				try
					{
					printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					if (bisApplet || UnixNames.bMacOS)
						{ // Use OLD print method 
						printerJob.print();
						}
					else
						{ //  Use NEW print method 
						DocPrintJob printJob = printService.createPrintJob();
						printJob.addPrintJobListener(pjlistener);
						// printObject is this panel, the one the worker prints.
						Doc printDoc = new SimpleDoc (printObject, docFlavor, docAttributes);
						RepaintManager.currentManager(printObject).setDoubleBufferingEnabled(false);

						// The flag is cleared before print so that only this job's completion ends
						// the 10 ms polling loop.
						bFinishedPrint = false;
						printJob.print (printDoc, printAttributes);
						while (!bFinishedPrint)
							{
							try
								{ Thread.sleep(10); }
							catch (Exception e)
								{}
							}
						}
					}
				catch (PrintException pe)
					{ TQDebug.printStackTrace(pe); }
				catch (PrinterException pe)
					{ TQDebug.printStackTrace(pe);}
				finally
					{
					RepaintManager.currentManager(printObject).setDoubleBufferingEnabled(true);
					printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
			return printParentFrame;
			}};
		worker.start();
		}

/**
 * Print the List and other data
 *
 * @param g The <code>graphics</code> to be used for printing.
 * @param pageFormat The size and orientation of the page to be drawn
 * @param pageIndex The index of the page to be drawn
 **/
	public
 int print( Graphics g, PageFormat pageFormat, int pageIndex)
		{
		Graphics2D g2 = (Graphics2D) g;
		// Everything fits on one page, so only index 0 exists.
		if( pageIndex >= 1 )
			return Printable.NO_SUCH_PAGE;
	
			// Calc local Variables
		int fontHeight = g2.getFontMetrics().getHeight();
		int fontHeight2 = fontHeight *2;
		int fontHeight3 = fontHeight *3;
		int fontHeight4 = fontHeight *4;
		// Worked example: with an imageable height of 648 and fontHeight 12, pageHeight = 648 - 24
		// - 45 = 579. iPageEnd = 579 - 48 - 50 = 481, so each chart gets a height of 240.
		double pageHeight = pageFormat.getImageableHeight() - fontHeight2 - 45;
		double pageWidth = pageFormat.getImageableWidth();

		g2.setColor(Color.black);

			// Translate coords so that imageableX, imageableY is (0, 0)
		g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
	
			// Print Logo
		Image tqLogo = TQLogo.getLogo(this, sResourceBase);
		if (tqLogo != null)
			g2.drawImage(tqLogo, ((int) (pageWidth / 2)) -90, 0, 180, 40, null);
	
		// Start printing at the top
		g2.drawString(sCourseName+sResults+sStudentName, 0, fontHeight+50);
		g2.drawString(sLessonTitle+sLessonName, 0,fontHeight2+50);
	
		String sPrintDate = sPrinted+sDate;	
		FontRenderContext frcContext     = g2.getFontRenderContext();   
		// The font is captured before the charts are drawn, because chart drawing changes the
		// Graphics font and colour; both are restored before the date is drawn.
		Font font                        = g.getFont();   
		Rectangle2D rectString           = font.getStringBounds(sPrintDate, frcContext);
		int iStringWidth                 = (int) rectString.getWidth();
		int iPageEnd                     = (int) pageHeight-fontHeight4-50;
		int iPageHalf                    = iPageEnd/2;
		// Subtracting the string width right-aligns the date against the page edge.
		int iLineEnd                     = ((int) pageWidth)-iStringWidth;
		// The charts are laid out below the three heading lines, with the speed chart above the
		// accuracy chart.
		g2.translate(0,fontHeight3+50);

		SpeedChart.draw
			( g2
			, new Rectangle2D.Double(0.0d, 0.0d, pageWidth, iPageHalf)
			);
		AccuracyChart.draw
			( g2
			, new Rectangle2D.Double(0.0d, iPageHalf, pageWidth, iPageHalf)
			);

		g2.setColor(Color.black);
		g2.setFont(font);
		g2.drawString(sPrintDate, iLineEnd,iPageEnd+fontHeight);
		return Printable.PAGE_EXISTS;
		}
}
