/*
 * Keeps the ACL in memory as a HashMap from each principal to its list of rule groups and answers
 * permission checks from it. A principal with no entry or an empty list is allowed everything;
 * otherwise a tag value passes if any group accepts it. save writes the map back as an access-list
 * XML document.
 */
package aclmanager.core;

import aclmanager.models.Principal;
import aclmanager.models.RuleGroup;
import aclmanager.models.TagValue;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class SimpleACLManager implements ACLManagerInterface{
	
	/**
	 * Protected so subclasses can reach the map directly; get returns the stored list itself and
	 * principalSet returns the map's live key view.
	 */
	protected Map<Principal, List<RuleGroup>> aclDatabase = new HashMap<Principal, List<RuleGroup>>();
	
	public boolean checkPermition(Principal principal, Collection<TagValue> tagValues){
		// An empty collection is denied, while a non-empty one needs every value to pass.
		if (tagValues.isEmpty()){
			return false;
		}
		
		
		for(TagValue tagValue: tagValues){
			if(!checkPermition(principal, tagValue)){
				return false;
			}
		}
		
		return true;
	}
	
	public boolean checkPermition(Principal principal, TagValue tagValue){
		if(!aclDatabase.containsKey(principal)){
			return true;
		}
		
		List<RuleGroup> groupList = aclDatabase.get(principal);
		
		if(groupList.isEmpty()){
			return true;
		}
		
		Iterator<RuleGroup> it = groupList.iterator();
		
		RuleGroup g = it.next();
		boolean permission = g.checkPermission(tagValue);
		
		while(it.hasNext()){
			g = it.next();
			
			// Short-circuiting skips the remaining groups' checks once one group has granted
			// access.
			permission = permission || g.checkPermission(tagValue);
			
		}
		
		return permission;
	}

	public boolean containsKey(Principal o) {
		return aclDatabase.containsKey(o);
	}

	public List<RuleGroup> get(Principal o) {
		return aclDatabase.get(o);
	}

	/**
	 * Groups are appended, never replaced, so inserting the same group twice lists it twice.
	 */
	public void insertACL(Principal princ, RuleGroup group) {
		if (!aclDatabase.containsKey(princ)){
			aclDatabase.put(princ, new ArrayList<RuleGroup>());
		}
		
		List<RuleGroup> groupList = aclDatabase.get(princ);
		groupList.add(group);
	}

	public Set<Principal> principalSet() {
		return aclDatabase.keySet();
	}

	public void save(OutputStream outputStream) throws IOException {
		Element root = new Element("access-list");
		
		// Principals come out in HashMap order, not insertion order.
		for(Principal p: aclDatabase.keySet()){
			Element newPrincipal = p.generateXML();
			
			for(RuleGroup grp: aclDatabase.get(p)){
				newPrincipal.addContent(grp.generateXML());
			}
			
			root.addContent(newPrincipal);
		}
		
		Document doc = new Document(root);
		Format format = Format.getPrettyFormat();
		XMLOutputter outStream = new XMLOutputter(format);
		outStream.output(doc, outputStream);
		
	}

}
