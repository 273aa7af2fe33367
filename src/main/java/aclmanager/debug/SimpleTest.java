/*
 * Loads saved.xml, or the file given as argument, and prints the Lucene filter produced for every
 * principal it holds. The final call uses a principal built in code, which prints an empty filter
 * unless that principal is in the file.
 */
package aclmanager.debug;

import aclmanager.core.ACLManagerInterface;
import aclmanager.core.ACLXMLParser;
import aclmanager.core.LuceneQueryACLManager;
import aclmanager.exceptions.CannotParseFileException;
import aclmanager.models.Principal;

import java.io.File;

public class SimpleTest {
	
	public static void main(String[] args) throws CannotParseFileException{
		File xmlFile = null;
		
		if (args.length == 0){
			xmlFile = new File("saved.xml");
		}else{
			xmlFile = new File(args[0]);
		}
		

		ACLManagerInterface manager = ACLXMLParser.parseFromFile(xmlFile);
		
		LuceneQueryACLManager luke = new LuceneQueryACLManager(manager);
		
		for(Principal p: manager.principalSet()){
			System.out.println(p + ":" + luke.produceQueryFilter(p));
		}
		
		System.out.println("HeHe: " + luke.produceQueryFilter(new Principal("AETitle", "DrName")));
		
	}

	
	
}
