/*
 * Plain holder for one lesson part's ID and name.
 */
package tq.respanel;

public
class LessonResult
{
public String sPartID;
public String sPartName;
}
