/*
 * Unit tests of rule matching, range bounds, since windows and group joining, built directly
 * without a parser.
 */
package aclmanager.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class RuleTest {
	
	/**
	 * Gives the yyyyMMdd date that lies the given number of days before today; a negative count
	 * gives a future date.
	 */
	private static String daysAgo(int days){
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
	}

	@Test
	public void rulesAcceptOnlyValuesOfTheirOwnTag(){
		Rule equals = new Rule("Bolo", "Cake", Rule.RuleType.equals);
		Rule contains = new Rule("Bolo", "Cake", Rule.RuleType.contains);
		// The comma and space split the value into the words "grande" and "cake".
		Rule containsAll = new Rule("Bolo", "grande, cake", Rule.RuleType.containsall);
		
		assertTrue(equals.checkPermission(new TagValue("Bolo", "Cake")));
		assertFalse(equals.checkPermission(new TagValue("Bolo", "Cakes")));
		assertFalse(equals.checkPermission(new TagValue("Torta", "Cake")));
		assertTrue(contains.checkPermission(new TagValue("Bolo", "Big Cakes")));
		// Contains matching is case-sensitive, so "cake" is refused.
		assertFalse(contains.checkPermission(new TagValue("Bolo", "cake")));
		assertTrue(containsAll.checkPermission(new TagValue("Bolo", "cake supper grande")));
		// Word matching is exact, so "cakes" does not count as "cake".
		assertFalse(containsAll.checkPermission(new TagValue("Bolo", "grande cakes")));
	}

	@Test
	public void rangeIncludesBothEnds() throws IOException{
		Rule range = new RuleRange("Modality", "CR", "MR", Rule.RuleType.range);
		
		assertTrue(range.checkPermission(new TagValue("Modality", "CR")));
		assertTrue(range.checkPermission(new TagValue("Modality", "MR")));
		// "MRI" sorts after the upper bound "MR" and is refused.
		assertFalse(range.checkPermission(new TagValue("Modality", "MRI")));
	}

	@Test
	public void sinceAcceptsDatesOfItsWindowOnly() throws IOException{
		Rule since = new RuleSince("Date", "7", Calendar.DAY_OF_MONTH);
		
		assertTrue(since.checkPermission(new TagValue("Date", daysAgo(0))));
		// Exactly seven days back is still inside a seven-day window, while eight days back is
		// outside it.
		assertTrue(since.checkPermission(new TagValue("Date", daysAgo(7))));
		assertFalse(since.checkPermission(new TagValue("Date", daysAgo(8))));
		// Tomorrow lies beyond today, so it is refused.
		assertFalse(since.checkPermission(new TagValue("Date", daysAgo(-1))));
	}

	@Test(expected = IOException.class)
	public void sinceNeedsAWholeNumber() throws IOException{
		new RuleSince("Date", "seven", Calendar.DAY_OF_MONTH);
	}

	@Test
	public void groupsJoinTheirRulesWithOrAndAnd(){
		RuleGroup permissive = new RuleGroup(RuleGroup.RuleGroupType.permissive);
		RuleGroup strict = new RuleGroup(RuleGroup.RuleGroupType.strict);
		for(RuleGroup group: new RuleGroup[]{permissive, strict}){
			group.add(new Rule("Bolo", "Cake", Rule.RuleType.equals));
			group.add(new Rule("Bolo", "ak", Rule.RuleType.contains));
		}
		
		// "Cake" passes both the equals rule and the contains "ak" rule, which a strict group
		// needs. "Bake" passes only the contains rule, so it is enough for the permissive group
		// but not the strict one. "Pie" passes neither rule.
		assertTrue(strict.checkPermission(new TagValue("Bolo", "Cake")));
		assertFalse(strict.checkPermission(new TagValue("Bolo", "Bake")));
		assertTrue(permissive.checkPermission(new TagValue("Bolo", "Bake")));
		assertFalse(permissive.checkPermission(new TagValue("Bolo", "Pie")));
	}
}
