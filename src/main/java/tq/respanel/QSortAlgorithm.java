/*
 * Sorts a list of Integer indices in place by the strings those indices pick out of a key array,
 * leaving the key array unchanged. sort stores the keys in a static field that compare reads
 * throughout the recursive QuickSort, so the keys must be set before any comparison runs.
 */
package tq.respanel;

import java.util.ArrayList;

public class QSortAlgorithm
{

   /**
    * Keys looked up by each list element's int value; set by sort, read by compare.
    */
   private static String[] KeyData;

   //helper
   private static void QuickSort( ArrayList alObjects, int iLeftBoundary, int iRightBoundary )
   {
      int iLeftIndex = iLeftBoundary;
      int iRightIndex = iRightBoundary;
      Object qsMid;

      if( iLeftBoundary < iRightBoundary )
      {
         qsMid = alObjects.get( (iLeftBoundary + iRightBoundary) / 2 );
         // With keys {"b","a"} and list [0,1], the pivot is element 0 ("b"), the scans stop at
         // positions 0 and 1, one swap gives [1,0], and neither recursive call runs.
         while( iLeftIndex <= iRightIndex )
         {
            while( (iLeftIndex < iRightBoundary) && (compare(alObjects.get(iLeftIndex), qsMid) < 0) )
               iLeftIndex++;
                
            while( (iRightIndex > iLeftBoundary) && (compare(alObjects.get(iRightIndex), qsMid) > 0) )
               iRightIndex--;
                
            if( iLeftIndex <= iRightIndex )
            {
               swap(alObjects, iLeftIndex, iRightIndex);
               iLeftIndex++;
               iRightIndex--;
            }
         }

         if( iLeftBoundary < iRightIndex )
            QuickSort(alObjects, iLeftBoundary, iRightIndex);
                
         if( iLeftIndex < iRightBoundary )
            QuickSort(alObjects, iLeftIndex,    iRightBoundary);
      }
   }

   //Perform data compare
   private static int compare( Object objFirst, Object objSecond )
   {
      return KeyData[((Integer)objFirst).intValue()].compareTo(KeyData[((Integer)objSecond).intValue()]);
   }

   //Swap application for sorting
   private static void swap( ArrayList alObjects, int iFirst, int iSecond )
   {
      Object oTemp = alObjects.get(iFirst);

      alObjects.set(iFirst,  alObjects.get(iSecond));
      alObjects.set(iSecond, oTemp);
   }

   //Sorts the index list by the given keys
   public static void sort( ArrayList alObjects, String[] Keys )
   {
     KeyData = Keys;
     // Sorts the whole list in place; an empty list has nothing to sort.
     if (alObjects.size() > 0)
        QuickSort(alObjects, 0, alObjects.size() - 1);
   }

}
