/*
 * Holds a named list's current level properties, linked to the numbering tracker that created it.
 */
package app.convert2;

import com.tf.write.filter.xmlmodel.wordml.W_listPr;

class ListEntry
{
   final ListNumbering owner ;
   W_listPr props ;
   String name ;

   public ListEntry(ListNumbering o, W_listPr props, String name)
   {
      owner = o ;
      this.props = props ;
      this.name = name ;
   }
}
