package tq.respanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.net.MalformedURLException;
import java.net.URL;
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
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.RepaintManager;

import tq.TQServerConnection.TQServerConnection;
import tq.utils.CourseItem;
import tq.utils.CourseUnit;
import tq.utils.DateUtility;
import tq.utils.LessonItem;
import tq.utils.LessonParser;
import tq.utils.LessonPartItem;
import tq.utils.LessonsParser;
import tq.utils.ProductUnit;
import tq.utils.RES;
import tq.utils.SwingWorker;
import tq.utils.TQDebug;
import tq.utils.UnixNames;

public class Certificate extends JDialog implements Printable {
	private GridBagLayout gridBagLayout1 = new GridBagLayout();
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	private JPanel jPanel3 = new JPanel();
	private JPanel jPanel4 = new JPanel();
	private JButton PrintButton = new JButton();

	private JButton ExitButton = new JButton();

	private GridBagLayout gridBagLayout3 = new GridBagLayout();
	private JScrollPane CertificateScrollPane = new JScrollPane();
	private JTextPane CertificateText = new JTextPane();
	/** HTML statement to use for certificate. */
	private String sStatement;
	/** Student name to display on certificate. */
	private String sStudentName="Student Name Missing";

	/** Certificate page label. */
	private String sProficiencyStatement = RES.s("Proficiency Statement");
	/** Certificate WPM label. */
	private String sWPMLabel = RES.s("Words per minute in last section:   ");
	/** Certificate accuracy label. */
	private String sAccuracyLabel = RES.s("Accuracy obtained in last section:  ");
	/** Certificate practice time label. */
	private String sPracticeTimeLabel = RES.s("Total practice time (hrs:mins):  ");
	/**
	 * Labels used only by createSKEReport.
	 */
	private String sSKEWPMLabel = RES.s("Words per minute:  ");
	private String sSKEAccuracyLabel = RES.s("Accuracy:  ");
	private String sSKELesson = RES.s("Test Text Number:  ");
	private String sSKEDuration = RES.s("Test Duration (seconds):  ");
	/** Certificate completion message indicating that all lessons have been finished. */
	private String sLessonsFinished = RES.s("All lessons have been completed!");
	/** Certificate completion message indicating that these lessons have been finished. */
	private String sLessonsProgress = RES.s("The following lessons have been completed:");

	/** We use this to hold the resultset from a returned sql query. This is an ArrayList of String[] arrays.
	That is, a list of sql columns to be filled in. */
	private ArrayList ColumnResults=new ArrayList();
	/** This object holds the list of column names returned from the sql query. */
	private ArrayList ReturnedColumnNames=new ArrayList();

	/** String buffer for storing error messages returned by the SQL method. */
	private StringBuffer sbSQLError=new StringBuffer(500);

	/** Base location of the resources, such as images. */
	private String sResourceBase;
	/**
	 * Set by loadCourseItems. iPartsCount is the total of reportable parts across the course's
	 * lessons.
	 */
	private CourseItem ciCourse;
	private int iPartsCount;

	/**
	* Event listener for printing. This one fires off an event when
	* the print data has been transferred.
	*/
	PrintJobListener pjlistener ;

	/** Status of print job. Set once the print data has been sent, or the job has
		ended; volatile so the print worker thread sees it.
	*/
	public volatile boolean bFinishedPrint;

	/** Parent frame info. */
	Frame printParentFrame;

	/**
	* Attributes associated with the printing request, such as the job name.
	*/
	PrintRequestAttributeSet printAttributes;

	/**
	* Print service class. This is the class we can create a print job from.
	*/
	PrintService printService;

	/**
	* Document attribute set for the print job.
	*/
	DocAttributeSet docAttributes;

	/**
	* Documentation Flavor. This is how the documents get passed on; here a
	* service formatted printable drawn through Graphics/Graphics2D.
	*/
	DocFlavor docFlavor;

	/**
	* The certificate being printed, used by the print worker thread.
	*/
	Certificate printObject;

	/**
	* Printer job used when printing as an applet or under MacOS, where the
	* service formatted printing is not used.
	*/
	PrinterJob printerJob;

	/** Is this an applet or not - need to know when using printing method. */
	static boolean bisApplet=false;

