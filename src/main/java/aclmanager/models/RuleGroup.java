/*
 * Joins rules under one of two modes and checks a tag value against all of them in the order they
 * were added. Rules are owned by the group's list and exposed only through add, iterator and
 * isEmpty. generateXML nests each rule's element under an element named after the group's type.
 */
package aclmanager.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom2.Element;

public class RuleGroup {
	
	public enum RuleGroupType { permissive, strict }
	
	private RuleGroupType type;
	private List<Rule> rules = new ArrayList<Rule>();
	
	public RuleGroup(RuleGroupType type){
		this.type = type;
	}

	public void add(Rule rule){
		rules.add(rule);
	}

	public boolean isEmpty(){
		return rules.isEmpty();
	}

	public Iterator<Rule> iterator(){
		return rules.iterator();
	}

	public RuleGroupType getType(){
		return type;
	}

	/** Permissive: any rule accepts; strict: every rule accepts, as the filter joins them with OR and AND. */
	public boolean checkPermission(TagValue tagValue){
		for(Rule rule: rules){
			boolean accepted = rule.checkPermission(tagValue);
			// The first accepting rule settles a permissive group, and the first refusing rule
			// settles a strict one.
			if (type == RuleGroupType.permissive && accepted){
				return true;
			}
			if (type == RuleGroupType.strict && !accepted){
				return false;
			}
		}
		// Reached when nothing settled the answer early. An empty strict group accepts, and an
		// empty permissive group refuses.
		return type == RuleGroupType.strict;
	}

	public Element generateXML(){
		Element group = new Element(type.name());
		for(Rule rule: rules){
			group.addContent(rule.generateXML());
		}
		return group;
	}
}
