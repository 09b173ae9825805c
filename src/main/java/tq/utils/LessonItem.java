package tq.utils;

import java.util.ArrayList;

/** A lesson: its folder, and its parts (LessonPartItem) as its lesson.xml describes them. */
public class LessonItem
{
    public String sLocation;
    public ArrayList alLessonParts = new ArrayList();
}
