/*
 * Loads lpcc.xml, or the argument file, and runs one permission check through a
 * LuceneQueryACLManager, which forwards it to the parsed SimpleACLManager. The printed result is
 * whatever the inner manager decides for that principal and tag value.
 */
package aclmanager.debug;

import aclmanager.core.ACLManagerInterface;
import aclmanager.core.ACLXMLParser;
import aclmanager.core.LuceneQueryACLManager;
import aclmanager.exceptions.CannotParseFileException;
import aclmanager.models.Principal;
import aclmanager.models.TagValue;

import java.io.File;

public class Test {
	
	public static void main(String args[]) throws CannotParseFileException {
		File xmlFile = null;
		
		if (args.length == 0){
			xmlFile = new File("lpcc.xml");
		}else{
			xmlFile = new File(args[0]);
		}
		

		ACLManagerInterface manager = ACLXMLParser.parseFromFile(xmlFile);
		
		LuceneQueryACLManager luke = new LuceneQueryACLManager(manager);
		boolean result = luke.checkPermition(new Principal("AETitle", "*"), new TagValue("AccessioNumber", "2"));

		System.out.println("Result:   "+result);
	}

}
