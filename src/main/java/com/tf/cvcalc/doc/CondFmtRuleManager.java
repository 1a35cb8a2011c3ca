package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRegion;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The conditional formats of a sheet: the regions they apply to and their rules, by format id.
 */
public class CondFmtRuleManager {

	protected final List<CVRegion> regions = new ArrayList<CVRegion>();
	protected final List<CondFmtRule> rules = new ArrayList<CondFmtRule>();
	private final Map<Integer, List<CondFmtRule>> byRegion = new LinkedHashMap<Integer, List<CondFmtRule>>();

	/** Adds the region and returns its index. */
	public int addRegion(CVRegion region) {
		regions.add(region);
		return regions.size() - 1;
	}

	public CVRegion getRegion(int index) {
		return index >= 0 && index < regions.size() ? regions.get(index) : null;
	}

	public int getRegionCount() {
		return regions.size();
	}

	/** Adds the rule under its region; ordered keeps the rules by priority. */
	public void addRule(CondFmtRule rule, boolean ordered) {
		if (rule == null) {
			return;
		}
		rules.add(rule);
		List<CondFmtRule> list = byRegion.get(rule.regionIndex);
		if (list == null) {
			list = new ArrayList<CondFmtRule>();
			byRegion.put(rule.regionIndex, list);
		}
		list.add(rule);
		if (ordered) {
			list.sort((a, b) -> Integer.compare(a.priority, b.priority));
		}
	}

	/** The rules of the region, or null. */
	public List<CondFmtRule> getRules(int regionIndex) {
		return byRegion.get(regionIndex);
	}

	/** The index-th rule of the region, or null. */
	public CondFmtRule getRule(int regionIndex, int index) {
		List<CondFmtRule> list = byRegion.get(regionIndex);
		return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
	}

	public void clearAll() {
		regions.clear();
		rules.clear();
		byRegion.clear();
	}
}
