/*
 * Builds the header and footer stories of one section of a parsed Word binary document. It scans
 * the section's six entries in the header table. For each entry that exists, it creates a story in
 * the model and records the story's index on the section as its default, even or first-page header
 * or footer. It then fills the story by running the paragraph processor over the entry's CP range
 * while the story is pushed on the document's story stack.
 */
package app.convert;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.write.filter.doc.CpRange;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.BaseWriteModel;
import com.tf.write.model.DocumentConstants;
import com.tf.write.model.HeaderStory;
import com.tf.write.model.properties.SectionProperties;

public class SectionHeaderFilter extends ParagraphProcessor
{
  private int sectionIndex;
  private SectionProperties sectionProperties;
  
  private BaseWriteModel model = null;
  
  public SectionHeaderFilter(WordDoc wordDoc, SectionProperties sectionProperties, int sectionIndex, BaseWriteModel model)
  {
    super(wordDoc);
    this.sectionIndex = sectionIndex;
    this.model = model;
    this.sectionProperties = sectionProperties;
  }
  /**
   * The story is created in the model and given its header type before the CP ranges are checked.
   * The range ends where entry index+1 starts, so that entry must exist in the array.
   */
  private void addHeaderStory(int index, boolean primary, int headerType)
  {
    int[] HeaderArr = wordDoc.get_fcPlcfhdd();
    // A primary story fills a header slot on the section and a secondary story fills a footer
    // slot, as the checks below read back from the story's head type.
    DocumentConstants storyType = primary ? DocumentConstants.PRIMARY : DocumentConstants.SECONDARY;
    int storyNum = model.createStory(storyType);
    HeaderStory story = (HeaderStory) model.getStory(storyNum);
    story.setHeaderType(headerType);
    
    
    CpRange initialCpPos, finalCpPos;
    initialCpPos = wordDoc.getTextOfOffset_FC_Header(HeaderArr[index], 0);
    finalCpPos = wordDoc.getTextOfOffset_FC_Header(HeaderArr[index+1], 1);
    
    
    if(initialCpPos != null && finalCpPos != null)
    {
      if (headerType == 1) {
        if (story.getStoryProperties().getHead().getType().equals(DocumentConstants.PRIMARY)) {
          sectionProperties.setDefaultHeaderIndex(storyNum);
        } else {
          sectionProperties.setDefaultFooterIndex(storyNum);
        }
      } else if (headerType == 2) {
        if (story.getStoryProperties().getHead().getType().equals(DocumentConstants.PRIMARY)) {
          sectionProperties.setEvenHeaderIndex(storyNum);
        } else {
          sectionProperties.setEvenFooterIndex(storyNum);
        }
      } else if (headerType == 4) {
        if (story.getStoryProperties().getHead().getType().equals(DocumentConstants.PRIMARY)) {
          sectionProperties.setFirstHeaderIndex(storyNum);
        } else {
          sectionProperties.setFirstFooterIndex(storyNum);
        }
      } else {
        // Any header type other than 1, 2 or 4 is only logged; the story is still filled with text
        // but no section slot points to it.
        CategoryLog.log(LogCategory.WRITE, "헤더 풋터 type이 잘못됨!");
      }
      
      
      // Pushing the story before processing and popping it afterwards directs the produced
      // paragraphs to this story; the pop must follow every push.
      wordDoc.pushStory(story);
      processParagraphs(story.getElement(), initialCpPos, finalCpPos, 1);
      wordDoc.popStory();
    }
  }
  // Entries 0-5 belong to the note stories; each section owns the next six.
  private int computeBaseIndex()
  {
    return (sectionIndex +1) * 6; 
  }   
  /**
   * For each section, the table order is even header, default header, even footer, default footer,
   * first-page header, then first-page footer. For example, section 0 reads entries 6 to 11, and
   * its first-page footer range ends at entry 12.
   */
  public void applyHeaderStories()
  {
    int nextHF = computeBaseIndex();

    if (wordDoc.isHeader(nextHF))
    addHeaderStory(nextHF, true, 2);
    if (wordDoc.isHeader(nextHF+1))
    addHeaderStory(nextHF+1, true, 1);

    if (wordDoc.isHeader(nextHF+2))
    addHeaderStory(nextHF+2, false, 2);
  if (wordDoc.isHeader(nextHF+3))
    addHeaderStory(nextHF+3, false, 1);

    if (wordDoc.isHeader(nextHF+4))
    addHeaderStory(nextHF+4, true, 4);
    
    if (wordDoc.isHeader(nextHF+5))
    addHeaderStory(nextHF+5, false, 4);
  }
}
