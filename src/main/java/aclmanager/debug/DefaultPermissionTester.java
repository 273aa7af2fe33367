/*
 * Loads test.xml with ACLXMLParser and prints whether one sample principal may see one sample tag
 * value; a principal absent from the file prints true, since SimpleACLManager allows principals
 * that have no entry.
 */
package aclmanager.debug;

import aclmanager.core.ACLManagerInterface;
import aclmanager.core.ACLXMLParser;
import aclmanager.exceptions.CannotParseFileException;
import aclmanager.models.Principal;
import aclmanager.models.TagValue;

import java.io.File;

public class DefaultPermissionTester {
	
	public static void main(String[] args) throws CannotParseFileException{
		File xmlFile = new File("test.xml");
		
		ACLManagerInterface manager = ACLXMLParser.parseFromFile(xmlFile);
				
		Principal principal = new Principal("Name", "Jane");
		TagValue tagValue = new TagValue("Bolo", "Supper Grande Cake");
		
		System.out.println(principal + " -> " + manager.checkPermition(principal, tagValue));		
	}

}
