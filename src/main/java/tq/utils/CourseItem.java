package tq.utils;

import java.util.ArrayList;

/** A course as its lessons.xml describes it: its lessons (LessonItem). */
public class CourseItem
{
    public boolean bShowPartsList;
    public ArrayList alLessons = new ArrayList();
}
