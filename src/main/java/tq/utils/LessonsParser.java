package tq.utils;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a course's lessons.xml:
 * &lt;course showPartsList="true"&gt;&lt;lesson location="Lesson1"/&gt;...&lt;/course&gt;
 */
public class LessonsParser
{
    private String sFileName;
    private CourseItem ciCourse;

    public LessonsParser(String sFileName)
    {
        this.sFileName = sFileName;
    }

    public boolean parse()
    {
        try
        {
            Element course = read(sFileName).getDocumentElement();
            ciCourse = new CourseItem();
            ciCourse.bShowPartsList = Boolean.parseBoolean(course.getAttribute("showPartsList"));
            NodeList lessons = course.getElementsByTagName("lesson");
            for (int i = 0; i < lessons.getLength(); i++)
            {
                LessonItem liLesson = new LessonItem();
                liLesson.sLocation = ((Element) lessons.item(i)).getAttribute("location");
                ciCourse.alLessons.add(liLesson);
            }
            return true;
        }
        catch (Exception e)
        {
            TQDebug.printStackTrace(e);
            return false;
        }
    }

    public CourseItem getCourse()
    {
        return ciCourse;
    }

    /** The XML document at a URL (file:, http:) or a path. */
    static Document read(String sName) throws Exception
    {
        if (sName.indexOf(':') > 1)
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(sName);
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(sName));
    }
}
