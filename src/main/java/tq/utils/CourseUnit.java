package tq.utils;

/** A course of a product: its names, its folder, and the unit folder inside each lesson's folder. */
public class CourseUnit
{
    public String sShortName;
    public String sDisplayName;
    public String sLocation;
    public String sUnitLocation;
}
