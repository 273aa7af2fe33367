/*
 * Builds a SimpleACLManager from an access-list XML file. Each principal element becomes a
 * Principal, each permissive or strict child becomes a RuleGroup, and each rule element inside a
 * group becomes a Rule chosen by its element name through foundRuleEvent. Every group is handed to
 * insertACL as soon as its rules are read. I/O and XML failures abort the whole parse as
 * CannotParseFileException, while a single bad rule is only reported and skipped.
 */
package aclmanager.core;

import aclmanager.exceptions.CannotParseFileException;
import aclmanager.models.Principal;
import aclmanager.models.Rule;
import aclmanager.models.RuleGroup;
import aclmanager.models.RuleRange;
import aclmanager.models.RuleSince;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import utils.DateUtils;

public class ACLXMLParser {
	
	public static final ACLManagerInterface parseFromFile(File xmlFile) throws CannotParseFileException{
		ACLManagerInterface manager = new SimpleACLManager();
		SAXBuilder builder = new SAXBuilder();
		// keep external entities out of the parsed file
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		try {
			Document document = builder.build(xmlFile);
			Element rootNode = document.getRootElement();
			List<Element> list = rootNode.getChildren("principal"); 
			
			for (Element node : list) {
				
				String principalName = node.getAttributeValue("name");
				String principalValue = node.getAttributeValue("value");
				
				Principal principal = new Principal(principalName, principalValue);
				
				// All permissive groups of a principal are collected before its strict ones, so
				// their relative order in the file is not kept.
				ArrayList<Element> groupList = new ArrayList<Element>();
				groupList.addAll(node.getChildren("permissive"));
				groupList.addAll(node.getChildren("strict"));
				
				for (Element group : groupList){
					String groupName = group.getName();
					
					// The element name is used as the enum constant, which matches because only
					// permissive and strict children were collected.
					RuleGroup grp = new RuleGroup(RuleGroup.RuleGroupType.valueOf(groupName));
					List<Element> ruleList = group.getChildren();
					
					for (Element rule : ruleList){
						try{
							// An element name that is no RuleType constant throws
							// IllegalArgumentException, which is caught below so that only that
							// rule is skipped.
							Rule.RuleType type = Rule.RuleType.valueOf(rule.getName());
							Rule newRule = foundRuleEvent(type, rule);
							
							if(newRule != null)
								grp.add(newRule);
						}catch (IllegalArgumentException ill){
							System.err.println("Cannot Parse query: " + rule.getName());
						}
					}
					
					// Groups are inserted even when every rule was skipped, leaving an empty group
					// in the principal's list.
					manager.insertACL(principal, grp);
				}
			}
			
			
		} catch (IOException io) {
			throw new CannotParseFileException(io);
		} catch (JDOMException jdomex) {
			throw new CannotParseFileException(jdomex);
		}
		
		return manager;
	}
	
	/**
	 * Maps one rule element to its Rule subtype, returning null whenever the rule cannot be built
	 * so that the caller leaves it out.
	 */
	private static Rule foundRuleEvent(Rule.RuleType type, Element rule) {
		String tag;
		String value;
		
		switch(type){
			case since:
			tag = rule.getAttributeValue("name");
			value = rule.getAttributeValue("value");
			// A result of -1 from stupidConversion drops the rule.
			int unit = DateUtils.stupidConversion(rule.getAttribute("unit").getValue());
			
			if (unit != -1) {
				try {
					return new RuleSince(tag, value, unit);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
			return null;
			
			case range:
			tag = rule.getAttributeValue("name");
			// Range rules read valueFrom and valueTo instead of value.
			String valueFrom = rule.getAttributeValue("valueFrom");
			String valueTo = rule.getAttributeValue("valueTo");
			
			try {
				return new RuleRange(tag, valueFrom, valueTo, type);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			
			case equals:
			case contains:
			case containsall:
			tag = rule.getAttributeValue("name");
			value = rule.getAttributeValue("value");
			return new Rule(tag, value, type);
			
			default: return null;
		}
		
	}

}
