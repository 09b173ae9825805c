package tq.respanel;

/**
 * Describes one result table and the keys linking its rows to the level above and below. Each key
 * array pairs with the index array of the same name.
 */
public class TQTableDef {

  public String TableName;
  public String TableDisplayName;
  public int NumKeysAbove; //number of keys pointing to owner's key
  public int NumKeysBelow; //number of keys pointing to sub records
  public String[] KeyAboveThis; //first digits of star keys of this table pointing to upper level
  public int[] KeyAboveThisIndex; //column index of above keys
  public String[] KeyAboveOther; //full or partial star keys which this table is subrecord of
  public int[] KeyAboveOtherIndex; //column index of above keys
  public String[] KeyBelowThis; //keys of this table pointing to sub records
  public int[] KeyBelowThisIndex; //column index of below keys
  public String[] KeyBelowOther; //full or partial keys of other tables which are sub records
                                                                            //of this one
  public int[] KeyBelowOtherIndex; //column index of below keys
}
