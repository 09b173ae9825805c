package tq.respanel;

import java.util.ArrayList;

public
class LessonResults
{
public String sLessonID;
public String sLessonName;
public ArrayList alParts = new ArrayList(3);

// Add a lesson part to the list.
public
void addLessonPart( String sPartID
                  , String sPartName )
	{
	LessonResult lrPart = new LessonResult();
  	lrPart.sPartID = sPartID;
  	lrPart.sPartName = sPartName;
  	alParts.add(lrPart);
	}

public
String getReportLine( boolean bShowPartsList )
	{
	// Builds an HTML fragment, for example "&nbsp;&nbsp;&nbsp;&nbsp;Home : A, B<br>" with the
	// parts list shown.
	String sResult = "&nbsp;&nbsp;&nbsp;&nbsp;"+sLessonName;

	if (bShowPartsList)
		{
		sResult += " : ";
		for (int iIndex = 0; iIndex < alParts.size(); iIndex++)
			{
			// Commas are placed only between part names.
			if (iIndex != 0)
				sResult += ", ";
			LessonResult lrPart = (LessonResult) alParts.get(iIndex);
			sResult += lrPart.sPartName;
			}
		}
	sResult += "<br>";
	return sResult;
	}
}
