/*
 * Reads test.xml by hand into a LuceneQueryACLManager backed by a SimpleACLManager, walking
 * principal, group and rule elements the same way ACLXMLParser does. Unlike the parser, only since
 * rules get their own type here. Every other rule, range included, becomes a plain Rule built from
 * its name and value attributes. Errors are printed to standard output instead of being thrown.
 */
package aclmanager.debug;

import aclmanager.core.LuceneQueryACLManager;
import aclmanager.core.SimpleACLManager;
import aclmanager.models.Principal;
import aclmanager.models.Rule;
import aclmanager.models.RuleGroup;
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

public class ACLXMLParserTest {

	public static void main(String[] args){
		
		File xmlFile = new File("test.xml");
		LuceneQueryACLManager manager = new LuceneQueryACLManager(
				new SimpleACLManager());
		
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
				
				ArrayList<Element> groupList = new ArrayList<Element>();
				groupList.addAll(node.getChildren("permissive"));
				groupList.addAll(node.getChildren("strict"));
				
				for (Element group : groupList){
					String groupName = group.getName();

					
					RuleGroup grp = new RuleGroup(RuleGroup.RuleGroupType.valueOf(groupName));
					List<Element> ruleList = group.getChildren();
					
					for (Element rule : ruleList){
						try{
							Rule.RuleType type = Rule.RuleType.valueOf(rule.getName());
							
							String tag;
							String value;
							
							switch(type){
								case since:
									tag = rule.getAttributeValue("name");
									value = rule.getAttributeValue("value");
									// A result of -1 leaves the since rule out of the group.
									int unit = DateUtils.stupidConversion(rule.getAttribute("unit").getValue());
									
									if (unit != -1)
										grp.add(new RuleSince(tag, value, unit));
									
								break;
								
								default:
									tag = rule.getAttributeValue("name");
									value = rule.getAttributeValue("value");
									// Range rules land here too, so their valueFrom and valueTo
									// attributes are not read.
									grp.add(new Rule(tag, value, type));
							}
						}catch (IllegalArgumentException ill){
							// Only unknown rule names are caught here; an IOException from
							// RuleSince reaches the outer catch and ends the whole run.
							System.out.println("Cannot Parse query");
						}
					}
					
					// Inserts pass through the wrapper to the SimpleACLManager.
					manager.insertACL(principal, grp);
				}
			} // ENDFOR ALL PRINCIPALS ELEMENTS
			
					
		} catch (IOException io) {
			System.out.println(io.getMessage());
		} catch (JDOMException jdomex) {
			System.out.println(jdomex.getMessage());
		}
		
	}
	
}