	public Certificate(Frame fParentFrame,String ResourceBase,boolean IsApplet) {
		printParentFrame=fParentFrame;
		// Static, so the most recently constructed Certificate decides the print path for all of
		// them.
		bisApplet=IsApplet;
		// Ensures exactly one trailing separator, so "res" becomes "res/" and "res\" is kept.
		// ResourceBase must not be null.
		if((ResourceBase.endsWith("/")) || ResourceBase.endsWith("\\")) {
			sResourceBase=ResourceBase;
		}
		else {
			sResourceBase=ResourceBase+"/";
		}
		jbInit();
	}

	private void jbInit() {
		this.setTitle(RES.s("Typequick Certificate"));
		CertificateText.setMinimumSize(new Dimension(600, 400));
		CertificateText.setPreferredSize(new Dimension(650, 600));
		CertificateText.setEditable(false);
		jPanel1.setLayout(gridBagLayout3);
		jPanel1.setMinimumSize(new Dimension(600, 400));
		jPanel1.setPreferredSize(new Dimension(600, 400));
		jPanel1.add(CertificateScrollPane,
			 new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
			,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		PrintButton.setText(RES.s("Print"));
		jPanel3.add(PrintButton, null);
		jPanel4.add(ExitButton, null);
		jPanel2.setLayout(gridBagLayout2);
		jPanel2.add(jPanel3,
			new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jPanel4,
			new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
			 ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().setLayout(gridBagLayout1);
		this.getContentPane().add(jPanel1,
			new GridBagConstraints(0, 0, 1, 8, 1.0, 1.0
			,
			GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		this.getContentPane().add(jPanel2,
			new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
			,
			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The text pane sits inside the scroll pane, which fills jPanel1. The button row goes
		// below the 8 grid rows taken by jPanel1.
		CertificateScrollPane.getViewport().add(CertificateText, null);
		PrintButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PrintButton_actionPerformed(e);
			}
		});
		ExitButton.setText(RES.s("Exit"));
		ExitButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ExitButton_actionPerformed(e);
			}
		});
		/**
		* Print job listener - informs us when the document has gotten sent
		* to the print service. This is an asynchronous process, so the printer
		* itself may not have finished printing at the time that this event fires.
		*/
		pjlistener = new PrintJobAdapter() {
			// Fires when data reaches the print service, not when the printer finishes. The print
			// worker waits on this flag.
			public void printDataTransferCompleted(PrintJobEvent e) {
				bFinishedPrint = true;
				}
			// A failed or cancelled job, or one that reports nothing more, ends the wait too.
			public void printJobFailed(PrintJobEvent e) { bFinishedPrint = true; }
			public void printJobCanceled(PrintJobEvent e) { bFinishedPrint = true; }
			public void printJobNoMoreEvents(PrintJobEvent e) { bFinishedPrint = true; }
		};
	}

	/**
	* This routine loads all the lesson part labels and gets a count of the number of
	* items that must be done. The returned value is the number of items that must be done
	* or else a negative value if an error occurred.
	*/
	private int LoadLessonParts(CourseUnit cuCourse,LessonItem liLesson,String sLessonsPath) {

		// Lesson path is lessons path + lesson location, then the course unit location when it is
		// non-empty, then lesson.xml.
		String sLessonFileName=sLessonsPath+liLesson.sLocation;

		if((cuCourse.sUnitLocation!=null) && (cuCourse.sUnitLocation.length()!=0)) {
			sLessonFileName+="\\"+cuCourse.sUnitLocation;
		}

		sLessonFileName=UnixNames.localString(sLessonFileName+"\\lesson.xml");
		LessonParser parser = new LessonParser(sLessonFileName,liLesson);

		// parse the lesson.
		if ((parser==null) || (!parser.parse()))
			return(-1);

		// Parts with bAutoNext set are not counted toward completion.
		int iReportableParts=0;

		// Determine how many lesson parts to report on.
		for(int iIndex=0;iIndex<liLesson.alLessonParts.size();iIndex++) {
			LessonPartItem lpiItem=(LessonPartItem)liLesson.alLessonParts.get(iIndex);
			if(!lpiItem.bAutoNext) iReportableParts++;
		}
		return(iReportableParts);
	}

	/** This method trawls the lessons.xml file to determine how many parts exist - this
	* becomes the basis that we review if we've done all the parts available.
	*/
	public boolean loadCourseItems(CourseUnit cuCourse,String sProductLocation,String sCourseLocation) {

		String sLessonsPath=UnixNames.localString(sResourceBase+sProductLocation+"/"+sCourseLocation+"/");
		String sLessonsFileName=UnixNames.localString(sLessonsPath+"lessons.xml");
		LessonsParser lparser=new LessonsParser(sLessonsFileName);

		// If lessons.xml or a lesson fails to parse, this returns false.
		if((lparser!=null) && (lparser.parse())) {
			ciCourse=lparser.getCourse();

			// Get the list of lesson parts for each lesson.
			for(int iLessons=0; iLessons<ciCourse.alLessons.size(); iLessons++) {
				int iCounter=LoadLessonParts(cuCourse,(LessonItem)(ciCourse.alLessons.get(iLessons)),sLessonsPath);
				if(iCounter<0) return(false);
				// Adds to any earlier count, so callers reset iPartsCount first.
				iPartsCount+=iCounter;
			}
		}
		else return(false);
		return(true);
	}

	/** Get the result associated for the named column for the given row of the table.
	* @param ReturnedColumnNames The list of columns returned from a sql query.
	* @param ColumnResults The records associated with the sql query.
	* @param sResultName The name of the resulting column we are interested in obtaining from the ColumnResults array.
	* @param iRowNumber The row to read.
	* @return A String containing the found result, or null if no result was found or the value is empty or "null".
	*/
	static public String getResult(ArrayList ReturnedColumnNames, ArrayList ColumnResults, String sResultName,int iRowNumber) {
		// Get the current result.
		if((1>ColumnResults.size()) || (1>ReturnedColumnNames.size()) || (sResultName==null) || (sResultName.length()==0))
			return(null);

		// Only row counts of at least 1 are checked, so iRowNumber must be a valid index. Row 0
		// always is once the checks above pass.
		String[] sResults=(String[])(ColumnResults.get(iRowNumber));
		String sColumnName;
		int iIndex;

		// Find the column within the list of ReturnedColumnNames corresponding
		// to sResultName. If found, then get the value in the associated column.
		for (iIndex=0;iIndex<ReturnedColumnNames.size();iIndex++) {
			sColumnName=(String)(ReturnedColumnNames.get(iIndex));
			// Column names are trimmed and compared case-insensitively, and the first match wins.
			if((sColumnName!=null) && (sColumnName.trim().equalsIgnoreCase(sResultName))) {
				String sResult=sResults[iIndex];
				// Blank or "null" text counts as no value. A null entry is returned as null too.
				if((sResult!=null) && ((sResult.trim().length()==0) || (sResult.equalsIgnoreCase("null")))) return(null);
				return(sResult);
			}
		}
		return(null);
	}

	/** Get the list of Lesson names, parts, etc. as done by a student, grouped
	* by lesson, and load the course items for the course.
	*
	* @param ReturnedColumnNames Names of columns returned from database query
	* @param ColumnResults Results of the returned columns
	* @param Product Product unit associated with the course
	* @param Course Course unit associated with the course
	* @return ArrayList of lesson results, or null if the course items could not be loaded.
	*/
	public ArrayList getLessonResults(ArrayList ReturnedColumnNames, ArrayList ColumnResults, ProductUnit Product,CourseUnit Course) {
		ArrayList alLessons = new ArrayList();
		String sLessonID,sPartID,sPartName;
		int iLoop;

		// We first pre-process the results set associated with the
		// called sql query. This creates a list of lesson results.
		// The order of procedence is the order in which they're returned
		// by the database.
		for(int iIndex=0;iIndex<ColumnResults.size();iIndex++) {
			// Any of these can be null, because getResult maps missing, blank or "null" values to
			// null.
			sLessonID=getResult(ReturnedColumnNames, ColumnResults,"LessonID",iIndex);
			sPartID=getResult(ReturnedColumnNames, ColumnResults,"PartID",iIndex);
			sPartName=getResult(ReturnedColumnNames, ColumnResults,"Part",iIndex);

			int iFound=-1;

			// Do we already have this lesson?
			for(iLoop=0;iLoop < alLessons.size();iLoop++) {
				LessonResults lrResult=(LessonResults)(alLessons.get(iLoop));
				if(lrResult.sLessonID.equalsIgnoreCase(sLessonID)) {
					iFound=iLoop;
					break;
				}
			}

			// We need to add a new lesson to the list.
			if(-1==iFound) {
				LessonResults lrNew=new LessonResults();
				lrNew.sLessonID=sLessonID;
				lrNew.sLessonName=getResult(ReturnedColumnNames, ColumnResults,"Lesson",iIndex);
				alLessons.add(lrNew);
				iFound=alLessons.size()-1;
			}

			LessonResults aLesson=(LessonResults)(alLessons.get(iFound));
			aLesson.addLessonPart(sPartID,sPartName);
		}

		// Load up the course items for this result.
		if(!loadCourseItems(Course, Product.sLocation, Course.sLocation)) return(null);

		return(alLessons);
	}

	/** True if the name holds only letters, digits and underscores, as a table name does. */
	private static boolean isTableName(String sName) {
		// Character.isLetterOrDigit accepts any Unicode letter or digit, not just ASCII. Spaces,
		// quotes, dots and other punctuation fail.
		if((sName==null) || (sName.length()==0)) return(false);
		for(int i=0;i<sName.length();i++) {
			char c=sName.charAt(i);
			if(!Character.isLetterOrDigit(c) && (c!='_')) return(false);
		}
		return(true);
	}

	/** Escape single quotes so the value can sit inside a quoted SQL string. */
	private static String EscapeSQL(String sValue) {
		if(sValue==null) return(null);
		// Doubles each single quote, so it's becomes it''s. A null is returned as null, which
		// concatenation turns into the text null.
		return(sValue.replace("'","''"));
	}

	/** Create the certificate report.
	* @param TQServer Connection to TQServer
	* @param LoginID Current login of student
	* @param Product Current product used by student
	* @param Course Course unit of student
	* @param ciItem Course item associated with course.
	* @returns true if any results were found, else false
	*/
	public boolean createReport(TQServerConnection TQServer,String LoginID,ProductUnit Product,CourseUnit Course,CourseItem ciItem) {
		DateUtility du=new DateUtility();
		TQDebug.TQLogger.severe("enter createreport ");
		String sQuery="Select FullName from TQAccounts where LoginID='"+EscapeSQL(LoginID)+"'";
		int iResult;
		if((iResult=TQServer.SQLStatement(sQuery,ColumnResults,ReturnedColumnNames,sbSQLError))<=0) {
			TQDebug.TQLogger.severe("Select FullName returned "+iResult+". Error: "+sbSQLError.toString());
			return(false);
		}
		// Can be null when the name is blank or "null", and it then prints as null on the
		// certificate.
		sStudentName=getResult(ReturnedColumnNames,ColumnResults,"FullName",0);

		sStatement="<html><body><center><img src=\"" +
		UnixNames.localString(sResourceBase) +
			"images/minitq.jpg\"><br><br>"+
					"<font size=\"6\">"+Product.sDisplayName+"&nbsp;"+sProficiencyStatement+
					"</font><br>"+
					"<font size=\"5\">"+RES.s("for ")+ "<b>"+sStudentName+"</b>"+RES.s(" on ")+DateUtility.Format(du.Today())+"</font></center><br>";

		boolean bHaveResults=false;

		for(int iCourses=0;iCourses<Product.alCourses.size();iCourses++) {
			CourseUnit aCourse=(CourseUnit)(Product.alCourses.get(iCourses));
			// Table names are built as product short name + course short name + suffix.
			String sProductCourseDB=Product.sShortName+aCourse.sShortName+"LessonPartSummary";
			String sProductCourseSummary=Product.sShortName+aCourse.sShortName+"Summary";

			// Get the elapsed time.
			sQuery="Select ElapsedTime from "+sProductCourseSummary+" where LoginID='"+EscapeSQL(LoginID)+"'";
			if(TQServer.SQLStatement(sQuery,ColumnResults,ReturnedColumnNames,sbSQLError)>0) {

				String pt=getResult(ReturnedColumnNames,ColumnResults,"ElapsedTime",0);

				sQuery="Select LessonID,PartID,Lesson,Part,LastCompletionTimeStamp from "+sProductCourseDB+" where LoginID='"+EscapeSQL(LoginID)+"' order by LessonID,PartID asc";
				// ColumnResults and ReturnedColumnNames are shared and replaced by every
				// SQLStatement call. So pt must be read before this query, and getLessonResults
				// must run before the next one replaces the rows.
				if(TQServer.SQLStatement(sQuery,ColumnResults,ReturnedColumnNames,sbSQLError)>0) {
					bHaveResults=true;
					// loadCourseItems only adds to iPartsCount, so it must start at zero for each
					// course.
					iPartsCount=0;	// reset before counting this course's parts

					// This is the list of all known results belonging to a student.
					ArrayList alLessonParts=getLessonResults(ReturnedColumnNames,ColumnResults,Product,aCourse);
					if(alLessonParts==null) return(false);

					// Latest completed parts first; the first row gives the last WPM and
					// accuracy, and the row count is the number of parts done.
					sQuery="Select LessonID,PartID,WPM,Accuracy,LastCompletionTimeStamp from "+sProductCourseDB+" where LoginID='"+EscapeSQL(LoginID)+"' order by LastCompletionTimeStamp desc";
					// A failure here abandons the whole report, including courses already added to
					// sStatement.
					if((iResult=TQServer.SQLStatement(sQuery,ColumnResults,ReturnedColumnNames,sbSQLError))<=0) {
						TQDebug.TQLogger.severe("Find last lesson part for "+sProductCourseDB+" returned "+iResult+". Error: "+sbSQLError.toString());
						return(false);
					}

					String WPM=getResult(ReturnedColumnNames,ColumnResults,"WPM",0);
					String Accuracy=getResult(ReturnedColumnNames,ColumnResults,"Accuracy",0);

					sStatement+="<h2>"+aCourse.sDisplayName+"</h2>"+
						sWPMLabel+WPM+"<br>"+
						sAccuracyLabel+Accuracy+"%<br><br>"+
						sPracticeTimeLabel+pt+"<br><br>";

					// If we've found the sum of all the parts in the course, then
					// it's pretty clear that we've finished all of them.
					if(iPartsCount==ColumnResults.size()) sStatement+=sLessonsFinished;
					else {
						sStatement+=sLessonsProgress+"<br><br>";

						for(int i=0;i<alLessonParts.size();i++) {
							LessonResults lrLesson=(LessonResults)(alLessonParts.get(i));
							sStatement+=lrLesson.getReportLine(ciCourse.bShowPartsList);
						}
					}
				}
			}
		}

		sStatement+="<br></body></html>";
		CertificateText.setContentType("text/html");
		CertificateText.setText(sStatement);
		this.setResizable(false);
		return(bHaveResults);
	}

	/**
	 * Returns the HTML from the last createReport or createSKEReport call, or null before either
	 * runs.
	 */
	private String createLessonReport() {
		return(sStatement);
	}

	/** Required print interface. Paints the certificate text, offset by one
	printable page height per page index.
	*/
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		Graphics2D g2 = (Graphics2D) g;

		// Stop once the page lies beyond the text.
		if (pageIndex >=1) {
			Rectangle r = CertificateText.getBounds();
			// Page index 0 always prints, and the stop test applies from index 1. Page N starts
			// N imageable heights into the text. For example, with an imageable height of 648
			// and text 1000 high, index 1 starts at 648, so it prints. Index 2 starts at 1296,
			// which is past 1000, so it stops.
			if (pageIndex * pageFormat.getImageableHeight() >= r.getHeight())
				return (Printable.NO_SUCH_PAGE);
		}

		g2.setColor(Color.black);
		// The same pageIndex offset as the stop test above, moving the text up so index 0 puts
		// its top at the top of the imageable area. Change both places together.
		g2.translate(pageFormat.getImageableX(),
			pageFormat.getImageableY() -
			pageIndex * pageFormat.getImageableHeight());

		// Shrinks the width only, to 80 percent, while heights stay unscaled. This means the page
		// arithmetic above still matches the text height.
		g2.scale(0.80,1.0);

		CertificateText.paintAll(g2);

		return (Printable.PAGE_EXISTS);
	}

	// Handler to print the results.
	void PrintButton_actionPerformed(ActionEvent e) {
		try {
			printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Create the attribute, doc attribute, and service flavors for a simple
			// service-formatted printable.
			if (bisApplet || UnixNames.bMacOS) {

				// Get a printer job.
				RepaintManager.currentManager( this ).setDoubleBufferingEnabled( false );
				// Double buffering stays off from here until the worker's finally block turns it
				// back on after the job, or a cancelled dialog turns it back on at once.
				printerJob = PrinterJob.getPrinterJob();
				printerJob.setPrintable(this);
				if (!printerJob.printDialog()) {
					printerJob=null;
					RepaintManager.currentManager( this ).setDoubleBufferingEnabled( true );
				}
			}

			else {

				/** Service-formatted printing through a print service chosen in the print dialog.
				*/
				docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
				docAttributes = new HashDocAttributeSet();
				printAttributes = new HashPrintRequestAttributeSet();

				// The job name is the student name plus a localized " results".
				printAttributes.add(new JobName(sStudentName+RES.s(" results"),null));

				PrintService[] printServices =PrintServiceLookup.lookupPrintServices(docFlavor, printAttributes);
				PrintService defaultService = PrintServiceLookup.lookupDefaultPrintService();

				Point loc = getLocationOnScreen();
				int iXPos = loc.x + 20;
				int iYPos = loc.y + 20;

				// The dialog opens 20 pixels right of and below this certificate's top-left corner
				// on screen.
				printService = ServiceUI.printDialog(null, iXPos, iYPos, printServices, defaultService, docFlavor, printAttributes);
			}
		}

		catch (Exception ex) {
			TQDebug.printStackTrace(ex);
		}
		finally {
			printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}

		// Both fields persist between clicks. A cancelled dialog leaves printerJob or printService
		// null, and then nothing is started.
		if ((printService == null) && (printerJob==null)) {
			return;
		}

		// The worker's anonymous class prints this dialog through it.
		printObject=this;

		// Printing runs off the event thread so the dialog keeps repainting while the job is sent.
		// The cursor is reset in the worker's finally block.
		SwingWorker worker = new SwingWorker() {
	        public Object construct() {
	    		try {
	    			printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	    			if (bisApplet || UnixNames.bMacOS) printerJob.print();
	    			else {
	    				DocPrintJob printJob = printService.createPrintJob();
	    				printJob.addPrintJobListener(pjlistener);
	    				Doc printDoc = new SimpleDoc(printObject, docFlavor, docAttributes);
	    				// Cleared just before the job starts so that a true left over from an
	    				// earlier job cannot end the wait below at once. The wait ends only when
	    				// pjlistener sets the flag, and it checks every 10 ms.
	    				bFinishedPrint = false;
	    				printJob.print(printDoc, printAttributes);

	    				// Wait for the document to actually complete sending.
	    				while (!bFinishedPrint)
	    				{
	    					try {
	    				   			Thread.sleep(10);
	    						}
	    					catch (Exception e) {
	    						// do nothing
	    					}
	    				}
		    		}
									}
	    		catch (PrintException pe) {
	    			TQDebug.printStackTrace(pe);
	    			}
	    		catch (PrinterException pe) {
	    			TQDebug.printStackTrace(pe);
	    			}
	    		finally {

	    			if (bisApplet || UnixNames.bMacOS) {
	    				RepaintManager.currentManager( printObject ).setDoubleBufferingEnabled( true );
	    			}

	    			printParentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    		}
	            return printParentFrame;
	        }
	    };
	    worker.start();

		}

	void ExitButton_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	public static void main(String[] args) {
		Frame f=new Frame();

		TQServerConnection TQServer=null;
		JFrame LogoPanel=new JFrame();
		JLabel StatusLine=new JLabel();
		final JButton LogoButton=new JButton(RES.s("Cancel"));

        LogoPanel.show();

			try
			{
				TQServer=new TQServerConnection(LogoPanel,StatusLine,LogoButton,null,new URL("file:r:\\wip\\java\\jbuilder\\tqresultpanel\\tq.properties"),false,null,0);
			}
			catch (MalformedURLException ee){
				// exit on a bad properties location.
				System.exit(0);
			}

			StringBuffer es=new StringBuffer("");
			// Each failing setup step ends the process with status 0.
			if (!TQServer.init(es)) {
				System.exit(0);
				}

			// Otherwise find the actual running tqserver.
			if(!TQServer.LocateServer(es)) {
				System.exit(0);
				}

			if(TQServer.Logon(null,null,es,null,false)==null) {
				System.exit(0);
				}
	}

	/** Create the certificate report for SKE TQServer items.
	* @param TQServer Connection to TQServer
	* @param LoginID Current login of student
	* @param Product Current product used by student
	* @param Course Course unit of student
	* @param ciItem Course item associated with course.
	* @returns true if done, else false
	*/
	public boolean createSKEReport(TQServerConnection TQServer,String LoginID,ProductUnit Product,CourseUnit Course,CourseItem ciItem) {
		DateUtility du=new DateUtility();
		String sQuery="Select FullName, LastProductUsed, LastCourseUsed from TQAccounts where LoginID='"+EscapeSQL(LoginID)+"'";
		int iResult;

		if((iResult=TQServer.SQLStatement(sQuery,ColumnResults,ReturnedColumnNames,sbSQLError))<=0) {
			TQDebug.TQLogger.severe("Select FullName returned "+iResult+". Error: "+sbSQLError.toString());
			return(false);
		}
		sStudentName=getResult(ReturnedColumnNames,ColumnResults,"FullName",0);
		String sLastProductUsed=getResult(ReturnedColumnNames,ColumnResults,"LastProductUsed",0);
		String sLastCourseUsed=getResult(ReturnedColumnNames,ColumnResults,"LastCourseUsed",0);

		// Only products whose name contains "ske", in any case, get this report.
		if((sLastProductUsed==null) || (sLastProductUsed.toLowerCase().indexOf("ske")<0)) return(false);

		sStatement="<html><body><center><img src=\"" +
		UnixNames.localString(sResourceBase) +
			"images/minitq.jpg\"><br><br>"+
					"<font size=\"6\">"+Product.sDisplayName+"&nbsp;"+sProficiencyStatement+
					"</font><br>"+
					"<font size=\"5\">"+RES.s("for ")+ "<b>"+sStudentName+"</b>"+RES.s(" on ")+DateUtility.Format(du.Today())+"</font></center><br>";

		// Built from two account values, so the result is checked before it is placed unquoted in
		// the query. A null course gives the text "null" in the name.
		String sSummaryTable=sLastProductUsed+sLastCourseUsed+"LessonPartSummary";
		if(!isTableName(sSummaryTable)) return(false);

		sQuery="Select WPM, Accuracy, LessonID, TestDuration, LastCompletionTimeStamp from "+sSummaryTable+" where LoginID='"+EscapeSQL(LoginID)+"' order by LastCompletionTimeStamp desc";

		// Fresh lists, so rows from the account query are not read as test rows.
		ColumnResults=new ArrayList();
		ReturnedColumnNames=new ArrayList();

		if((iResult=TQServer.SQLStatement(sQuery,ColumnResults,ReturnedColumnNames,sbSQLError))<=0) {
			return(false);
		}

		// Row 0 is the latest completion because of the descending timestamp order.
		String WPM=getResult(ReturnedColumnNames,ColumnResults,"WPM",0);
		String Accuracy=getResult(ReturnedColumnNames,ColumnResults,"Accuracy",0);
		String LessonID=getResult(ReturnedColumnNames,ColumnResults,"LessonID",0);
		String sLastCompletionTimestamp=getResult(ReturnedColumnNames,ColumnResults,"LastCompletionTimeStamp",0);
		String TestDuration=getResult(ReturnedColumnNames,ColumnResults,"TestDuration",0);

		sStatement+="<h2>"+Course.sDisplayName+"</h2>"+
			sSKEWPMLabel+WPM+"<br>"+
			sSKEAccuracyLabel+Accuracy+"%<br>"+
			sSKEDuration+TestDuration+"<br>"+
			sSKELesson+LessonID+".<br><br>";

		sStatement+="<br></body></html>";
		CertificateText.setContentType("text/html");
		CertificateText.setText(sStatement);
		this.setResizable(false);
		return(true);
	}
}
