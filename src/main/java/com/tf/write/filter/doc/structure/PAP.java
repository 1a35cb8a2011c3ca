/*
 * Collects one paragraph's properties, decoded from paragraph sprms, into a map keyed by property
 * name; an absent key means the property is unset, and its getter returns null. applySprm decodes
 * a single sprm: it keeps paragraph sprms by their group bits and switches on the low nine bits.
 * It reads the operand at the given offset, stores the value through a setter and returns the
 * operand size so the caller can step to the next sprm. Structured values are read into the stored
 * object in place through the ensure helpers, which is why clone copies them.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.FlagUtil;
import com.tf.write.filter.doc.ParagraphPropertyStore;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.struct.BinaryReader;
import com.tf.write.model.struct.ByteArrayReader;
import office.docio.RoBinary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PAP {

	/**
	 * Maps a text flow code onto a direction value: 1 gives 1, 2 gives 0, and 3, 4 and 5 give 2, 3
	 * and 4. Any other code, 0 included, gives 0, after a debug check when DebugLog is enabled.
	 * Every case overwrites the initial 1.
	 */
	public static int mapTextDirection(int msoTextFlow)
	{
		int textDirection = 1;
	    switch(msoTextFlow){
	        case 0x001:
		        textDirection = 1;
		        break;
	        case 0x002:
	        	textDirection = 0;
	            break;
	        case 0x003:
	        	textDirection = 2;
	            break;
	        case 0x004:
	        	textDirection = 3;
	            break;
	        case 0x005:
	        	textDirection = 4;
	            break;
	        default:
	            if(DebugLog.enabled) DebugLog.check(false, "textDirection 값이 적절하지 않습니다.", true);
	            textDirection = 0;
	            break;
	    }
	    return textDirection;
	}

	/**
	 * Maps an alignment code onto a justification value. Codes 0–3 and 6–9 pass through unchanged,
	 * while 4 and 5 swap, so 4 gives 5 and 5 gives 4. An out-of-range code keeps the initial 0 and
	 * is reported only when DebugLog is enabled.
	 */
	public static int mapJustification(int wAlignParaW6)
	{
		int justification = 0;
		switch(wAlignParaW6){
			case 0: justification = 0; break;
			case 1: justification = 1; break;
			case 2: justification = 2; break;
			case 3: justification = 3; break;
			case 4: justification = 5; break;
			case 5: justification = 4; break;
			case 6: justification = 6; break;
			case 7: justification = 7; break;
			case 8: justification = 8; break;
			case 9: justification = 9; break;
			default:
	            if(DebugLog.enabled) DebugLog.check(false, "invalid value -- jc : " + wAlignParaW6, true);
		}
		return justification;
	}

	/**
	 * Maps a property name to its value; a missing key means the paragraph does not set that
	 * property. The value type is fixed per key and the getters cast to it. Most keys hold
	 * Integer; dyaBefore, dyaAfter and tblDepth hold Long; skipPropRM holds Boolean; the rest hold
	 * structure objects. Putting another type under a key makes its getter throw
	 * ClassCastException.
	 */
	private HashMap properties = new HashMap();
	/**
	 * Supplies the data stream for the sprm that points to a long property list, and
	 * retainRevisionProps passes it on. clone leaves it null, so a cloned PAP only reaches the
	 * debug branch of that sprm.
	 */
	private WordDoc wordDoc = null;

	public PAP(WordDoc wordDoc)
	{
		this.wordDoc = wordDoc;
	}

	/**
	 * Like the other ensure helpers, returns the stored object so a sprm can overwrite it in
	 * place, or a new default one when the key is absent. A new object is not yet in the map, so
	 * callers always store the result back with the matching setter.
	 */
	private LineSpacing ensureLineSpacing()
	{
		LineSpacing lspd = getLspd();
		return (lspd != null) ? lspd : new LineSpacing();
	}

	/**
	 * Returns the stored tab list, or a new one, padded with empty JustificationInfo entries until
	 * it holds at least size entries, so get(i) for any i below size cannot fail. The list is
	 * never shrunk; for example a stored list of 2 and size 5 gains 3 new entries.
	 */
	private List ensureRftbd(int size)
	{
		List tabInfoList = getRftbd();
		if (tabInfoList == null) {
			tabInfoList = new ArrayList(size);
		}
        while(tabInfoList.size() < size){
        	tabInfoList.add(new JustificationInfo());
        }
        return tabInfoList;
	}

	private BorderCode ensureBrcTop()
	{
		return defaultBorder(getBrcTop());
	}
	private BorderCode ensureBrcLeft()
	{
		return defaultBorder(getBrcLeft());
	}
	private BorderCode ensureBrcBottom()
	{
		return defaultBorder(getBrcBottom());
	}
	private BorderCode ensureBrcRight()
	{
		return defaultBorder(getBrcRight());
	}
	private BorderCode ensureBrcBetween()
	{
		return defaultBorder(getBrcBetween());
	}
	private BorderCode ensureBrcBar()
	{
		return defaultBorder(getBrcBar());
	}

	private ShadingDescriptor ensureShd()
	{
		ShadingDescriptor shd = getShd();
		return (shd != null) ? shd : new ShadingDescriptor();
	}

	private ListNumberDesc ensureAnld()
	{
		ListNumberDesc anld = getAnld();
		return (anld != null) ? anld : new ListNumberDesc();
	}

	private RevisionMark ensurePropRMark()
	{
		RevisionMark propRMark = getPropRMark();
		return (propRMark != null) ? propRMark : new RevisionMark();
	}

	/**
	 * A new position array has 64 slots, the upper bound of clampTabCount, so the tab loops in
	 * applySprm stay inside it.
	 */
	private int[] ensureRgdxaDel()
	{
		return defaultIntArray(getRgdxaDel());
	}
	private int[] ensureRgdxaClose()
	{
		return defaultIntArray(getRgdxaClose());
	}
	private int[] ensureRgdxaAdd()
	{
		return defaultIntArray(getRgdxaAdd());
	}

	private ParagraphPropertyStore ensureTblStylePr()
	{
		ParagraphPropertyStore tblStylePr = getTblStylePr();
		return (tblStylePr != null) ? tblStylePr : new ParagraphPropertyStore();
	}

	/**
	 * Returns param when it is 0 to 4 and 0 otherwise. For an out-of-range value DebugLog.check is
	 * called without first testing DebugLog.enabled, unlike the other mappings here.
	 */
	public static int checkRange(int param)
	{
		int value = 0;
		switch(param){
			case 0x000: value = 0;break;
			case 0x001: value = 1;break;
			case 0x002: value = 2;break;
			case 0x003: value = 3;break;
			case 0x004: value = 4;break;
			default:
				DebugLog.check(false, "Invalid Value" + param, true);
				break;
		}
		return value;
	}

	private int[] defaultIntArray(int[] param)
	{
		return (param != null) ? param : new int[64];
	}

	private BorderCode defaultBorder(BorderCode param)
	{
		return (param != null) ? param : new BorderCode();
	}

	/**
	 * Keeps a tab count within 0 to 64, the size of the position arrays; for example -3 gives 0,
	 * 70 gives 64 and 12 stays 12.
	 */
	private static int clampTabCount(int count)
	{
		return (count < 0) ? 0 : ((count > 64) ? 64 : count);
	}

	public Integer getFNoAutoHyph()
	{
		return (Integer)properties.get("fNoAutoHyph");
	}

	public void setFOverflowPunct(int param)
	{
		properties.put("fOverflowPunct", new Integer(param));
	}

	public Integer getFWidowControl()
	{
		return (Integer)properties.get("fWidowControl");
	}

	public void setFTopLinePunct(int param)
	{
		properties.put("fTopLinePunct", new Integer(param));
	}

	public Integer getDxaRight()
	{
		return (Integer)properties.get("dxaRight");
	}

	public void setFAutoSpaceDE(int param)
	{
		properties.put("fAutoSpaceDE", new Integer(param));
	}

	public Integer getDxaLeft()
	{
		return (Integer)properties.get("dxaLeft");
	}

	public void setFAutoSpaceDN(int param)
	{
		properties.put("fAutoSpaceDN", new Integer(param));
	}

	public Integer getDxaLeft1()
	{
		return (Integer)properties.get("dxaLeft1");
	}

	public void setWAlignFont(int param)
	{
		properties.put("wAlignFont", new Integer(param));
	}

	public LineSpacing getLspd()
	{
		return (LineSpacing)properties.get("lspd");
	}

	public void setTextDirection(int param)
	{
		properties.put("textDirection", new Integer(param));
	}

	/**
	 * setDyaBefore stores dyaBefore as a Long, unlike most numeric keys, so this getter and that
	 * setter must stay in step on the type.
	 */
	public Long getDyaBefore()
	{
		return (Long)properties.get("dyaBefore");
	}

	public void setFInTable(int param)
	{
		properties.put("fInTable", new Integer(param));
	}

	public Long getDyaAfter()
	{
		return (Long)properties.get("dyaAfter");
	}

	public void setFTtp(int param)
	{
		properties.put("fTtp", new Integer(param));
	}

	public ParagraphHeight getPhe()
	{
		return (ParagraphHeight)properties.get("phe");
	}

	public void setWr(int param)
	{
		properties.put("wr", new Integer(param));
	}

	public Integer getFUsePgsuSettings()
	{
		return (Integer)properties.get("fUsePgsuSettings");
	}

	public void setFLocked(int param)
	{
		properties.put("fLocked", new Integer(param));
	}

	public Integer getFAdjustRight()
	{
		return (Integer)properties.get("fAdjustRight");
	}

	public void setDxaAbs(int param)
	{
		properties.put("dxaAbs", new Integer(param));
	}

	public Integer getFKinsoku()
	{
		return (Integer)properties.get("fKinsoku");
	}

	public void setDyaAbs(int param)
	{
		properties.put("dyaAbs", new Integer(param));
	}

	public Integer getFWordWrap()
	{
		return (Integer)properties.get("fWordWrap");
	}

	public void setDxaWidth(int param)
	{
		properties.put("dxaWidth", new Integer(param));
	}

	public Integer getFOverflowPunct()
	{
		return (Integer)properties.get("fOverflowPunct");
	}

	public void setDxaFromText(int param)
	{
		properties.put("dxaFromText", new Integer(param));
	}

	public Integer getFTopLinePunct()
	{
		return (Integer)properties.get("fTopLinePunct");
	}

	public void setDyaFromText(int param)
	{
		properties.put("dyaFromText", new Integer(param));
	}

	public Integer getFAutoSpaceDE()
	{
		return (Integer)properties.get("fAutoSpaceDE");
	}

	public void setDcs(int param)
	{
		properties.put("dcs", new Integer(param));
	}

	public Integer getFAutoSpaceDN()
	{
		return (Integer)properties.get("fAutoSpaceDN");
	}

	public void setLvl(int param)
	{
		properties.put("lvl", new Integer(param));
	}

	public Integer getWAlignFont()
	{
		return (Integer)properties.get("wAlignFont");
	}

	public void setFNumRMins(int param)
	{
		properties.put("fNumRMins", new Integer(param));
	}

	public Integer getTextDirection()
	{
		return (Integer)properties.get("textDirection");
	}

	public void setItbdDelMac(int param)
	{
		properties.put("itbdDelMac", new Integer(param));
	}

	public Integer getFInTable()
	{
		return (Integer)properties.get("fInTable");
	}

	public void setItbdAddMac(int param)
	{
		properties.put("itbdAddMac", new Integer(param));
	}

	public Integer getFTtp()
	{
		return (Integer)properties.get("fTtp");
	}

	public void setFEndCell(int param)
	{
		properties.put("fEndCell", new Integer(param));
	}

	public Integer getWr()
	{
		return (Integer)properties.get("wr");
	}

	public void setFEndRow(int param)
	{
		properties.put("fEndRow", new Integer(param));
	}

	public Integer getFLocked()
	{
		return (Integer)properties.get("fLocked");
	}

	/**
	 * The character-unit indents use keys with underscores, such as first_line_char and left_char,
	 * and their getters must match these exactly.
	 */
	public void setFirstLineChar(int param)
	{
		properties.put("first_line_char", new Integer(param));
	}

	public Integer getDxaAbs()
	{
		return (Integer)properties.get("dxaAbs");
	}

	public void setFirstLine(int param)
	{
		properties.put("first_line", new Integer(param));
	}

	public Integer getDyaAbs()
	{
		return (Integer)properties.get("dyaAbs");
	}

	public void setLeft(int param)
	{
		properties.put("left", new Integer(param));
	}

	public Integer getDxaWidth()
	{
		return (Integer)properties.get("dxaWidth");
	}

	public void setLeftChar(int param)
	{
		properties.put("left_char", new Integer(param));
	}

  //-----------------------------------------------------------------------------------------
	// Applies one paragraph sprm and returns the size of its operand.
	public int applySprm(int sprm, ByteArrayReader byteArrReader, int offset) {
		// Holds the operand size to return. It stays 0 for a sprm outside the paragraph group, and
		// for a variable-length sprm whose case below computes no size.
		int inc = 0;

		// Bits 10–12 give the sprm's group, and only group 1, the paragraph sprms, is applied; any
		// other sprm returns 0 without touching the map. For example, for 0x2403, (0x2403 &
		// 0x1C00) >> 10 is 1, bits 13–15 are 1 and the low nine bits are 3, which selects the jc
		// case.
		boolean bIsFakeSprm = (1 == ((sprm & 0x1C00) >> 10));

		if(bIsFakeSprm){
			// Bits 13–15 fix the operand size. The value 6 marks a variable-length operand that
			// begins with its own count byte, and only then is the size worked out in the switch
			// kept.
			int spra = (sprm & 0xE000) >> 13;

			// The low nine bits pick the property. Each case reads its operand at offset, which
			// points just past the two-byte opcode.
			switch( sprm & 0x01ff ) {
				//-----------------------------------------------------------------------
				case 0:	// istd
					{
						// Before a new style index, a paragraph with old properties and an active
						// revision mark keeps only its revision and table keys. This must run
						// before setIstd, because retainRevisionProps replaces the whole map and
						// would drop the new istd.
						if((isHasOldProps()) && (hasRMark())){
							retainRevisionProps();
						}
						// setIstd records istdChanged when a style index was already present.
						setIstd(byteArrReader.readShort(offset));
				        //-- test log table-------------------------------------------------
				        if(DebugLog.trace) System.out.println("istd: " + getIstd().intValue());
					}
	        break;
	      //-----------------------------------------------------------------------
	      case 1: {	// operand is skipped, only its length is used
	          // Reads the count byte and skips the operand: the size returned is the count plus
	          // the count byte itself, so cb 4 gives 5. The bytes are walked only when tracing,
	          // and offset is a local, so the caller's position does not move.
	          int cb = byteArrReader.readUByte(offset++ );
	          inc = cb +1;

	          //-- test log table ---------------------------------------------------
	          if(DebugLog.trace)
	          {
	            System.out.println( "~~~~~~~~~~~ : " + cb );
	            for(int i = 0;i < cb; i++)
	            {
	              System.out.println(Integer.toHexString( byteArrReader.readUByte(offset) ) );
	            	offset++;
	            }
	          }
	        }
	        break;
			//-----------------------------------------------------------------------
	        case 2:
	          // Ignored; for a fixed-size operand the size is still taken from spra after the
	          // switch.
	          break;
			//-----------------------------------------------------------------------
			case 3:	// jc
			  // Read as a signed byte. A later jc case writes the same key, and whichever sprm
			  // comes last wins.
			  setJc(byteArrReader.readByte(offset));
			  //-- test log table ----------------------------------------------
			  if(DebugLog.trace)
			  {
			    System.out.println( "jc(1): " + byteArrReader.readByte(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 4:	// fSideBySide
			  setFSideBySide(byteArrReader.readByte(offset));
			  //-- test log table-----------------------------------------------
			  if(DebugLog.trace)
			  {
				System.out.println( "fSideBySide: " + getFSideBySide().intValue() );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 5:	// fKeep
			  setFKeep(byteArrReader.readByte(offset));
			  //-- test log table-----------------------------------------------------------------------
			  if(DebugLog.trace)
			  {
				System.out.println( "fKeep: " + getFKeep().intValue() );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 6:	// fKeepFollow
			  setFKeepFollow(byteArrReader.readByte(offset));
			  //-- test log table-----------------------------------------------------------------------
			  if(DebugLog.trace)
			  {
				System.out.println( "fKeepFollow: " + byteArrReader.readByte(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 7:	// fPageBreakBefore
			  setFPageBreakBefore(byteArrReader.readByte(offset));
			  //-- test log table ---------------------------------------------------
			  if(DebugLog.trace)
			  {
				System.out.println( "fPageBreakBefore: " + getFPageBreakBefore().intValue() );
			  }
		        break;
			//-----------------------------------------------------------------------
			case 8:	// brcl
			  // brcl and brcp are stored as read, with no decoding.
			  setBrcl(byteArrReader.readByte(offset));
			  break;
			//-----------------------------------------------------------------------
			case 9:	// brcp
			  setBrcp(byteArrReader.readByte(offset));
			  break;
			//-----------------------------------------------------------------------
			case 10:	// ilvl
			  setIlvl(byteArrReader.readByte(offset));
			  if(DebugLog.trace)
			  {
				System.out.println( "ilvl: " + byteArrReader.readByte(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 11:	// ilfo
		      // Read as a signed 16-bit value; ilvl and ilfo together drive hasListInfo.
		      setIlfo(byteArrReader.readShort(offset));
			  if(DebugLog.trace)
			  {
				System.out.println( "ilfo: " + byteArrReader.readShort(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 12:	// fNoLnn
			  setFNoLnn(byteArrReader.readByte(offset));
			  if(DebugLog.trace)
			  {
				System.out.println( "fNoLineNumb: " + getFNoLnn().intValue() );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 13: {	// tab stops: deleted positions, added positions, tab descriptors
			      // Tab stop operand: a count byte, a delete count byte, that many 2-byte delete
			      // positions, an add count byte, that many 2-byte add positions, then one
			      // descriptor byte per added tab. The size returned also covers the count byte.
			      inc = byteArrReader.readUByte(offset++) + 1;

			      // delete
		          int delStart;
		          // New deletions are appended after those already recorded, so tab sprms applied
		          // earlier to the same paragraph are kept.
		          if(getItbdDelMac() != null)
		          {
		        	  delStart = getItbdDelMac().intValue();
		          }
		          else
		          {
		        	  delStart = 0;
		          }

			      delStart = clampTabCount(delStart);
			      // The delete count is read signed, added to the current total, then clamped to
			      // 64. For example a total of 2 and a count of 3 give 5, and positions go to
			      // slots 2, 3 and 4. A total of 62 and a count of 5 stop at 64, so only two
			      // positions are read.
			      int delMac = clampTabCount(byteArrReader.readByte(offset++) + delStart);
			      setItbdDelMac(delMac);

			      // With no deletions in total, nothing is read and no array is stored. A negative
			      // count brings delMac below delStart, and then the loop reads nothing either.
			      if(delMac > 0){
			        if(delMac > 64){
				        setItbdDelMac(64);
				        delMac = 64;
			        }
					// Positions are written into the stored array in place, one slot per deletion,
					// counted across all tab sprms so far.
					int offsets[] = ensureRgdxaDel();
					for(int i = delStart; i < delMac; i++){
						offsets[i] = byteArrReader.readShort(offset);
						offset += 2;
					}
					setRgdxaDel(offsets);
			      }

			      //add
			      int addStart;
			      if(getItbdAddMac() != null)
			        addStart = getItbdAddMac().intValue();
			      else
			        addStart = 0;

			      // Added tabs are appended the same way, starting at the current add total.
			      addStart = clampTabCount(addStart);
			      int addMac = clampTabCount(byteArrReader.readByte(offset++) + addStart);
			      setItbdAddMac(addMac);

			      // mac ends both the add-position loop and the descriptor loop. After clamping it
			      // equals addMac, and when addMac is 0 the descriptor loop below reads nothing.
			      int mac = 64;
			      if(addMac > 0){
			        if(addMac > 64){
				        setItbdAddMac(64);
			        }else{
			        	mac = addMac;
			        }
					int offsets[] = ensureRgdxaAdd();
					for(int i = addStart; i < mac; i++){
						offsets[i] = byteArrReader.readShort(offset);
						offset += 2;
					}
					setRgdxaAdd(offsets);
			      }else{
			        mac = addMac;
			      }

			      // The tab list is padded to mac entries, so every added tab has a descriptor
			      // object at its own index.
			      List tabs = ensureRftbd(mac);
			      for(int i = addStart; i < mac; i++){
			          // Each descriptor byte holds the justification in bits 0–2 and the leader in
			          // bits 3–5; for example 0x0A gives justification 2 and leader 1.
			          byte tab = (byte)byteArrReader.readUByte(offset++);
					  JustificationInfo info = (JustificationInfo)tabs.get(i);
					  info.setJustification((byte)(tab & 0x07));
					  info.setTabLeader((byte)((tab & 0x38) >> 3));
			      }

			      if(tabs != null)
			        setRftbd(tabs);
			      break;
			}
			//-----------------------------------------------------------------------
			case 14:	// dxaRight
			  setDxaRight(byteArrReader.readShort(offset));
			  if(DebugLog.trace)
			  {
		    	System.out.println( "dxaRight: " + byteArrReader.readShort(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 15:	// dxaLeft
			  if(DebugLog.trace)
			  {
		    	System.out.println( "dxaLeft: " + byteArrReader.readShort(offset) );
			  }
			  setDxaLeft(byteArrReader.readShort(offset));
		      break;
			//-----------------------------------------------------------------------
			case 16:	// nested left indent, never below zero
			    {
					// Adds the signed operand to the current left indent, taking an unset indent
					// as 0, and never lets the result go below zero. For example 360 and -720 give
					// -360, which is raised to 0.
					int tmp = byteArrReader.readShort(offset);

					if (getDxaLeft() == null) {
						setDxaLeft(0);
					}
					setDxaLeft( tmp + getDxaLeft().intValue() );
					if ( getDxaLeft().intValue() < 0 ) {
					  setDxaLeft(0);
					}
				    if(DebugLog.trace)
				    {
				        System.out.println( "nest:  " + getDxaLeft().intValue() );
				    }
			    }
				break;
			//-----------------------------------------------------------------------
			case 17:	// dxaLeft1
			  	if(DebugLog.trace)
			  	{
		    		System.out.println( "dxaLeft1: " + byteArrReader.readShort(offset) );
			  	}
		      	setDxaLeft1(byteArrReader.readShort(offset));
			  	break;
			//-----------------------------------------------------------------------
			case 18:	// lspd
				{
					// The operand is read into the stored line spacing in place: a 2-byte height,
					// then a 2-byte flag.
					LineSpacing lspd = ensureLineSpacing();
					lspd.read(byteArrReader, offset);
					setLspd(lspd);
					if(DebugLog.trace)
					{
						System.out.println("LSPD  dyaLine: " + lspd.getDyaLine() + " fMultiLinespace: " + lspd.getFMultiLinespace() );
					}
				}
		        break;
			//-----------------------------------------------------------------------
			case 19:	// dyaBefore
			  // Read as a signed short but stored as a Long through setDyaBefore.
			  setDyaBefore(byteArrReader.readShort(offset));
			  if(DebugLog.trace)
			  {
		    	System.out.println( "dyaBefore: " + byteArrReader.readShort(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 20:	// dyaAfter
			  setDyaAfter(byteArrReader.readShort(offset));
			  if(DebugLog.trace)
			  {
		    	System.out.println( "dyaAfter: " + byteArrReader.readShort(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 21: {	// tab stops with close ranges
			      // Tab stops with close ranges. After the count byte come a delete count, all
			      // delete positions and one 2-byte close value per deletion. Then the add count,
			      // add positions and descriptors follow, as in the plain tab sprm.
			      inc = byteArrReader.readUByte(offset++)+1;

		          int delStart;
			      // delete
		          if(getItbdDelMac() != null)
		          {
		        	  delStart = getItbdDelMac().intValue();
		          }
		          else
		          {
		        	  delStart = 0;
		          }
			      delStart = clampTabCount(delStart);
			      // Unlike the plain tab sprm, the delete count is read unsigned here, so it can
			      // only raise the total before the clamp to 64.
			      int delMac = clampTabCount(byteArrReader.readUByte(offset++) + delStart);
			      setItbdDelMac(delMac);

			      if(delMac > 0){
			        if(delMac > 64){
				        setItbdDelMac(64);
				        delMac = 64;
			        }
					int offsets[] = ensureRgdxaDel();
					for(int i = delStart; i < delMac; i++){
						offsets[i] = byteArrReader.readShort(offset);
						offset += 2;
					}
					setRgdxaDel(offsets);

			      //close
					int closeOffsets[] = ensureRgdxaClose();
					// The close values use the same slots as the delete positions, delStart to
					// delMac, and are read only when there are deletions in total.
					for(int i = delStart; i < delMac; i++){
						closeOffsets[i] = byteArrReader.readShort(offset);
						offset += 2;
					}
					setRgdxaClose(closeOffsets);
			      }

			      //add
			      int addStart;
			      if(getItbdAddMac() != null)
			        addStart = getItbdAddMac().intValue();
			      else
			        addStart = 0;

			      addStart = clampTabCount(addStart);
			      // The add count is read signed, as in the plain tab sprm.
			      int addMac = clampTabCount(byteArrReader.readByte(offset++) + addStart);
			      setItbdAddMac(addMac);

			      int mac = 64;
			      if(addMac > 0){
			    	int offsets[] = ensureRgdxaAdd();
			        if(addMac > 64){
				        setItbdAddMac(64);
			        }else{
			        	mac = addMac;
			        }
					for(int i = addStart; i < mac; i++){
						offsets[i] = byteArrReader.readShort(offset);
						offset += 2;
					}
					setRgdxaAdd(offsets);
			      }else{
			        mac = addMac;
			      }

			      // Pads the tab list to mac entries, as in the plain tab sprm.
			      List tabs = ensureRftbd(mac);
			      for(int i = addStart; i < mac; i++){
			          // Read signed and cast to byte, which keeps the same bits, so the masks give
			          // the same values as the unsigned read in the plain tab sprm.
			          byte tab = (byte)byteArrReader.readByte(offset++);
					  JustificationInfo info = (JustificationInfo)tabs.get(i);
                      info.setJustification((byte)(tab & 0x07));
					  info.setTabLeader((byte)((tab & 0x38) >> 3));
			      }

			      if(tabs != null)
			        setRftbd(tabs);
			      break;
			}
			//-----------------------------------------------------------------------
			case 22:	// fInTable
			  setFInTable(byteArrReader.readByte(offset));
			  if(DebugLog.trace)
			  {
		    	System.out.println( "fIntable: " + byteArrReader.readByte(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 23:	// fTtp
			  setFTtp(byteArrReader.readByte(offset));
			  if(DebugLog.trace)
			  {
		    	System.out.println( "fTtp: " + byteArrReader.readByte(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 24:	// dxaAbs
			  setDxaAbs(byteArrReader.readShort(offset));
			  if(DebugLog.trace)
			  {
		    	System.out.println( "dxaAbs: " + byteArrReader.readShort(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 25:	// dyaAbs
			  setDyaAbs(byteArrReader.readShort(offset));
			  if(DebugLog.trace)
			  {
		    	System.out.println( "dyaAbs: " + byteArrReader.readShort(offset) );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 26:	// dxaWidth
			  setDxaWidth(byteArrReader.readShort(offset));
			  if(DebugLog.trace)
			  {
		    	System.out.println( "dxaWidth: " + getDxaWidth().intValue() );
			  }
		      break;
			//-----------------------------------------------------------------------
			case 27:	// pcVert and pcHorz
			  {
				  // Bits 4–5 give pcVert and bits 6–7 pcHorz; for example 0x0060 gives pcVert 2
				  // and pcHorz 1. getVertPosition and getHorzPosition map these further.
				  int temp = byteArrReader.readShort(offset);
				  setPcVert((temp & 0x0030) >> 4);
				  setPcHorz((temp & 0x00C0) >> 6);
				  if(DebugLog.trace)
				  {
			    	System.out.println( "0x" +  Integer.toHexString(temp) + "    pcVert: " + getPcVert().intValue() + "  pcHorz: " + getPcHorz().intValue());
				  }
			  }
		      break;
			//-----------------------------------------------------------------------
		    case 28: {	// brcTop10
			      // Each older-form border is a new object that replaces any previous one, whereas
			      // the newer borders are read into the stored object.
			      LegacyBorderCode brc = new LegacyBorderCode();
			      brc.read(byteArrReader, offset);
			      setBrcTop10(brc);
			    }
				break;
			//-----------------------------------------------------------------------
			case 29: {	// brcLeft10
			      LegacyBorderCode brc = new LegacyBorderCode();
			      brc.read(byteArrReader, offset);
			      setBrcLeft10(brc);
			      if(DebugLog.trace)
			      {
		    		System.out.println( "brcLeft10: " );
			      }
			    }
			    break;
			//-----------------------------------------------------------------------
			case 30: {	// brcBottom10
			      LegacyBorderCode brc = new LegacyBorderCode();
			      brc.read(byteArrReader, offset);
			      setBrcBottom10(brc);
				  if(DebugLog.trace)
				  {
			    	System.out.println( "brcBottom10: " );
				  }
			    }
			    break;
			//-----------------------------------------------------------------------
			case 31: {	// brcRight10
			      LegacyBorderCode brc = new LegacyBorderCode();
			      brc.read(byteArrReader, offset);
				  setBrcRight10(brc);
				  if(DebugLog.trace)
				  {
		    		System.out.println( "brcRight10: " );
				  }
			    }
				break;
			//-----------------------------------------------------------------------
			case 32: {	// brcBetween10
			      LegacyBorderCode brc = new LegacyBorderCode();
			      brc.read(byteArrReader, offset);
			      setBrcBetween10(brc);
			    }
				break;
			//-----------------------------------------------------------------------
			case 33: {	// brcBar10
			      LegacyBorderCode brc = new LegacyBorderCode();
			      brc.read(byteArrReader, offset);
			      setBrcBar10(brc);
			    }
				break;
			//-----------------------------------------------------------------------
			case 34:	// dxaFromText10
				// Shares the dxaFromText key with the later dxaFromText case, so whichever is
				// applied last wins.
				setDxaFromText(byteArrReader.readShort(offset));
				if(DebugLog.trace)
				{
		    		System.out.println( "dxaFromText10: " + getDxaFromText().intValue() );
				}
				break;
			//-----------------------------------------------------------------------
			case 35:	// wr
        		// getFramePrWrap maps this value, and it counts towards both hasFrameProps and
        		// isDefaultFrame.
        		setWr(byteArrReader.readByte(offset));
        		if(DebugLog.trace)
        		{
            		System.out.println( "wr: " + byteArrReader.readByte(offset) );
        		}
        		break;
			//-----------------------------------------------------------------------
			case 36:{	// brcTop
					// The fixed-size border is read into the stored top border in place, or into a
					// new one; the other sides follow the same pattern.
					BorderCode border = ensureBrcTop();
					border.read(byteArrReader, offset);
					if(DebugLog.trace)
					{
						System.out.println("brcTop : " + 4);
					}
					setBrcTop(border);
				}
				break;
			//-----------------------------------------------------------------------
			case 37:{	// brcLeft
					BorderCode border = ensureBrcLeft();
					border.read(byteArrReader, offset);
	           		setBrcLeft(border);
					if(DebugLog.trace)
					{
						System.out.println("brcLeft : " + 4);
					}
				}
				break;
			//-----------------------------------------------------------------------
			case 38: {	// brcBottom
					BorderCode border = ensureBrcBottom();
					border.read(byteArrReader, offset);
					setBrcBottom(border);
					if(DebugLog.trace)
					{
						System.out.println("brcBottom : " + 4);
					}
				}
				break;
			//-----------------------------------------------------------------------
			case 39: {	// brcRight
					BorderCode border = ensureBrcRight();
					border.read(byteArrReader, offset);
					setBrcRight(border);
					if(DebugLog.trace)
					{
						System.out.println("brcRight : " + 4);
					}
				}
				break;
			//-----------------------------------------------------------------------
			case 40: {	// brcBetween
					BorderCode border = ensureBrcBetween();
					border.read(byteArrReader, offset);
					setBrcBetween(border);
					if(DebugLog.trace)
					{
						System.out.println("brcBetween : " + 4);
					}
				}
				break;
			//-----------------------------------------------------------------------
		    case 41: {	// brcBar
					BorderCode border = ensureBrcBar();
					border.read(byteArrReader, offset);
					setBrcBar(border);
					if(DebugLog.trace)
					{
						System.out.println("brcBar : " + 4);
					}
                }
                break;
			//-----------------------------------------------------------------------
		    case 42:	// fNoAutoHyph
		        setFNoAutoHyph(byteArrReader.readByte(offset));
		        if(DebugLog.trace)
		        {
		          System.out.println("fNoAutoHyph : " + getFNoAutoHyph().intValue());
		        }
		        break;
			//-----------------------------------------------------------------------
		    case 43: {	// wHeightAbs: low 15 bits height, high bit type
		          // The low 15 bits hold the height and bit 15 holds its type; for example 0x8168
		          // gives height 360 and type 1.
		          int temp = byteArrReader.readUShort(offset);
		          setWHeightAbs(temp & 0x07FFF);
		          setWHeightAbsType((temp & 0x8000) >> 15);

		          if(DebugLog.trace)
		          {
		            System.out.println("------------------- wHeightAbs 설정해주세요 : " + getWHeightAbs().intValue() + " wHeightAbs-type: " + getWHeightAbsType().intValue());
		          }
		        }
				break;
			//-----------------------------------------------------------------------
		    case 44:	// dcs
		        // Stored whole; getDcsType and getDcsLevel take its bit fields apart.
		        setDcs(byteArrReader.readShort(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("dcs: " + getDcs().intValue());
		        }
		        break;
			//-----------------------------------------------------------------------
		    case 45: {	// shd
					// Read into the stored shading in place. The newer shading case uses readRgb
					// on the same object, so both forms share the shd key.
					ShadingDescriptor shd = ensureShd();
					shd.read(byteArrReader, offset);
					setShd(shd);
					if(DebugLog.trace)
					{
						System.out.println("shd : ");
					}
                }
				break;
			//-----------------------------------------------------------------------
		    case 46:	// dyaFromText
		        setDyaFromText(byteArrReader.readShort(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("dyaFromText: " + getDyaFromText().intValue());
		        }
		        break;
			//-----------------------------------------------------------------------
		    case 47:	// dxaFromText
		        setDxaFromText(byteArrReader.readShort(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("dxaFromText: " + byteArrReader.readShort(offset));
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 48:	// fLocked
		        setFLocked(byteArrReader.readByte(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("fLocked: " + getFLocked().intValue());
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 49:	// fWidowControl
		        if(DebugLog.trace)
		        {
		        	System.out.println("fWindowControl: " + byteArrReader.readByte(offset));
		        }
		        setFWidowControl(byteArrReader.readByte(offset));
		        break;
            //-----------------------------------------------------------------------
		    case 50:{	// operand is skipped, only its length is used
		          // Same as the first skipped operand: only the count byte sets the size, and the
		          // bytes are walked only when tracing.
		          int cb = byteArrReader.readUByte(offset++);
		          inc = cb+1;
		          if(DebugLog.trace)
		          {
		        	System.out.println( "~~~~~~~~~~~ : " + cb );
		        	for(int i = 0;i < cb; i++)
		          	{
		            	System.out.println(Integer.toHexString( byteArrReader.readByte(offset) ) );
		            	offset++;
		          	}
		          }
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 51:	// fKinsoku
		        if(DebugLog.trace)
		        {
		        	System.out.println("fKinsoku: " + byteArrReader.readByte(offset));
		        }
		        setFKinsoku(byteArrReader.readByte(offset));
		        break;
            //-----------------------------------------------------------------------
		    case 52:	// fWordWrap
		        if(DebugLog.trace)
		        {
		        	System.out.println("fWordWrap: " + byteArrReader.readByte(offset));
		        }
		        setFWordWrap(byteArrReader.readByte(offset));
		        break;
            //-----------------------------------------------------------------------
		    case 53:	// fOverflowPunct
		        setFOverflowPunct(byteArrReader.readByte(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("fOverflowPunct: " + byteArrReader.readByte(offset));
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 54:	// fTopLinePunct
		        setFTopLinePunct(byteArrReader.readByte(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("fTopLinePunct: " + getFTopLinePunct().intValue());
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 55:	// fAutoSpaceDE
		        if(DebugLog.trace)
		        {
		        	System.out.println("fAutoSpaceDE: " + byteArrReader.readByte(offset));
		        }
		        setFAutoSpaceDE(byteArrReader.readByte(offset));
		        break;
            //-----------------------------------------------------------------------
		    case 56:	// fAutoSpaceDN
		        if(DebugLog.trace)
		        {
		        	System.out.println("fAutoSpaceDN: " + byteArrReader.readByte(offset));
		        }
		        setFAutoSpaceDN(byteArrReader.readByte(offset));
		        break;
            //-----------------------------------------------------------------------
		    case 57:	// wAlignFont
		        setWAlignFont(byteArrReader.readShort(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("wAlignFont: " + getWAlignFont().intValue());
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 58:	// textDirection
		        // Stored as read; mapTextDirection is not applied here.
		        setTextDirection(byteArrReader.readShort(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("textDirection: " + getTextDirection().intValue());
		        	System.out.println("1:tb-rl, 2:lr-tb, 3:bt-lr, 4:lr-tb-v, 5:tb-rl-v");
		        }
		        break;
			//-----------------------------------------------------------------------
		    case 59:
		    	break;
			//-----------------------------------------------------------------------
            case 62:{	// anld
	                // The count byte is read signed. The numbering block is read from the byte
	                // after it into the stored or a new ListNumberDesc.
	                int cb = byteArrReader.readByte(offset);
	                inc = cb+1;
		            if(DebugLog.trace) {
	                  System.out.println( "~~~~~~~~~~~ : " + cb );
		            }
	                ListNumberDesc anld = ensureAnld();
	                anld.read(byteArrReader, offset+1);
	                setAnld(anld);
	              }
                  break;
			//-----------------------------------------------------------------------
			case 63:{	// propRMark
					// Reads the revision mark after its count byte into the stored mark in place.
					// A later case does the same, and both write the propRMark key that hasRMark
					// tests.
					inc = byteArrReader.readByte(offset) + 1;
					RevisionMark propRMark = ensurePropRMark();
					propRMark.read(byteArrReader, offset+1);
					setPropRMark(propRMark);
					if(DebugLog.trace)
					{
						System.out.println(propRMark.describe("PropRMark"));
					}
				}
				break;
            //-----------------------------------------------------------------------
		    case 64:	// lvl
		        setLvl(byteArrReader.readByte(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("lvl: " + byteArrReader.readByte(offset));
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 65:	// fBiDi
                setFBiDi(byteArrReader.readUByte(offset));
                if(DebugLog.trace)
                {
                  System.out.println("fBiDi: " + getFBiDi().intValue());
                }
		    	break;
            //-----------------------------------------------------------------------
            case 67:	// fNumRMins
                setFNumRMins(byteArrReader.readByte(offset));
                if(DebugLog.trace)
                {
                  System.out.println("fNumRMIns: " + getFNumRMins().intValue());
                }
                break;
            //-----------------------------------------------------------------------
		    case 68:	// fCrLf
		        setFCrLf(byteArrReader.readByte(offset));
		    	break;
            //-----------------------------------------------------------------------
		    case 69:{	// numrm
                    // The revision is read only when spra is 6. Otherwise the count byte is
                    // consumed locally, and the size comes from spra after the switch.
                    int cby = byteArrReader.readUByte(offset++);
                    inc = cby+1;
                    if( spra == 6) {
                      NumberRevision numrm = new NumberRevision();
                      numrm.read(byteArrReader, offset);
                      setNumrm(numrm);
                      if(DebugLog.trace)
                      {
                        System.out.println(numrm.toString());
                      }
                    }
		    	}
		        break;
            //-----------------------------------------------------------------------
		    case 70:	// huge papx stored in the data stream
		       	{
                  // The operand is a 4-byte position in the WordDoc data stream. There a 2-byte
                  // count cb is followed by cb bytes of sprms, which are copied into their own
                  // buffer and handed one by one to WordDoc.uncompressSPRMOpCode.
                  int fc = (int) byteArrReader.readInt(offset);
                  if (wordDoc != null) {
                    BinaryReader binaryReader = wordDoc.get_DataStruct();
                    int cb = binaryReader.readUShort(fc);
                    // grpprl 이 시작하는 곳으로 이동
                    fc += 2;
                    // slice takes the cb bytes after the count, so in counts from the start of the
                    // sprm list.
                    RoBinary papxInFKP = binaryReader.slice(fc, cb);

                    // SPRM들을 읽어들인다.
                    ByteArrayReader byteArrayReader = new ByteArrayReader(papxInFKP.getBytes());
                    int in = 0;
                    // Each pass takes a 2-byte opcode and then skips the operand size the call
                    // returns; a result of 0 or less skips no operand. For example cb 7 with a
                    // 1-byte and then a 2-byte operand: 7 → 5 → 4, then 4 → 2 → 0, and in ends at
                    // 7. The loop stops once 2 or fewer bytes remain.
                    while(cb>2) {
                        int innerSprm = byteArrayReader.readUShort(in);
                        in += 2;
                        if (DebugLog.trace){
                            if( ((innerSprm&0x1C00)>>10)==1){
                                System.out.println("\t****sprms-hugePapx(PAP): "+ Integer.toHexString(innerSprm));
                            }
                            else if( ((innerSprm&0x1C00)>>10)==5){
                                System.out.println("\t****sprms-hugePapx(TAP): "+ Integer.toHexString(innerSprm));
                            }
                            else{
                                System.out.println("\t****sprms-hugePapx(???): "+ Integer.toHexString(innerSprm));
                            }
                        }
                        int result = wordDoc.uncompressSPRMOpCode(innerSprm, byteArrayReader, in);
                        cb -= 2;
                        if( result > 0){
                            cb -=result;
                            in +=result;
                        }
                    }
                  }
                  else
                  {
                    // Without a WordDoc, which a clone never has, the list cannot be read, and
                    // only a debug check is made.
                    if( DebugLog.enabled) DebugLog.check(false, "WordDoc이 null입니다.", true);
                  }
		    	}
	            break;
            //-----------------------------------------------------------------------
		    case 71:	// fUsePgsuSettings
		        setFUsePgsuSettings(byteArrReader.readByte(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("fUsePgsuSettiongs: " + byteArrReader.readByte(offset));
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 72:	// fAdjustRight
		        setFAdjustRight(byteArrReader.readByte(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("fAdjustRight: " + getFAdjustRight().intValue());
		        }
		        break;
            //-----------------------------------------------------------------------
		    case 73:	// tblDepth
	            // The 4-byte depth is stored as a Long; getTblDepth reports 1 when it was never
	            // set.
	            setTblDepth(byteArrReader.readInt(offset));
	            if(DebugLog.trace)
	            {
	              System.out.println("tblDepth: " + byteArrReader.readInt(offset));
	            }
	            break;
            //-----------------------------------------------------------------------
		    case 75:	// fEndCell
		        if(DebugLog.trace)
		        {
		        	System.out.println("fEndCell: " + byteArrReader.readByte(offset));
		        }
		        setFEndCell(byteArrReader.readByte(offset));
		        break;
            //-----------------------------------------------------------------------
		    case 76:	// fEndRow
		        setFEndRow(byteArrReader.readByte(offset));
		        if(DebugLog.trace)
		        {
		        	System.out.println("fEndRow: " + byteArrReader.readByte(offset));
		        }
		        break;
            //-----------------------------------------------------------------------
            case 77: {	// shd, new format
            		// Newer shading: a count byte, then the value that readRgb reads into the same
            		// shd object the older case uses.
            		inc = byteArrReader.readUByte(offset) + 1;
					ShadingDescriptor shd = ensureShd();
					shd.readRgb(byteArrReader, offset+1);
					setShd(shd);
                }
				break;
			//-----------------------------------------------------------------------
			case 78:	// brcTop, new format
				{
                    // Newer border: a count byte, then the border that readBrc reads into the
                    // stored top border in place. The other five sides follow the same pattern.
                    inc = byteArrReader.readUByte(offset) + 1;
					BorderCode info = ensureBrcTop();
					info.readBrc(byteArrReader, offset + 1);
					setBrcTop(info);
					if(DebugLog.trace)
					{
						System.out.println("brcTop(new border) : ");
					}

				}
				break;
			//-----------------------------------------------------------------------
			case 79:	// brcLeft, new format
				{
                    inc = byteArrReader.readUByte(offset) + 1;
					BorderCode info = ensureBrcLeft();
					info.readBrc(byteArrReader, offset + 1);
					setBrcLeft(info);
					if(DebugLog.trace)
					{
						System.out.println("brcLeft(new border) : ");
					}
				}
				break;
			//-----------------------------------------------------------------------
			case 80:	// brcBottom, new format
				{
                    inc = byteArrReader.readUByte(offset) + 1;
					BorderCode info = ensureBrcBottom();
					info.readBrc(byteArrReader, offset + 1);
					setBrcBottom(info);
					if(DebugLog.trace)
					{
						System.out.println("brcBottom(new border) : ");
					}

				}
				break;
			//-----------------------------------------------------------------------
			case 81:	// brcRight, new format
				{
                    inc = byteArrReader.readUByte(offset) + 1;
					BorderCode info = ensureBrcRight();
					info.readBrc(byteArrReader, offset + 1);
					setBrcRight(info);
					if(DebugLog.trace)
					{
						System.out.println("brcRight(new border) : ");
					}
				}
				break;
			//-----------------------------------------------------------------------
			case 82:	// brcBetween, new format
				{
                    inc = byteArrReader.readByte(offset) + 1;
					BorderCode info = ensureBrcBetween();
					info.readBrc(byteArrReader, offset + 1);
					setBrcBetween(info);
					if(DebugLog.trace)
					{
						System.out.println("brcBetween(new border) : ");
					}
				}
				break;
			//-----------------------------------------------------------------------
			case 83:	// brcBar, new format
				{
                    inc = byteArrReader.readByte(offset) + 1;
					BorderCode info = ensureBrcBar();
					info.readBrc(byteArrReader, offset + 1);
					setBrcBar(info);
					if(DebugLog.trace)
					{
						System.out.println("brcBar(new border) : ");
					}
				}
				break;
			//-----------------------------------------------------------------------
			case 84:break;
			//-----------------------------------------------------------------------
            case 85:	// right indent in characters
                // The character-unit indents have their own keys and do not change dxaLeft,
                // dxaRight or dxaLeft1.
                setRightChar(byteArrReader.readShort(offset));
                if(DebugLog.trace)
                {
                  System.out.println("ind right-char: " + getRightChar().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 86:	// left indent in characters
                setLeftChar(byteArrReader.readShort(offset));
                if(DebugLog.trace)
                {
                  System.out.println("ind  left-char: " + getLeftChar().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 87:	// first line indent in characters
                setFirstLineChar(byteArrReader.readShort(offset));
                if(DebugLog.trace)
                {
                  System.out.println("first-line-char: " + getFirstLineChar().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 88:	// spacing before in lines
                // Read unsigned, unlike the indents, which are signed.
                setBeforeLines(byteArrReader.readUShort(offset));
                if(DebugLog.trace)
                {
                  System.out.println("before-lines: " + getBeforeLines().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 89:	// spacing after in lines
                setAfterLines(byteArrReader.readUShort(offset));
                if(DebugLog.trace)
                {
                  System.out.println("after-lines: " + getAfterLines().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 91:	// before autospacing
                setBeforeAutospacing(byteArrReader.readUByte(offset));
                if(DebugLog.trace)
                {
                  System.out.println("before-autospacing: " + getBeforeAutospacing().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 92:	// after autospacing
                setAfterAutospacing(byteArrReader.readUByte(offset));
                if(DebugLog.trace)
                {
                  System.out.println("after-autospacing: " + getAfterAutospacing().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 93:	// right indent
                setRight(byteArrReader.readShort(offset));
                if(DebugLog.trace)
                {
                  System.out.println("ind right: " + getRight().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 94:	// left indent
                setLeft(byteArrReader.readShort(offset));
                if(DebugLog.trace)
                {
                  System.out.println("ind  left: " + getLeft().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 96:	// first line indent
                setFirstLine(byteArrReader.readShort(offset));
                if(DebugLog.trace)
                {
                  System.out.println("first-line: " + getFirstLine().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 97:	// jc
                // Same key as the earlier jc case but read unsigned; whichever sprm is applied
                // later wins.
                setJc(byteArrReader.readUByte(offset));
                if(DebugLog.trace)
                {
                  System.out.println("jc(2): " + getJc().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 98:	// fSuppressOverlap
                setFSuppressOverlap(byteArrReader.readUByte(offset));
                if(DebugLog.trace)
                {
                  System.out.println("fSuppressOverlap: " + getFSuppressOverlap().intValue());
                }
                break;
			//-----------------------------------------------------------------------
            case 100:	// fHasOldProps
                // When old properties are flagged and a revision mark is already active, a clone
                // of the properties at this point, fHasOldProps included, is kept as propsRM. The
                // revision mark sprm must come first for hasRMark to be true. A later style sprm
                // uses the same test to call retainRevisionProps.
                setFHasOldProps(byteArrReader.readUByte(offset));
                if(isHasOldProps() && hasRMark())
                {
                  setPropsRM((PAP)clone());
                }
                if(DebugLog.trace)
                {
                  System.out.println("fHasOldProps: " + getFHasOldProps());
                }break;
            case 101:
            	break;
            case 102:	// table style paragraph properties
            	{
            		// Count byte, then a 2-byte itcd, then ccpt - 2 bytes of paragraph sprms that
            		// the stored or new ParagraphPropertyStore reads as one group. The size
            		// returned is the original count plus 1.
            		int ccpt = byteArrReader.readUByte(offset++);
            		inc = ccpt+1;
            		if(DebugLog.trace)
            		{
            			System.out.println( "tblStylePr의 paragraph 속성들~~~~~~~~~~~ : " + ccpt );
                    	System.out.println( "type : " + Integer.toHexString( byteArrReader.readShort(offset) ) );
            		}
                    ParagraphPropertyStore tblStylePr = ensureTblStylePr();
                    int itcd;

                    itcd = byteArrReader.readUShort(offset);
                    offset += 2;
                    ccpt -= 2;

                    tblStylePr.readGroup(itcd, byteArrReader, offset, ccpt);
                    setTblStylePr(tblStylePr);
            	}
            	break;
            	//-----------------------------------------------------------------------
            case 103:
            	break;
            	//-----------------------------------------------------------------------
            case 107:
            	break;
            case 108:	// table style info
            	{
            		// Each time, a new StyleDescriptor is read from after the count byte and
            		// replaces any earlier one.
            		inc = byteArrReader.readUByte(offset) + 1;
            	    StyleDescriptor tableStyle = new StyleDescriptor();
            	    tableStyle.read(byteArrReader, offset+1);
            	    setTableStyleInfo(tableStyle);
            	}
            	break;
            case 109:	// fContextualSpacing
            	setFContextualSpacing(byteArrReader.readUByte(offset));
                if(DebugLog.trace)
                {
                	System.out.println("contextualSpacing: " + getFContextualSpacing().intValue());
                }
            	break;
            case 111:	// propRMark
            	{
    				inc = byteArrReader.readByte(offset) + 1;
					RevisionMark propRMark = ensurePropRMark();
					propRMark.read(byteArrReader, offset+1);
					setPropRMark(propRMark);
					if(DebugLog.trace)
					{
						System.out.println(propRMark.describe("PropRMark"));
					}
            	}
            	break;
			//-----------------------------------------------------------------------
			default:{
					// Unknown property numbers are logged when DebugLog is enabled. A
					// variable-length one still gets its size from its count byte, so the caller
					// can step over it.
					if( DebugLog.enabled )
					{
						DebugLog.log("Paragraph의 새로운 속성이 있네요.------------------------------------------------------------------------------------ " + Integer.toHexString(sprm));
					}
					if(spra == 6){
                        inc = byteArrReader.readUByte(offset) + 1;
					}
				}
				break;
		    }

			// only variable-length operands (spra 6) take the size computed above
			if(spra != 6){
				// Every fixed-size sprm takes its size from WordDoc.getSpraOperandSize, which
				// overrides anything a case set, so there the result depends only on spra.
				inc = WordDoc.getSpraOperandSize(spra);
			}
		}
		// The size counts operand bytes only, including any count byte. The caller steps past the
		// 2-byte opcode itself, as the long-list loop above does.
		return inc;
	}

  //-----------------------------------------------------------------------
	public void clear() {
		// Removes every property, revision and table keys included, and keeps the WordDoc
		// reference.
		properties.clear();
	}

  //-----------------------------------------------------------------------
    public void setDyaBefore(long param) {
        properties.put("dyaBefore", new Long(param));}

    public void setAnld(ListNumberDesc param) {
        properties.put("anld", param);}

    public void setLspd(LineSpacing param) {
        properties.put("lspd", param);}

    public void setNumrm(NumberRevision param) {
        properties.put("numrm", param);}

    public void setPropsRM(PAP param) {
        // Holds the snapshot taken when old properties are flagged; it is stored by reference.
        properties.put("propsRM", param);}

    public void setPhe(ParagraphHeight param) {
        properties.put("phe", param);

    }

	public void setPropRMark(RevisionMark param) {
        properties.put("propRMark", param);}

    /** the revision flag alone, from a piece's one-sprm PRM */
    public void setPropRMark(int mark) {
        // Changes only the mark flag: in place when a revision mark is stored, otherwise on a new
        // RevisionMark that is then stored.
        RevisionMark propRMark = ensurePropRMark();
        propRMark.setMark(mark);
        setPropRMark(propRMark);
    }

    public void setShd(ShadingDescriptor param) {
        properties.put("shd", param);}

    public void setTableStyleInfo(StyleDescriptor param){
        properties.put("tableStyleInfo", param);}

    public void setBrcTop(BorderCode param) {
        properties.put("brcTop", param);}

    public void setBrcTop10(LegacyBorderCode param) {
        properties.put("brcTop10", param);}

    public void setTblStylePr(ParagraphPropertyStore param) {
        properties.put("tblStylePr", param);}

    public void setRftbd(List resultRftbd) {
        properties.put("rftbd", resultRftbd);}

    /**
     * Autoboxed to Boolean, the type getSkipPropRM casts to.
     */
    public void setSkipPropRM(boolean param) {
        properties.put("skipPropRM", param);}

    public List getRftbd() {
        return (List) properties.get("rftbd");}

    public void setRgdxaDel(int[] param) {
        properties.put("rgdxaDel", param);}

    public Integer getFEndCell() {
      return (Integer) properties.get("fEndCell");}

    public Integer getFEndRow() {
      return (Integer) properties.get("fEndRow");}

    public Long getTblDepth() {
      // Reading the depth has a side effect: an unset depth is stored as 1 before it is returned,
      // so after this call the key exists and isEmpty is false.
      if(properties.get("tblDepth") == null)
      {
        setTblDepth(1);
      }
      return (Long) properties.get("tblDepth");}

    public StyleDescriptor getTableStyleInfo() {
      return (StyleDescriptor) properties.get("tableStyleInfo");}

    public Integer getFirstLineChar() {
      return (Integer) properties.get("first_line_char");}

    public Integer getFirstLine() {
      return (Integer) properties.get("first_line");}

    public Integer getLeft() {
      return (Integer) properties.get("left");}

    public Integer getLeftChar() {
      return (Integer) properties.get("left_char");}

    public Integer getRight() {
      return (Integer) properties.get("right");}

    public Integer getRightChar() {
      return (Integer) properties.get("right_char");}

    public Integer getBeforeLines() {
        return (Integer) properties.get("before_lines");}

    public Integer getAfterLines() {
        return (Integer) properties.get("after_lines");}

    public Integer getBeforeAutospacing() {
        return (Integer)properties.get("before_autospacing");}

    public Integer getAfterAutospacing() {
        return (Integer) properties.get("after_autospacing");}

    public Integer getWHeightAbs() {
        return (Integer) properties.get("wHeightAbs");}

    public Integer getWHeightAbsType() {
        return (Integer) properties.get("wHeightAbs_type");}

    public Integer getFContextualSpacing() {
            return (Integer)properties.get("fContextualSpacing");}

    public Integer getFBiDi() {
        return (Integer)properties.get("fBiDi");}

    public ParagraphPropertyStore getTblStylePr() {
        return (ParagraphPropertyStore)properties.get("tblStylePr");}

    public Integer getFSuppressOverlap() {
        return (Integer)properties.get("fSuppressOverlap");}

    public PAP getPropsRM() {
        return (PAP)properties.get("propsRM");
    }

    public Integer getFHasOldProps(){
      return (Integer)properties.get("fHasOldProps");}

    public Boolean getSkipPropRM(){
      return (Boolean)properties.get("skipPropRM");
    }

    /**
     * An unset flag counts as false.
     */
    public boolean isSkipPropRM(){
      return (getSkipPropRM() != null) ? getSkipPropRM().booleanValue() : false;}

    public LegacyBorderCode getBrcTop10(){
      return (LegacyBorderCode) properties.get("brcTop10");}

    public void setRight(int param) {
        properties.put("right", new Integer(param));}

    public LegacyBorderCode getBrcLeft10(){
      return (LegacyBorderCode) properties.get("brcLeft10");}

    public void setRightChar(int param) {
        properties.put("right_char", new Integer(param));}

    public LegacyBorderCode getBrcBottom10(){
      return (LegacyBorderCode) properties.get("brcBottom10");}

    public void setBeforeLines(int param) {
        properties.put( "before_lines", new Integer(param));}

    public LegacyBorderCode getBrcRight10(){
      return (LegacyBorderCode) properties.get("brcRight10");}

    public void setAfterLines(int param) {
        properties.put( "after_lines", new Integer(param));}

    public LegacyBorderCode getBrcBetween10(){
      return (LegacyBorderCode) properties.get( "brcBetween10");}

    public void setBeforeAutospacing(int param) {
        properties.put( "before_autospacing", new Integer(param));}

    public LegacyBorderCode getBrcBar10(){
      return (LegacyBorderCode) properties.get( "brcBar10");}

    public void setAfterAutospacing(int param) {
        properties.put( "after_autospacing", new Integer(param));}

  //-----------------------------------------------------------------------

    public BorderCode getBrcTop(){
      return (BorderCode) properties.get( "brcTop" );}

    public void setWHeightAbs(int param) {
        properties.put( "wHeightAbs", new Integer(param));}

    public BorderCode getBrcLeft(){
      return (BorderCode) properties.get( "brcLeft" );}

    public void setWHeightAbsType(int param) {
        properties.put( "wHeightAbs_type", new Integer(param));}

    public BorderCode getBrcBottom(){
      return (BorderCode) properties.get( "brcBottom" );}

    public void setFContextualSpacing(int param) {
        properties.put( "fContextualSpacing", new Integer(param));}

    public BorderCode getBrcRight(){
      return (BorderCode) properties.get( "brcRight" );}

    public void setFBiDi(int param) {
        properties.put( "fBiDi", new Integer(param));}

    public BorderCode getBrcBetween(){
      return (BorderCode) properties.get( "brcBetween" );}

    public void setFSuppressOverlap(int param) {
        properties.put( "fSuppressOverlap", new Integer(param));}

    public BorderCode getBrcBar(){
      return (BorderCode) properties.get( "brcBar" );}

    public void setFHasOldProps(int param) {
        // Autoboxed to Integer, which matches the getter's cast.
        properties.put( "fHasOldProps", param);}

    public Integer getDxaFromText(){
      return (Integer) properties.get( "dxaFromText" );}

    public Integer getDyaFromText(){
      return (Integer) properties.get( "dyaFromText" );}

    public ShadingDescriptor getShd(){
      return (ShadingDescriptor) properties.get( "shd" );}

    public Integer getDcs(){
      return (Integer) properties.get( "dcs" );}

    public Integer getLvl(){
      return (Integer) properties.get( "lvl" );}

    public Integer getFNumRMins(){
      return (Integer) properties.get( "fNumRMins" );}

    public ListNumberDesc getAnld(){
      return (ListNumberDesc) properties.get( "anld" );}

    public RevisionMark getPropRMark() {
      return (RevisionMark) properties.get( "propRMark" );}

    public NumberRevision getNumrm() {
      return (NumberRevision) properties.get( "numrm" );}

    public Integer getItbdDelMac(){
      return (Integer) properties.get( "itbdDelMac" );}

    public Integer getItbdAddMac() {
      return (Integer) properties.get( "itbdAddMac" );}

    public int[] getRgdxaDel(){
      return (int[]) properties.get( "rgdxaDel" );}

    public int[] getRgdxaClose() {
        return (int[]) properties.get( "rgdxaClose" );}

    public int[] getRgdxaAdd() {
        return (int[]) properties.get( "rgdxaAdd" );}

  	//-----------------------------------------------------------------------
    public void setDyaAfter(long param) {
        properties.put( "dyaAfter", new Long(param));}

    public void setBrcLeft(BorderCode param) {
        properties.put( "brcLeft", param);
    }

    public void setBrcLeft10(LegacyBorderCode param) {
        properties.put( "brcLeft10", param);}

    public void setRgdxaClose(int[] param) {
        properties.put( "rgdxaClose", param);}

  	//-----------------------------------------------------------------------

	public boolean hasFrameProps()
	{
		// True when any of seven frame keys is present, whatever its value. isDefaultFrame looks
		// at values instead, so a frame set to all zeros has frame properties and is still the
		// default frame.
		return
			(getDcs() != null) ||
			(getWHeightAbs() != null) ||
			(getWr() != null) ||
			(getPcHorz() != null) ||
			(getPcVert() != null) ||
			(getDxaAbs() != null) ||
			(getDyaAbs() != null);
	}

  //-----------------------------------------------------------------------
	public void setTblDepth(long param) {
        properties.put( "tblDepth", new Long(param));}

  	//-----------------------------------------------------------------------
	public void setBrcBottom(BorderCode param) {
        properties.put( "brcBottom", param);}

	public void setBrcBottom10(LegacyBorderCode param) {
        properties.put( "brcBottom10", param);}

  //-----------------------------------------------------------------------
	public void setRgdxaAdd(int[] param) {
        properties.put("rgdxaAdd", param);}

	public boolean isDefaultFrame()
	{
		// True when each of ten frame values is unset or zero. It also checks dxaWidth,
		// dxaFromText and dyaFromText, which hasFrameProps ignores.
		if (
			((getDxaAbs() == null) || (getDxaAbs().intValue() == 0)) && // -- Default value
			((getDyaAbs() == null) || (getDyaAbs().intValue() == 0)) && // -- Default value
			((getPcVert() == null) || (getPcVert().intValue() == 0)) && // -- Default value
			((getPcHorz() == null) || (getPcHorz().intValue() == 0)) && // -- Default value
			((getDxaFromText() == null) || (getDxaFromText().intValue() == 0)) && // -- Default value
			((getDyaFromText() == null) || (getDyaFromText().intValue() == 0)) && // -- Default value
			((getDcs() == null) || (getDcs().intValue() == 0)) && // -- Default value
			((getDxaWidth() == null) || (getDxaWidth().intValue() == 0)) && // -- Default value
			((getWHeightAbs() == null) || (getWHeightAbs().intValue() == 0)) && // -- Default value
			((getWr() == null) || (getWr().intValue() == 0)))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

//-----------------------------------------------------------------------
	@Override
	public Object clone()
	{
        // The copy has no WordDoc. The map is first copied shallowly. Then the line spacing, both
        // border forms, shading, tab list and arrays, numbering block and revision mark are
        // replaced by their own copies, so sprms that change those objects in place on one PAP
        // leave the other alone. Values not listed, such as propsRM, numrm and the table style
        // ones, stay shared.
        PAP rv = new PAP(null);
        rv.properties = (HashMap) properties.clone();

		if (getLspd() != null) {
            rv.setLspd((LineSpacing) getLspd().copy());}
		if (getBrcTop() != null) {
            rv.setBrcTop(getBrcTop().copy());}
		if (getBrcLeft() != null) {
            rv.setBrcLeft(getBrcLeft().copy());}
		if (getBrcBottom() != null) {
            rv.setBrcBottom(getBrcBottom().copy());}
		if (getBrcRight() != null) {
            rv.setBrcRight(getBrcRight().copy());}
		if (getBrcBetween() != null) {
            rv.setBrcBetween(getBrcBetween().copy());}
		if (getBrcBar() != null) {
            rv.setBrcBar(getBrcBar().copy());}

		if (getBrcTop10() != null) {
            rv.setBrcTop10((LegacyBorderCode) getBrcTop10().copy());}
		if (getBrcLeft10() != null) {
            rv.setBrcLeft10((LegacyBorderCode) getBrcLeft10().copy());}
		if (getBrcBottom10() != null) {
            rv.setBrcBottom10((LegacyBorderCode) getBrcBottom10().copy());}
		if (getBrcRight10() != null) {
            rv.setBrcRight10((LegacyBorderCode) getBrcRight10().copy());}
		if (getBrcBetween10() != null) {
            rv.setBrcBetween10((LegacyBorderCode) getBrcBetween10().copy());}
		if (getBrcBar10() != null) {
            rv.setBrcBar10((LegacyBorderCode) getBrcBar10().copy());}

		if (getShd() != null) {
            rv.setShd(getShd().copy());}

		// the tab stops, anld and revision mark are changed in place by later sprms
		if (getRftbd() != null) {
			// Each tab descriptor is copied separately, because the tab sprms set justification
			// and leader on the list entries themselves.
			List tabs = new ArrayList(getRftbd().size());
			for (Object tab : getRftbd()) {
				tabs.add(((JustificationInfo) tab).copy());}
            rv.setRftbd(tabs);}
		if (getRgdxaDel() != null) {
            // clone on an int array copies the whole array, so later tab sprms writing into it
            // leave this copy unchanged.
            rv.setRgdxaDel(getRgdxaDel().clone());}
		if (getRgdxaClose() != null) {
            rv.setRgdxaClose(getRgdxaClose().clone());}
		if (getRgdxaAdd() != null) {
            rv.setRgdxaAdd(getRgdxaAdd().clone());}
		if (getAnld() != null) {
            rv.setAnld(getAnld().copy());}
		if (getPropRMark() != null) {
            rv.setPropRMark(getPropRMark().copy());}

		return rv;
	}

    public void setIstd(int param) {
        // A second style index on the same paragraph marks istdChanged; resetIstd clears both
        // keys.
        if (properties.get("istd") != null) {
            properties.put("istdChanged", Boolean.TRUE);
        }
        properties.put( "istd", new Integer(param));}

    public boolean hasIstd() {
        return properties.get("istd") != null;
    }

    /** whether the style index was set again after the paragraph's own one */
    public boolean isIstdChanged() {
        return properties.get("istdChanged") != null;
    }

    public void resetIstd() {
        // Removing both keys makes the next setIstd count as the first again.
        properties.remove("istd");
        properties.remove("istdChanged");
    }

    public void setBrcRight(BorderCode param) {
        properties.put( "brcRight", param);}

    public void setBrcRight10(LegacyBorderCode param) {
        properties.put( "brcRight10", param);}

    public boolean isEndCell() {
      // An unset end-cell flag counts as false; otherwise FlagUtil.isSet decides.
      return (getFEndCell() == null) ? false : FlagUtil.isSet(getFEndCell().intValue());}

    /**
     * dcs must be set, since the Integer is unboxed; for example dcs 0x0019 gives type 1.
     */
    public int getDcsType() {
      // the low 3 bits of dcs hold the drop cap type
      return getDcs().intValue() & 0x0007; // -- 0000 0000 0000 0111
    }

    public void setJc(int param) {
        properties.put( "jc", new Integer(param));}

    public void setBrcBetween(BorderCode param) {
        properties.put( "brcBetween", param);}

    public void setBrcBetween10(LegacyBorderCode param) {
        properties.put( "brcBetween10", param);}

    /**
     * Has the same precondition. For 0x0019, masking with 0x0078 gives 0x0018, and the shift by 3
     * gives level 3.
     */
    public int getDcsLevel() {
      // bits 3-6 of dcs hold the drop cap level
      return ((getDcs().intValue() & 0x0078) >> 3); // -- 0000 0000 0111 1000
    }

    public void setFKeep(int param) {
        properties.put( "fKeep", new Integer(param));}

    public void setBrcBar(BorderCode param) {
        properties.put( "brcBar", param);}

    public void setBrcBar10(LegacyBorderCode param) {
        properties.put( "brcBar10", param);}

    /**
     * wr must be set, because getWr is unboxed. Values 0, 1 and 2 pass through, 3 gives 5, and
     * anything else gives 0, with a debug check when DebugLog is enabled.
     */
    public int getFramePrWrap(){
      int wrap = 0;
      int wr = getWr();
      switch(wr){
        case 0x0000:
          wrap = 0;
          break;
        case 0x0001:
          wrap = 1;
          break;
        case 0x0002:
          wrap = 2;
          break;
        case 0x0003:
          wrap = 5;
          break;
        default:
            if(DebugLog.enabled) DebugLog.check(false, "Invalid Value - FramePr_Wrap: " + wr , true);
          break;
      }
      return wrap;
    }

    public void setFKeepFollow(int param) {
        properties.put( "fKeepFollow", new Integer(param));}

    /**
     * pcHorz must be set. Values 0, 1 and 2 give 1, 2 and 3; any other value gives 1, after a
     * debug check when DebugLog is enabled.
     */
    public int getHorzPosition(){
      int hPosition = 1;
      switch(getPcHorz()){
        case 0x0000:
          hPosition = 1;
          break;
        case 0x0001:
          hPosition = 2;
          break;
        case 0x0002:
          hPosition = 3;
          break;
        default:
            if(DebugLog.enabled) DebugLog.check(false, "Invalid Value", true);
          break;
      }
      return hPosition;
    }

    public void setFPageBreakBefore(int param) {
        properties.put( "fPageBreakBefore", new Integer(param));}

    /**
     * pcVert must be set. Values 0, 1 and 2 give 2, 3 and 1; any other value gives 2, after a
     * debug check when DebugLog is enabled.
     */
    public int getVertPosition(){
      int vPosition = 2;
      int pcVert = getPcVert();
      switch(pcVert){
        case 0x0000:
          vPosition = 2;
          break;
        case 0x0001:
          vPosition = 3;
          break;
        case 0x0002:
          vPosition = 1;
          break;
        default:
            if(DebugLog.enabled) DebugLog.check(false, "Invalid Value pcVert: " + pcVert, true);
          break;
      }
      return vPosition;
    }

    public void setPcVert(int param) {
        properties.put( "pcVert", new Integer(param));}

    public void setPcHorz(int param) {
        properties.put( "pcHorz", new Integer(param));}

    public boolean isFLocked() {
      // fLocked must be set; unlike isEndCell, there is no null check here.
      return FlagUtil.isSet(getFLocked().intValue());
    }

    public void setBrcp(int param) {
        properties.put( "brcp", new Integer(param));}

    /**
     * True when either the list override index or the level is present, even if the other is not.
     */
    public boolean hasListInfo() {
        return (getIlfo() != null) || (getIlvl() != null);}

    public void setBrcl(int param) {
        properties.put( "brcl", new Integer(param));}

    public boolean hasRMark() {
      // True only when a revision mark is stored and its fPropRMark value passes
      // CharacterProperties.isToggleValue.
      return (getPropRMark() != null) ? CharacterProperties.isToggleValue(getPropRMark().getFPropRMark().intValue()) : false;}

    public void setIlvl(int param) {
        properties.put( "ilvl", new Integer(param));}

    public boolean isHasOldProps() {
      // An unset flag counts as false.
      return (getFHasOldProps() != null) ? FlagUtil.isSet(getFHasOldProps().intValue()) : false;}

    public void setFNoLnn(int param) {
        properties.put( "fNoLnn", new Integer(param));}

    public boolean isEmpty() {
      return properties.isEmpty();
    }

    public void retainRevisionProps() {
        // Keeps only the revision mark, the old-properties snapshot, the number revision and the
        // table keys fInTable, fEndCell, tblDepth and fTtp. Every other property is dropped, istd
        // and istdChanged included. The kept objects are shared, not copied.
        PAP revisionProperties = new PAP(wordDoc);

        if(getPropRMark() != null) {
          revisionProperties.setPropRMark(getPropRMark());
        }

        if(getPropsRM() != null) {
          revisionProperties.setPropsRM(getPropsRM());
        }

        if(getNumrm() != null) {
          revisionProperties.setNumrm(getNumrm());
        }

        if(getFInTable() != null) {
                revisionProperties.setFInTable(getFInTable().intValue());
        }

        if(getFEndCell() != null) {
                revisionProperties.setFEndCell(getFEndCell().intValue());
        }

        // getTblDepth stores 1 when the depth is unset, so the rebuilt map always carries a depth.
        if(getTblDepth() != null) {
                revisionProperties.setTblDepth(getTblDepth().longValue());
        }

        if(getFTtp() != null) {
                revisionProperties.setFTtp(getFTtp().intValue());
        }

        // This PAP takes over the temporary PAP's map, and the old map is discarded.
        properties = revisionProperties.properties;
    }

    public void setIlfo(int param) {
        properties.put( "ilfo", new Integer(param));}

	/**
	 * Null until a style sprm has been applied; retainRevisionProps and resetIstd both remove it.
	 */
	public Integer getIstd() {
      return (Integer) properties.get( "istd" );}

    public void setFSideBySide(int param) {
        properties.put( "fSideBySide", new Integer(param));}

    public Integer getJc(){
      return (Integer)properties.get( "jc");}

    public void setFNoAutoHyph(int param) {
        properties.put( "fNoAutoHyph", new Integer(param));}

    public Integer getFKeep(){
      return (Integer) properties.get( "fKeep" );}

    public void setFWidowControl(int param) {
        properties.put( "fWidowControl", new Integer(param));}

    public Integer getFKeepFollow(){
      return (Integer) properties.get( "fKeepFollow" );}

    public void setDxaRight(int param) {
        properties.put( "dxaRight", new Integer(param));}

    public Integer getFPageBreakBefore(){
      return (Integer) properties.get( "fPageBreakBefore" );}

    public void setDxaLeft(int param) {
        properties.put( "dxaLeft", new Integer(param));}

    public Integer getPcVert() {
      return (Integer) properties.get( "pcVert" );}

    public void setDxaLeft1(int param) {
        properties.put( "dxaLeft1", new Integer(param));}

    public Integer getPcHorz(){
      return (Integer) properties.get( "pcHorz" );}

    public void setFCrLf(int param) {
        properties.put( "fCrLf", new Integer(param));}

    public Integer getIlvl() {
        return (Integer) properties.get( "ilvl");}

    public void setFUsePgsuSettings(int param) {
        properties.put( "fUsePgsuSettings", new Integer(param));}

    public Integer getFNoLnn() {
        return (Integer) properties.get( "fNoLnn" );}

    public void setFAdjustRight(int param) {
        properties.put( "fAdjustRight", new Integer(param));}

    public Integer getIlfo() {
        return (Integer) properties.get( "ilfo" );}

    public void setFKinsoku(int param) {
        properties.put( "fKinsoku", new Integer(param));}

    public Integer getFSideBySide() {
        return (Integer) properties.get( "fSideBySide" );}

    public void setFWordWrap(int param) {
        properties.put( "fWordWrap", new Integer(param));}
}
