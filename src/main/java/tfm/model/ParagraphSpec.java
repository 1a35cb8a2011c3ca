/*
 * Holds an ordered list of RunValue runs plus paragraph settings: props, bullet, language, font
 * and an integer level. Runs are appended by addRun and read back through iterator in insertion
 * order. The other settings are independent fields that setters overwrite.
 */
package tfm.model;

import java.util.ArrayList;
import java.util.Iterator;

public class ParagraphSpec extends ModelBase
{
	private ArrayList runs = new ArrayList();
	private ReferenceRecord props = null;
	private String bullet = null;
	private String language = null;
	private String font = null;
	/**
	 * Stays -1 until setLevel runs; setLevel accepts any int without checks.
	 */
	private int level = -1;
	
	public int getLevel()
	{
		return level;
	}
	
	public void setLevel(int level)
	{
		this.level = level;
	}
	
	public void setBullet(String bullet)
	{
		this.bullet = bullet;
	}
	
	public void setProps(ReferenceRecord props)
	{
		this.props = props;
	}

	public void addRun(RunValue run)
	{
		runs.add(run);
	}
	
	public Iterator iterator() { return runs.iterator(); }
	
	public void setLanguage(String language)
	{
		this.language = language;
	}
	
	public String getLanguage()
	{
		return language;
	}
}
