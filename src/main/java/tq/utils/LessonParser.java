package tq.utils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a lesson's lesson.xml into the parts of its LessonItem:
 * &lt;lesson&gt;&lt;part/&gt;&lt;part autoNext="true"/&gt;&lt;/lesson&gt;
 */
public class LessonParser
{
    private String sFileName;
    private LessonItem liLesson;

    public LessonParser(String sFileName, LessonItem liLesson)
    {
        this.sFileName = sFileName;
        this.liLesson = liLesson;
    }

    public boolean parse()
    {
        try
        {
            NodeList parts = LessonsParser.read(sFileName).getDocumentElement().getElementsByTagName("part");
            liLesson.alLessonParts.clear();
            for (int i = 0; i < parts.getLength(); i++)
            {
                LessonPartItem lpiPart = new LessonPartItem();
                lpiPart.bAutoNext = Boolean.parseBoolean(((Element) parts.item(i)).getAttribute("autoNext"));
                liLesson.alLessonParts.add(lpiPart);
            }
            return true;
        }
        catch (Exception e)
        {
            TQDebug.printStackTrace(e);
            return false;
        }
    }
}
