/*
 * Parses the file named by the first argument, or test.xml if there is none, and writes the
 * manager back with save into saved.xml, giving a round trip through the parser and the writer.
 */
package aclmanager.debug;

import aclmanager.core.ACLManagerInterface;
import aclmanager.core.ACLXMLParser;
import aclmanager.core.LuceneQueryACLManager;
import aclmanager.exceptions.CannotParseFileException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SavePropertyWritterTest {

	public static void main(String[] args) throws CannotParseFileException{
		File xmlFile = null;
		
		if (args.length == 0){
			xmlFile = new File("test.xml");
		}else{
			xmlFile = new File(args[0]);
		}
		File saveFile = new File("saved.xml");	

		ACLManagerInterface manager = ACLXMLParser.parseFromFile(xmlFile);
		new LuceneQueryACLManager(manager);
		
		// try-with-resources closes the buffered stream, which flushes the pretty-printed XML to
		// the file; write failures are only printed.
		try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(saveFile))) {
			manager.save(outputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
