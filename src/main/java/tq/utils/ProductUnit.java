package tq.utils;

import java.util.ArrayList;

/** A product: its names, its folder under the resources, and its courses (CourseUnit). */
public class ProductUnit
{
    public String sShortName;
    public String sDisplayName;
    public String sLocation;
    public ArrayList alCourses = new ArrayList();
}
