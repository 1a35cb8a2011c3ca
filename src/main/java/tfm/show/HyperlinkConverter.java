/*
 * Converts the interactive-action data read from the binary slide format into CTHyperlink settings
 * for OOXML output. resolveHyperlink chooses the action id from info.action and adds a new
 * HyperlinkAction to the document when the atom's id is 0. It then passes the linked CTHyperlink
 * to applyHyperlinkTarget or applyShowJump, or sets the program action itself. The helpers read
 * the String[] held in the hyperlink's custom object, replace it with a URI or null, and usually
 * set a ppaction string. A URISyntaxException from building a URI passes out to the caller.
 */
package tfm.show;

import com.tf.drawing.Shape;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import app.action.Action;
import app.action.HyperlinkAction;

public class HyperlinkConverter {

	/**
	 * Returns null for actions 0 and 5, -2 for 6, and the document's action id for any other
	 * value; only actions 2, 3 and 4 alter the hyperlink.
	 */
	public static Integer resolveHyperlink(ShowDoc doc, InteractiveInfoAtom info, Shape shape) throws URISyntaxException{
		Integer argId = null;

		switch (info.action){
		case 0:
		case 5:
			argId = null;
			break;
			
		case 6:
			argId = -2;
			break;

		default:
			argId = info.exHyperlinkId;
			// Id 0 names no stored action, so a new click hyperlink is added and the id from
			// doc.addAction is used instead.
			if(argId == 0){
				argId = doc.addAction(new HyperlinkAction(new CTHyperlink("hlinkClick")));
			}
			
			Action action = doc.getAction(argId);
			// An id that resolves to another action type, or to nothing, is still returned, and no
			// hyperlink is changed.
			if(action instanceof HyperlinkAction){
				CTHyperlink hlink = ((HyperlinkAction)action).getHyperlink();
				if(action != null){
					switch(info.action){
						case 4:
							applyHyperlinkTarget(doc,info, hlink);
							break;

						case 2:
							hlink.setAction("ppaction://program");
							hlink.setCustomObject(null);
							break;
						case 3:
							applyShowJump(info, hlink);
							break;
					}
				}
			}
			break;
		}
		
		return argId;

		
	}
	
	/**
	 * Applies hyperlink data from binary format's InteractiveInfo to the CTHyperlink object in OOXML format
	 * 
	 * @param doc	document that owns objects
	 * 
	 * @param info	source object with contains hyperlink data 
	 * 				that was read out from binary format
	 * 
	 * @param hlink	target object for the hyperlink data 
	 * 				that later on is converted to OOXML format  
	 * 
	 * 
	 * @see InteractiveInfoAtom
	 * @see CTHyperlink 
	 * @throws URISyntaxException 
	 */
	private static void applyHyperlinkTarget(ShowDoc doc, InteractiveInfoAtom info, CTHyperlink hlink) throws URISyntaxException {
		
		// Cases 7 to 10 act only while the custom object still holds the record's String[]; case 6
		// sets an action with id 0 even without it.
		switch(info.hyperlinkType){
			case 7:
				if (hlink.getCustomObject() instanceof String[]){
					
					// Create target URI from fields in hyperlink rec
					
					String slId = ((String[])hlink.getCustomObject())[3];
					Integer slideId = 0;
					
					if (slId == null){
						String slideTitle = ((String[])hlink.getCustomObject())[0]; 
						
						// This break leaves the switch, so with neither id nor title the hyperlink
						// is left untouched.
						if (slideTitle == null)
							break;
						
						// a leading '*' marks a lookup by slide title
						hlink.setCustomObject(new URI("presentation://slide?id=*"+slideTitle));
						
					} else {
						if (slId.indexOf(',')>-1) {
							try {
								slideId = Integer.valueOf(slId.substring(0, slId.indexOf(',')));
							} catch (NumberFormatException e) {
								slideId = 0;
							}
						}
						
						hlink.setCustomObject(new URI("presentation://slide?id="+slideId));
					}
					
					hlink.setAction("ppaction://hlinksldjump");
				} 
				
				break;
				
			case 6:
				int id = 0; 
				if (hlink.getCustomObject() instanceof String[]){
					
					String customShowName = ((String[])hlink.getCustomObject())[0];
					
					if (customShowName != null){
						
						Iterator iter = doc.getNamedShowIds().iterator();
						
						while (iter.hasNext()){
							Integer showId = (Integer) iter.next();
							// Prefix match: the first named show in iteration order whose name
							// starts with the given text wins, and no match keeps id 0.
							if (doc.getNamedShow(showId.intValue()).getName().startsWith(customShowName)) {
								id = showId;
								break;
							}
						}
						
					}
				}
				
				hlink.setAction("ppaction://customshow?id="+id);
				hlink.setCustomObject(null);
				break;
				
			case 8:
				if (hlink.getCustomObject() instanceof String[]){
					String presentationFileName = null;
					
					String[] data = ((String[])hlink.getCustomObject());
					for (String link: data){
						if (link != null){
							link = link.trim();
							
							if (link.startsWith("mailto:") || link.startsWith("http://") || link.startsWith("https://")){
								presentationFileName = link;
								break;
							} else
								if (link.startsWith("www.")) {
									presentationFileName = "http://"+link;
									break;
								}
						}
					}
					
					
					if (presentationFileName == null){
						
						for (String link: data){
							if (link != null){
								presentationFileName = "http://"+link.trim();
								break;
							}
						}
					}
					
					
					// Only the custom object changes here; the action stays as it was.
					if (presentationFileName != null){
						hlink.setCustomObject(new URI(presentationFileName));
					}
				}
				
				break;
				
			case 9:
			case 10:
				if (hlink.getCustomObject() instanceof String[]){ 
					
					String[] data = ((String[])hlink.getCustomObject());
					String presentationFileName = null;
					// Index 1 wins over index 0. Spaces become %20 before trimming, brackets
					// become %5b and %5d, and backslashes become slashes, so a\b c[1].ppt becomes
					// a/b%20c%5b1%5d.ppt.
					if (data[1] != null){
						presentationFileName = data[1].toString().replaceAll(" ", "%20").trim();
						presentationFileName = presentationFileName.replace("[", "%5b" ).replace("]","%5d").replaceAll("\\\\", "/");
					}
							
					if (null == presentationFileName){
						if (data[0] != null){
							presentationFileName = data[0].toString().replaceAll(" ", "%20").trim();
							presentationFileName = presentationFileName.replace("[", "%5b" ).replace("]","%5d").replaceAll("\\\\", "/");
						}
					}
					// With both entries null the target is an empty URI, which has no presentation
					// suffix and so gets hlinkfile.
					if (presentationFileName == null)
						presentationFileName = "";
					
					// The suffix test is case-sensitive, so a name ending in .PPT gets hlinkfile.
					if (isPresentationFile(presentationFileName))
						hlink.setAction("ppaction://hlinkpres?slideindex=1&slidetitle=");
					else
						hlink.setAction("ppaction://hlinkfile");
					hlink.setCustomObject(new URI(presentationFileName));
				}
			break;
				
			default:
				// unknown hyperlink type: leave the original as is
				
		}
		
		
	}
	
