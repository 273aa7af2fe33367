/*
 * Wraps another ACLManagerInterface and forwards every interface call to it. It adds
 * produceQueryFilter, which turns a principal's rule groups into a Lucene query clause.
 * processRule renders each rule, and processGroup joins a group's rules with OR for permissive
 * groups and AND for strict ones; the groups are then joined with OR. The wrapper keeps no ACL
 * state of its own, so inserts made through it or through the inner manager are seen by both.
 */
package aclmanager.core;

import aclmanager.models.Principal;
import aclmanager.models.Rule;
import aclmanager.models.RuleGroup;
import aclmanager.models.RuleRange;
import aclmanager.models.RuleSince;
import aclmanager.models.TagValue;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

public class LuceneQueryACLManager implements ACLManagerInterface{
	
	
	/**
	 * Shared by all instances; since-ranges are written as yyyyMMdd day stamps.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	private ACLManagerInterface innerManager;
	

	public LuceneQueryACLManager(ACLManagerInterface innerManager){		
		this.innerManager = innerManager;
	}

	

	public boolean checkPermition(Principal principal, Collection<TagValue> tagValues) {
		return innerManager.checkPermition(principal, tagValues);
	}

	public boolean checkPermition(Principal principal, TagValue tagValue) {
		return innerManager.checkPermition(principal, tagValue);
	}

	public boolean containsKey(Principal o) {
		return innerManager.containsKey(o);
	}

	public List<RuleGroup> get(Principal o) {
		return innerManager.get(o);
	}

	public void insertACL(Principal princ, RuleGroup group) {
		innerManager.insertACL(princ, group);
	}

	public Set<Principal> principalSet() {
		return innerManager.principalSet();

	}
	
	/**
	 * Returns a parenthesised clause for one group, or an empty string when the group has no
	 * complete rules; e.g. a permissive group with contains Modality=CT and equals Name=X gives
	 * (Modality:CT OR Name:"X").
	 */
	private String processGroup(RuleGroup group){
		if(group.isEmpty()){
			return "";
		}
		
		Iterator<Rule> it = group.iterator();
		String operator = null;
		switch(group.getType()){
			case permissive:
				operator = " OR ";
			break;
			
			case strict:
				operator = " AND ";
			break;
		}
		
		Rule r = it.next();
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		
		if (r.isComplete()){
			builder.append(processRule(r));
		}
		
		while(it.hasNext()){
			r = it.next();
			if(!r.isComplete()){
				continue;
			}
			// A length above 1 means something follows the opening parenthesis, so an incomplete
			// first rule does not leave a leading operator.
			if(builder.length() > 1){
				builder.append(operator);
			}
			builder.append(processRule(r));
		}
		
		if(builder.length() == 1){
			return "";
		}
		builder.append(")");
		
		return builder.toString();
	}

	private String processRule(Rule rule){
		if(!rule.isComplete()){
			return "";
		}
		
		switch(rule.getType()){
			case since:
				Calendar cal = Calendar.getInstance();
				
				RuleSince s = (RuleSince) rule;
				Calendar rolledBack = Calendar.getInstance();
				// The range ends now and starts value units back: value 3 with a unit of months
				// spans the three months up to today.
				rolledBack.add(s.getTimeUnit(), -Integer.parseInt(s.getValue()));
				return rule.getTag() + ":[" + dateFormat.format(rolledBack.getTime()) + " TO " + dateFormat.format(cal.getTime()) + "]";
				
			case range:
				RuleRange rangeRule = (RuleRange) rule;
				return rule.getTag() + ":[" + rangeRule.getValueFrom() + " TO " + rangeRule.getValueTo() + "]";
				
			case contains:
				return rule.getTag() + ":" + rule.getValue();
				
			case containsall:
				StringBuilder builder = new StringBuilder(rule.getTag());
				builder.append(":(");
				// Words split on non-word characters are each made required, so value "a b,c"
				// gives tag:(+a +b +c ).
				Scanner scn = new Scanner(rule.getValue()).useDelimiter("\\W+");
				
				while(scn.hasNext()){
					builder.append("+");
					builder.append(scn.next());
					builder.append(" ");
				}
				
				builder.append(")");
				scn.close();
				return builder.toString();
				
			case equals:
				return rule.getTag() + ":\"" + rule.getValue() + "\"";
				
			default: return "";
		}
	}
	
	/**
	 * Returns an empty string for an unknown principal or one with no groups; otherwise the clause
	 * starts with " AND " so it can be appended to an existing query, e.g. groups (a:1) and (b:2)
	 * give " AND ((a:1) OR (b:2))".
	 */
	public String produceQueryFilter(Principal principal){
		if(!innerManager.containsKey(principal)){
			return "";
		}
		List<RuleGroup> groups = innerManager.get(principal);
		
		if(groups.isEmpty()){
			return "";
		}
		
		String operator = " AND ";
		StringBuilder builder = new StringBuilder(operator);
		
		builder.append("(");
		// start marks the position just after " AND (", so a length still equal to it means every
		// group rendered empty.
		int start = builder.length();
		Iterator<RuleGroup> grpIt = groups.iterator();
		RuleGroup grp = grpIt.next();
		 
		builder.append(processGroup(grp));
		operator = " OR ";
		
		while(grpIt.hasNext()){
			grp = grpIt.next();
			String processed = processGroup(grp);
			if(processed.isEmpty()){
				continue;
			}
			if(builder.length() > start){
				builder.append(operator);
			}
			builder.append(processed);
		}
		
		if(builder.length() == start){
			return "";
		}
		builder.append(")");
		
		return builder.toString();
	}

	public void save(OutputStream outputStream) throws IOException {
		innerManager.save(outputStream);
	}
}
