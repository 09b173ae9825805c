package tq.utils;

/** A part of a lesson. A part that moves on by itself (bAutoNext) is not reported. */
public class LessonPartItem
{
    public boolean bAutoNext;
}