	/**
	 * Applies a hyperlink target in binary format to the CTHyperlink object in OOXML format 
	 * 
	 * @param info	source object with contains hyperlink data 
	 * 				that was read out from binary format
	 * 
	 * @param hlink	target object for the hyperlink data 
	 * 				that later on is converted to OOXML format
	 * @throws URISyntaxException 
	 * 
	 * @see InteractiveInfoAtom
	 * @see CTHyperlink
	 */
	private static void applyShowJump(InteractiveInfoAtom info, CTHyperlink hlink) throws URISyntaxException {
		
		// Values 1 to 6 set fixed show-jump actions and drop the custom object; other values, and
		// case 7 without a String[], change nothing.
		switch(info.jump){			
			case 1:
				hlink.setAction("ppaction://hlinkshowjump?jump=nextslide");
				hlink.setCustomObject(null);
				break;
				
			case 2:
				hlink.setAction("ppaction://hlinkshowjump?jump=previousslide");
				hlink.setCustomObject(null);
				break;
				
			case 3:
				hlink.setAction("ppaction://hlinkshowjump?jump=firstslide");
				hlink.setCustomObject(null);
				break;
				
			case 4:
				hlink.setAction("ppaction://hlinkshowjump?jump=lastslide");
				hlink.setCustomObject(null);
				break;
				
			case 5:
				hlink.setAction("ppaction://hlinkshowjump?jump=lastslideviewed");
				hlink.setCustomObject(null);
				break;
				
			case 6:
				hlink.setAction("ppaction://hlinkshowjump?jump=endshow");
				hlink.setCustomObject(null);
				break;
				
			case 7:
				Object obj = hlink.getCustomObject();
				if (obj instanceof String[]){ // else should be null
					String[] data = (String[])obj;
					// Kept unless index 3 contains a comma; the text before the first comma is
					// copied without parsing, so "259,1" gives id=259.
					String slId = "0"; // empty
						
					if (data[3] !=null){
						if (data[3].indexOf(',')>-1)
							slId = data[3].substring(0, data[3].indexOf(','));
					}
					hlink.setAction("ppaction://hlinksldjump");
					hlink.setCustomObject(new URI("presentation://slide?id="+slId));
					break;
				} 
				
				
		}
					
	}
	
	public static boolean isPresentationFile(String filePath) {
	 return (filePath.endsWith(".ppt") || filePath.endsWith(".pptx") ||
				filePath.endsWith(".pptm") || filePath.endsWith(".pps") ||
				filePath.endsWith(".ppsx") || filePath.endsWith(".ppsm") ||
				filePath.endsWith(".pot") || filePath.endsWith(".potx") ||
				filePath.endsWith(".potm") || filePath.endsWith(".xml"));
	
		
	}

}
